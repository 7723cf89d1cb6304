package com.ibm.ram.internal.rich.ui.createasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.editor.InMemoryAssetEditorInput;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.ide.IDE;

/**
 * Action for creating a new asset.
 */
public class NewAssetAction extends Action implements IWorkbenchWindowActionDelegate {

	private static final Logger logger = Logger.getLogger(NewAssetAction.class.getName());

	private RepositoryConnection repository = null;
	private Shell shell = null;
	private AssetFileObject sourceAsset = null;
	private String newVersion = null;
	private boolean setNewVersion = false;

	/**
	 * Create a new asset action.
	 */
	public NewAssetAction() {
		super();
	}

	/**
	 * Create a New Asset action in the repository determined from the given selection.
	 * 
	 * @param shell
	 *            The shell to use to prompt to create an asset.
	 * @param selection
	 *            The selection used to find the repository to create the asset in.
	 */
	public NewAssetAction(Shell shell, IStructuredSelection selection) {
		super();
		initialize(shell, getRepositoryFromSelection(selection), null, null);
	}

	/**
	 * Only the first selected element is used. It is first tried as a repository, then as an asset
	 * whose repository is taken. Returns null for a null or empty selection or when neither
	 * adapts.
	 */
	private RepositoryConnection getRepositoryFromSelection(IStructuredSelection selection) {
		RepositoryConnection repository = null;
		if (selection != null && !selection.isEmpty()) {
			Object selected = selection.getFirstElement();
			IRepositoryIdentifier identifier = WorkspaceUtil.getAdapted(selected,
					IRepositoryIdentifier.class);
			if (identifier == null) {
				IAssetIdentifier assetIdentifier = WorkspaceUtil.getAdapted(selected,
						IAssetIdentifier.class);
				if (assetIdentifier != null) {
					identifier = assetIdentifier.getRepository();
				}
			}
			if (identifier != null) {
				repository = RepositoriesManager.getInstance().findRepository(identifier);
			}
		}
		return repository;
	}

	/**
	 * Create a New Asset action by using the repository connection and asset file object from
	 * another asset.
	 * 
	 * @param shell
	 *            The shell to use to prompt to create an asset.
	 * @param repository
	 *            Specify the repository to create the asset in. If this is null, it will prompt to pick a repository or
	 *            create one if none exist.
	 * @param sourceAsset
	 *            If creating an asset based on another asset, represent that asset here. If null, then creating a brand
	 *            new asset.
	 */
	public NewAssetAction(Shell shell, RepositoryConnection repository, AssetFileObject sourceAsset) {
		super();
		initialize(shell, repository, sourceAsset, null);
	}

	/**
	 * Create a New Asset action by using the repository connection and asset file object from
	 * another asset, with a new version label.
	 * 
	 * @param shell
	 *            The shell to use to prompt to create an asset.
	 * @param repository
	 *            Specify the repository to create the asset in. If this is null, it will prompt to pick a repository or
	 *            create one if none exist.
	 * @param sourceAsset
	 *            If creating an asset based on another asset, represent that asset here. If null, then creating a brand
	 *            new asset.
	 * @param newVersion
	 *            the new version label for the asset.
	 */
	public NewAssetAction(Shell shell, RepositoryConnection repository, AssetFileObject sourceAsset, String newVersion) {
		super();
		initialize(shell, repository, sourceAsset, newVersion);
		// Only this constructor turns on the version override. It is set after initialize because
		// initialize never touches it, and it is set even when newVersion is null.
		setNewVersion = true;
	}

	protected void initialize(Shell shell, RepositoryConnection repository, AssetFileObject sourceAsset,
			String newVersion) {
		this.shell = shell;
		this.repository = repository;
		this.sourceAsset = sourceAsset;
		this.newVersion = newVersion;
	}

	/**
	 * Run the action
	 */
	public void run() {
		performFinish();
	}

