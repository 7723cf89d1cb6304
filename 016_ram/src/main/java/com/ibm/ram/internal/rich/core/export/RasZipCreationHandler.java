package com.ibm.ram.internal.rich.core.export;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.core.scm.TeamContributorManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Packages a workspace asset as a .ras zip: its manifest (manifest.rmd) and the files of the
 * workspace that its artifacts name, under their paths in the solution. Artifacts that are URLs,
 * or that a team repository keeps when the asset is submitted with its team repository
 * references (which the package's manifest then holds), stay in the manifest only. Subclasses say where the zip goes.
 */
public abstract class RasZipCreationHandler {

	/** The manifest's entry in a packaged asset. */
	public static final String MANIFEST_ENTRY = "manifest.rmd"; //$NON-NLS-1$

	private final AssetFileObject assetFile;

	private final ManifestAccessor serverManifest;

	private final boolean forRepository;

	private final boolean scmSubmitOrUpdate;

	private File createdZip;

	private String packagedManifest;

	private final Map<String, IZipWriter.ZipEntryLog> artifactToZipEntryLog = new HashMap<String, IZipWriter.ZipEntryLog>();

	/** The artifacts that a team repository keeps, referenced only. */
	private final Set<Artifact> teamRepositoryArtifacts = new HashSet<Artifact>();

	/**
	 * @param serverManifest the manifest of the asset on the server, where it has one
	 * @param forRepository whether the zip is sent to the asset's repository (which must then be
	 *        known)
	 * @param scmSubmitOrUpdate whether artifacts that a team repository keeps are referenced only
	 */
	public RasZipCreationHandler(AssetFileObject assetFile, ManifestAccessor serverManifest, boolean forRepository,
			boolean scmSubmitOrUpdate) {
		this.assetFile = assetFile;
		this.serverManifest = serverManifest;
		this.forRepository = forRepository;
		this.scmSubmitOrUpdate = scmSubmitOrUpdate;
	}

	/**
	 * The file to write the zip into.
	 */
	protected abstract File getTargetFile() throws IOException;

	/**
	 * Writes the zip. Artifacts whose workspace resource is missing are left out, each with a
	 * warning in the status.
	 */
	public IStatus createRasZip(IProgressMonitor monitor) throws PackagingException {
		Asset manifest = assetFile.getAssetManifest();
		MultiStatus status = StatusUtil.newOkMultiStatus();
		try {
			createdZip = getTargetFile();
			packagedManifest = serialize(scmSubmitOrUpdate ? referenceTeamRepositoryArtifacts(manifest, monitor) : manifest);
			IZipWriter writer = ZipFactory.createZipWriter(createdZip);
			try {
				writer.putFile(MANIFEST_ENTRY, new ByteArrayInputStream(packagedManifest.getBytes("UTF-8")), //$NON-NLS-1$
						System.currentTimeMillis());
				if (manifest.getSolution() != null) {
					monitor.beginTask(manifest.getName(), manifest.getSolution().getArtifact().size());
					for (Iterator it = manifest.getSolution().getArtifact().iterator(); it.hasNext() && !monitor.isCanceled();) {
						addArtifact(writer, (Artifact) it.next(), status);
						monitor.worked(1);
					}
				}
			} finally {
				writer.close();
				monitor.done();
			}
		} catch (IOException e) {
			throw new PackagingException(e.getMessage(), e);
		} catch (CoreException e) {
			throw new PackagingException(e.getMessage(), e);
		}
		return status;
	}

	private void addArtifact(IZipWriter writer, Artifact artifact, MultiStatus status) throws IOException, CoreException {
		String path = ArtifactUtilities.calculateArtifactPathInSolution(artifact);
		if (ManifestAccessor.isURLArtifact(artifact) || teamRepositoryArtifacts.contains(artifact)) {
			return;
		}
		IResource resource = ArtifactUtilities.getIResource(artifact);
		if (resource instanceof IFile) {
			InputStream contents = ((IFile) resource).getContents();
			try {
				artifactToZipEntryLog.put(path, writer.putFile(path, contents, resource.getLocalTimeStamp()));
			} finally {
				contents.close();
			}
		} else if (resource instanceof IContainer || ManifestAccessor.isFolder(artifact)) {
			artifactToZipEntryLog.put(path, writer.putFolder(path, resource != null ? resource.getLocalTimeStamp()
					: System.currentTimeMillis()));
		} else if (artifact.getReference() != null) {
			status.add(StatusUtil.newWarningStatus(path));
		}
		for (Iterator it = artifact.getArtifact().iterator(); it.hasNext();) {
			addArtifact(writer, (Artifact) it.next(), status);
		}
	}

	/**
	 * A copy of the manifest in which each artifact whose workspace resource a team repository keeps
	 * has that repository's reference (the core properties that the contributor of the resource's
	 * project makes, one call per contributor, so that it baselines a component once); the zip leaves
	 * these artifacts out.
	 */
	private Asset referenceTeamRepositoryArtifacts(Asset manifest, IProgressMonitor monitor) throws IOException {
		Asset copy = EcoreUtil.copy(manifest);
		Artifact[] artifacts = ArtifactUtilities.getAllArtifacts(manifest), copies = ArtifactUtilities.getAllArtifacts(copy);
		Map<TeamContributor, List<Integer>> byContributor = new LinkedHashMap<TeamContributor, List<Integer>>();
		for (int i = 0; i < artifacts.length; i++) {
			IResource resource = ArtifactUtilities.getIResource(artifacts[i]);
			TeamContributor contributor = resource == null ? null : TeamContributorManager.getInstance().getTeamContributor(resource.getProject());
			if (contributor != null) {
				if (!byContributor.containsKey(contributor)) {
					byContributor.put(contributor, new ArrayList<Integer>());
				}
				byContributor.get(contributor).add(i);
			}
		}
		for (Map.Entry<TeamContributor, List<Integer>> each : byContributor.entrySet()) {
			IResource[] resources = new IResource[each.getValue().size()];
			for (int i = 0; i < resources.length; i++) {
				resources[i] = ArtifactUtilities.getIResource(artifacts[each.getValue().get(i)]);
			}
			TeamContributor.ReferenceProperties[] references;
			try {
				references = each.getKey().createArtifactReferences(resources, assetFile.getAdapter(IResource.class),
						AssetFileUtilities.createAssetIdentification(assetFile, getRepositoryConnection()), monitor);
			} catch (SCMException e) {
				throw new IOException(e.getMessage(), e);
			}
			for (int i = 0; references != null && i < resources.length; i++) {
				if (references[i] != null) {
					Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
					reference.setValue(Utilities.serializeProperties(references[i].getCoreProperties()));
					ReferenceKind kind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
					kind.setName(each.getKey().getReferenceKindName());
					reference.setReferenceKind(kind);
					copies[each.getValue().get(i)].setReference(reference);
					teamRepositoryArtifacts.add(artifacts[each.getValue().get(i)]);
				}
			}
		}
		return copy;
	}

	private static String serialize(Asset manifest) throws IOException {
		Resource resource = new XMIResourceImpl(URI.createURI(MANIFEST_ENTRY));
		resource.getContents().add(EcoreUtil.copy(manifest));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8")); //$NON-NLS-1$
		return out.toString("UTF-8"); //$NON-NLS-1$
	}

	public File getCreatedZip() {
		return createdZip;
	}

	/**
	 * The manifest as it was packaged (XMI).
	 */
	public String getPackagedManifest() {
		return packagedManifest;
	}

	/**
	 * What was written for each artifact, by its path in the solution.
	 */
	public Map<String, IZipWriter.ZipEntryLog> getArtifactToZipEntryLog() {
		return artifactToZipEntryLog;
	}

	/**
	 * The repository that the zip is for: the asset's, when it is sent to one.
	 */
	public RepositoryConnection getRepositoryConnection() {
		return forRepository ? RepositoriesManager.getInstance().findRepository(assetFile) : null;
	}
}
