/*
 * Extends the two-step verification result with an optional payload of three boolean flags,
 * exposed through plain getters and setters.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

public class SendNewResult extends TwoStepVerificationResult {
    /**
     * Null until setData is called, so getData can return null.
     */
    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an outer instance; unset flags read false.
     */
    public static class Data {
        private boolean needconfirm;
        private boolean signed;
        private boolean verified;

        public boolean isNeedconfirm() {
            return needconfirm;
        }

        public boolean isSigned() {
            return signed;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setNeedconfirm(boolean needconfirm) {
            this.needconfirm = needconfirm;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }
    }
}