	/**
	 * Returns false when no repository is available or the chosen one uses anonymous login.
	 * Returns true when the picker is cancelled, without creating anything.
	 */
	protected boolean performFinish() {
		if (repository == null) {
			RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
			// With no connections, the connection wizard runs and the list is re-read. If it is
			// still empty, repository stays null and this returns false.
			if (connections == null || connections.length == 0) {
				// create a new one
				RAMRepositoryWizard wizard = new RAMRepositoryWizard(""); //$NON-NLS-1$
				CreateRepositoryConnectionActionDelegate.runWizard(shell, wizard, null);
				// check again for a repository
				connections = RepositoriesManager.getInstance().getAllRepositories();
			}
			if (connections != null && connections.length > 0) {
				// A single connection is used without prompting.
				if (connections.length == 1) {
					repository = connections[0];
					if (repository.isAnonymousLogin()) {
						MessageDialog.openInformation(shell, Messages.NewAssetAction_CreationNotAllowed,
								Messages.NewAssetAction_NoAnonCreationMesg);
						return false;
					}
				} else {
					// there are multiple repositories, ask which one to put the asset
					ListDialog dialog = new ListDialog(shell) {
						protected Control createContents(Composite parent) {
							Control c = super.createContents(parent);
							PlatformUI.getWorkbench().getHelpSystem().setHelp(c,
									HelpIds.CONTEXT_NEWASSET_SELECT_REPOSITORY);
							return c;
						}
					};
					dialog.setContentProvider(new IStructuredContentProvider() {
						public Object[] getElements(Object inputElement) {
							// Any input other than a RepositoryConnection array shows an empty
							// list.
							Object[] children = new Object[0];
							if (inputElement instanceof RepositoryConnection[]) {
								RepositoryConnection[] repositories = (RepositoryConnection[]) inputElement;
								children = repositories;
							}
							return children;
						}

						public void dispose() {
						}

						public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
						}
					});
					dialog.setInput(connections);
					dialog.setInitialSelections(new Object[] { connections[0] });
					dialog.setLabelProvider(RichClientUI.getInstance().getRAMLabelProvider());
					dialog.setTitle(Messages.NewAssetAction_Create_Asset);
					dialog.setMessage(Messages.NewAssetAction_Select_Repository);

					if (dialog.open() == Window.OK && dialog.getResult() != null && dialog.getResult().length > 0) {
						// Only the first chosen entry is used.
						repository = (RepositoryConnection) dialog.getResult()[0];
						if (repository.isAnonymousLogin()) {
							MessageDialog.openInformation(shell, Messages.NewAssetAction_CreationNotAllowed,
									Messages.NewAssetAction_NoAnonCreationMesg);
							return false;
						}
					} else {
						return true;
					}
				}
			}
		}
		if (repository != null) {
			createAsset(repository, sourceAsset);
			return true;

		}
		return false;
	}

	/**
	 * Round-trips the manifest through XML so the copy is owned by the target resource set and
	 * shares no objects with the source. A temporary resource holds the copy for saving and is
	 * then removed, so the source set is left as it was. Both directions use UTF-8.
	 */
	public static Asset createAssetManifestCopy(Asset sourceAsset, ResourceSet resourceSetToDeserializeManifestInto)
			throws IOException {
		ResourceSet sourceRS = sourceAsset.eResource().getResourceSet();
		Resource sourceNewResource = sourceRS.createResource(URI.createURI("tmp://manifest")); //$NON-NLS-1$
		sourceNewResource.getContents().add(EcoreUtil.copy(sourceAsset));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		sourceNewResource.save(bos, null);
		String sourceManifest = bos.toString("UTF-8");
		sourceRS.getResources().remove(sourceNewResource);
		return AssetFileUtilities.loadManifestUsingResourceSet("ram://create" + sourceAsset.getId(), //$NON-NLS-1$
				new ByteArrayInputStream(sourceManifest.getBytes("UTF-8")), resourceSetToDeserializeManifestInto); //$NON-NLS-1$

	}

	/**
	 * Returns false only when no target project is chosen. That early return also skips the
	 * cached-password reset at the end.
	 */
	public boolean createAsset(RepositoryConnection repositoryConnection, AssetFileObject sourceAsset) {
		IProgressMonitor localProgressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(null);
		try {
			localProgressMonitor.beginTask(Messages.NEW_ASSET_WIZARD_PAGE_1_CREATIONPERMISSION_VALIDATING, -1);

			// actually create the asset
			localProgressMonitor.beginTask("Creating asset...", -1); //$NON-NLS-1$
			String assetGUID = UniqueIDGenerator.getUniqueID();
			// A new version keeps the source asset's GUID so it stays the same asset. Every other
			// case gets a fresh ID.
			if (sourceAsset != null && setNewVersion) {
				assetGUID = sourceAsset.getAssetManifest().getId();
			}
			// Determine the project to create the asset in

			IProject newTarget = AssetEditor.determineNewTarget(null, null, shell);
			if (newTarget == null) {
				// no target project
				return false;
			}
			AssetInformation info = AssetFileUtilities.createAssetIdentification(sourceAsset, repositoryConnection);
			info.getIdentification().setGUID(assetGUID);
			AssetFileObject afo = AssetFileUtilities.createAFO(info.getIdentification(), repositoryConnection,
					newTarget, new NullProgressMonitor());
			if (sourceAsset != null) {
				afo.setTeamspaceId(sourceAsset.getTeamspaceId());
				try {
					Asset copy = createAssetManifestCopy(sourceAsset.getAssetManifest(), afo.eResource()
							.getResourceSet());
					ManifestBuilder builder = new ManifestBuilder(copy, null, 1,
							RepositoryUtilities.getCommunity(repositoryConnection, sourceAsset.getTeamspaceId()), null);
					// The copy takes the new file object's ID instead of the source's, and its
					// revision count restarts at 0.
					copy.setId(afo.getAssetManifest().getId());
					builder.setRevisionCount(0);
					if (setNewVersion) {
						builder.setVersion(newVersion);
						// Cleared so the new version is not tied to the source's server version.
						afo.setLastKnownServerVersion(null);
						setVersionChangedInitial(afo);
					}
					builder = null;
					afo.setAssetManifest(copy);
				} catch (IOException e) {
					ErrorDialog.openError(shell, Messages.NewAssetAction_Duplicate_Asset,
							Messages.NewAssetAction_Unable_To_Duplicate_New_Asset,
							new Status(Status.ERROR, UIExtensionPlugin.getPluginId(), Status.ERROR,
									Messages.NewAssetAction_Unable_To_Duplicate_Asset, e));

				}
			} else {
				setVersionChangedInitial(afo);
			}
			// Clears the state for both new and copied assets, so a copied source's state is not
			// carried over.
			afo.getAssetManifest().setState(""); //$NON-NLS-1$

			// The editor ID string must match the registered asset editor.
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
					new InMemoryAssetEditorInput(afo, repositoryConnection), "com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$

		} catch (CoreException e) {
			logger.warn(Messages.NewAssetAction_Unable_To_Create_New_Asset, e);

			ErrorDialog.openError(shell, Messages.NewAssetAction_New_Asset,
					Messages.NewAssetAction_Unable_To_Create_New_Asset,
					new Status(Status.ERROR, UIExtensionPlugin.getPluginId(), Status.ERROR,
							Messages.NewAssetAction_Unable_To_Create_New_Asset, e));

		}
		// clear out the cached password
		if (repositoryConnection.isCachePasswordNeeded()) {
			repositoryConnection.getUser().setPassword(Messages.EmptyString);
		}
		return true;
	}

	/**
	 * Does nothing when no cache is found for the asset.
	 */
	private void setVersionChangedInitial(AssetFileObject afo) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);
		if (cache != null) {
			cache.setVersionChangeConfirmed(true);
		}
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {

	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		// A null window keeps the existing shell.
		if (window != null) {
			shell = window.getShell();
		}
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Clears any source asset and version label but keeps the repository from the last
		// selection. setNewVersion is left unchanged.
		initialize(shell, repository, null, null);
		run();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// An empty or unstructured selection keeps the previous repository.
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			repository = getRepositoryFromSelection((IStructuredSelection) selection);
		}
	}
}
