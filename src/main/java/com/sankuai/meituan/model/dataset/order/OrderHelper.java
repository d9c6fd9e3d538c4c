/*
 * Wraps one Order and decodes its JSON-string columns, among them deal, coupons, promocodes, mms,
 * delivery, goods, feedback, refund detail and moreinfo, into bean objects with a shared Gson
 * instance. On top of that it derives views such as usable, expired, refunding or refunded
 * coupons, an end time and a remaining-coupon count. Each getter parses anew on every call, so
 * filtering a result does not change the order or later results. getAppointSummary pulls hotel
 * appointments out of moreinfo and tags them with the order's id and timestamp, and OrderDataSet
 * stores them next to the order.
 */
package com.sankuai.meituan.model.dataset.order;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.AppointmentSummary;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.Delivery;
import com.sankuai.meituan.model.dataset.order.bean.Feedback;
import com.sankuai.meituan.model.dataset.order.bean.Mms;
import com.sankuai.meituan.model.dataset.order.bean.OrderGoods;
import com.sankuai.meituan.model.dataset.order.bean.Promocode;
import com.sankuai.meituan.model.dataset.order.bean.RefundRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderHelper {

    private static final Type COUPON_LIST_TYPE = new TypeToken<List<Coupon>>() {
    }.getType();

    private static final Type APPOINTMENT_SUMMARY_LIST_TYPE = new TypeToken<List<AppointmentSummary>>() {
    }.getType();

    private static final Type PROMOCODE_LIST_TYPE = new TypeToken<List<Promocode>>() {
    }.getType();

    private static final Type ORDER_GOODS_LIST_TYPE = new TypeToken<List<OrderGoods>>() {
    }.getType();

    private static final Type COUPONS_REFUND_RECORD_LIST_TYPE = new TypeToken<List<RefundRecord>>() {
    }.getType();

    /**
     * Null after the no-argument constructor; methods that read it throw NullPointerException
     * until setOrder is called.
     */
    private Order order;

    private Gson gson;

    public OrderHelper() {
        this(null);
    }

    public OrderHelper(Order order) {
        this.order = order;
        this.gson = AiHotelGsonProvider.getInstance().get();
    }


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public OrderStatus getOrderStatus() {
        return OrderStatus.parse(order.getStatus());
    }


    public Deal getDeal() {
        return gson.fromJson(order.getDeal(), Deal.class);
    }


    public List<Coupon> getCoupons() {
        return gson.fromJson(order.getCoupons(), COUPON_LIST_TYPE);
    }


    /**
     * Expects moreinfo shaped like {"hotel":{"appoints":[...]}}. An empty moreinfo, a missing
     * hotel object, or appoints that is absent or JSON null each give an empty, modifiable list.
     * Text that is not a JSON object makes getAsJsonObject throw IllegalStateException.
     */
    public List<AppointmentSummary> getAppointSummary() {
        String moreInfo = order.getMoreinfo();
        List<AppointmentSummary> summaryList;
        if (TextUtils.isEmpty(moreInfo)) {
            summaryList = new ArrayList<AppointmentSummary>();
        } else {
            JsonObject jsonObject = new JsonParser().parse(moreInfo).getAsJsonObject();
            if (null == jsonObject) {
                summaryList = new ArrayList<AppointmentSummary>();
            } else {
                JsonObject hotel = jsonObject.getAsJsonObject("hotel");
                if (null == hotel) {
                    summaryList = new ArrayList<AppointmentSummary>();
                } else {
                    // appoints 字段可能为空
                    JsonElement appoint = hotel.get("appoints");
                    if (null == appoint || appoint.isJsonNull()) {
                        summaryList = new ArrayList<AppointmentSummary>();
                    } else {
                        // 获取字串，交给gson解析
                        String appoints = appoint.toString();
                        summaryList =
                                gson.fromJson(appoints, APPOINTMENT_SUMMARY_LIST_TYPE);

                        // 为每条预约设置orderId和修改时间
                        Long orderId = order.getId();
                        for (AppointmentSummary summary : summaryList) {
                            summary.setOrderId(orderId);
                            summary.setLastModified(order.getLastModified());
                        }
                    }
                }
            }
        }

        return summaryList;
    }

    public List<RefundRecord> getRefundDetail() {
        return gson.fromJson(order.getRefundDetail(),
                COUPONS_REFUND_RECORD_LIST_TYPE);
    }

    /**
     * Removes unusable coupons from a freshly parsed list. Returns null when the coupons column
     * parses to null, for example when it is null, while expiredCoupons and the refund views
     * return an empty list then.
     */
    public List<Coupon> usableCoupons() {
        List<Coupon> coupons = getCoupons();

        if (null == coupons) {
            return null;
        }

        Iterator<Coupon> iter = coupons.iterator();

        while (iter.hasNext()) {
            Coupon coupon = iter.next();
            if (!coupon.usable()) {
                iter.remove();
            }
        }

        return coupons;
    }

    /**
     * @return 过期未退款coupons
     */
    public List<Coupon> expiredCoupons() {
        // A coupon counts only when its refund status is 0, it is unused and it is expired.
        List<Coupon> coupons = getCoupons();
        ArrayList<Coupon> expiredCoupons = new ArrayList<Coupon>();
        if (null == coupons) {
            return expiredCoupons;
        }
        for (Coupon coupon : coupons) {
            if (coupon.getRefundStatus() == 0){
                if (!coupon.used() && coupon.expired()) {
                    expiredCoupons.add(coupon);
                }
            }
        }

        return expiredCoupons;
    }

    /**
     * @return 退款中coupons
     */
    public List<Coupon> refundingCoupons() {
        List<Coupon> coupons = getCoupons();
        ArrayList<Coupon> refundingCoupons = new ArrayList<Coupon>();
        if (null == coupons) {
            return refundingCoupons;
        }
        for (Coupon coupon : coupons) {
            if (coupon.isRefunding()) {
                refundingCoupons.add(coupon);
            }
        }

        return refundingCoupons;
    }

    /**
     * @return 已退款coupons
     */
    public List<Coupon> refundedCoupons() {
        List<Coupon> coupons = getCoupons();
        ArrayList<Coupon> refundedCoupons = new ArrayList<Coupon>();
        if (null == coupons) {
            return refundedCoupons;
        }
        for (Coupon coupon : coupons) {
            if (coupon.isRefunded()) {
                refundedCoupons.add(coupon);
            }
        }

        return refundedCoupons;
    }

    /**
     * Same filtering as usableCoupons for promocodes, including null when parsing yields null.
     */
    public List<Promocode> usablePromocodes() {
        List<Promocode> promocodes = getPromocodes();

        if (null == promocodes) {
            return null;
        }

        Iterator<Promocode> iter = promocodes.iterator();

        while (iter.hasNext()) {
            Promocode promocode = iter.next();
            if (!promocode.usable()) {
                iter.remove();
            }
        }

        return promocodes;
    }

    /**
     * Null when there is no mms or it is not usable.
     */
    public Mms usableMms() {
        Mms mms = getMms();
        if (null != mms) {
            if (!mms.usable()) {
                mms = null;
            }
        }
        return mms;
    }

    public List<Promocode> getPromocodes() {
        return gson.fromJson(order.getPromocodes(), PROMOCODE_LIST_TYPE);
    }

    public Mms getMms() {
        return gson.fromJson(order.getMms(), Mms.class);
    }

    public Delivery getDelivery() {
        return gson.fromJson(order.getDelivery(), Delivery.class);
    }

    public List<OrderGoods> getOrderGoodsList() {
        return gson.fromJson(order.getOrderGoods(), ORDER_GOODS_LIST_TYPE);
    }

    public Feedback getFeedback() {
        return gson.fromJson(order.getFeedback(), Feedback.class);
    }

    /**
     * The type checks run in order coupon, promocode, mms, and only the first coupon or promocode
     * is read. Returns -1 when the matching data is missing or empty. The value is returned as
     * stored, while getLatestEndTime multiplies coupon end times by 1000.
     */
    public long endtime() {
        long endtime = -1L;

        if (order.isCoupon()) {
            List<Coupon> coupons = getCoupons();
            if (!CollectionUtils.isEmpty(coupons)) {
                Coupon coupon = coupons.get(0);
                endtime = coupon.getEndtime();
            }
        } else if (order.isPromocode()) {
            List<Promocode> promocodes = getPromocodes();
            if (!CollectionUtils.isEmpty(promocodes)) {
                Promocode promocode = promocodes.get(0);
                endtime = promocode.getEndtime();
            }
        } else if (order.isMms()) {
            Mms mms = getMms();
            if (null != mms) {
                endtime = mms.getEndtime();
            }
        }

        return endtime;
    }

    public String getShowTitle() {
        Deal deal = getDeal();
        // Empty string when the deal column parses to null.
        return null == deal ? "" : deal.getSmstitle();
    }

    /**
     * Returns the smallest coupon end time multiplied by 1000. Example: end times 100 and 50 give
     * 50,000. An empty list gives Long.MAX_VALUE, and a null list throws NullPointerException.
     */
    public static long getLatestEndTime(List<Coupon> coupons) {
        long latestEndTime = Long.MAX_VALUE;
        long endTime;
        for (Coupon coupon : coupons) {
            endTime = coupon.getEndtime() * 1000L;
            latestEndTime = endTime < latestEndTime ? endTime : latestEndTime;
        }
        return latestEndTime;
    }

    /**
     * Returns -1 when the coupons parse to null, 0 for an empty list, and -2 when no coupon has
     * refund status 0. Otherwise it counts coupons with status 0 plus used coupons with status 3,
     * then subtracts the room nights of appointments with status 0 or 1. Example: statuses 0, 0
     * and a used 3 give 3; one status-1 booking of 2 nights leaves 1.
     */
    public int getRemainCoupons() {
        int remainCount = 0;
        int couponsCount = 0;
        int refundedCallBackstateCount = 0;
        List<Coupon> coupons = getCoupons();
        if (coupons == null) {
            // 表示coupon字段解析失败
            return -1;
        } else if (coupons.size() == 0) {
            // 表示coupons字段存在，但为空
            return 0;
        } else {
            // 获取券列表中未退款及已使用且退款状态为3的券数
            for (Coupon coupon : coupons) {
                if (coupon.getRefundStatus() == 0) {
                    couponsCount++;
                } else {
                    refundedCallBackstateCount++;
                }
                // A used coupon with status 3 also adds to the refunded counter above, so a list
                // made only of such coupons still returns -2.
                if (coupon.used() && coupon.getRefundStatus() == 3) {
                    couponsCount++;
                }
            }
            // 当订单退完的时候返回-2,留给前台从显示不可用条码区域
            if (refundedCallBackstateCount == coupons.size()) {
                return -2;
            }
            List<AppointmentSummary> summaryList = getAppointSummary();
            if (!CollectionUtils.isEmpty(summaryList)) {
                for (AppointmentSummary summary : summaryList) {
                    // 状态为0或1的预约按间夜数扣减
                    if (summary.getStatus() == 1 || summary.getStatus() == 0) {
                        remainCount -= summary.getRoomNights();
                    }
                }
            }
            remainCount += couponsCount;

        }
        return remainCount;
    }

}
