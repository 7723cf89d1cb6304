package com.ibm.ram.repository.internal.xml.binding.cm;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

import java.util.List;

/**
 * The service description document of a change management (OSLC CM 1.0) provider: the dialogs
 * that create its change requests.
 */
@Namespaces({
	@Namespace(prefix = "oslc_cm", uri = "http://open-services.net/xmlns/cm/1.0/")})
public interface ServiceDescriptor extends XmlBinding {

	@XPathLocation(path = "/oslc_cm:ServiceDescriptor/oslc_cm:changeRequests/oslc_cm:creationDialog")
	public List<Dialog> getCreationDialogs();
}
