/*
 * A single toolbar button for the asset editor that downloads, submits or updates the asset, or
 * performs a lifecycle state action on it. update() derives an ActionType, which chooses the
 * behaviour, and a separate ActionTitle, which chooses the label, from editor state: whether the
 * asset is editable, in the workspace or dirty, and whether a lifecycle submit option is set. It
 * then asks getDisabledMessage for a reason to disable the button, taken from connection, lock,
 * permission and validation state. run() dispatches on the ActionType from the last update(), so
 * update() must have run first; createControl calls it before returning the button.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.RESTClient;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RefreshAssetModelJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.AssetStateAction;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.assetexplorer.SubmitOrUpdateAssetAction;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.editor.AssetHeaderPart;
import com.ibm.ram.internal.rich.ui.util.DownloadAndInstallFullAssetOperation;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class contributes a button to the asset editor that downloads, submits, updates or performs a
 * lifecycle state action on the asset, depending on the properties of the asset file and the editor.
 * A decoration on the button explains why it is disabled.
 */
public class AssetContribution extends ControlContribution {
	private static Logger logger = Logger.getLogger(AssetContribution.class.getName());

	/**
	 * Contribution id passed to the ControlContribution constructor.
	 */
	public static String ID = "com.ibm.ram.rich.ui.editor.AssetContribution"; //$NON-NLS-1$

	private Button button;
	private AssetEditor editor;
	private AssetFileObject afo;
	/**
	 * Chooses what run() does and which checks getDisabledMessage applies; it is set only in
	 * update().
	 */
	private ActionType actionType;
	/**
	 * Chooses the button label and tooltip independently of actionType; for example, ACTION_SUBMIT
	 * may be shown as either Submit or Save.
	 */
	private ActionTitle actionText;
	/**
	 * Shown beside the button only while a disabled or warning message exists; its description
	 * holds that message.
	 */
	private ControlDecoration decoration;

	public AssetContribution(AssetFileObject afo, AssetEditor editor) {
		super(ID);
		this.afo = afo;
		this.editor = editor;
	}

