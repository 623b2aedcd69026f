/*
 * Holds 2242 named int constants, one per public static final field, and no other state or
 * behavior. The values run from 2131361792 to 2131364033 and rise by exactly one per field in
 * declaration order. Fields are declared in order of their names' character codes: capitals first,
 * then digits and underscores placed by code, so the order is not a case-insensitive or numeric
 * sort. Every value is a literal, so each field is a compile-time constant that Java copies into
 * any class reading it; a changed value reaches those classes only when they are recompiled.
 * Because no two values are equal, any set of these fields can serve together as switch case
 * labels.
 */
package com.sylavel.handset;

/**
 * Final, with only a private constructor, so it cannot be subclassed or instantiated and is used
 * only through its static fields. Each field is a constant variable with a literal initializer, so
 * reading one from other code does not trigger initialization of this class.
 */
public final class R$id {
  /**
   * ALT holds the lowest value, 2131361792, and is the base of the sequence: every field equals
   * this base plus its zero-based position in declaration order. For example BOTTOM_END, the
   * second field, is 2131361792 + 1 = 2131361793, and TOP_START, the fifteenth, is 2131361792 + 14
   * = 2131361806.
   */
  public static final int ALT = 2131361792;
  
  /**
   * BOTTOM_END sorts before BOTTOM_START because the names first differ at 'E' (code 69) against
   * 'S' (code 83), so it takes the smaller value, 2131361793 against 2131361794. Both sort before
   * CTRL because 'B' is below 'C'.
   */
  public static final int BOTTOM_END = 2131361793;
  
  public static final int BOTTOM_START = 2131361794;
  
  /**
   * CTRL precedes CropOverlayView although a case-insensitive sort would put it after. The names
   * first differ at 'T' (84) against 'r' (114), and the order follows raw character codes, so any
   * capital letter ranks ahead of any lowercase one at the same position.
   */
  public static final int CTRL = 2131361795;
  
  /**
   * Mixed-case names such as CropOverlayView sit among the all-caps names because only the first
   * differing character decides the order. 'C' then 'r' places it after CTRL and before FUNCTION,
   * giving 2131361796 with FUNCTION at 2131361797.
   */
  public static final int CropOverlayView = 2131361796;
  
  public static final int FUNCTION = 2131361797;
  
  /**
   * ImageButtonGalleryClose (2131361798) precedes both ImageView names because the sixth character
   * is 'B' (66) here and 'V' (86) there; the shared "Image" prefix plays no part in the order.
   */
  public static final int ImageButtonGalleryClose = 2131361798;
  
  /**
   * ImageViewPlayButton comes before ImageView_image because 'P' is 80 and '_' is 95, so the
   * camel-case continuation takes 2131361799 and leaves 2131361800 for the underscore form.
   */
  public static final int ImageViewPlayButton = 2131361799;
  
  public static final int ImageView_image = 2131361800;
  
  /**
   * META (2131361801), PDF_doc, SHIFT and SYM follow the Image names in letter order M, P, S;
   * SHIFT precedes SYM because 'H' (72) is below 'Y' (89).
   */
  public static final int META = 2131361801;
  
  public static final int PDF_doc = 2131361802;
  
  public static final int SHIFT = 2131361803;
  
  public static final int SYM = 2131361804;
  
  public static final int TOP_END = 2131361805;
  
  /**
   * TOP_START closes the capital-initial run at 2131361806 = 2131361792 + 14. That run holds 15
   * fields, ALT at offset 0 through TOP_START at offset 14, and lowercase names begin right after
   * at offset 15.
   */
  public static final int TOP_START = 2131361806;
  
  /**
   * about is 2131361807 = 2131361792 + 15, the sixteenth field and the first whose name starts in
   * lowercase. Every later field also starts in lowercase, so from here on the order is
   * alphabetical apart from where digits, capitals and underscores meet inside names.
   */
  public static final int about = 2131361807;
  
  /**
   * accessibility_action_clickable_span (2131361808) precedes the custom action series because,
   * after the shared "accessibility_" prefix, the names differ at 'a' against 'c'.
   */
  public static final int accessibility_action_clickable_span = 2131361808;
  
  /**
   * accessibility_custom_action_0 to accessibility_custom_action_31 are 32 adjacent values,
   * 2131361809 to 2131361840 (2131361840 − 2131361809 + 1 = 32), ordered by the suffix as text,
   * not as a number.
   */
  public static final int accessibility_custom_action_0 = 2131361809;
  
  public static final int accessibility_custom_action_1 = 2131361810;
  
  /**
   * accessibility_custom_action_10 comes straight after _1. "1" is a prefix of "10" and sorts
   * first, and "10" to "19" all sort before "2". So _10 is 2131361811, not the 2131361819 that _0
   * + 10 would give; 2131361819 is _18.
   */
  public static final int accessibility_custom_action_10 = 2131361811;
  
  public static final int accessibility_custom_action_11 = 2131361812;
  
  public static final int accessibility_custom_action_12 = 2131361813;
  
  public static final int accessibility_custom_action_13 = 2131361814;
  
  public static final int accessibility_custom_action_14 = 2131361815;
  
  public static final int accessibility_custom_action_15 = 2131361816;
  
  public static final int accessibility_custom_action_16 = 2131361817;
  
  public static final int accessibility_custom_action_17 = 2131361818;
  
  public static final int accessibility_custom_action_18 = 2131361819;
  
  public static final int accessibility_custom_action_19 = 2131361820;
  
  /**
   * accessibility_custom_action_2 is 2131361821, eleven above _1 at 2131361810, because the ten
   * names _10 to _19 sit between them. Computing a numbered action as _0 plus n fails from n = 2
   * onward: 2131361809 + 2 = 2131361811, which is _10. Each action has to be named by its own
   * field.
   */
  public static final int accessibility_custom_action_2 = 2131361821;
  
  /**
   * _20 to _29 follow _2 the same way and fill 2131361822 to 2131361831, so _3 does not appear
   * until ten values later.
   */
  public static final int accessibility_custom_action_20 = 2131361822;
  
  public static final int accessibility_custom_action_21 = 2131361823;
  
  public static final int accessibility_custom_action_22 = 2131361824;
  
  public static final int accessibility_custom_action_23 = 2131361825;
  
  public static final int accessibility_custom_action_24 = 2131361826;
  
  public static final int accessibility_custom_action_25 = 2131361827;
  
  public static final int accessibility_custom_action_26 = 2131361828;
  
  public static final int accessibility_custom_action_27 = 2131361829;
  
  public static final int accessibility_custom_action_28 = 2131361830;
  
  public static final int accessibility_custom_action_29 = 2131361831;
  
  /**
   * accessibility_custom_action_3 is 2131361832, and _30 and _31 follow at 2131361833 and
   * 2131361834 because "3" is their prefix; only then do the single-digit names go on with _4 at
   * 2131361835.
   */
  public static final int accessibility_custom_action_3 = 2131361832;
  
  public static final int accessibility_custom_action_30 = 2131361833;
  
  public static final int accessibility_custom_action_31 = 2131361834;
  
  /**
   * No two-digit names fall between _4 and _9, so those six are adjacent: _4 is 2131361835 and _9
   * is 2131361840, the last of the 32-field series.
   */
  public static final int accessibility_custom_action_4 = 2131361835;
  
  public static final int accessibility_custom_action_5 = 2131361836;
  
  public static final int accessibility_custom_action_6 = 2131361837;
  
  public static final int accessibility_custom_action_7 = 2131361838;
  
  public static final int accessibility_custom_action_8 = 2131361839;
  
  public static final int accessibility_custom_action_9 = 2131361840;
  
  /**
   * action0 (2131361841) comes before actionButtonExpand because '0' (48) is below every letter.
   * Both come before the action_ names because '_' (95) ranks above capitals but below lowercase
   * letters.
   */
  public static final int action0 = 2131361841;
  
  /**
   * The four actionButton names fill 2131361842 to 2131361845, ordered by their last word: Expand,
   * Icon, Root, Text.
   */
  public static final int actionButtonExpand = 2131361842;
  
  public static final int actionButtonIcon = 2131361843;
  
  public static final int actionButtonRoot = 2131361844;
  
  public static final int actionButtonText = 2131361845;
  
  /**
   * action_addpage opens the action_ group at 2131361846. The group runs to action_whole_word at
   * 2131361887, 2131361887 − 2131361846 + 1 = 42 values.
   */
  public static final int action_addpage = 2131361846;
  
  public static final int action_annotation_toolbar = 2131361847;
  
  /**
   * action_bar (2131361848) precedes action_bar_activity_content and the other longer action_bar_
   * names because a name that is a prefix of another sorts first. Six such names follow, up to
   * action_bar_title at 2131361854.
   */
  public static final int action_bar = 2131361848;
  
  public static final int action_bar_activity_content = 2131361849;
  
  public static final int action_bar_container = 2131361850;
  
  public static final int action_bar_root = 2131361851;
  
  public static final int action_bar_spinner = 2131361852;
  
  public static final int action_bar_subtitle = 2131361853;
  
  public static final int action_bar_title = 2131361854;
  
  /**
   * action_channelFragment_to_episodeFragment (2131361855) sits just before action_close_tab
   * (2131361856) because "ch" sorts before "cl". The capitals later in the name do not matter
   * here, since the names already differ at the second letter after the underscore.
   */
  public static final int action_channelFragment_to_episodeFragment = 2131361855;
  
  public static final int action_close_tab = 2131361856;
  
  public static final int action_container = 2131361857;
  
  public static final int action_context_bar = 2131361858;
  
  public static final int action_deletepage = 2131361859;
  
  public static final int action_diff_options = 2131361860;
  
  public static final int action_divider = 2131361861;
  
  public static final int action_editpages = 2131361862;
  
  public static final int action_export_options = 2131361863;
  
  public static final int action_export_pages = 2131361864;
  
  public static final int action_file_attachment = 2131361865;
  
  /**
   * action_global_channelFragment and action_global_episodeFragment take 2131361866 and
   * 2131361867, ordered by 'c' before 'e' after the shared prefix.
   */
  public static final int action_global_channelFragment = 2131361866;
  
  public static final int action_global_episodeFragment = 2131361867;
  
  public static final int action_image = 2131361868;
  
  public static final int action_list_all = 2131361869;
  
  public static final int action_match_case = 2131361870;
  
  public static final int action_menu_divider = 2131361871;
  
  public static final int action_menu_presenter = 2131361872;
  
  public static final int action_mode_bar = 2131361873;
  
  public static final int action_mode_bar_stub = 2131361874;
  
  public static final int action_mode_close_button = 2131361875;
  
  public static final int action_pdf_layers = 2131361876;
  
  /**
   * action_podcastBrowseFragment_to_channelGraph (2131361877) precedes
   * action_podcastIndexFragment_to_podcastBrowseFragment (2131361878) because 'B' sorts before 'I'
   * at the first differing character.
   */
  public static final int action_podcastBrowseFragment_to_channelGraph = 2131361877;
  
  public static final int action_podcastIndexFragment_to_podcastBrowseFragment = 2131361878;
  
  public static final int action_print = 2131361879;
  
  public static final int action_rotatepage = 2131361880;
  
  public static final int action_save = 2131361881;
  
  public static final int action_search = 2131361882;
  
  public static final int action_search_web = 2131361883;
  
  public static final int action_share = 2131361884;
  
  public static final int action_text = 2131361885;
  
  public static final int action_viewmode = 2131361886;
  
  public static final int action_whole_word = 2131361887;
  
  /**
   * actions is 2131361888, after every action_ name rather than next to action0. 's' (115) ranks
   * above '_' (95), so the plural follows the whole underscore group, which ends with
   * action_whole_word at 2131361887.
   */
  public static final int actions = 2131361888;
  
  public static final int activity_chooser_view_content = 2131361889;
  
  public static final int activity_podcast_main_container = 2131361890;
  
  public static final int activity_podcast_mini_player_view = 2131361891;
  
  /**
   * adViewFooter and adViewToolbar (2131361892 and 2131361893) come before ad_container
   * (2131361894) because at the third character 'V' is 86 and '_' is 95.
   */
  public static final int adViewFooter = 2131361892;
  
  public static final int adViewToolbar = 2131361893;
  
  public static final int ad_container = 2131361894;
  
  /**
   * add (2131361895) comes after ad_container, not before it, because at the third character 'd'
   * (100) ranks above '_' (95).
   */
  public static final int add = 2131361895;
  
  public static final int add_clip = 2131361896;
  
  public static final int add_color_btn = 2131361897;
  
  public static final int add_custom_stamp_fab = 2131361898;
  
  public static final int add_page_document_title_input = 2131361899;
  
  /**
   * added_colors (2131361900) sits after add_page_document_title_input (2131361899) because at the
   * fourth character 'e' (101) ranks above '_'. The addpagedialog_ names follow at 2131361901 to
   * 2131361903 because 'p' ranks higher still.
   */
  public static final int added_colors = 2131361900;
  
  public static final int addpagedialog_doctitle_label = 2131361901;
  
  public static final int addpagedialog_numpages_edit = 2131361902;
  
  public static final int addpagedialog_title = 2131361903;
  
  /**
   * adjust_height (2131361904) precedes adjust_width (2131361905) only because 'h' is below 'w';
   * nothing in the values links the pair beyond their neighbouring positions.
   */
  public static final int adjust_height = 2131361904;
  
  public static final int adjust_width = 2131361905;
  
  public static final int advanced_color_picker = 2131361906;
  
  public static final int advanced_free_text_font_spinner = 2131361907;
  
  public static final int advanced_free_text_font_tab3 = 2131361908;
  
  public static final int advanced_layout = 2131361909;
  
  public static final int advanced_tab = 2131361910;
  
  public static final int advertisement = 2131361911;
  
  public static final int adview_ad_text = 2131361912;
  
  public static final int alertTitle = 2131361913;
  
  public static final int all = 2131361914;
  
  public static final int always = 2131361915;
  
  /**
   * annotStylesToolbar (2131361916), annot_style (2131361917) and annotationToolbar (2131361918)
   * show all three kinds of order at one position: 'S' (83), then '_' (95), then 'a' (97).
   */
  public static final int annotStylesToolbar = 2131361916;
  
  public static final int annot_style = 2131361917;
  
  public static final int annotationToolbar = 2131361918;
  
  public static final int annotations_content_view = 2131361919;
  
  /**
   * appBarLayout and app_bar_layout are separate constants, 2131361920 and 2131361921. Writing one
   * in place of the other in calling code selects a different identifier, even though the names
   * look alike.
   */
  public static final int appBarLayout = 2131361920;
  
  public static final int app_bar_layout = 2131361921;
  
  /**
   * appbar_main (2131361922) follows both of those because, after "app", 'b' (98) ranks above both
   * 'B' (66) and '_' (95).
   */
  public static final int appbar_main = 2131361922;
  
  public static final int articleActionDialogImage = 2131361923;
  
  public static final int articleActionDialogLinearLayout = 2131361924;
  
  public static final int articleActionDialogRoot = 2131361925;
  
  public static final int articleActionDialogTitle = 2131361926;
  
  public static final int articleActionSave = 2131361927;
  
  public static final int articleActionShare = 2131361928;
  
  /**
   * articleRecyclerView (2131361929) is the last camel-case article name, so article_card comes
   * right after it at 2131361930, and every article_ name sorts after the articleAction names.
   */
  public static final int articleRecyclerView = 2131361929;
  
  public static final int article_card = 2131361930;
  
  public static final int article_comments = 2131361931;
  
  public static final int article_pager_app_bar_layout = 2131361932;
  
  public static final int article_pager_container = 2131361933;
  
  public static final int article_pager_toolbar = 2131361934;
  
  public static final int article_thumbnail = 2131361935;
  
  public static final int article_timestamp = 2131361936;
  
  public static final int article_title = 2131361937;
  
  public static final int article_video_length = 2131361938;
  
  public static final int asset_thumbnail = 2131361939;
  
  public static final int async = 2131361940;
  
  public static final int attachmentContainer = 2131361941;
  
  public static final int audioTracksGroup = 2131361942;
  
  public static final int audioTracksTitle = 2131361943;
  
  public static final int audio_tracks = 2131361944;
  
  public static final int author = 2131361945;
  
  /**
   * authorAvatar, authorName and authorNameTv take 2131361946 to 2131361948, right after author at
   * 2131361945. authorName precedes authorNameTv because it is a prefix of it.
   */
  public static final int authorAvatar = 2131361946;
  
  public static final int authorName = 2131361947;
  
  public static final int authorNameTv = 2131361948;
  
  /**
   * auto (2131361949) precedes auto_delete (2131361950), which precedes auto_delete_days,
   * auto_delete_msg and auto_delete_spinner. The autodownload_ names come later, from 2131361954,
   * because 'd' (100) ranks above '_'.
   */
  public static final int auto = 2131361949;
  
  public static final int auto_delete = 2131361950;
  
  public static final int auto_delete_days = 2131361951;
  
  public static final int auto_delete_msg = 2131361952;
  
  public static final int auto_delete_spinner = 2131361953;
  
  public static final int autodownload_desc = 2131361954;
  
  public static final int autodownload_switch = 2131361955;
  
  public static final int autodownload_text = 2131361956;
  
  /**
   * avatar (2131361957) and avatarIv (2131361958) are adjacent because the shorter name is a
   * prefix of the longer one and no other name falls between them.
   */
  public static final int avatar = 2131361957;
  
  public static final int avatarIv = 2131361958;
  
  /**
   * back_btn (2131361959) precedes background (2131361960) because at the fifth character '_' (95)
   * is below 'g' (103).
   */
  public static final int back_btn = 2131361959;
  
  public static final int background = 2131361960;
  
  public static final int backissue = 2131361961;
  
  public static final int backissue_list = 2131361962;
  
  public static final int barrier = 2131361963;
  
  public static final int basic_layout = 2131361964;
  
  public static final int beginning = 2131361965;
  
  public static final int bg_icon = 2131361966;
  
  public static final int bg_layout = 2131361967;
  
  public static final int bg_view = 2131361968;
  
  public static final int bitmap_margin = 2131361969;
  
  public static final int blank_page_placeholder = 2131361970;
  
  public static final int blank_page_progress_bar_host = 2131361971;
  
  public static final int blocking = 2131361972;
  
  public static final int body = 2131361973;
  
  /**
   * bottom (2131361974) heads its group. The camel-case bottomDivider, bottomLayout and bottomLine
   * follow at 2131361975 to 2131361977, and the bottom_ names begin at 2131361978 with
   * bottom_ad_view.
   */
  public static final int bottom = 2131361974;
  
  public static final int bottomDivider = 2131361975;
  
  public static final int bottomLayout = 2131361976;
  
  public static final int bottomLine = 2131361977;
  
  public static final int bottom_ad_view = 2131361978;
  
  public static final int bottom_ads_container = 2131361979;
  
  public static final int bottom_buttons = 2131361980;
  
  /**
   * The six bottom_nav_item_ constants fill 2131361981 to 2131361986, in alphabetical order of
   * their last part: edition, mynews, podcasts, saved_articles, topstories, watch.
   */
  public static final int bottom_nav_item_edition = 2131361981;
  
