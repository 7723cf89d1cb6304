/*
 * Rule whose fixed value sets an asset's description to the configured text, which is stored under
 * "description" in the config map.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;

import java.util.Map;

public class DescriptionRule extends AbstractRule {

	static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String ID = DescriptionRule.class.getName();
	private String description;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		setDescription((String)config.get(DESCRIPTION)); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#save(java.util.Map)
	 */
	public void save(Map config) {
		super.save(config);
		
		config.put(DESCRIPTION, description); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) {
		// Non-empty text overwrites any description the asset had; empty or missing text hands the
		// file to the delegate.
		if (description != null && description.length() > 0) {
			asset.setDescription(description);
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

	public void setDescription(String description) {
		this.description = description;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return description; }

	/**
	 * An empty string is stored as is here, not turned into null as in the base setValue.
	 */
	public void setValue(String value) { setDescription(value); }
}
