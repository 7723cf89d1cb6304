package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * This class is the UI representation of the Discussion tree.
 * 
 * 
 */
public class DiscussionTree extends Tree {

	/**
	 * Column header strings, taken from Messages.
	 */
	public static final String COLUMN_FORUMS_TOPICS_POSTS = Messages.FORUMS_PAGE_COLUMN_FORUMS;

	public static final String COLUMN_POSTS = Messages.FORUMS_PAGE_COLUMN_POSTS;

	public static final String COLUMN_CREATED_BY = Messages.FORUMS_PAGE_COLUMN_CREATED_BY;

	public static final String COLUMN_CREATED_DATE = Messages.FORUMS_PAGE_CREATED_DATE;

	/**
	 * Creates a new instance of this class
	 * 
	 * @param parent
	 *            parent composite
	 */
	public DiscussionTree(Composite parent) {
		// Single selection that highlights the whole row.
		super(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.SINGLE);
		setHeaderVisible(true);
		setLinesVisible(true);
		setEnabled(true);
		setLayout(new TableLayout());
	}

	/**
	 * SWT's checkSubclass throws on subclasses of widget classes; this empty override permits
	 * subclassing Tree.
	 */
	protected void checkSubclass() {
		// Allow subclassing
	}
}
