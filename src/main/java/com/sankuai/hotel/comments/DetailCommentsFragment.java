/*
 * Shows up to five comments for either a deal or a hotel, with a retry prompt when loading fails.
 * Arguments select the source ("origin", where 2 means deal), the target id and a count.
 * onViewCreated looks up the views and starts loader 0. onCreateLoader picks a deal-comment or
 * hotel-comment loader for a six-item request. onLoadFinished renders the first five results,
 * shows the "more" button only when a sixth exists, and otherwise hides the indicator or turns it
 * into a retry prompt. Tapping the retry prompt calls loadComments again with refresh set.
 * convertDealComments maps deal comments into the shared Comment type for the deal path.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.UriIntentBuilder;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.views.PointsLoopView;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Comment;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.dataset.BlobDataSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateTimeUtils;

public class DetailCommentsFragment extends BaseRoboFragment implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {

    @Inject
    BlobDataSet dataSet;

    @Inject
    private LayoutInflater inflater;

    @Inject
    private CityStore cityStore;

    private PointsLoopView loopView;
    private LinearLayout commentsLayout;
    /**
     * A value of 2 selects the deal path both when creating the loader and when routing the "more"
     * button; any other value uses the hotel path.
     */
    private int sourceType;
    private long targetId;
    private View commentContainer;
    private View moreButton;
    private int commentCount;

    // 将团购评论转换为通用评论
    static List convertDealComments(DetailCommentsFragment fragment, List dealComments) {
        List<Comment> comments;
        if (!CollectionUtils.isEmpty(dealComments)) {
            comments = new ArrayList<>();
            for (DealComment dealComment : (List<DealComment>) dealComments) {
                Comment comment = new Comment();
                comment.setId(dealComment.getId());
                comment.setHotelId(0L);
                comment.setUserName(dealComment.getUserName());
                comment.setScore(dealComment.getScore() == null ? 0 : dealComment.getScore().intValue());
                comment.setScoreText(dealComment.getScoretext());
                comment.setContent(dealComment.getComment());
                comment.setDateLine(DateTimeUtils.parse(dealComment.getFeedbackTime()).getTime());
                comments.add(comment);
            }
        } else {
            comments = null;
        }
        return comments;
    }

    /**
     * restartLoader discards any earlier loader with id 0, so a retry runs a fresh load, and the
     * refresh flag reaches onCreateLoader through the bundle.
     */
    private void loadComments(boolean reload) {
        // Puts the indicator back into its animated loading state, which may have been stopped by
        // an earlier failure.
        loopView.restartLoop();
        loopView.setText(R.string.comment_loading);
        loopView.setVisibility(View.VISIBLE);
        Bundle arguments = new Bundle();
        arguments.putBoolean("refresh", reload);
        getLoaderManager().restartLoader(0, arguments, this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The route follows the same source test as the loader and carries the target id.
                startActivity(new UriIntentBuilder(this.sourceType == 2 ? "deal/comments" : "hotel/comments")
                        .withId(this.targetId)
                        .build());
                break;
            case R.id.loadtips:
                // The loading indicator has this id, so this is the tap on the failure prompt, and
                // it forces a refresh.
                loadComments(true);
                break;
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys default to origin 2, id 0 and count 0. With no arguments at all, every
            // field stays 0, so sourceType 0 selects the hotel path.
            this.sourceType = getArguments().containsKey("origin") ? getArguments().getInt("origin") : 2;
            this.targetId = getArguments().containsKey("id") ? getArguments().getLong("id") : 0;
            this.commentCount = getArguments().containsKey("comment_count") ?
                    getArguments().getInt("comment_count") : 0;
        }
    }

    public Loader<List<Comment>> onCreateLoader(int loaderId, Bundle arguments) {
        boolean forceReload = false;
        // forceReload is true only when "refresh" is present and true; the first load passes
        // false.
        if (arguments != null && arguments.containsKey("refresh") && arguments.getBoolean("refresh")) {
            forceReload = true;
        }
        if (sourceType == 2) {
            // Both requests ask for six comments while at most five are shown, so only a sixth
            // result makes the "more" button visible. This URL also needs the current city id from
            // cityStore.
            return new DealCommentLoader(this, getActivity(),
                    String.format("http://open.hotelapp.example/dealfeedback/v1/%d/%d?filter=all&noempty=1&offset=0&limit=6",
                            cityStore.getCity().getId(), targetId),
                    forceReload);
        }
        return new HotelCommentLoader(this, getActivity(), String.format(
                "http://api.hotelapp.example/hotel/v2/hotel/%d/comments?hasComment=true&offset=0&limit=6", targetId),
                forceReload);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_comments, container, false);
        return view;
    }

    public void onLoadFinished(Loader res,
            Object data) {
        List<Comment> comments = (List<Comment>) data;

        // Rendering requires both no loader exception and a non-empty list; every other result
        // falls to the else branch.
        if (getException(res) == null && !CollectionUtils.isEmpty(comments)) {
            loopView.stopLoop();
            loopView.setVisibility(View.GONE);

            if (comments != null && comments.size() > 0) {
                // Old rows are cleared first so that a reload does not append duplicates.
                commentsLayout.removeAllViews();
                commentContainer.setVisibility(View.VISIBLE);
                commentsLayout.setVisibility(View.VISIBLE);
                int len = Math.min(comments.size(), 5);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        Comment comment = comments.get(i);
                        // Inflated without a parent and then added to commentsLayout below.
                        View commentItemView = inflater.inflate(R.layout.comment_list_item, null);
                        TextView user = (TextView) commentItemView
                                .findViewById(R.id.hotel_comment_name);
                        RatingBar rate = (RatingBar) commentItemView
                                .findViewById(R.id.hotel_comment_rate);
                        TextView time = (TextView) commentItemView
                                .findViewById(R.id.hotel_comment_time);
                        TextView content = (TextView) commentItemView
                                .findViewById(R.id.hotel_comment_content);
                        String comment_i = comment.getContent();
                        user.setText(comment.getUserName());
                        content.setEnabled(true);
                        content.setText(comment_i);
                        // 将百分制或十分制的分数换算为星级
                        double score_i = comment.getScore() == null ? 0 : comment.getScore().intValue();
                        if (score_i >= 100) {
                            rate.setRating((float) Math.round(score_i / 100));
                        } else if (score_i >= 10) {
                            rate.setRating((float) Math.round(score_i / 10));
                        } else {
                            rate.setRating((float) score_i);
                        }
                        time.setText(DateTimeUtils.format(comment.getDateLine()));
                        commentsLayout.addView(commentItemView);
                    }
                    // Six returned items means more exist than the five shown.
                    if (comments.size() > 5) {
                        this.moreButton.setVisibility(View.VISIBLE);
                    } else {
                        this.moreButton.setVisibility(View.GONE);
                    }
                } else {
                    this.moreButton.setVisibility(View.GONE);
                }
            } else {
                commentContainer.setVisibility(View.GONE);
            }
        } else {
            // An empty result without an error just hides the indicator and leaves the comment
            // container unchanged.
            if (getException(res) == null) {
                loopView.setVisibility(View.GONE);
            } else {
                // On error the indicator stays visible and stops animating, and this fragment
                // becomes its click listener, so onClick can retry.
                loopView.setVisibility(View.VISIBLE);
                loopView.setText("数据获取失败，点击重试");
                loopView.stopLoop();
                loopView.setOnClickListener(this);
            }
        }
    }

    public void onLoaderReset(Loader res) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are assigned before loadComments runs because both loadComments and
        // onLoadFinished use them.
        loopView = (PointsLoopView) view.findViewById(R.id.loadtips);
        commentContainer = (View) view.findViewById(R.id.hotel_detail_comment_container);
        commentsLayout = (LinearLayout) view.findViewById(R.id.hotel_detail_header_comments);
        this.moreButton = (View) view.findViewById(R.id.more);
        this.moreButton.setOnClickListener(this);
        TextView tv = (TextView) this.moreButton;
        tv.setText(getString(R.string.view_all));
        // The first load does not force a refresh.
        loadComments(false);
    }
}
