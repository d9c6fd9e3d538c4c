/*
 * Maps each layout name to a fixed int identifier, and nothing else in the class reads or changes
 * these numbers. The 279 values form one unbroken run from 2130903040 to 2130903318. They rise by
 * one per field in declaration order, and the names are declared in ascending character order. So
 * each id equals the base plus the field's zero-based position in the list, and a name's place in
 * the sort decides its number.
 */
package com.actionbarsherlock;

/**
 * Wrapper class for the package's &lt;layout&gt; resources.
 */
@SuppressWarnings("javadoc")
public final class R$layout {
	
	/**
	 * Opens the run at 2130903040, position zero; abs__action_bar_tab at 2130903041 is position
	 * one, and so on down the list. Being static but not final, each field is read at run time
	 * rather than folded into callers as a compile-time constant. An assignment to one therefore
	 * changes what every later reader sees.
	 */
	public static int abs__action_bar_home = 2130903040;
	
	public static int abs__action_bar_tab = 2130903041;
	
	public static int abs__action_bar_tab_bar_view = 2130903042;
	
	public static int abs__action_bar_title_item = 2130903043;
	
	public static int abs__action_menu_item_layout = 2130903044;
	
	/**
	 * abs__action_menu_item_layout comes before abs__action_menu_layout because at the first
	 * differing character 'i' sorts before 'l'. The two ids are 2130903044 and 2130903045.
	 */
	public static int abs__action_menu_layout = 2130903045;
	
	public static int abs__action_mode_bar = 2130903046;
	
	public static int abs__action_mode_close_item = 2130903047;
	
	public static int abs__activity_chooser_view = 2130903048;
	
	public static int abs__activity_chooser_view_list_item = 2130903049;
	
	public static int abs__list_menu_item_checkbox = 2130903050;
	
	public static int abs__list_menu_item_icon = 2130903051;
	
	public static int abs__list_menu_item_radio = 2130903052;
	
	public static int abs__popup_menu_item_layout = 2130903053;
	
	/**
	 * abs__screen_action_bar is 2130903054, which is 14 past the base, matching its place as the
	 * fifteenth field in the list.
	 */
	public static int abs__screen_action_bar = 2130903054;
	
	public static int abs__screen_action_bar_overlay = 2130903055;
	
	public static int abs__screen_simple = 2130903056;
	
	public static int abs__screen_simple_overlay_action_mode = 2130903057;
	
	public static int abs__search_dropdown_item_icons_2line = 2130903058;
	
	public static int abs__search_view = 2130903059;
	
	public static int abs__simple_dropdown_hint = 2130903060;
	
	/**
	 * The 21 abs__ fields take positions 0 through 20, so account_oauth takes 21, giving
	 * 2130903040 + 21 = 2130903061. A name placed earlier in the sorted order under the same
	 * base-plus-position rule would move every value after it up by one.
	 */
	public static int account_oauth = 2130903061;
	
	public static int account_register = 2130903062;
	
	public static int account_set_password = 2130903063;
	
	public static int account_signup_step1 = 2130903064;
	
	public static int account_signup_step2 = 2130903065;
	
	public static int account_signup_step3 = 2130903066;
	
	public static int account_terms = 2130903067;
	
	/**
	 * The activity_ names run 32 fields, from activity_about at 2130903068 to activity_welcome at
	 * 2130903099. A name that is a prefix of another sorts first, so activity_main (2130903082)
	 * precedes activity_main_flipper (2130903083).
	 */
	public static int activity_about = 2130903068;
	
	public static int activity_basic_fragment = 2130903069;
	
	public static int activity_basic_list_fragment = 2130903070;
	
	public static int activity_bind_phone = 2130903071;
	
	public static int activity_branch = 2130903072;
	
	public static int activity_city = 2130903073;
	
	public static int activity_comment = 2130903074;
	
	public static int activity_deal_about = 2130903075;
	
	public static int activity_detail = 2130903076;
	
	public static int activity_developer = 2130903077;
	
	public static int activity_feedback = 2130903078;
	
