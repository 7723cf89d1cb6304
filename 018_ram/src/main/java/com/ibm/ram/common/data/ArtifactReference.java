package com.ibm.ram.common.data;

/**
 * Where an artifact's content is: the kind of reference (for example a URL), its value and description.
 */
public class ArtifactReference implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String kind;
	private String value;
	private String description;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
