package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Link complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Link")
public class Link<T> {

	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String rel;
	@XmlAttribute
	protected String image;
	protected SimpleLiteral title;

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String value) {
		this.rel = value;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String value) {
		this.image = value;
	}

	public SimpleLiteral getTitle() {
		return title;
	}

	public void setTitle(SimpleLiteral value) {
		this.title = value;
	}

	/**
	 * The resource that the link points at, once resolved: not part of the XML, where a link holds
	 * only its href (a reader fetches it, and a value may point back at the link's owner).
	 */
	@XmlTransient
	protected T value;
	
	public T getValue() {
		return value;
	}
	
	public void setValue(T value) {
		this.value = value;
	}
	
	public boolean isValueSet() {
		return value != null;
	}

	/**
	 * Links are equal when they point at the same resource.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Link))
			return false;
		String other = ((Link<?>) o).href;
		return href == null ? other == null : href.equals(other);
	}

	@Override
	public int hashCode() {
		return href == null ? 0 : href.hashCode();
	}
}
