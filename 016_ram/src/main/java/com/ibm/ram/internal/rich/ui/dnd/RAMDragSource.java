/*
 * Acts as the drag source for a structured viewer of assets. It offers the dragged data as asset
 * identifiers, as editor inputs, or as a plugin transfer that carries linked artifact entries. It
 * reads two shared collections, the asset list and a map from asset key to selected artifact
 * paths, and a drag goes ahead only when one of them is non-empty. SWT calls dragStart when the
 * drag begins and dragSetData when a drop needs data in a requested type. dragSetData builds that
 * payload from the same collections, and the plugin payload is encoded with
 * LinkedArtifactInfoTransfer and addressed to a drop action by extension id.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.editor.AssetIdentifierInput;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.part.EditorInputTransfer;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

/**
 * The drag source listener for RAS artifacts.
 */
public class RAMDragSource implements DragSourceListener {
	
    private Logger logger = Logger.getLogger(RAMDragSource.class.getName());
    private StructuredViewer viewer = null;
    /**
     * Assets being dragged; the constructor replaces this null with an empty list.
     */
    protected ArrayList<IAssetIdentifier> assets = null;
    /**
     * dragSetData reads each key as guid#version#assetName#connection, and each value as the
     * artifact paths chosen within that asset.
     */
    protected HashMap<String, ArrayList<String>> assetInfoToArtifactInfoMap = new HashMap<String, ArrayList<String>>();

    /**
     * Ctor
     * @param viewer
     */
    public RAMDragSource (StructuredViewer viewer) {
        super();
        this.viewer = viewer;
        Transfer types[] = new Transfer[] {AssetIdentifierTransfer.getInstance(), 
        								   EditorInputTransfer.getInstance(), 
        								   LinkedArtifactInfoTransfer.getInstance(), 
        								   PluginTransfer.getInstance()};
        		
        // Copy, move and default drops are accepted; this object is the listener, so the callbacks
        // below run for this viewer.
        viewer.addDragSupport(DND.DROP_COPY
                | DND.DROP_MOVE | DND.DROP_DEFAULT, types, this);
        assets = new ArrayList<IAssetIdentifier>();
    }

    public void dragFinished (org.eclipse.swt.dnd.DragSourceEvent event) {

    }

    /**
     * sets the asset identifiers
     */
    public void dragSetData (DragSourceEvent event) {     
        // Cancels the transfer when neither collection has anything to send.
        if ((assets == null || assets.size() ==0) && assetInfoToArtifactInfoMap.keySet().isEmpty()) {
            event.doit = false;
            return;
        }
        // if data transfer is an editor input
        if (EditorInputTransfer.getInstance().isSupportedType(event.dataType)) {
            // Provide the data of the requested type.
            EditorInputTransfer.EditorInputData[] data = getEditorInputs(assets
                    .toArray(new IAssetIdentifier[assets.size()]));
            event.data = data;
        } else if (event.dataType.type == AssetIdentifierTransfer.TYPEID) {
            // RAM assets
            // Provide the data of the requested type.
            event.data = assets.toArray(new IAssetIdentifier[assets.size()]);
        } 
        else if(PluginTransfer.getInstance().isSupportedType(event.dataType) && assetInfoToArtifactInfoMap.keySet().isEmpty() == false)
        {
        	// now need to create the individual entries of RAMCopyArtifactEntry
        	Iterator<String> keyIter = assetInfoToArtifactInfoMap.keySet().iterator();

        	// Entries for whole assets are built first and entries for single artifacts from the
        	// map after them, so the list may mix both kinds.
        	ArrayList<RAMCopyArtifactEntry> entriesList = new ArrayList<RAMCopyArtifactEntry>();
        	for(Iterator<IAssetIdentifier> assetIter = assets.iterator(); assetIter.hasNext(); )
        	{
        		IAssetIdentifier currentAsset = assetIter.next();
        		String guid = currentAsset.getGUID();
        		String version = currentAsset.getVersion();
        		String assetName = currentAsset.getName();
        		// Connection info is the repository URL, then ';', then the local connection id; a
        		// URL u with id 3 gives "u;3".
        		String connectionInfo = currentAsset.getRepository().getURL();
        		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(currentAsset.getRepository());
				connectionInfo += ";"+connection.getId(); //$NON-NLS-1$


				RAMCopyArtifactEntry entry = new RAMCopyArtifactEntry();
        		entry.setGuid(guid);
        		entry.setVersion(version);
        		entry.setAssetName(assetName);
        		entry.setConnectionInfo(connectionInfo);
        		// Asset-level entries get the fixed path "//" instead of a real artifact path.
        		entry.setArtifactPath("//"); //$NON-NLS-1$
        		
        		entriesList.add(entry);
        	}
        	while(keyIter.hasNext())
        	{
        		String assetInfoKey = keyIter.next();
        		String[] splitInfo = assetInfoKey.split("#"); //$NON-NLS-1$
        		// Keys that do not split into exactly four parts are skipped. A name holding '#'
        		// gives five parts, and a trailing empty connection is dropped by split, giving
        		// three.
        		if(splitInfo.length == 4)
        		{
        			String guid = splitInfo[0];
        			String version = splitInfo[1];
        			String assetName = splitInfo[2];
        			// This value goes into the entry as is, without the ";id" suffix that the
        			// asset entries get.
        			String connectionName = splitInfo[3];
        			
        			ArrayList<String> selectedArtifactInfos = assetInfoToArtifactInfoMap.get(assetInfoKey);
        			// Keys with an empty path list add no entries.
        			if(selectedArtifactInfos.size() > 0)
        				entriesList.addAll(Arrays.asList(createEntriesFromArtifactPaths(guid, version, assetName, connectionName, selectedArtifactInfos.toArray(new String[selectedArtifactInfos.size()]))));
        		}
        	}
        	
        	byte[] data = LinkedArtifactInfoTransfer.getInstance().toByteArray(entriesList.toArray(new RAMCopyArtifactEntry[entriesList.size()]));
			// PluginTransfer passes these bytes, as the source, to the drop action registered
			// under this extension id.
			event.data = new PluginTransferData("com.ibm.ram.internal.rich.ui.dnd.linkedArtifactDrop", data); //$NON-NLS-1$
			return;
        	
        }
    }


