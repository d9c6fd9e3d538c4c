/*
 * Click handler that dismisses its dialog; createAlertDialog attaches it to a captioned positive
 * button given no listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissPositiveListener implements View.OnClickListener {
   final Dialog dialog;

   DismissPositiveListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
