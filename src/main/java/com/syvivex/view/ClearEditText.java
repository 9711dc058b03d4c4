/*
 * Reserves right padding for a clear icon that it paints in onDraw and hit-tests in onTouchEvent.
 * Both use the same iconSize, so a change to one geometry must be made in the other as well.
 */
package com.syvivex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText that draws a round "×" at its right end while it has text; tapping it clears the field. */
public class ClearEditText extends EditText {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int iconSize;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20dp in pixels, e.g. 60 at density 3.
		iconSize = (int) (20 * getResources().getDisplayMetrics().density);
		// Right padding of at least 1.5 icons keeps typed text from running under the icon.
		setPadding(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingRight(), iconSize * 3 / 2), getPaddingBottom());
		paint.setStrokeWidth(iconSize / 10f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (length() == 0)
			return;
		// Adding getScrollX keeps the icon at the visible right edge while long text scrolls; at
		// iconSize 60 the centre is 45px from the edge, with radius 30.
		float cx = getScrollX() + getWidth() - iconSize * 3 / 4f, cy = getHeight() / 2f, r = iconSize / 2f, d = r / 2.5f;
		paint.setColor(0xFFB0BEC5);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
		canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release inside the reserved right strip clears the field; any other touch goes to
		// normal text handling.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && event.getX() > getWidth() - iconSize * 3 / 2) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
