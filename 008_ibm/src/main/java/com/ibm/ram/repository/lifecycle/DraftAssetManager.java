package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.common.util.ValidationError;
import com.ibm.ram.internal.common.util.BaseRunnable;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.DraftAssetFileDescriptor;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Draft assets: an asset that a user puts together over several requests (its description, then
 * its artifacts one by one) before it is submitted. Each draft is a draft area of the user that
 * holds the asset as JSON and the artifacts' files under "artifacts", at their paths in the asset;
 * its href is "internal/drafts/assets/{identifier}".
 */
public class DraftAssetManager {

	private static final Logger logger = Logger.getLogger(DraftAssetManager.class);

	private static final String ASSET_FILE = "asset.json"; //$NON-NLS-1$

	private static final String ARTIFACTS = "artifacts"; //$NON-NLS-1$

	private static final int CONFLICT = 409;

	private final String baseURL;

	private final DraftAssetStorageAccess storage = new DraftAssetStorageAccess();

	public DraftAssetManager() {
		this(null);
	}

	/**
	 * @param baseURL the base of the REST services that the drafts' links are relative to
	 */
	public DraftAssetManager(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
	 * Stores the asset as a new draft of the user.
	 * 
	 * @return the draft, with its href
	 */
	public Asset createDraftAsset(Asset asset, User user) throws RAMRestException {
		try {
			PersistDraftAssetDescriptor area = storage.createDraftAssetArea(user);
			writeAsset(area, asset);
			return readAsset(area);
		} catch (IOException e) {
			throw new RAMRestException("Cannot store the draft asset " + asset, e); //$NON-NLS-1$
		}
	}

	public Asset getDraftAsset(Link<Asset> draftRef, User user) throws RAMRestException {
		return readAsset(getArea(draftRef.getHref(), user));
	}

	/**
	 * Replaces the draft's asset by the link's value.
	 */
	public Asset updateDraftAsset(Link<Asset> draftRef, User user) throws RAMRestException {
		PersistDraftAssetDescriptor area = getArea(draftRef.getHref(), user);
		writeAsset(area, draftRef.getValue());
		return readAsset(area);
	}

	/**
	 * Stores the artifact's content in the draft, in place of the artifact of that path and name
	 * if there is one, and lists it in the draft's asset. The artifact's href names it, as
	 * ".../artifacts/{path}/{name}".
	 * 
	 * @return the artifact
	 */
	public Artifact putDraftArtifact(Link<Asset> draftRef, Link<? extends InputStream> artifactRef, User user)
			throws RAMRestException {
		return storeArtifact(draftRef, artifactRef, user, true);
	}

	/**
	 * Stores a new artifact in the draft, as putDraftArtifact does; one of that path and name that
	 * the draft holds already is a conflict (409).
	 */
	public Artifact postDraftArtifact(Link<Asset> draftRef, Link<? extends InputStream> artifactRef, User user)
			throws RAMRestException {
		return storeArtifact(draftRef, artifactRef, user, false);
	}

	private Artifact storeArtifact(Link<Asset> draftRef, Link<? extends InputStream> artifactRef, User user,
			boolean overwrite) throws RAMRestException {
		PersistDraftAssetDescriptor area = getArea(draftRef.getHref(), user);
		String[] pathName = getPathName(JAXBLinksUtil.getArtifactIdentifier(artifactRef.getHref()));
		InputStream in = artifactRef.getValue();
		try {
			OutputStream out = area.persistDraftAssetFile(ARTIFACTS + pathName[0], pathName[1], overwrite);
			UtilitiesCommon.copyStreams(in, out, null, true, true);
			area.commit();
		} catch (PersistDraftAssetDescriptor.ConflictException e) {
			throw new RAMRestException(CONFLICT, e.getMessage(), e);
		} catch (IOException e) {
			throw new RAMRestException("Cannot store the draft artifact " + artifactRef.getHref(), e); //$NON-NLS-1$
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				// already closed or not closable; nothing more to release
			}
		}
		Asset asset = readAsset(area);
		Artifact artifact = getArtifactDetail(area, pathName[0], pathName[1]);
		removeArtifactLink(asset, artifact);
		asset.getArtifacts().add(getArtifactLink(artifact));
		writeAsset(area, asset);
		return artifact;
	}

