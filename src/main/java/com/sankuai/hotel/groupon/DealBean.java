/*
 * Wraps a Deal for list display and decodes the deal's attribute JSON once, in the constructor,
 * into facility flags: wifi, broadband, breakfast with its name, bath and reservation. Distance,
 * its display text, title, price and value start unset and are filled in by setters;
 * DealBeanController sets the distance.
 */
package com.sankuai.hotel.groupon;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;

import java.util.List;

public class DealBean {

    /**
     * One shared Gson from AiHotelGsonProvider decodes every deal's attributes.
     */
    private static final Gson gson = AiHotelGsonProvider.getInstance().get();
    /** 界面显示数据实体 */
    private Deal deal;
    private float distance;
    private String distance4display;
    private boolean hasWifi;
    private boolean hasWWW;
    private boolean hasBreakFast;
    private String breakFastName;
    private boolean canBath;
    private boolean canReservation;
    private String title;
    private String price;
    private String value;

    public DealBean(Deal mdeal) {
        this.deal = mdeal;
        // getAttrJson is expected to hold a JSON array of Attachment objects; a null or empty
        // string gives no attachments, and every flag stays false.
        List<Attachment> attachments = gson.fromJson(mdeal.getAttrJson(),
                new TypeToken<List<Attachment>>() {}.getType());
        if (!CollectionUtils.isEmpty(attachments)) {
            for (Attachment attachment : attachments) {
                // Each attachment's key picks one flag. Status 1 sets it true and any other status
                // sets it false, and a later attachment with the same key overrides an earlier
                // one.
                switch (attachment.getKey()) {
                    case 3: { // wifi
                        this.hasWifi = attachment.getStatus() == 1;
                        break;
                    }
                    case 4: { // 宽带
                        this.hasWWW = attachment.getStatus() == 1;
                        break;
                    }
                    case 5: { // 早餐
                        this.hasBreakFast = attachment.getStatus() == 1;
                        // The breakfast name is stored whatever the status, so it can be non-null
                        // while hasBreakFast is false.
                        this.breakFastName = attachment.getIconName();
                        break;
                    }
                    case 6: { // 洗浴
                        this.canBath = attachment.getStatus() == 1;
                        break;
                    }
                    case 33: { // 预约
                        this.canReservation = attachment.getStatus() == 1;
                        break;
                    }
                    // Unknown keys are ignored.
                    default:
                        break;
                }
            }
        }
    }

    public Deal getDeal() {
        return deal;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getDistance4display() {
        return distance4display;
    }

    public void setDistance4display(String distance4display) {
        this.distance4display = distance4display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasBreakFast() {
        return hasBreakFast;
    }

    public String getBreakfastName() {
        return breakFastName;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public boolean isHasWWW() {
        return hasWWW;
    }

    public boolean isCanBath() {
        return canBath;
    }

    public boolean isCanReservation() {
        return canReservation;
    }

}
