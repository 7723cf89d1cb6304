/*
 * Holds the relationship type, GUID and version of a related asset as plain strings, loaded from
 * and written back to a rule configuration map under the keys "relationshipType", "guid" and
 * "version". It overrides no applyValue, so these fields are only reached through its getters and
 * setters and through the map.
 */
package com.ibm.ram.internal.batch.filesystem;

import java.util.Map;

/**
 * Rule used to set a related asset for an asset from a filesystem resource.
 * 
 */
public class RelatedAssetRule extends AbstractRule {

	static final String RELATIONSHIP_TYPE = "relationshipType"; //$NON-NLS-1$
	static final String GUID = "guid"; //$NON-NLS-1$
	static final String VERSION = "version"; //$NON-NLS-1$
	
	public static final String ID = RelatedAssetRule.class.getName();
	
	private String relationshipType;
	private String guid;
	private String version;

	@Override
	public void initialize(Map configMap) {
		super.initialize(configMap);
		setRelationshipType((String)configMap.get(RELATIONSHIP_TYPE));
		setGuid((String)configMap.get(GUID));
		setVersion((String)configMap.get(VERSION));
	}

	@Override
	public void save(Map configMap) {
		super.save(configMap);
		// Each value is put even when null, so a later initialize reads back null for any field
		// that was never set.
		configMap.put(RELATIONSHIP_TYPE, relationshipType);
		configMap.put(GUID, guid);
		configMap.put(VERSION, version);
	}
	
	public String getId() {
		return ID;
	}
	
	public String getRelationshipType() {
		return relationshipType;
	}
	
	public String getGuid() {
		return guid;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
}
