package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;

import java.util.Map;

/**
 * Rule used to set an asset short description value from a filesystem resource.
 * 
 */
public class ShortDescriptionRule extends AbstractRule {

	/**
	 * Configuration map key for the short description value.
	 */
	static final String SHORT_DESCRIPTION = "shortDescription"; //$NON-NLS-1$
	
	public static final String ID = ShortDescriptionRule.class.getName();
	
	private String shortDesc;

	@Override
	public void initialize(Map configMap) {
		super.initialize(configMap);
		setShortDescription((String)configMap.get(SHORT_DESCRIPTION));
	}

	@Override
	public void save(Map configMap) {
		super.save(configMap);
		configMap.put(SHORT_DESCRIPTION, shortDesc);
	}


	@Override
	public boolean applyValue(Asset asset) {
		if (shortDesc != null && shortDesc.length() > 0) {
			asset.setShortDescription(shortDesc);
			return true;
		}
		return false;
	}
	
	public String getId() {
		return ID;
	}
	
	public void setShortDescription(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return shortDesc; }

	public void setValue(String value) { setShortDescription(value); }
}
