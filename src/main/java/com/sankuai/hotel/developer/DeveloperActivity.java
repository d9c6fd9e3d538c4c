/*
 * Developer screen that lets a tester switch three live API base URLs to test servers and flip two
 * boolean debug flags. Each CheckedTextView row (zl, hotel, combo) is backed by a live/test URL
 * pair that is registered in or removed from DeveloperReplacer. Each ToggleButton is backed by a
 * key in the devmode SharedPreferences. onCreate wires the click listener and reads the current
 * state from those two stores, so the widgets start out matching it. onClick then changes the
 * store and flips the widget to match.
 */
package com.sankuai.hotel.developer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.net.DeveloperReplacer;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.mtmp.MtmpManager;

/**
 * Handles clicks for all five widgets in one onClick, dispatching on the view's type and id.
 */
public class DeveloperActivity extends ActionBarActivity implements View.OnClickListener {
         public static final String API_COMBO_TEST= "192.168.2.228/combo/v2/combo.json";
    public static final String API_COMBO_TARGET="api.mobile.example/combo/v2/combo.json";

    public static final String API_HOTEL_TEST = "http://apitest.mobile.example/hotel/v2";
    public static final String API_HOTEL_TARGET = "http://api.mobile.example/hotel/v2";

    public static final String API_ZL_TARGET = "http://api.mobile.example/hotel/v2/zl";
    public static final String API_TEST_ZL = "http://apitest.mobile.example/hotel/v2/zl";

    public static final String API_BASIC_TEST = "http://apitest.mobile.example";

    /**
     * Injected under the AppConfig.KEY_DEVMODE name; both toast flags are read from and written to
     * this store.
     */
    @Inject
    @Named(AppConfig.KEY_DEVMODE)
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        setTitle(R.string.title_developer);
        setHomeAsUpEnable(true);

        // Rows need a listener because CheckedTextView does not change its checked state by
        // itself; onClick does the toggling.
        findViewById(R.id.zl).setOnClickListener(this);
        findViewById(R.id.hotel).setOnClickListener(this);
      findViewById(R.id.combo).setOnClickListener(this);
        ((TextView) findViewById(R.id.token)).setText(MtmpManager.getToken(getApplicationContext()));

        ((CheckedTextView) findViewById(R.id.zl)).setChecked(DeveloperReplacer.contain(API_ZL_TARGET));
        ((CheckedTextView) findViewById(R.id.hotel)).setChecked(DeveloperReplacer.contain(API_HOTEL_TARGET));
       ((CheckedTextView) findViewById(R.id.combo)).setChecked(DeveloperReplacer.contain(API_COMBO_TARGET));
        // The toggles' initial state is read from preferences below, defaulting to false for keys
        // never written.
        findViewById(R.id.settings_mge_toast_mode_toggle).setOnClickListener(this);
        findViewById(R.id.settings_view_depth_toast_mode_toggle).setOnClickListener(this);


        ((ToggleButton)findViewById(R.id.settings_mge_toast_mode_toggle)).setChecked(preferences.getBoolean("enable_mge_toast", false));
        ((ToggleButton)findViewById(R.id.settings_view_depth_toast_mode_toggle)).setChecked(preferences.getBoolean("enable_view_depth_toast", false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a row, the state before the click decides the action. Checked means the pair is
        // registered, so it is removed; unchecked means it is added, mapping the live URL to its
        // test URL.
        if (v instanceof CheckedTextView) {
            CheckedTextView textView = (CheckedTextView) v;
            boolean checked = textView.isChecked();
            if (id == R.id.zl) {
                if (checked) {
                    DeveloperReplacer.remove(API_ZL_TARGET);
                } else {
                    DeveloperReplacer.add(API_ZL_TARGET, API_TEST_ZL);
                }
            } else if (id == R.id.hotel) {
                if (checked) {
                    DeveloperReplacer.remove(API_HOTEL_TARGET);
                } else {
                    DeveloperReplacer.add(API_HOTEL_TARGET, API_HOTEL_TEST);
                }
            }
            else if (id == R.id.combo) {
                if (checked) {
                    DeveloperReplacer.remove(API_COMBO_TARGET);
                } else {
                    DeveloperReplacer.add(API_COMBO_TARGET,API_COMBO_TEST );
                }
            }


            // The row is flipped only after DeveloperReplacer has changed, so the checkmark
            // reflects the new registration; for example, an unchecked hotel row becomes checked
            // once the hotel pair is added.
            textView.setChecked(!checked);
        } else if (id == R.id.settings_mge_toast_mode_toggle) {
            // The stored value, not the button, is the source of truth. The ToggleButton has
            // already flipped itself on click, so setting it to the negated stored value keeps
            // widget and preference equal.
            boolean checked = preferences.getBoolean("enable_mge_toast", false);
            ((ToggleButton)findViewById(R.id.settings_mge_toast_mode_toggle)).setChecked(!checked);
            SharedPreferencesUtils.apply(preferences.edit().putBoolean("enable_mge_toast", !checked));
        } else if (id == R.id.settings_view_depth_toast_mode_toggle) {
            boolean checked = preferences.getBoolean("enable_view_depth_toast", false);
            ((ToggleButton) findViewById(R.id.settings_view_depth_toast_mode_toggle)).setChecked(!checked);
            SharedPreferencesUtils.apply(preferences.edit().putBoolean("enable_view_depth_toast", !checked));
        }
    }
}
