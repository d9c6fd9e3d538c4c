/*
 * Drives the settings list: the version label, the update check, the feedback entry, about and
 * share. Clicks are routed through onClick. The update check runs an async loader whose hooks show
 * a progress dialog, store the result in the injected UpdateController and report the outcome.
 * onResume queries the feedback state each time, so the reply badge matches the server after the
 * user returns from the feedback screen.
 */
package com.sankuai.hotel.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.FeedbackStateAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.share.ShareBean;
import com.sankuai.hotel.share.ShareDialogFragment;
import com.sankuai.hotel.update.UpdateChecker;
import com.sankuai.hotel.update.UpdateCheckerLoader;
import com.sankuai.hotel.update.UpdateController;
import com.sankuai.hotel.update.UpdateProperties;
import com.sankuai.hotel.update.VersionCombo;

import roboguice.inject.InjectView;

public class MoreFragment extends BaseRoboFragment implements View.OnClickListener {
	@InjectView(R.id.version)
	private TextView textViewVersion;
	@InjectView(R.id.suggestReplay)
	private TextView textViewFeedback;
	@Inject
	private UpdateController updateCtrl;
	/**
	 * Created in onPreExecute and kept in this field so that onFinally, which runs after both
	 * success and failure, can dismiss it.
	 */
	private Dialog updateCheckDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getActionBarActivity().setTitle(R.string.title_more);
		getActionBarActivity().setShowActions(false);
		getActionBarActivity().setDisplayShowCustomEnabled(false);
		textViewVersion.setText(String.format("当前版本：v%s", AppConfig.sVersionName));
		TextView textViewNew = (TextView) view.findViewById(R.id.version_lab);

		view.findViewById(R.id.appinfo).setOnClickListener(this);
		view.findViewById(R.id.suggest).setOnClickListener(this);
		view.findViewById(R.id.about).setOnClickListener(this);
		view.findViewById(R.id.share).setOnClickListener(this);

		// Adds the new-version icon at the right edge of the version row, based on the version
		// info the controller already holds when the view is built. A later updateCheck does not
		// touch this icon.
		if (updateCtrl.existNewVersion()) {
			textViewNew.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.ic_new), null);
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.share:
			share();
			break;
		case R.id.appinfo:
			Tracker tracker = EasyTracker.getTracker();
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_version), "", 1L);
			updateCheck();
			break;

		case R.id.suggest:
			tracker = EasyTracker.getTracker();
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_suggestion), "", 1L);
			// Hides the reply badge right away. The feedback-state query in onResume shows it
			// again if the server still reports a reply.
			textViewFeedback.setVisibility(View.GONE);
			// Opens the feedback screen through the app's URI builder rather than through a class
			// reference.
			startActivity(new HotelUri.Builder("feedback").toIntent());
			break;

		case R.id.about:
			tracker = EasyTracker.getTracker();
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_about), "", 1L);
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;

		default:
			break;
		}

	}

	private void share() {
		ShareBean shareBean = new ShareBean();
		shareBean.setFrom(23);
		shareBean.setUrl("http://jiudian.meituan.com/");
		ShareDialogFragment shareFragment = ShareDialogFragment
				.newInstance(shareBean);
		shareFragment.show(getChildFragmentManager(), "share");
	}

	private void updateCheck() {
		new UpdateCheckerLoader(getActivity()) {

			@Override
			protected void onSuccess(VersionCombo t) throws Exception {
				super.onSuccess(t);
				// The loader can finish after the fragment is detached, when getActivity() is
				// null. Every dialog below needs that activity, so the whole result is dropped in
				// that case.
				if (getActivity() != null) {
					if (t != null) {
						// The result is stored before the check, so the existNewVersion() call
						// below reads the fresh data.
						updateCtrl.store(t);
						UpdateProperties properties = t.getUpdateProperties();

						new UpdateChecker(getActivity(), t.getVersionInfo(),
								properties.force, true).checkoutUpdate();
						// The up-to-date dialog appears only when the stored result shows no newer
						// version; otherwise nothing further is shown here.
						if (!updateCtrl.existNewVersion()) {
							DialogUtils.showDialog(getActivity(), "", "已是最新版本",
									0);
						}
					} else {
						// A null result is treated the same way as having no newer version.
						DialogUtils.showDialog(getActivity(), "", "已是最新版本",
								0);
					}
				}
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				updateCheckDialog = DialogUtils.getProgressDialog(
						getActivity(), "正在为您检查更新...", true, null);
				updateCheckDialog.show();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				DialogUtils.dismiss(updateCheckDialog);
			}

			@Override
			protected void onException(Exception exception)
					throws RuntimeException {
				super.onException(exception);
				// A failure only shows a toast; onFinally still closes the progress dialog.
				ToastUtils.showTips(getActivity(), "检测失败，请稍候再试");
			}
		}.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so the badge is refreshed after the feedback
		// screen closes.
		loadFeedbackState();
	}

	/**
	 * 加载是否显示小美提醒
	 */
	private void loadFeedbackState() {
		FeedbackStateAsyncTask feedbackStateAsyncTask = new FeedbackStateAsyncTask(
				getActionBarActivity(), AppConfig.sUuid) {

			@Override
			protected void onSuccess(Boolean result) throws Exception {
				super.onSuccess(result);
				textViewFeedback.setVisibility(result ? View.VISIBLE
						: View.GONE);
			}
		};

		feedbackStateAsyncTask.execute();
	}
}
