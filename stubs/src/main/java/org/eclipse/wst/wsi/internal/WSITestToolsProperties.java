/* Stand-in for the Eclipse WST WS-I test tools (no registry serves them; the WS-I profile assertions
 * would outgrow their one caller): the members that the WSDL validation policy calls. The analyzer
 * checks no assertion, so it reports neither errors nor warnings. */
package org.eclipse.wst.wsi.internal;

/** The names of the WS-I profiles' assertion files. */
public class WSITestToolsProperties {

	/** Basic Profile with attachments. */
	public static final String AP_ASSERTION_FILE = "AP10_BP11_SSBP10_TAD.xml"; //-NLS-1$

	/** Basic Profile with the Simple SOAP Binding Profile. */
	public static final String SSBP_ASSERTION_FILE = "SSBP10_BP11_TAD.xml"; //-NLS-1$
}
