package com.ibm.ram.extension;

/**
 * Defines additional select box metadata about the field on a
 * ConfigurationDetails object.  Must be used when there is a select box
 * configuration detail.
 */
public class SelectBoxConfigurationDetails extends ConfigurationDetails {
	
	/**
	 * Labels and values are parallel arrays: the label at index i is shown for the value at index
	 * i. Nothing in this class checks that the two lengths match.
	 */
	private String []selectBoxLabels;
	
	private String []selectBoxValues;
	
	/**
	 * @param key The String that will be passed back into the Policy when policy configuration details are returned.
	 * @param label The String that will be shown to the administrator when policy configuration details are being set.
	 * @param selectboxValues The select box values that will be parsed through when the configuration details are retrieved.
	 * @param selectboxLabels The select box label for each value in selectboxValues.  Length must be the same size 
	 * as the selectboxValues parameter and the individual selectbox labels must match up with the selectbox values.
	 * @param description Additional information that will be given to the user when setting policy configuration details.
	 */
	public SelectBoxConfigurationDetails(String key, String label, String []selectboxValues, String []selectboxLabels, String description)
	{
		// This form passes no default value to the parent. It otherwise matches the six-argument
		// constructor below.
		super(key,label,description,false,false);
		// The setters store the caller's array references, not copies. Later edits to those arrays
		// show through this object.
		setSelectBoxLabels(selectboxLabels);
		setSelectBoxValues(selectboxValues);
	}
	
	/**
	 * Similar to the other constructor for this class, this method also adds a default value.  
	 * The default value should match one of the selectbox values.
	 * 
	 * @param key The String that will be passed back into the Policy when policy configuration details are returned.
	 * @param label The String that will be shown to the administrator when policy configuration details are being set.
	 * @param selectboxValues The select box values that will be parsed through when the configuration details are retrieved.
	 * @param selectboxLabels The select box label for each value in selectboxValues.  Length must be the same size 
	 * as the selectboxValues parameter and the individual selectbox labels must match up with the selectbox values.
	 * @param description Additional information that will be given to the user when setting policy configuration details.
	 * @param defaultValue A default value for the selectbox, should be one of the selectboxValues.  This will be used as the default selected value
	 * when the configuration details are being set for the first time.  If any calls to retrieve a policy are made before the
	 * configuration details are set for the first time, this value will be returned.
	 */
	public SelectBoxConfigurationDetails(String key, String label, String []selectboxValues, String []selectboxLabels, String description, String defaultValue)
	{
		// The default value is passed on unchecked. Nothing here verifies that it is one of
		// selectboxValues.
		super(key,label,description,defaultValue,false,false);
		setSelectBoxLabels(selectboxLabels);
		setSelectBoxValues(selectboxValues);
	}

	/**
	 * Set the array of select box labels
	 * @param selectBoxLabels
	 */
	public void setSelectBoxLabels(String []selectBoxLabels) {
		this.selectBoxLabels = selectBoxLabels;
	}

	/**
	 * Gets the array of select box labels.
	 * @return select box labels.
	 */
	public String[] getSelectBoxLabels() {
		// Returns the stored array itself, so writes into it change this object's labels.
		return selectBoxLabels;
	}

	/**
	 * Set the array of select box values
	 * @param selectBoxValues
	 */
	public void setSelectBoxValues(String []selectBoxValues) {
		this.selectBoxValues = selectBoxValues;
	}

	/**
	 * Get the array of select box values
	 * @return selectboxValues The select box values that will be parsed through when the configuration details are retrieved.
	 */
	public String[] getSelectBoxValues() {
		// Returns the stored array itself, so writes into it change this object's values.
		return selectBoxValues;
	}
	
}
