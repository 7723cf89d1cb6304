/*
 * Rule whose fixed value sets an asset's type to a new AssetType carrying the configured name,
 * which is kept under "assetType" in the config map.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetType;

import java.util.Map;

public class AssetTypeRule extends AbstractRule {
	
	static final String ASSET_TYPE_NAME = "assetType"; //$NON-NLS-1$
	public static final String ID = AssetTypeRule.class.getName();
	private String assetTypeName;

	public AssetTypeRule() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		setAssetTypeName((String)config.get(ASSET_TYPE_NAME)); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#save(java.util.Map)
	 */
	public void save(Map config) {
		super.save(config);
		
		config.put(ASSET_TYPE_NAME, assetTypeName); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) {
		// An empty or missing name leaves the type untouched and hands the file to the delegate; a
		// set name replaces any type the asset had.
		if (assetTypeName != null && assetTypeName.length() > 0) {
			AssetType assetType = new AssetType();
			assetType.setName(assetTypeName);
			asset.setAssetType(assetType);
			return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getId()
	 */
	public String getId() {
		return ID;
	}

	public void setAssetTypeName(String name) {
		this.assetTypeName = name;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return assetTypeName; }

	/**
	 * Unlike the base setValue, an empty string is stored as is; applyValue still treats it as no
	 * value.
	 */
	public void setValue(String value) { setAssetTypeName(value); }
}
