/*
 * Holds a flat table of named int identifiers that other code refers to by field name instead of
 * by raw number. The class carries no state and no behaviour; each member is a public static final
 * int set from a literal. Because each value is a compile-time constant, Java copies the literal
 * into any class that reads it when that class is compiled. Changing a number here therefore only
 * reaches callers once they are recompiled too.
 */
package com.sylavel.api.article;

/**
 * Being final with only a private constructor, the class cannot be instantiated or subclassed, so
 * its members are reached statically, for example R$id.action_bar. Field names are case-sensitive
 * and each names its own constant, so similar spellings never alias one another.
 */
public final class R$id {
  /**
   * BOTTOM_END and BOTTOM_START take the consecutive values 2131361793 and 2131361794. The
   * lowercase field bottom is a separate constant with value 2131361974, so code testing for one
   * spelling will not match the other.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * The values are not a dense range. BOTTOM_START is 2131361794 and this field is 2131361798, and
   * no field in this class holds 2131361795 to 2131361797. A loop over a numeric span cannot
   * assume every number in it names a constant here.
   */
  public static final int ImageButtonGalleryClose = 2131361798;

  public static final int ImageViewPlayButton = 2131361799;

  /**
   * TOP_END and TOP_START hold the adjacent values 2131361805 and 2131361806. They are unrelated
   * to the lowercase top, which is 2131363803.
   */
  public static final int TOP_END = 2131361805;

  public static final int TOP_START = 2131361806;

  public static final int accessibility_action_clickable_span = 2131361808;

  /**
   * The 32 accessibility_custom_action_N fields hold one unbroken run, from 2131361809 for suffix
   * 0 through 2131361840 for suffix 9. The run follows the text order of the suffixes, not their
   * numeric order. The value for suffix N therefore cannot be computed as the suffix-0 value plus
   * N. For example, 2131361809 plus 2 gives 2131361811, which is the value of suffix 10, not
   * suffix 2.
   */
  public static final int accessibility_custom_action_0 = 2131361809;

  public static final int accessibility_custom_action_1 = 2131361810;

  /**
   * Suffix 10 directly follows suffix 1 in value: 2131361810 is followed by 2131361811. This is
   * why adding an offset to the suffix-0 constant selects the wrong field.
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
   * Suffix 2 lands at 2131361821, after the ten constants for suffixes 10 to 19. It is twelve
   * above suffix 0, not two.
   */
  public static final int accessibility_custom_action_2 = 2131361821;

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

  public static final int accessibility_custom_action_3 = 2131361832;

  public static final int accessibility_custom_action_30 = 2131361833;

  public static final int accessibility_custom_action_31 = 2131361834;

  public static final int accessibility_custom_action_4 = 2131361835;

  public static final int accessibility_custom_action_5 = 2131361836;

  public static final int accessibility_custom_action_6 = 2131361837;

  public static final int accessibility_custom_action_7 = 2131361838;

  public static final int accessibility_custom_action_8 = 2131361839;

  /**
   * Suffix 9 ends the run at 2131361840. The next field, action0, continues directly at
   * 2131361841.
   */
  public static final int accessibility_custom_action_9 = 2131361840;

  /**
   * action0 and action_bar are separate constants with values 2131361841 and 2131361848. The
   * shared prefix ties them together in name only.
   */
  public static final int action0 = 2131361841;

  public static final int actionButtonExpand = 2131361842;

  /**
   * As a constant expression, this field and every other one here can serve as a case label in a
   * switch on an int. Two labels in the same switch must hold different values, or compilation
   * fails.
   */
  public static final int action_bar = 2131361848;

  public static final int action_bar_activity_content = 2131361849;

  public static final int action_bar_container = 2131361850;

  public static final int action_bar_root = 2131361851;

  public static final int action_bar_spinner = 2131361852;

  public static final int action_bar_subtitle = 2131361853;

  public static final int action_bar_title = 2131361854;

  public static final int action_container = 2131361857;

  public static final int action_context_bar = 2131361858;

  public static final int action_divider = 2131361861;

  public static final int action_image = 2131361868;

  public static final int action_menu_divider = 2131361871;

  public static final int action_menu_presenter = 2131361872;