  public static final int bottom_nav_item_mynews = 2131361982;
  
  public static final int bottom_nav_item_podcasts = 2131361983;
  
  public static final int bottom_nav_item_saved_articles = 2131361984;
  
  public static final int bottom_nav_item_topstories = 2131361985;
  
  public static final int bottom_nav_item_watch = 2131361986;
  
  /**
   * bottom_navbar (2131361987) follows every bottom_nav_item_ name because after "bottom_nav", 'b'
   * (98) ranks above '_' (95).
   */
  public static final int bottom_navbar = 2131361987;
  
  public static final int bottom_next = 2131361988;
  
  public static final int bottom_separator = 2131361989;
  
  public static final int bottom_sheet = 2131361990;
  
  public static final int brand_version = 2131361991;
  
  public static final int brightcove_control_bar = 2131361992;
  
  public static final int brightcove_video_view = 2131361993;
  
  /**
   * bronze is 2131361994, below gold at 2131362572 and silver at 2131363461. The values follow
   * spelling only, so comparing these constants says nothing about what the names suggest.
   */
  public static final int bronze = 2131361994;
  
  public static final int browser_actions_header_text = 2131361995;
  
  public static final int browser_actions_menu_item_icon = 2131361996;
  
  public static final int browser_actions_menu_item_text = 2131361997;
  
  public static final int browser_actions_menu_items = 2131361998;
  
  public static final int browser_actions_menu_view = 2131361999;
  
  /**
   * btnClose is 2131362000 = 2131361792 + 208, the 209th field. btnClose and btnRefresh come
   * before every btn_ name because 'C' and 'R' rank below '_'.
   */
  public static final int btnClose = 2131362000;
  
  public static final int btnRefresh = 2131362001;
  
  public static final int btn_cancel = 2131362002;
  
  public static final int btn_cancel_clipping = 2131362003;
  
  /**
   * btn_close (2131362004) is far from close_btn (2131362120), close_button (2131362121) and
   * button_cancel-style names, because the order is set by the first letters. These are unrelated
   * constants.
   */
  public static final int btn_close = 2131362004;
  
  public static final int btn_close_website = 2131362005;
  
  public static final int btn_custom = 2131362006;
  
  public static final int btn_dismiss = 2131362007;
  
  /**
   * btn_opacity1 to btn_opacity4 are 2131362008 to 2131362011. With one-digit suffixes the text
   * order matches the numbers, so btn_opacity1 + (n − 1) gives btn_opacityn here, unlike the
   * two-digit series elsewhere in this class.
   */
  public static final int btn_opacity1 = 2131362008;
  
  public static final int btn_opacity2 = 2131362009;
  
  public static final int btn_opacity3 = 2131362010;
  
  public static final int btn_opacity4 = 2131362011;
  
  public static final int btn_presets = 2131362012;
  
  public static final int btn_print = 2131362013;
  
  public static final int btn_progress = 2131362014;
  
  public static final int btn_refresh_website = 2131362015;
  
  public static final int btn_show_outline = 2131362016;
  
  public static final int btn_show_thumbnail = 2131362017;
  
  public static final int btn_take_clipping = 2131362018;
  
  /**
   * btn_thickness1 to btn_thickness4 likewise hold 2131362019 to 2131362022, in numeric order with
   * no other name between them.
   */
  public static final int btn_thickness1 = 2131362019;
  
  public static final int btn_thickness2 = 2131362020;
  
  public static final int btn_thickness3 = 2131362021;
  
  public static final int btn_thickness4 = 2131362022;
  
  public static final int btn_to_clippings = 2131362023;
  
  /**
   * button1 and button2 (2131362024 and 2131362025) come before buttonPanel because digits (48 to
   * 57) rank below capitals, and buttonPanel (2131362026) comes before every button_ name,
   * starting with button_cancel at 2131362027.
   */
  public static final int button1 = 2131362024;
  
  public static final int button2 = 2131362025;
  
  public static final int buttonPanel = 2131362026;
  
  public static final int button_cancel = 2131362027;
  
  /**
   * button_controls_annot_style_toolbar_1 to _3 take 2131362028 to 2131362030 in order; one-digit
   * suffixes keep text and numeric order the same.
   */
  public static final int button_controls_annot_style_toolbar_1 = 2131362028;
  
  public static final int button_controls_annot_style_toolbar_2 = 2131362029;
  
  public static final int button_controls_annot_style_toolbar_3 = 2131362030;
  
  public static final int button_de_link_start = 2131362031;
  
  public static final int button_edit_done = 2131362032;
  
  public static final int button_mynews_later = 2131362033;
  
  public static final int button_mynews_start = 2131362034;
  
  public static final int button_ok = 2131362035;
  
  public static final int button_register = 2131362036;
  
  public static final int button_register_or_start = 2131362037;
  
  public static final int button_retry = 2131362038;
  
  public static final int button_toolbar_edit = 2131362039;
  
  /**
   * buttons_layout (2131362040) follows button_toolbar_edit (2131362039) because after "button",
   * 's' (115) ranks above '_' (95).
   */
  public static final int buttons_layout = 2131362040;
  
  public static final int byline = 2131362041;
  
  public static final int call_to_action_button = 2131362042;
  
  public static final int call_to_action_view = 2131362043;
  
  public static final int call_us_layout = 2131362044;
  
  public static final int cancel_action = 2131362045;
  
  public static final int cancel_button = 2131362046;
  
  public static final int capi_id = 2131362047;
  
  public static final int capi_id_delimiter = 2131362048;
  
  /**
   * caption (2131362049) starts a run in which captionBarOpaque and captionText come first, then
   * caption_block, caption_prefs_frag and caption_touch_area, and last captions (2131362055) with
   * captionsGroup and captionsTitle.
   */
  public static final int caption = 2131362049;
  
  public static final int captionBarOpaque = 2131362050;
  
  public static final int captionText = 2131362051;
  
  public static final int caption_block = 2131362052;
  
  public static final int caption_prefs_frag = 2131362053;
  
  public static final int caption_touch_area = 2131362054;
  
  public static final int captions = 2131362055;
  
  public static final int captionsGroup = 2131362056;
  
  public static final int captionsTitle = 2131362057;
  
  /**
   * cardView (2131362058) and card_view (2131362062) are four apart, with card_publisher_ad_view,
   * card_standfirst and card_title between them. They are separate constants and cannot stand in
   * for each other.
   */
  public static final int cardView = 2131362058;
  
  public static final int card_publisher_ad_view = 2131362059;
  
  public static final int card_standfirst = 2131362060;
  
  public static final int card_title = 2131362061;
  
  public static final int card_view = 2131362062;
  
  public static final int carousel_clock_icon = 2131362063;
  
  public static final int carousel_root = 2131362064;
  
  public static final int carousel_video_icon = 2131362065;
  
  public static final int carousel_video_length = 2131362066;
  
  public static final int carousel_video_thumbnail = 2131362067;
  
  public static final int carousel_video_time_info = 2131362068;
  
  public static final int carousel_video_timestamp = 2131362069;
  
  public static final int carousel_video_title = 2131362070;
  
  public static final int categoryName = 2131362071;
  
  public static final int cell_layout = 2131362072;
  
  /**
   * center (2131362073), centerCrop, centerInside, center_horizontal and center_vertical
   * (2131362077) run in that order, camel-case forms first because capitals rank below '_'.
   */
  public static final int center = 2131362073;
  
  public static final int centerCrop = 2131362074;
  
  public static final int centerInside = 2131362075;
  
  public static final int center_horizontal = 2131362076;
  
  public static final int center_vertical = 2131362077;
  
  public static final int chains = 2131362078;
  
  public static final int channelDesc = 2131362079;
  
  public static final int channelFragment = 2131362080;
  
  public static final int channelGraph = 2131362081;
  
  public static final int channelImage = 2131362082;
  
  public static final int channelInfo = 2131362083;
  
  public static final int channelList = 2131362084;
  
  public static final int channelTitle = 2131362085;
  
  public static final int channel_page_menu_follow = 2131362086;
  
  /**
   * checkBoxAnnots to checkBoxTemp (2131362087 to 2131362090) come before check_box_form_fill
   * (2131362091), which comes before checkbox (2131362092). At the sixth character the order is
   * 'B', then '_', then 'b'.
   */
  public static final int checkBoxAnnots = 2131362087;
  
  public static final int checkBoxDocument = 2131362088;
  
  public static final int checkBoxSummary = 2131362089;
  
  public static final int checkBoxTemp = 2131362090;
  
  public static final int check_box_form_fill = 2131362091;
  
  public static final int checkbox = 2131362092;
  
  public static final int checkbox_match_case = 2131362093;
  
  public static final int checkbox_whole_word = 2131362094;
  
  /**
   * checked is 2131362095 and unchecked is 2131363895, 1800 apart. Like every pair here, their
   * values reflect spelling alone, so neither is a flag or the other's opposite in any numeric
   * sense.
   */
  public static final int checked = 2131362095;
  
  /**
   * chip (2131362096) is followed by chip1 to chip3 (2131362097 to 2131362099), and chip_group
   * (2131362100) comes only after them, because digits rank below '_'.
   */
  public static final int chip = 2131362096;
  
  public static final int chip1 = 2131362097;
  
  public static final int chip2 = 2131362098;
  
  public static final int chip3 = 2131362099;
  
  public static final int chip_group = 2131362100;
  
  public static final int chronometer = 2131362101;
  
  public static final int circle_progress = 2131362102;
  
  public static final int clPart1 = 2131362103;
  
  public static final int clPart2 = 2131362104;
  
  public static final int clear_text = 2131362105;
  
  public static final int clip_badge = 2131362106;
  
  public static final int clip_horizontal = 2131362107;
  
  public static final int clip_vertical = 2131362108;
  
  /**
   * clipping_add to clipping_tools fill 2131362109 to 2131362116. clippings_btn and
   * clippings_tablet follow at 2131362117 and 2131362118 because 's' ranks above '_'.
   */
  public static final int clipping_add = 2131362109;
  
  public static final int clipping_content = 2131362110;
  
  public static final int clipping_delete = 2131362111;
  
  public static final int clipping_menu = 2131362112;
  
  public static final int clipping_textview = 2131362113;
  
  public static final int clipping_thumb = 2131362114;
  
  public static final int clipping_title = 2131362115;
  
  public static final int clipping_tools = 2131362116;
  
  public static final int clippings_btn = 2131362117;
  
  public static final int clippings_tablet = 2131362118;
  
  /**
   * close (2131362119), close_btn, close_button and closecontent (2131362122) are four distinct
   * constants in prefix, underscore, lowercase order.
   */
  public static final int close = 2131362119;
  
  public static final int close_btn = 2131362120;
  
  public static final int close_button = 2131362121;
  
  public static final int closecontent = 2131362122;
  
  public static final int collapseActionView = 2131362123;
  
  /**
   * colorPreview (2131362124) and color_preview (2131362136) differ by 12. They are separate
   * constants, with the other color_ names between them.
   */
  public static final int colorPreview = 2131362124;
  
  public static final int color_buttons = 2131362125;
  
  public static final int color_edit_text = 2131362126;
  
  public static final int color_editbutton = 2131362127;
  
  public static final int color_fill_grid = 2131362128;
  
  public static final int color_grid = 2131362129;
  
  public static final int color_hue_picker = 2131362130;
  
  public static final int color_image_view = 2131362131;
  
  public static final int color_pager = 2131362132;
  
  public static final int color_picker = 2131362133;
  
  public static final int color_picker_container = 2131362134;
  
  public static final int color_picker_picker = 2131362135;
  
  public static final int color_preview = 2131362136;
  
  public static final int color_remove = 2131362137;
  
  public static final int color_saturation_picker = 2131362138;
  
  public static final int color_selected = 2131362139;
  
  public static final int color_stroke_grid = 2131362140;
  
  public static final int color_swatch = 2131362141;
  
  public static final int color_tab1 = 2131362142;
  
  public static final int color_tab2 = 2131362143;
  
  public static final int color_text_view = 2131362144;
  
  /**
   * The colormode_ names run from colormode_bgcolor_selector at 2131362145 to colormode_viewpager
   * at 2131362155, eleven values. They come after the last color_ name, color_text_view at
   * 2131362144, because 'm' ranks above '_'.
   */
  public static final int colormode_bgcolor_selector = 2131362145;
  
  public static final int colormode_comp_selector = 2131362146;
  
  public static final int colormode_picker_cancelbtn = 2131362147;
  
  public static final int colormode_picker_okbtn = 2131362148;
  
  public static final int colormode_preset_cancelbtn = 2131362149;
  
  public static final int colormode_preset_okbtn = 2131362150;
  
  public static final int colormode_preset_recycler = 2131362151;
  
  public static final int colormode_testchar_1 = 2131362152;
  
  public static final int colormode_testchars = 2131362153;
  
  public static final int colormode_textcolor_selector = 2131362154;
  
  public static final int colormode_viewpager = 2131362155;
  
  public static final int com_auth0_lock_error_view = 2131362156;
  
  public static final int com_auth0_lock_progressbar = 2131362157;
  
  public static final int com_auth0_lock_retry = 2131362158;
  
  public static final int com_auth0_lock_text = 2131362159;
  
  public static final int com_auth0_lock_webview = 2131362160;
  
  public static final int commentBody = 2131362161;
  
  public static final int comment_count_tv = 2131362162;
  
  public static final int comment_id = 2131362163;
  
  public static final int comment_title = 2131362164;
  
  public static final int commentary = 2131362165;
  
  public static final int commentsGuidelinesTxt = 2131362166;
  
  public static final int commentsLL = 2131362167;
  
  public static final int commentsLV = 2131362168;
  
  public static final int commentsListItemLL = 2131362169;
  
  public static final int comments_appbar = 2131362170;
  
  public static final int comments_button = 2131362171;
  
  public static final int comments_count = 2131362172;
  
  public static final int comments_toolbar = 2131362173;
  
  public static final int compression_color_mode_spinner = 2131362174;
  
  public static final int compression_mono_mode_spinner = 2131362175;
  
  public static final int compression_quality_spinner = 2131362176;
  
  public static final int confirm_button = 2131362177;
  
  public static final int container = 2131362178;
  
  public static final int content = 2131362179;
  
  public static final int contentFrame = 2131362180;
  
  public static final int contentLayout = 2131362181;
  
  public static final int contentPanel = 2131362182;
  
  public static final int contentView = 2131362183;
  
  /**
   * control_annotation_listview (2131362184) begins the control_ group. The controls group does
   * not start until controlsLayout at 2131362201, after control_outline_textview_empty at
   * 2131362200, because 's' (115) ranks above '_' (95).
   */
  public static final int control_annotation_listview = 2131362184;
  
  public static final int control_annotation_listview_item_imageview = 2131362185;
  
  public static final int control_annotation_listview_item_separator = 2131362186;
  
  public static final int control_annotation_listview_item_textview1 = 2131362187;
  
  public static final int control_annotation_textview_empty = 2131362188;
  
  public static final int control_bookmark_add = 2131362189;
  
  public static final int control_bookmark_listview_item_context_button = 2131362190;
  
  public static final int control_bookmark_listview_item_edittext = 2131362191;
  
  public static final int control_bookmark_listview_item_textview = 2131362192;
  
  public static final int control_bookmark_textview_empty = 2131362193;
  
  public static final int control_outline_layout_navigation = 2131362194;
  
  public static final int control_outline_layout_navigation_back = 2131362195;
  
  public static final int control_outline_layout_navigation_title = 2131362196;
  
  public static final int control_outline_listview = 2131362197;
  
  public static final int control_outline_listview_item_imageview = 2131362198;
  
  public static final int control_outline_listview_item_textview = 2131362199;
  
  public static final int control_outline_textview_empty = 2131362200;
  
  /**
   * controlsLayout (2131362201) comes before controls_action_edit (2131362202) because after
   * "controls", 'L' (76) ranks below '_'.
   */
  public static final int controlsLayout = 2131362201;
  
  public static final int controls_action_edit = 2131362202;
  
  public static final int controls_annotation_graybar_aboveButtons = 2131362203;
  
  public static final int controls_annotation_toolbar_btn_cancel = 2131362204;
  
  public static final int controls_annotation_toolbar_btn_close = 2131362205;
  
  public static final int controls_annotation_toolbar_btn_more = 2131362206;
  
  public static final int controls_annotation_toolbar_btn_redo = 2131362207;
  
  public static final int controls_annotation_toolbar_btn_save = 2131362208;
  
  public static final int controls_annotation_toolbar_btn_undo = 2131362209;
  
  public static final int controls_annotation_toolbar_state_collapsed = 2131362210;
  
  public static final int controls_annotation_toolbar_state_edit = 2131362211;
  
  public static final int controls_annotation_toolbar_state_expanded = 2131362212;
  
  public static final int controls_annotation_toolbar_state_freehand = 2131362213;
  
  public static final int controls_annotation_toolbar_state_normal = 2131362214;
  
  /**
   * The controls_annotation_toolbar_tool_ names take 27 adjacent values, 2131362215 for
   * area_measure to 2131362241 for text_underline (2131362241 − 2131362215 + 1 = 27).
   */
  public static final int controls_annotation_toolbar_tool_area_measure = 2131362215;
  
  public static final int controls_annotation_toolbar_tool_arrow = 2131362216;
  
  public static final int controls_annotation_toolbar_tool_callout = 2131362217;
  
  public static final int controls_annotation_toolbar_tool_cloud = 2131362218;
  
  public static final int controls_annotation_toolbar_tool_eraser = 2131362219;
  
  public static final int controls_annotation_toolbar_tool_free_highlighter = 2131362220;
  
  public static final int controls_annotation_toolbar_tool_freehand = 2131362221;
  
  public static final int controls_annotation_toolbar_tool_freetext = 2131362222;
  
  public static final int controls_annotation_toolbar_tool_image_stamper = 2131362223;
  
  public static final int controls_annotation_toolbar_tool_line = 2131362224;
  
  public static final int controls_annotation_toolbar_tool_multi_select = 2131362225;
  
  public static final int controls_annotation_toolbar_tool_oval = 2131362226;
  
  public static final int controls_annotation_toolbar_tool_pan = 2131362227;
  
  public static final int controls_annotation_toolbar_tool_perimeter_measure = 2131362228;
  
  public static final int controls_annotation_toolbar_tool_polygon = 2131362229;
  
  public static final int controls_annotation_toolbar_tool_polyline = 2131362230;
  
  public static final int controls_annotation_toolbar_tool_rectangle = 2131362231;
  
  public static final int controls_annotation_toolbar_tool_rubber_stamper = 2131362232;
  
  public static final int controls_annotation_toolbar_tool_ruler = 2131362233;
  
  public static final int controls_annotation_toolbar_tool_signature = 2131362234;
  
  public static final int controls_annotation_toolbar_tool_sound = 2131362235;
  
  public static final int controls_annotation_toolbar_tool_stamp = 2131362236;
  
  public static final int controls_annotation_toolbar_tool_stickynote = 2131362237;
  
