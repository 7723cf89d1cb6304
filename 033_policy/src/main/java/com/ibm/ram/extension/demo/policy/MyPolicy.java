/*
 * Checks that every artifact whose name ends in ".xml" begins with a fixed UTF-8 XML declaration.
 * test flattens the asset's artifact tree and passes it to validateArtifacts. That method
 * downloads each matching artifact and reads only its first line. It adds a severity 2 detail on a
 * mismatch or read failure, and a severity 0 detail on a match. test then picks the summary
 * message from the Result's return code, treating 2 as failed.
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

public class MyPolicy extends AssetPolicy {

	private MyGovernor fGovernor;

	public MyPolicy(MyGovernor governor) {
		fGovernor = governor;
	}

	@Override
	public String getID() {
		return "POLICY_000001";
	}

	public String getName(Locale locale) {
		return "Meets XML syntax standards";
	}

	public String getDescription(Locale locale) {
		return "This policy tests artifacts for xml syntax standards";
	}

	public PolicyGovernor getPolicyGovernor() {
		return fGovernor;
	}

	/**
	 * The check uses startsWith, so the first line must begin with exactly this text, including
	 * the double quotes and the letter case.
	 */
	private static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * This is the same declaration with its angle brackets written as HTML entities, so it
	 * displays as text inside the HTML detail message.
	 */
	private static String XML_HEADER_HTML_VERSION = "&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;";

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
			// Codes 0 and 1 both count as compliant here, so warnings alone never produce the
			// failure message.
			status.setMessage("You comply with the corporate XML standards");
		} else { 
			status.setMessage("<font color=\"red\">You do not comply with the corporate XML standards</font> " + 
			"To find out more check out our <a href=\"http://www.google.com\">corporate XML standard guidlines handbook.</a>");			
		}
		return status;
	}

	private void validateArtifacts(Result status, Artifact[] artifacts) {
		for (int i = 0; i < artifacts.length; ++i) {
			Artifact artifact = artifacts[i];

			// The suffix check is case-sensitive: "data.XML" is skipped. Artifacts that are
			// skipped add no detail.
			if (artifact.getName() != null && artifact.getName().endsWith(".xml")) {

				InputStream is = null;
				BufferedReader reader = null;
				
				try {

					// An artifact that is not a RAMArtifact, or whose download returns null, gets
					// no detail at all, so it neither passes nor fails.
					if(artifact instanceof RAMArtifact){
						is = ((RAMArtifact)artifact).downloadContents();
						if(is != null){
							reader = new BufferedReader(new InputStreamReader(is));
							
							//read just the first line, we're only interested in the XML header
							String line = reader.readLine();

							StringBuffer message = new StringBuffer();

							// An empty file, where readLine returns null, fails like a wrong
							// header. For example, "<?xml version='1.0'?>" fails, while the
							// declaration followed by "<root/>" on the same line passes, because
							// only the prefix is compared.
							if (line == null || line.startsWith(XML_HEADER) == false) {
								message.append("<a href=\"http://www.google.com\">All XML files must start with " + XML_HEADER_HTML_VERSION + "</a>"); 
								status.addDetail(
										new ArtifactResultDetail(
												artifact,
												2,
												message.toString()));

								
							} else {
								message.append("Meets XML standards");
								status.addDetail(
										new ArtifactResultDetail(
												artifact,
												0,
												message.toString()));
								
							}

							
						}
						
					}

				} catch (Throwable e) {
					// A failure on one artifact is printed and that artifact gets an error detail. The
					// loop continues with the next artifact.
					e.printStackTrace();
					status.addDetail(
							new ArtifactResultDetail(
									artifact,
									2,
									"The XML file could not be read"));
				} finally {
					// Closing the reader also closes the wrapped stream; the separate close of is
					// covers the case where no reader was created. A close failure is only printed
					// and does not change the result.
					try {
						if (reader != null) {
							reader.close();
						}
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
