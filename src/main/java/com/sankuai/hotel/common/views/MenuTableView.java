/*
 * Renders a menu from a JSON string: an array of tables, each an array of row objects whose
 * "subtype" picks a title, a subtitle, a three-column price row or a note. bindMenuTable replaces
 * all children with one TableLayout per table, generateTable converts each row through
 * generateTableRow, and that method builds its cells with getTableCell. Grid lines are not drawn;
 * the table background is the line color, and white cells separated by one-pixel margins let it
 * show through. Sizes are multiplied by screen density once, in the constructor.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.StringUtils;

/**
 * 菜单表格
 * 
 */
public class MenuTableView extends LinearLayout {

	/**
	 * Context used to create the child views and to read resources.
	 */
	private Context mContext;

	private static final int COLOR_WHITE = 0xffffffff; // 白色
	private static final int COLOR_BLACK = 0xff000000; // 黑色
	private static final int COLOR_GRAY = 0xff666666; // 灰色
	private static final int COLOR_LINE = 0xffe0e0e0; // 表格分隔线颜色

	private static final int SUBTYPE_TITLE = 0; // 菜单大标题
	private static final int SUBTYPE_SUB_TITLE = 1; // 菜单小标题
	private static final int SUBTYPE_ROW = 2; // 菜单表格的一行
	/**
	 * No case handles 3 or any other unlisted value, so rows with such subtypes are dropped by
	 * generateTable.
	 */
	private static final int SUBTYPE_CONTENT = 4; // 菜单的注解性说明

	private static final int TEXT_SIZE_CONTENT = 14;
	private static final int TEXT_SIZE_CELL = 15;
	private static final int TABLE_SPACE_PX = 16; // 多个表格之间的上边距
	/**
	 * Raw pixels, not scaled by density, so separators stay one physical pixel thick.
	 */
	private static final int LINE_WIDTH = 1; // 表格分隔线的宽度
	private static final int WIDTH_SPECIFICATION = 92; // 表格规格宽度
	private static final int WIDTH_AMOUNT = 74; // 表格数量宽度
	private static final int PADDING_PX = 8; // 内边距

	private int tableSpaceDp; // 多个表格之间的上边距
	private int paddingDp;
	private int widthSpecificationDp; // 表格规格宽度(列)
	private int widthAmountDp; // 表格数量宽度(列)

	public MenuTableView(Context context) {
		this(context, null);
	}

