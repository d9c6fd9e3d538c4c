/*
 * Shows a dimmed, full-width dialog at the bottom of the screen where the user picks a room type
 * from a grid and a room count, then reports both to a host listener. The arguments supply a JSON
 * list of room types, a preselected index, the count bounds and a starting count. onCreateView
 * builds the grid and records its row count, and onViewCreated then uses that count to cap the
 * scroll area's height. The count can be typed or changed with the plus and minus buttons. Every
 * one of these paths goes through setText and then the text watcher, which is the only code that
 * writes mTotalNum.
 */
package com.sankuai.hotel.reservation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;
import com.sankuai.hotel.common.views.InProportionGridLayout;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.AiHotelGsonProvider;

import java.lang.reflect.Type;
import java.util.List;

public class RoomTypeAndNumSelectorFragment extends AbsoluteDialogFragment implements View.OnClickListener{



    /**
     * Implemented by whichever host onAttach finds, and called once on confirm. listItem is null
     * when the user never tapped a cell, and position is then the preselected index.
     */
    public interface ListItemSelectedListener {
        void onItemSelected(RoomTypeListItem listItem,int roomCount, int position);
    }

    /**
     * Count last accepted by the text watcher; 0 while the input is empty, zero or unparsable.
     */
    private int mTotalNum = 1;
    private ImageView mIncrease;
    private ImageView mDecrease;
    private EditText mInput;

    /**
     * Preselected grid index from the arguments, or -1 for none; it is reported on confirm when no
     * cell was tapped.
     */
    protected int checkedSelection;
    private ListItemSelectedListener onItemClickListener;
    private int maxReservationCount;
    private int minReservationCount;
    /**
     * Filled in by getGridLayout during onCreateView and read in onViewCreated, so it must be set
     * before the view is created.
     */
    private int totalRowNum;
    /**
     * Last tapped cell, or null until the user taps one.
     */
    private RoomTypeListItem listItem;
    private List<RoomTypeListItem> roomTypeListItems;
    /**
     * Starting count from the arguments, clamped to at least 1, and fed into the input once in
     * onViewCreated.
     */
    private int roomCount;
    private static final int COUNT_PER_ROW = 4;

    public static final String ARG_SELECTION = "selection";
    public static final String ARG_ROOM_COUNT = "roomCount";

