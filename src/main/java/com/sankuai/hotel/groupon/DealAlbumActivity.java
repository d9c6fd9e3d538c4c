/*
 * Hosts a DealAlbumFragment in the content area with the album theme, and passes the intent's data
 * URI as the fragment's "uri" argument; without a data URI the screen stays empty.
 */
package com.sankuai.hotel.groupon;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class DealAlbumActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.AppTheme_Album);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Fragment fragment = new DealAlbumFragment();
            Bundle args = new Bundle();
            args.putString("uri", uri.toString());
            fragment.setArguments(args);
            replaceFragment(R.id.content, fragment);
        }
    }

}
