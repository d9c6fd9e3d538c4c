/*
 * The "mine" screen hosts a MineFragment and adds an options menu for "more" and logout. If the
 * starting intent carries a "redirect" extra, that URI is opened at once with ACTION_VIEW on top
 * of this screen. Back and the home button both open the main screen through HotelUri and finish
 * this activity. The menu items record analytics events, and a logout request is passed to the
 * hosted MineFragment.
 */
package com.sankuai.hotel.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.account.UserCenter;

public class MineActivity extends ActionBarActivity {

    @Inject
    private UserCenter userCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_mine);
        // The fragment is added before the redirect so that this screen is under the opened URI
        // when the user returns.
        replaceFragment(R.id.content, new MineFragment());
        redirect(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.mine, menu);
        // The exit item is hidden only when the user is not logged in, so logout is offered only
        // to logged-in users.
        if (!userCenter.isLogin()) {
            MenuItem item = menu.findItem(R.id.sub_exit);
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new HotelUri.Builder("main").toIntent();
        startActivity(intent);
        finish();
    }

    private void redirect(Intent from) {
        Bundle bundle = from.getExtras();
        if (bundle != null && bundle.containsKey("redirect")) {
            String uri = from.getExtras().getString("redirect");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean parent;
        // Home goes through onBackPressed, so both paths open the main screen rather than
        // returning to whatever came before.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            parent = super.onOptionsItemSelected(menuItem);
        } else {

            // Items are matched by their title text compared with string resources, not by item
            // id, so changing a title resource changes which branch runs.
            String title = menuItem.getTitle().toString();
            if (title.equals(getString(R.string.menu_sub_more))) {

                // Both states send the same category, but the action differs: logged-in users are
                // recorded under the "more icon" action and others under the "more" action.
                if (userCenter.isLogin()) {
                    EasyTracker.getTracker().sendEvent(getString(R.string.ct_mine), getString(R.string.act_more_icon),
                            getString(R.string.act_more), 1L);
                } else {
                    EasyTracker.getTracker().sendEvent(getString(R.string.ct_mine), getString(R.string.act_more),
                            getString(R.string.act_more), 1L);
                }

                startActivity(new HotelUri.Builder("more").toIntent());
            } else if (title.equals(getString(R.string.menu_sub_exit))) {

                EasyTracker.getTracker().sendEvent(getString(R.string.ct_mine), getString(R.string.act_more_icon),
                        getString(R.string.act_logout), 1L);

                // The logout dialog is shown only when the content container holds a MineFragment;
                // otherwise only the analytics event is sent.
                Fragment fragment = findFragmentById(R.id.content);
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).showLogoutDialog();
                }

            }

            parent = super.onOptionsItemSelected(menuItem);
        }
        return parent;
    }
}
