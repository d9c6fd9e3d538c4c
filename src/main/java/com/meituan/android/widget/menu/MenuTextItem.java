/*
 * Menu entry holding one block of text, drawn with the title paint.
 */
package com.meituan.android.widget.menu;

public final class MenuTextItem implements MenuItem2 {
    private String content;

    public final String getContent() {
        return content;
    }
}
