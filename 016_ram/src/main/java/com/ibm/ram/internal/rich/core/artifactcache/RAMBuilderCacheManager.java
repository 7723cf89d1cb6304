package com.ibm.ram.internal.rich.core.artifactcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMRelationship;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

/**
 * The builder's cache of asset versions read from their repositories through the client API: one
 * session a repository, each asset version read once until it is refreshed, and the artifacts
 * fetched into files.
 */
public class RAMBuilderCacheManager {

	private static final Logger logger = Logger.getLogger(RAMBuilderCacheManager.class.getName());

	private static RAMBuilderCacheManager instance;

	private final Map<String, RAMSession> sessions = new HashMap<String, RAMSession>();

	private final Map<String, RAMAsset> assets = new HashMap<String, RAMAsset>();

	public static synchronized RAMBuilderCacheManager getInstance() {
		if (instance == null) {
			instance = new RAMBuilderCacheManager();
		}
		return instance;
	}

	private static String key(AssetIdentification assetId) {
		RepositoryIdentification repository = assetId.getRepositoryIdentification();
		return (repository != null ? repository.getServerURL() : "") + '#' + assetId.getGUID() + '#' + assetId.getVersion(); //$NON-NLS-1$
	}

	/** The asset version as its repository gives it, read once; null when it cannot be read. */
	protected synchronized RAMAsset getAsset(AssetIdentification assetId) {
		String key = key(assetId);
		RAMAsset asset = assets.get(key);
		if (asset == null) {
			try {
				RepositoryIdentification repository = assetId.getRepositoryIdentification();
				String sessionKey = repository.getServerURL() + '#' + repository.getLoginId();
				RAMSession session = sessions.get(sessionKey);
				if (session == null) {
					session = RichClientCorePlugin.getDefault().createClientSession(repository, false);
					sessions.put(sessionKey, session);
				}
				asset = session.getAsset(assetId.getGUID(), assetId.getVersion());
				assets.put(key, asset);
			} catch (RuntimeException e) {
				logger.warn("Unable to read asset " + assetId.getGUID() + " " + assetId.getVersion(), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return asset;
	}

	/** Forgets the asset version, so that it is read again when next asked for. */
	public synchronized void refreshAsset(AssetInformation asset) {
		assets.remove(key(asset.getIdentification()));
	}

	/** The root folder of the asset version's artifacts (an empty folder when it cannot be read). */
	public RAMFolderArtifact getArtifactsRoot(AssetIdentification assetId) {
		RAMAsset asset = getAsset(assetId);
		return asset != null ? (RAMFolderArtifact) asset.getArtifactsRoot() : new RAMFolderArtifact(""); //$NON-NLS-1$
	}

	/** The relationships of the asset version, null when it cannot be read. */
	public RAMRelationship[] getRelationships(AssetIdentification assetId) {
		RAMAsset asset = getAsset(assetId);
		if (asset == null) {
			return null;
		}
		Relationship[] relationships = asset.getRelationships();
		RAMRelationship[] result = new RAMRelationship[relationships.length];
		System.arraycopy(relationships, 0, result, 0, relationships.length);
		return result;
	}

	/** The versions of the asset that its repository has, or null when it cannot be read. */
	public String[] getCachedAssetVersions(AssetIdentification assetId) {
		RAMAsset asset = getAsset(assetId);
		return asset != null ? asset.getVersions() : null;
	}

	/** The artifact's path in its asset: its folders and its name, joined by "/". */
	public String getRAMArtifactPath(RAMArtifact artifact) {
		String path = artifact.getPath();
		return path == null || path.length() == 0 ? artifact.getName() : path + '/' + artifact.getName();
	}

	/** The asset versions, as the builder's cache reads them (an asset that cannot be read is left out). */
	public static RAMAsset[] getRAMAssets(AssetInformation[] assets) {
		List<RAMAsset> read = new ArrayList<RAMAsset>();
		for (int i = 0; assets != null && i < assets.length; i++) {
			RAMAsset asset = getInstance().getAsset(assets[i].getIdentification());
			if (asset != null) {
				read.add(asset);
			}
		}
		return read.toArray(new RAMAsset[read.size()]);
	}

	public String getCachedAssetName(AssetIdentification assetId) {
		RAMAsset asset = getAsset(assetId);
		return asset != null ? asset.getName() : null;
	}

	public String getCachedAssetStateName(AssetIdentification assetId) {
		RAMAsset asset = getAsset(assetId);
		return asset != null ? asset.getStateName() : null;
	}

	/**
	 * The files of the asset's artifact at this path (all the files of a folder), written under
	 * destination, or under the cache folder when destination is null; [null] when the asset or the
	 * artifact cannot be read.
	 */
	public File[] getCachedArtifact(IAssetIdentifier assetInfo, String artifactPath, File destination,
			IProgressMonitor monitor) {
		AssetIdentification assetId = AssetFileUtilities.createAssetIdentification(assetInfo).getIdentification();
		RAMAsset asset = getAsset(assetId);
		Artifact artifact = asset != null ? ((RAMFolderArtifact) asset.getArtifactsRoot()).getChild(artifactPath) : null;
		if (artifact == null) {
			return new File[] { null };
		}
		if (destination == null) {
			destination = new File(new File(System.getProperty("java.io.tmpdir"), "ram.artifactcache"), //$NON-NLS-1$ //$NON-NLS-2$
					assetId.getGUID() + File.separator + assetId.getVersion());
		}
		Artifact[] artifacts = artifact instanceof RAMFolderArtifact
				? ((RAMFolderArtifact) artifact).computeArtifactsAsFlatList(monitor)
				: new Artifact[] { artifact };
		List<File> files = new ArrayList<File>();
		for (Artifact each : artifacts) {
			if (!(each instanceof RAMArtifact)) {
				continue;
			}
			RAMArtifact ramArtifact = (RAMArtifact) each;
			String path = ramArtifact.getPath() == null ? "" : ramArtifact.getPath(); //$NON-NLS-1$
			File file = new File(new File(destination, path), ramArtifact.getName());
			try {
				file.getParentFile().mkdirs();
				InputStream in = ramArtifact.downloadContents();
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
						out.write(buffer, 0, read);
					}
				} finally {
					if (out != null) {
						out.close();
					}
					in.close();
				}
				files.add(file);
			} catch (IOException e) {
				logger.warn("Unable to fetch artifact " + file, e); //$NON-NLS-1$
			} catch (RuntimeException e) {
				logger.warn("Unable to fetch artifact " + file, e); //$NON-NLS-1$
			}
		}
		return files.isEmpty() ? new File[] { null } : files.toArray(new File[files.size()]);
	}
}
