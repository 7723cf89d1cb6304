/*
 * Applies the choices a user makes in a compare view to local workspace assets, working from the
 * selected DiffNode elements. run walks each selected node, and processNode sends it to an
 * abstract hook chosen by node kind. Subclasses implement those hooks and call the shared helpers
 * here, which download artifacts from a repository, create projects, folders and files, and
 * rewrite artifact metadata through an ArtifactInformationBuilder. The helpers do not save
 * anything themselves. They queue assets in assetsToSave, runnables in assetsToSaveRunnables and
 * assets in assetsToRefresh, and run drains these queues in its finally block in that order. The
 * static overwriteLocalAsset replaces a local manifest with a remote one, and if copying fails it
 * falls back to applying compare differences.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;
import com.ibm.ram.internal.rich.ui.compare.AssetTypeNode;
import com.ibm.ram.internal.rich.ui.compare.CommunityNode;
import com.ibm.ram.internal.rich.ui.compare.CustomAttributeNode;
import com.ibm.ram.internal.rich.ui.compare.OverviewNode;
import com.ibm.ram.internal.rich.ui.createasset.NewAssetAction;
import com.ibm.ram.internal.rich.ui.editor.ArtifactsPage;
import com.ibm.ram.internal.rich.ui.editor.RichClientXmlParser;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

/**
 * Subclasses decide what to do with each kind of node by implementing the process hooks. An
 * instance keeps per-run queues, so it holds state between the helpers and run, and run resets
 * that state before each pass.
 */
