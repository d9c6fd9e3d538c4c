/*
 * Maps style and theme names to fixed int identifiers, one public static field per name, with no
 * methods and no logic. Callers read a field such as R$style.AppTheme_Main and pass the number on;
 * the field name is only a label, and the number is what other code compares against. Related
 * names are grouped loosely in the source, but their numbers form runs that often do not follow
 * declaration order, so a field's position in the class carries no meaning. Because no field is
 * final, every value is mutable state shared by the whole process.
 */
package com.actionbarsherlock;

/**
 * Declared final so it cannot be subclassed; it declares no constructor, so the implicit public
 * one exists, but an instance holds nothing because every member is static.
 */
public final class R$style
{
	/**
	 * AlertDialogTheme (2131230873) is one above AlertTitleStyle (2131230872), so the numbering
	 * does not follow the order of these lines; the seven fields here together fill 2131230872 to
	 * 2131230878 with no gaps.
	 */
	public static int AlertDialogTheme = 2131230873;
	public static int AlertTitleStyle = 2131230872;
	public static int ListItemStyle = 2131230875;
	public static int ListViewStyle = 2131230874;
	public static int RadioButtonStyle = 2131230877;
	public static int CheckBoxStyle = 2131230876;
	public static int EditStyle = 2131230878;
	
	public static int about_text_copyright_style = 2131230829;
	/**
	 * 2131230720 is the smallest value in the class, and the three fields here take 2131230720,
	 * 2131230721 and 2131230722, the first three numbers of the whole range.
	 */
	public static int com_gardatec_android_dialog = 2131230720;
	public static int com_gardatec_android_form_row = 2131230721;
	public static int com_gardatec_android_submit_btn = 2131230722;

	/**
	 * The three progress bar variants take 2131230880 to 2131230882, directly after ProgressBar at
	 * 2131230879, which is declared much further down.
	 */
	public static int ProgressBar_Horizontal = 2131230880;
	public static int ProgressBar_Large = 2131230881;
	public static int ProgressBar_Small = 2131230882;
	public static int DialogWindowTitle = 2131230820;
	public static int Dialog_Customer = 2131230821;
	public static int Button_Small = 2131230860;
	public static int transparentDialog = 2131230822;
	public static int Text_Purple = 2131230857;

	/**
	 * Like every field here, Text is not final, so it is not a compile-time constant: it cannot be
	 * used as a switch case label, and an assignment anywhere changes the value that every later
	 * reader sees.
	 */
	public static int Text = 2131230849;
	
	public static int ActionBar = 2131230835;
	/**
	 * The three Sherlock___Theme entries take 2131230804 to 2131230806, and Theme_Sherlock follows
	 * at 2131230807, even though the source declares them far apart.
	 */
	public static int    Sherlock___Theme_Light = 2131230805;
	public static int   Sherlock___Theme = 2131230804;
	public static int Sherlock___Theme_DarkActionBar = 2131230806;
	
	public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131230779;
	public static int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131230778;
	
	public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131230729;
	public static int Widget_Sherlock_ActionBar_Solid =2131230726;
	
	public static int Widget_Sherlock_Light_ActionBar_TabBar = 2131230734;
	public static int Widget_Sherlock_ActionBar_TabBar = 2131230733; 
	
	public static int Widget_Sherlock_Light_ActionBar_TabText = 2131230737;
	public static int Widget_Sherlock_ActionBar_TabText = 2131230736;
	
	
	public static int ActionBarProgress = 2131230837;
	public static int Theme_Sherlock_Light = 2131230808;
	
