package com.ibm.ram.syncrhonizer;

import com.ibm.ram.common.data.Artifact;

/**
 * An artifact of a remote asset, with the content read from the remote registry.
 */
public class RemoteArtifact extends Artifact {

	private static final long serialVersionUID = 1L;

	private byte[] contents;

	public byte[] getContents() {
		return contents;
	}

	public void setContents(byte[] contents) {
		this.contents = contents;
	}
}
