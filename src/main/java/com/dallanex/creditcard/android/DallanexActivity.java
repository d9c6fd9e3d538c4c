package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Card payment of a trade (extras tradeNo, cardType "0" debit or "1" credit, bankName): loads the
 * order from the card-pay service, then shows the card form. Ends with result 88888 and the extras
 * umpResultCode ("0000" paid) and umpResultMsg.
 */
public class DallanexActivity extends Activity implements ResultCallback {
    static final String SERVICE_URL = "https://pay.example:8080/wirelessbusi/commenurl";
    public static final int RESULT_UMPAY = 88888;

    String tradeNo;
    String orderDate;
    ResponseResult payInfo;
    PageContainer pageContainer;
    private String cardType;
    private String bankName;
    private PriceRowLayout priceRow;
    private ReportPage reportPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        tradeNo = intent.getStringExtra("tradeNo");
        cardType = intent.getStringExtra("cardType");
        bankName = intent.getStringExtra("bankName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        priceRow = new PriceRowLayout(this);
        root.addView(priceRow);
        pageContainer = new PageContainer(this);
        pageContainer.listener = new CardTextWatcher(this);
        root.addView(pageContainer, BaseFormLayout.newLinearFill());
        setContentView(root);
        reportPage = new ReportPage(this);
        pageContainer.showPage(reportPage);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FocusTask params = new FocusTask();
        params.setTerminalId(new PrefStore(this).getString("terminalId"));
        params.setPayType(cardType);
        params.setImei(CommonUtils.getUuid(this, null));
        params.setSystemVersion(Build.VERSION.RELEASE);
        params.setMobileType(Build.MODEL);
        params.setClientType("android");
        params.setClientVersion(AppConfig.version);
        params.setTradeNo(tradeNo);
        params.setResolution(metrics.widthPixels + "*" + metrics.heightPixels);
        params.setBankName(bankName);
        AsyncHttpClient.getInstance(this).postEntity(this, SERVICE_URL, new RequestParams("102001", 1, params),
                new AsyncResponseHandler(this));
    }

    @Override
    public void onSuccess(int requestCode, Object content) {
        if (isFinishing()) return;
        Map<String, Object> response = ResponseParser.parseXml((String) content);
        if (response == null || !"0000".equals(response.get("retCode"))) {
            reportPage.showError(response == null ? "订单数据异常" : (String) response.get("retMsg"));
            return;
        }
        payInfo = ResponseParser.mapToResult(response);
        payInfo.setTradeNo(tradeNo);
        orderDate = payInfo.getOrderDate();
        PrefStore store = new PrefStore(this);
        if (payInfo.getTerminalId() != null) {
            store.putString("terminalId", payInfo.getTerminalId());
        }
        if (payInfo.getNewestUmpSeq() != null) {
            store.putString("newestUmpSeq", payInfo.getNewestUmpSeq());
        }
        priceRow.setPriceText(payInfo.getAmount(), payInfo.getGoodsName());

        PaymentInputView inputView = new PaymentInputView(this, cardType);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(inputView.createContentView());
        inputView.addView(scroll, BaseFormLayout.newLinearFill());
        ArrayList<HistoryBankInfo> saved = payInfo.getHistoryBanks();
        if (saved != null && !saved.isEmpty()) {
            String card = saved.get(0).getCardNumber();
            inputView.showSavedCard(card.substring(Math.max(card.length() - 4, 0)), saved.get(0).getMobileId());
        }
        pageContainer.showPage(inputView);
    }

    @Override
    public void onFailure(int requestCode, Throwable error, Object content) {
        if (isFinishing()) return;
        reportPage.showNetError();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定放弃本次支付？")
                .setPositiveButton("确定", new ConfirmUpdateListener(this))
                .setNegativeButton("取消", new CancelListener(this)).show();
    }

    /** No page is left to show: the payment is given up. */
    void handleEmptyPage() {
        finishWithResult("1001", "用户取消");
    }

    void finishWithResult(String code, String message) {
        Intent data = new Intent();
        data.putExtra("umpResultCode", code);
        data.putExtra("umpResultMsg", message);
        setResult(RESULT_UMPAY, data);
        finish();
    }

    /** Holds the page shown and tells the listener, before the change, which page comes next. */
    static final class PageContainer extends FrameLayout {
        debitBanks listener;
        private View currentPage;

        PageContainer(Context context) {
            super(context);
        }

        View getCurrentPage() {
            return currentPage;
        }

        void showPage(View page) {
            if (currentPage != null && listener != null) {
                listener.onViewSelected(page);
            }
            removeAllViews();
            if (page != null) {
                addView(page);
            }
            currentPage = page;
        }
    }
}
