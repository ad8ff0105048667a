package com.brilano.sdk.sdk.core;

public final class R {
  private R() {
  }

  public static final class color {
    public static int brilano_color_40000000 = 2131100741;
    public static int brilano_color_73000000 = 2131100742;
    public static int brilano_color_99000000 = 2131100743;
    public static int brilano_color_999999 = 2131100744;
    public static int brilano_color__confirm_dialog_continue = 2131100745;
    public static int brilano_color_cccccc = 2131100746;
    public static int brilano_color_confirm_dialog_line = 2131100747;
    public static int brilano_color_cta_text = 2131100748;
    public static int brilano_color_d9ffffff = 2131100749;
    public static int brilano_color_ff000000 = 2131100750;
    public static int brilano_color_red_packet_glod = 2131100751;
    public static int brilano_color_red_packet_glod2 = 2131100752;
    public static int brilano_color_reload_button = 2131100753;
    public static int brilano_color_spread = 2131100754;
    public static int brilano_dailog_background_color = 2131100755;
    public static int brilano_splash_background_color = 2131100756;
    public static int brilano_splash_cta_color_single = 2131100757;

    private color() {

    }
  }

  public static final class dimen {

    public static int brilano_myoffer_ad_choice_margin_bottom = 2131165905;
    public static int brilano_myoffer_ad_choice_margin_right = 2131165906;

    public static int brilano_myoffer_ad_choice_margin_right_media_view = 2131165907;
    public static int brilano_myoffer_banner_ad_logo_height_l = 2131165909;

    public static int brilano_myoffer_banner_ad_logo_height = 2131165908;

    public static int brilano_myoffer_banner_ad_logo_height_s = 2131165910;

    public static int brilano_myoffer_banner_ad_logo_height_xs = 2131165911;

    public static int brilano_myoffer_banner_ad_logo_width = 2131165912;

    public static int brilano_myoffer_banner_ad_logo_width_l = 2131165913;

    public static int brilano_myoffer_banner_ad_logo_width_s = 2131165914;

    public static int brilano_myoffer_banner_ad_logo_width_xs = 2131165915;
    public static int brilano_myoffer_half_screen_button_size = 2131165916;
    public static int brilano_myoffer_half_screen_desc_size_landscape = 2131165917;
    public static int brilano_myoffer_half_screen_desc_size_portrait = 2131165918;
    public static int brilano_myoffer_half_screen_feedback_button_padding_left_right = 2131165919;
    public static int brilano_myoffer_half_screen_feedback_button_padding_top_bottom = 2131165920;
    public static int brilano_myoffer_half_screen_icon_size = 2131165921;
    public static int brilano_myoffer_half_screen_title_size_landscape = 2131165922;
    public static int brilano_myoffer_half_screen_title_size_portrait = 2131165923;
    public static int brilano_myoffer_landscape_banner_cta_max_width = 2131165924;
    public static int brilano_myoffer_landscape_banner_cta_padding_horizontal = 2131165925;

    public static int brilano_myoffer_normal_ad_logo_height = 2131165926;

    public static int brilano_myoffer_normal_ad_logo_width = 2131165927;

    public static int brilano_myoffer_panel_text_size_large = 2131165928;

    public static int brilano_myoffer_panel_text_size_middle = 2131165929;
    public static int brilano_myoffer_panel_text_size_small = 2131165930;
    public static int brilano_myoffer_splash_cta_height = 2131165931;

    public static int brilano_myoffer_splash_cta_padding_horizontal = 2131165932;

    public static int brilano_myoffer_splash_cta_padding_horizontal_v2 = 2131165933;
    public static int brilano_myoffer_splash_cta_text_size = 2131165934;
    public static int brilano_myoffer_spread_max_distance_large = 2131165935;
    public static int brilano_myoffer_spread_max_distance_normal = 2131165936;
    public static int brilano_myoffer_template_margin_bottom = 2131165937;

