/*
 * Binds Comment items to list rows, reusing recycled rows through a CommentViewHolder kept as each
 * row's tag. Each bound row shows the user name, the content or a default placeholder, a star
 * rating scaled down from the raw score, and a formatted date.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.model.hotel.dao.Comment;

import unnamed.DateUtils2;

public final class HotelCommentListAdapter extends BaseListAdapter<Comment>
{
    public HotelCommentListAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        if (view == null) {
            final CommentViewHolder commentViewHolder = new CommentViewHolder();
            // The row is inflated against the parent for its layout params but not attached, since
            // the ListView attaches returned rows itself.
            view = this.inflater.inflate(R.layout.comment_list_item, viewGroup, false);
            commentViewHolder.nameView = (TextView)view.findViewById(R.id.hotel_comment_name);
            commentViewHolder.rateBar = (RatingBar)view.findViewById(R.id.hotel_comment_rate);
            commentViewHolder.timeView = (TextView)view.findViewById(R.id.hotel_comment_time);
            commentViewHolder.contentView = (TextView)view.findViewById(R.id.hotel_comment_content);
            view.setTag((Object)commentViewHolder);
        }
        // Positions past getCount, or null items, return the row unbound, so a recycled row keeps
        // what it showed before.
        if (n < this.getCount()) {
            final Comment comment = this.getItem(n);
            if (comment != null) {
                final CommentViewHolder commentViewHolder2 = (CommentViewHolder)view.getTag();
                try {
                    commentViewHolder2.nameView.setText((CharSequence)comment.getUserName());
                    final String content = comment.getContent();
                    if (TextUtils.isEmpty((CharSequence)content)) {
                        // Empty content shows the placeholder with the view disabled. Real content
                        // re-enables it, because a recycled row may still be disabled.
                        commentViewHolder2.contentView.setEnabled(false);
                        commentViewHolder2.contentView.setText(R.string.comment_default);
                    }
                    else {
                        commentViewHolder2.contentView.setEnabled(true);
                        commentViewHolder2.contentView.setText((CharSequence)content);
                    }
                    final RatingBar rateBar = commentViewHolder2.rateBar;
                    // Scores may come scaled by 10 or 100; bring them back to the star range.
                    int n2 = comment.getScore();
                    // Examples: 45 gives round(4.5) = 5, 450 gives round(4.5) = 5, 38 gives 4, and
                    // 4 stays 4.
                    if (n2 >= 100) {
                        n2 = (int)Math.round(n2 / 100.0);
                    }
                    else if (n2 >= 10) {
                        n2 = (int)Math.round(n2 / 10.0);
                    }
                    rateBar.setRating((float)n2);
                    commentViewHolder2.timeView.setText((CharSequence)DateUtils2.formatDate((long)comment.getDateLine()));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return view;
    }
}
