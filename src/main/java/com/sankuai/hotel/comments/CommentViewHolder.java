/*
 * Holds one comment row's four views; HotelCommentListAdapter keeps it as the row's tag.
 */
package com.sankuai.hotel.comments;

import android.widget.RatingBar;
import android.widget.TextView;

final class CommentViewHolder
{
    TextView contentView;
    RatingBar rateBar;
    TextView timeView;
    TextView nameView;
}
