/*
 * Gives each colour ID a named int field, so callers read a name such as text_dark instead of
 * writing the hex value. The fields fall into prefix groups: plain bg_ and text_ colours, selector
 * entries, abs__ entries and com_gardatec entries. Within a group the values are mostly, but not
 * always, consecutive.
 */
package com.meituan.android.widget;

/**
 * Color resource IDs, all with the prefix 0x7f05. That is the same package byte as AttrIds but a
 * different type byte, so no value here can equal one in AttrIds. The fields are not declared in
 * numeric order. The com_gardatec entries hold the lowest indices, 0x00 to 0x0f, and the highest is
 * voucher_yuan_selector at 0x7f050073. Like the other ID classes these are mutable statics, so
 * every read goes through the field and any write affects all readers.
 */
public final  class ColorIds {
	/**
	 * The nine plain bg_ colours plus actionbar_background and background form one run from
	 * bg_gray 0x1b to bg_yellow 0x23, although they are declared starting with bg_purple at 0x1f.
	 */
	public static int bg_purple = 0x7f05001f;
	public static int actionbar_background = 0x7f05001d;
	public static int background = 0x7f05001e;
	public static int bg_white = 0x7f05001c;
	public static int bg_gray = 0x7f05001b;
	public static int bg_yellow = 0x7f050023;
	public static int bg_purple1 = 0x7f050020;
	
	public static int bg_orange = 0x7f050022;

	/**
	 * The tips, selected and light gray backgrounds form a second run at 0x30 to 0x34, in which
	 * bg_yellow_tips 0x30 precedes bg_gray_tips 0x31.
	 */
	public static int bg_gray_tips = 0x7f050031;
	public static int bg_yellow_tips = 0x7f050030;
	public static int bg_selected = 0x7f050032;
	public static int bg_green = 0x7f050021;
	public static int bg_light_gray = 0x7f050034;
	public static int bg_gray_selected = 0x7f050033;
	/**
	 * text_dark through text_orange run from 0x24 to 0x2f without gaps, directly after bg_yellow
	 * at 0x23, and suffixes track values here: text_dark1 is 0x25, one above text_dark.
	 */
	public static int text_dark = 0x7f050024;
	public static int text_dark1 = 0x7f050025;
	public static int text_dark2 = 0x7f050026;
	public static int text_dark3 = 0x7f050027;
	public static int text_gray = 0x7f050028;
	public static int text_gray1 = 0x7f050029;
	public static int text_purple = 0x7f05002a;
	public static int text_white = 0x7f05002b;

	public static int text_white1 = 0x7f05002c;
	public static int text_red = 0x7f05002d;
	public static int text_blue = 0x7f05002e;
	public static int text_orange = 0x7f05002f;
	public static int text_light_gray = 0x7f050035;
	public static int text_dark_gray = 0x7f050036;
	public static int text_yellow = 0x7f050037;
	public static int text_light_yellow = 0x7f050038;
	public static int text_link_blue = 0x7f050039;
	/**
	 * text_hint is 0x3b and text_dialog_title is 0x3a, so this pair is declared in reverse numeric
	 * order; text_error at 0x3c comes between them and bg_area_letter at 0x3d.
	 */
	public static int text_hint = 0x7f05003b;
	public static int text_dialog_title = 0x7f05003a;
	public static int bg_area_letter = 0x7f05003d;
	public static int text_light_purple = 0x7f05003e;
	public static int bg_child_listview = 0x7f05003f;
	public static int bg_blue_light = 0x7f050049;
	public static int route_divider = 0x7f05004a;
	public static int text_holiday = 0x7f050058;
	public static int text_count = 0x7f050059;
	public static int bg_dialog_button_nomal = 0x7f050048;
	public static int bg_dialog_button_pressed = 0x7f050047;
	public static int voucher_disable = 0x7f05004d;
	public static int voucher_enable = 0x7f05004c;
	public static int divider_gray = 0x7f05004b;
	public static int text_error = 0x7f05003c;
	public static int border_gray = 0x7f050045;
	public static int link_text_disabled = 0x7f050046;
	/**
	 * code_blue, code_green, code_red, code_gray and code_black are 0x40 to 0x44 in that order,
	 * just after bg_child_listview at 0x3f.
	 */
	public static int code_blue = 0x7f050040;
	public static int code_green = 0x7f050041;
	public static int code_red = 0x7f050042;
	public static int code_gray = 0x7f050043;
	public static int code_black = 0x7f050044;
	public static int red = 0x7f05004e;
	public static int gray = 0x7f05004f;
	/**
	 * The four bg_status entries are consecutive from refund at 0x50 to success at 0x53, and the
	 * enabled and disabled text colours follow at 0x54 to 0x57.
	 */
	public static int bg_status_refund = 0x7f050050;
	public static int bg_status_refunding = 0x7f050051;
	public static int bg_status_used = 0x7f050052;
	public static int bg_status_success = 0x7f050053;
	
