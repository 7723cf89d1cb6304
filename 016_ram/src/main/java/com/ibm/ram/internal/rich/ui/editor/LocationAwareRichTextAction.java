package com.ibm.ram.internal.rich.ui.editor;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;

/**
 * A RichText action whose execute callback does nothing unless
 * overridden by a subclass.
 */
public class LocationAwareRichTextAction extends RichTextAction {
	
	/**
	 * Constructor
	 * @param richText
	 * @param style
	 */
	public LocationAwareRichTextAction(IRichText richText, int style) {
		super(richText, style);
	}

	/**
	 * Execute the action.  Callback implemented by subclasses.
	 * @param richText
	 */
	public void execute(IRichText richText) {}

}
