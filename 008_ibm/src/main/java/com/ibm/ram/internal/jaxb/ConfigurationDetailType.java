package com.ibm.ram.internal.jaxb;

/**
 * How a policy's configuration detail is entered.
 */
public enum ConfigurationDetailType {
	TEXT, TEXTAREA, CHECKBOX, COMBOBOX, LISTBOX, CATEGORY, RELATIONSHIP
}
