/*
 * Handles drops onto the batch client tree by turning each dropped folder or archive into an asset
 * rule under a file-system data source. drop first converts the transfer data into File objects;
 * the data may be a local selection of workspace resources, a resource transfer, or a list of file
 * paths. It then picks a data source for each file: the drop target's data source when the file
 * lies beneath its root, otherwise one rooted at the file's parent, created and added to the
 * active editor on first use. Each asset rule gets a placeholder community rule. Folders or
 * archives without a manifest also get placeholder asset type, version and short description
 * rules.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.batch.filesystem.AssetRule;
import com.ibm.ram.internal.batch.filesystem.AssetTypeRule;
import com.ibm.ram.internal.batch.filesystem.CommunityRule;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.ShortDescriptionRule;
import com.ibm.ram.internal.batch.filesystem.VersionRule;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.io.zip.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PluginDropAdapter;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.jface.util.LocalSelectionTransfer;

public class FileSystemDataSourceDropAdapter extends PluginDropAdapter {

	private final static Logger logger = Logger.getLogger(FileSystemDataSourceDropAdapter.class.getName());
	/**
	 * Name of the manifest entry looked for in dropped folders and archives; whether it is present
	 * decides if the extra placeholder rules are added.
	 */
	private final static String MANIFEST_FILE_NAME = "manifest.rmd";

	public FileSystemDataSourceDropAdapter(StructuredViewer viewer) {
		super(viewer);

		// Turn off feedback so that selection is not
		// affected during drag over.
		setFeedbackEnabled(false);
	}

	public void drop(DropTargetEvent event) {
		File[] files = null;
		TransferData currentTransfer = event.currentDataType;
		Object data = event.data;
		// The drop target may be a data source or any rule beneath one; getRoot resolves either to
		// the data source, and gives null for any other target.
		FileSystemDataSource root = getRoot(getCurrentTarget());

		if (LocalSelectionTransfer.getTransfer().isSupportedType(currentTransfer)) {
			// For local selection transfers the resources are read from the shared selection held
			// by LocalSelectionTransfer instead of from the event data.
			data = getSelectedResources();
			IResource[] resources = (IResource[])data;
			files = new File[resources.length];
			for (int i = 0; i < resources.length; i++) {
				files[i] = resources[i].getLocation().toFile();
			}
		
		} else if (ResourceTransfer.getInstance().isSupportedType(currentTransfer)) {
			IResource[] resources = (IResource[])data;
			files = new File[resources.length];
			for (int i = 0; i < resources.length; i++) {
				files[i] = resources[i].getLocation().toFile();
			}
		} else if (data instanceof String[]) {
			String[] names = (String[])data;
			files = new File[names.length];
			for (int i = 0; i < names.length; i++) {
				files[i] = new File(names[i]);
			}
		}

		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IBatchClientEditor editor = (IBatchClientEditor) activePage.getActiveEditor();

		try {
			// Maps each root directory to its data source, so several files dropped under the same
			// directory share one data source instead of each creating its own.
			Map roots = new HashMap();

			File selectedRootFile = null;
			if (root != null) {
				selectedRootFile = new File(root.getRootPath());
				roots.put(selectedRootFile, root);
			}

			for (int i = 0; i < files.length; i++) {
				// Only directories and files ending in .zip, .jar, .ras, .war or .ear become
				// assets, and anything else is skipped without a message. The match is on the path
				// ending and is case-sensitive, so a name ending in .ZIP is skipped.
				if (files[i].isDirectory() || files[i].getPath().endsWith(".zip") || files[i].getPath().endsWith(".jar") || files[i].getPath().endsWith(".ras") || files[i].getPath().endsWith(".war") || files[i].getPath().endsWith(".ear")) {
					File rootFile = null;
					File curFile = files[i];
					
					//flag used to determine if the files have a manifest or not
					//if there is no manifest then create missing rules
					boolean hasManifest = false;
					ZipFile zip = null;
					// A file that cannot be opened as a zip is logged and treated as having no
					// manifest, so it still receives the placeholder rules.
					try {
						if (files[i].isDirectory()) {
							hasManifest = new File(files[i], MANIFEST_FILE_NAME).exists();
						} else {
							zip = new ZipFile(files[i]);
							hasManifest = zip.getEntry(MANIFEST_FILE_NAME) != null;
						}
					} catch (Exception e) {
						logger.warn(e.getLocalizedMessage(), e);
					} finally {
						//make sure we close the zip!
						if (zip != null) {
							zip.close();
							zip = null;
						}
					}
					
					// Builds the filter path relative to the selected root by walking up the
					// parent directories. Example: dropping /a/b/c.zip onto a data source rooted
					// at /a gives the buffer b/c.zip and the rootFile /a.
					StringBuffer buffer = new StringBuffer(curFile.getName());
					curFile = curFile.getParentFile();
					
					while (curFile != null) {
						if (curFile.equals(selectedRootFile)) {
							rootFile = selectedRootFile;
							break;
						}

						buffer.insert(0, curFile.getName() + File.separatorChar);
						curFile = curFile.getParentFile();
					}

					// When the file is not under the selected root, or there was none, the walk
					// reaches the top and the result is reset. The parent becomes the root and the
					// filter is just the file name, so /x/y.jar gives root /x and filter y.jar.
					if (rootFile == null) {
						rootFile = files[i].getParentFile();
						buffer = new StringBuffer(files[i].getName());
					}

					// Keys match only when File.equals finds the two abstract paths equal.
					FileSystemDataSource dataSource = (FileSystemDataSource) roots.get(rootFile);
					
					if (dataSource == null) {
						dataSource = new FileSystemDataSource(rootFile.getAbsolutePath());
						// New data sources are added to the editor at once, and the placeholder
						// rules are attached to them afterwards.
						editor.addBatchDataSource(dataSource);
						roots.put(rootFile, dataSource);
					}

					AssetRule assetRule = new AssetRule();
					assetRule.setFilter(buffer.toString());
					dataSource.add(assetRule);
					
					CommunityRule community = new CommunityRule();
					community.setCommunityName(Messages.FileSystemDataSourceDropAdapter_CommunityNotSet);
					assetRule.add(community);
										
					if (hasManifest == false) {
						AssetTypeRule assetType = new AssetTypeRule();
						assetType.setAssetTypeName(Messages.FileSystemDataSourceDropAdapter_AssetTypeNotSet);
						assetRule.add(assetType);
						
						VersionRule version = new VersionRule();
						version.setVersion(Messages.FileSystemDataSourceDropAdapter_Version);
						assetRule.add(version);
						
						ShortDescriptionRule shortDescription = new ShortDescriptionRule();
						shortDescription.setShortDescription(Messages.FileSystemDataSourceDropAdapter_UploadedViaBatchClient);
						assetRule.add(shortDescription);
					}
				}
			}

			// A single refresh after all files are processed shows the new data sources and rules.
			// An exception in the loop stops the remaining files and skips this refresh, and it is
			// only logged.
			editor.refresh();

		} catch (Exception e) {
			logger.error(Messages.RAMDataSourceViewerDropAdapter_ASSET_DROP_FAILED, e);
		}
	}

	/**
	 * Uses the rule's getRoot for rules; any other target, including null, gives null.
	 */
	private FileSystemDataSource getRoot(Object target) {
		FileSystemDataSource ret = null;
		if (target instanceof FileSystemDataSource) {
			ret = (FileSystemDataSource) target;
		} else if (target instanceof IRule) {
			ret = (FileSystemDataSource)((IRule)target).getRoot();
		}
		return ret;
	}
	
	/**
	 * Adapts elements that are not resources to IResource and leaves out those that do not adapt.
	 * Returns an empty array when the selection is not structured.
	 */
	private IResource[] getSelectedResources() {
		ArrayList selectedResources = new ArrayList();

		ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;

			Iterator i = ssel.iterator();
			while (i.hasNext()) {
				Object o = i.next();
				if (o instanceof IResource) {
					selectedResources.add(o);

				} else if (o instanceof IAdaptable) {
					IAdaptable a = (IAdaptable)o;
					IResource r = a.getAdapter(IResource.class);
					if (r != null) {
						selectedResources.add(r);
					}
				}

			}
		}

		return (IResource[]) selectedResources.toArray(new IResource[selectedResources.size()]);
	}

	/**
	 * Decides on the transfer type alone; the target and operation are not consulted, so a drop is
	 * allowed anywhere in the viewer.
	 */
	public boolean validateDrop(Object target, int operation, TransferData transferType) {

		if (LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) {
			return true;
		} else if (ResourceTransfer.getInstance().isSupportedType(transferType)) {
			return true;
		} else if (FileTransfer.getInstance().isSupportedType(transferType)) {
			return true;
		}

		return false;
	}
}
