package com.ibm.ram.common.data;

import com.ibm.ram.internal.common.data.PolicyResultSO;

/**
 * A policy's result on an asset: the policy's key and the result.
 */
public class AssetPolicyActivity extends AssetActivity {

	private String policyKey;
	private PolicyResultSO result;

	public String getPolicyKey() {
		return policyKey;
	}

	public void setPolicyKey(String policyKey) {
		this.policyKey = policyKey;
	}

	public PolicyResultSO getResult() {
		return result;
	}

	public void setResult(PolicyResultSO result) {
		this.result = result;
	}
}
