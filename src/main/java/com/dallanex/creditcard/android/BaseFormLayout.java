/*
 * Abstract LinearLayout base for payment form screens. The constructor records the screen width,
 * density and orientation, and two sizes taken from DensityUtil.dip2px. Its helpers build themed
 * buttons and edit texts. The static factories differ only in their width and height constants and
 * in whether they return LinearLayout or RelativeLayout params.
 */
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
  /**
   * Public and non-final, so other code can read or replace these ids.
   */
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

  public BaseFormLayout(DallanexActivity activity)
  {
    super(activity);
    this.activity = activity;
    setLayoutParams(newLinearFill());
    this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    this.screenDensity = displayMetrics.density;
    // Orientation is read once here, and getScreenOrientation returns this stored value rather
    // than the current configuration.
    this.orientation = getResources().getConfiguration().orientation;
    this.sizeLarge = DensityUtil.dip2px(this.activity, 40.0F);
    this.sizeSmall = DensityUtil.dip2px(this.activity, 10.0F);
  }

  /**
   * In these factories -1 is MATCH_PARENT and -2 is WRAP_CONTENT, with the width given first and
   * the height second.
   */
  public static RelativeLayout.LayoutParams newRelativeFillWidth()
  {
    return new RelativeLayout.LayoutParams(-1, -2);
  }

  public static RelativeLayout.LayoutParams newRelativeWidth(int width)
  {
    return new RelativeLayout.LayoutParams(width, -2);
  }

  public static LinearLayout.LayoutParams newLinearWidth(int width)
  {
    return new LinearLayout.LayoutParams(width, -2);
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

  public View createButton(int id, String text, int width)
  {
    Button button = new Button(this.activity);
    LinearLayout.LayoutParams layoutParams;
    // Width 0 fills the parent. Any other value, 1 included, is taken as a width in pixels, unlike
    // in createEditText.
    if (width == 0)
      layoutParams = newLinearFillWidth();
    else
      layoutParams = newLinearWidth(width);
    layoutParams.setMargins(0, DensityUtil.dip2px(this.activity, 28.0F), 0, 0);
    button.setLayoutParams(layoutParams);
    button.setBackgroundDrawable(new ButtonBackgroundFactory(this.activity).getPayButtonBackground());
    button.setText(text);
    button.setTextColor(ColorTheme.colorWhiteAlt);
    button.setTextSize(22.0F * DensityUtil.textScale);
    button.setId(id);
    return button;
  }

  public EditText createEditText(String hint, int id)
  {
    return createEditText(hint, id, 0);
  }

  // width: 0 fills the width, 1 wraps the content, any other value is the width itself
  public EditText createEditText(String hint, int id, int width)
  {
    EditText editText = new EditText(this.activity);
    if (width == 0)
      editText.setLayoutParams(newLinearFillWidth());
    else if (width == 1)
      editText.setLayoutParams(newLinearWrap());
    else
      editText.setLayoutParams(newLinearWidth(width));
    editText.setId(id);
    editText.setHint(hint);
    editText.setHintTextColor(ColorTheme.colorGrayPale);
    editText.setSingleLine(true);
    // The size is one more than TextSizeTheme.largeTextSize before scaling, so a value of 18 and a
    // textScale of 1.0 give 19.
    editText.setTextSize((1 + TextSizeTheme.largeTextSize) * DensityUtil.textScale);
    editText.setTextColor(ColorTheme.colorBlackAlt);
    editText.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "ump_edit_bg_normal"));
    return editText;
  }

  /**
   * Empty hook that does nothing here; a subclass that needs to react to the change overrides it.
   */
  public void onIndexChanged(int newOrientation)
  {
  }

  public View createSecondaryButton(int id, String text, int width)
  {
    Button button = new Button(this.activity);
    // Returns RelativeLayout params, unlike createButton, so the width and the centred gravity
    // (17) suit a RelativeLayout parent.
    button.setLayoutParams(width == 0 ? newRelativeFillWidth() : newRelativeWidth(width));
    button.setGravity(17);
    button.setPadding(DensityUtil.dip2px(this.activity, 3.0F), 0, DensityUtil.dip2px(this.activity, 3.0F), 0);
    button.setBackgroundDrawable(new ButtonBackgroundFactory(this.activity).getButtonBackground());
    button.setText(text);
    button.setTextColor(Color.rgb(146, 146, 146));
    button.setTextSize(DensityUtil.textScale * 21.0F);
    button.setId(id);
    return button;
  }

  public EditText createEmptyEditText(int width)
  {
    // -1 is View.NO_ID, so the field gets no id and an empty hint.
    return createEditText("", -1, width);
  }

  protected RelativeLayout createRelativeLayout()
  {
    RelativeLayout relativeLayout = new RelativeLayout(this.activity);
    relativeLayout.setLayoutParams(newLinearFillWidth());
    return relativeLayout;
  }
}