  public static final int controls_annotation_toolbar_tool_text_highlight = 2131362238;
  
  public static final int controls_annotation_toolbar_tool_text_squiggly = 2131362239;
  
  public static final int controls_annotation_toolbar_tool_text_strikeout = 2131362240;
  
  public static final int controls_annotation_toolbar_tool_text_underline = 2131362241;
  
  public static final int controls_bookmark_recycler_view = 2131362242;
  
  public static final int controls_edit_toolbar_control_layout = 2131362243;
  
  public static final int controls_edit_toolbar_style_layout = 2131362244;
  
  public static final int controls_edit_toolbar_tool_clear = 2131362245;
  
  public static final int controls_edit_toolbar_tool_close = 2131362246;
  
  public static final int controls_edit_toolbar_tool_eraser = 2131362247;
  
  public static final int controls_edit_toolbar_tool_redo = 2131362248;
  
  /**
   * controls_edit_toolbar_tool_style1 to style5 are 2131362249 to 2131362253 in numeric order.
   * redo comes just before them at 2131362248 and undo just after at 2131362254, because 'r' < 's'
   * < 'u'.
   */
  public static final int controls_edit_toolbar_tool_style1 = 2131362249;
  
  public static final int controls_edit_toolbar_tool_style2 = 2131362250;
  
  public static final int controls_edit_toolbar_tool_style3 = 2131362251;
  
  public static final int controls_edit_toolbar_tool_style4 = 2131362252;
  
  public static final int controls_edit_toolbar_tool_style5 = 2131362253;
  
  public static final int controls_edit_toolbar_tool_undo = 2131362254;
  
  public static final int controls_pane_coordinator_layout = 2131362255;
  
  public static final int controls_rubber_stamp_action_delete = 2131362256;
  
  public static final int controls_rubber_stamp_action_duplicate = 2131362257;
  
  public static final int controls_rubber_stamp_action_modify = 2131362258;
  
  public static final int controls_search_results = 2131362259;
  
  public static final int controls_search_results_stub = 2131362260;
  
  public static final int controls_signature_action_delete = 2131362261;
  
  /**
   * The eleven controls_simple_color_picker_dialog_btn_ names span 2131362262 to 2131362272 in
   * alphabetical order of the colour word, so nocolor (2131362267) falls between green and orange.
   */
  public static final int controls_simple_color_picker_dialog_btn_black = 2131362262;
  
  public static final int controls_simple_color_picker_dialog_btn_blue = 2131362263;
  
  public static final int controls_simple_color_picker_dialog_btn_brown = 2131362264;
  
  public static final int controls_simple_color_picker_dialog_btn_gray = 2131362265;
  
  public static final int controls_simple_color_picker_dialog_btn_green = 2131362266;
  
  public static final int controls_simple_color_picker_dialog_btn_nocolor = 2131362267;
  
  public static final int controls_simple_color_picker_dialog_btn_orange = 2131362268;
  
  public static final int controls_simple_color_picker_dialog_btn_red = 2131362269;
  
  public static final int controls_simple_color_picker_dialog_btn_teal = 2131362270;
  
  public static final int controls_simple_color_picker_dialog_btn_violet = 2131362271;
  
  public static final int controls_simple_color_picker_dialog_btn_yellow = 2131362272;
  
  public static final int controls_thumbnail_slider_left_menu_button = 2131362273;
  
  public static final int controls_thumbnail_slider_right_menu_button = 2131362274;
  
  public static final int controls_thumbnail_slider_scrubberview = 2131362275;
  
  public static final int controls_thumbnail_slider_scrubberview_seekbar = 2131362276;
  
  public static final int controls_thumbnail_slider_thumbview = 2131362277;
  
  public static final int controls_thumbnail_slider_thumbview_pagenumber = 2131362278;
  
  public static final int controls_thumbnail_slider_thumbview_thumb = 2131362279;
  
  public static final int controls_thumbnails_view_action_delete = 2131362280;
  
  public static final int controls_thumbnails_view_action_duplicate = 2131362281;
  
  public static final int controls_thumbnails_view_action_export = 2131362282;
  
  public static final int controls_thumbnails_view_action_page_label = 2131362283;
  
  public static final int controls_thumbnails_view_action_redo = 2131362284;
  
  public static final int controls_thumbnails_view_action_rotate = 2131362285;
  
  public static final int controls_thumbnails_view_action_undo = 2131362286;
  
  public static final int controls_thumbnails_view_cab = 2131362287;
  
  public static final int controls_thumbnails_view_recycler_view = 2131362288;
  
  public static final int controls_thumbnails_view_toolbar = 2131362289;
  
  public static final int controls_thumbnails_view_toolbar_layout = 2131362290;
  
  /**
   * coordinator (2131362291) follows the whole controls_ group because after "co", 'o' ranks above
   * 'n'.
   */
  public static final int coordinator = 2131362291;
  
  /**
   * countdownDays to countdownSecs are 2131362292 to 2131362295. The similarly named
   * textViewCountDownDays to textViewCountDownSecs are separate constants at 2131363617 to
   * 2131363620.
   */
  public static final int countdownDays = 2131362292;
  
  public static final int countdownHours = 2131362293;
  
  public static final int countdownMins = 2131362294;
  
  public static final int countdownSecs = 2131362295;
  
  public static final int countriesSpinner = 2131362296;
  
  public static final int country = 2131362297;
  
  public static final int cover = 2131362298;
  
  public static final int cover_image = 2131362299;
  
  public static final int cover_view = 2131362300;
  
  public static final int create_stamp_dialog_toolbar = 2131362301;
  
  public static final int created_at = 2131362302;
  
  public static final int crop_all_button = 2131362303;
  
  public static final int crop_evenodd_button = 2131362304;
  
  public static final int curr_color = 2131362305;
  
  public static final int current_time = 2131362306;
  
  public static final int custom = 2131362307;
  
  public static final int customPanel = 2131362308;
  
  public static final int custom_color_fill_grid = 2131362309;
  
  public static final int custom_color_grid = 2131362310;
  
  public static final int custom_color_stroke_grid = 2131362311;
  
  public static final int custom_color_tab1 = 2131362312;
  
  public static final int custom_color_tab2 = 2131362313;
  
  public static final int custom_font_tab = 2131362314;
  
  public static final int custom_icon_grid = 2131362315;
  
  public static final int custom_tab_host = 2131362316;
  
  public static final int cut = 2131362317;
  
  public static final int d = 2131362318;
  
  /**
   * dark is 2131362319 and light is 2131362745. The smaller value belongs to dark only because 'd'
   * is below 'l'.
   */
  public static final int dark = 2131362319;
  
  public static final int dataBinding = 2131362320;
  
  public static final int dateUpdated = 2131362321;
  
  public static final int date_picker_actions = 2131362322;
  
  public static final int date_switch = 2131362323;
  
  public static final int date_venue = 2131362324;
  
  public static final int day = 2131362325;
  
  public static final int debug = 2131362326;
  
  public static final int decor_content_parent = 2131362327;
  
  public static final int deepLink = 2131362328;
  
  public static final int deep_linked_activity_fragment_container = 2131362329;
  
  public static final int deep_linked_activity_toolbar = 2131362330;
  
  public static final int default_activity_button = 2131362331;
  
  public static final int defcon_card_image = 2131362332;
  
  public static final int defcon_card_kicker = 2131362333;
  
  public static final int defcon_card_title_container = 2131362334;
  
  public static final int defcon_card_video_icon = 2131362335;
  
  public static final int degree_sign = 2131362336;
  
  public static final int delete = 2131362337;
  
  public static final int deleteAll = 2131362338;
  
  public static final int delete_area = 2131362339;
  
  public static final int delete_desc = 2131362340;
  
  public static final int delete_text = 2131362341;
  
  public static final int deletedCell = 2131362342;
  
  public static final int delimiter = 2131362343;
  
  public static final int desc = 2131362344;
  
  public static final int design_bottom_sheet = 2131362345;
  
  public static final int design_menu_item_action_area = 2131362346;
  
  public static final int design_menu_item_action_area_stub = 2131362347;
  
  public static final int design_menu_item_text = 2131362348;
  
  public static final int design_navigation_view = 2131362349;
  
  public static final int detailReplyNotification = 2131362350;
  
  public static final int detailsContent = 2131362351;
  
  public static final int detailsTitle = 2131362352;
  
  public static final int dialog_button = 2131362353;
  
  public static final int dialog_checkbox = 2131362354;
  
  public static final int dialog_message = 2131362355;
  
  public static final int dialog_print_annotations_summary_root_view = 2131362356;
  
  public static final int dialog_rename_file_edit = 2131362357;
  
  public static final int dialog_search_results_progress_bar = 2131362358;
  
  public static final int diff_annotation_switch_1 = 2131362359;
  
  public static final int diff_annotation_switch_2 = 2131362360;
  
  public static final int diff_blend_layout = 2131362361;
  
  public static final int diff_blend_spinner = 2131362362;
  
  public static final int diff_color_1 = 2131362363;
  
  public static final int diff_color_2 = 2131362364;
  
  public static final int diff_color_chevron_1 = 2131362365;
  
  public static final int diff_color_chevron_2 = 2131362366;
  
  public static final int diff_color_layout_1 = 2131362367;
  
  public static final int diff_color_layout_2 = 2131362368;
  
  public static final int diff_color_picker_1 = 2131362369;
  
  public static final int diff_color_picker_2 = 2131362370;
  
  public static final int diff_compare = 2131362371;
  
  public static final int diff_file_1 = 2131362372;
  
  public static final int diff_file_2 = 2131362373;
  
  public static final int diff_layout = 2131362374;
  
  public static final int diff_options_view = 2131362375;
  
  public static final int diff_select_file_1 = 2131362376;
  
  public static final int diff_select_file_2 = 2131362377;
  
  public static final int diff_select_file_layout_1 = 2131362378;
  
  public static final int diff_select_file_layout_2 = 2131362379;
  
  public static final int dimensions = 2131362380;
  
  public static final int direct = 2131362381;
  
  public static final int disableHome = 2131362382;
  
  public static final int disabling_overlay = 2131362383;
  
  public static final int dismiss = 2131362384;
  
  /**
   * divider (2131362385), dividerBarrier (2131362386) and divider_line (2131362387) follow the
   * usual order: the bare prefix, then the capital continuation, then the underscore one.
   */
  public static final int divider = 2131362385;
  
  public static final int dividerBarrier = 2131362386;
  
  public static final int divider_line = 2131362387;
  
  public static final int dl_badge = 2131362388;
  
  public static final int doc_tabs = 2131362389;
  
  public static final int doc_view = 2131362390;
  
  public static final int document_content_view = 2131362391;
  
  public static final int done_button = 2131362392;
  
  public static final int done_reader_btn = 2131362393;
  
  public static final int done_thumbnails_btn = 2131362394;
  
  public static final int dontShowThisAgain = 2131362395;
  
  public static final int dot_layout = 2131362396;
  
  public static final int down = 2131362397;
  
  public static final int download = 2131362398;
  
  public static final int downloadButton_container = 2131362399;
  
  public static final int download_area = 2131362400;
  
  public static final int drawItem = 2131362401;
  
  public static final int drawer_layout = 2131362402;
  
  public static final int drawing_view = 2131362403;
  
  public static final int dropShadow = 2131362404;
  
  public static final int dropdown_menu = 2131362405;
  
  public static final int edit = 2131362406;
  
  public static final int editComment = 2131362407;
  
  public static final int editCommentButton = 2131362408;
  
  public static final int editText = 2131362409;
  
  public static final int edit_btn = 2131362410;
  
  public static final int edit_query = 2131362411;
  
  public static final int editedLabel = 2131362412;
  
  public static final int editionContainer = 2131362413;
  
  /**
   * empty is an ordinary positive constant, 2131362414. No field here holds 0 or a negative value,
   * since the smallest is 2131361792, so 0 or -1 can never match any of these identifiers.
   */
  public static final int empty = 2131362414;
  
  public static final int enable_auto_download = 2131362415;
  
  public static final int enable_highlight = 2131362416;
  
  public static final int enable_wifi_only = 2131362417;
  
  /**
   * end is 2131362418 while start is 2131363499, so the start constant is the larger. Values
   * follow spelling, not meaning, and comparing two of these constants says nothing about what
   * they name.
   */
  public static final int end = 2131362418;
  
  public static final int end_padder = 2131362419;
  
  public static final int end_time = 2131362420;
  
  public static final int enterAlways = 2131362421;
  
  public static final int enterAlwaysCollapsed = 2131362422;
  
  public static final int env_setting = 2131362423;
  
  public static final int episodeFragment = 2131362424;
  
  public static final int errorMsg = 2131362425;
  
  public static final int error_container = 2131362426;
  
  public static final int error_msg = 2131362427;
  
  public static final int et_search_field = 2131362428;
  
  public static final int existingMemberText = 2131362429;
  
  public static final int exitUntilCollapsed = 2131362430;
  
  /**
   * The exo_ names fill 2131362431 to 2131362451, 21 values, from exo_artwork to
   * exo_track_selection_view, in alphabetical order with no other names between them.
   */
  public static final int exo_artwork = 2131362431;
  
  public static final int exo_buffering = 2131362432;
  
  public static final int exo_content_frame = 2131362433;
  
  public static final int exo_controller = 2131362434;
  
  public static final int exo_controller_placeholder = 2131362435;
  
  public static final int exo_duration = 2131362436;
  
  public static final int exo_error_message = 2131362437;
  
  public static final int exo_ffwd = 2131362438;
  
  public static final int exo_next = 2131362439;
  
  public static final int exo_overlay = 2131362440;
  
  public static final int exo_pause = 2131362441;
  
  public static final int exo_play = 2131362442;
  
  public static final int exo_position = 2131362443;
  
  public static final int exo_prev = 2131362444;
  
  public static final int exo_progress = 2131362445;
  
  public static final int exo_repeat_toggle = 2131362446;
  
  public static final int exo_rew = 2131362447;
  
  public static final int exo_shuffle = 2131362448;
  
  public static final int exo_shutter = 2131362449;
  
  public static final int exo_subtitles = 2131362450;
  
  public static final int exo_track_selection_view = 2131362451;
  
  public static final int expand_activities_button = 2131362452;
  
  public static final int expandableListView = 2131362453;
  
  public static final int expandable_listview_add_topics = 2131362454;
  
  public static final int expandable_listview_sections = 2131362455;
  
  public static final int expandable_text = 2131362456;
  
  public static final int expandable_title = 2131362457;
  
  public static final int expanded_menu = 2131362458;
  
  public static final int export_annotations_button = 2131362459;
  
  public static final int fabRefreshLiveCoverage = 2131362460;
  
  public static final int fabRetry = 2131362461;
  
  public static final int fab_btn0 = 2131362462;
  
  public static final int fab_label = 2131362463;
  
  public static final int fab_menu = 2131362464;
  
  public static final int fade = 2131362465;
  
  public static final int faq = 2131362466;
  
  public static final int fast_forward = 2131362467;
  
  public static final int fav_btn = 2131362468;
  
  public static final int favorite_color_grid = 2131362469;
  
  public static final int favorite_title = 2131362470;
  
  public static final int featuredImage = 2131362471;
  
  public static final int feed = 2131362472;
  
  public static final int feedback = 2131362473;
  
  public static final int fg_icon = 2131362474;
  
  public static final int fifaScoresViewpager = 2131362475;
  
  public static final int file_name = 2131362476;
  
  public static final int fill = 2131362477;
  
  public static final int fill_color_layout = 2131362478;
  
  public static final int fill_color_textview = 2131362479;
  
  public static final int fill_horizontal = 2131362480;
  
  public static final int fill_preview = 2131362481;
  
  public static final int fill_vertical = 2131362482;
  
  public static final int filled = 2131362483;
  
  public static final int findMoreButton = 2131362484;
  
  public static final int find_text_view = 2131362485;
  
  public static final int finish_btn = 2131362486;
  
  public static final int first_inn_score = 2131362487;
  
  /**
   * fit (2131362488) is followed by six camel-case names, fitBottomStart to fitXY (2131362489 to
   * 2131362494), ordered by their first capital: B, C, E, S, T, X.
   */
  public static final int fit = 2131362488;
  
  public static final int fitBottomStart = 2131362489;
  
  public static final int fitCenter = 2131362490;
  
  public static final int fitEnd = 2131362491;
  
  public static final int fitStart = 2131362492;
  
  public static final int fitToContents = 2131362493;
  
  public static final int fitXY = 2131362494;
  
  public static final int fixed = 2131362495;
  
  public static final int fixed_height = 2131362496;
  
  public static final int fixed_width = 2131362497;
  
  public static final int flag = 2131362498;
  
  public static final int flagCommentOptions = 2131362499;
  
  public static final int flagCommentSubmit = 2131362500;
  
  public static final int flag_comment_email = 2131362501;
  
  public static final int flag_comment_notes = 2131362502;
  
  public static final int flag_comment_options = 2131362503;
  
  public static final int flag_delete_button = 2131362504;
  
  public static final int flag_dialog_title = 2131362505;
  
  public static final int flag_teamA = 2131362506;
  
  public static final int flag_teamB = 2131362507;
  
  public static final int floating = 2131362508;
  
  public static final int floatingMenu_container = 2131362509;
  
  public static final int floatingMenu_footer = 2131362510;
  
  public static final int floatingMenu_menuView = 2131362511;
  
  public static final int floatingMenu_navigationBar = 2131362512;
  
  public static final int focusCrop = 2131362513;
  
  public static final int font_dropdown = 2131362514;
  
  public static final int font_layout = 2131362515;
  
  public static final int font_settings_viewpager = 2131362516;
  
  public static final int font_tabs = 2131362517;
  
  public static final int font_textview = 2131362518;
  
  public static final int fontadjusterView = 2131362519;
  
  public static final int fontadjuster_container = 2131362520;
  
  public static final int fontadjuster_desc = 2131362521;
  
  public static final int fontadjuster_divider1 = 2131362522;
  
  public static final int fontadjuster_divider2 = 2131362523;
  
  public static final int fontadjuster_firsta = 2131362524;
  
  public static final int fontadjuster_lasta = 2131362525;
  
  public static final int fontadjuster_savebtn = 2131362526;
  
  public static final int fontadjuster_seekBar = 2131362527;
  
  public static final int fontadjuster_title = 2131362528;
  
  public static final int fontdecrease = 2131362529;
  
  public static final int fontincrease = 2131362530;
  
  public static final int fonts_row_item_text = 2131362531;
  
  public static final int footerNavigationBar = 2131362532;
  
  public static final int footerNavigationBar_curve = 2131362533;
  
  public static final int footerNavigationBar_curveContainer = 2131362534;
  
  public static final int footerNavigationBar_curveShadow = 2131362535;
  
  public static final int forceClear_delayButton = 2131362536;
  
  /**
   * forever is 2131362537, between always (2131361915) and never (2131362890). These three words
   * get values by spelling, so their numeric order does not match any order of meaning.
   */
  public static final int forever = 2131362537;
  
