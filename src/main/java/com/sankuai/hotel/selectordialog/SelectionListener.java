/*
 * Callback that receives the dialog that made a choice and the chosen adapter item.
 */
package com.sankuai.hotel.selectordialog;

public interface SelectionListener {
    void onItemSelected(AbstractListSelectorDialogFragment abstractListSelectorDialogFragment, Object obj);
}
