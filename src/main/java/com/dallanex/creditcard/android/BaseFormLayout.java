package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class BaseFormLayout extends LinearLayout
{
  public int idPrimary = 2097154;
  public int idSecondary = 2097155;
  protected boolean selected = false;
  protected View contentView = null;
  private String label = "";
  protected DallanexActivity activity;
  protected int sizeLarge;
  protected int sizeSmall;
  protected int screenWidth;
  protected float screenDensity;
  protected int orientation;

  public BaseFormLayout(DallanexActivity paramDallanexActivity)
  {
    super(paramDallanexActivity);
    this.activity = paramDallanexActivity;
    setLayoutParams(newLinearFill());
    this.screenWidth = paramDallanexActivity.getWindowManager().getDefaultDisplay().getWidth();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramDallanexActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenDensity = localDisplayMetrics.density;
    this.orientation = getResources().getConfiguration().orientation;
    this.sizeLarge = DensityUtil.dip2px(this.activity, 40.0F);
    this.sizeSmall = DensityUtil.dip2px(this.activity, 10.0F);
  }

  public static RelativeLayout.LayoutParams newRelativeFillWidth()
  {
    return new RelativeLayout.LayoutParams(-1, -2);
  }

  public static RelativeLayout.LayoutParams newRelativeWidth(int paramInt)
  {
    return new RelativeLayout.LayoutParams(paramInt, -2);
  }

  public static LinearLayout.LayoutParams newLinearWidth(int paramInt)
  {
    return new LinearLayout.LayoutParams(paramInt, -2);
  }

  public static RelativeLayout.LayoutParams newRelativeWrap()
  {
    return new RelativeLayout.LayoutParams(-2, -2);
  }

  public static LinearLayout.LayoutParams newLinearFill()
  {
    return new LinearLayout.LayoutParams(-1, -1);
  }

  public static LinearLayout.LayoutParams newLinearFillWidth()
  {
    return new LinearLayout.LayoutParams(-1, -2);
  }

  public static LinearLayout.LayoutParams newLinearWrap()
  {
    return new LinearLayout.LayoutParams(-2, -2);
  }

  public int getScreenOrientation()
  {
    return this.orientation;
  }

  public View createButton(int paramInt1, String paramString, int paramInt2)
  {
    Button localButton = new Button(this.activity);
    LinearLayout.LayoutParams localLayoutParams;
    if (paramInt2 == 0)
      localLayoutParams = newLinearFillWidth();
    else
      localLayoutParams = newLinearWidth(paramInt2);
    localLayoutParams.setMargins(0, DensityUtil.dip2px(this.activity, 28.0F), 0, 0);
    localButton.setLayoutParams(localLayoutParams);
    localButton.setBackgroundDrawable(new ButtonBackgroundFactory(this.activity).getPayButtonBackground());
    localButton.setText(paramString);
    localButton.setTextColor(ColorTheme.colorWhiteAlt);
    localButton.setTextSize(22.0F * DensityUtil.textScale);
    localButton.setId(paramInt1);
    return localButton;
  }

  public EditText createEditText(String paramString, int paramInt)
  {
    return createEditText(paramString, paramInt, 0);
  }

  // paramInt2: 0 fills the width, 1 wraps the content, any other value is the width itself
  public EditText createEditText(String paramString, int paramInt1, int paramInt2)
  {
    EditText localEditText = new EditText(this.activity);
    if (paramInt2 == 0)
      localEditText.setLayoutParams(newLinearFillWidth());
    else if (paramInt2 == 1)
      localEditText.setLayoutParams(newLinearWrap());
    else
      localEditText.setLayoutParams(newLinearWidth(paramInt2));
    localEditText.setId(paramInt1);
    localEditText.setHint(paramString);
    localEditText.setHintTextColor(ColorTheme.colorGrayPale);
    localEditText.setSingleLine(true);
    localEditText.setTextSize((1 + TextSizeTheme.largeTextSize) * DensityUtil.textScale);
    localEditText.setTextColor(ColorTheme.colorBlackAlt);
    localEditText.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "ump_edit_bg_normal"));
    return localEditText;
  }

  public void onIndexChanged(int paramInt)
  {
  }

  public View createSecondaryButton(int paramInt1, String paramString, int paramInt2)
  {
    Button localButton = new Button(this.activity);
    localButton.setLayoutParams(paramInt2 == 0 ? newRelativeFillWidth() : newRelativeWidth(paramInt2));
    localButton.setGravity(17);
    localButton.setPadding(DensityUtil.dip2px(this.activity, 3.0F), 0, DensityUtil.dip2px(this.activity, 3.0F), 0);
    localButton.setBackgroundDrawable(new ButtonBackgroundFactory(this.activity).getButtonBackground());
    localButton.setText(paramString);
    localButton.setTextColor(Color.rgb(146, 146, 146));
    localButton.setTextSize(DensityUtil.textScale * 21.0F);
    localButton.setId(paramInt1);
    return localButton;
  }

  public EditText createEmptyEditText(int paramInt)
  {
    return createEditText("", -1, paramInt);
  }

  protected RelativeLayout createRelativeLayout()
  {
    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    localRelativeLayout.setLayoutParams(newLinearFillWidth());
    return localRelativeLayout;
  }
}
