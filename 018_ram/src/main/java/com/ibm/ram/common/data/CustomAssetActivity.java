package com.ibm.ram.common.data;

/**
 * An asset activity of a type that a client defines, with its own number, label and description.
 */
public class CustomAssetActivity extends AssetActivity {

	private long numberData;
	private String label;
	private String description;

	public long getNumberData() {
		return numberData;
	}

	public void setNumberData(long numberData) {
		this.numberData = numberData;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
