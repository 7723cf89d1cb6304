package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.AssetActivity;
import com.ibm.ram.defaultprofile.Usage;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Common methods for Consumption of an Asset
 */
public class ActivityTraversalExecutionService {

	
	/**
	 * Created lazily on first getInstance call; every caller shares this instance, so the
	 * processed lists and the overwrite flag persist between consumeAsset calls.
	 */
	private static ActivityTraversalExecutionService activityTraversalExecutionServiceInstance = null;
	private static String classname = ActivityTraversalExecutionService.class.getName();
	private static Logger logger = Logger.getLogger(classname);
	
	
	
	/**
	 * Artifacts whose task has already run. handleArtifactActivity skips any artifact in this
	 * list, and the same list is passed to tasks. consumeAsset never clears it; only
	 * clearProcessedArtifacts does.
	 */
	private List processedArtifacts = new ArrayList();
	/**
	 * Asset activities whose task has already run. The list is only ever added to, so once
	 * recorded, an activity is skipped for the life of this instance.
	 */
	private List processedAssets = new ArrayList();
	/**
	 * Set by each consumeAsset call and passed to every task's execute.
	 */
	private boolean overwrite = false;
	
	
	/**
	 * Private constructor for singleton class
	 */
	private ActivityTraversalExecutionService(){
		
	}
	
