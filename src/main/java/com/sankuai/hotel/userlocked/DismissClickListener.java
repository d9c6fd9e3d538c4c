/*
 * Button handler that closes whichever dialog is currently held in UserLockedDialog's static
 * dialog field.
 */
package com.sankuai.hotel.userlocked;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        UserLockedDialog.dialog.dismiss();
    }

}
