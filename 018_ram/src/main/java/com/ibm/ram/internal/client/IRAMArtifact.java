package com.ibm.ram.internal.client;

import com.ibm.ram.client.RAMAsset;

/**
 * An artifact of the client API (a file, folder or URL artifact) that belongs to an asset of the
 * session; a folder artifact takes only these as children.
 */
public interface IRAMArtifact {

	RAMAsset getAsset();

	void setAsset(RAMAsset asset);
}