  public static final int action_mode_bar = 2131361873;

  public static final int action_mode_bar_stub = 2131361874;

  public static final int action_mode_close_button = 2131361875;

  public static final int action_text = 2131361885;

  public static final int actions = 2131361888;

  public static final int activity_chooser_view_content = 2131361889;

  public static final int ad_container = 2131361894;

  public static final int add = 2131361895;

  public static final int advertisement = 2131361911;

  public static final int alertTitle = 2131361913;

  public static final int always = 2131361915;

  public static final int articleRecyclerView = 2131361929;

  public static final int article_comments = 2131361931;

  public static final int article_timestamp = 2131361936;

  public static final int article_video_length = 2131361938;

  public static final int asset_thumbnail = 2131361939;

  public static final int async = 2131361940;

  public static final int attachmentContainer = 2131361941;

  public static final int audioTracksGroup = 2131361942;

  public static final int audioTracksTitle = 2131361943;

  public static final int audio_tracks = 2131361944;

  public static final int author = 2131361945;

  public static final int authorAvatar = 2131361946;

  public static final int authorName = 2131361947;

  public static final int authorNameTv = 2131361948;

  public static final int auto = 2131361949;

  /**
   * avatar holds 2131361957 and avatarIv holds 2131361958. Although the names overlap, each is a
   * distinct int.
   */
  public static final int avatar = 2131361957;

  public static final int avatarIv = 2131361958;

  public static final int beginning = 2131361965;

  public static final int blocking = 2131361972;

  public static final int body = 2131361973;

  public static final int bottom = 2131361974;

  public static final int bottomLayout = 2131361976;

  public static final int bottomLine = 2131361977;

  public static final int bottom_separator = 2131361989;

  public static final int brightcove_control_bar = 2131361992;

  public static final int brightcove_video_view = 2131361993;

  public static final int browser_actions_header_text = 2131361995;

  public static final int browser_actions_menu_item_icon = 2131361996;

  public static final int browser_actions_menu_item_text = 2131361997;

  public static final int browser_actions_menu_items = 2131361998;

  public static final int browser_actions_menu_view = 2131361999;

  public static final int buttonPanel = 2131362026;

  public static final int button_de_link_start = 2131362031;

  public static final int button_mynews_later = 2131362033;

  public static final int button_mynews_start = 2131362034;

  public static final int byline = 2131362041;

  public static final int call_to_action_view = 2131362043;

  public static final int cancel_action = 2131362045;

  public static final int cancel_button = 2131362046;

  public static final int caption = 2131362049;

  public static final int captionBarOpaque = 2131362050;

  public static final int captionText = 2131362051;

  public static final int caption_block = 2131362052;

  public static final int caption_prefs_frag = 2131362053;

  public static final int caption_touch_area = 2131362054;

  public static final int captions = 2131362055;

  public static final int captionsGroup = 2131362056;

  public static final int captionsTitle = 2131362057;

  public static final int card_standfirst = 2131362060;

  public static final int card_title = 2131362061;

  public static final int card_view = 2131362062;

  /**
   * center, centerCrop and centerInside take the consecutive values 2131362073, 2131362074 and
   * 2131362075. Only the field name separates them at a call site.
   */
  public static final int center = 2131362073;

  public static final int centerCrop = 2131362074;

  public static final int centerInside = 2131362075;

  public static final int checkbox = 2131362092;

  /**
   * checked is 2131362095 and unchecked is 2131363895. The pair is not adjacent, so no arithmetic
   * relation links one to the other.
   */
  public static final int checked = 2131362095;

  public static final int chip = 2131362096;

  public static final int chip_group = 2131362100;

  public static final int chronometer = 2131362101;

  public static final int clear_text = 2131362105;

  public static final int close = 2131362119;

  public static final int collapseActionView = 2131362123;

  public static final int color_preview = 2131362136;

  public static final int color_swatch = 2131362141;

  /**
   * Declaration order and value order differ here. This field is 2131362162, yet the five fields
   * declared after it hold 2131362156 to 2131362160. In numeric order it sits between commentBody
   * at 2131362161 and comment_id at 2131362163. A search that assumes the declarations are sorted
   * by value would miss it.
   */
  public static final int comment_count_tv = 2131362162;

