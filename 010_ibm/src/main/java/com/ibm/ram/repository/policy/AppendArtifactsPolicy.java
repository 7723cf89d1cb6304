/*
 * Copies the files of a source asset, chosen by the SRC_GUID and SRC_VERSION parameters, into the
 * asset under test and tags each copied artifact with a configured label. test() first asks
 * isUpdateNeeded(). It then builds a ManifestBuilder for the target asset and a
 * DeltaAssetFileBuilder in the session temp folder. addArtifacts() edits the manifest through the
 * first builder and records the staged zip and deleted paths in the second, and test() submits
 * both to updateAsset. Both builders are fields set only inside test(), so getBuilder() and
 * getDBuilder() return null until test() has reached that point.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class AppendArtifactsPolicy extends AssetPolicy {

	private static Logger LOGGER = Logger.getLogger(AppendArtifactsPolicy.class);

	public static final String POLICY_ID = "RAM_ARTIFACT_APPEND"; //$NON-NLS-1$

	public static final String SRC_GUID = "POL_APPEND_SRC_GUID"; //$NON-NLS-1$

	public static final String SRC_VERSION = "POL_APPEND_SRC_VER"; //$NON-NLS-1$

	public static final String TARGET_LABEL = "POL_APPEND_TARGET_LABEL"; //$NON-NLS-1$

	public static final String TARGET_OVERRIDE = "POL_APPEND_OVERRIDE"; //$NON-NLS-1$

	public static final String OVERRIDE_YES = "yes"; //$NON-NLS-1$

	public static final String OVERRIDE_NO = "no"; //$NON-NLS-1$

	/**
	 * The order here must match the labels built in getConfigurationDetails, where "yes" comes
	 * first and "no" second.
	 */
	public static final String[] OVERRIDE_VALUES = {OVERRIDE_YES, OVERRIDE_NO};

	/**
	 * Used when TARGET_LABEL is absent, so getLabel() never returns null and copied artifacts
	 * still receive a label.
	 */
	public static final String INVALID_LABEL = "__labelNotSet__"; //$NON-NLS-1$

	private PolicyGovernor governor;

	/**
	 * Null until isOverrite() first reads TARGET_OVERRIDE, then fixed for the life of this
	 * instance.
	 */
	private Boolean overrite = null;

	private DeltaAssetFileBuilder dBuilder;
	private ManifestBuilder builder;

	/**
	 * @param governor
	 */
	public AppendArtifactsPolicy( PolicyGovernor governor ) {
		this.governor = governor;
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getID()
	 */
	@Override
	public String getID() {
		return POLICY_ID;
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getPolicyGovernor()
	 */
	@Override
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}

	/**
	 * Filled by getLabel() on first use and not reread afterwards, even if the parameters change.
	 */
	private String label = null;

	protected String getLabel() {
		// A missing parameter becomes INVALID_LABEL, but an empty string is kept as is, which
		// makes addArtifacts skip the search for already labeled artifacts.
		if (label == null) {
			label = (String) getParameters().get(TARGET_LABEL);
			if (label == null) {
				label = INVALID_LABEL;
			}
		}
		return label;
	}

	/**
	 * @param zipStream
	 * @return
	 */
	protected File stageArtifactsZipStream(InputStream zipStream) throws IOException {
		// The zip file comes from the delta builder, so test() must have set dBuilder before this
		// is called; the returned file is later opened as a zip and handed to addZipFileToDelta.
		File target = getDBuilder().createZipFile(""); //$NON-NLS-1$
		FileUtils.copyInputStreamToFile(zipStream, target);
		return target;
	}

	/**
	 * @param src
	 * @throws IOException
	 */
	protected void addArtifacts(IAsset src, IUser user) throws FileNotFoundException, IOException, IRepositoryAccess.AssetNotFoundException {
		// build map of artifacts to be removed if any
		HashMap<String, Artifact> toRemove = new HashMap<String, Artifact>();
		if (getLabel().length() > 0) {
			List<ArtifactDetail> detailList = getBuilder().getArtifactDetails().getArtifactDetails();
			for (ArtifactDetail detail : detailList) {
				// Labels are compared case-sensitively here, while isUpdateNeeded compares them
				// ignoring case.
				if (getLabel().equals(getBuilder().getLabel(detail))) {
					Artifact artifact = getBuilder().getArtifact(detail.getPath(), detail.getName());
					toRemove.put(artifact.computePathInSolution("/"), artifact); //$NON-NLS-1$
				}
			}
		}

		// if labeled artifacts already exist and overwrite is not requested, skip processing
		if ((toRemove.size() > 0 && !isOverrite())) {
			return;
		}

		// With override, the old labeled artifacts leave the manifest before the source copies are
		// added. If the zip then fails to open, the update is abandoned with an IOException.
		for (Artifact artifact : toRemove.values()) {
			getBuilder().removeArtifact(artifact);
		}

		// get the src asset artifacts
		InputStream in = AssetManager.getInstance().downloadAsset(user, src, RequestStatus.ALWAYS_RETURN_STATUS, false).getIs();
		File target = stageArtifactsZipStream(in);

		ZipFile zip = BaseFileSystemPersistenceAdapter.getZipFile(target);
		if (zip != null) {
			try {
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (!entry.isDirectory()) {
						// Directories, any entry named manifest.rmd in any case, and names
						// starting with "." are never copied, so the source manifest does not
						// become an artifact of the target.
						if (!entry.getName().equalsIgnoreCase("manifest.rmd") && !entry.getName().startsWith(".")) { //$NON-NLS-1$ //$NON-NLS-2$
							// A target artifact matching this entry is left untouched unless
							// override is on, so without override the existing file wins and the
							// entry is skipped.
							Artifact existing = getBuilder().getArtifact(entry);
							// if file overwrite requested
							if (existing != null) {
								if (isOverrite()) {
									getBuilder().removeArtifact(existing);
								}
							}
							// if matching asset file not found or overwrite requested
							if (existing == null || (isOverrite())) {
								Artifact newArtifact = getBuilder().addArtifact(entry);
								// A labeled path replaced by a same-path copy is taken off the
								// delete list; for example, with old labeled a.txt and b.txt and a
								// source holding only a.txt, only b.txt is left for
								// updateDeleteFile.
								toRemove.remove(newArtifact.computePathInSolution("/")); //$NON-NLS-1$
								if (getLabel() != null) {
									getBuilder().setLabel(getLabel(), newArtifact);
								}
							}
						}
					}
				}
			} finally {
				// The zip is closed even when reading the entries throws, and before the staged
				// file is passed to addZipFileToDelta.
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
					}
				}
			}

			// update the asset manifest
			if (toRemove.keySet().size() > 0) {
				// A delete list is written only when some labeled paths had no counterpart in the
				// source.
				getDBuilder().updateDeleteFile(toRemove.keySet());
			}
			// The staged zip is passed whole, not a filtered copy, so it still holds the entries
			// skipped above.
			getDBuilder().addZipFileToDelta(target, false);
		} else {
			throw new IOException("Unable to open source asset artifacts"); //$NON-NLS-1$
		}
	}

	/**
	 * Only return true if the target asset label doesn't match.
	 * 
	 * @return
	 */
	protected boolean isUpdateNeeded() {
		// With override on, an update always runs. Otherwise it returns false as soon as any
		// target artifact carries the configured label ignoring case, e.g. label "Lib" against an
		// artifact labeled "lib".
		if (isOverrite()) {
			return true;
		} else {
			List<Link<com.ibm.ram.internal.jaxb.Artifact>> artifactLinks = getPolicyContext().getAsset().getArtifacts();
			for (Link<com.ibm.ram.internal.jaxb.Artifact> link : artifactLinks) {
				String artifactLabel = link.getValue().getLabel();
				if (artifactLabel != null && getLabel() != null && getLabel().compareToIgnoreCase(artifactLabel) == 0) {
					return false;
				}
			}
			return true;
		}

	}

	/**
	 * @see com.ibm.ram.policy.AssetPolicy#test()
	 */
	@Override
	public Result test() {
		Result result = new Result(this);
		// The source download, the manifest read and the final update are all done as this user.
		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		try {
			if (isUpdateNeeded()) {
				// The builder must be created before addArtifacts, which reads and edits the
				// manifest through getBuilder().
				builder = RestUtils.getNewManifestBuilder(getPolicyContext().getAsset(), false, user);
				builder.manageDetails();

				// stageArtifactsZipStream and createDeltaFile both work through this builder, so
				// it must exist before addArtifacts runs.
				dBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), true);
				String guid = (String) getParameters().get(SRC_GUID);
				AssetIdentification assetId = new AssetIdentification(guid, (String) getParameters().get(SRC_VERSION));
				IAsset srcAsset = AssetManager.getInstance().getAsset(user, assetId);
				// When getAsset returns null for the configured GUID and version, nothing is
				// changed and code 2 is reported.
				if (srcAsset != null) {
					addArtifacts(srcAsset, user);
					// update the asset
					IAsset asset = RestUtils.getIAsset(this.getPolicyContext().getAsset(), user);
					// The edited manifest and a stream over the delta file built from the staged
					// zip and delete list go to the update together.
					asset = AssetManager.getInstance().updateAsset(user, asset, builder, true, new FileInputStream(getDBuilder().createDeltaFile()), 274, this.getName(Locale.getDefault()), null);

					result.setMessage("Appended Artifacts from Asset [" + assetId.getGUID() + "/" + assetId.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// Code 0 is returned both for a completed append and when no update is needed;
					// code 2 covers a missing source and any thrown error.
					result.setReturnCode(0);
				} else {
					result.setMessage("Source Asset Not Found: [" + assetId.getGUID() + "/" + assetId.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					result.setReturnCode(2);
				}
			} else {
				result.setMessage("Artifacts exist; update is not needed."); //$NON-NLS-1$
				result.setReturnCode(0);
			}
		} catch (Throwable e) {
			// Catching Throwable turns every failure, such as a zip that cannot be opened, into
			// code 2 with the exception's localized message.
			LOGGER.error(e.getMessage(), e);
			result.setReturnCode(2);
			result.setMessage(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getName(java.util.Locale)
	 */
	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_AppendArtifactsPolicy", locale); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_AppendArtifactsPolicy", locale); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.policy.Policy#getConfigurationDetails(java.util.Locale)
	 */
	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// These labels line up with OVERRIDE_VALUES by position, and the select box defaults to
		// OVERRIDE_NO.
		String[] overrideSelectBoxLables = { CoreMessages.getString("option_policy_config_yes", locale), //$NON-NLS-1$ 
				CoreMessages.getString("option_policy_config_no", locale) }; //$NON-NLS-1$

		return new ConfigurationDetails[] {
				new ConfigurationDetails(SRC_GUID, CoreMessages.getString("label_AppendArtifactsPolicy_source_GUID", locale), CoreMessages.getString("desc_AppendArtifactsPolicy_source_GUID", locale), false, false), //$NON-NLS-1$ //$NON-NLS-2$ 
				new ConfigurationDetails(SRC_VERSION, CoreMessages.getString("label_AppendArtifactsPolicy_source_version", locale), CoreMessages.getString("desc_AppendArtifactsPolicy_source_version", locale), false, false), //$NON-NLS-1$ //$NON-NLS-2$ 
				new ConfigurationDetails(TARGET_LABEL, CoreMessages.getString("label_AppendArtifactsPolicy_artifact_label", locale), CoreMessages.getString("desc_AppendArtifactsPolicy_artifact_label", locale), false, false), //$NON-NLS-1$ //$NON-NLS-2$
				new SelectBoxConfigurationDetails(TARGET_OVERRIDE, CoreMessages.getString("label_AppendArtifactsPolicy_override_label", locale), //$NON-NLS-1$
						OVERRIDE_VALUES, overrideSelectBoxLables, CoreMessages.getString("desc_AppendArtifactsPolicy_override_label", locale), OVERRIDE_NO) }; //$NON-NLS-1$
	}

	protected DeltaAssetFileBuilder getDBuilder() {
		return dBuilder;
	}

	protected ManifestBuilder getBuilder() {
		return builder;
	}

	protected boolean isOverrite() {
		if (overrite == null) {
			// Only the exact, case-sensitive value "yes" turns override on; a missing or any other
			// value means no.
			if (OVERRIDE_YES.equals(getParameters().get(TARGET_OVERRIDE))) {
				overrite = true;
			} else {
				overrite = false;
			}
		}
		return overrite;
	}
}
