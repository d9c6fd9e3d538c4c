/*
 * JSON bean for the coupon binding state of an order: the order id and one entry per appointment,
 * each listing that appointment's id and the retained coupon strings.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class CouponsBindStatus {

    private String orderId;
    /**
     * Each element of apt describes one appointment.
     */
    private List<RetainedCoupons> apt;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<RetainedCoupons> getApt() {
        return apt;
    }

    public void setApt(List<RetainedCoupons> apt) {
        this.apt = apt;
    }

    @JsonBean
    public class RetainedCoupons {

        private int aptId;
        private List<String> retainedCoupons;


        public int getAptId() {
            return aptId;
        }

        public void setAptId(int aptId) {
            this.aptId = aptId;
        }

        public List<String> getRetainedCoupons() {
            return retainedCoupons;
        }

        public void setRetainedCoupons(List<String> retainedCoupons) {
            this.retainedCoupons = retainedCoupons;
        }
    }
}
