/*
 * Loader that supplies the bank list for BookingBankCardsActivity, reusing the activity's banks
 * field when it is set and otherwise fetching it with a BankCardListRequest.
 */
package com.sankuai.hotel.booking;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.pay.booking.BankCardListRequest;
import com.sankuai.pay.booking.BookingBanks;

final class BookingBankCardsLoader extends ExceptionCapturingLoader {
    BookingBankCardsLoader(BookingBankCardsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final Object loadData() throws IOException {
        // A non-null banks field skips the network call entirely, so whatever it already holds is
        // returned unchanged.
        if (activity.banks == null)
            return new BankCardListRequest().execute();
        else
            return activity.banks;
    }

    final com.sankuai.hotel.booking.BookingBankCardsActivity activity;
}
