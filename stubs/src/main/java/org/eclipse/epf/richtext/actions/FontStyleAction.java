/* Stand-in for the EPF rich-text editor's FontStyleAction (no registry serves EPF): a combo of the
 * paragraph styles, which formats the selected block. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class FontStyleAction extends RichTextComboAction {

	private static final String[] STYLES = { "Normal", "Heading 1", "Heading 2", "Heading 3", "Heading 4", "Preformatted" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static final String[] TAGS = { "<p>", "<h1>", "<h2>", "<h3>", "<h4>", "<pre>" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public FontStyleAction(IRichText richText) {
		super(richText);
	}

	public String[] getInput() {
		return STYLES;
	}

	public void execute(IRichText richText) {
		int index = getCCombo() == null ? -1 : getCCombo().getSelectionIndex();
		if (index >= 0) {
			richText.executeCommand("formatBlock", TAGS[index]); //$NON-NLS-1$
		}
	}
}
