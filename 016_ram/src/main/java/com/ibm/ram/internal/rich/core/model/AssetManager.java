package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * The assets in the workspace: their asset files (kept in the AssetModel that the Asset Explorer
 * shows, and followed as files come and go), the assets read from them, and what the client is
 * doing with each (busy with a reason, submitting or downloading), told to listeners.
 */
public class AssetManager {

	private static final Logger logger = Logger.getLogger(AssetManager.class);

	/**
	 * Told when an asset becomes busy or free again.
	 */
	public interface AssetInformationListener {
		void setBusy(boolean busy, String reason);
	}

	private static AssetManager instance;

	private static final Set<AssetFileObject> submittingOrDownloading = new HashSet<AssetFileObject>();

	private AssetModel assetModel;

	private final Map<String, AssetFileObject> assets = new HashMap<String, AssetFileObject>();

	private final Map<String, ArtifactInformationBuilder> artifactInformationBuilders = new HashMap<String, ArtifactInformationBuilder>();

	private final Map<AssetIdentification, String> busy = new HashMap<AssetIdentification, String>();

	private final Map<AssetIdentification, List<AssetInformationListener>> listeners = new HashMap<AssetIdentification, List<AssetInformationListener>>();

	private final Set<String> userLifecycleEditors = new HashSet<String>();

	private final List<String> submitStateChangeMessages = new ArrayList<String>();

	private int downloads;

	public static synchronized AssetManager getInstance() {
		if (instance == null) {
			instance = new AssetManager();
		}
		return instance;
	}

	/**
	 * Marks assets as being submitted or downloaded, so that their file changes meanwhile are not
	 * taken for the user's.
	 */
	public static void startSubmittingOrDownloadingAssets(AssetFileObject[] assetFiles) {
		synchronized (submittingOrDownloading) {
			for (AssetFileObject each : assetFiles) {
				submittingOrDownloading.add(each);
			}
		}
	}

	public static void endSubmittingOrDownloadingAssets(AssetFileObject[] assetFiles) {
		synchronized (submittingOrDownloading) {
			for (AssetFileObject each : assetFiles) {
				submittingOrDownloading.remove(each);
			}
		}
	}

	public static boolean isSubmittingOrDownloading(AssetFileObject assetFile) {
		synchronized (submittingOrDownloading) {
			return submittingOrDownloading.contains(assetFile);
		}
	}

	/**
	 * The asset files of the workspace, found on first use and then followed.
	 */
	public synchronized AssetModel getAssetModel() {
		if (assetModel == null) {
			assetModel = WsmodelFactory.eINSTANCE.createAssetModel();
			try {
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				root.accept(new IResourceVisitor() {
					public boolean visit(IResource resource) {
						if (AssetFileUtilities.isAssetFile(resource)) {
							addWorkspaceAsset((IFile) resource);
						}
						return true;
					}
				});
				ResourcesPlugin.getWorkspace().addResourceChangeListener(new IResourceChangeListener() {
					public void resourceChanged(IResourceChangeEvent event) {
						if (event.getDelta() != null) {
							final Map<IFile, Integer> changes = new LinkedHashMap<IFile, Integer>();
							try {
								event.getDelta().accept(new IResourceDeltaVisitor() {
									public boolean visit(IResourceDelta delta) {
										if (AssetFileUtilities.isAssetFile(delta.getResource())) {
											changes.put((IFile) delta.getResource(), Integer.valueOf(delta.getKind()));
										}
										return true;
									}
								});
							} catch (CoreException e) {
								logger.warn(e.getMessage(), e);
							}
							if (!changes.isEmpty()) {
								new RefreshAssetModelJob(changes).schedule();
							}
						}
					}
				}, IResourceChangeEvent.POST_CHANGE);
			} catch (CoreException e) {
				logger.warn(e.getMessage(), e);
			} catch (IllegalStateException e) {
				// no workspace: no asset files
				logger.debug(e.getMessage(), e);
			}
		}
		return assetModel;
	}

