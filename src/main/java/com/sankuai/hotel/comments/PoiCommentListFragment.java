/*
 * Shows the paged comment list for a POI, with the selected label or comment tag choosing the
 * request behind the pager. The header is built only from the passed params, with no database
 * lookup. Pager, adapter and label request are all keyed by params.id.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.comment.PoiComment;
import com.sankuai.meituan.model.datarequest.comment.PoiCommentLabelRequest;
import com.sankuai.meituan.model.datarequest.comment.PoiCommentRequest;
import com.sankuai.meituan.model.datarequest.comment.PoiCommentWithLabelRequest;
import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

public class PoiCommentListFragment extends BaseCommentLabelListFragment<PoiComment> {
    /**
     * Stores the params in the argument Bundle under "params"; putSerializable requires them to be
     * Serializable.
     */
    public static PoiCommentListFragment getInstance(CommentItemViewParams params) {
        PoiCommentListFragment commentListFragment = new PoiCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        commentListFragment.setArguments(bundle);
        return commentListFragment;
    }

    @Override
    protected CommentHeaderData getHeaderData() {
        CommentHeaderData data = new CommentHeaderData();
        data.brandName = params.name;
        // avgScore is narrowed to float and used both as the rating and as the score text.
        data.rating = (float) params.avgScore;
        data.scoreText = (float) params.avgScore;
        return data;
    }

    @Override
    public int getTotalCount() {
        // The total comes from params, not from the pages loaded so far.
        return params.totalCommentCount;
    }

    @Override
    protected ResourcePager<PoiComment> createPager(boolean refresh) {
        BasicResourcePager pager;
        // A non-empty label wins over the comment tag; unlike the deal request, no city id is
        // passed.
        if (!TextUtils.isEmpty(selectedLabel)) {
            PoiCommentWithLabelRequest poiCommentWithLabelRequest =
                    new PoiCommentWithLabelRequest(params.id, selectedLabel);
            pager =
                    new BasicResourcePager<PoiComment>(new PageIterator(poiCommentWithLabelRequest,
                            refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25));
        } else {
            PoiCommentRequest request;
            if (!TextUtils.isEmpty(commentTag)) {
                // The PIC filter sets the boolean flag to true, other tags go in as a tag with the
                // flag false, and no tag gives the plain request. In this constructor the tag
                // comes before the flag.
                if (commentTag.equals(CommentFilter.PIC.getFilter())) {
                    request = new PoiCommentRequest(getActivity(), params.id, true);
                } else {
                    request = new PoiCommentRequest(getActivity(), params.id, commentTag, false);
                }
            } else {
                request = new PoiCommentRequest(getActivity(), params.id, false);
            }
            // Pages hold 25 comments; a refresh asks for Request.Origin.NET, otherwise the origin
            // is UNSPECIFIED.
            pager =
                    new BasicResourcePager(new PageIterator(request, refresh ? Request.Origin.NET
                            : Request.Origin.UNSPECIFIED, 25));
        }
        return pager;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Created without data; rows are filled once setData supplies comments.
        return new PoiCommentAdapter(getActivity(), params);
    }

    @Override
    protected Request getCommentLabelRequest() {
        return new PoiCommentLabelRequest(params.id);
    }

    @Override
    protected void onItemClick(ListView view, View v, int realPosition, long id) {
    }
}
