/* Stand-in for the Eclipse WST WS-I test tools (no registry serves them; the WS-I profile assertions
 * would outgrow their one caller): the members that the WSDL validation policy calls. The analyzer
 * checks no assertion, so it reports neither errors nor warnings. */
package org.eclipse.wst.wsi.internal.analyzer;

public class WSIAnalyzerException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSIAnalyzerException(String message) {
		super(message);
	}
}