    public static int brilano_myoffer_template_margin_white = 2131165938;

    private dimen() {

    }
  }

  public static final class drawable {
    public static int brilano_browser_close_icon = 2131233824;

    public static int brilano_browser_left_icon = 2131233825;
    public static int brilano_core_blue_corner_button_bg = 2131233826;
    public static int brilano_core_icon_close = 2131233827;
    public static int brilano_core_loading = 2131233828;
    public static int brilano_core_warn_icon = 2131233829;
    public static int brilano_interstitial_loading_default = 2131233830;
    public static int brilano_myoffer_ad_logo_default = 2131233831;
    public static int brilano_myoffer_arrow_down_v2 = 2131233832;
    public static int brilano_myoffer_base_close_icon = 2131233833;
    public static int brilano_myoffer_bg_banner = 2131233834;
    public static int brilano_myoffer_bg_banner_native = 2131233835;
    public static int brilano_myoffer_bg_btn_cta_banner_radius_24 = 2131233836;
    public static int brilano_myoffer_bg_circle_white = 2131233837;
    public static int brilano_myoffer_bg_feedback_button = 2131233838;
    public static int brilano_myoffer_bg_shake_thumb_hint = 2131233839;
    public static int brilano_myoffer_close_icon = 2131233840;
    public static int brilano_myoffer_feedback_icon = 2131233841;
    public static int brilano_myoffer_finger_white_v1 = 2131233842;
    public static int brilano_myoffer_half_screen_bg_feedback_normal = 2131233843;
    public static int brilano_myoffer_half_screen_bg_feedback_pressed = 2131233844;
    public static int brilano_myoffer_invalid_button_shape = 2131233845;
    public static int brilano_myoffer_left_white_arrow = 2131233846;

    public static int brilano_myoffer_native_bg_desc = 2131233847;
    public static int brilano_myoffer_panel_textview_banner = 2131233848;
    public static int brilano_myoffer_shake_icon = 2131233849;
    public static int brilano_myoffer_splash_ad_label_bg = 2131233850;
    public static int brilano_myoffer_splash_bg_info = 2131233851;
    public static int brilano_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131233852;
    public static int brilano_myoffer_splash_bg_skip = 2131233853;
    public static int brilano_myoffer_video_mute_icon = 2131233854;
    public static int brilano_myoffer_video_mute_v2 = 2131233855;
    public static int brilano_myoffer_video_no_mute_v2 = 2131233856;
    public static int brilano_player_view_placeholder_icon = 2131233857;

    private drawable() {

    }
  }

  public static final class id {
    public static int brilano_base_media_ad_close = 2131367162;
    public static int brilano_base_media_view_content = 2131367163;
    public static int brilano_gdpr_btn_area = 2131367164;
    public static int brilano_interstitial_iv_loading = 2131367165;
    public static int brilano_interstitial_tv_loading = 2131367166;

    public static int brilano_ll_title_desc = 2131367167;
    public static int brilano_myoffer_ad_lable = 2131367168;

    public static int brilano_myoffer_ad_local_logo = 2131367169;

    public static int brilano_myoffer_ad_logo = 2131367170;

    public static int brilano_myoffer_ad_logo_container = 2131367171;
    public static int brilano_myoffer_banner_ad_desc = 2131367172;
    public static int brilano_myoffer_banner_ad_from = 2131367173;
    public static int brilano_myoffer_banner_ad_install_btn = 2131367174;

    public static int brilano_myoffer_banner_ad_logo_container = 2131367175;

    public static int brilano_myoffer_banner_ad_title = 2131367176;

    public static int brilano_myoffer_banner_center_line = 2131367177;

    public static int brilano_myoffer_banner_center_line2 = 2131367178;
    public static int brilano_myoffer_banner_close = 2131367179;
    public static int brilano_myoffer_banner_desc = 2131367180;
    public static int brilano_myoffer_banner_icon = 2131367181;

