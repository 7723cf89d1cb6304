/*
 * Adds UI adapters to the core adapter factory: property sources for artifacts, asset identifiers
 * for search results and related-asset nodes, action delegates that search a repository or preview
 * an asset, a search-running action, a filter for compare diff nodes, and a comparator for
 * repository item instances. getAdapter asks the superclass first. For each adapter type handled
 * here, it replaces that answer with its own, which is null when the object is not of a supported
 * kind. The private helpers are reached only through getAdapter.
 */
package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.actions.RepositoryGraphicalSearchAction;
import com.ibm.ram.internal.rich.ui.downloadasset.RelatedAssetSelectionPage;
import com.ibm.ram.internal.rich.ui.myrepositories.ItemInstance;
import com.ibm.ram.internal.rich.ui.myrepositories.RunSearchQueryActionDelegate;
import com.ibm.ram.internal.rich.ui.properties.ArtifactPropertySource;
import com.ibm.ram.internal.rich.ui.synchronize.AssetSynchronizeActionFilter;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.RichClientUI;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class provides adapter objects for specific WorkspaceModel objects. The returned adapter
 * are used by the RAM UI for Property sheet view and also action delegates. 
 */
public class RAMAdapterFactory extends com.ibm.ram.internal.rich.core.RAMAdapterFactory {

	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		
		// The superclass answer survives only for adapter types not matched below; for
		// IPropertySource, for example, a non-Artifact gets null even if the superclass returned
		// an adapter.
		Object adapter = super.getAdapter(adaptableObject, adapterType);
		
		if(adapterType == IPropertySource.class) {
			adapter = getPropertySourceAdapter(adaptableObject);
		} else if (adapterType == IAssetIdentifier.class) {
			adapter = getAssetIdentifier(adaptableObject);
		} else if (adapterType == AssetInformation.class) {
			adapter = getAssetInformation(adaptableObject);
		} else if (adapterType == IActionDelegate.class) {
			adapter = getActionDelegate(adaptableObject);
		} else if (adapterType == IAction.class) {
			adapter = getAction(adaptableObject);
		} else if (adapterType == IActionFilter.class) {
			adapter = getActionFilter(adaptableObject);
		} else if (adapterType == Comparable.class && (adaptableObject instanceof ItemInstance)) {
			final Object finalObj = adaptableObject; 
				adapter = new Comparable<ItemInstance>(){
					 /**
					  * Compares to ItemInstance and returns the result
					  */
				     public int compareTo(ItemInstance o) {
				    	 ItemInstance repA = (ItemInstance) finalObj;
				    	 ItemInstance repB = o;
				    	 if (repA.equals(repB))
				    		 return 0;
				    	 boolean contributorsMatch = repA.getContributorInfo().equals(repB.getContributorInfo());
				    	 boolean repositoriesMatch = repA.getRepository().getName().equals( repB.getRepository().getName());
				    	 
				    	 // Example: with the same repository name and contributors named "alpha"
				    	 // and "beta", the result is negative, so A sorts first. Items from
				    	 // different repositories compare as 0 and are not ordered against each
				    	 // other.
				    	 if (contributorsMatch && repositoriesMatch)
				    		 return 0;
				    	 else if (repositoriesMatch && !contributorsMatch)
				    		 return repA.getContributorInfo().getName().compareTo(repB.getContributorInfo().getName());
				    	 else 
				    		 return 0;
				     }
				};
		}
		
