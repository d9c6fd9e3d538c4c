/*
 * Shows the about screen: the version label, rows for the terms, the help phone line and a
 * developer screen, and a hidden tap counter on the version row. Every click goes through onClick,
 * which sends an analytics event for the tracked rows and then dispatches on the view id. The
 * counter lives only in this activity instance.
 */
package com.sankuai.hotel.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.developer.DeveloperActivity;
import com.sankuai.hotel.global.AppConfig;

public class AboutActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Counts taps on the version row. It is not saved if the activity is recreated, and it only
	 * drops back to zero on the DIALOG_COUNT tap.
	 */
	private int versionClickCount = 0;
	/**
	 * Must stay above TOAST_COUNT. Reaching this value resets the counter, so a smaller value
	 * would keep the hint tap from ever arriving.
	 */
	private static final int DIALOG_COUNT = 4;
	private static final int TOAST_COUNT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(getString(R.string.title_about));
		setHomeAsUpEnable(true);

		String str = "";
		if (AppConfig.sDebuggable) {
			str = String.format("V %s", AppConfig.sVersionName);
		} else {
			str = String.format("V %s", AppConfig.sVersionName);
		}
		((TextView) findViewById(R.id.version)).setText(str);
		findViewById(R.id.term).setOnClickListener(this);
		findViewById(R.id.developer).setOnClickListener(this);
		findViewById(R.id.guide).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		// onClick makes the developer row VISIBLE on debuggable builds once the tap sequence
		// completes.
		findViewById(R.id.version_lay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Tracker tracker = EasyTracker.getTracker();
		switch (v.getId()) {
		case R.id.term:
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_about),
					getString(R.string.lab_terms), 1L);
			startActivity(new Intent(this, MeituanTermsActivity.class));
			break;

		case R.id.phone:
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_about),
					getString(R.string.lab_cs_phone), 1L);
			PhoneHelper.callMtHelpPhone(this);
			break;

		case R.id.version_lay:
			tracker.sendEvent(getString(R.string.ct_setting),
					getString(R.string.act_about),
					getString(R.string.lab_now_verion), 1L);
			// With TOAST_COUNT 2 and DIALOG_COUNT 4, tap 2 shows a toast saying 4 − 2 = 2 more
			// taps remain. Tap 4 fires the payoff and resets the counter, so taps 6 and 8 repeat
			// the cycle.
			versionClickCount++;
			if (versionClickCount == TOAST_COUNT) {
				EasyTracker.getTracker().sendEvent("关于我们", "彩蛋", "提醒", 1L);
				ToastUtils.showTips(
						this,
						AppConfig.sDebuggable ? "再点"
								+ String.valueOf(DIALOG_COUNT - TOAST_COUNT)
								+ "下，开启开发者选项" : "再点"
								+ String.valueOf(DIALOG_COUNT - TOAST_COUNT)
								+ "下，彩蛋降临");
			} else if (versionClickCount == DIALOG_COUNT) {
				// The counter is reset first, so the next cycle starts fresh whichever branch
				// follows.
				versionClickCount = 0;
				// fromHtml turns the <br /> tags into line breaks. toString then drops the markup,
				// which leaves plain text with the version and channel on separate lines for the
				// dialog.
				CharSequence temp = Html.fromHtml(String
						.format("版本号:%s<br />渠道名:%s<br />开发者:阿甲，阿乙，阿丙，阿丁，阿戊，阿己<br />©2015美团网 meituan.com ",
								AppConfig.sVersionName, AppConfig.sChannel));
				// Debuggable builds reveal the developer row instead of showing the dialog, so
				// temp is only displayed on non-debuggable builds.
				if (AppConfig.sDebuggable) {
					findViewById(R.id.developer).setVisibility(View.VISIBLE);
				} else {
					DialogUtils.showDialog(this, "版本信息", temp.toString(),
							0);
				}
				EasyTracker.getTracker().sendEvent("关于我们", "彩蛋", "显示", 1L);
			}
			break;

		case R.id.developer:
			startActivity(new Intent(this, DeveloperActivity.class));
			break;

		default:
			break;
		}
	}
}
