/* Stand-in for the EPF rich-text editor's RichTextAction (no registry serves EPF). */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.action.Action;

/**
 * A tool bar action that runs on its rich text. It is disabled while the text is read only and
 * while the HTML source is edited.
 */
public abstract class RichTextAction extends Action implements IRichTextAction {

	protected IRichText richText;

	public RichTextAction(IRichText richText, int style) {
		super(null, style);
		this.richText = richText;
	}

	public void run() {
		execute(richText);
	}

	public abstract void execute(IRichText richText);

	public boolean disableInReadOnlyMode() {
		return true;
	}

	public boolean disableInSourceMode() {
		return true;
	}

	public IRichText getRichText() {
		return richText;
	}
}
