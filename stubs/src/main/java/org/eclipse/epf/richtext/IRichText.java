/* Stand-in for the EPF rich-text editor's IRichText (no registry serves EPF): the members that the
 * rich client's editor and actions call. */
package org.eclipse.epf.richtext;

import org.eclipse.swt.widgets.Control;

/**
 * An HTML text being edited, on which editing commands run.
 */
public interface IRichText {

	Control getControl();

	String getText();

	void setText(String text);

	void setData(String key, Object value);

	/** Runs an editing command (as a browser's document.execCommand names it) on the selection. */
	int executeCommand(String command);

	int executeCommand(String command, String param);
}
