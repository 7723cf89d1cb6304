/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

import java.util.ArrayList;
import java.util.List;

/** A problem that a validator found. */
public class ValidationMessage implements IValidationMessage {

	private final String message;

	private final int line;

	private final int column;

	private final int severity;

	private final String uri;

	private final List nestedMessages = new ArrayList();

	public ValidationMessage(String message, int line, int column, int severity, String uri) {
		this.message = message;
		this.line = line;
		this.column = column;
		this.severity = severity;
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public String getMessage() {
		return message;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	public int getSeverity() {
		return severity;
	}

	public List getNestedMessages() {
		return nestedMessages;
	}
}
