/*
 * Container rule whose fixed value sets an asset's community to a new CommunityInformation with
 * the configured name, which is stored under "community" in the config map.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.CommunityInformation;

import java.util.Map;

public class CommunityRule extends AbstractRuleContainer {

	static final String COMMUNITY_NAME_KEY = "community"; //$NON-NLS-1$
	public static final String ID = CommunityRule.class.getName();
	private String communityName;
	
	public CommunityRule() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) {		
		// When a name is set the delegate is skipped, but as a container the rule still runs its
		// child rules on the asset afterwards.
		if (communityName != null && communityName.length() > 0) {
			CommunityInformation community = new CommunityInformation();
			community.setName(communityName);
			asset.setCommunity(community);
			return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		setCommunityName((String)config.get(COMMUNITY_NAME_KEY));
	}


	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#save(java.util.Map)
	 */
	public void save(Map config) {
		super.save(config);
		config.put(COMMUNITY_NAME_KEY, communityName); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getId()
	 */
	public String getId() {
		return ID;
	}
	
	public void setCommunityName(String name) {
		this.communityName = name;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return communityName; }

	/**
	 * Unlike the base setValue, an empty string is stored as is, and applyValue treats it as no
	 * community.
	 */
	public void setValue(String value) { setCommunityName(value); }
}