	public static int activity_guide = 2130903079;
	
	public static int activity_hotel_filter = 2130903080;
	
	public static int activity_login_buy = 2130903081;
	
	public static int activity_main = 2130903082;
	
	public static int activity_main_flipper = 2130903083;
	
	public static int activity_map = 2130903084;
	
	public static int activity_oauth_login = 2130903085;
	
	public static int activity_order_comment = 2130903086;
	
	public static int activity_order_detail = 2130903087;
	
	public static int activity_order_list = 2130903088;
	
	public static int activity_pay_result = 2130903089;
	
	public static int activity_payorder = 2130903090;
	
	public static int activity_promotions = 2130903091;
	
	public static int activity_reservation = 2130903092;
	
	public static int activity_reservation_result = 2130903093;
	
	public static int activity_roominfo_mock = 2130903094;
	
	public static int activity_route = 2130903095;
	
	public static int activity_route_map = 2130903096;
	
	public static int activity_signup_nickname = 2130903097;
	
	public static int activity_web = 2130903098;
	
	public static int activity_welcome = 2130903099;
	
	/**
	 * albums_item follows activity_welcome directly at 2130903100, and alpha_overlay follows at
	 * 2130903101 since 'b' sorts before 'p'.
	 */
	public static int albums_item = 2130903100;
	
	public static int alpha_overlay = 2130903101;
	
	public static int amap_activity = 2130903102;
	
	public static int amap_support_fragment = 2130903103;
	
	public static int area_letter_item = 2130903104;
	
	public static int area_subway = 2130903105;
	
	public static int bank_list_item = 2130903106;
	
	public static int book_coupon_item = 2130903107;
	
	/**
	 * booking_order_detail (2130903108) follows book_coupon_item (2130903107). At the fifth
	 * character, the underscore in book_ sorts before the 'i' in booking.
	 */
	public static int booking_order_detail = 2130903108;
	
	public static int booking_order_paid_item = 2130903109;
	
	public static int booking_order_unpaid_item = 2130903110;
	
	public static int category_item = 2130903111;
	
	public static int city_location_header = 2130903112;
	
	public static int citylist_alphabar = 2130903113;
	
	public static int citylist_city_header = 2130903114;
	
	public static int citylist_default_item = 2130903115;
	
	public static int citylist_grid_header = 2130903116;
	
	public static int citylist_layout = 2130903117;
	
	public static int citylist_search_head = 2130903118;
	
	public static int citylist_title_item = 2130903119;
	
	public static int clear_search_history_list_footer = 2130903120;
	
	public static int code_detail_item_header = 2130903121;
	
	/**
	 * These eight fields share one long prefix and occupy 2130903122 through 2130903129.
	 * code_detail_item_header, just before them, is 2130903121 because 'd' sorts before 'm' at the
	 * third character.
	 */
	public static int com_gardatec_android_bank_card = 2130903122;
	
	public static int com_gardatec_android_base_list_item = 2130903123;
	
	public static int com_gardatec_android_custom_dialog = 2130903124;
	
	public static int com_gardatec_android_form_bottom_common = 2130903125;
	
	public static int com_gardatec_android_number_keyboard = 2130903126;
	
	public static int com_gardatec_android_oneclickpay_open_pay = 2130903127;
	
	public static int com_gardatec_android_progress_dialog = 2130903128;
	
	public static int com_gardatec_android_protocol = 2130903129;
	
	/**
	 * comment_detail (2130903130) comes after the com_-prefixed group, because the underscore
	 * after com sorts before the 'm' of comment.
	 */
	public static int comment_detail = 2130903130;
	
	public static int comment_list_item = 2130903131;
	
	public static int coupon_detail_list_item = 2130903132;
	
	public static int coupon_list_item = 2130903133;
	
	public static int coupon_list_item_new = 2130903134;
	
	public static int coupon_tip_header = 2130903135;
	
	public static int deal_list_item = 2130903136;
	
	public static int default_dialog_simple_list_item = 2130903137;
	
	public static int dialog_alert_default = 2130903138;
	
	public static int dialog_alert_update = 2130903139;
	
