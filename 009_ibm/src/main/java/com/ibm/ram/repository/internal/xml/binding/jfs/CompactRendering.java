package com.ibm.ram.repository.internal.xml.binding.jfs;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * The compact rendering of a resource (application/x-jazz-compact-rendering), such as the one
 * that the OSLC asset services give of an asset: its title and icon.
 */
@Namespaces({
	@Namespace(prefix = "rdf", uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"),
	@Namespace(prefix = "jp", uri = "http://jazz.net/xmlns/prod/jazz/presentation/1.0/")})
public interface CompactRendering extends XmlBinding {

	@XPathLocation(path = "/jp:compact/title")
	public String getTitle();

	@XPathLocation(path = "/jp:compact/icon/@rdf:resource")
	public String getIconUrl();
}
