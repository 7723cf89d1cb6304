/*
 * Rule whose fixed value gives an asset one named attribute with a single configured value,
 * creating the attribute when the asset lacks it. Name and value round-trip through the config
 * map. The generic value accessors map only onto the attribute value.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;

import java.util.Map;

public class AttributeRule extends AbstractRule {

	static final String ATTRIBUTE_NAME = "attributeName"; //$NON-NLS-1$
	static final String ATTRIBUTE_VALUE = "attributeValue"; //$NON-NLS-1$
	public static final String ID = AttributeRule.class.getName();
	
	private String attributeName;
	private String attributeValue;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		setAttributeName((String)config.get(ATTRIBUTE_NAME));
		setAttributeValue((String)config.get(ATTRIBUTE_VALUE));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#save(java.util.Map)
	 */
	public void save(Map config) {
		super.save(config);
		
		config.put(ATTRIBUTE_NAME, attributeName);
		config.put(ATTRIBUTE_VALUE, attributeValue);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) {
		// Both name and value must be non-empty for the rule to write anything; otherwise the
		// delegate handles the file.
		if (attributeName != null && attributeName.length() > 0 && attributeValue != null && attributeValue.length() > 0) {
			AssetAttribute attribute = asset.getAssetAttribute(attributeName);
			// An existing attribute of that name is reused. Only a missing one is appended, into a
			// copy one longer, so three attributes become four with the new one last.
			if (attribute == null) {
				attribute = new AssetAttribute();
				attribute.setName(attributeName);
				AssetAttribute[] oldAttributes = asset
						.getAssetAttributes();
				if (oldAttributes == null) {
					oldAttributes = new AssetAttribute[0]; 
				}
				AssetAttribute[] newAttributes = new AssetAttribute[oldAttributes.length + 1];
				System.arraycopy(oldAttributes, 0, newAttributes, 0,
						oldAttributes.length);
				newAttributes[newAttributes.length - 1] = attribute;
				asset.setAssetAttributes(newAttributes);
			}
			
			// the attribute keeps only this single value
			attribute.setValues(new String[] { attributeValue });
			return true;
		}
		return false;
	}

	public void setAttributeName(String name) {
		this.attributeName = name;
	}
	
	public void setAttributeValue(String value) {
		this.attributeValue = value;
	}

	// The Properties view and the labels read and edit this rule's own field.
	public String getValue() { return attributeValue; }

	/**
	 * The attribute name is not reachable through setValue; it comes only from the config or from
	 * setAttributeName.
	 */
	public void setValue(String value) { setAttributeValue(value); }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getId()
	 */
	public String getId() {
		return ID;
	}
}