  public static final int com_auth0_lock_error_view = 2131362156;

  public static final int com_auth0_lock_progressbar = 2131362157;

  public static final int com_auth0_lock_retry = 2131362158;

  public static final int com_auth0_lock_text = 2131362159;

  public static final int com_auth0_lock_webview = 2131362160;

  /**
   * commentBody, comment_count_tv and comment_id hold the consecutive values 2131362161,
   * 2131362162 and 2131362163, whatever their place in the declaration list.
   */
  public static final int commentBody = 2131362161;

  public static final int comment_id = 2131362163;

  public static final int comment_title = 2131362164;

  public static final int commentsLV = 2131362168;

  public static final int commentsListItemLL = 2131362169;

  public static final int comments_appbar = 2131362170;

  public static final int comments_toolbar = 2131362173;

  public static final int confirm_button = 2131362177;

  public static final int container = 2131362178;

  public static final int content = 2131362179;

  public static final int contentPanel = 2131362182;

  public static final int coordinator = 2131362291;

  public static final int cover = 2131362298;

  public static final int cover_image = 2131362299;

  public static final int created_at = 2131362302;

  public static final int current_time = 2131362306;

  public static final int custom = 2131362307;

  public static final int customPanel = 2131362308;

  public static final int cut = 2131362317;

  public static final int dataBinding = 2131362320;

  public static final int dateUpdated = 2131362321;

  public static final int date_picker_actions = 2131362322;

  public static final int day = 2131362325;

  public static final int decor_content_parent = 2131362327;

  public static final int default_activity_button = 2131362331;

  public static final int defcon_card_image = 2131362332;

  public static final int defcon_card_kicker = 2131362333;

  public static final int defcon_card_title_container = 2131362334;

  public static final int defcon_card_video_icon = 2131362335;

  public static final int degree_sign = 2131362336;

  public static final int deletedCell = 2131362342;

  public static final int delimiter = 2131362343;

  public static final int desc = 2131362344;

  public static final int design_bottom_sheet = 2131362345;

  public static final int design_menu_item_action_area = 2131362346;

  public static final int design_menu_item_action_area_stub = 2131362347;

  public static final int design_menu_item_text = 2131362348;

  public static final int design_navigation_view = 2131362349;

  public static final int detailReplyNotification = 2131362350;

  public static final int dialog_button = 2131362353;

  public static final int disableHome = 2131362382;

  public static final int divider = 2131362385;

  public static final int dividerBarrier = 2131362386;

  public static final int dropdown_menu = 2131362405;

  public static final int editComment = 2131362407;

  public static final int editCommentButton = 2131362408;

  public static final int edit_query = 2131362411;

  public static final int end = 2131362418;

  public static final int end_padder = 2131362419;

  public static final int end_time = 2131362420;

  public static final int error_msg = 2131362427;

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

  public static final int expanded_menu = 2131362458;

  public static final int fabRefreshLiveCoverage = 2131362460;

  public static final int fade = 2131362465;

  public static final int fast_forward = 2131362467;

  public static final int featuredImage = 2131362471;

  public static final int fill = 2131362477;

  public static final int filled = 2131362483;

  /**
   * fit is 2131362488, and fitBottomStart, fitCenter, fitEnd and fitStart continue at 2131362489
   * to 2131362492. fitXY then skips to 2131362494.
   */
  public static final int fit = 2131362488;

  public static final int fitBottomStart = 2131362489;

  public static final int fitCenter = 2131362490;

  public static final int fitEnd = 2131362491;

  public static final int fitStart = 2131362492;

  public static final int fitXY = 2131362494;

  public static final int fixed = 2131362495;

  public static final int fixed_height = 2131362496;

  public static final int fixed_width = 2131362497;

  public static final int flag = 2131362498;

  /**
   * flagCommentOptions holds 2131362499, while the similarly named flag_comment_options below
   * holds 2131362503. Using the wrong spelling compiles but yields a different number.
   */
  public static final int flagCommentOptions = 2131362499;

  public static final int flagCommentSubmit = 2131362500;

  public static final int flag_comment_email = 2131362501;

  public static final int flag_comment_notes = 2131362502;

