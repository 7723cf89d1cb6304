package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

/**
 * An activity for an event related to asset types in RAM.
 * 
 */
public class AssetTypeActivity extends AbstractActivity {

	/**
	 * Database id of the asset type, taken from the number column and narrowed to int.
	 */
	private int assetTypeDBId;
	/**
	 * Set only for type id 112, which is asset type removal. It is null otherwise.
	 */
	private String deletedTypeURI;
	
    /**
     * Creates this activity
     * 
     * @param result
     *            the query result from the database.
     */
    public AssetTypeActivity(IRepositoryAccess.MetricsQueryResult result) {
        super(result);
        // The string column holds the type's name, which is stored as the target name.
        this.targetName = result.getStringData();
        this.assetTypeDBId = (int) result.getNumberData();
        // asset type removal keeps the URI of the deleted type
        if (activityTypeId == 112)
        	this.deletedTypeURI = result.getLongStringData();
    }
    
    public int getAssetTypeDBId() {
    	return assetTypeDBId;
    }

    public String getDeletedTypeURI() {
    	return deletedTypeURI;
    }
    
    /**
     * Returns a null description value for the activity.
     * 
     * @param locale the locale in which the description should be given
     * @return the null description.
     */
    public String getDescription(Locale locale) {
    	// Asset type events produce no text, so both description and title are null.
    	return null;
    }
    
    /**
     * Returns a null title for the activity.
     * 
     * @param locale the locale in which the description should be given
     * @return the null title.
     */
    public String getTitle(Locale locale) {
    	return null;
    }
}
