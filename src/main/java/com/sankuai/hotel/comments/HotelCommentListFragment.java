/*
 * Shows one hotel's comments at one level as a paged list, 25 per page. onCreate reads the "id"
 * and "level" arguments set by CommentsActivity before the base onCreate runs. createPager builds
 * the request from them. onLoadFinished hands the pager's extras to the host activity when it
 * implements CommentsExtrasListener.
 */
package com.sankuai.hotel.comments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.request.CommentLevel;
import com.sankuai.model.hotel.request.HotelCommentListRequest;
import com.sankuai.model.pager.ExtrasOperate;
import com.sankuai.model.pager.ExtrasPageIterator;
import com.sankuai.model.pager.ExtrasResourcePager;
import com.sankuai.model.pager.ResourcePager;

import java.util.List;

public class HotelCommentListFragment extends PagedItemFragment<Comment>
{
    private long hotelId;
    private String level;
    private CommentsExtrasListener listener;
    
    @Override
    protected BaseAdapter createAdapter() {
        return new HotelCommentListAdapter(this.getActivity());
    }
    
    @Override
    protected ResourcePager<Comment> createPager(final boolean b) {
        // The request carries the level name and hasContent(true).
        final HotelCommentListRequest request = new HotelCommentListRequest(this.hotelId).setLevel(this.level).hasContent(true);
        // A true argument forces a network load; otherwise the origin is left unspecified. Pages
        // hold 25 items.
        return new ExtrasResourcePager<Comment>(new ExtrasPageIterator<>(request, b ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25));
    }
    
    @Override
    protected String getEmptyText() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Levels 0–3 each have their own fixed empty message. A missing level (-1) or any
            // other value falls back to the base text.
            switch (arguments.getInt("level", -1)) {
                case 0:
                    return "\u8fd9\u5e2e\u5bb6\u4f19\u592a\u61d2\u4e86\uff0c\u53ea\u6253\u5206\uff0c\u4e0d\u5199\u5185\u5bb9";
                case 1:
                    return "\u54ce\uff0c\u8bc4\u4ef7\u7684\u65f6\u5019\u7adf\u7136\u4e0d\u5199\u51e0\u4e2a\u5b57";
                case 2:
                    return "\u5c11\u5e74\uff0c\u8fd9\u5bb6\u9152\u5e97\u7684\u8bc4\u4ef7\u90fd\u4e0d\u4e00\u822c\u554a";
                case 3:
                    return "\u725b\u903c\u4e86\uff0c\u8fd9\u5bb6\u5e97\u6ca1\u6709\u4e0d\u6ee1\u610f\u7684\u8bc4\u4ef7";
            }
        }
        return super.getEmptyText();
    }
    
    @Override
    protected void initView() {
        super.initView();
        final ListView listView = this.getListView();
        if (listView != null) {
            listView.setDividerHeight(1);
            listView.setDivider(this.getResources().getDrawable(R.drawable.divider));
            listView.setPadding(0, 0, 0, 0);
            // An empty View is added as the list footer.
            listView.addFooterView(new View(this.getActivity()));
        }
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves listener null, so extras are never
        // forwarded.
        if (activity instanceof CommentsExtrasListener) {
            this.listener = (CommentsExtrasListener)activity;
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.hotelId = arguments.getLong("id");
            final int int1 = arguments.getInt("level", -1);
            String name;
            // A value of -1 means no level argument and yields an empty level string. Otherwise
            // the int indexes CommentLevel.values(), so 2 selects the third constant's name, and
            // the value must lie within that enum's range.
            if (int1 == -1) {
                name = "";
            }
            else {
                name = CommentLevel.values()[int1].getName();
            }
            this.level = name;
        }
        // Arguments are read before the base onCreate, so hotelId and level are already set when
        // it runs.
        super.onCreate(bundle);
    }
    
    /**
     * Rows do nothing when clicked.
     */
    @Override
    protected void onItemClick(final ListView listView, final View view, final int n, final long n2) {
    }
    
    // Passes the pager's extras (per-level comment counts) on to the hosting activity.
    @Override
    public void onLoadFinished(final Loader<List<Comment>> loader, final List<Comment> list) {
        super.onLoadFinished(loader, list);
        if (this.pager instanceof ExtrasOperate) {
            final String extras = ((ExtrasOperate)this.pager).getExtras();
            // Extras are forwarded only when this load returned items, so an empty result leaves
            // the tab counts as they were.
            if (!CollectionUtils.isEmpty((List)list) && this.listener != null) {
                this.listener.onExtrasLoaded(extras);
            }
        }
    }
}
