/* Stand-in for the EPF rich-text editor's RichTextComboAction (no registry serves EPF). */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A tool bar combo of a rich-text editor: choosing an entry runs the action on the rich text.
 */
public abstract class RichTextComboAction extends ContributionItem {

	protected IRichText richText;

	private CCombo combo;

	public RichTextComboAction(IRichText richText) {
		this.richText = richText;
	}

	/** Prepares the action before it is added to a tool bar. */
	public void init() {
	}

	/** The entries of the combo. */
	public abstract String[] getInput();

	/** Runs the action for the chosen entry. */
	public abstract void execute(IRichText richText);

	public CCombo getCCombo() {
		return combo;
	}

	public void fill(ToolBar parent, int index) {
		ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
		combo = new CCombo(parent, SWT.READ_ONLY | SWT.FLAT);
		combo.setItems(getInput());
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				execute(richText);
			}
		});
		combo.pack();
		item.setWidth(combo.getSize().x);
		item.setControl(combo);
	}
}
