/*
 * Specialises the expandable selector for areas: it uses the injected "hotel" AreaAdapter, checks
 * the first group by default, and turns on the whole-item pane for group 0, filled by an
 * AreaWholeSelectorFragment. As overlay listener it shows and sets a text view placed at screen
 * centre and shifted left.
 */
package com.sankuai.hotel.area;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;

public class AreaSelectorDialogFragment extends ExpandableSelectorDialogFragment implements HotelLandMarkSelectorFragment.OnOverlayTextNeedToShowListener {

	@Inject
	@Named("hotel")
	private AreaAdapter areaAdapter;
	private TextView overLayOutText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no checked group was passed, so the first group, the whole-city entry after
		// decoration, is opened.
		if (getCheckedGroup() == -1)
			setCheckedGroup(0);
		setHasWholeItemShow(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		overLayOutText = (TextView) view.findViewById(R.id.alpha_overlay);
		setScreenCenter(overLayOutText);
	}

	@Override
	protected ExpandableAdapter getExpandableAdapter() {
		return areaAdapter;
	}

	@Override
	protected void updateGroupAndChildItemShowWeight() {
		// The child pane is hidden when the first group has nothing to expand; otherwise the panes
		// split 5:8.
		if (!areaAdapter.hasChild(0)) {
			setGroupAndChildItemShowWeight(1, 0);
		} else {
			setGroupAndChildItemShowWeight(5, 8);
		}
	}

	@Override
	protected void wholeItemFragmentShow() {
		Fragment fragment = new AreaWholeSelectorFragment();
		// The child fragment gets this fragment's own arguments.
		fragment.setArguments(getArguments());
		getChildFragmentManager().beginTransaction().replace(R.id.whole_item, fragment).commitAllowingStateLoss();
	}

	@Override
	public void setOverlayTextNeedToShow(boolean needToShow) {
		overLayOutText.setVisibility(needToShow ? View.VISIBLE : View.GONE);
	}

	private void setScreenCenter(TextView tv) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Shifts the text left by 10/72 of the screen width; at 720 px wide the left margin is
		// -100 px.
		params.setMargins(-(AppConfig.sWidthPixels * 10 / 72), 0, 0, 0);
		tv.setLayoutParams(params);
	}

	@Override
	public void setOverlayTextContent(String s) {
		overLayOutText.setText(s);
	}

}
