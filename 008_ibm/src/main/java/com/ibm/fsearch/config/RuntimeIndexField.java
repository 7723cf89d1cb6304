package com.ibm.fsearch.config;

/**
 * A field of one document, with its value, that is indexed as its configuration says.
 */
public class RuntimeIndexField extends IndexField {

	private final String value;

	public RuntimeIndexField(IndexField config, String value) {
		super(config.getName(), config.isStore(), config.isIndex(), config.isTokenize(), config.isSearchableText(),
				config.isDefaultSearchableText(), config.isPrimaryKey(), config.isSortable(), config.getBoost());
		setOmitNorms(config.isOmitNorms());
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