  public static final int flag_comment_options = 2131362503;

  public static final int flag_delete_button = 2131362504;

  public static final int flag_dialog_title = 2131362505;

  public static final int focusCrop = 2131362513;

  public static final int forever = 2131362537;

  public static final int fragment_container_view_tag = 2131362544;

  public static final int full_screen = 2131362562;

  public static final int galleryPager = 2131362563;

  public static final int gallery_indicator = 2131362564;

  public static final int ghost_view = 2131362568;

  public static final int gone = 2131362573;

  public static final int group_divider = 2131362578;

  public static final int header = 2131362587;

  public static final int headline = 2131362593;

  /**
   * heart_off and heart_on are the adjacent values 2131362596 and 2131362597. Swapping them
   * changes which constant a caller compares against.
   */
  public static final int heart_off = 2131362596;

  public static final int heart_on = 2131362597;

  public static final int height = 2131362598;

  public static final int hero_card_image = 2131362599;

  public static final int hero_card_kicker = 2131362600;

  public static final int hero_card_standfirst = 2131362601;

  public static final int hero_card_video_icon = 2131362602;

  public static final int high_temp = 2131362604;

  public static final int home = 2131362608;

  public static final int homeAsUp = 2131362609;

  public static final int icon = 2131362612;

  public static final int icon_group = 2131362615;

  public static final int ifRoom = 2131362621;

  public static final int image = 2131362622;

  public static final int imageLayout = 2131362623;

  public static final int imageViewBanner = 2131362626;

  public static final int imageViewLogo = 2131362629;

  public static final int imageViewThumbnail = 2131362631;

  public static final int imageViewVideoIcon = 2131362632;

  public static final int image_placeholder = 2131362636;

  public static final int imageview = 2131362639;

  public static final int imageview_de_link_logo = 2131362647;

  public static final int imageview_mynews_logo = 2131362650;

  public static final int imageview_wordmark = 2131362654;

  public static final int info = 2131362668;

  public static final int invisible = 2131362671;

  public static final int italic = 2131362674;

  public static final int item_dropdown = 2131362675;

  public static final int item_touch_helper_previous_elevation = 2131362682;

  public static final int keyeventText = 2131362698;

  public static final int kicker = 2131362699;

  public static final int labeled = 2131362701;

  public static final int largeLabel = 2131362702;

  public static final int layoutLastArticle = 2131362705;

  public static final int layoutNextArticle = 2131362706;

  public static final int left = 2131362732;

  public static final int left_margin = 2131362733;

  public static final int like = 2131362746;

  public static final int likeButton = 2131362747;

  public static final int likeCount = 2131362748;

  public static final int likesFullTv = 2131362749;

  /**
   * line1 is 2131362750 and line3 is 2131362751, so the two values are adjacent despite the gap in
   * the name suffixes.
   */
  public static final int line1 = 2131362750;

  public static final int line3 = 2131362751;

  public static final int list = 2131362757;

  public static final int listMode = 2131362758;

  public static final int list_item = 2131362759;

  public static final int live = 2131362761;

  public static final int liveAnimLayout = 2131362762;

  public static final int liveFeedImage = 2131362763;

  public static final int liveImage = 2131362764;

  public static final int liveText = 2131362765;

  public static final int location = 2131362768;

  public static final int low_temp = 2131362775;

  public static final int mainLine = 2131362779;

  public static final int masked = 2131362788;

  public static final int media_actions = 2131362800;

  public static final int message = 2131362819;

  public static final int middle = 2131362822;

  public static final int mini = 2131362823;

  public static final int moderatorTv = 2131362824;

  public static final int month_grid = 2131362825;

  public static final int month_navigation_bar = 2131362826;

  public static final int month_navigation_fragment_toggle = 2131362827;

  public static final int month_navigation_next = 2131362828;

  public static final int month_navigation_previous = 2131362829;

  public static final int month_title = 2131362830;

  public static final int mtrl_calendar_day_selector_frame = 2131362833;

  public static final int mtrl_calendar_days_of_week = 2131362834;

  public static final int mtrl_calendar_frame = 2131362835;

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

  public static final int navigation_header_container = 2131362888;

  public static final int never = 2131362890;

