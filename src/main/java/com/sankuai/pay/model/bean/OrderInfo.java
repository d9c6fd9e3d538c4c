/*
 * Holds the server's reply to order creation. It carries order id, amount due, postage, credit and
 * voucher data, phone-verification and default-payment hints, the list of payment methods, a
 * scratch-card code and loyalty-point options. It extends BaseRpcResult, so the common result
 * fields come from the parent. Most server keys are mapped to clearer Java names through
 * @SerializedName. Fields whose keys are absent in the JSON keep Java defaults: null for the
 * Strings and Lists, and 0 or false for the primitives.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

@JsonBean
public class OrderInfo extends BaseRpcResult {

    @SerializedName("orderid")
    private long orderId;       //订单id
    /**
     * Monetary values are stored as double, exactly as sent by the server, with no rounding here.
     */
    @SerializedName("totalfee")
    private double total;       //待支付总额
    @SerializedName("deliveryfee")
    private double deliveryFreight;  //邮费
    /**
     * The accessor is named canUseCredit() rather than is/get. It is set independently of
     * creditDisabled; nothing here reconciles the two flags.
     */
    @SerializedName("usecredit")
    private boolean canUseCredit;   //是否可用美分
    private double credit;          //可用美分
    @SerializedName("cardcode")
    private String voucherCode;     //支付代码:充值卡号;折扣码优惠券
    /**
     * One amount whose meaning depends on the voucherCode type: a top-up value or a discount
     * amount.
     */
    @SerializedName("cardvalue")
    private double voucherValue; //	充值卡,折扣码的价值:充值卡充值额;折扣码折扣额
    @SerializedName("needverify")
    private boolean needVerifyPhone;//	如果为true,需要验证
    @SerializedName("nocredit")
    private boolean creditDisabled;//	当订单总额小于用户美分,账户有美分的或处于优惠活动不允许使用美分时,提示不可用美分支付
    /**
     * Kept as a raw int code (1, 2 or 3 per the field comment); it is not mapped to a Payment
     * entry here.
     */
    @SerializedName("defaultpay")
    private int defaultPayId;    //默认选中的支付方式1:信用卡金额不足，优先作为默认支付方式；2:储蓄卡。3:美分支付
    /**
     * Read from the JSON key "pay". It stays null when the key is missing, so callers need a null
     * check before iterating.
     */
    @SerializedName("pay")
    private List<Payment> payments;
    /**
     * A null value means the key was absent, so no scratch card is shown.
     */
    @SerializedName("code")
    private String lotteryCode;//	提交订单如果返回的json中有code参数,则需要显示, 说明用户获得一个刮刮卡的机会，否则不用
    @SerializedName("pointtotal")
    private int pointTotal;//	用户可用积分余额
    /**
     * Callers test this for null or empty to decide whether to show the point option at all.
     */
    @SerializedName("pointtips")
    private String pointTips;//	积分使用规则,如果为空,则不显示积分选项
    /**
     * Each PointChoice pairs a point amount with the price it offsets. It is null when
     * "pointchoice" is missing.
     */
    @SerializedName("pointchoice")
    private List<PointChoice> pointChoices;//	积分及所需价格{point:"积分",price:"对应可以抵扣的价格"}  50积分可抵扣5元


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getDeliveryFreight() {
        return deliveryFreight;
    }

    public void setDeliveryFreight(double deliveryFreight) {
        this.deliveryFreight = deliveryFreight;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public boolean canUseCredit() {
        return canUseCredit;
    }

    public void setCanUseCredit(boolean canUseCredit) {
        this.canUseCredit = canUseCredit;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public double getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(double voucherValue) {
        this.voucherValue = voucherValue;
    }

    public boolean isNeedVerifyPhone() {
        return needVerifyPhone;
    }

    public void setNeedVerifyPhone(boolean needVerifyPhone) {
        this.needVerifyPhone = needVerifyPhone;
    }

    public boolean isCreditDisabled() {
        return creditDisabled;
    }

    public void setCreditDisabled(boolean creditDisabled) {
        this.creditDisabled = creditDisabled;
    }

    public int getDefaultPayId() {
        return defaultPayId;
    }

    public void setDefaultPayId(int defaultPayId) {
        this.defaultPayId = defaultPayId;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public int getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(int pointTotal) {
        this.pointTotal = pointTotal;
    }

    public String getPointTips() {
        return pointTips;
    }

    public void setPointTips(String pointTips) {
        this.pointTips = pointTips;
    }

    public List<PointChoice> getPointChoices() {
        return pointChoices;
    }

    public void setPointChoices(List<PointChoice> pointChoices) {
        this.pointChoices = pointChoices;
    }
}
