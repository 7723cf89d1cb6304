/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;

/** The validation of one file under way: where it is, how to resolve references, what is found. */
public interface IValidationInfo {

	String getFileURI();

	URIResolver getURIResolver();

	Object getAttribute(String name);

	void addError(String message, int line, int column, String uri);

	void addWarning(String message, int line, int column, String uri);
}
