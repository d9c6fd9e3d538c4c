/*
 * Hosts the login screen: it picks a login fragment from the launching intent and closes with
 * RESULT_OK after a successful sub-screen result. With a deal_id extra it shows the deal login
 * fragment; otherwise it shows normal and quick login plus a register action.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.controller.AnimEnum;
import com.sankuai.meituan.model.account.UserCenter;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends ActionBarActivity {
	
	@Inject
	private UserCenter userCenter;

	@Override
	public void finish() {
		// Every finish, including the one after login, uses the push-down exit animation.
		super.finish(AnimEnum.PUSH_DOWN_EXIT_FADEIN);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with RESULT_OK counts as a finished login. The user id is logged as a
		// "login" event, which assumes UserCenter now holds a user, and then the result is passed
		// up.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("uid", userCenter.getUser().getId());
			MtAnalyzer.getInstance().logEvent("login", paras);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		setTitle(R.string.title_login);
		setHomeAsUpEnable(true);
		
		Bundle bundle = getIntent().getExtras();
		
		// -1 means no deal, whether the extras are missing or simply lack deal_id.
		long dealId = bundle == null ? -1: bundle.getLong("deal_id", -1);
		String dealName = bundle == null ? "" : bundle.getString("deal"); 

		if (dealId != -1) {
			replaceFragment(R.id.framelayout, LoginWithDealFragment.newInstance(dealId, dealName));
		} else {
			addAction("注册", new RegisterClickListener(this));
			replaceFragment(R.id.framelayout, new NormalAndQuickLoginFragment());
		}

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
