package com.ibm.ram.repository.policy;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Sets an asset's owners from a chosen user attribute, from configured user IDs, or from both. In
 * add mode, new owners already on the asset keep their existing record. Code 2 means failure.
 */
public class ModifyOwnerPolicy extends AssetPolicy
{
	private static Logger LOGGER = Logger.getLogger(ModifyOwnerPolicy.class);

	public static final String POLICY_ID = "RAM_MODIFY_OWNER"; //$NON-NLS-1$

	public static final String ATTR_NAME = "POL_ATTR_NAME"; //$NON-NLS-1$
	public static final String ATTR_NAME_NONE = "NONE"; //$NON-NLS-1$
	public static final String USER_IDS = "POL_USER_IDS"; //$NON-NLS-1$
	public static final String TARGET_OVERRIDE = "POL_ATTR_OVERRIDE"; //$NON-NLS-1$

	public static final String OVERRIDE_ADD = "add"; //$NON-NLS-1$
	public static final String OVERRIDE_REPLACE = "replace"; //$NON-NLS-1$
	public static final String[] OVERRIDE_VALUES = new String[] { OVERRIDE_ADD, OVERRIDE_REPLACE };

	private PolicyGovernor governor;

	/**
	 * Null until isAdd() first reads the parameter; the result is then fixed for this instance.
	 */
	private Boolean add = null;

	/**
	 * Creates a new ModifyOwnerPolicy
	 * 
	 * @param governor
	 *            the governor
	 */
	public ModifyOwnerPolicy(PolicyGovernor governor)
	{
		this.governor = governor;
	}

	@Override
	public String getID()
	{
		return POLICY_ID;
	}

	@Override
	public PolicyGovernor getPolicyGovernor()
	{
		return this.governor;
	}

