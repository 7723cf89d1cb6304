/*
 * Wraps one repository connection for subscription work. Creating and deleting a subscription go
 * through the superclass's web service, and their failures are logged and rethrown as a
 * HandlerException whose localized message names the repository. Listing is handed to a
 * RecentChangesHandler on the same connection. The static existence check only reads the cached
 * MyInformation of a repository found by name and makes no server call.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Handler for creating, deleting and listing asset subscriptions
 */
public class SubscriptionsHandler extends AbstractRichClientHandler {

	private static final Logger logger = Logger.getLogger(SubscriptionsHandler.class
			.getName());

	/**
	 * Put before the method name in the entering and exiting debug log lines of each instance
	 * method.
	 */
	private static final String CLASS_NAME = SubscriptionsHandler.class
			.getName();

	/**
	 * Constructor
	 * 
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public SubscriptionsHandler(RepositoryConnection repositoryConnection)
			throws HandlerException {
		super(repositoryConnection);
	}

	/**
	 * Create a subscription to an asset
	 * 
	 * @throws HandlerException
	 */
	public void createSubscription(String guid, String version,
			String newSubscriptionName) throws HandlerException {
		final String METHOD_NAME = ".createSubscription"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		try {
			getWebService().createAssetSubscription(guid, version,
					newSubscriptionName);
		} catch (Exception e) {
			// The cause's text goes only to the log. The HandlerException carries just the bound
			// message, so callers learn which repository failed but not why.
			String msg = NLS.bind(
					Messages.SubscriptionsHandler_CreateSubscription_Ws_Exception,
					repositoryConnection.getName());
			logger.error(msg + e.getLocalizedMessage(), e);
			throw new HandlerException(msg);
		}
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
	}

	/**
	 * Catches only RemoteException and RAMException, and both give the same localized message. Any
	 * other exception from the web service reaches the caller unchanged.
	 */
	public void deleteSubscription(Subscription oldSubscription)
			throws HandlerException {
		final String METHOD_NAME = "deleteSubscription"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		try {
			getWebService().deleteSubscription(oldSubscription);
		} catch (RemoteException re) {
			String msg = NLS.bind(
					Messages.SubscriptionsHandler_DeleteSubscription_Ws_Exception,
					repositoryConnection.getName());
			logger.error(msg + re.getLocalizedMessage(), re);
			throw new HandlerException(msg);
		} catch (RAMException ram) {
			String msg = NLS.bind(
					Messages.SubscriptionsHandler_DeleteSubscription_Ws_Exception,
					repositoryConnection.getName());
			logger.error(msg + ram.getLocalizedMessage(), ram);
			throw new HandlerException(msg);
		}
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
	}

	/**
	 * Get all subscriptions
	 * 
	 * @throws HandlerException
	 */
	public Subscription[] getAllSubscriptions(IProgressMonitor monitor)
			throws HandlerException {
		final String METHOD_NAME = "getAllSubscription"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		Subscription[] results = new Subscription[0];
		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		// The monitor only receives a subtask label here. No beginTask, worked or done call is
		// made, so managing progress is left to the caller.
		monitor.subTask(NLS.bind(
				Messages.SubscriptionsHandler_GetTagsSubtaskName,
				repositoryConnection.getName()));

		// A new RecentChangesHandler on this same connection does the actual fetch. Its result
		// replaces the empty initial array, and its exceptions reach the caller.
		RecentChangesHandler recentChangesHandler = new RecentChangesHandler(
				repositoryConnection);
		results = recentChangesHandler.getAllSubscriptions();

		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return results;
	}
	
	/**
	 * Verify if a subscription is saved
	 * 
	 * @param repositoryName
	 *            the name of the repository to check
	 * @param subscriptionName
	 *            name of the subscription
	 * @return true if subscription exists, false if not
	 */
	public static boolean hasSubscription(String repositoryName,
			String subscriptionName) throws RepositoryException {

		// Returns false when no repository has this name or when it has no cached MyInformation.
		// The lookup by name may throw RepositoryException.
		RepositoryConnection repositoryConnection = RepositoryUtilities
				.findRepositoryByName(repositoryName);
		if (repositoryConnection != null) {
			MyInformation myInformation = repositoryConnection
					.getMyInformation();
			if (myInformation != null) {
				EList subscriptions = myInformation.getSubscriptions();
				for (Iterator subIter = subscriptions.iterator(); subIter
						.hasNext();) {
					Object currentObj = subIter.next();
					// Entries that are not of the wsmodel Subscription type are skipped. The first
					// exact, case-sensitive name match returns true at once.
					if (currentObj instanceof com.ibm.ram.internal.rich.core.wsmodel.Subscription) {
						com.ibm.ram.internal.rich.core.wsmodel.Subscription currentSub = (com.ibm.ram.internal.rich.core.wsmodel.Subscription) currentObj;
						if (currentSub.getName()
								.equals(subscriptionName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
