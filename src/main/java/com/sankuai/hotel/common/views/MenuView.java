/*
 * Draws a MenuBean as text on a canvas. Each item becomes a title wrapped to the view width, a
 * data row with a wrapped "content（specification）" on the left and "total元" aligned right, or a
 * separator gap. Measurement drives the work: measureWidth picks the width and, when it changed or
 * the menu was replaced, rebuilds the wrapped lines through setHelper and parseMenuItemHelper;
 * measureHeight then sums the line heights. drawHelper repeats the height arithmetic of
 * calculateMenuHeight, so the two must change together, and getTexts is the shared line-wrapping
 * routine.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;

import java.util.ArrayList;

/**
 *  套餐说明
 *
 */
public class MenuView extends View{

	private MenuHelper mHelper;
	private Paint mPaint;
	private Paint mPaintSmall;
	private MenuBean mMenu;
	private float mTextSizeNormal, mTextSizeSmall;
	private int mMenuWidth;
	private int mMenuHeight;
	/**
	 * These defaults are overwritten in init with density-scaled values.
	 */
	private int mTextSize = TEXT_SIZE, mPadding = PADDING, mLeftRightOffset = LEFT_RIGHT_OFFSET, mMenuOffset = MENU_OFFSET, mMenuLevelPadding = MENU_LEVEL_PADDING;
	private static final int DEFAULT_BG_COLOR = 0x00ffffff;
	private static final int TEXT_COLOR = 0xff666666;
	private static final int TEXT_SIZE = 30;
	private static final float TEXT_SIZE_NORMAL = 20, TEXT_SIZE_SMALL = 20;
	private static final int PADDING = 4;
	private static final int LEFT_RIGHT_OFFSET = 0;
	private static final int MENU_OFFSET = 25;
	private static final int MENU_LEVEL_PADDING = 6;
	private static final int PADDING_TOP = 2;
	private static final int PADDING_BOTTOM = 2;
	