    public static int TextAppearance_Sherlock_SearchResult = 2131230798; 
    public static int Widget_Sherlock_Light_ActionButton = 2131230740; 
    public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131230780; 
    public static int Sherlock___Widget_ActivityChooserView = 2131230753; 
    /**
     * DividerHorizontal at 2131230818 sits numerically between DividerVertical (2131230817) and
     * DividerAction (2131230819), which are declared further down, not among the Sherlock entries
     * around it.
     */
    public static int DividerHorizontal = 2131230818; 
    public static int ProgressBar = 2131230879; 
    public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131230790; 
    public static int Widget_Sherlock_Light_ActionButton_Overflow = 2131230744; 
    public static int Sherlock___Widget_Holo_Spinner = 2131230758; 
    public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131230781; 
    public static int Sherlock___Widget_Holo_ListView = 2131230761; 
    /**
     * Widget is 2131230723, directly after the three fields at the bottom of the range, and
     * Sherlock___Widget_ActionBar, declared much later, follows at 2131230724.
     */
    public static int Widget = 2131230723; 
    public static int Widget_Sherlock_ActionButton = 2131230739; 
    public static int Widget_Sherlock_Light_PopupMenu = 2131230752; 
    public static int Widget_Sherlock_Light_ListView_DropDown = 2131230763; 
    public static int Widget_Sherlock_ActionButton_Overflow = 2131230743; 
    public static int Widget_Sherlock_Light_ActionBar_TabView = 2131230731; 
    public static int Widget_Sherlock_Light_ActionMode = 2131230747; 

    public static int Sherlock___TextAppearance_Small = 2131230793;
    public static int Sherlock___Widget_ActionMode = 2131230745;
    public static int Sherlock___Widget_Holo_DropDownItem = 2131230764;
    public static int Sherlock___Widget_SearchAutoCompleteTextView = 2131230774;
    public static int TextAppearance_Sherlock = 2131230797;
    public static int TextAppearance_Sherlock_Light_SearchResult = 2131230801;
    public static int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131230803;
    public static int TextAppearance_Sherlock_Light_SearchResult_Title = 2131230802;
    public static int TextAppearance_Sherlock_Light_Small = 2131230795;
    public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131230788;
    public static int TextAppearance_Sherlock_SearchResult_Subtitle = 2131230800;
    public static int TextAppearance_Sherlock_SearchResult_Title = 2131230799;
    public static int TextAppearance_Sherlock_Small = 2131230794;
    public static int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131230777;
    public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131230784;
    public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131230785;
    public static int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131230782;
    public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131230783;
    public static int TextAppearance_Sherlock_Widget_DropDownHint = 2131230796;
    public static int TextAppearance_Sherlock_Widget_DropDownItem = 2131230792;
    public static int TextAppearance_Sherlock_Widget_PopupMenu = 2131230786;
    public static int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131230787;
    public static int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131230789;
    public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131230791;
    public static int Widget_Sherlock_ActionBar = 2131230725;
    public static int Widget_Sherlock_ActionBar_TabView = 2131230730;
    public static int Widget_Sherlock_ActionButton_CloseMode = 2131230741;
    public static int Widget_Sherlock_ActionMode = 2131230746;
    public static int Widget_Sherlock_ActivityChooserView = 2131230754;
    public static int Widget_Sherlock_Button_Small = 2131230756;
    public static int Widget_Sherlock_DropDownItem_Spinner = 2131230765;
    public static int Widget_Sherlock_Light_ActionBar = 2131230727;
    public static int Widget_Sherlock_Light_ActionBar_Solid = 2131230728;
    public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131230735;
    public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131230738;
    public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131230732;
    public static int Widget_Sherlock_Light_ActionButton_CloseMode = 2131230742;
    public static int Widget_Sherlock_Light_ActionMode_Inverse = 2131230748;
    public static int Widget_Sherlock_Light_ActivityChooserView = 2131230755;
    public static int Widget_Sherlock_Light_Button_Small = 2131230757;
    public static int Widget_Sherlock_Light_DropDownItem_Spinner = 2131230766;
    public static int Widget_Sherlock_Light_ListPopupWindow = 2131230750;
    public static int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131230768;
    public static int Widget_Sherlock_Light_ProgressBar = 2131230770;
    public static int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131230772;
    public static int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131230776;
    public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131230760;
    public static int Widget_Sherlock_ListPopupWindow = 2131230749;
    public static int Widget_Sherlock_ListView_DropDown = 2131230762;
    public static int Widget_Sherlock_PopupMenu = 2131230751;
    public static int Widget_Sherlock_PopupWindow_ActionMode = 2131230767;
    public static int Widget_Sherlock_ProgressBar = 2131230769;
    public static int Widget_Sherlock_ProgressBar_Horizontal = 2131230771;
    public static int Widget_Sherlock_SearchAutoCompleteTextView = 2131230775;
    public static int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131230759;
    public static int Widget_Sherlock_TextView_SpinnerItem = 2131230773;

