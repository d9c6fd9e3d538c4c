/*
 * Supplies a list of strings; it declares no other method.
 */
package com.sankuai.hotel.common.dialog;

import java.util.List;

public interface SpinnerItemsSource {
    List<String> getItems();
}