    /**
     * Returns one entry per artifact path, in the same order, all sharing the asset's GUID,
     * version, name and connection.
     */
    private RAMCopyArtifactEntry[] createEntriesFromArtifactPaths(String id, String version, String assetName,
			String connectionInfo, String[] artifactPaths) {
    	RAMCopyArtifactEntry[] entries = null;
		if(artifactPaths != null)
		{
			entries = new RAMCopyArtifactEntry[artifactPaths.length];
			for(int i = 0; i < artifactPaths.length; ++i)
			{
				RAMCopyArtifactEntry currentEntry = new RAMCopyArtifactEntry();
				currentEntry.setGuid(id);
				currentEntry.setVersion(version);
				currentEntry.setAssetName(assetName);
				currentEntry.setArtifactPath(artifactPaths[i]);
				currentEntry.setConnectionInfo(connectionInfo);
				entries[i] = currentEntry;
				
			}
		}
		return entries;
	}

	/**
	 * Turn the given assets into editor inputs and then put them into an array of editor inputs data.
	 * @param assets
	 * @return EditorInputTransfer.EditorInputData[] - the array of editor input data
	 */
    private EditorInputTransfer.EditorInputData[] getEditorInputs (
            final IAssetIdentifier[] assets) {
        // One editor input per asset, in the same order, each opening in the asset editor with
        // this id.
        EditorInputTransfer.EditorInputData[] data = new EditorInputTransfer.EditorInputData[assets.length];
        for (int ac = 0; ac < assets.length; ac++) {
            AssetIdentifierInput aiInput = new AssetIdentifierInput(AssetFileUtilities.createAssetIdentification(assets[ac]));
            data[ac] = EditorInputTransfer.createEditorInputData(
                    "com.ibm.ram.rich.ui.editor.AssetEditor", aiInput); //$NON-NLS-1$
        }
        return data;
    }

	/**
	 * Get the file name of the asset at the given location in the <code>assets</code> array
	 * @param assets
	 * @param ac
	 * @return
	 */
    private String getAssetFileName (IAssetIdentifier[] assets, int ac) {
        return assets[ac].getName();
    }

    /**
     * start the dragging and check that we can manage the drag
     */
    public void dragStart (DragSourceEvent event) {
        // Editor input data is prepared here too, as well as in dragSetData, when the event
        // already names that type.
        if (assets.size() > 0 &&
            EditorInputTransfer.getInstance().isSupportedType(event.dataType)) {
            // Provide the data of the requested type.
            event.data = getEditorInputs(assets
                    .toArray(new IAssetIdentifier[assets.size()]));
        }
        // The drag goes ahead only if the asset list or the artifact map holds something; with
        // both empty, SWT cancels it.
        event.doit = ((assets != null && assets.size() > 0) || assetInfoToArtifactInfoMap.keySet().isEmpty() == false);
    }
}
