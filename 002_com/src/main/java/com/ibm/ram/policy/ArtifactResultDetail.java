package com.ibm.ram.policy;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.emf.ArtifactDetail;

/**
 * A result detail about one artifact of the asset: the artifact's name and path go with the
 * return code and the message, so the server can link the message to the artifact.
 */
public class ArtifactResultDetail extends ResultDetail {

	private String name;

	private String path;

	/** For a detail that is read back from storage (see PolicyUtil). */
	public ArtifactResultDetail() {
		super();
	}

	public ArtifactResultDetail(String name, String path, int returnCode, String message) {
		super(returnCode, message);
		this.name = name;
		this.path = path;
	}

	public ArtifactResultDetail(Artifact artifact, int returnCode, String message) {
		this(artifact.getName(), artifact.getPath(), returnCode, message);
	}

	public ArtifactResultDetail(ArtifactDetail artifact, int returnCode, String message) {
		this(artifact.getName(), artifact.getPath(), returnCode, message);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
