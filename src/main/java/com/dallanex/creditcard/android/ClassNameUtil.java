/*
 * Maps a page class to a label by comparing simple names only, so a same-named class from another
 * package also matches. The three known classes all get the same label, and any other class yields
 * null.
 */
package com.dallanex.creditcard.android;

public class ClassNameUtil {
    public static String getPageName(Class<? extends Object> pageType) {
        String pageName = null;
        if (ReportPage.class.getSimpleName().equals(pageType.getSimpleName())) {
            pageName = "支付要素页面";
        } else if (DefaultFormLayout.class.getSimpleName().equals(pageType.getSimpleName())) {
            pageName = "支付要素页面";
        } else if (PaymentInputView.class.getSimpleName().equals(pageType.getSimpleName())) {
            pageName = "支付要素页面";
        }
        return pageName;
    }
}
