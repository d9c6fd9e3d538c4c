/*
 * Shows the paged comment list for a deal and fills the header from the deal stored in the local
 * database. The current label or filter tag decides which server request feeds the pager. The
 * pager, adapter and label request are built through overridden factory methods, all keyed by
 * params.id. Requests that need a city take its id from the injected CityStore. getInstance stores
 * the params in the fragment arguments.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.comment.DealCommentLableRequest;
import com.sankuai.meituan.model.datarequest.comment.DealCommentRequest;
import com.sankuai.meituan.model.datarequest.comment.DealCommentWithLabelRequest;
import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

public class DealCommentListFragment extends BaseCommentLabelListFragment<DealComment> {

    @Inject
    private DaoSession daoSession;

    @Inject
    private CityStore cityStore;

    /**
     * Wraps the params in a Bundle under the key "params"; putSerializable requires the params
     * object to be Serializable.
     */
    public static DealCommentListFragment getInstance(CommentItemViewParams params) {
        DealCommentListFragment commentListFragment = new DealCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        commentListFragment.setArguments(bundle);
        return commentListFragment;
    }

    @Override
    public int getTotalCount() {
        // Reports the total carried in params, not the number of comments loaded so far.
        return params.totalCommentCount;
    }

    @Override
    protected CommentHeaderData getHeaderData() {
        // Loads the deal by id through the local DAO; if no deal is stored, the header keeps
        // CommentHeaderData's default field values.
        Deal deal = daoSession.getDealDao().load(params.id);
        CommentHeaderData data = new CommentHeaderData();
        if (deal != null) {
            data.brandName = deal.getBrandname();
            // The same rating fills both the numeric rating and the score text, the latter boxed
            // as a Float.
            data.rating = deal.getRating().floatValue();
            data.scoreText = Float.valueOf(deal.getRating().floatValue());
        }
        return data;
    }

    @Override
    protected ResourcePager<DealComment> createPager(boolean refresh) {
        BasicResourcePager pager;
        // A non-empty selected label takes priority over any comment tag; the labelled request
        // also carries the current city id.
        if (!TextUtils.isEmpty(selectedLabel)) {
            DealCommentWithLabelRequest lableRequest =
                    new DealCommentWithLabelRequest(cityStore.getCity().getId(), params.id,
                            selectedLabel);

            // Pages hold 25 comments; a refresh asks for Request.Origin.NET, otherwise the origin
            // is left UNSPECIFIED.
            pager =
                    new BasicResourcePager<DealComment>(new PageIterator(lableRequest,
                            refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED,
                            25));
        } else {
            DealCommentRequest request;
            // Three cases: the PIC filter sets the boolean flag to true; any other tag is passed
            // as a tag with the flag false; no tag gives the plain request with the flag false.
            if (!TextUtils.isEmpty(commentTag)) {
                if (commentTag.equals(CommentFilter.PIC.getFilter())) {
                    request =
                            new DealCommentRequest(getActivity(), params.id, cityStore.getCity()
                                    .getId().longValue(), true);
                } else {
                    request =
                            new DealCommentRequest(getActivity(), params.id, cityStore.getCity()
                                    .getId().longValue(), false, commentTag);
                }
            } else {
                request =
                        new DealCommentRequest(getActivity(), params.id, cityStore.getCity().getId()
                                .longValue(), false);
            }

            pager =
                    new BasicResourcePager<DealComment>(new PageIterator(request,
                            refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED,
                            25));
        }
        return pager;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built without data, so rows can only be drawn after setData supplies comments.
        return new DealCommentAdapter(getActivity(), params);
    }

    @Override
    protected Request getCommentLabelRequest() {
        return new DealCommentLableRequest(params.id);
    }

    @Override
    protected void onItemClick(ListView view, View v, int realPosition, long id) {

    }

}
