/*
 * Maps Eclipse workspace resources (projects, folders, files) into the artifact tree of an asset
 * manifest held by an AssetFileObject. It also keeps a per-path "dynamic" flag in ArtifactDetail
 * records keyed by each resource's full path string. createAndAddArtifactFromResource decides
 * whether a resource may be added, then createCompleteArtifactStructureForResource creates the
 * missing ancestor artifacts top-down through addFolderToManifest and addFileToManifest. Folders
 * are then walked recursively over their members. Lookups match artifacts to resources by name,
 * reference path and kind, while the remaining helpers query or clear dynamic flags and collect
 * project artifacts from the solution.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.impl.DefaultprofileFactoryImpl;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.PersistenceHelper;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.impl.WsmodelFactoryImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ContentUtil {
	private static final Logger logger = Logger.getLogger(ContentUtil.class.getName());

	private static final WorkbenchLabelProvider WORKBENCH_LABEL_PROVIDER = new WorkbenchLabelProvider();

	/**
	 * True only when the container is a folder reserved for assets and the member itself is an
	 * asset file; a project container or an ordinary folder always yields false.
	 */
	public static boolean isAssetFile(IContainer container, IResource member) {
		if (container.getType() == IResource.FOLDER) {
			if (PersistenceHelper.isFolderReservedForAssets((IFolder) container)) {
				if (AssetFileUtilities.isAssetFile(member)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isAssetFolderContainingOnlyAssets(IResource resource) throws CoreException {
		boolean result = false;
		if (resource.getType() == IResource.FOLDER) {
			IFolder folder = (IFolder) resource;
			if (PersistenceHelper.isFolderReservedForAssets(folder)) {
				result = true;
				IResource[] members = folder.members();
				for (int i = 0; i < members.length; i++) {
					if (!isAssetFile(folder, members[i])) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * One-way flag: it starts false, setChanged can only turn it on, and nothing turns it back
	 * off.
	 */
	static class ChangeResult {
		
		private boolean changed = false;
		
		public boolean isChanged() {
			return changed;
		}
		
		public void setChanged() {
			this.changed = true;
		}
	}
	

	
	/**
	 * Wraps the asset's manifest in a new ManifestBuilder and starts the recursive add with the
	 * resource as its own original selection and no dynamic parent; a null rootArtifact is
	 * resolved by lookup.
	 */
	public static Artifact createAndAddArtifactFromResource(Artifact rootArtifact, IResource resource, AssetFileObject assetFileObject, boolean isUserAdd) throws RepositoryException {
		ManifestBuilder mBuilder = new ManifestBuilder(assetFileObject.getAssetManifest(), null, null);
		return createAndAddArtifactFromResource(rootArtifact, resource, mBuilder, assetFileObject, isUserAdd, resource, false);
	}

	public static Artifact createAndAddArtifactFromResource(Artifact rootArtifact, IResource resource, ManifestBuilder mBuilder, AssetFileObject assetFileObject, boolean isUserAdd, IResource originalSelectedResource, boolean parentDynamic) throws RepositoryException {
		Artifact artifact = null;
		ArtifactAdapter adapter = mBuilder.getArtifactAdapter();
		// With no root given, the root becomes the deepest ancestor of the resource that already
		// has an artifact in the manifest, or null if none does.
		if(rootArtifact == null){
			rootArtifact = findRootArtifactForResource(adapter, resource);
		}
		
		boolean shouldAdd = false;
		// An automatic (non-user) add proceeds only under a referenced root artifact: a root with
		// no ArtifactDetail gets a new one marked dynamic, and a root already flagged dynamic lets
		// the add through; a non-dynamic detail, a reference-less root or a null root leads to
		// returning null.
		if(!isUserAdd && rootArtifact != null){
			if (rootArtifact.getReference() != null) {
				ArtifactDetail ad = assetFileObject.getArtifactDetail(rootArtifact.getReference().getValue());
				if(ad == null){
					
					ArtifactDetail artifactDetail = WsmodelFactoryImpl.eINSTANCE.createArtifactDetail();
					artifactDetail.setDynamicArtifact(true);
					assetFileObject.addArtifactDetail(rootArtifact.getReference().getValue(), artifactDetail);
					shouldAdd = true;
				}else if(ad.isDynamicArtifact()){
					parentDynamic = true;
					shouldAdd = true;
				}
			}

		}else if(isUserAdd){
			shouldAdd = true;
		}

		if(!shouldAdd){
			return null;
		}else{
			// Containers are looked up by parent path and name, using "/" as the parent path of a
			// project, so an artifact already present is returned as-is and its members are not
			// revisited.
			if((resource.getType() == IResource.FOLDER) || (resource.getType() == IResource.PROJECT)){
				String path = "";
				if(resource.getType() == IResource.FOLDER){
					path = resource.getParent().getFullPath().toString();
				}else{
					path = "/";
				}
				
				artifact = mBuilder.getArtifact(path, resource.getName());
				
				boolean ok = false;
				if(artifact == null){
					ok = true;
					artifact = createCompleteArtifactStructureForResource(mBuilder, adapter, resource, assetFileObject, isUserAdd, originalSelectedResource);
				}
				
				// ok is set only when a new artifact was built, so members are walked only for a
				// freshly added container.
				if(ok){
					IContainer container = (IContainer) resource;
					try {
						IResource[] members = container.members();
						for (int i = 0; i < members.length;i++) {
							IResource member = members[i];
							// No root is passed, so each member resolves its own root
							// through findRootArtifactForResource against the manifest that now
							// holds this container.
							createAndAddArtifactFromResource(null, member, mBuilder, assetFileObject, isUserAdd, originalSelectedResource, parentDynamic);						
						}
					} catch (RepositoryException e) {
						// Manifest errors from the recursive add are passed up, while any other
						// failure, such as members() throwing CoreException, only drops this
						// container's children with a warning.
						throw e;
					} catch (Exception e) {
						// we'll simply ignore children of this resource
						logger.log(Level.WARNING, "Cannot retrieve members of the to be added folder resource '" + resource.getName() +"'");					
					}
				}
			}else if(resource.getType() == IResource.FILE){
				// A file with no ancestor in the manifest gets its whole missing parent chain
				// created here.
				if(rootArtifact == null){
					rootArtifact = createCompleteArtifactStructureForResource(mBuilder, adapter, resource, assetFileObject, isUserAdd, originalSelectedResource);
				}else{
					// The root came from the manifest lookup, which only matches artifacts that
					// carry a reference, so getReference() is non-null here.
					ArtifactDetail ad = assetFileObject.getArtifactDetail(rootArtifact.getReference().getValue());
					// A user add may place a file in any folder artifact, but an automatic add
					// only into a folder whose detail is flagged dynamic; anything else is just
					// logged.
					if(isUserAdd){
						if(ManifestAccessor.isFolder(rootArtifact)){
							artifact = createCompleteArtifactStructureForResource(mBuilder, adapter, resource, assetFileObject, isUserAdd, originalSelectedResource);							
						}
					}else{
						if(ad != null && ad.isDynamicArtifact() && ManifestAccessor.isFolder(rootArtifact)){
							artifact = createCompleteArtifactStructureForResource(mBuilder, adapter, resource, assetFileObject, isUserAdd, originalSelectedResource);
						}else{
							logger.log(Level.WARNING, "'" + resource.getName() +"' not added to non dynamic folder..");
						}
					}
				}
			}
		}
		return artifact;
	}

	/**
	 * Climbs from the resource until it reaches an ancestor that is already in the manifest, or
	 * the workspace root, stacking every resource on the way, then pops them top-down and attaches
	 * each new artifact under the previous one. Example: adding /P/a/b/f.txt when /P/a is already
	 * present stacks f.txt and b, creates folder b under a, then file f.txt under b, and returns
	 * the f.txt artifact.
	 */
	public static Artifact createCompleteArtifactStructureForResource(ManifestBuilder mBuilder,
			ArtifactAdapter adapter, IResource resource, AssetFileObject assetFileObject, boolean isUserAdd, IResource originalSelectedResource) throws RepositoryException {
		if (resource != null) {
			Stack parentStack = new Stack();
			parentStack.push(resource);
			
			// collect the parents that are not yet in the manifest
			IResource liveParent = resource.getParent();
			while(liveParent != null && liveParent.getType() != IResource.ROOT){
				Artifact root = getArtifact(adapter, liveParent);
				if(root!=null){
					break;
				}
				parentStack.push(liveParent);
				IResource nextParent = liveParent.getParent();
				if(nextParent == null){
					break;
				}
				
				liveParent = nextParent;
			}
			
			/**
			 * We're now starting with the highest level parent
			 */
			Artifact root = null;
			Artifact nextArtifact = null;
			// liveParent is now the first ancestor already in the manifest, the workspace root, or
			// null, so root starts as the existing attachment point if there is one.
			root = getArtifact(adapter, liveParent);
			while (!parentStack.isEmpty()) {
				IResource nextResource = (IResource) parentStack.pop();
				if (root == null) {
					root = findRootArtifactForResource(adapter, nextResource);
				}
				
				if (nextResource.getType() == IResource.FOLDER || nextResource.getType() == IResource.PROJECT) {
					// Only the resource the user originally selected is marked dynamic; ancestors
					// created along the way are recorded as non-dynamic.
					nextArtifact = addFolderToManifest(root, assetFileObject, mBuilder, nextResource, originalSelectedResource.equals(nextResource));
					
				} else if (nextResource.getType() == IResource.FILE) {
					// Asset files are skipped and root stays unchanged, so nothing is attached
					// below them.
					if(AssetFileUtilities.isAssetFile(nextResource)){
						/**
						 * We won't process the asset file at all so just ignore
						 */
						continue;
					}
					// An existing file artifact is reused rather than added a second time.
					nextArtifact = getArtifact(adapter, nextResource);
					if (nextArtifact == null) {
						nextArtifact = addFileToManifest(root, assetFileObject, mBuilder, nextResource, originalSelectedResource.equals(nextResource));
					}
				}

				// A null result keeps root at the previous level, so the next stacked resource
				// still attaches to the last artifact that was created.
				if (nextArtifact != null) {
					root = nextArtifact;
				}
			}
			return root;
		}
		return null;
	}

	/**
	 * Projects return null at once. Otherwise the ancestors are popped project-first, and every
	 * hit overwrites found, so the deepest ancestor in the manifest wins. Example: for /P/a/b/f
	 * with P and a in the manifest, the pops are P, a, b and the result is a's artifact.
	 */
	public static Artifact findRootArtifactForResource(ArtifactAdapter adapter, IResource resource) {
		if (resource != null) {
			/**
			 * Walk down from the topmost parent; the deepest parent found in
			 * the manifest is the root artifact
			 */
			if (resource.getType() == IResource.PROJECT) {
				return null;
			}
			Stack parentStack = stackParents(resource, false);
			Artifact found = null;

			while (!parentStack.isEmpty()) {
				IResource nextParent = (IResource) parentStack.pop();
				Artifact liveArtifact = getArtifact(adapter, nextParent);

				if (liveArtifact != null) {
					found = liveArtifact;
				}
			}
			return found;
		}

		return null;
	}

	/**
	 * Pushes the resource itself only when includeFiles is set and it is a file, then each parent
	 * up to and including its project, so popping yields the project first and walks down toward
	 * the resource.
	 */
	public static Stack stackParents(IResource resource, boolean includeFiles) {
		Stack parentStack = new Stack();

		if(includeFiles){
			if(resource.getType() == IResource.FILE){
				parentStack.push(resource);
			}
		}
		
		IResource liveParent = resource.getParent();
		while (liveParent != null) {
			parentStack.push(liveParent);
			if(liveParent.getType() == IResource.PROJECT){
				break;
			}
			IResource nextParent = liveParent.getParent();
			if (nextParent == null) {
				break;
			}

			liveParent = nextParent;
		}
		return parentStack;
	}

	/**
	 * Depth-first search of the descendants of artifact (not artifact itself); the first match in
	 * list order is returned, and a null artifact gives null.
	 */
	public static Artifact getArtifact(Artifact artifact, IResource resource) {
		if (artifact != null) {		
			EList artifacts = artifact.getArtifact();
			Iterator iter = artifacts.iterator();
			while(iter.hasNext()){
				Artifact nextArtifact = (Artifact) iter.next();
				if (artifactEqualsResource(nextArtifact, resource)) {
					return nextArtifact;
				}else{
					Artifact subArtifact = getArtifact(nextArtifact, resource);
					if(subArtifact != null) return subArtifact;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same depth-first search, started from the solution's top-level artifacts; the adapter must
	 * hold a manifest, but a manifest without a solution just gives null.
	 */
	public static Artifact getArtifact(ArtifactAdapter adapter, IResource resource) {
		Solution solution = adapter.getManifest().getSolution();
		if (solution != null) {		
			EList artifacts = solution.getArtifact();
			Iterator iter = artifacts.iterator();
			while(iter.hasNext()){
				Artifact nextArtifact = (Artifact) iter.next();
				if (artifactEqualsResource(nextArtifact, resource)) {
					return nextArtifact;
				}else{
					Artifact subArtifact = getArtifact(nextArtifact, resource);
					if(subArtifact != null) return subArtifact;
				}
			}
		}
		return null;
	}

	/**
	 * A match needs an equal name, a reference equal to the resource's portable full path, and the
	 * same kind: files match non-folder artifacts, folders match folder artifacts, and projects
	 * match only when the reference resolves to a project. Other resource types, such as the
	 * workspace root, never match.
	 */
	public static boolean artifactEqualsResource(Artifact artifact1, IResource resource) {
		if (artifact1 != null 
				&& artifact1.getName() != null
				&& artifact1.getReference() != null) {
			String name = artifact1.getName();
			String path = artifact1.getReference().getValue();
			
			boolean namesMatch = resource.getName().equals(name);
			boolean pathMatches = resource.getFullPath().toPortableString().equals(path);

			boolean sametype = false;
			if(resource.getType() == IResource.FILE){
				sametype = !ManifestAccessor.isFolder(artifact1);
			}else if(resource.getType() == IResource.FOLDER){
				sametype = ManifestAccessor.isFolder(artifact1);				
			}else if(resource.getType() == IResource.PROJECT){
				String referencePath = artifact1.getReference().getValue();
				IResource targetRes = ArtifactUtilities.getIResource(referencePath);
				if (targetRes  != null) {
					sametype = targetRes.getType() == IResource.PROJECT;
				} 
			}
			
			if (namesMatch && pathMatches && sametype) {
				return true;
			} else {
				return false;
			}
		} 
		return false;
	}
	
	/**
	 * The detail is recorded under the full path even if the builder returns no artifact; the
	 * reference set on the new artifact is that same path, so later lookups by path find both.
	 */
	public static Artifact addFileToManifest(Artifact rootArtifact, AssetFileObject assetFileObject, ManifestBuilder mBuilder, IResource resource, boolean dynamic) throws RepositoryException {
		Artifact artifact = mBuilder.addArtifactFile(rootArtifact, resource.getName(), null);
		
		ArtifactDetail artifactDetail = WsmodelFactoryImpl.eINSTANCE.createArtifactDetail();
		artifactDetail.setDynamicArtifact(dynamic);
		assetFileObject.addArtifactDetail(resource.getFullPath().toString(), artifactDetail);

		if (artifact != null) {
			Reference reference = DefaultprofileFactoryImpl.eINSTANCE.createReference();
			reference.setValue(resource.getFullPath().toString());
			artifact.setReference(reference);
		}
		return artifact;
	}

	/**
	 * Builds a ManifestBuilder over the asset's manifest when none is supplied.
	 */
	public static Artifact addURLToManifest(Artifact parentArtifact,
			AssetFileObject assetFileObject, ManifestBuilder mBuilder, String urlName, String url) throws RepositoryException {
		if (mBuilder == null) {
			mBuilder = new ManifestBuilder(assetFileObject.getAssetManifest(), null, null);
		}
		return mBuilder.addArtifactUrl(parentArtifact, urlName, url);
	}
	
	/**
	 * Mirrors addFileToManifest for folders: the detail and the artifact reference both use the
	 * resource's full path.
	 */
	public static Artifact addFolderToManifest(Artifact rootArtifact, AssetFileObject assetFileObject, ManifestBuilder mBuilder, IResource resource, boolean dynamic) throws RepositoryException {
		Artifact artifact = mBuilder.addArtifactFolder(rootArtifact, resource.getName());
	
		ArtifactDetail artifactDetail = WsmodelFactoryImpl.eINSTANCE.createArtifactDetail();
		artifactDetail.setDynamicArtifact(dynamic);
		assetFileObject.addArtifactDetail(resource.getFullPath().toString(), artifactDetail);

		if (artifact != null) {
			Reference reference = DefaultprofileFactoryImpl.eINSTANCE.createReference();
			reference.setValue(resource.getFullPath().toString());
			artifact.setReference(reference);
		}
		return artifact;
	}

	/**
	 * Depth-first check of the given artifacts and all their descendants, returning true at the
	 * first one whose detail is flagged dynamic; every artifact visited must carry a reference.
	 */
	public static boolean anyChildrenDynamic(AssetFileObject assetFileObject, EList artifact) throws RepositoryException {
		Iterator iterator = artifact.iterator();
		while(iterator.hasNext()){
			Artifact child = (Artifact) iterator.next();
			String pathString = child.getReference().getValue();
			ArtifactDetail ad = assetFileObject.getArtifactDetail(pathString);
			if (ad!=null && ad.isDynamicArtifact()) {
				return true;
			}else{
				if(anyChildrenDynamic(assetFileObject, child.getArtifact())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Clears the flag on every descendant that has a detail; artifacts without a detail are left
	 * alone and no detail is created.
	 */
	public static void removeAllDynamicFlagFromChildren(AssetFileObject assetFileObject, EList artifact) throws RepositoryException {
		Iterator iterator = artifact.iterator();
		while(iterator.hasNext()){
			Artifact child = (Artifact) iterator.next();
			String pathString = child.getReference().getValue();
			ArtifactDetail ad = assetFileObject.getArtifactDetail(pathString);
			if (ad!=null) {
				ad.setDynamicArtifact(false);
			}
			removeAllDynamicFlagFromChildren(assetFileObject, child.getArtifact());
		}
	}
	
	/**
	 * Checks the path itself, then every prefix built from its '/'-separated segments. Example:
	 * "/P/a/f" checks "/P", then "/P/a", then "/P/a/f"; empty segments from doubled slashes are
	 * dropped by the tokenizer.
	 */
	public static boolean areParentsDynamic(String fullPath, AssetFileObject assetFileObject) throws RepositoryException{
		if(fullPath == null) return false;
		
		ArtifactDetail ad = assetFileObject.getArtifactDetail(fullPath);
		if (ad!=null && ad.isDynamicArtifact()) {
			return true;
		}
		
		StringTokenizer tk = new StringTokenizer(fullPath, "/");
		
		ArrayList parentStack = new ArrayList();
		while(tk.hasMoreTokens()){
			String nextParent = tk.nextToken();
			parentStack.add(nextParent);
		}
		
		String nextParent = "/";
		Iterator i = parentStack.iterator();
		while(i.hasNext()){
			String child = (String) i.next();
			nextParent = nextParent+child;
			if(isResourceDynamic(nextParent, assetFileObject)){
				return true;
			}else{
				nextParent = nextParent + "/";
			}
		}
		
		return false;
	}
	
	/**
	 * includeThisResouce both checks the resource's own flag and, for a file, puts the file on the
	 * stack; ancestors are then checked from the project downward.
	 */
	public static boolean areParentsDynamic(IResource resource, AssetFileObject assetFileObject, boolean includeThisResouce) throws RepositoryException {
		if(resource == null) return false;

		if(includeThisResouce){
			ArtifactDetail ad = assetFileObject.getArtifactDetail(resource.getFullPath().toString());
			if (ad!=null && ad.isDynamicArtifact()) {
				return true;
			}
		}
		Stack parentStack = stackParents(resource, includeThisResouce);
		while(!parentStack.isEmpty()){
			IResource nextParent = (IResource) parentStack.pop();
			if(isResourceDynamic(nextParent, assetFileObject)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Dynamic means a detail exists for the full path and has its flag set; a missing detail
	 * counts as not dynamic.
	 */
	public static boolean isResourceDynamic(IResource resource, AssetFileObject assetFileObject) throws RepositoryException{
		if(resource == null) return false;
		
		ArtifactDetail ad = assetFileObject.getArtifactDetail(resource.getFullPath().toString());
		if (ad!=null && ad.isDynamicArtifact()) {
			return true;
		}
		return false;
	}

	/**
	 * Same test as the resource overload, keyed directly by the path string.
	 */
	public static boolean isResourceDynamic(String fullPath, AssetFileObject assetFileObject) throws RepositoryException{
		if(fullPath == null) return false;
		ArtifactDetail ad = assetFileObject.getArtifactDetail(fullPath);
		if (ad!=null && ad.isDynamicArtifact()) {
			return true;
		}
		return false;
	}
	
	/**
	 * When a solution exists, the manifest's own artifact list is returned, not a copy, so changes
	 * to it change the manifest; otherwise a new empty list is returned.
	 */
	public static List getArtifactsFromSolution(AssetFileObject asset){
		List artifacts = new ArrayList();
		if(asset != null
				&& asset.getAssetManifest() != null
				&& asset.getAssetManifest().getSolution() != null){
			artifacts = asset.getAssetManifest().getSolution().getArtifact();
		}
		if(artifacts == null){
			artifacts = new ArrayList();
		}
		return artifacts;
	}

	/**
	 * Only top-level solution artifacts are inspected; the first whose reference resolves to a
	 * project wins, and null is returned if none does.
	 */
	public static IProject getFirstProjectFromSolution(AssetFileObject asset){
		List artifacts = new ArrayList();
		if(asset != null
				&& asset.getAssetManifest() != null
				&& asset.getAssetManifest().getSolution() != null){
			artifacts = asset.getAssetManifest().getSolution().getArtifact();
		}
		if(artifacts == null){
			return null;
		}
		
        for(int i=0; i < artifacts.size(); i++){
            Artifact artifact = (Artifact)artifacts.get(i);
    		if (artifact != null) {
    	        Reference reference = artifact.getReference();
    	        if (reference != null) {
    	        	String path = reference.getValue();
    	        	IResource resource = ArtifactUtilities.getIResource(path);
    	        	if (resource != null && resource.getType() == IResource.PROJECT) {
    	        		return resource.getProject();
    	        	}
    	        }
    		}
        }
        return null;
	}

	/**
	 * A missing asset, manifest or solution leaves the list empty, which yields an empty array.
	 */
	public static IProject[] getAllProjectsFromSolution(AssetFileObject asset){
		List artifacts = new ArrayList();
		if(asset != null
				&& asset.getAssetManifest() != null
				&& asset.getAssetManifest().getSolution() != null){
			artifacts = asset.getAssetManifest().getSolution().getArtifact();
		}
		
		return getAllProjects(artifacts);
	}

	/**
	 * Keeps only top-level artifacts whose reference resolves to a project, dropping duplicates
	 * while keeping first-seen order; a null list gives an empty array.
	 */
	public static IProject[] getAllProjects(List artifacts){
		ArrayList allProjects = new ArrayList();
		if(artifacts!=null){
	        for(int i=0; i < artifacts.size(); i++){
	            Artifact artifact = (Artifact)artifacts.get(i);
	    		if (artifact != null) {
	    	        Reference reference = artifact.getReference();
	    	        if (reference != null) {
	    	        	String path = reference.getValue();
	    	        	IResource resource = ArtifactUtilities.getIResource(path);
	    	        	if (resource != null && resource.getType() == IResource.PROJECT) {
	    	        		IProject project = resource.getProject();
	    	        		if(!allProjects.contains(project)){
	    	        			allProjects.add(project);
	    	        		}
	    	        	}
	    	        }
	    		}
	        }
		}
		IProject[] projects = new IProject[allProjects.size()];
		allProjects.toArray(projects);
		return projects;
	}

}
