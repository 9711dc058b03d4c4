/*
 * Draws the content description centred over the image in two passes, a black stroke and then a
 * white fill on top, so each letter keeps a dark outline. Without a description, only the image is
 * drawn.
 */
package com.syvivex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button whose placeholder art is a plain shape: it writes its content description over
 * the image, white with a dark outline so that the word reads on any colour.
 */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() == null) {
			return;
		}
		String word = getContentDescription().toString();
		float size = 13 * getResources().getDisplayMetrics().scaledDensity;
		// The text size is at most 13sp, shrunk when the word would pass 90% of the width; for
		// example, a width of 200 px and 4 characters caps it at 45 px.
		paint.setTextSize(Math.min(size, getWidth() * 0.9f / word.length()));
		// Ascent is negative, so subtracting ascent plus descent and halving puts the glyphs'
		// middle on the view's vertical centre.
		float x = getWidth() / 2f, y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		paint.setStyle(Paint.Style.STROKE);
		// The outline is a sixth of the text size, so it scales with the shrunk word.
		paint.setStrokeWidth(paint.getTextSize() / 6);
		paint.setColor(Color.BLACK);
		canvas.drawText(word, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(word, x, y, paint);
	}
}
