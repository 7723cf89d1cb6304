/*
 * Opens each selected item as an Eclipse JFace action, taking the selection from a subclass
 * through getStructuredSelection. run sorts each element by kind: artifact models, workspace
 * assets and artifact information. Link artifacts go to LinkHandler as hrefs. Other artifacts are
 * resolved to workspace files and passed to openFile, which chooses the editor. Elements of any
 * other kind are ignored.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public abstract class OpenDefaultEditorAction extends Action {
	private static final Logger logger = Logger.getLogger(OpenDefaultEditorAction.class.getName());

	public OpenDefaultEditorAction() {
		super();
		setText(Messages.OPEN_IN_EDITOR);
		setToolTipText(Messages.OPEN_IN_EDITOR);
	}

	/**
	 * Each element is handled on its own, so a multi-selection can open several editors or links.
	 */
	public void run() {
		IStructuredSelection structuredSelection = getStructuredSelection();
		if (structuredSelection != null) {
			for (Iterator i = structuredSelection.iterator(); i.hasNext();) {
				Object obj = i.next();
				if (obj instanceof Artifact) {
					Artifact artNode = (Artifact) obj;
					String type = artNode.getType();
					// Both url and url_cache artifacts open their reference value as a link; an
					// artifact without a reference is skipped.
					if ("url".equals(type) || "url_cache".equals(type)) {
						Reference reference = artNode.getReference();
						if (reference != null) {
							String href = reference.getValue();
							LinkHandler.openArtifactLink(Display.getCurrent(), href);
						}
					} else {
						IResource resource = ArtifactUtilities.getIResource(artNode);
						// Paths that resolve to nothing, or to something other than a file, are
						// skipped.
						if (resource != null && resource.getType() == IResource.FILE) {
							openFile((IFile)resource);
						}
					}
					
				} else if (obj instanceof WorkspaceAsset) {
					WorkspaceAsset wsAsset = (WorkspaceAsset)obj;
					// Corrupt assets are skipped, and so is an asset whose file the AssetManager
					// cannot supply.
					if (!wsAsset.isCorrupt()) {
						IFile file = AssetManager.getInstance().getAssetFile(wsAsset);
						if (file != null) {
							openFile(file);
						}
					}					
				} else if (obj instanceof ArtifactInformation) {
					ArtifactInformation artifact = (ArtifactInformation)obj;
					// mode 2: the artifact path is a link
					if (2 == artifact.getMode()) {
						LinkHandler.openArtifactLink(Display.getCurrent(), artifact.getPath());
					} else {
						IResource resource = ArtifactUtilities.getIResource(artifact.getPath());
						if (resource != null && resource.getType() == IResource.FILE) {
							openFile((IFile)resource);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Asset files open in the editor with the fixed id; other files open in the workbench default
	 * editor. A PartInitException is logged, not rethrown, so later elements still open.
	 */
	private void openFile(IFile file) {
		try {
			if (file != null) {
				if (AssetFileUtilities.isAssetFile(file)) {
					IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, "com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$
				} else {
					IDE.openEditor(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
				}
			}
		} catch (PartInitException e) {
			logger.error(Messages.CANNOT_OPEN_EDITOR, e);
		}
	}
	
	/**
	 * Returning null makes run do nothing.
	 */
	protected abstract IStructuredSelection getStructuredSelection();
}
