/*
 * Gives each dimension resource ID a named int field. Every value shares the prefix 0x7f06, and
 * the low byte runs from com_gardatec_title_bar at 0x00 to radius at 0x3f. The fields are declared
 * by name, so numeric groups are scattered through the listing: com_gardatec first, then abs__,
 * indicator and view default_ sizes, text sizes, and finally card and layout margins.
 */
package com.meituan.android.widget;

public final  class DimenIds
 {
    /**
     * The abs__ entries cover 0x05 to 0x13, and abs__config_prefDialogWidth at 0x05 is the lowest
     * of them although it is not declared first.
     */
    public static int abs__action_bar_default_height = 0x7f060006;
    public static int abs__action_bar_icon_vertical_padding = 0x7f060007;
    public static int abs__action_bar_subtitle_bottom_margin = 0x7f06000b;
    public static int abs__action_bar_subtitle_text_size = 0x7f060009;
    public static int abs__action_bar_subtitle_top_margin = 0x7f06000a;
    public static int abs__action_bar_title_text_size = 0x7f060008;
    public static int abs__action_button_min_width = 0x7f06000c;
    public static int abs__config_prefDialogWidth = 0x7f060005;
    public static int abs__dialog_min_width_major = 0x7f060012;
    public static int abs__dialog_min_width_minor = 0x7f060013;
    public static int abs__dropdownitem_icon_width = 0x7f06000f;
    public static int abs__dropdownitem_text_padding_left = 0x7f06000d;
    public static int abs__dropdownitem_text_padding_right = 0x7f06000e;
    public static int abs__search_view_preferred_width = 0x7f060011;
    public static int abs__search_view_text_min_width = 0x7f060010;
    /**
     * card_margin_top at 0x32 precedes card_margin_left and card_margin_right at 0x33 and 0x34,
     * and the two card_padding entries follow at 0x35 and 0x36.
     */
    public static int card_margin_left = 0x7f060033;
    public static int card_margin_right = 0x7f060034;
    public static int card_margin_top = 0x7f060032;
    public static int card_padding_left = 0x7f060035;
    public static int card_padding_right = 0x7f060036;
    public static int com_gardatec_form_edit_height = 0x7f060002;
    public static int com_gardatec_form_side_padding = 0x7f060001;
    public static int com_gardatec_form_submit_btn_height = 0x7f060003;
    public static int com_gardatec_form_submit_btn_margin = 0x7f060004;
    public static int com_gardatec_title_bar = 0x7f060000;
    public static int decor_padding = 0x7f060030;
    /**
     * The view-specific default_ sizes for user growth, menu and alphabet run from 0x17 to 0x23,
     * and the two rangeseekbar sizes take 0x24 and 0x25.
     */
    public static int default_alphabet_view_alphabet_padding = 0x7f060021;
    public static int default_alphabet_view_path_radius = 0x7f060023;
    public static int default_alphabet_view_text_size = 0x7f060022;
    public static int default_margin_top = 0x7f060031;
    public static int default_menu_view_content_padding = 0x7f06001e;
    public static int default_menu_view_line_spacing = 0x7f060020;
    public static int default_menu_view_price_padding = 0x7f06001f;
    public static int default_menu_view_sep_padding = 0x7f06001c;
    public static int default_menu_view_text_size = 0x7f06001b;
    public static int default_menu_view_title_padding = 0x7f06001d;
    public static int default_rangeseekbar_line_height = 0x7f060024;
    public static int default_rangeseekbar_text_size = 0x7f060025;
    public static int default_user_growth_view_drawable_padding = 0x7f060017;
    public static int default_user_growth_view_indicator_padding = 0x7f060019;
    public static int default_user_growth_view_progress_drawable_padding = 0x7f060018;
    public static int default_user_growth_view_text_size = 0x7f06001a;
    public static int edit_margin_top = 0x7f060037;
    /**
     * indicator_right_padding 0x14, indicator_corner_radius 0x15 and indicator_internal_padding
     * 0x16 sit directly above the abs__ run.
     */
    public static int indicator_corner_radius = 0x7f060015;
    public static int indicator_internal_padding = 0x7f060016;
    public static int indicator_right_padding = 0x7f060014;
    public static int list_divider_height = 0x7f06002f;
    public static int list_item_padding = 0x7f06002e;
    public static int location_up_margin = 0x7f06003e;
    /**
     * main_margin_top 0x3a, main_text_up 0x3b, main_logo_up 0x3c, map_location_up 0x3d and
     * location_up_margin 0x3e lead up to radius at 0x3f.
     */
    public static int main_logo_up = 0x7f06003c;
    public static int main_margin_top = 0x7f06003a;
    public static int main_text_up = 0x7f06003b;
    public static int map_location_up = 0x7f06003d;
    public static int progress_margin_top = 0x7f060039;
    public static int radius = 0x7f06003f;
    /**
     * text_size_h1 to text_size_h8 are consecutive from 0x26 to 0x2d, so text_size_hN is
     * 0x7f060025 plus N; for example, text_size_h3 is 0x25 + 3 = 0x28.
     */
    public static int text_size_h1 = 0x7f060026;
    public static int text_size_h2 = 0x7f060027;
    public static int text_size_h3 = 0x7f060028;
    public static int text_size_h4 = 0x7f060029;
    public static int text_size_h5 = 0x7f06002a;
    public static int text_size_h6 = 0x7f06002b;
    public static int text_size_h7 = 0x7f06002c;
    public static int text_size_h8 = 0x7f06002d;
    public static int viewpager_margin = 0x7f060038;
}
