package com.ibm.ram.extension;

/**
 * A configuration detail whose value is chosen from a list: as check boxes ('c'), in a list that
 * takes several values ('s'), or in a combo box (any other kind).
 */
public class MultiValuesConfigurationDetails extends ConfigurationDetails {

	private static final char CHECKBOX = 'c';

	private static final char MULTI_SELECT = 's';

	private final String[] values;

	private final String[] labels;

	private final char kind;

	public MultiValuesConfigurationDetails(String key, String label, String[] values, String[] labels, char kind,
			String description) {
		super(key, label, description, false, false);
		this.values = values;
		this.labels = labels;
		this.kind = kind;
	}

	public MultiValuesConfigurationDetails(String key, String label, String[] values, String[] labels, char kind,
			String description, String defaultValue) {
		super(key, label, description, defaultValue, false, false);
		this.values = values;
		this.labels = labels;
		this.kind = kind;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * The labels shown for the values, in the same order.
	 */
	public String[] getLabels() {
		return labels;
	}

	public boolean isCheckbox() {
		return kind == CHECKBOX;
	}

	public boolean isMultiSelect() {
		return kind == MULTI_SELECT;
	}
}