	/**
	 * The abs__ entries form two runs. The background and bright foreground ones sit at 0x10 to
	 * 0x15, right after com_gardatec_form_bg at 0x0f. The primary text ones sit at 0x5a to 0x5d,
	 * with the disable_only pair before the plain pair.
	 */
	public static int abs__background_holo_dark = 0x7f050010;
	public static int abs__background_holo_light = 0x7f050011;
	public static int abs__bright_foreground_holo_dark = 0x7f050012;
	public static int abs__bright_foreground_holo_light = 0x7f050013;
	public static int abs__bright_foreground_disabled_holo_dark = 0x7f050014;
	public static int abs__bright_foreground_disabled_holo_light = 0x7f050015;
	public static int primary_text_color_enabled = 0x7f050054;
	public static int text_color_disabled = 0x7f050055;
	public static int last_payment_color_enabled = 0x7f050056;
	public static int text_login_buy_enabled = 0x7f050057;
	public static int abs__primary_text_holo_dark = 0x7f05005c;
	public static int abs__primary_text_holo_light = 0x7f05005d;
	public static int abs__primary_text_disable_only_holo_dark = 0x7f05005a;
	public static int abs__primary_text_disable_only_holo_light = 0x7f05005b;
    /**
     * The five default_ view colours take 0x16 to 0x1a, which closes the gap between the first
     * abs__ run and bg_gray at 0x1b.
     */
    public static int default_user_growth_view_text_color = 0x7f050016;
    public static int default_menu_view_title_color = 0x7f050017;
    public static int default_menu_view_content_color = 0x7f050018;
    public static int default_alphabet_view_text_color = 0x7f050019;
    public static int default_alphabet_view_path_color = 0x7f05001a;
    /**
     * The selector entries span 0x61 to 0x73 and are declared out of order: text_dark1_selector is
     * 0x66 but text_dark_selector is 0x69, so the unsuffixed name is not the lowest here.
     */
    public static int text_white1_selector = 0x7f050070;
    public static int text_dark_selector = 0x7f050069;
    public static int text_dark1_selector = 0x7f050066;
    public static int text_dark2_selector = 0x7f050067;
    public static int text_dark3_selector = 0x7f050068;
    public static int text_purple_selector = 0x7f05006a;
    public static int text_white_selector = 0x7f050071;
    public static int primary_text_color_selector = 0x7f050064;
    public static int last_payment_text_color_selector = 0x7f050061;
    public static int login_buy_tab_selector = 0x7f050063;
    public static int link_color_selector = 0x7f050062;
    public static int color_filter_tab = 0x7f05005e;
    /**
     * These two com_gardatec_android entries are 0x5f and 0x60, between color_filter_tab 0x5e and
     * the selector run, outside the 0x00 to 0x0f block.
     */
    public static int com_gardatec_android_dialog_btn = 0x7f05005f;
    public static int com_gardatec_android_verify_resend_btn = 0x7f050060;
    public static int text_purple_tab_selector = 0x7f05006b;
    public static int text_booking_calendar_item_selector = 0x7f050065;
    public static int text_room_date_selector = 0x7f05006c;
    public static int text_room_holiday_selector = 0x7f05006d;
    public static int text_room_selector = 0x7f05006e;
    public static int text_room_week_selector = 0x7f05006f;
    public static int voucher_value_selector = 0x7f050072;
    public static int voucher_yuan_selector = 0x7f050073;

	public static int com_gardatec_back_btn_bg_pressed = 0x7f050000;
	public static int com_gardatec_list_item_pressed = 0x7f050001;
	public static int com_gardatec_info_text = 0x7f050003;
	public static int com_gardatec_money_text = 0x7f050004;
	public static int com_gardatec_info_vertical_divider = 0x7f050005;
	public static int com_gardatec_info_horizontal_divider = 0x7f050006;
	public static int com_gardatec_form_hint = 0x7f050007;
	public static int com_gardatec_form_edit_hint = 0x7f050008;
	public static int com_gardatec_form_submit_btn_normal = 0x7f050009;
	public static int com_gardatec_form_submit_btn_pressed = 0x7f05000a;
	public static int com_gardatec_form_submit_btn_disable = 0x7f05000b;
	public static int com_gardatec_form_submit_btn_text = 0x7f05000c;
	public static int com_gardatec_title_bg = 0x7f05000d;
	public static int com_gardatec_form_title = 0x7f05000e;
	public static int com_gardatec_form_bg = 0x7f05000f;
	/**
	 * com_gardatec_info_bg is declared last but holds 0x02, between com_gardatec_list_item_pressed
	 * 0x01 and com_gardatec_info_text 0x03.
	 */
	public static int com_gardatec_info_bg = 0x7f050002;
}
