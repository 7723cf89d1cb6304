package com.ibm.ram.common.data;

/**
 * An artifact that a search matched, with the query parts it matched.
 */
public class ArtifactSearchResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private com.ibm.ram.internal.common.data.ArtifactInformationSO artifact;
	private String[] matches;

	public com.ibm.ram.internal.common.data.ArtifactInformationSO getArtifact() {
		return artifact;
	}

	public void setArtifact(com.ibm.ram.internal.common.data.ArtifactInformationSO artifact) {
		this.artifact = artifact;
	}

	public String[] getMatches() {
		return matches;
	}

	public void setMatches(String[] matches) {
		this.matches = matches;
	}

}
