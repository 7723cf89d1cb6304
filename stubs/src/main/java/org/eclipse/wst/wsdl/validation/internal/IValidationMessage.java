/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

import java.util.List;

/** One problem found in a file: severity 0 is an error, 1 a warning. */
public interface IValidationMessage {

	int SEV_ERROR = 0;

	int SEV_WARNING = 1;

	String getURI();

	String getMessage();

	int getLine();

	int getColumn();

	int getSeverity();

	/** Messages that explain this one, or an empty list. */
	List getNestedMessages();
}
