package com.ibm.ram.common.data;

/**
 * An artifact that a search matched, with the query parts it matched.
 */
public class ArtifactSearchResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Artifact artifact;
	private String[] matches;

	public Artifact getArtifact() {
		return artifact;
	}

	public void setArtifact(Artifact artifact) {
		this.artifact = artifact;
	}

	public String[] getMatches() {
		return matches;
	}

	public void setMatches(String[] matches) {
		this.matches = matches;
	}

}
