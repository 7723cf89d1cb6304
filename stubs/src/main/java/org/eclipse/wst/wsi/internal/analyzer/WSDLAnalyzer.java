/* Stand-in for the Eclipse WST WS-I test tools (no registry serves them; the WS-I profile assertions
 * would outgrow their one caller): the members that the WSDL validation policy calls. The analyzer
 * checks no assertion, so it reports neither errors nor warnings. */
package org.eclipse.wst.wsi.internal.analyzer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.wsi.internal.WSIPreferences;

/** Checks the WS-I conformance of the services, bindings, port types or messages of a WSDL file. */
public class WSDLAnalyzer {

	private final String uri;

	private final WSIPreferences preferences;

	private final List configurations = new ArrayList();

	private final List assertionErrors = new ArrayList();

	private final List assertionWarnings = new ArrayList();

	public WSDLAnalyzer(String uri, WSIPreferences preferences) {
		this.uri = uri;
		this.preferences = preferences;
	}

	/**
	 * @param kind "port", "binding", "portType" or "message"
	 */
	public void addConfigurationToTest(String serviceName, String namespace, String name, String kind) {
		configurations.add(new String[] { serviceName, namespace, name, kind });
	}

	public void validateConformance() throws WSIAnalyzerException {
		if (uri == null || preferences == null) {
			throw new WSIAnalyzerException("No file or no preferences to analyze."); //-NLS-1$
		}
	}

	/** The failed assertions, as texts. */
	public List getAssertionErrors() {
		return assertionErrors;
	}

	public List getAssertionWarnings() {
		return assertionWarnings;
	}
}
