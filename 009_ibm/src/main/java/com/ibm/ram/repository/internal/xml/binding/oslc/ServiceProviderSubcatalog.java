package com.ibm.ram.repository.internal.xml.binding.oslc;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * A catalog that a catalog lists: its paths start at its element in the listing catalog.
 */
@Namespaces({
	@Namespace(prefix = "rdf", uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"),
	@Namespace(prefix = "dc", uri = "http://purl.org/dc/terms/")})
public interface ServiceProviderSubcatalog extends XmlBinding {

	@XPathLocation(path = "dc:title")
	public String getTitle();

	@XPathLocation(path = "@rdf:about")
	public String getUrl();
}