	public static int dialog_progress_default = 2130903140;
	
	public static int download_dialog = 2130903141;
	
	public static int empty_error = 2130903142;
	
	public static int feedback_list_item_left = 2130903143;
	
	public static int feedback_list_item_right = 2130903144;
	
	public static int filter_area_group_item = 2130903145;
	
	public static int filter_child_list_item = 2130903146;
	
	public static int filter_layout = 2130903147;
	
	/**
	 * The fragment_ names run 40 fields, from 2130903148 to 2130903187. fragment_buy (2130903154)
	 * lands after fragment_booking_pay_result (2130903153) because 'o' sorts before 'u' at the
	 * second letter.
	 */
	public static int fragment_area_school_dialog = 2130903148;
	
	public static int fragment_bind_phone_number = 2130903149;
	
	public static int fragment_booking_account_verify = 2130903150;
	
	public static int fragment_booking_order_create = 2130903151;
	
	public static int fragment_booking_order_pay = 2130903152;
	
	public static int fragment_booking_pay_result = 2130903153;
	
	public static int fragment_buy = 2130903154;
	
	public static int fragment_captcha = 2130903155;
	
	public static int fragment_change_phone_number = 2130903156;
	
	public static int fragment_deal_detail = 2130903157;
	
	public static int fragment_detail = 2130903158;
	
	public static int fragment_detail_comments = 2130903159;
	
	public static int fragment_dynamic_login = 2130903160;
	
	public static int fragment_filter_selector = 2130903161;
	
	public static int fragment_guide_item = 2130903162;
	
	public static int fragment_login = 2130903163;
	
	public static int fragment_lottery_result = 2130903164;
	
	public static int fragment_main = 2130903165;
	
	public static int fragment_main_tips = 2130903166;
	
	public static int fragment_mine_new = 2130903167;
	
	public static int fragment_more = 2130903168;
	
	public static int fragment_normal_quick_login = 2130903169;
	
	public static int fragment_onestage_dialog = 2130903170;
	
	public static int fragment_payments = 2130903171;
	
	public static int fragment_quick_login = 2130903172;
	
	public static int fragment_reservation = 2130903173;
	
	public static int fragment_reservation_fail = 2130903174;
	
	public static int fragment_reservation_result_success = 2130903175;
	
	public static int fragment_search = 2130903176;
	
	public static int fragment_share_dialog = 2130903177;
	
	public static int fragment_signup_getcode = 2130903178;
	
	public static int fragment_signup_set_password = 2130903179;
	
	public static int fragment_signup_verify_code = 2130903180;
	
	public static int fragment_sms_up_dynamic_login = 2130903181;
	
	public static int fragment_sms_up_signup_getcode = 2130903182;
	
	public static int fragment_sms_up_verify_progress = 2130903183;
	
	public static int fragment_sms_up_verify_result = 2130903184;
	
	public static int fragment_spinner_dialog = 2130903185;
	
	public static int fragment_twostage_dialog = 2130903186;
	
	public static int fragment_up_change_phone_number = 2130903187;
	
	/**
	 * framelayout is 2130903188, one past fragment_up_change_phone_number, since "frag" sorts
	 * before "fram".
	 */
	public static int framelayout = 2130903188;
	
	public static int goods_num_count = 2130903189;
	
	public static int holo_spinner_dropdown_item = 2130903190;
	
	public static int hotel_albums = 2130903191;
	
	public static int hotel_detail = 2130903192;
	
	public static int hotel_detail_book_info = 2130903193;
	
	public static int hotel_detail_deal_info = 2130903194;
	
	public static int hotel_detail_header = 2130903195;
	
	public static int hotel_list_item = 2130903196;
	
	/**
	 * layout_action_main_customview (2130903197) precedes layout_actionbar_customview
	 * (2130903198). The underscore character sorts before lowercase letters, so the order follows
	 * character codes rather than word breaks.
	 */
	public static int layout_action_main_customview = 2130903197;
	
	public static int layout_actionbar_customview = 2130903198;
	
