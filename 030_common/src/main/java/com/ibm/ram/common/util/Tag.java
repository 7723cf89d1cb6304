package com.ibm.ram.common.util;

/**
 * Utility tag key - value pair
 */
public class Tag {

	private String label = null;
	private String tag = null;

	/**
	 * Create a new tag with key and value fields based from supplied label
	 * 
	 * @param label
	 */
	public Tag(String label) {
		
		this.label = label;
		tag = createTagFromLabel(label);
	}

	/**
	 * Create a tag string from label string
	 * 
	 * @param label
	 * @return
	 */
	private String createTagFromLabel(String label) {
		
		String tag = label.toLowerCase();
		// The label must not be null. Example: "My Label" gives the tag "mylabel".
		return tag.replaceAll("\\s", "");
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	
	
}
