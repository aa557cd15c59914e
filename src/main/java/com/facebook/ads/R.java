package com.facebook.ads;

public final class R {
	public static final class attr {

		public static final int adSize = 0x7f030022;
		public static final int adSizes = 0x7f030023;
		public static final int adUnitId = 0x7f030024;

		public static final int fontProviderAuthority = 0x7f0300c7;
		public static final int fontProviderCerts = 0x7f0300c8;
		public static final int fontProviderFetchStrategy = 0x7f0300c9;
		public static final int fontProviderFetchTimeout = 0x7f0300ca;
		public static final int fontProviderPackage = 0x7f0300cb;
		public static final int fontProviderQuery = 0x7f0300cc;
		public static final int font = 0x7f0300c5;
		public static final int fontStyle = 0x7f0300cd;
		public static final int fontWeight = 0x7f0300ce;
		public static final int fastScrollEnabled = 0x7f0300c0;
		public static final int fastScrollVerticalThumbDrawable = 0x7f0300c3;
		public static final int fastScrollVerticalTrackDrawable = 0x7f0300c4;
		public static final int fastScrollHorizontalThumbDrawable = 0x7f0300c1;
		public static final int fastScrollHorizontalTrackDrawable = 0x7f0300c2;
		public static final int layoutManager = 0x7f0300ec;
		public static final int stackFromEnd = 0x7f0301bb;
		public static final int spanCount = 0x7f0301b5;
		public static final int reverseLayout = 0x7f0301a6;
	}

	public static final class color {
		public static final int secondary_text_default_material_dark = 0x7f05007e;
		public static final int ripple_material_light = 0x7f05007d;
		public static final int notification_icon_bg_color = 0x7f050070;
		public static final int notification_material_background_media_default_color = 0x7f050071;
		public static final int secondary_text_default_material_light = 0x7f05007f;
		public static final int primary_text_default_material_dark = 0x7f050077;
		public static final int notification_action_color_filter = 0x7f05006f;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f040000;
	}

	public static final class dimen {
		public static final int notification_content_margin_start = 0x7f0600c8;
		public static final int notification_action_icon_size = 0x7f0600c5;
		public static final int compat_button_inset_vertical_material = 0x7f060060;
		public static final int fastscroll_margin = 0x7f06008d;
		public static final int notification_main_column_padding_top = 0x7f0600cb;
		public static final int notification_right_icon_size = 0x7f0600cd;
		public static final int notification_right_side_padding_top = 0x7f0600ce;
		public static final int notification_large_icon_height = 0x7f0600c9;
		public static final int notification_subtext_size = 0x7f0600d1;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060099;
		public static final int notification_action_text_size = 0x7f0600c6;
		public static final int compat_button_padding_horizontal_material = 0x7f060061;
		public static final int compat_button_padding_vertical_material = 0x7f060062;
		public static final int compat_control_corner_material = 0x7f060063;
		public static final int notification_small_icon_background_padding = 0x7f0600cf;
		public static final int fastscroll_minimum_range = 0x7f06008e;
		public static final int notification_large_icon_width = 0x7f0600ca;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060098;
		public static final int notification_top_pad = 0x7f0600d2;
		public static final int notification_media_narrow_margin = 0x7f0600cc;
		public static final int compat_button_inset_horizontal_material = 0x7f06005f;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f06009a;
		public static final int notification_big_circle_margin = 0x7f0600c7;
		public static final int notification_top_pad_large_text = 0x7f0600d3;
		public static final int notification_small_icon_size_as_large = 0x7f0600d0;
		public static final int fastscroll_default_thickness = 0x7f06008c;
	}

	public static final class drawable {
		public static final int notification_template_icon_low_bg = 0x7f0700ea;
		public static final int notification_bg_normal_pressed = 0x7f0700e7;
		public static final int notification_bg_low = 0x7f0700e3;
		public static final int notification_action_background = 0x7f0700e1;
		public static final int notification_template_icon_bg = 0x7f0700e9;
		public static final int notification_icon_background = 0x7f0700e8;
		public static final int notification_bg_low_pressed = 0x7f0700e5;
		public static final int notification_bg_normal = 0x7f0700e6;
		public static final int notification_tile_bg = 0x7f0700eb;
		public static final int notify_panel_notification_icon_bg = 0x7f0700ec;
		public static final int notification_bg = 0x7f0700e2;
		public static final int notification_bg_low_normal = 0x7f0700e4;
	}

