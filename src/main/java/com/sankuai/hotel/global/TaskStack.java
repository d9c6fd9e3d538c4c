/*
 * Carries an ordered list of URI strings between activities as a JSON array. Builder collects
 * non-empty URIs and serialises them, and Parser decodes that JSON and hands out the last URI
 * first as a VIEW intent. When entries remain after a pop, they are re-serialised into the
 * intent's "task_stack" extra, so the next activity can build its own Parser from it and pop the
 * following entry.
 */
package com.sankuai.hotel.global;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** 两个系统activity之间的跳转栈 */
public class TaskStack {

    /** 两个系统activity之间的跳转栈建造 */
    public static class Builder {

        /** 栈中的url集合 */
        private final List<String> stack = new ArrayList<String>();

        public Builder add(String uri) {
            // Null or empty URIs are skipped, so the stack holds only usable entries.
            if (!TextUtils.isEmpty(uri))
                stack.add(uri);
            return this;
        }

        public Builder add(List<String> uris) {
            if (!CollectionUtils.isEmpty(uris)) {
                stack.addAll(uris);
            }
            return this;
        }

        public String genTasks() {
            return new Gson().toJson(stack);
        }

    }

    /** 两个系统activity之间的跳转栈解析 */
    public static class Parser {

        private List<String> stack;

        public Parser(String tasks) {
            // Expects the JSON produced by Builder.genTasks or by popIntent's "task_stack" extra.
            stack = new Gson().fromJson(tasks,
                    new TypeToken<List<String>>() {
                    }.getType());
        }

        private String pop() {
            // Removes the most recently added entry; on an empty list this throws, so callers
            // check isEmpty first.
            return stack.remove(stack.size() - 1);
        }

        public Intent popIntent() {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pop()));
            // Example: a stack [a, b, c] puts c into the data and stores [a, b] as the extra;
            // popping a lone entry adds no extra.
            if (!isEmpty())
                intent.putExtra("task_stack", genTasks());
            return intent;
        }

        public boolean isEmpty() {
            return stack.isEmpty();
        }

        private String genTasks() {
            return new Gson().toJson(stack);
        }

    }

}