	public MenuView(Context context){
		this(context, null);
	}
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		//按屏幕密度相对1.5进行缩放
		final float ONE_POINTFIVE_SCALE = AppConfig.sDensity / 1.5f;
		mTextSizeNormal = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_h8);
		mTextSizeSmall = mTextSizeNormal;
		mTextSize = (int) (TEXT_SIZE * ONE_POINTFIVE_SCALE);
		mPadding = (int) (PADDING * ONE_POINTFIVE_SCALE);
		// The literal 20 is used here, not LEFT_RIGHT_OFFSET.
		mLeftRightOffset = (int) (20 * ONE_POINTFIVE_SCALE * 1);
		mMenuOffset = (int) (MENU_OFFSET * ONE_POINTFIVE_SCALE);
		mMenuLevelPadding = (int) (MENU_LEVEL_PADDING * ONE_POINTFIVE_SCALE);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mTextSizeNormal);
		mPaint.setColor(TEXT_COLOR);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaintSmall = new Paint(mPaint);
		mPaintSmall.setTextSize(mTextSizeSmall);
		mPaintSmall.setColor(TEXT_COLOR);
	}
	
	public void setMenu(MenuBean menu){
		mMenu = menu;
		// measureWidth rebuilds mHelper, and with it mMenuHeight, for the new menu.
		mHelper = null;
		requestLayout();
	}
	
	private void setHelper(){
		if(mMenu == null)
			return;
		mHelper = new MenuHelper();
		// The height is reset so that calculateMenuHeight recomputes it instead of returning the
		// old cached value.
		mMenuHeight = 0;
		int count = mMenu.getMenuItemCount();
		for(int i = 0; i < count; i++){
			MenuItemBean menuItem = mMenu.getMenuItem(i);
			// parseMenuItemHelper wraps text to mMenuWidth, so mMenuWidth must be assigned before
			// this runs.
			MenuItemHelper helper = parseMenuItemHelper(menuItem);
			mHelper.items.add(helper);
		}
	}
	
	private int calculateMenuHeight(){
		if(mHelper == null)
			return 0;
		// The height is cached until setHelper rebuilds mHelper.
		if(mMenuHeight > 0)
			return mMenuHeight;
		int curHeight = 0;
		int len = mHelper.items.size();
		
		for(int i = 0; i < len; i++){
			MenuItemHelper helper = mHelper.items.get(i);
			if(helper.isSep == true){
				curHeight += mMenuOffset;
			}else{
				if(helper.type == 0){ //大标题只有自己，没有其他项
					//本节点与之前有差异
					if(i != 0)
						curHeight += mMenuLevelPadding;
					// A title adds its line count times mTextSize plus mPadding. Example: 2 lines
					// at mTextSize 60 and mPadding 8 adds 128, plus mMenuLevelPadding unless it is
					// the first item.
					int contentHeight = helper.content.size() * mTextSize + mPadding; 
					curHeight += contentHeight;
				}else{
					int leftHeight = helper.left.size() * mTextSize + mPadding;
					curHeight += leftHeight;
				}
			}
		}
		mMenuHeight = curHeight;
		return curHeight;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    setMeasuredDimension(measureWidth(widthMeasureSpec),
	            measureHeight(heightMeasureSpec));
	}
	
	/**
	 * Determines the width of this view
	 * @param measureSpec A measureSpec packed into an int
	 * @return The width of the view, honoring constraints from measureSpec
	 */
	private int measureWidth(int measureSpec) {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    
	    if (specMode == MeasureSpec.EXACTLY) {
	        result = specSize;
	    } else {
	    	//计算菜单允许的最大宽度
	    	final float paddingLeftRight = 20 * AppConfig.sDensity;
            result = (int) (AppConfig.sWidthPixels - paddingLeftRight - paddingLeftRight);
	        if (specMode == MeasureSpec.AT_MOST) {
	            result = Math.min(result, specSize);
	        }
	    }
	    // Lines wrapped for another width are wrapped again for this one.
	    if(result != mMenuWidth)
	    	mHelper = null;
	    mMenuWidth = result;
	    // With no menu, setHelper returns early, mHelper stays null and the height becomes 0.
	    if(mMenuWidth <= 0 || mHelper == null)
	    	setHelper();
	    	
	    return result;
	}

	/**
	 * Determines the height of this view
	 * @param measureSpec A measureSpec packed into an int
	 * @return The height of the menu content
	 */
	private int measureHeight(int measureSpec) {
		// The height spec is ignored; the content height is always used.
		return calculateMenuHeight();
	}
	
	@Override
	public void onDraw(Canvas canvas){
		if(mHelper != null){
			// 0x00ffffff has zero alpha.
			canvas.drawColor(DEFAULT_BG_COLOR);
			drawHelper(canvas);
		}
	}
	
	private void drawHelper(Canvas canvas){
		// drawText takes the baseline as y, so the first line starts one line height down.
		float curHeight = mTextSize;
		final Paint mpaint = mPaint;
		final Paint paintSmall = mPaintSmall;
		
		int len = mHelper.items.size();
		for(int i = 0; i < len; i++){
			MenuItemHelper helper = mHelper.items.get(i);
			final int type = helper.type;
			if(helper.isSep){
				curHeight += mMenuOffset;
			}else if(type == 0){
				//本节点与之前有差异
				if(i != 0)
					curHeight += mMenuLevelPadding;
				final int row = helper.content.size();
				for(int j = 0; j < row; j++){
					canvas.drawText(helper.content.get(j), 0, curHeight + j*mTextSize, mpaint);
				}
				curHeight += row*mTextSize + mPadding;
			}else{
				float rightWidth = paintSmall.measureText(helper.right); 
				// The price is drawn on the first line's baseline, with its right edge at the
				// view's right edge.
				canvas.drawText(helper.right, getWidth() - rightWidth, curHeight, paintSmall);
				final int row = helper.left.size();
				for(int j = 0; j < row; j++){
					// Left lines are indented 8 raw pixels.
					canvas.drawText(helper.left.get(j), 8, curHeight + j*mTextSize, paintSmall);
				}
				curHeight += row*mTextSize + mPadding;
			}
		}
	}
	
	private MenuItemHelper parseMenuItemHelper(MenuItemBean item){
		final MenuItemHelper helper = new MenuItemHelper();
		if(item.isSep()){
			helper.isSep = true;
		}else {
			final int type = item.getType();
			helper.type = type;
			if(type == 0){
				String content = item.getContent();
				helper.content = MenuView.getTexts(mPaint, mMenuWidth, content);
			}else{
				// The left text wraps within the width left after the price label and
				// mLeftRightOffset, so the two do not overlap. Example: width 1000, label 120 and
				// offset 26 leave 854.
				helper.right = item.getTotal() + "元";//单位
				String left = item.getContent() + "（" + item.getSpecification() + "）";
				float rightWidth = mPaintSmall.measureText(helper.right); 
				helper.left = MenuView.getTexts(mPaintSmall, mMenuWidth - rightWidth - mLeftRightOffset, left);
			}
		}
		return helper;
	}
	
	/**
	 * Wrapped lines of one item: content is filled only for titles (type 0), left and right only
	 * for data rows.
	 */
	static class MenuItemHelper{
		boolean isSep = false;
		//0为标题，其他为数据行
		int type;
		ArrayList<String> content = new ArrayList<String>();
		String right = "";
		ArrayList<String> left = new ArrayList<String>();
	}
	
	class MenuHelper{
		ArrayList<MenuItemHelper> items = new ArrayList<MenuItemHelper>();
	}
	
	/* 
	 * 根据宽度计算换行 
	 */  
	public static ArrayList<String> getTexts(Paint p, float width, String texts) {
		ArrayList<String> al;  
	    // A non-positive width yields an empty list, so the item draws no lines.
	    if (width <= 0) {  
	        al = new ArrayList<String>();  
	    } else {  
	        al = new ArrayList<String>();  
	  
	        int start = 0, end = texts.length(), measureEnd = 0;  
	        float[] widths = { 0 };  
	        CharSequence cs = texts;
	        while (start < end) {  
	            // breakText returns how many characters fit; when none fit, one whole code point
	            // is taken so the loop always advances.
	            measureEnd = p.breakText(cs, start, end, true, width, widths);
	            if (measureEnd <= 0) {
	                measureEnd = Character.charCount(texts.codePointAt(start));
	            }
	            // Only a newline after the chunk's first character splits it: the text before it
	            // becomes a line and the newline itself is skipped.
	            int findNLoc = texts.substring(start, start+measureEnd).indexOf('\n');//不测量换行符
	            if(findNLoc <= 0){
		            // The begin index is read before start is advanced by measureEnd.
		            al.add(texts.substring(start, start += measureEnd));  
	            }else{ //有需要换行的
		            al.add(texts.substring(start, start + findNLoc));  
		            start += findNLoc + 1; //加1:+findNLoc时str已经是换行符，要到换行符下一个位置
	            }
	        }
	        
	        //避免最后一行只剩一个右括号
	        if(al.size() > 1){
	        	String lastItem = al.get(al.size()-1);
	        	if("）".equals(lastItem)){
	        		al.remove(al.size()-1);
	        		lastItem = al.remove(al.size()-1);
	        		al.add(lastItem + "）");
	        	}
	        }
	    }
	    
	    return al;  
	}  
}
