/*
 * Click listener that dismisses the Dialog it was built with; PhoneDialer uses it for the pick
 * list's button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog)
    {
        this.dialog = dialog;
        return;
    }

    public final void onClick(android.view.View view)
    {
        this.dialog.dismiss();
        return;
    }
}
