/*
 * Reacts to the user info task for MineFragment. A failure passes the exception to
 * UserLockedDialog, and a successful load refreshes the user display and phone text.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.UserInfoAsyncTask;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.bean.User;

final class UserInfoLoadTask extends UserInfoAsyncTask {

    final MineFragment fragment;

    UserInfoLoadTask(MineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        UserLockedDialog.showUserLockedDialog(exception, fragment.getActivity());
    }

    @Override
    protected final void onSuccess(User user) throws Exception {
        super.onSuccess(user);
        // Both updates are skipped when the load finishes after the fragment's view is gone.
        if (fragment.getView() != null) {
            fragment.updateUser();
            fragment.updatePhoneText();
        }
    }
}
