package com.ibm.ram.internal.common.data;

/**
 * An artifact as the web service sends it: with its genre and primary type.
 */
public class ArtifactInformationSO extends com.ibm.ram.common.data.Artifact implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String genre;
	private String primaryType;

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getPrimaryType() {
		return primaryType;
	}

	public void setPrimaryType(String primaryType) {
		this.primaryType = primaryType;
	}

}
