/*
 * Shows comments in four tabs (all, good, mid, bad), paged by a ViewPager through
 * CommentsPagerAdapter. onCreate reads the deep link to choose the list fragment class. It then
 * adds one tab per level 0–3, each with the same id. Those fragments call back onExtrasLoaded with
 * a JSON map of counts, which fills each tab's count label. The selected tab index is saved under
 * "position" and restored when the activity is recreated.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.global.DeepLinkParser;

import java.util.Map;

public class CommentsActivity extends ActionBarActivity implements CommentsExtrasListener
{
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    
    /**
     * Writes count n2 into tab n's custom count view; a zero or negative count leaves the label
     * blank.
     */
    private void setTabCount(final int n, final int n2) {
        final TextView textView = (TextView)this.getSupportActionBar().getTabAt(n).getCustomView().findViewById(R.id.count);
        if (n2 > 0) {
            textView.setText((CharSequence)String.valueOf(n2));
            return;
        }
        textView.setText((CharSequence)"");
    }
    
    @Override
    public final void onExtrasLoaded(final String s) {
        if (!TextUtils.isEmpty((CharSequence)s)) {
            // Keys map to tabs in the level order used by onCreate. For example,
            // {"all":12,"good":8,"mid":3,"bad":0} shows 12, 8, 3 and a blank fourth label.
            final Map map = (Map)this.gson.fromJson(s, new CommentCountTypeToken(this).getType());
            if (map != null && !map.isEmpty()) {
                this.setTabCount(0, (int)map.get("all"));
                this.setTabCount(1, (int)map.get("good"));
                this.setTabCount(2, (int)map.get("mid"));
                this.setTabCount(3, (int)map.get("bad"));
            }
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.viewpager_base);
        this.setHomeAsUpEnable(true);
        this.setTitle(this.getString(R.string.title_comment));
        int int1;
        // Restores the tab chosen before recreation; a fresh start opens tab 0.
        if (bundle != null && bundle.containsKey("position")) {
            int1 = bundle.getInt("position");
        }
        else {
            int1 = 0;
        }
        this.viewPager = (ViewPager)this.findViewById(R.id.viewPager);
        // A limit of 4 keeps every one of the four tab pages alive while switching between them.
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setPageMargin(10);
        // Mode 2 is ActionBar tab navigation.
        this.getSupportActionBar().setNavigationMode(2);
        this.pagerAdapter = new CommentsPagerAdapter(this, this.viewPager);
        final DeepLinkParser deepLinkParser = new DeepLinkParser(this.getIntent());
        final int matchCode = deepLinkParser.getMatchCode();
        Class<?> cls = null;
        // Match code 13 picks DealCommentListFragment and 22 picks HotelCommentListFragment. Any
        // other code leaves cls null, so no tabs are added.
        if (matchCode == 13) {
            cls = DealCommentListFragment.class;
        }
        else if (matchCode == 22) {
            cls = HotelCommentListFragment.class;
        }
        if (cls != null) {
            // Base arguments for the first tab. Each later tab copies them and overrides only
            // "level", so all four tabs share the same id.
            final Bundle bundle2 = new Bundle();
            bundle2.putLong("id", deepLinkParser.getId());
            bundle2.putInt("level", 0);
            final View inflate = this.inflater.inflate(R.layout.layout_comment_tab, null);
            ((TextView)inflate.findViewById(R.id.text)).setText(R.string.comment_tab_all);
            this.pagerAdapter.addTab(this.getSupportActionBar().newTab().setCustomView(inflate), (Class)cls, bundle2);
            final Bundle bundle3 = new Bundle(bundle2);
            bundle3.putInt("level", 1);
            final View inflate2 = this.inflater.inflate(R.layout.layout_comment_tab, null);
            ((TextView)inflate2.findViewById(R.id.text)).setText(R.string.comment_tab_good);
            this.pagerAdapter.addTab(this.getSupportActionBar().newTab().setCustomView(inflate2), (Class)cls, bundle3);
            final Bundle bundle4 = new Bundle(bundle2);
            bundle4.putInt("level", 2);
            final View inflate3 = this.inflater.inflate(R.layout.layout_comment_tab, null);
            ((TextView)inflate3.findViewById(R.id.text)).setText(R.string.comment_tab_mid);
            this.pagerAdapter.addTab(this.getSupportActionBar().newTab().setCustomView(inflate3), (Class)cls, bundle4);
            final Bundle bundle5 = new Bundle(bundle2);
            bundle5.putInt("level", 3);
            final View inflate4 = this.inflater.inflate(R.layout.layout_comment_tab, null);
            ((TextView)inflate4.findViewById(R.id.text)).setText(R.string.comment_tab_bad);
            this.pagerAdapter.addTab(this.getSupportActionBar().newTab().setCustomView(inflate4), (Class)cls, bundle5);
        }
        // A tab is selected only when tabs were added.
        if (cls != null) {
            this.getSupportActionBar().setSelectedNavigationItem(int1);
        }
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate to reselect this tab.
        bundle.putInt("position", this.getSupportActionBar().getSelectedNavigationIndex());
    }
}
