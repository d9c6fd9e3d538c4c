/*
 * Wraps an RPC result whose closeinfo object is mapped into the nested SignInfo. SignInfo holds a
 * user id, a bargainor id, a timestamp and a sign string, all copied as-is from the response.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class ClosePayBindResult extends BaseRpcResult {

    @SerializedName("closeinfo")
    private SignInfo signInfo;

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * These are plain fields with no checking: timestamp defaults to 0 when its key is missing,
     * and the sign is neither computed nor verified here.
     */
    @JsonBean
    public static class SignInfo {

        /**
         * The snake_case keys user_id and bargainor_id map onto these fields through the
         * annotations, so the fields can be renamed without breaking parsing.
         */
        @SerializedName("user_id")
        private String userid;

        @SerializedName("bargainor_id")
        private String bargainorId;

        private long timestamp;

        private String sign;

        public String getBargainorId() {
            return bargainorId;
        }

        public String getSign() {
            return sign;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUserid() {
            return userid;
        }

        public void setBargainorId(String bargainorId) {
            this.bargainorId = bargainorId;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

    }

}
