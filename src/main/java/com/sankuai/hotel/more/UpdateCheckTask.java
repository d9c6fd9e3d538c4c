/*
 * Runs a manual update check for the More fragment and drives its UI around the request. The
 * progress dialog is created and stored on the fragment in onPreExecute, then dismissed from that
 * same field in onFinally. A failure shows a short toast. A successful result is stored in the
 * fragment's update controller and handed to UpdateChecker, and the user is told when there is
 * nothing newer.
 */
package com.sankuai.hotel.more;

import android.content.Context;

import com.sankuai.hotel.update.UpdateChecker;
import com.sankuai.hotel.update.UpdateCheckerLoader;
import com.sankuai.hotel.update.UpdateProperties;
import com.sankuai.hotel.update.VersionCombo;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class UpdateCheckTask extends UpdateCheckerLoader {
    final MoreFragment fragment;

    UpdateCheckTask(MoreFragment moreFragment, Context activity) {
        super(activity);
        fragment = moreFragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        ToastUtil.showShortToast(fragment.getActivity(), "检测失败，请稍候再试");
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // This reads the field set in onPreExecute, so the two steps must share the same fragment.
        DialogUtils.dismissDialog(fragment.progressDialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(), "正在为您检查更新...", true, null);
        fragment.progressDialog.show();
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        VersionCombo versionCombo = (VersionCombo) obj;
        super.onSuccess(versionCombo);
        // The fragment may have been detached while the request ran, and every later step needs a
        // live activity.
        if (fragment.getActivity() == null)
            return;
        if (versionCombo != null) {
            // The combo is stored before the existNewVersion check below, so that check is made
            // against this result.
            fragment.updateCtrl.store(versionCombo);
            UpdateProperties updateProperties = versionCombo.getUpdateProperties();
            new UpdateChecker(fragment.getActivity(), versionCombo.getVersionInfo(), updateProperties.force, true).checkoutUpdate();
            // UpdateChecker handles the new-version case itself; the up-to-date message appears
            // only when the stored combo reports no new version.
            if (!fragment.updateCtrl.existNewVersion())
                DialogUtils.createMessageDialog(fragment.getActivity(), "", "已是最新版本", 0);
            return;
        }
        // A null result is treated the same as no new version.
        DialogUtils.createMessageDialog(fragment.getActivity(), "", "已是最新版本", 0);
    }
}
