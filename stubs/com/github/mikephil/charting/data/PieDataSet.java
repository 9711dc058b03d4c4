// Stand-in for MPAndroidChart 2.x PieDataSet: the slices' values, colours and spacing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;

	public PieDataSet(List<Entry> yVals, String label) {
		// The label is dropped.
		this.yVals = yVals;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public List<Integer> getColors() {
		return colors;
	}

	// degrees left empty between slices
	public void setSliceSpace(float degrees) {
		// Not clamped; MPAndroidChart 2.x keeps it between 0 and 45 degrees.
		sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	// the plain pie draws no value labels
	public void setDrawValues(boolean enabled) {
	}
}
