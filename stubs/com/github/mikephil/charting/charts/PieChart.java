// Stand-in for MPAndroidChart 2.x PieChart: a plain pie (a ring when the hole is on) drawn in its slices' colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private PieData data;
	private float holeRadius = 50f;
	private boolean drawHole = true;
	private float rotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	// percent of the radius
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * Redraws at once; MPAndroidChart animates over the given durations.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	// The plain pie has no hole colour, transparent circle, centre text, rotation, percent labels,
	// touch or description: these setters change nothing.
	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDescription(String desc) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null)
			return;
		// Draws only the slice arcs, with no value labels, legend or description as MPAndroidChart
		// draws.
		PieDataSet set = data.getDataSet();
		float total = 0;
		for (Entry e : set.getYVals())
			total += e.getVal();
		if (total <= 0)
			return;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float ring = radius * (1f - (drawHole ? holeRadius : 0f) / 100f);
		float r = radius - ring / 2f;
		RectF box = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		float angle = rotationAngle;
		for (int i = 0; i < set.getYVals().size(); i++) {
			float sweep = set.getYVals().get(i).getVal() / total * 360f;
			paint.setColor(set.getColors().get(i % set.getColors().size()));
			canvas.drawArc(box, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), false, paint);
			angle += sweep;
		}
	}
}
