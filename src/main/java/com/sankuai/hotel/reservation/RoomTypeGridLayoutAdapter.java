/*
 * Turns each room type into a grid button and gives it a width in column units from its name's
 * display length. A wide name takes more of the 4 units in a row. getTotalRows runs the same
 * packing to count the rows the grid will use.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.views.ScaleGridLayoutAdapter;

import java.util.List;

public class RoomTypeGridLayoutAdapter extends ScaleGridLayoutAdapter{

    public RoomTypeGridLayoutAdapter(Context context, List resource) {
        super(context, resource);
    }

    public String getItemName(int position) {
        return ((RoomTypeListItem) resource.get(position)).getName();
    }

    @Override
    public int getSpace(int position) {
        return getSpace(getItemName(position));
    }

    /**
     * Inflated without a parent. The name is set only when it is non-empty, and invalid items are
     * greyed out and disabled.
     */
    @Override
    public View getView(int position) {
        RoomTypeListItem listItem = (RoomTypeListItem) resource.get(position);
        Button button = (Button) layoutInflater.inflate(R.layout.filter_listitem_button, null);
        if (!TextUtils.isEmpty(listItem.getName())) {
            button.setText(listItem.getName());
        }
        if (!listItem.isValid()) {
            button.setTextColor(context.getResources().getColor(R.color.border_gray));
            button.setBackgroundResource(R.drawable.btn_roomtype_unselected_disable);
            button.setEnabled(false);
        }
        return button;
    }

    /**
     * Null or empty gives 0, a width above 18 gives 4, above 8 gives 2, and anything else gives 1.
     * For example, "Deluxe King Room" has width 16 and gets 2.
     */
    private int getSpace(String str) {
        int space;
        if (str == null || "".equals(str)) {
            space = 0;
        } else {
            int length = getWordCount(str.trim());
            if (length > 18) {
                space = 4;
            } else if(length > 8){
                space = 2;
            }else{
                space = 1;
            }
        }
        return space;
    }

    /**
     * For example, with 4 per row and widths 1, 2, 2: the running total goes 1 then 3, and the
     * third item would make 5, so the row closes and the item is retried. It then starts a second
     * row at 2, and the leftover total adds that row, giving 2 rows.
     */
    public int getTotalRows(List<RoomTypeListItem> list, int countPerRow) {
        int rows = 0;
        int spaces = 0;
        for (int i = 0; i < list.size(); i++) {
            int space = getSpace(list.get(i).getName());
            if (spaces + space == countPerRow) {
                spaces = 0;
                rows++;
            } else if (spaces + space > countPerRow) {
                // item does not fit: close the row and place it again on the next one
                i--;
                spaces = 0;
                rows++;
            } else {
                spaces += space;
            }
        }
        if (spaces != 0) {
            rows++;
        }
        return rows;
    }

    // Characters outside 0-255 count as two
    public static int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // The index counts chars, so a supplementary character adds 2 for its full code point
            // and 2 more for its low surrogate.
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;
        }
        return length;
    }

}
