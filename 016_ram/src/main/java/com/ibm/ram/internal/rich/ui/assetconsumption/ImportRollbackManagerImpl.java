package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * <p>
 * Manages the roll back of actions by maintaining a stack of registered actions.
 * </p> 
 * @see IRollbackManager
 */
public class ImportRollbackManagerImpl implements IRollbackManager {
	
	protected boolean actionManagerStarted = false;
	/**
	 * Null until start() and again after finish(); register() checks both this and the started
	 * flag.
	 */
	protected Stack actionStack = null;
	
	protected static ImportRollbackManagerImpl importRollbackManagerInstance = null;
	
	private ImportRollbackManagerImpl(){};
	
	/**
	 * 
	 * @return ImportRollbackManagerImpl A singleton instance of the rollback manager
	 */
	public static ImportRollbackManagerImpl getInstance() {
		
		// One lazily created instance is shared by every caller, so all tasks that call setup()
		// register on the same stack.
		if (importRollbackManagerInstance == null) {
			importRollbackManagerInstance = new ImportRollbackManagerImpl();
		}
		return importRollbackManagerInstance;
	}

	/**
	 * Starts the rollback manager and creates the instance of the Stack.
	 * @return Status The status of this operation. 
	 */
	public IStatus start() {
		// Starting again replaces the stack, so actions registered before are dropped without
		// being rolled back or finished.
		actionStack = new Stack();
		setActionManagerStarted(true);
		
		return OKStatus("");
	}
	
	private boolean hasStarted() {
		return actionManagerStarted;
	}

	
	/**
	 * @param progressMonitor The progress monitor that is to be informed of the progress
	 * @return The status of this operation 
	 */
	@SuppressWarnings("unchecked")
	public IStatus rollback(IProgressMonitor progressMonitor) {
		
		IRollbackAction rollbackAction;
		
		// make sure this manager has started
		if (!hasStarted()) {
			return rollbackManagerNotStartedStatus();
		}
		
		String message = Messages.ASSET_CONSUMPTION_ROLLBACK_START;
		// The second argument is the status code, not the severity; the severity starts at OK and
		// rises to the worst merged child.
		MultiStatus status = new MultiStatus(UIExtensionPlugin.getPluginId(), IStatus.ERROR, message, null);
		
		// Popping until empty means each action is rolled back once, last registered first; the
		// manager stays started, so a later finish() sees an empty stack.
		while (actionStack.size() > 0) {
			
			// process in reverse order
			rollbackAction = (IRollbackAction) actionStack.pop();
			
			if (rollbackAction != null) {
				status.merge(rollbackAction.rollback(progressMonitor));
			}
		}
		
		return status;
	}

	/**
	 * @param progressMonitor The progress monitor that is to be informed of the progress of the job
	 * @return The status of this operation
	 */
	@SuppressWarnings("unchecked")
	public IStatus finish(IProgressMonitor progressMonitor) {
		
		IRollbackAction rollbackAction;
		
		// make sure this manager has started
		if (!hasStarted()) {
			return rollbackManagerNotStartedStatus();
		}
		
		String message = Messages.ASSET_CONSUMPTION_ROLLBACK_COMPLETE;
		MultiStatus status = new MultiStatus(UIExtensionPlugin.getPluginId(), IStatus.OK, message, null);
		
		while (actionStack.size() > 0) {
			// process in reverse order
			rollbackAction = (IRollbackAction) actionStack.pop();

			if (rollbackAction != null) {
				status.merge(rollbackAction.finish(progressMonitor));
			}
		}
		
		// After this, register() returns the not-started error until start() is called again.
		actionStack = null;
		setActionManagerStarted(false);
		
		return status;
	}
	
	/**
	 * @param rollbackAction The item that is registered
	 * @return The status of this operation
	 */
	@SuppressWarnings("unchecked")
	public IStatus register(IRollbackAction rollbackAction) {
		
		// make sure this manager has started
		if (!hasStarted()) {
			return rollbackManagerNotStartedStatus();
		}
		
		if (rollbackAction != null && actionStack != null) {
			actionStack.push(rollbackAction);
		}
		
		return OKStatus("");
	}
	
	private void setActionManagerStarted(boolean actionManagerStarted) {
		this.actionManagerStarted = actionManagerStarted;
	}
	
	private IStatus OKStatus(String message) {
		
		return new Status(IStatus.OK,
						  UIExtensionPlugin.getPluginId(),
						  IStatus.OK,
						  message,
						  null);
	}
	
	private IStatus rollbackManagerNotStartedStatus() {
		
		String message = "";
		
		// Code 1 separates this from the OK statuses, which use code IStatus.OK.
		return new Status(IStatus.ERROR,
						  UIExtensionPlugin.getPluginId(),
						  1,
						  message,
						  null);
	}

}