	/**
	 * Card through CardItem_Bottom_Linked are declared in the same order as their numbers: twelve
	 * fields from 2131230886 to 2131230897, each one above the line before.
	 */
	public static int Card = 2131230886;
	public static int Card_Single = 2131230887;
	public static int CardItem = 2131230888;
	public static int CardItem_Header = 2131230889;
	public static int CardItem_Header_Linked = 2131230890;
	public static int CardItem_Edit = 2131230891;
	public static int CardItem_Single = 2131230892;
	public static int CardItem_Single_Linked = 2131230893;
	public static int CardItem_Multi = 2131230894;
	public static int CardItem_Multi_Linked = 2131230895;
	public static int CardItem_Bottom = 2131230896;
	public static int CardItem_Bottom_Linked = 2131230897;

	/**
	 * The Theme_Sherlock names span 2131230807 to 2131230811: Theme_Sherlock 807, Light 808,
	 * Light_DarkActionBar 809, NoActionBar 810, Light_NoActionBar 811, with Theme_Sherlock_Light
	 * declared separately above.
	 */
	public static int Theme_Sherlock_Light_NoActionBar = 2131230811;
	public static int Theme_Sherlock_NoActionBar = 2131230810;
	public static int Theme_Sherlock = 2131230807;
	public static int Theme_Sherlock_Light_DarkActionBar = 2131230809;

	public static int Dialog_NoTitle = 2131230884;

	public static int Decor = 2131230883;

	public static int SwipeBackLayout = 2131230885;

	public static int ActionBarTabDivider = 2131230816;
	public static int DividerVertical = 2131230817;
	public static int DividerAction = 2131230819;
	public static int Sherlock___Widget_ActionBar = 2131230724;
	
	
	
	/**
	 * refund at 2131230823 lies between transparentDialog (2131230822) and default_edit
	 * (2131230824), so numerically it belongs to that run, not to the Animation entries declared
	 * beside it.
	 */
	public static int refund = 2131230823;
	public static int Animation = 2131230842;

	/**
	 * The eleven AppTheme fields, including AppTheme_Dialog_Download below, fill 2131230898 to
	 * 2131230908, and 2131230908 is the largest value in the class.
	 */
	public static int AppTheme = 2131230898;
	public static int AppTheme_Album = 2131230903;
	public static int AppTheme_Album_Hotel = 2131230904;
	public static int AppTheme_NoTitle = 2131230899;
	public static int AppTheme_Dialog = 2131230905;
	public static int AppTheme_Dialog_NoFloat = 2131230906;
	public static int AppTheme_Dialog_NoTitle = 2131230907;
	
	
	public static int AppTheme_Dialog_Download = 2131230908;
	
	public static int AppTheme_Welcome = 2131230902;
	public static int AppTheme_Main = 2131230900;
	public static int AppTheme_Main_Fade = 2131230901;
	
    /**
     * Together with Animation above, these fields cover 2131230842 to 2131230848, so
     * Animation_Welcome at 2131230848 is the top of that run, not Animation_Activity_Album at the
     * end of the list.
     */
    public static int Animation_Activity = 2131230843;
    public static int Animation_Main_Fade = 2131230845;
    public static int Animation_Main = 2131230844;
    public static int Animation_Welcome = 2131230848;
    public static int Animation_Activity_Album_Hotel = 2131230847;
    public static int Animation_Activity_Album = 2131230846;

