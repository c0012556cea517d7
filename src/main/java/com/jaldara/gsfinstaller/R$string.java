/*
 * Holds a flat table of 155 named int constants and nothing else; no method in the class reads or
 * changes them, so they are only useful when other code names them directly. The values run
 * without gaps from 2131361792 for UMAppUpdate up to 2131361946 for umeng_fb_title, one per field,
 * rising in the same order as the field names sort by character code. Every field is static final
 * and set from a literal, which makes each a compile-time constant that the Java compiler copies
 * into any class using it, so a changed value only reaches callers once they are compiled again.
 */
package com.jaldara.gsfinstaller;

/**
 * Being final, the class cannot be subclassed, and extends Object only spells out the default
 * superclass, so it inherits nothing beyond Object's members.
 */
public final class R$string
  extends Object
{
  /**
   * The uppercase UM names come first because capital letters sort before lowercase ones by
   * character code. UMAppUpdate takes the lowest value, 2131361792, and each following line adds
   * one, so UMUpdateTitle, the fourteenth entry, is 2131361792 + 13 = 2131361805.
   */
  public static final int UMAppUpdate = 2131361792;
  public static final int UMBreak_Network = 2131361793;
  public static final int UMDialog_InstallAPK = 2131361794;
  public static final int UMGprsCondition = 2131361795;
  public static final int UMIgnore = 2131361796;
  public static final int UMNewVersion = 2131361797;
  public static final int UMNotNow = 2131361798;
  public static final int UMTargetSize = 2131361799;
  public static final int UMToast_IsUpdating = 2131361800;
  public static final int UMUpdateCheck = 2131361801;
  public static final int UMUpdateContent = 2131361802;
  public static final int UMUpdateNow = 2131361803;
  public static final int UMUpdateSize = 2131361804;
  public static final int UMUpdateTitle = 2131361805;
  /**
   * The abc_ block continues the count directly after UMUpdateTitle, so
   * abc_action_bar_home_description is 2131361805 + 1 = 2131361806. The numbering ignores name
   * prefixes and follows only the overall sorted order of names.
   */
  public static final int abc_action_bar_home_description = 2131361806;
  public static final int abc_action_bar_home_description_format = 2131361807;
  public static final int abc_action_bar_home_subtitle_description_format = 2131361808;
  public static final int abc_action_bar_up_description = 2131361809;
  public static final int abc_action_menu_overflow_description = 2131361810;
  public static final int abc_action_mode_done = 2131361811;
  public static final int abc_activity_chooser_view_see_all = 2131361812;
  public static final int abc_activitychooserview_choose_application = 2131361813;
  public static final int abc_searchview_description_clear = 2131361814;
  public static final int abc_searchview_description_query = 2131361815;
  public static final int abc_searchview_description_search = 2131361816;
  public static final int abc_searchview_description_submit = 2131361817;
  public static final int abc_searchview_description_voice = 2131361818;
  public static final int abc_shareactionprovider_share_with = 2131361819;
  public static final int abc_shareactionprovider_share_with_application = 2131361820;
  public static final int abc_toolbar_collapse_description = 2131361821;
  public static final int app_name = 2131361822;
  public static final int dialog_close = 2131361823;
  /**
   * Ordering here is by raw character code, not case-insensitive, so mzw_btn_unUpdate (2131361833)
   * sits before mzw_btn_uninstall (2131361834) because 'U' sorts before 'n'. Keeping values
   * ascending in step with names means placing any new name by that same rule.
   */
  public static final int mzw_back_installing = 2131361824;
  public static final int mzw_back_scanning = 2131361825;
  public static final int mzw_btn_install = 2131361826;
  public static final int mzw_btn_login = 2131361827;
  public static final int mzw_btn_open = 2131361828;
  public static final int mzw_btn_reboot = 2131361829;
  public static final int mzw_btn_repair = 2131361830;
  public static final int mzw_btn_start = 2131361831;
  public static final int mzw_btn_stop = 2131361832;
  public static final int mzw_btn_unUpdate = 2131361833;
  public static final int mzw_btn_uninstall = 2131361834;
  public static final int mzw_btn_update = 2131361835;
  public static final int mzw_btn_updated = 2131361836;
  public static final int mzw_btn_updateing = 2131361837;
  public static final int mzw_cr1 = 2131361838;
  public static final int mzw_cr2 = 2131361839;
  public static final int mzw_dialog_title = 2131361840;
  public static final int mzw_error_host_exists = 2131361841;
  public static final int mzw_error_nonetwork = 2131361842;
  public static final int mzw_error_normal = 2131361843;
  public static final int mzw_error_noroot = 2131361844;
  public static final int mzw_error_noroot_uninstall = 2131361845;
  public static final int mzw_error_parser = 2131361846;
  public static final int mzw_error_timeout = 2131361847;
  public static final int mzw_gaccount_login = 2131361848;
  /**
   * mzw_gaccout follows mzw_gaccount_login by the same rule: comparing "gaccoun" with "gaccout",
   * 'n' sorts before 't', so that seventh letter decides the order and gives them 2131361848 and
   * 2131361849.
   */
  public static final int mzw_gaccout = 2131361849;
  public static final int mzw_gaccout_obb = 2131361850;
  public static final int mzw_gaccout_tips = 2131361851;
  public static final int mzw_gaccout_tips2 = 2131361852;
  public static final int mzw_install_end = 2131361853;
  public static final int mzw_install_prompt = 2131361854;
  public static final int mzw_install_repair_end = 2131361855;
  public static final int mzw_installing = 2131361856;
  public static final int mzw_label_about = 2131361857;
  public static final int mzw_label_install = 2131361858;
  public static final int mzw_label_login = 2131361859;
  public static final int mzw_label_uninstall = 2131361860;
  public static final int mzw_label_vpn = 2131361861;
  public static final int mzw_label_webview = 2131361862;
  public static final int mzw_match = 2131361863;
  public static final int mzw_match_msg = 2131361864;
  public static final int mzw_match_title = 2131361865;
  public static final int mzw_menu_about = 2131361866;
  public static final int mzw_menu_feedback = 2131361867;
  public static final int mzw_menu_score = 2131361868;
  public static final int mzw_menu_test = 2131361869;
  public static final int mzw_menu_uninstall = 2131361870;
  public static final int mzw_menu_update = 2131361871;
  public static final int mzw_reboot_message = 2131361872;
  public static final int mzw_repairCoc = 2131361873;
  public static final int mzw_reuninstall_tips = 2131361874;
  public static final int mzw_scan_end = 2131361875;
  public static final int mzw_scan_gaccount = 2131361876;
  public static final int mzw_scan_gameloft = 2131361877;
  public static final int mzw_scan_gconnect = 2131361878;
  public static final int mzw_scan_gplay = 2131361879;
  public static final int mzw_scan_gservice = 2131361880;
  public static final int mzw_scan_no_gaccount = 2131361881;
  public static final int mzw_scan_no_gconnect = 2131361882;
  public static final int mzw_scan_no_gplay = 2131361883;
  public static final int mzw_scan_no_gservice = 2131361884;
  public static final int mzw_scan_result_apks = 2131361885;
  public static final int mzw_scan_result_games = 2131361886;
  public static final int mzw_scan_result_games_uninstall = 2131361887;
  public static final int mzw_scan_result_installed = 2131361888;
  public static final int mzw_scan_result_maybe = 2131361889;
  public static final int mzw_scanning = 2131361890;
  public static final int mzw_score_msg = 2131361891;
  public static final int mzw_score_negative = 2131361892;
  public static final int mzw_score_positive = 2131361893;
  public static final int mzw_state1 = 2131361894;
  public static final int mzw_state2 = 2131361895;
  public static final int mzw_state3 = 2131361896;
  public static final int mzw_state4 = 2131361897;
  public static final int mzw_state5 = 2131361898;
  public static final int mzw_state_chmod = 2131361899;
  public static final int mzw_state_downd = 2131361900;
  public static final int mzw_state_downloading = 2131361901;
  public static final int mzw_state_host = 2131361902;
  public static final int mzw_state_install = 2131361903;
  public static final int mzw_state_mv = 2131361904;
  public static final int mzw_state_upzip = 2131361905;
  public static final int mzw_uninstall_choose = 2131361906;
  public static final int mzw_uninstall_end = 2131361907;
  public static final int mzw_uninstall_gplay = 2131361908;
  public static final int mzw_uninstall_gplay_update = 2131361909;
  public static final int mzw_uninstall_gplay_update_sz = 2131361910;
  public static final int mzw_uninstall_gservice = 2131361911;
  public static final int mzw_uninstall_gservice_update = 2131361912;
  public static final int mzw_uninstall_gservice_update_sz = 2131361913;
  public static final int mzw_uninstall_none = 2131361914;
  public static final int mzw_uninstalled = 2131361915;
  public static final int mzw_uninstalling = 2131361916;
  /**
   * The single tb_ entry falls between the mzw_ and umeng_ blocks purely by sort order, taking
   * 2131361917, one past mzw_uninstalling at 2131361916.
   */
  public static final int tb_munion_tip_download_prefix = 2131361917;
  public static final int umeng_common_action_cancel = 2131361918;
  public static final int umeng_common_action_continue = 2131361919;
  public static final int umeng_common_action_info_exist = 2131361920;
  public static final int umeng_common_action_pause = 2131361921;
  public static final int umeng_common_download_failed = 2131361922;
  public static final int umeng_common_download_finish = 2131361923;
  public static final int umeng_common_download_notification_prefix = 2131361924;
  public static final int umeng_common_icon = 2131361925;
  public static final int umeng_common_info_interrupt = 2131361926;
  public static final int umeng_common_network_break_alert = 2131361927;
  public static final int umeng_common_patch_finish = 2131361928;
  public static final int umeng_common_pause_notification_prefix = 2131361929;
  public static final int umeng_common_silent_download_finish = 2131361930;
  public static final int umeng_common_start_download_notification = 2131361931;
  public static final int umeng_common_start_patch_notification = 2131361932;
  /**
   * The umeng_fb_ names follow the umeng_common_ names because 'f' sorts after 'c', continuing
   * from 2131361932 to 2131361933 with no gap at the change of group.
   */
  public static final int umeng_fb_back = 2131361933;
  public static final int umeng_fb_contact_info = 2131361934;
  public static final int umeng_fb_contact_info_hint = 2131361935;
  public static final int umeng_fb_contact_title = 2131361936;
  public static final int umeng_fb_contact_update_at = 2131361937;
  public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131361938;
  public static final int umeng_fb_notification_content_formatter_single_msg = 2131361939;
  public static final int umeng_fb_notification_ticker_text = 2131361940;
  public static final int umeng_fb_powered_by = 2131361941;
  public static final int umeng_fb_reply_content_default = 2131361942;
  public static final int umeng_fb_reply_content_hint = 2131361943;
  public static final int umeng_fb_reply_date_default = 2131361944;
  public static final int umeng_fb_send = 2131361945;
  /**
   * umeng_fb_title holds the highest value, 2131361946; since 2131361946 − 2131361792 + 1 = 155,
   * which equals the number of constant lines, no value is skipped or repeated anywhere in the
   * table.
   */
  public static final int umeng_fb_title = 2131361946;
  
  /**
   * The public no-argument constructor does nothing and the class has no instance fields, so an
   * instance carries no state; all data lives in the static fields, which are reached without
   * creating one.
   */
  public R$string() {}
}
