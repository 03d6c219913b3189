package com.sollabex.galiciacollection.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the app's font from assets/fonts. The typeface is loaded once.
 */
public class TypefaceSpan extends MetricAffectingSpan {
	private static final String FONT = "fonts/DejaVuSans.ttf";
	private static Typeface typeface;

	public TypefaceSpan(Context context) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		apply(p);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		apply(tp);
	}

	private void apply(TextPaint paint) {
		paint.setTypeface(typeface);
		// Without a subpixel flag the text may look blurred
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
