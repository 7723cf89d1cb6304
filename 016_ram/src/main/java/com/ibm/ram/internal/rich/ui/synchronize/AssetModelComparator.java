/*
 * Supplies the root node for one side of the asset synchronize comparison, handing out a per-asset
 * structure comparator for each workspace asset. The workspace asset list comes from the
 * constructor or, failing that, is fetched from the asset manager on the first call to getChildren
 * and then kept. The constructor's type picks which manifest each child carries: type 4 uses the
 * last known server manifest, type 1 uses the working manifest, and any other type yields no
 * children.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.swt.graphics.Image;

/**
 * This is the root comparator for the model.
 *
 */
public class AssetModelComparator implements IStructureComparator, ITypedElement {

	private static final Logger logger = Logger.getLogger(AssetModelComparator.class.getName());
	
	private final int type;
	private List<WorkspaceAsset> workspaceAssets = null;
	private AssetManager manager = AssetManager.getInstance();
	
	/**
	 * Creates dynamically.
	 */
	public AssetModelComparator(int type) {
		this.type = type;
		workspaceAssets = null;
	}
	
	public AssetModelComparator(int type, List<WorkspaceAsset> assets) {
		this(type);
		workspaceAssets = assets;
	}

	public Object[] getChildren() {
		
		if(workspaceAssets == null) {
			// The first call loads and then keeps the list; later calls reuse the same list.
			workspaceAssets = manager.getAssetModel().getWorkspaceAssets();
		}
		List<WorkspaceAssetStructureComparator> comps = new ArrayList<WorkspaceAssetStructureComparator>();
		for (Iterator<WorkspaceAsset> iter = workspaceAssets.iterator(); iter.hasNext();) {
			
			WorkspaceAsset wsAsset = iter.next();
			Asset manifest = null;
			AssetFileObject afo = AssetManager.getInstance().getAsset(wsAsset);
			// Assets with no file object or no repository are skipped silently.
			if(afo == null) continue;

			RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(afo);
			if(repository == null) continue;
			switch(type) {
				case 4: {
					AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);
					String lastKnownServerString = AssetFileUtilities.getLastKnownServerManifestManifest(cache);
					int communityID = AssetFileUtilities.getLastKnownServerManifestCommunity(cache);
					if(cache != null && lastKnownServerString != null) {
						try {
							manifest = AssetFileUtilities.loadManifestFromStream(repository, "ram://create/" + wsAsset.getId() + "/" + wsAsset.getVersion(), new ByteArrayInputStream(lastKnownServerString.getBytes("UTF-8")));
						} catch(IOException e) {
							// A failed load is logged, and the child is still added with a null
							// manifest.
							logger.warn("Unable to load ancestor of imported asset", e);
						}
						comps.add(new WorkspaceAssetStructureComparator(wsAsset, manifest, communityID, afo, repository, type));
						continue;
					} else {
						continue;
					}
				}
				// Type 1 uses the working manifest and takes its community from the file object's
				// teamspace ID.
				case 1: {
					manifest = afo.getAssetManifest();
					comps.add(new WorkspaceAssetStructureComparator(wsAsset, manifest, afo.getTeamspaceId(), afo, repository, type));
					continue;
				}
				default: {
					continue;
				}
			}
		}
		return comps.toArray();
	}

	public Image getImage() {
		return null;
	}

	public String getName() {
		// For example, type 4 yields the name "Model 4".
		return "Model " + type;
	}

	public String getType() {
		return ITypedElement.FOLDER_TYPE;
	}

	/**
	 * Every instance compares equal whatever its type, so the hash code is a class-wide constant
	 * to stay consistent with equals.
	 */
	public int hashCode() {
		return AssetModelComparator.class.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof AssetModelComparator) {
			return true;
		} else {
			return false;
		}
	}

	
}
