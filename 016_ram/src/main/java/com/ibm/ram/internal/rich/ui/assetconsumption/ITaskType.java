package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * 
 * <p>
 * ITaskType is the interface which all Install handlers/custom actions must implement. Its role is to perform the actions necessary
 * to install an artifact or asset.
 * </p>
 *
 */
public interface ITaskType {
    /**
     * Setup method is called prior to any actions being called
     * @param progressMonitor progress monitor
     * @return The status that represents any nested status's after executing.
     */
    IStatus setup(IProgressMonitor progressMonitor);
    
    /**
     * The install implementation is called for each artifact that has the specified type. 
     * 
     * <p>
     * An artifact type is specified when a new artifact is published.
     * </p>
     * 
     *  @see com.ibm.ram.defaultprofile.Activity
     *  @see com.ibm.ram.defaultprofile.ArtifactType
     *  @see com.ibm.ram.defaultprofile.Artifact
     * 
     * @param progressMonitor
     *        A progress monitor providing progress reporting capabilities
     * @param zipReader
     *        An input stream reader for accessing a zip file. This is typically used to obtain a handle to a byte array representing the data for this artifact.
     * @param artifact
     *        The artifact being installed. 
     * @param activity
     *        The activity defining how the asset is to be installed. 
     * @param overwriteArtifacts
     * 		  A boolean to indicate whether or not existing artifacts should be overwritten.
     * @param processedArtifacts
     *        A list of the Artifacts that have been installed.
     *        
     * @return IStatus
     *        The status that represents any nested status's after executing.
     * @throws DownloadException An exception encountered during processing.
     */
    IStatus execute(IProgressMonitor progressMonitor, IZipReader zipReader, Artifact artifact, Activity activity, boolean overwriteArtifacts, List<Artifact> processedArtifacts) throws DownloadException;
    
    /**
     * The install implementation is called once for each asset to be installed. 
     * 
     *  @see com.ibm.ram.defaultprofile.Activity
     *  @see com.ibm.ram.defaultprofile.Asset
     * 
     * @param progressMonitor
     *        A progress monitor providing progress reporting capabilities
     * @param zipReader
     *        An input stream reader for accessing a zip file. This is typically used to obtain a handle to a byte array representing the data for this asset.
     * @param asset
     *        The asset to be installed. 
     * @param activity
     *        The activity defining how the asset is to be installed. 
     * @param overwriteArtifacts
     * 		  A boolean to indicate whether or not existing artifacts should be overwritten.
     * 
     * @return IStatus
     *        The status that represents any nested status's after executing.
     * @throws DownloadException An exception encountered during processing.
     */
	IStatus execute(IProgressMonitor progressMonitor, IZipReader zipReader, Asset asset, Activity activity, boolean overwriteArtifacts) throws DownloadException;
	
	/**
     * Returns the class name
     * @return name The classname of the installer
     */
    String getClassName();
    
    /**
     * Sets the class name of this installer
     * @param value The new name for this class
     */
    void setClassName(String value);
    
    /**
     * Returns the installer name
     * @return name The name of this installer
     */
    String getName();
    
    /**
     * Sets the name of this installer
     * @param value The new name of this class
     */
    void setName(String value);
    
    /**
     * Returns the installer ID
     * @return id The ID of this installer
     */
    String getID();
    
    /**
     * Sets the installer ID
     * @param value The new ID of this installer
     */
    void setID(String value);
    
	/**
	 * Get the description of the action being performed
	 * @return String The description of the action
	 */
    String getProgressDescription();
    
    /**
     * @param value The description of the action that is set
     */
    void setProgressDescription(String value);
}
