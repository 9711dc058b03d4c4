/*
 * Draws a track circle, an arc running clockwise from the top for the progress percentage, the
 * number in the middle and optional text under it; each setter stores its value and invalidates
 * the view.
 */
package com.syvivex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvivex.activity.StyleableAttrs;

/** A ring filled to progress (0-100) with the percentage in its middle and the given text under it. */
public class RoundProgressBarWidthNumber extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float dp;
	private int progress;
	private String text;

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundProgressBarWidthNumber);
		// A radius of 0, or one that is absent, makes onDraw fit the ring to the view size.
		radius = a.getDimension(StyleableAttrs.RoundProgressBarWidthNumber_radius, 0);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = 3 * dp, cx = getWidth() / 2f, cy = getHeight() / 2f;
		// For example, a 200x160px view at density 2 has stroke 6 and r = 80 - 6 = 74.
		float r = radius > 0 ? radius : Math.min(cx, cy) - stroke;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFB0BEC5);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(0xFF1E88E5);
		// Progress is clamped to 0..100 for the arc only; 25 sweeps 90 degrees, while the label
		// still shows the raw value, such as 130%.
		canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, 100)) / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF212121);
		paint.setTextSize(r / 2.2f);
		// Without text, the number moves down by r/6 to sit near the centre; with text, it stays
		// on the centre line and the text goes r/2.5 below it.
		canvas.drawText(progress + "%", cx, text == null ? cy + r / 6 : cy, paint);
		if (text != null) {
			paint.setTextSize(r / 3.5f);
			canvas.drawText(text, cx, cy + r / 2.5f, paint);
		}
	}
}