public abstract class AbstractAssetSynchronizeActionDelegate implements
		IViewActionDelegate {

	/**
	 * Shared by every subclass because it is static; all per-node failures and failed post-save
	 * actions are logged here as warnings.
	 */
	protected static Logger logger = Logger
			.getLogger(UseLocalConflictActionDelegate.class.getName());

	/**
	 * Stored by selectionChanged and read by run. Only an IStructuredSelection is processed, and
	 * each of its elements is cast to DiffNode.
	 */
	protected ISelection selection;

	/**
	 * Parent for every dialog this class opens: the save error dialog, the overwrite question and
	 * the container selection dialog. Either init method sets it.
	 */
	protected Shell shell;

	/**
	 * Assets whose AssetFileObject is saved once at the end of run, however many nodes changed
	 * them. addToSaveAssets keeps the entries unique by equals.
	 */
	private List<WorkspaceAssetStructureComparator> assetsToSave = new ArrayList<WorkspaceAssetStructureComparator>();

	/**
	 * Local asset of every processed node, queued before its handler runs. run later reduces these
	 * to unique WorkspaceAsset objects and refreshes them.
	 */
	private List<WorkspaceAssetStructureComparator> assetsToRefresh = new ArrayList<WorkspaceAssetStructureComparator>();

	/**
	 * Actions that must run after all queued saves, such as the timestamp reset from
	 * doOverwriteLocalManifest, which has to adjust the asset file after it has been written.
	 */
	private List<Runnable> assetsToSaveRunnables = new ArrayList<Runnable>();

	/**
	 * When false, run skips the final refresh. Only the two-argument init can change it from its
	 * default of true.
	 */
	private boolean refreshViewer = true;

	/**
	 * View-based setup: the shell comes from the view site, and refreshViewer keeps its default of
	 * true.
	 */
	public void init(IViewPart view) {
		shell = view.getSite().getShell();
	}
	
	/**
	 * Setup for callers outside a view, which can turn off the refresh of the synchronize view.
	 */
	public void init(Shell shell, boolean refreshViewer) {
		this.shell = shell;
		this.refreshViewer = refreshViewer;
	}

	/**
	 * Declared final so subclasses cannot change the order of the queues. Every queue is cleared
	 * first, so work left over from an earlier run is never saved or refreshed again.
	 */
	public final void run(IAction action) {
		assetsToRefresh.clear();
		assetsToSave.clear();
		assetsToRefresh.clear();
		assetsToSaveRunnables.clear();

		// A null, empty or non-structured selection does nothing at all, and no queue is drained.
		if (selection != null && !(selection.isEmpty())
				&& selection instanceof IStructuredSelection) {
			try {
				IStructuredSelection strSelection = (IStructuredSelection) selection;
				// Each node is handled on its own. Checked failures are logged per node so that
				// the remaining nodes still run. Any other exception leaves the loop, but the
				// finally block below still saves what was queued.
				for (Iterator itr = strSelection.iterator(); itr.hasNext();) {
					DiffNode node = (DiffNode) itr.next();
					try {
						processNode(node);
					} catch (RAMServiceException rse) {
						logger.warn("Unable to import remote artifact "
								+ node.getName(), rse);
					} catch (IOException ioe) {
						logger.warn("Unable to import remote artifact "
								+ node.getName(), ioe);
					} catch (CoreException ce) {
						logger.warn("Unable to import remote artifact "
								+ node.getName(), ce);
					}
				}
			} finally {
				// resave all assets that were changed
				// ensure save happens even on exceptions
				if (!assetsToSave.isEmpty()) {
					// Saves happen here, after all nodes, so an asset touched by several nodes is
					// written once. A failed save is logged and shown in an error dialog, and the
					// loop goes on with the next asset.
					for (WorkspaceAssetStructureComparator wsAssetComp : assetsToSave) {
						AssetFileObject asset = wsAssetComp.getLocalAssetFileObject();
						try {
							asset.save();
						} catch (AssetFileException afe) {
							// The message names the asset by its manifest name and version,
							// through the label provider's display name.
							String message = MessageFormat.format(Messages.AbstractAssetSynchronizeActionDelegate_UnableToSaveChanges,
									RAMLabelProvider.getAssetDisplayName(asset.getAssetManifest().getName(), asset.getAssetManifest().getVersion()));
							logger.warn(message, afe);
							ErrorDialog
								.openError(
										shell,
										Messages.AbstractAssetSynchronizeActionDelegate_UserRemoteArtifact,
										message, new Status(
												Status.ERROR,
												UIExtensionPlugin
														.getPluginId(), message,
												afe));
						}
					}
				}
				// Runs after every save has been attempted, so the actions see the files as
				// written. Each action is wrapped on its own so that one failure does not skip the
				// rest.
				if (!assetsToSaveRunnables.isEmpty()) {
					for (Runnable runnable : assetsToSaveRunnables) {
						try {
							runnable.run();
						} catch (Throwable t) {
							logger.warn("Unable to do post asset save action", t);
						}
					}
				}
				// Refresh runs only if at least one node was processed and refreshing was not
				// turned off through init.
				if (!assetsToRefresh.isEmpty() && refreshViewer) {
					// get all unique workspace assets to refresh
					List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();
					// Several comparators can wrap the same WorkspaceAsset, for example two
					// artifact nodes of one asset. Duplicates are dropped with contains, so each
					// asset is refreshed once.
					for (Iterator iterator = assetsToRefresh.iterator(); iterator
							.hasNext();) {
						WorkspaceAssetStructureComparator comp = (WorkspaceAssetStructureComparator) iterator
								.next();
						if (!assets.contains(comp.getWsAsset())) {
							assets.add(comp.getWsAsset());
						}
					}
					// refresh assets
					SynchronizeAssetsActionDelegate refreshAction = new SynchronizeAssetsActionDelegate();
					// The refresh is delegated by giving SynchronizeAssetsActionDelegate a
					// selection of the unique assets. No action object is passed.
					refreshAction.selectionChanged(null,
							new StructuredSelection(assets));
					refreshAction.run();
				}
			}
		}
	}

	/**
	 * The node's local asset is queued for refresh before dispatch, so it is refreshed even if the
	 * handler throws. Folder-type nodes whose left side is a WorkspaceAssetStructureComparator
	 * stand for a whole asset; other folder-type nodes are folders. Non-folder nodes with an
	 * ArtifactComparator on either side go to the URL or file handler, and manifest comparators go
	 * to processManifestNode. A node that matches none of these is only refreshed.
	 */
	protected void processNode(DiffNode node) throws RAMServiceException,
			IOException, CoreException {
		addToRefreshAssets(WorkspaceAssetStructureComparator
				.getLocalAsset(node));
		if (node.getType() == ITypedElement.FOLDER_TYPE) {
			if (node.getLeft() instanceof WorkspaceAssetStructureComparator) {
				processAssetNode(node);
			} else {
				processFolderNode(node);
			}
		} else if (node.getLeft() instanceof ArtifactComparator
				|| node.getRight() instanceof ArtifactComparator) {
			// The left (local) comparator wins when present. For an artifact that exists only on
			// the server the left side is null, so the right comparator is used. The choice
			// between the URL and file handlers then depends on that artifact.
			ArtifactComparator artifactComp = node.getLeft() == null ? (ArtifactComparator) node
					.getRight()
					: (ArtifactComparator) node.getLeft();
			if (ManifestAccessor.isURLArtifact(artifactComp.getArtifact())
					|| ManifestAccessor.isURLCacheArtifact(artifactComp
							.getArtifact())) {
				processURLArtifact(node);
			} else {
				processFileNode(node);
			}
		} else if (node.getLeft() instanceof ManifestSynchronizeComparator
				|| node.getRight() instanceof ManifestSynchronizeComparator) {
			processManifestNode(node);
		}
	}

	/**
	 * Unlike the other hooks, this one declares no checked exceptions, so anything it raises is
	 * not caught by the per-node handling in run.
	 */
	protected abstract void processManifestNode(DiffNode node);

	/**
	 * Called for URL and URL-cache artifacts; the file handler below gets every other non-folder
	 * artifact.
	 */
	protected abstract void processURLArtifact(DiffNode node)
			throws RAMServiceException, IOException, CoreException;

	/**
	 * Called for folder-type nodes whose left side is a WorkspaceAssetStructureComparator.
	 */
	protected abstract void processAssetNode(DiffNode node)
			throws RAMServiceException, IOException, CoreException;

	/**
	 * Called for non-folder artifact nodes that are neither URL nor URL-cache artifacts.
	 */
	protected abstract void processFileNode(DiffNode node)
			throws RAMServiceException, IOException, CoreException;

	/**
	 * Replaces the local file's contents with the server copy, records import timestamps and syncs
	 * the label. If the right artifact is hidden, the whole download block is skipped. Otherwise
	 * leftArtifact must be non-null and resolve to an IFile, because its resource is cast and
	 * written.
	 */
	protected void doOverwriteLocalChange(ArtifactComparator leftArtifact,
			ArtifactComparator rightArtifact, RepositoryConnection repository)
			throws IOException, RAMServiceException, CoreException {
		final WorkspaceAsset wsAsset = rightArtifact.getAsset().getWsAsset();
		final Asset serverManifest = rightArtifact.getAsset().getManifest();
		// A new client is built for each call from the given repository connection.
		RAM1AccessHTTPClient client = RAM1AccessUtils
				.createRAM1AccessClient(repository);

		// If the left artifact is not null then the resource exists - first get
		// the artifact detail from its widget
		ArtifactDetail localArtifactDetail = leftArtifact == null ? null
				: leftArtifact
						.getAsset()
						.getAssetCache()
						.getArtifactDetail(
								ArtifactUtilities
										.calculateArtifactPathInSolution(leftArtifact
												.getArtifact()));
		// The right side's cache is looked up under the right artifact's own path in the solution.
		// The detail can still be null after this fallback.
		if (localArtifactDetail == null) {
			localArtifactDetail = rightArtifact == null ? null : rightArtifact
					.getAsset()
					.getAssetCache()
					.getArtifactDetail(
							ArtifactUtilities
									.calculateArtifactPathInSolution(rightArtifact
											.getArtifact()));
		}
		// A final copy, because the anonymous download callback captures it.
		final ArtifactDetail artifactDetail = localArtifactDetail;

		// in the case of updating hidden resources, only update the 
		// metadata file - do not actually modify the resource
		boolean makeResourceChanges = true;
		// A RAM hidden folder, or a child of one, leaves makeResourceChanges false. As a result
		// nothing is downloaded and no timestamps or labels change in this method.
		if (ArtifactUtilities.isRAMHiddenFolderOrChild(rightArtifact
				.getArtifact())) {
			makeResourceChanges = false;
		} 
		if (makeResourceChanges) {
			// A one-element holder, because the callback's download method may only throw
			// IOException. A CoreException raised inside is stored here and rethrown once
			// downloadArtifact returns.
			final CoreException[] coreExc = new CoreException[1];
			final IFile localFile = (IFile) ArtifactUtilities
					.getIResource(leftArtifact.getArtifact());
			// The artifact is addressed by its path in the solution plus the server asset id and
			// version. The pending flag comes from the local workspace asset.
			client.downloadArtifact(ArtifactUtilities
					.calculateArtifactPathInSolution(rightArtifact
							.getArtifact()), serverManifest.getId(),
					serverManifest.getVersion(), wsAsset.isPending(),
					new RAM1AccessHTTPClient.IDownloadCallback() {

						public void download(InputStream downloadStream,
								long totalSize) throws IOException {
							try {
								// IFile.FORCE writes the contents even when the workspace is out
								// of sync with the file system.
								localFile.setContents(downloadStream,
										IFile.FORCE, new NullProgressMonitor());
								// Records the file's timestamp after writing and the artifact's
								// current server timestamp as the imported pair for this artifact.
								artifactDetail.setImportedLocalTimestamp(localFile
										.getLocalTimeStamp());
								artifactDetail
										.setImportedServerTimestamp(artifactDetail
												.getServerTimestamp());
								
								//check if the artifact label has changed, if so, change the local artifact
								String leftLabel = null;
								String rightLabel = null;
								if (leftArtifact != null
										&& leftArtifact.getArtifact() != null) {
									leftLabel = ManifestAccessor
											.getArtifactLabel(leftArtifact
													.getArtifact());
								}
								if (rightArtifact != null
										&& rightArtifact.getArtifact() != null) {
									rightLabel = ManifestAccessor
											.getArtifactLabel(rightArtifact
													.getArtifact());
								}
								// When the server label differs from the local one, the local
								// metadata takes the server label. The file contents have already
								// been replaced at this point.
								if (!StringUtils.equals(leftLabel, rightLabel)) {
									doReplaceArtifactLabel(rightLabel,
											leftArtifact);
								}	
							} catch (CoreException ce) {
								coreExc[0] = ce;
							}
						}
					}, new NullProgressMonitor());
			// Rethrows the failure captured in the callback, so callers see it as a normal
			// CoreException.
			if (coreExc[0] != null) {
				throw coreExc[0];
			}
		}
	}

	/**
	 * Finds the left artifact's information by its path in the solution and sets the label. The
	 * builder then pushes its information into the manifest; this must come after setLabel for the
	 * manifest to see the change. The save is only queued and happens at the end of run.
	 */
	protected void doReplaceArtifactLabel(String rightLabel,
			ArtifactComparator leftArtifact) {
		// Update the artifact metadata
		ArtifactInformationBuilder artifactBuilder = leftArtifact.getAsset()
				.getArtifactBuilder();
		ArtifactInformation leftArtifactInformation = artifactBuilder
				.getArtifactInformation(ArtifactUtilities
						.calculateArtifactPathInSolution(leftArtifact
								.getArtifact()));
		leftArtifactInformation.setLabel(rightLabel);

		// Set the changes to the working asset
		artifactBuilder.driveInformationToManifest();
		
		// Save local asset
		WorkspaceAssetStructureComparator localAsset = leftArtifact.getAsset();
		addToSaveAssets(localAsset);
	}

	/**
	 * Overwrites local URL artifact metadata with the server's values. No download happens,
	 * because a URL artifact has no file content. The information is looked up under the right
	 * artifact's path, so a local entry must already exist at that path.
	 */
	protected void doOverwriteLocalURLChange(ArtifactComparator leftArtifact,
			ArtifactComparator rightArtifactComp,
			RepositoryConnection repository, DiffNode node)
			throws IOException, RAMServiceException {

		// If the left artifact is not null then the resource exists - first get
		// the artifact detail from its widget
		ArtifactDetail localArtifactDetail = leftArtifact == null ? null
				: leftArtifact
						.getAsset()
						.getAssetCache()
						.getArtifactDetail(
								ArtifactUtilities
										.calculateArtifactPathInSolution(leftArtifact
												.getArtifact()));
		if (localArtifactDetail == null) {
			localArtifactDetail = rightArtifactComp == null ? null
					: rightArtifactComp
							.getAsset()
							.getAssetCache()
							.getArtifactDetail(
									ArtifactUtilities
											.calculateArtifactPathInSolution(rightArtifactComp
													.getArtifact()));
		}

		// Update the artifact metadata
		ArtifactInformationBuilder artifactBuilder = leftArtifact.getAsset()
				.getArtifactBuilder();
		Artifact rightArtifact = rightArtifactComp.getArtifact();
		ArtifactInformation localArtifactInfo = artifactBuilder
				.getArtifactInformation(ArtifactUtilities
						.calculateArtifactPathInSolution(rightArtifactComp
								.getArtifact()));
		// The description is copied only when the server has one; otherwise the local description
		// stays as it is.
		if (rightArtifact.getDescription() != null) {
			localArtifactInfo.setDescription(rightArtifact.getDescription()
					.getValue());
		}
		// Dynamic, label, mode, name and type are always taken from the server artifact.
		localArtifactInfo.setDynamic(false);
		localArtifactInfo.setLabel(ManifestAccessor
				.getArtifactLabel(rightArtifact));
		localArtifactInfo
				.setMode(2);
		localArtifactInfo.setName(rightArtifact.getName());
		localArtifactInfo.setType(rightArtifact.getType());
		// The path is copied only when the server reference and its value are both present;
		// otherwise the local path is kept.
		if (rightArtifact.getReference() != null
				&& rightArtifact.getReference().getValue() != null) {
			localArtifactInfo.setPath(rightArtifact.getReference().getValue());
		}

		// Set the changes to the working asset
		artifactBuilder.driveInformationToManifest();
		
		// The asset to save comes from the node's local asset, not from leftArtifact, so this
		// still works when the left side has no asset of its own.
		WorkspaceAssetStructureComparator localAsset = WorkspaceAssetStructureComparator
				.getLocalAsset(node);
		addToSaveAssets(localAsset);
	}

	/**
	 * Imports a file that exists only on the server. getImportIntoContainer picks the target and
	 * may ask the user; if no container results, for example after cancelling, nothing is
	 * imported. A hidden artifact is imported as metadata only.
	 */
	protected void doAddRemoteFileArtifact(ArtifactComparator leftArtifactComp,
			ArtifactComparator rightArtifactComp,
			RepositoryConnection repository, DiffNode node)
			throws IOException, RAMServiceException, CoreException {

		// We need to find the parent folder that this resource will be imported
		// into.

		// should resources in hidden folders be created?
		boolean makeResourceChanges = true;
		if (ArtifactUtilities.isRAMHiddenFolderOrChild(rightArtifactComp
				.getArtifact())) {
			makeResourceChanges = false;
		}

		// The right asset's manifest supplies the id and version used for the download.
		final Asset serverManifest = rightArtifactComp.getAsset().getManifest();

		// Called before any download, so a cancelled container dialog stops the import with no
		// side effects.
		IContainer importIntoContainer = getImportIntoContainer(
				rightArtifactComp, node);
		if (importIntoContainer != null) {

			// Looks up the artifact detail in the left cache first, then in the right cache, so
			// timestamps can be recorded after the import.
			ArtifactDetail localArtifactDetail = leftArtifactComp == null ? null
					: leftArtifactComp
							.getAsset()
							.getAssetCache()
							.getArtifactDetail(
									ArtifactUtilities
											.calculateArtifactPathInSolution(leftArtifactComp
													.getArtifact()));
			Artifact rightArtifact = rightArtifactComp.getArtifact();
			if (localArtifactDetail == null) {
				localArtifactDetail = rightArtifactComp == null ? null
						: rightArtifactComp
								.getAsset()
								.getAssetCache()
								.getArtifactDetail(
										ArtifactUtilities
												.calculateArtifactPathInSolution(rightArtifact));
			}

			// Now Import the artifact
			primImportArtifactFromServer(rightArtifact, localArtifactDetail,
					serverManifest, repository, WorkspaceAssetStructureComparator
					.getLocalAsset(node), importIntoContainer,
					makeResourceChanges);
		}

	}

	/**
	 * Adds a server-only URL artifact as a new local metadata entry, with no download. Artifacts
	 * that are neither URL nor URL-cache fall through and nothing happens.
	 */
	protected void doAddRemoteURLArtifact(ArtifactComparator leftArtifactComp,
			ArtifactComparator rightArtifactComp,
			RepositoryConnection repository, DiffNode node)
			throws IOException, RAMServiceException, CoreException {

		if (ManifestAccessor.isURLArtifact(rightArtifactComp.getArtifact())
				|| ManifestAccessor.isURLCacheArtifact(rightArtifactComp
						.getArtifact())) {

			ArtifactDetail localArtifactDetail = leftArtifactComp == null ? null
					: leftArtifactComp
							.getAsset()
							.getAssetCache()
							.getArtifactDetail(
									ArtifactUtilities
											.calculateArtifactPathInSolution(leftArtifactComp
													.getArtifact()));
			Artifact rightArtifact = rightArtifactComp.getArtifact();
			if (localArtifactDetail == null) {
				localArtifactDetail = rightArtifactComp == null ? null
						: rightArtifactComp
								.getAsset()
								.getAssetCache()
								.getArtifactDetail(
										ArtifactUtilities
												.calculateArtifactPathInSolution(rightArtifact));
			}

			WorkspaceAssetStructureComparator localAsset = WorkspaceAssetStructureComparator
					.getLocalAsset(node);
			Artifact rightArtifactParent = null;
			// A server artifact nested in a folder has an Artifact as its EMF container. A
			// top-level artifact does not, so the builder's root information becomes the parent.
			if (rightArtifact.eContainer() instanceof Artifact) {
				rightArtifactParent = (Artifact) rightArtifact.eContainer();
			}
			ArtifactInformationBuilder artifactBuilder = localAsset
					.getArtifactBuilder();
			// The parent is looked up by the server parent's path in the solution, so the matching
			// local folder entry must already exist at that path.
			ArtifactInformation parentAI = rightArtifactParent == null ? artifactBuilder
					.getArtifactInformation()
					: artifactBuilder
							.getArtifactInformation(ArtifactUtilities
									.calculateArtifactPathInSolution(rightArtifactParent));

			// Create new child local artifact information object
			ArtifactInformation newURLLocal = WsmodelFactory.eINSTANCE
					.createArtifactInformation();
			// Fields are copied the same way as in doOverwriteLocalURLChange: description and path
			// only when present, the rest always.
			if (rightArtifact.getDescription() != null) {
				newURLLocal.setDescription(rightArtifact.getDescription()
						.getValue());
			}
			newURLLocal.setDynamic(false);
			newURLLocal.setLabel(ManifestAccessor
					.getArtifactLabel(rightArtifact));
			newURLLocal
					.setMode(2);
			newURLLocal.setName(rightArtifact.getName());
			newURLLocal.setType(rightArtifact.getType());
			if (rightArtifact.getReference() != null
					&& rightArtifact.getReference().getValue() != null) {
				newURLLocal.setPath(rightArtifact.getReference().getValue());
			}

			// add the artifact to the parent
			parentAI.getChildren().add(newURLLocal);

			// Now drive the information to manifest
			artifactBuilder.driveInformationToManifest();

			// Like every helper here, only queues the save; run writes the asset file later.
			addToSaveAssets(localAsset);
		}

	}

	/**
	 * Unique by equals and in insertion order, so assets are saved in the order they were first
	 * touched.
	 */
	protected void addToSaveAssets(WorkspaceAssetStructureComparator asset) {
		if (!assetsToSave.contains(asset)) {
			assetsToSave.add(asset);
		}
	}

	/**
	 * Unique by equals. Each new anonymous Runnable is a distinct object, so every call from
	 * doOverwriteLocalManifest adds one.
	 */
	protected void addToSaveAssetRunnables(Runnable runnable) {
		if (!assetsToSaveRunnables.contains(runnable)) {
			assetsToSaveRunnables.add(runnable);
		}
	}

	/**
	 * Called for every processed node, and unique by equals.
	 */
	protected void addToRefreshAssets(WorkspaceAssetStructureComparator asset) {
		if (!assetsToRefresh.contains(asset)) {
			assetsToRefresh.add(asset);
		}
	}

	/**
	 * Downloads one server file into a container under the server artifact's name, then registers
	 * it as a child artifact. If the file exists and resources are to be changed, the user is
	 * asked whether to overwrite. Answering no still requests the download, but the callback then
	 * does nothing. With makeResourceChanges false, the file is neither written nor prompted for,
	 * but the metadata is still added.
	 */
	private void primImportArtifactFromServer(
			final Artifact serverArtifact, 
			final ArtifactDetail localArtifactDetail,
			final Asset fromAsset,
			RepositoryConnection repository,
			final WorkspaceAssetStructureComparator localAsset,
			final IContainer importIntoContainer, 
			final boolean makeResourceChanges) 
			throws IOException, RAMServiceException, CoreException {
		// The local file name comes from the server artifact name. For example, a server artifact
		// "a.txt" with container /P/src maps to /P/src/a.txt.
		final IFile localFile = importIntoContainer.getFile(new Path(
				serverArtifact.getName()));
		final CoreException[] coreExc = new CoreException[1];

		boolean createFile = true;
		if (localFile.exists() && makeResourceChanges) {
			if (!MessageDialog
							.openQuestion(
									shell,
									Messages.AbstractAssetSynchronizeActionDelegate_ImportArtifact,
									MessageFormat
											.format(
													Messages.AbstractAssetSynchronizeActionDelegate_Overwrite,
													localFile.getFullPath()
															.toString()))) {
				createFile = false;
			}
		}

		// A final copy of the user's answer, because the anonymous callback captures it.
		final boolean create = createFile;
		RAM1AccessHTTPClient client = RAM1AccessUtils
				.createRAM1AccessClient(repository);
		client.downloadArtifact(ArtifactUtilities
				.calculateArtifactPathInSolution(serverArtifact), fromAsset
				.getId(), fromAsset.getVersion(), localAsset.getWsAsset()
				.isPending(), new RAM1AccessHTTPClient.IDownloadCallback() {

			public void download(InputStream downloadStream, long totalSize)
					throws IOException {
				try {
					if (create) {
						// in the case of updating hidden resources, only update
						// the metadata
						// and do not actually modify the resource
						if (makeResourceChanges) {
							// An existing accessible file gets new contents; otherwise the file is
							// created. Both use IFile.FORCE.
							if (localFile.isAccessible()) {
								localFile.setContents(downloadStream,
										IFile.FORCE, new NullProgressMonitor());
							} else {
								localFile.create(downloadStream, IFile.FORCE,
										new NullProgressMonitor());
							}
						}

						// Update the artifact metadata
						Artifact rightArtifactParent = null;
						// Same parent resolution as doAddRemoteURLArtifact: a nested artifact's
						// parent folder information, or the builder's root for a top-level
						// artifact.
						if (serverArtifact.eContainer() instanceof Artifact) {
							rightArtifactParent = (Artifact) serverArtifact
									.eContainer();
						}
						ArtifactInformationBuilder artifactBuilder = localAsset
								.getArtifactBuilder();
						ArtifactInformation parentAI = rightArtifactParent == null ? artifactBuilder
								.getArtifactInformation()
								: artifactBuilder
										.getArtifactInformation(ArtifactUtilities
												.calculateArtifactPathInSolution(rightArtifactParent));
						// Registers the file under parentAI through the manifest builder. The
						// asset identification is built from the server asset's id, version, name
						// and state.
						ArtifactsPage
								.addChildArtifacts(
										localAsset.getManifestBuilder(),
										AssetFileUtilities
												.createAssetIdentification(
														repository,
														fromAsset.getId(),
														fromAsset.getVersion(),
														false, fromAsset.getName(), fromAsset.getState()), 
														parentAI, new IResource[]{localFile}, null,
														new RichClientXmlParser(repository),
														shell,
														1);

						// conditionally replace the child label to the value
						// from server
						String serverLabel = ManifestAccessor
								.getArtifactLabel(serverArtifact);
						// The label is set only when the server label is not blank. It is looked
						// up by the server artifact's path in the solution, which is where
						// addChildArtifacts is expected to have placed the new entry.
						if (!StringUtils.isBlank(serverLabel)) {
							ArtifactInformation ai = artifactBuilder
									.getArtifactInformation(ArtifactUtilities
											.calculateArtifactPathInSolution(serverArtifact));
							ai.setLabel(serverLabel);
						}

						// Now drive the information to manifest
						artifactBuilder.driveInformationToManifest();
						// The save is queued after the manifest update. The timestamps are taken
						// last, from the file as it stands after writing.
						addToSaveAssets(localAsset);

						// update timestamps within the local asset
						localArtifactDetail.setImportedLocalTimestamp(localFile
								.getLocalTimeStamp());
						localArtifactDetail
								.setImportedServerTimestamp(localArtifactDetail
										.getServerTimestamp());
					}
				} catch (CoreException ce) {
					coreExc[0] = ce;
				}
			}
		}, new NullProgressMonitor());

		// Rethrows the CoreException captured inside the download callback.
		if (coreExc[0] != null) {
			throw coreExc[0];
		}
	}

	/**
	 * Finds a container (folder, project or workspace root) that can be used
	 * as the physical container for the right artifact. The parent of the
	 * node in the left (local) tree is tried first, then the asset's project
	 * is taken as a suggestion and the right (remote) tree's parents and
	 * children are searched. If nothing is found, the user is asked to choose
	 * a container.
	 * 
	 * @param rightArtifact
	 *            the artifact for which we need a container for
	 * @param rightNode
	 *            the compare node of the artifact
	 * @return the proposed container for the artifact, or <code>null</code> if
	 *         no container was found
	 */
	private IContainer getImportIntoContainer(
			ArtifactComparator rightArtifact, DiffNode rightNode) {
		// Becomes true only when the right parent artifact resolves to a folder, which also sets a
		// container. So the dialog at the end opens whenever no container was found.
		boolean definiteFolderFound = false;

		// The node's parent is cast to DiffNode and used directly, so the node must have one.
		DiffNode parentNode = (DiffNode) rightNode.getParent();
		IContainer importContainer = null;
		IContainer suggestionContainer = null;
		// First strategy: when the left parent is an artifact, its workspace resource becomes the
		// container, cast directly to IContainer.
		if (parentNode.getLeft() instanceof ArtifactComparator) {
			// Container in left tree (local asset being changed to match
			// selected artifact on right side)
			ArtifactComparator leftParentArtifactComp = (ArtifactComparator) parentNode
					.getLeft();
			Artifact leftParentArtifact = leftParentArtifactComp.getArtifact();
			IResource leftParentArtifactResource = ArtifactUtilities
					.getIResource(leftParentArtifact);
			if (leftParentArtifactResource != null) {
				importContainer = (IContainer) leftParentArtifactResource;
			}
		} else if (parentNode.getLeft() instanceof WorkspaceAssetStructureComparator) {
			// looks like parent is a working asset node
			WorkspaceAssetStructureComparator asset = (WorkspaceAssetStructureComparator) parentNode
					.getLeft();
			// any child of the root artifact (first folder parent of files and
			// folders in the asset)
			ArtifactInformation rootAI = asset.getArtifactBuilder()
					.getArtifactInformation();
			// Second strategy: scan the root artifact's children for a resource whose parent is
			// not the workspace root. The first match wins. If every parent found is the root, the
			// children are projects and the root is remembered.
			if (rootAI != null) {
				IWorkspaceRoot wsRoot = null;
				for (Object object : rootAI.getChildren()) {
					if (object instanceof ArtifactInformation) {
						ArtifactInformation ai = (ArtifactInformation) object;
						IResource resource = ArtifactInformationBuilder
								.getIResource(ai);
						if (resource != null) {
							IContainer parent = resource.getParent();
							if (parent != null) {
								if (parent.getType() != IResource.ROOT) {
									importContainer = parent;
									break;
								} else {
									wsRoot = (IWorkspaceRoot) parent;
								}
							}
						}
					}
				}
				// The root is used only when the right artifact is a folder with a ".project"
				// child. For example, a right folder "MyProj" containing ".project" yields the
				// workspace root, and doAddRemoteFolderArtifact then creates the project MyProj
				// there.
				if (importContainer == null && wsRoot != null) {
					boolean isProject = false;
					if (rightArtifact != null
							&& rightArtifact.getArtifact() != null
							&& ManifestAccessor.isFolder(rightArtifact
									.getArtifact())) {
						EList artifacts = rightArtifact.getArtifact()
								.getArtifact();
						if (artifacts != null) {
							for (Iterator iterator = artifacts.iterator(); iterator
									.hasNext();) {
								Artifact artifact = (Artifact) iterator.next();
								if (".project".equals(artifact.getName())) { //$NON-NLS-1$
									isProject = true;
									break;
								}
							}
						}
					}
					if (isProject) {
						importContainer = wsRoot;
					}
				}
			}
			// If nothing better was found, the project holding the local asset file becomes a
			// suggestion; it does not end the search below.
			if (importContainer == null) {
				IResource r = asset.getLocalAssetFileObject().getAdapter(IResource.class);
				suggestionContainer = r.getProject();
			}
		}
		//Try tree to the right (ie: the rightArtifact's parents and children
		//The left tree (above) may not have this given the state of the local asset.  
		//However, the right tree may have resources that will provide useful information
		if (importContainer == null) {
			// Starts from the suggestion. A right parent that resolves to a folder overrides it.
			// Otherwise the first child of the right artifact with a resource supplies that
			// resource's parent. If none applies, the suggestion stands.
			importContainer = suggestionContainer;
				if (rightArtifact.getArtifact().eContainer() instanceof Artifact) {
					Artifact parentArtifact = (Artifact) rightArtifact
							.getArtifact().eContainer();
					IResource parentResource = ArtifactUtilities
							.getIResource(parentArtifact);
					if (parentResource != null && parentResource.getType() == IResource.FOLDER) {
						importContainer = (IContainer) parentResource;
						definiteFolderFound = true;
					} else {
						List<Artifact> children = rightArtifact.getArtifact().getArtifact();
						for (Artifact child : children) {
							IResource childResource = ArtifactUtilities
									.getIResource(child);
							if (childResource != null && childResource.getParent() != null) {
								importContainer = childResource.getParent();
								definiteFolderFound = false;
								break;
							}
						}
					}
				}
		}

		// The dialog is seeded with importContainer, which is null at this point. The first
		// selected path is resolved through the workspace root, and cancelling returns null.
		if (!definiteFolderFound && importContainer == null) {
			// Ask the user for a folder to import into
			ContainerSelectionDialog dialog = new ContainerSelectionDialog(
					shell, importContainer, false,
					Messages.AbstractAssetSynchronizeActionDelegate_CONTAINER_SELECTION_DIALOG_MESG);
			if (dialog.open() == Dialog.OK) {
				IPath wsPath = (IPath) dialog.getResult()[0];
				IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace()
						.getRoot();
				importContainer = (IContainer) wsRoot.findMember(wsPath);
			} else {
				importContainer = null;
			}
		}
		return importContainer;
	}

	/**
	 * Makes sure a project or folder exists for the right folder, creating its ancestors first by
	 * recursion. It adds metadata when there is no left folder and can import the folder's
	 * children. It returns the container, or null when none can be found.
	 */
	protected IContainer doAddRemoteFolderArtifact(
			ArtifactComparator leftFolder, ArtifactComparator rightFolder,
			RepositoryConnection repository, boolean addChildren, DiffNode node)
			throws CoreException, RAMServiceException, IOException {

		IContainer container = null;
		if (rightFolder != null) {
			boolean needsResource = true;
			// A left folder whose resource exists and is accessible is reused as the container.
			if (leftFolder != null) {
				IResource resource = ArtifactUtilities.getIResource(leftFolder
						.getArtifact());
				needsResource = ((resource == null) || !resource.isAccessible()); 
				if (!needsResource) {
					container = (IContainer) resource;
				}
			}
			IContainer parentFolder = null;

			WorkspaceAssetStructureComparator localAsset = WorkspaceAssetStructureComparator
					.getLocalAsset(node);

			// We will use the right parent folder as a hint for which parent of
			// a hidden artifact to add a hidden child to
			IStructureComparator rightParent = rightFolder.getParent();
			// Climbs to the parent node first, with addChildren false, so ancestors are created
			// and registered without importing their other children. The climb stops at a parent
			// whose right side is not an ArtifactComparator, such as the asset node. The parent's
			// left side may be null.
			DiffNode parentNode = (DiffNode) node.getParent();
			if (parentNode != null
					&& parentNode.getRight() instanceof ArtifactComparator) {
				ArtifactComparator rightPArentArtifact = (ArtifactComparator) parentNode
						.getRight();
				ArtifactComparator leftPArentArtifact = (ArtifactComparator) parentNode
						.getLeft();
				parentFolder = doAddRemoteFolderArtifact(leftPArentArtifact,
						rightPArentArtifact, repository, false, parentNode);
			}

			// parent folder will be null if it does not exist locally nor from
			// the parent node
			boolean hiddenContainer = ArtifactUtilities
					.isRAMHiddenFolder(rightFolder.getArtifact());
			boolean hiddenArtifact = ArtifactUtilities
					.isRAMHiddenFolderOrChild(rightFolder.getArtifact());
			final boolean modifyResources = !hiddenArtifact && !hiddenContainer;
			// A hidden folder with no parent folder is placed in the project of the local asset
			// file. Otherwise the usual search runs, which may ask the user.
			if (parentFolder == null) {
				if (hiddenContainer) {
					AssetFileObject localAssetFileObject = rightFolder
							.getAsset().getLocalAssetFileObject();
					IFile file = localAssetFileObject
							.getAdapter(IFile.class);
					if (file != null) {
						parentFolder = file.getProject();
					} else {
						// no resource can be used as a base
						parentFolder = getImportIntoContainer(rightFolder, node);
					}
				} else {
					parentFolder = getImportIntoContainer(rightFolder, node);
				}
			}

			if (parentFolder != null) {
				// Under the workspace root the folder becomes a project with the right folder's
				// name; elsewhere it becomes a child folder. For example, "lib" under /P/src gives
				// /P/src/lib.
				if (IResource.ROOT == parentFolder.getType()) {
					IProject project = ((IWorkspaceRoot) parentFolder)
							.getProject(rightFolder.getName());
					if (!project.isAccessible() && modifyResources) {
						project.create(new NullProgressMonitor());
					}
					container = (IContainer) project;
				} else {
					IFolder folder = parentFolder.getFolder(new Path(
							rightFolder.getName()));
					if (!folder.isAccessible() && modifyResources) {
						folder.create(true, true, new NullProgressMonitor());
					}
					container = (IContainer) folder;
				}
			}

			// Metadata is added only when no left folder existed. The new entry goes under the
			// right parent's path when that parent is an artifact comparator, and otherwise under
			// the root.
			if (leftFolder == null && container != null) {
				ArtifactInformation parentArtifact = localAsset
						.getArtifactBuilder().getArtifactInformation();
				if (rightParent instanceof ArtifactComparator) {
					parentArtifact = localAsset
							.getArtifactBuilder()
							.getArtifactInformation(
									ArtifactUtilities
											.calculateArtifactPathInSolution(((ArtifactComparator) rightParent)
													.getArtifact()));
				}
				ArtifactsPage
						.addChildArtifacts(
								localAsset.getManifestBuilder(),
								AssetFileUtilities
										.createAssetIdentification(
												repository,
												localAsset.getManifest()
														.getId(),
												localAsset.getManifest()
														.getVersion(),
												false,
												localAsset.getManifest()
														.getName(),
												localAsset.getManifest()
														.getState()),
								parentArtifact, new IResource[] { container },
								new ArrayList(), new RichClientXmlParser(
										repository), shell,
								1);
				localAsset.getArtifactBuilder().driveInformationToManifest();
				addToSaveAssets(localAsset);

				// update timestamps within the local asset
				ArtifactDetail artifactDetail = localAsset
						.getAssetCache()
						.getArtifactDetail(
								ArtifactUtilities
										.calculateArtifactPathInSolution(rightFolder
												.getArtifact()));
				// Reads the container's timestamp after creation, paired with the server
				// timestamp, as the imported values.
				artifactDetail.setImportedLocalTimestamp(container
						.getLocalTimeStamp());
				artifactDetail.setImportedServerTimestamp(artifactDetail
						.getServerTimestamp());

				// Children are imported only for the node itself, never for ancestors reached
				// through the recursion above.
				if (addChildren) {
					Artifact rightArtifact = rightFolder.getArtifact();
					primImportFolderChildren(rightArtifact, container,
							localAsset, repository);
				}
			}
		}
		return container;
	}

	/**
	 * Recursive walk over a server folder's children. Each folder is created (unless hidden),
	 * registered under this folder's information and recursed into, and its timestamps are
	 * recorded after its children are in. Each plain file goes to primImportArtifactFromServer.
	 * URL and URL-cache children are skipped.
	 */
	private void primImportFolderChildren(Artifact serverArtifact,
			IContainer intoFolder, WorkspaceAssetStructureComparator intoAsset,
			RepositoryConnection repository) throws IOException,
			RAMServiceException, CoreException {

		AssetCache assetCache = intoAsset.getAssetCache();

		boolean makeResourceChanges = true;
		// The hidden check is made for each folder level against the folder being walked, and is
		// passed down to the file imports for its children.
		if (ArtifactUtilities.isRAMHiddenFolderOrChild(serverArtifact)) {
			makeResourceChanges = false;
		}

		List<Artifact> rightChildrenList = serverArtifact.getArtifact();
		for (Artifact rightChild : rightChildrenList) {

			ArtifactDetail artifactDetail = assetCache
					.getArtifactDetail(ArtifactUtilities
							.calculateArtifactPathInSolution(rightChild));
			// Each child folder is registered under the information found at the parent server
			// folder's path, so the parent must already be registered.
			if (ManifestAccessor.isFolder(rightChild)) {
				// perform recursion for child folder that has children
				IFolder folder = intoFolder.getFolder(new Path(rightChild
						.getName()));
				if (!folder.isAccessible() && makeResourceChanges) {
					folder.create(true, true, new NullProgressMonitor());
				}
				ArtifactInformation parentArtifact = intoAsset
						.getArtifactBuilder().getArtifactInformation(
								ArtifactUtilities
										.calculateArtifactPathInSolution(serverArtifact));
				ArtifactsPage
						.addChildArtifacts(
								intoAsset.getManifestBuilder(),
								AssetFileUtilities
										.createAssetIdentification(
												repository,
												intoAsset.getManifest().getId(),
												intoAsset.getManifest()
														.getVersion(),
												false,
												intoAsset.getManifest()
														.getName(),
												intoAsset.getManifest()
														.getState()),
								parentArtifact, new IResource[] { folder },
								new ArrayList(), new RichClientXmlParser(
										repository), shell,
								1);
				addToSaveAssets(intoAsset);

				// The recursion runs before the timestamps are recorded, so the folder's local
				// timestamp reflects the children added to it.
				primImportFolderChildren(rightChild, folder, intoAsset,
						repository);

				artifactDetail.setImportedLocalTimestamp(folder
						.getLocalTimeStamp());
				artifactDetail.setImportedServerTimestamp(artifactDetail
						.getServerTimestamp());
			} else if (!ManifestAccessor.isURLArtifact(rightChild)
					&& !ManifestAccessor.isURLCacheArtifact(rightChild)) {
				// Files use this folder as their container, so they are never placed anywhere else
				// or prompted for.
				primImportArtifactFromServer(rightChild, artifactDetail,
						intoAsset.getManifest(), repository, intoAsset,
						intoFolder, makeResourceChanges);
			}

		}
	}

	/**
	 * Finds the left artifact's information by its path in the solution and passes it to
	 * deletChildArtifact. It then pushes the builder's information into the manifest and queues
	 * the asset save.
	 */
	protected void doDeleteLocalArtifact(ArtifactComparator leftArtifact,
			DiffNode node) throws CoreException, IOException {

		// Remove the artifact metadata
		String artifactPathInSolution = ArtifactUtilities
				.calculateArtifactPathInSolution(leftArtifact.getArtifact());
		ArtifactInformation artifactInformation = leftArtifact.getAsset()
				.getArtifactBuilder().getArtifactInformation(
						artifactPathInSolution);
		ArtifactsPage.deletChildArtifact(artifactInformation);

		// Set the changes to the working asset
		leftArtifact.getAsset().getArtifactBuilder()
				.driveInformationToManifest();
		addToSaveAssets(leftArtifact.getAsset());
	}

	protected abstract void processFolderNode(DiffNode node)
			throws RAMServiceException, IOException, CoreException;

	/**
	 * Only stores the selection; the action argument is not used.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	/**
	 * Wraps the remote manifest in a new AssetFileObject so it has the same shape as the local
	 * file object, then calls overwriteLocalAsset. The save is queued only if something changed,
	 * but the timestamp runnable is always queued. A null node does nothing.
	 */
	protected void doOverwriteLocalManifest(DiffNode assetNode) {

		if (assetNode != null) {
			// get manifest node from compare
			// update local manifest with manifest on right

			ManifestSynchronizeComparator localAssetComp = (ManifestSynchronizeComparator) assetNode
					.getLeft();
			ManifestSynchronizeComparator rightAssetComp = (ManifestSynchronizeComparator) assetNode
					.getRight();
			final Asset manifest = rightAssetComp.getManifest();
			Resource resource = manifest.eResource();
			// Add new Asset file object to the right asset to use it to get
			// differences
			AssetFileObject rightAFO = WsmodelFactory.eINSTANCE
					.createAssetFileObject();
			resource.getContents().add(rightAFO);
			// The repository URL, id and teamspace are set from the right comparator so that
			// overwriteLocalAsset copies them onto the local file object.
			rightAFO.setModelVersion("1.0.1.0");
			rightAFO.setAssetManifest(manifest);
			rightAFO.setRepositoryConnectionURI(rightAssetComp.getRepository()
					.getUrl());
			rightAFO.setRepositoryConnectionID(rightAssetComp.getRepository()
					.getId());
			rightAFO.setTeamspaceId(rightAssetComp.getCommunityID());
			if (rightAssetComp.getManifest().eResource() != null) {
				rightAssetComp.getManifest().eResource().getContents().add(
						rightAFO);
			}

			final AssetFileObject localAssetFileObject = localAssetComp
					.getLocalAssetFileObject();
			ManifestBuilder localManifestBuilder = localAssetComp
					.getManifestBuilder();

			RepositoryConnection localRepository = localAssetComp
					.getRepository();
			// Returns true if the manifest was replaced or at least one difference was applied.
			boolean changed = overwriteLocalAsset(localAssetFileObject,
					localManifestBuilder, rightAFO, localRepository);

			if (changed) {
				addToSaveAssets(localAssetComp.getAssetComparator());
			}

			// need to reset local cache timestamp
			addToSaveAssetRunnables(new Runnable() {

				// Runs after all saves. It sets the imported server timestamp to the remote one
				// and sets the file's local timestamp to that value. It then reads the stored
				// timestamp back into the cache, because the file system may keep a different
				// value from the one requested.
				public void run() {
					AssetCache assetCache = localAssetComp.getAssetCache();
					assetCache.setImportedServerTimestamp(assetCache
							.getRemoteTimestamp());
					try {
						IFile file = localAssetFileObject
								.getAdapter(IFile.class);
						file.setLocalTimeStamp(assetCache.getRemoteTimestamp());
						assetCache
								.setLocalTimestamp(file.getLocalTimeStamp());
						assetCache
								.setImportedLocalTimestamp(file.getLocalTimeStamp());
					} catch (CoreException ce) {
						logger.warn(
								"Unable to adjust timestamp of accepted manifest",
								ce);
					}
				}
			});

		}
	}

	/**
	 * Replaces the asset in the workspace with the specified XML asset model
	 * 
	 * @param localAssetFileObject
	 *            local asset to replace with the manifest
	 * @param localManifestBuilder
	 *            builder for the local asset
	 * @param rightAFO
	 *            the remote version of the asset
	 * @param localRepository
	 *            repository of the local asset
	 * @return true iff the asset manifest was altered
	 */
	public static boolean overwriteLocalAsset(AssetFileObject localAssetFileObject, ManifestBuilder localManifestBuilder, AssetFileObject rightAFO, RepositoryConnection localRepository) {

		// Result flag for the two strategies below.
		final boolean[] changed = new boolean[1];

		// The connection fields are copied before the manifest is replaced, so the local file
		// object takes the remote repository URI, id and teamspace even when the copy below fails.
		localAssetFileObject.setModelVersion("1.0.1.0");
		localAssetFileObject.setRepositoryConnectionURI(rightAFO
				.getRepositoryConnectionURI());
		localAssetFileObject.setRepositoryConnectionID(rightAFO
				.getRepositoryConnectionID());
		localAssetFileObject.setTeamspaceId(rightAFO.getTeamspaceId());
		Asset oldManifest = localAssetFileObject.getAssetManifest();
		Asset copy = null;

		try {
			// Main strategy: deep-copy the remote manifest into the local resource set and give it
			// a solution if it lacks one. matchArtifacts then makes the copy's artifact tree match
			// the old local tree. The result takes the remote's manifest data but keeps the local
			// artifacts.
			copy = NewAssetAction.createAssetManifestCopy(rightAFO
					.getAssetManifest(),
					localAssetFileObject.eResource().getResourceSet());
			if (copy.getSolution() == null) {
				copy.setSolution(DefaultprofileFactory.eINSTANCE
						.createSolution());
			}
			matchArtifacts(copy.getSolution().getArtifact(), oldManifest
					.getSolution() == null ? null : oldManifest.getSolution()
					.getArtifact());
			localAssetFileObject.setAssetManifest(copy);
			changed[0] = true;
		} catch (Throwable t) {

			logger.warn("Unable to create a duplicate of the asset", t); //$NON-NLS-1$

			changed[0] = false;
			if (copy != null) {
				localAssetFileObject.eResource().getResourceSet()
						.getResources().remove(copy);
			}
		}

		// Fallback strategy: generate compare differences between the local and remote assets, and
		// apply each right value onto its left side through IEditableContent.replace.
		if (!changed[0]) {
			Object generateDifferences = AssetCompareEditorInput
					.generateDifferences(localAssetFileObject,
							localManifestBuilder, rightAFO, null, null, null,
							true, localRepository, new NullProgressMonitor());
			if (generateDifferences instanceof DiffNode) {

				DiffNode diff = (DiffNode) generateDifferences;

				IDiffElement[] rootChildren = diff.getChildren();
				for (int rc = 0; rc < rootChildren.length; rc++) {

					if (rootChildren[rc] instanceof DiffNode) {

						DiffNode container = (DiffNode) rootChildren[rc];
						IDiffElement[] children = container.getChildren();

						if (children != null) {

							// Sort the children based on the asset tree order
							// so that models exist before they are changed

							if (container.getLeft() instanceof OverviewNode) {

								// Orders children by priority: community, then asset type, then
								// custom attributes, then everything else at priority 0. Sorting
								// descending makes the model elements exist before the changes
								// that depend on them. For example, priorities MAX, 0 and MAX-1
								// sort as MAX, MAX-1, 0.
								Arrays.sort(children, new Comparator() {

									public int compare(Object o1, Object o2) {
										int p1 = getPriority((IDiffElement) o1);
										int p2 = getPriority((IDiffElement) o2);
										return new Integer(p2).compareTo(p1);
									}

									private int getPriority(IDiffElement o1) {
										int p1 = 0;
										DiffNode node = (DiffNode) o1;
										if (node.getLeft() instanceof CommunityNode
												|| node.getRight() instanceof CommunityNode) {
											p1 = Integer.MAX_VALUE;
										} else if (node.getLeft() instanceof AssetTypeNode
												|| node.getRight() instanceof AssetTypeNode) {
											p1 = Integer.MAX_VALUE - 1;
										} else if (node.getLeft() instanceof CustomAttributeNode
												|| node.getRight() instanceof CustomAttributeNode) {
											p1 = Integer.MAX_VALUE - 2;
										}
										return p1;
									}

								});
							}

							// apply right hand nodes to left hand node
							for (int cc = 0; cc < children.length; cc++) {
								// Each child replaces its left value with its right value inside
								// the container's left element, which must implement
								// IEditableContent.
								DiffNode child = (DiffNode) children[cc];

								((IEditableContent) container.getLeft())
										.replace(child.getLeft(), child
												.getRight());

								// One applied difference is enough to report the asset as changed.
								changed[0] = true;
							}
						}
					}
				}
			}
		}
		return changed[0];
	}

	/**
	 * This will find the artifacts in the copy list that match the original
	 * list. Any differences in name or description will be applied to the copy
	 * artifact. Any children in the copy artifact that match by name will be
	 * recursively matched. Non matching children will be deleted from the copy,
	 * and new children will be added with the exact match properties.
	 * 
	 * @param copyList
	 *            copy list of artifacts to match against
	 * @param originalList
	 *            original list of artifacts to match to
	 */
	private static void matchArtifacts(EList<Artifact> copyList,
			EList<Artifact> originalList) {

		// Keys are artifact names. If two artifacts share a name, the later one overwrites the
		// earlier in the map, so only one of them takes part in matching.
		Map<String, Artifact> copyNameToArtifactMap = new HashMap<String, Artifact>();
		Map<String, Artifact> originalNameToArtifactMap = new HashMap<String, Artifact>();

		for (Iterator copyItr = copyList.iterator(); copyItr.hasNext();) {
			Artifact artifact = (Artifact) copyItr.next();
			copyNameToArtifactMap.put(artifact.getName(), artifact);
		}
		if (originalList != null) {
			for (Iterator originalItr = originalList.iterator(); originalItr
					.hasNext();) {
				Artifact artifact = (Artifact) originalItr.next();
				originalNameToArtifactMap.put(artifact.getName(), artifact);
			}
		}

		// Starts with every original name. Each name also found in the copy is removed, and the
		// names left over become new artifacts in the copy. For example, copy [a, b] and original
		// [b, c] gives: a removed, b matched, c created.
		List<String> notSeenOriginalArtifacts = new ArrayList<String>();
		notSeenOriginalArtifacts.addAll(originalNameToArtifactMap.keySet());

		Set<String> copyArtifactNamesSet = copyNameToArtifactMap.keySet();
		for (Iterator copyNameItr = copyArtifactNamesSet.iterator(); copyNameItr
				.hasNext();) {
			String artifactName = (String) copyNameItr.next();

			notSeenOriginalArtifacts.remove(artifactName);

			Artifact originalArtifact = originalNameToArtifactMap
					.get(artifactName);
			// Removing from copyList while iterating is possible because the loop walks the
			// separate map's key set.
			if (originalArtifact == null) {
				// if original artifact does not exist, remove the copy
				// artifact
				copyList.remove(copyNameToArtifactMap.get(artifactName));
			} else {
				matchArtifact(copyNameToArtifactMap.get(artifactName),
						originalArtifact);
			}

		}

		// add any remaining original artifacts
		if (!notSeenOriginalArtifacts.isEmpty()) {
			for (String string : notSeenOriginalArtifacts) {
				Artifact copyArtifact = DefaultprofileFactory.eINSTANCE
						.createArtifact();
				Artifact originalArtifact = originalNameToArtifactMap
						.get(string);
				matchArtifact(copyArtifact, originalArtifact);
				copyList.add(copyArtifact);
			}
		}

	}

	/**
	 * Match all important properties of the original artifact to the copy
	 * artifact.
	 * 
	 * @param copyArtifact
	 *            copy artifact to match
	 * @param originalArtifact
	 *            original artifact to match the properties of
	 */
	private static void matchArtifact(Artifact copyArtifact,
			Artifact originalArtifact) {
		// Name, description, reference and type always end up equal to the original's, and the
		// children are matched recursively.
		copyArtifact.setName(originalArtifact.getName());
		if (originalArtifact.getDescription() != null) {
			// The existing description object is reused when there is one; otherwise a new
			// Description holds the value.
			if (copyArtifact.getDescription() != null) {
				copyArtifact.getDescription().setValue(
						originalArtifact.getDescription().getValue());
			} else {
				Description createDescription = DefaultprofileFactory.eINSTANCE
						.createDescription();
				createDescription.setValue(originalArtifact.getDescription()
						.getValue());
				copyArtifact.setDescription(createDescription);
			}
		} else {
			copyArtifact.setDescription(null);
		}
		if (originalArtifact.getReference() != null) {
			// EcoreUtil.copy makes a new reference, because setting a containment reference to an
			// object already contained elsewhere would move it out of the original artifact.
			copyArtifact.setReference(EcoreUtil
					.copy(originalArtifact.getReference()));
		} else {
			copyArtifact.setReference(null);
		}
		copyArtifact.setType(originalArtifact.getType());
		// Recursion applies the same add, match and remove rules to each level of child artifacts.
		matchArtifacts(copyArtifact.getArtifact(), originalArtifact
				.getArtifact());
	}
}
