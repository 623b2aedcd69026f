/*
 * Maps drawable resource names to integer identifiers, one public static final int per name, so
 * code can pass a drawable to platform calls by identifier instead of by string. Each field is
 * initialised with a literal, which makes it a compile-time constant. The compiler therefore
 * copies the number into every class that reads it, and callers keep the old number until they are
 * recompiled. The values rise in declaration order with no repeats, so each name resolves to its
 * own resource. The class only holds these constants: it has no methods and no mutable state.
 */
package com.dorvinor.smedia_sdk;

/**
 * The dollar sign is a legal identifier character, so callers name this class exactly as declared.
 * The final modifier together with the private constructor at the end keeps the class from being
 * subclassed or instantiated, so the fields are only reached statically.
 */
public final class R$drawable {
  /**
   * Identifiers are opaque handles. Pass them to APIs that take a drawable id, and never derive
   * one from another by arithmetic: gaps occur, as later entries show. The largest value here,
   * 2131232186, still fits below Integer.MAX_VALUE (2147483647), so every id is a positive int and
   * compares safely with ordinary int comparisons.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  
  public static final int abc_action_bar_item_background_material = 2131230728;
  
  public static final int abc_btn_borderless_material = 2131230729;
  
  public static final int abc_btn_check_material = 2131230730;
  
  public static final int abc_btn_check_material_anim = 2131230731;
  
  /**
   * Digits in a name are just part of the name and carry no meaning for the value: the entry
   * ending _000 is 2131230732 and the next, ending _015, is 2131230733, only one apart.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  
  public static final int abc_btn_colored_material = 2131230734;
  
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  
  public static final int abc_btn_radio_material = 2131230736;
  
  public static final int abc_btn_radio_material_anim = 2131230737;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  
  /**
   * These two switch frames again differ by one in value (2131230740 and 2131230741) even though
   * their name suffixes differ by eleven. Look each one up by name, not by computing from its
   * suffix.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  
  public static final int abc_cab_background_internal_bg = 2131230742;
  
  public static final int abc_cab_background_top_material = 2131230743;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  
  public static final int abc_control_background_material = 2131230745;
  
  public static final int abc_dialog_material_background = 2131230746;
  
  public static final int abc_edit_text_material = 2131230747;
  
  public static final int abc_ic_ab_back_material = 2131230748;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  
  public static final int abc_ic_clear_material = 2131230750;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  
  public static final int abc_ic_go_search_api_material = 2131230752;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  
  public static final int abc_ic_menu_overflow_material = 2131230755;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  
  public static final int abc_ic_search_api_material = 2131230759;
  
  public static final int abc_ic_star_black_16dp = 2131230760;
  
  public static final int abc_ic_star_black_36dp = 2131230761;
  
  public static final int abc_ic_star_black_48dp = 2131230762;
  
  public static final int abc_ic_star_half_black_16dp = 2131230763;
  
  public static final int abc_ic_star_half_black_36dp = 2131230764;
  
  public static final int abc_ic_star_half_black_48dp = 2131230765;
  
  public static final int abc_ic_voice_search_api_material = 2131230766;
  
  public static final int abc_item_background_holo_dark = 2131230767;
  
  public static final int abc_item_background_holo_light = 2131230768;
  
  public static final int abc_list_divider_material = 2131230769;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230770;
  
  public static final int abc_list_focused_holo = 2131230771;
  
  public static final int abc_list_longpressed_holo = 2131230772;
  
  public static final int abc_list_pressed_holo_dark = 2131230773;
  
  public static final int abc_list_pressed_holo_light = 2131230774;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230776;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230777;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230778;
  
  public static final int abc_list_selector_holo_dark = 2131230779;
  
  public static final int abc_list_selector_holo_light = 2131230780;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
  
  public static final int abc_popup_background_mtrl_mult = 2131230782;
  
  public static final int abc_ratingbar_indicator_material = 2131230783;
  
  public static final int abc_ratingbar_material = 2131230784;
  
  public static final int abc_ratingbar_small_material = 2131230785;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
  
  public static final int abc_seekbar_thumb_material = 2131230791;
  
  public static final int abc_seekbar_tick_mark_material = 2131230792;
  
  public static final int abc_seekbar_track_material = 2131230793;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230794;
  
  public static final int abc_spinner_textfield_background_material = 2131230795;
  
  public static final int abc_switch_thumb_material = 2131230796;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230797;
  
  public static final int abc_tab_indicator_material = 2131230798;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
  
  public static final int abc_text_cursor_material = 2131230800;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230808;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
  
  public static final int abc_textfield_search_material = 2131230811;
  
  /**
   * The ids run contiguously from the first entry (2131230727) up to this one (2131230812). That
   * is 86 consecutive values for the 86 names declared so far.
   */
  public static final int abc_vector_test = 2131230812;
  
