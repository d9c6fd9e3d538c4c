/*
 * Supplies the item strings and title text for a list dialog.
 */
package com.sankuai.hotel.common.dialog;

import java.util.List;

public interface SimpleDialogCallbacks {
    List<String> getItems();

    String getTitle();
}
