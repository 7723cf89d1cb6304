/*
 * Reads an owner user id from a rule configuration map and, when applied, appends an owner with
 * that id to an asset's owner list. initialize and save keep the id under the "owner" key
 * alongside whatever the base class stores, and getValue and setValue let editors read and change
 * the same field.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.UserInformation;

import java.util.Map;

/**
 * Rule used to set an asset owner value from a filesystem resource.
 * 
 */
public class OwnerRule extends AbstractRule {

	static final String OWNER = "owner"; //$NON-NLS-1$
	
	public static final String ID = OwnerRule.class.getName();
	
	private String userId;

	@Override
	public void initialize(Map configMap) {
		super.initialize(configMap);
		setUserId((String)configMap.get(OWNER));
	}

	@Override
	public void save(Map configMap) {
		super.save(configMap);
		configMap.put(OWNER, userId);
	}



	@Override
	public boolean applyValue(Asset asset) {
		// A null or empty id leaves the asset untouched and reports false.
		if (userId != null && userId.length() > 0) {
			addOwner(asset, userId);
			return true;
		}
		return false;
	}
	
	/**
	 * Grows the owners array by one and puts the new owner last. A null array counts as empty, and
	 * existing ids are not checked, so applying the rule twice adds two entries.
	 */
	private void addOwner(Asset asset, String uid) {
		UserInformation[] oldOwners = asset.getOwners();
		if (oldOwners == null) {
			oldOwners = new UserInformation[0];
		}
		UserInformation[] newOwners = new UserInformation[oldOwners.length + 1];
		System.arraycopy(oldOwners, 0, newOwners, 0, oldOwners.length);
		
		UserInformation owner = new UserInformation();
		owner.setUid(uid);
		
		newOwners[newOwners.length - 1] = owner;
		asset.setOwners(newOwners);
	}
	
	public String getId() {
		return ID;
	}
	
	public void setUserId(String id) {
		userId = id;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return userId; }

	public void setValue(String value) { setUserId(value); }
}
