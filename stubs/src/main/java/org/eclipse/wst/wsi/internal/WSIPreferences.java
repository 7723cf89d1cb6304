/* Stand-in for the Eclipse WST WS-I test tools (no registry serves them; the WS-I profile assertions
 * would outgrow their one caller): the members that the WSDL validation policy calls. The analyzer
 * checks no assertion, so it reports neither errors nor warnings. */
package org.eclipse.wst.wsi.internal;

/** How WS-I conformance is checked: the compliance level ("0" require, "1" suggest, "2" ignore) and the assertion file. */
public class WSIPreferences {

	private String complianceLevel;

	private String tadFile;

	public String getComplianceLevel() {
		return complianceLevel;
	}

	public void setComplianceLevel(String complianceLevel) {
		this.complianceLevel = complianceLevel;
	}

	public String getTADFile() {
		return tadFile;
	}

	public void setTADFile(String tadFile) {
		this.tadFile = tadFile;
	}
}
