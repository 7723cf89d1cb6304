package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * <p>
 * An abstract class for building import engine derivatives. This provides access
 * to the rollback manager (which is used to track actions so they can be rolled back)
 * and a status generation method.
 * </p> 
 * <b>Note:</b> This class is intended to be extended.
 * 
 * <p>
 * The status returned in {@link #OKStatus} has a null exception
 * </p>
 */
public abstract class InternalAbstractImportEngineTask extends AbstractTaskType {

	/**
	 * Null until setup() runs; while null, executeAction() finishes each action at once instead of
	 * deferring it to the manager.
	 */
	protected IRollbackManager rollbackManager = null;
	
	/**
     * Setup method of the installer.
     * @param progressMonitor The progress monitor that is to be informed of the processing
     * @return The status of the nested actions
     */
    @Override
    public IStatus setup(IProgressMonitor progressMonitor) {
        // preparing the rollback manager
        this.rollbackManager = ImportRollbackManagerImpl.getInstance();    
        return OKStatus();
    }
    
    protected IRollbackManager getRollbackManager() {
		return rollbackManager;
	}
	
	protected IStatus OKStatus(){
		return new Status(IStatus.OK,
				  UIExtensionPlugin.getPluginId(),
				  IStatus.OK,
				  "",
				  null);
	}
	
	/**
	 * The action is registered or finished whatever status execute() returned; if execute()
	 * throws, it is neither registered nor finished.
	 */
	protected IStatus executeAction(IConsumeAction action, IProgressMonitor progressMonitor) throws DownloadException {
		IStatus status = action.execute(progressMonitor);
		if (rollbackManager == null) {
			// No rollback manager so nothing else should be done with the action
			action.finish(progressMonitor);
		} else {
			// Register the action with the manager so it can be rolled back at the end
			rollbackManager.register(action);	
		}

		return status;
	}


}
