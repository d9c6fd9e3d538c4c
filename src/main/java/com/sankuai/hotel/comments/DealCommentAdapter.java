/*
 * Adapts a list of DealComment records for a list view by converting each one into a
 * CommentItemBean and drawing it with a CommentItemView. The bean list is rebuilt whenever data
 * arrives through the data-taking constructor or setData. getView then reads beans by position, so
 * bean i always matches comment i. The same CommentItemViewParams object is handed to every row
 * view.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.datarequest.comment.CommentItemBean;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.comment.PicInfo;

import java.util.ArrayList;
import java.util.List;

public class DealCommentAdapter extends BaseListAdapter<DealComment> {

    private CommentItemViewParams params;
    /**
     * One bean per comment, in the same order as the adapter's data; it stays null after the
     * two-argument constructor until setData is called.
     */
    private List<CommentItemBean> itemBeans;

    public DealCommentAdapter(Context context, CommentItemViewParams params) {
        super(context);
        this.params = params;
    }

    public DealCommentAdapter(Context context, List<DealComment> data, CommentItemViewParams params) {
        super(context, data);
        itemBeans = initCommentItemBean(data);
        this.params = params;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so a list view bound to this adapter never switches to its empty view,
        // even when there are no comments.
        return false;
    }

    @Override
    public void setData(List<DealComment> data) {
        // The superclass stores the list first, then the beans are rebuilt from that same list so
        // getView positions line up with the new data.
        super.setData(data);
        itemBeans = initCommentItemBean(data);
    }

    /**
     * Copies fields from each comment into a fresh bean; null or empty input yields an empty list,
     * never null.
     */
    private List<CommentItemBean> initCommentItemBean(List<DealComment> data) {
        List<CommentItemBean> itmeBeans = new ArrayList<CommentItemBean>();
        if (!CollectionUtils.isEmpty(data)) {
            for (DealComment dealComment : data) {
                CommentItemBean item = new CommentItemBean();
                item.setBizreply(dealComment.getBizreply());
                item.setComment(dealComment.getComment());
                item.setShopName(dealComment.getShopname());
                item.setFeedbacktime(dealComment.getFeedbacktime());
                item.setGrowthlevel(dealComment.getGrowthlevel());
                item.setId(dealComment.getId());
                item.setHighQuality(dealComment.getIsHighQuality());
                item.setReplytime(dealComment.getReplytime());
                item.setScore(dealComment.getScore());
                item.setScoretext(dealComment.getScoretext());
                item.setUserid(dealComment.getUserid().intValue());
                item.setPhrase(dealComment.getPhrase());
                item.setUsername(dealComment.getUsername());
                // Picture info is split into two parallel arrays, so URL i and description i come
                // from the same PicInfo; two pictures give two arrays of length 2. Without picture
                // info the bean's image arrays are left unset.
                if (dealComment.getPicinfo() != null) {
                    ArrayList<String> urlList = new ArrayList<String>();
                    ArrayList<String> imageDescriptions = new ArrayList<String>();
                    for (PicInfo info : dealComment.getPicinfo()) {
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
        itemView.setCommentBean(itemBeans.get(position),
                params);
        return itemView;
    }
}
