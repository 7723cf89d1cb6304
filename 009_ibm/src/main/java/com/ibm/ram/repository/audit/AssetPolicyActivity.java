package com.ibm.ram.repository.audit;

import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.review.Utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * A policy's result on an asset under review (activity 279, recorded by the review manager): the
 * string data is the policy key, the long string data the result serialized as the review manager
 * writes it, the number data the review instance.
 */
public class AssetPolicyActivity extends AbstractAssetActivity {

	private final String policyKey;
	private final String resultData;

	public AssetPolicyActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		this.policyKey = result.getStringData();
		this.resultData = result.getLongStringData();
	}

	public String getPolicyKey() {
		return policyKey;
	}

	/**
	 * @return the policy's result, read back from the activity's data
	 */
	public Result getResult() throws ClassCastException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		return PolicyUtil.deserializeResultFromMap((Map) Utilities.decodeFromString(resultData));
	}

	public String getTitle(Locale locale) {
		if (title == null || currentLocale != locale) {
			currentLocale = locale;
			title = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), new Object[] { getAssetName(), getAssetVersion() }); //$NON-NLS-1$
		}
		return title;
	}

	/**
	 * The result's message, or the policy's id when the result cannot be read.
	 */
	public String getDescription(Locale locale) {
		if (description == null) {
			try {
				description = getResult().getMessage();
			} catch (Exception e) {
				description = PolicyUtil.getPolicyID(policyKey);
			}
		}
		return description;
	}
}
