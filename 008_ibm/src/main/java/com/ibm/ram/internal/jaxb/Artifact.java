/*
 * Holds one artifact of an asset, bound by JAXB through its fields, and converts to and from the
 * artifact form of the OSLC asset services. The converting constructor copies the descriptive
 * fields and turns the OSLC about URI into an internal href. toOSLCArtifact does the reverse and,
 * when there is an href, adds a resource for the contents. Neither direction copies type or
 * reference, so an artifact built from the OSLC form has both null.
 */
package com.ibm.ram.internal.jaxb;

import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import org.melmezo.asset.internal.ResourceRef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the Artifact complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Artifact")
public class Artifact {

	protected String name;
	protected String path;
	protected String label;
	protected String description;
	protected Long size;
	protected XMLGregorianCalendar lastModified;
	protected ArtifactType type;
	/**
	 * No setter or conversion assigns this field, so it is filled only by JAXB unmarshalling.
	 */
	protected ArtifactReference reference;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Artifact() {
	}

	/**
	 * The artifact that the OSLC form describes.
	 */
	public Artifact(org.melmezo.asset.internal.Artifact oslcArtifact) {
		name = oslcArtifact.getTitle();
		path = oslcArtifact.getPath();
		label = oslcArtifact.getLabel();
		description = oslcArtifact.getDescription();
		size = oslcArtifact.getSize();
		lastModified = oslcArtifact.getModified();
		// A missing about leaves href null, so a later toOSLCArtifact sets neither about nor
		// content.
		href = oslcArtifact.getAbout() == null ? null : JAXBLinksUtil.getInternalArtifactURL(oslcArtifact.getAbout());
		base = oslcArtifact.getBase();
	}

	/**
	 * The artifact in the form of the OSLC asset services, with the resource of its contents.
	 */
	public org.melmezo.asset.internal.Artifact toOSLCArtifact() {
		org.melmezo.asset.internal.Artifact oslc = new org.melmezo.asset.internal.Artifact();
		oslc.setTitle(name);
		oslc.setPath(path);
		oslc.setLabel(label);
		oslc.setDescription(description);
		oslc.setSize(size);
		oslc.setModified(lastModified);
		oslc.setBase(base);
		// The content URL is derived from the already converted about URL, so setAbout must run
		// before setContent. Without an href both stay unset, while the other fields are still
		// copied.
		if (href != null) {
			oslc.setAbout(JAXBLinksUtil.getOSLCURL(href));
			oslc.setContent(new ResourceRef(JAXBLinksUtil.getArtifactContentURL(oslc.getAbout())));
		}
		return oslc;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long value) {
		this.size = value;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	/**
	 * What a URL or other reference artifact points at; null for a file.
	 */
	public ArtifactReference getReference() {
		return reference;
	}

	public ArtifactType getType() {
		return type;
	}

	public void setType(ArtifactType value) {
		this.type = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
