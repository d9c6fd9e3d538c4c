/*
 * Base fragment that lists areas grouped under letter headers, lets the user jump between groups
 * with an alphabet bar, and reports a tapped area to a listener before finishing the host
 * activity. The subclass supplies the adapter in onCreate. onViewCreated builds the header names
 * and row positions from the adapter's data, and the scroll and letter-touch callbacks read them
 * to pick the overlay letter and the target row. The letter appears in this fragment's own
 * TextView, or, after setShowOverlayOutText(true), through the parent's
 * OnOverlayTextNeedToShowListener. A delayed Runnable hides it once scrolling or touching stops.
 */
package com.sankuai.hotel.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.views.AdaptiveQuickAlphabeticBar;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.area.Area;

import java.util.ArrayList;
import java.util.List;

public abstract class HotelLandMarkSelectorFragment extends BaseRoboFragment
        implements AdaptiveQuickAlphabeticBar.OnTouchingLetterChangedListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private static final String STATE_LIST_CHECKED_POSITION = "listCheckedPosition";
    /**
     * Id used when no argument is given. getDefaultPosition then finds no matching area and
     * returns -1.
     */
    private static final long DEFAULT_CHECKED_POSITION = -2;
    /**
     * Milliseconds the overlay letter stays up after scrolling stops or the finger leaves the
     * alphabet bar.
     */
    private static final long ALPHA_OVERLAY_DELAYED = 500;

    private long area_id = DEFAULT_CHECKED_POSITION;
    private ListView listView;
    private AdaptiveQuickAlphabeticBar mAlphaBar;
    private TextView mOverlayText;
    /**
     * bindData appends the last row index as an end marker, so this list is one longer than
     * mSectionNames.
     */
    private List<Integer> mSectionPositions;   // 存放标签的位置
    private List<String> mSectionNames;   // 存放标签名称
    private OnLankMarksSelectorListener listener;
    private OnOverlayTextNeedToShowListener overlayListener;
    private LandMarkSelectorAdapter adapter;
    /**
     * mOnScroll is true while the list moves. mOnScrollLetter is true between a letter touch and
     * onActionUp, and it keeps onScroll from changing the overlay meanwhile.
     */
    private boolean mOnScroll = false;
    private boolean mOnScrollLetter = false;
    private Handler mHandler;
    /**
     * Row checked when the view opens. A tap on this same row is not reported to the listener.
     */
    private int defaultPosition = -1;
    private boolean isShowOverlayOutText;

    /**
     * The listener is looked up on the parent fragment, then the target fragment, then the
     * activity. The overlay listener comes only from the parent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) getTargetFragment();
        } else if (activity instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) activity;
        }
        if (getParentFragment() instanceof OnOverlayTextNeedToShowListener) {
            overlayListener = (OnOverlayTextNeedToShowListener) getParentFragment();
        }
    }

    /**
     * The adapter is fetched before any view exists, so getViewPointAdapter must return a usable
     * adapter already in onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        if (getArguments() != null) {
            area_id = getArguments().getLong(HotelLandMarkSelectorActivity.ARG_AREA_ID, DEFAULT_CHECKED_POSITION);
        }
        adapter = getViewPointAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpoint_selector_layout, container, false);
    }

    protected abstract LandMarkSelectorAdapter getViewPointAdapter();

    /**
     * Header bookkeeping, the alphabet bar and the scroll listener are wired only when the adapter
     * has data, so the scroll and letter callbacks always find the section lists non-null. A fresh
     * start checks the row of the area id argument, and a recreation restores the saved checked
     * row.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAlphaBar = (AdaptiveQuickAlphabeticBar) view.findViewById(R.id.viewpoint_alpha_bar);
        mOverlayText = (TextView) view.findViewById(R.id.alpha_overlay);
        setScreenCenter(mOverlayText);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (!CollectionUtils.isEmpty(adapter.getData())) {
            bindData(adapter.getData());
            mAlphaBar.setAlphas(mSectionNames.toArray(new String[mSectionNames.size()]));
            mAlphaBar.setOnTouchingLetterChangedListener(this);
            listView.setOnScrollListener(this);
            listView.setFastScrollEnabled(false);
            listView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
        }
        if (savedInstanceState == null) {
            defaultPosition = adapter.getDefaultPosition(adapter.getData(), area_id);
        } else {
            defaultPosition = savedInstanceState.getInt(STATE_LIST_CHECKED_POSITION);
        }
        listView.setSelection(defaultPosition);
        listView.setItemChecked(defaultPosition, true);
    }

    /**
     * Centers the overlay in its FrameLayout with zero margins. Subclasses override this to offset
     * it.
     */
    protected void setScreenCenter(TextView tv){
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0,0,0,0);
        tv.setLayoutParams(lp);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // listView is still null if no view was created, and then nothing is saved.
        if (listView != null) {
            outState.putInt(STATE_LIST_CHECKED_POSITION, listView.getCheckedItemPosition());
        }
    }

    /**
     * Records each String entry as a header name together with its row index, then adds the last
     * row index as an end marker. For ["A", a1, a2, "B", b1], the names become [A, B] and the
     * positions [0, 3, 4].
     */
    private void bindData(List<Object> showList) {
        if (!CollectionUtils.isEmpty(showList)) {
            mSectionNames = new ArrayList<String>();
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0; i < showList.size(); i++) {
                if (showList.get(i) instanceof String) {
                    mSectionNames.add((String) showList.get(i));
                    mSectionPositions.add(i);
                }
            }
            mSectionPositions.add(showList.size() - 1);
        }
    }

    private final Runnable mAlphaOverlayRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isShowOverlayOutText) {
                mOverlayText.setVisibility(View.GONE);
            } else if (overlayListener != null) {
                overlayListener.setOverlayTextNeedToShow(false);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll state of 0 is the idle state.
        if (scrollState == 0) {
            mOnScroll = false;
        } else {
            mOnScroll = true;
        }
        // When the list goes idle and no letter is held, any pending hide is cancelled and posted
        // again, so a single hide runs 500 ms after the last stop.
        if (!mOnScrollLetter && scrollState == 0) {
            mHandler.removeCallbacks(mAlphaOverlayRunnable);
            mHandler.postDelayed(mAlphaOverlayRunnable, ALPHA_OVERLAY_DELAYED);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Shows the name just before the first header, after index 0, whose row lies past the
        // first visible row. With positions [0, 3, 4], first visible row 2 stops at index 1 and
        // shows A, and row 3 stops at index 2 and shows B. Row 4 matches nothing, so the text
        // stays as it was.
        if (!mOnScrollLetter && null != adapter && mOnScroll) {
            for (int i = 1; i < mSectionPositions.size(); i++) {
                if (mSectionPositions.get(i) > firstVisibleItem && i <= mSectionNames.size()) {
                    if (!isShowOverlayOutText) {
                        mOverlayText.setText(mSectionNames.get(i - 1));
                    } else if (overlayListener != null) {
                        mOverlayText.setVisibility(View.GONE);
                        overlayListener.setOverlayTextContent(mSectionNames.get(i - 1));
                    }
                    break;
                }
            }

            if (!isShowOverlayOutText) {
                if (mOverlayText.getVisibility() == View.GONE) {
                    mOverlayText.setVisibility(View.VISIBLE);
                }
            } else {
                if (overlayListener != null) {
                    overlayListener.setOverlayTextNeedToShow(true);
                }
            }


        }
    }

    /**
     * The flag keeps the onScroll calls caused by the jump below from overwriting the letter.
     * section indexes both section lists, so the list jumps to that header's row.
     */
    @Override
    public void onTouchingLetterChanged(int section) {
        mOnScrollLetter = true;

        if (!isShowOverlayOutText) {
            mOverlayText.setText(mSectionNames.get(section));
            if (mOverlayText.getVisibility() == View.GONE) {
                mOverlayText.setVisibility(View.VISIBLE);
            }
        } else if (overlayListener != null) {
            overlayListener.setOverlayTextContent(mSectionNames.get(section));
            overlayListener.setOverlayTextNeedToShow(true);
        }

        listView.setSelection(mSectionPositions.get(section));
    }

    /**
     * Releasing the bar clears the flag and replaces any pending hide with a fresh one.
     */
    @Override
    public void onActionUp() {
        mOnScrollLetter = false;
        mHandler.removeCallbacks(mAlphaOverlayRunnable);
        mHandler.postDelayed(mAlphaOverlayRunnable, ALPHA_OVERLAY_DELAYED);
    }

    /**
     * Header rows are Strings and are ignored. A tapped Area is reported only if it differs from
     * the initially checked row, but the host activity finishes either way.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Object object = adapter.getItem(position);
        if (object instanceof Area) {
            Area area = (Area) object;
            if (listener != null && area != null && position != defaultPosition) {
                listener.onLandMarkSelected(area);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Lets a parent fragment draw the overlay letter itself when setShowOverlayOutText(true) is
     * set.
     */
    public interface OnOverlayTextNeedToShowListener {
        public void setOverlayTextContent(String content);

        public void setOverlayTextNeedToShow(boolean need);
    }

    public void setShowOverlayOutText(boolean isShowOverlayOutText) {
        this.isShowOverlayOutText = isShowOverlayOutText;
    }


}
