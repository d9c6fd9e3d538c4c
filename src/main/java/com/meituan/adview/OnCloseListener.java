/*
 * Callback a host registers to be told that the close button was tapped.
 */
package com.meituan.adview;

public interface OnCloseListener {
    void onClose();
}