  public static final int fragmentComics = 2131362538;
  
  public static final int fragmentPlaceholder = 2131362539;
  
  public static final int fragment_channel_list_container = 2131362540;
  
  public static final int fragment_channel_list_recycleview = 2131362541;
  
  public static final int fragment_channel_list_swipe_to_refresh = 2131362542;
  
  /**
   * fragment_container (2131362543) precedes fragment_container_view_tag (2131362544) because it
   * is a prefix of it; the two are still distinct constants.
   */
  public static final int fragment_container = 2131362543;
  
  public static final int fragment_container_view_tag = 2131362544;
  
  public static final int fragment_episode_container = 2131362545;
  
  public static final int fragment_navigation_drawer = 2131362546;
  
  public static final int fragment_password_dialog_password = 2131362547;
  
  public static final int fragment_player_playerview = 2131362548;
  
  public static final int fragment_podcasts_index_container = 2131362549;
  
  public static final int fragment_podcasts_index_view_pager = 2131362550;
  
  public static final int fragment_user_crop_slection_dialog_disabling_overlay = 2131362551;
  
  public static final int fragment_user_crop_slection_dialog_listview = 2131362552;
  
  public static final int fragment_user_crop_slection_dialog_progress_bar_host = 2131362553;
  
  public static final int fragment_view_mode_button_cover = 2131362554;
  
  public static final int fragment_view_mode_button_facing = 2131362555;
  
  public static final int fragment_view_mode_button_layout = 2131362556;
  
  public static final int fragment_view_mode_button_reflow = 2131362557;
  
  public static final int fragment_view_mode_button_single = 2131362558;
  
  public static final int fragment_view_mode_button_table_layout = 2131362559;
  
  public static final int fragment_view_mode_picker_dialog_listview = 2131362560;
  
  public static final int frame_search_field = 2131362561;
  
  public static final int full_screen = 2131362562;
  
  public static final int galleryPager = 2131362563;
  
  public static final int gallery_indicator = 2131362564;
  
  public static final int games_fragment_container = 2131362565;
  
  public static final int games_toolbar = 2131362566;
  
  public static final int gf = 2131362567;
  
  public static final int ghost_view = 2131362568;
  
  public static final int ghost_view_holder = 2131362569;
  
  public static final int glide_custom_view_target_tag = 2131362570;
  
  public static final int goback = 2131362571;
  
  /**
   * gold (2131362572) and gone (2131362573) are adjacent only because "gol" and "gon" differ at
   * the third letter; they share nothing else.
   */
  public static final int gold = 2131362572;
  
  /**
   * gone, invisible and visible are three unrelated identifiers at 2131362573, 2131362671 and
   * 2131364002. Their values carry no meaning beyond alphabetical position.
   */
  public static final int gone = 2131362573;
  
  public static final int gradient_background = 2131362574;
  
  public static final int group = 2131362575;
  
  public static final int group1 = 2131362576;
  
  public static final int group2 = 2131362577;
  
  public static final int group_divider = 2131362578;
  
  public static final int groups = 2131362579;
  
  /**
   * guideline (2131362580), guideline1, guideline2 and then guidelineProgressLeft (2131362583)
   * show digits ranking below capitals within one prefix.
   */
  public static final int guideline = 2131362580;
  
  public static final int guideline1 = 2131362581;
  
  public static final int guideline2 = 2131362582;
  
  public static final int guidelineProgressLeft = 2131362583;
  
  public static final int guidelineProgressRight = 2131362584;
  
  public static final int have_account = 2131362585;
  
  public static final int headToHeadHeader = 2131362586;
  
  /**
   * header (2131362587) is followed by headerBackground and headerText and then header_image
   * (2131362590): camel case first, underscore after.
   */
  public static final int header = 2131362587;
  
  public static final int headerBackground = 2131362588;
  
  public static final int headerText = 2131362589;
  
  public static final int header_image = 2131362590;
  
  public static final int header_menu = 2131362591;
  
  public static final int heading = 2131362592;
  
  public static final int headline = 2131362593;
  
  public static final int headline1 = 2131362594;
  
  public static final int headline2 = 2131362595;
  
  public static final int heart_off = 2131362596;
  
  public static final int heart_on = 2131362597;
  
  public static final int height = 2131362598;
  
  public static final int hero_card_image = 2131362599;
  
  public static final int hero_card_kicker = 2131362600;
  
  public static final int hero_card_standfirst = 2131362601;
  
  public static final int hero_card_video_icon = 2131362602;
  
  public static final int hideable = 2131362603;
  
  public static final int high_temp = 2131362604;
  
  public static final int highlight_desc = 2131362605;
  
  public static final int highlight_switch = 2131362606;
  
  public static final int highlight_text = 2131362607;
  
  public static final int home = 2131362608;
  
  public static final int homeAsUp = 2131362609;
  
  public static final int hueSatView = 2131362610;
  
  public static final int ic_badge = 2131362611;
  
  public static final int icon = 2131362612;
  
  public static final int icon_expandable_btn = 2131362613;
  
  public static final int icon_grid = 2131362614;
  
  public static final int icon_group = 2131362615;
  
  public static final int icon_image_view = 2131362616;
  
  public static final int icon_layout = 2131362617;
  
  public static final int icon_only = 2131362618;
  
  public static final int icon_preview = 2131362619;
  
  public static final int icon_textview = 2131362620;
  
  public static final int ifRoom = 2131362621;
  
  /**
   * image (2131362622) opens a run in which three spellings stay apart: imageLayout and the
   * imageView names first, then the image_ names from image_PDF at 2131362633, then the lowercase
   * imageview at 2131362639.
   */
  public static final int image = 2131362622;
  
  public static final int imageLayout = 2131362623;
  
  /**
   * imageView is 2131362624 and imageview is 2131362639. The two names differ only in the case of
   * one letter, and Java treats them as unrelated fields with different values.
   */
  public static final int imageView = 2131362624;
  
  public static final int imageViewAvatar = 2131362625;
  
  public static final int imageViewBanner = 2131362626;
  
  public static final int imageViewComicImage = 2131362627;
  
  public static final int imageViewHero = 2131362628;
  
  public static final int imageViewLogo = 2131362629;
  
  /**
   * imageViewTeamFlag (2131362630), imageviewTeamAFlag (2131362640) and imageview_team_a_flag
   * (2131362652) are three distinct constants, kept apart by the case of 'V' and by the
   * underscores.
   */
  public static final int imageViewTeamFlag = 2131362630;
  
  public static final int imageViewThumbnail = 2131362631;
  
  public static final int imageViewVideoIcon = 2131362632;
  
  /**
   * image_PDF (2131362633) comes before image_crop_border (2131362634) because 'P' (80) ranks
   * below 'c' (99).
   */
  public static final int image_PDF = 2131362633;
  
  public static final int image_crop_border = 2131362634;
  
  public static final int image_crop_view = 2131362635;
  
  public static final int image_placeholder = 2131362636;
  
  public static final int image_view_preview = 2131362637;
  
  public static final int image_view_preview_preset = 2131362638;
  
  /**
   * imageview follows every image_ name because 'v' (118) ranks above '_' (95). It comes before
   * imageviewTeamAFlag (2131362640) and imageview_add_remove (2131362642) because it is their
   * prefix.
   */
  public static final int imageview = 2131362639;
  
  public static final int imageviewTeamAFlag = 2131362640;
  
  public static final int imageviewTeamBFlag = 2131362641;
  
  public static final int imageview_add_remove = 2131362642;
  
  public static final int imageview_annotation_recyclerview_item = 2131362643;
  
  public static final int imageview_app_logo = 2131362644;
  
  public static final int imageview_background = 2131362645;
  
  public static final int imageview_button_remove = 2131362646;
  
  public static final int imageview_de_link_logo = 2131362647;
  
  public static final int imageview_logo = 2131362648;
  
  public static final int imageview_move_handle = 2131362649;
  
  public static final int imageview_mynews_logo = 2131362650;
  
  public static final int imageview_section_icon = 2131362651;
  
  public static final int imageview_team_a_flag = 2131362652;
  
  public static final int imageview_team_b_flag = 2131362653;
  
  public static final int imageview_wordmark = 2131362654;
  
  public static final int imgDelete = 2131362655;
  
  public static final int imgDownload = 2131362656;
  
  public static final int imgLogo = 2131362657;
  
  public static final int imgPause = 2131362658;
  
  public static final int imgPlay = 2131362659;
  
  public static final int img_close_search_list = 2131362660;
  
  public static final int img_hint_download = 2131362661;
  
  public static final int img_newsfeed_mask = 2131362662;
  
  public static final int img_newsfeed_thumb = 2131362663;
  
  public static final int img_on_off_list_down = 2131362664;
  
  public static final int img_on_off_list_up = 2131362665;
  
  public static final int img_page_thumbnail = 2131362666;
  
  public static final int include = 2131362667;
  
  public static final int info = 2131362668;
  
  public static final int infoBar = 2131362669;
  
  public static final int inline_toggle_button = 2131362670;
  
  /**
   * invisible is 2131362671 and visible is 2131364002. The gap of 1331 comes only from the names
   * between them alphabetically.
   */
  public static final int invisible = 2131362671;
  
  public static final int issue_date = 2131362672;
  
  public static final int issue_image = 2131362673;
  
  public static final int italic = 2131362674;
  
  public static final int item_dropdown = 2131362675;
  
  public static final int item_expandable = 2131362676;
  
  public static final int item_image = 2131362677;
  
  public static final int item_image_layout = 2131362678;
  
  public static final int item_root = 2131362679;
  
  public static final int item_switch = 2131362680;
  
  public static final int item_text = 2131362681;
  
  public static final int item_touch_helper_previous_elevation = 2131362682;
  
  public static final int item_view_mode_picker_color_list_icon = 2131362683;
  
  public static final int item_view_mode_picker_customcolor_button = 2131362684;
  
  public static final int item_view_mode_picker_daymode_button = 2131362685;
  
  public static final int item_view_mode_picker_list_dec = 2131362686;
  
  public static final int item_view_mode_picker_list_icon = 2131362687;
  
  public static final int item_view_mode_picker_list_inc = 2131362688;
  
  public static final int item_view_mode_picker_list_radiobutton = 2131362689;
  
  public static final int item_view_mode_picker_list_size_layout = 2131362690;
  
  public static final int item_view_mode_picker_list_size_text = 2131362691;
  
  public static final int item_view_mode_picker_list_switch = 2131362692;
  
  public static final int item_view_mode_picker_list_text = 2131362693;
  
  public static final int item_view_mode_picker_modebtn_layout = 2131362694;
  
  public static final int item_view_mode_picker_nightmode_button = 2131362695;
  
  public static final int item_view_mode_picker_sepiamode_button = 2131362696;
  
  public static final int iv_header_back = 2131362697;
  
  public static final int keyeventText = 2131362698;
  
  public static final int kicker = 2131362699;
  
  public static final int l = 2131362700;
  
  public static final int labeled = 2131362701;
  
  public static final int largeLabel = 2131362702;
  
  public static final int layer_list = 2131362703;
  
  public static final int layer_switch = 2131362704;
  
  public static final int layoutLastArticle = 2131362705;
  
  public static final int layoutNextArticle = 2131362706;
  
  public static final int layoutPlayer = 2131362707;
  
  public static final int layoutStatsTitle = 2131362708;
  
  public static final int layoutTeamA = 2131362709;
  
  public static final int layoutTeamB = 2131362710;
  
  public static final int layout_appbar_main = 2131362711;
  
  public static final int layout_button_login = 2131362712;
  
  public static final int layout_cropimage = 2131362713;
  
  public static final int layout_custom = 2131362714;
  
  public static final int layout_custom_sliders = 2131362715;
  
  public static final int layout_error_msg = 2131362716;
  
  public static final int layout_fragment_container = 2131362717;
  
  public static final int layout_games_container = 2131362718;
  
  public static final int layout_group = 2131362719;
  
  public static final int layout_login_button = 2131362720;
  
  public static final int layout_main_container = 2131362721;
  
  public static final int layout_match_info = 2131362722;
  
  public static final int layout_opacity_group = 2131362723;
  
  public static final int layout_options_tab = 2131362724;
  
  public static final int layout_presets = 2131362725;
  
  public static final int layout_progress_label = 2131362726;
  
  public static final int layout_root = 2131362727;
  
  public static final int layout_section_error = 2131362728;
  
  public static final int layout_team_a = 2131362729;
  
  public static final int layout_team_b = 2131362730;
  
  public static final int layout_thickness_group = 2131362731;
  
  /**
   * left is 2131362732 and right is 2131363329. The values reflect alphabetical position only, so
   * left is not paired numerically with right.
   */
  public static final int left = 2131362732;
  
  public static final int left_margin = 2131362733;
  
  public static final int lib_search_icon = 2131362734;
  
  public static final int lib_search_icon_text = 2131362735;
  
  public static final int lib_search_middle_hint = 2131362736;
  
  public static final int library = 2131362737;
  
  public static final int library_btn = 2131362738;
  
  public static final int library_img = 2131362739;
  
  public static final int library_layout = 2131362740;
  
  public static final int library_search_rst_rl = 2131362741;
  
  public static final int library_text = 2131362742;
  
  public static final int libraryissue = 2131362743;
  
  public static final int libraryissuelist = 2131362744;
  
  public static final int light = 2131362745;
  
  public static final int like = 2131362746;
  
  public static final int likeButton = 2131362747;
  
  public static final int likeCount = 2131362748;
  
  public static final int likesFullTv = 2131362749;
  
  public static final int line1 = 2131362750;
  
  public static final int line3 = 2131362751;
  
  public static final int linearLayout = 2131362752;
  
  public static final int linearLayout2 = 2131362753;
  
  public static final int linearLayout3 = 2131362754;
  
  public static final int linearTTS = 2131362755;
  
  public static final int linear_on_off_list = 2131362756;
  
  /**
   * list (2131362757) precedes listMode (2131362758), which precedes list_item (2131362759) and
   * list_search_lib (2131362760): prefix, capital, underscore.
   */
  public static final int list = 2131362757;
  
  public static final int listMode = 2131362758;
  
  public static final int list_item = 2131362759;
  
  public static final int list_search_lib = 2131362760;
  
  public static final int live = 2131362761;
  
  public static final int liveAnimLayout = 2131362762;
  
  public static final int liveFeedImage = 2131362763;
  
  public static final int liveImage = 2131362764;
  
  public static final int liveText = 2131362765;
  
  public static final int loadMoreText = 2131362766;
  
  public static final int loading = 2131362767;
  
  public static final int location = 2131362768;
  
  public static final int login = 2131362769;
  
  public static final int loginButton = 2131362770;
  
  public static final int login_action_bar = 2131362771;
  
  public static final int logo = 2131362772;
  
  public static final int lossItemGeneral = 2131362773;
  
  public static final int lossItemTest = 2131362774;
  
  public static final int low_temp = 2131362775;
  
  public static final int magazine_list = 2131362776;
  
  /**
   * main (2131362777) and mainIssue (2131362778) sit six below mainissue (2131362784). The two
   * issue names differ only by the case of 'I' and are unrelated constants.
   */
  public static final int main = 2131362777;
  
  public static final int mainIssue = 2131362778;
  
  public static final int mainLine = 2131362779;
  
  public static final int main_circle_progress = 2131362780;
  
  public static final int main_content = 2131362781;
  
  public static final int main_group = 2131362782;
  
  public static final int main_reader = 2131362783;
  
  public static final int mainissue = 2131362784;
  
  public static final int manual_crop_root_layout = 2131362785;
  
  public static final int marquee = 2131362786;
  
  public static final int mask = 2131362787;
  
  public static final int masked = 2131362788;
  
  public static final int matchVenueDate = 2131362789;
  
  public static final int match_center_app_bar_layout = 2131362790;
  
  public static final int match_center_pager = 2131362791;
  
  public static final int match_center_tabs = 2131362792;
  
  public static final int match_center_toolbar = 2131362793;
  
  public static final int match_date = 2131362794;
  
  public static final int match_status = 2131362795;
  
  public static final int match_time = 2131362796;
  
  public static final int match_venue = 2131362797;
  
  public static final int max_dpi_spinner = 2131362798;
  
  public static final int maybe_later_button = 2131362799;
  
  public static final int media_actions = 2131362800;
  
  public static final int media_spinner_text = 2131362801;
  
  public static final int menu_annotlist_sort_by_date = 2131362802;
  
  public static final int menu_annotlist_sort_by_position = 2131362803;
  
  public static final int menu_btn = 2131362804;
  
  public static final int menu_divider_bottom = 2131362805;
  
  public static final int menu_drawerLayout = 2131362806;
  
  public static final int menu_export_copy = 2131362807;
  
  public static final int menu_export_cropped_copy = 2131362808;
  
  public static final int menu_export_flattened_copy = 2131362809;
  
  public static final int menu_export_optimized_copy = 2131362810;
  
  public static final int menu_export_password_copy = 2131362811;
  
  public static final int menu_fab = 2131362812;
  
  public static final int menu_fab_floatingMenu = 2131362813;
  
  public static final int menu_file_sort = 2131362814;
  
  public static final int menu_icon_iv = 2131362815;
  
  public static final int menu_recyclerview_left = 2131362816;
  
  public static final int menu_recyclerview_right = 2131362817;
  
  public static final int menu_title_tv = 2131362818;
  
  public static final int message = 2131362819;
  
  public static final int messagebar_action = 2131362820;
  
  public static final int messagebar_text = 2131362821;
  
  public static final int middle = 2131362822;
  
  public static final int mini = 2131362823;
  
  public static final int moderatorTv = 2131362824;
  
  public static final int month_grid = 2131362825;
  
  public static final int month_navigation_bar = 2131362826;
  
  public static final int month_navigation_fragment_toggle = 2131362827;
  
  public static final int month_navigation_next = 2131362828;
  
  public static final int month_navigation_previous = 2131362829;
  
  public static final int month_title = 2131362830;
  
  public static final int more_tools_layout = 2131362831;
  
  public static final int more_tools_textview = 2131362832;
  
  /**
   * The mtrl_ names span 2131362833 to 2131362852, 2131362852 − 2131362833 + 1 = 20 adjacent
   * values.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131362833;
  
  public static final int mtrl_calendar_days_of_week = 2131362834;
  
  public static final int mtrl_calendar_frame = 2131362835;
  
  public static final int mtrl_calendar_main_pane = 2131362836;
  
  public static final int mtrl_calendar_months = 2131362837;
  
  public static final int mtrl_calendar_selection_frame = 2131362838;
  
  public static final int mtrl_calendar_text_input_frame = 2131362839;
  
  public static final int mtrl_calendar_year_selector_frame = 2131362840;
  
  public static final int mtrl_card_checked_layer_id = 2131362841;
  
  public static final int mtrl_child_content_container = 2131362842;
  
  public static final int mtrl_internal_children_alpha_tag = 2131362843;
  
  public static final int mtrl_picker_fullscreen = 2131362844;
  
  public static final int mtrl_picker_header = 2131362845;
  
  public static final int mtrl_picker_header_selection_text = 2131362846;
  
  public static final int mtrl_picker_header_title_and_selection = 2131362847;
  
  public static final int mtrl_picker_header_toggle = 2131362848;
  
  public static final int mtrl_picker_text_input_date = 2131362849;
  
  public static final int mtrl_picker_text_input_range_end = 2131362850;
  
  public static final int mtrl_picker_text_input_range_start = 2131362851;
  
  public static final int mtrl_picker_title_text = 2131362852;
  
  public static final int multiply = 2131362853;
  
  public static final int my_account = 2131362854;
  
  public static final int mynews = 2131362855;
  
  public static final int mynews_img = 2131362856;
  
  public static final int mynews_text = 2131362857;
  
  public static final int name = 2131362858;
  
  /**
   * nav_backward (2131362859), nav_controller_view_tag, nav_forward and
   * nav_host_fragment_container precede the nav_item_ names, which fill 2131362863 to 2131362876,
   * 14 values.
   */
  public static final int nav_backward = 2131362859;
  
