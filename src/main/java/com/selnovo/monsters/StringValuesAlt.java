package com.selnovo.monsters;

/**
 * 文字列リソースIDの定義
 */
public final class StringValuesAlt {
	/**
	 * These are string resource ids, not text. Use getString to get the locale-dependent value.
	 */
	public static final int app_name = R.string.app_name;
	public static final int ad_home = R.string.ad_home;

	/**
	 * 広告のアイコン画像やURLの元となる文字列
	 */
	public static final int ad_icon_img_base = R.string.ad_icon_img_base;
	public static final int ad_icon_url_base = R.string.ad_icon_url_base;
	public static final int ad_icon_img_base2 = R.string.ad_icon_img_base2;
	public static final int ad_icon_url_base2 = R.string.ad_icon_url_base2;
	

	/**
	 * The URL values live in string resources, so changing them needs no code change here.
	 */
	public static final int twitter_url = R.string.twitter_url;
	public static final int facebook_url = R.string.facebook_url;
	public static final int review_request = R.string.review_request;
	public static final int google_play_link = R.string.google_play_link;
	public static final int google_play_link_http = R.string.google_play_link_http;

	public static final int url_help = R.string.url_help;
	public static final int url_finish = R.string.url_finish;
}
