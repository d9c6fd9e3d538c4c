/*
 * Drives the search input screen: an edit box, a list of past searches with a clear-history
 * footer, and a grid of hot words fetched for a city. Only one of the list and the grid is visible
 * at a time. Tapping the box chooses which one shows. Submitting from the keyboard, the action-bar
 * button or a history row, or tapping a hot word, all go through search. search trims the key,
 * records it in SearchController when asked, and starts a hotel or deal result screen chosen by
 * the launch URI. When that screen returns with result code 0, history is rebound and the hot
 * words are shown.
 */
package com.sankuai.hotel.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.HotWordsAsyncTask;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;
import com.sankuai.hotel.common.views.gridlayout.MtGridLayout;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.HotWordsController;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

public class SearchFragment extends BaseRoboFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, TextView.OnEditorActionListener {

	/**
	 * Query parameter name that carries the key to the result screen.
	 */
	public static String SEARCH_KEY = "q";
	/**
	 * Used both as the request code for the result screen and as the mode that shows the history
	 * list; CASE_HOT shows the hot-word panel.
	 */
	private static final int CASE_HISTORY = 0;
	private static final int CASE_HOT = 1;

	@Inject
	private SearchController mSearchController;

	@Inject
	private HotWordsController hotWordsCtrl;

	@Inject
	private CityStore cityStore;

	private EditText mEditText;
	private ListView mListView;
	/**
	 * True while the list is touch-scrolling or flinging, so onScroll calls made while the list is
	 * idle do nothing.
	 */
	private boolean mOnScroll;
	private View mFootView;
	private View mViewHotLayout;
	private MtGridLayout mHotGridLayout;