    /**
     * Looks for the listener on the parent fragment first, then the target fragment, then the
     * activity. It throws IllegalStateException if none of them implements it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof ListItemSelectedListener) {
            onItemClickListener = (ListItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof ListItemSelectedListener) {
            onItemClickListener = (ListItemSelectedListener) getTargetFragment();
        } else {
            if (!(activity instanceof ListItemSelectedListener)) {
                throw new IllegalStateException("Activity, parent fragment or target fragment must implement ItemSelectedListener.");
            }
            onItemClickListener = (ListItemSelectedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a confirm arriving after detach skips the callback through the null
        // check in onClick.
        onItemClickListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
        // A recreated instance closes itself at once instead of being shown again.
        if (savedInstanceState != null) {
            dismiss();
        }
        if (getArguments() != null) {
            checkedSelection = getArguments().getInt(ARG_SELECTION, -1);
            Type type = new TypeToken<List<RoomTypeListItem>>() {
            }.getType();
            roomTypeListItems = AiHotelGsonProvider.getInstance().get().fromJson(
                    getArguments().getString("list"), type);
            // Missing keys give 0 for both bounds.
            maxReservationCount = getArguments().getInt("max_reservation_num");
            minReservationCount = getArguments().getInt("min_reservation_num");
            roomCount = getArguments().getInt(ARG_ROOM_COUNT,1);
            // A missing, zero or negative count, for example -3, becomes 1.
            if(roomCount<=0){
                roomCount = 1;
            }
        } else {
            checkedSelection = -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a translucent dialog whose window spans the full width, sits at the bottom-left,
        // dims what is behind it to 0.6 and uses a slide-in animation.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.fragment_roomtype_and_num_selector);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.6f;
        dialog.getWindow().setWindowAnimations(R.style.push_bottom);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_roomtype_and_num_selector, container, false);
        LinearLayout roomTypeLayout = (LinearLayout) rootView.findViewById(R.id.room_type_layout);
        roomTypeLayout.addView(getGridLayout());
        return rootView;
    }

    /**
     * Each cell is (screen width − 24dp) / 4 wide; for example, 1080px at density 3 gives (1080 −
     * 72) / 4 = 252px. A tap stores the cell's tag as listItem and checks that item's index, which
     * is found by matching type.
     */
    private InProportionGridLayout getGridLayout() {
        final InProportionGridLayout gridLayout = new InProportionGridLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(layoutParams);
        gridLayout.setPadding(AppConfig.dp2px(12), AppConfig.dp2px(10), AppConfig.dp2px(12), 0);
        gridLayout.setOrientation(LinearLayout.VERTICAL);
        gridLayout.setRowSpace(5);
        gridLayout.setColumnSpace(3);
        gridLayout.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItem = (RoomTypeListItem) view.getTag();
                // This relies on each clicked cell's tag holding its RoomTypeListItem.
                gridLayout.check(getPosition(roomTypeListItems, listItem));
            }
        });
        RoomTypeGridLayoutAdapter adapter = new RoomTypeGridLayoutAdapter(getActivity(), roomTypeListItems);
        gridLayout.setAdapter(adapter, COUNT_PER_ROW, (AppConfig.sWidthPixels - AppConfig.dp2px(12) * 2) / COUNT_PER_ROW, 36);
        gridLayout.check(checkedSelection);
        // Row count from the adapter's packing simulation, used in onViewCreated to size the
        // scroll view.
        totalRowNum = adapter.getTotalRows(roomTypeListItems, COUNT_PER_ROW);
        return gridLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(true);
        mIncrease = (ImageView) view.findViewById(R.id.increase_goods_num);
        mDecrease = (ImageView) view.findViewById(R.id.decrease_goods_num);
        mIncrease.setOnClickListener(mIncreaseListener);
        mDecrease.setOnClickListener(mDecreaseListener);
        mInput = (EditText) view.findViewById(R.id.goods_num);
        // The watcher is added before setText so that the starting count is checked like typed
        // input. For example, with a starting count of 3, mTotalNum still at 1 and a max of 5, the
        // delta is 2 and mTotalNum becomes 3. With a max of 2, a toast appears and the text
        // reverts to "1".
        mInput.addTextChangedListener(CountWatch);
        mInput.setText(String.valueOf(roomCount));
        // Mirrors whatever value the watcher accepted or reverted to.
        roomCount = mTotalNum;
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.button).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.filter_title)).setText(getString(R.string.select_room_count));
        ((TextView)view.findViewById(R.id.reset)).setText(getString(R.string.cancel));

        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scroll_view);
        final View roomTypeView = getView().findViewById(R.id.room_type_layout);

        // With three or more rows, cap the scroll area height so the dialog stays compact
        if (totalRowNum >= 3) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            roomTypeView.measure(w, h);

            // Takes 46dp per row off the measured height and gives the scroll view 110dp plus the
            // rest. For example, a 3-row layout measured at 160dp gives 160 − 138 = 22dp, so the
            // scroll view is 132dp tall.
            final int itemHeight = roomTypeView.getMeasuredHeight() - AppConfig.dp2px((36 * totalRowNum + 10 * totalRowNum));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppConfig.dp2px(110) + itemHeight);
            scrollView.setLayoutParams(layoutParams);
        }

    }


    /**
     * Returns the index of the first item whose getType() equals the given item's type, or -1 if
     * none matches.
     */
    public static int getPosition(List<RoomTypeListItem> roomTypeList, RoomTypeListItem listItem) {
        for (int i = 0; i < roomTypeList.size(); i++) {
            if (roomTypeList.get(i).getType().equals(listItem.getType())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The reset view just closes the dialog. The confirm button refuses a count of 0 or less and
     * keeps the dialog open; otherwise it reports the choice and closes. Only the upper bound is
     * checked again here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                dismiss();
                break;
            case R.id.button:
                // Hides the keyboard before the dialog goes away.
                hideSoftInput(getView());
                if (mTotalNum <= 0){
                    Toast.makeText(getActivity(), getString(R.string.input_correct_hotel_room_count_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelected(listItem,mTotalNum,listItem==null?checkedSelection:getPosition(roomTypeListItems, listItem));
                }
                dismiss();
                break;

        }
    }

    private TextWatcher CountWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Accepts any parsable value that does not exceed max, including negatives. Anything else
        // reverts the text to the previous count, or to 1 if it was 0. Reverting re-enters this
        // watcher with the old value; if that is rejected too, the text is left as it is. Min is
        // only enforced by the minus button.
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, text equal to zero, and text that fails to parse all take the else
            // branch.
            if (!emptyInput(s)) {
                boolean success = true;
                int newNum = 0;
                try {
                    newNum = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    success = false;
                }

                int oldNum = mTotalNum;
                // canChange adds the delta back, so the test is simply newNum > max. For example,
                // with old 2, typed 7 and max 5, the delta is 5 and 2 + 5 > 5, so a toast appears
                // and the text reverts to "2".
                int deltaNum = newNum - oldNum;
                if (success && canChange(deltaNum)) {
                    mTotalNum = newNum;
                } else {
                    String revertText = String.valueOf(oldNum > 0 ? oldNum : 1);
                    // Skipping setText when the text already matches avoids re-entering this
                    // watcher for nothing.
                    if (!revertText.equals(s.toString())) {
                        mInput.setText(revertText);
                    }
                }
            } else {
                // A count of 0 makes the confirm button show the "correct count" toast.
                mTotalNum = 0;
            }
            Editable et = mInput.getText();
            if (et != null) {
                // Puts the caret back at the end after any rewrite of the text.
                mInput.setSelection(et.length());
            }
            setButtonEnabled();
        }
    };

    /**
     * A parse failure leaves number at 0, so unparsable text counts as empty. For example, "00"
     * returns true and "-2" returns false.
     */
    private boolean emptyInput(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            int number = 0;
            try {
                number = Integer.valueOf(s.toString());
            } catch (Exception e) {
            }
            if (number != 0) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * For example, with min 1, max 5 and a count of 1, minus is disabled and plus is enabled.
     */
    private void setButtonEnabled() {
        mIncrease.setEnabled(!(mTotalNum >= maxReservationCount));
        mDecrease.setEnabled(!(mTotalNum <= minReservationCount));
    }

    /**
     * The buttons only rewrite the text; the watcher then validates it and updates mTotalNum.
     */
    private View.OnClickListener mIncreaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canIncrease()) {
                mInput.setText(String.valueOf(mTotalNum + 1));
            }
        }
    };

    private View.OnClickListener mDecreaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canDecrease()) {
                mInput.setText(String.valueOf(mTotalNum - 1));
            }
        }
    };

    /**
     * Shows a toast with the max formatted into the message when one more would go past it.
     */
    private boolean canIncrease() {
        boolean isOk = false;
        if (mTotalNum + 1 > maxReservationCount) {
            showError(String.format(getString(R.string.most_appoint_room), String.valueOf(maxReservationCount)));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Shows a toast with the min formatted into the message when one fewer would go below it.
     */
    private boolean canDecrease() {
        boolean isOk = false;
        if (mTotalNum - 1 < minReservationCount) {
            showError(String.format(getString(R.string.least_appoint_room), String.valueOf(minReservationCount)));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Checks only the upper bound; negative or below-min results pass.
     */
    private boolean canChange(int deltaNum) {
        boolean isOk = false;
        if (mTotalNum + deltaNum > maxReservationCount) {
            showError(String.format(getString(R.string.most_appoint_room), String.valueOf(maxReservationCount)));
        } else {
            isOk = true;
        }
        return isOk;
    }

    private void showError(String tip) {
        DialogUtils.showToast(getActivity(), tip);
    }

    private void hideSoftInput(View view) {
        // Uses the given view's window token to close the soft keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
