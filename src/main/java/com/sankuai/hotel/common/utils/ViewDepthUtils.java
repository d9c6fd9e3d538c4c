/*
 * Measures how deeply an activity's view tree nests, one second after being called, and can show
 * the result as a toast. A second, longer toast appears when the depth exceeds 19 levels. The walk
 * runs in an AsyncTask and writes the shared static depth, which onPostExecute then reads.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ViewDepthUtils {

    private static int depth = -1;

    public static void showViewDepth(final Activity activity, final boolean showToast) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != activity && !activity.isFinishing()) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            depth = 0;
                            dfs(activity.getWindow().getDecorView(), 1);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (showToast && null != activity && !activity.isFinishing()) {
                                Toast.makeText(activity.getApplicationContext(), activity.getClass().getSimpleName() + " view深度 " + depth, Toast.LENGTH_SHORT).show();
                                if (depth > 19) {
                                    Toast.makeText(activity.getApplicationContext(), activity.getClass().getSimpleName() + " view深度 " + depth + "，可能引起StackOverFlowException，【请重构！！】", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }.execute();
                }
            }
        }, 1000);
    }


    /**
     * Only leaf views update depth. The decor view counts as level 1, so a view directly inside it
     * reports 2, and a ViewGroup with no children adds nothing.
     */
    private static void dfs(View view, int deep) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dfs(((ViewGroup) view).getChildAt(i), deep + 1);
            }
        } else {
            depth = Math.max(depth, deep);
        }
    }
}
