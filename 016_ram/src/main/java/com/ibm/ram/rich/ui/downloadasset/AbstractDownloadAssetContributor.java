package com.ibm.ram.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.io.InputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Nothing here is abstract. Each method is a no-op or returns null by default, so subclasses
 * override only what they contribute and callers must expect null.
 */
public abstract class AbstractDownloadAssetContributor
{

    /**
     * The files of the asset
     */
    protected List<IFile> assetFiles;


    /**
     * Returns the name of the screen where the contents of the contributor
     * should be added
     * 
     * @return The name of the contributing screen
     */
    public String getName()
    {
        // Null means this contributor supplies no screen name.
        return null;
    }



    /**
     * @return The image of the screen where the wizard pages are shown
     */
    public Image getImage()
    {
        return null;
    }



    /**
     * Sets the assets that are selected in the asset browser page
     * 
     * @param assets
     *        the selected assets
     * @param serverLocations
     *        the locations of the servers of the selected assets
     * @param userIDs
     *        the user ids for the selected assets
     */
    public void setSelectedAssets(Asset[] assets, String[] serverLocations, String[] userIDs)
    {
    }



    /**
     * Sets the assets that are selected in the asset browser page
     * 
     * @param assets
     *        the selected assets
     */
    public void setSelectedAssets(AssetInformation[] assets)
    {
    }



    /**
     * Returns the wizard pages that should be shown when selected the wizard
     * page
     * 
     * @return the array of wizard pages
     */
    public IWizardPage[] getWizardPages()
    {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }



    /**
     * Returns the assets that should be imported when a user clicks the finish
     * button on the wizard
     * 
     * @return the array of selected assets
     */
    public IAssetIdentifier[] getAssetsToImport()
    {
        return null;
    }

    /*
     * returns the selected assets information
     */
    public AssetInformation[] getImportAssets()
    {
        return null;
    }



    /**
     * Imports the contents of the asset into the IFiles
     * 
     * @param assetInputStreams
     *        the asset content inputstreams
     * @param shell
     *        the shell on which to open any dialogs
     * @param monitor
     *        the progress monitor to set the progress status
     * @return the status of the import operation
     */
    public IStatus[] importAssets(InputStream[] assetInputStreams, Shell shell, IProgressMonitor monitor)
    {
        // By default nothing is imported and null is returned, not one status per stream.
        return null;
    }



    /**
     * Imports the contents of the asset into the IFiles
     * 
     * @param asset
     *        the asset for which content is going to be imported
     * @param assetInputStream
     *        the asset content inputstream
     * @param shell
     *        the shell on which to open any dialogs
     * @param monitor
     *        the progress monitor to set the progress status
     * @return the status of the import operation
     */
    public IStatus importAsset(AssetInformation asset, InputStream assetInputStream, Shell shell,
            IProgressMonitor monitor)
    {
        // Callers must handle a null status; the default reports neither success nor failure.
        return null;
    }



    /**
     * Returns the files of the asset
     * 
     * @return the asset files, or an empty array if there are none
     */
    public IFile[] getAssetFiles()
    {
        if (assetFiles != null)
        {
            // Builds a new array sized to the list, so changing the result leaves assetFiles
            // untouched.
            return assetFiles.toArray(new IFile[0]);
        }
        // Never null: with no list set, callers get an empty array.
        return new IFile[0];
    }



    /**
     * removes all data in the assetFiles list
     */
    public void clearAssetFiles()
    {
        if (assetFiles != null)
        {
            // Empties the list in place, so later getAssetFiles calls return an empty array.
            assetFiles.clear();
        }
    }

}
