/*
 * An ImageView that fetches a picture from a URL on a new background thread, decodes it, and posts
 * the result back to the UI thread. A failure only prints a stack trace.
 */
package com.fenvilix.lib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * URLの画像を別スレッドで読み込んで表示するImageView
 */
public class UrlImageView extends ImageView {

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 読めない場合は空のまま
	public void setImageUrl(final String url) {
		// Each call starts its own thread, so with several calls in flight the image that finishes
		// last is the one shown.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					// decodeStream returns null for data it cannot decode, and that null is then
					// passed to setImageBitmap.
					final Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();
					// Views may only be changed on the UI thread, so the bitmap is handed over
					// through post.
					post(new Runnable() {
						public void run() {
							setImageBitmap(bmp);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
