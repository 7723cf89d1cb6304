package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Asset files in the workspace and what their connection's cache knows of them.
 */
public class AssetFileUtilities {

	private static final Logger logger = Logger.getLogger(AssetFileUtilities.class);

	/**
	 * The key of the asset's cache in its connection: the asset's id and version.
	 */
	public static String getKey(WorkspaceAsset asset) {
		return asset.getId() + "_" + asset.getVersion(); //$NON-NLS-1$
	}

	/**
	 * Marks the asset as changed here since it was last in step with the repository, or as in step
	 * again. An asset that was never submitted stays new; one without a connection has no cache.
	 */
	public static void setDirty(AssetFileObject assetFile, boolean dirty) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		if (cache != null && cache.getSyncStatus() != SyncStatus.NEW_LITERAL) {
			cache.setSyncStatus(dirty ? SyncStatus.LOCALLY_MODIFIED_LITERAL : SyncStatus.IN_SYNCH_LITERAL);
		}
	}

	/**
	 * Whether the asset was changed here since it was last in step with the repository.
	 */
	public static boolean isDirty(AssetFileObject assetFile) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		return cache != null && cache.getSyncStatus() == SyncStatus.LOCALLY_MODIFIED_LITERAL;
	}

	/**
	 * The extension of the workspace files that hold an asset (its asset file object, with the
	 * manifest).
	 */
	public static final String ASSET_FILE_EXTENSION = "rmd"; //$NON-NLS-1$

	public static boolean isAssetFile(IResource resource) {
		return resource instanceof IFile && isAssetFile((IFile) resource);
	}

	public static boolean isAssetFile(IFile file) {
		return file != null && ASSET_FILE_EXTENSION.equals(file.getFileExtension());
	}

	/**
	 * Reads the asset of an asset file in the workspace, in a resource set of its own; null (the
	 * failure logged) where the file holds none or cannot be read.
	 */
	public static AssetFileObject loadAsset(IFile file) {
		// the packages register themselves when first used
		WsmodelFactory.eINSTANCE.getClass();
		DefaultprofilePackage.eINSTANCE.getClass();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(ASSET_FILE_EXTENSION,
				new XMIResourceFactoryImpl());
		try {
			Resource resource = resourceSet.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true),
					true);
			for (Iterator it = resource.getContents().iterator(); it.hasNext();) {
				Object content = it.next();
				if (content instanceof AssetFileObject) {
					return (AssetFileObject) content;
				}
			}
		} catch (RuntimeException e) {
			logger.warn(file.getFullPath().toString(), e);
		}
		return null;
	}

	/**
	 * An asset as the client API names it: its identification in a repository, its name and its
	 * state's name.
	 */
	public static AssetInformation createAssetIdentification(String guid, String version, String name, String stateName,
			boolean pending, String repositoryID, String url, String loginID) {
		return createAssetInformation(guid, version, name, stateName, pending,
				RepositoryUtilities.createRepositoryIdentification(repositoryID, url, loginID));
	}

	private static AssetInformation createAssetInformation(String guid, String version, String name, String stateName,
			boolean pending, RepositoryIdentification repository) {
		AssetInformation information = new AssetInformation();
		information.setIdentification(new AssetIdentification(guid, version, pending, repository));
		information.setName(name);
		information.setStateName(stateName);
		return information;
	}

	public static AssetInformation createAssetIdentification(RepositoryConnection connection, String guid,
			String version, boolean pending, String name, String stateName) {
		return createAssetInformation(guid, version, name, stateName, pending,
				connection != null ? RepositoryUtilities.createRepositoryIdentification(connection) : null);
	}

	/** A related asset of a manifest, in the connection's repository. */
	public static AssetInformation createAssetIdentification(RelatedAsset asset, RepositoryConnection connection) {
		return createAssetIdentification(connection, asset.getAssetId(), asset.getAssetVersion(), false, asset.getName(),
				null);
	}

	public static AssetInformation createAssetIdentification(AssetIdentification identification) {
		AssetInformation information = new AssetInformation();
		information.setIdentification(identification);
		return information;
	}

	public static AssetInformation createAssetIdentification(IAssetIdentifier asset) {
		IRepositoryIdentifier repository = asset.getRepository();
		return createAssetInformation(asset.getGUID(), asset.getVersion(), asset.getName(), asset.getStateName(), false,
				repository instanceof RepositoryConnection ? RepositoryUtilities.createRepositoryIdentification((RepositoryConnection) repository)
						: repository != null ? RepositoryUtilities.createRepositoryIdentification(null, repository.getURL(), repository.getLoginID()) : null);
	}

	public static AssetInformation[] createAssetIdentifications(IAssetIdentifier[] assets) {
		AssetInformation[] informations = new AssetInformation[assets.length];
		for (int i = 0; i < assets.length; i++) {
			informations[i] = createAssetIdentification(assets[i]);
		}
		return informations;
	}

	public static AssetInformation createAssetIdentification(com.ibm.ram.internal.rich.core.wsmodel.AssetInformation asset) {
		return createAssetIdentification((IAssetIdentifier) asset);
	}

	public static AssetInformation createAssetIdentification(RecentDownload download) {
		return createAssetIdentification(download.getAssetInformation());
	}

	/**
	 * The asset of a workspace asset file, in the repository of its connection; without a file (a new asset), an
	 * asset of the connection's repository that has no identity yet.
	 */
	public static AssetInformation createAssetIdentification(AssetFileObject assetFile, RepositoryConnection connection) {
		if (assetFile == null) {
			return createAssetIdentification(connection, null, null, false, null, null);
		}
		if (connection == null) {
			connection = RepositoriesManager.getInstance().findRepository(assetFile);
		}
		return createAssetIdentification(connection, assetFile.getAssetManifest().getId(),
				assetFile.getAssetManifest().getVersion(), !assetFile.isMainAsset(), assetFile.getAssetManifest().getName(), null);
	}

	public static AssetInformation createAssetIdentification(WorkspaceAsset asset) {
		AssetFileObject assetFile = AssetManager.getInstance().getAsset(asset);
		if (assetFile != null) {
			return createAssetIdentification(assetFile, null);
		}
		return createAssetInformation(asset.getId(), asset.getVersion(), asset.getName(), null, asset.isPending(), null);
	}

	/**
	 * The asset as the rich client's API names it (in the connection of its repository).
	 */
	public static IAssetIdentifier createAssetIdentifier(AssetIdentification identification) {
		return createAssetIdentifier(identification, null);
	}

	public static IAssetIdentifier createAssetIdentifier(AssetIdentification identification, String name) {
		return createAssetIdentifier(identification.getGUID(), identification.getVersion(), name, null,
				identification.getRepositoryIdentification() != null ? RepositoriesManager.getInstance().findRepository(
						identification.getRepositoryIdentification()) : null);
	}

	public static IAssetIdentifier createAssetIdentifier(AssetInformation asset) {
		IAssetIdentifier identifier = createAssetIdentifier(asset.getIdentification(), asset.getName());
		((com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) identifier).setStateName(asset.getStateName());
		return identifier;
	}

	/**
	 * The asset in the connection of its repository.
	 */
	public static IAssetIdentifier createAssetIdentifier(IAssetIdentifier asset) {
		return createAssetIdentifier(asset.getGUID(), asset.getVersion(), asset.getName(), asset.getStateName(),
				asset.getRepository() instanceof RepositoryConnection ? (RepositoryConnection) asset.getRepository()
						: RepositoriesManager.getInstance().findRepository(asset.getRepository()));
	}

	public static IAssetIdentifier createAssetIdentifier(RelatedAsset asset, RepositoryConnection connection) {
		return createAssetIdentifier(asset.getAssetId(), asset.getAssetVersion(), asset.getName(), null, connection);
	}

	private static IAssetIdentifier createAssetIdentifier(String guid, String version, String name, String stateName,
			RepositoryConnection connection) {
		com.ibm.ram.internal.rich.core.wsmodel.AssetInformation identifier = WsmodelFactory.eINSTANCE.createAssetInformation();
		identifier.setId(guid);
		identifier.setVersion(version);
		identifier.setName(name);
		identifier.setStateName(stateName);
		identifier.setRepositoryConnection(connection);
		return identifier;
	}

	/**
	 * The asset on the server that the asset file stands for: the version last known there.
	 */
	public static AssetIdentification getServerAssetIdentification(AssetFileObject assetFile, RepositoryConnection connection) {
		String version = assetFile.getLastKnownServerVersion() != null ? assetFile.getLastKnownServerVersion()
				: assetFile.getAssetManifest().getVersion();
		return new AssetIdentification(assetFile.getAssetManifest().getId(), version, !assetFile.isMainAsset(),
				connection != null ? RepositoryUtilities.createRepositoryIdentification(connection) : null);
	}

	public static SubmitStatus getSubmitStatus(AssetFileObject assetFile) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		return cache != null ? cache.getSubmitStatus() : SubmitStatus.NEW_LITERAL;
	}

	public static void setSubmitStatus(AssetFileObject assetFile, SubmitStatus status) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		if (cache != null) {
			cache.setSubmitStatus(status);
		}
	}

	/**
	 * Whether the asset file has a repository connection.
	 */
	public static boolean isAssetAssociatedWithRepository(AssetFileObject assetFile) {
		return RepositoriesManager.getInstance().findRepository(assetFile) != null;
	}

	/**
	 * Whether the asset was submitted to or downloaded from its repository.
	 */
	public static boolean isAssetOnServer(AssetFileObject assetFile) {
		SubmitStatus status = getSubmitStatus(assetFile);
		return status == SubmitStatus.SUBMITTED_LITERAL || status == SubmitStatus.DOWNLOADED_LITERAL;
	}

	public static boolean isAssetLocalOnly(AssetFileObject assetFile) {
		return !isAssetOnServer(assetFile);
	}

	/**
	 * The workspace asset of this asset, or null.
	 */
	public static WorkspaceAsset getWorkspaceAsset(String id, String version, boolean pending) {
		for (Iterator it = AssetManager.getInstance().getAssetModel().getWorkspaceAssets().iterator(); it.hasNext();) {
			WorkspaceAsset each = (WorkspaceAsset) it.next();
			if (id != null && id.equals(each.getId()) && version != null && version.equals(each.getVersion())
					&& pending == each.isPending()) {
				return each;
			}
		}
		return null;
	}

	/**
	 * Reads a manifest (an asset's XMI) into a resource of this URI, in a resource set of its own.
	 */
	public static Asset loadManifestFromStream(RepositoryConnection connection, String uri, InputStream stream)
			throws IOException {
		DefaultprofilePackage.eINSTANCE.getClass();
		ResourceSet resourceSet = ManifestAccessor.createResourceSet(null);
		if (connection != null) {
			ManifestAccessor.setServerPath(resourceSet, connection.getServerPath());
			// the repository's schemas (ram:/classif/...) from where the connection's own resource set reads them
			resourceSet.getURIConverter().getURIMap().putAll(getCacheableResourceSet(connection).getURIConverter().getURIMap());
		}
		return loadManifestUsingResourceSet(uri, stream, resourceSet);
	}

	/**
	 * The manifest that the server gave with an asset.
	 */
	public static Asset loadManifestFromAssetManifest(RepositoryConnection connection, AssetSO asset) throws IOException {
		if (asset == null || asset.getManifest() == null) {
			return null;
		}
		return loadManifestFromStream(connection, "ram://asset/" + asset.getIdentification().getGUID() + '/' //$NON-NLS-1$
				+ asset.getIdentification().getVersion(), new ByteArrayInputStream(asset.getManifest().getBytes("UTF-8"))); //$NON-NLS-1$
	}

	/**
	 * An asset of the server opened in the client: its asset object and the builder of its
	 * manifest.
	 */
	public static class LoadedAsset {

		public final AssetFileObject asset;

		public final ManifestBuilder builder;

		LoadedAsset(AssetFileObject asset, ManifestBuilder builder) {
			this.asset = asset;
			this.builder = builder;
		}
	}

	/**
	 * Opens an asset that the server gave (with its manifest) without putting it in the
	 * workspace: an asset object of the connection over the manifest, in the community of the
	 * asset's name, with a cache of the asset in the connection (a new one counts the asset as on the
	 * server, as it came from there).
	 */
	public static LoadedAsset loadRemoteAsset(RepositoryConnection connection, AssetSO serverAsset,
			IProgressMonitor monitor) throws IOException, CoreException {
		Asset manifest = loadManifestFromAssetManifest(connection, serverAsset);
		if (manifest == null) {
			throw new IOException(serverAsset == null ? null : serverAsset.getGUID());
		}
		AssetFileObject assetFile = WsmodelFactory.eINSTANCE.createAssetFileObject();
		manifest.eResource().getContents().add(assetFile); // the manifest stays in its resource set, which reads its schemas
		assetFile.setAssetManifest(manifest);
		assetFile.setRepositoryConnectionURI(connection.getUrl());
		assetFile.setRepositoryConnectionID(connection.getId());
		assetFile.setLastKnownServerVersion(serverAsset.getVersion());
		assetFile.setMainAsset(!serverAsset.getIdentification().isPendingAsset());
		for (Iterator it = connection.getAllTeamspaces().iterator(); it.hasNext();) {
			Teamspace teamspace = (Teamspace) it.next();
			if (teamspace.getName() != null && teamspace.getName().equals(serverAsset.getCommunityName())) {
				assetFile.setTeamspaceId(teamspace.getId());
			}
		}
		AssetCache cache = RepositoriesManager.getInstance().createAssetCache(assetFile, connection);
		if (cache.getSubmitStatus() == SubmitStatus.NEW_LITERAL) {
			cache.setSubmitStatus(SubmitStatus.DOWNLOADED_LITERAL);
		}
		return new LoadedAsset(assetFile, new ManifestBuilder(manifest, null, RepositoryUtilities.getCommunity(
				connection, assetFile.getTeamspaceId())));
	}

	/** The versions that the user was asked about for each asset file, in this session. */
	private static final Map<AssetFileObject, Set<String>> askedVersions = new WeakHashMap<AssetFileObject, Set<String>>();

	/** Whether the user was already asked about this version of the asset. */
	public static synchronized boolean askedVersion(AssetFileObject assetFile, String version) {
		Set<String> versions = askedVersions.get(assetFile);
		return versions != null && versions.contains(version);
	}

	public static synchronized void addAskedVersion(AssetFileObject assetFile, String version) {
		Set<String> versions = askedVersions.get(assetFile);
		if (versions == null) {
			versions = new HashSet<String>();
			askedVersions.put(assetFile, versions);
		}
		versions.add(version);
	}

	public static synchronized void removeAskedVersion(AssetFileObject assetFile, String version) {
		Set<String> versions = askedVersions.get(assetFile);
		if (versions != null) {
			versions.remove(version);
		}
	}

	public static synchronized void cleanAskedVersions(AssetFileObject assetFile) {
		askedVersions.remove(assetFile);
	}

	/** The category schemas that the manifest's classification uses, as the accessor last read them. */
	public static ManifestAccessor.ClassificationInfo[] getClassificationInfos(ManifestAccessor accessor) {
		Collection infos = accessor.getClassificationInfos().values();
		return (ManifestAccessor.ClassificationInfo[]) infos.toArray(new ManifestAccessor.ClassificationInfo[infos.size()]);
	}

	/** The schemas of these infos, leaving out the ones that could not be read. */
	public static ClassificationSchema[] getClassificationSchemas(ManifestAccessor.ClassificationInfo[] infos) {
		List<ClassificationSchema> schemas = new ArrayList<ClassificationSchema>();
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].getSchema() != null) {
				schemas.add(infos[i].getSchema());
			}
		}
		return schemas.toArray(new ClassificationSchema[schemas.size()]);
	}

	/**
	 * Forgets what the asset manager read of the asset's file (its asset and artifacts) and takes
	 * the asset's cache out of its connection, when the file is gone or the asset moves to another
	 * file (which keeps the cache again).
	 * 
	 * @return the asset's cache, or null when it had none
	 */
	public static AssetCache disposeAssetWorkspaceAssociation(AssetFileObject assetFile) {
		IFile file = WorkspaceUtil.findIFileFrom(assetFile.eResource());
		if (file != null) {
			AssetManager.getInstance().clearCache(file);
		}
		cleanAskedVersions(assetFile);
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		if (cache != null) {
			RepositoriesManager.getInstance().findRepository(assetFile).getAssetCaches().remove(cache);
		}
		return cache;
	}

	/**
	 * Whether the workspace asset was changed here since it was last in step with the repository.
	 */
	public static boolean isDirty(WorkspaceAsset asset) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(asset);
		return cache != null && cache.getSyncStatus() == SyncStatus.LOCALLY_MODIFIED_LITERAL;
	}

	/** The workspace URI of the asset file of this asset id in the project. */
	public static URI createAssetURI(String assetId, IProject project) {
		return URI.createPlatformResourceURI(project.getFullPath().append(assetId + '.' + ASSET_FILE_EXTENSION).toString(), true);
	}

	/**
	 * A new asset file in the project, of this asset identification, for the connection: an empty
	 * manifest of the asset's id and version, in a resource of its own (not saved yet), with a cache of the asset
	 * in the connection.
	 */
	public static AssetFileObject createAFO(AssetIdentification identification, RepositoryConnection connection,
			IProject project, IProgressMonitor monitor) {
		ResourceSet resourceSet = connection != null ? getCacheableResourceSet(connection) : getCacheableResourceSet(
				null, null);
		Resource resource = resourceSet.createResource(createAssetURI(identification.getGUID(), project));
		AssetFileObject assetFile = createDummyAssetFileObject(DefaultprofileFactory.eINSTANCE.createAsset(), 0,
				connection, null);
		assetFile.getAssetManifest().setId(identification.getGUID());
		assetFile.getAssetManifest().setVersion(identification.getVersion());
		resource.getContents().add(assetFile);
		if (connection != null) {
			RepositoriesManager.getInstance().createAssetCache(assetFile, connection);
		}
		return assetFile;
	}

	/**
	 * An asset file object over a manifest, of the community and connection, that no file holds
	 * (to compare manifests, for one).
	 */
	public static AssetFileObject createDummyAssetFileObject(Asset manifest, int communityId,
			RepositoryConnection connection, ResourceSet resourceSet) {
		AssetFileObject assetFile = WsmodelFactory.eINSTANCE.createAssetFileObject();
		assetFile.setAssetManifest(manifest);
		assetFile.setTeamspaceId(communityId);
		assetFile.setMainAsset(true);
		if (connection != null) {
			assetFile.setRepositoryConnectionURI(connection.getUrl());
			assetFile.setRepositoryConnectionID(connection.getId());
		}
		return assetFile;
	}

	public static AssetIdentification copy(AssetIdentification identification) {
		return new AssetIdentification(identification.getGUID(), identification.getVersion(),
				identification.isPendingAsset(), identification.getRepositoryIdentification());
	}

	/** The manifest that the server last had of the asset (its XMI), or null. */
	public static String getLastKnownServerManifestManifest(AssetCache cache) {
		return cache == null ? null : cache.getLastKnownServerManifest();
	}

	/** The community of the asset when the server last had that manifest. */
	public static int getLastKnownServerManifestCommunity(AssetCache cache) {
		return cache == null ? 0 : cache.getLastKnownServerManifestCommunity();
	}

	public static void setLastKnownServerManifest(AssetCache cache, int communityId, String manifest) {
		cache.setLastKnownServerManifest(manifest);
		cache.setLastKnownServerManifestCommunity(communityId);
	}

	/** One resource set for each connection (by name and server path), in which its manifests are read. */
	private static final Map<String, ResourceSet> resourceSets = new HashMap<String, ResourceSet>();

	public static ResourceSet getCacheableResourceSet(RepositoryConnection connection) {
		return getCacheableResourceSet(connection.getName(), connection.getServerPath());
	}

	public static synchronized ResourceSet getCacheableResourceSet(String connectionName, String serverPath) {
		String key = connectionName + '#' + serverPath;
		ResourceSet resourceSet = resourceSets.get(key);
		if (resourceSet == null) {
			DefaultprofilePackage.eINSTANCE.getClass();
			resourceSet = ManifestAccessor.createResourceSet(null);
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(ASSET_FILE_EXTENSION,
					new XMIResourceFactoryImpl());
			ManifestAccessor.setServerPath(resourceSet, serverPath);
			if (serverPath != null) { // the repository's schemas (ram:/classif/...) from its web server's /classif
				resourceSet.getURIConverter().getURIMap().put(URI.createURI("ram:/classif/"), //$NON-NLS-1$
						URI.createURI(serverPath + (serverPath.endsWith("/") ? "" : "/") + "classif/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			resourceSets.put(key, resourceSet);
		}
		return resourceSet;
	}

	/** Reads a manifest (an asset's XMI) into a resource of this URI in the resource set. */
	public static Asset loadManifestUsingResourceSet(String uri, InputStream stream, ResourceSet resourceSet)
			throws IOException {
		Resource resource = resourceSet.createResource(URI.createURI(uri));
		resource.load(stream, Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8")); //$NON-NLS-1$
		for (Iterator it = resource.getContents().iterator(); it.hasNext();) {
			Object content = it.next();
			if (content instanceof Asset) {
				return (Asset) content;
			}
		}
		throw new IOException(uri);
	}

	/** The asset's manifest as XMI, as it is sent to the server. */
	public static String serialize(AssetFileObject assetFile, RepositoryConnection connection) throws IOException {
		ResourceSet resourceSet = connection != null ? getCacheableResourceSet(connection) : ManifestAccessor
				.createResourceSet(null);
		Resource resource = resourceSet.createResource(URI.createURI("tmp://manifest")); //$NON-NLS-1$
		try {
			resource.getContents().add(EcoreUtil.copy(assetFile.getAssetManifest()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			resource.save(out, Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8")); //$NON-NLS-1$
			return out.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			resourceSet.getResources().remove(resource);
		}
	}

	/** The connection's asset type of this URI, or null. */
	public static AssetType getAssetType(RepositoryConnection connection, String assetTypeURI) {
		if (connection == null || assetTypeURI == null) {
			return null;
		}
		for (Iterator it = connection.getAssetTypes().iterator(); it.hasNext();) {
			AssetType type = (AssetType) it.next();
			if (assetTypeURI.equals(type.getUri())) {
				return type;
			}
		}
		return null;
	}

	/** The connection's asset type of the manifest, or null. */
	public static AssetType getAssetType(Asset manifest, RepositoryConnection connection) {
		URI uri = new ManifestAccessor(manifest).getAssetTypeURI();
		return uri == null ? null : getAssetType(connection, uri.toString());
	}

	public static AssetType getAssetType(AssetFileObject assetFile, RepositoryConnection connection) {
		return getAssetType(assetFile.getAssetManifest(), connection);
	}
}
