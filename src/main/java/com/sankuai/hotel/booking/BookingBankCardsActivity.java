/*
 * Lets the user pick a bank card for a booking and returns it to the caller as JSON under "bank".
 * Card lists come from a JSON "banks" extra or, when that is absent or empty, from
 * BankCardListRequest. Loader 0's doLoadData chooses between the two. When loading finishes
 * without an exception, the lists are split into two BookingBankListFragment tabs, and a tap in
 * either list comes back through onBankSelected.
 */
package com.sankuai.hotel.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.actionbarsherlock.app.ActionBar;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;
import com.sankuai.pay.booking.BankCard;
import com.sankuai.pay.booking.BankCardListRequest;
import com.sankuai.pay.booking.BookingBanks;

import java.io.IOException;

public class BookingBankCardsActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<BookingBanks>, BookingBankListFragment.OnBankSelectedListener {
    private ViewPager viewPager;
    /**
     * Lists parsed from the intent. Null means the loader must fetch them with a request.
     */
    BookingBanks banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        setContentView(R.layout.viewpager_base);
        setTitle(getString(R.string.title_banks));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_margin));
        setHomeAsUpEnable(true);
        if (getIntent().getExtras().containsKey("banks")) {
            String bankstr = getIntent().getStringExtra("banks");
            // An empty string leaves banks null, so the request path is used.
            if (!TextUtils.isEmpty(bankstr))
                banks = gson.fromJson(bankstr, BookingBanks.class);
        }
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * The first tab gets the credit list and the second the debit list, each as JSON under
     * KEY_DATA. The credit tab is selected when it has cards, otherwise the debit tab when that
     * has cards. With both lists empty, selectedIndex stays 0.
     */
    private void setUpTabs(BookingBanks banks) {
        TabPagerAdapter tabsAdapter = new TabPagerAdapter(this, viewPager);
        Bundle creditExtra = new Bundle();
        creditExtra.putString(BookingBankListFragment.KEY_DATA, gson.toJson(banks.getCredit()));
        tabsAdapter.addTab(getSupportActionBar().newTab().setText("信用卡"), BookingBankListFragment.class, creditExtra);
        Bundle debitExtra = new Bundle();
        debitExtra.putString(BookingBankListFragment.KEY_DATA, gson.toJson(banks.getDebit()));
        tabsAdapter.addTab(getSupportActionBar().newTab().setText("储蓄卡"), BookingBankListFragment.class, debitExtra);

        boolean debitTab = false;
        boolean creditTab = false;
        if (!CollectionUtils.isEmpty(banks.getCredit())) {
            creditTab = true;
        } else if (!CollectionUtils.isEmpty(banks.getDebit())) {
            debitTab = true;
        }

        int selectedIndex = 0;
        if (creditTab) {
            selectedIndex = 0;
        } else if (debitTab) {
            selectedIndex = 1;
        }
        getSupportActionBar().setSelectedNavigationItem(selectedIndex);
    }



    @Override
    public Loader<BookingBanks> onCreateLoader(int id, Bundle args) {
        // Shown as the loader is created; onLoadFinished hides it on success and failure alike.
        showProgressDialog("正在获取银行卡信息");
        AbstractModelLoader<BookingBanks> abstractModelLoader = new AbstractModelLoader<BookingBanks>(this.getApplicationContext()) {
            @Override
            protected BookingBanks doLoadData() throws IOException {
                // The field is read at load time, so a list supplied in the intent skips the
                // request entirely.
                if(banks == null) {
                    BankCardListRequest request = new BankCardListRequest();
                    return request.execute();
                } else {
                    return banks;
                }

            }

        };
        return abstractModelLoader;
    }

    @Override
    public void onLoadFinished(Loader<BookingBanks> bookingBanksLoader, BookingBanks bookingBanks) {
        hideProgressDialog();
        // getException comes from the base activity. On an error the message is shown and no tabs
        // are built.
        Exception exception = getException(bookingBanksLoader);
        if (exception != null) {
            ToastUtils.showConfirm(this, exception.getMessage());
        } else {
            // A null result without an exception leaves the pager empty.
            if (bookingBanks != null) {
                setUpTabs(bookingBanks);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<BookingBanks> bookingBanksLoader) {

    }

    @Override
    public void onBankSelected(BankCard bankCard) {
        Intent intent = new Intent();
        intent.putExtra("bank", gson.toJson(bankCard));
        setResult(RESULT_OK, intent);
        finish();
    }
}
