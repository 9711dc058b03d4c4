// Stand-in for MPAndroidChart 2.x Legend: the plain pie draws no legend, so the switch changes nothing.
package com.github.mikephil.charting.components;

public class Legend {

	public void setEnabled(boolean enabled) {
	}
}
