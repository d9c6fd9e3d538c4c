/*
 * Shows one list of bank cards, deserialized from JSON in the KEY_DATA argument. A tapped card is
 * forwarded to the hosting activity when that activity implements OnBankSelectedListener.
 * BookingBankCardsActivity supplies each tab with its own list this way.
 */
package com.sankuai.hotel.booking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelGsonProvider;
import com.sankuai.model.CollectionUtils;
import com.sankuai.pay.booking.BankCard;

import java.util.List;

public class BookingBankListFragment extends RoboSherlockListFragment {

    public static final String KEY_DATA = "data";
    protected static final Gson gson = HotelGsonProvider.getInstance().get();
    private List<BankCard> mBankList;

    private OnBankSelectedListener onBankSelectedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface causes no error; clicks are then ignored.
        if (getActivity() instanceof OnBankSelectedListener) {
            onBankSelectedListener = (OnBankSelectedListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The TypeToken keeps the List<BankCard> element type for Gson. With no arguments,
            // mBankList stays null.
            mBankList = gson.fromJson(getArguments().getString(KEY_DATA), new TypeToken<List<BankCard>>() {
            }.getType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setBackgroundColor(getResources().getColor(R.color.bg_white));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When CollectionUtils reports the list empty, the adapter is cleared and the empty text
        // is shown instead.
        if (!CollectionUtils.isEmpty(mBankList)) {
            setListAdapter(new BankCardAdapter(getActivity(), mBankList));
            getListView().setDivider(getResources().getDrawable(R.drawable.divider));
        } else {
            setListAdapter(null);
            setEmptyText("暂无数据");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only reachable when an adapter was set, which needs a non-empty list, so
        // getListAdapter() is not null here.
        BankCard bankCard = (BankCard) getListAdapter().getItem(position);
        if (onBankSelectedListener != null) {
            onBankSelectedListener.onBankSelected(bankCard);
        }
    }

    public interface OnBankSelectedListener {
        void onBankSelected(BankCard bankCard);
    }
}
