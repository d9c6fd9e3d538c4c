/*
 * Login screen that can show a summary of the deal being bought above the login form. A "deal"
 * JSON extra, when present, switches the title, fills the header and passes "buy" as true to the
 * LoginFragment. The activity observes UserCenter from onCreate to onDestroy and reacts to login,
 * cancel and logout; it also finishes with RESULT_OK when request 2 returns OK. The register menu
 * item opens one of three signup screens, chosen by the "sms_mode" status preference.
 */
package com.sankuai.hotel.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.asynctask.FavoriteDealSyncAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteHotelSyncAsyncTask;
import com.sankuai.hotel.signup.NickNameSignupActivity;
import com.sankuai.hotel.signup.RegisterActivity;
import com.sankuai.hotel.signup.SmsUpSignupActivity;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver;
import com.sankuai.meituan.model.account.observer.LoginObserver.LoginStatus;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

import unnamed.WebpImageUrls;

public class LoginActivity extends ActionBarActivity implements LoginObserver {

    /**
     * Summary of the deal being bought. The buy screens pass it as JSON in the "deal" extra.
     */
    public static class HeaderInfo {
        public String title;
        public String desc;
        public String price;
        public String imageUrl;
    }

    @InjectView(R.id.deal_info)
    private FrameLayout dealContainer;

    @Inject
    private UserCenter userCenter;

    @Inject
    private ImagePool imagePool;

    @Inject
    @Named("status")
    private SharedPreferences statusPreferences;

    /**
     * Stays null unless the extras hold a non-empty "deal" string; it decides the title, the
     * header and the "buy" argument.
     */
    private HeaderInfo deal = null;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled: it logs a "login" event with the current
        // user id, then finishes with RESULT_OK.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uid", userCenter.getUser().getId());
            MtAnalyzer.getInstance().logEvent("login", map);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onChanged(final LoginStatus loginStatus) {
        switch (loginStatus) {
        case LOGIN:
            // Both favorite sync tasks get the application context rather than this activity,
            // which finishes right after.
            new FavoriteHotelSyncAsyncTask(getApplicationContext()).execute();
            new FavoriteDealSyncAsyncTask(getApplicationContext()).execute();
            setResult(RESULT_OK);
        // LOGIN has no break or return, so it falls into CANCEL and finishes after setting
        // RESULT_OK; a cancel finishes without setting a result here.
        case CANCEL:
            finish();
            return;
        case LOGOUT:
            SessionUtils.logout2(this);
            return;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work and unregistered in onDestroy, so status changes reach
        // this activity for its whole life.
        userCenter.register(this);
        setContentView(R.layout.activity_login_buy);
        setHomeAsUpEnable(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to empty, so a missing key or a null string leaves deal null through the
            // isEmpty check.
            String json = "";
            if (bundle.containsKey("deal")) {
                json = bundle.getString("deal");
            }
            if (!TextUtils.isEmpty(json)) {
                // Gson maps the title, desc, price and imageUrl keys onto HeaderInfo and ignores
                // keys it does not know.
                deal = gson.fromJson(json, HeaderInfo.class);
            }
        }

        if (deal != null) {
            setTitle(R.string.title_login_buy);
            HeaderInfo info = deal;

            View dealView;
            if (info != null) {
                // Clears earlier children so the container holds just one deal view.
                this.dealContainer.removeAllViews();
                dealView = inflater.inflate(R.layout.layout_login_deal, null);
                ((TextView) dealView.findViewById(R.id.list_merchant)).setText(info.title);
                ((TextView) dealView.findViewById(R.id.list_title)).setText(info.desc);
                ImageView dealImage = (ImageView) dealView.findViewById(R.id.list_dealinfo_image);
                ((TextView) dealView.findViewById(R.id.list_price)).setText("￥" + info.price);
                // With no image URL the layout's default image stays.
                if (!TextUtils.isEmpty(info.imageUrl)) {
                    // Loads the small variant of the image URL into this ImageView through the
                    // image pool.
                    dealImage.setImageDrawable(imagePool.getDrawable(WebpImageUrls.getSmallImageUrl(info.imageUrl), dealImage));
                }
                dealContainer.addView(dealView);
                dealContainer.setVisibility(View.VISIBLE);
            } else {
                this.dealContainer.setVisibility(View.GONE);
            }
        } else {
            setTitle(R.string.title_login);
        }
        Fragment fragment1 = new LoginFragment();
        Bundle fragBundle = new Bundle();
        // The fragment learns whether this is the buy flow only from this flag.
        fragBundle.putBoolean("buy", deal != null);
        fragment1.setArguments(fragBundle);
        replaceFragment(R.id.login_fragment, fragment1);
        getWindow().setSoftInputMode(3);
    }

    @Override
    protected void onDestroy() {
        userCenter.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The title string is also the key that onOptionsItemSelected matches, so both strings
        // must stay equal.
        menu.add("注册").setShowAsActionFlags(6);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getTitle().equals("注册")) {
            // Mode 2 opens NickNameSignupActivity and 1 opens SmsUpSignupActivity; 0, the default,
            // or any other value opens RegisterActivity.
            int registerMode = statusPreferences.getInt("sms_mode", 0);
            Intent intent;
            if (registerMode == 2) {
                intent = new Intent(getApplicationContext(), NickNameSignupActivity.class);
            } else if (registerMode == 1) {
                intent = new Intent(getApplicationContext(), SmsUpSignupActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), RegisterActivity.class);
            }
            startActivity(intent);
        }
        // super is still called for every item, including the register one.
        return super.onOptionsItemSelected(item);
    }
}