  /**
   * The sequence jumps here from 2131230812 to 2131230816, skipping three values. So the id one
   * above a known field may belong to no field in this class at all.
   */
  public static final int age_logo = 2131230816;
  
  /**
   * Another gap: age_logo is 2131230816 but app_icon is 2131230898. Sorting fields by name matches
   * sorting by value here, but the distance between neighbours is unpredictable.
   */
  public static final int app_icon = 2131230898;
  
  /**
   * This pair is consecutive (2131230910 and 2131230911). Code that switches between the two
   * states must reference both names, because the second id is not guaranteed to be the first plus
   * one in a later build.
   */
  public static final int avd_hide_password = 2131230910;
  
  public static final int avd_show_password = 2131230911;
  
  /**
   * The plain and _1 variants are separate resources with distinct ids (2131230927 and
   * 2131230928). Using one where the other is expected compiles fine but shows a different
   * drawable.
   */
  public static final int bg_delete_selector = 2131230927;
  
  public static final int bg_delete_selector_1 = 2131230928;
  
  /**
   * As with the delete selectors above, bg_selector (2131230933) and bg_selector_1 (2131230934)
   * are distinct entries. The gap from 2131230928 to 2131230933 means the ids in between have no
   * field here.
   */
  public static final int bg_selector = 2131230933;
  
  public static final int bg_selector_1 = 2131230934;
  
  public static final int blue_tick_box = 2131230943;
  
  public static final int btn_checkbox_checked_mtrl = 2131230953;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230954;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230955;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230956;
  
  public static final int btn_radio_off_mtrl = 2131230957;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230958;
  
  public static final int btn_radio_on_mtrl = 2131230959;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230960;
  
  public static final int btn_select_selector_1 = 2131230961;
  
  /**
   * Large gaps such as 2131230961 to 2131230986 to 2131231063 are normal in this table. Any lookup
   * that maps values back to names must use an explicit map, not an offset into an array.
   */
  public static final int clip_white = 2131230986;
  
  public static final int cursor_color = 2131231063;
  
  public static final int design_bottom_navigation_item_background = 2131231072;
  
  public static final int design_fab_background = 2131231073;
  
  public static final int design_ic_visibility = 2131231074;
  
  public static final int design_ic_visibility_off = 2131231075;
  
  public static final int design_password_eye = 2131231076;
  
  public static final int design_snackbar_background = 2131231077;
  
  /**
   * The jump from 2131231077 to 2131231647 is the widest in the table. Range checks like "id
   * between first and last field" would accept hundreds of values that no constant here defines.
   */
  public static final int ic_arrow_back = 2131231647;
  
  public static final int ic_baseline_share_24px = 2131231663;
  
  public static final int ic_launcher_background = 2131231739;
  
  public static final int ic_launcher_foreground = 2131231740;
  
  public static final int ic_mtrl_checked_circle = 2131231761;
  
  public static final int ic_mtrl_chip_checked_black = 2131231762;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231763;
  
  public static final int ic_mtrl_chip_close_circle = 2131231764;
  
  /**
   * These two page-layout icons are far apart in value (2131231772 and 2131231855), though their
   * names suggest a pair. Keep them as two independent constants.
   */
  public static final int ic_one_page = 2131231772;
  
  public static final int ic_two_pages = 2131231855;
  
  public static final int icon_download = 2131231871;
  
  public static final int icon_empty_state = 2131231872;
  
  /**
   * From here to mtrl_tabs_default_indicator the ids are contiguous, 2131231903 through
   * 2131231911: nine names and nine values.
   */
  public static final int mtrl_dialog_background = 2131231903;
  
