/*
 * Holds the push endpoint settings as a lazily built process-wide singleton. The constructor sets
 * the defaults, then reads a boolean "MTMP_DEBUG" from the meta-data of the CommunicateReceiver
 * manifest entry. When that flag is true, it overrides only the registration URL from a bundled
 * properties resource. Any failure along the way leaves the defaults in place.
 */
package com.sankuai.mtmp.type;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.sankuai.mtmp.receiver.CommunicateReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MTMPConfig {
    private static MTMPConfig config;

    private String mtmpUrl;
    private String mtmpServiceName;
    private int keepaliveInterval;
    private int keepaliveTimeout;

    /* properties文件请不要随意修改 */
    private static final String MTMP_CONFIG_PATH = "/assets/mtmp_config.properties";
    private static final String MTMP_URL = "mtmp.url";


    private MTMPConfig(Context context) {
        this.mtmpUrl = "http://api.push-service.example/push/user/regist";
        this.mtmpServiceName = "push-service.example";
        // The timeout is three times the keepalive interval: 360000 against 120000.
        this.keepaliveInterval = 120000;
        this.keepaliveTimeout = 360000;

        PackageManager pm = context.getPackageManager();
        try {
            ComponentName componentName = new ComponentName(context, CommunicateReceiver.class);
            ActivityInfo info = pm.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            // If the receiver has no meta-data, metaData is null and the resulting exception is
            // caught, so the defaults stay in force.
            boolean isDebug = info.metaData.getBoolean("MTMP_DEBUG");
            if (isDebug) {// debug版本，进行特殊配置
                initDebugConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is ever used. Later contexts are ignored once the instance
     * exists.
     */
    public static synchronized MTMPConfig getInstance(Context context) {
        if (config == null) {
            config = new MTMPConfig(context);
        }
        return config;
    }

    /**
     * A missing resource throws a RuntimeException that the catch below swallows. A file without
     * an mtmp.url key keeps the current URL, since it is passed as the default.
     */
    public void initDebugConfig() {
        InputStream in = null;
        try {
            in = MTMPConfig.class.getResourceAsStream(MTMP_CONFIG_PATH);
            if (null == in) {
                throw new RuntimeException("Can't find file: " + MTMP_CONFIG_PATH);
            }
            Properties property = new Properties();
            property.load(in);
            this.mtmpUrl = property.getProperty(MTMP_URL, mtmpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getMtmpUrl() {
        return mtmpUrl;
    }

    public void setMtmpUrl(String mtmpUrl) {
        this.mtmpUrl = mtmpUrl;
    }

    public String getMtmpServiceName() {
        return mtmpServiceName;
    }

    public int getKeepaliveInterval() {
        return keepaliveInterval;
    }

    public int getKeepaliveTimeout() {
        return keepaliveTimeout;
    }
}