	@Override
	protected Control createControl(Composite parent) {
		button = new Button(parent, SWT.NONE);
		button.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		// Every click goes through run(), which acts on the actionType computed by the most recent
		// update().
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				run();
			}
		});
		// The decoration starts hidden with empty text; the update() call below decides the label,
		// enabled state and whether to show it before the button is returned.
		decoration = new ControlDecoration(button, SWT.BOTTOM | SWT.RIGHT);
		decoration.setDescriptionText(""); //$NON-NLS-1$
		decoration.hide();
		update();

		return button;
	}

	/**
	 * Get an array of actions if present
	 * 
	 * @return the actions of the current state, or an empty array
	 */
	private AssetStateAction[] getActions() {
		// Actions come from the current lifecycle state in the editor's asset cache; with no
		// current state or an empty action list the result is a zero-length array, not null.
		if (editor.getAssetCache().getCurrentState() != null) {
			EList actions = editor.getAssetCache().getCurrentState().getActions();
			if (actions != null && actions.size() > 0)
				return (AssetStateAction[]) actions.toArray(new AssetStateAction[actions.size()]);
		}
		return new AssetStateAction[0];
	}

	/**
	 * Get the title of an action given an actionid
	 * 
	 * @param actionid
	 * @return title of the action
	 */
	private String getActionTitle(String actionid) {
		AssetStateAction[] actions = getActions();
		if (actions == null)
			return null;

		String actionTitle = null;
		// The loop does not stop at the first match, so if two actions share an id the later name
		// wins; no match leaves the result null.
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].getId().equals(actionid)) {
				actionTitle = actions[i].getName();
			}
		}
		return actionTitle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.ControlContribution#computeWidth(org.eclipse.swt.widgets.Control)
	 */
	@Override
	protected int computeWidth(Control control) {
		// -1 is SWT.DEFAULT for both hints, so this is the button's preferred width for its
		// current label; passing true forces the size to be recomputed after the label changes.
		return control.computeSize(-1, -1, true).x;
	}

	/**
	 * The label depends only on actionText, so the same actionType can show different words (see
	 * update()).
	 */
	private String getText() {
		String text = ""; //$NON-NLS-1$
		switch (actionText) {
		case IMPORT:
			text = Messages.ASSET_ACTION_DOWNLOAD;
			break;
		case SUBMIT:
			text = Messages.ASSET_ACTION_SUBMIT;
			break;
		case UPDATE:
			text = Messages.ASSET_ACTION_UPDATE;
			break;
		case SAVE:
			text = Messages.ASSET_ACTION_SAVE;
			break;
		}
		return text;
	}

	private String getTooltipText() {
		String text = ""; //$NON-NLS-1$
		switch (actionText) {
		case IMPORT:
			text = Messages.ASSET_ACTION_DOWNLOAD_TOOLTIP;
			break;
		case SUBMIT:
			text = Messages.ASSET_ACTION_SUBMIT_TOOLTIP;
			break;
		case UPDATE:
			text = Messages.ASSET_ACTION_UPDATE_TOOLTIP;
			break;
		case SAVE:
			text = Messages.ASSET_ACTION_SAVE_TOOLTIP;
			break;
		}
		return text;
	}

	public void run() {
		// The connection and identification are looked up again on each click rather than cached,
		// so they reflect the repository state at click time.
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
		AssetInformation assetIdentifier = AssetFileUtilities.createAssetIdentification(afo, connection);
		switch (actionType) {
		case IMPORT:
			final DownloadAndInstallFullAssetOperation downloadAndInstallFullAssetOperation = new DownloadAndInstallFullAssetOperation(new AssetInformation[] { assetIdentifier }, editor);
			try {
				// The editor is closed only when both the job result is OK and the operation's
				// handler status equals OK_STATUS; any other outcome leaves the editor open.
				downloadAndInstallFullAssetOperation.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						if (event.getResult().isOK()) {
							if (Status.OK_STATUS.equals(downloadAndInstallFullAssetOperation.getHandlerStatus())) {
								getEditor().close(true);
							}
						}
					}
				});
				downloadAndInstallFullAssetOperation.run();
			} catch (InterruptedException e) {
				// Interruption and handler failures are only logged; the button state is not
				// changed here.
				logger.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case FULL_SUBMIT:
			// Saving first means the submit action reads the saved file rather than unsaved editor
			// contents.
			saveEditorIfDirty();

			// GATHER THE SUBMIT OPTION. IF IT IS NULL, TRY TO DETERMINE SUBMIT OPTION FROM STATE
			// DATA
			String stateSubmitOption = editor.getStateSubmitOption();
			// Fallback when the editor supplies no submit option: a current state with a blank id
			// and the name "Approved" submits as "saveAsDraft"; any other state leaves the option
			// null.
			if (stateSubmitOption == null && editor.getAssetCache() != null && editor.getAssetCache().getCurrentState() != null) {
				AssetState currentState = editor.getAssetCache().getCurrentState();
				if (StringUtils.isBlank(currentState.getId()) && "Approved".equals(currentState.getName())) { //$NON-NLS-1$
					stateSubmitOption = "saveAsDraft"; //$NON-NLS-1$
				}
			}
			SubmitOrUpdateAssetAction sumbitAction = new SubmitOrUpdateAssetAction(stateSubmitOption) {

				@Override
				public WorkspaceAsset getWorkspaceAsset() {
					// Waits, under a busy cursor, for RefreshAssetModelJob to finish before the
					// lookup below, so the WorkspaceAsset found is built from the refreshed
					// AssetFileObjects; if the wait is interrupted, it logs and continues anyway.
					BusyIndicator.showWhile(button.getDisplay(), new Runnable() {
						public void run() {
							// synch up with the refresh asset models job since it removes old
							// AssetFileObject and put in new ones
							try {
								WorkspaceUtil.waitForJobToFinish(RefreshAssetModelJob.JOB_NAME, RefreshAssetModelJob.class);
							} catch (InterruptedException e) {
								logger.info("Interrupted while waiting for refresh asset model job to finish", e); //$NON-NLS-1$
							}
						}
					});
					// Assumes the editor input is a FileEditorInput; the workspace asset is found
					// from that file, not from this contribution's afo.
					IFile file = ((FileEditorInput) getEditor().getEditorInput()).getFile();
					return AssetManager.getInstance().getWorkspaceAsset(file);
				}

				@Override
				protected AssetFileObject getAssetFile(WorkspaceAsset workspaceAsset, AssetManager assetManager) {
					// -1 below marks a file with no manifest, so it can never win the comparison.
					AssetFileObject submitAFO = super.getAssetFile(workspaceAsset, assetManager);

					// Get the revision count from both AFOs. The instance returned here may not carry the
					// latest revision count, so the editor's revision count is copied onto it.
					int afoRevisionCount = (submitAFO != null && submitAFO.getAssetManifest() != null) ? ManifestAccessor.getRevisionCount(submitAFO.getAssetManifest()) : -1;
					int currentRevisionCount = (AssetContribution.this.afo != null && AssetContribution.this.afo.getAssetManifest() != null) ? ManifestAccessor
							.getRevisionCount(AssetContribution.this.afo.getAssetManifest()) : -1;
					// Don't bother copying it if it already equal. Also don't let the editor override a good one with an
					// invalid one.
					if (afoRevisionCount != currentRevisionCount && currentRevisionCount > -1 && submitAFO != null && submitAFO.getAssetManifest() != null) {
						// Copy the editor's revision count into the manifest of the file being
						// submitted, when that file has a manifest. A missing editor count never
						// overwrites the submitted one.
						ManifestBuilder builder = new ManifestBuilder(submitAFO.getAssetManifest(), null, null);
						// Example: the submitted manifest holds 3 and the editor's holds 5, so 5
						// is written here; with an editor value of -1 or an equal value, nothing
						// changes.
						builder.setRevisionCount(currentRevisionCount);
						builder = null;
					}
					return submitAFO;
				}
			};
			// The saved file and the submit option gathered above are both used by this action.
			sumbitAction.run();
			break;
		case ACTION_SUBMIT:
			// Runs asynchronously; see performStateAction.
			performStateAction(afo, connection, assetIdentifier);
			break;
		default:
			break;
		}

	}

	private boolean shouldPerformStateAction(AssetFileObject afo) {
		// True only when neither the file nor the editor is dirty, a submit option is chosen and
		// the asset is in a lifecycle.
		if (!isDirty(afo) && editor.getStateSubmitOption() != null && editor.isInLifecycle()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isDirty(AssetFileObject afo) {
		// Either source of unsaved changes counts, the asset file or the editor.
		if (AssetFileUtilities.isDirty(afo) || editor.isDirty()) {
			return true;
		} else {
			return false;
		}
	}

	public void update() {
		AssetFileObject asset = afo;
		boolean isEditable = editor.isEditable();

		// A read-only asset in the workspace offers a state action (if one is pending) or nothing;
		// one not in the workspace offers a state action or a download.
		if (!isEditable) {
			if (editor.isInWorkspace()) {
				if (!shouldPerformStateAction(asset)) {
					// NONE has no case in run() or getDisabledMessage, so the default
					// unknown-reason message stays and the button is shown disabled.
					actionType = ActionType.NONE;
					actionText = ActionTitle.SUBMIT;
				} else {
					actionType = ActionType.ACTION_SUBMIT;
					actionText = ActionTitle.SUBMIT;
				}
			} else {
				if (!shouldPerformStateAction(asset)) {
					actionType = ActionType.IMPORT;
					actionText = ActionTitle.IMPORT;
				} else {
					actionType = ActionType.ACTION_SUBMIT;
					actionText = ActionTitle.SAVE;
				}
			}
		} else {
			// An editable asset offers a state action only when there are no pending changes;
			// otherwise it offers a full submit, labelled Submit for a local-only version and
			// Update for one that already exists on the server.
			if (!shouldPerformStateAction(afo)) {
				actionType = ActionType.FULL_SUBMIT;
				if (editor.isVersionLocalOnly()) {
					actionText = ActionTitle.SUBMIT;
				} else {
					actionText = ActionTitle.UPDATE;
				}
			} else {
				actionType = ActionType.ACTION_SUBMIT;
				actionText = ActionTitle.SAVE;
			}
		}
		Message message = getDisabledMessage(asset);
		String disabledMessage = message.message;
		// The button is enabled exactly when the disabled message is blank; the tooltip then shows
		// the normal hint, and otherwise it shows the reason.
		if (button != null && !button.isDisposed()) {
			button.setText(getText());
			button.setToolTipText(StringUtils.isBlank(disabledMessage) ? getTooltipText() : disabledMessage);
			button.setEnabled(StringUtils.isBlank(disabledMessage));
		}
		// The decoration is not null-checked like the button, so update() relies on createControl
		// having created it.
		if (!StringUtils.isBlank(message.message)) {
			decoration.setDescriptionText(message.message);
			// Warnings get the warning image; purely informational reasons such as "asset not
			// changed" get the content-assist image.
			if (message.isWarning) {
				decoration.setImage(ImageUtil.WARNING_DECORATOR_IMAGE);
			} else {
				decoration.setImage(ImageUtil.CONTENTASSIST_DECORATOR_IMAGE);
			}
			decoration.show();
		} else {
			decoration.hide();
		}

	}

	/**
	 * Checks run in order of precedence: logged-off connection (warning), locked asset, then the
	 * checks for the current actionType. A null or blank message in the result means the button
	 * should be enabled.
	 */
	private Message getDisabledMessage(AssetFileObject asset) {
		Message message = new Message();
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset);

		if (connection != null && connection.isLoggedOff()) {
			message.message = Messages.Repository_Connection_LoggedOut_Message;
			message.isWarning = true;
			return message;
		}

		if (asset.getManagementStyle() == ManagementStyle.LOCKED_LITERAL) {
			message.message = Messages.Asset_Locked_Message;
			return message;
		}

		String disabledMessage = Messages.AssetContribution_Disabled_Unknown;
		boolean isWarning = false;
		switch (actionType) {
		case IMPORT:
			// check import permission
			boolean importAllowed = false;
			// The cache match uses the server identification of the editor's asset file: GUID and
			// version must both match, and only an entry with a permission value counts; the first
			// such entry decides.
			AssetIdentification originalID = AssetFileUtilities.getServerAssetIdentification(editor.getAssetFileObject(), editor.getRepositoryConnection());

			boolean shouldGoToServer = false;
			EList permissionsList = editor.getAssetCache().getCachedPermissions();
			Iterator permissionsIter = permissionsList.iterator();
			boolean permissionFound = false;
			while (permissionsIter.hasNext() && !permissionFound) {
				AssetPermissionItem permissionItem = (AssetPermissionItem) permissionsIter.next();
				if (originalID.getGUID().equals(permissionItem.getID()) && originalID.getVersion().equals(permissionItem.getVersion())) {
					if (permissionItem.getPermissionvalue() != null) {
						permissionFound = true;
						importAllowed = permissionItem.getPermissionvalue().isDownloadAssetAllowed();
						if (!importAllowed) {
							disabledMessage = Messages.AssetContribution_Disabled_Import_NoPermissions;
							isWarning = true;
						} else {
							disabledMessage = null;
						}
					}
				}
			}

			// With no usable cache entry, the permission is fetched from the server through the
			// editor's connection.
			if (!permissionFound) {
				shouldGoToServer = true;
			}

			if (shouldGoToServer) {
				RepositoryConnection repositoryConnection = editor.getRepositoryConnection();
				importAllowed = RepositoryUtilities.hasDownloadAssetPermission(repositoryConnection, originalID.getGUID(), originalID.getVersion());
				if (!importAllowed) {
					disabledMessage = Messages.AssetContribution_Disabled_Import_NoPermissions;
					isWarning = true;
					// Leaves the switch at once; the message set just above is returned.
					break;
				} else {
					disabledMessage = null;
				}
			}
			break;
		// Checks run in sequence, and from the unchanged-asset check on, each applies only while
		// the message is still blank: permission, then validation blockers or errors, asset
		// unchanged, server copy changed and needing a merge, and asset file not in the workspace.
		case FULL_SUBMIT:
			boolean updateAllowed = false;
			originalID = AssetFileUtilities.getServerAssetIdentification(editor.getAssetFileObject(), editor.getRepositoryConnection());

			shouldGoToServer = false;
			permissionsList = editor.getAssetCache().getCachedPermissions();
			permissionsIter = permissionsList.iterator();
			permissionFound = false;
			while (permissionsIter.hasNext() && !permissionFound) {
				AssetPermissionItem permissionItem = (AssetPermissionItem) permissionsIter.next();
				if (originalID.getGUID().equals(permissionItem.getID()) && originalID.getVersion().equals(permissionItem.getVersion())) {
					if (permissionItem.getPermissionvalue() != null) {
						permissionFound = true;
						updateAllowed = permissionItem.getPermissionvalue().isUpdateAllowed();
						if (!updateAllowed) {
							disabledMessage = Messages.AssetContribution_Disabled_Submit_NoPermissions;
							isWarning = true;
						} else {
							disabledMessage = null;
						}
					}
				}
			}

			if (!permissionFound) {
				shouldGoToServer = true;
			}

			if (shouldGoToServer) {
				RepositoryConnection repositoryConnection = editor.getRepositoryConnection();
				// The server query identifies the asset from the local file and the connection,
				// while the cache lookup above used the server identification.
				updateAllowed = RepositoryUtilities.hasUpdateAssetPermission(repositoryConnection, AssetFileUtilities.createAssetIdentification(asset, repositoryConnection)
						.getIdentification());
				if (!updateAllowed) {
					disabledMessage = Messages.AssetContribution_Disabled_Submit_NoPermissions;
					isWarning = true;
				} else {
					disabledMessage = null;
				}
			}

			// Validation is checked only once update permission is granted and the editor has
			// validation entries; a result without blockers or errors clears the message again.
			if (updateAllowed && !editor.getValidationMap().isEmpty()) {
				if (ValidationManager.isAnyBlockers(editor.getValidationMap()) || ValidationManager.isAnyErrors(editor.getValidationMap())) {		
					disabledMessage = Messages.AssetContribution_Disabled_Submit_Errors;
					isWarning = true;
				} else {
					disabledMessage = null;
				}
			}

			if (StringUtils.isBlank(disabledMessage)) {
				// Example: an asset that exists on the server, has permission, passes validation
				// and has no unsaved changes gets the not-changed message with isWarning false, so
				// the button is disabled with the content-assist image.
				if (editor.isExsitingOnServer() && !isDirty(asset)) {
					disabledMessage = Messages.AssetContribution_Disabled_Submit_AssetNotChanged;
				} else {
					disabledMessage = null;
				}
			}

			// server file must be merged with local file.
			if (StringUtils.isBlank(disabledMessage) && editor.isExsitingOnServer() && editor.isAssetFileInWorkspace() && editor.isServerAssetChanged()) {
				disabledMessage = Messages.AssetHeaderPart_MergeWithLatest;
				isWarning = true;
			}

			if (StringUtils.isBlank(disabledMessage) && (!editor.isAssetFileInWorkspace())) {
				disabledMessage = Messages.AssetContribution_AssetFileNotInWorkspace;
			}

			break;
		// Enabled only when a non-blank submit option is set and shouldPerformStateAction holds;
		// otherwise pending changes give the changes-made message and anything else gives
		// no-action-to-perform.
		case ACTION_SUBMIT: {
			if (!StringUtils.isBlank(editor.getStateSubmitOption())) {
				if (shouldPerformStateAction(afo)) {
					disabledMessage = null;
				} else {
					if (isDirty(afo)) {
						disabledMessage = Messages.AssetContribution_Disabled_Action_AssetChangesMade;
					} else
						disabledMessage = Messages.AssetContribution_Disabled_Action_NoActionToPerform;
				}
			} else {
				disabledMessage = Messages.AssetContribution_Disabled_Action_NoActionToPerform;
			}
		}
		}

		message.message = disabledMessage;
		message.isWarning = isWarning;
		return message;
	}

	/**
	 * Perform state action on an asset
	 * 
	 */
	private void performStateAction(final AssetFileObject asset, final RepositoryConnection connection, final AssetInformation assetIdentifier) {
		// The button is disabled before scheduling; nothing in this method re-enables it, so a
		// later update() must restore it.
		setEnabled(false);
		// Runs off the UI thread; the asset is marked busy for the whole attempt and cleared in
		// finally, even on failure.
		final Job performActionJob = new Job("Performing state action on asset") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				String busyMessage = Messages.AssetContribution_PerformingAction;
				AssetManager.getInstance().setBusy(assetIdentifier.getIdentification(), true, busyMessage);
				// The submit option is read once at job start and used both for the request and
				// for any failure message.
				final String stateSubmitOption = editor.getStateSubmitOption();
				try {
					editor.clearStateHistories();
					RAM1AccessHTTPClient ramClient = RAM1AccessUtils.createRAM1AccessClient(connection);
					RESTClient restClient = ramClient.getRestClient();
					// The REST asset is built from the file together with the editor's manifest
					// builder, and the editor's current lifecycle is then attached through a new
					// lifecycle link before the action is put.
					Asset jaxbAsset = RESTUtilities.getAsset(asset, editor.getManifestBuilder(), ramClient.getWebServicesPath());

					// create new lifecycle link for asset
					Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLifecyleLink(assetIdentifier.getIdentification());
					lifecycleRef.setValue(editor.getLifecycle());
					jaxbAsset.setLifecycle(lifecycleRef);

					restClient.putAssetAction(jaxbAsset, stateSubmitOption);

					// Refreshing from the server after a successful put reloads the asset's new
					// state into the editor.
					editor.refreshFromServer();

				} catch (RAMServiceException e) {
					logger.error(e.getMessage(), e);
					Display display = PlatformUI.getWorkbench().getDisplay();
					// A service failure is shown on the UI thread with syncExec, since widget and
					// editor message calls cannot run from this job thread.
					display.syncExec(new Runnable() {

						public void run() {
							doPutStateActionFailedMessage(stateSubmitOption);
						}

					});
				} finally {
					AssetManager.getInstance().setBusy(assetIdentifier.getIdentification(), false, busyMessage);
				}
				// OK is returned even after a failure, so failures show up only as the editor
				// message, not as a job error.
				return Status.OK_STATUS;
			}
		};
		performActionJob.schedule();
	}

	private void doPutStateActionFailedMessage(final String action) {

		// The title is looked up among the current state's actions and may be null when the failed
		// option is not one of them.
		final String title = getActionTitle(action);

		// The failed action is recorded and highlighted on the lifecycle page before the header
		// message is added.
		editor.getLifecyclePage().addProblemAction(title);
		editor.getLifecyclePage().highlightProblemAction(title);

		// The message is keyed by MSGKEY_ACTION_FAILED, carries the action title as data, is not
		// tied to any control and is shown as a warning.
		final IMessage message = new IMessage() {

			public Control getControl() {
				return null;
			}

			public Object getData() {
				return title;
			}

			public Object getKey() {
				return AssetHeaderPart.MSGKEY_ACTION_FAILED;
			}

			public String getPrefix() {
				return null;
			}

			public String getMessage() {
				return MessageFormat.format(Messages.LifecyclePage_ActionCouldNotBePerformed, title);
			}

			public int getMessageType() {
				return IMessageProvider.WARNING;
			}
		};
		editor.addMessage(message);
	}

	/**
	 * Returned as a FormEditor; the listeners in run() use it to close the editor or read its
	 * input.
	 */
	public FormEditor getEditor() {
		return editor;
	}

	private void setEnabled(boolean flag) {
		// A no-op if the control was never created or has been disposed.
		if (button != null && !button.isDisposed()) {
			button.setEnabled(flag);
		}
	}

	private void saveEditorIfDirty() {
		if (editor.isDirty()) {
			// Saves with a null progress monitor.
			editor.doSave(null);
		}
	}

	/**
	 * NONE leaves the button disabled because neither run() nor getDisabledMessage handles it.
	 */
	private enum ActionType {
		NONE, IMPORT, FULL_SUBMIT, ACTION_SUBMIT;
	}

	/**
	 * Selects only the label and tooltip text.
	 */
	private enum ActionTitle {
		IMPORT, SUBMIT, UPDATE, SAVE;
	}

	/**
	 * A null or blank message means no reason to disable; isWarning selects the decoration image.
	 */
	public class Message {
		public String message;
		public boolean isWarning;
	}
}
