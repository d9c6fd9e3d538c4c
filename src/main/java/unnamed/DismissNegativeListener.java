/*
 * Click handler that dismisses its dialog; createAlertDialog attaches it to a captioned negative
 * button given no listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissNegativeListener implements View.OnClickListener {
   final Dialog dialog;

   DismissNegativeListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
