// Stand-in for MPAndroidChart 2.x PieData: the one data set of a pie (x labels are not drawn).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
	private final PieDataSet dataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		// xVals is dropped; MPAndroidChart keeps them as slice labels.
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}
}