  public static final int nav_controller_view_tag = 2131362860;
  
  public static final int nav_forward = 2131362861;
  
  public static final int nav_host_fragment_container = 2131362862;
  
  public static final int nav_item_app = 2131362863;
  
  public static final int nav_item_browser = 2131362864;
  
  public static final int nav_item_comics = 2131362865;
  
  public static final int nav_item_commgames = 2131362866;
  
  public static final int nav_item_fifa = 2131362867;
  
  public static final int nav_item_games = 2131362868;
  
  public static final int nav_item_header = 2131362869;
  
  public static final int nav_item_olympic = 2131362870;
  
  public static final int nav_item_podcasts = 2131362871;
  
  public static final int nav_item_rewards = 2131362872;
  
  public static final int nav_item_scores = 2131362873;
  
  public static final int nav_item_section = 2131362874;
  
  public static final int nav_item_settings = 2131362875;
  
  public static final int nav_item_webview = 2131362876;
  
  public static final int nav_menu = 2131362877;
  
  public static final int nav_tool = 2131362878;
  
  /**
   * navbar_backpart (2131362879) follows nav_tool (2131362878) because after "nav", 'b' (98) ranks
   * above '_'.
   */
  public static final int navbar_backpart = 2131362879;
  
  public static final int navbar_foundation = 2131362880;
  
  public static final int navi_layer_background = 2131362881;
  
  public static final int navi_layer_foundation = 2131362882;
  
  public static final int navi_layer_shadow = 2131362883;
  
  /**
   * navigationBar (2131362884) and its navigationBar_ names come before
   * navigation_header_container (2131362888) because 'B' ranks below '_'.
   */
  public static final int navigationBar = 2131362884;
  
  public static final int navigationBar_curve = 2131362885;
  
  public static final int navigationBar_curveContainer = 2131362886;
  
  public static final int navigationBar_curveShadow = 2131362887;
  
  public static final int navigation_header_container = 2131362888;
  
  public static final int navigation_view = 2131362889;
  
  /**
   * never is 2131362890, the highest of never, forever and always; the order is alphabetical, not
   * a ranking of the words.
   */
  public static final int never = 2131362890;
  
  public static final int new_custom_stamp_guide_text_view = 2131362891;
  
  public static final int newsstand = 2131362892;
  
  public static final int newsstand_btn = 2131362893;
  
  public static final int newsstand_img = 2131362894;
  
  public static final int newsstand_layout = 2131362895;
  
  public static final int newsstand_text = 2131362896;
  
  public static final int next_button = 2131362897;
  
  /**
   * next_day_1 to next_day_6 are 2131362898 to 2131362903 in numeric order, since each suffix is
   * one digit.
   */
  public static final int next_day_1 = 2131362898;
  
  public static final int next_day_2 = 2131362899;
  
  public static final int next_day_3 = 2131362900;
  
  public static final int next_day_4 = 2131362901;
  
  public static final int next_day_5 = 2131362902;
  
  public static final int next_day_6 = 2131362903;
  
  public static final int nielsen = 2131362904;
  
  public static final int no = 2131362905;
  
  public static final int noCommentsMessage = 2131362906;
  
  public static final int noResultText = 2131362907;
  
  public static final int noScroll = 2131362908;
  
  public static final int no_data = 2131362909;
  
  public static final int no_pbp_msg = 2131362910;
  
  /**
   * none is an ordinary constant, 2131362911, not a zero or sentinel value, and noneAvailable
   * follows it at 2131362912 because it has none as its prefix.
   */
  public static final int none = 2131362911;
  
  public static final int noneAvailable = 2131362912;
  
  public static final int normal = 2131362913;
  
  public static final int notification = 2131362914;
  
  public static final int notification_background = 2131362915;
  
  public static final int notification_fragment_container = 2131362916;
  
  public static final int notification_fragment_progress = 2131362917;
  
  public static final int notification_main_column = 2131362918;
  
  public static final int notification_main_column_container = 2131362919;
  
  public static final int numbering_prefix_edittext = 2131362920;
  
  public static final int numbering_prefix_edittext_container = 2131362921;
  
  public static final int numbering_start_edittext = 2131362922;
  
  public static final int numbering_start_edittext_container = 2131362923;
  
  public static final int numbering_style = 2131362924;
  
  public static final int numbering_style_spinner = 2131362925;
  
  public static final int off = 2131362926;
  
  public static final int on = 2131362927;
  
  public static final int onAttachStateChangeListener = 2131362928;
  
  public static final int onDateChanged = 2131362929;
  
  public static final int onTouch = 2131362930;
  
  /**
   * one (2131362931) is followed by one_line_spacer and one_page (2131362933). Their two
   * counterparts, two_line_spacer and two_page, are at 2131363892 and 2131363893, so no fixed
   * offset connects a one_ name to its two_ name.
   */
  public static final int one = 2131362931;
  
  public static final int one_line_spacer = 2131362932;
  
  public static final int one_page = 2131362933;
  
  public static final int ooyalaPlayer = 2131362934;
  
  public static final int opacity_edit_text = 2131362935;
  
  public static final int opacity_group = 2131362936;
  
  public static final int opacity_group_label = 2131362937;
  
  public static final int opacity_layout = 2131362938;
  
  public static final int opacity_seekbar = 2131362939;
  
  public static final int opacity_textivew = 2131362940;
  
  public static final int opacity_value_group = 2131362941;
  
  public static final int optimize_advanced = 2131362942;
  
  public static final int option1 = 2131362943;
  
  public static final int option2 = 2131362944;
  
  public static final int option3 = 2131362945;
  
  public static final int option4 = 2131362946;
  
  public static final int option5 = 2131362947;
  
  public static final int or_txt = 2131362948;
  
  public static final int outline = 2131362949;
  
  public static final int over = 2131362950;
  
  public static final int over_text = 2131362951;
  
  public static final int overflow_group = 2131362952;
  
  public static final int overlay_edittext = 2131362953;
  
  public static final int overlay_text_layout = 2131362954;
  
  public static final int overlay_textview = 2131362955;
  
  public static final int p = 2131362956;
  
  public static final int packed = 2131362957;
  
  /**
   * All the camel-case page names, pageBrowser_close at 2131362958 through pageSize_spinner at
   * 2131362976, come before page_PDF at 2131362977, because capitals rank below '_'.
   */
  public static final int pageBrowser_close = 2131362958;
  
  public static final int pageBrowser_container = 2131362959;
  
  public static final int pageBrowser_divider1 = 2131362960;
  
  public static final int pageBrowser_divider2 = 2131362961;
  
  public static final int pageBrowser_imageCarousel = 2131362962;
  
  public static final int pageBrowser_jumpToEndIv = 2131362963;
  
  public static final int pageBrowser_jumpToEndTv = 2131362964;
  
  public static final int pageBrowser_jumpToStartIv = 2131362965;
  
  public static final int pageBrowser_jumpToStartTv = 2131362966;
  
  public static final int pageBrowser_root = 2131362967;
  
  public static final int pageBrowser_sections = 2131362968;
  
  public static final int pageBrowser_title = 2131362969;
  
  public static final int pageColor_spinner = 2131362970;
  
  public static final int pageIndicator = 2131362971;
  
  public static final int pageIndicator_scorecard = 2131362972;
  
  public static final int pageIndicator_scorecard_container = 2131362973;
  
  public static final int pageNumber = 2131362974;
  
  public static final int pageOrientation_spinner = 2131362975;
  
  public static final int pageSize_spinner = 2131362976;
  
  public static final int page_PDF = 2131362977;
  
  public static final int page_back_button = 2131362978;
  
  public static final int page_buttons_host = 2131362979;
  
  public static final int page_clip = 2131362980;
  
  public static final int page_clippings = 2131362981;
  
  public static final int page_container = 2131362982;
  
  public static final int page_crop_host = 2131362983;
  
  public static final int page_forward_button = 2131362984;
  
  public static final int page_image = 2131362985;
  
  public static final int page_label_preview = 2131362986;
  
  public static final int page_linear_layout = 2131362987;
  
  public static final int page_num_text_view = 2131362988;
  
  public static final int page_number = 2131362989;
  
  public static final int page_number_indicator_all_pages = 2131362990;
  
  public static final int page_number_indicator_spinner = 2131362991;
  
  public static final int page_number_indicator_view = 2131362992;
  
  public static final int page_range = 2131362993;
  
  public static final int page_range_from_edittext = 2131362994;
  
  public static final int page_range_max = 2131362995;
  
  public static final int page_range_to_edittext = 2131362996;
  
  public static final int page_thumb = 2131362997;
  
  public static final int page_thumbnails = 2131362998;
  
  public static final int page_thumbnails_page__title = 2131362999;
  
  public static final int page_type_view_pager = 2131363000;
  
  /**
   * pager (2131363001), pager_gallery and pager_indicator_tabs follow page_type_view_pager
   * (2131363000) because after "page", 'r' ranks above '_'. pages_barrier (2131363004) follows
   * them because 's' ranks above 'r'.
   */
  public static final int pager = 2131363001;
  
  public static final int pager_gallery = 2131363002;
  
  public static final int pager_indicator_tabs = 2131363003;
  
  public static final int pages_barrier = 2131363004;
  
  public static final int paper_download = 2131363005;
  
  public static final int paper_setting_title = 2131363006;
  
  public static final int parallax = 2131363007;
  
  public static final int parent = 2131363008;
  
  public static final int parentPanel = 2131363009;
  
  public static final int parent_id = 2131363010;
  
  public static final int parent_matrix = 2131363011;
  
  public static final int parent_pager = 2131363012;
  
  public static final int password_checkbox = 2131363013;
  
  public static final int password_input = 2131363014;
  
  public static final int password_layout = 2131363015;
  
  public static final int password_toggle = 2131363016;
  
  public static final int pdfViewCtrlHost = 2131363017;
  
  public static final int pdf_layer_view = 2131363018;
  
  public static final int pdfviewctrl = 2131363019;
  
  public static final int pdfviewctrl_tab_host = 2131363020;
  
  public static final int peekHeight = 2131363021;
  
  public static final int pendingText = 2131363022;
  
  public static final int percent = 2131363023;
  
  public static final int persistent_bottom_bar = 2131363024;
  
  public static final int picture_in_picture = 2131363025;
  
  public static final int pin = 2131363026;
  
  public static final int play = 2131363027;
  
  public static final int playButton = 2131363028;
  
  public static final int playImage = 2131363029;
  
  public static final int playedText = 2131363030;
  
  public static final int playedTextTest = 2131363031;
  
  /**
   * player1 and player2 (2131363032 and 2131363033) come before playerA and playerB (2131363034
   * and 2131363035) because digits rank below capitals.
   */
  public static final int player1 = 2131363032;
  
  public static final int player2 = 2131363033;
  
  public static final int playerA = 2131363034;
  
  public static final int playerB = 2131363035;
  
  public static final int playerFragment = 2131363036;
  
  public static final int playerItemGroup = 2131363037;
  
  public static final int playerItemTitle = 2131363038;
  
  public static final int playerName = 2131363039;
  
  public static final int playerNo1 = 2131363040;
  
  public static final int playerNo2 = 2131363041;
  
  /**
   * playerOptions (2131363042) and player_options (2131363060) are separate constants 18 apart.
   */
  public static final int playerOptions = 2131363042;
  
  public static final int playerScore = 2131363043;
  
  /**
   * playerStat1 to playerStat15 fill 2131363044 to 2131363058 in text order. playerStat10 comes
   * straight after playerStat1 at 2131363045, so adding n − 1 to playerStat1 gives the right field
   * only for n = 1; for n = 2 it gives playerStat10.
   */
  public static final int playerStat1 = 2131363044;
  
  public static final int playerStat10 = 2131363045;
  
  public static final int playerStat11 = 2131363046;
  
  public static final int playerStat12 = 2131363047;
  
  public static final int playerStat13 = 2131363048;
  
  public static final int playerStat14 = 2131363049;
  
  /**
   * playerStat15 (2131363050) ends the two-digit names, which sit between playerStat1 and
   * playerStat2 because "1" is their prefix.
   */
  public static final int playerStat15 = 2131363050;
  
  /**
   * playerStat2 is 2131363051 = playerStat1 + 7, after the six names playerStat10 to playerStat15.
   * From here to playerStat9 (2131363058) the single digits run in order.
   */
  public static final int playerStat2 = 2131363051;
  
  public static final int playerStat3 = 2131363052;
  
  public static final int playerStat4 = 2131363053;
  
  public static final int playerStat5 = 2131363054;
  
  public static final int playerStat6 = 2131363055;
  
  public static final int playerStat7 = 2131363056;
  
  public static final int playerStat8 = 2131363057;
  
  public static final int playerStat9 = 2131363058;
  
  public static final int playerStatsRecyclerview = 2131363059;
  
  public static final int player_options = 2131363060;
  
  public static final int playerstatsHeader = 2131363061;
  
  public static final int plus_icon = 2131363062;
  
  public static final int plus_icon_big = 2131363063;
  
  public static final int podcastBrowseFragment = 2131363064;
  
  public static final int podcastIndexFragment = 2131363065;
  
  public static final int podcast_environment_delimiter = 2131363066;
  
  public static final int podcast_environment_view = 2131363067;
  
  public static final int podcast_nav = 2131363068;
  
  public static final int podcast_nav_host_fragment = 2131363069;
  
  public static final int pointing_left_shape = 2131363070;
  
  public static final int pointing_right_shape = 2131363071;
  
  public static final int popup_error_cardview = 2131363072;
  
  public static final int popup_error_foundation = 2131363073;
  
  public static final int popup_error_image = 2131363074;
  
  public static final int popup_error_refreshbtn = 2131363075;
  
  public static final int popup_error_title = 2131363076;
  
  public static final int popupsContainer = 2131363077;
  
  public static final int postCommentLayout = 2131363078;
  
  public static final int postPinnedHeader = 2131363079;
  
  public static final int postedDateOrTime = 2131363080;
  
  public static final int pre_game_score = 2131363081;
  
  public static final int preamatch_header = 2131363082;
  
  public static final int prematchMsg = 2131363083;
  
  public static final int preset1 = 2131363084;
  
  public static final int preset2 = 2131363085;
  
  public static final int preset3 = 2131363086;
  
  public static final int preset4 = 2131363087;
  
  public static final int preset_colors = 2131363088;
  
  public static final int preset_tab_host = 2131363089;
  
  public static final int presets_free_text_font_tab3 = 2131363090;
  
  public static final int presets_layout = 2131363091;
  
  public static final int prev_button = 2131363092;
  
  public static final int prev_color = 2131363093;
  
  public static final int preview = 2131363094;
  
  public static final int preview_article = 2131363095;
  
  public static final int preview_gallery = 2131363096;
  
  public static final int preview_text = 2131363097;
  
  public static final int preview_viewport = 2131363098;
  
  public static final int privacy = 2131363099;
  
  public static final int progbar_download = 2131363100;
  
  public static final int progbar_linkbox_loading = 2131363101;
  
  public static final int progbar_refresh_thumbnail = 2131363102;
  
  /**
   * progressBar (2131363103), progress_bar (2131363110) and progressbar (2131363119) are three
   * distinct constants. Camel case comes first, then underscore, then lowercase.
   */
  public static final int progressBar = 2131363103;
  
  public static final int progressBarContainer = 2131363104;
  
  public static final int progressBarHeadToHead = 2131363105;
  
  public static final int progressBarLayout = 2131363106;
  
  public static final int progressBarLoading = 2131363107;
  
  public static final int progressBarTeamLineups = 2131363108;
  
  public static final int progressBarWebviewRow = 2131363109;
  
  public static final int progress_bar = 2131363110;
  
  public static final int progress_bar_host = 2131363111;
  
  public static final int progress_bar_view = 2131363112;
  
  public static final int progress_circular = 2131363113;
  
  public static final int progress_horizontal = 2131363114;
  
  public static final int progress_label = 2131363115;
  
  public static final int progress_layout = 2131363116;
  
  public static final int progress_separator = 2131363117;
  
  public static final int progress_text = 2131363118;
  
  public static final int progressbar = 2131363119;
  
  public static final int progressshape = 2131363120;
  
  public static final int properties_fragment = 2131363121;
  
  public static final int property_custom_bottom_view = 2131363122;
  
  public static final int property_custom_gray_line_above_icon_grid = 2131363123;
  
  public static final int property_presets_bottom_view = 2131363124;
  
  public static final int property_presets_gray_line_above_icon_grid = 2131363125;
  
  /**
   * The ps_ names take 55 adjacent values, from ps_container_fragmentTarget at 2131363126 to
   * ps_widget_contentRecyclerView_title at 2131363180 (2131363180 − 2131363126 + 1 = 55).
   */
  public static final int ps_container_fragmentTarget = 2131363126;
  
  public static final int ps_downloadButton_image = 2131363127;
  
  public static final int ps_downloadButton_progress = 2131363128;
  
  public static final int ps_downloadButton_spinner = 2131363129;
  
  public static final int ps_item_contentTitle = 2131363130;
  
  public static final int ps_item_downloadButton = 2131363131;
  
  public static final int ps_item_popupTitle = 2131363132;
  
  public static final int ps_item_progressSpinner = 2131363133;
  
  public static final int ps_item_shareButton = 2131363134;
  
  public static final int ps_item_touchBlocker = 2131363135;
  
  public static final int ps_library_bookmarksContainer = 2131363136;
  
  public static final int ps_library_downloadsContainer = 2131363137;
  
  public static final int ps_newsstand_archiveContainer = 2131363138;
  
  public static final int ps_newsstand_leadEditionContainer = 2131363139;
  
  public static final int ps_newsstand_leadEdition_downloadButton = 2131363140;
  
  public static final int ps_newsstand_leadEdition_image = 2131363141;
  
  public static final int ps_newsstand_leadEdition_title = 2131363142;
  
  public static final int ps_newsstand_magazinesContainer = 2131363143;
  
  public static final int ps_newsstand_scrollContainer = 2131363144;
  
  public static final int ps_newsstand_swipeRefresh = 2131363145;
  
