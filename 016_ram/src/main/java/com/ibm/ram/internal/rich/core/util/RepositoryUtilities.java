package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.client.RAMAssetType;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.TypeForCreate;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Repositories as the client API names them.
 */
public class RepositoryUtilities {

	private static final Logger logger = Logger.getLogger(RepositoryUtilities.class);

	/** Failures of the web services that are not the client's own, as the client's exception. */
	private static final int SERVICE_ERROR = 10002;

	/**
	 * The repository with this id at this URL, as this user; each part may be null.
	 */
	public static RepositoryIdentification createRepositoryIdentification(String id, String url, String loginID) {
		RepositoryIdentification identification = new RepositoryIdentification();
		identification.setId(id);
		identification.setServerURL(url);
		identification.setLoginId(loginID);
		return identification;
	}

	/**
	 * The repository of the connection, as the connection's user.
	 */
	public static RepositoryIdentification createRepositoryIdentification(RepositoryConnection connection) {
		return createRepositoryIdentification(connection.getId(), connection.getUrl(), connection.getLoginID());
	}

	public static RepositoryIdentification getRepositoryIdentification(RepositoryConnection connection) {
		return createRepositoryIdentification(connection);
	}

	/**
	 * The connection as the rich client's API names a repository (the connection is one).
	 */
	public static IRepositoryIdentifier getRepositoryIdentifier(RepositoryConnection connection) {
		return connection;
	}

	/**
	 * The connection of this name, or null.
	 */
	public static RepositoryConnection findRepositoryByName(String name) {
		RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
		for (int i = 0; i < connections.length; i++) {
			if (connections[i].getName() != null && connections[i].getName().equals(name)) {
				return connections[i];
			}
		}
		return null;
	}

	/**
	 * The first connection to a server on this machine (the host of its URL, whatever its case), or
	 * null.
	 */
	public static RepositoryConnection findRepositoryByHost(String machineName) {
		RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
		for (int i = 0; i < connections.length; i++) {
			if (connections[i].getUrl() != null
					&& machineName.equalsIgnoreCase(java.net.URI.create(connections[i].getUrl()).getHost())) {
				return connections[i];
			}
		}
		return null;
	}

	/**
	 * The community (teamspace) of this id that the connection knows, or null.
	 */
	public static Teamspace getTeamspace(RepositoryConnection connection, int id) {
		Teamspace teamspace = findTeamspace(connection.getAllTeamspaces(), id);
		return teamspace != null ? teamspace : findTeamspace(connection.getCreateTeamspaces(), id);
	}

	private static Teamspace findTeamspace(EList teamspaces, int id) {
		for (Iterator it = teamspaces.iterator(); it.hasNext();) {
			Teamspace each = (Teamspace) it.next();
			if (each.getId() == id) {
				return each;
			}
		}
		return null;
	}

	/**
	 * The community of this id, as a manifest names it (the name where the connection knows it).
	 */
	public static CommunityInformation getCommunity(RepositoryConnection connection, int id) {
		CommunityInformation community = new CommunityInformation(id);
		Teamspace teamspace = getTeamspace(connection, id);
		if (teamspace != null) {
			community.setName(teamspace.getName());
			community.setDescription(teamspace.getDescription());
		}
		return community;
	}

	public static UserItem copyUser(UserItem user) {
		return EcoreUtil.copy(user);
	}

	public static String getCategoryName(NodeDescriptor node) {
		return node.getName();
	}

