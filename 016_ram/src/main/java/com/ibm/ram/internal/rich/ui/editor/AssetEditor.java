/*
 * Edits an asset manifest model, loaded by a background job from a workspace file, from a server
 * asset identifier or from an in-memory new asset. Once the model is loaded, EMF content adapters
 * on the model, the asset cache and the repository connection send notifications to
 * AssetModelManager. It delivers them, filtered by class and feature, to registered
 * AssetEditorListeners and then revalidates. Input listeners (pages, the header part and an
 * internal listener) hear about load start, load finish and validation refreshes on the UI thread.
 * After a load they add lifecycle, ratings, forums and statistics pages. A three-minute poll job
 * and file-stamp checks on activation keep the editor in step with the server and the disk.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.LoggingUtilities;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.util.FeedIterator;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.model.ArtifactDetailProvider;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.CacheArtifactDetailProvider;
import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.validation.AssetValidationJob;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;
import com.ibm.ram.internal.rich.ui.compare.OverviewNode;
import com.ibm.ram.internal.rich.ui.compare.RevisionCountNode;
import com.ibm.ram.internal.rich.ui.editor.action.RefreshAssetMetadataAction;
import com.ibm.ram.internal.rich.ui.synchronize.AssetDifferencer;
import com.ibm.ram.internal.rich.ui.synchronize.AssetModelComparator;
import com.ibm.ram.internal.rich.ui.synchronize.GetServerContentsActionDelegate;
import com.ibm.ram.internal.rich.ui.synchronize.ManifestSynchronizeComparator;
import com.ibm.ram.internal.rich.ui.synchronize.WorkspaceAssetStructureComparator;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.commands.common.EventManager;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IShowEditorInput;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.editor.SharedHeaderFormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * The RAM editor which manages the details of the asset model
 */
