/*
 * A flow layout that places children left to right and starts a new line when the next child would
 * pass the available width. Subclasses turn each item into a view through getItemView, and
 * setItems appends those views. onMeasure and onLayout walk the children with the same wrap test.
 * onMeasure stores viewWidth, which onLayout reads, so layout relies on a prior measure. Each line
 * adds marginTop plus the height of the child that starts it.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.hotel.global.AppConfig;

import java.util.List;

/**
 * 标签流式布局
 */
public abstract class WrapLabelLayout<T> extends ViewGroup {
    /**
     * These defaults are read once when each instance is created; the setters change only that
     * instance.
     */
    public static int DEFAULT_MARGIN_RIGHT = AppConfig.dp2px(10);
    public static int DEFAULT_MARGIN_TOP = AppConfig.dp2px(6);

    private int viewWidth;
    protected int marginRight= DEFAULT_MARGIN_RIGHT;
    protected int marginTop= DEFAULT_MARGIN_TOP;
    protected LayoutInflater inflater;
    protected Context context;

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public WrapLabelLayout(Context context) {
        super(context);
        this.context = context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth= MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight=0, totalWidth=0;
        // Children are measured unspecified, so each takes its natural size and is not clipped to
        // the row width.
        int itemMeasureWidth= MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int itemMeasureHeight= MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childCount=getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child= getChildAt(i);
            child.measure(itemMeasureWidth, itemMeasureHeight);
            // For example, with a width of 300, widths of 120 and a marginRight of 10, totals run
            // 0, 130, 260. The third child wraps because 260 + 120 > 300.
            if (i==0 || totalWidth+ child.getMeasuredWidth()> viewWidth) {
                totalWidth=0;
                screenHeight+= child.getMeasuredHeight()+ marginTop;
            }
            totalWidth+= child.getMeasuredWidth()+ marginRight;
        }
        setMeasuredDimension(viewWidth, screenHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int eachLineWidth= 0, eachLineHeight=0;
        int childCount= getChildCount();
        for (int j = 0; j < childCount; j++) {
            View itemView= getChildAt(j);
            // A child that does not fit starts a new line at x 0, which moves down by its own
            // height plus marginTop.
            if (itemView.getMeasuredWidth()+ eachLineWidth> viewWidth) {
                eachLineWidth=0;
                eachLineHeight+= itemView.getMeasuredHeight()+ marginTop;

                itemView.layout(eachLineWidth, eachLineHeight,
                        eachLineWidth+ itemView.getMeasuredWidth(), eachLineHeight+ itemView.getMeasuredHeight());
            } else {
                // Only the first child adds marginTop, which gives the first line a top offset
                // matching the height sum in onMeasure.
                if (j==0)
                    eachLineHeight+= marginTop;
                itemView.layout(eachLineWidth, eachLineHeight,
                        eachLineWidth+ itemView.getMeasuredWidth(), eachLineHeight+ itemView.getMeasuredHeight());
            }
            eachLineWidth+= itemView.getMeasuredWidth()+ marginRight;
        }
    }

    public abstract View getItemView(T item);

    public View setItems(List<T> items) {
        // Appends to any children already present without clearing them, and returns this so calls
        // can be chained.
        for (final T item : items) {
            addView(getItemView(item));
        }
        return this;
    }
}
