package com.ibm.ram.repository.internal.xml.binding.oslc;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

import java.util.List;

/**
 * The catalog of the service providers (project areas) of a friend server (OSLC discovery 1.0):
 * its entries are service providers or catalogs of their own.
 */
@Namespaces({
	@Namespace(prefix = "rdf", uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"),
	@Namespace(prefix = "dc", uri = "http://purl.org/dc/terms/"),
	@Namespace(prefix = "oslc_disc", uri = "http://open-services.net/xmlns/discovery/1.0/")})
public interface ServiceProviderCatalog extends XmlBinding {

	@XPathLocation(path = "/oslc_disc:ServiceProviderCatalog/dc:title")
	public String getTitle();

	@XPathLocation(path = "/oslc_disc:ServiceProviderCatalog/oslc_disc:entry/oslc_disc:ServiceProvider")
	public List<ServiceProvider> getServiceProviders();

	@XPathLocation(path = "/oslc_disc:ServiceProviderCatalog/oslc_disc:entry/oslc_disc:ServiceProviderCatalog")
	public List<ServiceProviderSubcatalog> getSubcatalogs();
}