  public static final int ps_search_closeIcon = 2131363146;
  
  public static final int ps_search_fragmentTarget = 2131363147;
  
  public static final int ps_search_icon = 2131363148;
  
  public static final int ps_search_inputBar = 2131363149;
  
  public static final int ps_search_loadingSpinner = 2131363150;
  
  public static final int ps_search_noResults = 2131363151;
  
  public static final int ps_search_noResultsContainer = 2131363152;
  
  public static final int ps_search_queryText = 2131363153;
  
  public static final int ps_search_results = 2131363154;
  
  public static final int ps_settings_allowDownloadOnCellular = 2131363155;
  
  public static final int ps_settings_autoDelete = 2131363156;
  
  public static final int ps_settings_autoDownload = 2131363157;
  
  public static final int ps_settings_cacheOptions = 2131363158;
  
  public static final int ps_settings_customText = 2131363159;
  
  public static final int ps_settings_deleteAllCache = 2131363160;
  
  public static final int ps_settings_deleteOldEditions = 2131363161;
  
  public static final int ps_settings_desc = 2131363162;
  
  public static final int ps_settings_downloadCleanup = 2131363163;
  
  public static final int ps_settings_downloadOptions = 2131363164;
  
  public static final int ps_settings_fragmentTarget = 2131363165;
  
  public static final int ps_settings_hardDeleteCache = 2131363166;
  
  public static final int ps_settings_icon = 2131363167;
  
  public static final int ps_settings_nextIcon = 2131363168;
  
  public static final int ps_settings_recyclerView = 2131363169;
  
  public static final int ps_settings_softDeleteCache = 2131363170;
  
  public static final int ps_settings_title = 2131363171;
  
  public static final int ps_settings_toggleSwitch = 2131363172;
  
  public static final int ps_todaysPaper_fragmentTarget = 2131363173;
  
  public static final int ps_todaysPaper_radioGroup = 2131363174;
  
  public static final int ps_todaysPaper_radioGroupContainer = 2131363175;
  
  public static final int ps_todaysPaper_radioGroup_library = 2131363176;
  
  public static final int ps_todaysPaper_radioGroup_newsstand = 2131363177;
  
  public static final int ps_todaysPaper_settingsButton = 2131363178;
  
  public static final int ps_widget_contentRecyclerView_recyclerView = 2131363179;
  
  public static final int ps_widget_contentRecyclerView_title = 2131363180;
  
  public static final int pts = 2131363181;
  
  public static final int puzzles_card_daily_text = 2131363182;
  
  public static final int puzzles_card_desc = 2131363183;
  
  public static final int puzzles_card_play_image = 2131363184;
  
  /**
   * qm_1 to qm_5 (2131363185 to 2131363189) lead the qm_ group because digits rank below letters.
   * The group ends with qm_use_saved_sig at 2131363254, 70 values in all.
   */
  public static final int qm_1 = 2131363185;
  
  public static final int qm_2 = 2131363186;
  
  public static final int qm_3 = 2131363187;
  
  public static final int qm_4 = 2131363188;
  
  public static final int qm_5 = 2131363189;
  
  public static final int qm_appearance = 2131363190;
  
  public static final int qm_area_measure = 2131363191;
  
  public static final int qm_arrow = 2131363192;
  
  public static final int qm_attach = 2131363193;
  
  public static final int qm_callout = 2131363194;
  
  public static final int qm_cloud = 2131363195;
  
  public static final int qm_color = 2131363196;
  
  public static final int qm_copy = 2131363197;
  
  public static final int qm_define = 2131363198;
  
  public static final int qm_delete = 2131363199;
  
  public static final int qm_edit = 2131363200;
  
  public static final int qm_field_signed = 2131363201;
  
  public static final int qm_file_attachment = 2131363202;
  
  public static final int qm_first_row_group = 2131363203;
  
  public static final int qm_flatten = 2131363204;
  
  public static final int qm_floating_sig = 2131363205;
  
  public static final int qm_form = 2131363206;
  
  public static final int qm_form_check_box = 2131363207;
  
  public static final int qm_form_radio_add_item = 2131363208;
  
  public static final int qm_form_signature = 2131363209;
  
  public static final int qm_form_text = 2131363210;
  
  public static final int qm_free_hand = 2131363211;
  
  public static final int qm_free_highlighter = 2131363212;
  
  public static final int qm_free_text = 2131363213;
  
  public static final int qm_highlight = 2131363214;
  
  public static final int qm_image_stamper = 2131363215;
  
  public static final int qm_ink_eraser = 2131363216;
  
  public static final int qm_line = 2131363217;
  
  public static final int qm_link = 2131363218;
  
  public static final int qm_measurement = 2131363219;
  
  public static final int qm_new_signature = 2131363220;
  
  public static final int qm_note = 2131363221;
  
  public static final int qm_open_attachment = 2131363222;
  
  public static final int qm_oval = 2131363223;
  
  public static final int qm_overflow = 2131363224;
  
  public static final int qm_overflow_row_group = 2131363225;
  
  public static final int qm_paste = 2131363226;
  
  public static final int qm_perimeter_measure = 2131363227;
  
  public static final int qm_play_sound = 2131363228;
  
  public static final int qm_polygon = 2131363229;
  
  public static final int qm_polyline = 2131363230;
  
  /**
   * qm_rect_group_select and qm_rect_redaction (2131363231 and 2131363232) come before
   * qm_rectangle (2131363233) because '_' ranks below 'a'. qm_redact then comes before
   * qm_redaction because it is its prefix.
   */
  public static final int qm_rect_group_select = 2131363231;
  
  public static final int qm_rect_redaction = 2131363232;
  
  public static final int qm_rectangle = 2131363233;
  
  public static final int qm_redact = 2131363234;
  
  public static final int qm_redaction = 2131363235;
  
  public static final int qm_rotate = 2131363236;
  
  public static final int qm_rubber_stamper = 2131363237;
  
  public static final int qm_ruler = 2131363238;
  
  public static final int qm_search = 2131363239;
  
  public static final int qm_second_row_group = 2131363240;
  
  public static final int qm_shape = 2131363241;
  
  public static final int qm_share = 2131363242;
  
  public static final int qm_sign_and_save = 2131363243;
  
  public static final int qm_sound = 2131363244;
  
  public static final int qm_squiggly = 2131363245;
  
  public static final int qm_sticky_note = 2131363246;
  
  public static final int qm_strikeout = 2131363247;
  
  public static final int qm_text = 2131363248;
  
  public static final int qm_thickness = 2131363249;
  
  public static final int qm_translate = 2131363250;
  
  public static final int qm_tts = 2131363251;
  
  public static final int qm_type = 2131363252;
  
  public static final int qm_underline = 2131363253;
  
  public static final int qm_use_saved_sig = 2131363254;
  
  public static final int quality_layout = 2131363255;
  
  public static final int quick_menu = 2131363256;
  
  public static final int quote_tweet_holder = 2131363257;
  
  public static final int radio = 2131363258;
  
  public static final int radio_basic_group = 2131363259;
  
  public static final int radio_button_form_fill = 2131363260;
  
  public static final int radio_first = 2131363261;
  
  public static final int radio_pages_all = 2131363262;
  
  public static final int radio_pages_range = 2131363263;
  
  public static final int radio_pages_selected = 2131363264;
  
  public static final int radio_production = 2131363265;
  
  public static final int radio_second = 2131363266;
  
  public static final int radio_sit = 2131363267;
  
  public static final int radio_third = 2131363268;
  
  public static final int radio_uat = 2131363269;
  
  public static final int rate_us = 2131363270;
  
  public static final int read = 2131363271;
  
  public static final int readMoreTextView = 2131363272;
  
  public static final int read_area = 2131363273;
  
  public static final int read_badge = 2131363274;
  
  public static final int readerContainer = 2131363275;
  
  public static final int readerPager = 2131363276;
  
  public static final int readerPager_touchBlocker = 2131363277;
  
  public static final int reader_container = 2131363278;
  
  public static final int reader_error_cardview = 2131363279;
  
  public static final int reader_error_foundation = 2131363280;
  
  public static final int reader_error_image = 2131363281;
  
  public static final int reader_error_refreshbtn = 2131363282;
  
  public static final int reader_error_title = 2131363283;
  
  public static final int reader_fragment_target = 2131363284;
  
  public static final int reader_menu = 2131363285;
  
  public static final int realtabcontent = 2131363286;
  
  public static final int reasonForReporting = 2131363287;
  
  public static final int reasonForReportingHeader = 2131363288;
  
  public static final int recent_color_grid = 2131363289;
  
  public static final int recent_color_hint = 2131363290;
  
  public static final int recent_colors = 2131363291;
  
  public static final int recent_colors_title = 2131363292;
  
  public static final int recent_title = 2131363293;
  
  public static final int record_done = 2131363294;
  
  public static final int record_done_label = 2131363295;
  
  public static final int record_icon = 2131363296;
  
  public static final int record_icon_label = 2131363297;
  
  public static final int record_length = 2131363298;
  
  public static final int record_preview = 2131363299;
  
  public static final int record_preview_label = 2131363300;
  
  /**
   * recyclerMainIssue (2131363301) to recyclerViewTeamLineups (2131363307) come first, then
   * recycler_view_form_fill (2131363308), then the lowercase recyclerview_ names from 2131363309.
   * recyclerView and recycler_view_form_fill are unrelated despite their names.
   */
  public static final int recyclerMainIssue = 2131363301;
  
  public static final int recyclerPhone = 2131363302;
  
  public static final int recyclerView = 2131363303;
  
  public static final int recyclerViewComicsChooser = 2131363304;
  
  public static final int recyclerViewHeadToHead = 2131363305;
  
  public static final int recyclerViewScorecard = 2131363306;
  
  public static final int recyclerViewTeamLineups = 2131363307;
  
  public static final int recycler_view_form_fill = 2131363308;
  
  public static final int recyclerview_control_annotation = 2131363309;
  
  public static final int recyclerview_menu = 2131363310;
  
  public static final int recyclerview_my_topics = 2131363311;
  
  /**
   * redo is 2131363312, well below undo at 2131363897. Each is directly followed by its _title
   * form, redo_title at 2131363313 and undo_title at 2131363898, because a name sorts right before
   * the names it prefixes.
   */
  public static final int redo = 2131363312;
  
  public static final int redo_title = 2131363313;
  
  public static final int reflow_pager = 2131363314;
  
  public static final int refresh = 2131363315;
  
  public static final int refresh_pulldown = 2131363316;
  
  public static final int relativeLayout = 2131363317;
  
  public static final int relativePlayPause = 2131363318;
  
  public static final int relativeProgress = 2131363319;
  
  public static final int relativelayoutInformation = 2131363320;
  
  public static final int remove_btn = 2131363321;
  
  public static final int reply = 2131363322;
  
  public static final int replyButton = 2131363323;
  
  public static final int reportCommenttext = 2131363324;
  
  public static final int reportUsertext = 2131363325;
  
  public static final int resample_dpi_spinner = 2131363326;
  
  public static final int reviewerFeaturedImage = 2131363327;
  
  public static final int rewind = 2131363328;
  
  public static final int right = 2131363329;
  
  public static final int right_arrow = 2131363330;
  
  public static final int right_icon = 2131363331;
  
  public static final int right_side = 2131363332;
  
  public static final int roadblock_heading = 2131363333;
  
  public static final int roadblock_msg = 2131363334;
  
  public static final int rolcovBanner = 2131363335;
  
  public static final int rolcovItemRl = 2131363336;
  
  public static final int rolcov_expandButton = 2131363337;
  
  /**
   * root (2131363338) comes before root_card_view, root_layout and root_view (2131363341), ordered
   * by the letter after the underscore.
   */
  public static final int root = 2131363338;
  
  public static final int root_card_view = 2131363339;
  
  public static final int root_layout = 2131363340;
  
  public static final int root_view = 2131363341;
  
  public static final int rotate_mode_spinner = 2131363342;
  
  public static final int rotate_thumbnail = 2131363343;
  
  public static final int rotate_thumbnail_parent = 2131363344;
  
  public static final int rotate_thumbnail_vert = 2131363345;
  
  public static final int rotate_thumbnail_vert_parent = 2131363346;
  
  public static final int rotation_delta_text_view = 2131363347;
  
  /**
   * rounded (2131363348), roundedGray, roundedWhite and rounded_rectangle_shape (2131363351) run
   * prefix first, then the capital forms in G, W order, then the underscore form.
   */
  public static final int rounded = 2131363348;
  
  public static final int roundedGray = 2131363349;
  
  public static final int roundedWhite = 2131363350;
  
  public static final int rounded_rectangle_shape = 2131363351;
  
  public static final int rowHeader = 2131363352;
  
  public static final int rowText = 2131363353;
  
  public static final int row_index_key = 2131363354;
  
  public static final int ruler_base_edit_text = 2131363355;
  
  public static final int ruler_base_unit_spinner = 2131363356;
  
  public static final int ruler_precision_layout = 2131363357;
  
  public static final int ruler_precision_spinner = 2131363358;
  
  public static final int ruler_precision_textivew = 2131363359;
  
  public static final int ruler_translate_edit_text = 2131363360;
  
  public static final int ruler_translate_unit_spinner = 2131363361;
  
  public static final int ruler_unit_layout = 2131363362;
  
  public static final int ruler_unit_textivew = 2131363363;
  
  public static final int saveIcon = 2131363364;
  
  public static final int save_article_button = 2131363365;
  
  public static final int save_non_transition_alpha = 2131363366;
  
  public static final int save_overlay_view = 2131363367;
  
  public static final int savedArticlesEmptyMessage = 2131363368;
  
  public static final int savedArticlesProgressBar = 2131363369;
  
  public static final int savedArticlesRecyclerView = 2131363370;
  
  public static final int scale = 2131363371;
  
  /**
   * scoreA (2131363372) and scoreB (2131363373) come before scorecard (2131363374) because 'A' and
   * 'B' rank below 'c'.
   */
  public static final int scoreA = 2131363372;
  
  public static final int scoreB = 2131363373;
  
  public static final int scorecard = 2131363374;
  
  public static final int scorecardStub = 2131363375;
  
  public static final int scoringSummaryGeneral = 2131363376;
  
  public static final int scoringSummaryRecyclerView = 2131363377;
  
  public static final int scoringSummaryTest = 2131363378;
  
  public static final int screen = 2131363379;
  
  public static final int scroll = 2131363380;
  
  public static final int scrollIndicatorDown = 2131363381;
  
  public static final int scrollIndicatorUp = 2131363382;
  
  /**
   * scrollView (2131363383), scroll_layout, scroll_view (2131363385) and scrollable (2131363386)
   * are four separate constants in capital, underscore, lowercase order.
   */
  public static final int scrollView = 2131363383;
  
  public static final int scroll_layout = 2131363384;
  
  public static final int scroll_view = 2131363385;
  
  public static final int scrollable = 2131363386;
  
  public static final int searchToolbar = 2131363387;
  
  /**
   * searchView (2131363388) and search_view (2131363414) are separate constants 26 apart; neither
   * can replace the other.
   */
  public static final int searchView = 2131363388;
  
  public static final int search_back_btn = 2131363389;
  
  public static final int search_back_frame = 2131363390;
  
  public static final int search_badge = 2131363391;
  
  public static final int search_bar = 2131363392;
  
  public static final int search_bar_rl = 2131363393;
  
  public static final int search_button = 2131363394;
  
  public static final int search_button_next = 2131363395;
  
  public static final int search_button_prev = 2131363396;
  
  public static final int search_close_btn = 2131363397;
  
  public static final int search_close_framelayout = 2131363398;
  
  public static final int search_edit_frame = 2131363399;
  
  public static final int search_edit_text = 2131363400;
  
  public static final int search_field_close_btn = 2131363401;
  
  public static final int search_go_btn = 2131363402;
  
  public static final int search_item = 2131363403;
  
  public static final int search_layout = 2131363404;
  
  public static final int search_mag_icon = 2131363405;
  
  public static final int search_no_result_rl = 2131363406;
  
  public static final int search_plate = 2131363407;
  
  public static final int search_progress = 2131363408;
  
  public static final int search_result_listview = 2131363409;
  
  public static final int search_result_rl = 2131363410;
  
  public static final int search_separator = 2131363411;
  
  public static final int search_src_text = 2131363412;
  
  public static final int search_text = 2131363413;
  
  public static final int search_view = 2131363414;
  
  public static final int search_voice_btn = 2131363415;
  
  public static final int second_inn_score = 2131363416;
  
  public static final int sectionLabel = 2131363417;
  
  public static final int section_fragment_recycler_view = 2131363418;
  
  public static final int section_item_deeplink_sc_logo_with_wordmark = 2131363419;
  
  public static final int section_item_deeplink_sc_powered_by = 2131363420;
  
  public static final int section_item_deeplink_sc_sponsor_logo = 2131363421;
  
  public static final int section_item_deeplink_sc_text = 2131363422;
  
  public static final int section_level_divider = 2131363423;
  
  public static final int section_level_info_bar = 2131363424;
  
  public static final int section_level_updated_flag = 2131363425;
  
  public static final int section_level_widget_divider = 2131363426;
  
  public static final int section_list_item = 2131363427;
  
  public static final int section_loading = 2131363428;
  
  public static final int section_recycler = 2131363429;
  
  public static final int section_swipeToRefresh = 2131363430;
  
  public static final int section_text = 2131363431;
  
  public static final int section_title = 2131363432;
  
  public static final int sections_btn = 2131363433;
  
  public static final int sections_phone = 2131363434;
  
  public static final int sections_tablet = 2131363435;
  
  /**
   * seekBar (2131363436) and seek_bar (2131363437) are adjacent but distinct constants.
   */
  public static final int seekBar = 2131363436;
  
  public static final int seek_bar = 2131363437;
  
  public static final int select_bg_icon = 2131363438;
  
  public static final int select_dialog_listview = 2131363439;
  
  public static final int selectable_shape = 2131363440;
  
  /**
   * selected is 2131363441 and selected_clipping follows at 2131363442 because selected is its
   * prefix.
   */
  public static final int selected = 2131363441;
  
  public static final int selected_clipping = 2131363442;
  
  public static final int setting_btn = 2131363443;
  
  public static final int settings = 2131363444;
  
  public static final int settings_description = 2131363445;
  
  public static final int settings_img = 2131363446;
  
  public static final int settings_layout = 2131363447;
  
  public static final int settings_subscribe = 2131363448;
  
  public static final int settings_text = 2131363449;
  
  public static final int shape_text_view = 2131363450;
  
  public static final int share_button = 2131363451;
  
  public static final int shortcut = 2131363452;
  
  public static final int showCommentsBar = 2131363453;
  
  public static final int showCommentsBarTxt = 2131363454;
  
  public static final int showCustom = 2131363455;
  
  public static final int showHome = 2131363456;
  
  public static final int showTitle = 2131363457;
  
  public static final int show_more_title = 2131363458;
  
  public static final int show_password = 2131363459;
  
  public static final int sign_in = 2131363460;
  