	public MenuTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initParams();
	}

	private void initParams() {
		Resources res = mContext.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();

		// Despite the Dp suffix, these fields hold pixels: the constant times density, truncated.
		// Example: 16 at density 2 gives 32 px.
		tableSpaceDp = (int) (TABLE_SPACE_PX * dm.density);

		paddingDp = (int) (PADDING_PX * dm.density);
		widthSpecificationDp = (int) (WIDTH_SPECIFICATION * dm.density);
		widthAmountDp = (int) (WIDTH_AMOUNT * dm.density);
	}

	/**
	 * @param menuJsonStr 后台返回的表格的json字符串
	 */
	public void bindMenuTable(String menuJsonStr) {
		// A null or empty string leaves the current tables in place.
		if (TextUtils.isEmpty(menuJsonStr)) {
			return;
		}
		JsonParser jsonParser = new JsonParser();
		// Malformed JSON makes the parser throw before any view is removed, and a non-array result
		// also leaves the old views.
		JsonElement menuJsonEl = jsonParser.parse(menuJsonStr);

		if (menuJsonEl.isJsonArray()) {
			// 先清空view中所有的内容
			removeAllViews();

			// 生成每个表格的内容
			int tableCount = menuJsonEl.getAsJsonArray().size();

			for (int i = 0; i < tableCount; i++) {
				// Each element of the outer array must itself be an array, otherwise
				// getAsJsonArray throws.
				TableLayout tableLayout = generateTable(menuJsonEl.getAsJsonArray().get(i).getAsJsonArray());
				LinearLayout.LayoutParams paramsTable = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Only the first table has no top gap.
				if (i != 0) {
					paramsTable.topMargin = tableSpaceDp;
				}
				addView(tableLayout, paramsTable);
			}
		}
	}

	/**
	 * 生成表格的view
	 * 
	 * @param menuJsonArray
	 *            json数组，表格的内容
	 */
	private TableLayout generateTable(JsonArray menuJsonArray) {
		TableLayout tableLayout = new TableLayout(mContext);
		tableLayout.setBackgroundColor(COLOR_LINE);

		int rowCount = menuJsonArray.size();
		for (int i = 0; i < rowCount; i++) {
			JsonObject menuRowJsonObject = menuJsonArray.get(i).getAsJsonObject();
			// Rows without a "subtype" key are ignored.
			if (menuRowJsonObject.has("subtype")) {
				int subtype = menuRowJsonObject.get("subtype").getAsInt();

				View rowView = generateTableRow(tableLayout, menuRowJsonObject, subtype);
				// Rows with an unhandled subtype produce no view and are skipped.
				if (rowView == null) {
					continue;
				}

				TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

				// Every row except the last gets a one-pixel bottom margin, which shows the line
				// color as a separator. Notes get none, so consecutive notes run together.
				if (i < rowCount - 1 && subtype != SUBTYPE_CONTENT) {
					rowParams.bottomMargin = LINE_WIDTH;
				}

				// Notes are built with zero bottom padding, so a note that ends the table gets
				// twice the padding there to close it off.
				if (i == rowCount - 1 && subtype == SUBTYPE_CONTENT) {
					rowView.setPadding(rowView.getPaddingLeft(), rowView.getPaddingTop(), rowView.getPaddingRight(), 2 * paddingDp);
				}

				tableLayout.addView(rowView, rowParams);
			}
		}

		return tableLayout;
	}

	/**
	 * 一行表格内容的view
	 * 
	 * @param menuRowJsonObject
	 *            一行的json对象
	 */
	private View generateTableRow(ViewGroup parent, JsonObject menuRowJsonObject, int subtype) {
		View textview = null;

		// Every row must have a "content" key; JsonObject.get returns null for a missing key, and
		// getAsString then fails.
		String content = menuRowJsonObject.get("content").getAsString();

		switch (subtype) {
		case SUBTYPE_ROW:
			TableRow tableRow = new TableRow(parent.getContext());

			// 内容-表格的第一列
			TextView textViewCotent = getTableCell(COLOR_BLACK, TEXT_SIZE_CELL, Gravity.CENTER_VERTICAL | Gravity.LEFT, content);
			textViewCotent.setBackgroundColor(COLOR_WHITE);
			// Width 0 with weight 1 lets the first column take whatever width the two fixed
			// columns leave.
			TableRow.LayoutParams paramContent = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
			paramContent.weight = 1;
			paramContent.rightMargin = LINE_WIDTH;
			tableRow.addView(textViewCotent, paramContent);

			// 规格-表格的第二列
			String specification = menuRowJsonObject.get("specification").getAsString();
			TextView textViewSpecification = getTableCell(COLOR_BLACK, TEXT_SIZE_CELL, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, specification);
			textViewSpecification.setBackgroundColor(COLOR_WHITE);
			TableRow.LayoutParams paramSpecification = new TableRow.LayoutParams(widthSpecificationDp, LayoutParams.MATCH_PARENT);
			paramSpecification.rightMargin = LINE_WIDTH;
			tableRow.addView(textViewSpecification, paramSpecification);

			// 数量-表格的第三列
			String total = "￥" + menuRowJsonObject.get("total").getAsString();
			TextView textViewTotal = getTableCell(COLOR_BLACK, TEXT_SIZE_CELL, Gravity.CENTER_VERTICAL | Gravity.RIGHT, total);
			textViewTotal.setBackgroundColor(COLOR_WHITE);
			TableRow.LayoutParams paramTotal = new TableRow.LayoutParams(widthAmountDp, LayoutParams.MATCH_PARENT);
			tableRow.addView(textViewTotal, paramTotal);

			textview = tableRow;
			break;
		case SUBTYPE_TITLE:
			textview = getTableCell(COLOR_GRAY, TEXT_SIZE_CELL, Gravity.CENTER_VERTICAL | Gravity.LEFT, content);
			textview.setBackgroundResource(R.drawable.bg_detail_menu_title);
			break;
		case SUBTYPE_SUB_TITLE:
			textview = getTableCell(COLOR_GRAY, TEXT_SIZE_CELL, Gravity.CENTER_VERTICAL | Gravity.LEFT, content);
			textview.setBackgroundResource(R.drawable.bg_detail_menu_subtitle);
			break;
		case SUBTYPE_CONTENT:
			TextView textViewTips = new TextView(mContext);
			textViewTips.setBackgroundColor(COLOR_WHITE);
			textViewTips.setPadding(paddingDp, paddingDp, paddingDp, 0);
			textViewTips.setGravity(Gravity.TOP | Gravity.LEFT);

			textViewTips.setTextSize(TEXT_SIZE_CONTENT);
			textViewTips.setTextColor(COLOR_GRAY);
			// The decor_padding dimension is passed as both side paddings to
			// StringUtils.formatTipsText, which produces the text shown.
			float paddingLeft = mContext.getResources().getDimension(R.dimen.decor_padding);
			float paddingRight = paddingLeft;
			textViewTips.setText(StringUtils.formatTipsText(content, textViewTips, paddingLeft, paddingRight));
			textview = textViewTips;
			break;
		default:

		}

		// Null for an unhandled subtype, which the caller skips.
		return textview;
	}

	/**
	 * 获得表格的一个内容view
	 */
	private TextView getTableCell(int textColor, int textSize, int gravity, String content) {
		TextView textView = new TextView(mContext);
		textView.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
		textView.setGravity(gravity);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(content);

		return textView;
	}

}
