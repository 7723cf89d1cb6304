/*
 * Holds a serializable bean for one custom attribute of an asset: its URI, name and description,
 * two setting flags, the allowed values and the values set. Nothing here checks values against
 * validValues, and singleSetting does not limit how many values are stored. Any such rule has to
 * be applied by the code that fills the bean.
 */
package com.ibm.ram.common.data;

/**
 * A custom attribute of an asset, with its allowed and set values.
 */
public class AssetAttribute implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String URI;
	private String name;
	private String description;
	private boolean restrictedSetting;
	private boolean singleSetting;
	/**
	 * Left null until set; an empty array and null are different states here.
	 */
	private String[] validValues;
	private String[] values;

	public String getURI() {
		return URI;
	}

	public void setURI(String URI) {
		this.URI = URI;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRestrictedSetting() {
		return restrictedSetting;
	}

	public void setRestrictedSetting(boolean restrictedSetting) {
		this.restrictedSetting = restrictedSetting;
	}

	public boolean isSingleSetting() {
		return singleSetting;
	}

	public void setSingleSetting(boolean singleSetting) {
		this.singleSetting = singleSetting;
	}

	public String[] getValidValues() {
		return validValues;
	}

	public void setValidValues(String[] validValues) {
		this.validValues = validValues;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

}
