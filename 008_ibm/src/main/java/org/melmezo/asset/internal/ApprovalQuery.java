/*
 * Binds through JAXB, field by field, an approval query of the OSLC asset services: a title and
 * the approval results it references as elements, and a base URI as an XML attribute.
 */
package org.melmezo.asset.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ApprovalQuery resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApprovalQuery")
public class ApprovalQuery {

	protected String title;
	/**
	 * Each entry references one approval result by its about URI, and may also carry the result
	 * itself.
	 */
	protected List<ApprovalQueryResultRef> approval;
	@XmlAttribute
	protected String base;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Returns the live list, creating it empty on first call, so callers add to it in place; the
	 * class has no setter for it.
	 */
	public List<ApprovalQueryResultRef> getApproval() {
		if (approval == null)
			approval = new ArrayList<ApprovalQueryResultRef>();
		return approval;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
