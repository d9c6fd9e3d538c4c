/*
 * Opens a comment photo album screen by hosting a CommentAlbumFragment that takes this activity's
 * intent extras as its arguments.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class CommentAlbumActivity extends ActionBarActivity {

    public static final String KEY_COMMENT_BEAN = "comment_bean";

    public static final String KEY_FROM_ACTIVITY = "from_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The album theme is set before super.onCreate so it applies when the window and views are
        // created.
        setTheme(R.style.AppTheme_Album_Hotel);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        Fragment fragment = new CommentAlbumFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.content, fragment);
    }
}
