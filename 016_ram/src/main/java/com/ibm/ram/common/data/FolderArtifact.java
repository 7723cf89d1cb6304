package com.ibm.ram.common.data;

/**
 * A folder artifact: holds the artifacts below it.
 */
public class FolderArtifact extends Artifact implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Artifact[] children;

	public Artifact[] getChildren() {
		return children;
	}

	public void setChildren(Artifact[] children) {
		this.children = children;
	}

}
