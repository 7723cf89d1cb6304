package com.ibm.ram.internal.client;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.util.FeedIterator;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.melmezo.asset.internal.QueryResult;

/**
 * The client of the repository's REST services for one RAMClient: it shares that client's
 * connection, and RESTCacheManager reads and writes the resources through it.
 */
public class RESTClient {

	private final RAMClient ramClient;

	public RESTClient(RAMClient ramClient) {
		this.ramClient = ramClient;
	}

	public RAMClient getRAMClient() {
		return ramClient;
	}

	/**
	 * @return the web services path that the REST resources stand under, without a trailing slash
	 */
	public String getServerPath() {
		return StringUtils.stripSlashSuffix(ramClient.getWebServicesPath());
	}

	/**
	 * @return the repository's information (its web and web services paths, its version), read
	 *         from the server's REST services
	 */
	public Repository getRepository() throws RAMServiceException {
		return RESTCacheManager.getInstance().getResource(this, "/internal/repository", Repository.class).getValue(); //$NON-NLS-1$
	}

	/**
	 * @return the user groups of the community, those that match the query when one is given, as
	 *         the server's user group feed lists them
	 */
	public FeedIterator<UserGroup> getUserGroups(int communityId, String query) throws RAMServiceException {
		String path = "/internal/userGroups?tid=" + communityId; //$NON-NLS-1$
		if (query != null && query.trim().length() > 0) {
			path += "&q=" + JAXButil.urlEncode(query); //$NON-NLS-1$
		}
		return new FeedIterator<UserGroup>(RESTCacheManager.getInstance().getResource(this, path, FeedType.class)
				.getValue());
	}

	/**
	 * Adds the comment to the state history, as the server's comments of a state history take it.
	 * 
	 * @return the comment as the server kept it
	 */
	public Comment postComment(Link<StateHistory> historyRef, Comment comment) throws RAMServiceException {
		return RESTCacheManager.getInstance().postResource(this, historyRef.getHref() + "/comments", //$NON-NLS-1$
				new JAXBElement<Comment>(new QName("http://jazz.net/xmlns/ecalm/ram/internal/v7.2", "comment"), //$NON-NLS-1$ //$NON-NLS-2$
						Comment.class, comment), Comment.class);
	}

	/**
	 * @return the resources that the query result at the path holds, such as an asset's state
	 *         histories or available actions; none when the server gives no result
	 */
	public List<Object> getResults(String path) throws RAMServiceException {
		QueryResult result = RESTCacheManager.getInstance().getResource(this, path, QueryResult.class).getValue();
		return result == null ? new ArrayList<Object>() : result.getResults();
	}

	/**
	 * Votes on the asset in the state of the history, as the server's state histories take a vote.
	 */
	public void putVote(Link<Asset> assetRef, String historyIdentifier, Vote vote) throws RAMServiceException {
		RESTCacheManager.getInstance().putResource(this, JAXBLinksUtil.getStateHistoryLink(assetRef, historyIdentifier).getHref(),
				new JAXBElement<Vote>(new QName("http://jazz.net/xmlns/ecalm/ram/internal/v7.2", "vote"), //$NON-NLS-1$ //$NON-NLS-2$
						Vote.class, vote));
	}

	/**
	 * Takes the lifecycle action on the asset, as the server's assets take a PUT with an action.
	 */
	public void putAssetAction(Asset asset, String action) throws RAMServiceException {
		RESTCacheManager.getInstance().putResource(this, JAXBLinksUtil.getLink(asset).getHref() + "?action=" //$NON-NLS-1$
				+ JAXButil.urlEncode(action), new ObjectFactory().createAsset(asset));
	}

	/**
	 * Gives the asset the lifecycle, as the server's lifecycles of an asset take it.
	 */
	public void putAssetLifecycle(AssetIdentification id, Lifecycle lifecycle) throws RAMServiceException, RAMRestException {
		RESTCacheManager.getInstance().putResource(this, "/internal/lifecycles/" + JAXButil.urlEncode(id.getGUID()) + '/' //$NON-NLS-1$
				+ JAXButil.urlEncode(id.getVersion()), new ObjectFactory().createLifecyle(lifecycle));
	}
}
