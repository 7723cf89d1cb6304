/*
 * Refreshes repository connections against their servers. run hands its single connection to
 * refreshConnections, which refreshes each connection that is not logged off and then saves them
 * all. refresh marks the connection as refreshing, asks the client for the repository id, version,
 * web path, user, communities, asset types and, unless the login is anonymous, the user's recent
 * items. Every model list is cleared and then refilled, so it matches the server's latest answer.
 * Any exception along the way goes to fail, which records the message and the not-connected
 * status.
 */
package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.AssetInformationMapper;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.model.mappers.SubscriptionMapper;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.preference.MainPreferencePage.PreferenceStoreConstants;

import java.io.IOException;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;

/**
 * Reads a connection's repository again: whether it answers, its version and web path, the
 * communities that the user is a member of and may create assets in, and the user's recent items
 * that My Repositories shows. While it runs the connection
 * shows as refreshing; afterwards as connected, or as not connected with the reason.
 */
public class RefreshRepositoryConnectionJob extends Job {

	private static final Logger logger = Logger.getLogger(RefreshRepositoryConnectionJob.class);

	/** The status of a connection that answered. */
	public static final int STATUS_CONNECTED = 0;

	/** The status of a connection that could not be reached. */
	public static final int STATUS_NOT_CONNECTED = 10001;

	/** The status of a connection being refreshed. */
	public static final int STATUS_REFRESHING = 20000;

	private final RepositoryConnection connection;

	public RefreshRepositoryConnectionJob(RepositoryConnection connection) {
		super(connection.getName());
		this.connection = connection;
	}

