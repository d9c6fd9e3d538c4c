/*
 * Extends the paged list with a single footer view that appears in two cases. One is when a load
 * returns no items, where it shows the subclass's empty message. The other is when paging has
 * ended with fewer items shown than the subclass's total, where it shows how many were left out.
 * hasAddFooter records whether the footer is attached, so it is added or removed only on a change
 * of state.
 */
package com.sankuai.hotel.comments;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;

import java.util.List;

public abstract class BaseCommentListFragment<T> extends PagedItemFragment<T> {

    public static final String COMMENT_ITEM_VIEW_PARAMS = "params";

    protected CommentItemViewParams params;
    /**
     * Cleared by subclasses to hide the remaining-count footer for non-empty results; empty
     * results still show the empty message.
     */
    protected boolean showFooter = true;
    private TextView emptyText;
    private View commentViewFooter;
    private boolean hasAddFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (CommentItemViewParams) getArguments().getSerializable(COMMENT_ITEM_VIEW_PARAMS);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        super.onLoadFinished(loader, data);
        processFooter(data);
    }

    private void processFooter(List<T> data) {
        // Inflated on the first load and then reused, so the same view is added and removed each
        // time.
        if (commentViewFooter == null) {
            commentViewFooter = getActivity().getLayoutInflater().inflate(R.layout.comment_footer, null);
            emptyText = ((TextView) commentViewFooter.findViewById(R.id.comment_footer_text));
        }

        if (CollectionUtils.isEmpty(data)) {
            if (!hasAddFooter) {
                getListView().addFooterView(commentViewFooter);
                hasAddFooter = true;
            }
            emptyText.setText(getEmptyString());
        } else if (showFooter) {
            // For example, with a total of 50 and the adapter holding 42 after the last page, the
            // footer shows the tips string formatted with 8.
            if (pager != null && !pager.hasMore() && getListAdapter() != null && getListAdapter().getCount() < getTotalCount()) {
                //当请求完成并且没有更多的时候，说明真的全部加载完了
                emptyText.setText(String.format(getString(R.string.comment_footer_tips), getTotalCount() - getListAdapter().getCount()));
                if (!hasAddFooter) {
                    getListView().addFooterView(commentViewFooter);
                    hasAddFooter = true;
                }
            } else if (hasAddFooter) {
                getListView().removeFooterView(commentViewFooter);
                hasAddFooter = false;
            }
        } else {
            // Non-empty data with showFooter off also removes the footer.
            if (hasAddFooter) {
                getListView().removeFooterView(commentViewFooter);
                hasAddFooter = false;
            }
        }
    }

    public abstract String getEmptyString();

    public abstract int getTotalCount();
}