    public static int brilano_myoffer_banner_icon_container = 2131367182;
    public static int brilano_myoffer_banner_root = 2131367183;

    public static int brilano_myoffer_banner_self_ad_logo = 2131367184;

    public static int brilano_myoffer_banner_self_ad_logo_label = 2131367185;

    public static int brilano_myoffer_banner_template_view = 2131367186;
    public static int brilano_myoffer_banner_view_id = 2131367187;
    public static int brilano_myoffer_btn_close_id = 2131367188;
    public static int brilano_myoffer_btn_close_shade_id = 2131367189;
    public static int brilano_myoffer_btn_mute_id = 2131367190;
    public static int brilano_myoffer_button_group = 2131367191;

    public static int brilano_myoffer_center_line1 = 2131367192;

    public static int brilano_myoffer_center_line2 = 2131367193;
    public static int brilano_myoffer_count_down_view_id = 2131367194;
    public static int brilano_myoffer_feedback_ll_id = 2131367195;
    public static int brilano_myoffer_fl_invalid_btn = 2131367196;
    public static int brilano_myoffer_four_element_container = 2131367197;
    public static int brilano_myoffer_four_element_container_subinfo = 2131367198;
    public static int brilano_myoffer_function_manage = 2131367199;
    public static int brilano_myoffer_guide2click_container = 2131367200;
    public static int brilano_myoffer_guide2click_mask = 2131367201;
    public static int brilano_myoffer_guide_to_click_finger = 2131367202;
    public static int brilano_myoffer_include_4_element = 2131367203;
    public static int brilano_myoffer_invalid_btn = 2131367204;
    public static int brilano_myoffer_iv_banner_icon = 2131367205;

    public static int brilano_myoffer_ll_ad_mute = 2131367206;
    public static int brilano_myoffer_ll_title_desc_container = 2131367207;

    public static int brilano_myoffer_ll_top_content = 2131367208;
    public static int brilano_myoffer_main_resouce_container = 2131367209;

    public static int brilano_myoffer_media_ad_bg_blur = 2131367210;
    public static int brilano_myoffer_media_ad_container = 2131367211;

    public static int brilano_myoffer_media_ad_cta = 2131367212;

    public static int brilano_myoffer_media_ad_cta_container = 2131367213;
    public static int brilano_myoffer_media_ad_icon = 2131367214;
    public static int brilano_myoffer_media_ad_main_image = 2131367215;
    public static int brilano_myoffer_media_ad_main_image_container = 2131367216;
    public static int brilano_myoffer_panel_cta_layout = 2131367217;
    public static int brilano_myoffer_panel_view_blank = 2131367218;
    public static int brilano_myoffer_permission_manage = 2131367219;
    public static int brilano_myoffer_player_view_cover_icon_id = 2131367220;
    public static int brilano_myoffer_player_view_cover_img_id = 2131367221;
    public static int brilano_myoffer_player_view_id = 2131367222;
    public static int brilano_myoffer_player_view_progress_bar_id = 2131367223;
    public static int brilano_myoffer_privacy_agreement = 2131367224;

    public static int brilano_myoffer_publisher_name = 2131367225;
    public static int brilano_myoffer_rl = 2131367226;

    public static int brilano_myoffer_rl_root = 2131367227;

    public static int brilano_myoffer_rl_title = 2131367228;

    public static int brilano_myoffer_splash_ad_bottom_container = 2131367229;
    public static int brilano_myoffer_splash_ad_content_image_area = 2131367230;
    public static int brilano_myoffer_splash_ad_cta_layout = 2131367231;
    public static int brilano_myoffer_splash_ad_lable = 2131367232;
    public static int brilano_myoffer_splash_ad_lable_area = 2131367233;

    public static int brilano_myoffer_splash_ad_title = 2131367234;

    public static int brilano_myoffer_splash_bg = 2131367235;
    public static int brilano_myoffer_splash_desc = 2131367236;

