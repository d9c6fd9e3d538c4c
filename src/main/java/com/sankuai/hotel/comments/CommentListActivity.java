/*
 * Hosts a comment list screen. It reads CommentItemViewParams from the "params" extra and adds
 * either the POI or the deal comment list fragment into R.id.content.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;

public class CommentListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		setHomeAsUpEnable(true);
		setTitle(getString(R.string.comment_list));
		// Runs only on first creation. After recreation the fragment manager restores the existing
		// fragment, and adding another would duplicate it.
		if (savedInstanceState == null) {

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// The extra must be present. params.pos selects the fragment: COMMENT_LIST gives the
			// POI list and any other value gives the deal list.
			CommentItemViewParams params = (CommentItemViewParams) getIntent().getSerializableExtra("params");

			Fragment fragment;
			if (params.pos == CommentItemView.COMMENT_LIST) {
				fragment = PoiCommentListFragment.getInstance(params);
			} else {
				fragment = DealCommentListFragment.getInstance(params);
			}
			fragmentTransaction.add(R.id.content, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
