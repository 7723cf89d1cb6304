package com.ibm.ram.common.data;

/**
 * A folder artifact: holds the artifacts below it. Its type is "folder", as the client and the
 * manifests name a folder.
 */
public class FolderArtifact extends Artifact implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Artifact[] children;

	@Override
	public String getType() {
		return "folder"; //$NON-NLS-1$
	}

	public Artifact[] getChildren() {
		return children;
	}

	public void setChildren(Artifact[] children) {
		this.children = children;
	}

}
