/*
 * Treats only a null answer as an error and shows a network toast for it. Because a Toast needs a
 * thread with a Looper, this is called from the main thread, not straight from a JsonCallback.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Checks that a one-click pay request got an answer at all; without one the user is told the
 * network failed. Answers with an error code are left to the caller.
 */
public final class ResponseChecker {
    public static boolean isError(Context context, JSONObject result) {
        if (result == null) {
            Toast.makeText(context, "网络异常，请稍后重试。", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
