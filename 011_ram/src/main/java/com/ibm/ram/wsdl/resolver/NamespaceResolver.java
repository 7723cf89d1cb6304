/*
 * Points the WSDL validator at local copies of common DTDs, entity sets and XSDs packaged under
 * resources/ on the class path. A static table maps public identifiers and namespace URIs to paths
 * under that folder, and resolve checks the public ID first and then the system ID against that
 * same table. The first key found whose resource exists sets both the logical and the physical
 * location to that resource's URL. Anything else leaves the result unchanged.
 */
package com.ibm.ram.wsdl.resolver;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.wst.wsdl.validation.internal.resolver.IExtensibleURIResolver;
import org.eclipse.wst.wsdl.validation.internal.resolver.IURIResolutionResult;

public class NamespaceResolver implements IExtensibleURIResolver{


	/**
	 * Filled once by the static initializer and only read afterwards; values are paths relative to
	 * resources/.
	 */
	private static Map<String, String> publicIdToUriMap = new HashMap<String, String>();
	
	static {
	    publicIdToUriMap.put("-//WAPFORUM//DTD WML 1.1//EN",         "dtd/wml11.dtd");
	    publicIdToUriMap.put("-//W3C//DTD XHTML 1.0 Strict//EN",     "dtd/xhtml1-strict.dtd");
	    publicIdToUriMap.put("-//W3C//DTD XHTML 1.0 Transitional//EN", "dtd/xhtml1-transitional.dtd");
	    publicIdToUriMap.put("-//W3C//DTD XHTML 1.0 Frameset//EN",   "dtd/xhtml1-frameset.dtd");
	    publicIdToUriMap.put("-//W3C//DTD XHTML Basic 1.0//EN",      "dtd/xhtml-basic10-f.dtd");
	    publicIdToUriMap.put("-//W3C//DTD XHTML 1.1//EN",            "dtd/xhtml11-flat.dtd");
	    publicIdToUriMap.put("-//WAPFORUM//DTD XHTML Mobile 1.0//EN", "dtd/xhtml-mobile10-flat.dtd");
	    
	    publicIdToUriMap.put("-//WAPFORUM//DTD WML 1.3//EN",         "dtd/wml13.dtd");
	    
	    // HTML
	    publicIdToUriMap.put("-//W3C//DTD HTML 4.01 Frameset//EN",   "dtd/frameset.dtd");
	    publicIdToUriMap.put("-//W3C//ENTITIES Latin 1//EN//HTML",   "dtd/HTMLlat1.ent");
	    publicIdToUriMap.put("-//W3C//ENTITIES Special//EN//HTML",   "dtd/HTMLspecial.ent");
	    publicIdToUriMap.put("-//W3C//ENTITIES Symbols//EN//HTML",   "dtd/HTMLsymbol.ent");
	    publicIdToUriMap.put("-//W3C//DTD HTML 4.01 Transitional//EN", "dtd/loose.dtd");
	    publicIdToUriMap.put("-//W3C//DTD HTML 4.01//EN",            "dtd/strict.dtd");
	    
	    // XSD
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/wsdl/",      "xsd/wsdl.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/wsdl/soap/", "xsd/soap.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/wsdl/http/", "xsd/http.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/wsdl/mime/", "xsd/wsdl-mime.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/soap/encoding/", "xsd/soap-encoding.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/soap/envelope/", "xsd/soap-envelope.xsd");
	    publicIdToUriMap.put("urn:oasis:names:tc:entity:xmlns:xml:catalog", "xsd/xmlcatalog.xsd");
	    publicIdToUriMap.put("http://schemas.xmlsoap.org/wsdl/soap12/", "xsd/wsdl11soap12.xsd");
	  }

	public void resolve(String baseLocation, String publicId, String systemId,
			IURIResolutionResult result) {
		
		if (publicId != null) {
			String resource = publicIdToUriMap.get(publicId);
			if (resource != null) {
				// Loaded through the class loader, so dtd/wml11.dtd is looked up as
				// resources/dtd/wml11.dtd from the class-path root. A null URL, meaning the file
				// is not packaged, falls through to the system ID check.
				URL url = getClass().getClassLoader().getResource("resources/" + resource); //$NON-NLS-1$
				if (url != null) {
					String location = url.toString();
					result.setLogicalLocation(location);
					result.setPhysicalLocation(location);
					return;
				}
			}
		}
		if (systemId != null) {
			// The system ID is matched against the same table, so a relative path or a file URL
			// finds nothing here.
			String resource = publicIdToUriMap.get(systemId);
			if (resource != null) {
				URL url = getClass().getClassLoader().getResource("resources/" + resource); //$NON-NLS-1$
				if (url != null) {
					String location = url.toString();
					result.setLogicalLocation(location);
					result.setPhysicalLocation(location);
					return;
				}
			}
		}
		return;
	}

}
