/*
 * Scans each artifact whose name ends in ".wsdl" for wsdl:input or wsdl:message tags that are
 * followed on the same line by a name attribute whose value starts with XX. Each such match adds a
 * severity 2 detail carrying the artifact name and line number. test flattens the asset's
 * artifacts, validateArtifacts downloads each matching artifact and hands the stream to
 * validateWSDL, and test then picks the summary message from the return code, where 2 means
 * failed. A read failure in either method also adds a severity 2 detail.
 */
package com.ibm.ram.extension.demo.policy;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.eclipse.core.runtime.NullProgressMonitor;

public class WSIPolicy extends AssetPolicy {

	private MyGovernor fGovernor;

	public WSIPolicy(MyGovernor governor) {
		fGovernor = governor;
	}
	
	@Override
	public String getID() {
		return "WSDL_000001"; 
	}

	public String getName(Locale locale) {
		return "Interoperable Web Services (WS-I)";
	}

	public String getDescription(Locale locale) {
		return "Ensuring Interoperable Web Services - DEMO";
	}

	public PolicyGovernor getPolicyGovernor() {
		return fGovernor;
	}
	

	public Result test() {
		Result status = new Result(this);

		RAMAsset asset = getPolicyContext().getRAMAsset();

		// The cast assumes the artifacts root is a folder artifact; any other root type throws
		// ClassCastException here.
		RAMFolderArtifact folderArtifact = (RAMFolderArtifact) asset.getArtifactsRoot();

		Artifact[] artifacts = folderArtifact.computeArtifactsAsFlatList(new NullProgressMonitor());

		// A null list skips validation, so no details are added before the message is chosen.
		if (artifacts != null) {
			// validate the artifacts
			validateArtifacts(status,artifacts);
		} 

		// compute txt message based on return code (2 = failed)
		if ( status.getReturnCode() != 2 ) {
			// Codes 0 and 1 both count as compliant here.
			status.setMessage("You comply with the WS-I standards");
		} else { 
			status.setMessage("<font color=\"red\">You do not comply with the WS-I standards</font> " + 
			"To find out more check out our <a href=\"http://www.google.com\">corporate XML standard guidlines handbook.</a>");			
		}
		return status;
	}
	
	/**
	 * The scan finds one of these tags and then the next name=" after it on the same line. A tag
	 * and its attribute split across lines are not matched.
	 */
	private static String WSDL_MATCH0 = "<wsdl:input";
	private static String WSDL_MATCH1 = "<wsdl:message";
	private static String WSDL_MATCH2 = "name=\"";

	/**
	 * The comparison ignores case, so a value starting with "xx" or "Xx" is flagged too.
	 */
	private static String WSDL_MATCH3 = "XX";	
	
	private void validateWSDL(Result status, InputStream is, Artifact artifact) {

		BufferedReader reader = null;
		try {

			if (is != null) {
				reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				int lineNo = 0;
				StringBuffer message = new StringBuffer();
				
				
				// lineNo counts from 1 and is the number shown in each detail.
				while ((line = reader.readLine()) != null) {
					++lineNo;
					int idx = 0;
					// Walks one line, resuming after each checked attribute. The loop ends when no
					// tag or name attribute remains, which makes idx negative, or when idx reaches
					// the end of the line.
					while (idx >= 0 && idx < line.length()) {
						int ori = idx;
						
						// wsdl:input is tried first, and wsdl:message is searched from the same
						// start only when no wsdl:input remains. A wsdl:message that comes before
						// a wsdl:input on the line is therefore jumped over.
						idx = line.indexOf(WSDL_MATCH0, idx);
						
						if (idx < 0)
							idx = line.indexOf(WSDL_MATCH1, ori);

						if (idx >= 0) {
							idx = line.indexOf(WSDL_MATCH2, idx);
							if (idx >= 0) {
								// idx now points at the first character of the attribute value.
								idx += WSDL_MATCH2.length();
								// The strict < requires at least one more character after the two
								// compared ones. For example, on the line <wsdl:input name="XXa"/>
								// the value starts with XX and is flagged, but a line ending in
								// name="XX is not.
								if (idx + WSDL_MATCH3.length() < line.length() &&
									line.substring(idx, idx + WSDL_MATCH3.length()).equalsIgnoreCase(WSDL_MATCH3)) {
									
									// The buffer is cleared so each detail holds only its own
									// text; a line with two matches yields two details.
									message.setLength(0);
									message.append("<a href=\"http://www.ws-i.org/Profiles/BasicProfile-1.0-2004-04-16.html\">All WSDLs must WS-I Compliant </a>: ");
									message.append(artifact.getName());
									message.append("[" + lineNo + "]");
									
									status.addDetail(
											new ArtifactResultDetail(
													artifact,
													2,
													message.toString()));
								}
								// Skips the two compared characters whether or not they matched,
								// so the next search starts after them and cannot match the same
								// attribute again.
								idx += WSDL_MATCH3.length();
							}
						}
					} 
				}
			}
		} catch (Throwable e) {
			// A partly read artifact cannot be judged compliant, so it is reported as failed.
			status.addDetail(
					new ArtifactResultDetail(
							artifact,
							2,
							"Could not read WSDL completely: " + artifact.getName()));
		} finally {
			// Closing the reader also closes the stream passed in, and any failure to close is
			// ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//eat it
				}
			}
		}	
	}
	
	private void validateArtifacts(Result status, Artifact[] artifacts) {
		for (int i = 0; i < artifacts.length; ++i) {
			Artifact artifact = artifacts[i];

			// The suffix check is case-sensitive. Artifacts that are skipped, that are not
			// RAMArtifact, or whose download returns null add no detail.
			if (artifact.getName() != null && artifact.getName().endsWith(".wsdl")) {

				InputStream is = null;
				BufferedReader reader = null;
				
				try {

					if(artifact instanceof RAMArtifact){
						is = ((RAMArtifact)artifact).downloadContents();
						if(is != null){

							validateWSDL(status,is,artifact);
							
						}
						
					}

				} catch (Throwable e) {
					// A failure on one artifact is printed and reported, and the loop goes on. Errors
					// inside validateWSDL are reported there and never reach this point.
					e.printStackTrace();
					status.addDetail(
							new ArtifactResultDetail(
									artifact,
									2,
									"Could not read WSDL: " + artifact.getName()));
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}
						// The stream is closed here even when validateWSDL has already closed it
						// through its reader.
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// The policy offers no configuration parameters.
		return null;
	}
}
