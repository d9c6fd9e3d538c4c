/*
 * A TextView whose setMarqueeText sets the text and, on API 14 or later, turns on horizontal
 * fading edges and uses reflection to write 0 into TextView's private marquee fade mode field.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

	public void setMarqueeText(final CharSequence txt) {
		setText(txt);
		// On older versions only the text is set.
		if (Build.VERSION.SDK_INT >= 14) {
			setHorizontalFadingEdgeEnabled(true);
			try {

				// 通过反射修改TextView内部的跑马灯渐隐模式
				Field field = TextView.class
						.getDeclaredField("mMarqueeFadeMode");
				// The field is private, so access must be enabled before writing it.
				field.setAccessible(true);
				field.set(this, 0);
			} catch (NoSuchFieldException e) {
				// Failures are only printed, and the text and fading edge set earlier stay in
				// place.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