  public static final int mtrl_dropdown_arrow = 2131231904;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231905;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231906;
  
  public static final int mtrl_ic_cancel = 2131231907;
  
  public static final int mtrl_ic_error = 2131231908;
  
  public static final int mtrl_popupmenu_background = 2131231909;
  
  public static final int mtrl_popupmenu_background_dark = 2131231910;
  
  public static final int mtrl_tabs_default_indicator = 2131231911;
  
  public static final int navigation_empty_icon = 2131231917;
  
  /**
   * The notification entries run contiguously from 2131231918 to 2131231929, twelve values for
   * twelve names. An added or removed entry in between would shift every later value in the block,
   * which is why callers must refer to names only.
   */
  public static final int notification_action_background = 2131231918;
  
  public static final int notification_bg = 2131231919;
  
  public static final int notification_bg_low = 2131231920;
  
  public static final int notification_bg_low_normal = 2131231921;
  
  public static final int notification_bg_low_pressed = 2131231922;
  
  public static final int notification_bg_normal = 2131231923;
  
  public static final int notification_bg_normal_pressed = 2131231924;
  
  public static final int notification_icon_background = 2131231925;
  
  public static final int notification_template_icon_bg = 2131231926;
  
  public static final int notification_template_icon_low_bg = 2131231927;
  
  public static final int notification_tile_bg = 2131231928;
  
  public static final int notify_panel_notification_icon_bg = 2131231929;
  
  public static final int progress_bar_states = 2131231965;
  
  /**
   * The smedia_ block is contiguous from 2131232078 to 2131232160, that is 2160 - 2078 + 1 = 83
   * values for the 83 names that follow. Because every value is a compile-time constant, switch
   * statements over these ids are legal, and no two cases can collide.
   */
  public static final int smedia_add_clip = 2131232078;
  
  public static final int smedia_angle_right = 2131232079;
  
  public static final int smedia_back = 2131232080;
  
  public static final int smedia_badge_bg = 2131232081;
  
  public static final int smedia_badge_bg_1 = 2131232082;
  
  public static final int smedia_bg_gradiant_main = 2131232083;
  
  public static final int smedia_bg_linkbox_titlebar = 2131232084;
  
  public static final int smedia_bg_nav_bar = 2131232085;
  
  public static final int smedia_bg_nav_search_table = 2131232086;
  
  public static final int smedia_border = 2131232087;
  
  public static final int smedia_btn_collapse_list = 2131232088;
  
  public static final int smedia_btn_cut = 2131232089;
  
  public static final int smedia_btn_expand_list = 2131232090;
  
  public static final int smedia_btn_gallery_link = 2131232091;
  
  public static final int smedia_btn_refresh_linkbox = 2131232092;
  
  public static final int smedia_btn_thumbnail_mode = 2131232093;
  
  /**
   * Names that share a prefix are unrelated as values. smedia_busy (2131232094) sits next to
   * smedia_button_border (2131232095) only because of alphabetical order.
   */
  public static final int smedia_busy = 2131232094;
  
  public static final int smedia_button_border = 2131232095;
  
  public static final int smedia_button_border_libs = 2131232096;
  
  public static final int smedia_button_border_libs_latest = 2131232097;
  
  public static final int smedia_button_border_news = 2131232098;
  
  public static final int smedia_button_border_settings = 2131232099;
  
  public static final int smedia_button_read_selected = 2131232100;
  
  public static final int smedia_button_selected = 2131232101;
  
  public static final int smedia_button_selected_libs = 2131232102;
  
  public static final int smedia_button_selected_libs_latest = 2131232103;
  
  public static final int smedia_button_selected_news = 2131232104;
  
  public static final int smedia_button_selected_news_latest = 2131232105;
  
  public static final int smedia_button_selected_settings_latest = 2131232106;
  
  public static final int smedia_button_selector = 2131232107;
  
  public static final int smedia_camera_crop_height = 2131232108;
  
  public static final int smedia_camera_crop_width = 2131232109;
  
  public static final int smedia_check_read = 2131232110;
  
  public static final int smedia_circle_progress_bg = 2131232111;
  
  public static final int smedia_clipping = 2131232112;
  
  public static final int smedia_clipping_drawable_left = 2131232113;
  
  public static final int smedia_close = 2131232114;
  
