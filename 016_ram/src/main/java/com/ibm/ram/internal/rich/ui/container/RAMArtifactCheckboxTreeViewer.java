/*
 * A checkbox tree that lists assets and, under each asset, its artifact folders and files, hiding
 * URL artifacts. The content provider takes the top-level assets from a search result or from an
 * asset array. An asset's children come from its artifacts root folder, and a folder's children
 * are its non-URL artifacts. Folders get a folder icon, and other elements are labelled by the
 * shared label provider. A check listener spreads each check change down through the subtree and
 * up to the owning asset, because the provider gives no parent links.
 */
package com.ibm.ram.internal.rich.ui.container;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMSearchResult;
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

public class RAMArtifactCheckboxTreeViewer extends CheckboxTreeViewer
{
	public RAMArtifactCheckboxTreeViewer(Composite parent, int style)
	{
		super(parent, style);
		
		// No parent is ever reported, so the viewer cannot walk upward by itself; upward check
		// changes are made explicitly through getAsset in the listener below.
		this.setContentProvider(new ITreeContentProvider() {

			public Object[] getChildren(Object parentElement)
			{
				if ((parentElement instanceof RAMAsset) )
				{
					RAMAsset searchAsset = (RAMAsset) parentElement;
					// The artifacts root is cast to a folder; if it is null, getNonURLChildren
					// returns an empty array.
					return getNonURLChildren((RAMFolderArtifact)searchAsset.getArtifactsRoot());
				}
				else if (parentElement instanceof RAMFolderArtifact)
				{
					RAMFolderArtifact parentFolder = (RAMFolderArtifact) parentElement;
					return getNonURLChildren(parentFolder);
				}
				// Plain artifacts are leaves.
				return null;
			}

			public Object getParent(Object element)
			{
				return null;
			}

			public boolean hasChildren(Object element)
			{
				// Assets always report children, even when their root folder is empty, so an asset
				// can show an expand control that opens onto nothing.
				if (element instanceof RAMAsset) {
					return true;
				}
				else if (element instanceof RAMFolderArtifact) {
					RAMFolderArtifact folder = (RAMFolderArtifact) element;
					// The count includes URL artifacts, so a folder holding only URL artifacts
					// appears expandable but shows no children once expanded.
					if (folder.getChildren() != null && folder.getChildren().length > 0)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}

			public Object[] getElements(Object inputElement)
			{
				// Any other input, or a search result whose asset list is null, gives an empty
				// tree.
				Object[] children =  new Object[0];
				if (inputElement instanceof RAMSearchResult) {
					RAMSearchResult searchResult = (RAMSearchResult)inputElement;
					if ( searchResult.getAssets() != null) 
					{
						children = searchResult.getAssets();
					}	
				}
				if (inputElement instanceof RAMAsset[])
				{
					children = (RAMAsset[]) inputElement;
				}
				return children;
			}

			public void dispose()
			{
				
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
				
			}
			
		});
		
		this.setLabelProvider(new RAMLabelProvider()
		{
			public Image getImage(Object element)
			{
				if (element instanceof RAMFolderArtifact) {
					return ImageUtil.FOLDER_IMAGE;
				}
				
				return super.getImage(element);
			}
		});
		
		this.addCheckStateListener(new ICheckStateListener() {

			// Checking or unchecking an asset or folder applies the same state to its whole
			// visible subtree, and a folder also passes the state to its asset.
			public void checkStateChanged(CheckStateChangedEvent event) {
				Object element = event.getElement();
		
				if (element instanceof RAMAsset || element instanceof RAMFolderArtifact) {
					setSubtreeChecked(element, event.getChecked());

					// special case for folder to also check the asset it's contained in
					if (element instanceof RAMFolderArtifact) {
						RAMFolderArtifact folder = (RAMFolderArtifact) element;
						setChecked(folder.getAsset(), event.getChecked());
					}
				}
				
				// Any artifact also sets its owning asset to the same state, so checking one file
				// checks the asset, and unchecking one file unchecks the asset even if other files
				// stay checked.
				if (element instanceof RAMArtifact) {
					RAMArtifact artifact = (RAMArtifact) element;
					setChecked(artifact.getAsset(), event.getChecked());
				}		
			}

		});
	}

	/**
	 * A null folder gives an empty array. Otherwise the result is a new array with the folder's
	 * children in their original order, minus any URL artifacts; for example, children [file, url,
	 * folder] give [file, folder].
	 */
	protected Artifact[] getNonURLChildren(RAMFolderArtifact parentFolder){
		Artifact[] nonURLArtifacts = new Artifact[0];
		List filteredList = new ArrayList();
		if (parentFolder != null) {
			Artifact[] rawArtifacts = parentFolder.getChildren();
			for (int i=0; i < rawArtifacts.length; i++) {
				if (!(rawArtifacts[i] instanceof RAMURLArtifact))
					filteredList.add(rawArtifacts[i]);
			}
			nonURLArtifacts = (Artifact[]) filteredList.toArray(new Artifact[filteredList.size()]);
			return nonURLArtifacts;
		}
		return nonURLArtifacts;
	}

}