	public static int layout_actionbar_editmode = 2130903199;
	
	public static int layout_album_indicator = 2130903200;
	
	public static int layout_album_progress = 2130903201;
	
	public static int layout_area_tabs = 2130903202;
	
	public static int layout_base = 2130903203;
	
	/**
	 * layout_book_calendar_item (2130903204) and its two layout_book_nights entries sit before
	 * layout_booking_bank_list_item (2130903207), again because the underscore sorts before 'i'.
	 */
	public static int layout_book_calendar_item = 2130903204;
	
	public static int layout_book_nights_dialog = 2130903205;
	
	public static int layout_book_nights_dialog_item = 2130903206;
	
	public static int layout_booking_bank_list_item = 2130903207;
	
	public static int layout_booking_calendar = 2130903208;
	
	public static int layout_booking_calendar_header_item = 2130903209;
	
	public static int layout_booking_order_create_customer = 2130903210;
	
	public static int layout_booking_order_create_pricelist_item = 2130903211;
	
	public static int layout_booking_order_info_item = 2130903212;
	
	public static int layout_buy_count = 2130903213;
	
	public static int layout_buy_orderinfo = 2130903214;
	
	public static int layout_calendar_cell_date = 2130903215;
	
	public static int layout_comment_tab = 2130903216;
	
	public static int layout_copyright = 2130903217;
	
	public static int layout_coupon_detail_list = 2130903218;
	
	public static int layout_coupon_list = 2130903219;
	
	public static int layout_coupons = 2130903220;
	
	public static int layout_coupons_code = 2130903221;
	
	public static int layout_deal_buy_bar = 2130903222;
	
	public static int layout_deal_comment = 2130903223;
	
	public static int layout_deal_info = 2130903224;
	
	public static int layout_deal_map_item = 2130903225;
	
	public static int layout_deal_map_item_window = 2130903226;
	
	public static int layout_dealdetail_album_indicator = 2130903227;
	
	public static int layout_detail_comments = 2130903228;
	
	public static int layout_detail_menu = 2130903229;
	
	public static int layout_detail_tips = 2130903230;
	
	public static int layout_filter = 2130903231;
	
	public static int layout_filter_sort = 2130903232;
	
	public static int layout_header_address = 2130903233;
	
	public static int layout_help_phone = 2130903234;
	
	public static int layout_hotel_book_list = 2130903235;
	
	public static int layout_hotel_deal_tabs = 2130903236;
	
	public static int layout_hotel_detail_bookinfo = 2130903237;
	
	public static int layout_hotel_groupinfo = 2130903238;
	
	public static int layout_hotel_list = 2130903239;
	
	public static int layout_list_dialog = 2130903240;
	
	public static int layout_login_deal = 2130903241;
	
	public static int layout_lottery_buy_count = 2130903242;
	
	public static int layout_map_deal_item = 2130903243;
	
	public static int layout_map_info_window = 2130903244;
	
	public static int layout_map_slidingdrawer = 2130903245;
	
	public static int layout_merchant = 2130903246;
	
	public static int layout_merchant_hotel = 2130903247;
	
	public static int layout_mine_coupon = 2130903248;
	
	public static int layout_mine_favorite = 2130903249;
	
	/**
	 * layout_mine_header_login (2130903250) precedes layout_mine_header_logout (2130903251)
	 * because 'i' sorts before 'o' at the fourth letter of the last word.
	 */
	public static int layout_mine_header_login = 2130903250;
	
	public static int layout_mine_header_logout = 2130903251;
	
	public static int layout_mine_order_item = 2130903252;
	
	public static int layout_nights_list_item = 2130903253;
	
	public static int layout_payments = 2130903254;
	
	public static int layout_payorder_orderinfo = 2130903255;
	
	public static int layout_payorder_settlement = 2130903256;
	
	public static int layout_room_calendar = 2130903257;
	
	public static int layout_room_calendar_cell = 2130903258;
	
	public static int layout_room_calendar_cell_header = 2130903259;
	
	public static int layout_room_calendar_row = 2130903260;
	
	public static int layout_room_status = 2130903261;
	
