#!/usr/bin/env python3
"""Writes a public.xml that pins, for every resource the build defines, the id that the first
commit's id tables give it (com/actionbarsherlock/R$*, com/meituan/android/widget/*Ids,
com/handmark/pulltorefresh/library/s and StringResources).

usage: public_ids.py OUT.xml RES_DIR...
"""
import glob, os, re, sys

JAVA = "src/main/java/"
TABLES = {
    "com/actionbarsherlock/R$id.java": "id",
    "com/actionbarsherlock/R$layout.java": "layout",
    "com/actionbarsherlock/R$string.java": "string",
    "com/actionbarsherlock/R$style.java": "style",
    "com/actionbarsherlock/R$menu.java": "menu",
    "com/meituan/android/widget/AttrIds.java": "attr",
    "com/meituan/android/widget/ColorIds.java": "color",
    "com/meituan/android/widget/DimenIds.java": "dimen",
    "com/meituan/android/widget/DrawableIds.java": "drawable",
    "com/meituan/android/widget/IntegerIds.java": "integer",
    "com/handmark/pulltorefresh/library/s.java": "layout",
    "com/handmark/pulltorefresh/library/StringResources.java": "string",
}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "integer": "integer", "bool": "bool", "string-array": "array", "array": "array",
              "integer-array": "array", "drawable": "drawable", "plurals": "plurals",
              "declare-styleable": "styleable"}


def defined(res_dirs):
    found = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*")):
            folder = os.path.basename(os.path.dirname(path)).split("-")[0]
            with open(path, "rb") as f:
                text = f.read().decode("utf-8", "replace") if path.endswith(".xml") else ""
            for name in re.findall(r'@\+id/(\w+)', text):
                found.add(("id", name))
            if folder != "values":
                found.add((folder, os.path.basename(path).split(".")[0]))
                continue
            for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', text):
                if tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], name))
                elif tag == "attr" and ":" not in name:
                    found.add(("attr", name))
            for m in re.finditer(r'<item\s[^>]*>', text):
                name = re.search(r'name="([^"]+)"', m.group(0))
                kind = re.search(r'type="([^"]+)"', m.group(0))
                if name and kind:
                    found.add((kind.group(1), name.group(1)))
    return found


def main():
    out, res_dirs = sys.argv[1], sys.argv[2:]
    pinned, used = {}, set()
    for table, kind in TABLES.items():
        with open(JAVA + table, encoding="utf-8") as f:
            text = f.read()
        for name, value in re.findall(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{10})\s*;', text):
            pinned.setdefault((kind, name), int(value, 0))
    lines = []
    for kind, name in sorted(defined(res_dirs)):
        key = (kind, name.replace(".", "_"))
        if key in pinned and pinned[key] not in used:
            used.add(pinned[key])
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, pinned[key]))
            if kind == "id":
                # ids that layouts create with @+id are not yet defined when public.xml is read
                lines.append('    <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))


main()
