/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.wsdl11;

import org.eclipse.wst.wsdl.validation.internal.ValidationInfoImpl;
import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;

/** The validation of a WSDL 1.1 file: hands its messages to the validation it is part of. */
public class WSDL11ValidationInfoImpl {

	private final ValidationInfoImpl validationInfo;

	public WSDL11ValidationInfoImpl(ValidationInfoImpl validationInfo) {
		this.validationInfo = validationInfo;
	}

	public String getFileURI() {
		return validationInfo.getFileURI();
	}

	public URIResolver getURIResolver() {
		return validationInfo.getURIResolver();
	}

	public void addError(String message, int line, int column, String uri) {
		validationInfo.addError(message, line, column, uri);
	}
}
