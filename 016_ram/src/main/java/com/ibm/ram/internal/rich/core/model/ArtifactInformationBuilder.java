package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;

/**
 * The artifacts of an asset as the editor shows and changes them: a tree of ArtifactInformation
 * built from the manifest's solution, and written back into the manifest
 * (driveInformationToManifest). The root stands for the solution itself.
 * <p>
 * Modes: {@link #MODE_REFERENCE} an artifact whose reference is not a workspace resource (a team
 * repository's, for one), {@link #MODE_RESOURCE} a workspace file or folder (its path is the
 * resource's workspace path), {@link ArtifactInformation#IO_TYPE_URL} a URL (its path is the URL).
 * A URL artifact whose content the server caches has the type "url_cache"; one that can also be
 * downloaded from that cache, "com.ibm.ram.url.cache".
 */
public class ArtifactInformationBuilder {

	public static final int MODE_REFERENCE = 1;

	public static final int MODE_RESOURCE = 2;

	private static final String FOLDER_TYPE = "folder"; //$NON-NLS-1$

	private static final String URL_TYPE = "url"; //$NON-NLS-1$

	private static final String URL_CACHE_TYPE = "url_cache"; //$NON-NLS-1$

	private static final String URL_CACHE_DOWNLOADABLE_TYPE = "com.ibm.ram.url.cache"; //$NON-NLS-1$

	private final AssetFileObject assetFile;

	private final ManifestBuilder manifestBuilder;

	private final ArtifactDetailProvider detailProvider;

	private ArtifactInformation root;

	public ArtifactInformationBuilder(AssetFileObject assetFile, ManifestBuilder manifestBuilder,
			ArtifactDetailProvider detailProvider) {
		this.assetFile = assetFile;
		this.manifestBuilder = manifestBuilder;
		this.detailProvider = detailProvider;
	}

	public AssetFileObject getAssetFileObject() {
		return assetFile;
	}

	/**
	 * The root of the artifacts' tree, built from the manifest on first use.
	 */
	public synchronized ArtifactInformation getArtifactInformation() {
		if (root == null) {
			root = WsmodelFactory.eINSTANCE.createArtifactInformation();
			root.setName(""); //$NON-NLS-1$
			root.setPath(""); //$NON-NLS-1$
			root.setType(FOLDER_TYPE);
			if (manifestBuilder.getSolution() != null) {
				for (Iterator it = manifestBuilder.getSolution().getArtifact().iterator(); it.hasNext();) {
					root.getChildren().add(createInformation((Artifact) it.next()));
				}
			}
		}
		return root;
	}

	private ArtifactInformation createInformation(Artifact artifact) {
		ArtifactInformation info = WsmodelFactory.eINSTANCE.createArtifactInformation();
		info.setName(artifact.getName());
		info.setType(artifact.getType());
		info.setLabel(manifestBuilder.getLabel(artifact));
		if (artifact.getDescription() != null) {
			info.setDescription(artifact.getDescription().getValue());
		}
		String referenceValue = artifact.getReference() != null ? artifact.getReference().getValue() : null;
		info.setReferenceValue(referenceValue);
		// an artifact without a reference (a folder, for one) has an empty path, as the root has
		info.setPath(referenceValue == null ? "" : referenceValue); //$NON-NLS-1$
		if (ManifestAccessor.isURLArtifact(artifact)) {
			info.setMode(ArtifactInformation.IO_TYPE_URL);
		} else if (referenceValue == null || ArtifactUtilities.getIResource(referenceValue) != null) {
			info.setMode(MODE_RESOURCE);
		} else {
			info.setMode(MODE_REFERENCE);
		}
		info.setDynamic(detailProvider != null && info.getMode() == MODE_RESOURCE
				&& detailProvider.getArtifactDetail(ArtifactUtilities.calculateArtifactPathInSolution(artifact)).isDynamicArtifact());
		for (Iterator it = artifact.getArtifact().iterator(); it.hasNext();) {
			info.getChildren().add(createInformation((Artifact) it.next()));
		}
		return info;
	}

	/**
	 * Replaces the manifest's solution with the artifacts of the tree.
	 */
	public synchronized void driveInformationToManifest() {
		// the tree is read from the solution before the solution is cleared
		ArtifactInformation tree = getArtifactInformation();
		manifestBuilder.clearSolution();
		for (Iterator it = tree.getChildren().iterator(); it.hasNext();) {
			addToManifest(null, (ArtifactInformation) it.next());
		}
	}

