/*
 * Empty menu entry; the view adds only sepPadding of vertical space for it.
 */
package com.meituan.android.widget.menu;

public final class MenuSeparator implements MenuItem2 {
}
