/*
 * Shows a hotel filter dialog that edits a QueryFilter of selected FilterValue items against a
 * list of Filter definitions passed in the arguments. onCreate copies the arguments into the
 * fragment's own queryFilter and picks out the "checklist" filters. setUpView then builds a
 * horizontal label strip, one checkbox section per "checkbox" filter and one expandable list for
 * all checklist filters, and each generator receives the same queryFilter instance. Checkbox
 * clicks rebuild the whole view, list selections refresh only the label strip, and tapping a label
 * removes that value. The done button reports the filter and a count to the listener resolved in
 * onAttach, while the block area reports null; both then dismiss the dialog.
 */
package com.sankuai.hotel.hotel.filter;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.hotel.BaseFilterDialogFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.FilterValue;
import com.sankuai.meituan.model.datarequest.hotel.QueryFilter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class HotelFilterDialogFragment extends BaseFilterDialogFragment implements View.OnClickListener {

    public static final String HOTEL_FILTER_PART_ROOM_PRICE = "pricepartroom";//半日房价格
    public static final String HOTEL_FILTER_DAY_ROOM_PRICE = "pricedayroom";//全日房价格
    public static final String HOTEL_FILTER_ON_LINE_ORDER = "onLineOrder";//预定/到店付
    /**
     * Bundle keys read in onCreate: a serialized List of Filter definitions and a QueryFilter
     * holding earlier selections.
     */
    public static final String ARG_FILTER_LIST = "filter_list";
    public static final String ARG_QUERY_FILTER = "query_filter";

    /**
     * Stays null until injection; setUpView returns early while it is null, so no content is
     * built.
     */
    @InjectView(R.id.ics_layout)
    private IcsLinearLayout icsLinearLayout;

    /**
     * Created up front so onCreate can merge the passed selections into it with addAll; reset
     * clears this instance rather than replacing it, so the generators keep working on the same
     * object.
     */
    private QueryFilter queryFilter = new QueryFilter();
    private List<Filter> filters;
    /**
     * Subset of filters whose show type is "checklist"; it supplies the default values that are
     * seeded and restored.
     */
    private List<Filter> checkListFilters;

    private LinearLayout labelLinearLayout;
    private HorizontalScrollView scrollView;

    private ExpandableListViewGenerator expandableListViewGenerator;
    /**
     * Wraps the label scroll view so ObjectAnimator can drive a "height" property; setUpView
     * recreates it on every rebuild.
     */
    private ViewWrapper wrapper;

    public static interface OnFilterSelectedListener {
        public void onFilterSelected(QueryFilter queryFilter, int serviceLabelCount);
    }

    private OnFilterSelectedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is looked up in a fixed order: parent fragment, then target fragment, then
        // the activity; if none implements the interface, attaching fails with an exception.
        if (getParentFragment() != null && getParentFragment() instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) getParentFragment();
        } else if (getTargetFragment() != null && getTargetFragment() instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) getTargetFragment();
        } else if (activity instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) activity;
        } else {
            throw new IllegalStateException("TargetFragment must implement OnFilterSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, and onClick checks for null before calling it, so clicks after detach
        // report nothing.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // If arguments exist, this list must be present, because getCheckListFilters iterates
            // it directly.
            filters = (List<Filter>) getArguments().getSerializable(ARG_FILTER_LIST);
            checkListFilters = getCheckListFilters(filters);
            QueryFilter tmp = (QueryFilter) getArguments().getSerializable(ARG_QUERY_FILTER);
            if (tmp != null) {
                queryFilter.addAll(tmp);
            }
            if (queryFilter == null) {
                queryFilter = new QueryFilter();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_dialog, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ics_layout);
        // The content area is set to 60 percent of the window height; for example, a 1920 px decor
        // view gives a 1152 px content area.
        int height = getActivity().getWindow().getDecorView().getHeight();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.6));
        linearLayout.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four views send their clicks to onClick, which tells them apart by id.
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.block_filter).setOnClickListener(this);
        view.findViewById(R.id.label).setOnClickListener(this);
        setUpView(filters);
    }

    /**
     * Keeps only the filters with show type "checklist", in their original order; with no match
     * the result is an empty list.
     */
    private List<Filter> getCheckListFilters(List<Filter> filters) {

        List<Filter> checkFilters = new ArrayList<Filter>();
        for (Filter filter : filters) {
            if ("checklist".equals(filter.getShowtype()))
                checkFilters.add(filter);
        }

        return checkFilters;
    }

    /**
     * Rebuilds the dialog content from scratch. It runs when the view is created, after reset, and
     * after every checkbox click.
     */
    private void setUpView(List<Filter> filters) {


        if (CollectionUtils.isEmpty(filters) || icsLinearLayout == null) {
            return;
        }
        // With no selections, each checklist filter is seeded with its first value, so three
        // checklist filters add three defaults; each such filter needs at least one value.
        if (queryFilter.size() == 0 && !CollectionUtils.isEmpty(checkListFilters)) {
            // 需要为全部的列表添加默认值
            for (Filter checkListFilter : checkListFilters) {
                queryFilter.add(checkListFilter.getValues().get(0));
            }
        }
        icsLinearLayout.removeAllViews();
        // The label strip starts at 0 dp high and is grown by performAnimate only when labels
        // appear.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dp2px(0));
        icsLinearLayout.addView(getGuideView(), params);
        // Has to come after getGuideView, which replaces scrollView with a freshly inflated strip.
        wrapper = new ViewWrapper(scrollView);
        if (queryFilter != null && queryFilter.size() > 0) {
            refreshLabelView(labelLinearLayout, queryFilter);
        }

        for (Filter filter : filters) {
            if ("checkbox".equals(filter.getShowtype())) {
                View view = getCheckBoxView(filter);
                if (view != null) {
                    icsLinearLayout.addView(view);
                }
            }
        }

        if (!CollectionUtils.isEmpty(checkListFilters)) {
            View view = getExpandableListView(checkListFilters);
            if (view != null) {
                icsLinearLayout.addView(view);
            }
        }
    }

    /**
     * The generator is kept in a field so that onClick can refresh the list after a label is
     * removed.
     */
    private View getExpandableListView(List<Filter> checkFilters) {

        expandableListViewGenerator = new ExpandableListViewGenerator(getActivity(), checkFilters, queryFilter);
        expandableListViewGenerator.setListener(new ExpandableListViewGenerator.ItemSelectedListener() {
            @Override
            public void onChildSelected(QueryFilter queryFilter) {
                refreshLabelView(labelLinearLayout, queryFilter);
            }
        });
        return expandableListViewGenerator.viewGenerator(icsLinearLayout);

    }


    /**
     * Shows as removable labels the checklist values whose name differs from the no_limited
     * string. The strip animates from 0 to 45 dp when the first labels appear and back to 0 when
     * none are left.
     */
    private void refreshLabelView(LinearLayout lableLayout, QueryFilter queryFilter) {
        if (lableLayout == null) {
            return;
        }

        List<FilterValue> filterValues = new ArrayList<FilterValue>();
        for (FilterValue filterValue : queryFilter) {
            if (TextUtils.equals("checklist", filterValue.getShowType())
                    && !TextUtils.equals(getString(R.string.no_limited), filterValue.getName())) {
                filterValues.add(filterValue);
            }
        }

        // An empty strip before the refresh marks the change from no labels to some labels, which
        // is the only case that runs the upward animation.
        boolean isNeedTransformAnimate = (lableLayout.getChildCount() == 0);
        lableLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(filterValues)) {
            if (isNeedTransformAnimate) {
                //当从没有值选择为有值时，需要执行上移动画
                performAnimate(wrapper, AppConfig.dp2px(45));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(AppConfig.dp2px(5), 0, AppConfig.dp2px(5), 0);
            for (int i = 0; i < filterValues.size(); i++) {
                lableLayout.addView(getItemView(filterValues.get(i)), layoutParams);
            }
        } else {
            performAnimate(wrapper, 0);
        }
    }

    /**
     * 用于展示被选中的所有filter
     */
    private View getGuideView() {

        // Inflates a new strip on every call and updates scrollView and labelLinearLayout to point
        // at it.
        scrollView = (HorizontalScrollView) LayoutInflater.from(getActivity()).inflate(R.layout.filter_label_view, null);
        labelLinearLayout = (LinearLayout) scrollView.findViewById(R.id.label_layout);
        return scrollView;
    }

    private View getCheckBoxView(Filter filter) {
        // A checkbox click rebuilds the whole view so that all sections and labels reflect the
        // changed queryFilter.
        FilterViewGenerator filterViewGenerator = new CheckBoxViewGenerator(getActivity(), filter, queryFilter);
        filterViewGenerator.setFilterOnClickListener(new FilterViewGenerator.FilterOnClickListener() {
            @Override
            public void onClick() {
                setUpView(filters);
            }
        });
        return filterViewGenerator.viewGenerator(icsLinearLayout);
    }

    @Override
    public void onClick(View v) {
        // Only label views carry a FilterValue tag, set in getItemView; the buttons fall through
        // to the id switch.
        if (v.getTag() instanceof FilterValue) {
            FilterValue filterValue = (FilterValue) v.getTag();
            queryFilter.remove(filterValue);
            // If the removed value was the last one for its select key, the first value of the
            // matching checklist filter is added back, so removing a category's only choice
            // restores its default.
            if (!queryFilter.containsSelectKey(filterValue.getSelectkey())) {
                //删除选中的数据后，该类别没有选中项时补回默认数据
                for (Filter filter : checkListFilters) {
                    if (filter != null && TextUtils.equals(filterValue.getSelectkey(), filter.getSelectkey())
                            && !CollectionUtils.isEmpty(filter.getValues())) {
                        queryFilter.add(filter.getValues().get(0));
                    }
                }
            }
            if (expandableListViewGenerator != null) {
                //刷新列表数据
                expandableListViewGenerator.refresh(filterValue);
            }
            //刷新label数据
            refreshLabelView(labelLinearLayout, queryFilter);
            return;
        }
        switch (v.getId()) {
            case R.id.done:
                if (listener != null) {
                    // The count leaves out values named with the literal "不限"; for example, three
                    // values with one of them named that way give 1. The full queryFilter is still
                    // passed on.
                    List<FilterValue> filterValues = new ArrayList<FilterValue>();
                    for (FilterValue filterValue : queryFilter) {
                        if (!TextUtils.equals("不限", filterValue.getName())) {
                            filterValues.add(filterValue);
                        }
                    }
                    listener.onFilterSelected(queryFilter, CollectionUtils.isEmpty(filterValues) ? 0 : filterValues.size());
                }
                removeSelf();
                break;
            case R.id.reset:
                // Once the filter is empty, setUpView seeds the checklist defaults again.
                queryFilter.clear();
                setUpView(filters);
                break;
            case R.id.block_filter:
                if (listener != null) {
                    // Clicking the area outside the panel reports a null filter and a zero count,
                    // then dismisses.
                    listener.onFilterSelected(null, 0);
                }
                removeSelf();
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void performAnimate(ViewWrapper wrapper, int value) {
        // ObjectAnimator needs Honeycomb or later; on older versions the strip height is not
        // animated. The animation runs from the wrapper's current height to value over 200 ms.
        if (wrapper != null && Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT ) {
            ObjectAnimator animator = ObjectAnimator.ofInt(wrapper, "height", value).setDuration(200);
            animator.start();
        }
    }

    private View getItemView(FilterValue filterValue) {

        // Each label is tagged with its FilterValue and sends clicks to this fragment's onClick,
        // which removes that value.
        View view = inflater.inflate(R.layout.filter_label, null);
        TextView textView = (TextView) view.findViewById(R.id.comment_label);
        textView.setText(filterValue.getName());
        view.setOnClickListener(this);
        view.setTag(filterValue);
        return view;
    }

    /**
     * 控制label view 的变化
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View view) {
            this.mTarget = view;
        }

        /**
         * ObjectAnimator resolves the "height" property through this getter and setter pair;
         * setHeight writes the layout params and requests a layout so that the new height takes
         * effect.
         */
        public int getHeight() {
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int value) {
            mTarget.getLayoutParams().height = value;
            mTarget.requestLayout();
        }
    }
}
