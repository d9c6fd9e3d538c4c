/*
 * Activity that hosts the hotel album. It applies the album theme before super.onCreate so the
 * theme takes effect. It then passes the intent's data uri as the "uri" argument of a
 * HotelAlbumFragment. With no uri the content area stays empty.
 */
package com.sankuai.hotel.hotel;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class HotelAlbumsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_Album_Hotel);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Fragment albumFlipperFragment = new HotelAlbumFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uri", uri.toString());
            albumFlipperFragment.setArguments(bundle);
            replaceFragment(R.id.content, albumFlipperFragment);
        }
    }
}