  public static final int smedia_delete = 2131232115;
  
  public static final int smedia_delete_120 = 2131232116;
  
  public static final int smedia_download = 2131232117;
  
  public static final int smedia_drawable_search_icon = 2131232118;
  
  public static final int smedia_help_landscape_page_1 = 2131232119;
  
  public static final int smedia_help_page_1 = 2131232120;
  
  public static final int smedia_horizontal_progress_bg = 2131232121;
  
  public static final int smedia_ic_close_black_36dp = 2131232122;
  
  public static final int smedia_ic_keyboard_backspace_black_36dp = 2131232123;
  
  public static final int smedia_img_magnifier = 2131232124;
  
  public static final int smedia_indicator_autocrop = 2131232125;
  
  public static final int smedia_library = 2131232126;
  
  public static final int smedia_main_gradient = 2131232127;
  
  public static final int smedia_menu = 2131232128;
  
  public static final int smedia_menu_selector = 2131232129;
  
  public static final int smedia_minus = 2131232130;
  
  public static final int smedia_mynews = 2131232131;
  
  public static final int smedia_newsstand = 2131232132;
  
  /**
   * Active and inactive states of the same control are separate drawables (2131232133 and
   * 2131232134). A view that swaps between them must set the id for each state explicitly.
   */
  public static final int smedia_one_page_active = 2131232133;
  
  public static final int smedia_one_page_inactive = 2131232134;
  
  public static final int smedia_pagethumbnail_drawable_left = 2131232135;
  
  public static final int smedia_plus = 2131232136;
  
  public static final int smedia_plus_read = 2131232137;
  
  public static final int smedia_preview_border = 2131232138;
  
  public static final int smedia_progress_horizontal = 2131232139;
  
  public static final int smedia_read = 2131232140;
  
  public static final int smedia_search = 2131232141;
  
  public static final int smedia_search_border = 2131232142;
  
  public static final int smedia_search_border_paul = 2131232143;
  
  public static final int smedia_search_close = 2131232144;
  
  public static final int smedia_search_list_selector = 2131232145;
  
  public static final int smedia_section_drawable_left = 2131232146;
  
  public static final int smedia_sections_icon_1 = 2131232147;
  
  public static final int smedia_settings = 2131232148;
  
  public static final int smedia_share = 2131232149;
  
  public static final int smedia_splash_landscape = 2131232150;
  
  public static final int smedia_splash_portrait = 2131232151;
  
  public static final int smedia_text_selector = 2131232152;
  
  public static final int smedia_thumblist_border = 2131232153;
  
  public static final int smedia_thumbnails = 2131232154;
  
  public static final int smedia_topright_round_bg = 2131232155;
  
  public static final int smedia_trash = 2131232156;
  
  /**
   * The two-page active and inactive constants (2131232157 and 2131232158) mirror the one-page
   * pair above. Code that toggles layouts needs all four names, since no arithmetic links one pair
   * to the other.
   */
  public static final int smedia_two_page_active = 2131232157;
  
  public static final int smedia_two_page_inactive = 2131232158;
  
  public static final int smedia_zoom_in = 2131232159;
  
  public static final int smedia_zoom_out = 2131232160;
  
  /**
   * smh_logo continues the smedia_ run without a gap at 2131232161, so the contiguous stretch ends
   * here at 84 values.
   */
  public static final int smh_logo = 2131232161;
  
  /**
   * After smh_logo the values skip again: 2131232161, then 2131232165, then 2131232169. As before,
   * the unused numbers in between belong to no field here.
   */
  public static final int switch_color = 2131232165;
  
  public static final int test_custom_background = 2131232169;
  
  public static final int tick_box = 2131232182;
  
  public static final int tooltip_frame_dark = 2131232185;
  
  /**
   * This is the highest id in the class, 2131232186, one above tooltip_frame_dark. Any table sized
   * from the first to the last constant would need 2131232186 - 2131230727 + 1 = 1460 slots for
   * far fewer names.
   */
  public static final int tooltip_frame_light = 2131232186;
  
  /**
   * With this private, no-argument constructor the compiler adds no default public one, so outside
   * code cannot create an instance. The class stays a pure holder of static constants.
   */
  private R$drawable() {}
}
