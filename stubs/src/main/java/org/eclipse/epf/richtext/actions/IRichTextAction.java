/* Stand-in for the EPF rich-text editor's IRichTextAction (no registry serves EPF). */
package org.eclipse.epf.richtext.actions;

/**
 * An action of a rich-text editor's tool bar.
 */
public interface IRichTextAction {

	boolean disableInReadOnlyMode();

	boolean disableInSourceMode();
}
