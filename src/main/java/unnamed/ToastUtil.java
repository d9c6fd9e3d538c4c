/*
 * Static helpers that show a Toast for any caller holding a Context; each checks the context
 * before Toast.makeText and shows the toast at once, so callers need no null check of their own.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * All five methods are identical: a null context is ignored, and duration 0 is
 * Toast.LENGTH_SHORT.
 */
public final class ToastUtil {

    public static void showToast(Context context, CharSequence message) {
        // The early return keeps Toast.makeText from receiving a null context; the message itself
        // is passed through unchecked.
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }

    public static void showShortToast(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }
    
    public static void show(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }

    public static void showToastQuick(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }

    public static void showError(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }

}
