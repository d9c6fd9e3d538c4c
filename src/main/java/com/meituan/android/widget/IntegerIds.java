/*
 * Names four integer resource IDs, 0x7f0a0000 through 0x7f0a0003, as mutable static int fields.
 */
package com.meituan.android.widget;

public final  class IntegerIds
 {
    public static int abs__max_action_buttons = 0x7f0a0000;
    public static int animation_offset = 0x7f0a0003;
    public static int config_shortAnimTime = 0x7f0a0002;
    public static int default_user_growth_view_indicator_count = 0x7f0a0001;
}
