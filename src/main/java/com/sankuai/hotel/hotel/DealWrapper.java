/*
 * Wraps a Deal and parses its JSON fields once, at construction, into typed values. The terms
 * string becomes a list of Term, one entry of the optional-attributes JSON becomes a
 * DealUnusableDay, and an hour-room flag comes from the same attributes. The getters return these
 * cached results, and setDeal does not parse again. So terms, unusable day and hour-room flag stay
 * tied to the constructor's deal unless set separately. roomStatus starts at 1 and changes only
 * through its setter.
 */
package com.sankuai.hotel.hotel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.model.JsonBean;

import java.util.List;

public class DealWrapper {        

    private Deal deal;
    /**
     * One Gson instance from the shared provider is used for both parses in the constructor.
     */
    private final Gson gson;
    private List<Term> terms;
    private DealUnusableDay dealUnusableDay;
    private boolean isHourRoom;
    private int roomStatus=1;
    
    /**
     * 构造函数
     * @param deal deal bean.
     */
    public DealWrapper(Deal deal) {
        // deal must be non-null and must be assigned first, because getUnusableDayString reads
        // this field.
        this.deal = deal;
        gson = AiHotelGsonProvider.getInstance().get();
        // The anonymous TypeToken subclass keeps the generic List<Term> type for Gson; a null
        // terms string leaves terms null.
        terms = gson.fromJson(deal.getTerms(),
                new TypeToken<List<Term>>() {}.getType());
        // When the attributes hold no usable entry the helper returns null, Gson then returns
        // null, and dealUnusableDay stays null.
        dealUnusableDay = gson.fromJson(getUnusableDayString(),DealUnusableDay.class);
        // The hour-room flag is computed by DealInfoUtils from the raw attributes string, not by
        // the local parsing helpers.
        isHourRoom = DealInfoUtils.isPartRoom(deal.getOptionalattrs());
    }


    /**
     * @return the deal
     */
    public Deal getDeal() {
        return deal;
    }

    /**
     * @param deal the deal to set
     */
    public void setDeal(Deal deal) {
        this.deal = deal;
    }


    /**
     * 从JSON数据中解析得到的套餐须知等描述。
     */
    @JsonBean
    public static class Term {
        /**
         * Filled by Gson from each element of the terms JSON array, one Term per element.
         */
        List<String> content;

        String title;

        /**
         * 取文本列表。
         */
        public List<String> getContent() {
            return content;
        }

        /**
         * 设置文本列表。
         * 
         * @param contents
         *            {@link List}。
         */
        public void setContent(List<String> contents) {
            this.content = contents;
        }

        /**
         * 取标题。
         * 
         * @return 字符串。
         */
        public String getTitle() {
            return title;
        }

        /**
         * 设置标题。
         * 
         * @param s
         *            标题。
         */
        public void setTitle(String s) {
            this.title = s;
        }
    }

    /**
     * @return the terms
     */
    public List<Term> getTerms() {
        return terms;
    }

    /**
     * @param terms the terms to set
     */
    public void setTerms(List<Term> terms) {
        this.terms = terms;
    }

    /**
     * @return the dealUnusableDay
     */
    public DealUnusableDay getDealUnusableDay() {
        return dealUnusableDay;
    }


    /**
     * @param dealUnusableDay the dealUnusableDay to set
     */
    public void setDealUnusableDay(DealUnusableDay dealUnusableDay) {
        this.dealUnusableDay = dealUnusableDay;
    }


    @JsonBean
    public class DealUnusableDay {
        private String useDay;
        private String weekday;
        private String startDate;
        private String endDate;
        private String specialCondition;

        /**
         * @return the useDay
         */
        public String getUseDay() {
            return useDay;
        }

        /**
         * @return the weekday
         */
        public String getWeekday() {
            return weekday;
        }

        /**
         * @return the startDate
         */
        public String getStartDate() {
            return startDate;
        }

        /**
         * @return the endDate
         */
        public String getEndDate() {
            return endDate;
        }

        /**
         * @return the specialCondition
         */
        public String getSpecialCondition() {
            return specialCondition;
        }
    }

    /**
     * @return the isHourRoom
     */
    public boolean isHourRoom() {
        return isHourRoom;
    }

    /**
     * @param isHourRoom the isHourRoom to set
     */
    public void setHourRoom(boolean isHourRoom) {
        this.isHourRoom = isHourRoom;
    }

    /**
     * @return the roomStatus
     */
    public int getRoomStatus() {
        return roomStatus;
    }

    /**
     * @param roomStatus the roomStatus to set
     */
    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }
    

    /**
     * Parses the deal's optional attributes as JSON and returns the string under key "11". It
     * returns null when the text is empty, is not a JSON object, lacks the key or fails to parse.
     * Example: {"11":"x"} yields "x", while "[1]" yields null. A value that is itself an object or
     * array makes getAsString throw, and the catch turns that into null as well.
     */
    private String getUnusableDayString() {
        final String extension = deal.getOptionalattrs();
        if (!TextUtils.isEmpty(extension)) {
            try {
                JsonElement jsonElement = new JsonParser().parse(extension);
                // check it's containing attr.
                if (jsonElement.isJsonObject()) {
                    JsonObject attrJsonObject = jsonElement.getAsJsonObject();
                    if (attrJsonObject != null && attrJsonObject.has("11")) {
                        return attrJsonObject.get("11").getAsString();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Same parse as getUnusableDayString, but returns true only when key "2" holds exactly "HR".
     * Any other value, a missing key or a parse failure gives false.
     */
    private boolean getRoomType() {
        final String extension = deal.getOptionalattrs();
        if (!TextUtils.isEmpty(extension)) {
            try {
                JsonElement jsonElement = new JsonParser().parse(extension);
                // check it's containing attr.
                if (jsonElement.isJsonObject()) {
                    JsonObject attrJsonObject = jsonElement.getAsJsonObject();
                    if (attrJsonObject != null && attrJsonObject.has("2")) {
                        String roomType = attrJsonObject.get("2").getAsString();
                        if("HR".equals(roomType)){
                            return true;
                        }else {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
