/*
 * Callback taking a TextView with its old and new text size.
 */
package com.selnovo.monsters.view;

import android.widget.TextView;

public interface TextResizeListener {
	public void onTextResize(TextView view, float oldSize, float newSize);
}
