/*
 * Shows a deal's pitch HTML in a WebView with a buy bar underneath. onCreate decodes the deal from
 * the "deal" extra as JSON, starts loader 0 to run a DealAboutRequest for the deal's id, and sets
 * up the views. When the loader delivers, updateUI wraps the HTML in a mobile viewport page, fills
 * in price and value, and shows the bar only when the deal status is 0. The buy button opens
 * BuyActivity with the deal id unless the device is offline. A missing deal leaves the screen
 * empty, and onStart shows a warning toast.
 */
package com.sankuai.hotel.groupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.common.utils.Utils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.web.MTWebChromeClient;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealAboutRequest;
import com.sankuai.meituan.model.datarequest.groupon.DealPitchHtml;
import com.sankuai.model.Request;

import org.json.JSONException;

import roboguice.inject.InjectView;

/**
 * 主打界面活动类
 */
public class DealAboutActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<DealPitchHtml>{

    @InjectView(R.id.progress)
    private ProgressBar mWebProgress;

    @InjectView(R.id.deal_about_content)
    private WebView mWebViewAbout;

    @InjectView(R.id.buy_layout)
    private RelativeLayout mBuyLayout;

    @InjectView(R.id.price)
    private TextView mPrice;

    @InjectView(R.id.value)
    private TextView mValue;

    @InjectView(R.id.buy)
    private Button mButtonBuy;

    private Deal mDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_about);
        setTitle(R.string.title_deal_about);
        setHomeAsUpEnable(true);
        Bundle extras = getIntent().getExtras();
        // Without a deal there is nothing to request, so loading and view setup are both skipped,
        // and onStart then shows the no-data warning.
        if (extras == null || !extras.containsKey("deal")) {
            return;
        }
        String strDeal = extras.getString("deal");
        mDeal = gson.fromJson(strDeal, Deal.class);
        if (mDeal == null) {
            return;
        }
        loadData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mDeal == null){
            ToastUtils.showWarning(this, getString(R.string.meituan_error_nodata));
        }
    }

    private void initView() {
        mBuyLayout.setBackgroundColor(Color.WHITE);
        // The buy bar starts hidden; updateUI decides from the deal status whether to show it.
        mBuyLayout.setVisibility(View.GONE);
        mButtonBuy.setOnClickListener(mButtonBuyOnClickListener);

        mWebViewAbout.setWebChromeClient(new MTWebChromeClient(mWebProgress));
        mWebViewAbout.getSettings().setJavaScriptEnabled(true);
        mWebViewAbout.getSettings().setUseWideViewPort(true);
    }

    /**
     * 更新UI
     */
    public void updateUI(DealPitchHtml dealPitchHtml) throws JSONException {
        String htmlData = dealPitchHtml.getData();

        // When the WebView is null, nothing on the screen is updated, including the price and the
        // buy bar.
        if (mWebViewAbout != null) {
            mWebViewAbout.loadDataWithBaseURL("about:blank", formatHtml(htmlData), "text/html", "UTF-8", "");
            // A status already on the deal is kept; only a missing one is taken from the loaded
            // result.
            if (mDeal.getStatus() == null) {
                mDeal.setStatus(dealPitchHtml.getStatus());
            }
            // Only status 0 shows the buy bar; any other status hides it.
            if (mDeal.getStatus() == 0) {
                mBuyLayout.setVisibility(View.VISIBLE);
            } else {
                mBuyLayout.setVisibility(View.GONE);
            }

            mPrice.setText(StringUtils.subZeroAndDot(String.valueOf(mDeal.getPrice())));
            mValue.setText(StringUtils.subZeroAndDot(String.valueOf(mDeal.getValue())));
            // OR-ing the strike-through flag into the current paint flags crosses out the original
            // value and keeps the other flags.
            mValue.setPaintFlags(mValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mButtonBuy.setEnabled(true);
        }
    }

    /**
     * Wraps the body in a page whose viewport matches the device width with zoom fixed at 1.0, and
     * caps images at the page width so wide pictures do not force horizontal scrolling.
     */
    private String formatHtml(String htmlData) {
        StringBuilder formatData = new StringBuilder();
        formatData.append(" <html><meta name=\"viewport\" content=\"width=device-width,");
        formatData.append("initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0,");
        formatData.append("user-scalable=no\"/><style> img {max-width:100%;} </style>");
        formatData.append("<body>");

        // With WebP support, every img src gets .webp appended; otherwise the HTML is used
        // unchanged.
        if (ImageQuality.supportWebP()) {
            formatData.append(getWebpHtml(htmlData));
        } else {
            formatData.append(htmlData);
        }

        formatData.append("</body>");
        formatData.append("</html>");
        return formatData.toString();
    }

    private String getWebpHtml(String htmlData) {
        // Group 1 is the tag up to src, group 3 is the quoted URL and group 4 is the rest of the
        // tag; (?s) lets a tag span lines. Example: <img alt="x" src="a.jpg"> becomes <img alt="x"
        // src="a.jpg.webp" >. Only double-quoted src values match.
        String regex = "(?s)(<img[^<>]*)(src=\"([^<>\"]*)\")([^<>]*>)";
        String replacement = "$1 src=\"$3.webp\" $4";
        return htmlData.replaceAll(regex, replacement);
    }

    /**
     * BuyActivity receives only the deal id under "deal_id", not the whole deal.
     */
    private void startBuyActivity(){
        Intent buyIntent = new Intent(getApplicationContext(), BuyActivity.class);
        buyIntent.putExtra("deal_id", mDeal.getId());
        startActivity(buyIntent);
    }

    /** 加载数据 */
    private void loadData() {
        // initLoader reuses an existing loader with id 0, so onCreateLoader and its progress
        // dialog run only when no loader exists yet.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<DealPitchHtml> onCreateLoader(int id, Bundle args) {
        // The dialog opened here is closed in onLoadFinished.
        showProgressDialog(getString(R.string.deal_about_loading));
        return new RequestLoader<DealPitchHtml>(getApplicationContext(), new DealAboutRequest(
                getApplicationContext(), mDeal.getId()), Request.Origin.UNSPECIFIED, getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<DealPitchHtml> dealPitchHtmlLoader, DealPitchHtml dealPitchHtml) {
        try {
            // The dialog is hidden before updateUI, so it closes even if the update throws; the
            // exception is only printed.
            hideProgressDialog();
            updateUI(dealPitchHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<DealPitchHtml> dealPitchHtmlLoader) {}

    private View.OnClickListener mButtonBuyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When Utils.isOffline reports offline, the tap does not open BuyActivity.
            if (!Utils.isOffline(getApplicationContext())) {
                startBuyActivity();
            }
        }
    };

}
