/*
 * Holds the reply listing a user's quick-pay bound bank cards. The "quickinfo" JSON array is
 * parsed into QuickPayBank entries with bank name, card tail, type string, bank code, icon and
 * paused flag. getBankCardType turns the type string into an int constant for callers.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

@JsonBean
public class QueryPayBindStatusResult extends BaseRpcResult{
    /**
     * Read from the JSON key "quickinfo". It is null if the key is absent.
     */
    @SerializedName("quickinfo")
    private List<QuickPayBank> bankList;

    public List<QuickPayBank> getBankList() {
        return bankList;
    }

    public void setBankList(List<QuickPayBank> bankList) {
        this.bankList = bankList;
    }

    @JsonBean
    public static class QuickPayBank {
        public static final int TYPE_CREDIT = 0; // 信用卡
        public static final int TYPE_DEBIT = 1;  // 储蓄卡

        /**
         * These Strings are the values expected in cardType; the int constants above are what
         * getBankCardType returns.
         */
        public static final String CREDIT ="CREDIT";
        public static final String DEBIT = "DEBIT";

        @SerializedName("name")
        private String bankName;
        @SerializedName("card_tail")
        private String cardTail;
        @SerializedName("type")
        private String cardType;
        /**
         * The JSON key "code" is stored as bankType.
         */
        @SerializedName("code")
        private String bankType;
        private String icon;
        /**
         * Kept as the raw String from the server; it is not parsed here.
         */
        private String paused;

        public String getPaused() {
            return paused;
        }

        public void setPaused(String paused) {
            this.paused = paused;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardTail() {
            return cardTail;
        }

        public void setCardTail(String cardTail) {
            this.cardTail = cardTail;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * 使用TYPE_CREDIT|TYPE_DEBIT这样的int值，便于以后扩展增加第三类卡
         * @return TYPE_DEBIT|TYPE_CREDIT
         */
        public int getBankCardType() {
            // The comparison is case-sensitive and only the exact value "DEBIT" gives TYPE_DEBIT.
            // null, "debit", "CREDIT" or any other value gives TYPE_CREDIT. Calling equals on the
            // constant avoids a NullPointerException when cardType is null.
            return DEBIT.equals(cardType) ? TYPE_DEBIT : TYPE_CREDIT ;
        }
    }
}
