/*
 * Custom view that stacks a list of menu entries vertically: wrapped text blocks, price rows with
 * a right-hand price, and separators that only add space. The constructor reads paddings, line
 * spacing, text sizes and colours from styled attributes, with resource defaults. setMenuItems
 * stores the list and requests layout. onMeasure sums each entry's wrapped height to get the view
 * height, and onDraw walks the same list again, drawing the wrapped lines. Both passes wrap text
 * with splitText and apply paddings by index, so the two must be changed together or text is
 * clipped or leaves gaps. With no list set, the view measures 0 by 0 and draws nothing.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.widget.AttrIds;
import com.meituan.android.widget.ColorIds;
import com.meituan.android.widget.DimenIds;
import com.meituan.android.widget.R;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends View {
    /** Paint */
    private Paint titlePaint;
    /**
     * Paint for both the title and the price of price rows; text items use titlePaint instead.
     */
    private Paint contentPaint;

    /** Padding */
    private float sepPadding;
    /**
     * Gap kept between text items; in onDraw it is skipped above the first entry and below the
     * last.
     */
    private float titlePadding;
    /**
     * Same role as titlePadding, but for price rows.
     */
    private float contentPadding;
    /**
     * Horizontal gap kept between a price row's wrapped title and its price.
     */
    private float pricePadding;
    /**
     * Extra vertical gap between wrapped lines within one entry, never added after the last line.
     */
    private float lineSpacing;

    /** Data */
    private List<MenuItem2> menuItems;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        // Falls back to the theme attribute AttrIds.mtMenuViewStyle for default styling.
        this(context, attrs, AttrIds.mtMenuViewStyle);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These resource values are used whenever neither the XML nor the theme style sets an
        // attribute.
        Resources res = context.getResources();

        // default color & size
        float defaultSize = res.getDimension(DimenIds.default_menu_view_text_size);
        int defaultTitleColor = res.getColor(ColorIds.default_menu_view_title_color);
        int defaultContentColor = res.getColor(ColorIds.default_menu_view_content_color);

        // default padding
        float defaultSepPadding = res.getDimension(DimenIds.default_menu_view_sep_padding);
        float defaultTitlePadding = res.getDimension(DimenIds.default_menu_view_title_padding);
        float defaultContentPadding = res.getDimension(DimenIds.default_menu_view_content_padding);
        float defaultPricePadding = res.getDimension(DimenIds.default_menu_view_price_padding);
        float defaultLineSpacing = res.getDimension(DimenIds.default_menu_view_line_spacing);

        // Values resolve from the XML attributes first, then the defStyle theme attribute; no
        // default style resource is given.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MenuView, defStyle, 0);

        // read padding
        sepPadding = attrArray.getDimension(R.styleable.MenuView_sepPadding, defaultSepPadding);
        titlePadding = attrArray.getDimension(R.styleable.MenuView_menuTitlePadding, defaultTitlePadding);
        contentPadding = attrArray.getDimension(R.styleable.MenuView_contentPadding, defaultContentPadding);
        pricePadding = attrArray.getDimension(R.styleable.MenuView_pricePadding, defaultPricePadding);
        lineSpacing = attrArray.getDimension(R.styleable.MenuView_lineSpacing, defaultLineSpacing);

        // read title attr
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(attrArray.getDimension(R.styleable.MenuView_titleSize, defaultSize));
        titlePaint.setColor(attrArray.getColor(R.styleable.MenuView_titleColor, defaultTitleColor));

        // read content attr
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(attrArray.getDimension(R.styleable.MenuView_contentSize, defaultSize));
        contentPaint.setColor(attrArray.getColor(R.styleable.MenuView_contentColor, defaultContentColor));

        // The TypedArray goes back to the pool here and must not be read afterwards.
        attrArray.recycle();
    }

    /**
     * Multiplies the wrapped line count by the line height (descent minus ascent) and adds
     * lineSpacing between lines. For example, 3 lines at 20 px with 4 px spacing give 3*20 + 2*4 =
     * 68. Empty text yields zero lines and a height of minus lineSpacing.
     */
    private float measureTextHeight(String text, float availableWidth, Paint paint) {
        List<String> lines = splitText(text, availableWidth, paint);
        float itemHeight = lines.size() * (paint.descent() - paint.ascent()) + (lines.size() - 1) * lineSpacing;
        return itemHeight;
    }

    /**
     * Breaks text into lines that fit availableWidth as measured by paint. breakText reports how
     * many chars fit from i, and a newline inside that run ends the line there and is consumed.
     * For example, "ab\ncd" fitting whole gives advance 5 and newline 2, so it adds "ab" and
     * resumes at "c". Null text throws at text.length().
     */
    private static List<String> splitText(String text, float availableWidth, Paint paint) {
        List<String> textList = new ArrayList<String>();
        int textSize  = text.length();
        float[] charWidth = {0};
        for (int i = 0 ; i < textSize; ) {
            int advance = paint.breakText(text, i, textSize, true, availableWidth, charWidth);
            // A width too narrow for even one character gives 0 and would loop forever; taking one
            // code point (two chars for a surrogate pair) keeps i moving.
            if (advance <= 0) {
                advance = Character.charCount(text.codePointAt(i));
            }
            int newline = text.substring(i, i + advance).indexOf('\n');
            // A newline at offset 0 is not split on: the whole run, starting with that newline,
            // becomes one line.
            if (newline <= 0) {
                textList.add(text.substring(i, i + advance));
                i += advance;
            } else {
                // The line stops before the newline, and i skips past it.
                textList.add(text.substring(i, i + newline));
                i += newline + 1;
            }
        }

        // a lone closing bracket on the last line is joined to the line before
        if (textList.size() > 1) {
            String last = textList.get(textList.size() - 1);
            // Both the full-width and the ASCII closing parenthesis count, and the joined line may
            // be wider than availableWidth.
            if ("）".equals(last) || ")".equals(last)) {
                textList.remove(textList.size() - 1);
                String penultimate = textList.remove(textList.size() - 1);
                textList.add(penultimate + last);
            }
        }

        return textList;
    }

    /**
     * Draws entries from the top padding downwards, advancing currY by each entry's height;
     * separators only add sepPadding.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setMenuItems has supplied a list.
        if (menuItems == null) {
            return;
        }

        // width
        int viewWidth = getMeasuredWidth();
        int leftPadding, rightPadding;
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();

        // y
        float currY = getPaddingTop();

        float textX, textY;

        for (int index = 0; index < menuItems.size(); index++) {
            MenuItem2 item = menuItems.get(index);
            if (item instanceof MenuSeparator) {
                currY += sepPadding;
                continue;
            }

            textX = leftPadding;
            // Full inner width; price rows shrink it further by the price width plus pricePadding.
            float availableWidth = viewWidth - leftPadding - rightPadding;
            if (item instanceof MenuTextItem) {
                String content = ((MenuTextItem)item).getContent();
                List<String> fragmentList = splitText(content, availableWidth, titlePaint);

                // textY is the offset within this entry; padding goes above every entry except the
                // first.
                textY = 0f;
                if (index > 0) {
                    textY += titlePadding;
                }

                int size = fragmentList.size();
                for (int i = 0; i < size; i++) {
                    // Ascent is negative, so the baseline at currY minus ascent puts the top of
                    // each line at currY + textY.
                    canvas.drawText(fragmentList.get(i), textX, currY - titlePaint.ascent() + textY, titlePaint);
                    textY += titlePaint.descent() - titlePaint.ascent();
                    if (i < size - 1) {
                        textY += lineSpacing;
                    }
                }

                currY += textY;
                // Padding below is added only when another entry follows, so the last entry ends
                // flush with its text.
                if (index < menuItems.size() - 1) {
                    currY += titlePadding;
                }

            } else if (item instanceof MenuPriceItem) {
                MenuPriceItem priceItem = (MenuPriceItem)item;
                String price = priceItem.getPrice();
                String title = priceItem.getTitle();
                float priceWidth = contentPaint.measureText(price);
                // For example, a width of 300, a price 40 px wide and a pricePadding of 10 leave
                // 250 for the title.
                availableWidth -= priceWidth + pricePadding;
                List<String> fragmentList = splitText(title, availableWidth, contentPaint);

                textY = 0f;
                if (index > 0) {
                    textY += contentPadding;
                }
                // The price is drawn once, on the first line's baseline, with its x measured back
                // from viewWidth by leftPadding and its own width.
                canvas.drawText(price, viewWidth - leftPadding - priceWidth, currY - contentPaint.ascent() + textY, contentPaint);

                int size = fragmentList.size();
                for (int i = 0; i < size; i++) {
                    // Title lines start at the left padding and use contentPaint metrics, the same
                    // as the price.
                    canvas.drawText(fragmentList.get(i), textX, currY - contentPaint.ascent() + textY, contentPaint);
                    textY += contentPaint.descent() - contentPaint.ascent();
                    if (i < size - 1) {
                        textY += lineSpacing;
                    }
                }

                currY += textY;
                if (index < menuItems.size() - 1) {
                    currY += contentPadding;
                }
            }
        }
    }

    /**
     * Height is top padding, plus each entry's wrapped height and paddings, plus bottom padding;
     * width is taken directly from the width spec, whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without items the view collapses to 0 by 0.
        if (menuItems == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // width
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int leftPadding, rightPadding, topPadding, bottomPadding;
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();

        // height
        float heightAddup = 0f;
        heightAddup += topPadding;

        for (int index = 0; index < menuItems.size(); index++) {
            MenuItem2 item = menuItems.get(index);
            if (item instanceof MenuSeparator) {
                heightAddup += sepPadding;
            } else if (item instanceof MenuTextItem) {
                MenuTextItem textItem = (MenuTextItem)item;
                float availableWidth = viewWidth - leftPadding - rightPadding;
                float itemHeight = measureTextHeight(textItem.getContent(), availableWidth, titlePaint);
                heightAddup += itemHeight;
                // First and last entries add one padding and middle entries two, and a lone entry
                // adds one. For example, three text items 20 px high with a titlePadding of 5 give
                // 25 + 30 + 25 = 80, plus the vertical padding.
                if (index == 0 || index == menuItems.size() - 1) {
                    heightAddup += titlePadding;
                } else {
                    heightAddup += 2 * titlePadding;
                }
            } else if (item instanceof MenuPriceItem) {
                MenuPriceItem priceItem = (MenuPriceItem)item;
                float priceWidth = contentPaint.measureText(priceItem.getPrice());
                // This is the same reduced width that onDraw wraps the title to, so both passes
                // get the same line count.
                float availableWidth = viewWidth - leftPadding - pricePadding - priceWidth - rightPadding;
                float itemHeight = measureTextHeight(priceItem.getTitle(), availableWidth, contentPaint);
                heightAddup += itemHeight;
                if (index == 0 || index == menuItems.size() - 1) {
                    heightAddup += contentPadding;
                } else {
                    heightAddup += 2 * contentPadding;
                }
            }
        }

        heightAddup += bottomPadding;

        // The float total is truncated to int, dropping any fractional pixel.
        setMeasuredDimension(viewWidth, (int)heightAddup);
    }

    /**
     * A null list is ignored and the previous items stay. The list is kept by reference, and
     * requestLayout re-runs onMeasure so the new height applies.
     */
    public void setMenuItems(List<MenuItem2> menuItems) {
        if (menuItems != null) {
            this.menuItems = menuItems;
            requestLayout();
        }
    }
}
