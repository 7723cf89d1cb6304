package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.NotificationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.xml.bind.JAXBElement;

public class AssetLifecycleManager {
	

	// per-asset lock objects guarding state history updates
	private static volatile Map<AssetID, Object> assetStateHistoryLockMap = Collections.synchronizedMap(new LRUMap(100));
	
	private static volatile JazzClient fJazzClient = null;

	/**
	 * An unresolved workflow link is read for its identifier without fetching it. A missing
	 * lifecycle or workflow gives false.
	 */
	private boolean isInFunnyRetiredLifecycle(Asset asset) {
		boolean ret = false;
		if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet() && ((Lifecycle)asset.getLifecycle().getValue()).getWorkflow() != null) {
			if (!((Lifecycle)asset.getLifecycle().getValue()).getWorkflow().isValueSet()) {
				String id = JAXBLinksUtil.getWorkflowIdentifier(((Lifecycle)asset.getLifecycle().getValue()).getWorkflow()); 
				ret = "com.ibm.ram.internal.type.retirement".equals(id);
			} else {
				String id = ((Workflow)((Lifecycle)asset.getLifecycle().getValue()).getWorkflow().getValue()).getIdentifier();
				ret = "com.ibm.ram.internal.type.retirement".equals(id);
			}
		}
		return ret;
	}

	/**
	 * Uses the repository's clock rather than the local JVM clock.
	 */
	private Date now() {
		return new Date(nowTS().getTime());
	}
	
	private Timestamp nowTS() {
		return IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
	}

	/**
	 * Fetches the policy over REST only when the link is not yet resolved, then stores it in the
	 * link so later calls reuse it. XML responses arrive wrapped in a JAXBElement and must be
	 * unwrapped.
	 */
	private Policy getPolicyDefinition(Link<Policy> policyRef, User user) throws Exception {
		if (!policyRef.isValueSet()) {
			RestDispatcher dispatcher = getRestDispatcher(user);
			Response response = dispatcher.getRestService(policyRef, Policy.class).doGet();
			if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
				policyRef.setValue(((JAXBElement<Policy>)response.getValue()).getValue());
			} else {
				policyRef.setValue((Policy) response.getValue());		
			}
		}
		return (Policy) policyRef.getValue();
	}

	private PolicyGovernor getPolicyGovernorDefinition(Link<PolicyGovernor> policyGovRef, User user) throws Exception {
		if (!policyGovRef.isValueSet()) {
			RestDispatcher dispatcher = getRestDispatcher(user);
			Response response = dispatcher.getRestService(policyGovRef, PolicyGovernor.class).doGet();
			if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
				policyGovRef.setValue(((JAXBElement<PolicyGovernor>)response.getValue()).getValue());
			} else {
				policyGovRef.setValue((PolicyGovernor) response.getValue());		
			}
		}
		return (PolicyGovernor) policyGovRef.getValue();
	}

	/**
	 * The cached client is reused only while it is active. Returns null when the RTC connection
	 * check fails or the client cannot be created.
	 */
	private static JazzClient getJazzClient() {
		if (fJazzClient != null && fJazzClient.isActive()) {
			return fJazzClient;
		}
		try {
			if (!ConfigurationManager.getInstance().isRTCConnectionSuccesful(false)) {
				return null;
			}
			fJazzClient = JazzClient.getInstance();
			return fJazzClient;
		} catch (JazzClientException e) {
			return null;
		}
	}
	
	private Handle<JCProjectArea> createJazzHandle() {
		String projectID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.rtc.projecthande");
		Handle<JCProjectArea> handle = getJazzClient().createHandle(projectID);
		return handle;
	}
	
	/**
	 * Only direct user IDs are checked and kept. Group IDs are not copied to the result, so expand
	 * groups before calling this.
	 */
	private static Letter.Recipients removeUsersBasedOnEmailNotificationPreferences(Letter.Recipients recipients) {
		Letter.Recipients newRecipients = new Letter.Recipients();
		
		for (String userID : recipients.getUids()) {
			IUserUpdate user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(userID);
			if (NotificationManager.userWantsToBeNotifiedByEmailWhenUsersGetAdded(user)) {
				newRecipients.getUids().add(userID);
			}
		}
			
		return newRecipients;
	}
	
	/**
	 * Like the email variant, group IDs are dropped and only opted-in user IDs are kept.
	 */
	private static Letter.Recipients removeUsersBasedOnSMSNotificationPreferences(Letter.Recipients recipients) {
		Letter.Recipients newRecipients = new Letter.Recipients();
		
		for (String userID : recipients.getUids()) {
			IUserUpdate user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(userID);
			if (NotificationManager.userWantsToBeNotifiedBySMSWhenUsersGetAdded(user)) {
				newRecipients.getUids().add(userID);
			}
		}
			
		return newRecipients;
	}
	
	
	/**
	 * Expands user groups into their member IDs and returns a new recipient list. With a null user
	 * the initiator is always kept, which also keeps the later getUid call from running on null.
	 */
	private static Letter.Recipients removeUsersBasedOnNotificationPreferences(IUser iUser, Letter.Recipients recipients) {
		boolean notifyInitiator = true;
		if (iUser != null) {
			notifyInitiator = PreferenceManager.shouldNotifyUserOfOwnChanges(iUser);
		}
		
		Letter.Recipients newRecipients = new Letter.Recipients();
		newRecipients.getUids().addAll(recipients.getUids());

		//add all users for the user groups
		for (int groupID : recipients.getUserGroupDbIds()) {
			// The iterator is closed in the finally block even when iteration throws.
			ClosableIterator<IRepositoryAccess.UserQueryResult> usersIter = null;
			try {
				usersIter = IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(groupID, -1);
				for (IRepositoryAccess.UserQueryResult uqr : usersIter) {
					newRecipients.getUids().add(uqr.getUserId());
				}
			} finally {
				if (usersIter != null) {
					usersIter.close();
				}
			}
		}
		
		if (!notifyInitiator) {
			if (newRecipients.getUids().contains(iUser.getUid())) {
				newRecipients.getUids().remove(iUser.getUid());
			}
		}
		
		return newRecipients;
	}

	/**
	 * A null asset, community or community value gives false, and community dbid 1 is excluded.
	 */
	private boolean isLifecycleSupported(Asset asset) {
		boolean retVal = false;

		if (asset != null && asset.getCommunity() != null && asset.getCommunity().getValue() != null) {
			switch(((Community)asset.getCommunity().getValue()).getDbid()) {
				case 1:
					retVal = false;
					break;
				default:
					retVal = true;
			}			
		}

		return retVal;
	}

	/**
	 * Returns one shared lock object per asset ID so that threads updating the same asset's state
	 * history serialize on it. The second lookup happens while holding the map's own monitor,
	 * which the synchronized map also uses for get and put, so two racing threads cannot store
	 * different lock objects for the same ID.
	 */
	private Object getAssetStateHistoryLock(Asset asset) {
		AssetID id = asset.getId();
		Object lockObj = assetStateHistoryLockMap.get(id);
		if (lockObj == null) {
			synchronized (assetStateHistoryLockMap	) {
				lockObj = assetStateHistoryLockMap.get(id);
				if (lockObj == null) {
					lockObj = new Object();
					assetStateHistoryLockMap.put(id, lockObj);
				}
			}
		}
		return lockObj;
	}

}
