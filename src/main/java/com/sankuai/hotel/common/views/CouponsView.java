/*
 * Fills a container with one order's coupon section: a header with the order's display title, the
 * first coupon's expiry date and an arrow that opens the order detail, then one row per coupon
 * code. Only the first two code rows are shown, and a tappable count line reveals the others.
 * Long-pressing a row opens a dialog whose button copies that row's code to the clipboard.
 * bindHeader reuses the same header layout to show only a title and order number, without rows or
 * a click action. Each bind first removes whatever the view showed before.
 */
package com.sankuai.hotel.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.pay.PayResultActivity;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponsView extends LinearLayout {
    /**
     * Seven days in milliseconds, 604,800,000, which still fits in the int arithmetic used before
     * widening.
     */
    private static final long COUPON_NEAR_EXPIRED_TIME = 7 * 24 * 60 * 60 * 1000;
    private static final int COLOR_RED = 0xFFFF0000;
    private static final int COLOR_GRAY = 0xFF666666;
    /**
     * Count of code rows visible before the user expands the list.
     */
    private static final int MAX_COUPONS_COUNT = 2;
    /**
     * Padding values in dp; they are multiplied by screen density when applied.
     */
    private static final int PADDING_LR = 10;
    private static final int PADDING_TB = 16;
    /**
     * Kept so a dialog still showing is dismissed before a new one opens, and so the copy button
     * can close it.
     */
    private AlertDialog mDialogForCodeCopy;
    private Context mContext;
    private Order mOrder;
    private IcsLinearLayout mIcsLinearLayout;

    public CouponsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void bindCoupons(Order order) {
        if (order == null) {
            return;
        }

        mOrder = order;
        OrderHelper orderHelper = new OrderHelper(mOrder);
        // Clears the previous binding; if the order has no coupons, the method returns before
        // adding anything, so the view stays empty.
        removeAllViews();

        mIcsLinearLayout = (IcsLinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_coupons, null, false);

        View layoutHeader = mIcsLinearLayout.findViewById(R.id.layout_coupon_header);
        TextView textViewTitle = (TextView) mIcsLinearLayout.findViewById(R.id.coupon_title);
        TextView textViewInfo = (TextView) mIcsLinearLayout.findViewById(R.id.coupon_info);
        ImageView imageViewArrow = (ImageView) mIcsLinearLayout.findViewById(R.id.coupon_arrow);
        textViewTitle.setText(orderHelper.getShowTitle());

        List<Coupon> coupons = orderHelper.getCoupons();
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        // The coupon end time is in seconds and is multiplied by a long 1000 to get milliseconds.
        // Only the first coupon's date is shown.
        long endtime = coupons.get(0).getEndtime() * 1000L;
        String info = "有效期至：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(endtime));
        textViewInfo.setText(info);
        imageViewArrow.setVisibility(View.VISIBLE);
        // The header opens the detail screen only after a full bind, so mOrder is set whenever the
        // click can fire.
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCouponDetailActivity();
            }
        });
        // Less than seven days left, including an expiry already past (a negative difference),
        // shows the date in red; otherwise gray.
        boolean isNearExpired = endtime - System.currentTimeMillis() < COUPON_NEAR_EXPIRED_TIME;// 距离过期时间是否快要到
        // 即将过期
        if (isNearExpired) {
            textViewInfo.setTextColor(COLOR_RED);
        } else {
            textViewInfo.setTextColor(COLOR_GRAY);
        }

        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_coupons_code, null, false);
            TextView textViewLabel = (TextView) layout.findViewById(R.id.code_label);
            TextView textViewContent = (TextView) layout.findViewById(R.id.code_content);
            StringBuffer sb = new StringBuffer();
            sb.append("密码");
            // The number is added only when there are several codes, zero-padded to two digits:
            // with three coupons the second label reads 密码02：, and a single coupon reads 密码：.
            if (size > 1) {
                sb.append(String.format(Locale.US, "%02d", i + 1));
            }
            sb.append("：");
            textViewLabel.setText(sb.toString());
            // The formatted string is both displayed and stored as the row tag, so the copy dialog
            // shows the same text.
            String displayCode = StringUtils.strFormat(coupons.get(i).getCode(), " ", 4);
            textViewContent.setText(displayCode);
            mIcsLinearLayout.addView(layout);
            // 展开与收起
            if (i > (MAX_COUPONS_COUNT - 1)) {
                // Rows with index 2 and above start hidden; with five coupons, rows 0 and 1 show
                // and 2 to 4 wait for the expand line.
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            // copyCode reads the code back from this tag.
            layout.setTag(displayCode);
            layout.setOnLongClickListener(mCopyCodeOnLongClickListener);
        }

        // The count line is added after all rows, so it is the container's last child.
        if (coupons.size() > MAX_COUPONS_COUNT) {
            final TextView textViewAllCoupons = new TextView(mContext);
            textViewAllCoupons.setText(String.format("查看全部的%s张房券密码", coupons.size()));
            textViewAllCoupons.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting one leaves out this count line itself, which is the last child.
                    int len = mIcsLinearLayout.getChildCount() - 1;
                    // Shows children from index MAX_COUPONS_COUNT + 1 up to the count line and
                    // hides the line, so the expand action is used once.
                    for (int i = MAX_COUPONS_COUNT + 1; i < len; i++) {
                        mIcsLinearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        textViewAllCoupons.setVisibility(View.GONE);
                    }
                }
            });

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // dp to pixels: at density 2.0 this gives 20 px at the sides and 32 px at top and
            // bottom.
            int paddingLR = (int) (PADDING_LR * dm.density);
            int paddingTB = (int) (PADDING_TB * dm.density);
            textViewAllCoupons.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            mIcsLinearLayout.addView(textViewAllCoupons, linearParams);
        }

        // The built layout is attached only here, at the end of a successful bind.
        addView(mIcsLinearLayout);
    }


    /**
     * Shows a header-only section with the given title and order number; no coupon rows, no click
     * handler, and mOrder is left unchanged.
     */
    public void bindHeader(String title, long orderId) {
        removeAllViews();

        mIcsLinearLayout = (IcsLinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_coupons, null, false);
        TextView textViewTitle = (TextView) mIcsLinearLayout.findViewById(R.id.coupon_title);
        TextView textViewInfo = (TextView) mIcsLinearLayout.findViewById(R.id.coupon_info);
        ImageView imageViewArrow = (ImageView) mIcsLinearLayout.findViewById(R.id.coupon_arrow);
        textViewTitle.setText(title);
        textViewInfo.setText("订单编号：" + orderId);
        // INVISIBLE rather than GONE keeps the arrow's space, so the text lines up as in the
        // coupon header.
        imageViewArrow.setVisibility(View.INVISIBLE);

        addView(mIcsLinearLayout);
    }

    /**
     * Shared by all code rows. The analytics event is sent only when the host context is
     * PayResultActivity. Returning true consumes the long press.
     */
    private OnLongClickListener mCopyCodeOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mContext instanceof PayResultActivity) {
                EasyTracker.getTracker().sendEvent(
                        "购买完成页", "长按密码", "", 1L);
            }
            copyCode(v);
            return true;
        }

    };

    /**
     * Opens a dialog showing the pressed row's code with a copy button; the row must carry its
     * code as a CharSequence tag.
     */
    private void copyCode(View view) {
        View codeCopyView = LayoutInflater.from(mContext).inflate(R.layout.my_orders_copy_code, null);
        final TextView code = (TextView) codeCopyView.findViewById(R.id.my_orders_code);
        CharSequence strCode = (CharSequence) view.getTag();
        code.setText(strCode);
        // Only one copy dialog exists at a time; an open one is closed before its replacement is
        // built.
        if (mDialogForCodeCopy != null && mDialogForCodeCopy.isShowing()) {
            mDialogForCodeCopy.dismiss();
        }
        mDialogForCodeCopy = new AlertDialog.Builder(mContext).create();
        mDialogForCodeCopy.setCanceledOnTouchOutside(true);
        Button btnCopy = (Button) codeCopyView.findViewById(R.id.my_orders_copy);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the shown text without surrounding whitespace, then closes the dialog and
                // confirms with a toast.
                cm.setText(code.getText().toString().trim());
                mDialogForCodeCopy.dismiss();
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();

            }
        });
        mDialogForCodeCopy.setView(codeCopyView, 0, 0, 0, 0);
        mDialogForCodeCopy.show();

    }

    /**
     * Logs the header click and opens the order detail screen for mOrder's id, flagged to focus on
     * coupons.
     */
    private void startCouponDetailActivity() {
        EasyTracker.getTracker().sendEvent(mContext.getString(R.string.ct_coupons_hotel), mContext.getString(R.string.act_coupons_hotel_click),
                mContext.getString(R.string.act_coupons_hotel_detail), 1L);
        Intent intent = new HotelUri.Builder("order/detail").appendId(mOrder.getId()).toIntent();
        intent.putExtra("key_coupon", true);
        mContext.startActivity(intent);
    }

}
