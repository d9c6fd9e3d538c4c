/*
 * Lets the user pick a credit or debit bank card for an order, then starts the payment. Extras
 * supply the pay parameters, title, verify flag, phone and, optionally, the bank list; without the
 * list, a loader fetches it for payParams.orderId. A card tap fills payParams and then either asks
 * PayCheckActivity for a check code first or adds the PayPlatformWorkFragment tagged "pay", whose
 * PayCallback events drive the progress dialog and toasts. A broadcast receiver, registered only
 * between onResume and onPause, opens web payments.
 */
package com.sankuai.hotel.pay.bank;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.pay.PayCheckActivity;
import com.sankuai.model.CollectionUtils;
import com.sankuai.pay.business.PayPlatformWorkFragment;
import com.sankuai.pay.business.payer.PayCallback;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.request.PayRequest;

import unnamed.DialogUtils;

public class BanksActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Banks>, BankSelectListener, PayCallback {
    private Banks banks;
    /**
     * Package-private so BanksLoader can read orderId. It must be set from the "payParams" extra
     * before the loader runs.
     */
    PayRequest.PayParams payParams;
    /**
     * Shown by onPreExecute and dismissed either by onDataLoaded or by PayWebReceiver once a web
     * payment page opens.
     */
    ProgressDialog progressDialog;
    private String title;
    private boolean verify;
    private String phone;
    private ViewPager viewPager;
    private BankCard selectedCard;
    /**
     * Created with the activity, so the same receiver instance is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver receiver = new PayWebReceiver(this);

    private void setupTabs() {
        TabPagerAdapter tabsAdapter = new TabPagerAdapter(this, viewPager);

        Bundle bundle = new Bundle();
        // Each tab gets its own Bundle, because both tabs use the same fragment class and only the
        // "data" JSON differs.
        bundle.putString("data", gson.toJson(banks.getCredit())); // 信用卡
        tabsAdapter.addTab(getSupportActionBar().newTab().setText("信用卡"), BankListFragment.class, bundle);

        bundle = new Bundle(); // 储蓄卡
        bundle.putString("data", gson.toJson(banks.getDebit()));
        tabsAdapter.addTab(getSupportActionBar().newTab().setText("储蓄卡"), BankListFragment.class, bundle);

        boolean hasCreditCards = false;
        boolean hasDebitCards = false;
        // Debit is checked only when credit is empty. Credit cards present selects tab 0, only
        // debit cards selects tab 1, and both lists empty falls back to tab 0 because
        // !hasDebitCards is true.
        if (!CollectionUtils.isEmpty(banks.getCredit())) {
            hasCreditCards = true;
        } else if (!CollectionUtils.isEmpty(banks.getDebit())) {
            hasDebitCards = true;
        }

        int index = (hasCreditCards || !hasDebitCards) ? 0 : 1;
        getSupportActionBar().setSelectedNavigationItem(index);
    }

    private void proceedToPay() {
        // A missing or empty checkCode sends the user to verification first. The result returns
        // through onActivityResult with request code 1, which stores the code and calls this
        // method again, and this time it takes the payment branch.
        if (verify && TextUtils.isEmpty(payParams.checkCode)) {
            Intent intent = new Intent(getApplicationContext(), PayCheckActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("orderId", payParams.orderId);
            intent.putExtra("sendCodeImmediately", true);
            startActivityForResult(intent, 1);
        } else {
            // The fragment is added under the tag "pay" so that onActivityResult can forward other
            // results to it.
            getSupportFragmentManager().beginTransaction()
                    .add(PayPlatformWorkFragment.newInstance(title, payParams, selectedCard), "pay").commit();
        }
    }

    @Override
    public final void onBankSelected(BankCard bankCard) {
        payParams.bankType = bankCard.getBankType();
        payParams.payId = bankCard.getPayId();
        selectedCard = bankCard;
        proceedToPay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the card-pay screen answers with its own result code, which the pay fragment reads
        if (resultCode != RESULT_OK && requestCode == 1) {
            return;
        }
        // A cancelled verification has already returned, so here the result intent is expected to
        // carry a "code" extra. Any other request code is passed to the pay fragment if one
        // exists.
        if (requestCode == 1) {
            payParams.checkCode = data.getExtras().getString("code");
            proceedToPay();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("pay");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        setContentView(R.layout.viewpager_base);
        setTitle(getString(R.string.title_banks));

        this.viewPager = (ViewPager)findViewById(R.id.viewPager);
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_margin));

        Bundle bundle = getIntent().getExtras();
        setHomeAsUpEnable(true);

        if (bundle.containsKey("payParams")) {
            payParams = gson.fromJson(bundle.getString("payParams"), PayRequest.PayParams.class);
        }

        if (bundle.containsKey("title")) {
            this.title = bundle.getString("title");
        }

        if (bundle.containsKey("verify")) {
            this.verify = bundle.getBoolean("verify");
        }

        if (bundle.containsKey("phone")) {
            this.phone = bundle.getString("phone");
        }

        // The bank list is parsed from the extra when it is given. Otherwise loader 0 fetches it
        // and onLoadFinished builds the tabs.
        if (bundle.containsKey("banks")) {
            this.banks = gson.fromJson(getIntent().getExtras().getString("banks"), Banks.class);
            setupTabs();
        } else {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public Loader<Banks> onCreateLoader(int id, Bundle args) {
        return new BanksLoader(this, getApplicationContext());
    }

    @Override
    public void onDataLoaded() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onException(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadFinished(Loader<Banks> loader, Banks banks) {
        // Errors recorded by the loader are shown in a dialog. A null or not-ok result is dropped
        // without notice and leaves no tabs.
        Exception exception = getException(loader);
        if (exception != null) {
            DialogUtils.showMessage(this, "错误", exception.getMessage(), 0);
            return;
        }

        if (banks == null || !banks.isOk()) {
            return;
        }

        this.banks = banks;
        setupTabs();
    }

    @Override
    public void onLoaderReset(Loader<Banks> loader) {
        loader.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在为你启动支付方式...");
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches only intents with this action, which PayWebReceiver handles while the activity
        // is resumed.
        IntentFilter intentFilter = new IntentFilter("com.sankuai.pay.web");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onSuccess(int payStatus, long payAmount, String message, BankCard... bankCards) {
        Toast.makeText(this, "支付成功了", Toast.LENGTH_SHORT).show();
    }
}