	protected IStatus run(IProgressMonitor monitor) {
		try {
			// Connection failures are recorded on the connection itself; only a failed save lands
			// here, and it is logged while the job still returns OK.
			refreshConnections(new RepositoryConnection[] { connection }, monitor);
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Refreshes each connection that is not logged off, and saves the connections.
	 * 
	 * @throws IOException when the connections cannot be saved
	 */
	public static void refreshConnections(RepositoryConnection[] connections, IProgressMonitor monitor) throws IOException {
		// One unit of work per connection. With an empty array the loop does nothing, but the save
		// below still runs.
		monitor.beginTask(null, connections.length);
		try {
			// Cancelling is checked before each connection. Connections refreshed so far keep
			// their new state and are still saved.
			for (int i = 0; i < connections.length && !monitor.isCanceled(); i++) {
				// A logged-off connection is counted as done but not contacted, so it keeps its
				// earlier status.
				if (!connections[i].isLoggedOff()) {
					refresh(connections[i]);
				}
				monitor.worked(1);
			}
			// An IOException from the save reaches the caller, and the finally block still closes
			// the monitor.
			RepositoriesManager.getInstance().save();
		} finally {
			monitor.done();
		}
	}

	private static void refresh(RepositoryConnection connection) {
		// Set before any network call, so views show the connection as refreshing while the server
		// is slow to answer.
		connection.setCurrentStatus(STATUS_REFRESHING);
		try {
			RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(connection);
			// A repository id that is already known is kept; it is only fetched when none is set.
			if (connection.getId() == null) {
				connection.setId(client.getRepositoryID());
			}
			connection.setServicesVersion(client.getServerVersionString());
			connection.setServerPath(client.getWebServerPath());
			RAM1 ram1 = client.getRAM1Webservice();
			// Each step writes into the connection as soon as it has its answer. If a later call
			// throws, the earlier fields are already updated, the later ones keep their old
			// values, and the status becomes not connected.
			setUser(connection.getUser(), ram1.getUser());
			setTeamspaces(connection.getAllTeamspaces(), ram1.getMemberGroups());
			setTeamspaces(connection.getCreateTeamspaces(), ram1.getCreateGroups());
			setAssetTypes(connection.getAssetTypes(), ram1.getAllAssetTypes());
			if (!connection.isAnonymousLogin()) {
				// as many of each as the user's preference (the rich client's main preference page) says
				int items = PreferenceStoreConstants.REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_VALUE;
				if (Platform.isRunning()) {
					items = Platform.getPreferencesService().getInt("com.ibm.ram.rich.ui.extension", //$NON-NLS-1$
							PreferenceStoreConstants.REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_KEY, items, null);
				}
				setMyInformation(connection, ram1.getMyInformation(0, items, 0, items, items, items, true, null));
			}
			// Clears any reason a failed refresh left earlier.
			connection.setCurrentStatusMessage(""); // the hover of My Repositories shows it
			connection.setCurrentStatus(STATUS_CONNECTED);
		} catch (Exception e) {
			// Catches Exception, so runtime failures from the client or the mappers also end as
			// not connected instead of ending the job.
			fail(connection, e);
		}
	}

	private static void fail(RepositoryConnection connection, Exception e) {
		logger.warn(e.getMessage(), e);
		// The message may be null when the exception carries none.
		connection.setCurrentStatusMessage(e.getMessage());
		connection.setCurrentStatus(STATUS_NOT_CONNECTED);
	}

	/** The signed-in user's name, e-mail and phone, as the server has them. */
	private static void setUser(UserItem user, UserInformation information) {
		// Without an answer, or for an anonymous user, the name, e-mail and phone keep their
		// earlier values.
		if (user != null && information != null && !user.isAnoymous()) {
			user.setName(information.getName());
			user.setEmail(information.getEmail());
			user.setPhone(information.getPhone());
		}
	}

	private static void setTeamspaces(EList teamspaces, CommunityInformation[] communities) {
		// Cleared first, so a null answer leaves the list empty rather than stale.
		teamspaces.clear();
		if (communities != null) {
			for (int i = 0; i < communities.length; i++) {
				Teamspace teamspace = WsmodelFactory.eINSTANCE.createTeamspace();
				teamspace.setId(communities[i].getId());
				teamspace.setName(communities[i].getName());
				teamspace.setDescription(communities[i].getDescription());
				teamspaces.add(teamspace);
			}
		}
	}

	/**
	 * What My Repositories shows of the user's part of the repository: the assets recently
	 * downloaded and updated, the subscriptions, the tasks and the tags (the saved queries are the
	 * client's own).
	 */
	private static void setMyInformation(RepositoryConnection connection, MyInformationSO so) {
		MyInformation mine = connection.getMyInformation();
		if (mine == null) {
			// Created and attached on the first refresh; later refreshes refill the same object.
			connection.setMyInformation(mine = WsmodelFactory.eINSTANCE.createMyInformation());
		}
		mine.setRepositoryConnection(connection);
		mine.getRecentDownload().clear();
		// A null array counts as empty; the list was cleared just before, so no old downloads
		// remain.
		for (int i = 0; so.getRecentDownloadedAssets() != null && i < so.getRecentDownloadedAssets().length; i++) {
			RecentDownload download = WsmodelFactory.eINSTANCE.createRecentDownload();
			download.setTimeStamp(so.getRecentDownloadedAssets()[i].getTimestamp());
			// Each entry gets a new wsmodel asset built by AssetInformationMapper for this
			// connection.
			download.setAssetInformation(map(connection, so.getRecentDownloadedAssets()[i].getAsset()));
			mine.getRecentDownload().add(download);
		}
		mine.getRecentUpdatedAssets().clear();
		for (int i = 0; so.getRecentUpdatedAssets() != null && i < so.getRecentUpdatedAssets().length; i++) {
			mine.getRecentUpdatedAssets().add(map(connection, so.getRecentUpdatedAssets()[i]));
		}
		mine.getSubscriptions().clear();
		for (int i = 0; so.getRecentSubscriptions() != null && i < so.getRecentSubscriptions().length; i++) {
			mine.getSubscriptions().add(SubscriptionMapper.map(so.getRecentSubscriptions()[i]));
		}
		mine.getRecentTasks().clear();
		for (int i = 0; so.getRecentTasks() != null && i < so.getRecentTasks().length; i++) {
			TaskSO each = so.getRecentTasks()[i];
			ToDo task = WsmodelFactory.eINSTANCE.createToDo();
			task.setTodoType(each.getTodoType());
			task.setTodoDescription(each.getTodoDescription());
			task.setTodoLink(each.getTodoLink());
			// A task without an origin keeps a null origin.
			task.setTodoOrigin(each.getTodoOrigin() != null ? UserMapper.map(each.getTodoOrigin()) : null);
			task.setCreatedTime(each.getCreatedTime());
			task.setCompletedTime(each.getCompletedTime());
			task.setCompletedComment(each.getCompletedComment());
			if (each.getTargetUsers() != null) {
				task.getTargetUsers().addAll(Arrays.asList(UserMapper.map(each.getTargetUsers())));
			}
			mine.getRecentTasks().add(task);
		}
		// Stays null when the server sends no tags, so the assignment below also drops any earlier
		// tags facet.
		Facet tags = null;
		if (so.getTags() != null) {
			tags = WsmodelFactory.eINSTANCE.createFacet();
			tags.setFacetName(so.getTags().getName());
			tags.setDisplayName(so.getTags().getDisplayName());
			for (int i = 0; so.getTags().getItems() != null && i < so.getTags().getItems().length; i++) {
				SearchFilterItem each = so.getTags().getItems()[i];
				FacetItem item = WsmodelFactory.eINSTANCE.createFacetItem();
				item.setFacetName(each.getFilterName());
				item.setItemName(each.getItemName());
				item.setDisplayName(each.getDisplayName());
				item.setCount(each.getCount());
				tags.getItems().add(item);
			}
		}
		mine.setTagsFacet(tags);
	}

	/**
	 * Fully qualified because the imported AssetInformation is the server-side type.
	 */
	private static com.ibm.ram.internal.rich.core.wsmodel.AssetInformation map(RepositoryConnection connection, AssetInformation source) {
		com.ibm.ram.internal.rich.core.wsmodel.AssetInformation target = WsmodelFactory.eINSTANCE.createAssetInformation();
		AssetInformationMapper.map(connection, target, source);
		return target;
	}

	private static void setAssetTypes(EList types, AssetTypeSO[] sos) {
		// Cleared and refilled like the teamspaces; a null answer leaves no asset types.
		types.clear();
		for (int i = 0; sos != null && i < sos.length; i++) {
			AssetType type = WsmodelFactory.eINSTANCE.createAssetType();
			AssetTypeMapper.map(sos[i], type);
			types.add(type);
		}
	}
}
