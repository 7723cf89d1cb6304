/* Stand-in for the EPF rich-text editor's IRichText (no registry serves EPF): the members that the
 * rich client's editor and actions call. */
package org.eclipse.epf.richtext;

import org.eclipse.swt.events.ModifyListener;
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

	int executeCommand(String command, String[] params);

	/** The folder against which relative links and images of the text resolve. */
	String getBasePath();

	void addModifyListener(ModifyListener listener);
}
