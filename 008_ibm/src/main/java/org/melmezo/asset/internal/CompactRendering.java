/*
 * Binds through JAXB, field by field, the compact rendering of a resource: a title, an icon
 * reference and a small preview as elements, and about, etag and base as attributes. ObjectFactory
 * wraps one as the compact root element in the presentation namespace, not the asset one.
 */
package org.melmezo.asset.internal;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the CompactRendering resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompactRendering")
public class CompactRendering {

	protected String title;
	protected ResourceRef icon;
	/**
	 * Gives the preview's resource and its preferred height and width, and stays null when the XML
	 * has no preview.
	 */
	protected Preview smallPreview;
	@XmlAttribute
	protected String about;
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String base;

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

	public Preview getSmallPreview() {
		return smallPreview;
	}

	public void setSmallPreview(Preview value) {
		this.smallPreview = value;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