	@Override
	public Result test()
	{
		Result result = new Result(this);
		try
		{
			Set<String> newOwners = new HashSet<String>();

			String aID = (String) getParameters().get(ATTR_NAME);
			String userIDParam = (String) getParameters().get(USER_IDS);

			// Only a null attribute is rejected here. The default "NONE" with no IDs passes this
			// check and is rejected below because the owner set stays empty.
			if (aID == null && UtilitiesCommon.isEmptyStringTrimmed(userIDParam))
			{
				// TODO This string should be in a resource.
				result.setMessage("No owners were provided. Configure this policy with a user attribute or user IDs."); //$NON-NLS-1$
				result.setReturnCode(2);
			}
			else
			{
				RAMSession ramSession = getPolicyContext().getRAMSession();
				RAMAsset ramAsset = getPolicyContext().getRAMAsset();

				// Add the users from the specified user attribute
				if (aID != null && !ATTR_NAME_NONE.equals(aID))
				{
					boolean attributeFound = false;
					// Look for the attribute and add all of its users to the
					// owner list
					for (AssetAttribute att : ramAsset.getAssetAttributes())
					{
						// The user attribute on this version of the asset was found
						if (att.getURI().equals(aID))
						{
							// If the attribute appears more than once, values from every
							// occurrence are collected.
							attributeFound = true;

							for (String uid : att.getValues())
							{
								newOwners.add(uid);
							}
						}
					}
					// A configured attribute absent from this asset version fails the policy
					// before the owner list is touched.
					if (!attributeFound)
					{
						Attribute attribute = AssetTypeManager.getInstance().getAttribute(aID);
						result.setMessage("Asset is missing the attribute: " + attribute.getName()); //$NON-NLS-1$
						result.setReturnCode(2);
						return result;
					}
				}

				// Add any users specifically listed in the policy configuration.
				if (!UtilitiesCommon.isEmptyStringTrimmed(userIDParam))
				{
					// Example: " u1 ; ;u2" yields "u1" and "u2". Blank pieces are dropped, and the
					// set removes duplicates with attribute values.
					String[] userIDs = userIDParam.split(";"); //$NON-NLS-1$
					for (int i = 0; i < userIDs.length; i++)
					{
						String curID = userIDs[i].trim();
						if (!UtilitiesCommon.isEmptyString(curID))
						{
							newOwners.add(curID);
						}
					}
				}

				if (!newOwners.isEmpty())
				{
					StringBuffer msg = new StringBuffer("");

					UserInformation[] oldOwners = ramAsset.getOwners();
					// Performance here could be improved by looking up the user
					// information for all of the new owners at the same time
					List<UserInformation> newOwnerList = new ArrayList<UserInformation>();
					for (String uid : newOwners)
					{
						boolean found = false;
						// In add mode, a new owner already present reuses its existing record and
						// skips the user lookup.
						if (isAdd())
						{
							// Search previous list to see if we already have this user
							for (UserInformation oldOwner : oldOwners)
							{
								if (oldOwner.getUid().equals(uid))
								{
									msg.append(oldOwner.getName() + " is already an owner.<br/>"); //$NON-NLS-1$
									found = true;
									newOwnerList.add(oldOwner);
									break;
								}
							}
						}
						if (!found)
						{
							// An unknown ID fails the policy before anything is saved, so the
							// asset is never partly updated.
							UserInformation ui = ramSession.getUser(uid);
							if (ui != null)
							{
								newOwnerList.add(ui);
								msg.append("Added owner: " + ui.getName() + "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
							}
							else
							{
								result.setMessage("User not found: " + uid); //$NON-NLS-1$
								result.setReturnCode(2);
								return result;
							}
						}
					}

					// In add mode, current owners that are not among the new owners are kept.
					if (isAdd())
					{
						for (UserInformation oldOwner : oldOwners)
						{
							if (!newOwners.contains(oldOwner.getUid()))
							{
								newOwnerList.add(oldOwner);
							}
						}
					}

					// The asset's owners become exactly this list and are then saved through the
					// session.
					ramAsset.setOwners(newOwnerList.toArray(new UserInformation[newOwnerList.size()]));
					ramSession.put(ramAsset, new RAMStatusMonitor());

					// Set the result message to inform the reviewers of the
					// owners that were added or already present.
					result.setMessage(msg.toString());
					result.setReturnCode(0);
				}
				else
				{
					// Reached when the chosen attribute has no values and no IDs were configured,
					// or when "NONE" was chosen and no IDs were given.
					result.setMessage("No owners were provided. Configure this policy with a user attribute or user IDs."); //$NON-NLS-1$
					result.setReturnCode(2);
				}
			}
		}
		catch (Throwable e)
		{
			// Any error, including a failed save, is reported as code 2 with its message.
			LOGGER.error(e.getMessage(), e);

			// Report the failure.
			result.setReturnCode(2);

			// Set the exception message.
			result.setMessage(e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * @return the name of this Modify Owner policy
	 */
	public String getName(Locale locale)
	{
		return CoreMessages.getString("name_ModifyOwnerPolicy", locale); //$NON-NLS-1$
	}

	/**
	 * @return the description of this modify owner policy
	 */
	public String getDescription(Locale locale)
	{
		return CoreMessages.getString("desc_ModifyOwnerPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale)
	{
		// Look up user attributes to build list of attribute names
		Attribute[] atts = AssetTypeManager.getInstance().getAttributes();
		List<Attribute> userAtts = new ArrayList<Attribute>();
		for (int i = 0; i < atts.length; i++)
		{
			// Only attributes of the user type are offered; null entries are skipped.
			if (atts[i] != null && AttributeConstants.USER.equals(atts[i].getAttributeTypeId()))
			{
				userAtts.add(atts[i]);
			}
		}
		atts = (userAtts.toArray(new Attribute[userAtts.size()]));

		// Index 0 holds the "NONE" choice with an empty label, so attribute i sits at index i + 1.
		String[] values = new String[atts.length + 1];
		String[] labels = new String[atts.length + 1];
		values[0] = ATTR_NAME_NONE;
		labels[0] = ""; //$NON-NLS-1$
		for (int i = 0; i < atts.length; i++)
		{
			labels[i + 1] = atts[i].getName();
			values[i + 1] = atts[i].getUriString();
		}
		String[] overrideSelectBoxLables = new String[] { CoreMessages.getString("option_policy_config_add", locale), //$NON-NLS-1$
				CoreMessages.getString("option_policy_config_replace", locale) }; //$NON-NLS-1$
		return new ConfigurationDetails[] { new SelectBoxConfigurationDetails(ATTR_NAME, CoreMessages.getString("label_ModifyOwnerPolicy_attribute_name", locale), values, labels, //$NON-NLS-1$
				CoreMessages.getString("desc_ModifyOwnerPolicy_attribute_name", locale), ATTR_NAME_NONE), new ConfigurationDetails(USER_IDS, //$NON-NLS-1$ 
						CoreMessages.getString("label_ModifyOwnerPolicy_user_ids", locale), CoreMessages.getString("desc_ModifyOwnerPolicy_user_ids", locale), false, false),
				new SelectBoxConfigurationDetails("POL_ATTR_OVERRIDE", CoreMessages.getString("label_ModifyOwnerPolicy_override_label", locale), OVERRIDE_VALUES, overrideSelectBoxLables, //$NON-NLS-1$ 
						CoreMessages.getString("desc_ModifyOwnerPolicy_override_label", locale), OVERRIDE_ADD) }; //$NON-NLS-1$

	}

	/**
	 * @return true in the case of the 'add' option being chosen for the 'override' select box, false otherwise.
	 */
	protected boolean isAdd()
	{

		// Read once per instance; later parameter changes are not seen.
		if (this.add == null)
		{
			// any value other than 'add' means the owners are replaced
			if (OVERRIDE_ADD.equals(getParameters().get(TARGET_OVERRIDE)))
			{
				this.add = Boolean.TRUE;
			}
			else
			{
				this.add = Boolean.FALSE;
			}
		}
		return this.add;
	}

}
