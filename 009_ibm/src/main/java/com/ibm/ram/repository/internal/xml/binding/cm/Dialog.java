package com.ibm.ram.repository.internal.xml.binding.cm;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * A dialog of a change management provider, such as the one that creates a work item: its paths
 * start at its element in the service description.
 */
@Namespaces({
	@Namespace(prefix = "dc", uri = "http://purl.org/dc/terms/"),
	@Namespace(prefix = "oslc_cm", uri = "http://open-services.net/xmlns/cm/1.0/"),
	@Namespace(prefix = "xml", uri = "http://www.w3.org/XML/1998/namespace")})
public interface Dialog extends XmlBinding {

	/**
	 * "true" for the provider's default dialog.
	 */
	@XPathLocation(path = "@oslc_cm:default")
	public String getDefault();

	@XPathLocation(path = "@oslc_cm:hintHeight")
	public String getHeight();

	@XPathLocation(path = "oslc_cm:label")
	public String getLabel();

	@XPathLocation(path = "dc:title")
	public String getTitle();

	@XPathLocation(path = "oslc_cm:url")
	public String getUrl();

	@XPathLocation(path = "@oslc_cm:hintWidth")
	public String getWidth();

	@XPathLocation(path = "ancestor-or-self::*[@xml:base][1]/@xml:base")
	public String getXmlBase();
}
