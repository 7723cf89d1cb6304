/*
 * Adds the asset under test to, or removes it from, each category in a semicolon-separated list of
 * category URIs. For each URI it loads the classification schema and resolves the Category. It
 * then looks for a matching link among the asset's categories, adds or removes one, and records a
 * ResultDetail. The asset is written back once after the loop, and only if some link was added or
 * removed. A category that is not found, or one that is being modified, stops processing with code
 * 1 or 3 and returns before that write-back.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.extension.CategoryConfigurationDetails;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXBRichLinksUtil;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;

import java.io.FileNotFoundException;
import java.util.Locale;

public class CategorizeAssetPolicy extends AssetPolicy {

	private PolicyGovernor governor;

	public static final String POLICY_ID = "RAM_CATEGORY_POLICY"; //$NON-NLS-1$

	public static final String CATEGORY_PATH = "CATEGORY_PATH"; //$NON-NLS-1$

	public static final String CATEGORY_ADD_REMOVE = "CATEGORY_ADD_REMOVE"; //$NON-NLS-1$

	public static final String CATEGORY_ADD = "ADD"; //$NON-NLS-1$

	public static final String CATEGORY_REMOVE = "REMOVE"; //$NON-NLS-1$

	/**
	 * The order here pairs by position with actionSelectBoxLables in getConfigurationDetails.
	 */
	public static final String[] CATEGORY_ACTION_VALUES = { CATEGORY_ADD, CATEGORY_REMOVE };

	public CategorizeAssetPolicy(PolicyGovernor governor) {
		this.governor = governor;
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getID()
	 */
	@Override
	public String getID() {
		return POLICY_ID;
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getPolicyGovernor()
	 */
	@Override
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}

	/**
	 * @see com.ibm.ram.policy.AssetPolicy#test()
	 */
	@Override
	public Result test() {
		Result result = new Result(this);

		String categoryPathParam = (String) getParameters().get(CATEGORY_PATH);
		// Anything but the exact value "ADD", including a missing parameter, means remove.
		boolean add = CATEGORY_ADD.equals(getParameters().get(CATEGORY_ADD_REMOVE));

		if (!UtilitiesCommon.isEmptyStringTrimmed(categoryPathParam)) {
			boolean assetModified = false;
			for (String categoryURI : categoryPathParam.split(";")) { //$NON-NLS-1$
				IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
				ClassificationSchemaManager manager = ClassificationSchemaManager.getInstance(repoAccess);

				ClassificationSchema schema;
				try {
					schema = manager.getSchema(manager.getSchemaSDO(categoryURI));
				} catch (FileNotFoundException e) {
					// A schema that cannot be found gives code 1 and a schema under concurrent
					// change gives code 3; both end processing at this URI.
					String message = "A category with the URI '" + categoryURI + "' was not found."; //$NON-NLS-1$ //$NON-NLS-2$
					result.setMessage(message);
					result.setReturnCode(1);
					return result;
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					String message = "The category with the URI '" + categoryURI + "' is being modified."; //$NON-NLS-1$ //$NON-NLS-2$
					result.setMessage(message);
					result.setReturnCode(3);
					return result;
				}

				Category category = JAXBRichLinksUtil.getCategory(schema, categoryURI, RestUtils.getServerBaseURL());
				// A schema may load yet not contain the URI, which is reported like a missing
				// schema with code 1.
				if (category == null) {
					String message = "A category with the URI '" + categoryURI + "' was not found."; //$NON-NLS-1$ //$NON-NLS-2$
					result.setMessage(message);
					result.setReturnCode(1);
					return result;
				}

				Link<Category> categoryLink = null;

				for (Link<Category> curCategoryLink : this.getPolicyContext().getAsset().getCategories()) {
					// Links with a null value or identifier are skipped.
					if (curCategoryLink != null && curCategoryLink.getValue() != null && curCategoryLink.getValue().getIdentifier() != null) {
						// A link matches on identifier ignoring case, or when its display path
						// starts with the category's. For example, an asset in "Dept/Team" already
						// counts as in "Dept", and removing "Dept" removes that "Dept/Team" link;
						// only the first match is used.
						if (curCategoryLink.getValue().getIdentifier().equalsIgnoreCase(categoryURI)
								|| (curCategoryLink.getValue().getDisplayPath() != null
										&& curCategoryLink.getValue().getDisplayPath().startsWith(category.getDisplayPath()))) {
							categoryLink = curCategoryLink;
							break;
						}
					}
				}

				// Adding when no match exists, or removing when one does, changes the asset; the
				// other two cases only report the current state.
				if (categoryLink == null) {
					if (add) {
						this.getPolicyContext().getAsset().getCategories().add(JAXBLinksUtil.getLink(category));
						String message = "Category '" + category.getDisplayPath() + "' added to asset."; //$NON-NLS-1$ //$NON-NLS-2$
						result.addDetail(new ResultDetail(0, message));
						assetModified = true;
					} else {
						String message = "Asset was not categorized as '" + category.getDisplayPath() + "'."; //$NON-NLS-1$ //$NON-NLS-2$
						result.addDetail(new ResultDetail(0, message));
					}
				} else {
					if (add) {
						String message = "Asset was categorized as '" + category.getDisplayPath() + "'."; //$NON-NLS-1$ //$NON-NLS-2$
						result.addDetail(new ResultDetail(0, message));
					} else {
						this.getPolicyContext().getAsset().getCategories().remove(categoryLink);
						String message = "Category '" + category.getDisplayPath() + "' removed from asset."; //$NON-NLS-1$ //$NON-NLS-2$
						result.addDetail(new ResultDetail(0, message));
						assetModified = true;
					}
				}
			}

			if (assetModified) {
				// All additions and removals made in the loop reach the repository through this
				// single update.
				this.getPolicyContext().updateAsset(this.getPolicyContext().getAsset());
			}

			return result;

		} else {
			// A missing or blank category list fails with code 1 without touching the asset.
			String message = "Categorize Asset Policy is missing configuration."; //$NON-NLS-1$
			result.setMessage(message);
			result.setReturnCode(1);
			return result;
		}
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getName(java.util.Locale)
	 */
	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_CategorizeAssetPolicy", locale); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_CategorizeAssetPolicy", locale); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getConfigurationDetails(java.util .Locale)
	 */
	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		String[] actionSelectBoxLables = { CoreMessages.getString("option_policy_config_add", locale), //$NON-NLS-1$
				CoreMessages.getString("option_policy_config_remove", locale) }; //$NON-NLS-1$
		// The action select box defaults to CATEGORY_ADD.
		return new ConfigurationDetails[] {
				new SelectBoxConfigurationDetails(CATEGORY_ADD_REMOVE,
						CoreMessages.getString("label_CategorizeAssetPolicy_addRemove", //$NON-NLS-1$
								locale), CATEGORY_ACTION_VALUES, actionSelectBoxLables, CoreMessages.getString(
										"desc_CategorizeAssetPolicy_addRemove", locale), CATEGORY_ADD), //$NON-NLS-1$
				new CategoryConfigurationDetails(CATEGORY_PATH, CoreMessages.getString(
						"label_CategorizeAssetPolicy_requiredPath", locale), CoreMessages.getString( //$NON-NLS-1$
								"desc_CategorizeAssetPolicy_requiredPath", locale)) }; //$NON-NLS-1$
	}
}