  /**
   * silver is 2131363461, the highest of bronze, gold and silver. Their order is alphabetical, not
   * a ranking.
   */
  public static final int silver = 2131363461;
  
  public static final int skipCollapsed = 2131363462;
  
  public static final int slide = 2131363463;
  
  public static final int smallLabel = 2131363464;
  
  public static final int smedia_item_click_support = 2131363465;
  
  public static final int snackbar_action = 2131363466;
  
  public static final int snackbar_text = 2131363467;
  
  public static final int snap = 2131363468;
  
  public static final int snapMargins = 2131363469;
  
  public static final int spacer = 2131363470;
  
  public static final int spherical_view = 2131363471;
  
  public static final int spinner = 2131363472;
  
  public static final int spinnerButton = 2131363473;
  
  public static final int spinnerView = 2131363474;
  
  public static final int spinner_image = 2131363475;
  
  public static final int spinner_inning = 2131363476;
  
  public static final int spinner_moment = 2131363477;
  
  public static final int splashscreen_image_logo = 2131363478;
  
  public static final int split_action_bar = 2131363479;
  
  public static final int spread = 2131363480;
  
  public static final int spread_inside = 2131363481;
  
  public static final int src_atop = 2131363482;
  
  public static final int src_in = 2131363483;
  
  public static final int src_over = 2131363484;
  
  public static final int stamp_color_recycler = 2131363485;
  
  public static final int stamp_dialog_tab_layout = 2131363486;
  
  public static final int stamp_dialog_toolbar = 2131363487;
  
  public static final int stamp_dialog_toolbar_cab = 2131363488;
  
  public static final int stamp_dialog_view_pager = 2131363489;
  
  public static final int stamp_image_view = 2131363490;
  
  public static final int stamp_list = 2131363491;
  
  public static final int stamp_preview = 2131363492;
  
  public static final int stamp_preview_layout = 2131363493;
  
  public static final int stamp_text = 2131363494;
  
  public static final int standard = 2131363495;
  
  public static final int standard_tab = 2131363496;
  
  public static final int standfirstLayout = 2131363497;
  
  public static final int standfirst_card_standfirst = 2131363498;
  
  /**
   * start (2131363499) precedes start_my_news (2131363500), and it is larger than end (2131362418)
   * because values follow spelling alone.
   */
  public static final int start = 2131363499;
  
  public static final int start_my_news = 2131363500;
  
  /**
   * statHeader (2131363501) comes first, then statHeader1 (2131363502), statHeader10 to
   * statHeader15 (2131363503 to 2131363508), and statHeader2 at 2131363509. As with the playerStat
   * series, statHeader1 plus an offset does not reach statHeaderN for any N from 2 up.
   */
  public static final int statHeader = 2131363501;
  
  public static final int statHeader1 = 2131363502;
  
  public static final int statHeader10 = 2131363503;
  
  public static final int statHeader11 = 2131363504;
  
  public static final int statHeader12 = 2131363505;
  
  public static final int statHeader13 = 2131363506;
  
  public static final int statHeader14 = 2131363507;
  
  public static final int statHeader15 = 2131363508;
  
  public static final int statHeader2 = 2131363509;
  
  public static final int statHeader3 = 2131363510;
  
  public static final int statHeader4 = 2131363511;
  
  public static final int statHeader5 = 2131363512;
  
  public static final int statHeader6 = 2131363513;
  
  public static final int statHeader7 = 2131363514;
  
  public static final int statHeader8 = 2131363515;
  
  /**
   * statHeader9 is 2131363516 = statHeader1 + 14, the last of the fifteen numbered headers;
   * statName follows at 2131363517.
   */
  public static final int statHeader9 = 2131363516;
  
  public static final int statName = 2131363517;
  
  public static final int statusLayout = 2131363518;
  
  public static final int status_area = 2131363519;
  
  public static final int status_bar_latest_event_content = 2131363520;
  
  public static final int status_text = 2131363521;
  
  public static final int sticky_scroll_view = 2131363522;
  
  public static final int sticky_scroll_view_header = 2131363523;
  
  public static final int stretch = 2131363524;
  
  public static final int stroke_color_layout = 2131363525;
  
  public static final int stroke_color_textivew = 2131363526;
  
  public static final int stroke_preview = 2131363527;
  
  public static final int stub_overlay = 2131363528;
  
  public static final int stub_password = 2131363529;
  
  public static final int stub_pdfviewctrl = 2131363530;
  
  public static final int stub_progress = 2131363531;
  
  public static final int stub_reflow = 2131363532;
  
  public static final int submenu_item = 2131363533;
  
  public static final int submenu_item_image = 2131363534;
  
  public static final int submenu_item_text = 2131363535;
  
  public static final int submenuarrow = 2131363536;
  
  public static final int submitButton = 2131363537;
  
  public static final int submit_area = 2131363538;
  
  public static final int subscribeText = 2131363539;
  
  public static final int summary = 2131363540;
  
  public static final int summary_content_view = 2131363541;
  
  public static final int surface_view = 2131363542;
  
  public static final int swipe = 2131363543;
  
  public static final int system_settings_tab = 2131363544;
  
  /**
   * tabLayout (2131363545), tabMode, tab_layout (2131363547), the tab_pdfviewctrl_ names, tabhost
   * (2131363550), the tablayout names and tabs (2131363554) are all separate. tabLayout and
   * tab_layout differ by two.
   */
  public static final int tabLayout = 2131363545;
  
  public static final int tabMode = 2131363546;
  
  public static final int tab_layout = 2131363547;
  
  public static final int tab_pdfviewctrl_close_button = 2131363548;
  
  public static final int tab_pdfviewctrl_text = 2131363549;
  
  public static final int tabhost = 2131363550;
  
  public static final int tablayoutCricketScorecard = 2131363551;
  
  public static final int tablayout_mynews_topics = 2131363552;
  
  public static final int tablayout_sections = 2131363553;
  
  public static final int tabs = 2131363554;
  
  /**
   * The tag_ names take 18 values, 2131363555 to 2131363572, alphabetical after the prefix, with
   * the four tag_accessibility_ names first.
   */
  public static final int tag_accessibility_actions = 2131363555;
  
  public static final int tag_accessibility_clickable_spans = 2131363556;
  
  public static final int tag_accessibility_heading = 2131363557;
  
  public static final int tag_accessibility_pane_title = 2131363558;
  
  public static final int tag_imageLoaded = 2131363559;
  
  public static final int tag_imageUrl = 2131363560;
  
  public static final int tag_itemAction = 2131363561;
  
  public static final int tag_itemConfig = 2131363562;
  
  public static final int tag_itemGuid = 2131363563;
  
  public static final int tag_itemState = 2131363564;
  
  public static final int tag_itemVisibility = 2131363565;
  
  public static final int tag_metaItem = 2131363566;
  
  public static final int tag_metaPosition = 2131363567;
  
  public static final int tag_orientation = 2131363568;
  
  public static final int tag_screen_reader_focusable = 2131363569;
  
  public static final int tag_transition_group = 2131363570;
  
  public static final int tag_unhandled_key_event_manager = 2131363571;
  
  public static final int tag_unhandled_key_listeners = 2131363572;
  
  /**
   * teamA (2131363573) and its camel-case names come before teamB (2131363581) because 'A' ranks
   * below 'B' at the fifth character. The suffixes matter only within each team.
   */
  public static final int teamA = 2131363573;
  
  public static final int teamAFlag = 2131363574;
  
  public static final int teamAItem = 2131363575;
  
  public static final int teamAName = 2131363576;
  
  public static final int teamAProgress = 2131363577;
  
  public static final int teamAScore = 2131363578;
  
  /**
   * teamAStat (2131363579) and teamAstat (2131363580) differ only in the case of one letter. They
   * are adjacent, distinct constants, and the same pair exists for team B at 2131363587 and
   * 2131363588.
   */
  public static final int teamAStat = 2131363579;
  
  public static final int teamAstat = 2131363580;
  
  public static final int teamB = 2131363581;
  
  public static final int teamBFlag = 2131363582;
  
  public static final int teamBItem = 2131363583;
  
  public static final int teamBName = 2131363584;
  
  public static final int teamBProgress = 2131363585;
  
  public static final int teamBScore = 2131363586;
  
  public static final int teamBStat = 2131363587;
  
  public static final int teamBstat = 2131363588;
  
  public static final int teamStatsRecyclerView = 2131363589;
  
  /**
   * team_a_background (2131363590) and the other team_ names follow every teamB name because '_'
   * (95) ranks above 'B' (66).
   */
  public static final int team_a_background = 2131363590;
  
  public static final int team_a_background_activity = 2131363591;
  
  public static final int team_a_emblem = 2131363592;
  
  public static final int team_b_background = 2131363593;
  
  public static final int team_b_background_activity = 2131363594;
  
  public static final int team_b_emblem = 2131363595;
  
  public static final int team_flag_a = 2131363596;
  
  public static final int team_flag_b = 2131363597;
  
  public static final int team_name_a = 2131363598;
  
  public static final int team_name_b = 2131363599;
  
  public static final int team_stats_a = 2131363600;
  
  public static final int team_stats_b = 2131363601;
  
  public static final int temperature = 2131363602;
  
  public static final int terms_condition = 2131363603;
  
  public static final int test_checkbox_android_button_tint = 2131363604;
  
  public static final int test_checkbox_app_button_tint = 2131363605;
  
  /**
   * text (2131363606) comes before text1 and text2, then the camel-case names from textEnd
   * (2131363609), because digits rank below capitals.
   */
  public static final int text = 2131363606;
  
  public static final int text1 = 2131363607;
  
  public static final int text2 = 2131363608;
  
  public static final int textEnd = 2131363609;
  
  public static final int textSpacerNoButtons = 2131363610;
  
  public static final int textSpacerNoTitle = 2131363611;
  
  public static final int textStart = 2131363612;
  
  public static final int textToSpeechView = 2131363613;
  
  /**
   * textView (2131363614), text_view (2131363664) and textview (2131363672) are three distinct
   * constants. text_view is 50 above textView because the intervening names come between them
   * alphabetically.
   */
  public static final int textView = 2131363614;
  
  public static final int textViewBackToSection = 2131363615;
  
  public static final int textViewButton = 2131363616;
  
  public static final int textViewCountDownDays = 2131363617;
  
  public static final int textViewCountDownHours = 2131363618;
  
  public static final int textViewCountDownMins = 2131363619;
  
  public static final int textViewCountDownSecs = 2131363620;
  
  public static final int textViewCreator = 2131363621;
  
  public static final int textViewCricketScorecardErrorMsg = 2131363622;
  
  public static final int textViewDays = 2131363623;
  
  public static final int textViewDesc = 2131363624;
  
  public static final int textViewFallOfWickets = 2131363625;
  
  public static final int textViewMessage = 2131363626;
  
  public static final int textViewNextArticle = 2131363627;
  
  public static final int textViewNextLockout = 2131363628;
  
  public static final int textViewPlayerName = 2131363629;
  
  public static final int textViewPlayerNameTeamA = 2131363630;
  
  public static final int textViewPlayerNameTeamB = 2131363631;
  
  public static final int textViewPlayerNumberTeamA = 2131363632;
  
  public static final int textViewPlayerNumberTeamB = 2131363633;
  
  public static final int textViewScorecardTitle = 2131363634;
  
  public static final int textViewScorecardVenue = 2131363635;
  
  public static final int textViewScores = 2131363636;
  
  public static final int textViewStats1 = 2131363637;
  
  public static final int textViewStats2 = 2131363638;
  
  public static final int textViewStats3 = 2131363639;
  
  public static final int textViewStats4 = 2131363640;
  
  public static final int textViewStats5 = 2131363641;
  
  public static final int textViewStatsDesc = 2131363642;
  
  public static final int textViewStatsExtra = 2131363643;
  
  public static final int textViewStatsTitle = 2131363644;
  
  public static final int textViewStatsTotal = 2131363645;
  
  public static final int textViewTeamA = 2131363646;
  
  public static final int textViewTeamB = 2131363647;
  
  public static final int textViewTeamName = 2131363648;
  
  public static final int textViewTitle = 2131363649;
  
  public static final int textViewWinLose = 2131363650;
  
  public static final int textWatcher = 2131363651;
  
  public static final int text_color_layout = 2131363652;
  
  public static final int text_color_preview = 2131363653;
  
  public static final int text_color_textivew = 2131363654;
  
  public static final int text_input_end_icon = 2131363655;
  
  public static final int text_input_start_icon = 2131363656;
  
  /**
   * text_size_seek_bar (2131363660) and text_size_seekbar (2131363661) are adjacent but distinct:
   * '_' ranks below 'b' at the first difference.
   */
  public static final int text_size = 2131363657;
  
  public static final int text_size_edit_text = 2131363658;
  
  public static final int text_size_layout = 2131363659;
  
  public static final int text_size_seek_bar = 2131363660;
  
  public static final int text_size_seekbar = 2131363661;
  
  public static final int text_size_textview = 2131363662;
  
  public static final int text_size_value_group = 2131363663;
  
  public static final int text_view = 2131363664;
  
  /**
   * The textinput_ names, textinput_counter to textinput_suffix_text, take 2131363665 to
   * 2131363670 and follow text_view because 'i' ranks above '_'.
   */
  public static final int textinput_counter = 2131363665;
  
  public static final int textinput_error = 2131363666;
  
  public static final int textinput_helper_text = 2131363667;
  
  public static final int textinput_placeholder = 2131363668;
  
  public static final int textinput_prefix_text = 2131363669;
  
  public static final int textinput_suffix_text = 2131363670;
  
  public static final int texture_view = 2131363671;
  
  public static final int textview = 2131363672;
  
  public static final int textview_annotation_recyclerview_item = 2131363673;
  
  public static final int textview_annotation_recyclerview_item_separator = 2131363674;
  
  public static final int textview_button_refresh = 2131363675;
  
  public static final int textview_de_link_message = 2131363676;
  
  public static final int textview_desc_recyclerview_item = 2131363677;
  
  public static final int textview_error_msg = 2131363678;
  
  public static final int textview_error_title = 2131363679;
  
  public static final int textview_header_title = 2131363680;
  
  public static final int textview_login = 2131363681;
  
  public static final int textview_match_status = 2131363682;
  
  public static final int textview_match_time = 2131363683;
  
  public static final int textview_mynews_later = 2131363684;
  
  public static final int textview_mynews_message = 2131363685;
  
  public static final int textview_mynews_msg = 2131363686;
  
  public static final int textview_mynews_title = 2131363687;
  
  public static final int textview_retry = 2131363688;
  
  public static final int textview_score = 2131363689;
  
  public static final int textview_section = 2131363690;
  
  public static final int textview_subsection = 2131363691;
  
  public static final int textview_team_name = 2131363692;
  
  public static final int textview_title = 2131363693;
  
  public static final int textview_title_layout = 2131363694;
  
  public static final int thickness_edit_text = 2131363695;
  
  public static final int thickness_group = 2131363696;
  
  public static final int thickness_group_label = 2131363697;
  
  public static final int thickness_layout = 2131363698;
  
  public static final int thickness_seekbar = 2131363699;
  
  public static final int thickness_textview = 2131363700;
  
  public static final int thickness_value_group = 2131363701;
  
  public static final int thumbnail = 2131363702;
  
  public static final int thumbnail_card_image = 2131363703;
  
  public static final int thumbnail_card_video_icon = 2131363704;
  
  public static final int thumbnail_list = 2131363705;
  
  public static final int thumbnail_menu = 2131363706;
  
  public static final int thumbnail_page_section = 2131363707;
  
  public static final int thumbnail_scrollview = 2131363708;
  
  public static final int thumbnail_sections_title = 2131363709;
  
  public static final int thumbnails_btn = 2131363710;
  
  public static final int thumbnails_phone = 2131363711;
  
  public static final int thumbseekbar = 2131363712;
  
  public static final int thumnailLayout = 2131363713;
  
  public static final int tiesItem = 2131363714;
  
  public static final int tiesText = 2131363715;
  
  public static final int time = 2131363716;
  
  public static final int timeCreated = 2131363717;
  
  public static final int timeStamp = 2131363718;
  
  public static final int timeUpdatedAt = 2131363719;
  
  public static final int time_separator = 2131363720;
  
  public static final int time_switch = 2131363721;
  
  /**
   * title (2131363722) comes before titleDividerNoCustom and then title_image (2131363724):
   * prefix, capital, underscore.
   */
  public static final int title = 2131363722;
  
  public static final int titleDividerNoCustom = 2131363723;
  
  public static final int title_image = 2131363724;
  
  public static final int title_layout = 2131363725;
  
  public static final int title_numbering = 2131363726;
  
  public static final int title_pages = 2131363727;
  
  public static final int title_template = 2131363728;
  
  public static final int title_view = 2131363729;
  
  public static final int today = 2131363730;
  
  public static final int toemail = 2131363731;
  
  /**
   * toolbar (2131363732) is followed by toolbarComics and toolbarComicsChooser, and only then by
   * the toolbar_ names from toolbar_edit_mynews at 2131363735.
   */
  public static final int toolbar = 2131363732;
  
  public static final int toolbarComics = 2131363733;
  
  public static final int toolbarComicsChooser = 2131363734;
  
  public static final int toolbar_edit_mynews = 2131363735;
  
  public static final int toolbar_edit_mynews_intro = 2131363736;
  
  public static final int toolbar_itemsContainer = 2131363737;
  
  public static final int toolbar_itemsLeft = 2131363738;
  
  public static final int toolbar_itemsMiddle = 2131363739;
  
  public static final int toolbar_itemsRight = 2131363740;
  
  public static final int toolbar_keyline = 2131363741;
  
  public static final int toolbar_roadblock = 2131363742;
  
  public static final int toolbar_title = 2131363743;
  
  public static final int toolbar_toggle = 2131363744;
  
  public static final int toolbar_webview = 2131363745;
  
  /**
   * The tools_ names run from 2131363746 to 2131363802, 2131363802 − 2131363746 + 1 = 57 values,
   * ending with tools_formfillchoice_scrollview.
   */
  public static final int tools_annotation_property_graybar_belowColorGrid_advanced = 2131363746;
  
  public static final int tools_annotation_property_graybar_belowColorGrid_presets = 2131363747;
  
  public static final int tools_annotation_property_mainView = 2131363748;
  
  public static final int tools_annotation_toolbar_state_image_stamp_button = 2131363749;
  
  public static final int tools_annotation_toolbar_state_rubber_stamp_button = 2131363750;
  
  public static final int tools_annotation_toolbar_state_signature_button = 2131363751;
  
  public static final int tools_dialog_annotation_popup_button_bar = 2131363752;
  
  public static final int tools_dialog_annotation_popup_button_negative = 2131363753;
  
  public static final int tools_dialog_annotation_popup_button_positive = 2131363754;
  
  public static final int tools_dialog_annotation_popup_button_style = 2131363755;
  
  public static final int tools_dialog_annotation_popup_edittext = 2131363756;
  
  public static final int tools_dialog_annotation_popup_root_view = 2131363757;
  
  public static final int tools_dialog_author_name_edittext = 2131363758;
  
