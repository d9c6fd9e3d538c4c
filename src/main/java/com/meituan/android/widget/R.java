package com.meituan.android.widget;

public final class R {
    public static final class attr {
        public static final int alphabetPadding = 0x7f010019;
        public static final int pathColor = 0x7f01001a;
        public static final int pathRadius = 0x7f01001b;
        public static final int contentSize = 0x7f01002b;
        public static final int contentColor = 0x7f01002c;
        public static final int titleColor = 0x7f01002a;
        public static final int titleSize = 0x7f010029;
        public static final int menuTitlePadding = 0x7f01002e;
        public static final int sepPadding = 0x7f01002d;
        public static final int contentPadding = 0x7f01002f;
        public static final int pricePadding = 0x7f010030;
        public static final int lineSpacing = 0x7f010031;
        public static final int mtUserGrowthViewStyle = 0x7f010025;
        public static final int mtMenuViewStyle = 0x7f010026;
        public static final int mtAlphabetViewStyle = 0x7f010027;
        public static final int mtRangeSeekBarStyle = 0x7f010028;
        public static final int lineHeight = 0x7f010039;
        public static final int drawableNode = 0x7f01003a;
        public static final int drawableThumb = 0x7f01003b;
        public static final int drawableThumbPressed = 0x7f01003c;
        public static final int drawableLine = 0x7f01003d;
        public static final int drawableLineSelected = 0x7f01003e;
        public static final int lineHeight1 = 0x7f01001d;
        public static final int drawableNode1 = 0x7f01001e;
        public static final int textGrayColor1 = 0x7f010023;
        public static final int drawableThumb1 = 0x7f01001f;
        public static final int drawableThumbPressed1 = 0x7f010020;
        public static final int drawableLine1 = 0x7f010021;
        public static final int drawableLineSelected1 = 0x7f010022;
        public static final int drawable0 = 0x7f0100a0;
        public static final int drawable1 = 0x7f0100a1;
        public static final int drawable2 = 0x7f0100a2;
        public static final int drawable3 = 0x7f0100a3;
        public static final int drawable4 = 0x7f0100a4;
        public static final int drawable5 = 0x7f0100a5;
        public static final int drawable6 = 0x7f0100a6;
        public static final int progressDrawable = 0x7f0100a7;
        public static final int secondaryProgressDrawable = 0x7f0100a8;
        public static final int progressDrawablePadding = 0x7f0100a9;
        public static final int indicatorDrawable = 0x7f0100aa;
        public static final int indicatorPadding = 0x7f0100ab;
        public static final int indicatorCount = 0x7f0100ac;
    }
    public static final class dimen {
        public static final int default_user_growth_view_drawable_padding = 0x7f08001f;
        public static final int default_user_growth_view_indicator_padding = 0x7f080020;
        public static final int default_user_growth_view_progress_drawable_padding = 0x7f080021;
        public static final int default_user_growth_view_text_size = 0x7f080022;
        public static final int default_rangeseekbar_line_height = 0x7f08001d;
        public static final int default_rangeseekbar_text_size = 0x7f08001e;
        public static final int default_menu_view_text_size = 0x7f08001b;
        public static final int default_menu_view_title_padding = 0x7f08001c;
        public static final int default_menu_view_sep_padding = 0x7f08001a;
        public static final int default_menu_view_content_padding = 0x7f080017;
        public static final int default_menu_view_price_padding = 0x7f080019;
        public static final int default_menu_view_line_spacing = 0x7f080018;
        public static final int default_alphabet_view_path_radius = 0x7f080014;
        public static final int default_alphabet_view_text_size = 0x7f080015;
        public static final int default_alphabet_view_alphabet_padding = 0x7f080013;
    }
    public static final class color {
        public static final int default_user_growth_view_text_color = 0x7f070028;
        public static final int default_menu_view_title_color = 0x7f070027;
        public static final int default_menu_view_content_color = 0x7f070026;
        public static final int default_alphabet_view_path_color = 0x7f070024;
        public static final int default_alphabet_view_text_color = 0x7f070025;
    }
    public static final class drawable {
        public static final int user_growth_indicator = 0x7f02029b;
        public static final int user_growth_progress = 0x7f02029c;
        public static final int user_growth_secondary_progress = 0x7f02029d;
        public static final int rangeseekbar_node = 0x7f020253;
        public static final int rangeseekbar_node_middle = 0x7f020255;
        public static final int rangeseekbar_node_edge = 0x7f020254;
        public static final int rangeseekbar_line = 0x7f020251;
        public static final int rangeseekbar_line_selected = 0x7f020252;
        public static final int rangeseekbar_horizontal_divider = 0x7f020250;
        public static final int ic_user_growth_0 = 0x7f020217;
        public static final int ic_user_growth_1 = 0x7f020218;
        public static final int ic_user_growth_2 = 0x7f020219;
        public static final int ic_user_growth_3 = 0x7f02021a;
        public static final int ic_user_growth_4 = 0x7f02021b;
        public static final int ic_user_growth_5 = 0x7f02021c;
        public static final int ic_user_growth_6 = 0x7f02021d;
        public static final int ic_clear = 0x7f02017b;
        public static final int icon = 0x7f02022d;
        public static final int ic_clear_enabled = 0x7f02017d;
        public static final int ic_clear_disabled = 0x7f02017c;
    }
    public static final class string {
        public static final int app_name = 0x7f0b0055;
    }
    public static final class integer {
        public static final int default_user_growth_view_indicator_count = 0x7f0a0003;
    }
    public static final class styleable {
        public static final int[] AlphabetView = {
            0x01010095, 0x01010098, 0x7f010019, 0x7f01001a,
            0x7f01001b
        };
        public static final int AlphabetView_android_textSize = 0x00000000;
        public static final int AlphabetView_android_textColor = 0x00000001;
        public static final int AlphabetView_alphabetPadding = 0x00000002;
        public static final int AlphabetView_pathColor = 0x00000003;
        public static final int AlphabetView_pathRadius = 0x00000004;
        public static final int[] MTWidget = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int MTWidget_mtUserGrowthViewStyle = 0x00000000;
        public static final int MTWidget_mtMenuViewStyle = 0x00000001;
        public static final int MTWidget_mtAlphabetViewStyle = 0x00000002;
        public static final int MTWidget_mtRangeSeekBarStyle = 0x00000003;
        public static final int[] MenuView = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031
        };
        public static final int MenuView_titleSize = 0x00000000;
        public static final int MenuView_titleColor = 0x00000001;
        public static final int MenuView_contentSize = 0x00000002;
        public static final int MenuView_contentColor = 0x00000003;
        public static final int MenuView_sepPadding = 0x00000004;
        public static final int MenuView_menuTitlePadding = 0x00000005;
        public static final int MenuView_contentPadding = 0x00000006;
        public static final int MenuView_pricePadding = 0x00000007;
        public static final int MenuView_lineSpacing = 0x00000008;
        public static final int[] HotelRangeSeekBar = {
            0x01010095, 0x01010098, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023
        };
        public static final int HotelRangeSeekBar_android_textSize = 0x00000000;
        public static final int HotelRangeSeekBar_android_textColor = 0x00000001;
        public static final int HotelRangeSeekBar_lineHeight1 = 0x00000002;
        public static final int HotelRangeSeekBar_textGrayColor1 = 0x00000008;
        public static final int HotelRangeSeekBar_drawableNode1 = 0x00000003;
        public static final int HotelRangeSeekBar_drawableThumb1 = 0x00000004;
        public static final int HotelRangeSeekBar_drawableThumbPressed1 = 0x00000005;
        public static final int HotelRangeSeekBar_drawableLine1 = 0x00000006;
        public static final int HotelRangeSeekBar_drawableLineSelected1 = 0x00000007;
        public static final int[] RangeSeekBar = {
            0x01010095, 0x01010098, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e
        };
        public static final int RangeSeekBar_android_textSize = 0x00000000;
        public static final int RangeSeekBar_android_textColor = 0x00000001;
        public static final int RangeSeekBar_lineHeight = 0x00000002;
        public static final int RangeSeekBar_drawableNode = 0x00000003;
        public static final int RangeSeekBar_drawableThumb = 0x00000004;
        public static final int RangeSeekBar_drawableThumbPressed = 0x00000005;
        public static final int RangeSeekBar_drawableLine = 0x00000006;
        public static final int RangeSeekBar_drawableLineSelected = 0x00000007;
        public static final int[] UserGrowthView = {
            0x01010095, 0x01010098, 0x01010171, 0x7f0100a0,
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
            0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
            0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac
        };
        public static final int UserGrowthView_android_textSize = 0x00000000;
        public static final int UserGrowthView_android_textColor = 0x00000001;
        public static final int UserGrowthView_android_drawablePadding = 0x00000002;
        public static final int UserGrowthView_drawable0 = 0x00000003;
        public static final int UserGrowthView_drawable1 = 0x00000004;
        public static final int UserGrowthView_drawable2 = 0x00000005;
        public static final int UserGrowthView_drawable3 = 0x00000006;
        public static final int UserGrowthView_drawable4 = 0x00000007;
        public static final int UserGrowthView_drawable5 = 0x00000008;
        public static final int UserGrowthView_drawable6 = 0x00000009;
        public static final int UserGrowthView_progressDrawable = 0x0000000a;
        public static final int UserGrowthView_secondaryProgressDrawable = 0x0000000b;
        public static final int UserGrowthView_progressDrawablePadding = 0x0000000c;
        public static final int UserGrowthView_indicatorDrawable = 0x0000000d;
        public static final int UserGrowthView_indicatorPadding = 0x0000000e;
        public static final int UserGrowthView_indicatorCount = 0x0000000f;
    }
}
