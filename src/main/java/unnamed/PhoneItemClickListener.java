/*
 * Handles a row tap in the phone pick list by closing the dialog and dialing the tapped number.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class PhoneItemClickListener implements AdapterView.OnItemClickListener
{
    final Activity activity;
    final Dialog dialog;
    final String[] phones;

    PhoneItemClickListener(Dialog dialog, Activity activity, String[] phones)
    {
        this.dialog = dialog;
        this.activity = activity;
        this.phones = phones;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.dialog.dismiss();
        // position indexes phones directly because the list's adapter is built over the same array
        // with no header or footer.
        PhoneDialer.dialPhone(this.activity, this.phones[position]);
        return;
    }
}