	public static final class id {
		public static final int right_side = 0x7f08013e;
		public static final int forever = 0x7f080096;
		public static final int notification_main_column_container = 0x7f080120;
		public static final int blocking = 0x7f08004d;
		public static final int text2 = 0x7f080185;
		public static final int chronometer = 0x7f080060;
		public static final int none = 0x7f08011b;
		public static final int icon_group = 0x7f0800a3;
		public static final int cancel_action = 0x7f080056;
		public static final int action_image = 0x7f080021;
		public static final int wrap_content = 0x7f0801c1;
		public static final int button = 0x7f080054;
		public static final int action_text = 0x7f08002a;
		public static final int action0 = 0x7f080012;
		public static final int info = 0x7f0800af;
		public static final int line3 = 0x7f0800cd;
		public static final int line1 = 0x7f0800cc;
		public static final int end_padder = 0x7f080088;
		public static final int action_container = 0x7f08001d;
		public static final int center = 0x7f08005b;
		public static final int text = 0x7f080184;
		public static final int auto = 0x7f080048;
		public static final int time = 0x7f08018e;
		public static final int icon = 0x7f0800a1;
		public static final int action_divider = 0x7f080020;
		public static final int actions = 0x7f08002c;
		public static final int async = 0x7f080047;
		public static final int italic = 0x7f0800b7;
		public static final int item_touch_helper_previous_elevation = 0x7f0800b8;
		public static final int media_actions = 0x7f080107;
		public static final int normal = 0x7f08011c;
		public static final int notification_background = 0x7f08011e;
		public static final int notification_main_column = 0x7f08011f;
		public static final int radio = 0x7f080137;
		public static final int right_icon = 0x7f08013d;
		public static final int standard = 0x7f080175;
		public static final int status_bar_latest_event_content = 0x7f080178;
		public static final int title = 0x7f08018f;
		public static final int toolbar = 0x7f080192;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f090008;
		public static final int cancel_button_image_alpha = 0x7f090005;
		public static final int status_bar_notification_info_maxnum = 0x7f09000b;
	}

	public static final class layout {
		public static final int notification_template_custom_big = 0x7f0a0074;
		public static final int notification_action = 0x7f0a006c;
		public static final int notification_template_media = 0x7f0a0077;
		public static final int notification_action_tombstone = 0x7f0a006d;
		public static final int notification_media_action = 0x7f0a006e;
		public static final int notification_template_icon_group = 0x7f0a0075;
		public static final int notification_template_big_media = 0x7f0a0070;
		public static final int notification_template_big_media_narrow_custom = 0x7f0a0073;
		public static final int notification_template_media_custom = 0x7f0a0078;
		public static final int notification_template_big_media_narrow = 0x7f0a0072;
		public static final int notification_template_part_chronometer = 0x7f0a0079;
		public static final int notification_template_lines_media = 0x7f0a0076;
		public static final int notification_media_cancel_action = 0x7f0a006f;
		public static final int notification_template_big_media_custom = 0x7f0a0071;
		public static final int notification_template_part_time = 0x7f0a007a;
	}

	public static final class string {
		public static final int common_google_play_services_unknown_issue = 0x7f0d0043;
		public static final int status_bar_notification_info_overflow = 0x7f0d0068;
	}

	public static final class style {
		public static final int Widget_Compat_NotificationActionText = 0x7f0e018b;
		public static final int Theme_IAPTheme = 0x7f0e0139;
		public static final int TextAppearance_Compat_Notification = 0x7f0e010a;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e010b;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e010d;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0110;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0113;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0112;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e010e;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0111;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e018a;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0e010f;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e010c;
	}

	public static final class styleable {

		/**
		 * <p>This symbol is the offset where the {@link com.facebook.ads.R.attr#adSize}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adSize = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.facebook.ads.R.attr#adSizes}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adSizes = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.facebook.ads.R.attr#adUnitId}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adUnitId = 2;
		/**
		 * Attributes that can be used with a AdsAttrs.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link com.facebook.ads.R.attr#adSize com.facebook.ads:adSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link com.facebook.ads.R.attr#adSizes com.facebook.ads:adSizes}</code></td><td></td></tr>
		 * <tr><td><code>{@link com.facebook.ads.R.attr#adUnitId com.facebook.ads:adUnitId}</code></td><td></td></tr>
		 * </table>
		 * @see #AdsAttrs_adSize
		 * @see #AdsAttrs_adSizes
		 * @see #AdsAttrs_adUnitId
		 */
		public static final int[] AdsAttrs = {
				com.facebook.ads.R.attr.adSize, com.facebook.ads.R.attr.adSizes,
				com.facebook.ads.R.attr.adUnitId
		};
		public static final int[] FontFamily = {
				com.facebook.ads.R.attr.fontProviderAuthority,
				com.facebook.ads.R.attr.fontProviderCerts,
				com.facebook.ads.R.attr.fontProviderFetchStrategy,
				com.facebook.ads.R.attr.fontProviderFetchTimeout,
				com.facebook.ads.R.attr.fontProviderPackage,
				com.facebook.ads.R.attr.fontProviderQuery
		};
		public static final int[] FontFamilyFont = {
				android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
				com.facebook.ads.R.attr.font, com.facebook.ads.R.attr.fontStyle,
				com.facebook.ads.R.attr.fontWeight
		};
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_android_orientation = 0;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int[] RecyclerView = {
				android.R.attr.orientation, android.R.attr.descendantFocusability,
				com.facebook.ads.R.attr.fastScrollEnabled,
				com.facebook.ads.R.attr.fastScrollHorizontalThumbDrawable,
				com.facebook.ads.R.attr.fastScrollHorizontalTrackDrawable,
				com.facebook.ads.R.attr.fastScrollVerticalThumbDrawable,
				com.facebook.ads.R.attr.fastScrollVerticalTrackDrawable,
				com.facebook.ads.R.attr.layoutManager, com.facebook.ads.R.attr.reverseLayout,
				com.facebook.ads.R.attr.spanCount, com.facebook.ads.R.attr.stackFromEnd,
		};
	}
}