	synchronized void assetFileChanged(IFile file, int kind) {
		String path = file.getFullPath().toString();
		if (kind == IResourceDelta.REMOVED) {
			WorkspaceAsset workspaceAsset = getWorkspaceAsset(file);
			if (workspaceAsset != null) {
				assetModel.getWorkspaceAssets().remove(workspaceAsset);
			}
			clearCache(file);
		} else if (kind == IResourceDelta.ADDED) {
			if (getWorkspaceAsset(file) == null) {
				addWorkspaceAsset(file);
			}
		} else {
			AssetFileObject submittedOrDownloaded = getSubmittingOrDownloading(path);
			if (submittedOrDownloaded == null || submittedOrDownloaded != assets.get(path)) {
				// changed by hand or by another tool, or written anew by a download: read again
				assets.remove(path);
				clearArtifactionInformationBuilder(path);
				WorkspaceAsset workspaceAsset = getWorkspaceAsset(file);
				if (workspaceAsset != null) {
					describe(workspaceAsset, file);
				}
			}
			if (submittedOrDownloaded == null) {
				// changed here since it was in step with the repository
				AssetFileUtilities.setDirty(getAsset(file), true);
			}
		}
	}

	/**
	 * The asset of this file being submitted or downloaded, or null: a download writes the file
	 * anew, with an asset other than the one read here.
	 */
	private AssetFileObject getSubmittingOrDownloading(String path) {
		synchronized (submittingOrDownloading) {
			for (AssetFileObject each : submittingOrDownloading) {
				if (each.eResource() != null && path.equals(each.eResource().getURI().toPlatformString(true))) {
					return each;
				}
			}
		}
		return null;
	}

	private void addWorkspaceAsset(IFile file) {
		WorkspaceAsset workspaceAsset = WsmodelFactory.eINSTANCE.createWorkspaceAsset();
		workspaceAsset.setAssetFilePath(file.getFullPath().toString());
		describe(workspaceAsset, file);
		assetModel.getWorkspaceAssets().add(workspaceAsset);
	}

	private void describe(WorkspaceAsset workspaceAsset, IFile file) {
		AssetFileObject assetFile = getAsset(file);
		if (assetFile == null || assetFile.getAssetManifest() == null) {
			workspaceAsset.setCorrupt(true);
			workspaceAsset.setName(file.getName());
			return;
		}
		workspaceAsset.setCorrupt(false);
		workspaceAsset.setId(assetFile.getAssetManifest().getId());
		workspaceAsset.setName(assetFile.getAssetManifest().getName());
		workspaceAsset.setVersion(assetFile.getAssetManifest().getVersion());
		workspaceAsset.setPending(!assetFile.isMainAsset());
	}

	/**
	 * The workspace asset of an asset file, or null.
	 */
	public synchronized WorkspaceAsset getWorkspaceAsset(IFile file) {
		String path = file.getFullPath().toString();
		for (Iterator it = getAssetModel().getWorkspaceAssets().iterator(); it.hasNext();) {
			WorkspaceAsset each = (WorkspaceAsset) it.next();
			if (path.equals(each.getAssetFilePath())) {
				return each;
			}
		}
		return null;
	}

