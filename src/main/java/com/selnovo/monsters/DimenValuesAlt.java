package com.selnovo.monsters;

/**
 * Same dimen ids as DimenValues, read from the same R entries, so the values are identical.
 */
public final class DimenValuesAlt {
	/** Webview */
	public static final int webview_width = R.dimen.webview_width;
	public static final int webview_height = R.dimen.webview_height;
}
