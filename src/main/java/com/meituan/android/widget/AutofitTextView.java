package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutofitTextView extends TextView {
  // Minimum text size for this text view
  private float minTextSize;
	// Maximum text size for this text view
  private float maxTextSize;
  // Precision to use to calculate appropriate text size to get
  // rid of text wrapping
  private float precision;

  // Interface for Paint to help in auto adjusting text size
  private Paint textPaint;

  public AutofitTextView(Context context) {
    super(context);
    init();
  }

  public AutofitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Sets the default minimum size, maximum size and search precision.
   */
  private void init() {
    // All sizes here are pixels, because autofit applies them with COMPLEX_UNIT_PX.
    minTextSize = 8;
    maxTextSize = getTextSize(); // Default text size is what we want to be the maximum
    precision = 0.5f;
    textPaint = new Paint();
  }

  /**
   * Re size the font so that the specified text fits on one line
   * within the boundaries of the view.
   *
   * @param text     The text to fit in this view
   * @param textWidth The width of the text view
   */
  private void autofit(String text, int textWidth) {
    // Modify the text view's text size
    // Do not populate view if its width is 0
    if(!(textWidth>0)){
      return;
    }

    Context context = getContext();
    Resources r = Resources.getSystem();
  	if (context != null) {
  		r = context.getResources();
  	}
  	int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
  	float trySize = maxTextSize;
  	float maxBound = maxTextSize;

    //set the trial text size
  	textPaint.set(getPaint());
		// Copying the view's paint carries over typeface and style, so measurements match what is
		// drawn.
		textPaint.setTextSize(trySize);

		// Text that fits at the maximum size keeps it. Otherwise the size is searched below the
		// maximum and then raised to minTextSize if needed.
		if (textPaint.measureText(text) > availableWidth) {
			trySize = findTextSize(r, text, availableWidth, 0, maxBound);

			if (trySize < minTextSize)
				trySize = minTextSize;
		}

		setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
  }

  /**
   * Binary search algorithm to figure out the appropriate text size that would be best to
   * fit within the given space.
   *
   * @param r Resources used for the display metrics
   * @param text The text to measure
   * @param sx The available width
   * @param minSize The lower bound of the text size
   * @param maxSize The upper bound of the text size
   *
   * @return The suitable text size between the min size and the max size
   */
  private float findTextSize(Resources r, String text, float sx, float minSize, float maxSize) {
    // Binary search to find the actual text size

    while (true) {
      float size = (minSize + maxSize) / 2;
      // COMPLEX_UNIT_PX leaves size unchanged, so trial sizes are plain pixels.
      textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, r.getDisplayMetrics()));

      final float textWidth = textPaint.measureText(text);

      // The search stops once the bounds are closer than precision and returns the lower bound.
      // From 0 to 40 with precision 0.5, the gap halves 40, 20, 10 … 0.3125, which takes seven
      // narrowing steps.
      if ( maxSize - minSize < precision )
        return minSize;
      else if (textWidth > sx)
        maxSize = size;
      else if (textWidth < sx)
        minSize = size;
      else
        return size;
    }
  }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fit the text to the measured width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// This uses the size from the spec, not the measured width.
		int textWidth = MeasureSpec.getSize(widthMeasureSpec);
		autofit(getText().toString(), textWidth);
	}

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Only width affects the fit, so height-only changes skip it.
    if ( w != oldw )
      autofit( getText().toString(), w );
  }

  /**
   * If the text changes, re-apply the fitting.
   * @param text The new text
   * @param start
   * @param lengthBefore Length of the old text
   * @param lengthAfter Length of new text
   */
  @Override
  protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);

    // This can run before init and before layout. getWidth() is 0 then, so autofit returns before
    // reading any field.
    autofit( text.toString(), this.getWidth() );
  }

  /**
   * The value is in pixels. It takes effect on the next autofit; this method does not trigger one.
   */
  public void setMaxTextSize( int maxSize ) {
    this.maxTextSize = maxSize;
  }

  public void setMinTextSize( int minSize ) {
    this.minTextSize = minSize;
  }

  public void setPrecision( float precision ) {
    this.precision = precision;
  }
}
