/*
 * Binds paid deal orders to list rows and, through the inherited edit mode and selection ids, lets
 * rows be marked for deletion. getView caches child views in a Holder tag. bindView wraps the
 * order in an OrderHelper and fills the image, title, amount and count, then applies the edit-mode
 * look. It then picks one status area: a booked label, a reserve button for bookable orders, an
 * appointment summary for reservation deals with usable coupons, or a coupon count or review
 * state. getItemId returns the order id, so row ids match the ids kept in the selection list.
 */
package com.sankuai.hotel.myorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderCommentActivity;
import com.sankuai.hotel.notification.pull.sensor.CouponExpiredUtils;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.AppointmentSummary;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.OrderStatus;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.List;

import roboguice.RoboGuice;

public class PaidOrderListAdapter extends EditableListAdapter<Order> {

    /**
     * Used by the row click listeners to start activities; the comment button additionally
     * requires it to be an Activity.
     */
    private Context mContext;
    private ImagePool mImagePool;

    public PaidOrderListAdapter(Context context) {
        super(context);
        mContext = context;
        mImagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public long getItemId(int position) {
        // Expects a non-null order at every position. The id is the same value that
        // addOrDelIdInEditMode stores, so selection checks and row ids agree.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_paid_list_item, parent, false);

            Holder holder = new Holder();
            holder.relativeLayoutItem = (RelativeLayout) convertView.findViewById(R.id.order_item);
            holder.imageView = (ImageView) convertView.findViewById(R.id.order_image);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.imageForeground = convertView.findViewById(R.id.order_image_foreground);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.order_title);
            holder.textViewCount = (TextView) convertView.findViewById(R.id.order_count);
            holder.textViewAmount = (TextView) convertView.findViewById(R.id.order_amount);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
            holder.textViewAppointmentStatus = (TextView) convertView.findViewById(R.id.order_appointment_status);
            holder.textViewStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.btnReservation = (Button) convertView.findViewById(R.id.order_btn_reservation);
            holder.btnComment = (Button) convertView.findViewById(R.id.order_btn_comment);
            convertView.setTag(holder);
        }

        // Every row, new or recycled, is fully rebound here. bindView therefore has to reset any
        // state that a previous order left on the recycled views.
        Holder holder = (Holder) convertView.getTag();
        bindView(holder, position);

