package com.ibm.ram.applet.visualbrowse.model;

/**
 * Per-cell queries for drawing cells that span others; every method takes the same row and column
 * indices.
 */
public interface SpanTableModel extends com.ibm.ram.applet.navigation.model.SpanTableModel {
	/**
	 * Return the span value for a cell
	 * @param row
	 * @param col
	 * @return
	 */
	public abstract int span(int row, int col);

	/**
	 * Return the visible cell value for spanned-cell
	 * @param row
	 * @param col
	 * @return
	 */
	public abstract int visibleCell(int row, int col);

	/**
	 * full span left part
	 * @param row
	 * @param col
	 * @return
	 */
	public abstract boolean isFullSpanLeft(int row,int col);
	
	/**
	 * fill background color
	 * @param row
	 * @param col
	 * @return
	 */
	public abstract boolean isFillBackground(int row,int col);
}
