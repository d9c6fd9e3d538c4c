/*
 * Marker type for the entries that the menu view measures and draws.
 */
package com.meituan.android.widget.menu;

public interface MenuItem2 {
}
