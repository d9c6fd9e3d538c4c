/*
 * Reuses the password task for a first-time password, passing null as the current password.
 */
package com.sankuai.hotel.common.asynctask.account;

import android.content.Context;

/**
 * 设置密码
 */
public class SetPasswordAsyncTask extends ModifyPasswordAsyncTask {

    public SetPasswordAsyncTask(Context context, String password, String password2) {
        super(context, password, password2, null);
    }
}
