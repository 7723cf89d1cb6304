/* Stand-in for the EPF rich-text editor's Link (no registry serves EPF): the URL of a link. */
package org.eclipse.epf.richtext.html;

public class Link {

	private String url = ""; //$NON-NLS-1$

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}
}