	/**
	 * What the user of the connection may do with the asset, as the server tells; null where it
	 * cannot be asked.
	 */
	static AssetPermissionSO getPermission(RepositoryConnection connection, String guid, String version) {
		if (connection == null) {
			return null;
		}
		try {
			AssetPermissionSO[] permissions = RAM1AccessUtils.createRAM1AccessClient(connection).getRAM1Webservice()
					.getAssetPermissions(new String[] { guid }, new String[] { version });
			return permissions != null && permissions.length > 0 ? permissions[0] : null;
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	public static boolean hasBrowseAssetPermission(RepositoryConnection connection, AssetIdentification asset) {
		AssetPermissionSO permission = getPermission(connection, asset.getGUID(), asset.getVersion());
		return permission != null && permission.isBrowseAssetAllowed();
	}

	public static boolean hasBrowseArtifactPermission(RepositoryConnection connection, AssetIdentification asset) {
		AssetPermissionSO permission = getPermission(connection, asset.getGUID(), asset.getVersion());
		return permission != null && permission.isBrowseArtifactsAllowed();
	}

	public static boolean hasDownloadAssetPermission(RepositoryConnection connection, AssetIdentification asset) {
		return hasDownloadAssetPermission(connection, asset.getGUID(), asset.getVersion());
	}

	public static boolean hasDownloadAssetPermission(RepositoryConnection connection, String guid, String version) {
		AssetPermissionSO permission = getPermission(connection, guid, version);
		return permission != null && permission.isDownloadAssetAllowed();
	}

	public static boolean hasCreateNewVersionPermission(RepositoryConnection connection, String guid, String version) {
		AssetPermissionSO permission = getPermission(connection, guid, version);
		return permission != null && permission.isCreateNewVersionAllowed();
	}

	public static boolean hasForumAdminPermission(RepositoryConnection connection, AssetFileObject asset) {
		AssetPermissionSO permission = getPermission(connection, asset.getAssetManifest().getId(),
				asset.getAssetManifest().getVersion());
		return permission != null && permission.isForumAdministrationAllowed();
	}

	/**
	 * Searches each repository with the web service's search (the queries, the facets selected,
	 * the sort, the page from the index, and what to search besides assets as the service's
	 * search flags); a repository that fails is kept with its failure.
	 */
	public static RichSearchResult doSearch(RepositoryConnection[] connections, String[] queries,
			FacetSelectionSO[] facets, boolean searchArtifacts, boolean searchRemoteAssets, boolean searchForums,
			String sortVariable, boolean sortAscending, boolean recordSearch, int index, int maxResults,
			IProgressMonitor monitor) {
		long start = System.currentTimeMillis();
		RichSearchResult result = new RichSearchResult();
		monitor.beginTask(null, connections.length);
		try {
			for (int i = 0; i < connections.length && !monitor.isCanceled(); i++) {
				RepositoryConnection connection = connections[i];
				try {
					RAM1 ram1 = RAM1AccessUtils.createRAM1AccessClient(connection).getRAM1Webservice();
					Constants constants = searchArtifacts || searchForums ? ram1.getConstants() : null;
					int flags = (searchArtifacts ? constants.getSEARCH_FLAG_ARTIFACTS() : 0) | (searchRemoteAssets ? 8 : 0)
							| (searchForums ? constants.getSEARCH_FLAG_FORUMS() : 0);
					result.addResult(connection, ram1.search(queries, facets, sortAscending, sortVariable, index, maxResults,
							flags, recordSearch, null));
				} catch (Exception e) {
					logger.warn(e.getMessage(), e);
					result.addException(connection, e);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		result.setSearchTime(System.currentTimeMillis() - start);
		return result;
	}

	/**
	 * Logs on to the repository at this web services path, as the user or anonymously, and gives
	 * the user as the server knows it.
	 * 
	 * @throws RAMServiceException where the server cannot be reached or refuses the user
	 */
	public static UserItem hasAccessAuthorization(String loginID, String password, URL url, boolean anonymous,
			IProgressMonitor monitor) throws RAMServiceException {
		RAM1AccessHTTPClient client = anonymous ? new RAM1AccessHTTPClient(url, null, null)
				: new RAM1AccessHTTPClient(url, loginID, password);
		client.initialize();
		ProgressMonitorHelperUtil.checkCanceled(monitor);
		try {
			return UserMapper.map(client.getRAM1Webservice().getUser());
		} catch (RAMServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMServiceException(SERVICE_ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Changes the connection to the repository at this path, as this user, and saves the
	 * connections. A password that the connection does not keep is kept for this session.
	 */
	public static RepositoryConnection replace(RepositoryConnection connection, String name, String url, String loginID,
			String password, boolean anonymous, boolean cachePasswordNeeded) throws IOException {
		connection.setName(name);
		connection.setUrl(url);
		connection.setAnonymousLogin(anonymous);
		connection.setCachePasswordNeeded(cachePasswordNeeded);
		connection.setServerPath(null);
		connection.getUser().setLoginID(loginID);
		connection.getUser().setAnoymous(anonymous);
		connection.getUser().setPassword(cachePasswordNeeded ? "" : password); //$NON-NLS-1$
		if (cachePasswordNeeded) {
			RAM1AccessUtils.setCachedPassword(url, loginID, password);
		}
		RepositoriesManager.getInstance().save();
		return connection;
	}

	/**
	 * The constants of the repository's web services (the search's field names, for one), or null
	 * where the repository cannot be asked.
	 */
	public static Constants getRepositoryConstants(RepositoryConnection connection) {
		try {
			return RAM1AccessUtils.createRAM1AccessClient(connection).getRAM1Webservice().getConstants();
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Whether the user may update the asset (add its artifacts), as the repository's permissions
	 * of the asset tell; an asset that the repository does not have yet (whose details no one may
	 * read) may be submitted by a user who may create assets in a community.
	 */
	public static boolean hasUpdateAssetPermission(RepositoryConnection connection, AssetIdentification asset) {
		AssetPermissionSO permission = getPermission(connection, asset.getGUID(), asset.getVersion());
		if (permission != null && !permission.isReadAssetDetailAllowed()) {
			return !connection.getCreateTeamspaces().isEmpty();
		}
		return permission != null && permission.isAddArtifactAllowed();
	}

	/** Whether the connection's user administers the community (is among its administrators). */
	public static boolean isCommunityAdministrator(String userId, RepositoryConnection connection, int communityId) {
		try {
			CommunityInformation[] communities = RAM1AccessUtils.createRAM1AccessClient(connection).getRAM1Webservice()
					.getAdminGroups();
			for (int i = 0; communities != null && i < communities.length; i++) {
				if (communities[i].getId() == communityId) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
		return false;
	}

	/** The repository's attribute of this URI, or null. */
	public static AssetAttribute getAssetAttribute(RepositoryConnection connection, String uri) {
		try {
			com.ibm.ram.common.data.AssetAttribute[] attributes = RAM1AccessUtils.createRAM1AccessClient(connection)
					.getRAM1Webservice().getAllAttributes();
			for (int i = 0; attributes != null && i < attributes.length; i++) {
				if (uri != null && uri.equals(attributes[i].getURI())) {
					AssetAttribute attribute = WsmodelFactory.eINSTANCE.createAssetAttribute();
					attribute.setName(attributes[i].getName());
					attribute.setSingleSetting(attributes[i].isSingleSetting());
					if (attributes[i] instanceof AssetAttributeSO) {
						attribute.setType(((AssetAttributeSO) attributes[i]).getType());
						attribute.setConfiguration(((AssetAttributeSO) attributes[i]).getConfiguration());
					}
					return attribute;
				}
			}
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
		return null;
	}

	/** The URI of the asset type of another asset, as the server tells it; null when unknown. */
	public static String getAssetTypeURIString(RepositoryConnection connection, AssetIdentification asset)
			throws RAMServiceException {
		AssetSO serverAsset = RAMServiceUtilities.getAsset(connection, asset, false, false, false, false, false,
				false, false, false, false, false);
		if (serverAsset != null) {
			for (Iterator it = connection.getAssetTypes().iterator(); it.hasNext();) {
				AssetType type = (AssetType) it.next();
				if (type.getName() != null && type.getName().equals(serverAsset.getTypeName())) {
					return type.getUri();
				}
			}
		}
		return null;
	}

	/**
	 * The repository's asset types that the community uses (those tied to no community are used by
	 * all); null when the repository cannot be asked.
	 */
	public static AssetType[] getAllAssetTypes(RepositoryConnection connection, Teamspace teamspace) {
		return getAssetTypes(connection, teamspace, false);
	}

	/** The asset types that assets of the community can be created with. */
	public static TypeForCreate[] getScopedCreateEnabledAssetTypes(RepositoryConnection connection,
			Teamspace teamspace) {
		AssetType[] types = getAssetTypes(connection, teamspace, true);
		return types == null ? null : (TypeForCreate[]) types;
	}

	private static AssetType[] getAssetTypes(RepositoryConnection connection, Teamspace teamspace, boolean forCreate) {
		AssetTypeSO[] sos;
		try {
			sos = RAM1AccessUtils.createRAM1AccessClient(connection).getRAM1Webservice().getAllAssetTypes();
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
		List<AssetType> types = new ArrayList<AssetType>();
		for (int i = 0; sos != null && i < sos.length; i++) {
			AssetTypeCommunityRelationshipSO[] relationships = sos[i].getCommunityRelationships();
			boolean used = relationships == null || relationships.length == 0;
			for (int r = 0; !used && r < relationships.length; r++) {
				used = teamspace != null && relationships[r].getCommunityID() == teamspace.getId();
			}
			if (used) {
				AssetType type = forCreate ? WsmodelFactory.eINSTANCE.createTypeForCreate() : WsmodelFactory.eINSTANCE
						.createAssetType();
				AssetTypeMapper.map(sos[i], type);
				types.add(type);
			}
		}
		return forCreate ? types.toArray(new TypeForCreate[types.size()]) : types.toArray(new AssetType[types.size()]);
	}

	/**
	 * The constraint groupings that the asset type's configuration (its AssetTypeConfiguration) holds, read once into the
	 * resource set (as config:/config/ and the type's id); none when the type has no configuration.
	 * The community's own constraints are those of the type's configuration.
	 */
	public static List<ConstraintGrouping> getAssetTypeGroupings(AssetTypeSO type, CommunityInformation community,
			ResourceSet resourceSet) {
		List<ConstraintGrouping> groupings = new ArrayList<ConstraintGrouping>();
		if (type == null || type.getConfiguration() == null) {
			return groupings;
		}
		URI configURI = URI.createURI("config:/config/" + type.getId()); //$NON-NLS-1$
		Resource resource = resourceSet != null ? resourceSet.getResource(configURI, false) : null;
		if (resource == null) {
			resource = new XMIResourceImpl(configURI);
			if (resourceSet != null) {
				resourceSet.getResources().add(resource);
			}
			try {
				resource.load(new ByteArrayInputStream(type.getConfiguration().getBytes("UTF-8")), null); //$NON-NLS-1$
			} catch (IOException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		for (Object each : RAMAssetType.getConstraintGroupings(resource)) {
			if (each instanceof ConstraintGrouping) {
				groupings.add((ConstraintGrouping) each);
			}
		}
		return groupings;
	}
}
