/*
 * Static helpers for adverts. getIntent turns an Advert's numeric type and its string content map
 * into an Android Intent for a web page, app launch or download, phone call, SMS, email, map or
 * custom link. It returns null when the type is not handled or a required field is missing or
 * empty. The other methods check whether a package is installed, collect advert ids (all of them
 * or only closable ones), test whether an id is in a list, and format today's date. Only the
 * shared date formatter is state.
 */
package com.meituan.adview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.adview.bean.Advert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AdUtils {
    
    /**
     * Day-level pattern in the default time zone, so getTodayDate returns the same string for
     * every call within one local day.
     */
    private static final SimpleDateFormat DATETIME_FORMATER = new SimpleDateFormat(
            "yyyy-MM-dd");
    
    /**
     * Reads only the content keys that the advert's type needs, so the content map must be
     * non-null for every handled type. An unhandled type skips the switch and returns null.
     */
    public static Intent getIntent(Context context, Advert advert) {
        int type = advert.getType();
        Intent intent = null;
        // Every field starts as an empty string, so a missing key and an empty value fail the same
        // TextUtils.isEmpty check.
        String targetPkg = "";
        String downloadUrl = "";
        String urlText = "";
        String remark = "";
        String to = "";
        String subject = "";
        String text = "";
        String tel = "";
        String lng = "";
        String lat = "";
        Map<String,String> content = advert.getContent();
        switch (type) {
        // Needs "url". "title" is optional and is passed as the "title" extra, defaulting to an
        // empty string.
        case 2:// 网页
            if (content.containsKey("url")) {
                urlText = content.get("url");
            }
            if (!TextUtils.isEmpty(urlText)) {
                intent = new Intent();
                if (content.containsKey("title")) {
                    remark = content.get("title");
                }
                intent.putExtra("title", remark);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlText));
            }

            break;
        // These three types build the same plain view intent on "url", without the title extra.
        case 3:
        case 9:
        case 10:// h5页面
            if (content.containsKey("url")) {
                urlText = content.get("url");
            }
            
            if (!TextUtils.isEmpty(urlText)) { 
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlText));
            }
            break;
       
        // "url1" holds a package name and "url2" a download URL. Launching an installed app wins:
        // with url1 set but not installed and url2 set, the result views url2.
        case 4:// 下载
            if (content.containsKey("url1")) {
                targetPkg = content.get("url1");
            }
            if (content.containsKey("url2")) {
                downloadUrl = content.get("url2");
            }
            
            // isPackageExist scans the whole installed-package list on each call.
            if (!TextUtils.isEmpty(targetPkg)
                    && isPackageExist(context, targetPkg)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(
                        targetPkg);
            } else if (!TextUtils.isEmpty(downloadUrl)) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
            }
            break;
        // Uses ACTION_VIEW with a tel: URI, so content tel "123" becomes tel:123 and the number is
        // handed to the dialer rather than called directly.
        case 5:// 打电话
            if (content.containsKey("tel")) {
                tel = content.get("tel");
            }
            if (!TextUtils.isEmpty(tel)) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + tel));
            }
            break;
        case 6:// 发短信
            if (content.containsKey("tel")) {
                tel = content.get("tel");
            }
            String msg = "";
            if (content.containsKey("msg")) {
                msg = content.get("msg");
            }
            // Both the number and the message are required. The message goes in the standard
            // "sms_body" extra.
            if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(msg)) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                        + tel));
                intent.putExtra("sms_body", msg);
            }
            break;
        case 7:// 邮件
            if (content.containsKey("to")) {
                to = content.get("to");
            }
            if (content.containsKey("text")) {
                text = content.get("text");
            }
            if (content.containsKey("subject")) {
                subject = content.get("subject");
            }
            
            
            // All three fields are required; if any one is empty, no intent is built.
            if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(text)
                    && !TextUtils.isEmpty(subject)) {
                intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the choice of receivers to apps that handle
                // email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            break;
            
            
        case 8:// 地图
            if (content.containsKey("lat")) {
                lat = content.get("lat");
            }
            if (content.containsKey("lng")) {
                lng = content.get("lng");
            }
            
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                intent = new Intent(Intent.ACTION_VIEW);
                // Builds a geo URI as "geo:lat,lng"; for example lat "39.9" and lng "116.4" give
                // geo:39.9,116.4.
                intent.setData(Uri.parse("geo:"
                        + String.format("%s,%s", lat, lng)));
            }
            break;
               
        // Same construction as types 3, 9 and 10: a plain view intent on "url".
        case 11:// 自定义
            if (content.containsKey("url")) {
                urlText = content.get("url");
            }
            if (!TextUtils.isEmpty(urlText)) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlText));
            }
            break;
        }
        return intent;
    }
    
    /**
     * 检测app是否安装
     */
    public static boolean isPackageExist(Context context, String targetPkg) {
        // Case-insensitive linear match over all installed packages. Flags of 0 ask for no extra
        // package details.
        boolean isExsit = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        for (PackageInfo pi : pkgList) {
            if (pi.packageName.equalsIgnoreCase(targetPkg)) {
                isExsit = true;
                break;
            }
        }
        return isExsit;
    }
    
    /**
     * 获取全部的广告id
     * 
     * @param adverts
     * @return
     */
    public static List<Long> getAdvertIds(List<Advert> adverts) {
        // A null list gives an empty list and null entries are skipped. Order is kept and
        // duplicates are not removed.
        List<Long> ids = new ArrayList<Long>();
        if (adverts != null) {
            for (Advert temp : adverts) {
                if (temp != null) {
                    ids.add(temp.getId());
                }
            }
        }
        return ids;
    }
    
    /**
     * Only adverts whose getClosable() is exactly 1 count; any other value leaves the advert out.
     * AdView stores this list as the close button's tag.
     */
    public static List<Long> getClosableAdvertIds(List<Advert> adverts) {
        List<Long> ids = new ArrayList<Long>();
        if (adverts != null) {
            for (Advert temp : adverts) {
                if (temp != null && temp.getClosable() == 1) {
                    ids.add(temp.getId());
                }
            }
        }
        return ids;
    }
    
    /**
     * 请求列表中是否有当前的closeAvdertId
     * 
     * @param advertId
     * @param advertIds
     * @return
     */
    public static boolean idIsInList(Long advertId, List<Long> advertIds) {
        // A null list gives false. Each entry must be non-null because equals is called on it; a
        // null advertId simply never matches.
        boolean isIn = false;
        if (advertIds != null) {
            for (Long id : advertIds) {
                if (id.equals(advertId)) {
                    isIn = true;
                    break;
                }
            }
        }
        return isIn;
    }
    
    /**
     * Returns today's local date in yyyy-MM-dd form.
     */
    public static String getTodayDate() {
        return DATETIME_FORMATER.format(new Date());
    }
}
