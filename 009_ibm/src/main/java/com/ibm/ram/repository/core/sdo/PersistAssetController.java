package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.storage.PersistAssetDescriptor;

import java.net.URI;

/**
 * Public interface that should be implemented by any classes that
 * control the process of persisting resource content onto the repository file system.
 * <P>
 * When implementing this interface, clients should note the following:
 * <P>
 * <ul>
 * <li>the URI of the file to be persisted will be retrieved from the 
 * <code>deploymentFile</code> property from the RAM Asset to be persisted.
 * <li> if this property has not been set, or if for whatever reason the 
 * implementor of this interface wants to override that deployment file, then 
 * the target deployment file can be set using {@link #tempURI(URI)}
 * <li> if such a selection is made, the class must ensure the 
 * deployment file field in the RAM Asset is updated to this value using
 * {@link PersistAssetDescriptor#setDeploymentFile(URI)} otherwise 
 * persistence will fail
 * <p>
 * 
 * @see PersistAssetDescriptor
 */
public interface PersistAssetController {
	
	/**
	 * Provide the URI into which the asset will be deployed.
	 * @param tempURI the target location to which this asset will be
	 * deployed on the server. However this may not be where the asset actually 
	 * finally gets persisted, but is more a temporary location.
	 * <p>
	 * This is a hint to the persistence adapter (how this resource is next 
	 * deployed) into which directory. A merging resolution can 
	 * be performed during the persisting, so the actual location of the 
	 * asset content may change.
	 * @throws NullPointerException if tempURI is null
	 * @throws IllegalArgumentException if the specified URI points to a different
	 *   host than the current host.
	 */	
	public void tempURI(URI tempURI);

	/**
	 * If this method returns non-null, then the persistence adapter 
	 * will request the content from the controller (via {@link #getMergeInto()}), 
	 * and use it as the base file for this asset to be persisted into.
	 * <p>
	 * 
	 * @return PersistAssetDescription The PersistAssetDescription from an
	 * asset already in the repository that this asset will be merged into. Specify
	 * null if the merge should not occur.
	 * 
	 */
	public PersistAssetDescriptor getMergeInto();

}