		return adapter;
	}
	
	private IActionFilter getActionFilter(Object adaptableObject) {
		// Only compare-view diff nodes get a filter; everything else gets null.
		if (adaptableObject instanceof DiffNode){
			return new AssetSynchronizeActionFilter();			
		}
		return null;
	}

	private IAction getAction(Object adaptableObject) {
		IAction action = null;
		if (adaptableObject instanceof SearchQuery){
			final SearchQuery wsQuery = (SearchQuery) adaptableObject;
			final RepositoryConnection repository = RunSearchQueryActionDelegate.getRepository(wsQuery); 
			// Converted through a recursive getAdapter call, which this class does not handle for
			// that type, so the superclass decides. This is done when the action is created, so
			// run uses the query and repository captured at that point.
			final com.ibm.ram.common.data.SearchQuery query = (com.ibm.ram.common.data.SearchQuery) getAdapter(wsQuery, com.ibm.ram.common.data.SearchQuery.class);
			action = new Action(){
				public void run() {
					RichClientUI.getInstance().search(query, RepositoryUtilities.createRepositoryIdentification(repository));
				}
			};
		}
		return action;
	}

	private IActionDelegate getActionDelegate(Object adaptableObject) {
		Object delegate = null;
		if (adaptableObject instanceof RepositoryConnection){
			final RepositoryConnection repository = (RepositoryConnection) adaptableObject; 
			RepositoryGraphicalSearchAction graphicalAction = new RepositoryGraphicalSearchAction(false);
			// The delegate is primed with a throwaway action and a one-element selection holding
			// the repository identifier, so it can run against that repository without a real
			// workbench selection.
			graphicalAction.selectionChanged(new Action(){}, new StructuredSelection(RepositoryUtilities.getRepositoryIdentifier(repository)));
			delegate = graphicalAction;
		}
		else if (adaptableObject instanceof com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) {
			com.ibm.ram.internal.rich.core.wsmodel.AssetInformation asset = (com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) adaptableObject;
			PreviewAssetActionDelegate aPreviewAssetAction = new PreviewAssetActionDelegate();
			// Primed the same way with the identifier of the workspace asset, so running it
			// previews that asset.
			aPreviewAssetAction.selectionChanged(new Action(){}, new StructuredSelection(AssetFileUtilities.createAssetIdentifier(asset)));
			delegate = aPreviewAssetAction;
		}
		else if (adaptableObject instanceof RecentDownload) {
			RecentDownload asset = (RecentDownload) adaptableObject;
			PreviewAssetActionDelegate aPreviewAssetAction = new PreviewAssetActionDelegate();
			// Recent downloads build their identifier with createAssetIdentification, not
			// createAssetIdentifier as used for workspace assets.
			aPreviewAssetAction.selectionChanged(new Action(){}, new StructuredSelection(AssetFileUtilities.createAssetIdentification(asset)));
			delegate = aPreviewAssetAction;
		}
				
		// Null for any object that is not a repository, a workspace asset or a recent download.
		return (IActionDelegate) delegate;
	}

	protected IAssetIdentifier getAssetIdentifier(Object adaptableObject){
		// The superclass identifier is returned unless the object is one of the two types handled
		// below.
		IAssetIdentifier identifier = super.getAssetIdentifier(adaptableObject);
		if (adaptableObject instanceof RepositorySearchAsset) {
			RepositorySearchAsset asset = (RepositorySearchAsset) adaptableObject;
			identifier = AssetUtilities.createAssetIdentifier(asset);
		}else if(adaptableObject instanceof RelatedAssetSelectionPage.RelatedAssetNode){
			RelatedAssetSelectionPage.RelatedAssetNode node = (RelatedAssetSelectionPage.RelatedAssetNode) adaptableObject;
			// Built from the node's related asset and connection fields directly.
			identifier = AssetFileUtilities.createAssetIdentifier(node.relatedAsset, node.connection);
		}
		return identifier;
	}	
	
	/**
	 * Gets the property source adapter for the given adaptable object.
	 * 
	 * @param adaptableObject
	 * 			adaptable object to be used as source for adapter
	 * @return 
	 * 			property source adapter for the given adaptable object.
	 */
	protected IPropertySource getPropertySourceAdapter(Object adaptableObject) {
		IPropertySource ipsAdapter = null;
		// Only artifacts get a property source; any other object yields null.
		if(adaptableObject instanceof Artifact) {
			Artifact artifact = (Artifact) adaptableObject;
			ipsAdapter = new ArtifactPropertySource(artifact);
		} 
		
		return ipsAdapter;		
	}
	
	public Class[] getAdapterList() {
		// Lists the property source, asset identifier and repository identifier adapter types.
		return new Class[] { IPropertySource.class, IAssetIdentifier.class, IRepositoryIdentifier.class };
	}
}