    public static int brilano_myoffer_splash_icon = 2131367237;

    public static int brilano_myoffer_splash_skip = 2131367238;
    public static int brilano_myoffer_splash_skip_area = 2131367239;
    public static int brilano_myoffer_splash_skip_shade_area = 2131367240;
    public static int brilano_myoffer_template_bg_desc = 2131367241;

    public static int brilano_myoffer_title_desc = 2131367242;
    public static int brilano_myoffer_tv_banner_desc = 2131367243;
    public static int brilano_myoffer_tv_banner_title = 2131367244;
    public static int brilano_myoffer_tv_reward_tip = 2131367245;
    public static int brilano_myoffer_version_name = 2131367246;
    public static int brilano_myoffer_wave_anim_image = 2131367247;
    public static int brilano_myoffer_wave_anim_image2 = 2131367248;
    public static int brilano_policy_agree_view = 2131367249;
    public static int brilano_policy_content_view = 2131367250;
    public static int brilano_policy_loading_view = 2131367251;
    public static int brilano_policy_reject_view = 2131367252;
    public static int brilano_policy_webview_area = 2131367253;
    public static int brilano_tips = 2131367254;
    public static int brilano_tips_area = 2131367255;
    public static int brilano_web_load_fail_refresh = 2131367256;

    private id() {

    }
  }

  public static final class layout {

    public static int brilano_base_myoffer_media_ad_view = 2131559696;
    public static int brilano_interstitial_loading_layout = 2131559697;
    public static int brilano_myoffer_banner_ad_layout_template = 2131559698;
    public static int brilano_myoffer_banner_native_ad_layout_300x250 = 2131559699;
    public static int brilano_myoffer_banner_native_ad_layout_320x50 = 2131559700;
    public static int brilano_myoffer_banner_native_ad_layout_320x90 = 2131559701;
    public static int brilano_myoffer_banner_native_ad_layout_728x90 = 2131559702;
    public static int brilano_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131559703;
    public static int brilano_myoffer_feedback_button = 2131559704;
    public static int brilano_myoffer_half_screen_empty_info = 2131559705;
    public static int brilano_myoffer_half_screen_horizontal = 2131559706;
    public static int brilano_myoffer_half_screen_vertical = 2131559707;
    public static int brilano_myoffer_include_4_element = 2131559708;
    public static int brilano_myoffer_include_4_element_banner = 2131559709;
    public static int brilano_myoffer_include_4_element_with_feedback = 2131559710;
    public static int brilano_myoffer_include_guide2click_container = 2131559711;
    public static int brilano_myoffer_include_guide2click_mask = 2131559712;
    public static int brilano_myoffer_include_invalid_button = 2131559713;
    public static int brilano_myoffer_include_splash_ad_layout_ad_label = 2131559714;
    public static int brilano_myoffer_include_splash_ad_layout_skip_area = 2131559715;
    public static int brilano_myoffer_media_ad_view = 2131559716;
    public static int brilano_myoffer_panel_view_bottom_banner = 2131559717;
    public static int brilano_myoffer_panel_view_bottom_banner_without_icon = 2131559718;
    public static int brilano_myoffer_panel_view_empty_info = 2131559719;
    public static int brilano_myoffer_panel_view_endcard_horizontal_portrait = 2131559720;
    public static int brilano_myoffer_panel_view_endcard_landscape = 2131559721;
    public static int brilano_myoffer_panel_view_endcard_landscape_without_icon = 2131559722;
    public static int brilano_myoffer_panel_view_endcard_portrait_without_icon = 2131559723;
    public static int brilano_myoffer_panel_view_endcard_vertical_portrait = 2131559724;
    public static int brilano_myoffer_panel_view_full_screen_empty_info = 2131559725;
    public static int brilano_myoffer_panel_view_horizontal = 2131559726;
    public static int brilano_myoffer_panel_view_horizontal_without_icon = 2131559727;
    public static int brilano_myoffer_panel_view_letter = 2131559728;
    public static int brilano_myoffer_panel_view_vertical = 2131559729;
    public static int brilano_myoffer_panel_view_vertical_without_icon = 2131559730;
    public static int brilano_myoffer_simple_guide_to_click_cta = 2131559731;
    public static int brilano_myoffer_splash_ad_layout_asseblem_vertical_land = 2131559732;
    public static int brilano_myoffer_splash_ad_layout_asseblem_vertical_port = 2131559733;
    public static int brilano_myoffer_template_left_image = 2131559734;
    public static int brilano_myoffer_template_left_text = 2131559735;
    public static int brilano_myoffer_template_text_float = 2131559736;
    public static int brilano_myoffer_template_top_image = 2131559737;
    public static int brilano_myoffer_template_top_text = 2131559738;
    public static int brilano_myoffer_thirdparty_full_screen = 2131559739;
    public static int brilano_privace_policy_layout = 2131559740;
    public static int brilano_web_load_fail_refresh = 2131559741;

