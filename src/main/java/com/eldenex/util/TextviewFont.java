package com.eldenex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the app's font, assets/fonts/DejaVuSans.ttf. If the font cannot be
 * loaded, the default typeface stays.
 */
public class TextviewFont extends TextView {

	public TextviewFont(Context context) {
		super(context);
		setFont(context);
	}

	public TextviewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	private void setFont(Context context) {
		try {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
