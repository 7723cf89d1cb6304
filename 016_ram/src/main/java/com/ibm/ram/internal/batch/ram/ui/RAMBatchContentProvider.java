/*
 * Builds the tree of the batch editor by mapping each node type to its children. A
 * BatchChangesRoot expands into seven target containers, and each container expands into its array
 * of items. An asset expands into its validation and forum arrays. A BatchSourcesRoot expands into
 * its data sources, and each data source shows a query container and an asset container.
 * getElements and hasChildren both reuse getChildren, and getParent always returns null.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.client.RAMAssetValidation;
import com.ibm.ram.internal.client.batch.BatchChangesRoot;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.RAMDataSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RAMBatchContentProvider implements ITreeContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {

		// Returned for any element type not matched below and for a changes root without a target,
		// which makes such nodes leaves.
		Object[] children = new Object[0];

		if (parentElement instanceof BatchChangesRoot) {
			
			// USERS COLLECTION
			// CATEGORIZATION COLLECTION
			// COMMUNITIES COLLECTION
			// ASSET TYPE COLLECTION
			// RELATIONSHIP TYPE COLLECTION
			// ATTRIBUTE COLLECTION
			// ASSETS COLLECTION
			
			BatchTarget target = ((BatchChangesRoot)parentElement).getTarget();
			
			if (target != null) {
			
				// Tree order is communities, asset types, relationship types, user,
				// categorizations, attributes, then assets.
				children = new Object[] {
					target.getCommunities(),
					target.getAssetTypes(),
					target.getRelationshipTypes(),
					target.getUser(),
					target.getCategorizations(),
					target.getAttributes(),
					target.getAssets()
				};
			}
		}
		
		else if (parentElement instanceof BatchTarget.BatchAsset) {

			BatchTarget.BatchAsset asset = (BatchTarget.BatchAsset)parentElement;
	
			// Only non-empty arrays become children: an asset with two validation messages and no
			// forums shows a single child, the validation array.
			List kids = new ArrayList();
			
			RAMAssetValidation[] validation = asset.getValidationMessages();
			BatchTarget.BatchForum[] forums = asset.getForums();
	
			if (validation != null && validation.length > 0) {
				kids.add(validation);
			}
			
			if (forums != null && forums.length > 0) {
				kids.add(forums);
			}
			
			return kids.toArray();
		}
		
		else if (parentElement instanceof BatchTarget.BatchForum[]) {

			// The arrays added for an asset are nodes themselves, so expanding one returns its
			// elements directly.
			return (BatchTarget.BatchForum[])parentElement;
		}
		
		else if (parentElement instanceof RAMAssetValidation[]) {

			return (RAMAssetValidation[])parentElement;
		}
		
		else if (parentElement instanceof BatchSourcesRoot) {
			
			// The sources root lists its data sources directly as children.
			return ((BatchSourcesRoot)parentElement).getBatchDataSources();
		}
		
		else if (parentElement instanceof RAMDataSource) {
			
			RAMDataSource datasource = (RAMDataSource)parentElement;
			// Each data source has two children: the queries container comes before the assets
			// container.
			return new Object[] { 
					datasource.getQueries(),
					datasource.getAssets()
			};
		}
		
		else if (parentElement instanceof RAMDataSource.SourceAssetsContainer) {
			
			return ((RAMDataSource.SourceAssetsContainer)parentElement).getAssets();
		}
		
		else if (parentElement instanceof RAMDataSource.SourceQueryContainer) {
			
			return ((RAMDataSource.SourceQueryContainer)parentElement).getQueries();
		}
		
		else if (parentElement instanceof BatchTarget.AssetContainer) {
			
			return ((BatchTarget.AssetContainer)parentElement).getAssets();
		}
		
		else if (parentElement instanceof BatchTarget.CommunityContainer) {
			
			return ((BatchTarget.CommunityContainer)parentElement).getCommunities();
		}
		
		else if (parentElement instanceof BatchTarget.AssetTypesContainer) {
			
			return ((BatchTarget.AssetTypesContainer)parentElement).getAssetTypes();
		}
		
		else if (parentElement instanceof BatchTarget.RelationshipTypesContainer) {
			
			return ((BatchTarget.RelationshipTypesContainer)parentElement).getRelationshipTypes();
		}
		
		else if (parentElement instanceof BatchTarget.UserContainer) {
			
			return ((BatchTarget.UserContainer)parentElement).getUsers();
		}
		
		else if (parentElement instanceof BatchTarget.CategorizationContainer) {
			
			return ((BatchTarget.CategorizationContainer)parentElement).getCategorizations();
		}

		else if (parentElement instanceof BatchTarget.AttributesContainer) {
			
			return ((BatchTarget.AttributesContainer)parentElement).getAttributes();
		}

		else if (parentElement instanceof BatchTarget.BatchAttribute) {
			
			// An attribute expands into its values, which match no branch here and so are leaves.
			return ((BatchTarget.BatchAttribute)parentElement).getAttributeValues();
		}

		return children;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		
		// Delegate required to implement content provider but see no
		// reason to provide implementation for this content provider.
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		
		// The viewer input is expanded the same way as any other node, so the top level consists
		// of the input's children.
		Object[] elements = getChildren(inputElement);
		
		return elements;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
		// Delegate required to implement content provider but see no
		// reason to provide implementation for this content provider.		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		
		// Delegate required to implement content provider but see no
		// reason to provide implementation for this content provider.
		
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {

		// Builds the full child array just to test it; a null or empty array means the node has no
		// children.
		Object[] children = getChildren(element);
		
		if (children != null && children.length > 0) {
			return true;
		}
		
		return false;
	}
}