	/**
	 * Get instance of ActivityTraversalExecutionService
	 * @return instance
	 */
	public static ActivityTraversalExecutionService getInstance() {
		
		if (activityTraversalExecutionServiceInstance == null) {
			activityTraversalExecutionServiceInstance = new ActivityTraversalExecutionService();
		}
		return activityTraversalExecutionServiceInstance;
	}
	
	
	/**
	 * Traverses the Activity Model recursively, extracting the external resources and references into the User's Workspace
	 * @param asset the asset to consume
	 * @param assetReader the reader of the asset's zip
	 * @param progressMonitor the abstraction of common methods for tracking progress
	 * @param overwrite overwrite existing resources?
	 * @throws OperationCanceledException
	 * @return Status of consumption action
	 */
	public IStatus consumeAsset(final Asset asset, 
				final IZipReader assetReader, 
				final IProgressMonitor progressMonitor,
				boolean overwrite) throws OperationCanceledException {
		
		// Stored in a field rather than captured by the runnable because both handle methods read
		// it.
		this.overwrite = overwrite;
		
		logger.debug("entering "+classname+".consumeAsset(Asset, IProgressMonitor)");
		
		// Gathers every activity status. Its severity drives shouldRollback, and it is the status
		// consumeAsset returns.
		MultiStatus multiStatus = new MultiStatus(UIExtensionPlugin.getPluginId(),IStatus.OK,"",null);
		
		// Started before any task runs. rollbackConsume later asks this same manager to roll back.
		ImportRollbackManagerImpl.getInstance().start();
		
		// All asset activities run before any artifact activity. A failed or cancelled step rolls
		// back and leaves the runnable through a CoreException that carries the gathered status.
		IWorkspaceRunnable op = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IProgressMonitor progressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
				//get the activity model out of the asset
				
				Usage usage = asset.getUsage();
				// An asset without a Usage has no activities, so consumeAsset returns the empty OK
				// status.
				if( usage == null )
					return;
				
				//the iterator of activities
				EList assetActivities = usage.getAssetActivity();
				Iterator assetActivitiesIter = assetActivities.iterator();
				
				//for each singleActivity in the activity iterator
				while (assetActivitiesIter.hasNext()) {

					Object element = assetActivitiesIter.next();
					if (element instanceof AssetActivity) {
						
						AssetActivity assetActivity = (AssetActivity) element;
						
						
						//get the activities of the assetActivity set
						EList activities = assetActivity.getActivity();
						//iterator of activities
						Iterator activitiesIter = activities.iterator();
						
						//iterate each activity for the set of activities in an assetActivity
						while (activitiesIter.hasNext()) {
							// Cancellation is checked before each asset activity. The exception
							// leaves the workspace run, and consumeAsset rethrows it.
							if (progressMonitor.isCanceled()) {
								throw new OperationCanceledException();
							}
							Object activityObject = activitiesIter.next();
							
							//if the actual instance and not proxy object
							if( activityObject instanceof Activity) {
								Activity activity = (Activity) activityObject;
								logger.debug("Process Asset Activity=["+activity+"]");
								multiStatus.merge(handleAssetActivity(assetReader, asset, activity, progressMonitor));
							}
							
							// Checked after every activity, so a single error or cancellation
							// stops the remaining ones.
							if( shouldRollback(multiStatus, progressMonitor) ) {
								multiStatus.merge(rollbackConsume(progressMonitor));
								
								// consumeAsset catches this exception and returns the same
								// multiStatus, so the error still reaches the caller.
								throw new CoreException(multiStatus);
							}
						}
						//if roll back is necessary we roll back and stop the consumption
						if( shouldRollback(multiStatus, progressMonitor) ) {
							multiStatus.merge(rollbackConsume(progressMonitor));
							
							throw new CoreException(multiStatus);
						}
					}
				}
				
				//handle all the artifact based activities
				
				EList artifactActivities = usage.getArtifactActivity();
				Iterator artifactActivitiesIter = artifactActivities.iterator();
				
				while (artifactActivitiesIter.hasNext()) {

					Object element = artifactActivitiesIter.next();
					if (element instanceof ArtifactActivity) {
						
						ArtifactActivity artifactActivity = (ArtifactActivity) element;
					
						// A null artifact makes the loop below skip every activity of this entry.
						Artifact artifact = artifactActivity.getArtifact();
						
						//get the activities of the artifactActivity
						EList activities = artifactActivity.getActivity();
						//iterator of activities
						Iterator activitiesIter = activities.iterator();
						
						//iterate each activity for the set of activities in an artifactActivity
						while ( artifact != null && activitiesIter.hasNext()) {
							Object activityObject = activitiesIter.next();
							if( activityObject instanceof Activity ) {
								Activity activity = (Activity) activityObject;
								logger.debug("Process Artifact Activity=["+activity.getTask()+"] for artifact ["+artifact.getName()+"]");
								StatusUtil.multiStatusMerge(
										multiStatus, handleArtifactActivity(assetReader, artifact, activity, progressMonitor));
							}
							// This loop has no cancellation check of its own. A cancelled monitor
							// is seen only here, which rolls back and throws CoreException rather
							// than OperationCanceledException.
							if( shouldRollback(multiStatus, progressMonitor) ) {
								multiStatus.merge(rollbackConsume(progressMonitor));
								
								throw new CoreException(multiStatus);
							}
						}
						if( shouldRollback(multiStatus, progressMonitor) ) {
							multiStatus.merge(rollbackConsume(progressMonitor));
							
							throw new CoreException(multiStatus);
						}
					}
				}
			}
		};
		
		// Only the workspace run and the final rollback use localMonitor; the runnable uses the
		// monitor that the workspace run hands it.
		IProgressMonitor localMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(progressMonitor);

		try {
			// A null rule acquires no scheduling rule. AVOID_UPDATE defers resource change
			// notifications until the operation ends.
			ResourcesPlugin.getWorkspace().run(op, null, IWorkspace.AVOID_UPDATE, localMonitor);
		}
		catch (Throwable e) {
			
			// A DownloadException returns its own status, without rollback and without the
			// collected multiStatus.
			if (e instanceof DownloadException) {
				return StatusUtil.getStatus(e);
			}		
			else if (e instanceof OperationCanceledException) {
				// Cancellation is rethrown to the caller without calling rollbackConsume here.
				throw (OperationCanceledException)e;
			}
			else {
				// Any other failure, including the runnable's CoreException, is rolled back, and
				// the collected multiStatus is returned.
				multiStatus.merge(rollbackConsume(localMonitor));
				if (!(e instanceof CoreException) || ((CoreException)e).getStatus() != multiStatus) {
					multiStatus.add(StatusUtil.getStatus(e));
				}
			}
		}
		
		logger.debug("consumeAsset ");
		
		logger.debug("exiting "+classname+".consumeAsset(Asset, IProgressMonitor)");
		
		return multiStatus;
	}
	
	
	/**
	 * Runs the task for one asset activity, then recurses into its child activities with the same
	 * asset. Task failures come back as error statuses; only OperationCanceledException escapes.
	 */
	private IStatus handleAssetActivity(IZipReader assetReader, Asset asset, Activity activity, IProgressMonitor progressMonitor) throws OperationCanceledException{
		logger.debug("entering "+classname+".handleActivity(Object, Activity IProgressMonitor)");

		MultiStatus multiStatus = new MultiStatus(UIExtensionPlugin.getPluginId(),IStatus.OK,"",null);
		
		// Checked before the task-type lookup, so a recorded activity runs no task and visits no
		// children.
		if( processedAssets.contains(activity)) {
			return Status.OK_STATUS;
		}
		//get the task type
		String taskType = activity.getTaskType();
		logger.debug("TaskType=[" + taskType+ "]");
		
		try {
			
			//if the task parameter exists
			if (taskType != null) {
				//get the instance of the task type
				ITaskType instance = (ITaskType) TaskTypeServiceImpl.getInstance().getAllTasksTypes().get(taskType);
				
				//if not found we log warning
				if (instance == null) {
					// An unknown task type is only logged; child activities are still traversed.
					String message = NLS.bind(Messages.TASK_TYPE_NOT_FOUND, new String[] { taskType });
					logger.warn(message);
				}
				else if(!enabled(taskType) ) {
					// A disabled task type is only logged as well; children are still traversed.
					String message = NLS.bind(Messages.TASK_TYPE_NOT_ENABLED, new String[] { taskType });
					logger.warn(message);
				}
				else {
					try {
						EList parameters = activity.getActivityParameter();
						//if activity parameters exist in the activity model
						if (parameters != null) {
							if( instance instanceof ITaskType) {
								ITaskType task =instance;
								String message = "executing Task=[" + task + "]";
								logger.debug(message);
								
								// The setup status is merged, but an error from setup does not
								// prevent execute from running.
								IStatus setupStatus = task.setup(progressMonitor);
								multiStatus.merge(setupStatus);
								
								//call the execute. If something went wrong during execution trigger rollback
								//that must happen within execute.
								//note: task implementors are not required to return any status.
								IStatus executeStatus = task.execute(progressMonitor, assetReader, asset, activity, overwrite);
								
								StatusUtil.multiStatusMerge(multiStatus, executeStatus);
								
								// From here on, a call for this activity returns OK at once; the
								// asset's other activities and the child activities below still run.
								processedAssets.add(activity);
							}
						}
					}
					catch (Exception exception) {
						// Cancellation must escape. Any other exception returns an error at once,
						// so child activities are not visited.
						if (exception instanceof OperationCanceledException) {
							throw (OperationCanceledException)exception;
						}
						
						logger.warn(NLS.bind(Messages.TASK_TYPE_NOT_EXECUTED, new String[] { taskType }), exception);
						return StatusUtil.newErrorStatus( NLS.bind(Messages.TASK_TYPE_NOT_EXECUTED, new String[] { taskType }) );
					}
				}
			}
				
			//get the child activities of the activity
			EList activities = activity.getActivity();
			//iterator of activities
			Iterator activitiesIter = activities.iterator();
			
			//recursively handle each child activity
			while (activitiesIter.hasNext()) {
				Object activityObject = activitiesIter.next();
				if( activityObject instanceof Activity) {
					Activity activityImpl =(Activity) activityObject;
					
					IStatus status = handleAssetActivity(assetReader, asset, activityImpl, progressMonitor);
					multiStatus.merge(status);		
				}
			}
		}
		catch (OperationCanceledException e) {
			// Rethrown ahead of the generic catch so cancellation is not turned into an error
			// status.
			throw e;
		}
		//catch any unexpected failure
		catch (Exception exception) {

			if (exception instanceof OperationCanceledException) {
				throw (OperationCanceledException)exception;
			}
			// Statuses gathered so far in this call are dropped; only the error is returned.
			return StatusUtil.newErrorStatus(exception.getLocalizedMessage());
		}
		logger.debug("exiting "+classname+".handleActivity(Object, Activity, IProgressMonitor)");
		
		return multiStatus;
	}
	
	/**
	 * Same traversal as handleAssetActivity, keyed by artifact. The artifact is registered with
	 * the task type service only while its task runs.
	 */
	private IStatus handleArtifactActivity(IZipReader assetReader, Artifact artifact, Activity activity, IProgressMonitor progressMonitor) throws OperationCanceledException{
		logger.debug("entering "+classname+".handleActivity(Object, Activity IProgressMonitor)");

		MultiStatus multiStatus = new MultiStatus(UIExtensionPlugin.getPluginId(),IStatus.OK,"",null);
		
		// An artifact already recorded returns OK without running its task or visiting child
		// activities.
		if( processedArtifacts.contains(artifact) ) {
			
			return Status.OK_STATUS;
		}
		//get the task type
		String taskType = activity.getTaskType();
		logger.debug("TaskType=[" + taskType+ "]");
		
		try {
			
			//if the task parameter exists
			if (taskType != null) {
				//get the instance of the task type
				ITaskType instance = (ITaskType) TaskTypeServiceImpl.getInstance().getAllTasksTypes().get(taskType);
				
				//if not found we log warning
				if (instance == null) {
					String message = NLS.bind(Messages.TASK_TYPE_NOT_FOUND, new String[] { taskType });
					logger.warn(message);
				}
				else if(!enabled(taskType) ) {
					String message = NLS.bind(Messages.TASK_TYPE_NOT_ENABLED, new String[] { taskType });
					logger.warn(message);
				}
				//the instance must be executed
				else {
					try {
						// Paired with clearArtifact in the finally block, so the registration is
						// removed even when setup or execute throws.
						TaskTypeServiceImpl.getInstance().addArtifact(taskType, artifact);
						
						EList parameters = activity.getActivityParameter();
						//if activity parameters exist in the activity model
						if (parameters != null) {
							if( instance instanceof ITaskType) {
								ITaskType task =instance;
								String message = "executing Task=[" + task + "]";
								logger.debug(message);
								
								IStatus setupStatus = task.setup(progressMonitor);
								multiStatus.merge(setupStatus);
								
								//call the execute. If something went wrong during execution trigger rollback
								//that must happen within execute.
								//note: task implementors are not required to return any status.
								IStatus executeStatus = task.execute(progressMonitor, assetReader, artifact, activity, overwrite, processedArtifacts);								
								
								StatusUtil.multiStatusMerge(multiStatus, executeStatus);
								
								// Recorded after execute, so the child activities below return at
								// once for this artifact.
								processedArtifacts.add(artifact);
							}
						}
					}
					catch (Exception exception) {
						if (exception instanceof OperationCanceledException) {
							throw (OperationCanceledException)exception;
						}
						logger.warn(NLS.bind(Messages.TASK_TYPE_NOT_EXECUTED, new String[] { taskType }), exception);
						return StatusUtil.newErrorStatus( NLS.bind(Messages.TASK_TYPE_NOT_EXECUTED, new String[] { taskType }) );
					}
					finally {
						TaskTypeServiceImpl.getInstance().clearArtifact(taskType);
					}
				}
			}
						
			//get the child activities of the activity
			EList activities = activity.getActivity();
			//iterator of activities
			Iterator activitiesIter = activities.iterator();
			
			//recursively handle each child activity
			while (activitiesIter.hasNext()) {
				
				Object activityObject = activitiesIter.next();
				if( activityObject instanceof Activity) {
					Activity activityImpl =(Activity) activityObject;
					
					IStatus status = handleArtifactActivity(assetReader, artifact, activityImpl, progressMonitor);
					multiStatus.merge(status);			
				}
			}
		}
		catch (OperationCanceledException e) {
			throw e;
		}
		//catch any unexpected failure
		catch (Exception exception) {

			if (exception instanceof OperationCanceledException) {
				throw (OperationCanceledException)exception;
			}
			return StatusUtil.newErrorStatus(exception.getLocalizedMessage());
		}
		logger.debug("exiting "+classname+".handleActivity(Object, Activity, IProgressMonitor)");
		
		return multiStatus;
	}
	
	
	/**
	 * Is this task type enabled
	 * @param taskType
	 * @return boolean of whether this task type is enabled
	 */
	private boolean enabled(String taskType) {
		return TaskTypeServiceImpl.getInstance().enabled(taskType);
	}
	
	/**
	 * Roll back any resources that were created during the install operation.
	 * @param progressMonitor
	 * @return Status
	 */
	private IStatus rollbackConsume(IProgressMonitor progressMonitor) {
		
		return ImportRollbackManagerImpl.getInstance().rollback(progressMonitor);
	}
	
	/**
	 * Rolls back on ERROR or CANCEL severity, or on a cancelled monitor. WARNING and INFO statuses
	 * let traversal continue.
	 */
	private boolean shouldRollback(IStatus multiStatus, IProgressMonitor progressMonitor) {
		if( multiStatus.getSeverity() == IStatus.ERROR)
			return true;
		
		if( multiStatus.getSeverity() == IStatus.CANCEL )
			return true;
		
		if( progressMonitor.isCanceled() )
			return true;
		
		return false;
	}

	/**
	 * Returns the live list, not a copy; changes made by callers affect the skip checks.
	 */
	public List getProcessedArtifacts() {
		return processedArtifacts;
	}

	/**
	 * The only way to reset the artifact record; consumeAsset does not call it.
	 */
	public void clearProcessedArtifacts() {
		processedArtifacts.clear();
	}
}