        return convertView;
    }

    private class Holder {
        RelativeLayout relativeLayoutItem;
        ImageView imageView;
        TextView status;
        View imageForeground;
        TextView textViewTitle;
        TextView textViewCount;
        TextView textViewAmount;
        RatingBar ratingBar;
        TextView textViewAppointmentStatus;
        TextView textViewStatus;
        Button btnReservation;
        Button btnComment;
    }

    private void bindView(Holder holder, int position) {
        final Order order = getItem(position);

        // A JsonParseException caught at the end stops binding early and leaves the row with only
        // the fields set before the failure.
        try {
            final OrderHelper helper = new OrderHelper(order);
            Deal deal = helper.getDeal();
            String url = deal.getImgurl();
            holder.imageView.setImageDrawable(mImagePool.getDrawable(ImageQuality.getDefault(url), holder.imageView));
            holder.textViewTitle.setText(helper.getShowTitle());

            holder.textViewAmount.setText("总价：" + StringUtils.getFormattedDoubleValue(order.getAmount()) + "元");

            holder.textViewCount.setText("数量：" + order.getCount());

            // Re-enable every text and button first, because a recycled row may have been dimmed
            // by the non-deletable edit-mode branch below.
            holder.textViewTitle.setEnabled(true);
            holder.textViewAmount.setEnabled(true);
            holder.textViewCount.setEnabled(true);
            holder.textViewAppointmentStatus.setEnabled(true);
            holder.textViewStatus.setEnabled(true);
            holder.btnReservation.setEnabled(true);
            holder.btnComment.setEnabled(true);

            // In edit mode, a deletable order shows the pressed background when its id is selected
            // and the normal one otherwise. A non-deletable order gets the foreground overlay and
            // has all its texts and buttons disabled. Outside edit mode the row uses the selector
            // background and no overlay.
            if (isEditMode()) {
                if (order.deleteable()) {
                    holder.imageForeground.setVisibility(View.GONE);
                    if (containId(order.getId())) {
                        holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                    } else {
                        holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_normal);
                    }
                } else {
                    holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_normal);
                    holder.imageForeground.setVisibility(View.VISIBLE);
                    holder.textViewTitle.setEnabled(false);
                    holder.textViewAmount.setEnabled(false);
                    holder.textViewCount.setEnabled(false);
                    holder.textViewAppointmentStatus.setEnabled(false);
                    holder.textViewStatus.setEnabled(false);
                    holder.btnReservation.setEnabled(false);
                    holder.btnComment.setEnabled(false);
                }
            } else {
                holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_selector);
                holder.imageForeground.setVisibility(View.GONE);
            }

            // Exactly one of the three branches below runs: booked takes precedence over bookable,
            // and every other status falls through to the coupon and review logic.
            boolean portionBook = order.isPortionBook();
            boolean bookable = order.getStatus() == OrderStatus.HOMEINN_BOOKABLE.getStatus();
            boolean booked = order.getStatus() == OrderStatus.HOMEINN_BOOKED.getStatus();
            // Hide the optional widgets up front so that a recycled row never keeps a label,
            // rating or comment button left over from a different order.
            holder.status.setVisibility(View.GONE);
            holder.btnComment.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.textViewAppointmentStatus.setVisibility(View.GONE);

            if (booked) {
                holder.textViewStatus.setText(R.string.homeinn_booked);
                holder.btnReservation.setVisibility(View.GONE);
                holder.textViewStatus.setVisibility(View.VISIBLE);
            } else if (bookable) {
                if (portionBook) {
                    holder.btnReservation.setText(R.string.order_detail_homeinn_continue_book);
                } else {
                    holder.btnReservation.setText(R.string.order_list_homeinn_book);
                }
                // The listener captures the final order, and setOnClickListener replaces the
                // recycled button's old listener, so the reserve intent always carries the current
                // row's order id.
                holder.btnReservation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new HotelUri.Builder("homeinn/reserve").appendId(order.getId())
                                .toIntent());
                    }
                });
                holder.btnReservation.setVisibility(View.VISIBLE);
                holder.textViewStatus.setVisibility(View.GONE);
            } else {
                List<Coupon> cps = helper.usableCoupons();
                // A null coupon list counts as zero usable coupons.
                int usableCount = cps != null ? cps.size() : 0;

                if (CouponExpiredUtils.isToExpire(order)) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("即将到期");
                } else {
                    holder.status.setVisibility(View.GONE);
                }

                List<AppointmentSummary> sums = helper.getAppointSummary();
                // A reservation deal with at least one appointment summary and a usable coupon
                // shows appointment text instead of a coupon count. Any expired coupon switches
                // that text to the expired message; otherwise hotelAppointmentStatusRulesShow
                // tallies the summaries.
                if (DealInfoUtils.isReservation(deal) && !CollectionUtils.isEmpty(sums) && usableCount > 0) {
                    holder.textViewStatus.setVisibility(View.GONE);
                    holder.btnComment.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.textViewAppointmentStatus.setVisibility(View.VISIBLE);
                    holder.btnReservation.setVisibility(View.GONE);
                    List<Coupon> expiredCoupons = helper.expiredCoupons();
                    if (expiredCoupons != null && expiredCoupons.size() > 0) {
                        holder.textViewAppointmentStatus.setText("您的订单已过期");
                    } else {
                        holder.textViewAppointmentStatus.setText(hotelAppointmentStatusRulesShow(sums,
                                order.getCount()));
                    }
                } else {
                    holder.textViewStatus.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the space these widgets occupy in the layout, unlike the
                    // GONE used in the branch above.
                    holder.btnComment.setVisibility(View.INVISIBLE);
                    holder.ratingBar.setVisibility(View.INVISIBLE);
                    holder.textViewAppointmentStatus.setVisibility(View.INVISIBLE);
                    holder.btnReservation.setVisibility(View.GONE);

                    // Show the first non-empty coupon state; otherwise fall back to the review state
                    holder.textViewStatus.setText("");
                    // If getCoupons is null, the status text stays empty. Otherwise the first
                    // non-zero count wins, in the order usable, refunding, refunded, expired. For
                    // example, 0 usable and 2 refunding shows "共 2 张房券退款中" even when some coupons
                    // are also expired.
                    if (helper.getCoupons() != null) {
                        List<Coupon> canUseCoupons = helper.usableCoupons();
                        usableCount = canUseCoupons != null ? canUseCoupons.size() : 0;

                        if (usableCount > 0) {
                            holder.textViewStatus.setText("共 " + usableCount + " 张房券可用");
                        } else {
                            List<Coupon> refundingCoupons = helper.refundingCoupons();
                            int refundingCount = refundingCoupons != null ? refundingCoupons.size() : 0;
                            if (refundingCount > 0) {
                                holder.textViewStatus.setText("共 " + refundingCount + " 张房券退款中");
                            } else {
                                List<Coupon> refundedCoupons = helper.refundedCoupons();
                                int refundedCount = refundedCoupons != null ? refundedCoupons.size() : 0;
                                if (refundedCount > 0) {
                                    holder.textViewStatus.setText("共 " + refundedCount + " 张房券已退款");
                                } else {
                                    List<Coupon> expiredCoupons = helper.expiredCoupons();
                                    int expiredCount = expiredCoupons != null ? expiredCoupons.size() : 0;
                                    if (expiredCount > 0) {
                                        holder.textViewStatus.setText("共 " + expiredCount + " 张房券已过期");
                                    } else {
                                        // Reached only when all four coupon counts are zero.
                                        // Statuses other than the two handled here leave the
                                        // status text visible but empty.
                                        OrderStatus status = helper.getOrderStatus();
                                        switch (status) {
                                            case TO_BE_REVIEWED:
                                                holder.btnComment.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Request code 101 tags the comment screen's result
                                                        // for onActivityResult, and the cast requires
                                                        // mContext to be an Activity.
                                                        Intent intent = new Intent(mContext, OrderCommentActivity.class);
                                                        intent.putExtra("orderId", order.getId());
                                                        ((Activity) mContext).startActivityForResult(intent, 101);
                                                    }
                                                });
                                                holder.btnComment.setVisibility(View.VISIBLE);
                                                holder.textViewStatus.setVisibility(View.GONE);
                                                break;
                                            case REVIEWED:
                                                // Expects a REVIEWED order to carry feedback. The
                                                // raw score is passed through
                                                // OrderCommentActivity.convertScore before it is set
                                                // as the rating.
                                                int score = helper.getFeedback().getScore();
                                                holder.ratingBar.setRating(OrderCommentActivity.convertScore(score));
                                                holder.ratingBar.setVisibility(View.VISIBLE);
                                                holder.textViewStatus.setVisibility(View.GONE);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tallies room nights by appointment status: 1 counts as succeeded, 0 and 6 as in progress, 2
     * as failed, and 3, 5 and 7 as cancelled. Any other code is ignored. totalCount is the order
     * count passed in by bindView and is compared directly with the succeeded room nights.
     */
    private String hotelAppointmentStatusRulesShow(List<AppointmentSummary> appointmentSummaries, int totalCount) {
        int successedCount = 0;
        int ingCount = 0;
        int failedCount = 0;
        int canceledCount = 0;
        // An empty list returns the unconsumed text at once, although bindView never passes one
        // because it checks isEmpty first.
        if (appointmentSummaries.size() == 0) {
            return "未消费";
        } else {
            for (AppointmentSummary appointmentSummary : appointmentSummaries) {
                switch (appointmentSummary.getStatus()) {
                    case 1:
                        successedCount += appointmentSummary.getRoomNights();
                        break;
                    case 0:
                    case 6:
                        ingCount += appointmentSummary.getRoomNights();
                        break;
                    case 2:
                        failedCount += appointmentSummary.getRoomNights();
                        break;
                    case 3:
                    case 5:
                    case 7:
                        canceledCount += appointmentSummary.getRoomNights();
                        break;
                    default:
                        break;
                }
            }
        }
        // If every night succeeded, the success text is shown; if only some did, the succeeded
        // count is shown. For example, totalCount 3 with summaries (status 1, 2 nights) and
        // (status 0, 1 night) gives "2张券预约成功". When nothing succeeded, in progress beats failed,
        // failed beats cancelled, and no counted nights at all falls back to the unconsumed text.
        return successedCount == totalCount ? "预约成功" : successedCount == 0 ? ingCount == 0 ? failedCount == 0 ? canceledCount == 0 ? "未消费" : "预约已取消" : "预约失败" : "预约中" : successedCount + "张券预约成功";
    }
}
