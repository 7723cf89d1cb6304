/*
 * Reports fixed asset-level results without inspecting the asset. test builds a Result with one
 * summary message and three details, one for each of severities 0, 1 and 2. No return code is set
 * explicitly here. The governor is kept only to be returned from getPolicyGovernor.
 */
package com.ibm.ram.extension.demo.policy;

import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;

import java.util.Locale;

public class AssetMessagesPolicy extends AssetPolicy {

	private MyGovernor fGovernor;

	public AssetMessagesPolicy(MyGovernor governor) {
		fGovernor = governor;
	}

	public Result test() {

		Result status = new Result(this);

		status.setMessage(
				"This was just a test policy that should show failed along with 3 messages " +
				"(one info, one warning and one error)"
		);

		// severities: 0 = info, 1 = warning, 2 = error
		status.addDetail(
				new ResultDetail(
						0,
						"This is where an asset level info message would go"));

		status.addDetail(
				new ResultDetail(
						1,
						"This is where an asset level waring message would go"));
		
		status.addDetail(
				new ResultDetail(
						2,
						"This is where an asset level error message would go"));

		// Nothing reads the asset or its artifacts, so every run yields the same message and the
		// same three details.
		return status;
	}

	@Override
	public String getID() {
		// MyGovernor stores this policy in its map under this ID.
		return "POLICY_000003";
	}

	public String getName(Locale locale) {
		return "Asset level messages test policy";
	}

	public String getDescription(Locale locale) {
		return "This policy tests asset messages.";
	}

	public PolicyGovernor getPolicyGovernor() {
		return fGovernor;
	}

	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// The policy offers no configuration parameters.
		return null;
	}

}
