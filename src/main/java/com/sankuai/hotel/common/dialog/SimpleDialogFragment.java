/*
 * Shows a frameless dialog listing strings supplied by a host, sized from an item-count argument
 * and pinned so its bottom meets the bottom of the display. The host is the target fragment, or
 * else the activity, implementing Callbacks, resolved in onAttach. onCreateView sizes the window
 * and inflates the views, then onActivityCreated fills the title and list from the host. A tap
 * passes the row index to the host and dismisses, and dismissal reports back through
 * onSimpleDialogDismissed.
 */
package com.sankuai.hotel.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;

import java.util.List;

public class SimpleDialogFragment extends DialogFragment {
	public static final String ARG_TOP = "top";
	public static final String ARG_LEFT = "left";
	public static final String ARG_COUNT = "count";
	public static final String ARG_WIDTH = "width";
	
	/**
	 * Converted to pixels once, when the class loads, so AppConfig.sDensity must already be set;
	 * at density 2.0 these are 40 and 80 px.
	 */
	private static final int TITLE_HEIGHT =(int)(20 * AppConfig.sDensity);
	private static final int ITEM_HEIGHT =(int)(40 * AppConfig.sDensity);
	
	private ListView mGroupList;
	private int mTop;
	private int mLeft;
	private int mItemCount;
	
	private Callbacks mCallbacks;
	private TextView mTitle;
	
	public interface Callbacks {
		public List<String> getSimpleGroups();
		public String getTitle();
		public void onSimpleItemClick(int index);
		public void onSimpleDialogDismissed();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// With no arguments the offsets and count stay 0, giving a window only TITLE_HEIGHT tall.
		if (args != null) {
			this.mTop = args.getInt(ARG_TOP);
			this.mLeft = args.getInt(ARG_LEFT);
			this.mItemCount = args.getInt(ARG_COUNT);
		}
		setStyle(STYLE_NO_FRAME, R.style.Dialog_NoTitle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The target fragment takes priority when both it and the activity implement Callbacks;
		// with no host found, attaching throws.
		if (getTargetFragment() instanceof Callbacks) {
			mCallbacks = (Callbacks) getTargetFragment();
		} else if (activity instanceof Callbacks) {
			mCallbacks = (Callbacks) activity;
		} else if (getTargetFragment() instanceof SimpleDialogFragment) {
			dismiss();
		} else {
			throw new IllegalStateException(
					"Activity or target fragment must implement fragment's callbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the click listener and onDismiss stop calling into a detached host.
		mCallbacks = null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		if (mCallbacks != null) {
			mCallbacks.onSimpleDialogDismissed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Relies on getDialog() already existing; DialogFragment creates its dialog before asking
		// for the view.
		measureDialogWindow();
		setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.fragment_onestage_dialog, container, false);
		
		mGroupList = (ListView) view.findViewById(R.id.groupList);
		mTitle = (TextView) view.findViewById(R.id.title);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Filled here rather than in onCreateView because both the views and the host are
		// available by this point.
		if (mCallbacks != null) {
			mTitle.setText(mCallbacks.getTitle());
			ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.stage_one_list_item, mCallbacks.getSimpleGroups());
			mGroupList.setAdapter(groupAdapter);
			mGroupList.setOnItemClickListener(mGroupItemClickListener);
		}
	}

	private AdapterView.OnItemClickListener mGroupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mCallbacks != null) {
				// The position indexes the list returned by getSimpleGroups.
				mCallbacks.onSimpleItemClick(position);
				dismiss();
			}
		}
	};
	
	
	private void measureDialogWindow() {
		int top = this.mTop;
		int left = this.mLeft;
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		// Title plus one row per item: count 3 at density 2.0 gives 40 + 80 * 3 = 280 px. The y
		// offset is display height minus this height, so on a 1920 px display y = 1640 and the
		// window ends at the display's bottom.
		int height = TITLE_HEIGHT + ITEM_HEIGHT * this.mItemCount;
		
		Window win = getDialog().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
        win.setBackgroundDrawableResource(R.drawable.bg_simpledialog);
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = .3f;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = left;
		lp.y = getResources().getDisplayMetrics().heightPixels - height;
		lp.width = width;
		lp.height = height;
		
		win.setAttributes(lp);
		win.setWindowAnimations(android.R.style.Animation_Dialog);
	}

	@Override
	public void dismiss() {
		// The host is told first, then the list's checked positions are cleared, then the dialog
		// closes.
		if (mCallbacks != null) {
			mCallbacks.onSimpleDialogDismissed();
		}
		if (mGroupList != null) {
			mGroupList.getCheckedItemPositions().clear();
		}
		super.dismiss();
	}
}
