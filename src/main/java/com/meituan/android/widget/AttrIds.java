/*
 * Holds attribute resource IDs as public static int fields, so code in this package reads an
 * attribute ID by field name instead of writing the hex value. Every value shares the prefix
 * 0x7f01, and only the low byte varies, from titleTextStyle at 0x7f010000 up to textColorPurple at
 * 0x7f0100af. Fields are declared roughly by name, with capitalised names first, so declaration
 * order says nothing about numeric order. None of the fields is final, so an assignment anywhere
 * changes the value every later reader sees.
 */
package com.meituan.android.widget;

/**
 * The class is final and has only static fields, so it acts as a namespace, and no instance is
 * needed to read any value.
 */
public final  class AttrIds
 {
    /**
     * EdgeSize, EdgeFlag, ShadowLeft, ShadowRight and ShadowBottom sit together at 0x95 to 0x99.
     * SwipeBackLayoutStyle comes at 0x9d, after cdivider, handle and handle_width at 0x9a to 0x9c.
     */
    public static int EdgeFlag = 0x7f010096;
    public static int EdgeSize = 0x7f010095;
    public static int ShadowBottom = 0x7f010099;
    public static int ShadowLeft = 0x7f010097;
    public static int ShadowRight = 0x7f010098;
    public static int SwipeBackLayoutStyle = 0x7f01009d;
    /**
     * The nine actionBar entries, together with actionOverflowButtonStyle at 0x09, fill 0x06 to
     * 0x0f without a gap, in an order unrelated to their names.
     */
    public static int actionBarDivider = 0x7f01000e;
    public static int actionBarItemBackground = 0x7f01000f;
    public static int actionBarSize = 0x7f01000d;
    public static int actionBarSplitStyle = 0x7f01000b;
    public static int actionBarStyle = 0x7f01000a;
    public static int actionBarTabBarStyle = 0x7f010007;
    public static int actionBarTabStyle = 0x7f010006;
    public static int actionBarTabTextStyle = 0x7f010008;
    public static int actionBarWidgetTheme = 0x7f01000c;
    public static int actionButtonStyle = 0x7f01003a;
    public static int actionDropDownStyle = 0x7f010039;
    public static int actionMenuTextAppearance = 0x7f010010;
    public static int actionMenuTextColor = 0x7f010011;
    /**
     * The actionMode entries run from actionModeStyle at 0x12 to actionModePopupWindowStyle at
     * 0x18, directly after the two actionMenu entries at 0x10 and 0x11.
     */
    public static int actionModeBackground = 0x7f010014;
    public static int actionModeCloseButtonStyle = 0x7f010013;
    public static int actionModeCloseDrawable = 0x7f010016;
    public static int actionModePopupWindowStyle = 0x7f010018;
    public static int actionModeShareDrawable = 0x7f010017;
    public static int actionModeSplitBackground = 0x7f010015;
    public static int actionModeStyle = 0x7f010012;
    public static int actionOverflowButtonStyle = 0x7f010009;
    public static int actionSpinnerItemStyle = 0x7f01003f;
    public static int activatedBackgroundIndicator = 0x7f010047;
    public static int activityChooserViewStyle = 0x7f010046;
    public static int alphabetPadding = 0x7f010083;
    /**
     * background and backgroundSplit are 0x02 and 0x03, among the lowest values, while
     * backgroundStacked is 0x4f, so names that share a prefix need not be numerically close.
     */
    public static int background = 0x7f010002;
    public static int backgroundSplit = 0x7f010003;
    public static int backgroundStacked = 0x7f01004f;
    public static int buttonStyleSmall = 0x7f010019;
    public static int cdivider = 0x7f01009a;
    public static int contentColor = 0x7f01007d;
    public static int contentPadding = 0x7f010080;
    public static int contentSize = 0x7f01007c;
    public static int customNavigationLayout = 0x7f010050;
    public static int displayOptions = 0x7f01004a;
    public static int divider = 0x7f010005;
    public static int dividerThickness = 0x7f010094;
    public static int dividerVertical = 0x7f010038;
    public static int drawable = 0x7f010093;
    /**
     * drawable0 to drawable6 are seven consecutive values, 0x6d through 0x73, so drawableN is
     * drawable0 plus N; for example, drawable4 is 0x6d + 4 = 0x71.
     */
    public static int drawable0 = 0x7f01006d;
    public static int drawable1 = 0x7f01006e;
    public static int drawable2 = 0x7f01006f;
    public static int drawable3 = 0x7f010070;
    public static int drawable4 = 0x7f010071;
    public static int drawable5 = 0x7f010072;
    public static int drawable6 = 0x7f010073;
    /**
     * The entries from lineHeight 0x86 to drawableLineSelected 0x8b each have a twin with the
     * suffix 1 exactly six higher, in 0x8c to 0x91; for example, drawableNode 0x87 + 6 gives
     * drawableNode1 0x8d.
     */
    public static int drawableLine = 0x7f01008a;
    public static int drawableLine1 = 0x7f010090;
    public static int drawableLineSelected = 0x7f01008b;
    public static int drawableLineSelected1 = 0x7f010091;
    public static int drawableNode = 0x7f010087;
    public static int drawableNode1 = 0x7f01008d;
    public static int drawableThumb = 0x7f010088;
    public static int drawableThumb1 = 0x7f01008e;
    public static int drawableThumbPressed = 0x7f010089;
    public static int drawableThumbPressed1 = 0x7f01008f;
    public static int dropDownHintAppearance = 0x7f010048;
    public static int dropDownListViewStyle = 0x7f01003c;
    public static int dropdownListPreferredItemHeight = 0x7f01003e;
    public static int expandActivityOverflowButtonDrawable = 0x7f01005f;
    public static int handle = 0x7f01009b;
    public static int handle_width = 0x7f01009c;
    public static int headerBackground = 0x7f010059;
    public static int height = 0x7f010004;
    public static int homeAsUpIndicator = 0x7f01003b;
    public static int homeLayout = 0x7f010051;
    public static int horizontalDivider = 0x7f010057;
    public static int icon = 0x7f01004d;
    public static int iconifiedByDefault = 0x7f010060;
    public static int indeterminateProgressStyle = 0x7f010053;
    public static int indicatorCount = 0x7f010079;
    public static int indicatorDrawable = 0x7f010077;
    public static int indicatorPadding = 0x7f010078;
    public static int initialActivityCount = 0x7f01005e;
    public static int itemBackground = 0x7f01005a;
    public static int itemIconDisabledAlpha = 0x7f01005c;
    public static int itemPadding = 0x7f010055;
    public static int itemTextAppearance = 0x7f010056;
    public static int lineHeight = 0x7f010086;
    public static int lineHeight1 = 0x7f01008c;
    public static int lineSpacing = 0x7f010082;
    public static int listPopupWindowStyle = 0x7f010045;
    public static int listPreferredItemHeightSmall = 0x7f010032;
    public static int listPreferredItemPaddingLeft = 0x7f010033;
    public static int listPreferredItemPaddingRight = 0x7f010034;
    public static int logo = 0x7f01004e;
    public static int menuTitlePadding = 0x7f01007f;
    /**
     * The four mt style entries are consecutive from mtUserGrowthViewStyle 0x69 to
     * mtRangeSeekBarStyle 0x6c, immediately before drawable0.
     */
    public static int mtAlphabetViewStyle = 0x7f01006b;
    public static int mtMenuViewStyle = 0x7f01006a;
    public static int mtRangeSeekBarStyle = 0x7f01006c;
    public static int mtUserGrowthViewStyle = 0x7f010069;
    public static int navigationMode = 0x7f010049;
    public static int pathColor = 0x7f010084;
    public static int pathRadius = 0x7f010085;
    public static int popupMenuStyle = 0x7f01003d;
    public static int preserveIconSpacing = 0x7f01005d;
    public static int pricePadding = 0x7f010081;
    public static int progressBarPadding = 0x7f010054;
    public static int progressBarStyle = 0x7f010052;
    public static int progressDrawable = 0x7f010074;
    public static int progressDrawablePadding = 0x7f010076;
    /**
     * The ptr entries fill 0x62 to 0x68; ptrHeaderTextColor 0x64 comes numerically before
     * ptrHeaderSubTextColor 0x65, although it is declared after it.
     */
    public static int ptrAdapterViewBackground = 0x7f010062;
    public static int ptrDrawable = 0x7f010068;
    public static int ptrHeaderBackground = 0x7f010063;
    public static int ptrHeaderSubTextColor = 0x7f010065;
    public static int ptrHeaderTextColor = 0x7f010064;
    public static int ptrMode = 0x7f010066;
    public static int ptrShowIndicator = 0x7f010067;
    public static int queryHint = 0x7f010061;
    /**
     * The ten search entries from searchAutoCompleteTextView to searchViewTextFieldRight occupy
     * 0x24 to 0x2d without gaps, while searchResultListItemHeight sits apart at 0x2f.
     */
    public static int searchAutoCompleteTextView = 0x7f010024;
    public static int searchDropdownBackground = 0x7f010025;
    public static int searchResultListItemHeight = 0x7f01002f;
    public static int searchViewCloseIcon = 0x7f010026;
    public static int searchViewEditQuery = 0x7f01002a;
    public static int searchViewEditQueryBackground = 0x7f01002b;
    public static int searchViewGoIcon = 0x7f010027;
    public static int searchViewSearchIcon = 0x7f010028;
    public static int searchViewTextField = 0x7f01002c;
    public static int searchViewTextFieldRight = 0x7f01002d;
    public static int searchViewVoiceIcon = 0x7f010029;
    public static int secondaryProgressDrawable = 0x7f010075;
    public static int selectableItemBackground = 0x7f01001a;
    public static int sepPadding = 0x7f01007e;
    public static int spinnerDropDownItemStyle = 0x7f010023;
    public static int spinnerItemStyle = 0x7f010022;
    public static int subtitle = 0x7f01004c;
    public static int subtitleTextStyle = 0x7f010001;
    public static int textAppearanceLargePopupMenu = 0x7f01001c;
    public static int textAppearanceListItemSmall = 0x7f010035;
    /**
     * textAppearanceMicro is 0xa6, directly after textH8, whereas every other textAppearance entry
     * falls between 0x1c and 0x35.
     */
    public static int textAppearanceMicro = 0x7f0100a6;
    public static int textAppearanceSearchResultSubtitle = 0x7f010031;
    public static int textAppearanceSearchResultTitle = 0x7f010030;
    public static int textAppearanceSmall = 0x7f01001e;
    public static int textAppearanceSmallPopupMenu = 0x7f01001d;
    /**
     * textColorDark to textColorDark3 are 0xa7 to 0xaa in suffix order, and the gray pair follows
     * at 0xab and 0xac. textColorWhite1 at 0xad precedes textColorWhite at 0xae, so a suffix does
     * not always track the value.
     */
    public static int textColorDark = 0x7f0100a7;
    public static int textColorDark1 = 0x7f0100a8;
    public static int textColorDark2 = 0x7f0100a9;
    public static int textColorDark3 = 0x7f0100aa;
    public static int textColorGray = 0x7f0100ab;
    public static int textColorGray1 = 0x7f0100ac;
    public static int textColorPrimary = 0x7f01001f;
    public static int textColorPrimaryDisableOnly = 0x7f010020;
    public static int textColorPrimaryInverse = 0x7f010021;
    public static int textColorPurple = 0x7f0100af;
    public static int textColorSearchUrl = 0x7f01002e;
    public static int textColorWhite = 0x7f0100ae;
    public static int textColorWhite1 = 0x7f0100ad;
    public static int textGrayColor1 = 0x7f010092;
    /**
     * textH1 to textH8 are eight consecutive values from 0x9e to 0xa5, so textHn is 0x7f01009d
     * plus n; for example, textH5 is 0x9d + 5 = 0xa2.
     */
    public static int textH1 = 0x7f01009e;
    public static int textH2 = 0x7f01009f;
    public static int textH3 = 0x7f0100a0;
    public static int textH4 = 0x7f0100a1;
    public static int textH5 = 0x7f0100a2;
    public static int textH6 = 0x7f0100a3;
    public static int textH7 = 0x7f0100a4;
    public static int textH8 = 0x7f0100a5;
    public static int title = 0x7f01004b;
    public static int titleColor = 0x7f01007b;
    public static int titleSize = 0x7f01007a;
    public static int titleTextStyle = 0x7f010000;
    public static int verticalDivider = 0x7f010058;
    /**
     * windowNoTitle through windowSplitActionBar form a run at 0x40 to 0x44, while
     * windowContentOverlay 0x1b, windowMinWidthMajor and windowMinWidthMinor 0x36 and 0x37, and
     * windowAnimationStyle 0x5b stand apart.
     */
    public static int windowActionBar = 0x7f010041;
    public static int windowActionBarOverlay = 0x7f010042;
    public static int windowActionModeOverlay = 0x7f010043;
    public static int windowAnimationStyle = 0x7f01005b;
    public static int windowContentOverlay = 0x7f01001b;
    public static int windowMinWidthMajor = 0x7f010036;
    public static int windowMinWidthMinor = 0x7f010037;
    public static int windowNoTitle = 0x7f010040;
    public static int windowSplitActionBar = 0x7f010044;
}
