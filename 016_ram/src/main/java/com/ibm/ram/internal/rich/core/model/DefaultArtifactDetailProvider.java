/*
 * Hands out artifact details straight from the asset file, so every change is made on the stored
 * object. The first lookup of a key creates an empty detail with that key and stores it, so
 * callers never get null. persist saves through RepositoriesManager, and dispose does nothing
 * because no state is held here.
 */
package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The details as the asset's cache keeps them: read and changed there directly.
 */
public class DefaultArtifactDetailProvider implements ArtifactDetailProvider {

	private static final Logger logger = Logger.getLogger(DefaultArtifactDetailProvider.class);

	protected final AssetFileObject assetFile;

	public DefaultArtifactDetailProvider(AssetFileObject assetFile) {
		this.assetFile = assetFile;
	}

	public ArtifactDetail getArtifactDetail(String key) {
		try {
			ArtifactDetail detail = assetFile.getArtifactDetail(key);
			if (detail == null) {
				detail = WsmodelFactory.eINSTANCE.createArtifactDetail();
				detail.setKey(key);
				// Stored at once, so a second call with the same key returns this same object.
				assetFile.addArtifactDetail(key, detail);
			}
			return detail;
		} catch (RepositoryException e) {
			// an asset without a connection has no cache: its details are not kept
			logger.debug(e.getMessage(), e);
			// Not stored anywhere: each call makes a new empty detail, and edits to it are not
			// kept.
			ArtifactDetail detail = WsmodelFactory.eINSTANCE.createArtifactDetail();
			detail.setKey(key);
			return detail;
		}
	}

	public void persist() {
		try {
			// Saves every repository, not only this asset's; a failure is logged and not passed
			// on.
			RepositoriesManager.getInstance().save();
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
		}
	}

	public void dispose() {
	}
}
