/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.exception;

public class ValidateWSDLException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidateWSDLException(String message) {
		super(message);
	}
}
