package com.dallanex.creditcard.android;

import android.widget.LinearLayout;
import android.widget.TextView;

public class PriceRowLayout extends LinearLayout
{
  private DallanexActivity activity;
  private TextView priceValue;

  public PriceRowLayout(DallanexActivity paramDallanexActivity)
  {
    super(paramDallanexActivity);
    this.activity = paramDallanexActivity;
    LinearLayout.LayoutParams localLayoutParams = newMatchWrapParams();
    localLayoutParams.height = DensityUtil.dip2px(paramDallanexActivity, 53.0F);
    setLayoutParams(localLayoutParams);
    setBackgroundResource(ResourceUtil.getDrawableId(paramDallanexActivity, "ump_main_order_bg2"));
    setOrientation(0);
    setPadding(0, 0, 0, 0);
    setGravity(16);
    addPriceViews(this);
  }

  public LinearLayout.LayoutParams newMatchWrapParams()
  {
    return new LinearLayout.LayoutParams(-1, -2);
  }

  public LinearLayout addPriceViews(LinearLayout paramLinearLayout)
  {
    TextView localTextView1 = new TextView(this.activity);
    LinearLayout.LayoutParams localLayoutParams1 = newWrapParams();
    localLayoutParams1.leftMargin = DensityUtil.dip2px(this.activity, DensityUtil.textScale * 20.0F);
    localLayoutParams1.rightMargin = DensityUtil.dip2px(this.activity, DensityUtil.textScale * 20.0F);
    localTextView1.setLayoutParams(localLayoutParams1);
    localTextView1.setText("应付金额:");
    localTextView1.setTextColor(-13421773);
    localTextView1.setTextSize(DensityUtil.textScale * 20.0F);
    localTextView1.setSingleLine(true);
    paramLinearLayout.addView(localTextView1);
    TextView localTextView2 = new TextView(this.activity);
    localTextView2.setLayoutParams(newWrapParams());
    localTextView2.setText("￥");
    localTextView2.setTextColor(ColorTheme.colorRedSoft);
    localTextView2.setTextSize(DensityUtil.textScale * 20.0F);
    paramLinearLayout.addView(localTextView2);
    this.priceValue = new TextView(this.activity);
    LinearLayout.LayoutParams localLayoutParams2 = newWrapParams();
    this.priceValue.setLayoutParams(localLayoutParams2);
    this.priceValue.setId(2372245);
    this.priceValue.setTextColor(ColorTheme.colorRedSoft);
    this.priceValue.setTextSize(32.0F * DensityUtil.textScale);
    paramLinearLayout.addView(this.priceValue);
    return paramLinearLayout;
  }

  public void setPriceText(String paramString1, String paramString2)
  {
    this.priceValue.setText(paramString1);
  }

  public LinearLayout.LayoutParams newWrapParams()
  {
    return new LinearLayout.LayoutParams(-2, -2);
  }
}
