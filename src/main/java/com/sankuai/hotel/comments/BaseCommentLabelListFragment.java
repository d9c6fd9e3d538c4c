/*
 * Adds a filtering header to a paged comment list: an average-score summary, radio buttons for
 * fixed rating and picture filters, and a wrap layout of comment labels fetched by a loader. The
 * radio filter and the label selection exclude each other. Picking a label clears the radio group
 * and commentTag, picking a radio button clears selectedLabel, and either change calls
 * forceRefresh. Subclasses supply the header scores and the label request, and read the current
 * choice from commentTag or selectedLabel. Label views call this fragment's onClick, and the label
 * row is rebuilt after each selection change to move the marker.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.AnalyseUtils;
import com.sankuai.hotel.common.views.WrapLabelLayout;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.comment.CommentLable;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentLabelListFragment<T> extends BaseCommentListFragment<T> implements View.OnClickListener {

    /**
     * Id under which the label loader is registered in onActivityCreated.
     */
    private static final int LOADER_ID_COMMENT_LABLE = 1;
    protected CommentItemViewParams params;
    /**
     * Filter value of the checked radio button; null while a comment label is selected instead.
     */
    protected String commentTag;
    List<CommentFilter> commentFilters = new ArrayList<CommentFilter>();
    /**
     * Text of the selected comment label, or null while a radio filter is active; each label is
     * compared with it by equals to place the marker.
     */
    protected String selectedLabel;
    private RadioGroup group;
    private View commentLabelHeader;
    /**
     * Last non-empty label list from the loader, kept so the label row can be rebuilt after
     * selection changes.
     */
    private List<CommentLable> commentLables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a CommentItemViewParams under COMMENT_ITEM_VIEW_PARAMS, or the
        // cast fails.
        params = (CommentItemViewParams) getArguments().getSerializable(COMMENT_ITEM_VIEW_PARAMS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setPadding(0, 0, 0, 0);
        view.setBackgroundColor(getResources().getColor(R.color.bg_white));
        commentLabelHeader = inflater.inflate(R.layout.comment_label_header, null);
        group = (RadioGroup) commentLabelHeader.findViewById(R.id.group);
        // Added as a non-selectable header, so taps on it are not treated as list item clicks.
        listView.addHeaderView(commentLabelHeader, null, false);
        // Must run after group is taken from the header above, since it fills that group with
        // buttons.
        initHeader(inflater);
        return view;
    }

    private void initHeader(LayoutInflater inflater) {
        CommentHeaderData data = getHeaderData();
        // getHeaderData may return null, in which case the score views keep their inflated state.
        if (data != null) {
            RatingBar avgScoreBar = ((RatingBar) commentLabelHeader.findViewById(R.id.avg_scroe_bar));
            avgScoreBar.setRating(data.rating);
            TextView scoreText = (TextView) commentLabelHeader.findViewById(R.id.avg_score_text);
            // Concatenating with "" turns the float into text, e.g. 4.5f shows as "4.5".
            scoreText.setText("" + data.scoreText);
        }

        // Cleared first so a recreated view does not double the filters; one radio button is
        // inflated per entry in this order, with ALL first.
        commentFilters.clear();
        commentFilters.add(CommentFilter.ALL);
        commentFilters.add(CommentFilter.GOOD);
        commentFilters.add(CommentFilter.MID);
        commentFilters.add(CommentFilter.BAD);
        commentFilters.add(CommentFilter.PIC);
        for (int i = 0; i < commentFilters.size(); i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.comment_radio_button, group, false);
            button.setText(commentFilters.get(i).getTitle());
            button.setTag(commentFilters.get(i));
            group.addView(button);
        }

        ((RadioButton) group.getChildAt(0)).setChecked(true);
        // Starting state is ALL checked and no label selected; the check above happens before the
        // listener is attached, so it triggers no refresh.
        selectedLabel = null;
        commentTag = CommentFilter.ALL.getFilter();
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group
                        .findViewById(group.getCheckedRadioButtonId());
                if (radioButton != null) {
                    CommentFilter commentFilter = (CommentFilter) radioButton.getTag();
                    // The remaining-count footer is allowed only under the ALL filter.
                    showFooter = commentFilter.getFilter()
                            .equals(CommentFilter.ALL.getFilter());
                    // A refresh runs when either choice was set before. For example, tapping the
                    // already-selected label calls setChecked(true) on ALL while selectedLabel
                    // still holds that label, so this branch clears it, redraws the labels and
                    // refreshes.
                    boolean needToRefresh = commentTag != null || selectedLabel != null;
                    if (null != selectedLabel) {
                        selectedLabel = null;
                        initHeaderLabels(commentLables);
                    }
                    commentTag = commentFilter.getFilter();
                    if (needToRefresh) {
                        AnalyseUtils.mge(getString(R.string.cid_comment_detail),
                                getString(R.string.act_click1) + commentFilter.getTitle());
                        forceRefresh();
                    }
                } else {
                    // No checked button means group.check(-1) ran from onClick, so label results
                    // get no footer.
                    showFooter = false;
                }
            }
        });
    }

    @Override
    public String getEmptyString() {
        // Returns "" when no button is checked, that is, while a label is selected.
        RadioButton radioButton = (RadioButton) group.findViewById(group
                .getCheckedRadioButtonId());
        if (null != radioButton && null != radioButton.getTag()) {
            CommentFilter commentFilter = (CommentFilter) radioButton.getTag();
            if (commentFilter.getValue() == CommentFilter.ALL.getValue()) {
                return getString(R.string.comment_empty_all);
            } else if (commentFilter.getValue() == CommentFilter.GOOD.getValue()) {
                return getString(R.string.comment_empty_good);
            } else if (commentFilter.getValue() == CommentFilter.MID.getValue()) {
                return getString(R.string.comment_empty_mid);
            } else if (commentFilter.getValue() == CommentFilter.BAD.getValue()) {
                return getString(R.string.comment_empty_bad);
            } else if (commentFilter.getValue() == CommentFilter.PIC.getValue()) {
                return getString(R.string.comment_empty_pic);
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        //点击评论标签后，先使单选框失效，然后过滤点击了的标签，拼装评论标签的请求
        if (v.getTag() instanceof CommentLable) {
            CommentLable commentLable = (CommentLable) v.getTag();
            AnalyseUtils.mge(getString(R.string.cid_comment_detail), getString(R.string.act_comment_label));
            // In the deselect branch the refresh comes from the radio listener fired by
            // setChecked. In the select branch, check(-1) makes the listener see no checked
            // button, so the refresh is called here.
            commentTag = null;
            if (commentLable.getLabel().equals(selectedLabel)) {
                //如果点了选中的，则反勾选中的
                RadioButton button = ((RadioButton) group.getChildAt(0));
                button.setChecked(true);
                selectedLabel = null;
            } else {
                //其余选择则反选选中的，并且更改请求参数，请求列表
                group.check(-1);
                selectedLabel = commentLable.getLabel();
                forceRefresh();
            }

            // Redraws the labels so the marker moves onto, or off, the tapped label.
            initHeaderLabels(commentLables);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, so a recreated fragment gets its
        // delivered labels again rather than starting a new request.
        getLoaderManager().initLoader(LOADER_ID_COMMENT_LABLE, null, commentLableLoader);
    }

    private LoaderManager.LoaderCallbacks<List<CommentLable>> commentLableLoader = new LoaderManager.LoaderCallbacks<List<CommentLable>>() {
        @Override
        public Loader<List<CommentLable>> onCreateLoader(int id, Bundle b) {
            return new AbstractModelLoader<List<CommentLable>>(getActivity()) {
                @SuppressWarnings("unchecked")
                @Override
                protected List<CommentLable> doLoadData() throws IOException {
                    // The cast assumes the subclass request yields a list of labels; the network
                    // origin is always used.
                    return (List<CommentLable>) getCommentLabelRequest().execute(Request.Origin.NET);
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<List<CommentLable>> loader,
                                   List<CommentLable> data) {
            // Empty or null results are ignored, leaving any earlier labels in place.
            if (!CollectionUtils.isEmpty(data)) {
                commentLables = data;
                initHeaderLabels(commentLables);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<CommentLable>> loader) {

        }
    };

    private void initHeaderLabels(List<CommentLable> data) {
        if (!CollectionUtils.isEmpty(data)) {
            LinearLayout labelContainer = (LinearLayout) commentLabelHeader.findViewById(R.id.comment_label_container);
            labelContainer.setVisibility(View.VISIBLE);
            // Cleared because this runs after every selection change, and a new CommentLabelLayout
            // is built each time.
            labelContainer.removeAllViews();
            labelContainer.addView(new CommentLabelLayout(getActivity()).setItems(data));
        }
    }

    protected abstract CommentHeaderData getHeaderData();

    protected abstract Request getCommentLabelRequest();

    /**
     * Renders each label as a chip, with one background and text colour for positive labels and
     * another for the rest. The selected chip shows a marker whose icon follows the same split.
     * Each chip carries its CommentLable as tag and this fragment as click listener, which is how
     * onClick identifies it.
     */
    public class CommentLabelLayout extends WrapLabelLayout<CommentLable> {

        public CommentLabelLayout(Context context) {
            super(context);
        }

        public View getItemView(CommentLable data) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_label, null);
            // Only a value of 1 counts as positive; any other value gets the other style.
            if (data.getIsPositive() == 1) {
                view.findViewById(R.id.label_container).setBackgroundResource(R.drawable.bg_comment_label_enable);
                ((TextView) view.findViewById(R.id.comment_label)).setTextColor(context.getResources().getColor(R.color.comment_label_on));
                ((TextView) view.findViewById(R.id.lable_count)).setTextColor(context.getResources().getColor(R.color.comment_label_on));
            } else {
                view.findViewById(R.id.label_container).setBackgroundResource(R.drawable.bg_comment_label_disable);
                ((TextView) view.findViewById(R.id.comment_label)).setTextColor(context.getResources().getColor(R.color.text_dark2));
                ((TextView) view.findViewById(R.id.lable_count)).setTextColor(context.getResources().getColor(R.color.text_dark2));
            }
            ((TextView) view.findViewById(R.id.comment_label)).setText("" + data.getLabel());
            ((TextView) view.findViewById(R.id.lable_count)).setText("" + data.getCount());
            if (data.getLabel().equals(selectedLabel)) {
                view.findViewById(R.id.comment_label_marker).setVisibility(View.VISIBLE);
                if (data.getIsPositive() == 1) {
                    view.findViewById(R.id.comment_label_marker).setBackgroundResource(R.drawable.ic_comment_label_positive_select);
                } else {
                    view.findViewById(R.id.comment_label_marker).setBackgroundResource(R.drawable.ic_comment_label_negative_select);
                }
            } else {
                view.findViewById(R.id.comment_label_marker).setVisibility(View.GONE);
            }
            view.setOnClickListener(BaseCommentLabelListFragment.this);
            view.setTag(data);
            return view;
        }
    }

    /**
     * Returned by getHeaderData: scoreText is shown as text and rating feeds the RatingBar.
     */
    public class CommentHeaderData {
        public float scoreText;
        public float rating;
        public String brandName;
    }

}
