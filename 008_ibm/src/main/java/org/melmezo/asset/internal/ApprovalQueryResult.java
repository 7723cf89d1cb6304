/*
 * Binds through JAXB, field by field, one approval result: a title and a reference to its icon,
 * both as XML elements.
 */
package org.melmezo.asset.internal;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ApprovalQueryResult resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApprovalQueryResult")
public class ApprovalQueryResult {

	protected String title;
	/**
	 * Holds the icon's URI and name text as a ResourceRef, not the image itself.
	 */
	protected ResourceRef icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public ResourceRef getIcon() {
		return icon;
	}

	public void setIcon(ResourceRef value) {
		this.icon = value;
	}
}
