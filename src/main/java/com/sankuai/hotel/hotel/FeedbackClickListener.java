/*
 * Opens FeedbackActivity when the bound view is clicked, using the fragment's activity as the
 * intent context and starting it through the fragment.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.more.feedback.FeedbackActivity;

final class FeedbackClickListener implements
        View.OnClickListener
{
    final HotelPagedItemFragment fragment;

    FeedbackClickListener(HotelPagedItemFragment hotelpageditemfragment)
    {
        this.fragment = hotelpageditemfragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
        fragment.startActivity(intent);
    }
}
