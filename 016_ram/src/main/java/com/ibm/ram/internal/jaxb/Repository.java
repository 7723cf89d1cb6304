/*
 * Binds the description that a repository server returns of itself to a JAXB bean that can be
 * unmarshalled directly from a root element named repository. With field access, each field binds
 * to a child element of the same name. The getters and setters only read and write the fields,
 * with no checks or conversion.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Repository complex type of the repository's internal REST schema: what a repository server tells about itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Repository")
@XmlRootElement(name = "repository")
public class Repository {

	/**
	 * Every field is plain text. A field whose element is absent from the document stays null, so
	 * callers test for null before use.
	 */
	protected String identifier;
	protected String version;
	protected String build;
	protected String servicesVersion;
	protected String webServerPath;
	protected String webServicesPath;
	protected String clientAPIJarPath;
	protected String documentationPath;
	protected String eclipseUpdateSitePath;
	/**
	 * The etag is held as text like the others; nothing in this class reads, compares or builds
	 * it.
	 */
	protected String etag;

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Setting null clears the value, and a null field writes no element when the bean is
	 * marshalled.
	 */
	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String value) {
		this.build = value;
	}

	public String getServicesVersion() {
		return servicesVersion;
	}

	public void setServicesVersion(String value) {
		this.servicesVersion = value;
	}

	public String getWebServerPath() {
		return webServerPath;
	}

	public void setWebServerPath(String value) {
		this.webServerPath = value;
	}

	public String getWebServicesPath() {
		return webServicesPath;
	}

	public void setWebServicesPath(String value) {
		this.webServicesPath = value;
	}

	public String getClientAPIJarPath() {
		return clientAPIJarPath;
	}

	public void setClientAPIJarPath(String value) {
		this.clientAPIJarPath = value;
	}

	public String getDocumentationPath() {
		return documentationPath;
	}

	public void setDocumentationPath(String value) {
		this.documentationPath = value;
	}

	public String getEclipseUpdateSitePath() {
		return eclipseUpdateSitePath;
	}

	public void setEclipseUpdateSitePath(String value) {
		this.eclipseUpdateSitePath = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}
}