	/**
	 * Launch URI; its parsed match code picks hotel or deal results.
	 */
	private Uri uri;
	/**
	 * Read from the arguments. It makes getCityId prefer the GPS city and is passed on to the
	 * result screen.
	 */
	private boolean isAround;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey("uri")) {
				uri = Uri.parse(getArguments().getString("uri"));
			}
			if (getArguments().containsKey(SearchActivity.ARG_IS_AROUND)) {
				isAround = getArguments().getBoolean(SearchActivity.ARG_IS_AROUND);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when uri was set from the arguments.
		if (uri != null) {
			outState.putString("uri", uri.toString());
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("uri")) {
				uri = Uri.parse(getArguments().getString("uri"));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The footer is inflated once and reused; addFootView and removeFootView attach and detach
		// this same view.
		mFootView = inflater.inflate(R.layout.clear_search_history_list_footer,
				null);
		mFootView.setOnClickListener(this);
		SearchActivity activity = (SearchActivity) getActivity();
		// Casts the host to SearchActivity and adds a titled action whose clicks come back to
		// onClick.
		activity.addAction(getString(R.string.title_search), this);
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mEditText = (EditText) view.findViewById(R.id.query);
		mEditText.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
		mEditText.setOnKeyListener(onKeyListener);
		mListView = (ListView) view.findViewById(R.id.history);
		mListView.setFastScrollEnabled(true);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mViewHotLayout = view.findViewById(R.id.hot_lay);

		mHotGridLayout = (MtGridLayout) view.findViewById(R.id.hot);
		// Hot words are laid out three per row, with spacing 9 between columns and between rows.
		mHotGridLayout.setColumnCount(3);
		mHotGridLayout.setColumnSpace(9);
		mHotGridLayout.setRowSpace(9);

		// The load is asynchronous and rebinds the grid once words arrive. bindGridLayout below
		// shows whatever the controller already held.
		loadHotWords(getCityId());
		bindGridLayout();
		bindHistoryListView();
	}

	private long getCityId() {
		// Stays -1 when no usable city exists, for example in around mode with neither a GPS city
		// nor a selected city. Outside around mode the GPS city is ignored.
		long cityId = -1L;
		City gpsCity = cityStore.getGpsCity();
		City selectCity = cityStore.getCity();
		if (isAround) { // 优先取gps城市
			if (gpsCity == null) {
				if (selectCity != null) {
					cityId = selectCity.getId();
				}
			} else {
				cityId = gpsCity.getId();
			}
		} else {
			if (selectCity != null) {
				cityId = selectCity.getId();
			}
		}
		return cityId;
	}

	private void bindGridLayout() {

		// 设置item点击侦听
		mHotGridLayout.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each hot item's tag holds its word; hot-word searches are not added to history.
				String hotItem = (String) v.getTag();
				search(hotItem, false);
			}

		});

		// setAdapter appends rows, so the rows of an earlier bind are removed first.
		mHotGridLayout.removeAllViews();
		mHotGridLayout.setAdapter(new SearchHotGridLayoutAdapter(getActivity(),
				hotWordsCtrl.getData()));
	}

	private void bindHistoryListView() {

		List<String> historyWords = mSearchController.getHistoryWords();
		BaseAdapter adapter = new HistoryAdapter(getActionBarActivity(),
				historyWords);
		// The footer is attached only when history exists, and before setAdapter.
		if (!CollectionUtils.isEmpty(historyWords)) {
			addFootView();
		}
		mListView.setAdapter(adapter);
	}

	/**
	 * 历史与热搜词切换
	 */
	private void historyHotSwitch(int number) {
		// After each call exactly one of the history list and the hot panel is visible; any value
		// other than CASE_HISTORY shows the hot panel.
		if (number == CASE_HISTORY) {
			mListView.setVisibility(View.VISIBLE);
			mViewHotLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mViewHotLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result code 0 rebinds the history, which the search may have extended, and switches to
		// the hot-word panel.
		if (resultCode == CASE_HISTORY) {
			bindHistoryListView();
			historyHotSwitch(CASE_HOT);
		}

	}

	private void historyClear() {

		// The adapter is dropped first so the list empties at once; then the stored history is
		// deleted and the footer detached.
		mListView.setAdapter(null);
		mSearchController.clearHistory();
		removeFootView();
		historyHotSwitch(CASE_HOT);

	}

	private void removeFootView() {
		// The footer count check skips removal when no footer was ever added.
		if (mFootView != null && mListView.getFooterViewsCount() > 0) {
			mListView.removeFooterView(mFootView);
		}
	}

	private void addFootView() {
		// Removing first stops the footer from being attached twice when history is bound again.
		removeFootView();
		mListView.addFooterView(mFootView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_history:
			historyClear();
			break;
		case R.id.query:
			// Tapping the box shows history when the list has entries; with no adapter or an empty
			// one it shows hot words.
			ListAdapter adapter = mListView.getAdapter();
			if (adapter == null || adapter.isEmpty()) {
				historyHotSwitch(CASE_HOT);
			} else {
				historyHotSwitch(CASE_HISTORY);
			}
			break;
		case R.id.actionbar_text:
			search(mEditText.getText().toString(), true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <= mListView.getAdapter().getCount() - 1) {
			String text = (String) (mListView.getAdapter().getItem(position));
			search(text, true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnScroll) {
			// User scrolling hides the soft keyboard and moves focus from the edit box to the
			// list.
			dismissInputMethod();
			if (mListView != null) {
				mListView.requestFocus();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle (0), whether touch scrolling or flinging, counts as scrolling.
		mOnScroll = 0 != scrollState;
	}

	/**
	 * 跳转到结果界面
	 */
	private void search(String key, boolean isAddHistory) {
		// Leading and trailing spaces are trimmed; a blank key only shows a tip and starts
		// nothing.
		key = key.trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtils.showTips(getActionBarActivity(),
					getString(R.string.search_tips));
		} else {
			if (isAddHistory) {
				mSearchController.addHistory(key);
			}
			// Hotel results are the default; a launch URI whose parsed match code is 82 switches
			// to deal results.
			String uriString = "search/hotel/result";

			if (uri != null
					&& (new HotelUri.Parser(uri)).getMatchCode() == 82) {
				uriString = "search/deal/result";
			}

			Intent intent = new HotelUri.Builder(uriString).appendParam(
					SEARCH_KEY, key).add(SearchActivity.ARG_IS_AROUND, Boolean.valueOf(isAround)).toIntent();
			// Started for a result with request code CASE_HISTORY so that onActivityResult can
			// refresh history on return.
			startActivityForResult(intent, CASE_HISTORY);
		}
	}

	private void dismissInputMethod() {
		// Any failure while hiding the keyboard is printed and otherwise ignored.
		try {
			Context context = getActionBarActivity();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		// Only the search IME action is consumed; other actions return false and are left to the
		// editor.
		boolean done = true;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// analytics
			EasyTracker.getTracker().sendEvent(
					getString(R.string.ct_search),
					getString(R.string.act_search), "", (long) 1);
			search(mEditText.getText().toString(), true);
		} else {
			done = false;
		}
		return done;
	}

	private void loadHotWords(long cityId) {

		HotWordsAsyncTask task = new HotWordsAsyncTask(
				getActivity(), cityId) {
			@Override
			protected void onSuccess(List<String> tags) throws Exception {
				super.onSuccess(tags);
				// The words go into the controller before the rebind, so later binds see them too.
				// The rebind is skipped once the fragment has lost its activity or before the grid
				// exists.
				hotWordsCtrl.setData(tags);
				if (getActivity() != null && mHotGridLayout != null) {
					bindGridLayout();
				}
			}
		};
		task.execute();
	}

	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
			// An Enter key-down records the same analytics event and searches; returning false
			// lets the key event continue to other handlers.
			if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
				EasyTracker.getTracker().sendEvent(
						getString(R.string.ct_search),
						getString(R.string.act_search), "", (long) 1);
				search(mEditText.getText().toString(), true);
			}
			return false;
		}
	};

	private static class SearchHotGridLayoutAdapter extends
			BasicGridLayoutAdapter<String> {

		private LayoutInflater inflater;

		public SearchHotGridLayoutAdapter(Context context, List<String> data) {
			super(context);
			// resource is the base adapter's item list; getView inflates a new text view for each
			// word.
			resource = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position) {
			TextView tv = (TextView) inflater.inflate(
					R.layout.layout_search_hot_item, null);
			tv.setText(resource.get(position));
			return tv;
		}
	}

}
