/*
 * Sorts the artifact tree of an asset for download and import. The determineSCMAndNonSCMArtifacts
 * overloads recursively split every artifact into SCM and non-SCM lists. An artifact counts as SCM
 * when a team contributor is registered for its reference kind. refreshArtifactTypesLists walks
 * the tree through processArtifactType and fills the SCM, project and file-or-folder arrays on the
 * import options. processArtifactType reads isScmImport during the walk, and the flag is only
 * updated afterwards.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.ui.downloadasset.RAMDownloadAssetContributor;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.util.ReferenceHelper;
import com.ibm.ram.internal.scm.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class HandlerUtils {

	private static String URI_FILE_NAMES = ".uriFileNames";
	
	private static String className = HandlerUtils.class.getName();
	private static Logger logger = Logger.getLogger(className);
	
	/**
	 * Only an artifact contained directly by a Solution can be a project. Its direct children are
	 * scanned, and the scan stops at the first child named .project.
	 */
	public static boolean isProject(Artifact artifact) {
		boolean isProject = false;
		EObject parent = artifact.eContainer();
		
		if (parent instanceof Solution) {
			EList artifacts = artifact.getArtifact();
			Iterator iter = artifacts.iterator();
			
			while (iter.hasNext()) {
				Artifact element = (Artifact) iter.next();
				isProject = getBackwardCompatibleIsProjectFile(element);
				if (isProject)
					break;	
			}	
		}
		return isProject;
	} // end isProject()
	
	
	public static final String PROJECT = ".project";
	
	/**
	 * Uses the artifact's name when it is set, and otherwise the last path segment of its
	 * reference value. Example: "proj/.project" yields ".project". "proj/" is kept whole because
	 * nothing follows the slash. With neither a name nor a reference, the name stays null and the
	 * result is false.
	 */
	private static boolean getBackwardCompatibleIsProjectFile(Artifact element) {
		boolean result = false;
		String name = "";
		name = element.getName();
		if(name == null) {
			Reference reference = element.getReference();
			if(reference!=null && reference.getValue()!=null) {
				name = reference.getValue();
				int lastSeparator = name.lastIndexOf("/");
				if(name.length()>lastSeparator+1) {
					name = name.substring(lastSeparator+1);
				}
			}
		}
		result = PROJECT.equals(name);
		return result;
	}


	/**
	 * Appends to the caller's lists in depth-first pre-order: each root artifact, then its
	 * descendants through the private overload. A null asset, a null solution or an empty root
	 * list leaves the lists unchanged.
	 */
	public static void determineSCMAndNonSCMArtifacts(Asset asset, List<Artifact> scmArtifacts, List<Artifact> nonSCMArtifacts) {
		if (asset == null || asset.getSolution() == null )
			return;
		
		List rootArtifacts = asset.getSolution().getArtifact();
		if (rootArtifacts == null || rootArtifacts.size() <= 0)
			return;
		
		for (int ac = 0; ac < rootArtifacts.size(); ac++) {
			Artifact rootArtifact = (Artifact) rootArtifacts.get(ac);
			
			if (isSCMArtifact(rootArtifact))
				scmArtifacts.add(rootArtifact);
			else 
				nonSCMArtifacts.add(rootArtifact);
			
			determineSCMAndNonSCMArtifacts(rootArtifact, scmArtifacts, nonSCMArtifacts);
		}
	} // end determineSCMAndNonSCMArtifacts
	
	/**
	 * All three arrays are rebuilt from fresh lists, so earlier contents are replaced. With no
	 * asset or solution, each array becomes empty. Root artifacts for which
	 * isRAMHiddenFolderOrChild is true are skipped together with their subtrees.
	 */
	public static void refreshArtifactTypesLists(Asset asset, RAMDownloadAssetContributor.AssetImportOptions importOptions) {
		List<Artifact> scmArtifacts = new ArrayList<Artifact>();
		List<Artifact> projectArtifacts = new ArrayList<Artifact>();
		List<Artifact> fileOrFolderArtifacts = new ArrayList<Artifact>();
		
		if (asset != null && asset.getSolution() != null) {
			List rootArtifacts = asset.getSolution().getArtifact();
			if (rootArtifacts != null && rootArtifacts.size() > 0) {
				// find projects and files
				for (int ac = 0; ac < rootArtifacts.size(); ac++) {
					Artifact rootArtifact = (Artifact) rootArtifacts.get(ac);
					if(!ArtifactUtilities.isRAMHiddenFolderOrChild(rootArtifact)){
						processArtifactType(rootArtifact, scmArtifacts, projectArtifacts, fileOrFolderArtifacts, false, false, importOptions);
					}
				}
			}
		}

		importOptions.scmArtifacts = scmArtifacts.toArray(new Artifact[scmArtifacts.size()]);
		importOptions.projectArtifacts = projectArtifacts.toArray(new Artifact[projectArtifacts.size()]);
		importOptions.fileOrFolderArtifacts = fileOrFolderArtifacts.toArray(new Artifact[fileOrFolderArtifacts.size()]);
		
		// This line can only turn isScmImport off: it stays true only if at least one SCM artifact
		// was found.
		if (importOptions.isScmImport)
			importOptions.isScmImport = scmArtifacts.size() > 0;
	}

	/**
	 * inProject means an ancestor was taken as a project, so its descendants are not listed as
	 * files or folders. parentSCMImport means the artifact lies under an SCM artifact handled as
	 * an SCM import. One artifact can land in both the SCM list and the project list.
	 */
	private static void processArtifactType(Artifact artifact, List<Artifact> scmArtifacts, List<Artifact> projectArtifacts, List<Artifact> fileOrFolderArtifacts, boolean inProject, boolean parentSCMImport, RAMDownloadAssetContributor.AssetImportOptions importOptions) {
		// If the artifact is null, then we ignore it.
		if (artifact == null) return;
		
		if (HandlerUtils.isSCMArtifact(artifact)) {
			scmArtifacts.add(artifact);
			// In an SCM import, an SCM artifact counts as a project when its reference
			// deserializes to properties with a non-blank ARTIFACT_FILE_RELATIVE_PATH. That result
			// becomes inProject for its children, and they get parentSCMImport true.
			if (importOptions.isScmImport) {
				boolean pa = false;
				if (artifact.getReference() != null && artifact.getReference().getValue() != null) {
					try {
						Properties properties = Utilities.deSerializeProperties(Utilities.processCRLF(artifact.getReference().getValue()));
						if (!StringUtils.isBlank((String) properties.get("ARTIFACT_FILE_RELATIVE_PATH"))) {
							projectArtifacts.add(artifact);
							pa = true;
						}
					} catch (IOException e) {
						// An unreadable reference is only logged. The artifact stays in the SCM
						// list, and its children are still visited with inProject false.
						logger.info("Unable to deserialize SCM reference information", e);
					}
				}
				
				EList<Artifact> childrenList = artifact.getArtifact();
				if (childrenList != null && childrenList.size() > 0) {
					for (Artifact child : childrenList) {
						processArtifactType(child, scmArtifacts, projectArtifacts, fileOrFolderArtifacts, pa, true, importOptions);
					}
				}
			} else {
				// Check whether the artifact represents a project that will be imported in the
				// workspace.  If this is the case, add it to the list of projects.
				if (HandlerUtils.isProject(artifact)) {
					// Changes only the local parameter, so only this subtree sees inProject true,
					// while siblings keep the caller's value.
					inProject = true;
					projectArtifacts.add(artifact);
				} else {
					if (!inProject) {
						fileOrFolderArtifacts.add(artifact);		
					}
				}
		
				EList<Artifact> childrenList = artifact.getArtifact();
				if (childrenList != null && childrenList.size() > 0) {
					for (Artifact child : childrenList) {
						processArtifactType(child, scmArtifacts, projectArtifacts, fileOrFolderArtifacts, inProject, false, importOptions);
					}
				}
			}
		} else {
			// Check whether the artifact represents a project that will be imported in the
			// workspace.  If this is the case, add it to the list of projects.
			if (HandlerUtils.isProject(artifact)) {
				inProject = true;
				projectArtifacts.add(artifact);
			} else {
				// A non-project artifact is listed as a file or folder only when it lies outside
				// any project and outside an SCM import, and ManifestAccessor classes it as
				// neither a URL nor a URL-cache artifact.
				if (!inProject &&
					!parentSCMImport &&
					!ManifestAccessor.isURLArtifact(artifact) &&
					!ManifestAccessor.isURLCacheArtifact(artifact))
				{
					fileOrFolderArtifacts.add(artifact);		
				}
			}
	
			EList<Artifact> childrenList = artifact.getArtifact();
			if (childrenList != null && childrenList.size() > 0) {
				for (Artifact child : childrenList) {
					// parentSCMImport passes through unchanged, so everything below an
					// SCM-imported artifact stays out of the file-or-folder list.
					processArtifactType(child, scmArtifacts, projectArtifacts, fileOrFolderArtifacts, inProject, parentSCMImport, importOptions);
				}
			}
		}
	}

	/**
	 * Classifies each child before recursing into it, so a parent always comes before its
	 * descendants in both lists.
	 */
	private static void determineSCMAndNonSCMArtifacts(Artifact parentArtifact, List<Artifact> scmArtifacts, List<Artifact> nonSCMArtifacts) {
		List childArtifacts = parentArtifact.getArtifact();
		Iterator iter = childArtifacts.iterator();
		while (iter.hasNext()) {
			Artifact currentChild = (Artifact) iter.next();
			if (isSCMArtifact(currentChild))
				scmArtifacts.add(currentChild);
			else
				nonSCMArtifacts.add(currentChild);
			
			determineSCMAndNonSCMArtifacts(currentChild, scmArtifacts, nonSCMArtifacts);
		}
	} // end determineSCMAndNonSCMArtifacts

	/*
	 * Determines if the specified artifact is managed by a team repository.
	 */
	public static boolean isSCMArtifact(Artifact artifact) {
		// A null artifact, or one without a reference, is never counted as SCM.
		boolean isSCM = false;
		if (artifact != null && artifact.getReference() != null) {
			Reference ref = artifact.getReference();
			if (TeamUIContributorManager.getInstance().isContributorDefined(ref.getReferenceKind())) isSCM = true;
		}
		return isSCM;
	}

	public static void updateReferenceToPointToResource(Artifact artifact, IResource resource) {
		// Stores the resource's full workspace path as the artifact's reference, in portable form
		// with forward slashes.
		ReferenceHelper.setReference(artifact, resource.getFullPath().toPortableString());
	}
}
