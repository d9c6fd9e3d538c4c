/*
 * Binds paid orders into list rows and decides which actions each row offers. getView caches
 * widgets in a PaidOrderViewHolder, fills the deal image, title, total and count through an
 * OrderHelper, and applies the edit-mode look from SelectableAdapter. It then resolves the status
 * area in this order: Homeinn booked, Homeinn bookable, online reservation for deals that allow
 * it, and finally a coupon-count or review summary. Click listeners are created on each bind and
 * hold the adapter, whose context field they use to start activities.
 */
package unnamed;

import android.content.Context;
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
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.myorder.OrderCommentActivity;
import com.sankuai.hotel.notification.pull.sensor.CouponExpiredUtils;
import com.sankuai.meituan.model.dao.AppointmentSummary;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.AppointmentStatus;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.OrderStatus;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.Feedback;

import java.util.List;

import roboguice.RoboGuice;

public final class PaidOrderAdapter extends SelectableAdapter<Order> {
    private ImagePool imageLoader;
    /**
     * Package-visible so the click listeners can start activities from it; the comment listeners
     * cast it to Activity.
     */
    Context context;

    public PaidOrderAdapter(Context context) {
        super(context);
        this.context = context;
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are order ids, the same values that SelectableAdapter toggles for selection.
        return getItem(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_paid_list_item, parent, false);
            // The holder is tagged on the view, so later binds of a recycled row reuse these
            // lookups.
            PaidOrderViewHolder holder = new PaidOrderViewHolder(this);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.order_item);
            holder.image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.imageForeground = convertView.findViewById(R.id.order_image_foreground);
            holder.title = (TextView) convertView.findViewById(R.id.order_title);
            holder.count = (TextView) convertView.findViewById(R.id.order_count);
            holder.amount = (TextView) convertView.findViewById(R.id.order_amount);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rating);
            
            holder.appointmentStatus = (TextView)convertView.findViewById(R.id.order_appointment_status);
            holder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
            
            holder.reservationButton = (Button)convertView.findViewById(R.id.order_btn_reservation);
            holder.commentButton = (Button)convertView.findViewById(R.id.order_btn_comment);
            
            convertView.setTag(holder);
        }
        PaidOrderViewHolder holder = (PaidOrderViewHolder) convertView.getTag();
        Order order = getItem(position);

        // OrderHelper parsing can throw JsonParseException; the catch below prints it, and the row
        // keeps whatever was set before the throw.
        try {
            OrderHelper orderHelper = new OrderHelper(order);
            Deal deal = orderHelper.getDeal();
            String imgurl = deal.getImgurl();
            holder.image.setImageDrawable(imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(imgurl), holder.image));
            holder.title.setText(orderHelper.getShowTitle());
            // The pattern "0.00" always shows two decimals in the total.
            holder.amount.setText("总价：" + TextFormatUtils.formatNumber(order.getAmount(), "0.00") + "元");
            holder.count.setText("数量：" + order.getCount());
            // Every widget is re-enabled here because a recycled row may still be disabled from a
            // non-deletable order shown in edit mode.
            holder.title.setEnabled(true);
            holder.amount.setEnabled(true);
            holder.count.setEnabled(true);

            holder.appointmentStatus.setEnabled(true);
            holder.orderStatus.setEnabled(true);

            holder.reservationButton.setEnabled(true);
            holder.commentButton.setEnabled(true);
            
            // This is the default reservation target; the Homeinn bookable branch replaces the
            // listener.
            holder.reservationButton.setOnClickListener(new ReservationClickListener(this, order, deal));

            if (isEditMode()) {
                // Only deletable orders can appear selected; their background follows isSelected,
                // for example after toggleSelection has added this order's id.
                if (order.deleteable()) {
                    holder.imageForeground.setVisibility(View.GONE);

                    if (isSelected(order.getId())) {
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                    } else {
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_corner_normal);
                    }
                } else {
                    // A non-deletable order in edit mode gets the overlay, and all its text and
                    // buttons are disabled, so it reads as unselectable.
                    holder.itemLayout.setBackgroundResource(R.drawable.bg_corner_normal);
                    holder.imageForeground.setVisibility(View.VISIBLE);
                    holder.title.setEnabled(false);
                    holder.amount.setEnabled(false);
                    holder.count.setEnabled(false);
                    holder.appointmentStatus.setEnabled(false);
                    holder.orderStatus.setEnabled(false);
                    holder.reservationButton.setEnabled(false);
                    holder.commentButton.setEnabled(false);

                }
            } else {
                // Outside edit mode the selector background gives press feedback and the overlay
                // stays hidden.
                holder.itemLayout.setBackgroundResource(R.drawable.bg_corner_selector);
                holder.imageForeground.setVisibility(View.GONE);

            }
            
            // Homeinn states are checked before any coupon logic, and a booked order takes
            // priority over a bookable one.
            boolean isHomeinnPortionBook = order.isPortionBook();
            // The order's status is compared with the numeric code that each OrderStatus value
            // carries.
            boolean isHomeinnBookable =  order.getStatus() == OrderStatus.HOMEINN_BOOKABLE.getStatus();
            boolean isHomeinnBooked = order.getStatus() == OrderStatus.HOMEINN_BOOKED.getStatus();
            
            // These three start hidden on every bind, so a recycled row does not show a previous
            // order's button, rating or tag.
            holder.commentButton.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.appointmentStatus.setVisibility(View.GONE);
            if (isHomeinnBooked) {
                // A booked Homeinn order shows the booked text and no reservation button.
                holder.orderStatus.setText(R.string.homeinn_booked);
                holder.reservationButton.setVisibility(View.GONE);
                holder.orderStatus.setVisibility(View.VISIBLE);
            } else if (isHomeinnBookable) {
                if (isHomeinnPortionBook) {
                    // A partly booked order offers the continue-booking label instead of the
                    // first-booking label.
                    holder.reservationButton.setText(R.string.order_detail_homeinn_continue_book);
                } else {
                    holder.reservationButton.setText(R.string.order_list_homeinn_book);
                }
                // A bookable Homeinn order sends the button to the Homeinn reserve screen instead
                // of the deal reservation.
                holder.reservationButton.setOnClickListener(new HomeinnReserveClickListener(this, order));
                holder.reservationButton.setVisibility(View.VISIBLE);
                holder.orderStatus.setVisibility(View.GONE);
            } else {
                int usableCount;

                int sumRequest;
                int sumSuccess;
                int sumTotal;

                // Used below only to ask whether the deal allows online reservation.
                DealBean dealBean = new DealBean(deal);

                List<Coupon> usableCoupons = orderHelper.usableCoupons();
                // A null list counts as zero usable coupons.
                usableCount = usableCoupons != null ? usableCoupons.size() : 0;

                // The loop below sums room nights rather than summaries: each summary adds its
                // nights to sumRequest if pending, to sumSuccess if successful, and always to
                // sumTotal. Summaries of (pending, 1), (success, 2) and (other, 1) give 1, 2 and
                // 4.
                sumRequest = 0;
                sumSuccess = 0;
                sumTotal = 0;
                // 统计投递的房券的个数
                for (AppointmentSummary summary : orderHelper.getAppointSummary()) {
                    // 预约申请中的房券
                    if (summary.getStatus().intValue() == AppointmentStatus.ING) {
                        sumRequest += summary.getRoomNights().intValue();
                    }
                    // 预约成功的房券
                    if (summary.getStatus().intValue() == AppointmentStatus.SUCCESS) {
                        sumSuccess += summary.getRoomNights().intValue();
                    }

                    // 投递的房券
                    sumTotal += summary.getRoomNights().intValue();
                }

                if (CouponExpiredUtils.isToExpire(order)) {
                    holder.appointmentStatus.setVisibility(View.VISIBLE);
                    holder.appointmentStatus.setText("即将到期");
                } else {
                    holder.appointmentStatus.setVisibility(View.GONE);
                }

                // 判断在线预约按钮是否显示
                // 能预约的团单，且有申请中、预约成功或可用的房券
                if (dealBean.isCanReservation() && (sumRequest != 0 || sumSuccess != 0 || usableCount != 0)) {

                    // 展示对应信息和按钮
                    holder.orderStatus.setVisibility(View.GONE);
                    // The reservation path hides the plain status text and rating and shows the
                    // tag and the reservation button; the cases below narrow this.
                    holder.commentButton.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);

                    holder.appointmentStatus.setVisibility(View.VISIBLE);
                    holder.reservationButton.setVisibility(View.VISIBLE);

                    // 在线预约显示处理
                    // 过期券
                    if (null != orderHelper.expiredCoupons() && orderHelper.expiredCoupons().size() > 0) {
                        // 过期
                        holder.appointmentStatus.setText("您的订单已过期");
                        // When coupons have expired, the reservation path ends here, and the
                        // usable-coupon and feedback checks below are skipped.
                        holder.reservationButton.setVisibility(View.GONE);
                    } else {
                        // 非过期
                        if (sumRequest == 0) {
                            // 没有预约申请中的
                            if (sumSuccess == 0) {
                                // 没有预约成功的
                                holder.appointmentStatus.setVisibility(View.INVISIBLE);

                                // No summary is shown in this case; the label depends only on
                                // whether any room nights were ever submitted.
                                if (sumTotal > 0) {
                                    // 但有投递过的房券
                                    holder.reservationButton.setText("重新预约");
                                } else if (sumTotal == 0) {
                                    // 没有投递的房券
                                    holder.reservationButton.setText("在线预约");
                                }
                            } else {
                                // 有预约成功的
                                if (sumSuccess > 0) {
                                    // Two successful nights with 3 usable coupons and none pending
                                    // leave 3 - 0 - 2 = 1, so continue booking shows; with 2
                                    // usable coupons the result is 0 and the button hides.
                                    holder.appointmentStatus.setText("共 " + sumSuccess + " 张房券已预约成功");
                                    // 还有可预约的房券，显示“继续预约”
                                    if (((usableCount - sumRequest - sumSuccess) > 0)) {
                                        holder.reservationButton.setText("继续预约");
                                        holder.reservationButton.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.reservationButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // 有预约申请中的
                            if (sumRequest > 0) {
                                // One pending night with 3 usable coupons leaves 3 - 1 - 0 = 2, so
                                // continue booking shows.
                                holder.appointmentStatus.setText("共 " + sumRequest + " 张房券预约申请中");

                                if (((usableCount - sumRequest - sumSuccess) > 0)) {
                                    holder.reservationButton.setText("继续预约");
                                    holder.reservationButton.setVisibility(View.VISIBLE);
                                } else {
                                    holder.reservationButton.setVisibility(View.GONE);
                                }
                            }
                        }

                        // 没有可用券
                        if (usableCount == 0) {
                            // With no usable coupons, the tag and reservation button give way to
                            // the comment button, even after the pending or success text above was
                            // set.
                            holder.appointmentStatus.setVisibility(View.INVISIBLE);
                            holder.reservationButton.setVisibility(View.GONE);
                            // 没有预约按钮时显示评论按钮
                            holder.commentButton.setOnClickListener(new OrderCommentClickListener(this, order));
                            holder.commentButton.setVisibility(View.VISIBLE);
                        }

                        // 判断评价按钮是否显示
                        Feedback feedback = orderHelper.getFeedback();
                        // Feedback that allows it also shows the comment button; this can run
                        // after the no-usable-coupon case and sets the same kind of listener.
                        if (feedback != null && feedback.canFeedback()) {
                            holder.commentButton.setOnClickListener(new OrderCommentClickListener(this, order));
                            holder.commentButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // 订单状态按钮显示逻辑

                    holder.orderStatus.setVisibility(View.VISIBLE);
                    // The fallback clears the status text and hides the other controls; INVISIBLE
                    // keeps their layout space, while GONE also removes the reservation button's
                    // space.
                    holder.orderStatus.setText("");
                    holder.commentButton.setVisibility(View.INVISIBLE);
                    holder.ratingBar.setVisibility(View.INVISIBLE);
                    holder.appointmentStatus.setVisibility(View.INVISIBLE);
                    holder.reservationButton.setVisibility(View.GONE);

                    // Usable, refunding, refunded and expired counts are checked in that order,
                    // and the first nonzero one sets the text. For example, 0 usable and 2
                    // refunding shows the refunding count even if some coupons have expired. When
                    // getCoupons is null the status text stays empty.
                    if (orderHelper.getCoupons() != null) {
                        List<Coupon> couponList;
                        int couponCount;

                        couponList = orderHelper.usableCoupons();
                        couponCount = couponList != null ? couponList.size() : 0;

                        if (couponCount > 0) {
                            holder.orderStatus.setText("共 " + couponCount + " 张房券可用");
                        } else {
                            couponList = orderHelper.refundingCoupons();
                            couponCount = couponList != null ? couponList.size() : 0;

                            if (couponCount > 0) {
                                holder.orderStatus.setText("共 " + couponCount + " 张房券退款中");
                            } else {
                                couponList = orderHelper.refundedCoupons();
                                couponCount = couponList != null ? couponList.size() : 0;

                                if (couponCount > 0) {
                                    holder.orderStatus.setText("共 " + couponCount + " 张房券已退款");
                                } else {
                                    couponList = orderHelper.expiredCoupons();
                                    couponCount = couponList != null ? couponList.size() : 0;

                                    if (couponCount > 0) {
                                        holder.orderStatus.setText("共 " + couponCount + " 张房券已过期");
                                    } else {
                                        // 获取订单的状态
                                        OrderStatus status = orderHelper.getOrderStatus();

                                        // Reached only when every coupon list is empty; any status
                                        // other than the two below leaves the empty status text
                                        // showing.
                                        switch (status) {
                                        case TO_BE_REVIEWED:
                                            // An order awaiting review replaces the status text
                                            // with the comment button.
                                            holder.commentButton.setOnClickListener(new OrderReviewClickListener(this,
                                                    order));
                                            holder.commentButton.setVisibility(View.VISIBLE);
                                            holder.orderStatus.setVisibility(View.GONE);
                                            break;
                                        case REVIEWED:
                                            // Expects a feedback to exist for a reviewed order;
                                            // OrderCommentActivity converts its score before it
                                            // sets the rating bar.
                                            short score = orderHelper.getFeedback().getScore();
                                            // 订单评级
                                            holder.ratingBar.setRating(OrderCommentActivity.convertScore((float) score));
                                            holder.ratingBar.setVisibility(View.VISIBLE);
                                            holder.orderStatus.setVisibility(View.GONE);
                                            break;
                                        default:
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
            // Only parse errors are caught; any other exception propagates to the list.
            e.printStackTrace();
        }

        return convertView;
    }

}
