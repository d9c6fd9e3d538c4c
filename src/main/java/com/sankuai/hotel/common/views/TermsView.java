/*
 * Renders a JSON array of terms as a table of white text cells on a gray background. The 1-pixel
 * margins between cells let the gray show through as divider lines. bindTerms parses the array,
 * and each element must have a "title" string and a "content" array. An element with several
 * content items becomes a stack of full-width, title-less rows with extra padding after the last
 * one. An element with a single item becomes a two-column row: a fixed-width title and a content
 * cell that fills the rest.
 */
package com.sankuai.hotel.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.StringUtils;

public class TermsView extends TableLayout {
    private Context mContext;
    private int paddingDp;
    private int widthTitleDp;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_LINE = 0xFFE0E0E0;
    private static final int COLOR_GRAY = 0xFF666666;
    private static final int COLOR_BLACK = 0xFF000000;
    private static final int WIDTH_TITLE = 94;
    /**
     * Raw pixels, not scaled by density, so divider lines stay one pixel wide on every screen.
     */
    private static final int LINE_WIDTH = 1 ;
    private static final int TEXT_SIZE_CELL = 15;
    private static final int TEXT_SIZE_CONTENT = 14;
    private static final int PADDING_PX = 8;

    public TermsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initParams();
    }

    private void initParams() {
        setBackgroundColor(COLOR_LINE);
        final Resources resources = mContext.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // Converts to pixels by screen density, for example 8 × 2.0 = 16 px and 94 × 2.0 = 188 px.
        paddingDp = (int) (PADDING_PX * dm.density);
        widthTitleDp = (int) (WIDTH_TITLE * dm.density);
    }

    public void bindTerms(String jsonStrTerms) {
        // Empty input, and any root that is not an array, return before removeAllViews, so the
        // rows already shown stay in place.
        if (TextUtils.isEmpty(jsonStrTerms)) {
            return;
        }

        JsonParser parser = new JsonParser();
        JsonElement rootElem = parser.parse(jsonStrTerms);

        if (!rootElem.isJsonArray()) {
            return;
        }

        removeAllViews();

        JsonArray jsonArray = rootElem.getAsJsonArray();

        for (JsonElement e : jsonArray) {
            JsonObject jsonObject = e.getAsJsonObject();

            String title = jsonObject.get("title").getAsString();
            JsonArray content = jsonObject.get("content").getAsJsonArray();

            if (content.size() > 1) {
                // 如果含有超过1项的内容，则每一项占用一行，且不显示title
                int size = content.size();
                for (int i = 0; i < size; i++) {
                    JsonElement text = content.get(i);
                    String s = text.getAsString();
                    // Only the last item of a multi-item block gets double bottom padding, which
                    // separates the block from what follows.
                    if (i == size - 1) {
                        addRow(s, paddingDp * 2);
                    } else {
                        addRow(s, 0);
                    }
                }
            } else {
                // 否则显示在同一行
                String cellContent = content.get(0).getAsString();
                addRow(title, cellContent);
            }
        }

    }

    /**
     * Adds a full-width cell with no bottom margin, so consecutive items of one block show no
     * divider between them. The text goes through StringUtils.formatTipsText with the
     * decor_padding dimension as spacing.
     */
    private void addRow(String content, int paddingBotton) {
        TextView contentCell = getTableRow(content, paddingBotton);
        float lineSpace= mContext.getResources().getDimension(R.dimen.decor_padding);
        contentCell.setText(StringUtils.formatTipsText(content, contentCell, lineSpace, lineSpace));
        contentCell.setBackgroundColor(0xFFFFFFFF);
        final TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentCell, params);
    }


    private void addRow(String title, String content) {
        final TableRow row = new TableRow(mContext);

        final TableRow.LayoutParams titleParam = new TableRow.LayoutParams(widthTitleDp, LayoutParams.MATCH_PARENT);
        final TextView titleCell = getTableCell(title);
        titleCell.setBackgroundColor(COLOR_WHITE);
        // A 1-pixel right margin exposes the gray background as a vertical divider between title
        // and content.
        titleParam.rightMargin = LINE_WIDTH;
        row.addView(titleCell, titleParam);

        // A zero width with weight 1 makes the content cell take all width left after the title.
        final TableRow.LayoutParams contentParam = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
        contentParam.weight = 1;
        final TextView contentCell = getTableCell(content);
        contentCell.setBackgroundColor(COLOR_WHITE);
        row.addView(contentCell, contentParam);

        final TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A 1-pixel bottom margin draws a horizontal divider under each two-column row.
        params.bottomMargin = LINE_WIDTH;
        addView(row, params);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private TextView getTableCell(String text) {
        final TextView cell = new TextView(mContext);
        cell.setLinksClickable(true);
        cell.setAutoLinkMask(Linkify.WEB_URLS);
        cell.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cell.setTextSize(TEXT_SIZE_CELL);
        cell.setLinkTextColor(COLOR_GRAY);
        cell.setTextColor(COLOR_BLACK);
        cell.setText(text);
        return cell;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private TextView getTableRow(String text, int paddingBottom) {
        final TextView cell = new TextView(mContext);
        cell.setLinksClickable(true);
        cell.setAutoLinkMask(Linkify.WEB_URLS);
        cell.setPadding(paddingDp, paddingDp, paddingDp, paddingBottom);
        cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cell.setTextSize(TEXT_SIZE_CONTENT);
        cell.setTextColor(COLOR_GRAY);
        cell.setLinkTextColor(COLOR_GRAY);
        cell.setText(text);
        return cell;
    }
}
