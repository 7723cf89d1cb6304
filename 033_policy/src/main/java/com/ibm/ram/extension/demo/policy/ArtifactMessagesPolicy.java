/*
 * Checks an asset's artifacts. For each artifact in the flattened artifact tree, test attaches
 * three fixed details with severities 0, 1 and 2. It then sets the overall result from the
 * artifact count: an even count gives code 0, an odd count gives code 1, and a null or empty list
 * gives code 2. The governor passed to the constructor is kept only to be returned from
 * getPolicyGovernor.
 */
package com.ibm.ram.extension.demo.policy;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;

import java.util.Locale;

import org.eclipse.core.runtime.NullProgressMonitor;

public class ArtifactMessagesPolicy extends AssetPolicy {

	private MyGovernor fGovernor;

	public ArtifactMessagesPolicy(MyGovernor governor) {
		fGovernor = governor;
	}

	public Result test() {

		Result status = new Result(this);

		RAMAsset asset = getPolicyContext().getRAMAsset();

		// The cast assumes the artifacts root is a folder artifact; any other root type throws
		// ClassCastException here.
		RAMFolderArtifact folderArtifact = (RAMFolderArtifact) asset.getArtifactsRoot();

		// Nested folders are flattened into one array, so the parity below counts artifacts at
		// every depth; the NullProgressMonitor reports no progress.
		Artifact[] artifacts = folderArtifact.computeArtifactsAsFlatList(new NullProgressMonitor());

		if (artifacts != null && artifacts.length > 0) {
			for (int i = 0; i < artifacts.length; ++i) {
				Artifact artifact = artifacts[i];

				// severities: 0 = info, 1 = warning, 2 = error
				status.addDetail(
						new ArtifactResultDetail(
								artifact,
								0,
								"This is where an asset level info message would go"));

				status.addDetail(
						new ArtifactResultDetail(
								artifact,
								1,
								"This is where an asset level waring message would go"));

				status.addDetail(
						new ArtifactResultDetail(
								artifact,
								2,
								"This is where an asset level error message would go"));

			}
			
			// Only a non-empty array is checked for parity here. A null or empty array
			// reaches the code 2 branch below.
			if (artifacts.length % 2 ==0) {
				// even number of artifacts passes
				status.setMessage("You have an even number of artifacts in this asset.  Great Job!");
				// For example, 4 artifacts give 4 % 2 == 0, so code 0 is returned along with 12
				// details, three per artifact.
				status.setReturnCode(0);
				return status;
				
			} else {
				// odd number of artifacts has a warning
				status.setMessage("You have an odd number of artifacts in this asset.  This is not recommended");
				// For example, 3 artifacts give 9 details, and 3 % 2 == 1 selects code 1.
				status.setReturnCode(1);
				return status;
			}
			

		} else {
			
			// no artifacts fails
			status.setMessage("<font color=\"red\">This asset has no artifacts</font>");
			status.setReturnCode(2);

		}
		return status;
	}

	@Override
	public String getID() {
		// MyGovernor stores this policy in its map under this ID, so the ID must differ from the
		// IDs of the governor's other policies.
		return "POLICY_000004";
	}

	public String getName(Locale locale) {
		return "Artifact level messages test policy";
	}

	public String getDescription(Locale locale) {
		return "This policy tests artifact messages.";
	}

	public PolicyGovernor getPolicyGovernor() {
		return fGovernor;
	}

	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// The policy offers no configuration parameters.
		return null;
	}

}