  /**
   * next_day_1 through next_day_6 run without gaps from 2131362898 to 2131362903. Within this
   * block, the day number plus 2131362897 gives the value; for day 4 that is 2131362901.
   */
  public static final int next_day_1 = 2131362898;

  public static final int next_day_2 = 2131362899;

  public static final int next_day_3 = 2131362900;

  public static final int next_day_4 = 2131362901;

  public static final int next_day_5 = 2131362902;

  public static final int next_day_6 = 2131362903;

  public static final int noCommentsMessage = 2131362906;

  public static final int none = 2131362911;

  public static final int normal = 2131362913;

  public static final int notification_background = 2131362915;

  public static final int notification_main_column = 2131362918;

  public static final int notification_main_column_container = 2131362919;

  /**
   * off and on hold the adjacent values 2131362926 and 2131362927.
   */
  public static final int off = 2131362926;

  public static final int on = 2131362927;

  public static final int onAttachStateChangeListener = 2131362928;

  public static final int onDateChanged = 2131362929;

  public static final int one_line_spacer = 2131362932;

  public static final int ooyalaPlayer = 2131362934;

  /**
   * option1 through option5 run consecutively from 2131362943 to 2131362947. Option k equals
   * 2131362942 plus k; for k = 3 that is 2131362945.
   */
  public static final int option1 = 2131362943;

  public static final int option2 = 2131362944;

  public static final int option3 = 2131362945;

  public static final int option4 = 2131362946;

  public static final int option5 = 2131362947;

  public static final int outline = 2131362949;

  public static final int packed = 2131362957;

  public static final int pageIndicator = 2131362971;

  public static final int parallax = 2131363007;

  public static final int parent = 2131363008;

  public static final int parentPanel = 2131363009;

  public static final int parent_id = 2131363010;

  public static final int parent_matrix = 2131363011;

  public static final int password_toggle = 2131363016;

  public static final int pendingText = 2131363022;

  public static final int percent = 2131363023;

  public static final int picture_in_picture = 2131363025;

  public static final int pin = 2131363026;

  public static final int play = 2131363027;

  public static final int playImage = 2131363029;

  public static final int playerItemGroup = 2131363037;

  public static final int playerItemTitle = 2131363038;

  /**
   * playerOptions holds 2131363042, while player_options below holds 2131363060. The two names
   * differ only in style but map to different values.
   */
  public static final int playerOptions = 2131363042;

  public static final int player_options = 2131363060;

  public static final int postCommentLayout = 2131363078;

  public static final int postPinnedHeader = 2131363079;

  public static final int postedDateOrTime = 2131363080;

  public static final int preview = 2131363094;

  public static final int preview_text = 2131363097;

  public static final int preview_viewport = 2131363098;

  public static final int progressBar = 2131363103;

  public static final int progressBarWebviewRow = 2131363109;

  public static final int progress_circular = 2131363113;

  public static final int progress_horizontal = 2131363114;

  public static final int properties_fragment = 2131363121;

  public static final int puzzles_card_daily_text = 2131363182;

  public static final int puzzles_card_desc = 2131363183;

  public static final int puzzles_card_play_image = 2131363184;

  public static final int quote_tweet_holder = 2131363257;

  public static final int radio = 2131363258;

  public static final int readMoreTextView = 2131363272;

  public static final int reasonForReporting = 2131363287;

  public static final int reasonForReportingHeader = 2131363288;

  public static final int relativelayoutInformation = 2131363320;

  public static final int reply = 2131363322;

  public static final int replyButton = 2131363323;

  public static final int reportCommenttext = 2131363324;

  public static final int reportUsertext = 2131363325;

  public static final int reviewerFeaturedImage = 2131363327;

  public static final int rewind = 2131363328;

  public static final int right = 2131363329;

  public static final int right_icon = 2131363331;

  public static final int right_side = 2131363332;

  public static final int rolcovItemRl = 2131363336;

  public static final int rolcov_expandButton = 2131363337;

  public static final int rounded = 2131363348;

  public static final int rowText = 2131363353;

  public static final int save_non_transition_alpha = 2131363366;

  public static final int scale = 2131363371;

  public static final int screen = 2131363379;

  public static final int scrollIndicatorDown = 2131363381;

