/*
 * Parses the payment SDK's result string. That string is a ';'-separated list of key/value
 * entries, and its "result" entry holds an '&'-separated query string with one extra character at
 * each end. getResultCode reads resultStatus, getSuccess reads the success flag inside result, and
 * isPayOk needs both to pass. checkSign verifies the RSA signature over everything before
 * "&sign_type=", and getOrderInfo turns the same query into a map. Each accessor parses mContent
 * again through BaseHelper.string2JSON, so the raw string is the only state.
 */
package com.sankuai.pay.business.alipay;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultChecker {
    /**
     * These are the return codes of checkSign; RESULT_INVALID_PARAM is returned whenever parsing
     * or verification throws.
     */
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;
    public static final int RESULT_INVALID_PARAM = 0;
    /**
     * This is the raw SDK string; it is set once in the constructor and never changed.
     */
    String mContent;

    public ResultChecker(String content) {
        this.mContent = content;
    }

    public String getSuccess() {
        String success = null;
        try {
            JSONObject contentJson = BaseHelper.string2JSON(this.mContent, ";");
            // The first and last characters of the result value are dropped before splitting on
            // '&', so Xa=1&b=2X becomes a=1&b=2.
            JSONObject resultJson = BaseHelper
                    .string2JSON(
                            contentJson.getString("result").substring(1,
                                    -1 + contentJson.getString("result").length()), "&");
            if (resultJson.has("success")) {
                // Quotes are removed so that isPayOk can compare against the bare string true.
                success = resultJson.getString("success").replace("\"", "");
            }
        } catch (Exception e) {
            // Any parse failure leaves success null, which makes isPayOk return false.
            e.printStackTrace();

        }
        return success;
    }

    public String getResultCode() {
        String code = null;
        try {
            // Braces are stripped from resultStatus, so {9000} yields 9000 for isPayOk and
            // getError.
            code = BaseHelper.string2JSON(this.mContent, ";").getString("resultStatus")
                    .replace("{", "").replace("}", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    int checkSign() {
        int retVal = RESULT_CHECK_SIGN_SUCCEED;
        try {
            JSONObject contentJson = BaseHelper.string2JSON(this.mContent, ";");
            String rawResult = contentJson.getString("result");
            String result = rawResult.substring(1, rawResult.length() - 1);
            // The signed content is the prefix before &sign_type=. If that marker is missing,
            // indexOf gives -1, substring throws, and the catch returns RESULT_INVALID_PARAM.
            int iSignContentEnd = result.indexOf("&sign_type=");

            String signContent = result.substring(0, iSignContentEnd);

            JSONObject resultJson = BaseHelper.string2JSON(result, "&");
            String rawSignType = resultJson.getString("sign_type");
            String signType = rawSignType.replace("\"", "");
            // Quotes are stripped from sign_type and sign so they can be compared and verified.
            String sign = resultJson.getString("sign").replace("\"", "");
            // Only an RSA sign_type leads to Rsa.doCheck; any other value leaves retVal at
            // RESULT_CHECK_SIGN_SUCCEED.
            if ("RSA".equalsIgnoreCase(signType)) {
                boolean bRet = Rsa
                        .doCheck(
                                signContent,
                                sign,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGWbw7+MrFL3tW4+zWgiDYmjpOXGR6mCKJz2l+ 0cHucY1iHCyGfu4I8fdUMrG9K1mhMfJus1YNrs30xkIypBG32CWCTZtQjbs0ybVX88m0Gs/mxNiT HKx2pCqgmuNLV4OQNLJhyZqZwgz3NaN4pWVhgk+E0NRad4Gt9N0j2xqaKQIDAQAB");
                if (!bRet) {
                    return RESULT_CHECK_SIGN_FAILED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retVal = RESULT_INVALID_PARAM;
        }
        return retVal;
    }

    public boolean isPayOk() {
        boolean isPayOk = false;
        String code = getResultCode();
        String success = getSuccess();

        // Both checks must hold. A null from either getter, caused by a failed parse, makes the
        // payment count as not OK.
        if ("true".equals(success) && "9000".equals(code)) {
            isPayOk = true;
        }
        return isPayOk;
    }

    public String getError() {
        // The default message means "payment failed" and is kept if the lookup throws.
        String error = "支付失败";
        try {
            String code = getResultCode();
            error = BaseHelper.getErrorByCode(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    public HashMap<String, String> getOrderInfo() {
        HashMap<String, String> res = null;
        try {
            JSONObject contentJson = BaseHelper
                    .string2JSON(this.mContent, ";");
            String rawResult = contentJson.getString("result");
            String result = rawResult.substring(1, rawResult.length() - 1);
            // A result with no '&' gives a single segment, and the method then returns null
            // instead of an empty map.
            String[] tmp = result.split("&");
            if (tmp.length > 1) {
                res = new HashMap<String, String>();
                for (String s : tmp) {
                    String[] part = s.split("=");
                    // Each segment is split on '='. The left part is the key, and the right part,
                    // with quotes removed, is the value.
                    res.put(part[0], part[1].replace("\"", ""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
