/*
 * Binds through JAXB, field by field, a preview: the resource to show and its preferred height and
 * width, all as XML elements.
 */
package org.melmezo.asset.internal;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Preview resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Preview")
public class Preview {

	protected String resource;
	/**
	 * Primitive ints, so a size missing from the XML reads as 0, and callers cannot tell it from a
	 * real zero.
	 */
	protected int preferredHeight;
	protected int preferredWidth;

	public String getResource() {
		return resource;
	}

	public void setResource(String value) {
		this.resource = value;
	}

	public int getPreferredHeight() {
		return preferredHeight;
	}

	public void setPreferredHeight(int value) {
		this.preferredHeight = value;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public void setPreferredWidth(int value) {
		this.preferredWidth = value;
	}
}
