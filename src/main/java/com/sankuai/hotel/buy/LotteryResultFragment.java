/*
 * A screen that shows the outcome of a lottery purchase: a status message, the deal title and the
 * drawn codes. newInstance packs the status and title into the arguments, with the code list as
 * JSON. onCreate reads them back, and onViewCreated fills the text views. Tapping the lotteries
 * entry opens the lottery order list and closes the current activity.
 */
package com.sankuai.hotel.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.pay.model.bean.Lottery;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Strings;

public class LotteryResultFragment extends BaseRoboFragment implements View.OnClickListener {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOCHOICE = 1;
    private static final String ARG_STATUS = "status";
    private static final String ARG_TITLE = "title";
    private static final String ARG_LOTTERY = "lottery";
    private int status;
    private String title;
    private List<Lottery.LotteryInfo> lotteries;

    public static LotteryResultFragment newInstance(int status, String title, List<Lottery.LotteryInfo> lotteries) {
        LotteryResultFragment fragment = new LotteryResultFragment();
        Bundle args = new Bundle();
        // The list is stored as a JSON string so the bundle only needs a String value.
        args.putString(ARG_LOTTERY, gson.toJson(lotteries));
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves its field at the default value, so status then reads as
        // STATUS_SUCCESS.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_LOTTERY)) {
                lotteries = gson.fromJson(getArguments().getString(ARG_LOTTERY), new TypeToken<List<Lottery.LotteryInfo>>() {
                }.getType());
            }
            if (getArguments().containsKey(ARG_STATUS)) {
                status = getArguments().getInt(ARG_STATUS);
            }
            if (getArguments().containsKey(ARG_TITLE)) {
                title = getArguments().getString(ARG_TITLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lottery_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle(R.string.title_lottery_result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.lotteries).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tips)).setText(status == STATUS_SUCCESS ? R.string.lottery_suc : R.string.lottery_no_choice);
        ((TextView) view.findViewById(R.id.title)).setText(String.format("商品名称：%s", title));
        // The code text is left as inflated when there are no lotteries. Otherwise the codes are
        // joined with commas, for example "A1" and "B2" become "A1,B2".
        if (!CollectionUtils.isEmpty(lotteries)) {
            List<String> codeList = new ArrayList<String>();
            for (Lottery.LotteryInfo l : lotteries) {
                codeList.add(l.getCode());
            }
            ((TextView) getView().findViewById(R.id.code)).setText(String.format("抽奖号码：%s", Strings.join(",", codeList)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lotteries) {
            startActivity(new HotelUri.Builder("order/list/lottery").toIntent());
            // Finishing the activity means Back does not return to this result screen.
            getActivity().finish();
        }
    }
}