	/**
	 * The asset file of a workspace asset; null for no workspace asset (the download looks an asset up so).
	 */
	public IFile getAssetFile(WorkspaceAsset workspaceAsset) {
		return workspaceAsset == null ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(workspaceAsset.getAssetFilePath()));
	}

	public AssetFileObject getAsset(WorkspaceAsset workspaceAsset) {
		return workspaceAsset == null ? null : getAsset(getAssetFile(workspaceAsset));
	}

	/**
	 * The asset of an asset file, read once and then kept; null where the file cannot be read.
	 */
	public synchronized AssetFileObject getAsset(IFile file) {
		String path = file.getFullPath().toString();
		AssetFileObject assetFile = assets.get(path);
		if (assetFile == null && file.exists()) {
			assetFile = AssetFileUtilities.loadAsset(file);
			if (assetFile != null) {
				assets.put(path, assetFile);
			}
		}
		return assetFile;
	}

	/**
	 * Forgets what was read of an asset file, so that it is read again.
	 */
	public synchronized void clearCache(IResource assetResource) {
		if (assetResource != null) {
			String path = assetResource.getFullPath().toString();
			assets.remove(path);
			clearArtifactionInformationBuilder(path);
		}
	}

	/**
	 * The artifacts' builder that the views of one asset file share, made with the asset's
	 * manifest and cached details.
	 */
	public synchronized ArtifactInformationBuilder getArtifactInformationBuilder(String assetFilePath) {
		ArtifactInformationBuilder builder = artifactInformationBuilders.get(assetFilePath);
		if (builder == null) {
			AssetFileObject assetFile = getAsset(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(assetFilePath)));
			if (assetFile != null) {
				builder = new ArtifactInformationBuilder(assetFile, new com.ibm.ram.common.util.ManifestBuilder(
						assetFile.getAssetManifest(), null), new DefaultArtifactDetailProvider(assetFile));
				artifactInformationBuilders.put(assetFilePath, builder);
			}
		}
		return builder;
	}

	public synchronized void clearArtifactionInformationBuilder(String assetFilePath) {
		ArtifactInformationBuilder builder = artifactInformationBuilders.remove(assetFilePath);
		if (builder != null) {
			builder.dispose();
		}
	}

	public void setBusy(AssetIdentification identification, boolean isBusy) {
		setBusy(identification, isBusy, null);
	}

	/**
	 * Marks an asset busy (with the reason shown to the user) or free, and tells its listeners.
	 */
	public void setBusy(AssetIdentification identification, boolean isBusy, String reason) {
		List<AssetInformationListener> toTell;
		synchronized (this) {
			if (isBusy) {
				busy.put(identification, reason);
			} else {
				busy.remove(identification);
			}
			List<AssetInformationListener> list = listeners.get(identification);
			toTell = list != null ? new ArrayList<AssetInformationListener>(list) : new ArrayList<AssetInformationListener>();
		}
		for (AssetInformationListener listener : toTell) {
			try {
				listener.setBusy(isBusy, reason);
			} catch (RuntimeException e) {
				logger.warn(e.getMessage(), e);
			}
		}
	}

	public synchronized boolean isBusy(AssetIdentification identification) {
		return busy.containsKey(identification);
	}

	public synchronized void addAssetInformationListener(AssetIdentification identification,
			AssetInformationListener listener) {
		List<AssetInformationListener> list = listeners.get(identification);
		if (list == null) {
			list = new ArrayList<AssetInformationListener>();
			listeners.put(identification, list);
		}
		list.add(listener);
	}

	public synchronized void removeAssetInformationListener(AssetIdentification identification,
			AssetInformationListener listener) {
		List<AssetInformationListener> list = listeners.get(identification);
		if (list != null) {
			list.remove(listener);
			if (list.isEmpty()) {
				listeners.remove(identification);
			}
		}
	}

	/**
	 * Whether the user may edit the asset's lifecycle (as the server told when the asset was read).
	 */
	public synchronized void setUserLifecycleEditor(AssetIdentification identification, String userId, boolean editor) {
		String key = lifecycleEditorKey(identification, userId);
		if (editor) {
			userLifecycleEditors.add(key);
		} else {
			userLifecycleEditors.remove(key);
		}
	}

	public synchronized boolean isUserLifecycleEditor(AssetIdentification identification, String userId) {
		return userLifecycleEditors.contains(lifecycleEditorKey(identification, userId));
	}

	private static String lifecycleEditorKey(AssetIdentification identification, String userId) {
		return identification.getGUID() + '\n' + identification.getVersion() + '\n' + userId;
	}

	/**
	 * Forgets the lifecycle worked out for an asset, so that it is asked of the server again. The
	 * editors ask the server each time they refresh, so no lifecycle is kept here to forget.
	 */
	public void removeCalculatedLifecycle(AssetFileObject assetFile) {
	}

	/**
	 * Messages of submitted assets whose state changed, for the Asset Explorer to show once.
	 */
	public List<String> getSubmitStateChangeMessageList() {
		return submitStateChangeMessages;
	}

	public synchronized void startDownloading() {
		downloads++;
	}

	public synchronized void stopDownloading() {
		if (downloads > 0) {
			downloads--;
		}
	}
}
