/*
 * Turns PoiComment records into CommentItemBeans and draws each one as a reusable CommentItemView
 * row. The bean list is rebuilt from the data by the data-taking constructor and by every setData,
 * keeping bean i aligned with comment i for getView. Besides the common fields, a bean gets either
 * a doyen icon URL or a linked deal id and title. The comment's isdoyen flag decides which one.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.comment.CommentItemBean;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.comment.PicInfo;
import com.sankuai.meituan.model.datarequest.comment.PoiComment;

import java.util.ArrayList;
import java.util.List;

public class PoiCommentAdapter extends BaseListAdapter<PoiComment> {

    private CommentItemViewParams params;
    /**
     * One bean per comment, in data order; null until data comes through setData or the
     * three-argument constructor.
     */
    private List<CommentItemBean> itemBeans;

    public PoiCommentAdapter(Context context, CommentItemViewParams params) {
        super(context);
        this.params = params;
    }

    @Override
    public boolean isEmpty() {
        // Returning false keeps an attached list view from ever showing its empty view.
        return false;
    }
    
    public PoiCommentAdapter(Context context, List<PoiComment> data, CommentItemViewParams params) {
        super(context, data);
        itemBeans = initCommentItemBean(data);
        this.params = params;
    }

    @Override
    public void setData(List<PoiComment> data) {
        // Rebuilds the beans after the superclass stores the list, so positions stay aligned.
        super.setData(data);
        itemBeans = initCommentItemBean(data);
    }

    private List<CommentItemBean> initCommentItemBean(List<PoiComment> data) {
        List<CommentItemBean> itmeBeans = new ArrayList<CommentItemBean>();
        // Null or empty input gives an empty bean list rather than null.
        if (!CollectionUtils.isEmpty(data)) {
            for (PoiComment poiComment : data) {
                CommentItemBean item = new CommentItemBean();
                item.setBizreply(poiComment.getBizreply());
                item.setComment(poiComment.getComment());
                item.setFeedbacktime(poiComment.getFeedbacktime());
                item.setGrowthlevel(poiComment.getGrowthlevel());
                item.setId(poiComment.getId());
                item.setPhrase(poiComment.getPhrase());
                item.setReplytime(poiComment.getReplytime());
                item.setScore(poiComment.getScore());
                item.setScoretext(poiComment.getScoretext());
                item.setUserid(poiComment.getUserid());
                item.setUsername(poiComment.getUsername());

                // The isdoyen flag picks what extra item the row carries. Null, or any value other
                // than 0 or 1, clears both the doyen URL and the deal id. A value of 1 keeps only
                // the doyen icon URL. A value of 0 keeps only the deal id and its title. For
                // example, isdoyen 0 with dealid 42 gives a bean with deal id 42 and a null doyen
                // URL.
                if (poiComment.getIsdoyen() == null) {
                    item.setDoyenUrl(null);
                    item.setDealId(null);
                } else if (poiComment.getIsdoyen().intValue() == 1) {
                    item.setDoyenUrl(poiComment.getDoyeniconurl());
                    item.setDealId(null);
                } else if (poiComment.getIsdoyen().intValue() == 0) {
                    item.setDoyenUrl(null);
                    item.setDealId(poiComment.getDealid());
                    item.setDealTitle(poiComment.getDealtitle());
                } else {
                    item.setDoyenUrl(null);
                    item.setDealId(null);
                }

                // Each PicInfo adds one URL and one description at the same index, so the two
                // arrays always have equal length.
                if (poiComment.getPicinfo() != null) {
                    ArrayList<String> urlList = new ArrayList<String>();
                    ArrayList<String> imageDescriptions = new ArrayList<String>();
                    for (PicInfo info : poiComment.getPicinfo()) {
                        urlList.add(info.getUrl());
                        imageDescriptions.add(info.getTitle());
                    }
                    item.setImageUrls(urlList.toArray(new String[urlList.size()]));
                    item.setImageDescriptions(imageDescriptions
                            .toArray(new String[imageDescriptions.size()]));
                }
                itmeBeans.add(item);
            }
        }
        return itmeBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemView itemView;
        if (convertView != null) {
            // A recycled row is reused by a cast, which relies on the list only handing back views
            // this adapter created.
            itemView = (CommentItemView) convertView;
        } else {
            itemView = new CommentItemView(context);
        }
        // With no beans, the row view is returned without being bound to any comment.
        if (!CollectionUtils.isEmpty(itemBeans)) {
            itemView.setCommentBean(
                    itemBeans.get(position), params);
        }
        return itemView;
    }
}
