/*
 * Maps each of 279 names to a distinct int, held as public static fields of one class with no
 * methods, so other code gets a value by naming the field. The values run without gaps from
 * 0x7f030000 to 0x7f030116, and each equals 0x7f030000 plus the field's zero-based position in the
 * list, so a position and its value can be derived from each other. The names appear in ASCII
 * order, in which '_' (0x5F) sorts before every lowercase letter, and the values rise in step with
 * that order. Beyond these fields nothing is computed or shared, and no order of calls is needed,
 * because each field gets its value when the class is initialized.
 */
package com.handmark.pulltorefresh.library;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance carries no state because every member is static.
 */
public final class s {

    /**
     * First entry, at position 0, so its value is the base 0x7f030000 with its low 16 bits all
     * zero. The upper half, 0x7f03, is the same in every field down to the last, and only the
     * lower half counts up. None of the fields is final, so none is a compile-time constant: code
     * in any package can assign a new value, a reader sees whatever value is current when it
     * reads, and these fields cannot be used as case labels in a switch statement.
     */
    public static int abs__action_bar_home = 0x7f030000;
    public static int abs__action_bar_tab = 0x7f030001;
    public static int abs__action_bar_tab_bar_view = 0x7f030002;
    public static int abs__action_bar_title_item = 0x7f030003;
    public static int abs__action_menu_item_layout = 0x7f030004;
    public static int abs__action_menu_layout = 0x7f030005;
    public static int abs__action_mode_bar = 0x7f030006;
    public static int abs__action_mode_close_item = 0x7f030007;
    public static int abs__activity_chooser_view = 0x7f030008;
    public static int abs__activity_chooser_view_list_item = 0x7f030009;
    public static int abs__list_menu_item_checkbox = 0x7f03000a;
    public static int abs__list_menu_item_icon = 0x7f03000b;
    public static int abs__list_menu_item_radio = 0x7f03000c;
    public static int abs__popup_menu_item_layout = 0x7f03000d;
    public static int abs__screen_action_bar = 0x7f03000e;
    public static int abs__screen_action_bar_overlay = 0x7f03000f;
    public static int abs__screen_simple = 0x7f030010;
    public static int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public static int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public static int abs__search_view = 0x7f030013;
    public static int abs__simple_dropdown_hint = 0x7f030014;
    /**
     * This shows how the ordering works. The previous name and this one first differ at their
     * second character, 'b' against 'c', so this entry comes next. At position 21 its value is
     * 0x7f030000 + 21 = 0x7f030015.
     */
    public static int account_oauth = 0x7f030015;
    public static int account_register = 0x7f030016;
    public static int account_set_password = 0x7f030017;
    public static int account_signup_step1 = 0x7f030018;
    public static int account_signup_step2 = 0x7f030019;
    public static int account_signup_step3 = 0x7f03001a;
    public static int account_terms = 0x7f03001b;
    public static int activity_about = 0x7f03001c;
    public static int activity_basic_fragment = 0x7f03001d;
    public static int activity_basic_list_fragment = 0x7f03001e;
    public static int activity_bind_phone = 0x7f03001f;
    public static int activity_branch = 0x7f030020;
    public static int activity_city = 0x7f030021;
    public static int activity_comment = 0x7f030022;
    public static int activity_deal_about = 0x7f030023;
    public static int activity_detail = 0x7f030024;
    public static int activity_developer = 0x7f030025;
    public static int activity_feedback = 0x7f030026;
    public static int activity_guide = 0x7f030027;
    public static int activity_hotel_filter = 0x7f030028;
    public static int activity_login_buy = 0x7f030029;
    /**
     * A name that is a prefix of the next one comes first and takes the lower value. This entry
     * gets 0x2a, and the same name with an added "_flipper" suffix gets 0x2b.
     */
    public static int activity_main = 0x7f03002a;
    public static int activity_main_flipper = 0x7f03002b;
    public static int activity_map = 0x7f03002c;
    public static int activity_oauth_login = 0x7f03002d;
    public static int activity_order_comment = 0x7f03002e;
    public static int activity_order_detail = 0x7f03002f;
    public static int activity_order_list = 0x7f030030;
    public static int activity_pay_result = 0x7f030031;
    public static int activity_payorder = 0x7f030032;
    public static int activity_promotions = 0x7f030033;
    public static int activity_reservation = 0x7f030034;
    public static int activity_reservation_result = 0x7f030035;
    public static int activity_roominfo_mock = 0x7f030036;
    public static int activity_route = 0x7f030037;
    public static int activity_route_map = 0x7f030038;
    public static int activity_signup_nickname = 0x7f030039;
    public static int activity_web = 0x7f03003a;
    public static int activity_welcome = 0x7f03003b;
    public static int albums_item = 0x7f03003c;
    public static int alpha_overlay = 0x7f03003d;
    public static int amap_activity = 0x7f03003e;
    public static int amap_support_fragment = 0x7f03003f;
    public static int area_letter_item = 0x7f030040;
    public static int area_subway = 0x7f030041;
    public static int bank_list_item = 0x7f030042;
    public static int book_coupon_item = 0x7f030043;
    public static int booking_order_detail = 0x7f030044;
    public static int booking_order_paid_item = 0x7f030045;
    public static int booking_order_unpaid_item = 0x7f030046;
    public static int category_item = 0x7f030047;
    public static int city_location_header = 0x7f030048;
    public static int citylist_alphabar = 0x7f030049;
    public static int citylist_city_header = 0x7f03004a;
    public static int citylist_default_item = 0x7f03004b;
    public static int citylist_grid_header = 0x7f03004c;
    public static int citylist_layout = 0x7f03004d;
    public static int citylist_search_head = 0x7f03004e;
    public static int citylist_title_item = 0x7f03004f;
    public static int clear_search_history_list_footer = 0x7f030050;
    public static int code_detail_item_header = 0x7f030051;
    /**
     * The com_gardatec_android names keep their full spelling and follow the same string order as
     * the rest, between code_detail_item_header and comment_detail.
     */
    public static int com_gardatec_android_bank_card = 0x7f030052;
    /**
     * This is position 83, which is 0x53. The eight entries that share this prefix occupy 0x52
     * through 0x59. Because each value is tied to its position, adding or removing an entry
     * anywhere above a field shifts that field's value by one if the position rule is kept.
     */
    public static int com_gardatec_android_base_list_item = 0x7f030053;
    public static int com_gardatec_android_custom_dialog = 0x7f030054;
    public static int com_gardatec_android_form_bottom_common = 0x7f030055;
    public static int com_gardatec_android_number_keyboard = 0x7f030056;
    public static int com_gardatec_android_oneclickpay_open_pay = 0x7f030057;
    public static int com_gardatec_android_progress_dialog = 0x7f030058;
    public static int com_gardatec_android_protocol = 0x7f030059;
    public static int comment_detail = 0x7f03005a;
    public static int comment_list_item = 0x7f03005b;
    public static int coupon_detail_list_item = 0x7f03005c;
    public static int coupon_list_item = 0x7f03005d;
    /**
     * A suffix added to an otherwise equal name puts this entry directly after coupon_list_item.
     * That entry has 0x5d, so this one gets 0x5e.
     */
    public static int coupon_list_item_new = 0x7f03005e;
    public static int coupon_tip_header = 0x7f03005f;
    public static int deal_list_item = 0x7f030060;
    public static int default_dialog_simple_list_item = 0x7f030061;
    public static int dialog_alert_default = 0x7f030062;
    public static int dialog_alert_update = 0x7f030063;
    public static int dialog_progress_default = 0x7f030064;
    public static int download_dialog = 0x7f030065;
    public static int empty_error = 0x7f030066;
    public static int feedback_list_item_left = 0x7f030067;
    public static int feedback_list_item_right = 0x7f030068;
    public static int filter_area_group_item = 0x7f030069;
    public static int filter_child_list_item = 0x7f03006a;
    public static int filter_layout = 0x7f03006b;
    public static int fragment_area_school_dialog = 0x7f03006c;
    public static int fragment_bind_phone_number = 0x7f03006d;
    public static int fragment_booking_account_verify = 0x7f03006e;
    public static int fragment_booking_order_create = 0x7f03006f;
    public static int fragment_booking_order_pay = 0x7f030070;
    public static int fragment_booking_pay_result = 0x7f030071;
    public static int fragment_buy = 0x7f030072;
    public static int fragment_captcha = 0x7f030073;
    public static int fragment_change_phone_number = 0x7f030074;
    public static int fragment_deal_detail = 0x7f030075;
    public static int fragment_detail = 0x7f030076;
    public static int fragment_detail_comments = 0x7f030077;
    public static int fragment_dynamic_login = 0x7f030078;
    public static int fragment_filter_selector = 0x7f030079;
    public static int fragment_guide_item = 0x7f03007a;
    public static int fragment_login = 0x7f03007b;
    public static int fragment_lottery_result = 0x7f03007c;
    public static int fragment_main = 0x7f03007d;
    public static int fragment_main_tips = 0x7f03007e;
    public static int fragment_mine_new = 0x7f03007f;
    public static int fragment_more = 0x7f030080;
    public static int fragment_normal_quick_login = 0x7f030081;
    public static int fragment_onestage_dialog = 0x7f030082;
    public static int fragment_payments = 0x7f030083;
    public static int fragment_quick_login = 0x7f030084;
    public static int fragment_reservation = 0x7f030085;
    public static int fragment_reservation_fail = 0x7f030086;
    public static int fragment_reservation_result_success = 0x7f030087;
    public static int fragment_search = 0x7f030088;
    public static int fragment_share_dialog = 0x7f030089;
    public static int fragment_signup_getcode = 0x7f03008a;
    public static int fragment_signup_set_password = 0x7f03008b;
    public static int fragment_signup_verify_code = 0x7f03008c;
    public static int fragment_sms_up_dynamic_login = 0x7f03008d;
    public static int fragment_sms_up_signup_getcode = 0x7f03008e;
    public static int fragment_sms_up_verify_progress = 0x7f03008f;
    public static int fragment_sms_up_verify_result = 0x7f030090;
    public static int fragment_spinner_dialog = 0x7f030091;
    public static int fragment_twostage_dialog = 0x7f030092;
    public static int fragment_up_change_phone_number = 0x7f030093;
    /**
     * Here and the earlier fragment_ names first differ at the fourth character, 'g' against 'm'.
     * That is why this single word comes after every fragment_ entry. Its value, 0x94, is 148,
     * which is its zero-based position.
     */
    public static int framelayout = 0x7f030094;
    public static int goods_num_count = 0x7f030095;
    /**
     * holo_ comes before hotel_ because the third characters are 'l' and 't'. This entry takes
     * 0x96, and the hotel_ group starts at 0x97.
     */
    public static int holo_spinner_dropdown_item = 0x7f030096;
    public static int hotel_albums = 0x7f030097;
    public static int hotel_detail = 0x7f030098;
    public static int hotel_detail_book_info = 0x7f030099;
    public static int hotel_detail_deal_info = 0x7f03009a;
    public static int hotel_detail_header = 0x7f03009b;
    public static int hotel_list_item = 0x7f03009c;
    /**
     * This entry comes before layout_actionbar_customview because at the first differing character
     * '_' (0x5F) is lower than 'b' (0x62). An ordering that ignored underscores would swap these
     * two values.
     */
    public static int layout_action_main_customview = 0x7f03009d;
    public static int layout_actionbar_customview = 0x7f03009e;
    public static int layout_actionbar_editmode = 0x7f03009f;
    public static int layout_album_indicator = 0x7f0300a0;
    public static int layout_album_progress = 0x7f0300a1;
    public static int layout_area_tabs = 0x7f0300a2;
    public static int layout_base = 0x7f0300a3;
    public static int layout_book_calendar_item = 0x7f0300a4;
    public static int layout_book_nights_dialog = 0x7f0300a5;
    public static int layout_book_nights_dialog_item = 0x7f0300a6;
    public static int layout_booking_bank_list_item = 0x7f0300a7;
    public static int layout_booking_calendar = 0x7f0300a8;
    public static int layout_booking_calendar_header_item = 0x7f0300a9;
    public static int layout_booking_order_create_customer = 0x7f0300aa;
    public static int layout_booking_order_create_pricelist_item = 0x7f0300ab;
    public static int layout_booking_order_info_item = 0x7f0300ac;
    public static int layout_buy_count = 0x7f0300ad;
    public static int layout_buy_orderinfo = 0x7f0300ae;
    public static int layout_calendar_cell_date = 0x7f0300af;
    public static int layout_comment_tab = 0x7f0300b0;
    public static int layout_copyright = 0x7f0300b1;
    public static int layout_coupon_detail_list = 0x7f0300b2;
    public static int layout_coupon_list = 0x7f0300b3;
    /**
     * Because '_' sorts below 's', layout_coupon_detail_list (0xb2) and layout_coupon_list (0xb3)
     * come before this entry, which takes 0xb4. The longer layout_coupons_code follows at 0xb5.
     */
    public static int layout_coupons = 0x7f0300b4;
    public static int layout_coupons_code = 0x7f0300b5;
    public static int layout_deal_buy_bar = 0x7f0300b6;
    public static int layout_deal_comment = 0x7f0300b7;
    public static int layout_deal_info = 0x7f0300b8;
    public static int layout_deal_map_item = 0x7f0300b9;
    public static int layout_deal_map_item_window = 0x7f0300ba;
    /**
     * The same underscore rule puts every layout_deal_ entry, from 0xb6 to 0xba, ahead of this one
     * at 0xbb, because '_' is lower than 'd' at the first differing character.
     */
    public static int layout_dealdetail_album_indicator = 0x7f0300bb;
    public static int layout_detail_comments = 0x7f0300bc;
    public static int layout_detail_menu = 0x7f0300bd;
    public static int layout_detail_tips = 0x7f0300be;
    public static int layout_filter = 0x7f0300bf;
    public static int layout_filter_sort = 0x7f0300c0;
    public static int layout_header_address = 0x7f0300c1;
    public static int layout_help_phone = 0x7f0300c2;
    public static int layout_hotel_book_list = 0x7f0300c3;
    public static int layout_hotel_deal_tabs = 0x7f0300c4;
    public static int layout_hotel_detail_bookinfo = 0x7f0300c5;
    public static int layout_hotel_groupinfo = 0x7f0300c6;
    public static int layout_hotel_list = 0x7f0300c7;
    public static int layout_list_dialog = 0x7f0300c8;
    public static int layout_login_deal = 0x7f0300c9;
    public static int layout_lottery_buy_count = 0x7f0300ca;
    public static int layout_map_deal_item = 0x7f0300cb;
    public static int layout_map_info_window = 0x7f0300cc;
    public static int layout_map_slidingdrawer = 0x7f0300cd;
    public static int layout_merchant = 0x7f0300ce;
    public static int layout_merchant_hotel = 0x7f0300cf;
    public static int layout_mine_coupon = 0x7f0300d0;
    public static int layout_mine_favorite = 0x7f0300d1;
    public static int layout_mine_header_login = 0x7f0300d2;
    public static int layout_mine_header_logout = 0x7f0300d3;
    public static int layout_mine_order_item = 0x7f0300d4;
    public static int layout_nights_list_item = 0x7f0300d5;
    public static int layout_payments = 0x7f0300d6;
    public static int layout_payorder_orderinfo = 0x7f0300d7;
    public static int layout_payorder_settlement = 0x7f0300d8;
    public static int layout_room_calendar = 0x7f0300d9;
    public static int layout_room_calendar_cell = 0x7f0300da;
    public static int layout_room_calendar_cell_header = 0x7f0300db;
    public static int layout_room_calendar_row = 0x7f0300dc;
    /**
     * Entries with a longer shared prefix stay together. The four layout_room_status_ list items,
     * 0xde to 0xe1, follow this entry at 0xdd. layout_room_type_item comes only after them at
     * 0xe2, because "status" sorts before "type" at the 's' against 't' character.
     */
    public static int layout_room_status = 0x7f0300dd;
    public static int layout_room_status_calendar_list_item = 0x7f0300de;
    public static int layout_room_status_date_list_item = 0x7f0300df;
    public static int layout_room_status_gallery_list_item = 0x7f0300e0;
    public static int layout_room_status_list_item = 0x7f0300e1;
    /**
     * layout_room_type_item (0xe2) comes before layout_roomtype_tabs (0xe3) because, after the
     * shared "layout_room", '_' is lower than 't'.
     */
    public static int layout_room_type_item = 0x7f0300e2;
    public static int layout_roomtype_tabs = 0x7f0300e3;
    public static int layout_route_tabs = 0x7f0300e4;
    public static int layout_search_header_tips = 0x7f0300e5;
    public static int layout_search_hot_item = 0x7f0300e6;
    public static int layout_share_item = 0x7f0300e7;
    public static int layout_signup_terms = 0x7f0300e8;
    public static int layout_sliding = 0x7f0300e9;
    public static int layout_splash = 0x7f0300ea;
    /**
     * All list_ names come before the listitem_ names. Here that is 0xeb to 0xed against 0xee and
     * 0xef, because '_' is lower than 'i' at the fifth character.
     */
    public static int list_branch_item = 0x7f0300eb;
    public static int list_footer_more = 0x7f0300ec;
    public static int list_loading_with_text_tips = 0x7f0300ed;
    public static int listitem_basic_deal = 0x7f0300ee;
    public static int listitem_basic_hotel = 0x7f0300ef;
    public static int main_hotel_list_item = 0x7f0300f0;
    public static int map_check_layout = 0x7f0300f1;
    public static int map_list_item = 0x7f0300f2;
    public static int my_order_code_item = 0x7f0300f3;
    /**
     * This name shares "my_order" with the entry above it. Its next character, 's', is higher than
     * that entry's '_', so this one gets 0xf4 and the other gets 0xf3.
     */
    public static int my_orders_copy_code = 0x7f0300f4;
    public static int notif_version_update = 0x7f0300f5;
    public static int order_deal_header = 0x7f0300f6;
    public static int order_detail = 0x7f0300f7;
    public static int order_detail_appointment_item = 0x7f0300f8;
    public static int order_detail_coupon_header = 0x7f0300f9;
    public static int order_lottery_list_item = 0x7f0300fa;
    public static int order_paid_list_item = 0x7f0300fb;
    public static int order_refund_list_item = 0x7f0300fc;
    public static int order_unpaid_list_item = 0x7f0300fd;
    public static int pay_check_layout = 0x7f0300fe;
    public static int pay_faq = 0x7f0300ff;
    /**
     * pay_order (0x100) comes before payment_last (0x101) even though "pay" alone is a common
     * prefix, because the fourth character '_' sorts below 'm'. This is also where the low half
     * moves from two to three hex digits, still counting by one.
     */
    public static int pay_order = 0x7f030100;
    public static int payment_last = 0x7f030101;
    public static int payment_list_item = 0x7f030102;
    public static int payment_more = 0x7f030103;
    public static int popup = 0x7f030104;
    public static int progress_container = 0x7f030105;
    public static int pull_to_refresh_header = 0x7f030106;
    public static int range_item = 0x7f030107;
    public static int route_list_item = 0x7f030108;
    public static int search_history_list_item = 0x7f030109;
    public static int sherlock_spinner_dropdown_item = 0x7f03010a;
    public static int sherlock_spinner_item = 0x7f03010b;
    public static int slider_item = 0x7f03010c;
    public static int stage_one_list_item = 0x7f03010d;
    public static int switcher_text = 0x7f03010e;
    public static int two_step_bind_phone_header_tab = 0x7f03010f;
    public static int user_modify_password = 0x7f030110;
    public static int view_route = 0x7f030111;
    public static int viewpager_base = 0x7f030112;
    public static int voucher_help = 0x7f030113;
    public static int voucher_verify = 0x7f030114;
    /**
     * vouchers_ names follow the voucher_ names because '_' precedes 's'. voucher_verify at 0x114
     * therefore sits just below this entry at 0x115.
     */
    public static int vouchers_basic_list_item = 0x7f030115;
    /**
     * This is the last entry, at position 278 = 0x116, so there are 279 fields in all. A field
     * added after it that kept the position rule would take 0x7f030117.
     */
    public static int vouchers_list_item = 0x7f030116;
}
