/*
 * Sorts a TreeViewer by one column, cycling through ascending, descending and unsorted as the user
 * clicks that column's header. The header listener picks the next direction, setSorter updates the
 * tree's sort arrow and installs or removes this sorter as the viewer's comparator, and compare
 * applies the direction to the subclass's doCompare result. Each column gets its own sorter on the
 * same viewer, so clicking a column whose sorter is not the current comparator starts it at
 * ascending.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeColumn;

public abstract class RichClientTreeViewerSorter extends ViewerSorter {
    public final static int ASCENDING = 1;
    public final static int NONE = 0;
    public final static int DESCENDING = -1;
    private int direction = NONE;
    private TreeViewer viewer;
    private TreeColumn column;

    public RichClientTreeViewerSorter(TreeViewer viewer, TreeColumn column) {
        this.viewer = viewer;
        this.column = column;
        // A sorter that is not the viewer's comparator (none set, or another column's) starts at
        // ascending; the current one moves from ascending to descending, then from descending to
        // none, which removes the comparator.
        this.column.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (RichClientTreeViewerSorter.this.viewer.getComparator() != null) {
                    if (RichClientTreeViewerSorter.this.viewer.getComparator() == RichClientTreeViewerSorter.this) {
                        int tdirection = direction;

                        if (tdirection == ASCENDING) {
                            setSorter(RichClientTreeViewerSorter.this, DESCENDING);
                        } else if (tdirection == DESCENDING) {
                            setSorter(RichClientTreeViewerSorter.this, NONE);
                        }
                    } else {
                        setSorter(RichClientTreeViewerSorter.this, ASCENDING);
                    }
                } else {
                    setSorter(RichClientTreeViewerSorter.this, ASCENDING);
                }
            }
        });
    }

    public void setSorter(RichClientTreeViewerSorter sorter, int direction) {
        // Clearing leaves the direction field unchanged, which is harmless: with no comparator
        // set, the next click restarts at ascending.
        if (direction == NONE) {
            column.getParent().setSortColumn(null);
            column.getParent().setSortDirection(SWT.NONE);
            viewer.setComparator(null);
        } else {
            column.getParent().setSortColumn(column);
            // Only the direction is set on the sorter argument; the column and viewer used are
            // always this instance's.
            sorter.direction = direction;
            if (direction == ASCENDING) {
                column.getParent().setSortDirection(SWT.DOWN);
            } else {
                column.getParent().setSortDirection(SWT.UP);
            }
            // Re-sorting with the comparator already in place needs an explicit refresh, while
            // setComparator re-sorts the viewer itself.
            if (viewer.getComparator() == sorter) {
                viewer.refresh();
            } else {
                viewer.setComparator(sorter);
            }
        }
    }

    public int compare(Viewer viewer, Object e1, Object e2) {
        // While installed, direction is 1 or -1, so descending flips the sign: a doCompare result
        // of 5 becomes -5 and the order reverses.
        return direction * doCompare(viewer, e1, e2);
    }

    /**
     * Subclasses give the ascending order of the two elements as a negative, zero or positive
     * value.
     */
    protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
