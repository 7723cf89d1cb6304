package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A link of an entry or an activity's field: its URL, title and relation (e.g. "self").
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Link {

	@XmlAttribute
	private String href;

	@XmlAttribute
	private String title;

	@XmlAttribute
	private String rel;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}
}
