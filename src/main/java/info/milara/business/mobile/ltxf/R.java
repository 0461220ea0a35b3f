package info.milara.business.mobile.ltxf;

/** 
 * Wrapper class for the resources folder.
 */
public final class R {
    public static final class attr {
        public static final int icons=0x7f010000;
        public static final int modes=0x7f010001;
        public static final int orientation=0x7f010002;
        public static final int keepEndSpace=0x7f010003;
        }
    public static final class color {
        public static final int bubble_dark_background=0x7f080000;
        public static final int recording_time_elapsed_text=0x7f080001;
        public static final int recording_time_remaining_text=0x7f080002;
        }
    public static final class anim {
        public static final int footer_appear=0x7f040000;
        public static final int footer_disappear=0x7f040001;
        public static final int on_screen_hint_enter=0x7f040002;
        public static final int on_screen_hint_exit=0x7f040003;
        public static final int on_screen_menu_appear=0x7f040004;
        public static final int on_screen_menu_disappear=0x7f040005;
        public static final int slide_in=0x7f040006;
        public static final int slide_in_vertical=0x7f040007;
        public static final int slide_out=0x7f040008;
        public static final int slide_out_vertical=0x7f040009;
        public static final int transition_in=0x7f04000a;
        public static final int transition_out=0x7f04000b;
        }
    public static final class style {
        public static final int OnScreenHintTextAppearance=0x7f0b0000;
        public static final int OnScreenHintTextAppearance_Small=0x7f0b0001;
        public static final int Animation=0x7f0b0002;
        public static final int Animation_OnScreenHint=0x7f0b0003;
        public static final int OnscreenActionIcon=0x7f0b0004;
        public static final int Animation_OnScreenMenu=0x7f0b0006;
        public static final int Theme_DeleteImageDialog=0x7f0b0005;
        }
    public static final class string {
        public static final int account_settings=0x7f0a00c0;
        public static final int string_settings=0x7f0a00be;
        public static final int string_about=0x7f0a00bf;
        public static final int string_waiting_loading=0x7f0a00bd;
        public static final int menu_delete=0x7f0a00c4;
        public static final int menu_discard=0x7f0a00c3;
        public static final int menu_save=0x7f0a00c2;
        public static final int menu_new=0x7f0a00c1;
        public static final int account_name=0x7f0a00c5;
        public static final int account_url=0x7f0a00c6;
        public static final int account_user_pwd=0x7f0a00c7;
        public static final int account_user_name=0x7f0a00c8;
        public static final int account_not_set=0x7f0a00c9;
        public static final int error_name_empty=0x7f0a00ca;
        public static final int error_username_empty=0x7f0a00cb;
        public static final int error_password_empty=0x7f0a00cc;
        public static final int error_url_empty=0x7f0a00cd;
        public static final int error_title=0x7f0a00ce;
        public static final int account_edit=0x7f0a00cf;
        public static final int reply=0x7f0a00d0;
        public static final int label_new_title=0x7f0a00d1;
        public static final int hint_new_title=0x7f0a00d2;
        public static final int label_new_body=0x7f0a00d3;
        public static final int hint_new_body=0x7f0a00d4;
        public static final int string_new_tiezi=0x7f0a00d5;
        public static final int string_show_reply_tiezi=0x7f0a00d6;
        public static final int string_hide_reply_tiezi=0x7f0a00d7;
        public static final int string_attention=0x7f0a00d8;
        public static final int ok=0x7f0a00d9;
        public static final int string_network_unconnected=0x7f0a00da;
        public static final int type_to_compose_text_enter_to_reply=0x7f0a00db;
        public static final int hint_reply_title=0x7f0a00dc;
        public static final int string_to_my_favorite=0x7f0a00dd;
        public static final int hint_show_forum=0x7f0a00df;
        public static final int hint_show_login=0x7f0a00e0;
        public static final int dialog_msg_loading_attachments=0x7f0a00e1;
        public static final int dialog_null_data_bbs=0x7f0a00e2;
        public static final int dialog_loading_data=0x7f0a00e3;
        public static final int login_label_username=0x7f0a00e4;
        public static final int login_label_password=0x7f0a00e5;
        public static final int login_dialog_title=0x7f0a00e6;
        public static final int dialog_user_pass_null=0x7f0a00e7;
        public static final int login_hint_username=0x7f0a00e8;
        public static final int login_hint_password=0x7f0a00e9;
        public static final int string_upload=0x7f0a00ea;
        public static final int string_return=0x7f0a00eb;
        public static final int Appnme=0x7f0a0000;
        public static final int appnme_ad=0x7f0a0001;
        public static final int main_recommend=0x7f0a0002;
        public static final int main_recommend_desc=0x7f0a0003;
        public static final int search_label=0x7f0a0004;
        public static final int search_hint=0x7f0a0005;
        public static final int all_images=0x7f0a0006;
        public static final int all_videos=0x7f0a0007;
        public static final int camera_label=0x7f0a0008;
        public static final int video_camera_label=0x7f0a0009;
        public static final int gallery_picker_label=0x7f0a000a;
        public static final int gallery_label=0x7f0a000b;
        public static final int gallery_camera_bucket_name=0x7f0a000c;
        public static final int switch_to_video_lable=0x7f0a000f;
        public static final int switch_to_camera_lable=0x7f0a0010;
        public static final int gallery_camera_videos_bucket_name=0x7f0a000d;
        public static final int gallery_camera_media_bucket_name=0x7f0a000e;
        public static final int view_label=0x7f0a0012;
        public static final int crop_label=0x7f0a0011;
        public static final int preferences_label=0x7f0a0013;
        public static final int no_storage=0x7f0a0015;
        public static final int wait=0x7f0a0014;
        public static final int not_enough_space=0x7f0a0016;
        public static final int preparing_sd=0x7f0a0017;
        public static final int savingImage=0x7f0a0019;
        public static final int runningFaceDetection=0x7f0a001a;
        public static final int wallpaper=0x7f0a0018;
        public static final int settings=0x7f0a001b;
        public static final int view=0x7f0a001c;
        public static final int details=0x7f0a001d;
        public static final int completed=0x7f0a001e;
        public static final int show_on_map=0x7f0a001f;
        public static final int rotate=0x7f0a0020;
        public static final int rotate_left=0x7f0a0021;
        public static final int rotate_right=0x7f0a0022;
        public static final int slide_show=0x7f0a0023;
        public static final int multiselect=0x7f0a0024;
        public static final int capture_picture=0x7f0a0025;
        public static final int capture_video=0x7f0a0026;
        public static final int crop_save_text=0x7f0a0027;
        public static final int crop_discard_text=0x7f0a0028;
        public static final int confirm_delete_title=0x7f0a0029;
        public static final int confirm_delete_message=0x7f0a002a;
        public static final int confirm_delete_video_message=0x7f0a002b;
        public static final int confirm_delete_multiple_message=0x7f0a002c;
        public static final int review_toss=0x7f0a002d;
        public static final int review_share=0x7f0a002e;
        public static final int review_set=0x7f0a002f;
        public static final int review_play=0x7f0a0030;
        public static final int review_cancel=0x7f0a0031;
        public static final int review_done=0x7f0a0032;
        public static final int review_ok=0x7f0a0033;
        public static final int review_retake=0x7f0a0034;
        public static final int no_way_to_share_image=0x7f0a003d;
        public static final int no_way_to_share_video=0x7f0a003e;
        public static final int camera_play=0x7f0a0039;
        public static final int camera_attach=0x7f0a003a;
        public static final int camera_set=0x7f0a0038;
        public static final int camera_share=0x7f0a0037;
        public static final int camera_gallery=0x7f0a0036;
        public static final int video_play=0x7f0a003f;
        public static final int camera_toss=0x7f0a0035;
        public static final int camera_cancel=0x7f0a003b;
        public static final int camera_crop=0x7f0a003c;
        public static final int camera_pick_wallpaper=0x7f0a0041;
        public static final int camera_setas_wallpaper=0x7f0a0042;
        public static final int camera_gallery_photos_text=0x7f0a0040;
        public static final int photos_gallery_title=0x7f0a00a5;
        public static final int video_context_menu_header=0x7f0a00a3;
        public static final int context_menu_header=0x7f0a00a2;
        public static final int multiface_crop_help=0x7f0a00a4;
        public static final int pick_photos_gallery_title=0x7f0a00a6;
        public static final int videos_gallery_title=0x7f0a00a7;
        public static final int pick_videos_gallery_title=0x7f0a00a8;
        public static final int sendImage=0x7f0a00a9;
        public static final int setImage=0x7f0a00aa;
        public static final int sendVideo=0x7f0a00ab;
        public static final int movieviewlabel=0x7f0a00ac;
        public static final int loading_video=0x7f0a00ad;
        public static final int resume_playing_title=0x7f0a00af;
        public static final int resume_playing_message=0x7f0a00b0;
        public static final int resume_playing_resume=0x7f0a00b1;
        public static final int resume_playing_restart=0x7f0a00b2;
        public static final int video_reach_size_limit=0x7f0a00bb;
        public static final int spaceIsLow_content=0x7f0a00ae;
        public static final int waiting_title=0x7f0a00bc;
        public static final int delete_images_message=0x7f0a00ba;
        public static final int video_file_name_format=0x7f0a00b4;
        public static final int gadget_title=0x7f0a00b3;
        public static final int file_info_title=0x7f0a00b5;
        public static final int video_exceed_mms_limit=0x7f0a00b6;
        public static final int multiselect_share=0x7f0a00b7;
        public static final int multiselect_delete=0x7f0a00b8;
        public static final int multiselect_cancel=0x7f0a00b9;
        public static final int fav_context_menu_remove=0x7f0a00de;
        public static final int pref_gallery_category=0x7f0a0043;
        public static final int pref_slideshow_category=0x7f0a0044;
        public static final int pref_camera_recordlocation_summary=0x7f0a005b;
        public static final int pref_gallery_sort_title=0x7f0a004a;
        public static final int pref_gallery_sort_summary=0x7f0a004b;
        public static final int pref_gallery_sort_dialogtitle=0x7f0a004c;
        public static final int pref_gallery_size_title=0x7f0a0046;
        public static final int pref_gallery_size_summary=0x7f0a0047;
        public static final int pref_gallery_size_dialogtitle=0x7f0a0048;
        public static final int pref_gallery_slideshow_interval_title=0x7f0a004e;
        public static final int pref_gallery_slideshow_interval_summary=0x7f0a004f;
        public static final int pref_gallery_slideshow_interval_dialogtitle=0x7f0a0050;
        public static final int pref_gallery_slideshow_transition_title=0x7f0a0052;
        public static final int pref_gallery_slideshow_transition_summary=0x7f0a0053;
        public static final int pref_gallery_slideshow_transition_dialogtitle=0x7f0a0054;
        public static final int pref_gallery_slideshow_repeat_title=0x7f0a0056;
        public static final int pref_gallery_slideshow_repeat_summary=0x7f0a0057;
        public static final int pref_gallery_slideshow_shuffle_title=0x7f0a0058;
        public static final int pref_gallery_slideshow_shuffle_summary=0x7f0a0059;
        public static final int pref_camera_recordlocation_title=0x7f0a005a;
        public static final int pref_camera_general_settings_category=0x7f0a0045;
        public static final int pref_camera_videoquality_title=0x7f0a005e;
        public static final int pref_camera_videoquality_dialogtitle=0x7f0a0061;
        public static final int pref_camera_videoquality_entry_1=0x7f0a0060;
        public static final int pref_camera_videoquality_entry_0=0x7f0a005f;
        public static final int pref_camera_video_settings_category=0x7f0a005c;
        public static final int pref_camera_videoquality_default=0x7f0a005d;
        public static final int pref_camera_video_duration_title=0x7f0a0063;
        public static final int pref_camera_video_duration_dialogtitle=0x7f0a0067;
        public static final int pref_camera_video_duration_entry_30=0x7f0a0066;
        public static final int pref_camera_video_duration_entry_10=0x7f0a0065;
        public static final int pref_camera_video_duration_entry_1=0x7f0a0064;
        public static final int pref_camera_picture_settings_category=0x7f0a0068;
        public static final int pref_camera_picturesize_title=0x7f0a006a;
        public static final int pref_camera_picturesize_dialogtitle=0x7f0a006e;
        public static final int pref_camera_picturesize_entry_1024x768=0x7f0a006d;
        public static final int pref_camera_picturesize_entry_1600x1200=0x7f0a006c;
        public static final int pref_camera_picturesize_entry_2048x1536=0x7f0a006b;
        public static final int pref_camera_jpegquality_title=0x7f0a0070;
        public static final int pref_camera_jpegquality_dialogtitle=0x7f0a0074;
        public static final int pref_camera_jpegquality_entry_superfine=0x7f0a0071;
        public static final int pref_camera_jpegquality_entry_fine=0x7f0a0072;
        public static final int pref_camera_jpegquality_entry_normal=0x7f0a0073;
        public static final int pref_camera_focusmode_title=0x7f0a0076;
        public static final int pref_camera_focusmode_entry_auto=0x7f0a0077;
        public static final int pref_camera_focusmode_entry_infinity=0x7f0a0078;
        public static final int pref_camera_focusmode_value_auto=0x7f0a0079;
        public static final int pref_camera_focusmode_value_infinity=0x7f0a007a;
        public static final int pref_camera_focusmode_dialogtitle=0x7f0a007b;
        public static final int camerasettings=0x7f0a007c;
        public static final int default_value_pref_gallery_size=0x7f0a0049;
        public static final int default_value_pref_gallery_sort=0x7f0a004d;
        public static final int default_value_pref_gallery_slideshow_interval=0x7f0a0051;
        public static final int default_value_pref_gallery_slideshow_transition=0x7f0a0055;
        public static final int pref_camera_video_duration_default=0x7f0a0062;
        public static final int pref_camera_picturesize_default=0x7f0a0069;
        public static final int pref_camera_jpegquality_default=0x7f0a006f;
        public static final int pref_camera_focusmode_default=0x7f0a0075;
        public static final int pref_gallery_confirm_delete_title=0x7f0a007e;
        public static final int pref_gallery_confirm_delete_summary=0x7f0a007f;
        public static final int image_gallery_NoImageView_text=0x7f0a007d;
        public static final int details_title_text=0x7f0a0080;
        public static final int details_tags_text=0x7f0a0081;
        public static final int details_category_label=0x7f0a0082;
        public static final int details_description_text=0x7f0a0086;
        public static final int details_tags_label=0x7f0a0085;
        public static final int details_publicView_text=0x7f0a0084;
        public static final int details_privateView_text=0x7f0a008a;
        public static final int details_language_label=0x7f0a0089;
        public static final int details_title_label=0x7f0a0087;
        public static final int details_description_label=0x7f0a0083;
        public static final int details_save_text=0x7f0a0088;
        public static final int no_location_image=0x7f0a008b;
        public static final int details_panel_title=0x7f0a008c;
        public static final int details_file_size=0x7f0a008d;
        public static final int details_image_resolution=0x7f0a008e;
        public static final int details_image_make=0x7f0a008f;
        public static final int details_image_model=0x7f0a0090;
        public static final int details_image_whitebalance=0x7f0a0091;
        public static final int details_image_latitude=0x7f0a0092;
        public static final int details_image_longitude=0x7f0a0093;
        public static final int details_image_location=0x7f0a0094;
        public static final int details_duration=0x7f0a0095;
        public static final int details_date_taken=0x7f0a0096;
        public static final int details_frame_rate=0x7f0a0097;
        public static final int details_bit_rate=0x7f0a0098;
        public static final int details_dimension_x=0x7f0a009b;
        public static final int details_format=0x7f0a009a;
        public static final int details_codec=0x7f0a0099;
        public static final int details_fps=0x7f0a009e;
        public static final int details_hms=0x7f0a009d;
        public static final int details_ms=0x7f0a009c;
        public static final int details_kbps=0x7f0a009f;
        public static final int details_mbps=0x7f0a00a0;
        public static final int details_ok=0x7f0a00a1;
        }
    public static final class array {
        public static final int pref_camera_videoquality_entries=0x7f060000;
        public static final int pref_camera_videoquality_entryvalues=0x7f060001;
        public static final int pref_camera_video_duration_entries=0x7f060002;
        public static final int pref_camera_video_duration_entryvalues=0x7f060003;
        public static final int pref_camera_picturesize_entries=0x7f060004;
        public static final int pref_camera_picturesize_entryvalues=0x7f060005;
        public static final int pref_camera_jpegquality_entries=0x7f060006;
        public static final int pref_camera_jpegquality_entryvalues=0x7f060007;
        public static final int pref_camera_focusmode_entries=0x7f060008;
        public static final int pref_camera_focusmode_entryvalues=0x7f060009;
        public static final int pref_gallery_size_choices=0x7f06000a;
        public static final int pref_gallery_size_values=0x7f06000b;
        public static final int pref_gallery_sort_choices=0x7f06000c;
        public static final int pref_gallery_sort_values=0x7f06000d;
        public static final int pref_gallery_slideshow_interval_choices=0x7f06000e;
        public static final int pref_gallery_slideshow_interval_values=0x7f06000f;
        public static final int pref_gallery_slideshow_transition_choices=0x7f060010;
        public static final int pref_gallery_slideshow_transition_values=0x7f060011;
        }
    public static final class dimen {
        public static final int hint_y_offset=0x7f090000;
        public static final int appwidget_width=0x7f090001;
        public static final int appwidget_height=0x7f090002;
        }
    public static final class drawable {
        public static final int main0=0x7f020089;
        public static final int main1=0x7f02008a;
        public static final int main2=0x7f02008b;
        public static final int main3=0x7f02008c;
        public static final int main4=0x7f02008d;
        public static final int background=0x7f020002;
        public static final int gallery_item_background=0x7f02004c;
        public static final int frame_gallery_preview_album_mask=0x7f020046;
        public static final int image_border_bg_pressed_blue=0x7f020087;
        public static final int image_border_bg_normal=0x7f020086;
        public static final int image_border_bg_focus_blue=0x7f020085;
        public static final int btn_ic_mode_switch_video=0x7f020024;
        public static final int btn_ic_mode_switch_camera=0x7f020023;
        public static final int ic_upload=0x7f020083;
        public static final int title=0x7f020090;
        public static final int detail_photo_border=0x7f020040;
        public static final int bg_camera_pattern=0x7f020003;
        public static final int header_icon=0x7f020054;
        public static final int frame_gallery_preview_album=0x7f020045;
        public static final int frame_gallery_preview=0x7f020044;
        public static final int frame_gallery_preview_album_selected=0x7f020048;
        public static final int frame_gallery_preview_album_pressed=0x7f020047;
        public static final int bottombar_landscape_565=0x7f02000b;
        public static final int alert_dialog_icon=0x7f020000;
        public static final int ic_camera_sym_gps=0x7f02006c;
        public static final int camera_background=0x7f020039;
        public static final int btn_close_normal=0x7f02001e;
        public static final int btn_gripper=0x7f020021;
        public static final int btn_close_selected=0x7f020020;
        public static final int btn_close_pressed=0x7f02001f;
        public static final int btn_mode_switch_bg=0x7f02002f;
        public static final int gallery_selected_focused=0x7f02004e;
        public static final int ic_menu_view_details=0x7f02007f;
        public static final int ic_menu_delete=0x7f02007a;
        public static final int ic_menu_3d_globe=0x7f020075;
        public static final int ic_menu_set_as=0x7f02007d;
        public static final int ic_menu_gallery=0x7f02007b;
        public static final int gallery_selected_pressed=0x7f02004f;
        public static final int ic_menu_cancel=0x7f020079;
        public static final int btn_check_off_pressed=0x7f02001c;
        public static final int ic_menu_camera_video_view=0x7f020078;
        public static final int gallery_unselected_pressed=0x7f020051;
        public static final int btn_check_buttonless_on=0x7f02001a;
        public static final int block_unselect_status=0x7f020005;
        public static final int ic_menu_multiselect_gallery=0x7f02007c;
        public static final int btn_check_off=0x7f02001b;
        public static final int border_last_picture=0x7f020006;
        public static final int btn_yes=0x7f020038;
        public static final int ic_recording_indicator=0x7f020082;
        public static final int camera_crop_height=0x7f02003a;
        public static final int ic_menu_attach=0x7f020076;
        public static final int btn_shutter=0x7f020034;
        public static final int ic_menu_camera_play=0x7f020077;
        public static final int btn_mode_switch_knob_highlight=0x7f020031;
        public static final int btn_camera_arrow_right_selected=0x7f020013;
        public static final int block_select_status=0x7f020004;
        public static final int btn_cancel=0x7f020018;
        public static final int btn_camera_review_highlight=0x7f020015;
        public static final int ic_menu_share=0x7f02007e;
        public static final int icon=0x7f020084;
        public static final int ic_gallery_video_overlay=0x7f020071;
        public static final int gallery_unselected_default=0x7f020050;
        public static final int contact_picture_border_in_list=0x7f02003d;
        public static final int focus_focusing=0x7f020043;
        public static final int btn_camera_arrow_left_default=0x7f02000d;
        public static final int btn_check_buttonless_off=0x7f020019;
        public static final int btn_mode_switch_knob_pressed=0x7f020033;
        public static final int gallery_selected_default=0x7f02004d;
        public static final int indicator_autocrop=0x7f020088;
        public static final int btn_shutter_normal=0x7f020036;
        public static final int contact_picture_border_pressed=0x7f02003f;
        public static final int contact_picture_border_normal=0x7f02003e;
        public static final int btn_ic_camera_shutter=0x7f020022;
        public static final int ic_missing_thumbnail_picture=0x7f020080;
        public static final int border_view_finder=0x7f02000a;
        public static final int appwidget_bg=0x7f020001;
        public static final int ic_error_mms_video_overlay=0x7f02006e;
        public static final int border_last_picture_normal=0x7f020008;
        public static final int btn_ic_review_share=0x7f02002c;
        public static final int camera_crop_width=0x7f02003b;
        public static final int ic_exit=0x7f02006f;
        public static final int grid_background=0x7f020052;
        public static final int border_last_picture_pressed=0x7f020009;
        public static final int btn_camera_arrow_left_press=0x7f02000e;
        public static final int focus_focus_failed=0x7f020041;
        public static final int btn_ic_review_play=0x7f020028;
        public static final int btn_camera_arrow_left=0x7f02000c;
        public static final int ic_contact_default=0x7f02006d;
        public static final int btn_camera_arrow_right_press=0x7f020012;
        public static final int btn_ic_review_set_as=0x7f02002b;
        public static final int btn_ic_review_delete=0x7f020026;
        public static final int btn_ic_review_cancel=0x7f020025;
        public static final int btn_mode_switch_knob_normal=0x7f020032;
        public static final int btn_camera_arrow_right=0x7f020010;
        public static final int btn_check_off_selected=0x7f02001d;
        public static final int focus_focused=0x7f020042;
        public static final int btn_camera_arrow_right_default=0x7f020011;
        public static final int btn_camera_review=0x7f020014;
        public static final int ic_attach_normal=0x7f020055;
        public static final int contact_picture_border_highlight=0x7f02003c;
        public static final int btn_shutter_highlight=0x7f020035;
        public static final int ic_gallery_empty2=0x7f020070;
        public static final int on_screen_hint_frame=0x7f02008e;
        public static final int ic_attachments=0x7f020056;
        public static final int border_last_picture_highlight=0x7f020007;
        public static final int ic_btn_actionmenu_cancel_default=0x7f02005a;
        public static final int ic_btn_actionmenu_cancel_selected=0x7f02005c;
        public static final int ic_btn_actionmenu_cancel_pressed=0x7f02005b;
        public static final int ic_btn_actionmenu_attach_default=0x7f020057;
        public static final int ic_btn_actionmenu_set_as_default=0x7f020066;
        public static final int ic_btn_actionmenu_play_default=0x7f020063;
        public static final int ic_btn_actionmenu_gallery_default=0x7f020060;
        public static final int ic_btn_actionmenu_delete_default=0x7f02005d;
        public static final int ic_btn_actionmenu_share_default=0x7f020069;
        public static final int ic_btn_actionmenu_attach_selected=0x7f020059;
        public static final int ic_btn_actionmenu_set_as_selected=0x7f020068;
        public static final int ic_btn_actionmenu_play_selected=0x7f020065;
        public static final int ic_btn_actionmenu_gallery_selected=0x7f020062;
        public static final int ic_btn_actionmenu_delete_selected=0x7f02005f;
        public static final int ic_btn_actionmenu_share_selected=0x7f02006b;
        public static final int ic_btn_actionmenu_attach_pressed=0x7f020058;
        public static final int ic_btn_actionmenu_set_as_pressed=0x7f020067;
        public static final int ic_btn_actionmenu_play_pressed=0x7f020064;
        public static final int ic_btn_actionmenu_gallery_pressed=0x7f020061;
        public static final int ic_btn_actionmenu_delete_pressed=0x7f02005e;
        public static final int ic_btn_actionmenu_share_pressed=0x7f02006a;
        public static final int ic_launcher_camera=0x7f020072;
        public static final int ic_launcher_video_camera=0x7f020074;
        public static final int ic_launcher_gallery=0x7f020073;
        public static final int ic_missing_thumbnail_video=0x7f020081;
        public static final int btn_camera_arrow_left_selected=0x7f02000f;
        public static final int btn_camera_review_normal=0x7f020016;
        public static final int btn_camera_review_pressed=0x7f020017;
        public static final int btn_ic_review_done=0x7f020027;
        public static final int btn_ic_review_retake_photo=0x7f020029;
        public static final int btn_ic_review_retake_video=0x7f02002a;
        public static final int btn_ic_video_record=0x7f02002d;
        public static final int btn_ic_video_record_stop=0x7f02002e;
        public static final int btn_mode_switch_knob=0x7f020030;
        public static final int btn_shutter_pressed=0x7f020037;
        public static final int frame_overlay_gallery_camera=0x7f020049;
        public static final int frame_overlay_gallery_folder=0x7f02004a;
        public static final int frame_overlay_gallery_video=0x7f02004b;
        public static final int gripper_handle=0x7f020053;
        public static final int photo_inner=0x7f02008f;
        }
    public static final class id {
        public static final int horizontal=0x7f070000;
        public static final int vertical=0x7f070001;
        public static final int LinearLayout01=0x7f070003;
        public static final int tiezi_list=0x7f070004;
        public static final int ll_display_next=0x7f070005;
        public static final int iv_choose_more=0x7f070002;
        public static final int btn_display_next=0x7f070006;
        public static final int iv_last=0x7f070007;
        public static final int vs_tab1=0x7f070008;
        public static final int vs_tab2=0x7f070009;
        public static final int vs_tab3=0x7f07000a;
        public static final int vs_tab4=0x7f07000b;
        public static final int iv_next=0x7f07000c;
        public static final int list_content=0x7f07000d;
        public static final int control_bar=0x7f07000e;
        public static final int btn_cancel=0x7f07000f;
        public static final int btn_play=0x7f070010;
        public static final int btn_retake=0x7f070011;
        public static final int btn_done=0x7f070012;
        public static final int bbs_list_item_icon=0x7f070013;
        public static final int bbs_list_item_nme=0x7f070014;
        public static final int bbs_list_item_dsc=0x7f070015;
        public static final int camera=0x7f070016;
        public static final int camera_preview=0x7f070017;
        public static final int focus_rectangle=0x7f070018;
        public static final int gps_indicator=0x7f070019;
        public static final int shutter_button=0x7f07001a;
        public static final int image=0x7f07001b;
        public static final int save=0x7f07001c;
        public static final int discard=0x7f07001d;
        public static final int delete_progress=0x7f07001e;
        public static final int title=0x7f07001f;
        public static final int description=0x7f070020;
        public static final int tags_label=0x7f070021;
        public static final int tags=0x7f070022;
        public static final int categories=0x7f070023;
        public static final int category=0x7f070024;
        public static final int languages=0x7f070025;
        public static final int language=0x7f070026;
        public static final int publicprivate=0x7f070027;
        public static final int publicView=0x7f070028;
        public static final int privateView=0x7f070029;
        public static final int scroll_view=0x7f07002a;
        public static final int details_thumbnail_image=0x7f07002b;
        public static final int details_image_title=0x7f07002c;
        public static final int details_file_size_value=0x7f07002d;
        public static final int details_resolution_row=0x7f07002e;
        public static final int details_resolution_value=0x7f07002f;
        public static final int details_make_row=0x7f070030;
        public static final int details_make_value=0x7f070031;
        public static final int details_model_row=0x7f070032;
        public static final int details_model_value=0x7f070033;
        public static final int details_whitebalance_row=0x7f070034;
        public static final int details_whitebalance_value=0x7f070035;
        public static final int details_latitude_row=0x7f070036;
        public static final int details_latitude_value=0x7f070037;
        public static final int details_longitude_row=0x7f070038;
        public static final int details_longitude_value=0x7f070039;
        public static final int details_location_row=0x7f07003a;
        public static final int details_location_value=0x7f07003b;
        public static final int details_duration_row=0x7f07003c;
        public static final int details_duration_value=0x7f07003d;
        public static final int details_frame_rate_row=0x7f07003e;
        public static final int details_frame_rate_value=0x7f07003f;
        public static final int details_bit_rate_row=0x7f070040;
        public static final int details_bit_rate_value=0x7f070041;
        public static final int details_format_row=0x7f070042;
        public static final int details_format_value=0x7f070043;
        public static final int details_codec_row=0x7f070044;
        public static final int details_codec_value=0x7f070045;
        public static final int details_date_taken_row=0x7f070046;
        public static final int details_date_taken_value=0x7f070047;
        public static final int forumlist_item=0x7f070048;
        public static final int login_username_label=0x7f070049;
        public static final int login_edit_username=0x7f07004a;
        public static final int login_password_label=0x7f07004b;
        public static final int login_edit_password=0x7f07004c;
        public static final int main_remm_title=0x7f07004d;
        public static final int main_grid=0x7f07004e;
        public static final int main_remm_desc=0x7f07004f;
        public static final int main_list_item=0x7f070050;
        public static final int logo=0x7f070051;
        public static final int BigText=0x7f070052;
        public static final int LittleText=0x7f070053;
        public static final int remmlogo=0x7f070054;
        public static final int surface_view=0x7f070056;
        public static final int root=0x7f070055;
        public static final int progress_indicator=0x7f070057;
        public static final int tv_appnme_ad=0x7f070058;
        public static final int tv_new_title=0x7f070059;
        public static final int et_new_title=0x7f07005a;
        public static final int tv_new_body=0x7f07005b;
        public static final int et_new_body=0x7f07005c;
        public static final int new_preview=0x7f07005e;
        public static final int btn_new_attach=0x7f07005d;
        public static final int btn_new=0x7f07005f;
        public static final int message=0x7f070060;
        public static final int main_panel=0x7f070061;
        public static final int action_icon_panel=0x7f070089;
        public static final int btn_gripper=0x7f070062;
        public static final int menu_view=0x7f070063;
        public static final int summary=0x7f070064;
        public static final int photo=0x7f070065;
        public static final int ibtn_yes=0x7f070067;
        public static final int iv_pic=0x7f070066;
        public static final int ibtn_cancel=0x7f070068;
        public static final int ibtn_exit=0x7f070069;
        public static final int RelativeLayout01=0x7f07006b;
        public static final int reply_item_header_icon=0x7f07006a;
        public static final int reply_item_name=0x7f07006c;
        public static final int reply_item_date=0x7f07006d;
        public static final int RelativeLayout02=0x7f07006e;
        public static final int reply_item_title=0x7f07006f;
        public static final int reply_item_body=0x7f070071;
        public static final int reply_item_attach=0x7f070070;
        public static final int reply_tv_appnme_ad=0x7f070078;
        public static final int smpdsc=0x7f070077;
        public static final int rpl=0x7f070076;
        public static final int list_reply=0x7f070079;
        public static final int reply_layout=0x7f07007a;
        public static final int reply_tiezi_title=0x7f07007b;
        public static final int editor_with_counter=0x7f07007c;
        public static final int embedded_text_editor=0x7f07007d;
        public static final int text_counter=0x7f07007f;
        public static final int send_button=0x7f07007e;
        public static final int btn_attach_pic=0x7f070080;
        public static final int btn_reply=0x7f070081;
        public static final int cancel=0x7f07008e;
        public static final int block_text=0x7f07008f;
        public static final int block_back=0x7f070090;
        public static final int share=0x7f07008c;
        public static final int attach=0x7f07008d;
        public static final int setas=0x7f07008a;
        public static final int play=0x7f07008b;
        public static final int tiezi_header_icon=0x7f070072;
        public static final int tiezi_name=0x7f070073;
        public static final int tiezi_date=0x7f070074;
        public static final int tiezi_title=0x7f070075;
        public static final int rootLayout=0x7f070082;
        public static final int slideShowContainer=0x7f070083;
        public static final int image1_slideShow=0x7f070084;
        public static final int image2_slideShow=0x7f070085;
        public static final int abs=0x7f070086;
        public static final int prev_image=0x7f070087;
        public static final int next_image=0x7f070088;
        public static final int account_radiobutton=0x01020001;
        public static final int text_layout=0x01020000;
        }
    public static final class layout {
        public static final int main=0x7f03000e;
        public static final int tiezi_layout=0x7f03001b;
        public static final int on_screen_hint=0x7f030013;
        public static final int tiezi_item=0x7f03001a;
        public static final int searchable=0x7f030019;
        public static final int camera_control=0x7f030007;
        public static final int forumlist=0x7f03000c;
        public static final int bbs_list=0x7f030004;
        public static final int a=0x7f030000;
        public static final int login=0x7f03000d;
        public static final int bbs_list_item=0x7f030005;
        public static final int amain=0x7f030002;
        public static final int newtiezi_layout=0x7f030012;
        public static final int reply_list_item=0x7f030018;
        public static final int attach_camera_control=0x7f030003;
        public static final int main_list_item=0x7f03000f;
        public static final int main_list_remm=0x7f030010;
        public static final int preview_pic=0x7f030017;
        public static final int on_screen_menu=0x7f030014;
        public static final int on_screen_menu_list_item=0x7f030015;
        public static final int delete_image=0x7f030009;
        public static final int camera=0x7f030006;
        public static final int photo_frame=0x7f030016;
        public static final int viewimage=0x7f03001c;
        public static final int movie_view=0x7f030011;
        public static final int account_preference_layout=0x7f030001;
        public static final int detailsview=0x7f03000b;
        public static final int cropimage=0x7f030008;
        public static final int details=0x7f03000a;
        }
    public static final class xml {
        public static final int account_settings=0x7f050001;
        public static final int block=0x7f050002;
        public static final int account_editor=0x7f050000;
        public static final int title_layout=0x7f050003;
        }
    public static final class styleable {
        /** Attributes that can be used with a EvenlySpacedLayout.
           @see #EvenlySpacedLayout_keepEndSpace
           @see #EvenlySpacedLayout_orientation
         */
        public static final int[] EvenlySpacedLayout = {
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link info.milara.business.mobile.ltxf.R.attr#keepEndSpace}
          attribute's value can be found in the {@link #EvenlySpacedLayout} array.
          @attr ref info.milara.business.mobile.ltxf.R.attr#keepEndSpace
        */
        public static final int EvenlySpacedLayout_keepEndSpace = 1;
        /**
          <p>This symbol is the offset where the {@link info.milara.business.mobile.ltxf.R.attr#orientation}
          attribute's value can be found in the {@link #EvenlySpacedLayout} array.
          @attr ref info.milara.business.mobile.ltxf.R.attr#orientation
        */
        public static final int EvenlySpacedLayout_orientation = 0;
        /** Attributes for the icon visibility indicator.
           @see #IconIndicator_icons
           @see #IconIndicator_modes
         */
        public static final int[] IconIndicator = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link info.milara.business.mobile.ltxf.R.attr#icons}
          attribute's value can be found in the {@link #IconIndicator} array.
          @attr ref info.milara.business.mobile.ltxf.R.attr#icons
        */
        public static final int IconIndicator_icons = 0;
        /**
          <p>This symbol is the offset where the {@link info.milara.business.mobile.ltxf.R.attr#modes}
          attribute's value can be found in the {@link #IconIndicator} array.
          @attr ref info.milara.business.mobile.ltxf.R.attr#modes
        */
        public static final int IconIndicator_modes = 1;
        /** Attributes that can be assigned to an IconListPreference.
           @see #IconListPreference_icons
         */
        public static final int[] IconListPreference = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link info.milara.business.mobile.ltxf.R.attr#icons}
          attribute's value can be found in the {@link #IconListPreference} array.
          @attr ref info.milara.business.mobile.ltxf.R.attr#icons
        */
        public static final int IconListPreference_icons = 0;
        }
}