    private layout() {

    }


  }

  public static final class string {

    public static int brilano_adx_sdk_check_tips_confirm = 2131889097;
    public static int brilano_adx_sdk_check_tips_miss_adapter = 2131889098;
    public static int brilano_adx_sdk_check_tips_miss_sdk = 2131889099;
    public static int brilano_adx_sdk_check_tips_title = 2131889100;
    public static int brilano_basead_ad_text = 2131889101;
    public static int brilano_basead_click_empty = 2131889102;
    public static int brilano_click_to_get_reward = 2131889103;
    public static int brilano_interstitial_text_loading_default = 2131889104;
    public static int brilano_interstitial_text_next_play = 2131889105;

    public static int brilano_location_allow = 2131889106;
    public static int brilano_location_ask_title = 2131889107;

    public static int brilano_location_deny = 2131889108;

    public static int brilano_myoffer_cta_install_now = 2131889109;

    public static int brilano_myoffer_cta_learn_more = 2131889110;
    public static int brilano_myoffer_intercept_web_file_download = 2131889111;
    public static int brilano_myoffer_panel_funtion = 2131889112;
    public static int brilano_myoffer_panel_permission = 2131889113;
    public static int brilano_myoffer_panel_privacy = 2131889114;
    public static int brilano_myoffer_panel_version = 2131889115;

    public static int brilano_myoffer_shake_full_title = 2131889116;
    public static int brilano_myoffer_shake_full_title_download_type = 2131889117;
    public static int brilano_myoffer_splash_skip_text = 2131889118;
    public static int brilano_reward_in_close = 2131889119;
    public static int brilano_reward_none_for_click = 2131889120;
    public static int brilano_splash_ad_container_error = 2131889121;
    public static int brilano_splash_mix_inter_will_close = 2131889122;
    public static int brilano_web_download_file_cancel = 2131889123;
    public static int brilano_web_download_file_confirm = 2131889124;
    public static int brilano_web_download_file_confirm_title = 2131889125;
    public static int brilano_web_land_page_dialog_stay = 2131889126;
    public static int brilano_web_land_page_dialog_title = 2131889127;
    public static int brilano_web_land_page_dialog_yes = 2131889128;
    public static int brilano_web_load_fail_hint = 2131889129;
    public static int brilano_web_load_fail_refresh = 2131889130;

    private string() {

    }
  }

  public static final class style {
    public static int brilano_myoffer_banner_privacy_text_style = 2131952560;
    public static int brilano_myoffer_half_screen = 2131952561;
    public static int brilano_myoffer_half_screen_fit_by_o = 2131952562;
    public static int brilano_myoffer_single_line = 2131952563;
    public static int brilano_myoffer_single_line_nofontpadding = 2131952564;
    public static int brilano_style_full_screen_translucent_dialog = 2131952565;
    public static int brilano_system_dialog = 2131952566;

    private style() {

    }
  }
}
