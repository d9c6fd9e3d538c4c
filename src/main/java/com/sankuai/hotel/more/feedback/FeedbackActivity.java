/*
 * Hosts the conversation list and sends new feedback. post builds a form describing the app and
 * the device and adds a local copy of the message to the list at once. The async task then flips
 * that copy's status from SENDING to SUC or FAIL. The list fragment is found by its container id
 * and updated through notifyAdapter.
 */
package com.sankuai.hotel.more.feedback;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.asynctask.AddFeedbackAsyncTask;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackForm;

import roboguice.inject.InjectView;

public class FeedbackActivity extends ActionBarActivity {

	@InjectView(R.id.content)
	private EditText editTextContent;

	@Inject
	private UserCenter userCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setHomeAsUpEnable(true);
		setTitle(R.string.title_feedback);

		replaceFragment(R.id.feedback, new FeedbackListFragment());

		findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editTextContent.getText().toString();
				post(content);
			}
		});

	}

	private void post(String content) {
		// Empty text stops here with a toast, and nothing is sent or added to the list.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showTips(this, "请输入内容");
			return;
		}
		// The box is cleared before the request so it is ready for the next message; the text
		// survives in content and in the local bean.
		editTextContent.setText("");
		final FeedbackListFragment fragment = (FeedbackListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.feedback);
		FeedbackForm form = initForm();
		form.setContent(content);
		FeedbackBean bean = new FeedbackBean();
		bean.setCreateTime(Clock.currentTimeMillis());
		// form.getUserName() is null when nobody is logged in. In that case FeedbackWrapper fills
		// in the default name for the user's own message.
		bean.setName(form.getUserName());
		bean.setType(FeedbackAdapter.TYPE_FEEDBACK_GOD);
		bean.setContent(content);
		final FeedbackWrapper wrapper = new FeedbackWrapper(bean);
		// The send time becomes the tag that FeedbackAdapter.notify uses to find this entry again.
		// All three callbacks reuse the same wrapper, so they all match; server-loaded wrappers
		// keep tag 0.
		wrapper.setTag(Clock.currentTimeMillis());
		new AddFeedbackAsyncTask(getApplicationContext(), form) {
			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				// The first notify appends the message, because no list entry carries its tag yet.
				wrapper.setStatus(FeedbackWrapper.STATUS.SENDING);
				fragment.notifyAdapter(wrapper);
			}

			@Override
			protected void onSuccess(Boolean result) throws Exception {
				super.onSuccess(result);
				// Marks the message as succeeded whatever Boolean the task returns.
				wrapper.setStatus(FeedbackWrapper.STATUS.SUC);
				fragment.notifyAdapter(wrapper);
			}

			@Override
			protected void onException(Exception exception)
					throws RuntimeException {
				super.onException(exception);
				wrapper.setStatus(FeedbackWrapper.STATUS.FAIL);
				fragment.notifyAdapter(wrapper);
				ToastUtils.showTips(FeedbackActivity.this,
						getString(R.string.loading_fail_try_afterwhile));
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
			}

		}.execute();

	}

	private FeedbackForm initForm() {
		FeedbackForm form = new FeedbackForm();
		form.setChannel(AppConfig.sChannel);
		form.setAppVer(AppConfig.sVersionName);
		if (userCenter.isLogin()) {
			form.setUserName(userCenter.getUser().getUsername());
		}
		form.setDeviceId(AppConfig.sDeviceId);
		// Joins brand, OS release and product with hyphens. For example, brand "acme", release
		// "4.4" and product "x1" give "acme-4.4-x1".
		String sysInfo = String.format("%s-%s-%s",
				Build.BRAND,
				Build.VERSION.RELEASE, Build.PRODUCT);
		form.setOsInfo(sysInfo);
		form.setClientType("android");
		return form;
	}

}
