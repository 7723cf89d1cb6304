/*
 * Gives an editor private copies of artifact details. getArtifactDetail makes one copy per key on
 * first use and returns that same copy afterwards, so all edits collect there. persist writes
 * copies of those copies into the asset file and then saves through the parent class. dispose
 * empties the map, so the next read starts again from what the asset file holds.
 */
package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Details that an editor changes on copies, and that go into the asset's cache only when the
 * editor saves (persist); dispose drops the changes.
 */
public class CacheArtifactDetailProvider extends DefaultArtifactDetailProvider {

	private static final Logger logger = Logger.getLogger(CacheArtifactDetailProvider.class);

	/**
	 * Keyed like the asset file's details; each value is the one editable copy handed out for its
	 * key.
	 */
	private final Map<String, ArtifactDetail> copies = new HashMap<String, ArtifactDetail>();

	public CacheArtifactDetailProvider(AssetFileObject assetFile) {
		super(assetFile);
	}

	public synchronized ArtifactDetail getArtifactDetail(String key) {
		ArtifactDetail copy = copies.get(key);
		if (copy == null) {
			ArtifactDetail kept = null;
			try {
				kept = assetFile.getArtifactDetail(key);
			} catch (RepositoryException e) {
				logger.debug(e.getMessage(), e);
			}
			// When the asset file has no detail, the parent's lookup runs instead: it creates an
			// empty detail and adds it to the asset file, or returns a loose one if that lookup
			// fails too. Either way the caller edits a copy.
			copy = EcoreUtil.copy(kept != null ? kept : super.getArtifactDetail(key));
			copies.put(key, copy);
		}
		return copy;
	}

	public synchronized void persist() {
		try {
			for (Iterator<Map.Entry<String, ArtifactDetail>> it = copies.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, ArtifactDetail> entry = it.next();
				// Stored as a further copy, so that later edits to the editor's copy reach the
				// asset file only on the next persist. The catch sits outside the loop, so one
				// failing entry skips the entries after it.
				assetFile.addArtifactDetail(entry.getKey(), EcoreUtil.copy(entry.getValue()));
			}
		} catch (RepositoryException e) {
			logger.warn(e.getMessage(), e);
		}
		// Saves all repositories even when writing a detail failed.
		super.persist();
	}

	public synchronized void dispose() {
		// Unsaved edits are lost; the next getArtifactDetail copies the asset file's detail again.
		copies.clear();
	}
}
