package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.internal.common.data.RecentDownloadSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Reads recent-change lists for the repository connection given to the constructor. Each getAll
 * method wraps a getRecent method with a fixed maxResults.
 */
public class RecentChangesHandler extends AbstractRichClientHandler {

	private static final Logger logger = Logger.getLogger(RecentChangesHandler.class.getName());
	/**
	 * Every METHOD_NAME starts with a dot, so a debug line reads e.g. "entering
	 * com.ibm.ram.internal.rich.ui.handler.RecentChangesHandler.getAllDownloads".
	 */
	private static final String CLASS_NAME = RecentChangesHandler.class.getName();

	public RecentChangesHandler(RepositoryConnection repositoryConnection) throws HandlerException {
		super(repositoryConnection);
	}
	
	/**
	 * Get the top <code>maxResults</code> updated assets from the handler's repository connection
	 * @param maxResults
	 * @return
	 * @throws HandlerException
	 */
	public AssetInformation[] getRecentUpdatedAssets(int maxResults) throws HandlerException {
		final String METHOD_NAME = ".getRecentUpdatedAssets"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		// TODO implement method
		AssetInformation[] assetInformationResult = new AssetInformation[0];
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return assetInformationResult;
	}
	
	/**
	 * Get the top <code>maxResults</code> recent downloads from the handler's repository connection
	 * @param maxResults
	 * @return
	 * @throws HandlerException
	 */
	public RecentDownloadSO[] getRecentDownloads(int maxResults) throws HandlerException {
		final String METHOD_NAME = ".getRecentDownloads"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		RecentDownloadSO[] recentDownloadResult = new RecentDownloadSO[0];
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return recentDownloadResult;
	}
	
	/**
	 * Get the top <code>maxResults</code> assets to review from the handler's repository connection
	 * @param maxResults
	 * @return
	 * @throws HandlerException
	 */
	public AssetInformation[] getRecentAssetsToReview(int maxResults) throws HandlerException {
		final String METHOD_NAME = ".getRecentAssetsToReview"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		AssetInformation[] reviewAssets = new AssetInformation[0];
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return reviewAssets;
	}
	
	/**
	 * Get the top <code>maxResults</code> subscriptions from the handler's repository connection
	 * @param maxResults
	 * @return
	 * @throws HandlerException
	 */
	public Subscription[] getRecentSubscriptions(int maxResults) throws HandlerException {
		final String METHOD_NAME = ".getRecentSubscriptions"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		Subscription[] recentSubscriptionsResult = new Subscription[0];
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return recentSubscriptionsResult;
	}	

	/**
	 * Get all the updated assets from the handler's repository connection
	 * @param monitor - the monitor used by this operation
	 * @return
	 * @throws HandlerException
	 */
	public AssetInformation[] getAllUpdatedAssets(IProgressMonitor monitor) throws HandlerException {
		final String METHOD_NAME = ".getAllUpdatedAssets"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		// monitor is replaced by the one ensureValidMonitor returns, so the subTask calls below
		// use that instance.
		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		
		// The subtask names the repository, so progress shows which connection is being read.
		monitor.subTask(NLS.bind(Messages.RecentChangesHandler_GetUpdatedAssetsSubtaskName, repositoryConnection.getName()));
		// -1 is the maxResults value that the getAll methods pass when they want every result.
		AssetInformation[] results = getRecentUpdatedAssets(-1);
		
		// Clears the subtask label so it does not stay on the monitor after this call returns.
		monitor.subTask(Messages.EmptyString);
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		return results;
	}
	
	/**
	 * Get the recent downloads (at most 5) from the handler's repository connection
	 * @param monitor - the monitor used by this operation
	 * @return
	 * @throws HandlerException
	 */
	public RecentDownloadSO[] getAllDownloads(IProgressMonitor monitor) throws HandlerException {
		final String METHOD_NAME = ".getAllDownloads"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		
		monitor.subTask(NLS.bind(Messages.RecentChangesHandler_GetDownloadedAssetsSubtaskName, repositoryConnection.getName()));
		// The fixed 5 matches the "at most 5" documented above.
		RecentDownloadSO[] results = getRecentDownloads(5);
		
		monitor.subTask(Messages.EmptyString);
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		return results;
	}
	
	/**
	 * Get recent To Do's from the handler's repository connection
	 * @param maxResults
	 * @return
	 * @throws HandlerException
	 */
	public TaskSO[] getRecentToDo(int maxResults) throws HandlerException {
		final String METHOD_NAME = ".getRecentToDo"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		TaskSO[] toDoResult = new TaskSO[0];
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return toDoResult;
	}
	
	/**
	 * Get all the subscriptions from the handler's repository connection
	 * @return
	 * @throws HandlerException
	 */
	public Subscription[] getAllSubscriptions() throws HandlerException {
		final String METHOD_NAME = ".getAllSubscriptions"; //$NON-NLS-1$
		logger.debug("entering " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		
		// Unlike the other getAll methods, this one takes no monitor and reports no progress.
		Subscription[] results = getRecentSubscriptions(-1);
		
		logger.debug("exiting " + CLASS_NAME + METHOD_NAME); //$NON-NLS-1$
		return results;
	}
	
}
