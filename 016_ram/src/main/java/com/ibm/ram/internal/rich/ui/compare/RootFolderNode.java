package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

/**
 * Base node for a root folder in the compare tree. replace() edits the tree only when the editable
 * flag is set. Subclasses supply the add and remove steps.
 */
public abstract class RootFolderNode extends AbstractAssetNode implements IEditableContent {
	
	private static Logger logger = Logger.getLogger(RootFolderNode.class.getName());
	private boolean editable;

	public RootFolderNode(String name, Image image, String assetId, String artifactId, AbstractAssetNode[] children, boolean editable) {
		super(name, image, assetId, artifactId, children);
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}
	
	/* (non-Javadoc)
	 * Method declared on IEditableContent.
	 */
	public ITypedElement replace(ITypedElement dest, ITypedElement src) {
		// replace() stays null when the node is not editable, when both sides are null, or when an
		// add or remove involves a node type this class does not handle.
		ITypedElement replaced = null;
		if (isEditable()) {
			if (dest == null) {
				// add
				if (src != null) {
					// only handle adds of our node type
					if (src instanceof AbstractAssetNode) {
						AbstractAssetNode node = (AbstractAssetNode) src;
						replaced = doAdd(node);
					}
				}
			} else if (src == null) {
				// remove
				// only handle removes of our node type
				if (dest instanceof AbstractAssetNode) {
					AbstractAssetNode node = (AbstractAssetNode) dest;
					replaced = doRemove(node);
				}
			} else {
				// copy
				AbstractAssetNode srcNode = (AbstractAssetNode) src;
				AbstractAssetNode destNode = (AbstractAssetNode) dest;
				replaced = doCopy(srcNode, destNode);
			}
		}

		return replaced;
	}

	/**
	 * Copy the elements contents from <code>src</code> into
	 * <code>dest</code>.
	 * 
	 * @param src
	 * @param dest
	 * @return the copied part.
	 */
	protected ITypedElement doCopy(AbstractAssetNode src, AbstractAssetNode dest) {
		// case 1 setContent on an artifact AssetNode
		if (dest instanceof IAssetEditableContent) {
			// Artifact nodes are checked first so they receive the whole source node rather than
			// its raw bytes.
			IAssetEditableContent assetEditable = (IAssetEditableContent) dest;
			assetEditable.setContent(src);
			return dest;

		}		// case 2 source is an stream content accessor and
				// dest is an editable content then read in its bytes and set the dest content 
		else if (dest instanceof IEditableContent && src instanceof IStreamContentAccessor) {
			IEditableContent destEditable = (IEditableContent) dest;
			IStreamContentAccessor srcAccessor = (IStreamContentAccessor) src;
			try {
				destEditable.setContent(WorkspaceUtil.getStreamBytes(srcAccessor.getContents()));
			} catch (IOException e) {
				logger.log(Level.WARNING, e.getMessage(), e);
			} catch (CoreException e) {
				logger.log(Level.WARNING, e.getMessage(), e);
			}
			// dest is returned even when reading the stream failed and was only logged.
			return dest;
		}
		return null;
	}

	protected abstract ITypedElement doRemove(AbstractAssetNode dest);

	protected abstract ITypedElement doAdd(AbstractAssetNode dest);
	
	/**
	 * Byte content set on the root folder itself is ignored.
	 */
	public void setContent(byte[] newContent){
	}

}
