/*
 * Static helpers for Alipay order strings: parsing delimited key=value text into JSON, mapping
 * result codes to user messages, and validating the fields an order string must carry. checkParams
 * parses the order, then checks each name in PayConfig.NEED_PARAMS in turn through validParam,
 * which dispatches to one rule per known field.
 */
package com.sankuai.pay.business.alipay;

import android.text.TextUtils;

import com.sankuai.pay.PayConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 一些基本的函数
 */
public class BaseHelper {

    /**
     * 把以迭代符间隔的字符串转化为json结构
     */
    public static JSONObject string2JSON(String sMess, String cDelim) {
        // Example: sMess "a=b=c;d=e" with ";" gives {a: "b=c", d: "e"}, because the value is
        // everything after the first "=". cDelim is treated as a regular expression by split. A
        // piece without "=" makes substring throw; the error is printed and the partly filled
        // object is returned.
        JSONObject oRet = new JSONObject();
        try {
            String[] arrStr = sMess.split(cDelim);
            for (String anArrStr : arrStr) {
                String[] arrKeyValue = anArrStr.split("=");
                String v = anArrStr.substring(arrKeyValue[0].length() + 1);
                oRet.put(arrKeyValue[0], v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oRet;
    }

    /**
     * 根据后台的错误码，返回错误码的信息
     */
    public static String getErrorByCode(String errorCode) {
        // Only 6001, 6000 and 4000 replace the default text; other mapped codes, unknown codes and
        // null all return the default.
        String errMessage = "支付出错了，请重试";
        HashMap<String, String> maperror = new HashMap<String, String>();
        maperror.put("4001", "系统异常");
        maperror.put("4003", "数据格式不正确");
        maperror.put("4004", "绑定的支付宝账户被冻结或不允许支付");
        maperror.put("4005", "已解除对支付宝的绑定");
        maperror.put("4006", "绑定失败或没有绑定");
        maperror.put("4010", "重新绑定账户");
        maperror.put("6000", "支付服务正在进行升级，请稍后重试");
        maperror.put("6001", "您已取消支付");
        maperror.put("4000", "您已取消支付");
        if (maperror.containsKey(errorCode)) {
            if (TextUtils.equals(errorCode, "6001")) {
                errMessage = maperror.get(errorCode);
            } else if (TextUtils.equals(errorCode, "6000")) {
                errMessage = maperror.get(errorCode);
            } else if (TextUtils.equals(errorCode, "4000")) {
                errMessage = maperror.get(errorCode);
            }
            return errMessage;
        } else {
            return errMessage;
        }
    }

    /**
     * 检查参数的有效性
     */
    public static String[] checkParams(String orderinfo) {
        // Stays {"suc", ...} unless a required field is missing or invalid; only the first problem
        // found is reported.
        String[] ret = new String[]{"suc", "正确"};

        String[] needParams = PayConfig.NEED_PARAMS;
        String[] orderInfo = orderinfo.split("&");
        HashMap<String, String> params = new HashMap<String, String>();
        for (String anOrderInfo : orderInfo) {
            // The value is the text between the first and second "=", and a later duplicate key
            // overwrites an earlier one. Example: "partner=p&x=1=2" gives partner "p" and x "1".
            String[] tmp = anOrderInfo.split("=");
            params.put(tmp[0], tmp.length > 1 ? tmp[1] : "");
        }
        // A required name with no rule in validParam always fails, since validParam returns false
        // for unknown keys.
        for (String needParam : needParams) {
            if (params.containsKey(needParam) == false) {
                ret[0] = "error";
                ret[1] = "缺少参数" + needParam;
                break;
            }
            if (validParam(needParam, params.get(needParam)) == false) {
                ret[0] = "error";
                ret[1] = "参数" + needParam + "不正确" + params.get(needParam);
                break;
            }
        }
        return ret;
    }

    /**
     * 验证参数是否有效
     */
    private static boolean validParam(String key, String value) {
        if ("partner".equals(key)) {
            return validPartner(value);
        } else if ("seller".equals(key)) {
            return validSeller(value);
        } else if ("out_trade_no".equals(key)) {
            return validOutTradeNo(value);
        } else if ("subject".equals(key)) {
            return validSubject(value);
        } else if ("body".equals(key)) {
            return validBody(value);
        } else if ("total_fee".equals(key)) {
            return validTotalFee(value);
        } else if ("notify_url".equals(key)) {
            return validNotifUrl(value);
        } else if ("sign".equals(key)) {
            return validSign(value);
        } else if ("sign_type".equals(key)) {
            return validSignType(value);
        }
        return false;
    }

    private static boolean validPartner(String partner) {
        // Requires exactly 16 characters.
        return !TextUtils.equals("", partner) && partner.length() == 16;
    }

    private static boolean validSeller(String seller) {
        return validPartner(seller);
    }

    private static boolean validOutTradeNo(String outtradeno) {
        return !TextUtils.equals("", outtradeno) && outtradeno.length() <= 64;
    }

    private static boolean validSubject(String subject) {
        return !TextUtils.equals("", subject) && subject.length() <= 64;
    }

    private static boolean validBody(String body) {
        return !TextUtils.equals("", body) && body.length() <= 1024;
    }

    private static boolean validTotalFee(String totalfee) {
        try {
            // Any parse failure, including an empty value, returns false. The fee must be strictly
            // positive, so "0" and "-1" both fail.
            double tf = Double.valueOf(totalfee);
            if (tf > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean validNotifUrl(String url) {
        return !TextUtils.equals("", url) && url.length() <= 255;
    }

    private static boolean validSign(String sign) {
        return !TextUtils.equals("", sign);
    }

    private static boolean validSignType(String sign) {
        // Case-sensitive: only "RSA" passes.
        return "RSA".equals(sign);
    }

}
