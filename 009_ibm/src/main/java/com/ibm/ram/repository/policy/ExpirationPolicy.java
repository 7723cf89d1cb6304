/*
 * Asset policy that reports whether an asset has passed an expiration date computed from its
 * manifest date plus a configured period. The two parameters give a Calendar field number and an
 * amount, and test grades the asset as expired, near expiry within two days, or valid.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpirationPolicy extends AssetPolicy
{
	public static final String FIELD = "ram_expiration_field";
	public static final String AMOUNT = "ram_expiration_amount";

	
	private PolicyGovernor governor;
	
	public static final ConfigurationDetails[] CONFIG_DETAILS =
	{
			new ConfigurationDetails(FIELD, "Weeks/Months/Years", "The unit of time for expiration", false, false),
			new ConfigurationDetails(AMOUNT, "Amount", "The amount of time for expiration", false, false)
	};

	
	public ExpirationPolicy(PolicyGovernor governor)
	{
		this.governor = governor;
	}
	
	@Override
	public String getID() {
		return "RAM_EXPIRATION_POLICY";
	}

	@Override
	public String getName(Locale locale) {
		return "Expiration Policy";
	}

	@Override
	public String getDescription(Locale locale) {
		return "This policy is designed to revert expired assets to draft.";
	}

	@Override
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}

	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		return CONFIG_DETAILS;
	}

	@Override
	public Result test() {
		Result retVal = new Result(this);

		// Both parameters are stored as strings and parsed as ints below; a missing or non-numeric
		// value makes test throw NumberFormatException.
		String field = (String)getParameters().get(FIELD);
		String amount = (String)getParameters().get(AMOUNT);				
		
		Date now = new Date();
		Calendar expiration = Calendar.getInstance();
		expiration.setTime(getManifestAccessor().getDateAsDate());
		// The field is a java.util.Calendar constant: with field "2" (MONTH) and amount "3", a
		// manifest date of 10 January gives an expiry of 10 April.
		expiration.add(Integer.parseInt(field), Integer.parseInt(amount));
		Date expires = expiration.getTime();
		// Moves back two days from the expiry, so in that example the warning starts after 8
		// April.
		expiration.add(Calendar.DAY_OF_WEEK, -2);
		Date warning = expiration.getTime();
		
		// The three outcomes are exclusive and graded by detail severity: 2 for expired, 1 for
		// about to expire, 0 for valid.
		if (now.after(expires)) {
			retVal.addDetail(new ResultDetail(2, "Asset has expired."));
		} else if (now.after(warning)) {
			retVal.addDetail(new ResultDetail(1, "Asset is about to expire."));
		} else {
			retVal.addDetail(new ResultDetail(0, "Asset valid."));
		}
		
		return retVal;
	}

}