  public static final int tools_dialog_floating_sig_button_add = 2131363759;
  
  public static final int tools_dialog_floating_sig_button_cancel = 2131363760;
  
  public static final int tools_dialog_floating_sig_button_clear = 2131363761;
  
  public static final int tools_dialog_floating_sig_button_image = 2131363762;
  
  public static final int tools_dialog_floating_sig_button_style = 2131363763;
  
  public static final int tools_dialog_floating_sig_checkbox_default = 2131363764;
  
  public static final int tools_dialog_floating_sig_controls_view = 2131363765;
  
  public static final int tools_dialog_floating_sig_signature_view = 2131363766;
  
  public static final int tools_dialog_floating_sig_signhere_line = 2131363767;
  
  public static final int tools_dialog_floating_sig_text = 2131363768;
  
  public static final int tools_dialog_formfillchoice_edit_text = 2131363769;
  
  public static final int tools_dialog_formfillchoice_edit_text_layout = 2131363770;
  
  public static final int tools_dialog_formfillchoice_edit_text_ratio_button = 2131363771;
  
  public static final int tools_dialog_formfillchoice_layout = 2131363772;
  
  public static final int tools_dialog_formfilltext_edit_text = 2131363773;
  
  public static final int tools_dialog_imagefilepicker_listview = 2131363774;
  
  public static final int tools_dialog_imagefilepicker_row_filename = 2131363775;
  
  public static final int tools_dialog_imagefilepicker_row_filesize = 2131363776;
  
  public static final int tools_dialog_link_external_edit_text = 2131363777;
  
  public static final int tools_dialog_link_external_radio_button = 2131363778;
  
  public static final int tools_dialog_link_internal_edit_text = 2131363779;
  
  public static final int tools_dialog_link_internal_radio_button = 2131363780;
  
  public static final int tools_dialog_numberpicker_decimal = 2131363781;
  
  public static final int tools_dialog_numberpicker_integer = 2131363782;
  
  public static final int tools_dialog_rotate_clockwise_btn = 2131363783;
  
  public static final int tools_dialog_rotate_counter_clockwise_btn = 2131363784;
  
  public static final int tools_dialog_signatureappearance_picker_headerinfo = 2131363785;
  
  public static final int tools_dialog_signatureappearancepicker_btn_container = 2131363786;
  
  public static final int tools_dialog_signatureappearancepicker_btn_erase = 2131363787;
  
  public static final int tools_dialog_signatureappearancepicker_btn_pick = 2131363788;
  
  public static final int tools_dialog_signatureappearancepicker_drawcontainer = 2131363789;
  
  public static final int tools_dialog_signatureappearancepicker_footerinfo = 2131363790;
  
  public static final int tools_dialog_signatureinfo_infotext = 2131363791;
  
  public static final int tools_dialog_signatureinfo_label_location = 2131363792;
  
  public static final int tools_dialog_signatureinfo_label_name = 2131363793;
  
  public static final int tools_dialog_signatureinfo_label_reason = 2131363794;
  
  public static final int tools_dialog_signatureinfo_labels = 2131363795;
  
  public static final int tools_dialog_signatureinfo_location = 2131363796;
  
  public static final int tools_dialog_signatureinfo_name = 2131363797;
  
  public static final int tools_dialog_signatureinfo_reason = 2131363798;
  
  public static final int tools_dialog_textsearch_case_sensitive = 2131363799;
  
  public static final int tools_dialog_textsearch_regex = 2131363800;
  
  public static final int tools_dialog_textsearch_wholeword = 2131363801;
  
  public static final int tools_formfillchoice_scrollview = 2131363802;
  
  /**
   * top (2131363803) and topPanel (2131363804) follow the tools_ names because "tools" and "top"
   * differ at the third letter, 'o' against 'p'. top is far above bottom (2131361974) only because
   * of spelling.
   */
  public static final int top = 2131363803;
  
  public static final int topPanel = 2131363804;
  
  public static final int total = 2131363805;
  
  public static final int touch_outside = 2131363806;
  
  public static final int transition_current_scene = 2131363807;
  
  public static final int transition_layout_save = 2131363808;
  
  public static final int transition_position = 2131363809;
  
  public static final int transition_scene_layoutid_cache = 2131363810;
  
  public static final int transition_transform = 2131363811;
  
  public static final int triangle = 2131363812;
  
  public static final int tutorialView = 2131363813;
  
  public static final int tutorial_closeButton = 2131363814;
  
  public static final int tutorial_fabArrowImage = 2131363815;
  
  public static final int tutorial_fabButton = 2131363816;
  
  public static final int tutorial_fabTapText = 2131363817;
  
  public static final int tutorial_fabText = 2131363818;
  
  public static final int tutorial_fabTextContainer = 2131363819;
  
  public static final int tutorial_pinchToZoom = 2131363820;
  
  public static final int tutorial_pinchZoomImage = 2131363821;
  
  public static final int tutorial_pinchZoomText = 2131363822;
  
  public static final int tutorial_rootView = 2131363823;
  
  public static final int tutorial_swipeLeftArrowImage = 2131363824;
  
  public static final int tutorial_swipeMoveBetweenPages = 2131363825;
  
  public static final int tutorial_swipeRightArrowImage = 2131363826;
  
  public static final int tutorial_swipeText = 2131363827;
  
  public static final int tutorial_tapArticleImage = 2131363828;
  
  public static final int tutorial_tapArticleText = 2131363829;
  
  public static final int tutorial_tapArticleToView = 2131363830;
  
  /**
   * tvCount, tvDesc and tvTitle (2131363831 to 2131363833) come before the tv_ names, starting
   * with tv_clipping_delete at 2131363834, because capitals rank below '_'.
   */
  public static final int tvCount = 2131363831;
  
  public static final int tvDesc = 2131363832;
  
  public static final int tvTitle = 2131363833;
  
  public static final int tv_clipping_delete = 2131363834;
  
  public static final int tv_clipping_print = 2131363835;
  
  public static final int tv_close = 2131363836;
  
  public static final int tv_date_info = 2131363837;
  
  public static final int tv_hint_download = 2131363838;
  
  public static final int tv_info_page = 2131363839;
  
  public static final int tv_newsfeed_date_info = 2131363840;
  
  public static final int tv_no_result_found = 2131363841;
  
  public static final int tv_page_range = 2131363842;
  
  public static final int tv_page_thumbnail_num = 2131363843;
  
  public static final int tv_pic_caption = 2131363844;
  
  public static final int tv_response = 2131363845;
  
  public static final int tv_search_result_content = 2131363846;
  
  public static final int tv_search_result_time = 2131363847;
  
  public static final int tv_search_result_title = 2131363848;
  
  public static final int tv_select = 2131363849;
  
  public static final int tv_tab_newsstand = 2131363850;
  
  public static final int tv_website_addr = 2131363851;
  
  /**
   * The tw__ names use a doubled underscore and take 35 values, 2131363852 to 2131363886. They
   * follow every tv_ name because 'w' ranks above 'v'.
   */
  public static final int tw__aspect_ratio_media_container = 2131363852;
  
  public static final int tw__author_attribution = 2131363853;
  
  public static final int tw__author_avatar = 2131363854;
  
  public static final int tw__char_count = 2131363855;
  
  public static final int tw__composer_close = 2131363856;
  
  public static final int tw__composer_header = 2131363857;
  
  public static final int tw__composer_profile_divider = 2131363858;
  
  public static final int tw__composer_scroll_view = 2131363859;
  
  public static final int tw__composer_toolbar = 2131363860;
  
  public static final int tw__composer_toolbar_divider = 2131363861;
  
  public static final int tw__composer_view = 2131363862;
  
  public static final int tw__current_time = 2131363863;
  
  public static final int tw__duration = 2131363864;
  
  public static final int tw__edit_tweet = 2131363865;
  
  public static final int tw__entity_index = 2131363866;
  
  public static final int tw__gif_badge = 2131363867;
  
  public static final int tw__image_view = 2131363868;
  
  public static final int tw__post_tweet = 2131363869;
  
  public static final int tw__progress = 2131363870;
  
  public static final int tw__spinner = 2131363871;
  
  public static final int tw__state_control = 2131363872;
  
  public static final int tw__tweet_action_bar = 2131363873;
  
  public static final int tw__tweet_author_avatar = 2131363874;
  
  public static final int tw__tweet_author_full_name = 2131363875;
  
  public static final int tw__tweet_author_screen_name = 2131363876;
  
  public static final int tw__tweet_like_button = 2131363877;
  
  public static final int tw__tweet_media_badge = 2131363878;
  
  public static final int tw__tweet_retweeted_by = 2131363879;
  
  public static final int tw__tweet_share_button = 2131363880;
  
  public static final int tw__tweet_text = 2131363881;
  
  public static final int tw__tweet_timestamp = 2131363882;
  
  public static final int tw__twitter_logo = 2131363883;
  
  public static final int tw__video_duration = 2131363884;
  
  public static final int tw__view_pager = 2131363885;
  
  public static final int tw__web_view = 2131363886;
  
  /**
   * tweetHolder (2131363887) follows tw__web_view (2131363886) because at the third character 'e'
   * (101) ranks above '_' (95).
   */
  public static final int tweetHolder = 2131363887;
  
  public static final int tweet_media_view = 2131363888;
  
  public static final int twitter_like_count = 2131363889;
  
  public static final int twitter_retweet_count = 2131363890;
  
  public static final int twitter_share = 2131363891;
  
  public static final int two_line_spacer = 2131363892;
  
  public static final int two_page = 2131363893;
  
  public static final int txtlatest = 2131363894;
  
  /**
   * unchecked (2131363895) has no numeric link to checked (2131362095). The 1800 between them is
   * just the count of names that sort in between.
   */
  public static final int unchecked = 2131363895;
  
  public static final int underline = 2131363896;
  
  public static final int undo = 2131363897;
  
  public static final int undo_title = 2131363898;
  
  public static final int uniform = 2131363899;
  
  public static final int unlabeled = 2131363900;
  
  public static final int up = 2131363901;
  
  public static final int useLogo = 2131363902;
  
  public static final int valueView = 2131363903;
  
  public static final int venueBg = 2131363904;
  
  public static final int versionNumber = 2131363905;
  
  public static final int verticalLine = 2131363906;
  
  public static final int videoLength = 2131363907;
  
  public static final int videoPlayButton = 2131363908;
  
  public static final int video_button_layout = 2131363909;
  
  public static final int video_caption = 2131363910;
  
  public static final int video_cell = 2131363911;
  
  public static final int video_cell_clock_icon = 2131363912;
  
  public static final int video_cell_play_icon = 2131363913;
  
  public static final int video_cell_play_length = 2131363914;
  
  public static final int video_cell_time_info = 2131363915;
  
  public static final int video_cell_timestamp = 2131363916;
  
  public static final int video_cell_title = 2131363917;
  
  public static final int video_control_view = 2131363918;
  
  public static final int video_icon_view_thumbnail = 2131363919;
  
  public static final int video_play_button_no_image = 2131363920;
  
  public static final int video_progress_view = 2131363921;
  
  public static final int video_view = 2131363922;
  
  public static final int viewDummy = 2131363923;
  
  public static final int viewMode_scrollView = 2131363924;
  
  /**
   * viewPager (2131363925), view_pager (2131363976) and viewpager (2131363997) are three distinct
   * constants kept apart by case and underscores.
   */
  public static final int viewPager = 2131363925;
  
  public static final int viewPagerComics = 2131363926;
  
  public static final int viewPagerIndicator = 2131363927;
  
  public static final int viewSelectableBackground = 2131363928;
  
  public static final int viewTopShadow = 2131363929;
  
  /**
   * The view_channel_list_header_ and view_channel_list_item_ names fill 2131363930 to 2131363952,
   * 23 values, with header_ names first because 'h' is below 'i'.
   */
  public static final int view_channel_list_header_description = 2131363930;
  
  public static final int view_channel_list_header_image = 2131363931;
  
  public static final int view_channel_list_header_play_all_button = 2131363932;
  
  public static final int view_channel_list_header_root = 2131363933;
  
  public static final int view_channel_list_header_title = 2131363934;
  
  public static final int view_channel_list_item_controls_duration = 2131363935;
  
  public static final int view_channel_list_item_controls_play = 2131363936;
  
  public static final int view_channel_list_item_date_published = 2131363937;
  
  public static final int view_channel_list_item_description = 2131363938;
  
  public static final int view_channel_list_item_download_button = 2131363939;
  
  public static final int view_channel_list_item_downloaded_artwork = 2131363940;
  
  public static final int view_channel_list_item_downloaded_artwork_container = 2131363941;
  
  public static final int view_channel_list_item_downloaded_barrier = 2131363942;
  
  public static final int view_channel_list_item_downloaded_channel_title = 2131363943;
  
  public static final int view_channel_list_item_downloaded_container = 2131363944;
  
  public static final int view_channel_list_item_downloaded_delete_button = 2131363945;
  
  public static final int view_channel_list_item_downloaded_description = 2131363946;
  
  public static final int view_channel_list_item_downloaded_duration = 2131363947;
  
  public static final int view_channel_list_item_downloaded_is_explicit = 2131363948;
  
  public static final int view_channel_list_item_downloaded_play = 2131363949;
  
  public static final int view_channel_list_item_downloaded_title = 2131363950;
  
  public static final int view_channel_list_item_is_explicit = 2131363951;
  
  public static final int view_channel_list_item_title = 2131363952;
  
  public static final int view_color_layout = 2131363953;
  
  public static final int view_download_button_border = 2131363954;
  
  public static final int view_download_button_container = 2131363955;
  
  public static final int view_download_button_image = 2131363956;
  
  public static final int view_download_button_percentage = 2131363957;
  
  public static final int view_download_button_progress = 2131363958;
  
  public static final int view_download_button_progress_queued = 2131363959;
  
  public static final int view_episode_info_art_work = 2131363960;
  
  public static final int view_episode_info_art_work_container = 2131363961;
  
  public static final int view_episode_info_controls_container = 2131363962;
  
  public static final int view_episode_info_controls_download_button = 2131363963;
  
  public static final int view_episode_info_controls_duration = 2131363964;
  
  public static final int view_episode_info_description = 2131363965;
  
  public static final int view_episode_info_is_explicit = 2131363966;
  
  public static final int view_episode_info_root = 2131363967;
  
  public static final int view_episode_info_title = 2131363968;
  
  public static final int view_episode_info_title_date_published = 2131363969;
  
  public static final int view_index_channel_artwork_container = 2131363970;
  
  public static final int view_loading_with_error_container = 2131363971;
  
  public static final int view_loading_with_error_message_text = 2131363972;
  
  public static final int view_loading_with_error_progress = 2131363973;
  
  public static final int view_offset_helper = 2131363974;
  
  public static final int view_opacity = 2131363975;
  
  public static final int view_pager = 2131363976;
  
  public static final int view_player_artwork = 2131363977;
  
  public static final int view_player_controls_container = 2131363978;
  
  public static final int view_player_episode_info = 2131363979;
  
  public static final int view_player_info_artwork_container = 2131363980;
  
  public static final int view_player_info_channel_name = 2131363981;
  
  public static final int view_player_info_handle = 2131363982;
  
  public static final int view_player_info_is_explicit = 2131363983;
  
  public static final int view_player_info_root = 2131363984;
  
  public static final int view_player_info_title = 2131363985;
  
  /**
   * view_player_mini (2131363986) is a prefix of view_player_mini_artwork and the other mini
   * names, so it comes first and they follow up to view_player_mini_top_border at 2131363993.
   */
  public static final int view_player_mini = 2131363986;
  
  public static final int view_player_mini_artwork = 2131363987;
  
  public static final int view_player_mini_artwork_container = 2131363988;
  
  public static final int view_player_mini_channel_name = 2131363989;
  
  public static final int view_player_mini_controller_container = 2131363990;
  
  public static final int view_player_mini_root = 2131363991;
  
  public static final int view_player_mini_title = 2131363992;
  
  public static final int view_player_mini_top_border = 2131363993;
  
  public static final int view_selection_underline = 2131363994;
  
  public static final int view_thickness = 2131363995;
  
  public static final int view_tutorial = 2131363996;
  
  /**
   * viewpager (2131363997) leads the lowercase viewpager names. viewpagerCricketScorecard
   * (2131363998) comes before viewpager_mynews_topics (2131363999) because 'C' ranks below '_'.
   */
  public static final int viewpager = 2131363997;
  
  public static final int viewpagerCricketScorecard = 2131363998;
  
  public static final int viewpager_mynews_topics = 2131363999;
  
  public static final int viewpager_scorecard_container = 2131364000;
  
  public static final int viewpager_sections = 2131364001;
  
  /**
   * visible (2131364002) comes before visible_removing_fragment_view_tag (2131364003) because it
   * is its prefix; the two are distinct constants.
   */
  public static final int visible = 2131364002;
  
  public static final int visible_removing_fragment_view_tag = 2131364003;
  
  public static final int visualizer = 2131364004;
  
  public static final int vp_clipping = 2131364005;
  
  public static final int vr_mode = 2131364006;
  
  public static final int w = 2131364007;
  
  public static final int weather_desc = 2131364008;
  
  public static final int weather_icon_img = 2131364009;
  
  public static final int weather_view_content_root = 2131364010;
  
  /**
   * webView (2131364011), webViewContainer and webViewMainContent come before webviewrow
   * (2131364014) because 'V' ranks below 'v'.
   */
  public static final int webView = 2131364011;
  
  public static final int webViewContainer = 2131364012;
  
  public static final int webViewMainContent = 2131364013;
  
  public static final int webviewrow = 2131364014;
  
  public static final int when_playing = 2131364015;
  
  public static final int wicket_round = 2131364016;
  
  public static final int wide = 2131364017;
  
  public static final int widgetContent = 2131364018;
  
  public static final int width = 2131364019;
  
  public static final int wifi_desc = 2131364020;
  
  public static final int wifi_text = 2131364021;
  
  public static final int wifionly_switch = 2131364022;
  
  public static final int winsItemGeneral = 2131364023;
  
  public static final int winsItemTest = 2131364024;
  
  public static final int withText = 2131364025;
  
  public static final int withinBounds = 2131364026;
  
  /**
   * wrap (2131364027) is followed by wrap_content (2131364028) because it is its prefix.
   */
  public static final int wrap = 2131364027;
  
  public static final int wrap_content = 2131364028;
  
  public static final int wv_linkbox = 2131364029;
  
  public static final int youtube_fragment = 2131364030;
  
  public static final int youtube_integration_delimiter = 2131364031;
  
  public static final int youtube_integration_view = 2131364032;
  
  /**
   * zoom is the last field, 2131364033 = 2131361792 + 2241, so the class holds 2242 constants. The
   * largest value is still well below Integer.MAX_VALUE (2147483647).
   */
  public static final int zoom = 2131364033;
  
  /**
   * Private and never called within the class, it takes the place of the public default
   * constructor Java would otherwise add. No code outside the class can create an instance, so the
   * fields are reached only statically.
   */
  private R$id() {}
}
