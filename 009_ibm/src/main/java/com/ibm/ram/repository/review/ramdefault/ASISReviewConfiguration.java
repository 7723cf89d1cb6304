/*
 * Review configuration that adds an admin-approval flag to UserAndUserGroupConfiguration and, when
 * serialized, tags its map with this class's name so the map can later be recognized.
 */
package com.ibm.ram.repository.review.ramdefault;

import java.util.HashMap;

public class ASISReviewConfiguration extends UserAndUserGroupConfiguration {

	private static final String KEY_ADMIN_APPROVAL_REQUIRED = "KEY_ADMIN_APPROVAL_REQUIRED";
	
	/**
	 * Returns true only when the KEY_XML_TYPE entry equals this class's full name; a missing entry
	 * gives false.
	 */
	public static boolean isASISReviewConfigurationXML(HashMap map) {
		boolean result = false;
		String name = (String)map.get("KEY_XML_TYPE");
		if (name != null && name.equals(ASISReviewConfiguration.class.getName())) {
			result = true;
		}
		return result;
	}

	/**
	 * Defaults to true, both for a new configuration and for a map lacking the key.
	 */
	private boolean adminApprovalRequired = true;
	
	public ASISReviewConfiguration() {
		super(new HashMap());
	}
	
	public ASISReviewConfiguration(HashMap map) {
		super(map);
		
		Boolean adminApproval = (Boolean)map.get(KEY_ADMIN_APPROVAL_REQUIRED);
		setAdminApprovalRequired(adminApproval == null ? true : adminApproval.booleanValue());
	}
	
	/**
	 * The superclass entries are added first, so this class's type name and flag overwrite any
	 * same-named keys it wrote.
	 */
	protected void contributeToSerializeMap(HashMap map) {
		super.contributeToSerializeMap(map);
		
		map.put("KEY_XML_TYPE", ASISReviewConfiguration.class.getName());
		map.put(KEY_ADMIN_APPROVAL_REQUIRED, new Boolean(isAdminApprovalRequired()));
	}
	
	public boolean isAdminApprovalRequired() {
		return adminApprovalRequired;
	}

	public void setAdminApprovalRequired(boolean adminApprovalRequired) {
		this.adminApprovalRequired = adminApprovalRequired;
	}
}
