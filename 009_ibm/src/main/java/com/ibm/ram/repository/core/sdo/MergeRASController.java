package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.defaultprofile.Asset;

import java.io.IOException;
import java.net.URI;

/**
 * This is an interface that drives and controls the phases of Asset loading.
 * <ol>
 * <li>Check if a merge is required.</li>
 * <li>Is about to commit this asset to the repository.</li>
 * <li>The asset has been committed and optionally provide the URI to the RAM model asset.</li>
 * <li>The commit failed or the commit of a remove failed.</li>
 * </ol>
 */
public interface MergeRASController {

	/**
	 * Determines if a merge is required.
	 * @return an Asset, containing artifacts, that represents the asset already in
	 * the repository if a merge is requested; null otherwise.
	 * @exception IOException is thrown when there was a problem returning the asset.
	 */
	public Asset mergeRequired() throws IOException;
	
	/**
	 * The about to commit callback method. 
	 * @return whether the commit should proceed.
	 */
	public boolean aboutToCommit();
	
	/**
	 * The committed callback method.
	 * <p>
	 * This is useful to perform actions after an asset has been committed.
	 * </p>
	 * @param newRAMURI is the resulting uri for the RAM model asset.
	 */
	public void committed(URI newRAMURI);
	
	/**
	 * Rollback an aborted commit.
	 * <p>
	 * This is useful to perform actions after a failed commit.
	 * </p>
	 */
	public void backout();
	
}
