package com.ibm.ram.repository.internal.xml.binding.oslc;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * A service provider of a catalog: its paths start at its element in the catalog.
 */
@Namespaces({
	@Namespace(prefix = "rdf", uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"),
	@Namespace(prefix = "dc", uri = "http://purl.org/dc/terms/"),
	@Namespace(prefix = "oslc_disc", uri = "http://open-services.net/xmlns/discovery/1.0/")})
public interface ServiceProvider extends XmlBinding {

	@XPathLocation(path = "dc:title")
	public String getTitle();

	/**
	 * The document that describes the provider's services.
	 */
	@XPathLocation(path = "oslc_disc:services/@rdf:resource")
	public String getServicesUrl();
}
