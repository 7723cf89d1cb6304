/*
 * Shows a folder's artifacts as a checkbox tree, hiding URL artifacts at every level. The input
 * should be a RAMFolderArtifact; the content provider expands only folders through
 * getNonURLChildren, and the label provider gives folders a folder icon. Each check change goes
 * through handleCheckStateChanged, which spreads the state down a folder's subtree and over to the
 * owning asset, and records that a change happened.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMURLArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class RAMArtifactCheckboxTreeViewer extends CheckboxTreeViewer {

	/**
	 * Stored at construction and exposed only through isRestrictedToSingleAsset.
	 */
	private boolean restrictToSingleAsset;
	/**
	 * Set to true by every check change; this class never sets it back to false.
	 */
	protected boolean checkStateChanged;
	
	
	public RAMArtifactCheckboxTreeViewer(Composite parent, int style) 
	{
		this(parent, false, style);
		
	}
	
	public RAMArtifactCheckboxTreeViewer(Composite parent, boolean restrictToSingleAsset, int style) {
		super(parent, style);
		this.restrictToSingleAsset = restrictToSingleAsset;
		ITreeContentProvider contentProvider = new ITreeContentProvider(){

			// Non-folders return null rather than an empty array; hasChildren returns false for
			// them.
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof RAMFolderArtifact)
				{
					RAMFolderArtifact parentFolder = (RAMFolderArtifact)parentElement;
					return getNonURLChildren(parentFolder);
				}
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			// A folder whose only children are URL artifacts counts as a leaf, e.g. a folder
			// holding one URL artifact shows no expand arrow.
			public boolean hasChildren(Object element) {
				if (element instanceof RAMFolderArtifact)
				{
					RAMFolderArtifact folder = (RAMFolderArtifact)element;
					if (getNonURLChildren(folder).length>0)
					{
						return true;
					}
					return false;
				}
				return false;
			}

			public Object[] getElements(Object inputElement) {
				Object[] children = new Object[0];
				if (inputElement instanceof RAMFolderArtifact)
				{
					children = getNonURLChildren((RAMFolderArtifact)inputElement);
				}
				return children;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
		};
		
		RAMLabelProvider labelProvider = new RAMLabelProvider(){

			public Image getImage(Object element) {
				if (element instanceof RAMFolderArtifact)
				{
					return ImageUtil.FOLDER_IMAGE;
				}
				return super.getImage(element);
			}
			
		};
		
		setLabelProvider(labelProvider);
		setContentProvider(contentProvider);
		addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
				RAMArtifactCheckboxTreeViewer.this.handleCheckStateChanged(event.getElement(), event.getChecked());
			}
		});
	}

	public boolean isCheckStateChanged() {
		return checkStateChanged;
	}

	protected boolean isRestrictedToSingleAsset() {
		return restrictToSingleAsset;
	}

	/**
	 * A null folder yields an empty array. Children keep their order minus any RAMURLArtifact,
	 * e.g. [doc, link, sub] with link a URL artifact gives [doc, sub].
	 */
	protected Artifact[] getNonURLChildren(RAMFolderArtifact parentFolder) {
		Artifact[] nonURLArtifacts = new Artifact[0];
		List filteredList = new ArrayList();
		if (parentFolder != null)
		{
			Artifact[] rawArtifacts = parentFolder.getChildren();
			for (int i=0; i<rawArtifacts.length; i++)
			{
				if (!(rawArtifacts[i] instanceof RAMURLArtifact))
				{
					filteredList.add(rawArtifacts[i]);
				}
			}
			nonURLArtifacts = (Artifact[])filteredList.toArray(new Artifact[filteredList.size()]);
		}
		else 
		{
			return nonURLArtifacts;
		}
		
		return nonURLArtifacts;
	}

	public void handleCheckStateChanged(Object element, boolean checkState) {
		checkStateChanged = true;
		
		// Asset or folder: the whole visible subtree takes the new state, and a folder also passes
		// the same state to its asset, so unchecking a folder unchecks its asset.
		if (element instanceof RAMAsset || element instanceof RAMFolderArtifact)
		{
			setSubtreeChecked(element, checkState);
			if (element instanceof RAMFolderArtifact)
			{
				RAMFolderArtifact folder = (RAMFolderArtifact)element;
				setChecked(folder.getAsset(), checkState);
			}
			
		}
		// Any RAMArtifact copies its state to its asset, so checking one file checks the asset,
		// and unchecking one file unchecks it even while sibling files stay checked.
		if (element instanceof RAMArtifact)
		{
			RAMArtifact artifact = (RAMArtifact)element;
			setChecked(artifact.getAsset(), checkState);
		}
		
	}	
}
