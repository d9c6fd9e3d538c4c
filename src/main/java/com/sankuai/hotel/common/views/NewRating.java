/*
 * Draws five stars side by side, filled for positions up to the rating and empty after it, using
 * two bitmaps decoded in the constructor. The bitmaps are static and decoded again by every new
 * instance. Star size comes from the selected bitmap, and the minimum size is one star high and
 * five wide.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sankuai.hotel.R;

public class NewRating extends ImageView {
	private static Bitmap sSelect=null;
	private static Bitmap sUnSelect=null;
	private final int mHeight;
	private final int mWidth;
	private int mRating;

	public NewRating(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}

	public NewRating(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sSelect = BitmapFactory.decodeResource(getResources(), R.drawable.ic_comment_star_selected);
		sUnSelect = BitmapFactory.decodeResource(getResources(), R.drawable.ic_comment_star_unselected);
		mHeight = sSelect.getHeight();
		mWidth = sSelect.getWidth();
		setMinimumHeight(mHeight);
		setMinimumWidth(mWidth*5);
		
	}
	
	/**
	 * 填入数据就行，正好进度0-5
	 * @param rating
	 */
	public void setRating(int rating){
		// Values of 0 or below show all stars empty, and 5 or above show all filled.
		mRating = rating;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stars are drawn over whatever ImageView itself draws.
		super.onDraw(canvas);
		int dLeft = 0;
		int dTop = 0;
		for(int i = 1;i <= 5;i++){
			if(i <= mRating){
				canvas.drawBitmap(sSelect, (i-1)*mWidth+dLeft, dTop, null);
				
			}else{
				canvas.drawBitmap(sUnSelect, (i-1)*mWidth+dLeft, dTop, null);
			}
			
		}		
	}
	
}