	/**
	 * The content of a draft's artifact that the link names.
	 */
	public InputStreamInformation getDraftArtifact(Link<?> artifactRef, User user) throws RAMRestException {
		PersistDraftAssetDescriptor area = getArea(artifactRef.getHref(), user);
		String[] pathName = getPathName(JAXBLinksUtil.getArtifactIdentifier(artifactRef.getHref()));
		try {
			return area.getDraftAssetFile(ARTIFACTS + pathName[0], pathName[1], false);
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			throw new ResourceNotFoundException(artifactRef.getHref());
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	/**
	 * The name, path, size and time of the draft's artifact that the link names, or null when the
	 * draft holds no content for it.
	 */
	public Artifact getDraftArtifactDetail(Link<Artifact> artifactRef, User user) throws RAMRestException {
		PersistDraftAssetDescriptor area = getArea(artifactRef.getHref(), user);
		String[] pathName = getPathName(JAXBLinksUtil.getArtifactIdentifier(artifactRef.getHref()));
		try {
			area.getDraftAssetFile(ARTIFACTS + pathName[0], pathName[1], false).closeIs();
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			return null;
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
		return getArtifactDetail(area, pathName[0], pathName[1]);
	}

	/**
	 * Lists in the draft asset each artifact whose content the draft holds and that the asset does
	 * not list yet.
	 */
	public void sychArtifacts(final Asset asset, User user) throws RAMRestException {
		final PersistDraftAssetDescriptor area = getArea(asset.getHref(), user);
		processArtifactFiles(area, new BaseRunnable<DraftAssetFileDescriptor>() {
			public void run(DraftAssetFileDescriptor file) throws IOException {
				try {
					Artifact artifact = getArtifactDetail(area, getArtifactPath(file), file.getName());
					Link<Artifact> link = getArtifactLink(artifact);
					if (!asset.getArtifacts().contains(link))
						asset.getArtifacts().add(link);
				} catch (RAMRestException e) {
					throw new IOException(e);
				}
			}
		});
	}

	/**
	 * The draft's artifacts, as the archive of an update of a stored asset.
	 */
	public DeltaAssetFileBuilder getDraftArtifactsZipped(Asset draft, User user) throws RAMRestException {
		return getArtifactsZipped(getArea(draft.getHref(), user), true);
	}

	private DeltaAssetFileBuilder getArtifactsZipped(PersistDraftAssetDescriptor area, boolean delta)
			throws RAMRestException {
		final DeltaAssetFileBuilder builder = new DeltaAssetFileBuilder(RepositorySessionHandler
				.getRepositorySessionHandler().getSessionTempFolder(), delta);
		processArtifactFiles(area, new BaseRunnable<DraftAssetFileDescriptor>() {
			public void run(DraftAssetFileDescriptor file) throws IOException {
				File copy = builder.createArtifactFile(getArtifactPath(file), file.getName());
				UtilitiesCommon.copyStreams(file.getInputStream(), new FileOutputStream(copy), null, true, true);
				builder.addFileToDelta(copy);
			}
		});
		return builder;
	}

	/**
	 * Submits the draft that the link names as a new asset, with the artifacts that it holds, and
	 * deletes the draft.
	 * 
	 * @param loadOptions what the asset returned holds
	 */
	public Asset submitNewAsset(Link<Asset> draftRef, AssetPropOptions loadOptions, User user) throws RAMRestException {
		return submitNewAsset(getDraftAsset(draftRef, user), loadOptions, user);
	}

	/**
	 * Submits the asset, whose href names its draft, as a new asset with the artifacts that the
	 * draft holds, and deletes the draft. A draft of an asset that the repository holds (its id and
	 * version) adds its artifacts to that asset instead.
	 */
	public Asset submitNewAsset(Asset asset, AssetPropOptions loadOptions, User user) throws RAMRestException {
		PersistDraftAssetDescriptor area = getArea(asset.getHref(), user);
		IUser iUser = RestUtils.getIUser(user);
		DeltaAssetFileBuilder artifacts = getArtifactsZipped(area, false);
		try {
			IAsset existing = null;
			try {
				existing = AssetManager.getInstance().getAsset(iUser, asset.getId().getGUID(), asset.getId().getVersion(), false);
			} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
				// a new asset
			}
			ManifestBuilder bldr = RestUtils.getNewManifestBuilder(asset, iUser, existing, artifacts, AssetPropOptions.FULL);
			InputStream contents = new FileInputStream(artifacts.createDeltaFile());
			IAsset submitted;
			try {
				submitted = existing != null ? AssetManager.getInstance().updateAsset(iUser, existing, bldr, true, contents,
						ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS, null, new IUserInformation[] { iUser })
						: AssetManager.getInstance().submitAsset(iUser, bldr, ManagementStyle.STANDARD_LITERAL,
						contents, ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS, new IUserInformation[] { iUser });
			} finally {
				contents.close();
			}
			storage.deleteDraftAssetArea(area.getDraftAssetIdentifier(), user);
			return RestUtils.getAsset(submitted, user, loadOptions, baseURL);
		} catch (AssetManager.ValidationException e) {
			logValidationMessages(null, e.getValidationMap());
			throw new RAMRestException(400, "There were validation errors on the manifest.", e); //$NON-NLS-1$
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException("Cannot submit the draft asset " + asset.getHref(), e); //$NON-NLS-1$
		} finally {
			artifacts.close();
		}
	}

	/**
	 * Logs the messages of the validation errors of a manifest, as ValidationManager.validate
	 * gives them (arrays of errors by kind).
	 * 
	 * @param bldr the manifest, or null
	 */
	public static void logValidationMessages(ManifestBuilder bldr, Map<String, Object> validatorMap) {
		String asset = bldr == null ? "" : bldr.getId() + '/' + bldr.getVersion() + ": "; //$NON-NLS-1$ //$NON-NLS-2$
		for (Object value : validatorMap.values()) {
			if (value instanceof ValidationError[]) {
				for (ValidationError error : (ValidationError[]) value)
					logger.error(asset + error.getErrorMessage());
			}
		}
	}

	// The draft areas

	private PersistDraftAssetDescriptor getArea(String href, User user) throws RAMRestException {
		String identifier = JAXBLinksUtil.getDraftAssetIdentifier(href);
		if (identifier == null)
			throw new ResourceNotFoundException(href);
		try {
			return storage.getDraftAssetArea(identifier, user);
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			throw new ResourceNotFoundException(href);
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	private Asset readAsset(PersistDraftAssetDescriptor area) throws RAMRestException {
		try {
			InputStreamInformation info = area.getDraftAssetFile("", ASSET_FILE, false); //$NON-NLS-1$
			Asset asset;
			try {
				asset = JsonUtil.getGson().fromJson(new InputStreamReader(info.getIs(), "UTF-8"), Asset.class); //$NON-NLS-1$
			} finally {
				info.closeIs();
			}
			asset.setHref(JAXBLinksUtil.getDraftAssetLink(area.getDraftAssetIdentifier()).getHref());
			asset.setBase(baseURL);
			return asset;
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			throw new ResourceNotFoundException(area.getDraftAssetIdentifier());
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	private void writeAsset(PersistDraftAssetDescriptor area, Asset asset) throws RAMRestException {
		try {
			Writer out = new OutputStreamWriter(area.persistDraftAssetFile("", ASSET_FILE, true), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				JsonUtil.getGson().toJson(asset, out);
			} finally {
				out.close();
			}
			area.commit();
		} catch (PersistDraftAssetDescriptor.ConflictException e) {
			throw new RAMRestException(CONFLICT, e.getMessage(), e);
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	// The artifacts of a draft

	/**
	 * Splits an artifact's identifier, "/path/name", into the path in the asset ("" at the top,
	 * else "/path") and the name.
	 */
	private static String[] getPathName(String identifier) {
		if (identifier == null)
			identifier = "/"; //$NON-NLS-1$
		if (!identifier.startsWith("/")) //$NON-NLS-1$
			identifier = '/' + identifier;
		int at = identifier.lastIndexOf('/');
		return new String[] { identifier.substring(0, at), identifier.substring(at + 1) };
	}

	/**
	 * The path in the asset of a file of the draft's artifacts folder.
	 */
	private static String getArtifactPath(DraftAssetFileDescriptor file) {
		return file.getPath().substring(ARTIFACTS.length());
	}

	private static void processArtifactFiles(PersistDraftAssetDescriptor area,
			BaseRunnable<DraftAssetFileDescriptor> runnable) throws RAMRestException {
		try {
			area.processAllFiles(ARTIFACTS, false, runnable);
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	private Artifact getArtifactDetail(PersistDraftAssetDescriptor area, String path, String name)
			throws RAMRestException {
		try {
			InputStreamInformation info = area.getDraftAssetFile(ARTIFACTS + path, name, false);
			info.closeIs();
			Artifact artifact = new Artifact();
			artifact.setName(name);
			artifact.setPath(path);
			artifact.setType(com.ibm.ram.internal.jaxb.ArtifactType.FILE);
			artifact.setSize(Long.valueOf(info.getSize()));
			artifact.setLastModified(JAXButil.getXMLCalendar(new Date(info.getLastmodified())));
			artifact.setBase(baseURL);
			artifact.setHref(JAXBLinksUtil.getDraftArtifactURL(area.getDraftAssetIdentifier(),
					JAXBLinksUtil.getArtifactIdentifier(artifact)));
			return artifact;
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			throw new ResourceNotFoundException(path + '/' + name);
		} catch (IOException e) {
			throw new RAMRestException(e);
		}
	}

	private static Link<Artifact> getArtifactLink(Artifact artifact) {
		return JAXBLinksUtil.getLink(artifact.getName(), artifact.getHref(), artifact);
	}

	private static void removeArtifactLink(Asset asset, Artifact artifact) {
		String identifier = JAXBLinksUtil.getArtifactIdentifier(artifact);
		for (Iterator<Link<Artifact>> links = asset.getArtifacts().iterator(); links.hasNext();) {
			Link<Artifact> link = links.next();
			Artifact value = link.getValue();
			if (value != null ? identifier.equals(JAXBLinksUtil.getArtifactIdentifier(value))
					: identifier.equals(JAXBLinksUtil.getArtifactIdentifier(link)))
				links.remove();
		}
	}
}
