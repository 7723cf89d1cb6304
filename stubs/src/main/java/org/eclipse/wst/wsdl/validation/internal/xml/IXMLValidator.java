/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.xml;

import java.io.InputStream;
import java.util.List;

import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;

/** Checks an XML file: set the file (and a stream on it, if any), run, then read the errors. */
public interface IXMLValidator {

	void setURIResolver(URIResolver uriResolver);

	void setFile(String uri);

	void setInputStream(InputStream inputStream);

	void run();

	boolean hasErrors();

	/** The problems found, as IValidationMessages. */
	List getErrors();
}
