/*
 * Shows a price-range seek bar and a wifi check box, and when the done button is pressed it
 * reports the choice to the host as a FilterResult. Price labels and price values are two lists
 * matched by index. The seek bar works in indexes, onRangeSelected stores the chosen pair, and
 * onClick maps that pair back to value strings. The initial indexes come from the "min" and "max"
 * arguments, looked up in the value list.
 */
package com.sankuai.hotel.selectordialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meituan.android.widget.OnRangeSelectedListener;
import com.meituan.android.widget.RangeSeekBar;
import com.sankuai.hotel.FilterResult;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectorDialogFragment extends AbsoluteDialogFragment implements
		OnRangeSelectedListener, View.OnClickListener {

	/**
	 * Set in onAttach from the parent or the target fragment; the activity is not checked. Cleared
	 * in onDetach.
	 */
	private DoneSelectedListener doneSelectedListener;
	private final List<String> priceLabels = new ArrayList<String>();
	private final List<String> priceValues = new ArrayList<String>();
	/**
	 * Indexes into priceValues, kept in step with the seek bar by onRangeSelected.
	 */
	private int maxIndex;
	private int minIndex;

	@Override
	public final void onRangeSelected(int minValue, int maxValue) {
		this.minIndex = minValue;
		this.maxIndex = maxValue;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getParentFragment() instanceof DoneSelectedListener) {
			this.doneSelectedListener = (DoneSelectedListener) getParentFragment();
		} else if (getTargetFragment() instanceof DoneSelectedListener) {
			this.doneSelectedListener = (DoneSelectedListener) getTargetFragment();
		} else {
			throw new IllegalStateException(
					"TargetFragment must implement DoneSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The whole wifi row toggles the check box, so a tap outside the box itself still flips
		// it.
		case R.id.wifi_layout:
			CheckBox theBox = (CheckBox) getView().findViewById(R.id.check);
			theBox.setChecked(!theBox.isChecked());
			break;
		case R.id.done:
			// Indexes are turned back into value strings here; for example, indexes 1 and 4 give
			// min "5000" and max "20000".
			FilterResult result = new FilterResult();
			result.setWifi(((CheckBox) getView().findViewById(R.id.check))
					.isChecked());
			result.setMinPrice(priceValues.get(minIndex));
			result.setMaxPrice(priceValues.get(maxIndex));
			doneSelectedListener.onDoneSelected(result);
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog recreated from saved state dismisses itself instead of showing again.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_filter_selector, container,
				false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		doneSelectedListener = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both lists are cleared first, so a repeated onViewCreated call does not append
		// duplicates to these final fields.
		priceLabels.clear();
		priceLabels.add("\u00a50");
		priceLabels.add("\u00a550");
		priceLabels.add("\u00a5100");
		priceLabels.add("\u00a5150");
		priceLabels.add("\u00a5200");
		priceLabels.add("不限");
		// Each value pairs by index with the label above it: the seek bar shows the labels, while
		// results carry the values.
		priceValues.clear();
		priceValues.add("0");
		priceValues.add("5000");
		priceValues.add("10000");
		priceValues.add("15000");
		priceValues.add("20000");
		priceValues.add("");
		boolean wifi = false;
		if (getArguments() != null) {
			// A missing "min" starts at index 0 and a missing "max" at the last index (5). A
			// present value is found by exact string match in priceValues.
			if (getArguments().getString("min") == null) {
				minIndex = 0;
			} else {
				minIndex = priceValues.indexOf(getArguments().getString("min"));
			}
			if (getArguments().getString("max") == null) {
				maxIndex = priceValues.size() - 1;
			} else {
				maxIndex = priceValues.indexOf(getArguments().getString("max"));
			}
			wifi = getArguments().getBoolean("wifi");
		} else {
			minIndex = 0;
			maxIndex = priceValues.size() - 1;
			wifi = false;
		}
		((RangeSeekBar) view.findViewById(R.id.seekbar)).setData(priceLabels, this,
				minIndex, maxIndex);
		((CheckBox) view.findViewById(R.id.check)).setChecked(wifi);
		view.findViewById(R.id.wifi_layout).setOnClickListener(this);
		view.findViewById(R.id.done).setOnClickListener(this);
	}
}
