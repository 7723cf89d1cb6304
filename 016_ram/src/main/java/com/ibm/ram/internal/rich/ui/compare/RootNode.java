/*
 * The abstract root of an asset compare tree, acting as an editable structure comparator. The
 * compare framework's replace requests are routed by which side is null: a missing destination
 * means add, a missing source means remove, and otherwise content is copied into the destination
 * node. Subclasses only supply the add step. Raw byte content is ignored at this level, so edits
 * reach the asset through the child nodes and not through the root.
 */
package com.ibm.ram.internal.rich.ui.compare;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;

public abstract class RootNode extends AbstractAssetNode implements IStructureComparator,IEditableContent
{
	protected ManifestStructureComparator comparator;

	public RootNode(ManifestStructureComparator comparator)
	{
		this.comparator = comparator;
	}
	
 	/**
 	 * A folder-like root has no byte content of its own, and the method is final so subclasses
 	 * cannot add any.
 	 */
 	public final void setContent(byte[] newContent)
	{
		;
	}
	
	public String getType()
	{
		return "FOLDER"; //$NON-NLS-1$
	}

	public boolean isEditable()
	{
		return comparator.isEditable();
 	}

 	/**
 	 * When both arguments are null, the call falls to doSetContent, which returns the null
 	 * destination unchanged.
 	 */
 	public ITypedElement replace(ITypedElement dest, ITypedElement src)
 	{
		ITypedElement replaced = null;
 		
 		if (dest == null && src != null)
 		{
			replaced = doAddNode(src);
 		}
 		else if (dest != null && src == null)
 		{
			replaced = doRemoveNode(dest);
 		}
 		else
 		{
 			replaced = doSetContent(dest, src);
 		}

 		return replaced;
 	}

	/**
	 * Copying happens only when the destination can take content and the source is an asset node;
	 * in every case the destination is returned, so the framework keeps it in the tree.
	 */
	protected ITypedElement doSetContent(ITypedElement dest, ITypedElement src)
	{
		if (dest instanceof IAssetEditableContent && src instanceof AbstractAssetNode)
		{
			IAssetEditableContent destNode = (IAssetEditableContent)dest;
			destNode.copyFrom((AbstractAssetNode)src);
		}
		
		return dest;
	}

	/**
	 * Returning null tells the caller that the element is gone; a destination that cannot be
	 * edited is returned unchanged and stays.
	 */
	protected ITypedElement doRemoveNode(ITypedElement dest)
	{
		if (dest instanceof IAssetEditableContent)
		{
			IAssetEditableContent destNode = (IAssetEditableContent)dest;
			destNode.remove();
			
			return null;
		}
		
		return dest;
	}
	

	protected abstract ITypedElement doAddNode(ITypedElement src);

 	/**
 	 * The hash depends only on the concrete class, so all roots of one subclass share a single
 	 * hash value.
 	 */
 	public int hashCode()
 	{
 		return this.getClass().getName().hashCode();
 	}

 	public boolean equals(Object obj)
 	{
 		if (obj instanceof RootNode)
 		{
 			RootNode on = (RootNode)obj;
 			
 			return on.getName().equals(this.getName());
 		}

 		return super.equals(obj);
 	}
}
