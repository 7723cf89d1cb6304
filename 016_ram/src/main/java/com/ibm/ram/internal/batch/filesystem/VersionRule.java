package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;

import java.util.Map;

/**
 * Rule used to set an asset version value from a filesystem resource.
 * 
 */
public class VersionRule extends AbstractRule {

	static final String VERSION = "version"; //$NON-NLS-1$
	
	public static final String ID = VersionRule.class.getName();
	
	private String version;

	@Override
	public void initialize(Map configMap) {
		super.initialize(configMap);
		setVersion((String)configMap.get(VERSION));
	}

	@Override
	public void save(Map configMap) {
		super.save(configMap);
		configMap.put(VERSION, version);
	}



	@Override
	public boolean applyValue(Asset asset) {
		if (version != null && version.length() > 0) {
			asset.getIdentification().setVersion(version);
			return true;
		}
		return false;
	}
	
	public String getId() {
		return ID;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return version; }

	public void setValue(String value) { setVersion(value); }
}
