/* Stand-in for the EPF rich-text editor's IRichTextToolBar (no registry serves EPF). */
package org.eclipse.epf.richtext;

import org.eclipse.epf.richtext.actions.RichTextComboAction;
import org.eclipse.jface.action.IAction;

/**
 * The tool bar of a rich-text editor.
 */
public interface IRichTextToolBar {

	void addAction(IAction action);

	void addAction(RichTextComboAction action);

	void addSeparator();

	/** Enables the actions that fit the editor's state. */
	void updateToolBar(boolean editable);
}