public class AssetEditor extends SharedHeaderFormEditor implements
		ITabbedPropertySheetPageContributor, IShowEditorInput {

	/**
	 * Holds the IAssetEditorInputListener objects for the editor. addPage registers every
	 * AbstractAssetPage here, createHeaderContents registers the header part, and loadEditorInput
	 * registers an anonymous listener. Null arguments to add and remove are ignored.
	 */
	private static class InputListenerManager extends EventManager {

		/**
		 * Add an input listener.
		 * 
		 * @param listener
		 *            the input listener to add.
		 */
		public void addPageListener(IAssetEditorInputListener listener) {
			if (listener != null)
				addListenerObject(listener);
		}

		/**
		 * Remove an input listener.
		 * 
		 * @param listener
		 *            the input listener to remove.
		 */
		public void removePageListener(IAssetEditorInputListener listener) {
			if (listener != null)
				removeListenerObject(listener);
		}

		/**
		 * Returns the list of input listeners.
		 * 
		 * @return The input listener list
		 */
		public IAssetEditorInputListener[] getInputListeners() {
			// Copies the EventManager listener array into a typed array. The cast holds because
			// addPageListener is the only way objects enter this manager. Callers still check the
			// result for null.
			Object[] listeners = getListeners();
			IAssetEditorInputListener[] inputListeners = null;
			if (listeners != null) {
				int count = listeners.length;
				inputListeners = new IAssetEditorInputListener[count];
				for (int ic = 0; ic < count; ic++) {
					inputListeners[ic] = (IAssetEditorInputListener) listeners[ic];
				}
				return inputListeners;
			} else {
				return inputListeners;
			}
		}
	}

	/**
	 * Watches part activation for this editor so that checkFileModified runs when the user returns
	 * to it. It is created only after a successful load, and dispose unregisters it from both
	 * services.
	 */
	private class AssetEditorActivationListener implements IWindowListener,
			IPartListener {

		/**
		 * Registers itself with the part service of this editor's window and with the workbench
		 * window listeners, so the editor site must already be initialised when this constructor
		 * runs.
		 */
		public AssetEditorActivationListener() {
			getSite().getWorkbenchWindow().getPartService()
					.addPartListener(this);
			PlatformUI.getWorkbench().addWindowListener(this);
		}

		public void dispose() {
			getSite().getWorkbenchWindow().getPartService()
					.removePartListener(this);
			PlatformUI.getWorkbench().removeWindowListener(this);
		}

		public void windowActivated(IWorkbenchWindow window) {
		}

		public void windowClosed(IWorkbenchWindow window) {
		}

		public void windowDeactivated(IWorkbenchWindow window) {
		}

		public void windowOpened(IWorkbenchWindow window) {
		}

		/**
		 * reopenEditor sets localDialogOpened before it may show a question dialog. The next
		 * activation of this editor consumes the flag instead of checking the file again, so
		 * closing that dialog does not start a second reopen.
		 */
		public void partActivated(IWorkbenchPart part) {
			if (part == AssetEditor.this) {
				if (!localDialogOpened)
					checkFileModified();
				else
					localDialogOpened = false;
			}
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
		}
	}

	/**
	 * Queues model notifications and delivers them in batches from a background job to the
	 * AssetEditorListeners whose class and feature filters match. After any delivery it
	 * revalidates the asset.
	 */
	private class AssetModelManager {

		/**
		 * Shared between notifyChanged and doNotifyListeners. Both methods are synchronized on
		 * this manager, so events are not added while a batch is being filtered and cleared.
		 */
		private List<Notification> events = new ArrayList<Notification>();

		private List<AssetEditorListener> listeners = new ArrayList<AssetEditorListener>();

		/**
		 * Created lazily on the first kept notification and reused after that. Events added before
		 * it runs are delivered together in one batch.
		 */
		private Job fireEventsJob = null;

		/**
		 * With newFile true the editor is marked dirty through syncExec, which blocks the calling
		 * job until the UI thread has done it. Otherwise validation runs only when the file is in
		 * the workspace. The load job calls this, and so does doSave with (false, true).
		 */
		public void initialize(boolean newFile, boolean isInWorkspace)
				throws IOException {
			if (newFile) {
				getSite().getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						setDirty(true);
					}
				});
			} else {
				if (isInWorkspace) {
					validate();
				}
			}
		}

		/**
		 * Touch notifications, event type 10 and REMOVING_ADAPTER are dropped. Each kept
		 * notification is queued, and the single job is passed to WorkspaceUtil.scheduleJob with
		 * the 700 ms delay. The job delivers only while getAssetFileObject() is non-null, and
		 * dispose clears it.
		 */
		public synchronized void notifyChanged(Notification notification) {
			if (!notification.isTouch()
					&& notification.getEventType() != 10
					&& notification.getEventType() != Notification.REMOVING_ADAPTER) {
				events.add(notification);
				if (fireEventsJob == null) {
					fireEventsJob = new Job("Fire editor events") {

						protected IStatus run(IProgressMonitor monitor) {
							if (getAssetFileObject() != null) {
								doNotifyListeners();
							}
							return Status.OK_STATUS;
						}
					};
				}
				WorkspaceUtil.scheduleJob(fireEventsJob,
						ASSET_MODEL_CHANGE_NOTIFICATION_DELAY);
			}
		}

		/**
		 * For each listener the code collects the queued events whose notifier is an instance of a
		 * registered class. Example: with AssetCache mapped to [25, 24, 10], an AssetCache event
		 * with feature 24 is kept and one with feature 3 is not. With AssetState mapped to [-1],
		 * every AssetState event is kept.
		 */
		protected synchronized void doNotifyListeners() {
			boolean anyProcessedEvents = false;
			try {
				if (!events.isEmpty() && !listeners.isEmpty()) {
					for (int lc = 0; lc < listeners.size(); lc++) {
						AssetEditorListener listener = listeners
								.get(lc);
						List<Notification> listenerEvents = new ArrayList<Notification>();
						for (Notification event : events) {
							Iterator<Class> i = listener.model.keySet()
									.iterator();
							while (i.hasNext()) {
								Class clazz = i.next();
								boolean isNotificationForClass = clazz
										.isInstance(event.getNotifier());
								if (isNotificationForClass) {
									// The feature ID is taken relative to the registered class, so
									// the numbers in a listener's filter must use that class's
									// numbering.
									int feature = event.getFeatureID(clazz);
									List<Integer> features = listener.model
											.get(clazz);
									// A class registered with -1 keeps the list [-1] and takes
									// every event of that class.
									if (((features.isEmpty() || features.contains(-1)) && clazz
											.isInstance(event.getNotifier())))
										listenerEvents.add(event);
									else {
										if (features.contains(feature))
											listenerEvents.add(event);
									}
								}
							}
						}
						// A listener that throws is logged and skipped, and the remaining
						// listeners still get their events. anyProcessedEvents records that at
						// least one listener was called.
						if (!listenerEvents.isEmpty()) {
							try {
								anyProcessedEvents = true;
								listener.notify(listenerEvents);
							} catch (Throwable e) {
								logger.warn("Exception in listener - "
										+ listener, e);
							}
						}
					}
				}
			} finally {
				// The queue is cleared even if filtering throws, so a batch is never delivered
				// twice. Events that arrive with no listeners registered are dropped, not kept for
				// later.
				events.clear();
			}
			if (anyProcessedEvents) {
				validate();
			}
		}

		/**
		 * Validation runs only when a manifest builder exists, the editor input is in the
		 * workspace and the asset file exists. In every other case an empty map is stored. Any
		 * Throwable becomes a single VALIDATION_FAILED_ERROR entry that holds the exception
		 * message.
		 */
		private void validate() {
			Map validationMap = new HashMap();
			if (getManifestBuilder() != null && isInWorkspace()
					&& isAssetFileInWorkspace()) {
				try {
					validationMap = getManifestBuilder()
							.getValidationManager().validate();
				} catch (Throwable e) {
					validationMap = new HashMap();
					validationMap.put(
							RichClientValidationManager.VALIDATION_FAILED_ERROR,
							e.getMessage());
					logger.warn("Unable to validate asset", e);
				}
			}
			// setValidationMap also refreshes the header messages and checks the file stamp, so
			// validation can end in reopenEditor.
			setValidationMap(validationMap);
		}
	}

	/**
	 * Describes which model changes a listener wants. model maps each class to the feature IDs it
	 * accepts, and [-1] means any feature. The manager reads this package-visible map directly.
	 */
	public abstract static class AssetEditorListener {

		Map<Class, List<Integer>> model = new HashMap<Class, List<Integer>>();

		/**
		 * @param modelClasses
		 *            - The list of eObjects to listen to changes to be notified
		 *            of
		 * @param modelClassFeatures
		 *            - The list of features from the eObjects specified to
		 *            listen to, -1 if any changes as shall be notified for
		 *            object ie *index matches class from previous array for
		 *            instance of Lifecycle.class at index 0 would be monitoring
		 *            changes for LIFECYCLE__ASSETID
		 */
		public AssetEditorListener(Class[] modelClasses,
				int[] modelClassFeatures) {
			// The two arrays are parallel, and modelClassFeatures must be at least as long as
			// modelClasses. Example: classes {A, A, A} with features {3, -1, 5} give [3], then
			// [-1] after the clear, and 5 is skipped because the list already holds -1.
			for (int mc = 0; mc < modelClasses.length; mc++) {
				List<Integer> ints = (List) model.get(modelClasses[mc]);
				if (ints == null) {
					ints = new ArrayList<Integer>();
				}
				if ((!ints.contains(-1) && modelClassFeatures[mc] != -1))
					ints.add(modelClassFeatures[mc]);
				if (modelClassFeatures[mc] == -1) {
					ints.clear();
					ints.add(modelClassFeatures[mc]);
				}
				model.put(modelClasses[mc], ints);
			}
		}

		/**
		 * Runs on the manager's background job thread, not the UI thread. UI work must be posted
		 * to the display, as the listener built in loadEditorInput does.
		 */
		public abstract void notify(List<Notification> listenerEvents);
	}

	/**
	 * Callback for asset editor input
	 */
	public interface IAssetEditorInputListener {

		/**
		 * Called on the UI thread through fireInputEvent when setInputLoaded(false) runs at the
		 * start of a load.
		 */
		public void inputLoadStarted();

		/**
		 * successful is true only when the stored load status is OK. A null status is reported as
		 * false.
		 */
		public void inputLoadFinished(boolean successful);

		/**
		 * Called after fireValidationRefreshEvent has rebuilt the header messages from
		 * editableMessages.
		 */
		public void refreshValidations();
	}

	public final static String FIELD_NAME = "com.ibm.ram.rich.ui.asset.editor.field.name"; //$NON-NLS-1$

	public final static String FIELD_VERSION = "com.ibm.ram.rich.ui.asset.editor.field.version"; //$NON-NLS-1$

	public final static String FIELD_ASSETTYPE = "com.ibm.ram.rich.ui.asset.editor.field.assetType"; //$NON-NLS-1$

	public final static String FIELD_COMMUNITY = "com.ibm.ram.rich.ui.asset.editor.field.community"; //$NON-NLS-1$

	public final static String FIELD_ID = "com.ibm.ram.rich.ui.asset.editor.field.id"; //$NON-NLS-1$

	public final static String FIELD_SHORTDESCRIPTION = "com.ibm.ram.rich.ui.asset.editor.field.shortDescription"; //$NON-NLS-1$

	public final static String FIELD_CUSTOMATTRIB = "com.ibm.ram.rich.ui.asset.editor.customAttrib."; //$NON-NLS-1$

	public final static String FIELD_ARTIFACTCONSTRAINT = "com.ibm.ram.rich.ui.asset.editor.artifactConstraint."; //$NON-NLS-1$

	public final static String FIELD_CATEGORY = "com.ibm.ram.rich.ui.asset.editor..category."; //$NON-NLS-1$

	public final static String FIELD_RELATED = "com.ibm.ram.rich.ui.asset.editor.related."; //$NON-NLS-1$

	public static final String ASSET_EDITOR_LOADING_EDITOR_INPUT = Messages.AssetEditor_LoadingEditorInput;

	/**
	 * Delay in milliseconds passed when the notification job is scheduled, so changes that arrive
	 * close together are sent as one batch.
	 */
	private static final int ASSET_MODEL_CHANGE_NOTIFICATION_DELAY = 700;

	private static final Logger logger = Logger.getLogger(AssetEditor.class
			.getName());

	/**
	 * The same string is passed to openEditor in reopenEditor, so the two must stay equal.
	 */
	public static final String ID = "com.ibm.ram.rich.ui.editor.AssetEditor";

	// The asset repository connection
	private RepositoryConnection repositoryConnection;

	// New builder for updating the model
	private ManifestBuilder mBuilder;

	/**
	 * Created lazily by getArtifactInformationBuilder, which adds the cache adapter to its
	 * artifact information. dispose removes that adapter and disposes the builder.
	 */
	private ArtifactInformationBuilder artifactBuilder;

	// Model
	private AssetFileObject afo;

	// Model cache
	private AssetCache assetCache;

	// Editable field
	private boolean editable;

	/**
	 * Keyed copies of the header messages. fireValidationRefreshEvent clears the header and adds
	 * these back, so only messages stored here survive a refresh. A concurrent map is used because
	 * background jobs write entries while the UI thread reads them.
	 */
	private Map<String, IMessage> editableMessages = new ConcurrentHashMap<String, IMessage>();

	// Flag indicating if the file being edited resides in a workspace project
	private boolean isInWorkspace;

	// Dirty
	private boolean isDirty;

	// Flag to indicate if the editor input has been loaded
	private boolean inputLoaded = false;

	// The status of the input load
	private IStatus inputLoadStatus = null;

	// The general detail page.
	private GeneralDetailsPage generalDetailPage;

	// The content page.
	private ArtifactsPage assetContentPage;

	private RatingsPage ratingsPage;

	// The categories page.
	private CategoriesPage categoriesPage;

	private RelatedAssetsPage relatedAssetsPage;

	private ForumsPage forumsPage;

	private LifecyclePage lifecyclePage;

	/**
	 * Lazily filled by getLifecycle and emptied by clearLifecycle. stateHistories and
	 * currentStateHistory below follow the same pattern and are emptied by clearStateHistories.
	 */
	private Lifecycle lifecycle;

	private List<StateHistory> stateHistories = null;

	private StateHistory currentStateHistory = null;

	/**
	 * Set while a RefreshAssetMetadataAction is running and cleared by its callback, so
	 * refreshFromServer never starts two at once.
	 */
	private boolean refreshingWithServer = false;

	// The property sheet page.
	private TabbedPropertySheetPage _editorPropertySheetPage;

	// Keeps track of the property page content outline.
	private AssetEditorContentOutline _editorContentOutlinePage;

	// Allows us to get selection change events for all the pages.
	private AssetEditorSelectionFacade _editorSelectionFacade;

	// Projects reported as deleted
	private List deletedProjects = new ArrayList();

	// Undo context
	private ObjectUndoContext undoContext;

	// Global listener manager for asset editor input
	private InputListenerManager inputListenerManager = new InputListenerManager();

	/**
	 * Null until the load job has a model and again after dispose. The cache adapter checks it for
	 * null before forwarding.
	 */
	private AssetModelManager assetContentManager = null;

	private EContentAdapter assetFileContentAdapter = null;

	private EContentAdapter assetCacheContentAdapter = null;

	private Map validationMap = null;

	/**
	 * Page IDs in the order the pages were added. removePage removes by the same index, so these
	 * positions match the editor's page indexes only while every added page is an
	 * AbstractAssetPage.
	 */
	private ArrayList pageIds = new ArrayList();

	private IGotoMarker gotoMarker = null;

	private Job serverAssetChangeJob = null;

	private AssetHeaderPart assetHeaderPart;

	/**
	 * Modification stamp of the file as last loaded or saved. checkFileModified compares it with
	 * the current stamp to detect outside changes.
	 */
	private long modificationTimestamp = -1;

	/**
	 * While true, reopenEditor does nothing. It starts true, becomes false once the load job
	 * passes its early exits and after each save, and becomes true again when the user declines to
	 * reopen.
	 */
	private boolean dontReopenEditor = true;

	private boolean localDialogOpened = false;

	private AssetEditorActivationListener activationListener = null;

	private String stateSubmitOption;

	/**
	 * Guards refreshServerAssetChangedUI so two calls do not start the server replacement at the
	 * same time.
	 */
	private boolean gettingLatest = false;

	private ArtifactDetailProvider artifactDetailProvider;

	/**
	 * Initialize the form toolkit
	 */
	protected FormToolkit createToolkit(Display display) {
		// Builds the toolkit from the plugin's shared FormColors, not from the display passed in.
		return new FormToolkit(UIExtensionPlugin.getDefault().getFormColors());
	}

	/**
	 * super.init runs first because loadEditorInput and the jobs need getSite(). The server poll
	 * job then runs every 1 * 3 * 60000 = 180000 ms, that is three minutes. It acts only after a
	 * load, for assets that exist on the server and have a connection and a cache.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);
		loadEditorInput(input);
		if (serverAssetChangeJob == null) {
			serverAssetChangeJob = new Job("RAM Editor Server Change Listener") {
				protected IStatus run(IProgressMonitor monitor) {
					Asset serverAsset = null;
					try {
						RepositoryConnection connection = getRepositoryConnection();
						AssetFileObject assetFileObject = getAssetFileObject();
						AssetCache cache = getAssetCache();
						if ((isInputLoaded() && isExsitingOnServer())
								&& (assetFileObject != null && connection != null )
								&& cache != null && !monitor.isCanceled()
									) {
							AssetIdentification assetIdentifier = AssetUtilities
									.createAssetIdentification(assetFileObject,
											connection).getIdentification();
							// The server manifest's revision count is stored in the cache.
							// isServerAssetChanged later compares it with the local count, on the
							// UI thread, through refreshServerAssetChangedUI.
							serverAsset = RAMServiceUtilities.getAssetManifest(
									connection, assetIdentifier);
							if (serverAsset != null) {
								cache
										.setLastKnownServerRevisionCount(ManifestAccessor
												.getRevisionCount(serverAsset));
								if (assetHeaderPart != null) {
									getSite().getShell().getDisplay()
											.asyncExec(new Runnable() {
												public void run() {
													refreshServerAssetChangedUI();
												}
											});
								}
							}
						}
					} catch (Exception e) {
						// Exceptions carrying the logged-out message are logged only when debug is
						// on. All other exceptions are always logged as warnings.
						if (!"The repository connection is currently logged out"
								.equals(e.getMessage())
								|| logger.isDebugEnabled()) {
							logger.warn(
									"Unable to refresh state of asset on server",
									e);
						}
					} finally {
						serverAsset = null;
						// The job schedules itself again after every run, whatever the outcome,
						// until it is cancelled. dispose cancels it.
						if (!monitor.isCanceled()) {
							schedule(1 * 3 * 60000);
						}
					}
					return Status.OK_STATUS;
				}

			};
			serverAssetChangeJob.schedule(1 * 3 * 60000);
		}
	}

	/**
	 * The loaded flag is read on the calling thread before the async post, so listeners see the
	 * state at the time of the call even if a later load changes it. A listener that throws does
	 * not stop the others.
	 */
	protected void fireInputEvent() {
		final boolean loaded = isInputLoaded();
		getSite().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				IAssetEditorInputListener[] inputs = inputListenerManager
						.getInputListeners();
				if (inputs != null) {
					for (int ic = 0; ic < inputs.length; ic++) {
						try {
							if (!loaded) {
								inputs[ic].inputLoadStarted();
							} else {
								IStatus iStatus = getInputLoadStatus();
								inputs[ic]
										.inputLoadFinished(iStatus == null ? false
												: iStatus.isOK());
							}
						} catch (Throwable e) {
							logger.warn("Error in load listener", e);
						}
					}
					// The header's busy indicator is turned off only on the finished event, and
					// only while the form still exists.
					if (loaded && getHeaderForm() != null
							&& getHeaderForm().getForm() != null
							&& !getHeaderForm().getForm().isDisposed()) {
						getHeaderForm().getForm().setBusy(false);
					}
				}
			}
		});

	}

	/**
	 * Nothing happens when the asset has a server ID and AssetValidationJob says it should not be
	 * validated. Otherwise the header messages are rebuilt from editableMessages and then each
	 * input listener refreshes.
	 */
	protected void fireValidationRefreshEvent() {
		getSite().getShell().getDisplay().asyncExec(new Runnable() {

			public void run() {

				AssetIdentification assetId = getServerAssetID();

				if (assetId != null
						&& !AssetValidationJob.shouldValidate(getAssetCache(),
								assetId, isExsitingOnServer()))
					return;

				if (getHeaderForm() != null)
					getHeaderForm().getMessageManager().removeAllMessages();
				if (!editableMessages.isEmpty()) {
					for (Iterator<IMessage> i = editableMessages.values()
							.iterator(); i.hasNext();) {
						IMessage message = i.next();
						if (getHeaderForm() != null)
							getHeaderForm().getMessageManager().addMessage(
									message.getKey(), message.getMessage(),
									message.getData(), message.getMessageType());
					}
				}
				IAssetEditorInputListener[] inputs = inputListenerManager
						.getInputListeners();
				if (inputs != null) {
					for (int ic = 0; ic < inputs.length; ic++) {
						inputs[ic].refreshValidations();
					}
				}
			}
		});
	}

	/**
	 * The manager field is never null after construction, but the check keeps this method tolerant
	 * of a null field.
	 */
	public void addInputListener(IAssetEditorInputListener listener) {
		if (listener != null) {
			if (inputListenerManager != null)
				inputListenerManager.addPageListener(listener);
		}
	}

	public void removeInputListener(IAssetEditorInputListener listener) {
		if (listener != null) {
			if (inputListenerManager != null)
				inputListenerManager.removePageListener(listener);
		}
	}

	/**
	 * Editor listeners can only be added after the load job has created assetContentManager.
	 * Before that the listener is dropped without notice.
	 */
	public void addEditorListener(AssetEditorListener listener) {
		if (listener != null) {
			if (assetContentManager != null)
				assetContentManager.listeners.add(listener);
		}
	}

	public void removeEditorListener(AssetEditorListener listener) {
		if (listener != null) {
			if (assetContentManager != null)
				assetContentManager.listeners.remove(listener);
		}
	}

	/**
	 * Requires assetCache to be set. It returns true only when the cache has a current state whose
	 * ID is non-null.
	 */
	public boolean isInLifecycle() {
		AssetState currentState = getAssetCache().getCurrentState();
		if (currentState != null) {
			if (currentState.getId() != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Fetches the lifecycle only when the asset is in a lifecycle and nothing is cached. Otherwise
	 * it returns the cached value, which may be null.
	 */
	public Lifecycle getLifecycle() {
		if (isInLifecycle()) {
			if (lifecycle == null) {
				refreshLifecycle();
			}
		}
		return lifecycle;
	}

	/**
	 * Loads the histories once when the asset is in a lifecycle. Call clearStateHistories first to
	 * force a new fetch.
	 */
	public List<StateHistory> getStateHistories() {
		if (isInLifecycle()) {
			if (stateHistories == null) {
				refreshStateHistories();
			}
		}
		return stateHistories;
	}

	/**
	 * Loads the current state history once when the asset is in a lifecycle. Call
	 * clearStateHistories first to force a new fetch.
	 */
	public StateHistory getCurrentStateHistory() {
		if (isInLifecycle()) {
			if (currentStateHistory == null) {
				refreshCurrentStateHistory();
			}
		}
		return currentStateHistory;
	}

	/**
	 * Load the editor input in a background job and attach the adapters which
	 * track asset model changes and set the correct dirty state.
	 * 
	 * @param input
	 */
	private void loadEditorInput(IEditorInput input) {
		// Clears messages kept from any earlier input so they are not added back during the next
		// validation refresh.
		editableMessages.clear();
		// Each load creates a new undo context, so undo history does not carry over between
		// inputs.
		createGlobalActionHandlers();
		// This internal listener does the post-load UI work: it sets the part name and icon, adds
		// the lifecycle and server-only pages, installs the activation listener and registers the
		// model-change listener.
		inputListenerManager.addPageListener(new IAssetEditorInputListener() {

			public void inputLoadStarted() {
			}

			public void inputLoadFinished(boolean successful) {
				if (successful) {
					if (getAssetFileObject() != null) {
						// Set the name of the editor in the UI header
						setPartName(getAssetFileObject().getAssetManifest()
								.getName());
						// When validation should not run for this asset, stale validation results
						// are removed before the icon is computed from them.
						if (!AssetValidationJob.shouldValidate(
								getAssetCache(),
								getServerAssetID(), isExsitingOnServer())) {
							getValidationMap().clear();
						}

						refreshLastKnownVersion();

						Image image = RAMLabelProvider.getWorkspaceAssetImage(
								getAssetFileObject(), isInWorkspace(),
								getValidationMap());
						if (image != null) {
							AssetEditor.this.setTitleImage(image);
						}
						try {
							if (isInLifecycle()) {
								if (lifecyclePage == null) {
									lifecyclePage = new LifecyclePage(
											AssetEditor.this);
								}
								addPage(lifecyclePage);
							}
							// Statistics is added for every asset that exists on the server.
							// Ratings and forums are also subject to the asset's management style.
							if (isExsitingOnServer()) {
								if (AssetUtil.allowsRatinges(afo
										.getManagementStyle())) {
									ratingsPage = new RatingsPage(AssetEditor.this);
									addPage(ratingsPage);
								}
								if (AssetUtil.allowsForums(afo
										.getManagementStyle())) {
									forumsPage = new ForumsPage(AssetEditor.this);
									addPage(forumsPage);
								}
								
								addPage(new StatisticsPage(AssetEditor.this));
							}

							// Created only once, and only after a successful load, so
							// activation-driven file checks begin at that point.
							if (activationListener == null) {
								activationListener = new AssetEditorActivationListener();

							}

							// The numbers are feature IDs matched in doNotifyListeners: AssetCache
							// features 25, 24 and 10, any AssetState change, and
							// RepositoryConnection feature 23. Features 10 and 23 are tested again
							// in the handler below.
							AssetEditorListener modelChangeListener = new AssetEditorListener(
									new Class[] { AssetCache.class,
											AssetCache.class, AssetCache.class,
											AssetState.class,
											RepositoryConnection.class },
									new int[] { 25, 24, 10, -1, 23 }) {

								@Override
								public void notify(
										final List<Notification> listenerEvents) {
									getEditorSite().getShell().getDisplay()
											.asyncExec(new Runnable() {

												public void run() {
													// For change of
													// AssetState. Add/remove
													// lifecycle
													// ui if
													// in/not
													// in lifecyle
													try {
														// Keeps the lifecycle page in step with the cache's
														// current state. The page is added when the asset
														// enters a lifecycle and is not shown, and removed
														// by its position in pageIds when the asset leaves
														// one.
														if (isInLifecycle()) {
															if (lifecyclePage == null) {
																lifecyclePage = new LifecyclePage(
																		AssetEditor.this);
																addPage(lifecyclePage);
															} else {
																if (!getPageIds()
																		.contains(
																				lifecyclePage
																						.getId())) {

																	addPage(lifecyclePage);
																}
															}
														} else {
															if (lifecyclePage != null) {
																if (getPageIds()
																		.contains(
																				lifecyclePage
																						.getId())) {
																	removePage(getPageIds()
																			.indexOf(
																					lifecyclePage
																							.getId()));
																}
															}
														}
														getGeneralDetailPage()
																.refreshQuickInfoSection();

													} catch (PartInitException e) {
														logger
																.warn(
																		"Unable to add page to editor",
																		e);
													}

													if (listenerEvents != null) {
														for (Iterator<Notification> i = listenerEvents
																.iterator(); i
																.hasNext();) {
															Notification notif = i
																	.next();
															EObject notifier = (EObject) notif
																	.getNotifier();
															// For RepositoryConnection feature 23, related
															// assets are mapped to type URIs only while the
															// related assets page has not yet built its UI.
															if (notifier instanceof RepositoryConnection) {
																int featureID = notif
																		.getFeatureID(RepositoryConnection.class);
																switch (featureID) {
																case 23:
																	if (relatedAssetsPage != null
																			&& !relatedAssetsPage
																					.isUiCreated()) {
																		relatedAssetsPage
																				.mapRelatedAssetsToTypeURI();
																	}
																	break;
																}
															} else {
																// when
																// state
																// changes back
																// to new,
																// remove pages
																// with rating/etc
																if (notif
																		.getFeatureID(AssetCache.class) == 10
																		&& SubmitStatus.NEW_LITERAL
																				.equals(notif
																						.getNewValue())) {
																	// Each removal looks up the index again with
																	// indexOf, because removePage shifts the positions
																	// of the pages after the one removed.
																	if (getPageIds()
																			.contains(
																					LifecyclePage.ID)) {
																		removePage(getPageIds()
																				.indexOf(
																						LifecyclePage.ID));
																	}
																	if (getPageIds()
																			.contains(
																					RatingsPage.PAGE_ID)) {
																		removePage(getPageIds()
																				.indexOf(
																						RatingsPage.PAGE_ID));
																	}
																	if (getPageIds()
																			.contains(
																					"DiscussionPage")) {
																		removePage(getPageIds()
																				.indexOf(
																						"DiscussionPage"));
																	}
																	if (getPageIds()
																			.contains(
																					StatisticsPage.PAGE_ID)) {
																		removePage(getPageIds()
																				.indexOf(
																						StatisticsPage.PAGE_ID));
																	}
																}
															}
														}
													}
												}
											});
								}

							};
							addEditorListener(modelChangeListener);
						} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
						}

					}
				}
			}

			// Updates the title icon from the current validation map whenever validations are
			// refreshed.
			public void refreshValidations() {
				if (afo != null) {
					Image image = RAMLabelProvider.getWorkspaceAssetImage(
							getAssetFileObject(), isInWorkspace(),
							getValidationMap());
					if (image != null) {
						AssetEditor.this.setTitleImage(image);
					}
				}
			}
		});

		// The status is cleared and the loaded flag reset before the job is scheduled, so input
		// listeners receive inputLoadStarted and the poll job skips its work until this load
		// finishes.
		setInputLoadStatus(null);
		setInputLoaded(false);
		Job job = new Job(ASSET_EDITOR_LOADING_EDITOR_INPUT) {

			protected IStatus run(IProgressMonitor monitor) {
				afo = null;
				IStatus status = null;
				try {
					// A server identifier input opens the asset read-only and outside the
					// workspace. The connection is looked up from the identifier's repository
					// identification.
					if (input instanceof AssetIdentifierInput) {
						AssetInformation assetIdentifier = ((AssetIdentifierInput) input)
								.getAssetIdentifier();
						AssetIdentification identification = assetIdentifier
								.getIdentification();
						RepositoryIdentification repositoryIdentifier = identification
								.getRepositoryIdentification();
						repositoryConnection = RepositoriesManager
								.getInstance().findRepository(
										repositoryIdentifier);
						editable = false;
						isInWorkspace = false;
						AssetIdentification sid = identification;
						if (afo != null
								&& !StringUtils.isBlank(afo
										.getLastKnownServerVersion())
								&& !afo.getLastKnownServerVersion().equals(
										identification.getVersion())) {
							// The last version of this asset we were aware of
							// is different than the version we want to use.
							sid = AssetFileUtilities.copy(identification);
							sid.setVersion(afo.getLastKnownServerVersion());
						}
						final AssetIdentification serverAssetId = sid;
						// The boolean flags choose which parts of the asset the service returns.
						// The artifact job below asks with a different set.
						AssetSO serverAsset = RAMServiceUtilities.getAsset(
								repositoryConnection, serverAssetId,
								true, true, true, true, true, true, true,
								false, true, true);
						AssetFileUtilities.LoadedAsset loadRemoteAsset = AssetFileUtilities
								.loadRemoteAsset(repositoryConnection,
										serverAsset, ProgressMonitorHelperUtil
												.ensureValidMonitor(null));
						// log browse activity via asset monitoring
						try {
							// Records a browse activity on the server. A failure is only logged
							// and does not stop the load.
							RAMServiceUtilities.getRAM1(repositoryConnection)
									.recordActivity(
											608,
											Long.MIN_VALUE,
											null,
											null,
											identification.getGUID(),
											identification.getVersion(),
											repositoryConnection.getUser()
													.getLoginID(),
											System.currentTimeMillis());
						} catch (Exception e1) {
							logger
									.warn(
											"Error while Logging browse activity on asset",
											e1);
						}
						afo = loadRemoteAsset.asset;// Store the File Asset
													// Object

						mBuilder = loadRemoteAsset.builder;
						// The cache for the server-loaded model is marked in sync, and then
						// refreshed from the fetched server asset and its related assets.
						assetCache = RepositoriesManager.getInstance()
								.findAssetCache(afo);
						assetCache.setSyncStatus(SyncStatus.IN_SYNCH_LITERAL);
						RefreshServerAssetJob.refreshClientAsset(serverAsset,
								repositoryConnection, afo, assetCache, afo.getAssetManifest().getRelatedAsset());
						// Artifact information is fetched in its own job so the editor does not
						// wait for it. Cancellation is checked before and after the server call.
						Job getArtifactsInformationsJob = new Job(
								"Retrieving artifact information job") {
							protected IStatus run(IProgressMonitor monitor) {
								try {
									if (monitor.isCanceled()) {
										return Status.OK_STATUS;
									}
									AssetSO ai = RAMServiceUtilities.getAsset(
											repositoryConnection,
											serverAssetId, false, false, false,
											false,

											false, false, false, true, false,
											false);
									if (monitor.isCanceled()) {
										return Status.OK_STATUS;
									}
									RefreshServerAssetJob
											.refreshArtifactInformation(ai,
													afo, assetCache,
													repositoryConnection);
								} catch (RAMServiceException e) {
									logger.warn(
											"Unable to determine lifecycle for asset",
											e);
								}
								return Status.OK_STATUS;
							}
						};
						getArtifactsInformationsJob.schedule();

						boolean askOriginalReviewOptions = false;

						// A lifecycle fetch failure is logged, and null is then passed on to
						// refreshClientAssetStates.
						Lifecycle lifecycle = null;
						try {
							lifecycle = RESTUtilities.getCurrentLifecycle(afo,
									repositoryConnection);
						} catch (RAMServiceException e) {
							logger.warn(
									"Unable to determine lifecycle for asset", e);
						}
						if (lifecycle == null) {
							askOriginalReviewOptions = false;
						}
						RefreshServerAssetJob.refreshClientAssetStates(
								assetCache, lifecycle, askOriginalReviewOptions);
					} else if (input instanceof FileEditorInput) {
						// A file input loads the model from the workspace file and records its
						// modification stamp for checkFileModified. Editability comes from the
						// management style.
						FileEditorInput fileEditorInput = (FileEditorInput) input;
						IFile assetFile = fileEditorInput.getFile();

						afo = AssetFileUtilities.loadAsset(assetFile);

						modificationTimestamp = assetFile
								.getModificationStamp();

						if (afo != null && assetFile != null
								&& assetFile.isAccessible()) {
							editable = AssetUtil
									.allowsUpdateByUserRelationship(afo
											.getManagementStyle(), null);
							isInWorkspace = true;
							repositoryConnection = RepositoriesManager
									.getInstance().findRepository(afo);
							assetCache = RepositoriesManager.getInstance()
									.findAssetCache(afo);
						} else {
							status = new Status(
									IStatus.ERROR,
									UIExtensionPlugin.getPluginId(),
									Messages.AssetEditor_Unable_To_Find_Workspace_Resource);
						}
					} else if (input.getAdapter(WorkspaceAsset.class) == null
							&& input instanceof InMemoryAssetEditorInput) {
						// An in-memory input is a new asset: it is editable, counts as in the
						// workspace, and is marked dirty by the manager's initialize.
						InMemoryAssetEditorInput newAsset = (InMemoryAssetEditorInput) input;
						afo = newAsset.getAsset();
						repositoryConnection = newAsset.getConnection();
						assetCache = RepositoriesManager.getInstance()
								.findAssetCache(afo);
						editable = true;
						isInWorkspace = true;
						// Run this load again later while the repository
						// connection is in this status
						if (repositoryConnection.getCurrentStatus() == 20000) {
							// Returning before setInputLoaded leaves the input unloaded, and the
							// whole job runs again from the start in 2000 ms.
							schedule(2000);
							return Status.OK_STATUS;
						}
						EList cts = repositoryConnection
								.getCreateTeamspaces();
						// Without any community to create in, the editor closes and the load fails
						// with an error status.
						if (cts == null || cts.size() < 1) {
							close(false);
							return new Status(
									IStatus.ERROR,
									UIExtensionPlugin.getPluginId(),
									Messages.AssetEditor_NoCommunitiesToCreateIn);
						}
					}
					// From here on, outside file changes may reopen the editor.
					dontReopenEditor = false;
					if (afo != null) {
						assetContentManager = new AssetModelManager();
						assetContentManager.initialize(
								input instanceof InMemoryAssetEditorInput,
								isInWorkspace);
						// With no known connection, the user is asked on the UI thread through
						// syncExec. Exceptions raised there are carried out in repEx and rethrown
						// in the job, so the outer catch turns them into an error status.
						if (repositoryConnection == null) {

							Exception[] repEx = new Exception[1];
							getSite().getShell().getDisplay().syncExec(
									new Runnable() {
										public void run() {
											try {
												// ask for the repository
												// connection of the asset
												repositoryConnection = AssetUtilities
														.findAndPromptForRepositoryConnection(afo);
												if (repositoryConnection != null) {
													// refresh the asset explorer
													// rooted to the resource
													if (AssetExplorerView
															.getActiveInstance() != null) {
														IFile file = afo
																.getAdapter(IFile.class);
														WorkspaceAsset workspaceAsset = AssetManager
																.getInstance()
																.getWorkspaceAsset(
																		file);
														if (workspaceAsset != null) {
															AssetExplorerView
																	.getActiveInstance()
																	.getViewer()
																	.update(
																			workspaceAsset,
																			null);
														}
													}
													// A file input is loaded again from disk after the
													// connection has been chosen, and the repository
													// manager state is saved.
													if (input instanceof FileEditorInput) {
														FileEditorInput fileEditorInput = (FileEditorInput) input;
														IFile assetFile = fileEditorInput
																.getFile();
														afo = AssetFileUtilities
																.loadAsset(assetFile);
													}

													RepositoriesManager
															.getInstance()
															.save();
												}
												assetCache = RepositoriesManager
														.getInstance()
														.findAssetCache(afo);
											} catch (Exception e) {
												repEx[0] = e;
											}

										}
									});
							if (repEx[0] != null)
								throw repEx[0];

							// Unable to find the repository connection
							if (repositoryConnection == null) {
								// If the user gave no connection, the editor closes and the job
								// returns an INFO status without marking the input loaded.
								close(false);
								logger
										.warn("Unable to open asset editor as repository connection is not known");
								return new Status(
										IStatus.INFO,
										UIExtensionPlugin.getPluginId(),
										1,
										Messages.AssetEditor_UnableToDetermineAssociatedRepository,
										null);
							}
						}

						if (editable) {
							// The asset stays editable only if the connection
							// has communities to create assets in
							List createTeamspaces = repositoryConnection
									.getCreateTeamspaces();
							editable = createTeamspaces != null
									&& createTeamspaces.size() > 0;
							// For assets whose submit status value is not 1, a server refresh job
							// runs. Once it finishes, and if it was not cancelled, it posts
							// refreshServerAssetChangedUI to the UI thread.
							if (assetCache != null
									&& 1 != assetCache
											.getSubmitStatus()
											.getValue()) {
								RefreshServerAssetJob refreshAssetJob = new RefreshServerAssetJob(
										afo, repositoryConnection, assetCache,
										true) {
									protected IStatus run(
											IProgressMonitor monitor) {
										IStatus s = super.run(monitor);
										if (!monitor.isCanceled()
												&& getSite() != null
												&& getSite().getShell() != null) {
											getSite().getShell().getDisplay()
													.asyncExec(new Runnable() {
														public void run() {
															refreshServerAssetChangedUI();
														}
													});
										}
										return s;
									}
								};
								refreshAssetJob.setRelatedAssets(afo
										.getAssetManifest().getRelatedAsset());
								refreshAssetJob.schedule();
							}
						}

						// A main asset that has a pending asset becomes read-only. The information
						// message goes to the header asynchronously, with errors swallowed, and is
						// also stored in editableMessages so later validation refreshes add it
						// back.
						if (editable && afo.isMainAsset()) {
							com.ibm.ram.internal.rich.core.wsmodel.AssetInformation pendingAsset = assetCache
									.getPendingAsset();
							if (pendingAsset != null) {
								editable = false;
								IMessage message = new IMessage() {

									public Control getControl() {
										return null;
									}

									public Object getData() {
										return null;
									}

									public Object getKey() {
										return AssetHeaderPart.MSGKEY_DISABLED_FOR_PENDING_ASSET;
									}

									public String getPrefix() {
										return null;
									}

									public String getMessage() {
										return Messages.AssetEditor_PendingAsset_DisabledActions;
									}

									public int getMessageType() {
										return IMessageProvider.INFORMATION;
									}
								};
								try {
									getEditorSite().getShell().getDisplay()
											.asyncExec(new Runnable() {

												public void run() {
													try {
														getHeaderForm()
																.getMessageManager()
																.addMessage(
																		AssetHeaderPart.MSGKEY_DISABLED_FOR_PENDING_ASSET,
																		Messages.AssetEditor_PendingAsset_DisabledActions,
																		null,
																		IMessageProvider.INFORMATION);
													} catch (Throwable e) {
													}
												}
											});
								} catch (Throwable e) {
								}
								editableMessages
										.put(
												AssetHeaderPart.MSGKEY_DISABLED_FOR_PENDING_ASSET,
												message);
							}
						}
						// A read-only workspace asset becomes editable again when AssetManager
						// reports the connected user as a lifecycle editor for it.
						if (isInWorkspace) {
							if (!editable && afo != null
									&& repositoryConnection != null
									&& repositoryConnection.getUser() != null) {
								AssetIdentification assetId = AssetFileUtilities
										.createAssetIdentification(afo,
												repositoryConnection)
										.getIdentification();
								String userId = repositoryConnection.getUser()
										.getUID();
								if (AssetManager.getInstance()
										.isUserLifecycleEditor(assetId, userId)) {
									editable = true;
								}

							}
						}

						// The connection is looked up again from the model into a local variable
						// that hides the field. The new builder replaces any earlier one, and a
						// RuntimeException here is logged without failing the load.
						try {
							RepositoryConnection repositoryConnection = RepositoriesManager
									.getInstance().findRepository(afo);
							mBuilder = new ManifestBuilder(afo
									.getAssetManifest(), null,
									RepositoryUtilities.getCommunity(
											repositoryConnection, afo
													.getTeamspaceId()));
							mBuilder
									.initializeCustomAttributes(true,
											Collections.EMPTY_LIST, false);
							mBuilder
									.setValidationManager(new RichClientValidationManager(
											repositoryConnection, afo));
						} catch (RuntimeException rex) {
							logger.error(
									Messages.VALIDATION_MANAGER_COULD_NOT_BE_SET,
									rex);
						}

						// Content adapter on the asset file object which
						// handles asset model changes
						if (assetFileContentAdapter == null) {
							// Created once and attached only to afo. Every notification is
							// forwarded to the manager, and then the code decides whether this
							// change makes the editor dirty.
							assetFileContentAdapter = new EContentAdapter() {
								public void notifyChanged(Notification event) {
									super.notifyChanged(event);

									assetContentManager.notifyChanged(event);

									if (!event.isTouch()
											&& event.getEventType() != 10
											&& event.getEventType() != Notification.REMOVING_ADAPTER) {
										boolean editorDirty = false;

										// AssetFileObject feature 4 and revision-count changes
										// under the descriptor group named StandardInfo do not
										// dirty the editor. Example: setting a FreeFormValue
										// inside StandardInfo leaves it clean, while the same
										// change in any other group makes it dirty.
										boolean isLastKnownServerVersionChanged = event
												.getNotifier() instanceof AssetFileObject
												&& 4 == event
														.getFeatureID(AssetFileObject.class);

										boolean isRevisionCountChanged = false;

										if (event.getNotifier() instanceof Classification
												&& event
														.getFeatureID(Classification.class) == 0) {
											if (event.getNewValue() instanceof DescriptorGroup) {
												DescriptorGroup dg = (DescriptorGroup) event
														.getNewValue();
												if ("StandardInfo"
														.equals(dg.getName()))
													isRevisionCountChanged = true;
											}
										} else if (event.getNotifier() instanceof DescriptorGroup
												&& 6 == event
														.getFeatureID(DescriptorGroup.class)) {
											if (event.getNewValue() instanceof FreeFormDescriptor) {
												FreeFormDescriptor ffd = (FreeFormDescriptor) event
														.getNewValue();
												if ("revisionCount"
														.equals(ffd.getName()))
													isRevisionCountChanged = true;
											}
										} else if (event.getNotifier() instanceof DescriptorGroup
												&& 5 == event
														.getFeatureID(DescriptorGroup.class)) {
											if (event.getNewValue() instanceof FreeFormValue) {
												isRevisionCountChanged = true;
											}
										} else if (event.getNotifier() instanceof FreeFormValue
												&& event
														.getFeatureID(FreeFormValue.class) == 0) {
											FreeFormValue ffv = (FreeFormValue) event
													.getNotifier();
											if (ffv.eContainer() instanceof DescriptorGroup) {
												DescriptorGroup dg = (DescriptorGroup) ffv
														.eContainer();
												isRevisionCountChanged = "StandardInfo"
														.equals(dg.getName());
											}
										}
										if (!isLastKnownServerVersionChanged
												&& !isRevisionCountChanged) {
											editorDirty = true;
										}

										if (editorDirty) {
											// setDirty is posted to the display only while the
											// container and its display are still alive, so
											// changes that arrive after disposal are ignored.
											Composite container = getContainer();
											if (!(container == null
													|| container
															.isDisposed()
													|| container
															.getDisplay() == null || container
													.getDisplay().isDisposed())) {
												final Runnable runnable = new Runnable() {
													public void run() {
														setDirty(true);
													}
												};
												container.getDisplay()
														.asyncExec(runnable);
											}

										}
									}
								}
							};
							afo.eAdapters().add(assetFileContentAdapter);
						}
					}

					// One shared adapter goes on the cache and the connection, so their
					// notifications reach the manager and the listeners filtered by class.
					if (assetCache != null) {
						assetCache
								.eAdapters()
								.add(
										AssetEditor.this
												.getAssetCacheContentAdapter());
						if (repositoryConnection != null) {
							repositoryConnection
									.eAdapters()
									.add(
											AssetEditor.this
													.getAssetCacheContentAdapter());
						}
					}

					// Bind the selection of the page to the outline view when
					// the input is available
					initProperties();
					status = Status.OK_STATUS;
				} catch (Exception hex) {
					String message = Messages.AssetEditor_Unable_To_Determin_Asset_Model;
					String cause = LoggingUtilities.getDisplayMessage(hex);
					if (cause == null) {
						cause = hex.getMessage();
					}
					message = MessageFormat.format(ClientMessages
							.getString("MESSAGE_FROM_TO"), message, cause); //$NON-NLS-1$
					if (logger.isDebugEnabled()) {
						logger.debug(message, hex);
					}
					logger.warn(
							Messages.AssetEditor_Unable_To_Determin_Asset_Model,
							null);
					status = new Status(IStatus.ERROR, UIExtensionPlugin
							.getPluginId(), IStatus.ERROR, message, hex);
				}
				if (status == null) {
					status = new Status(
							IStatus.ERROR,
							UIExtensionPlugin.getPluginId(),
							IStatus.ERROR,
							Messages.AssetEditor_Unable_To_Determin_Asset_Model,
							null);
				}

				// The status is stored before setInputLoaded fires the event, so inputLoadFinished
				// reads the final status.
				setInputLoadStatus(status);
				setInputLoaded(true);
				// A failed load shows a warning in the header under key MSG_UNABLE_LOAD_INPUT. The
				// message is also kept in editableMessages.
				if (!status.isOK()) {
					final String stringMsg = status.getMessage();
					IMessage message = new IMessage() {

						public Control getControl() {
							return null;
						}

						public Object getData() {
							return null;
						}

						public Object getKey() {
							return "MSG_UNABLE_LOAD_INPUT";
						}

						public String getPrefix() {
							return null;
						}

						public String getMessage() {
							return stringMsg;
						}

						public int getMessageType() {
							return IMessageProvider.WARNING;
						}
					};
					addMessage(message);
				}
				fireValidationRefreshEvent();
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		// Runs on the calling thread right after scheduling, so it sets the icon only if afo is
		// already assigned. Otherwise the finished listener sets it.
		if (afo != null) {
			try {
				Image image = RAMLabelProvider.getWorkspaceAssetImage(
						getAssetFileObject(), isInWorkspace(),
						getValidationMap());
				if (image != null) {
					setTitleImage(image);
				}
			} catch (RuntimeException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}

	}

	/**
	 * The four fixed pages are added in this order. If one fails, the error is logged and the
	 * pages after it are not added.
	 */
	@Override
	protected void addPages() {
		try {
			generalDetailPage = new GeneralDetailsPage(this);
			addPage(generalDetailPage);
			assetContentPage = new ArtifactsPage(this);
			addPage(assetContentPage);
			categoriesPage = new CategoriesPage(this);
			addPage(categoriesPage);
			relatedAssetsPage = new RelatedAssetsPage(this);
			addPage(relatedAssetsPage);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Records the page ID once and registers the page for load and validation events before the
	 * form page is added.
	 */
	public int addPage(IFormPage page) throws PartInitException {
		if (page instanceof AbstractAssetPage) {
			AbstractAssetPage assetPage = (AbstractAssetPage) page;
			if (!pageIds.contains(assetPage.getId())) {
				pageIds.add(assetPage.getId());
			}
			inputListenerManager.addPageListener(assetPage);
		}
		return super.addPage(page);
	}

	/**
	 * The matching pageIds entry is removed before the page itself, which keeps the two lists
	 * aligned.
	 */
	public void removePage(int pageIndex) {
		if (pageIndex > -1 && pageIndex < pageIds.size()) {
			pageIds.remove(pageIndex);
		}
		super.removePage(pageIndex);
	}

	public List getPageIds() {
		return pageIds;
	}

	/**
	 * An asset with a blank name is not saved, and the user sees an error dialog instead. The
	 * asset must also have a workspace file. Otherwise an error dialog shows the resolved model
	 * URI.
	 */
	public void doSave(IProgressMonitor monitor) {
		String assetName = getAssetFileObject().getAssetManifest().getName();

		if (assetName != null && assetName.trim().length() >= 1) {
			try {
				IFile currentAssetFile = getAssetFileObject()
						.getAdapter(IFile.class);

				if (currentAssetFile != null) {
					List artifacts = getAssetFileObject().getAssetManifest()
							.getSolution() == null ? null
							: getAssetFileObject().getAssetManifest()
									.getSolution().getArtifact();
					// If the artifacts point to another project, the old file is deleted, the
					// model URI is moved to the new project, and the detached cache is registered
					// again for the moved asset.
					IProject newTarget = determineNewTarget(artifacts,
							currentAssetFile, getSite().getShell());

					if (newTarget != null
							&& !newTarget.equals(currentAssetFile.getProject())) {
						currentAssetFile
								.delete(true, new NullProgressMonitor());

						AssetCache cache = AssetFileUtilities
								.disposeAssetWorkspaceAssociation(getAssetFileObject());

						URI newCreateAssetURI = AssetFileUtilities
								.createAssetURI(getAssetFileObject()
										.getAssetManifest().getId(), newTarget);
						getAssetFileObject().eResource().setURI(
								newCreateAssetURI);
						RepositoriesManager.getInstance().addAssetCache(
								getAssetFileObject(), cache,
								getRepositoryConnection());
					}

					getGeneralDetailPage().addToAsked();

					getAssetFileObject().save();

					setDirty(false);

					currentAssetFile = getAssetFileObject().getAdapter(
							IFile.class);

					// The stamp is refreshed before initialize runs validation, which calls
					// checkFileModified through setValidationMap, so the editor's own save is not
					// taken as an outside change.
					modificationTimestamp = currentAssetFile
							.getModificationStamp();
					dontReopenEditor = false;

					assetContentManager.initialize(false, true);

					// Set the name of the editor in the UI header
					setPartName(getAssetFileObject().getAssetManifest()
							.getName());

					Image image = RAMLabelProvider.getWorkspaceAssetImage(
							getAssetFileObject(), isInWorkspace(),
							getValidationMap());
					if (image != null) {
						setTitleImage(image);
					}
					RepositoriesManager.getInstance().save();
					if (artifactDetailProvider != null) {
						artifactDetailProvider.persist();
					}
					fireValidationRefreshEvent();
					// The editor input switches to the possibly relocated file so later file
					// checks use it.
					setInputWithNotify(new FileEditorInput(currentAssetFile));
				} else {
					URI resolvedURI = CommonPlugin.resolve(getAssetFileObject()
							.eResource().getURI());
					MessageDialog
							.openError(
									getSite().getShell(),
									Messages.AssetEditor_CouldNotSaveDlgTitle,
									Messages.AssetEditor_CouldNotSaveAt
											+ resolvedURI.toString());
					logger.error("Error saving asset with path = "
							+ resolvedURI.toString());
				}
			} catch (AssetFileException e) {
				logger.warn("Error saving asset", e);
			} catch (IOException e) {
				logger.warn("Error saving asset", e);
			} catch (CoreException e) {
				logger.warn("Error saving asset", e);
			}
		} else {
			String message = Messages.AssetEditor_Unable_To_Save_Asset;
			String reason = Messages.AssetEditor_Specify_Asset_Name;
			ErrorDialog.openError(getSite().getShell(),
					Messages.AssetEditor_Save_Asset, message, new Status(
							IStatus.ERROR, UIExtensionPlugin.getPluginId(),
							IStatus.ERROR, reason, null));
		}
	}

	/**
	 * Calls made while a refresh is running are ignored until the action's callback clears the
	 * flag.
	 */
	public void refreshFromServer() {
		if (!refreshingWithServer) {
			refreshingWithServer = true;
			RefreshAssetMetadataAction action = new RefreshAssetMetadataAction(
					getAssetFileObject(), getAssetCache(), isInWorkspace(),
					this, new RefreshAssetMetadataAction.IActionCallback() {
						public void jobFinished() {
							refreshingWithServer = false;
						}
					}, 2000);
			action.run();
		}
	}

	/**
	 * Keeps the current project when one of the artifacts lies in it. Otherwise it takes the first
	 * project found among the artifacts, or keeps the current one when there are none. Example:
	 * file in P1 with artifacts in P2 and P3 gives P2.
	 */
	public static IProject determineNewTarget(List artifacts,
			IFile currentAssetFile, Shell shell) {
		IProject target = null;
		IProject currentTarget = currentAssetFile == null ? null
				: currentAssetFile.getProject();

		// Determine all projects within artifacts
		List allAssetProjects = new ArrayList();
		collectProjects(artifacts, allAssetProjects);
		// Determine initial target based on currentTarget and allAssetProjects
		if (currentTarget == null) {
			// The asset was never saved prior to having artifacts associated to
			// it
			if (allAssetProjects.size() > 0) {
				target = (IProject) allAssetProjects.get(0);
			}
		} else {
			// The asset was saved at least once
			if (!allAssetProjects.contains(currentTarget)) {
				// Since the target space is not a part of the artifacts it is
				// reasonable to
				// assume that the content of the editor should move to a new
				// target which
				// is a part of the artifacts
				if (allAssetProjects.size() > 0) {
					target = (IProject) allAssetProjects.get(0);
				} else {
					// This is problematic
					// Keep the currentTarget
					target = currentTarget;
				}
			} else {
				// This is ideal
				// Keep the current target
				target = currentTarget;
			}
		}
		// If no target was found there is only a few scenarios
		// 1) The workbench has no projects
		// 2) The asset was saved previously but now all the artifact resources
		// have been removed
		// therefore no initial target was found
		int returnCode = -1;
		// With no target, the first accessible workspace project is used. If none exists, the
		// new-project wizard opens, and the loop repeats until a project appears or the user
		// cancels, which returns null.
		while (target == null && returnCode != Window.CANCEL) {
			IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot()
					.getProjects();
			// Filter-if necessary-the list to only accessible projects
			List validProjects = new ArrayList();
			for (int apc = 0; apc < allProjects.length; apc++) {
				if (allProjects[apc] != null && allProjects[apc].isAccessible()) {
					validProjects.add(allProjects[apc]);
				}
			}
			allProjects = (IProject[]) validProjects
					.toArray(new IProject[validProjects.size()]);
			if (allProjects == null || allProjects.length < 1) {
				// No projects exist
				BasicNewProjectResourceWizard wizard = new BasicNewProjectResourceWizard();
				wizard.init(PlatformUI.getWorkbench(), null);
				WizardDialog dialog = new WizardDialog(shell, wizard);
				returnCode = dialog.open();
			} else {
				target = allProjects[0];
			}
		}
		return target;
	}

	/**
	 * Walks nested artifacts depth-first. A project is added once for each accessible artifact in
	 * it, so the list can repeat projects. Callers use only contains and the first element.
	 */
	private static void collectProjects(List artifacts, List allAssetProjects) {
		if (artifacts != null) {
			for (int rac = 0; rac < artifacts.size(); rac++) {
				Artifact a = (Artifact) artifacts.get(rac);

				IResource r = ArtifactUtilities.getIResource(a);
				if (r != null && r.isAccessible() && r.exists()) {
					IProject project = r.getProject();
					if (project != null && project.isAccessible()) {
						allAssetProjects.add(project);
					}
				}
				collectProjects(a.getArtifact(), allAssetProjects);
			}
		}
	}

	public boolean isDirty() {
		return isDirty;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Built lazily from afo. The community comes from the connection field, while the validation
	 * manager gets the connection looked up from the model. Failures are logged, and null is
	 * returned.
	 */
	public ManifestBuilder getManifestBuilder() {
		if (mBuilder == null && afo != null) {
			try {
				RepositoryConnection connection = RepositoriesManager
						.getInstance().findRepository(afo);
				mBuilder = new ManifestBuilder(afo.getAssetManifest(), null,
						RepositoryUtilities.getCommunity(
								this.repositoryConnection, afo
										.getTeamspaceId()));
				mBuilder
						.setValidationManager(new RichClientValidationManager(
								connection, afo));
			} catch (Exception e) {
				String msg = NLS.bind(
						Messages.REPOSITORY_CONNECTION_COULD_NOT_BE_FOUND, afo
								.getRepositoryConnectionURI());
				logger.warn(msg, e);
			}
		}
		return mBuilder;
	}

	/**
	 * The dirty property event fires only when the value actually changes.
	 */
	public void setDirty(boolean newDirty) {
		if (newDirty != isDirty) {
			isDirty = newDirty;
			firePropertyChange(PROP_DIRTY);
		}
	}

	public void doSaveAs() {
	}

	/**
	 * super.dispose runs in its own try so a failure there does not skip the cleanup. Adapters
	 * come off the artifact information, the cache, the connection and the model, and the poll job
	 * and activation listener are stopped.
	 */
	public void dispose() {
		try {
			super.dispose();
		} catch (RuntimeException e) {
			// We don't want to let this escape to the GUI!
			logger.error("Internal error while disposing editor", e);
		}
		try {
			if (artifactBuilder != null) {
				if (assetCacheContentAdapter != null) {
					artifactBuilder.getArtifactInformation().eAdapters().remove(
							assetCacheContentAdapter);
				}
				artifactBuilder.dispose();
				artifactBuilder = null;
			}
			if ( artifactDetailProvider != null ) {
				artifactDetailProvider.dispose();
				artifactDetailProvider = null;
			}
			if (assetCache != null) {
				if (assetCacheContentAdapter != null)
					assetCache.eAdapters().remove(assetCacheContentAdapter);
				if (repositoryConnection != null) {
					repositoryConnection.eAdapters().remove(
							assetCacheContentAdapter);
				}
			}
			if (afo != null) {

				if (assetFileContentAdapter != null) {
					afo.eAdapters().remove(assetFileContentAdapter);
				}
				assetContentManager = null;
				assetFileContentAdapter = null;
				assetCacheContentAdapter = null;

				// When the asset's file no longer exists, for example a new asset that was never
				// saved, its workspace association is disposed.
				if (afo.eResource() != null) {
					IFile oldFile = WorkspaceUtil.findIFileFrom(afo
							.eResource());

					if (oldFile == null || !oldFile.exists()) {
						AssetFileUtilities.disposeAssetWorkspaceAssociation(afo);
					}
				}
				afo = null;
			}
			if (serverAssetChangeJob != null) {
				serverAssetChangeJob.cancel();
				serverAssetChangeJob = null;
			}
			if (activationListener != null) {
				activationListener.dispose();
				activationListener = null;
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	public void renameAsset(String newName) {
		afo.getAssetManifest().setName(newName);
		setPartName(newName);
	}

	public TabbedPropertySheetPage getTabbedPropertySheetPage() {
		return _editorPropertySheetPage;
	}

	public AssetEditorSelectionFacade getSelectionChangedFacade() {
		return _editorSelectionFacade;
	}

	/**
	 * A new property sheet page and a new outline page are created on each request, and the latest
	 * ones are kept for the getters. The goto-marker adapter is created once and passes each
	 * marker to every page that implements IGotoMarker.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySheetPage.class) {
			_editorPropertySheetPage = new TabbedPropertySheetPage(this);
			return _editorPropertySheetPage;
		}

		if (adapter == IContentOutlinePage.class) {
			_editorContentOutlinePage = new AssetEditorContentOutline(this);
			return _editorContentOutlinePage;
		}

		if (adapter == IGotoMarker.class) {
			if (gotoMarker == null) {
				gotoMarker = new IGotoMarker() {

					public void gotoMarker(IMarker marker) {
						List pageIDs = getPageIds();
						if (pageIDs != null && pageIDs.size() > 0) {
							for (int pc = 0; pc < pageIDs.size(); pc++) {
								String id = (String) pageIDs.get(pc);
								IFormPage page = findPage(id);
								if (page instanceof IGotoMarker) {
									IGotoMarker assetPage = (IGotoMarker) page;
									assetPage.gotoMarker(marker);
								}
							}
						}
					}

				};
			}
			return gotoMarker;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * The tabbed property sheet contributor ID is the editor site's ID.
	 */
	public String getContributorId() {
		return getSite().getId();
	}

	/**
	 * Creates the selection facade and registers it as the selection provider
	 * of the editor site.
	 */
	private void initProperties() {
		// Makes the facade the site's selection provider so the property and outline views follow
		// selections from all pages.
		_editorSelectionFacade = new AssetEditorSelectionFacade(this);

		getSite().setSelectionProvider(_editorSelectionFacade);
	}

	public boolean isEditable() {
		return editable;
	}

	public void addProjectThatWasDeleted(IProject project) {
		deletedProjects.add(project);
	}

	/**
	 * Create the global action handlers.
	 */
	private void createGlobalActionHandlers() {

		// Undo and redo handlers for the new context become the site's global actions and start
		// enabled.
		undoContext = new ObjectUndoContext(this);
		UndoActionHandler undoAction = new UndoActionHandler(getSite(),
				undoContext);
		RedoActionHandler redoAction = new RedoActionHandler(getSite(),
				undoContext);

		IActionBars actionBars = getEditorSite().getActionBars();
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
				undoAction);
		actionBars
				.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);

		undoAction.setEnabled(true);
		redoAction.setEnabled(true);
	}

	public ObjectUndoContext getUndoContext() {
		return undoContext;
	}

	public void setUndoContext(ObjectUndoContext undoContext) {
		this.undoContext = undoContext;
	}

	public RepositoryConnection getRepositoryConnection() {
		return repositoryConnection;
	}

	public void setRepositoryConnection(
			RepositoryConnection repositoryConnection) {
		this.repositoryConnection = repositoryConnection;
	}

	public void showEditorInput(IEditorInput editorInput) {
	}

	public ArtifactsPage getArtifactsPage() {
		return assetContentPage;
	}

	public CategoriesPage getCategoriesPage() {
		return categoriesPage;
	}

	public RelatedAssetsPage getRelatedAssetsPage() {
		return relatedAssetsPage;
	}

	public ForumsPage getForumsPage() {
		return forumsPage;
	}

	public LifecyclePage getLifecyclePage() {
		return lifecyclePage;
	}

	public AssetFileObject getAssetFileObject() {
		return afo;
	}

	public AssetCache getAssetCache() {
		return assetCache;
	}

	public boolean isExsitingOnServer() {
		return AssetFileUtilities.isAssetOnServer(getAssetFileObject());
	}

	public boolean isInputLoaded() {
		return inputLoaded;
	}

	private void setInputLoaded(boolean inputLoaded) {
		this.inputLoaded = inputLoaded;
		fireInputEvent();
	}

	public boolean isInWorkspace() {
		return isInWorkspace;
	}

	/**
	 * Created on first access, so callers always get a map.
	 */
	public Map getValidationMap() {
		if (validationMap == null) {
			validationMap = new HashMap();
		}
		return validationMap;
	}

	/**
	 * Requires a loaded model. It is true only when the model's resource maps to a workspace file
	 * that exists.
	 */
	public boolean isAssetFileInWorkspace() {
		boolean present = false;
		IFile file = WorkspaceUtil.findIFileFrom(getAssetFileObject()
				.eResource());
		if (file != null && file.exists()) {
			present = true;
		}
		return present;
	}

	/**
	 * True when the cache lists asset versions and none equals the local manifest version.
	 * Example: versions [1.0, 1.1] with local 2.0 give true. Without a cache or a version list it
	 * returns false, and a null local version with a list gives true.
	 */
	public boolean isVersionLocalOnly() {
		boolean changed = false;

		AssetCache cache = getAssetCache();
		if (cache != null) {
			boolean foundVersion = false;
			EList assetVersions = cache.getAssetVersions();
			// Iterate on all asset instances to find the asset instance which
			// represents the local asset instance
			if (assetVersions != null) {

				String localVersion = (getAssetFileObject() != null && getAssetFileObject()
						.getAssetManifest() != null) ? getAssetFileObject()
						.getAssetManifest().getVersion() : null;

				for (int ac = 0; ac < assetVersions.size(); ac++) {
					com.ibm.ram.internal.rich.core.wsmodel.AssetInformation ai = (com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) assetVersions
							.get(ac);
					if (localVersion != null
							&& localVersion.equals(ai.getVersion())) {
						// This is the local asset version
						foundVersion = true;
						break;
					}
				}
				changed = !foundVersion;
			}
		}

		return changed;
	}

	/**
	 * Only assets whose file is in the workspace keep their results. Others get an empty map. Both
	 * then refresh the header messages and check the file stamp.
	 */
	public void setValidationMap(Map validationMap) {
		if (isInWorkspace() && isAssetFileInWorkspace()) {
			this.validationMap = validationMap;
		} else {
			this.validationMap = new HashMap();
		}
		fireValidationRefreshEvent();
		checkFileModified();
	}

	public GeneralDetailsPage getGeneralDetailPage() {
		return generalDetailPage;
	}

	/**
	 * Passes the selection to every page listed in pageIds that is an AbstractAssetPage.
	 */
	public void editorSelectionChanged(Object selection) {
		List pageIds = getPageIds();
		for (Iterator idIter = pageIds.iterator(); idIter.hasNext();) {
			String pageId = (String) idIter.next();
			IFormPage formPage = findPage(pageId);
			if(formPage != null && formPage instanceof AbstractAssetPage) {
				AbstractAssetPage page = (AbstractAssetPage) formPage;
				page.selectionChanged(selection);
			}
		}
	}
	
	public ArtifactDetailProvider getArtifactDetailProvider() {
		if ( artifactDetailProvider == null ) {
			artifactDetailProvider = new CacheArtifactDetailProvider(getAssetFileObject());
		}
		return artifactDetailProvider;
	}

	/**
	 * Created once per editor. The shared cache adapter is attached so artifact information
	 * changes also reach the manager.
	 */
	public ArtifactInformationBuilder getArtifactInformationBuilder() {
		if (artifactBuilder == null) {
			// Unique to asset file object
			artifactBuilder = new ArtifactInformationBuilder(
					getAssetFileObject(), getManifestBuilder(), getArtifactDetailProvider());

			artifactBuilder.getArtifactInformation().eAdapters().add(
					getAssetCacheContentAdapter());
		}
		return artifactBuilder;
	}

	/**
	 * The header part is added to the form and registered as an input listener so it follows load
	 * state.
	 */
	protected void createHeaderContents(IManagedForm headerForm) {
		super.createHeaderContents(headerForm);
		assetHeaderPart = new AssetHeaderPart(headerForm, this);
		headerForm.addPart(assetHeaderPart);
		addInputListener(assetHeaderPart);
	}

	/**
	 * Check if the file that is open in the editor is modified (in local
	 * workspace)
	 */
	protected void checkFileModified() {
		if (getEditorInput() instanceof FileEditorInput) {
			if (isInWorkspace()) {
				FileEditorInput fileInput = (FileEditorInput) getEditorInput();
				if (fileInput != null && fileInput.getFile() != null) {
					IFile file = fileInput.getFile();
					long fileModificationStamp = file.getModificationStamp();

					// check if the current model is saved
					if (fileModificationStamp != modificationTimestamp) {
						// check if the file exists locally
						// this can be false if the asset is dragged away from
						// the
						// workspace into the outline
						if (file.exists()) {
							AssetInformation id = AssetFileUtilities.createAssetIdentification(getAssetFileObject(), null);
							boolean busy = id != null? AssetManager.getInstance().isBusy(id.getIdentification()) :false;
							if(!busy) {
								reopenEditor();
							}
						}
					}

				}
			}
		}
	}

	/**
	 * The prompt, close and reopen run on the UI thread through syncExec from a job. A dirty
	 * editor asks first. The dirty flag is passed to closeEditor as its save flag, and the editor
	 * opens again with the same input and ID.
	 */
	public void reopenEditor() {
		final Shell shell = getSite().getShell();
		final Display display = shell.getDisplay();
		final IWorkbenchPage page = getSite().getPage();
		Job reopenEditorJob = new Job("Reopen editor job") {

			protected IStatus run(IProgressMonitor monitor) {
				display.syncExec(new Runnable() {
					public void run() {
						if (!dontReopenEditor) {
							localDialogOpened = true;
							boolean reopen = false;

							if (isDirty()) {
								reopen = MessageDialog
										.openQuestion(
												shell,
												Messages.AssetEditor_ReopenEditor_DialogTitle,
												Messages.AssetEditor_ReopenEditor_DialogMessage);
							} else {
								reopen = true;
							}

							if (reopen) {
								page.closeEditor(AssetEditor.this, isDirty());
								try {
									page.openEditor(getEditorInput(),
											"com.ibm.ram.rich.ui.editor.AssetEditor");
								} catch (PartInitException e) {
									MessageDialog
											.openError(
													getSite().getShell(),
													Messages.AssetEditor_ReopenEditor_ErrorDialogTitle,
													e.getMessage());
									logger.warn(e.getMessage(), e);
								}
							} else {
								// Declining stops further automatic reopens until a save or a new
								// load clears the flag.
								dontReopenEditor = true;
							}
						}

					}
				});
				return Status.OK_STATUS;
			}

		};

		reopenEditorJob.schedule();

	}

	public String getStateSubmitOption() {
		return stateSubmitOption;
	}

	/**
	 * The header's submit and import button is updated to match the new option.
	 */
	public void setStateSubmitOption(String stateSubmitOption) {
		this.stateSubmitOption = stateSubmitOption;
		if (assetHeaderPart != null) {
			assetHeaderPart.updateSubmitImportButton();
		}
	}

	public void clearLifecycle() {
		lifecycle = null;
	}

	public void clearStateHistories() {
		stateHistories = null;
		currentStateHistory = null;
	}

	public void refreshLifecycle() {
		try {
			lifecycle = RESTUtilities.getLifecycle(getAssetFileObject(),
					getManifestBuilder(), isEditable(), getRepositoryConnection());
		} catch (RAMServiceException e) {
			logger.warn("Unable to determine lifecycle of asset", e);
		}
	}

	/**
	 * For server assets, the cached histories are cleared first so the feed reflects the server
	 * now. Failures leave the previous list and are logged.
	 */
	public void refreshStateHistories() {
		try {
			if (isExsitingOnServer()) {
				RESTUtilities.clearStateHistoriesCache(getAssetFileObject(),
						getRepositoryConnection());
				FeedIterator<StateHistory> sItr = RESTUtilities
						.getStateHistories(getAssetFileObject(),
								getRepositoryConnection());
				stateHistories = new ArrayList<StateHistory>(sItr.getSize());
				if (sItr != null) {
					while (sItr.hasNext()) {
						StateHistory stateHistory = sItr.next();
						stateHistories.add(stateHistory);
					}
				}
			}
		} catch (RAMServiceException e) {
			logger.warn("Unable to determine state histories of asset", e);
		}
	}

	/**
	 * For server assets, the cached histories are cleared first so the fetched state is current.
	 * Failures are logged.
	 */
	public void refreshCurrentStateHistory() {
		try {
			if (isExsitingOnServer()) {
				RESTUtilities.clearStateHistoriesCache(getAssetFileObject(),
						getRepositoryConnection());
				currentStateHistory = RESTUtilities.getCurrentStateHistory(
						getAssetFileObject(), getRepositoryConnection());
			}
		} catch (RAMServiceException e) {
			logger.warn("Unable to determine state histories of asset", e);
		}
	}

	/**
	 * Null when no model is loaded. Otherwise the ID is built from the model and the current
	 * connection.
	 */
	public AssetIdentification getServerAssetID() {
		AssetIdentification assetId = null;
		if (getAssetFileObject() != null) {
			assetId = AssetFileUtilities.getServerAssetIdentification(
					getAssetFileObject(), getRepositoryConnection());
		}
		return assetId;
	}

	/**
	 * Compares the cache's last known server revision count with the local manifest's count.
	 * Example: server 5 and local 4 give true, and without a cache the value -1 always gives
	 * false.
	 */
	public boolean isServerAssetChanged() {
		int serverRevisionCount = getAssetCache() != null ? getAssetCache()
				.getLastKnownServerRevisionCount() : -1;
		int localRevisionCount = ManifestAccessor
				.getRevisionCount(getAssetFileObject().getAssetManifest());
		if (localRevisionCount != serverRevisionCount
				&& serverRevisionCount > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the UI thread from the poll job and the refresh job. A changed server asset with a
	 * workspace file starts a revision-count replacement. Without a workspace file a
	 * server-modified warning is shown.
	 */
	public void refreshServerAssetChangedUI() {
		editableMessages.remove(AssetHeaderPart.MSGKEY_SERVER_MODIFIED);
		boolean putServerModifiedMessage = false;

		if (isExsitingOnServer()) {
			if (isServerAssetChanged()) {
				if (isAssetFileInWorkspace()) {
					boolean doit = false;
					synchronized (this) {
						if (!gettingLatest) {
							gettingLatest = true;
							doit = true;
						}
					}
					// doReplaceWithServer only schedules its job, so the flag is cleared as soon
					// as that call returns.
					if (doit) {
						doReplaceWithServer(true);
						gettingLatest = false;
					}
				} else {
					putServerModifiedMessage = true;
				}
			}

			if (putServerModifiedMessage) {
				doPutServerModifiedMessage();
			}

			if (isAssetFileInWorkspace()) {
				// Check if the asset is the main asset or there is a pending
				// asset which needs to be confirmed
				AssetCache cache = getAssetCache();
				if (cache != null) {

					// A non-main asset whose pending asset is not yet confirmed is confirmed here.
					// The cache is marked as not main, and the model is marked as main.
					if (!getAssetFileObject().isMainAsset()) {
						if (!cache.isPendingAssetConfirmed()) {
							cache.setThisMainAsset(false);
							cache.setPendingAssetConfirmed(true);
							getAssetFileObject().setMainAsset(true);
						}
					}

					if (!cache.isPendingAssetConfirmed()
							&& cache.getPendingAsset() != null) {
						// Buttons are indexed 0 = Yes, 1 = No and 2 = Cancel, with Cancel as the
						// default. Only a choice of 0 or 1 confirms. The cache's main-asset flag
						// becomes true only for No, and a changed flag reopens the editor.
						MessageDialog dialog = new MessageDialog(
								getEditorSite().getShell(),
								Messages.AssetEditor_PendingAssetDialog_Title,
								null,
								Messages.AssetEditor_PendingAssetDialog_Message,
								MessageDialog.QUESTION, new String[] {
										IDialogConstants.YES_LABEL,
										IDialogConstants.NO_LABEL,
										IDialogConstants.CANCEL_LABEL }, 2);
						int choice = dialog.open();
						// Cancel or closing the dialog leaves the pending asset unconfirmed, so
						// the question comes up again on the next call.
						if (choice >= 0 && choice < 2) {
							boolean current = cache.isThisMainAsset();
							cache.setPendingAssetConfirmed(true);
							cache.setThisMainAsset(choice == 1);
							if (current != cache.isThisMainAsset()) {
								reopenEditor();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Goes through addMessage, so the warning is also stored in editableMessages and survives
	 * validation refreshes.
	 */
	private void doPutServerModifiedMessage() {
		IMessage message = new IMessage() {

			public Control getControl() {
				return null;
			}

			public Object getData() {
				return null;
			}

			public Object getKey() {
				return AssetHeaderPart.MSGKEY_SERVER_MODIFIED;
			}

			public String getPrefix() {
				return null;
			}

			public String getMessage() {
				return Messages.AssetHeaderPart_MergeWithLatest;
			}

			public int getMessageType() {
				return IMessageProvider.WARNING;
			}
		};
		addMessage(message);
	}

	/**
	 * Runs the same steps as doReplaceWithServer. A job listener then reopens the editor whenever
	 * the job ends, whether or not anything was replaced.
	 */
	public void doSyncReplaceWithServer(boolean onlyRevisionCount) {
		Job doreplaceJob = new Job("Get latest server contents job") {

			protected IStatus run(IProgressMonitor monitor) {
				final String busyMessage = Messages.AssetEditor_GettingServerContent_Message;
				final IManagedForm headerForm = assetHeaderPart
						.getManagedForm();

				AssetManager.startSubmittingOrDownloadingAssets(new AssetFileObject[] { getAssetFileObject() });
				final AssetFileObject assetFileObject = AssetEditor.this
						.getAssetFileObject();

				AssetIdentification id = AssetFileUtilities
						.createAssetIdentification(assetFileObject,
								AssetEditor.this.getRepositoryConnection())
						.getIdentification();

				AssetManager.getInstance().setBusy(id, true, busyMessage);

				AssetEditor.this.getSite().getShell().getDisplay().syncExec(
						new Runnable() {
							public void run() {
								if (!headerForm.getForm().isDisposed()) {
									headerForm
											.getMessageManager()
											.removeMessage(
													AssetHeaderPart.MSGKEY_GETTING_LATEST);
									headerForm
											.getMessageManager()
											.addMessage(
													AssetHeaderPart.MSGKEY_GETTING_LATEST,
													Messages.AssetEditor_RetrievingContentsFromServer,
													null,
													IMessageProvider.INFORMATION);

								}
							}
						});

				try {

					IFile file = assetFileObject
							.getAdapter(IFile.class);
					WorkspaceAsset workspaceAsset = AssetManager.getInstance()
							.getWorkspaceAsset(file);
					List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();
					assets.add(workspaceAsset);
					AssetModelComparator local = new AssetModelComparator(
							1, assets);
					AssetModelComparator remote = new AssetModelComparator(
							4, assets);
					AssetDifferencer differencer = new AssetDifferencer();
					Object diffs = differencer.findDifferences(false, null,
							null, null, local, remote);
					boolean doServerReplace = false;
					final IDiffElement[] children = diffs instanceof DiffNode ? ((DiffNode) diffs)
							.getChildren()
							: null;

					// In revision-count mode only a lone revision count difference is applied
					// locally. Anything else shows the server-modified warning.
					if (onlyRevisionCount) {
						boolean revisionCountChanged = false;
						if (children != null && children.length > 0) {
							if (children.length == 1
									&& children[0] instanceof DiffNode) {
								DiffNode childAsset = (DiffNode) children[0];
								if (childAsset.getLeft() instanceof WorkspaceAssetStructureComparator
										&& childAsset.getRight() instanceof WorkspaceAssetStructureComparator) {
									IDiffElement[] assetChildren = childAsset
											.getChildren();

									if (assetChildren != null
											&& assetChildren.length == 1
											&& assetChildren[0] instanceof DiffNode) {
										DiffNode manifestNode = (DiffNode) assetChildren[0];
										if (manifestNode.getRight() instanceof ManifestSynchronizeComparator) {
											ManifestSynchronizeComparator rightManifestComp = (ManifestSynchronizeComparator) manifestNode
													.getRight();

											Resource resource = rightManifestComp
													.getManifest().eResource();
											AssetFileObject rightAFO = WsmodelFactory.eINSTANCE
													.createAssetFileObject();
											resource.getContents().add(
													rightAFO);
											rightAFO.setModelVersion("1.0.1.0"); //$NON-NLS-1$
											rightAFO
													.setAssetManifest(rightManifestComp
															.getManifest());
											rightAFO
													.setRepositoryConnectionURI(rightManifestComp
															.getRepository()
															.getUrl());
											rightAFO
													.setRepositoryConnectionID(rightManifestComp
															.getRepository()
															.getId());
											rightAFO
													.setTeamspaceId(rightManifestComp
															.getCommunityID());
											if (rightManifestComp
													.getManifest().eResource() != null) {
												rightManifestComp.getManifest()
														.eResource()
														.getContents().add(
																rightAFO);
											}

											Object generateDifferences = AssetCompareEditorInput
													.generateDifferences(
															getAssetFileObject(),
															getManifestBuilder(),
															rightAFO,
															null,
															null,
															null,
															true,
															getRepositoryConnection(),
															new NullProgressMonitor());
											if (generateDifferences instanceof DiffNode) {
												DiffNode diff = (DiffNode) generateDifferences;
												IDiffElement[] manifestChildren = diff
														.getChildren();
												if (manifestChildren != null
														&& manifestChildren.length == 1
														&& manifestChildren[0] instanceof DiffNode) {
													DiffNode childDiffNode = (DiffNode) manifestChildren[0];
													if (childDiffNode
															.getLeft() instanceof OverviewNode
															|| childDiffNode
																	.getRight() instanceof OverviewNode) {
														IDiffElement[] overviewChildren = childDiffNode
																.getChildren();
														if (overviewChildren != null
																&& overviewChildren.length == 1
																&& overviewChildren[0] instanceof DiffNode) {
															DiffNode overviewChild = (DiffNode) overviewChildren[0];
															if (overviewChild
																	.getLeft() instanceof RevisionCountNode
																	|| overviewChild
																			.getRight() instanceof RevisionCountNode) {
																getManifestBuilder()
																		.setRevisionCount(
																				ManifestAccessor
																						.getRevisionCount(rightManifestComp
																								.getManifest()));
																getAssetFileObject()
																		.save();
																revisionCountChanged = true;
															}
														}
													}
												}
											}

										}
									}
								}
							}
						}
						if (!revisionCountChanged) {
							doPutServerModifiedMessage();
						}
					} else {
						doServerReplace = children != null
								&& children.length > 0;
					}
					if (doServerReplace) {

						getSite().getShell().getDisplay().syncExec(
								new Runnable() {

									public void run() {
										GetServerContentsActionDelegate action = new GetServerContentsActionDelegate();
										action
												.selectionChanged(
														null,
														new StructuredSelection(
																children));
										action.init(getSite().getShell(), false);
										action.run(null);
									}
								});

						// commit the changes and mark the file as not dirty
						ResourcesPlugin.getWorkspace().checkpoint(true);

						AssetFileUtilities.setDirty(assetFileObject, false);
						assetCache.setLocalOwnersChanged(false);
					}

				} catch (Exception e) {
					logger.warn(e.getLocalizedMessage(), e);
				} finally {
					AssetManager.getInstance().setBusy(id, false, busyMessage);

					AssetEditor.this.getSite().getShell().getDisplay()
							.syncExec(new Runnable() {
								public void run() {
									if (!headerForm.getForm().isDisposed()) {
										headerForm
												.getMessageManager()
												.removeMessage(
														AssetHeaderPart.MSGKEY_GETTING_LATEST);
									}
								}
							});

					AssetManager
							.endSubmittingOrDownloadingAssets(new AssetFileObject[] { getAssetFileObject() });
				}

				return Status.OK_STATUS;
			}

		};
		// done runs on every ending, so the editor is reopened even when the job failed or
		// replaced nothing.
		doreplaceJob.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				reopenEditor();
			}
		});
		doreplaceJob.schedule(1000);
	}

	/**
	 * Schedules a job after 1000 ms that compares the local workspace asset with its server copy.
	 * With onlyRevisionCount the server revision count is copied locally when that is the only
	 * overview difference. Otherwise any difference replaces local contents with the server
	 * contents.
	 */
	public void doReplaceWithServer(boolean onlyRevisionCount) {
		Job doreplaceJob = new Job("Get latest server contents job") {

			protected IStatus run(IProgressMonitor monitor) {
				final String busyMessage = Messages.AssetEditor_GettingServerContent_Message;
				final IManagedForm headerForm = assetHeaderPart
						.getManagedForm();

				// The asset is marked as downloading and busy before any work, so
				// checkFileModified does not reopen the editor while files change. The finally
				// block undoes both.
				AssetManager.startSubmittingOrDownloadingAssets(new AssetFileObject[] { getAssetFileObject() });
				final AssetFileObject assetFileObject = AssetEditor.this.getAssetFileObject();

				AssetIdentification id = AssetFileUtilities
						.createAssetIdentification(assetFileObject,
								AssetEditor.this.getRepositoryConnection())
						.getIdentification();

				AssetManager.getInstance().setBusy(id, true, busyMessage);

				AssetEditor.this.getSite().getShell().getDisplay().syncExec(
						new Runnable() {
							public void run() {
								if (!headerForm.getForm().isDisposed()) {
									headerForm
											.getMessageManager()
											.removeMessage(
													AssetHeaderPart.MSGKEY_GETTING_LATEST);
									headerForm
											.getMessageManager()
											.addMessage(
													AssetHeaderPart.MSGKEY_GETTING_LATEST,
													Messages.AssetEditor_RetrievingContentsFromServer,
													null,
													IMessageProvider.INFORMATION);

								}
							}
						});

				try {

					IFile file = assetFileObject
							.getAdapter(IFile.class);
					WorkspaceAsset workspaceAsset = AssetManager.getInstance()
							.getWorkspaceAsset(file);
					List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();
					assets.add(workspaceAsset);
					// The two comparators wrap the same workspace asset, and the constructor
					// numbers choose which side each represents. The differencer returns a
					// DiffNode tree or another object.
					AssetModelComparator local = new AssetModelComparator(
							1, assets);
					AssetModelComparator remote = new AssetModelComparator(
							4, assets);
					AssetDifferencer differencer = new AssetDifferencer();
					Object diffs = differencer.findDifferences(false, null,
							null, null, local, remote);
					boolean doServerReplace = false;
					final IDiffElement[] children = diffs instanceof DiffNode ? ((DiffNode) diffs)
							.getChildren()
							: null;

					// The walk expects exactly one asset node with workspace comparators on both
					// sides and exactly one manifest child whose right side is the server
					// manifest. Any other shape falls through to the warning.
					if (onlyRevisionCount) {
						boolean revisionCountChanged = false;
						if (children != null && children.length > 0) {
							if (children.length == 1
									&& children[0] instanceof DiffNode) {
								DiffNode childAsset = (DiffNode) children[0];
								if (childAsset.getLeft() instanceof WorkspaceAssetStructureComparator
										&& childAsset.getRight() instanceof WorkspaceAssetStructureComparator) {
									IDiffElement[] assetChildren = childAsset
											.getChildren();

									if (assetChildren != null
											&& assetChildren.length == 1
											&& assetChildren[0] instanceof DiffNode) {
										DiffNode manifestNode = (DiffNode) assetChildren[0];
										if (manifestNode.getRight() instanceof ManifestSynchronizeComparator) {
											ManifestSynchronizeComparator rightManifestComp = (ManifestSynchronizeComparator) manifestNode
													.getRight();

											Resource resource = rightManifestComp
													.getManifest().eResource();
											// The server manifest is wrapped in a new
											// AssetFileObject with the server's repository URL,
											// repository ID and community, so generateDifferences
											// can compare it with the local model.
											AssetFileObject rightAFO = WsmodelFactory.eINSTANCE
													.createAssetFileObject();
											resource.getContents().add(
													rightAFO);
											rightAFO.setModelVersion("1.0.1.0"); //$NON-NLS-1$
											rightAFO
													.setAssetManifest(rightManifestComp
															.getManifest());
											rightAFO
													.setRepositoryConnectionURI(rightManifestComp
															.getRepository()
															.getUrl());
											rightAFO
													.setRepositoryConnectionID(rightManifestComp
															.getRepository()
															.getId());
											rightAFO
													.setTeamspaceId(rightManifestComp
															.getCommunityID());
											if (rightManifestComp
													.getManifest().eResource() != null) {
												rightManifestComp.getManifest()
														.eResource()
														.getContents().add(
																rightAFO);
											}
											Object generateDifferences = AssetCompareEditorInput
													.generateDifferences(
															getAssetFileObject(),
															getManifestBuilder(),
															rightAFO,
															null,
															null,
															null,
															true,
															getRepositoryConnection(),
															new NullProgressMonitor());
											// Only a diff with one overview child, itself with one
											// revision count child, counts as a revision
											// count-only change. The server count is then written
											// through the builder and the model is saved.
											if (generateDifferences instanceof DiffNode) {
												DiffNode diff = (DiffNode) generateDifferences;
												IDiffElement[] manifestChildren = diff
														.getChildren();
												if (manifestChildren != null
														&& manifestChildren.length == 1
														&& manifestChildren[0] instanceof DiffNode) {
													DiffNode childDiffNode = (DiffNode) manifestChildren[0];
													if (childDiffNode
															.getLeft() instanceof OverviewNode
															|| childDiffNode
																	.getRight() instanceof OverviewNode) {
														IDiffElement[] overviewChildren = childDiffNode
																.getChildren();
														if (overviewChildren != null
																&& overviewChildren.length == 1
																&& overviewChildren[0] instanceof DiffNode) {
															DiffNode overviewChild = (DiffNode) overviewChildren[0];
															if (overviewChild
																	.getLeft() instanceof RevisionCountNode
																	|| overviewChild
																			.getRight() instanceof RevisionCountNode) {
																getManifestBuilder()
																		.setRevisionCount(
																				ManifestAccessor
																						.getRevisionCount(rightManifestComp
																								.getManifest()));
																getAssetFileObject()
																		.save();
																revisionCountChanged = true;
															}
														}
													}
												}
											}

										}
									}
								}
							}
						}
						if (!revisionCountChanged) {
							doPutServerModifiedMessage();
						}
					} else {
						// In full mode any difference at all leads to replacement with the server
						// contents.
						doServerReplace = children != null
								&& children.length > 0;
					}
					// The server contents action runs on the UI thread for the difference nodes
					// found. The workspace is then checkpointed, and the asset and its owners are
					// marked unchanged.
					if (doServerReplace) {

						getSite().getShell().getDisplay().syncExec(
								new Runnable() {

									public void run() {
										GetServerContentsActionDelegate action = new GetServerContentsActionDelegate();
										action
												.selectionChanged(
														null,
														new StructuredSelection(
																children));
										action.init(getSite().getShell(), false);
										action.run(null);
									}
								});

						// commit the changes and mark the file as not dirty
						ResourcesPlugin.getWorkspace().checkpoint(true);

						AssetFileUtilities.setDirty(assetFileObject,
								false);
						assetCache.setLocalOwnersChanged(false);
					}

				} catch (Exception e) {
					logger.warn(e.getLocalizedMessage(), e);
				} finally {
					// Always runs: it clears the busy mark and the header message and ends the
					// downloading state, even if the comparison threw.
					AssetManager.getInstance().setBusy(id, false, busyMessage);

					AssetEditor.this.getSite().getShell().getDisplay()
							.syncExec(new Runnable() {
								public void run() {
									if (!headerForm.getForm().isDisposed()) {
										headerForm
												.getMessageManager()
												.removeMessage(
														AssetHeaderPart.MSGKEY_GETTING_LATEST);
									}
								}
							});

					AssetManager
							.endSubmittingOrDownloadingAssets(new AssetFileObject[] { getAssetFileObject() });
				}

				return Status.OK_STATUS;
			}

		};
		doreplaceJob.schedule(1000);
	}

	/**
	 * One adapter is shared by the cache, the connection and the artifact information. It only
	 * forwards to the manager and skips events once the manager is gone after dispose.
	 */
	private EContentAdapter getAssetCacheContentAdapter() {
		if (assetCacheContentAdapter == null) {
			assetCacheContentAdapter = new EContentAdapter() {
				public void notifyChanged(Notification notification) {
					if (assetContentManager != null) {
						assetContentManager.notifyChanged(notification);
					}
				}
			};
		}
		return assetCacheContentAdapter;
	}

	/**
	 * When the local version is known to the cache, the model's last known server version is set
	 * to the server ID's version if it differs. This requires a non-null server ID.
	 */
	public void refreshLastKnownVersion() {
		// Check if the lastKnownVersion is the same as the version of the
		// created asset instance
		if (!isVersionLocalOnly()) {
			String lastKnown = getAssetFileObject()
					.getLastKnownServerVersion();
			String serverIDVersion = getServerAssetID().getVersion();
			if ((lastKnown == null || !lastKnown.equals(serverIDVersion))) {
				getAssetFileObject().setLastKnownServerVersion(serverIDVersion);
			}
		}
	}

	/**
	 * Messages with a blank key are ignored. Others go to the header asynchronously and are kept
	 * in editableMessages at once, so later validation refreshes add them back.
	 */
	public void addMessage(final IMessage message) {
		if (message != null && !StringUtils.isBlank((String) message.getKey())) {
			getSite().getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (getHeaderForm() != null
							&& getHeaderForm().getMessageManager() != null) {
						getHeaderForm().getMessageManager().addMessage(
								(String) message.getKey(),
								message.getMessage(), message.getData(),
								message.getMessageType());
					}
				}
			});
			editableMessages.put((String) message.getKey(), message);
		}

	}

	/**
	 * Blank keys are ignored. Otherwise the message leaves the header asynchronously and the kept
	 * copy is removed at once, so refreshes do not add it back.
	 */
	public void removeMessage(final String key) {
		if (!StringUtils.isBlank(key)) {
			getSite().getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (getHeaderForm() != null
							&& getHeaderForm().getMessageManager() != null) {
						getHeaderForm().getMessageManager().removeMessage(key);
					}
				}
			});
			editableMessages.remove(key);
		}
	}

	public void setInputLoadStatus(IStatus inputLoadStatus) {
		this.inputLoadStatus = inputLoadStatus;
	}

	public IStatus getInputLoadStatus() {
		return inputLoadStatus;
	}
}
