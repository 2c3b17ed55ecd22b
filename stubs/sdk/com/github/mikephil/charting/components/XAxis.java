/*
 * Stand-in for the chart library's x axis (no registry serves the library): keeps its settings.
 */
package com.github.mikephil.charting.components;

public class XAxis {

	/**
	 * Only BOTTOM here; the library's XAxisPosition also has TOP and further positions.
	 */
	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position;
	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}
}
