/*
 * Stand-in for the chart library's y axis (no registry serves the library): keeps its settings.
 */
package com.github.mikephil.charting.components;

public class YAxis {

	private int labelCount = 6;
	private boolean drawGridLines = true;

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