  public static final int scrollIndicatorUp = 2131363382;

  public static final int scrollView = 2131363383;

  public static final int scrollable = 2131363386;

  public static final int search_badge = 2131363391;

  public static final int search_bar = 2131363392;

  public static final int search_button = 2131363394;

  public static final int search_close_btn = 2131363397;

  public static final int search_edit_frame = 2131363399;

  public static final int search_go_btn = 2131363402;

  public static final int search_mag_icon = 2131363405;

  public static final int search_plate = 2131363407;

  public static final int search_src_text = 2131363412;

  public static final int search_voice_btn = 2131363415;

  public static final int section_fragment_recycler_view = 2131363418;

  public static final int section_item_deeplink_sc_logo_with_wordmark = 2131363419;

  public static final int section_item_deeplink_sc_powered_by = 2131363420;

  public static final int section_item_deeplink_sc_sponsor_logo = 2131363421;

  public static final int section_item_deeplink_sc_text = 2131363422;

  public static final int section_level_divider = 2131363423;

  public static final int section_level_info_bar = 2131363424;

  public static final int section_level_updated_flag = 2131363425;

  public static final int seek_bar = 2131363437;

  public static final int select_dialog_listview = 2131363439;

  public static final int selected = 2131363441;

  public static final int shortcut = 2131363452;

  public static final int showCommentsBar = 2131363453;

  public static final int showCommentsBarTxt = 2131363454;

  public static final int showCustom = 2131363455;

  public static final int showHome = 2131363456;

  public static final int showTitle = 2131363457;

  public static final int slide = 2131363463;

  public static final int smallLabel = 2131363464;

  public static final int snackbar_action = 2131363466;

  public static final int snackbar_text = 2131363467;

  public static final int spacer = 2131363470;

  public static final int spherical_view = 2131363471;

  public static final int split_action_bar = 2131363479;

  public static final int spread = 2131363480;

  public static final int spread_inside = 2131363481;

  public static final int src_atop = 2131363482;

  public static final int src_in = 2131363483;

  public static final int src_over = 2131363484;

  public static final int standfirstLayout = 2131363497;

  public static final int standfirst_card_standfirst = 2131363498;

  public static final int start = 2131363499;

  public static final int status_bar_latest_event_content = 2131363520;

  public static final int stretch = 2131363524;

  public static final int submenuarrow = 2131363536;

  public static final int submitButton = 2131363537;

  public static final int submit_area = 2131363538;

  public static final int subscribeText = 2131363539;

  public static final int summary = 2131363540;

  public static final int surface_view = 2131363542;

  public static final int swipe = 2131363543;

  public static final int tabMode = 2131363546;

  public static final int tag_accessibility_actions = 2131363555;

  public static final int tag_accessibility_clickable_spans = 2131363556;

  public static final int tag_accessibility_heading = 2131363557;

  public static final int tag_accessibility_pane_title = 2131363558;

  public static final int tag_screen_reader_focusable = 2131363569;

  public static final int tag_transition_group = 2131363570;

  public static final int tag_unhandled_key_event_manager = 2131363571;

  public static final int tag_unhandled_key_listeners = 2131363572;

  public static final int temperature = 2131363602;

  public static final int test_checkbox_android_button_tint = 2131363604;

  public static final int test_checkbox_app_button_tint = 2131363605;

  /**
   * text is 2131363606 and text2 is 2131363608, so the suffix does not give the offset from text.
   */
  public static final int text = 2131363606;

  public static final int text2 = 2131363608;

  public static final int textSpacerNoButtons = 2131363610;

  public static final int textSpacerNoTitle = 2131363611;

  public static final int textViewBackToSection = 2131363615;

  public static final int textViewButton = 2131363616;

  /**
   * The four countdown fields, Days, Hours, Mins and Secs, hold 2131363617 to 2131363620 in that
   * order. textViewDays, which comes later, is a separate value at 2131363623.
   */
  public static final int textViewCountDownDays = 2131363617;

  public static final int textViewCountDownHours = 2131363618;

  public static final int textViewCountDownMins = 2131363619;

  public static final int textViewCountDownSecs = 2131363620;

  public static final int textViewDays = 2131363623;