	private void addToManifest(Artifact parent, ArtifactInformation info) {
		Artifact artifact;
		if (info.getMode() == ArtifactInformation.IO_TYPE_URL) {
			artifact = manifestBuilder.addArtifactFile(parent, info.getName(), null);
			Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
			reference.setValue(info.getPath());
			ReferenceKind kind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
			kind.setName(URL_TYPE);
			reference.setReferenceKind(kind);
			artifact.setReference(reference);
		} else {
			artifact = isFolder(info) ? manifestBuilder.addArtifactFolder(parent, info.getName())
					: manifestBuilder.addArtifactFile(parent, info.getName(), null);
			if (info.getPath() != null && info.getPath().length() > 0) {
				Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
				reference.setValue(info.getPath());
				artifact.setReference(reference);
			}
		}
		if (info.getType() != null) {
			artifact.setType(info.getType());
		}
		if (info.getDescription() != null && info.getDescription().length() > 0) {
			Description description = DefaultprofileFactory.eINSTANCE.createDescription();
			description.setValue(info.getDescription());
			artifact.setDescription(description);
		}
		if (detailProvider != null && info.getMode() == MODE_RESOURCE) {
			ArtifactDetail detail = detailProvider.getArtifactDetail(ArtifactUtilities.calculateArtifactPathInSolution(artifact));
			detail.setDynamicArtifact(info.isDynamic());
		}
		for (Iterator it = info.getChildren().iterator(); it.hasNext();) {
			addToManifest(artifact, (ArtifactInformation) it.next());
		}
	}

	/**
	 * The artifact at this path in the solution ("folder/name"), or null.
	 */
	public ArtifactInformation getArtifactInformation(String pathInSolution) {
		if (pathInSolution == null) {
			return null;
		}
		String path = pathInSolution.startsWith("/") ? pathInSolution.substring(1) : pathInSolution; //$NON-NLS-1$
		ArtifactInformation current = getArtifactInformation();
		for (String name : path.split("/")) { //$NON-NLS-1$
			ArtifactInformation found = null;
			for (Iterator it = current.getChildren().iterator(); found == null && it.hasNext();) {
				ArtifactInformation child = (ArtifactInformation) it.next();
				if (name.equals(child.getName())) {
					found = child;
				}
			}
			if (found == null) {
				return null;
			}
			current = found;
		}
		return current;
	}

	/**
	 * The artifacts that stand for this workspace file.
	 */
	public ArtifactInformation[] getArtifactsForResource(IFile file) {
		List<ArtifactInformation> found = new ArrayList<ArtifactInformation>();
		collect(getArtifactInformation(), file, found);
		return found.toArray(new ArtifactInformation[found.size()]);
	}

	private static void collect(ArtifactInformation info, IFile file, List<ArtifactInformation> found) {
		for (Iterator it = info.getChildren().iterator(); it.hasNext();) {
			ArtifactInformation child = (ArtifactInformation) it.next();
			if (file.equals(getIResource(child))) {
				found.add(child);
			}
			collect(child, file, found);
		}
	}

	public synchronized void dispose() {
		root = null;
	}

	/**
	 * The workspace resource of an artifact: the one it names, or for a URL artifact the linked
	 * resource that it was made from; null where there is none (or no artifact).
	 */
	public static IResource getIResource(ArtifactInformation info) {
		if (info == null) {
			return null;
		}
		if (info.getMode() == ArtifactInformation.IO_TYPE_URL) {
			return ArtifactUtilities.getIResource(info.getReferenceValue());
		}
		return ArtifactUtilities.getIResource(info.getPath());
	}

	/**
	 * The artifacts from the solution's first level down to this one.
	 */
	public static List<ArtifactInformation> calculateArtifactHierarchy(ArtifactInformation info) {
		LinkedList<ArtifactInformation> hierarchy = new LinkedList<ArtifactInformation>();
		for (EObject current = info; current instanceof ArtifactInformation
				&& current.eContainer() instanceof ArtifactInformation; current = current.eContainer()) {
			hierarchy.addFirst((ArtifactInformation) current);
		}
		return hierarchy;
	}

	/**
	 * The artifact's path in the solution: its folders' names and its own, joined by "/".
	 */
	public static String calculateArtifactPathInSolution(ArtifactInformation info) {
		StringBuilder path = new StringBuilder();
		for (ArtifactInformation each : calculateArtifactHierarchy(info)) {
			if (path.length() > 0) {
				path.append('/');
			}
			path.append(each.getName());
		}
		return path.toString();
	}

	/**
	 * Whether artifacts may be added under this one: the solution itself, and folders.
	 */
	public static boolean isAddingChildArtifactAllowed(ArtifactInformation info) {
		return !(info.eContainer() instanceof ArtifactInformation) || isFolder(info);
	}

	private static boolean isFolder(ArtifactInformation info) {
		return info.getMode() != ArtifactInformation.IO_TYPE_URL
				&& (FOLDER_TYPE.equals(info.getType()) || getIResource(info) instanceof IContainer);
	}

	/**
	 * Of a URL artifact: whether the server caches its content, and whether the cache can be
	 * downloaded.
	 */
	public static boolean[] isURLCachedAndDownloadable(ArtifactInformation info) {
		boolean downloadable = URL_CACHE_DOWNLOADABLE_TYPE.equals(info.getType());
		return new boolean[] { downloadable || URL_CACHE_TYPE.equals(info.getType()), downloadable };
	}

	public static void setURLCachedAndDownloadable(ArtifactInformation info, boolean cached, boolean downloadable) {
		info.setType(!cached ? URL_TYPE : downloadable ? URL_CACHE_DOWNLOADABLE_TYPE : URL_CACHE_TYPE);
	}
}
