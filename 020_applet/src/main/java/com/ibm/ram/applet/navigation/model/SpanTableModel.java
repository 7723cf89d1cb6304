package com.ibm.ram.applet.navigation.model;

/**
 * this interface is used for table cell spanning
 */
public interface SpanTableModel {
	
	/**
	 * Spanning and visibility are answered per cell by row and column.
	 */
	public int span(int row, int col);
	
	public int visibleCell(int row, int col);
	
	public boolean isFullSpanLeft(int row, int col);
	
	public boolean isFillBackground(int row, int col);

}
