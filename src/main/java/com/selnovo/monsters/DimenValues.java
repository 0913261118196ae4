/*
 * Exposes the two webview size IDs from R.dimen under identical names.
 */
package com.selnovo.monsters;

/**
 * 寸法リソースIDの定義
 */
public final class DimenValues {
	/** Webview */
	public static final int webview_width = R.dimen.webview_width;
	public static final int webview_height = R.dimen.webview_height;
}