  public static final int textViewNextArticle = 2131363627;

  public static final int textViewNextLockout = 2131363628;

  public static final int textViewTitle = 2131363649;

  public static final int textWatcher = 2131363651;

  public static final int text_input_end_icon = 2131363655;

  public static final int text_input_start_icon = 2131363656;

  public static final int textinput_counter = 2131363665;

  public static final int textinput_error = 2131363666;

  public static final int textinput_helper_text = 2131363667;

  public static final int texture_view = 2131363671;

  public static final int textview = 2131363672;

  public static final int textview_de_link_message = 2131363676;

  public static final int textview_mynews_later = 2131363684;

  public static final int textview_mynews_message = 2131363685;

  public static final int thumbnail = 2131363702;

  public static final int thumbnail_card_image = 2131363703;

  public static final int thumbnail_card_video_icon = 2131363704;

  /**
   * thumnailLayout is the exact field name that callers must use, and its value is 2131363713. It
   * is a different constant from thumbnail, which is 2131363702.
   */
  public static final int thumnailLayout = 2131363713;

  public static final int time = 2131363716;

  public static final int timeCreated = 2131363717;

  public static final int timeUpdatedAt = 2131363719;

  public static final int time_separator = 2131363720;

  public static final int title = 2131363722;

  public static final int titleDividerNoCustom = 2131363723;

  public static final int title_layout = 2131363725;

  public static final int title_template = 2131363728;

  public static final int title_view = 2131363729;

  public static final int today = 2131363730;

  public static final int top = 2131363803;

  public static final int topPanel = 2131363804;

  public static final int touch_outside = 2131363806;

  public static final int transition_current_scene = 2131363807;

  public static final int transition_layout_save = 2131363808;

  public static final int transition_position = 2131363809;

  public static final int transition_scene_layoutid_cache = 2131363810;

  public static final int transition_transform = 2131363811;

  public static final int triangle = 2131363812;

  /**
   * The fields with the tw__ prefix, from here through tw__web_view, take the consecutive values
   * 2131363852 to 2131363886. The four fields that follow them continue the same run up to
   * 2131363891.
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

  public static final int tweetHolder = 2131363887;

  public static final int tweet_media_view = 2131363888;

  public static final int twitter_like_count = 2131363889;

  public static final int twitter_retweet_count = 2131363890;

  public static final int twitter_share = 2131363891;

  public static final int two_line_spacer = 2131363892;

  public static final int unchecked = 2131363895;

  public static final int underline = 2131363896;

  public static final int uniform = 2131363899;

  public static final int unlabeled = 2131363900;

  public static final int up = 2131363901;

  public static final int useLogo = 2131363902;

  public static final int verticalLine = 2131363906;

  public static final int videoLength = 2131363907;

  public static final int videoPlayButton = 2131363908;

  public static final int video_button_layout = 2131363909;

  public static final int video_caption = 2131363910;

  public static final int video_control_view = 2131363918;

  public static final int video_play_button_no_image = 2131363920;

  public static final int video_progress_view = 2131363921;

  public static final int video_view = 2131363922;

  public static final int viewSelectableBackground = 2131363928;

  public static final int viewTopShadow = 2131363929;

  public static final int view_offset_helper = 2131363974;

  /**
   * visible is 2131364002, and visible_removing_fragment_view_tag follows at 2131364003. invisible
   * and gone sit far earlier, at 2131362671 and 2131362573.
   */
  public static final int visible = 2131364002;

  public static final int visible_removing_fragment_view_tag = 2131364003;

  public static final int vr_mode = 2131364006;

  public static final int weather_desc = 2131364008;

  public static final int weather_icon_img = 2131364009;

  public static final int weather_view_content_root = 2131364010;

  public static final int webviewrow = 2131364014;

  public static final int when_playing = 2131364015;

  public static final int width = 2131364019;

  public static final int withText = 2131364025;

  public static final int wrap = 2131364027;

  public static final int wrap_content = 2131364028;

  public static final int youtube_fragment = 2131364030;

  public static final int zoom = 2131364033;

  /**
   * The private constructor blocks instantiation from outside the class. Together with the final
   * modifier, this means the constants can only be read statically.
   */
  private R$id() {}
}