	public static int layout_room_status_calendar_list_item = 2130903262;
	
	public static int layout_room_status_date_list_item = 2130903263;
	
	public static int layout_room_status_gallery_list_item = 2130903264;
	
	public static int layout_room_status_list_item = 2130903265;
	
	public static int layout_room_type_item = 2130903266;
	
	public static int layout_roomtype_tabs = 2130903267;
	
	public static int layout_route_tabs = 2130903268;
	
	public static int layout_search_header_tips = 2130903269;
	
	public static int layout_search_hot_item = 2130903270;
	
	public static int layout_share_item = 2130903271;
	
	public static int layout_signup_terms = 2130903272;
	
	public static int layout_sliding = 2130903273;
	
	public static int layout_splash = 2130903274;
	
	/**
	 * list_branch_item, list_footer_more and list_loading_with_text_tips (2130903275 to
	 * 2130903277) all precede listitem_basic_deal at 2130903278, since "list_" sorts before
	 * "listi".
	 */
	public static int list_branch_item = 2130903275;
	
	public static int list_footer_more = 2130903276;
	
	public static int list_loading_with_text_tips = 2130903277;
	
	public static int listitem_basic_deal = 2130903278;
	
	public static int listitem_basic_hotel = 2130903279;
	
	public static int main_hotel_list_item = 2130903280;
	
	public static int map_check_layout = 2130903281;
	
	public static int map_list_item = 2130903282;
	
	public static int my_order_code_item = 2130903283;
	
	public static int my_orders_copy_code = 2130903284;
	
	public static int notif_version_update = 2130903285;
	
	public static int order_deal_header = 2130903286;
	
	public static int order_detail = 2130903287;
	
	public static int order_detail_appointment_item = 2130903288;
	
	public static int order_detail_coupon_header = 2130903289;
	
	public static int order_lottery_list_item = 2130903290;
	
	public static int order_paid_list_item = 2130903291;
	
	public static int order_refund_list_item = 2130903292;
	
	public static int order_unpaid_list_item = 2130903293;
	
	/**
	 * The three pay_ names (2130903294 to 2130903296) precede payment_last at 2130903297, because
	 * the underscore after pay sorts before 'm'.
	 */
	public static int pay_check_layout = 2130903294;
	
	public static int pay_faq = 2130903295;
	
	public static int pay_order = 2130903296;
	
	public static int payment_last = 2130903297;
	
	public static int payment_list_item = 2130903298;
	
	public static int payment_more = 2130903299;
	
	public static int popup = 2130903300;
	
	public static int progress_container = 2130903301;
	
	public static int pull_to_refresh_header = 2130903302;
	
	public static int range_item = 2130903303;
	
	public static int route_list_item = 2130903304;
	
	public static int search_history_list_item = 2130903305;
	
	public static int sherlock_spinner_dropdown_item = 2130903306;
	
	/**
	 * sherlock_spinner_item (2130903307) follows sherlock_spinner_dropdown_item (2130903306), with
	 * 'd' sorting before 'i' after the shared prefix.
	 */
	public static int sherlock_spinner_item = 2130903307;
	
	public static int slider_item = 2130903308;
	
	public static int stage_one_list_item = 2130903309;
	
	public static int switcher_text = 2130903310;
	
	public static int two_step_bind_phone_header_tab = 2130903311;
	
	public static int user_modify_password = 2130903312;
	
	public static int view_route = 2130903313;
	
	public static int viewpager_base = 2130903314;
	
	public static int voucher_help = 2130903315;
	
	public static int voucher_verify = 2130903316;
	
	/**
	 * vouchers_basic_list_item (2130903317) follows voucher_help and voucher_verify, because the
	 * underscore after voucher sorts before 's'.
	 */
	public static int vouchers_basic_list_item = 2130903317;
	
	/**
	 * Closes the run at 2130903318, which is 278 past the base, so the class declares 279 layout
	 * ids. Any int outside 2130903040 to 2130903318 matches none of these fields.
	 */
	public static int vouchers_list_item = 2130903318;
}
