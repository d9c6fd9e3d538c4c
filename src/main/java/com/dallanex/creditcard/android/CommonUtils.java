/*
 * Static helpers for dialogs, keyboard, drawables, device identity, network state and input
 * checks. getUuid keeps an id in PrefStore under "umpuuid", and getPublicKey prefers a value
 * stored under "newestUmpSeq". Both alert methods show a dialog and then report the message
 * through Analytics.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {
    /**
     * Builds a looping animation from the drawables named clsName1 to clsNameN, each shown for 200
     * ms. For example, "load" with length 3 looks up load1, load2 and load3 through ResourceUtil.
     * A length of 0 gives an animation with no frames.
     */
    public static AnimationDrawable createFrameAnimation(final Context context, final String clsName, final int length) {
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int i = 1; i <= length; i++) {
            animationDrawable.addFrame(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, clsName + (i))), 200);
        }
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * The cast requires bgID to resolve to a bitmap drawable. The tile mode repeats the bitmap on
     * both axes.
     */
    public static BitmapDrawable createTiledDrawable(final Context context, final int bgID) {
        final BitmapDrawable bg = (BitmapDrawable) context.getResources().getDrawable(bgID);
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        return bg;
    }


    /**
     * When the provider returns null or an empty string, falls back to a random UUID with its
     * dashes stripped, which leaves 32 hex characters. The fallback is not stored, so repeated
     * calls can return different ids.
     */
    public static String getDeviceId(Context context) {
        String deviceId = DeviceIdProvider.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            deviceId = deviceId.replaceAll("-", "");
        }
        return deviceId;
    }

    /**
     * With a non-empty mchUserId, reads the stored "umpuuid" and falls back to getDeviceId without
     * saving the result. With a null or empty mchUserId, it always takes a fresh id and overwrites
     * the stored one, so only that path writes the preference.
     */
    public static String getUuid(Context context, String mchUserId) {
        String realUuid = "";
        PrefStore ps = new PrefStore(context);
        if (mchUserId != null && !"".equals(mchUserId)) {
            realUuid = ps.getString("umpuuid");
            if (realUuid == null || "".equals(realUuid)) {
                realUuid = CommonUtils.getDeviceId(context);
            }
        } else {
            realUuid = CommonUtils.getDeviceId(context);
            ps.putString("umpuuid", realUuid);//将新获得的uuid存入share中
        }
        return realUuid;
    }

    /**
     * Any exception is printed and swallowed, so callers never see a failure from here.
     */
    public static void hideKeyboard(Activity parentActivity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(parentActivity.getWindow()
                            .getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showAlert(final Context context, final String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The single button dismisses the dialog through DismissClickListener2.
        builder.setPositiveButton("确定", new DismissClickListener2());
        builder.create();
        builder.show();
        Analytics.onEvent(context, "", "10000007", message, false);
    }

    /**
     * Works like showAlert, except the caller supplies the button listener and a key listener for
     * the dialog.
     */
    public static final void showAlertWithListeners(final Context context, final String title, final String message, DialogInterface.OnClickListener onClickListener,
                                             DialogInterface.OnKeyListener onKeyListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onClickListener);
        builder.setOnKeyListener(onKeyListener);
        builder.create();
        builder.show();
        Analytics.onEvent(context, "", "10000007", message, false);
    }

    /**
     * Counts every network reported as connected. The result is true only for two or more, such as
     * Wi-Fi and mobile at once. A null ConnectivityManager gives false.
     */
    public static boolean isMultiNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            int count = 0;
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].isConnected()) {
                    count++;
                }
            }
            if (count > 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Accepts exactly 11 characters, all digits, starting with "1". A null phoneNumber throws from
     * startsWith.
     */
    public static boolean isValidPhone(String phoneNumber) {
        boolean result = false;
        if (phoneNumber.startsWith("1") && phoneNumber.length() == 11 && isNumeric(phoneNumber)) {
            result = true;
        }
        return result;
    }

    /**
     * The pattern is compiled on each call, and matches() requires the whole input to match, not
     * just a part of it.
     */
    private static boolean matchesRegex(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * keyType 1 returns the stored "newestUmpSeq" value, or a built-in hex string when that value
     * is empty. keyType 2 always returns the same hex string that RequestParams passes to
     * CryptoUtil.encrypt. Any other type returns "".
     */
    public static String getPublicKey(Context context, int keyType) {
        String result;
        switch (keyType) {
            case 1:
                result = new PrefStore(context).getString("newestUmpSeq");
                if (TextUtils.isEmpty(result)) {
                    result = "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001";
                }
                break;
            case 2:
                result = "30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * True only when the active network is connected and its type is Wi-Fi. With no active
     * network, the result is false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            result = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return result;
    }

    /**
     * cardValidDate is read as MMYY with optional slashes, and currentDate as YYMM. For example,
     * "08/27" against "2605" gives month 8 and year 27 versus year 26, so it returns true. An
     * empty date shows an alert and returns false, and non-digit input throws
     * NumberFormatException.
     */
    public static boolean isValidExpiry(Context context, String cardValidDate, String currentDate) {
        boolean result = false;
        if (TextUtils.isEmpty(cardValidDate)) {
            CommonUtils.showAlert(context, "错误", "请选择有效期");
        } else {
            String temp = cardValidDate.replace("/", "");
            int expiryYear = Integer.parseInt(temp.substring(2, temp.length()));
            int currentyear = Integer.parseInt(currentDate.subSequence(0, 2).toString());
            int currentmonth = Integer.parseInt(currentDate.subSequence(2, currentDate.length()).toString());
            int chooseMonth = Integer.parseInt(temp.substring(0, 2));
            // A month outside 1 to 12 gives false whatever the year. In the same year, the card
            // month must not be earlier than the current month.
            if (chooseMonth > 0 && chooseMonth <= 12) {
                if ((expiryYear - currentyear) > 0) {
                    result = true;
                } else {
                    if ((expiryYear - currentyear) == 0) {
                        if ((chooseMonth - currentmonth) >= 0) {
                            result = true;
                        }
                    } else if ((expiryYear - currentyear) >= 0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The pattern allows zero digits, so "" counts as numeric.
     */
    public static boolean isNumeric(String str) {
        final String pattern = "[0-9]*";
        return matchesRegex(pattern, str);
    }

    /**
     * Emits characters 2, 3, 0 and 1, so "1225" becomes "2512". Characters past the fourth are
     * dropped, and input shorter than 4 yields "".
     */
    public static String swapHalves(String value) {
        char[] chars = value.toCharArray();
        StringBuffer buffer = new StringBuffer();
        if (chars.length >= 4) {
            buffer.append(chars[2]);
            buffer.append(chars[3]);
            buffer.append(chars[0]);
            buffer.append(chars[1]);
        }

        return buffer.toString();
    }

    /**
     * Returns isAvailable() of the active network. With no active network, the result is false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            result = info.isAvailable();
        }
        return result;
    }

}
