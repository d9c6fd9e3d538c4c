/*
 * Builds a horizontal row (orientation 0) centred vertically (gravity 16) that holds a label, a
 * currency sign and the amount. The constructor adds these children once, and setPriceText later
 * changes only the amount text.
 */
package com.dallanex.creditcard.android;

import android.widget.LinearLayout;
import android.widget.TextView;

public class PriceRowLayout extends LinearLayout
{
  private DallanexActivity activity;
  private TextView priceValue;

  public PriceRowLayout(DallanexActivity activity)
  {
    super(activity);
    this.activity = activity;
    LinearLayout.LayoutParams layoutParams = newMatchWrapParams();
    // The height is fixed at DensityUtil.dip2px of 53, while the width matches the parent.
    layoutParams.height = DensityUtil.dip2px(activity, 53.0F);
    setLayoutParams(layoutParams);
    setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_main_order_bg2"));
    setOrientation(0);
    setPadding(0, 0, 0, 0);
    setGravity(16);
    addPriceViews(this);
  }

  public LinearLayout.LayoutParams newMatchWrapParams()
  {
    return new LinearLayout.LayoutParams(-1, -2);
  }

  public LinearLayout addPriceViews(LinearLayout row)
  {
    TextView labelView = new TextView(this.activity);
    LinearLayout.LayoutParams labelParams = newWrapParams();
    // The margin is scaled by textScale before conversion, so a textScale of 1.5 gives dip2px of
    // 30 on each side.
    labelParams.leftMargin = DensityUtil.dip2px(this.activity, DensityUtil.textScale * 20.0F);
    labelParams.rightMargin = DensityUtil.dip2px(this.activity, DensityUtil.textScale * 20.0F);
    labelView.setLayoutParams(labelParams);
    labelView.setText("应付金额:");
    labelView.setTextColor(-13421773);
    labelView.setTextSize(DensityUtil.textScale * 20.0F);
    labelView.setSingleLine(true);
    row.addView(labelView);
    TextView currencyView = new TextView(this.activity);
    currencyView.setLayoutParams(newWrapParams());
    currencyView.setText("￥");
    currencyView.setTextColor(ColorTheme.colorRedSoft);
    currencyView.setTextSize(DensityUtil.textScale * 20.0F);
    row.addView(currencyView);
    // Kept in a field because setPriceText writes to it; calling addPriceViews again would point
    // the field at the newly added view.
    this.priceValue = new TextView(this.activity);
    LinearLayout.LayoutParams priceParams = newWrapParams();
    this.priceValue.setLayoutParams(priceParams);
    this.priceValue.setId(2372245);
    this.priceValue.setTextColor(ColorTheme.colorRedSoft);
    this.priceValue.setTextSize(32.0F * DensityUtil.textScale);
    row.addView(this.priceValue);
    return row;
  }

  public void setPriceText(String amount, String goodsName)
  {
    this.priceValue.setText(amount);
  }

  public LinearLayout.LayoutParams newWrapParams()
  {
    return new LinearLayout.LayoutParams(-2, -2);
  }
}