    /**** Text Style ******/
    public static int Text_Large = 2131230850;
    /**
     * Text_Large (2131230850) through Text_Large_Purple (2131230856) count up by one in
     * declaration order; plain Text at 2131230849 starts the run and Text_Purple at 2131230857
     * ends it.
     */
    public static int Text_Medium = 2131230851;
    public static int Text_Small = 2131230852;
    public static int Text_Micro = 2131230853;
    public static int Text_Menu = 2131230854;
    public static int Text_BlackNum = 2131230855;
    public static int Text_Large_Purple = 2131230856;
    /**** Text Style ******/

    public static int Button = 2131230859;
    /**
     * Button entries run from Button at 2131230859 to Button_Large_Red at 2131230871, but the
     * order within a colour varies: Large_Red 871, Red 869, Small_Red 870, so one field's value
     * cannot be inferred from a neighbour's.
     */
    public static int Button_Large_Red = 2131230871;
    public static int Button_Red = 2131230869;
    public static int Button_Small_Red = 2131230870;
    public static int Button_Large_Orange = 2131230868;
    public static int Button_Orange = 2131230866;
    public static int Button_Small_Orange = 2131230867;
    public static int Button_Large_Purple = 2131230863;
    public static int Button_Purple = 2131230862;
    public static int Button_Small_Purple = 2131230864;
    public static int Button_Large = 2131230861;
    public static int Button_Yellow = 2131230865;
    
    /**
     * TextAppearanceButton (2131230858) sits just below Button (2131230859), and
     * TipsDialogAnimation (2131230834) just below ActionBar at 2131230835.
     */
    public static int TextAppearanceButton = 2131230858;
    public static int TipsDialogAnimation = 2131230834;

    /******** ActionBar Style ***********/
    public static int ActionBarTitle = 2131230836;
    /**
     * ActionBar, ActionBarTitle and ActionBarProgress take 2131230835 to 2131230837, and the tab
     * and dropdown fields continue to 2131230841, so ActionBarTabStyle at 2131230838 comes first
     * numerically despite being declared last.
     */
    public static int ActionBarTabBarStyle = 2131230839;
    public static int ActionBarTabTextStyle = 2131230840;
    public static int ActionBarDropDownListViewStyle = 2131230841;
    public static int ActionBarTabStyle = 2131230838;
    /******** ActionBar Style ***********/

    public static int DividerRadio = 2131230833;

    /**
     * DividerRadio, RadioButtonStyleList, RadioButtonStyleComment and settings_item run downward
     * from 2131230833 to 2131230830 in the order they are declared.
     */
    public static int RadioButtonStyleList = 2131230832;
    public static int RadioButtonStyleComment = 2131230831;
    public static int settings_item = 2131230830;

    /**************** edittext style **************/
    public static int search_edit = 2131230827;
    /**************** edittext style **************/
    public static int topbar_button = 2131230826;
    /**
     * topbar_button, title_divider and default_edit descend through 2131230826, 2131230825 and
     * 2131230824, with search_edit at 2131230827 directly above them.
     */
    public static int title_divider = 2131230825;
    public static int default_edit = 2131230824;
    
    /**
     * The four rating bar fields use 2131230812 to 2131230815; orderCommentRatingBar holds the
     * lowest of them and mapInfoRatingBar the highest, although orderCommentRatingBar is declared
     * third.
     */
    public static int mapInfoRatingBar = 2131230815;
    public static int commentRatingBar = 2131230814;
    public static int orderCommentRatingBar = 2131230812;
    public static int orderCommentSubRatingBar = 2131230813;
    
    
    /**
     * search_history_item at 2131230828 fills the gap between search_edit (2131230827) and
     * about_text_copyright_style (2131230829), which is declared near the top of the class.
     */
    public static int search_history_item = 2131230828;
}
