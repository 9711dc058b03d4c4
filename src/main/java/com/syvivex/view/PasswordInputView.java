/*
 * Replaces EditText's look while EditText still stores and edits the text. It hides the cursor and
 * background, then paints a white rounded box and a bordered strip split into passwordLength
 * cells, with one filled rounded dot per typed character. onDraw never calls super, so the
 * characters themselves are never painted. All sizes come from styled attributes, with defaults
 * based on density, read once in the constructor.
 */
package com.syvivex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvivex.activity.StyleableAttrs;

/** A password field drawn as passwordLength boxes in one rounded border, with a dot (passwordWidth wide, corners passwordRadius) per typed character. */
public class PasswordInputView extends EditText {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float borderWidth, borderRadius, passwordWidth, passwordRadius;
	private final int borderColor, passwordColor, passwordLength;

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PasswordInputView);
		// The defaults are a 1dp border, 3dp corners, 6 cells and an 8dp dot with 4dp corners, so
		// the default dot is a circle.
		borderWidth = a.getDimension(StyleableAttrs.PasswordInputView_borderWidth, dp);
		borderColor = a.getColor(StyleableAttrs.PasswordInputView_borderColor, 0xFFB0BEC5);
		borderRadius = a.getDimension(StyleableAttrs.PasswordInputView_borderRadius, 3 * dp);
		passwordLength = a.getInt(StyleableAttrs.PasswordInputView_passwordLength, 6);
		passwordWidth = a.getDimension(StyleableAttrs.PasswordInputView_passwordWidth, 8 * dp);
		passwordColor = a.getColor(StyleableAttrs.PasswordInputView_passwordColor, 0xFF212121);
		passwordRadius = a.getDimension(StyleableAttrs.PasswordInputView_passwordRadius, 4 * dp);
		a.recycle();
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 600px-wide view with 6 cells gives box 100, so dividers fall at x = 100
		// to 500 and dot centres at 50, 150, up to 550.
		float w = getWidth(), h = getHeight(), half = borderWidth / 2, box = w / passwordLength;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(0, 0, w, h), borderRadius, borderRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor);
		// The rect is inset by half the stroke so the border lies fully inside the view instead of
		// being clipped at its edges.
		canvas.drawRoundRect(new RectF(half, half, w - half, h - half), borderRadius, borderRadius, paint);
		for (int i = 1; i < passwordLength; i++)
			canvas.drawLine(box * i, 0, box * i, h, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(passwordColor);
		float p = passwordWidth / 2;
		// Characters beyond passwordLength are kept in the field but get no dot.
		for (int i = 0; i < Math.min(length(), passwordLength); i++) {
			float cx = box * i + box / 2;
			canvas.drawRoundRect(new RectF(cx - p, h / 2 - p, cx + p, h / 2 + p), passwordRadius, passwordRadius, paint);
		}
	}
}
