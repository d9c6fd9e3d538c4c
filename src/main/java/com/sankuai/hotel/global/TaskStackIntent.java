/*
 * Turns a JSON array of URI strings into a stack. Each buildIntent pops the last URI into a VIEW
 * intent and passes the rest along as a "task_stack" JSON extra.
 */
package com.sankuai.hotel.global;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.List;

public final class TaskStackIntent {
    private List<String> taskStack;

    public TaskStackIntent(String taskStackJson) {
        super();
        // StringListTypeToken keeps the List<String> element type at runtime. A null input leaves
        // taskStack null.
        this.taskStack = ((List) new Gson().fromJson(taskStackJson,
                new StringListTypeToken(this).getType()));
    }

    public final Intent buildIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        // This pops the last entry and throws if the list is empty. For example, ["a","b","c"]
        // gives data "c" and the extra ["a","b"].
        intent.setData(Uri.parse(taskStack.remove(taskStack.size() - 1)));
        // Once the final URI is popped, no task_stack extra is added.
        if (!isStackEmpty())
            intent.putExtra("task_stack", new Gson().toJson(taskStack));
        return intent;
    }

    public final boolean isStackEmpty() {
        return taskStack.isEmpty();
    }
}
