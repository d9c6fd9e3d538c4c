/*
 * Shows a price range picker built on RangeSeekBar, where keys hold the range endpoint codes and
 * values is the list given to the bar's init. newInstance packs both lists and a saved range
 * string into the arguments. onViewCreated restores the selected indices from a saved "a~b" string
 * and updates priceRange as the bar moves. The finish button reports priceRange to the listener,
 * the block area reports null, and both dismiss the dialog, while taps on the root do neither.
 */
package com.sankuai.hotel.hotel.filter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.widget.RangeSeekBar;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.hotel.BaseFilterDialogFragment;

import java.util.ArrayList;

public class PriceRangeDialogFragment extends BaseFilterDialogFragment implements View.OnClickListener {

    private OnPriceSelectedListener listener;
    private String priceRange;

    public static interface OnPriceSelectedListener {
        public void onPriceSelected(String priceRange);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener comes from FragmentUtils.getParent and may be null, so every callback
        // checks it first.
        listener = FragmentUtils.getParent(this, OnPriceSelectedListener.class);
    }

    public static PriceRangeDialogFragment newInstance(ArrayList<String> keys, ArrayList<String> values, String priceRange) {
        PriceRangeDialogFragment priceRangeDialogFragment = new PriceRangeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("priceRange", priceRange);
        // Index 0 holds keys and index 1 holds values; onViewCreated reads them back in the same
        // order.
        ArrayList keys_values = new ArrayList(2);
        keys_values.add(keys);
        keys_values.add(values);
        bundle.putParcelableArrayList("keys_values", keys_values);
        priceRangeDialogFragment.setArguments(bundle);
        return priceRangeDialogFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_rangeselect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_finish).setOnClickListener(this);
        view.findViewById(R.id.block_filter).setOnClickListener(this);
        view.findViewById(R.id.root).setOnClickListener(this);

        if (getArguments() != null) {
            ArrayList keys_values = getArguments().getParcelableArrayList("keys_values");
            if (keys_values != null) {
                final ArrayList<String> keys = (ArrayList<String>) keys_values.get(0);
                final ArrayList<String> values = (ArrayList<String>) keys_values.get(1);
                // Bar indices from values are used to index keys, so keys needs at least as many
                // items as values.
                if (keys.size() > 0 && values.size() > 0) {
                    priceRange = getArguments().getString("priceRange");
                    RangeSeekBar rangeSeekBar = ((RangeSeekBar) view.findViewById(R.id.seekbar));
                    int start = 0;
                    // Without a usable saved range, the bar covers every key from the first to the
                    // last.
                    int end = keys.size() - 1;
                    // A saved range looks like "a~b", with both parts being keys. If a part is not
                    // found in keys, the full range is kept.
                    if (!TextUtils.isEmpty(priceRange)) {
                        // For example, with keys 0, 100, 200, 300, the string "100~300" selects
                        // indices 1 to 3, while "100" splits into one part and keeps the full
                        // range.
                        String[] split = priceRange.split("~");
                        if (split.length == 2) {
                            int startIndex = keys.indexOf(split[0]);
                            int endIndex = keys.indexOf(split[1]);
                            if (startIndex >= 0 && endIndex >= 0) {
                                start = startIndex;
                                end = endIndex;
                            }
                        }
                    }
                    rangeSeekBar.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Stops parent views from intercepting the drag so the thumbs keep the
                            // gesture; returning false still lets the bar handle the event.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    rangeSeekBar.init(values, new RangeSeekBar.OnRangeChangeListener() {
                        /**
                         * min default to 0
                         * max  default to values array max index
                         */
                        @Override
                        public void onRangeChanged(RangeSeekBar rangeSeekBar, int min, int max) {
                            // The full span is stored as an empty string. With four values, min 0
                            // and max 3 give "", while min 1 and max 2 give keys[1] + "~" +
                            // keys[2]. Until the bar moves, priceRange keeps the value from the
                            // arguments.
                            if (min == 0 && max == values.size() - 1) {
                                priceRange = "";
                            } else {
                                priceRange = keys.get(min) + "~" + keys.get(max);
                            }
                        }
                    }, start, end);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Root clicks neither report a value nor dismiss; every other click dismisses after any
        // report.
        if (v.getId() != R.id.root) {
            if (v.getId() == R.id.button_finish) {
                if (listener != null) {
                    listener.onPriceSelected(priceRange);
                }
            } else if (v.getId() == R.id.block_filter) {
                if (listener != null) {
                    listener.onPriceSelected(null);
                }
            }
            removeSelf();
        }
    }
}
