package com.ibm.ram.syncrhonizer;

import com.ibm.ram.common.data.Asset;

/**
 * An asset as a remote registry describes it, to be created or updated in the repository; its
 * artifacts are RemoteArtifacts.
 */
public class RemoteAsset extends Asset {

	private static final long serialVersionUID = 1L;
}
