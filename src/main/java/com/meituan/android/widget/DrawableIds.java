/*
 * Maps several hundred asset names to int identifiers through public static int fields, with no
 * methods and no logic beyond the values themselves. The values start at 2130837504 and rise by
 * exactly one per field in the order written. That order sorts the names character by character,
 * so each field's value is 2130837504 plus its position among the 686 fields. No field is final or
 * private, so any code can reassign one at run time and every later reader sees the new value.
 * Reading any field first runs the class initializer, which assigns all of them together.
 */
package com.meituan.android.widget;

/**
 * Every member is static, so an instance would carry no state of its own. Marking the class final
 * stops subclassing, but with no constructor written the compiler still supplies a public
 * no-argument one. Because no field is final, none is a compile-time constant. A switch case label
 * cannot name any of them, and a read from another class fetches the field's current value instead
 * of a number fixed when that class was compiled.
 */
public final class DrawableIds {
    /**
     * Lowest value in the table. Any field's value minus this number gives its zero-based
     * position, from 0 to 685. For example, abs__ab_share_pack_holo_dark is 2130837509, so its
     * position is 5, the sixth field. That arithmetic holds only while no field has been
     * reassigned, since every one is a writable static.
     */
    public static int abs__ab_bottom_solid_dark_holo = 2130837504;
    public static int abs__ab_bottom_solid_inverse_holo = 2130837505;
    public static int abs__ab_bottom_solid_light_holo = 2130837506;
    public static int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static int abs__ab_share_pack_holo_dark = 2130837509;
    public static int abs__ab_share_pack_holo_light = 2130837510;
    /**
     * These three sit at 2130837511 to 2130837513 only because their names sort next to each
     * other. Nothing in the class ties adjacent values together beyond spelling.
     */
    public static int abs__ab_solid_dark_holo = 2130837511;
    public static int abs__ab_solid_light_holo = 2130837512;
    public static int abs__ab_solid_shadow_holo = 2130837513;
    public static int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static int abs__ab_stacked_solid_light_holo = 2130837515;
    public static int abs__ab_stacked_transparent_dark_holo = 2130837516;
    public static int abs__ab_stacked_transparent_light_holo = 2130837517;
    public static int abs__ab_transparent_dark_holo = 2130837518;
    public static int abs__ab_transparent_light_holo = 2130837519;
    public static int abs__activated_background_holo_dark = 2130837520;
    public static int abs__activated_background_holo_light = 2130837521;
    public static int abs__btn_cab_done_default_holo_dark = 2130837522;
    public static int abs__btn_cab_done_default_holo_light = 2130837523;
    public static int abs__btn_cab_done_focused_holo_dark = 2130837524;
    public static int abs__btn_cab_done_focused_holo_light = 2130837525;
    public static int abs__btn_cab_done_holo_dark = 2130837526;
    public static int abs__btn_cab_done_holo_light = 2130837527;
    public static int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    public static int abs__btn_cab_done_pressed_holo_light = 2130837529;
    public static int abs__cab_background_bottom_holo_dark = 2130837530;
    public static int abs__cab_background_bottom_holo_light = 2130837531;
    public static int abs__cab_background_top_holo_dark = 2130837532;
    public static int abs__cab_background_top_holo_light = 2130837533;
    public static int abs__gray_tab_selected_holo_h4 = 2130837534;
    public static int abs__ic_ab_back_holo_dark = 2130837535;
    public static int abs__ic_ab_back_holo_light = 2130837536;
    public static int abs__ic_cab_done_holo_dark = 2130837537;
    public static int abs__ic_cab_done_holo_light = 2130837538;
    /**
     * abs__ic_clear (2130837539) and ic_clear further down (2130837920) are separate fields, 381
     * apart. Dropping or adding the abs__ prefix never lands on the same value, and the same holds
     * for abs__ic_clear_disabled against ic_clear_disabled (2130837540 and 2130837921).
     */
    public static int abs__ic_clear = 2130837539;
    public static int abs__ic_clear_disabled = 2130837540;
    public static int abs__ic_clear_holo_light = 2130837541;
    public static int abs__ic_clear_normal = 2130837542;
    public static int abs__ic_clear_search_api_disabled_holo_light = 2130837543;
    public static int abs__ic_clear_search_api_holo_light = 2130837544;
    public static int abs__ic_commit_search_api_holo_dark = 2130837545;
    public static int abs__ic_commit_search_api_holo_light = 2130837546;
    public static int abs__ic_go = 2130837547;
    public static int abs__ic_go_search_api_holo_light = 2130837548;
    public static int abs__ic_menu_moreoverflow_holo_dark = 2130837549;
    public static int abs__ic_menu_moreoverflow_holo_light = 2130837550;
    public static int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837551;
    public static int abs__ic_menu_moreoverflow_normal_holo_light = 2130837552;
    public static int abs__ic_menu_share_holo_dark = 2130837553;
    public static int abs__ic_menu_share_holo_light = 2130837554;
    public static int abs__ic_search = 2130837555;
    public static int abs__ic_search_api_holo_light = 2130837556;
    public static int abs__ic_voice_search = 2130837557;
    public static int abs__ic_voice_search_api_holo_light = 2130837558;
    public static int abs__item_background_holo_dark = 2130837559;
    public static int abs__item_background_holo_light = 2130837560;
    public static int abs__list_activated_holo = 2130837561;
    public static int abs__list_divider_holo_dark = 2130837562;
    public static int abs__list_divider_holo_light = 2130837563;
    public static int abs__list_focused_holo = 2130837564;
    public static int abs__list_longpressed_holo = 2130837565;
    public static int abs__list_pressed_holo_dark = 2130837566;
    public static int abs__list_pressed_holo_light = 2130837567;
    public static int abs__list_selector_background_transition_holo_dark = 2130837568;
    public static int abs__list_selector_background_transition_holo_light = 2130837569;
    public static int abs__list_selector_disabled_holo_dark = 2130837570;
    public static int abs__list_selector_disabled_holo_light = 2130837571;
    public static int abs__list_selector_holo_dark = 2130837572;
    public static int abs__list_selector_holo_light = 2130837573;
    public static int abs__menu_dropdown_panel_holo_dark = 2130837574;
    public static int abs__menu_dropdown_panel_holo_light = 2130837575;
    public static int abs__pink_list_focused_holo = 2130837576;
    public static int abs__pink_tab_selected_holo = 2130837577;
    public static int abs__pink_tab_selected_holo_h4 = 2130837578;
    public static int abs__progress_bg_holo_dark = 2130837579;
    public static int abs__progress_bg_holo_light = 2130837580;
    public static int abs__progress_horizontal_holo_dark = 2130837581;
    public static int abs__progress_horizontal_holo_light = 2130837582;
    /**
     * abs__progress_medium_holo is 2130837583, while the unprefixed progress_medium_holo is
     * 2130838113. A matching suffix does not mean a matching value, so pick the field by its full
     * name.
     */
    public static int abs__progress_medium_holo = 2130837583;
    public static int abs__progress_primary_holo_dark = 2130837584;
    public static int abs__progress_primary_holo_light = 2130837585;
    public static int abs__progress_secondary_holo_dark = 2130837586;
    public static int abs__progress_secondary_holo_light = 2130837587;
    public static int abs__search_dropdown_dark = 2130837588;
    public static int abs__search_dropdown_light = 2130837589;
    /**
     * abs__spinner_48_inner_holo (2130837590) and abs__spinner_48_outer_holo (2130837591) come
     * before the abs__spinner_ab_ names because the digit '4' sorts below the letter 'a'. They are
     * distinct from spinner_48_inner_holo and spinner_48_outer_holo, which hold 2130838130 and
     * 2130838131.
     */
    public static int abs__spinner_48_inner_holo = 2130837590;
    public static int abs__spinner_48_outer_holo = 2130837591;
    public static int abs__spinner_ab_default_holo_dark = 2130837592;
    public static int abs__spinner_ab_default_holo_light = 2130837593;
    public static int abs__spinner_ab_disabled_holo_dark = 2130837594;
    public static int abs__spinner_ab_disabled_holo_light = 2130837595;
    public static int abs__spinner_ab_focused_holo_dark = 2130837596;
    public static int abs__spinner_ab_focused_holo_light = 2130837597;
    public static int abs__spinner_ab_holo_dark = 2130837598;
    public static int abs__spinner_ab_holo_light = 2130837599;
    public static int abs__spinner_ab_pressed_holo_dark = 2130837600;
    public static int abs__spinner_ab_pressed_holo_light = 2130837601;
    public static int abs__tab_indicator_ab_holo = 2130837602;
    public static int abs__tab_selected_focused_holo = 2130837603;
    public static int abs__tab_selected_holo = 2130837604;
    public static int abs__tab_selected_pressed_holo = 2130837605;
    public static int abs__tab_unselected_pressed_holo = 2130837606;
    public static int abs__textfield_search_default_holo_dark = 2130837607;
    public static int abs__textfield_search_default_holo_light = 2130837608;
    public static int abs__textfield_search_right_default_holo_dark = 2130837609;
    public static int abs__textfield_search_right_default_holo_light = 2130837610;
    public static int abs__textfield_search_right_selected_holo_dark = 2130837611;
    public static int abs__textfield_search_right_selected_holo_light = 2130837612;
    public static int abs__textfield_search_selected_holo_dark = 2130837613;
    public static int abs__textfield_search_selected_holo_light = 2130837614;
    public static int abs__textfield_searchview_holo_dark = 2130837615;
    public static int abs__textfield_searchview_holo_light = 2130837616;
    public static int abs__textfield_searchview_right_holo_dark = 2130837617;
    public static int abs__textfield_searchview_right_holo_light = 2130837618;
    /**
     * abs__toast_frame is the last abs__ name. All 116 of them fill 2130837504 through 2130837619
     * with no gap, since 2130837619 − 2130837504 + 1 = 116. The next field,
     * account_list_row_selected, takes 2130837620 because "ab" sorts before "ac".
     */
    public static int abs__toast_frame = 2130837619;
    public static int account_list_row_selected = 2130837620;
    public static int account_list_row_selector = 2130837621;
    public static int action_divider = 2130837622;
    public static int address_tip = 2130837623;
    public static int android_icon = 2130837624;
    public static int arrow_down = 2130837625;
    public static int arrow_up = 2130837626;
    public static int background = 2130837627;
    public static int banner_lottery = 2130837628;
    public static int bg_action_item = 2130837629;
    public static int bg_actionbar_mode = 2130837630;
    public static int bg_actionbar_solid_light_holo = 2130837631;
    public static int bg_actionbar_tab_indicator = 2130837632;
    public static int bg_album_indicator = 2130837633;
    public static int bg_all_corner_pressed = 2130837634;
    public static int bg_app = 2130837635;
    public static int bg_area_child_pressed = 2130837636;
    public static int bg_area_child_selector = 2130837637;
    public static int bg_area_group = 2130837638;
    public static int bg_area_group_selector = 2130837639;
    public static int bg_border = 2130837640;
    public static int bg_bottom_shadow = 2130837641;
    /**
     * bg_calendar_cell_left and bg_calendar_cell_right (2130837643, 2130837644) come before
     * bg_calendar_left (2130837645). Sorting compares "cell" with "left" first, so fields that
     * share a suffix do not end up side by side.
     */
    public static int bg_calendar_cell = 2130837642;
    public static int bg_calendar_cell_left = 2130837643;
    public static int bg_calendar_cell_right = 2130837644;
    public static int bg_calendar_left = 2130837645;
    public static int bg_calendar_mid = 2130837646;
    public static int bg_calendar_right = 2130837647;
    public static int bg_comment_button = 2130837648;
    public static int bg_comment_selected = 2130837649;
    public static int bg_comment_selector = 2130837650;
    public static int bg_comment_tab = 2130837651;
    public static int bg_comment_unselected = 2130837652;
    public static int bg_corner_bottom_pressed = 2130837653;
    public static int bg_corner_bottom_selector = 2130837654;
    public static int bg_corner_left_pressed = 2130837655;
    public static int bg_corner_left_radio_selector = 2130837656;
    public static int bg_corner_normal = 2130837657;
    public static int bg_corner_right_pressed = 2130837658;
    public static int bg_corner_right_radio_selector = 2130837659;
    public static int bg_corner_selector = 2130837660;
    public static int bg_corner_stroke = 2130837661;
    public static int bg_corner_stroke_dash = 2130837662;
    public static int bg_corner_tips = 2130837663;
    public static int bg_corner_top_pressed = 2130837664;
    public static int bg_corner_top_selector = 2130837665;
    public static int bg_corner_yellow = 2130837666;
    public static int bg_coupon_count = 2130837667;
    public static int bg_coupon_detail = 2130837668;
    public static int bg_coupon_item = 2130837669;
    public static int bg_coupon_list_header = 2130837670;
    public static int bg_coupons_list_tips = 2130837671;
    public static int bg_detail_menu_subtitle = 2130837672;
    public static int bg_detail_menu_title = 2130837673;
    public static int bg_dialog = 2130837674;
    public static int bg_district_child_selected = 2130837675;
    public static int bg_district_child_selector = 2130837676;
    public static int bg_edit_focused = 2130837677;
    public static int bg_edit_selector = 2130837678;
    public static int bg_edit_unfocused = 2130837679;
    public static int bg_exchange = 2130837680;
    public static int bg_exchange_pressed = 2130837681;
    public static int bg_feedback_inputbg = 2130837682;
    public static int bg_feedback_left = 2130837683;
    public static int bg_feedback_right = 2130837684;
    public static int bg_filter_bottom = 2130837685;
    public static int bg_filter_divider = 2130837686;
    public static int bg_filter_global_list_item = 2130837687;
    public static int bg_filter_global_list_item_pressed = 2130837688;
    public static int bg_filter_global_list_lower_item = 2130837689;
    public static int bg_filter_global_list_lower_item_pressed = 2130837690;
    public static int bg_filter_num = 2130837691;
    public static int bg_filter_tab_selector = 2130837692;
    public static int bg_func_tips = 2130837693;
    public static int bg_global_bubble = 2130837694;
    public static int bg_grouplist = 2130837695;
    public static int bg_list_image_loading = 2130837696;
    public static int bg_list_radio = 2130837697;
    public static int bg_main_address = 2130837698;
    public static int bg_main_address_normal = 2130837699;
    public static int bg_main_address_pressed = 2130837700;
    public static int bg_map_balck_search = 2130837701;
    public static int bg_map_detail = 2130837702;
    public static int bg_map_detail_selector = 2130837703;
    public static int bg_map_node_selelctor = 2130837704;
    public static int bg_map_over = 2130837705;
    public static int bg_map_pop = 2130837706;
    public static int bg_map_red_search = 2130837707;
    public static int bg_map_tip = 2130837708;
    /**
     * The normal, pressed and selector names for each zoom direction take three consecutive
     * values: 2130837709 to 2130837711 for zoomin and 2130837712 to 2130837714 for zoomout. Each
     * zoomout field is its zoomin partner plus 3, only because the two spellings differ by "in"
     * and "out" and nothing sorts between them.
     */
    public static int bg_map_zoomin_normal = 2130837709;
    public static int bg_map_zoomin_pressed = 2130837710;
    public static int bg_map_zoomin_selector = 2130837711;
    public static int bg_map_zoomout_normal = 2130837712;
    public static int bg_map_zoomout_pressed = 2130837713;
    public static int bg_map_zoomout_selector = 2130837714;
    public static int bg_mapmode_tips = 2130837715;
    public static int bg_mapmode_tips_selected = 2130837716;
    public static int bg_no_corner_radio_selector = 2130837717;
    public static int bg_no_corner_selector = 2130837718;
    public static int bg_online_layer_title = 2130837719;
    public static int bg_order_detail_dealinfo_selector = 2130837720;
    public static int bg_order_detail_dealinfo_unpressed = 2130837721;
    public static int bg_promotions_more = 2130837722;
    public static int bg_qrcode = 2130837723;
    public static int bg_radio_tab_selector = 2130837724;
    public static int bg_range_item_selector = 2130837725;
    public static int bg_range_line = 2130837726;
    public static int bg_range_line_selected = 2130837727;
    public static int bg_rating_corner = 2130837728;
    public static int bg_reservation_list_item_checked = 2130837729;
    public static int bg_reservation_list_item_normal = 2130837730;
    public static int bg_reservation_list_item_selector = 2130837731;
    public static int bg_room_date_selector = 2130837732;
    public static int bg_round_corner = 2130837733;
    public static int bg_route_exchange = 2130837734;
    public static int bg_route_list = 2130837735;
    public static int bg_route_map_thumbnail = 2130837736;
    public static int bg_route_tab = 2130837737;
    public static int bg_route_tab_checked = 2130837738;
    public static int bg_route_tab_selector = 2130837739;
    public static int bg_search_hot_item = 2130837740;
    public static int bg_search_hot_item_pressed = 2130837741;
    public static int bg_search_hot_item_selector = 2130837742;
    public static int bg_simpledialog = 2130837743;
    public static int bg_splash = 2130837744;
    public static int bg_to_expire = 2130837745;
    public static int bg_twostagedialog = 2130837746;
    /**
     * bg_user_info (2130837747) and bg_userinfo (2130837748) are two distinct fields whose names
     * differ by a single underscore. The sort goes by character code: '_' (95) is below every
     * lowercase letter, so the underscored name comes first. The same rule puts
     * bg_voucher_list_item ahead of bg_vouchers_card, and btn_check_label_background ahead of
     * btn_checkbox.
     */
    public static int bg_user_info = 2130837747;
    public static int bg_userinfo = 2130837748;
    public static int bg_voucher_list_item = 2130837749;
    public static int bg_vouchers_card = 2130837750;
    public static int bg_vouchers_status = 2130837751;
    public static int bg_wifi = 2130837752;
    public static int bg_yellow_tips = 2130837753;
    public static int bg_yellow_tips_middle = 2130837754;
    public static int bg_yellow_tips_middle_unit = 2130837755;
    public static int bg_yellow_tips_unit = 2130837756;
    public static int btn_bottombar_pressed = 2130837757;
    public static int btn_bottombar_selector = 2130837758;
    public static int btn_bottombar_unpressed = 2130837759;
    public static int btn_calendar = 2130837760;
    public static int btn_check_label_background = 2130837761;
    public static int btn_checkbox = 2130837762;
    public static int btn_checkbox_disable = 2130837763;
    public static int btn_checkbox_off = 2130837764;
    public static int btn_checkbox_on = 2130837765;
    public static int btn_disable = 2130837766;
    public static int btn_map_back_pressed = 2130837767;
    public static int btn_map_back_selector = 2130837768;
    public static int btn_map_back_unpressed = 2130837769;
    public static int btn_map_mylocation_selector = 2130837770;
    public static int btn_mylocation_normal = 2130837771;
    public static int btn_mylocation_pressed = 2130837772;
    /**
     * Each colour keeps the order normal, pressed, selector, because 'n' < 'p' < 's'. The orange
     * fields take 2130837773 to 2130837775, purple 2130837776 to 2130837778, and red 2130837786 to
     * 2130837788. Red is not purple plus 3, because the btn_radio_ and btn_rating_ names sort in
     * between.
     */
    public static int btn_orange_normal = 2130837773;
    public static int btn_orange_pressed = 2130837774;
    public static int btn_orange_selector = 2130837775;
    public static int btn_purple_normal = 2130837776;
    public static int btn_purple_pressed = 2130837777;
    public static int btn_purple_selector = 2130837778;
    public static int btn_radio = 2130837779;
    public static int btn_radio_disable = 2130837780;
    public static int btn_radio_label_background = 2130837781;
    public static int btn_radio_off = 2130837782;
    public static int btn_radio_on = 2130837783;
    public static int btn_rating_order_comment_off = 2130837784;
    public static int btn_rating_order_comment_on = 2130837785;
    public static int btn_red_normal = 2130837786;
    public static int btn_red_pressed = 2130837787;
    public static int btn_red_selector = 2130837788;
    public static int btn_topbar_selected = 2130837789;
    public static int btn_topbar_selector = 2130837790;
    public static int btn_topbar_unselected = 2130837791;
    public static int btn_yellow = 2130837792;
    public static int btn_yellow_pressed = 2130837793;
    public static int btn_yellow_selector = 2130837794;
    /**
     * bus_icon, bus_off, bus_on and bus_selector fill 2130837795 to 2130837798, and the drive_
     * names repeat that four-field shape at 2130837894 to 2130837897. The walk_ names further down
     * have only icon and selector. Their off and on fields are the ic_walk_ ones at 2130838075 and
     * 2130838076, so code that builds the four ids from one base value works for bus and drive
     * only.
     */
    public static int bus_icon = 2130837795;
    public static int bus_off = 2130837796;
    public static int bus_on = 2130837797;
    public static int bus_selector = 2130837798;
    public static int color_refund_selector = 2130837799;
    /**
     * The fields whose names end in a number and "_s" skip the numbers 19, 38 and 41, but their
     * values stay contiguous. Working out the value for number nn as this field's value plus (nn −
     * 1) is right only up to 18. For nn = 21 it gives 2130837820, which belongs to the field
     * numbered 22. For nn = 39 it gives 2130837838, the field numbered 42.
     */
    public static int com_gardatec_android_b20001_s = 2130837800;
    public static int com_gardatec_android_b20002_s = 2130837801;
    public static int com_gardatec_android_b20003_s = 2130837802;
    public static int com_gardatec_android_b20004_s = 2130837803;
    public static int com_gardatec_android_b20005_s = 2130837804;
    public static int com_gardatec_android_b20006_s = 2130837805;
    public static int com_gardatec_android_b20007_s = 2130837806;
    public static int com_gardatec_android_b20008_s = 2130837807;
    public static int com_gardatec_android_b20009_s = 2130837808;
    public static int com_gardatec_android_b20010_s = 2130837809;
    public static int com_gardatec_android_b20011_s = 2130837810;
    public static int com_gardatec_android_b20012_s = 2130837811;
    public static int com_gardatec_android_b20013_s = 2130837812;
    public static int com_gardatec_android_b20014_s = 2130837813;
    public static int com_gardatec_android_b20015_s = 2130837814;
    public static int com_gardatec_android_b20016_s = 2130837815;
    public static int com_gardatec_android_b20017_s = 2130837816;
    public static int com_gardatec_android_b20018_s = 2130837817;
    public static int com_gardatec_android_b20020_s = 2130837818;
    public static int com_gardatec_android_b20021_s = 2130837819;
    public static int com_gardatec_android_b20022_s = 2130837820;
    public static int com_gardatec_android_b20023_s = 2130837821;
    public static int com_gardatec_android_b20024_s = 2130837822;
    public static int com_gardatec_android_b20025_s = 2130837823;
    public static int com_gardatec_android_b20026_s = 2130837824;
    public static int com_gardatec_android_b20027_s = 2130837825;
    public static int com_gardatec_android_b20028_s = 2130837826;
    public static int com_gardatec_android_b20029_s = 2130837827;
    public static int com_gardatec_android_b20030_s = 2130837828;
    public static int com_gardatec_android_b20031_s = 2130837829;
    public static int com_gardatec_android_b20032_s = 2130837830;
    public static int com_gardatec_android_b20033_s = 2130837831;
    public static int com_gardatec_android_b20034_s = 2130837832;
    public static int com_gardatec_android_b20035_s = 2130837833;
    public static int com_gardatec_android_b20036_s = 2130837834;
    public static int com_gardatec_android_b20037_s = 2130837835;
    /**
     * From this field onward the offset between the name's number and the value grows by one more,
     * because 38 is missing from the name series. Field 39 sits at 2130837836, only one above
     * field 37 at 2130837835.
     */
    public static int com_gardatec_android_b20039_s = 2130837836;
    public static int com_gardatec_android_b20040_s = 2130837837;
    public static int com_gardatec_android_b20042_s = 2130837838;
    public static int com_gardatec_android_b20043_s = 2130837839;
    /**
     * back_btn_bg (2130837840) follows the last numbered field (2130837839), because the digit '2'
     * that starts each number sorts below the letter 'a'.
     */
    public static int com_gardatec_android_back_btn_bg = 2130837840;
    public static int com_gardatec_android_back_pressed = 2130837841;
    public static int com_gardatec_android_bg_bank = 2130837842;
    public static int com_gardatec_android_bg_bank_line = 2130837843;
    public static int com_gardatec_android_border_line = 2130837844;
    public static int com_gardatec_android_btn_check = 2130837845;
    public static int com_gardatec_android_btn_check_off_holo_light = 2130837846;
    public static int com_gardatec_android_btn_check_on_holo_light = 2130837847;
    public static int com_gardatec_android_btn_disable = 2130837848;
    public static int com_gardatec_android_btn_normal = 2130837849;
    public static int com_gardatec_android_btn_pressed = 2130837850;
    public static int com_gardatec_android_btn_resend_selector = 2130837851;
    public static int com_gardatec_android_card_cvv = 2130837852;
    public static int com_gardatec_android_card_id = 2130837853;
    public static int com_gardatec_android_card_valid_thru = 2130837854;
    public static int com_gardatec_android_current_bank_flag = 2130837855;
    public static int com_gardatec_android_dialog_bg = 2130837856;
    public static int com_gardatec_android_edit = 2130837857;
    public static int com_gardatec_android_edit_focus = 2130837858;
    public static int com_gardatec_android_edit_selector = 2130837859;
    public static int com_gardatec_android_fastscroll_thumb_default_holo = 2130837860;
    public static int com_gardatec_android_fastscroll_track_default_holo_light = 2130837861;
    public static int com_gardatec_android_keybtn = 2130837862;
    public static int com_gardatec_android_keybtn_bottom = 2130837863;
    public static int com_gardatec_android_keybtn_delete = 2130837864;
    public static int com_gardatec_android_list_item_bg = 2130837865;
    public static int com_gardatec_android_loading = 2130837866;
    public static int com_gardatec_android_logo = 2130837867;
    /**
     * progress1 to progress3 are consecutive, 2130837868 to 2130837870, so progress1 plus (n − 1)
     * gives step n for n from 1 to 3.
     */
    public static int com_gardatec_android_progress1 = 2130837868;
    public static int com_gardatec_android_progress2 = 2130837869;
    public static int com_gardatec_android_progress3 = 2130837870;
    public static int com_gardatec_android_submit_btn = 2130837871;
    public static int com_gardatec_android_success = 2130837872;
    /**
     * The com_gardatec_ names without android_ continue straight on from com_gardatec_android_success
     * (2130837872). They do not form a separate run.
     */
    public static int com_gardatec_bank_default = 2130837873;
    /**
     * keyclose and keyclose_high are adjacent (2130837875, 2130837876), but keyitem and
     * keyitem_high are not. keyitem_bottom and keyitem_bottom_high (2130837878, 2130837879) sort
     * between them, because "_b" comes before "_h". keyitem_high therefore lands at 2130837880,
     * three above keyitem.
     */
    public static int com_gardatec_keybg = 2130837874;
    public static int com_gardatec_keyclose = 2130837875;
    public static int com_gardatec_keyclose_high = 2130837876;
    public static int com_gardatec_keyitem = 2130837877;
    public static int com_gardatec_keyitem_bottom = 2130837878;
    public static int com_gardatec_keyitem_bottom_high = 2130837879;
    public static int com_gardatec_keyitem_high = 2130837880;
    public static int coupon_list_item_selector = 2130837881;
    public static int dashline = 2130837882;
    public static int default_ptr_drawable = 2130837883;
    public static int dialog_body = 2130837884;
    public static int dialog_button_selector = 2130837885;
    /**
     * divider (2130837886) comes before every divider_ variant because a name that is a prefix of
     * another sorts first. divider_ab_tab through divider_vertical then follow at 2130837887 to
     * 2130837893.
     */
    public static int divider = 2130837886;
    public static int divider_ab_tab = 2130837887;
    public static int divider_dashline = 2130837888;
    public static int divider_global = 2130837889;
    public static int divider_horizontal = 2130837890;
    public static int divider_padding = 2130837891;
    public static int divider_title = 2130837892;
    public static int divider_vertical = 2130837893;
    public static int drive_icon = 2130837894;
    public static int drive_off = 2130837895;
    public static int drive_on = 2130837896;
    public static int drive_selector = 2130837897;
    public static int horizontal_progress = 2130837898;
    public static int hotel_rating = 2130837899;
    public static int ic_add = 2130837900;
    public static int ic_advert_close = 2130837901;
    public static int ic_app_logo = 2130837902;
    public static int ic_app_text = 2130837903;
    public static int ic_arrow_right_order_detail = 2130837904;
    public static int ic_bar_bottom_distance = 2130837905;
    public static int ic_bar_bottom_locate = 2130837906;
    public static int ic_bar_bottom_selector = 2130837907;
    public static int ic_bath_able = 2130837908;
    public static int ic_bath_support_selector = 2130837909;
    public static int ic_bath_unable = 2130837910;
    public static int ic_bought = 2130837911;
    public static int ic_breakfast_able = 2130837912;
    public static int ic_breakfast_support_selector = 2130837913;
    public static int ic_breakfast_unable = 2130837914;
    public static int ic_can_researvation = 2130837915;
    public static int ic_change_cellphone = 2130837916;
    public static int ic_change_password = 2130837917;
    public static int ic_change_password_unabled = 2130837918;
    public static int ic_check_selector = 2130837919;
    public static int ic_clear = 2130837920;
    public static int ic_clear_disabled = 2130837921;
    public static int ic_clear_enabled = 2130837922;
    public static int ic_clear_search_history = 2130837923;
    public static int ic_comment_arrow = 2130837924;
    public static int ic_comment_star_selected = 2130837925;
    public static int ic_comment_star_unselected = 2130837926;
    public static int ic_copyright_baidu = 2130837927;
    public static int ic_copyright_m = 2130837928;
    public static int ic_countdown = 2130837929;
    public static int ic_coupon_item = 2130837930;
    public static int ic_coupon_off = 2130837931;
    public static int ic_coupon_on = 2130837932;
    public static int ic_coupon_selector = 2130837933;
    public static int ic_current_location = 2130837934;
    /**
     * ic_decrease, ic_decrease_pressed and ic_decrease_selector (2130837935 to 2130837937) mirror
     * ic_increase and its two variants (2130837974 to 2130837976). Each increase value is its
     * decrease partner plus 39, for example 2130837935 + 39 = 2130837974, and that holds only
     * while no new names sort between the two groups.
     */
    public static int ic_decrease = 2130837935;
    public static int ic_decrease_pressed = 2130837936;
    public static int ic_decrease_selector = 2130837937;
    public static int ic_detail_hotel_symbol_wifi = 2130837938;
    public static int ic_dropdown_arrow = 2130837939;
    public static int ic_empty = 2130837940;
    public static int ic_favorite = 2130837941;
    public static int ic_favorite_off = 2130837942;
    public static int ic_favorite_on = 2130837943;
    public static int ic_filter = 2130837944;
    public static int ic_filter_arrow = 2130837945;
    public static int ic_fullscreen_back = 2130837946;
    public static int ic_fullscreen_back_normal = 2130837947;
    public static int ic_fullscreen_back_pressed = 2130837948;
    public static int ic_global_arrow_back = 2130837949;
    public static int ic_global_arrow_cityselect = 2130837950;
    public static int ic_global_arrow_normal = 2130837951;
    public static int ic_global_arrow_right = 2130837952;
    public static int ic_global_hotel_meituan = 2130837953;
    public static int ic_global_login_mobile = 2130837954;
    public static int ic_global_login_mobile_focus = 2130837955;
    public static int ic_global_login_mobile_normal = 2130837956;
    public static int ic_global_login_password_focus = 2130837957;
    public static int ic_global_login_password_normal = 2130837958;
    public static int ic_global_login_username_focus = 2130837959;
    public static int ic_global_login_username_normal = 2130837960;
    public static int ic_global_refresh = 2130837961;
    public static int ic_global_tips = 2130837962;
    public static int ic_global_verify = 2130837963;
    public static int ic_guide_indicator = 2130837964;
    public static int ic_home_logo = 2130837965;
    public static int ic_hook = 2130837966;
    public static int ic_hot = 2130837967;
    /**
     * The three numbered bottom fields are consecutive, so ic_hotel_detail_bottom_1 plus (n − 1)
     * yields bottom n for n from 1 to 3. For n = 3 that is 2130837968 + 2 = 2130837970.
     */
    public static int ic_hotel_detail_bottom_1 = 2130837968;
    public static int ic_hotel_detail_bottom_2 = 2130837969;
    public static int ic_hotel_detail_bottom_3 = 2130837970;
    public static int ic_hotel_star_off = 2130837971;
    public static int ic_hotel_star_on = 2130837972;
    public static int ic_hotel_thumbnail = 2130837973;
    public static int ic_increase = 2130837974;
    public static int ic_increase_pressed = 2130837975;
    public static int ic_increase_selector = 2130837976;
    public static int ic_list_groupon = 2130837977;
    public static int ic_map_back = 2130837978;
    public static int ic_map_location = 2130837979;
    public static int ic_map_target = 2130837980;
    public static int ic_mapmode_symbol_groupon = 2130837981;
    public static int ic_mapmode_symbol_star_empty = 2130837982;
    public static int ic_mapmode_symbol_star_new_full = 2130837983;
    public static int ic_maproute_location = 2130837984;
    public static int ic_maps_indicator_current_position = 2130837985;
    public static int ic_menu_item_badge = 2130837986;
    public static int ic_merchant_phone = 2130837987;
    public static int ic_merchant_route = 2130837988;
    public static int ic_mine_lottery = 2130837989;
    public static int ic_mine_lottery_off = 2130837990;
    public static int ic_mine_lottery_on = 2130837991;
    public static int ic_mine_mt = 2130837992;
    /**
     * paid, refund and unpaid take 2130837993 to 2130837995 in plain alphabetical order ('p' < 'r'
     * < 'u'). That is the only reason for their sequence.
     */
    public static int ic_mine_order_paid = 2130837993;
    public static int ic_mine_order_refund = 2130837994;
    public static int ic_mine_order_unpaid = 2130837995;
    public static int ic_mine_password_edit = 2130837996;
    public static int ic_mine_voucher = 2130837997;
    public static int ic_mt_code = 2130837998;
    /**
     * Each of the four states has an off field followed by an on field, because "off" sorts before
     * "on" ('f' < 'n'). With states paid, refund, unpaid, voucher as k = 0 to 3, off is 2130837999
     * + 2k and on is one more. For voucher, k = 3 gives 2130838005 and 2130838006.
     */
    public static int ic_myorder_paid_off = 2130837999;
    public static int ic_myorder_paid_on = 2130838000;
    public static int ic_myorder_refund_off = 2130838001;
    public static int ic_myorder_refund_on = 2130838002;
    public static int ic_myorder_unpaid_off = 2130838003;
    public static int ic_myorder_unpaid_on = 2130838004;
    public static int ic_myorder_voucher_off = 2130838005;
    public static int ic_myorder_voucher_on = 2130838006;
    public static int ic_new = 2130838007;
    public static int ic_nobooking = 2130838008;
    public static int ic_notification = 2130838009;
    public static int ic_notify_expire = 2130838010;
    public static int ic_oauth_qq = 2130838011;
    public static int ic_oauth_sina = 2130838012;
    public static int ic_payment_alipayclient = 2130838013;
    public static int ic_payment_alipayweb = 2130838014;
    public static int ic_payment_bankcard = 2130838015;
    public static int ic_payment_tenpay = 2130838016;
    public static int ic_payment_unionpay = 2130838017;
    public static int ic_payment_wechat = 2130838018;
    public static int ic_payresult_error = 2130838019;
    public static int ic_payresult_fail = 2130838020;
    public static int ic_payresult_success = 2130838021;
    public static int ic_pin_default = 2130838022;
    /**
     * Steps interleave current and unable, so step k current is 2130838023 + 2(k − 1) and unable
     * is one above it. Step 3 gives 2130838027 and 2130838028, the last pair.
     */
    public static int ic_process_step1_current = 2130838023;
    public static int ic_process_step1_unable = 2130838024;
    public static int ic_process_step2_current = 2130838025;
    public static int ic_process_step2_unable = 2130838026;
    public static int ic_process_step3_current = 2130838027;
    public static int ic_process_step3_unable = 2130838028;
    public static int ic_promo_code = 2130838029;
    public static int ic_promotions = 2130838030;
    public static int ic_promotions_more = 2130838031;
    public static int ic_range_node = 2130838032;
    public static int ic_rating_blue_off = 2130838033;
    public static int ic_rating_blue_on = 2130838034;
    /**
     * half, off and on sit at 2130838035 to 2130838037. The order follows the letters 'h' < 'o'
     * and the second letters 'f' < 'n', not any fill level.
     */
    public static int ic_rating_star_half = 2130838035;
    public static int ic_rating_star_off = 2130838036;
    public static int ic_rating_star_on = 2130838037;
    public static int ic_refund_nosupport = 2130838038;
    public static int ic_refund_support = 2130838039;
    public static int ic_reservation_hook = 2130838040;
    public static int ic_route_arrow_down = 2130838041;
    public static int ic_route_arrow_up = 2130838042;
    public static int ic_search_clear = 2130838043;
    public static int ic_search_history = 2130838044;
    public static int ic_search_input_unfocused = 2130838045;
    public static int ic_search_none_tips = 2130838046;
    public static int ic_secret = 2130838047;
    public static int ic_share = 2130838048;
    public static int ic_share_weixin = 2130838049;
    public static int ic_share_weixin_friends = 2130838050;
    public static int ic_smsverify_sms_error = 2130838051;
    public static int ic_smsverify_sms_error_30 = 2130838052;
    public static int ic_smsverify_sms_time = 2130838053;
    public static int ic_stamp_refunded = 2130838054;
    public static int ic_stamp_refunding = 2130838055;
    public static int ic_stamp_success = 2130838056;
    public static int ic_stamp_used = 2130838057;
    public static int ic_subtract = 2130838058;
    public static int ic_support_refund = 2130838059;
    public static int ic_titlebar_top_list = 2130838060;
    public static int ic_titlebar_top_map = 2130838061;
    public static int ic_titlebar_top_more = 2130838062;
    public static int ic_titlebar_top_refresh = 2130838063;
    public static int ic_titlebar_top_search = 2130838064;
    /**
     * The seven numbered fields run from 2130838065 for 0 to 2130838071 for 6, so ic_user_growth_0
     * plus n gives level n for n from 0 to 6. n = 7 would give 2130838072, which is ic_username,
     * not another level.
     */
    public static int ic_user_growth_0 = 2130838065;
    public static int ic_user_growth_1 = 2130838066;
    public static int ic_user_growth_2 = 2130838067;
    public static int ic_user_growth_3 = 2130838068;
    public static int ic_user_growth_4 = 2130838069;
    public static int ic_user_growth_5 = 2130838070;
    public static int ic_user_growth_6 = 2130838071;
    public static int ic_username = 2130838072;
    public static int ic_voucher_expired = 2130838073;
    public static int ic_voucher_used = 2130838074;
    public static int ic_walk_off = 2130838075;
    public static int ic_walk_on = 2130838076;
    public static int ic_weixin_hotel = 2130838077;
    public static int ic_wifi = 2130838078;
    public static int ic_wifi_able = 2130838079;
    public static int ic_wifi_support_selector = 2130838080;
    public static int ic_wifi_unable = 2130838081;
    public static int ic_www_able = 2130838082;
    public static int ic_www_support_selector = 2130838083;
    public static int ic_www_unable = 2130838084;
    public static int ic_zl_coupon = 2130838085;
    /**
     * icon (2130838086) follows every ic_ name, ending with ic_zl_coupon at 2130838085. The
     * underscore in "ic_" (95) sorts below the 'o' (111) in "icon".
     */
    public static int icon = 2130838086;
    public static int icon_indicator_off = 2130838087;
    public static int icon_indicator_on = 2130838088;
    public static int img_detail_content_dividline = 2130838089;
    public static int img_global_hotel_meituan_slogan = 2130838090;
    public static int img_map_error = 2130838091;
    public static int img_route_start_end = 2130838092;
    public static int indicator_bg_bottom = 2130838093;
    public static int indicator_bg_top = 2130838094;
    /**
     * The two-digit suffixes keep text order and numeric order the same. Frame n for n from 1 to
     * 16 is therefore 2130838094 + n, so loading_16 is 2130838110. Compare the ump_sdk_loading
     * fields below, where the suffixes lack the leading zero.
     */
    public static int loading_01 = 2130838095;
    public static int loading_02 = 2130838096;
    public static int loading_03 = 2130838097;
    public static int loading_04 = 2130838098;
    public static int loading_05 = 2130838099;
    public static int loading_06 = 2130838100;
    public static int loading_07 = 2130838101;
    public static int loading_08 = 2130838102;
    public static int loading_09 = 2130838103;
    public static int loading_10 = 2130838104;
    public static int loading_11 = 2130838105;
    public static int loading_12 = 2130838106;
    public static int loading_13 = 2130838107;
    public static int loading_14 = 2130838108;
    public static int loading_15 = 2130838109;
    public static int loading_16 = 2130838110;
    public static int map_switch_icon = 2130838111;
    /**
     * large, medium and small take 2130838112 to 2130838114 in letter order, not size order. They
     * are unrelated to abs__progress_medium_holo at 2130837583.
     */
    public static int progress_large_holo = 2130838112;
    public static int progress_medium_holo = 2130838113;
    public static int progress_small_holo = 2130838114;
    public static int rangeseekbar_horizontal_divider = 2130838115;
    public static int rangeseekbar_line = 2130838116;
    public static int rangeseekbar_line_selected = 2130838117;
    public static int rangeseekbar_node = 2130838118;
    public static int rangeseekbar_node_edge = 2130838119;
    public static int rangeseekbar_node_middle = 2130838120;
    public static int ratingbar_comment = 2130838121;
    public static int ratingbar_map_info = 2130838122;
    public static int ratingbar_order_comment = 2130838123;
    public static int ratingbar_order_comment_sub = 2130838124;
    public static int shadow_bottom = 2130838125;
    public static int shadow_left = 2130838126;
    public static int shadow_right = 2130838127;
    /**
     * Sizes 16, 48 and 76 sort as text, which here also matches numeric order since all are two
     * digits. Each size holds an inner then outer pair: 2130838128 and 2130838129 for 16,
     * 2130838130 and 2130838131 for 48, 2130838132 and 2130838133 for 76. That makes inner for the
     * i-th size 2130838128 + 2i, with i from 0 to 2.
     */
    public static int spinner_16_inner_holo = 2130838128;
    public static int spinner_16_outer_holo = 2130838129;
    public static int spinner_48_inner_holo = 2130838130;
    public static int spinner_48_outer_holo = 2130838131;
    public static int spinner_76_inner_holo = 2130838132;
    public static int spinner_76_outer_holo = 2130838133;
    /**
     * splash (2130838134) is distinct from bg_splash (2130837744). splash_logo and splash_solgn
     * follow it because the bare name sorts before its extensions.
     */
    public static int splash = 2130838134;
    public static int splash_logo = 2130838135;
    public static int splash_solgn = 2130838136;
    public static int test1 = 2130838137;
    public static int tip_pointer_button = 2130838138;
    public static int tip_pointer_button_normal = 2130838139;
    public static int tip_pointer_button_selected = 2130838140;
    /**
     * The ump_ names fill 43 consecutive values, 2130838141 through 2130838183 (2130838183 −
     * 2130838141 + 1 = 43), and no other name falls between them.
     */
    public static int ump_background_bg = 2130838141;
    public static int ump_background_popup = 2130838142;
    public static int ump_bottom_logo = 2130838143;
    public static int ump_btn_bg_normal = 2130838144;
    public static int ump_btn_bg_on = 2130838145;
    public static int ump_btn_default_normal = 2130838146;
    public static int ump_btn_payagain_normal = 2130838147;
    public static int ump_checkbox_focus = 2130838148;
    public static int ump_checkbox_normal = 2130838149;
    public static int ump_edit_bg_error = 2130838150;
    public static int ump_edit_bg_normal = 2130838151;
    public static int ump_edit_bg_unable = 2130838152;
    public static int ump_forward_btn_forcus = 2130838153;
    public static int ump_forward_btn_normal = 2130838154;
    public static int ump_header_back_btn_normal = 2130838155;
    public static int ump_header_bg = 2130838156;
    public static int ump_icon = 2130838157;
    public static int ump_icon_meituan = 2130838158;
    public static int ump_iocn_delete = 2130838159;
    public static int ump_key_num_normal = 2130838160;
    public static int ump_key_tobig_number = 2130838161;
    public static int ump_logo_bottom = 2130838162;
    public static int ump_main_order_bg = 2130838163;
    public static int ump_main_order_bg2 = 2130838164;
    public static int ump_main_tip = 2130838165;
    public static int ump_obtainsms_btn_down = 2130838166;
    public static int ump_obtainsms_btn_normal = 2130838167;
    public static int ump_obtainsms_btn_unable = 2130838168;
    public static int ump_pay_btn_bg_normal = 2130838169;
    public static int ump_pay_btn_bg_on = 2130838170;
    public static int ump_prompt_bg = 2130838171;
    /**
     * Without zero padding, the suffixes sort as text: 1, 10, 11, 2, 3, …, 9. The values are
     * 2130838172 for frame 1, 2130838173 and 2130838174 for frames 10 and 11, and 2130838173 + n
     * for frames 2 to 9. Frame 2 is 2130838175 and frame 9 is 2130838182. Adding one to frame 1
     * gives frame 10, not frame 2.
     */
    public static int ump_sdk_loading1 = 2130838172;
    public static int ump_sdk_loading10 = 2130838173;
    public static int ump_sdk_loading11 = 2130838174;
    public static int ump_sdk_loading2 = 2130838175;
    public static int ump_sdk_loading3 = 2130838176;
    public static int ump_sdk_loading4 = 2130838177;
    public static int ump_sdk_loading5 = 2130838178;
    public static int ump_sdk_loading6 = 2130838179;
    public static int ump_sdk_loading7 = 2130838180;
    public static int ump_sdk_loading8 = 2130838181;
    public static int ump_sdk_loading9 = 2130838182;
    /**
     * ump_sdk_loading_bg (2130838183) follows ump_sdk_loading9, because '9' (57) sorts below '_'
     * (95).
     */
    public static int ump_sdk_loading_bg = 2130838183;
    /**
     * These three (2130838184 to 2130838186) are separate from the ic_user_growth_0 to
     * ic_user_growth_6 values at 2130838065 to 2130838071. No arithmetic links the two groups.
     */
    public static int user_growth_indicator = 2130838184;
    public static int user_growth_progress = 2130838185;
    public static int user_growth_secondary_progress = 2130838186;
    public static int vpi_tab_text_selector = 2130838187;
    public static int walk_icon = 2130838188;
    /**
     * Highest value in the table. 2130838189 − 2130837504 = 685, which with the lowest field
     * counted gives 686 fields and no unused value in between. All values stay below
     * Integer.MAX_VALUE (2147483647), so subtracting the first value from any field cannot
     * overflow.
     */
    public static int walk_selector = 2130838189;
}
