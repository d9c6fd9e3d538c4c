/*
 * Reorders coupon and promocode lists in place so that items covered by refund records move to the
 * end, carrying the refund message. It also builds placeholder items that carry only a refund
 * message. A record covering one item puts its message on that item; a record covering several
 * items leaves them bare and adds one message-only placeholder after them. Coupons are matched by
 * code and promocodes by storage id, each with a linear scan of the current list.
 */
package com.sankuai.meituan.model.dataset.order;

import android.text.TextUtils;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.bean.Mms;
import com.sankuai.meituan.model.dataset.order.bean.Promocode;
import com.sankuai.meituan.model.dataset.order.bean.RefundRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RefundHelper {

    /**
     * 将带有退款信息的券移到coupons列表末尾
     */
    public static void wrapCouponsWithRefundMsg(List<Coupon> coupons, List<RefundRecord> refundRecords, String refundMsg) {
        // 顺序添加，生成index
        for (int i = 0; i < coupons.size(); i++) {
            // The index records each coupon's position before any reordering, so it survives the
            // moves below.
            coupons.get(i).setIndex(i);
        }
        // 处理退款信息
        if (CollectionUtils.isEmpty(refundRecords)) {
            // Without records, only the indices are set and the order is unchanged.
            return;
        }
        List<Coupon> refundData = new ArrayList<Coupon>();
        for (RefundRecord refundRecord : refundRecords) {
            List<String> codes = refundRecord.getCodes();
            if (CollectionUtils.isEmpty(codes)) {
                continue;
            }
            // For example, coupons [A,B,C] with a record for codes [A,C] and message m become
            // [B,A,C,placeholder(m)]. A record for just [A] would give [B,C,A] with m set on A.
            boolean needAppendRefundMsgOnlyCoupon = codes.size() > 1;// 如果要加代表“部分退款”字样的券
            for (String code : codes) {
                // A code with no coupon left in the list is skipped. A coupon already moved by an
                // earlier record is no longer in coupons, so it cannot be moved twice.
                Coupon coupon = findCouponByCode(code, coupons);
                if (coupon == null) {
                    continue;
                }
                coupons.remove(coupon);
                if (!needAppendRefundMsgOnlyCoupon) {
                    coupon.setRefundMsg(refundRecord.getMsg());
                }
                refundData.add(coupon);
            }
            if (needAppendRefundMsgOnlyCoupon) {
                refundData.add(buildRefundMsgOnlyCoupon(refundRecord.getMsg()));
            }
        }
        if (!CollectionUtils.isEmpty(refundData)) {
            // Moved coupons and placeholders are appended in record order, after all unrefunded
            // coupons.
            coupons.addAll(refundData);
        }
    }

    /**
     * 处理现在的拼团码订单中，promocode退款信息的数据展示<br>
     */
    public static void wrapPromocodesWithRefundMsg(List<Promocode> promocodes, List<RefundRecord> refundRecords, String refundMsg) {
        // With no records, the promocodes stay in place and at most one placeholder is appended.
        if (CollectionUtils.isEmpty(refundRecords)) {
            // 对于promocode，如果没有refund_records，并且有退款标记，说明是下单了，但是退款了，这时候要把退款描述放进去
            if (!TextUtils.isEmpty(refundMsg)) {
                promocodes.add(buildRefundMsgOnlyPromocode(refundMsg));
            }
            return;
        }
        // 处理退款信息
        List<Promocode> refundData = new ArrayList<Promocode>();
        for (RefundRecord refundRecord : refundRecords) {
            List<String> storageIds = refundRecord.getStorageIds();
            if (CollectionUtils.isEmpty(storageIds)) {
                continue;
            }
            // Same rule as for coupons: a record with several storage ids gets one placeholder,
            // and a record with one storage id gets its message on that promocode.
            boolean needAppendRefundMsgOnlyPromocode = storageIds.size() > 1;// 如果要加代表“部分退款”字样的占位符
            for (String storageId : storageIds) {
                Promocode promocode = findPromocodeByStorageId(storageId, promocodes);
                if (promocode == null) {
                    continue;
                }
                promocodes.remove(promocode);
                if (!needAppendRefundMsgOnlyPromocode) {
                    promocode.setRefundMsg(refundRecord.getMsg());
                }
                refundData.add(promocode);
            }
            if (needAppendRefundMsgOnlyPromocode) {
                refundData.add(buildRefundMsgOnlyPromocode(refundRecord.getMsg()));
            }
        }
        if (!CollectionUtils.isEmpty(refundData)) {
            // Appends moved promocodes and placeholders after the untouched ones, in record order.
            promocodes.addAll(refundData);
        }
    }

    /**
     * 只用于传递退款信息而不填其他字段的coupon，ui绘制时会处理
     */
    public static Coupon buildRefundMsgOnlyCoupon(String refundMsg) {
        Coupon __refundMsgOnlyCoupon = new Coupon();
        __refundMsgOnlyCoupon.setRefundMsgOnly(true);
        __refundMsgOnlyCoupon.setRefundMsg(refundMsg);
        return __refundMsgOnlyCoupon;
    }

    /**
     * 只用于传递退款信息而不填其他字段的promocode，ui绘制时会处理
     */
    public static Promocode buildRefundMsgOnlyPromocode(String refundMsg) {
        Promocode refundMsgOnlyPromocode = new Promocode();
        refundMsgOnlyPromocode.setRefundMsgOnly(true);
        refundMsgOnlyPromocode.setRefundMsg(refundMsg);
        return refundMsgOnlyPromocode;
    }

    /**
     * 只用于传递退款信息而不填其他字段的mms，ui绘制时会处理
     */
    public static Mms buildRefundMsgOnlyMms(String refundMsg) {
        Mms refundMsgOnlyMms = new Mms();
        refundMsgOnlyMms.setRefundMsgOnly(true);
        refundMsgOnlyMms.setRefundMsg(refundMsg);
        return refundMsgOnlyMms;
    }

    /**
     * Returns the first coupon whose code equals the given code, or null if none does. Coupons
     * with a null code never match.
     */
    private static Coupon findCouponByCode(String code, List<Coupon> coupons) {
        Iterator<Coupon> iterator = coupons.iterator();
        while (iterator.hasNext()) {
            Coupon coupon = iterator.next();
            if (code.equals(coupon.getCode())) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Returns the first promocode whose storage id equals the given one, or null if none does.
     */
    private static Promocode findPromocodeByStorageId(String storageId, List<Promocode> promocodes) {
        Iterator<Promocode> iterator = promocodes.iterator();
        while (iterator.hasNext()) {
            Promocode promocode = iterator.next();
            if (storageId.equals(promocode.getStorageId())) {
                return promocode;
            }
        }
        return null;
    }
}
