package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.CoreMessages;

import java.util.Locale;

/**
 * Asset policy that passes when any category on the asset has a display path starting with the
 * configured CATEGORY_PATH.
 */
public class CategoryValidationPolicy extends AssetPolicy {
	
    /**
     * Unique ID of this Policy
     */
    public static final String POLICY_ID = "RAM_CATEGORY_VALIDATION";

    /**
     * Configuration ID associated with the required category to test for
     */
    public static final String CATEGORY_PATH = "CATEGORY_PATH"; //$NON-NLS-1$

    private PolicyGovernor governor;

    /**
     * Create a new Category Validation Policy
     * @param governor the policy governor
     */
    public CategoryValidationPolicy(PolicyGovernor governor){
        this.governor = governor;
    }

    /* @see com.ibm.ram.policy.AssetPolicy#getID() */
    public String getID() { return POLICY_ID; }

    /* @see com.ibm.ram.policy.AssetPolicy#getPolicyGovernor() */
    public PolicyGovernor getPolicyGovernor() { return governor; }

    /**
     * Test if the specified category is on the asset.
     * 
     * @return the result of the test
     */
    public Result test() {
        Result result = new Result(this);
        String categoryPathParam = (String) getParameters().get(CATEGORY_PATH);
        String message = null;
        // A blank or whitespace-only configuration yields return code 1, a missing category yields
        // 2 and a match yields 0. Only this check trims, so the untrimmed value is what gets
        // matched.
        if (!UtilitiesCommon.isEmptyStringTrimmed(categoryPathParam)) {
	
        	//Look for a category whose display path starts with the required path
        	boolean found = false;
        	for(Link<Category> categoryLink : getPolicyContext().getAsset().getCategories()){
        		// Null links, values and display paths are skipped rather than failing the test.
        		// The match is a plain prefix test, so a required path "Parts" also accepts
        		// "Parts/Bolts" and "Partsbin".
        		if(categoryLink != null && categoryLink.getValue() != null && 
        				categoryLink.getValue().getDisplayPath() != null && 
        				categoryLink.getValue().getDisplayPath().startsWith(categoryPathParam)){
        			
        			// The first match is enough, so the remaining categories are not examined.
        			found = true;
        			break;
        		}
        	}
        	
            if (!found) {
	            message = "Asset missing categorization '" + categoryPathParam + "'."; //$NON-NLS-1$ //$NON-NLS-2$
	            result.setMessage(message);
	            result.setReturnCode(2);
	            return result;
            } else {
	            message = "Asset correctly categorized as '" + categoryPathParam + "'."; //$NON-NLS-1$ //$NON-NLS-2$	
	            result.setMessage(message);
	            result.setReturnCode(0);
	            return result;
            }
        } 
        else{
        	message = "Category Validation Policy missing configuration."; //$NON-NLS-1$
        	result.setMessage(message);
        	result.setReturnCode(1);
        	return result;
        }
    }

    /* @see com.ibm.ram.policy.AssetPolicy#getName(java.util.Locale) */
    public String getName(Locale locale) { return CoreMessages.getString("name_CategoryValidationPolicy", locale); } //$NON-NLS-1$

    /* @see com.ibm.ram.policy.AssetPolicy#getDescription(java.util.Locale) */
    public String getDescription(Locale locale) { return CoreMessages.getString("desc_CategoryValidationPolicy", locale); } //$NON-NLS-1$

    /* @see com.ibm.ram.policy.AssetPolicy#getConfigurationDetails(java.util.Locale) */
    public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
        // A single free-form entry keyed by CATEGORY_PATH, the same key test() reads back from
        // getParameters().
        return new ConfigurationDetails[] { 
                new ConfigurationDetails(CATEGORY_PATH, 
                		CoreMessages.getString("label_CategoryValidationPolicy_requiredPath", locale), //$NON-NLS-1$
                		CoreMessages.getString("desc_CategoryValidationPolicy_requiredPath", locale), //$NON-NLS-1$
                		false, 
                		false)
        };
    }    
}
