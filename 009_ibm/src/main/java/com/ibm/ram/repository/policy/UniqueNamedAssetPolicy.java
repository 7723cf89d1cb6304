package com.ibm.ram.repository.policy;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Policy that checks whether the name of an asset is unique.
 * 
 * It searches for other assets with the same name, either in the whole
 * repository or only in the community of the asset. If there is a match, the
 * asset does not comply with the policy.
 */
public class UniqueNamedAssetPolicy extends AssetPolicy {

	private static final String SEARCH_SCOPE_PARAMETER = "searchScope"; //$NON-NLS-1$

	/**
	 * "-1" is the stored value for a repository-wide search and is the default selection.
	 */
	private static final String SEARCH_ALL = "-1"; //$NON-NLS-1$

	/**
	 * "0" is the stored value for limiting the search to the asset's community.
	 */
	private static final String SEARCH_COMMUNITY = "0"; //$NON-NLS-1$

	/**
	 * Order must match the label array below: repository first, then community.
	 */
	private static String searchValues[] = { SEARCH_ALL, SEARCH_COMMUNITY };

	private PolicyGovernor governor;

	/**
	 * Constructor for UniqueNamedAssetPolicy.
	 */
	public UniqueNamedAssetPolicy(PolicyGovernor governor) {
		this.governor = governor;
	}

	@Override
	public String getID() {
		return "RAM_UNIQUE_NAME_POLICY"; //$NON-NLS-1$
	}

	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_UniqueNamedAssetPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_UniqueNamedAssetPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public PolicyGovernor getPolicyGovernor() {
		return this.governor;
	}

	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {

		// Built on each call, so labels follow the locale of the caller.
		ConfigurationDetails[] configDetails = new ConfigurationDetails[] {

			new SelectBoxConfigurationDetails(
					SEARCH_SCOPE_PARAMETER,
					CoreMessages.getString(
							"label_UniqueNamedAssetPolicy_searchScope", locale), //$NON-NLS-1$
					searchValues,
					new String[] {
							CoreMessages
									.getString(
											"value_repositoryLabel_UniqueNamedAssetPolicy_searchScope", locale), //$NON-NLS-1$
							CoreMessages
									.getString(
											"value_communityLabel_UniqueNamedAssetPolicy_searchScope", locale) }, //$NON-NLS-1$
					CoreMessages
							.getString(
									"desc_UniqueNamedAssetPolicy_searchScope", //$NON-NLS-1$
									locale), SEARCH_ALL),

					new PolicyStatusConfigurationDetails(locale), };

		return configDetails;
	}

	@Override
	public Result test() {
		Result retVal = new Result(this);
		ManifestAccessor mfa = getManifestAccessor();

		String curAssetVersion = mfa.getVersion();
		String curAssetName = mfa.getName();

		if (isAssetNameUnique()) {
			retVal.setReturnCode(0);
			// String.valueOf turns a null name into "null" rather than failing.
			retVal.setMessage(curAssetName +
					"[" + curAssetVersion + "]" +
					" has a unique name.");
		} else {

			// A statusType of "0" reports a duplicate name with code 2; any other value reports it
			// with code 1.
			String statusType = getParameters().get(
					"statusType").toString().trim(); //$NON-NLS-1$

			if ("0".equals(statusType)) {
				retVal.setReturnCode(2);
				retVal.setMessage("The name " +
						curAssetName + "[" + curAssetVersion
						+ "]" + " is already in use.");

			} else {
				retVal.setReturnCode(1);
				retVal.setMessage("The name " +
						curAssetName + "[" + curAssetVersion
						+ "]" + " is already in use.");

			}

		}

		return retVal;
	}

	/**
	 * @return true if the current asset's name is unique
	 */
	private boolean isAssetNameUnique() {
		ManifestAccessor mfa = getManifestAccessor();
		// Both values are escaped because they are placed inside a Lucene query string.
		String curAssetGuid = SearchUtil.escapeLuceneCharacters(mfa.getId());
		String curAssetName = SearchUtil
				.escapeLuceneCharacters(mfa.getName());

		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
				"ram.repositoryprocess"); //$NON-NLS-1$

		// retrieve the assets with the same name
		AssetManager am = AssetManager.getInstance();
		try {
			// For name Alpha and guid abc this is "name:(Alpha) AND NOT id:(abc)", which excludes
			// the asset being tested.
			String query = "name:(" + curAssetName //$NON-NLS-1$
					+ ") AND NOT " + "id" + //$NON-NLS-1$ //$NON-NLS-2$
							":(" + curAssetGuid + ")"; //$NON-NLS-1$ //$NON-NLS-2$

			// the search call requires a list of facet selections if it is only
			// looking in a community
			List facetSelectionList = null;
			// The list stays null for a repository-wide search.
			if (isSearchCommunityOnly()) {
				String communityName = mfa.getCommunity().getName();
				facetSelectionList = new ArrayList();
				String facetItem = FacetConverter
						.convertFacetValue(communityName);
				facetSelectionList
						.add(new FacetSelection(
								"fGroup", //$NON-NLS-1$
								facetItem));
			}

			// wrap the terms in a List
			List queryList = new ArrayList();
			queryList.add(query);

			// do the search
			SearchResults sr = am.searchAssets(user, queryList,
					facetSelectionList, null, false, false, true);

			AbstractSearchAsset[] assets = sr.getAssets();
			// if there is no result, the asset name is unique
			for (AbstractSearchAsset asset : assets) {
				// Hits are compared to the unescaped manifest name with case-sensitive equals, so
				// only an exact name match makes it non-unique.
				if (asset.getName().equals(mfa.getName())) {
					// if the searched asset that is found in the same name of
					// the check asset, it is not unique.
					return false;
				}
			}
			// No hits, or no exact match among them, means the name is unique.
			return true;
		} catch (InvalidQueryException e) {
			e.printStackTrace();
			// An invalid query is reported as a non-unique name, so the policy fails.
			return false;
		}
	}

	/**
	 * @return true if only the community of the asset is to be searched
	 */
	private boolean isSearchCommunityOnly() {

		// A missing parameter gives null and falls back to the repository-wide search, matching
		// the SEARCH_ALL default.
		return SEARCH_COMMUNITY.equals(getParameters().get(
				SEARCH_SCOPE_PARAMETER));
	}
}
