package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;

import java.util.Map;

/**
 * Rule used to set an asset name value from a filesystem resource.
 * 
 */
public class NameRule extends AbstractRule {

	/**
	 * Key under which the name value is read from and written to the rule's configuration map.
	 */
	static final String NAME = "name"; //$NON-NLS-1$
	
	public static final String ID = NameRule.class.getName();
	
	private String name;

	@Override
	public void initialize(Map configMap) {
		super.initialize(configMap);
		setName((String)configMap.get(NAME));
	}

	@Override
	public void save(Map configMap) {
		super.save(configMap);
		configMap.put(NAME, name);
	}



	@Override
	public boolean applyValue(Asset asset) {
		if (name != null && name.length() > 0) {
			asset.setName(name);
			return true;
		}
		return false;
	}
	
	public String getId() {
		return ID;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return name; }

	public void setValue(String value) { setName(value); }
}
