/*
 * Callback that receives a selected view; the implementation in this package also handles a null
 * view.
 */
package com.dallanex.creditcard.android;

import android.view.View;

public interface debitBanks {
    void onViewSelected(View v);
}
