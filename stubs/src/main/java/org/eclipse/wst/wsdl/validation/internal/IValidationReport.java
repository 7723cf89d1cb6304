/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

/** What the validation of one file found. */
public interface IValidationReport {

	String getFileURI();

	IValidationMessage[] getValidationMessages();

	boolean hasErrors();
}
