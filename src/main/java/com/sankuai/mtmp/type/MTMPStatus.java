/*
 * Caches device identifiers, the push token and the last registration result in a process-wide
 * singleton. Each value is loaded once from PreferencesUtil or the device helpers when the
 * instance is built. Each getter reloads its value lazily when it is empty. Writes go both to the
 * field and to preferences. clear() drops the singleton and the stored preferences, so the next
 * getInstance rebuilds everything from scratch.
 */
package com.sankuai.mtmp.type;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.UniqueDeviceId;
import com.sankuai.mtmp.MTMPException;
import com.sankuai.mtmp.util.PreferencesUtil;
import com.sankuai.mtmp.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MTMPStatus {
    private static MTMPStatus mtmpStatus;
    private String deviceID;// 设备deviceID

    private String androidID; // android device id

    private String wifiMac; // wifi设备id


    private String token; // MTMP集群为设备分配的唯一标识
    private RegistResult regist;

    private Context context;

    private MTMPStatus(Context context) {
        this.context = context.getApplicationContext();
        // PreferencesUtil must be initialised before the token and registration info are read
        // below.
        PreferencesUtil.init(this.context);

        this.deviceID = UniqueDeviceId.getDeviceId(context);
        this.androidID = Utils.getAndroidID(context);
        this.wifiMac = Utils.getWiFiMac(context);

        this.token = PreferencesUtil.getToken();
        try {
            String content = PreferencesUtil.getRegistInfo();
            // If the stored content is not valid JSON or lacks a required key, regist stays null,
            // and getRegistInfo tries again later.
            this.regist = RegistResult.convert(new JSONObject(content));
        } catch (JSONException e) {
        }
    }

    public static synchronized MTMPStatus getInstance(Context context) {
        if (mtmpStatus == null) {
            mtmpStatus = new MTMPStatus(context);
        }
        return mtmpStatus;
    }

    /**
     * Identifier getters refetch only when the cached value is null or empty. A non-empty value is
     * kept for the life of the singleton.
     */
    public String getDeviceID() {
        if (TextUtils.isEmpty(deviceID)) {
            this.deviceID = UniqueDeviceId.getDeviceId(context);
        }
        return deviceID;
    }

    public String getAndroidID() {
        if (TextUtils.isEmpty(androidID)) {
            this.androidID = Utils.getAndroidID(context);
        }
        return androidID;
    }

    public String getWiFiMac() {
        if (TextUtils.isEmpty(wifiMac)) {
            this.wifiMac = Utils.getWiFiMac(context);
        }
        return wifiMac;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            this.token = PreferencesUtil.getToken();
        }
        return token;
    }

    /**
     * The field and the preferences are updated together, so getToken returns the new value
     * without reloading it.
     */
    public void setToken(String token) {
        this.token = token;
        PreferencesUtil.saveTokenToSharedpref(token);
    }

    public void saveTokenToSdcard(String token) {
        PreferencesUtil.saveTokenToSdcard(token);
    }

    /**
     * A null regist is ignored. Only the persisted token changes here, so the token field keeps
     * its old value unless it is empty or setToken is called.
     */
    public void saveRegistResult(RegistResult regist, String registContent) throws MTMPException {
        if (regist != null) {
            this.regist = regist;
            try {
                PreferencesUtil.saveTokenToSharedpref(regist.getToken());
                PreferencesUtil.saveRegistInfo(registContent);
            } catch (Exception e) {
                throw new MTMPException("保存注册信息异常！", e.getCause());
            }
        }
    }

    public void removeRegistInfo() {
        PreferencesUtil.removeRegistInfo();
        regist = null;
    }

    public RegistResult getRegistInfo() {
        if (regist == null) {
            try {
                String content = PreferencesUtil.getRegistInfo();
                this.regist = RegistResult.convert(new JSONObject(content));
            } catch (JSONException e) {
            }
        }
        return regist;
    }

    /**
     * Nulling regist before releasing the instance also resets any reference that is still held.
     * Preferences are cleared even when no instance exists.
     */
    public static void clear() {
        if (mtmpStatus != null) {
            mtmpStatus.regist = null;
            mtmpStatus = null;
        }
        PreferencesUtil.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("deviceID: ").append(deviceID).append('\n');
            sb.append("androidID: ").append(androidID).append('\n');
            sb.append("wifiMac: ").append(wifiMac).append('\n');
            sb.append("token: ").append(token).append('\n');
        } catch (Exception e) {
            sb.append("状态异常: " + e.getLocalizedMessage());
        }
        return sb.toString();
    }

    /**
     * The count is not cached. Every call reads or writes preferences directly.
     */
    public int getReconnectCount() {
        return PreferencesUtil.getReconnectCount();
    }

    public void setReconnectCount(int count) {
        PreferencesUtil.setReconnectCount(count);
    }
}
