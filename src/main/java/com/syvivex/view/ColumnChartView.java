/*
 * Draws nothing until setOnDraw(true) is called and at least one value is present. The setters
 * only store the lists, so callers call refresh to redraw. Each value gets an equal-width slot
 * across the view, holding its bar, its two-decimal label and, when one exists, the month at the
 * same index.
 */
package com.syvivex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A column chart: one column per value, scaled to the largest, its amount on top and its month under it. */
public class ColumnChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> months = new ArrayList<String>();
	private List<Double> data = new ArrayList<Double>();
	private boolean draw;

	public ColumnChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMonthList(List<String> months) {
		this.months = months;
	}

	public void setData(List<Double> data) {
		this.data = data;
	}

	/** The chart is drawn only once this is true. */
	public void setOnDraw(boolean draw) {
		this.draw = draw;
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!draw || data.isEmpty())
			return;
		double max = 0;
		for (Double d : data)
			max = Math.max(max, d);
		float text = paint.getTextSize(), slot = (float) getWidth() / data.size();
		// Margins of 1.6 text heights above and below hold the labels and months; e.g. text 33px
		// on a 600px-high view gives base 547.2 and top 52.8, so the tallest bar is 494.4px.
		float base = getHeight() - text * 1.6f, top = text * 1.6f;
		for (int i = 0; i < data.size(); i++) {
			// Bars are half a slot wide and centred in it; when max is 0, every bar has height 0.
			float cx = slot * i + slot / 2, h = max > 0 ? (float) (data.get(i) / max * (base - top)) : 0;
			paint.setColor(0xFF1E88E5);
			canvas.drawRect(cx - slot / 4, base - h, cx + slot / 4, base, paint);
			paint.setColor(0xFF212121);
			canvas.drawText(String.format("%.2f", data.get(i)), cx, base - h - text / 2, paint);
			// The month list may be shorter than the data, and values past its end get no month
			// label.
			if (i < months.size())
				canvas.drawText(months.get(i), cx, getHeight() - text / 3, paint);
		}
		paint.setColor(0xFFB0BEC5);
		canvas.drawLine(0, base, getWidth(), base, paint);
	}
}
