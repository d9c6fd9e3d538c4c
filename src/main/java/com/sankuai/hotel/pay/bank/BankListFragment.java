/*
 * Shows one list of bank cards parsed from the JSON string in the "data" argument. It reports a
 * tapped card to the host activity when that activity implements BankSelectListener. The fragment
 * lifecycle runs onAttach and onCreate before onActivityCreated, so the listener and the parsed
 * list are ready when the adapter is chosen.
 */
package com.sankuai.hotel.pay.bank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.pay.model.bean.BankCard;

import java.util.List;

import com.google.gson.Gson;

public class BankListFragment extends RoboSherlockListFragment {
    private static final Gson gson = AiHotelGsonProvider.getInstance().get();

    private List<BankCard> bankCards;
    private BankSelectListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null or empty list sets no adapter, so the empty-text message shows instead of rows.
        if (CollectionUtils.isEmpty(bankCards)) {
            setListAdapter(null);
            setEmptyText("暂无数据");
        } else {
            setListAdapter(new BankCardAdapter(getActivity(), bankCards));
            getListView().setDivider(getResources().getDrawable(R.drawable.divider));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof BankSelectListener) {
            this.listener = (BankSelectListener)getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments bankCards stays null, which onActivityCreated treats like an empty
            // list.
            this.bankCards = gson.fromJson(getArguments().getString("data"), new BankListTypeToken(this).getType());
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clicks arrive only when the adapter was set, so the item is a BankCard. With no listener
        // the tap is ignored.
        BankCard bankCard = (BankCard)getListAdapter().getItem(position);
        if (listener != null) {
            listener.onBankSelected(bankCard);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setBackgroundColor(getResources().getColor(R.color.bg_white));
    }
}
