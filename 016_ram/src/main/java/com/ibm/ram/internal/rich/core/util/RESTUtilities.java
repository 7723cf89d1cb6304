package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.RESTCacheManager;
import com.ibm.ram.internal.client.RESTClient;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.FeedIterator;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melmezo.asset.internal.QueryResult;

/**
 * An asset's lifecycle, state histories and previews as the repository's REST services give them,
 * and the asset in the form that those services take.
 */
public class RESTUtilities {

	/** The state histories read of each asset (by connection, GUID and version) until cleared. */
	private static final Map<String, List<StateHistory>> stateHistories = new HashMap<String, List<StateHistory>>();

	private static String getAssetPath(AssetIdentification id) {
		return JAXButil.urlEncode(id.getGUID()) + '/' + JAXButil.urlEncode(id.getVersion());
	}

	private static RESTClient getRestClient(RepositoryConnection connection) throws RAMServiceException {
		return RAM1AccessUtils.createRAM1AccessClient(connection).getRestClient();
	}

	/** The lifecycle that the asset is in on the server. */
	public static Lifecycle getCurrentLifecycle(AssetFileObject asset, RepositoryConnection connection)
			throws RAMServiceException {
		AssetIdentification id = AssetFileUtilities.getServerAssetIdentification(asset, connection);
		return RESTCacheManager.getInstance().getResource(getRestClient(connection),
				"/internal/lifecycles/" + getAssetPath(id), Lifecycle.class).getValue(); //$NON-NLS-1$
	}

	/**
	 * The lifecycle of the asset as the editor shows it: the server's for an asset that is there,
	 * none for one that is only in the workspace.
	 */
	public static Lifecycle getLifecycle(AssetFileObject asset, ManifestBuilder builder, boolean editable,
			RepositoryConnection connection) throws RAMServiceException {
		return AssetFileUtilities.isAssetOnServer(asset) ? getCurrentLifecycle(asset, connection) : null;
	}

	private static String getKey(AssetFileObject asset, RepositoryConnection connection) {
		AssetIdentification id = AssetFileUtilities.getServerAssetIdentification(asset, connection);
		return connection.getUrl() + '#' + id.getGUID() + '#' + id.getVersion();
	}

	/** Forgets the state histories read of the asset, so that they are read again. */
	public static synchronized void clearStateHistoriesCache(AssetFileObject asset, RepositoryConnection connection) {
		stateHistories.remove(getKey(asset, connection));
	}

	/** The asset's state histories on the server, latest first. */
	public static FeedIterator<StateHistory> getStateHistories(AssetFileObject asset, RepositoryConnection connection)
			throws RAMServiceException {
		return new FeedIterator<StateHistory>(readStateHistories(asset, connection));
	}

	private static synchronized List<StateHistory> readStateHistories(AssetFileObject asset,
			RepositoryConnection connection) throws RAMServiceException {
		String key = getKey(asset, connection);
		List<StateHistory> histories = stateHistories.get(key);
		if (histories == null) {
			AssetIdentification id = AssetFileUtilities.getServerAssetIdentification(asset, connection);
			QueryResult result = RESTCacheManager.getInstance().getResource(getRestClient(connection),
					"/internal/assets/" + getAssetPath(id) + "/stateHistories", QueryResult.class).getValue(); //$NON-NLS-1$ //$NON-NLS-2$
			histories = new ArrayList<StateHistory>();
			if (result != null) {
				RESTClient client = getRestClient(connection);
				for (Object each : result.getResults()) {
					// the server names the votes' users and comments and the history's comments by
					// their links: they are read for the editor
					StateHistory history = (StateHistory) each;
					for (Vote vote : history.getVotes()) {
						resolve(client, vote.getUser(), User.class);
						resolve(client, vote.getComment(), Comment.class);
					}
					for (Link<Comment> comment : history.getComments()) {
						resolve(client, comment, Comment.class);
					}
					histories.add(history);
				}
			}
			stateHistories.put(key, histories);
		}
		return histories;
	}

	private static <T> void resolve(RESTClient client, Link<T> link, Class<T> type) throws RAMServiceException {
		if (link != null && link.getValue() == null && link.getHref() != null) {
			link.setValue(RESTCacheManager.getInstance().getResource(client, link.getHref(), type).getValue());
		}
		if (link != null && link.getValue() instanceof Comment) {
			resolve(client, ((Comment) link.getValue()).getSubmitter(), User.class);
		}
	}

	/** The asset's latest state history, or null. */
	public static StateHistory getCurrentStateHistory(AssetFileObject asset, RepositoryConnection connection)
			throws RAMServiceException {
		List<StateHistory> histories = readStateHistories(asset, connection);
		return histories.isEmpty() ? null : histories.get(0);
	}

	/**
	 * The asset of this manifest in the form that the REST services take, under their base URL: its
	 * identification and name, by which the server finds it (the server's RestUtils needs the
	 * server's settings).
	 */
	public static Asset getAsset(AssetFileObject asset, ManifestBuilder builder, String webServicesPath)
			throws RAMServiceException {
		Asset jaxbAsset = new Asset();
		AssetID id = new AssetID();
		id.setGUID(builder.getId());
		id.setVersion(builder.getVersion());
		jaxbAsset.setId(id);
		jaxbAsset.setTitle(JAXButil.getSimpleLiteral(builder.getName()));
		jaxbAsset.setBase(webServicesPath);
		jaxbAsset.setHref(JAXBLinksUtil.getLink(jaxbAsset).getHref());
		return jaxbAsset;
	}

	private static String getBaseURL(RepositoryConnection connection) throws RAMServiceException {
		String path = RAM1AccessUtils.createRAM1AccessClient(connection).getWebServicesPath();
		return path.endsWith("/") ? path : path + '/'; //$NON-NLS-1$
	}

	/**
	 * The URL of the asset's preview page, as the server's compact rendering of the asset names it
	 * (one preview, whichever size is asked for).
	 */
	public static String getAssetPreviewURL(AssetIdentification asset, RepositoryConnection connection, String size)
			throws RAMServiceException {
		return getBaseURL(connection) + "previewResource/asset/" + getAssetPath(asset); //$NON-NLS-1$
	}

	/** The URL of the user's preview page, as the server's compact rendering of the user names it. */
	public static String getUserPreviewURL(UserInformation user, RepositoryConnection connection, String size)
			throws RAMServiceException {
		return getBaseURL(connection) + "previewResource/user/" + JAXButil.urlEncode(user.getUid()); //$NON-NLS-1$
	}
}
