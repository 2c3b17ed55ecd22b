/*
 * Stand-in for the chart library's line data set (no registry serves the library): keeps its
 * points, label and style.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

	private final List<Entry> yVals;
	private final String label;
	private float lineWidth;
	private float circleSize;
	private int highLightColor;
	private boolean drawValues = true;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}
}
