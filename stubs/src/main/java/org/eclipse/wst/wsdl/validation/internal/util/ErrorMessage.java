/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.util;

/** A problem found in a schema: severity 0 is a warning, 1 an error, 2 a fatal error. */
public class ErrorMessage {

	public static final int SEV_WARNING = 0;

	public static final int SEV_ERROR = 1;

	public static final int SEV_FATAL = 2;

	private final String errorMessage;

	private final int errorLine;

	private final int errorColumn;

	private final String uri;

	private final int severity;

	public ErrorMessage(String errorMessage, int errorLine, int errorColumn, String uri, int severity) {
		this.errorMessage = errorMessage;
		this.errorLine = errorLine;
		this.errorColumn = errorColumn;
		this.uri = uri;
		this.severity = severity;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorLine() {
		return errorLine;
	}

	public int getErrorColumn() {
		return errorColumn;
	}

	public String getURI() {
		return uri;
	}

	public int getSeverity() {
		return severity;
	}
}
