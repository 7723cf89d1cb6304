/*
 * Sorts a TableViewer by one column, stepping through ascending, descending and unsorted on
 * successive clicks of that column's header. The click listener chooses the next state, setSorter
 * shows the matching arrow on the table and sets or clears this sorter as the viewer's comparator,
 * and compare scales the subclass's doCompare result by the direction. A column whose sorter is
 * not the active comparator always restarts at ascending.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public abstract class RichClientViewerSorter extends ViewerSorter {
    public final static int ASCENDING = 1;
    public final static int NONE = 0;
    public final static int DESCENDING = -1;
    private int direction = NONE;
    private TableViewer viewer;
    private TableColumn column;

    public RichClientViewerSorter(TableViewer viewer, TableColumn column) {
        this.viewer = viewer;
        this.column = column;
        // Clicking the active sorter's column goes from ascending to descending, and from
        // descending to unsorted; clicking any other column, or a table with no comparator, starts
        // at ascending.
        this.column.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (RichClientViewerSorter.this.viewer.getComparator() != null) {
                    if (RichClientViewerSorter.this.viewer.getComparator() == RichClientViewerSorter.this) {
                        int tdirection = direction;

                        if (tdirection == ASCENDING) {
                            setSorter(RichClientViewerSorter.this, DESCENDING);
                        } else if (tdirection == DESCENDING) {
                            setSorter(RichClientViewerSorter.this, NONE);
                        }
                    } else {
                        setSorter(RichClientViewerSorter.this, ASCENDING);
                    }
                } else {
                    setSorter(RichClientViewerSorter.this, ASCENDING);
                }
            }
        });
    }

    public void setSorter(RichClientViewerSorter sorter, int direction) {
        // The arrow and comparator are removed but direction keeps its last value; the next click
        // still starts at ascending, since no comparator is set.
        if (direction == NONE) {
            column.getParent().setSortColumn(null);
            column.getParent().setSortDirection(SWT.NONE);
            viewer.setComparator(null);
        } else {
            column.getParent().setSortColumn(column);
            // The direction goes on the sorter argument, while the arrow is drawn on this
            // instance's column and viewer.
            sorter.direction = direction;
            if (direction == ASCENDING) {
                column.getParent().setSortDirection(SWT.DOWN);
            } else {
                column.getParent().setSortDirection(SWT.UP);
            }
            // The same comparator needs an explicit refresh to re-sort; a new one is applied
            // through setComparator, which re-sorts.
            if (viewer.getComparator() == sorter) {
                viewer.refresh();
            } else {
                viewer.setComparator(sorter);
            }
        }
    }

    public int compare(Viewer viewer, Object e1, Object e2) {
        // Direction is 1 or -1 while installed: with DESCENDING, a doCompare of -2 becomes 2, so
        // the order reverses.
        return direction * doCompare(viewer, e1, e2);
    }

    /**
     * Implementations return the ascending comparison: negative, zero or positive.
     */
    protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
