/* Stand-in for the EPF rich-text editor's RichTextResources (no registry serves EPF): the texts
 * of its dialogs that the rich client shows. */
package org.eclipse.epf.richtext;

public final class RichTextResources {

	public static String urlLabel_text = "URL:"; //$NON-NLS-1$

	public static String addLinkDialog_title = "Add Link"; //$NON-NLS-1$

	public static String addImageDialog_title = "Add Image"; //$NON-NLS-1$

	private RichTextResources() {
	}
}
