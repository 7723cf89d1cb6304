/*
 * Wraps a composite's children into rows in child order, then centers each row horizontally within
 * the margins and centers each child vertically within its row. rows is the shared line-breaking
 * step: computeSize and layout both call it with a width, so measuring and placing break lines the
 * same way. Each child keeps its preferred size, computed with no hints.
 */
package com.ibm.ram.internal.rich.ui.search;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays the children out in rows, wrapping at the composite's width, each row centered (as a tag
 * cloud is shown). Children keep their preferred sizes and are aligned to the middle of their
 * row.
 */
public class CenterAlignedRowLayout extends Layout {

	/** The space between two children of a row, and between two rows. */
	public int spacing = 3;

	public int marginTop = 3;

	public int marginBottom = 3;

	public int marginLeft = 3;

	public int marginRight = 3;

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// With no width hint the width is unbounded, so rows puts every child on one line.
		int maxWidth = wHint == SWT.DEFAULT ? Integer.MAX_VALUE : wHint;
		List<List<Control>> rows = rows(composite, maxWidth, flushCache);
		int width = 0;
		int height = marginTop + marginBottom;
		for (int r = 0; r < rows.size(); r++) {
			width = Math.max(width, rowWidth(rows.get(r), flushCache));
			// Spacing is added only between rows, e.g. rows 20 and 15 tall with the default 3s
			// give 3+20+3+15+3 = 44.
			height += rowHeight(rows.get(r), flushCache) + (r > 0 ? spacing : 0);
		}
		// A given hint is returned as is; only the default case measures, adding the side margins
		// to the widest row.
		return new Point(wHint == SWT.DEFAULT ? width + marginLeft + marginRight : wHint,
				hHint == SWT.DEFAULT ? height : hHint);
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		int y = area.y + marginTop;
		for (List<Control> row : rows(composite, area.width, flushCache)) {
			int rowHeight = rowHeight(row, flushCache);
			// E.g. client width 200, margins 3 and a row 100 wide: x starts at 3 + (194-100)/2 =
			// 50; a row wider than the space starts at the left margin.
			int x = area.x + marginLeft + Math.max(0, (area.width - marginLeft - marginRight - rowWidth(row, flushCache)) / 2);
			for (Control child : row) {
				Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
				// A 10-tall child in a 20-tall row sits 5 below the row top.
				child.setBounds(x, y + (rowHeight - size.y) / 2, size.x, size.y);
				x += size.x + spacing;
			}
			y += rowHeight + spacing;
		}
	}

	private List<List<Control>> rows(Composite composite, int width, boolean flushCache) {
		// The unbounded case keeps MAX_VALUE instead of having the margins subtracted.
		int available = width == Integer.MAX_VALUE ? width : width - marginLeft - marginRight;
		List<List<Control>> rows = new ArrayList<List<Control>>();
		List<Control> row = new ArrayList<Control>();
		int used = 0;
		for (Control child : composite.getChildren()) {
			int childWidth = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x;
			// The check is skipped for an empty row, so a child wider than the space still gets a
			// row of its own.
			if (!row.isEmpty() && used + spacing + childWidth > available) {
				rows.add(row);
				row = new ArrayList<Control>();
				used = 0;
			}
			used += (row.isEmpty() ? 0 : spacing) + childWidth;
			row.add(child);
		}
		if (!row.isEmpty()) {
			rows.add(row);
		}
		return rows;
	}

	private int rowWidth(List<Control> row, boolean flushCache) {
		int width = 0;
		for (Control child : row) {
			width += child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x;
		}
		return width + Math.max(0, row.size() - 1) * spacing;
	}

	private int rowHeight(List<Control> row, boolean flushCache) {
		int height = 0;
		for (Control child : row) {
			height = Math.max(height, child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y);
		}
		return height;
	}
}
