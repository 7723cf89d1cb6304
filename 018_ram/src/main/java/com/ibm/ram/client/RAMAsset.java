package com.ibm.ram.client;

import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetActivity;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.CustomAssetActivity;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.PersonTime;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ArtifactConstraintValidationError;
import com.ibm.ram.common.util.CustomAttibuteValidationError;
import com.ibm.ram.common.util.FieldValidationError;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelationshipConstraintValidationError;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.RESTClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.AssetUtil;
import com.ibm.ram.internal.client.util.ClientValidationManager;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.util.Tag;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.Bidi;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMIResource;

/**
 * An Asset represents a single versioned incarnation of an Asset within RAM. Each asset is uniquely identified in RAM using a (guid, version) pair.
 */
public class RAMAsset extends Asset implements IRAMSessionObject {
	private static final Logger logger = Logger.getLogger(RAMAsset.class.getName());

	private RAMSession fSession;
	private AssetInformation fAssetInformation;
	private boolean fFullAsset = false;
	private ManifestBuilder fManifestBuilder;
	private String fOriginalGUID;
	private String fOriginalVersion;
	private boolean fCreatedGUID = false;
	private boolean fKeepOldVersion;
	private boolean fOwnersModified = false;

	// caching of members
	private RAMAssetAttribute[] fAssetAttributes;
	private Map fAssetAttributesByName;
	/**
	 * All category schemas available to this asset, except the asset-type schema.
	 */
	private volatile RAMCategorySchema[] fCategorySchemas;
	private Map fCategorySchemasByName;
	/**
	 * Copies of the schemas that hold only the categories this asset has values in.
	 */
	private volatile RAMCategorySchema[] fSetSchemas;
	/**
	 * Categorization values per category session key.
	 */
	private Map fCategoryValues = new HashMap();
	private volatile RAMAssetTag[] fAssetTags;
	private RAMForum[] fForums;
	private RAMState fState;
	private RAMAssetRatings fAssetRatings;
	private File fRASFile;
	private boolean fDirty;
	private boolean fForce;
	private RAMAction fAction;
	/**
	 * The lifecycle action that the next put takes, one of those getAvailableActions gave last.
	 */
	private RAMAction fLifecycleAction;
	private RAMAction[] fAvailableActions;
	private RAMPersonTime fUsageTime;
	private RAMPersonTime fCreationTime;
	/**
	 * Activities queued by recordActivity until uploadActivities sends them.
	 */
	private List fActivitiesToRecord = new ArrayList();

	static String SESSION_KEY_DELIM = "#";
	static String SESSION_NEW_ASSET_KEY = "NEW_ASSET";
	static String SESSION_ASSET_KEY = "ASSET";

	/**
	 * Placeholder state with id -2, set after a commit. Any read of the state or of the full asset
	 * sees this id and reloads the asset from the server first.
	 */
	private static State REFREH_NEEDED_STATE = new State() {
		public int REFREH_NEEDED_ID = -2;
		public String REFHRESH_NEEDED_NAME = "Refresh Needed";

		public int getId() {
			return REFREH_NEEDED_ID;
		}

		public String getName() {
			return REFHRESH_NEEDED_NAME;
		}
	};

	/**
	 * Built from a full AssetSO, so the asset is never upgraded for missing detail.
	 */
	RAMAsset(RAMSession session, AssetSO webServiceAsset) {
		fSession = session;
		fFullAsset = true;
		fOriginalGUID = webServiceAsset.getGUID();
		fOriginalVersion = webServiceAsset.getVersion();
		setInternalAsset((AssetInformation) webServiceAsset);
	}

	private void setInternalAsset(AssetInformation webServiceAsset) {
		fAssetInformation = webServiceAsset;
		if (fAssetInformation != null && fAssetInformation.getVersion() != null) {
			String curVersion = fAssetInformation.getVersion();
			String trimVersion = curVersion.trim();

			// check if we need to remove any leading/trailing spaces from the version
			if (!curVersion.equals(trimVersion)) {
				fAssetInformation.setVersion(trimVersion);
				if (fManifestBuilder != null) {
					fManifestBuilder.setVersion(trimVersion);
				}
				// fDirty is set directly rather than through setDirty, so the session cache is not
				// touched here. This path also runs from the constructors.
				fDirty = true;
			}
		}
	}

	/**
	 * Built from summary data. The full asset is fetched on first access to detail.
	 */
	RAMAsset(RAMSession session, AssetInformation webServiceAsset) {
		fSession = session;
		fFullAsset = false;
		fOriginalGUID = webServiceAsset.getGUID();
		fOriginalVersion = webServiceAsset.getVersion();
		setInternalAsset(webServiceAsset);
	}

	/**
	 * Create a new RAMAsset object.
	 */
	RAMAsset(RAMSession session, String GUID, String version) {
		// A new asset starts with the CREATE action. A null GUID gets a generated one, and a null
		// version or one containing "*" gets a suggested version.
		fSession = session;
		fFullAsset = true;
		fAction = RAMAction.CREATE;

		fAssetInformation = new AssetSO();

		if (GUID == null) {
			GUID = UniqueIDGenerator.getUniqueID();
		}
		fOriginalGUID = GUID;
		fAssetInformation.setGUID(GUID);

		// The GUID is stored first because the version suggestion searches the server by this
		// asset's GUID.
		if (version == null || version.indexOf("*") != -1) { //$NON-NLS-1$
			version = createVersionSuggestion(version);
		}

		fOriginalVersion = version;
		fAssetInformation.setVersion(version);

		setInternalAsset(fAssetInformation);
	}

	/**
	 * Return the name of this asset.
	 * 
	 * @return The name of this asset.
	 */
	public String getName() {
		return fAssetInformation.getName();
	}

	/**
	 * Set the name of this asset.
	 * 
	 * @param name The name of this asset.
	 */
	public void setName(String name) {
		if ((name == null && fAssetInformation.getName() != null) || (name != null && !name.equals(fAssetInformation.getName()))) {
			setDirty(true);
		}

		fAssetInformation.setName(name);
		if (fManifestBuilder != null) {
			fManifestBuilder.setName(name);
		}
	}

	/**
	 * Return the guid of this asset.
	 * 
	 * @return The guid of this asset.
	 * @throws RAMRuntimeException Thrown if an error occurs during the creation of a default GUID.
	 * @see com.ibm.ram.client.RAMAsset#getVersion()
	 */
	public String getGUID() throws RAMRuntimeException {
		if (fAssetInformation.getGUID() == null) {
			// The old session key must be read before the GUID changes. fCreatedGUID must be set
			// before the rehash, because getSessionKey builds a key from the current GUID only
			// once that flag is set.
			String oldKey = getSessionKey();
			fAssetInformation.setGUID(getManifestBuilder().getId());
			fCreatedGUID = true;
			getSession().rehashIfNeeded(this, oldKey);
		}
		return fAssetInformation.getGUID();
	}

	public AssetIdentification getIdentification() {
		return fAssetInformation.getIdentification();
	}

	void internalSetGUID(String guid) {
		if ((guid == null && fAssetInformation.getGUID() != null) || (guid != null && !guid.equals(fAssetInformation.getGUID()))) {
			fDirty = true;
		}

		if (fOriginalGUID == null) {
			fCreatedGUID = true;
		}

		// Same order as in getGUID: read the old key, change the GUID, then let the session move
		// the asset to its new key.
		String oldKey = getSessionKey();
		fAssetInformation.setGUID(guid);
		if (fManifestBuilder != null) {
			fManifestBuilder.setId(guid);
		}

		getSession().rehashIfNeeded(this, oldKey);
		fAction = RAMAction.CREATE;
	}

	/**
	 * Changing the guid of an existing asset object is not supported; this method always throws.
	 * 
	 * @param guid
	 */
	public void setGUID(String guid) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.USE_CREATE_ASSET_TO_CHANGE_GUID"), true); //$NON-NLS-1$
	}

	/**
	 * Return the version of this asset.
	 * 
	 * @return The version of this asset.
	 */
	public String getVersion() {
		return fAssetInformation.getVersion();
	}

	/**
	 * Suggests a version for a new asset, or for a pattern that contains "*". Server versions
	 * matching the pattern are fetched newest first, and the trailing number after the last dot of
	 * the newest one is incremented. For example "1.9" gives "1.10", "1.2a3" gives "1.2a4", "2.0b"
	 * gives "2.0b1" because a non-digit ending just gets "1" appended, and "3" has no dot so it
	 * gives "3.1". With no GUID the result is always "1.0". With no match it is "1.0" for a bare
	 * "*", or the pattern with each "*" turned into "0", so "2.*" gives "2.0".
	 */
	public String createVersionSuggestion(String versionPattern) {
		String GUID = fAssetInformation.getGUID();
		if (versionPattern == null) {
			versionPattern = "*"; //$NON-NLS-1$
		}

		String version = null;

		// if no guid is associated with this asset, the version is set to 1.0
		if (GUID == null) {
			version = "1.0"; //$NON-NLS-1$
		} // else fetch all versions of this asset from the server
		else {
			String[] versions = fetchVersions(versionPattern);
			if (versions.length == 0 || versions[0] == null || versions[0].length() == 0) {
				if (versionPattern.equals("*")) { //$NON-NLS-1$
					version = "1.0"; //$NON-NLS-1$
				} else {
					version = versionPattern.replaceAll("\\*", "0");
				}
			} else {
				version = versions[0];
				int length = version.length();
				int lastDotIndex = version.lastIndexOf("."); //$NON-NLS-1$
				char curChar = version.charAt(length - 1);

				// if the last character is not a digit, just add a "1" to the end
				if (!Character.isDigit(curChar)) {
					version += "1"; //$NON-NLS-1$
				} else {
					// increment the trailing digits after the last dot
					// if no dot is present, append ".1"
					if (lastDotIndex != -1) {
						// Walks left from the last character while digits continue and stops at
						// the last dot, so index ends on the first digit of the trailing number.
						// In "4.12" index is 2, and "12" becomes "13".
						int pointer = length - 1;
						int index = length - 1;
						while (pointer > lastDotIndex) {
							pointer--;
							curChar = version.charAt(pointer);
							if (Character.isDigit(curChar)) {
								index = pointer;
							} else {
								break;
							}
						}
						String lastNumber = version.substring(index);

						long number = Long.parseLong(lastNumber);
						number++;

						if (index == 0) {
							version = Long.toString(number);
							return version;
						}

						version = version.substring(0, index) + Long.toString(number);
					} else {
						version += ".1"; //$NON-NLS-1$
					}
				}
			}
		}
		return version;
	}

	void internalSetVersion(String version) {
		if (version == null || version.indexOf("*") != -1) { //$NON-NLS-1$
			version = createVersionSuggestion(version);
		}

		if (version != null) {
			version = version.trim();
		}
		if ((version == null && fAssetInformation.getVersion() != null) || (version != null && !version.equals(fAssetInformation.getVersion()))) {
			fDirty = true;
			fAction = RAMAction.CREATE;
		}

		// The key is read before the version changes so the session can move this asset from its
		// old key to the new one.
		String oldKey = getSessionKey();
		fAssetInformation.setVersion(version);
		if (fManifestBuilder != null) {
			fManifestBuilder.setVersion(version);
		}

		getSession().rehashIfNeeded(this, oldKey);
	}

	/**
	 * Changing the version of an existing asset object is not supported; this method always throws.
	 * 
	 * @param version The version string
	 */
	public void setVersion(String version) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.USE_CREATE_ASSET_TO_CHANGE_VERSION"), true); //$NON-NLS-1$
	}

	/**
	 * Return the description of this asset.
	 * 
	 * @return The description of this asset.
	 */
	public String getDescription() {
		return getInternalAsset().getDescription();
	}

	/**
	 * Set the description of this asset.
	 * 
	 * @param description The description of this asset.
	 */
	public void setDescription(String description) {
		if ((description == null && getInternalAsset().getDescription() != null) || (description != null && !description.equals(getInternalAsset().getDescription()))) {
			setDirty(true);
		}

		getInternalAsset().setDescription(description);
		if (fManifestBuilder != null) {
			fManifestBuilder.setDescription(description);
		}
	}

	AssetInformation getInternalAssetInformation() throws RAMRuntimeException {
		return fAssetInformation;
	}

	AssetSO getInternalAsset() throws RAMRuntimeException {
		// A summary-only asset, or one left in the refresh-needed state after a commit, is
		// upgraded before use. The cast relies on the upgrade having installed a full AssetSO.
		if (!fFullAsset || (fState != null && fState.getId() == REFREH_NEEDED_STATE.getId())) {
			upgradeAsset();
		}
		return (AssetSO) fAssetInformation;
	}

	/**
	 * After a commit, the original identity becomes the committed GUID and version. The manifest
	 * is dropped from the shared resource set and only summary fields are kept. The refresh-needed
	 * state makes the next full read fetch the asset again.
	 */
	void assetCommited() throws RAMRuntimeException {
		if (fRASFile != null && fRASFile.exists()) {
			fRASFile = null;
		}

		// The original identity is updated before clearAsset, so the session key and later fetches
		// use the committed GUID and version.
		fOriginalGUID = getGUID();
		fOriginalVersion = getVersion();

		if (fManifestBuilder != null) {
			// Removing the resource keeps the session's shared ResourceSet from holding manifests
			// of committed assets.
			getSession().getResourceSet().getResources().remove(fManifestBuilder.getManifestResource());
			fManifestBuilder = null;
		}

		// keep only the summary information; the full asset is fetched again on demand
		AssetInformation newAssetInformation = new AssetInformation();
		newAssetInformation.setAverageRating(fAssetInformation.getAverageRating());
		newAssetInformation.setCommunityName(fAssetInformation.getCommunityName());
		newAssetInformation.setGUID(fAssetInformation.getGUID());
		newAssetInformation.setLastModified(fAssetInformation.getLastModified());
		newAssetInformation.setManagementStyle(fAssetInformation.getManagementStyle());
		newAssetInformation.setName(fAssetInformation.getName());
		newAssetInformation.setShortDescription(fAssetInformation.getShortDescription());
		newAssetInformation.setTypeName(fAssetInformation.getTypeName());
		newAssetInformation.setVersion(fAssetInformation.getVersion());

		// clearAsset nulls fState and replaces fAssetInformation. The placeholder state and the
		// saved summary must therefore be applied after it, and the summary copy must be taken
		// before it.
		clearAsset();
		fState = new RAMState(getSession(), REFREH_NEEDED_STATE);
		newAssetInformation.setStateName(fState.getName());
		newAssetInformation.setStateID(fState.getId());
		fAssetInformation = newAssetInformation;
		fForce = false;

		setDirty(false);
	}

	/**
	 * Build a manifest instance from the manifest xml within the server.
	 * 
	 * @return The built manifest instance
	 * @throws RAMRuntimeException if a manifest instance can not be built.
	 */
	ManifestBuilder getManifestBuilder() throws RAMRuntimeException {
		// Built lazily from the server manifest, or from a new empty manifest when the server has
		// none. Summary fields, times and type held on this object are then pushed into the
		// builder, so values set before the builder existed are kept.
		if (fManifestBuilder == null) {
			try {
				com.ibm.ram.defaultprofile.Asset manifestAsset = loadManifestFromAssetManifest();
				if (manifestAsset == null) {
					ResourceSet resSet = getSession().getResourceSet();
					manifestAsset = ManifestBuilder.createEmptyManifest();
					// An empty manifest gets its own resource under "ram:asset/<id>.rmd" in the
					// session resource set, so it can be saved like a loaded one.
					Resource r = resSet.createResource(URI.createURI("ram:asset/" + manifestAsset.getId() + ".rmd")); //$NON-NLS-1$ //$NON-NLS-2$
					r.getContents().add(manifestAsset);
				}
				
				CommunityInformation community = getCommunity();
				fManifestBuilder = new ManifestBuilder(manifestAsset, null, community != null ? ((RAMCommunity)community).getInternalCommunityInformation() : null);
				fManifestBuilder.setId(fAssetInformation.getGUID());
				fManifestBuilder.setName(fAssetInformation.getName());
				fManifestBuilder.setVersion(fAssetInformation.getVersion());
				fManifestBuilder.setShortDescription(fAssetInformation.getShortDescription());
				if (super.getAssetType() != null) {
					fManifestBuilder.setAssetTypeURI(URI.createURI(super.getAssetType().getURI()));
				}
				fManifestBuilder.initializeClassifications(true, Collections.EMPTY_SET, false);
				fManifestBuilder.initializeCustomAttributes(true, Collections.EMPTY_SET, false);
				if (fCreationTime != null) {
					fManifestBuilder.setCreationTime(fCreationTime.getManifestTime());
				}
				if (fUsageTime != null) {
					fManifestBuilder.setUsageTime(fUsageTime.getManifestTime());
				}
				// The description is read only from a full asset, since the cast needs an Asset
				// rather than a summary.
				if (fFullAsset) {
					fManifestBuilder.setDescription(((Asset) fAssetInformation).getDescription());
				}
				// An artifact root set before the builder existed is reattached to the new
				// builder's solution.
				if (super.getArtifactsRoot() instanceof RAMFolderArtifact) {
					RAMFolderArtifact root = (RAMFolderArtifact) super.getArtifactsRoot();
					root.setAsRoot(this, fManifestBuilder.getSolution());
				}

				ClientValidationManager validationManager = new ClientValidationManager(getSession(), getSession().getRAMClient(), getSession().getResourceSet());
				fManifestBuilder.setValidationManager(validationManager);
			} catch (Exception e) {
				if (e instanceof RAMRuntimeException) {
					throw (RAMRuntimeException) e;
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
		return fManifestBuilder;
	}

	private com.ibm.ram.defaultprofile.Asset loadManifestFromAssetManifest() throws RAMRuntimeException {
		AssetSO assetFromServer = getInternalAsset();
		com.ibm.ram.defaultprofile.Asset assetManifest = null;
		String manifestString = null;
		// For an update, the manifest comes from the server copy at the original GUID and version,
		// because the current GUID or version may already have been changed locally.
		if (isUpdate()) {
			RAMAsset remoteAsset = getSession().getAsset(getOriginalGUID(), getOriginalVersion());
			manifestString = remoteAsset.getInternalAsset().getManifest();
		} else {
			manifestString = assetFromServer.getManifest();
		}

		if (manifestString == null) {
			return null;
		}

		// Load
		try {
			String serverPath = getSession().getRAMClient().getRAM1Webservice().getServerPath();
			assetManifest = loadManifestFromStream(getSession(), "ram://create" + assetFromServer.getGUID() + assetFromServer.getVersion(), new ByteArrayInputStream(manifestString.getBytes("UTF-8"))); //$NON-NLS-1$

			ManifestBuilder.setServerPath(assetManifest.eResource().getResourceSet(), serverPath);

			return assetManifest;
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Extract an asset manifest from the provided stream
	 * 
	 * @param manifestIs A manifest stream.
	 * @return The manifest contained in the stream
	 * @throws RAMRuntimeException if the manifest is not found within the provided stream.
	 */
	static com.ibm.ram.defaultprofile.Asset loadManifestFromStream(RAMSession session, String uriString, InputStream manifestIs) throws RAMRuntimeException, IOException {
		com.ibm.ram.defaultprofile.Asset result = null;
		try {
			// An empty stream yields no resource and ends in the exception below. IOExceptions
			// from the stream pass through unwrapped; other exceptions are wrapped in
			// RAMRuntimeException.
			if (manifestIs.available() != 0) {
				ResourceSet resSet = session.getResourceSet();
				Resource manifestRes = resSet.createResource(URI.createURI(uriString));
				((XMIResource) manifestRes).setEncoding("UTF-8"); //$NON-NLS-1$
				manifestRes.load(manifestIs, null);
				if (manifestRes.getContents() != null) {
					result = (com.ibm.ram.defaultprofile.Asset) manifestRes.getContents().get(0);
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
		if (result == null) {
			throw new RAMRuntimeException(ClientMessages.getString("AssetUtil.1"), true); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Perform semantic validation of this asset.
	 * 
	 * @return The validation problems found, or an empty array if there are none.
	 */
	public RAMAssetValidation[] validate() {
		// Messages are collected in the order field, artifact constraint, custom attribute,
		// relationship errors.
		Map validatorMap = getManifestBuilder().getValidationManager().validate();
		RAMAssetValidation[] problems;
		if (validatorMap != null && validatorMap.size() > 0) {
			List messagesList = new ArrayList();

			FieldValidationError[] fieldValidationErrors = (FieldValidationError[]) validatorMap.get(ValidationManager.FIELD_ERRORS);
			ArtifactConstraintValidationError[] artifactErrors = (ArtifactConstraintValidationError[]) validatorMap.get(ValidationManager.ARTIFACT_CONSTRAINTS_ERRORS);
			CustomAttibuteValidationError[] customAttributeErrors = (CustomAttibuteValidationError[]) validatorMap.get(ValidationManager.CUSTOM_ATTRIBUTES_ERRORS);
			RelationshipConstraintValidationError[] relationshipErrors = (RelationshipConstraintValidationError[]) validatorMap.get(ValidationManager.RELATIONSHIP_CONSTRAINTS_ERRORS);

			if (fieldValidationErrors != null) {
				for (int i = 0; i < fieldValidationErrors.length; i++) {
					messagesList.add(new RAMAssetValidation(fieldValidationErrors[i].getErrorMessage()));
				}
			}

			if (artifactErrors != null) {
				for (int i = 0; i < artifactErrors.length; i++) {
					messagesList.add(new RAMAssetValidation(artifactErrors[i].getErrorMessage()));
				}
			}

			if (customAttributeErrors != null) {
				for (int i = 0; i < customAttributeErrors.length; i++) {
					messagesList.add(new RAMAssetValidation(customAttributeErrors[i].getErrorMessage()));
				}
			}

			if (relationshipErrors != null) {
				for (int i = 0; i < relationshipErrors.length; i++) {
					messagesList.add(new RAMAssetValidation(relationshipErrors[i].getErrorMessage()));
				}
			}

			problems = (RAMAssetValidation[]) messagesList.toArray(new RAMAssetValidation[messagesList.size()]);
		} else {
			problems = new RAMAssetValidation[0];
		}
		return problems;
	}

	/**
	 * Return the short description for this asset.
	 * 
	 * @return The short description for this asset.
	 */
	public String getShortDescription() {
		return fAssetInformation.getShortDescription();
	}

	/**
	 * Set the short description of this asset.
	 * 
	 * @param shortDescription The short description of this asset.
	 */
	public void setShortDescription(String shortDescription) {
		if ((shortDescription == null && fAssetInformation.getShortDescription() != null)
				|| (shortDescription != null && !shortDescription.equals(fAssetInformation.getShortDescription()))) {
			setDirty(true);
		}

		fAssetInformation.setShortDescription(shortDescription);
		if (fManifestBuilder != null) {
			fManifestBuilder.setShortDescription(shortDescription);
		}
	}

	int getRevisionCount() throws RAMRuntimeException {
		return getManifestBuilder().getRevisionCount();
	}

	/**
	 * Return the relationships of this asset.
	 * 
	 * @return The relationships of this asset.
	 */
	public Relationship[] getRelationships() throws RAMRuntimeException {
		// Built once from the manifest's related assets and then kept on the superclass. The child
		// asset is left null here.
		if (super.getRelationships() == null) {
			List relatedAssets = getManifestBuilder().getRelatedAssets();
			RAMRelationship[] relationships = new RAMRelationship[relatedAssets.size()];
			for (int i = 0; i < relatedAssets.size(); i++) {
				RelatedAsset relatedAsset = (RelatedAsset) relatedAssets.get(i);
				relationships[i] = new RAMRelationship(this, null, relatedAsset);
			}
			super.setRelationships(relationships);
		}
		return super.getRelationships();
	}

	/**
	 * Adds a relationship of the given type to the target asset. A relationship of the reverse type is also added from the target to this asset. If such a
	 * relationship already exists, it is returned unchanged.
	 * 
	 * @param relatedAsset The related asset
	 * @param relationType The kind of relationship
	 */
	public RAMRelationship addRelatedAsset(Asset relatedAsset, RelationshipType relationType) throws RAMRuntimeException {
		boolean alreadyAdded = false;
		RAMRelationship ret = null;
		// relatedAsset must be a RAMAsset and relationType a RAMRelationshipType, since both are
		// cast. An existing relationship with the same type name, child GUID and child version is
		// returned instead of a new one.
		RAMRelationship[] relationships = (RAMRelationship[]) getRelationships();
		for (int i = 0; i < relationships.length; i++) {
			RAMRelationship relationship = relationships[i];
			if (relationType.getName().equals(relationship.getRelationshipType().getName()) && relatedAsset.getGUID().equals(relationship.getChildAsset().getGUID())
			    && relatedAsset.getVersion().equals(relationship.getChildAsset().getVersion())) {
				ret = relationship;
				alreadyAdded = true;
				break;
			}
		}

		if (!alreadyAdded) {
			RelatedAsset newRelatedAsset = getManifestBuilder().addRelatedAsset(relatedAsset.getName(), relatedAsset.getGUID(), relatedAsset.getVersion(),
			    relationType.getName());

			ret = new RAMRelationship(this, (RAMAsset) relatedAsset, newRelatedAsset);
			ret.setRelationshipType(relationType);

			RAMRelationship[] newRelationships = new RAMRelationship[relationships.length + 1];
			System.arraycopy(relationships, 0, newRelationships, 0, relationships.length);
			newRelationships[relationships.length] = ret;

			((RAMAsset) relatedAsset).addReverseRelationship(this, ((RAMRelationshipType) relationType).getReverseType());
			super.setRelationships(newRelationships);
			setDirty(true);
		}

		return ret;
	}

	/**
	 * Appends the reverse entry to this asset's manifest and relationship list.
	 */
	void addReverseRelationship(Asset relatedAsset, RelationshipType relationType) {
		RAMRelationship[] relationships = (RAMRelationship[]) getRelationships();

		RelatedAsset newRelatedAsset = getManifestBuilder().addRelatedAsset(relatedAsset.getName(), relatedAsset.getGUID(), relatedAsset.getVersion(),
		    relationType.getName());
		RAMRelationship rel = new RAMRelationship(this, (RAMAsset) relatedAsset, newRelatedAsset);
		rel.setRelationshipType(relationType);

		RAMRelationship[] newRelationships = new RAMRelationship[relationships.length + 1];
		System.arraycopy(relationships, 0, newRelationships, 0, relationships.length);
		newRelationships[relationships.length] = rel;

		super.setRelationships(newRelationships);
	}

	/**
	 * Removes a relationship between this asset and a target asset.
	 * 
	 * If the target asset is available, the matching reverse relationship in the target asset is also removed.
	 * 
	 * @param rel
	 */
	public void removeRelationship(Relationship rel) {
		removeRelationship(rel, true);
	}

	/**
	 * Record an activity on this asset. The activity is not recorded immediately, but is deferred until the recorded activities are uploaded to the server.
	 * 
	 * @param activity The activity to record
	 */
	public void recordActivity(AssetActivity activity) {
		// Queued until uploadActivities runs. clearAsset discards the queue.
		fActivitiesToRecord.add(new RAMAssetActivity(this, activity, true));
		setDirty(true);
	}

	/**
	 * removeRev is false for the call on the other asset, which stops the two assets from removing
	 * each other's entries back and forth. A relationship matches when it is equal to the argument
	 * or has the same type name, child GUID and child version.
	 */
	void removeRelationship(Relationship rel, boolean removeRev) {
		int indexToRemove = -1;
		RAMRelationship[] relationships = (RAMRelationship[]) getRelationships();
		for (int i = 0; i < relationships.length; i++) {
			RAMRelationship relationship = relationships[i];
			if (relationship.equals(rel) || (rel.getRelationshipTypeName() != null && rel.getChildAssetGUID() != null && rel.getChildAssetVersion() != null
			    && rel.getRelationshipTypeName().equals(relationship.getRelationshipTypeName()) && rel.getChildAssetGUID().equals(relationship.getChildAssetGUID())
			    && rel.getChildAssetVersion().equals(relationship.getChildAssetVersion()))) {
				// The matched entry replaces the argument, so the manifest removal and the reverse
				// lookup use this asset's own relationship.
				rel = relationship;
				indexToRemove = i;
				getManifestBuilder().removeRelatedAsset(relationship.getInternalRelatedAsset());
				break;
			}
		}
		if (indexToRemove > -1) {
			if (removeRev) {
				String revGUID = relationships[indexToRemove].getChildAssetGUID();
				String revVersion = relationships[indexToRemove].getChildAssetVersion();
				RAMAsset reverseAsset = getSession().getAsset(revGUID, revVersion);
				if (reverseAsset != null) {
					RelationshipType revType = ((RAMRelationshipType) relationships[indexToRemove].getRelationshipType()).getReverseType();
					int revIndex = -1;
					RAMRelationship[] revAssetRelationships = (RAMRelationship[]) reverseAsset.getRelationships();
					for (int i = 0; i < revAssetRelationships.length; i++) {
						RelationshipType type = revAssetRelationships[i].getRelationshipType();
						if (type.equals(revType) && getGUID().equals(revAssetRelationships[i].getChildAssetGUID())
						    && getVersion().equals(revAssetRelationships[i].getChildAssetVersion())) {
							revIndex = i;
							break;
						}
					}
					if (revIndex != -1) {
						reverseAsset.removeRelationship(revAssetRelationships[revIndex], false);
					}
				}
			}
			RAMRelationship[] newRelationships = new RAMRelationship[relationships.length - 1];
			AssetUtil.removeIth(relationships, newRelationships, indexToRemove);
			super.setRelationships(newRelationships);
			setDirty(true);
		}
	}

	/**
	 * Return the folder artifact root of this asset.
	 * 
	 * @return The folder artifact root of this asset.
	 */
	public FolderArtifact getArtifactsRoot() throws RAMRuntimeException {
		// A root is created on the solution when none exists. Every call marks the asset dirty and
		// caches it in the session, even a plain read.
		if (super.getArtifactsRoot() == null) {
			super.setArtifactsRoot(new RAMFolderArtifact(this, getSolutionCreateIfNeeded()));
		}
		setDirty(true);
		return super.getArtifactsRoot();
	}

	/**
	 * Set the folder artifact root of this asset.
	 * 
	 * @param root The folder artifact root of this asset.
	 */
	public void setArtifactsRoot(FolderArtifact root) throws RAMRuntimeException {
		// Only RAMFolderArtifact roots are accepted. The root is attached to the solution, which
		// is created if the manifest has none.
		if (root instanceof RAMFolderArtifact) {
			super.setArtifactsRoot(root);
			RAMFolderArtifact ramArtifact = (RAMFolderArtifact)root;
			boolean isLocalArchive = root instanceof LocalArchiveFolderArtifact;
			ramArtifact.setAsRoot(this, getSolutionCreateIfNeeded());
		} else {
			throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.ROOT_MUST_BE_RAMFOLDERArtifact"), true); //$NON-NLS-1$
		}
	}

	/**
	 * Replaces the manifest and rebuilds the builder from it. Classification nodes and custom
	 * attributes that the session does not know are removed from the new manifest. If an artifact
	 * check fails, the old builder and manifest are restored and an exception is thrown. A failure
	 * after the artifact check is only logged, and the new manifest stays.
	 */
	void setManifest(String manifest) throws RAMRuntimeException {

		ManifestBuilder oldBuilder = fManifestBuilder;
		String oldManifest = getInternalAsset().getManifest();
		getInternalAsset().setManifest(manifest);
		fManifestBuilder = null;

		boolean valid = false;
		try {
			Solution solution = getManifestBuilder().getSolution();
			valid = true;
			if (solution != null && solution.getArtifact() != null) {
				valid = validateArtifacts((solution.getArtifact().iterator()));
			}

			Map categoryMap = getManifestBuilder().getClassificationInfos();
			if (categoryMap != null) {
				Iterator attributes = categoryMap.values().iterator();
				// Nodes are collected first and removed after the walk, so the classification map
				// is not changed while it is iterated.
				List nodesToRemove = new ArrayList();
				while (attributes.hasNext()) {
					ManifestAccessor.ClassificationInfo cInfo = (ManifestAccessor.ClassificationInfo) attributes.next();
					String uri = cInfo.getURI().toString();
					if (getSession().getCategorySchemaByURI(uri) == null) {
						Set nodes = cInfo.getNodeDescriptors();
						Iterator iterator = nodes.iterator();
						while (iterator.hasNext()) {
							NodeDescriptor node = (NodeDescriptor) iterator.next();
							nodesToRemove.add(node);
						}
					}
				}
				for (int i = 0; i < nodesToRemove.size(); i++) {
					NodeDescriptor node = (NodeDescriptor) nodesToRemove.get(i);
					getManifestBuilder().removeNodeDescriptorFromManifest(node);
				}
			} else {
				fAssetAttributes = new RAMAssetAttribute[0];
			}

			Map attributesMap = getManifestBuilder().getCustomAttributes();
			if (attributesMap != null) {
				Iterator attributes = attributesMap.values().iterator();
				List attributeToRemove = new ArrayList();
				while (attributes.hasNext()) {
					ManifestAccessor.CustomAttribute cAttribute = (ManifestAccessor.CustomAttribute) attributes.next();
					if (getSession().getAssetAttributeByURI(cAttribute.getURIString()) == null) {
						attributeToRemove.add(cAttribute.getURIString());
					}
				}
				for (int i = 0; i < attributeToRemove.size(); i++) {
					getManifestBuilder().removeCustomAttribute(attributeToRemove.get(i).toString());
				}
			} else {
				fAssetAttributes = new RAMAssetAttribute[0];
			}
		} catch (Throwable th) {
			logger.error(th.getLocalizedMessage(), th);
		}
		if (!valid) {
			// try and set the old one back in
			fManifestBuilder = oldBuilder;
			getInternalAsset().setManifest(oldManifest);
			throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.MANIFEST_IS_INVALID"), true); //$NON-NLS-1$
		}
	}

	/**
	 * A leaf artifact without a name makes the manifest invalid. Artifacts that have children are
	 * checked through those children.
	 */
	private boolean validateArtifacts(Iterator aIter) {
		while (aIter.hasNext()) {
			Artifact a = (Artifact) aIter.next();
			if (!a.getArtifact().isEmpty()) {
				if (!validateArtifacts(a.getArtifact().iterator())) {
					return false;
				}
			} else {
				if (a.getName() == null) {
					logger.error(MessageFormat.format(ClientMessages.getString("RAMAsset.ERROR_PARSING_MANIFEST"), this, a)); //$NON-NLS-1$
					return false;
				}
			}
		}
		return true;
	}

	private Solution getSolutionCreateIfNeeded() {
		Solution sol = getManifestBuilder().getSolution();
		if (sol == null) {
			getManifestBuilder().getManifest().setSolution(sol = DefaultprofileFactory.eINSTANCE.createSolution());
		}
		return sol;
	}

	/**
	 * Return the asset community that this asset is a member of.
	 * 
	 * @return The asset community that this asset is a member of.
	 */
	public CommunityInformation getCommunity() {
		// A full asset builds the community from its own data. A summary falls back to a session
		// lookup by community name.
		if ((super.getCommunity() == null) && fFullAsset && getInternalAsset().getCommunity() != null) {
			super.setCommunity(new RAMCommunity(fSession, getInternalAsset().getCommunity()));
		} else if (super.getCommunity() == null && fAssetInformation.getCommunityName() != null) {
			super.setCommunity((CommunityInformation) fSession.getCommunity(fAssetInformation.getCommunityName()));
		}
		return super.getCommunity();
	}

	/**
	 * Return the asset manifest as a stream.
	 * 
	 * @return An input stream containing the manifest contents
	 */
	InputStream getManifestAsStream() throws RAMRuntimeException {
		return createManifest(getManifestBuilder());
	}

	/**
	 * Sets the community of this asset.
	 * 
	 * @param community The asset community to change this asset to.
	 */
	public void setCommunity(CommunityInformation community) throws RAMRuntimeException {
		// Schemas and attributes depend on the community, so their caches are cleared when the
		// builder's community changes. A community that is not a RAMCommunity is replaced by the
		// session's community of the same name.
		setDirty(true);

		if (community == null) {
			if (fManifestBuilder != null) {
				fManifestBuilder.setCommunity(null);
				clearSchemaCache();
				clearAttributesCache();
			}
		} else {
			if (!(community instanceof RAMCommunity)) {
				community = getSession().getCommunity(community.getName());
			}
			if (fManifestBuilder != null && !community.equals(super.getCommunity())) {
				fManifestBuilder.setCommunity(((RAMCommunity) community).getInternalCommunityInformation());
				clearSchemaCache();
				clearAttributesCache();
			}
			super.setCommunity(community);

			RAMCommunity ramCom = (RAMCommunity) community;
			getInternalAsset().setCommunity(ramCom.getInternalCommunityInformation());
		}
	}

	private void clearSchemaCache() {
		fCategorySchemas = null;
		fCategorySchemasByName = null;
		fSetSchemas = null;
		fCategoryValues.clear();
	}

	private void clearAttributesCache() {
		fAssetAttributes = null;
		fAssetAttributesByName = null;
	}

	public AssetAttribute[] getAssetAttributes() throws RAMRuntimeException {
		if (fAssetAttributes == null) {
			initAssetAttributesCache();
		}
		return fAssetAttributes;
	}

	public AssetAttribute getAssetAttribute(String name) throws RAMRuntimeException {
		if (fAssetAttributesByName == null) {
			initAssetAttributesCache();
		}
		return (RAMAssetAttribute) fAssetAttributesByName.get(name);
	}

	/**
	 * The array and the name map are rebuilt together from the manifest's custom attributes, keyed
	 * by attribute name. With no custom attributes the array is empty.
	 */
	private void initAssetAttributesCache() throws RAMRuntimeException {
		Map attributesMap = getManifestBuilder().getCustomAttributes();
		fAssetAttributesByName = new HashMap();
		if (attributesMap != null) {
			Iterator attributes = attributesMap.values().iterator();
			fAssetAttributes = new RAMAssetAttribute[attributesMap.size()];
			int i = 0;
			while (attributes.hasNext()) {
				ManifestAccessor.CustomAttribute cAttribute = (ManifestAccessor.CustomAttribute) attributes.next();
				fAssetAttributes[i] = new RAMAssetAttribute(this, cAttribute);
				fAssetAttributesByName.put(cAttribute.getName(), fAssetAttributes[i]);
				i++;
			}
		} else {
			fAssetAttributes = new RAMAssetAttribute[0];
		}
	}

	/**
	 * When no action was set, it is derived from the state: the as-is state gives UPDATE_AS_IS,
	 * the draft state gives UPDATE_DRAFT, and any other state gives UPDATE. Reading the state can
	 * reload the asset.
	 */
	public RAMAction getAction() {

		if (fAction == null) {
			fAction = (getStateID() == State.ASSET_AS_IS_ID ? RAMAction.UPDATE_AS_IS : (getStateID() == State.ASSET_DRAFT_ID ? RAMAction.UPDATE_DRAFT : RAMAction.UPDATE));
		}
		return fAction;
	}

	/**
	 * Set the RAMAction value that indicates the action to take upon commit. Legal types are: <br>
	 * <br>
	 * RAMAction.CREATE <br>
	 * RAMAction.UPDATE <br>
	 * RAMAction.DELETE <br>
	 * RAMAction.CREATE_AS_IS <br>
	 * RAMAction.CREATE_DRAFT <br>
	 * RAMAction.UPDATE_AS_IS <br>
	 * RAMAction.UPDATE_DRAFT <br>
	 * RAMAction.RETIRE <br>
	 * RAMAction.ARCHIVE <br>
	 * and the lifecycle actions that getAvailableActions gave last.
	 * 
	 * @param action
	 */
	public void setAction(RAMAction action) {
		// Any other action is rejected with an exception.
		if (action == RAMAction.CREATE || action == RAMAction.UPDATE || action == RAMAction.DELETE || action == RAMAction.CREATE_AS_IS || action == RAMAction.CREATE_DRAFT
		    || action == RAMAction.UPDATE_AS_IS || action == RAMAction.UPDATE_DRAFT || action == RAMAction.RETIRE || action == RAMAction.ARCHIVE) {
			fAction = action;
			setDirty(true);
		} else if (fAvailableActions != null && Arrays.asList(fAvailableActions).contains(action)) {
			// A lifecycle action: the put uploads the asset and the server then takes the action.
			fLifecycleAction = action;
			setDirty(true);
		} else {
			String message = MessageFormat.format(ClientMessages.getString("ACTION_NOT_ACCEPTABLE"), (action == null) ? null : action.getName(), getClass().getName()); //$NON-NLS-1$
			throw new RAMRuntimeException(message, true);
		}
	}

	RAMAction getLifecycleAction() {
		return fLifecycleAction;
	}

	/**
	 * The lifecycle actions that the user may take on the asset in its current state, as the
	 * server's available actions of the asset list them; setAction accepts them.
	 */
	public RAMAction[] getAvailableActions() {
		List actions = new ArrayList();
		for (Iterator it = getRestResults("/availableActions").iterator(); it.hasNext();) { //$NON-NLS-1$
			Action action = (Action) it.next();
			actions.add(new RAMAction(action.getIdentifier(), action.getName()));
		}
		fAvailableActions = (RAMAction[]) actions.toArray(new RAMAction[actions.size()]);
		return fAvailableActions;
	}

	/**
	 * The history of the asset's current state, the latest of its state histories (the server
	 * lists them newest first), to vote or comment on. An asset that has none, being in no
	 * lifecycle, is refused.
	 */
	public RAMStateHistory getCurrentStateHistory() {
		List histories = getRestResults("/stateHistories"); //$NON-NLS-1$
		if (histories.isEmpty()) {
			throw new RAMRuntimeException(MessageFormat.format(ClientMessages.getString("RAMAsset.NO_STATE_HISTORY"), getName(), getVersion()), true); //$NON-NLS-1$
		}
		return new RAMStateHistory(this, (StateHistory) histories.get(0));
	}

	private List getRestResults(String collection) {
		try {
			return getRestClient().getResults("/internal/assets/" + JAXButil.urlEncode(getGUID()) + '/' + JAXButil.urlEncode(getVersion()) + collection); //$NON-NLS-1$
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	RESTClient getRestClient() throws RAMServiceException {
		return (fSession.getRAMClient()).getRestClient();
	}

	/**
	 * All versions of this GUID on the server, newest first.
	 */
	public String[] getVersions() {
		String versionPattern = "*"; //$NON-NLS-1$
		return fetchVersions(versionPattern);
	}

	/**
	 * Searches by escaped GUID and version pattern, then sorts the original versions newest first.
	 * Passing the arguments to Utilities.compareVersions in reverse order gives the descending
	 * order. The result is empty when nothing matches.
	 */
	private String[] fetchVersions(String versionPattern) throws RAMRuntimeException {
		RAMAssetQueryBuilder queryBuilder = new RAMAssetQueryBuilder(getSession());
		// The GUID is escaped because Lucene query characters in it would otherwise change the
		// query.
		queryBuilder.addQueryField(queryBuilder.QUERY_FIELD_GUID, SearchQuery.escapeLuceneCharacters(getGUID()));
		String versionField = queryBuilder.createQueryFieldText(queryBuilder.QUERY_FIELD_VERSION, versionPattern);
		queryBuilder.addQueryTextField(versionField);
		queryBuilder.setSortByField(queryBuilder.SORT_BY_FIELD_VERSION);
		queryBuilder.setSortAscending(false);
		SearchResult result = getSession().getAssets(queryBuilder);
		AssetInformation[] assets = result.getAssets();
		String[] ret = new String[assets.length];
		for (int i = 0; i < assets.length; i++) {
			ret[i] = ((RAMAsset) assets[i]).getOriginalVersion();
		}
		if (assets != null && assets.length > 0) { // Only sort if we need to
			// newest version first
			Arrays.sort(ret, new Comparator() {
				public int compare(Object o1, Object o2) {
					String v1 = (String) o1;
					String v2 = (String) o2;

					return Utilities.compareVersions(v2, v1);
				}
			});
		}
		return ret;
	}

	/**
	 * Categorize this asset in the category at the given subcategory location.
	 * 
	 * @param subCategory The sub-category location within the category.
	 * @throws RAMRuntimeException If the sub-category does not exist
	 */
	public void categorize(SubCategory subCategory) throws RAMRuntimeException {
		// The subcategory passed in may come from a session schema, so the asset's own copy is
		// looked up and its descriptor is added to the manifest. Clearing the cached values and
		// set schemas forces them to be rebuilt with the new value.
		Category myCatgeory = ((RAMSubCategory) subCategory).getCategory();
		RAMSubCategory ramSubCategory = findAssetSubCategory(myCatgeory, subCategory.getCategorization());
		if (ramSubCategory == null) {
			String message = MessageFormat.format(ClientMessages.getString("RAMAsset.SUB_CATEGORY_NOT_FOUND_FOR_ASSET"), subCategory.getFullPath(), //$NON-NLS-1$
			    toLocalizedString());
			throw new RAMRuntimeException(message, true);
		}
		if (ramSubCategory.getInternalNodeDescriptor() != null) {
			getManifestBuilder().addNodeDescriptorToManifest(ramSubCategory.getInternalNodeDescriptor());
		} else if (ramSubCategory.getInternalFreeFormValue() != null) {
			getManifestBuilder().addFreeFormValueToManifest(ramSubCategory.getInternalFreeFormValue());
		}
		ramSubCategory.internalMarkSet(true);

		fCategoryValues.remove(((RAMCategory) ramSubCategory.getCategory()).getSessionKey());
		fSetSchemas = null;
		setDirty(true);
	}

	/**
	 * Create a new forum.
	 * 
	 * @param title The title of this forum.
	 * @param description The description of the forum.
	 * @return The new forum.
	 */
	public RAMForum createForum(String title, String description) {
		// Created locally and sent to the server later by updateForums.
		RAMForum ret = new RAMForum(this, fSession.getUser(), title, description);

		RAMForum[] forums = (RAMForum[]) getForums();
		RAMForum[] newForums = new RAMForum[forums.length + 1];
		System.arraycopy(forums, 0, newForums, 0, forums.length);
		newForums[forums.length] = ret;
		fForums = newForums;
		setDirty(true);
		return ret;
	}

	/**
	 * Categorize this asset within the category provided at the location identified by categorization.
	 * 
	 * @param category The category.
	 * @param categorization The path within the category (denoted with forward slashes to separate levels, if necessary.)
	 * @throws RAMRuntimeException If the category does not exist, or if no sub-category exists at the provided location.
	 */
	public void categorize(Category category, String categorization) throws RAMRuntimeException {
		RAMCategory ramCategory = findAssetCategory(category);
		if (ramCategory == null) {
			String message = MessageFormat.format(ClientMessages.getString("RAMAsset.CATEGORIZATION_NOT_VALID"), category.getName() + "/" + categorization); //$NON-NLS-1$ //$NON-NLS-2$
			throw new RAMRuntimeException(message, true);
		}
		// A free-form category takes any text as a value. A node category requires the path to
		// exist.
		if (ramCategory.isFreeFormDescriptor) {
			getManifestBuilder().addFreeFormValueToManifest(categorization, ramCategory.getInternalFreeFormDescriptor());

			fCategoryValues.remove(ramCategory.getSessionKey());
			setDirty(true);
		} else if (ramCategory.isNodeDescriptor) {
			RAMSubCategory subCategory = findAssetSubCategory(category, categorization);
			if (subCategory == null) {
				String message = MessageFormat.format(ClientMessages.getString("RAMAsset.CATEGORIZATION_NOT_VALID"), category.getName() + "/" + //$NON-NLS-1$ //$NON-NLS-2$
				    categorization);
				throw new RAMRuntimeException(message, true);
			}
			categorize(subCategory);
		} else {
			throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.18"), true); //$NON-NLS-1$
		}
	}

	/**
	 * Looks first in the schemas the asset already has values in, then in all schemas available to
	 * it, because a category with no values appears only in the latter.
	 */
	private RAMCategory findAssetCategory(Category category) {
		RAMCategory assetCategory = null;
		CategorySchema schema = ((RAMCategory) category).getSchema();
		CategorySchema assetSchema = getCategorySchema(schema.getName());
		boolean usedSetSchema = true;
		if (assetSchema == null) {
			assetSchema = getAvailableCategorySchema(schema.getName());
			usedSetSchema = false;
		}
		if (assetSchema != null) {
			assetCategory = (RAMCategory) ((RAMCategorySchema) assetSchema).getCategory(category.getName());
			if (usedSetSchema && assetCategory == null) {
				// try with a not set schema
				assetSchema = getAvailableCategorySchema(schema.getName());
				assetCategory = (RAMCategory) ((RAMCategorySchema) assetSchema).getCategory(category.getName());
			}
		}
		return assetCategory;
	}

	/**
	 * Same fallback as findAssetCategory, plus one more step. A category found among the set
	 * schemas holds only its set subcategories, so a miss there is repeated in the available
	 * schemas.
	 */
	private RAMSubCategory findAssetSubCategory(Category category, String categorization) {
		RAMSubCategory assetSubCategory = null;
		RAMCategory assetCategory = null;
		CategorySchema schema = ((RAMCategory) category).getSchema();
		CategorySchema assetSchema = getCategorySchema(schema.getName());
		boolean usedSetSchema = true;
		if (assetSchema == null) {
			assetSchema = getAvailableCategorySchema(schema.getName());
			usedSetSchema = false;
		}
		if (assetSchema != null) {
			assetCategory = (RAMCategory) ((RAMCategorySchema) assetSchema).getCategory(category.getName());
			boolean usedSetCategory = true;
			if (usedSetSchema && assetCategory == null) {
				// try with a not set schema
				assetSchema = getAvailableCategorySchema(schema.getName());
				assetCategory = (RAMCategory) ((RAMCategorySchema) assetSchema).getCategory(category.getName());
				usedSetCategory = false;
			}
			if (assetCategory != null) {
				assetSubCategory = (RAMSubCategory) assetCategory.getSubCategory(categorization);
				if (usedSetCategory && assetSubCategory == null) {
					// try with a not set category
					assetSchema = getAvailableCategorySchema(schema.getName());
					assetCategory = (RAMCategory) ((RAMCategorySchema) assetSchema).getCategory(category.getName());
					assetSubCategory = (RAMSubCategory) assetCategory.getSubCategory(categorization);
				}
			}
		}
		return assetSubCategory;
	}

	/**
	 * Uncategorize this asset from the category at the given subcategory location.
	 * 
	 * @param subCategory The subcategory location within the category.
	 */
	public void uncategorize(SubCategory subCategory) {
		RAMSubCategory ramSubCategory = findAssetSubCategory(((RAMSubCategory) subCategory).getCategory(), subCategory.getCategorization());

		if (ramSubCategory.getInternalNodeDescriptor() != null) {
			getManifestBuilder().removeNodeDescriptorFromManifest(ramSubCategory.getInternalNodeDescriptor());
		} else if (ramSubCategory.getInternalFreeFormValue() != null) {
			getManifestBuilder().removeFreeFormValueFromManifest(ramSubCategory.getInternalFreeFormValue());
		}

		fCategoryValues.remove(((RAMCategory) ramSubCategory.getCategory()).getSessionKey());
		fSetSchemas = null;
		setDirty(true);
	}

	/**
	 * Each forum counts 10 units: 2 for the server create call and 8 for its sub-monitor. Forums
	 * that are unchanged use their 10 units at once; one that exists creates its new topics. A failure is logged and the
	 * next forum is still processed.
	 */
	void updateForums(IProgressMonitor monitor) throws RAMRuntimeException {
		if (fForums != null) {
			RAMForum[] forms = fForums;
			monitor.beginTask(ClientMessages.getString("RAMAsset.19"), forms.length * 10); //$NON-NLS-1$
			for (int i = 0; !monitor.isCanceled() && i < forms.length; i++) {

				if (!forms[i].isDirty()) {
					monitor.worked(10);
				} else if (forms[i].isUpdate()) {
					// a forum on the server: the topics added to it are created
					forms[i].updateForum(forms[i], new SubProgressMonitor(monitor, 10));
				} else {
					try {
						String message = MessageFormat.format(ClientMessages.getString("RAMAsset.CREATE_NEW_FORUM"), toString(), forms[i].getTitle()); //$NON-NLS-1$
						monitor.subTask(message);
						Forum newForum = getSession().getRAMClient().getRAM1Webservice().createDiscussionForum( //
						    getGUID(), //
						    getVersion(), //
						    forms[i].getTitle(), //
						    forms[i].getDescription(), //
						    forms[i].getSubmitter().getUid(), //
						    forms[i].getSubmissionDate());
						monitor.worked(2);
						if (!monitor.isCanceled()) {
							forms[i].updateForum(newForum, new SubProgressMonitor(monitor, 8));
						}
					} catch (Exception e) {
						String message = MessageFormat.format(ClientMessages.getString("RAMAsset.FAILED_TO_CREATE_FORUM"), forms[i]); //$NON-NLS-1$
						logger.error(message, e);
					}
				}
			}
		} else {
			monitor.beginTask(ClientMessages.getString("RAMAsset.22"), 1); //$NON-NLS-1$
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * Record all provided activities in the server.
	 * 
	 */
	void uploadActivities(IProgressMonitor monitor) {
		// Iterates a snapshot array, so entries can be removed from the pending list during the
		// loop. Only custom activities are sent to the server.
		monitor.beginTask(ClientMessages.getString("RAMAsset.23"), fActivitiesToRecord.size() * 10); //$NON-NLS-1$
		RAMAssetActivity[] activities = (RAMAssetActivity[]) fActivitiesToRecord.toArray(new RAMAssetActivity[fActivitiesToRecord.size()]);
		for (int i = 0; i < activities.length; i++) {
			AssetActivity activity = activities[i];
			String label = "Update " + getName() + ClientMessages.getString("RAMAsset.25") //$NON-NLS-1$ //$NON-NLS-2$
					+ getVersion() + ClientMessages.getString("RAMAsset.26") + activity.getName(); //$NON-NLS-1$
			monitor.subTask(label);
			// only custom activities are sent to the server here
			if (activity instanceof RAMAssetActivity) {
				RAMAssetActivity ramAssetActivity = (RAMAssetActivity) activity;
				if (ramAssetActivity.getInternalAssetActivity() instanceof CustomAssetActivity) {
					CustomAssetActivity customAssetActivity = (CustomAssetActivity) ramAssetActivity.getInternalAssetActivity();
					try {
						getSession().getRAMClient().getRAM1Webservice().recordActivity( //
						    activity.getTypeId(), //
						    customAssetActivity.getNumberData(), //
						    customAssetActivity.getLabel(), //
						    customAssetActivity.getDescription(), //
						    ramAssetActivity.getAssetGUID(), //
						    ramAssetActivity.getAssetVersion(), //
						    ramAssetActivity.getUser() != null ? ramAssetActivity.getUser().getUid() : getSession().getUser().getUid(), //
						    ramAssetActivity.getTimestamp() //
						);
					} catch (Exception e) {
						logger.error(ClientMessages.getString("RAMAsset.27"), e); //$NON-NLS-1$
					}
				}
			}
			// Every activity leaves the list whether it was sent, skipped or failed, so a failed
			// one is not sent again.
			fActivitiesToRecord.remove(activity);
		}
	}

	/**
	 * Remove the categorization from this asset in the provided category at the location identified by categorization.
	 * 
	 * @param category The category.
	 * @param categorization The path within the category (denoted with forward slashes to separate levels, if necessary.)
	 */
	public void uncategorize(Category category, String categorization) {
		RAMCategory ramCategory = findAssetCategory(category);
		if (ramCategory.isFreeFormDescriptor) {
			Set freeFormValues = ((RAMCategorySchema) ramCategory.getSchema()).getInternalClassificationInfo().getFreeformValues();
			Iterator iterator = freeFormValues.iterator();
			while (iterator.hasNext()) {
				FreeFormValue freeFormValue = (FreeFormValue) iterator.next();
				if (categorization.equals(freeFormValue.getValue())) {
					FreeFormDescriptor descriptor = freeFormValue.getFreeFormDescriptor();
					if (ramCategory.getInternalDescriptor().equals(descriptor)) {
						getManifestBuilder().removeFreeFormValueFromManifest(freeFormValue);
						fCategoryValues.remove(ramCategory.getSessionKey());
						setDirty(true);
						break;
					}
				}
			}
		}
		if (ramCategory.isNodeDescriptor) {
			RAMSubCategory subCategory = (RAMSubCategory) ramCategory.getSubCategory(categorization);
			uncategorize(subCategory);
		}
	}

	/**
	 * Return the categorizations that correspond to the provided category.
	 * 
	 * @param category The category to check for categorization
	 */
	public String[] getCategorizations(Category category) {
		// Values are cached per category session key. They are rebuilt after categorize or
		// uncategorize drops that key.
		RAMCategory ramCategory = findAssetCategory(category);
		if (!fCategoryValues.containsKey(ramCategory.getSessionKey())) {
			if (ramCategory.isFreeFormDescriptor) {
				Set freeFormValues = ((RAMCategorySchema) ramCategory.getSchema()).getInternalClassificationInfo().getFreeformValues();
				Iterator iterator = freeFormValues.iterator();
				List values = new ArrayList();
				while (iterator.hasNext()) {
					FreeFormValue freeFormValue = (FreeFormValue) iterator.next();
					FreeFormDescriptor descriptor = freeFormValue.getFreeFormDescriptor();
					if (ramCategory.getInternalDescriptor().equals(descriptor)) {
						values.add(freeFormValue.getValue());
					}
				}
				fCategoryValues.put(ramCategory.getSessionKey(), values.toArray(new String[values.size()]));
			}
			if (ramCategory.isNodeDescriptor) {
				Set nodeValues = ((RAMCategorySchema) ramCategory.getSchema()).getInternalClassificationInfo().getNodeDescriptors();
				Iterator iterator = nodeValues.iterator();
				List values = new ArrayList();
				while (iterator.hasNext()) {
					NodeDescriptor curNode = (NodeDescriptor) iterator.next();

					// build the path up to the root node, which is the category itself
					StringBuffer currentPath = new StringBuffer();
					// For category C with the node path C/A/B and curNode B, the loop inserts "B",
					// then "/", then "A", which gives "A/B". The root C is left out of the path
					// and must then match this category's descriptor.
					NodeDescriptor general = curNode;
					while (general.getGeneral() != null) {
						currentPath.insert(0, general.getName());
						if (general.getGeneral().getGeneral() != null) {
							currentPath.insert(0, "/"); //$NON-NLS-1$
						}
						general = general.getGeneral();
					}
					if (ramCategory.getInternalDescriptor().equals(general)) {
						values.add(currentPath.toString());
					}
				}
				fCategoryValues.put(ramCategory.getSessionKey(), values.toArray(new String[values.size()]));
			}
		}
		return (String[]) fCategoryValues.get(ramCategory.getSessionKey());
	}

	public CategorySchema[] getAllAvailableCategorySchemas() {
		if (fCategorySchemas == null) {
			initCategorySchemaCache();
		}
		return fCategorySchemas;
	}

	/**
	 * Query the server for the activities recorded against the asset.
	 * 
	 * @param activityTypes The activity types to query for.
	 * @param fromTime The earliest time to query for an activity in milliseconds from the epoch
	 * @param toTime The latest time to query for an activity in milliseconds from the epoch
	 * @return The list of recorded activities.
	 */

	public RAMAssetActivity[] getActivites(int[] activityTypes, long fromTime, long toTime) throws EntitlementException, AssetNotFoundException, RAMException {
		List ramActivities = new ArrayList();
		try {
			Activity[] activities = getSession().getRAMClient().getRAM1Webservice().getActivities(fromTime, toTime, getGUID(), getVersion(), activityTypes,
			    getSession().getLocale().getLanguage());
			for (int i = 0; i < activities.length; i++) {
				ramActivities.add(new RAMAssetActivity(this, activities[i], false));
			}
		} catch (RemoteException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMRuntimeException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (EntitlementException e) {
			throw e;
		} catch (AssetNotFoundException e) {
			throw e;
		} catch (RAMException e) {
			throw e;
		}
		return (RAMAssetActivity[]) ramActivities.toArray(new RAMAssetActivity[ramActivities.size()]);
	}

	/**
	 * If the session knows a schema that the asset lacks, the asset type may be out of date. It is
	 * refreshed once and the cache rebuilt before the second lookup.
	 */
	public CategorySchema getAvailableCategorySchema(String name) {
		if (fCategorySchemasByName == null) {
			initCategorySchemaCache();
		}
		CategorySchema ret = (CategorySchema) fCategorySchemasByName.get(name);
		if (ret == null && getSession().getCategorySchema(name) != null && getAssetType() != null && getManifestBuilder() != null
		    && getManifestBuilder().getValidationManager() instanceof ClientValidationManager) {
			((ClientValidationManager) getManifestBuilder().getValidationManager()).refreshAssetType();
			initCategorySchemaCache();
		}

		return (CategorySchema) fCategorySchemasByName.get(name);
	}

	/**
	 * Builds fresh schema copies that hold only the categories and subcategories this asset has
	 * values in. A schema with no values is left out. Free-form values become categories or
	 * subcategories directly, and each classification node chain becomes a path.
	 */
	public CategorySchema[] getCategorySchemas() {
		if (fSetSchemas == null) {
			RAMCategorySchema[] schemas = (RAMCategorySchema[]) getAllAvailableCategorySchemas();
			List setSchemas = new ArrayList();
			for (int i = 0; i < schemas.length; i++) {
				Set freeFormValues = schemas[i].getInternalClassificationInfo().getFreeformValues();
				Iterator iterator = freeFormValues.iterator();
				RAMCategorySchema schemaToSet = new RAMCategorySchema(this, schemas[i].getInternalClassificationInfo(), true);
				boolean addSchema = false;
				while (iterator.hasNext()) {
					FreeFormValue freeFormValue = (FreeFormValue) iterator.next();
					String categoryName = freeFormValue.getFreeFormDescriptor().getName();
					RAMCategory category = (RAMCategory) schemaToSet.getCategory(categoryName);
					if (category == null) {
						RAMCategory newCat = new RAMCategory(schemaToSet, freeFormValue);
						schemaToSet.addCategory(newCat);
						addSchema = true;
					} else {
						RAMSubCategory newValue = new RAMSubCategory(category, freeFormValue);
						category.addSubCategory(newValue);
					}
				}

				Set nodeValues = schemas[i].getInternalClassificationInfo().getNodeDescriptors();
				iterator = nodeValues.iterator();
				while (iterator.hasNext()) {
					NodeDescriptor curNode = (NodeDescriptor) iterator.next();
					RAMSubCategory topSubCategory = null;
					boolean set = true;
					// Walks from the leaf up to the root node and builds a chain with one child
					// per level. The first node made is the leaf and is the only one created as
					// set. For C/A/B the chain is A containing B, and curNode ends at C.
					while (curNode.getGeneral() != null) {
						RAMSubCategory subCat = new RAMSubCategory(curNode, set);
						set = false;
						if (topSubCategory != null) {
							subCat.addSubCategory(topSubCategory);
						}
						topSubCategory = subCat;
						curNode = curNode.getGeneral();
					}

					RAMCategory category = null;
					String categoryName = curNode.getName();
					category = (RAMCategory) schemaToSet.getCategory(categoryName);
					if (category == null) {
						category = new RAMCategory(schemaToSet, curNode, true);
						schemaToSet.addCategory(category);
						addSchema = true;
					}

					// Merges the chain into the category tree, reusing subcategories already added
					// by an earlier node with the same prefix. The last element of the path is
					// marked as set.
					if (topSubCategory != null) {
						RAMSubCategory curSubCat = (RAMSubCategory) category.getSubCategory(topSubCategory.getEncodedName());
						if (curSubCat == null) {
							curSubCat = topSubCategory;
							curSubCat.setParent(category);
							category.addSubCategory(curSubCat);
						}

						SubCategory[] children = topSubCategory.getSubCategories();
						if (children != null && children.length > 0) {
							topSubCategory = (RAMSubCategory) children[0];
						} else {
							curSubCat.internalMarkSet(true);
							topSubCategory = null;
						}

						while (topSubCategory != null) {
							RAMSubCategory child = (RAMSubCategory) curSubCat.getSubCategory(topSubCategory.getEncodedName());
							if (child == null) {
								child = topSubCategory;
								curSubCat.addSubCategory(child);
							}
							child.setParent(curSubCat);
							curSubCat = child;
							children = topSubCategory.getSubCategories();
							if (children != null && children.length > 0) {
								topSubCategory = (RAMSubCategory) children[0];
							} else {
								curSubCat.internalMarkSet(true);
								topSubCategory = null;
							}
						}
					}
				}

				if (addSchema) {
					setSchemas.add(schemaToSet);
				}
			}
			RAMCategorySchema[] tmpSchemas = (RAMCategorySchema[]) setSchemas.toArray(new RAMCategorySchema[setSchemas.size()]);
			fSetSchemas = tmpSchemas;
		}
		return fSetSchemas;
	}

	public CategorySchema getCategorySchema(String name) {
		CategorySchema[] schemas = getCategorySchemas();
		CategorySchema schema = null;
		for (int i = 0; i < schemas.length; i++) {
			// When several schemas share the name, the last one wins.
			if (name.equals(schemas[i].getName())) {
				schema = schemas[i];
			}
		}
		return schema;
	}

	private void initCategorySchemaCache() throws RAMRuntimeException {
		Map categoriesMap = getManifestBuilder().getClassificationInfos();
		fCategorySchemasByName = new HashMap();

		if (categoriesMap != null) {
			Iterator categorySchemas = categoriesMap.values().iterator();

			List schemas = new ArrayList();
			// The asset-type classification schema is not a category schema for users and is left
			// out of the cache.
			String assetTypeSchemaURI = "classif/assetTypesSchema.xmi#/"; //$NON-NLS-1$
			while (categorySchemas.hasNext()) {
				ManifestAccessor.ClassificationInfo categorySchema = (ManifestAccessor.ClassificationInfo) categorySchemas.next();
				if (!categorySchema.getURI().toString().endsWith(assetTypeSchemaURI)) {
					RAMCategorySchema schema = new RAMCategorySchema(this, categorySchema);
					schemas.add(schema);
					fCategorySchemasByName.put(categorySchema.getSchema().getName(), schema);
				}
			}
			fCategorySchemas = (RAMCategorySchema[]) schemas.toArray(new RAMCategorySchema[schemas.size()]);
		} else {
			fCategorySchemas = new RAMCategorySchema[0];
		}
	}

	/*
	 * Asset Type
	 */

	/**
	 * Return the asset type of this asset.
	 * 
	 * @return The asset type of this asset.
	 */
	public AssetType getAssetType() {
		// Null when the full asset has no type. Reading it may upgrade the asset.
		if (getInternalAsset().getAssetType() == null) {
			return null;
		}
		if (super.getAssetType() == null) {
			super.setAssetType(new RAMAssetType(fSession, (AssetTypeSO) getInternalAsset().getAssetType()));
		}
		return super.getAssetType();
	}

	/**
	 * Set the asset type of this asset.
	 * 
	 * @param assetType The asset type to set this asset to.
	 */
	public void setAssetType(AssetType assetType) throws RAMRuntimeException {
		// A type that is not a RAMAssetType is replaced by the session's type of the same name.
		// The schema and attribute caches are cleared because both depend on the type.
		setDirty(true);
		if (assetType != null) {
			RAMAssetType ramType;
			if (assetType instanceof RAMAssetType) {
				ramType = (RAMAssetType) assetType;
			} else {
				ramType = getSession().getAssetType(assetType.getName());
			}
			super.setAssetType(ramType);
			getInternalAsset().setAssetType(ramType.getInternalAssetType());
			if (fManifestBuilder != null) {
				getManifestBuilder().setAssetTypeURI(URI.createURI(assetType.getURI()));
			}
			clearSchemaCache();
			clearAttributesCache();
		} else {
			getInternalAsset().setAssetType(null);
			getManifestBuilder().setAssetTypeURI(null);
			clearSchemaCache();
			clearAttributesCache();
		}

	}

	boolean getOwnersHaveBeenModified() {
		return fOwnersModified;
	}

	/**
	 * Return the RAM user list of users who own this asset. If the asset has no owners, the current session user is returned as the only owner.
	 * 
	 * @return The RAM user list of users who own this asset.
	 */
	public UserInformation[] getOwners() {
		// With no owners on record, the session user is returned as the only owner.
		if (super.getOwners() == null) {
			UserInformation[] users = getInternalAsset().getOwners();
			if (users != null && users.length > 0) {
				RAMUser[] owners = new RAMUser[users.length];
				super.setOwners(owners);
				for (int i = 0; i < users.length; i++) {
					owners[i] = fSession.fetchUser(users[i]);
				}
			} else {
				RAMUser[] owners = new RAMUser[1];
				super.setOwners(owners);
				owners[0] = fSession.getUser();
			}
		}
		return super.getOwners();
	}

	/**
	 * Set the RAM user list of users who own this asset.
	 * 
	 * @param owners The RAM user list of users who own this asset.
	 */
	public void setOwners(UserInformation[] owners) throws RAMRuntimeException {
		// owners must not be null. fOwnersModified becomes true in three cases: the count differs
		// from the stored owners; there were no stored owners and an owner other than the session
		// user is given; or an owner is not among the stored ones. Example: stored [a, b] and new
		// [a, c]; a is found and c is not, so the flag is set. Once set it stays set until the
		// asset is marked clean.
		setDirty(true);
		RAMUser[] ramOwners = new RAMUser[owners.length];
		UserInformation[] existingUsers = getInternalAsset().getOwners();
		UserInformation[] internalOwners = new UserInformation[owners.length];
		if (existingUsers != null && existingUsers.length != owners.length) {
			fOwnersModified = true;
		}
		for (int i = 0; i < owners.length; i++) {
			RAMUser ramUser;
			if (owners[i] instanceof RAMUser) {
				ramUser = (RAMUser) owners[i];
			} else {
				ramUser = getSession().getUser(owners[i].getUid());
			}
			ramOwners[i] = ramUser;
			internalOwners[i] = ramUser.getInternalUser();
			if (!fOwnersModified) {
				if (existingUsers == null && !internalOwners[i].getUid().equals(getSession().getUser().getUid())) {
					// if the owner is not the current user, flag it as modified
					fOwnersModified = true;
				}
				if (existingUsers != null) {
					boolean found = false;
					for (int j = 0; j < existingUsers.length; j++) {
						if (existingUsers[j].getUid().equals(internalOwners[i].getUid())) {
							found = true;
							break;
						}
					}
					fOwnersModified = !found;
				}
			}
		}

		super.setOwners(ramOwners);
		getInternalAsset().setOwners(internalOwners);
	}

	/**
	 * Return the contents of this asset as downloaded from the server.
	 * 
	 * @return The contents of this asset.
	 */
	public InputStream getContents() throws RAMRuntimeException, IOException {
		try {
			// Downloads the server copy at the original GUID and version, not the local edits.
			URL assetURL = fSession.getRAMClient().getAssetDownloadURL(fOriginalGUID, fOriginalVersion, false);
			return (fSession.getRAMClient()).getInputStream(assetURL);
		} catch (MalformedURLException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Return a file containing all the contents of this asset (including artifacts and manifest, packaged as a .ras file).
	 * 
	 * @param monitor A status progress monitor, which provides feedback on the status of this operation.
	 */
	File getLocalArtifactArchiveFile(RAMStatusMonitor monitor) throws RAMRuntimeException, IOException {
		// An existing local archive is reused only when its root has a file and the manifest lists
		// artifacts. Otherwise a new archive is packaged.
		if (fRASFile == null) {
			if (getArtifactsRoot() instanceof LocalArchiveFolderArtifact && ((LocalArchiveFolderArtifact) getArtifactsRoot()).getArchiveFile() != null
			    && !getManifestBuilder().getSolution().getArtifact().isEmpty()) {
				fRASFile = ((LocalArchiveFolderArtifact) getArtifactsRoot()).getArchiveFile();
			} else {
				LocalArchiveFolderArtifact root = createLocalArchiveArtifactRootFile(this, monitor);
				fRASFile = root.getArchiveFile();
			}
		} else {
			String message = MessageFormat.format(ClientMessages.getString("RAMAsset.PACKAGE_ASSET"), fRASFile.getName()); //$NON-NLS-1$
			monitor.beginTask(message, 0);
			monitor.done();
		}

		return fRASFile;
	}

	/**
	 * Progress runs over 10 units: 4 for flattening the artifact list, 1 for the manifest and 5
	 * for the artifact contents. An archive-backed root is reused without repackaging. If the
	 * monitor is canceled before the temp file is made, the returned root wraps a null file.
	 */
	static LocalArchiveFolderArtifact createLocalArchiveArtifactRootFile(RAMAsset asset, RAMStatusMonitor monitor) throws RAMRuntimeException, IOException {
		ZipOutputStream zos = null;
		FileOutputStream fos = null;
		InputStream manifestStream = null;

		File rasFile = null;

		if (!monitor.isCanceled()) {
			String message = MessageFormat.format(ClientMessages.getString("AssetUtil.PACKAGE_ASSET"), asset.toLocalizedString()); //$NON-NLS-1$
			monitor.beginTask(message, 10);
			RAMFolderArtifact root = (RAMFolderArtifact) asset.getArtifactsRoot();
			if (root instanceof LocalArchiveFolderArtifact && ((LocalArchiveFolderArtifact) root).getArchiveFile() != null) {
				LocalArchiveFolderArtifact archiveRoot = (LocalArchiveFolderArtifact) root;
				rasFile = ((LocalArchiveFolderArtifact) root).getArchiveFile();
				archiveRoot.computeArtifactsAsFlatList(new SubProgressMonitor(monitor, 10));
			} else {
				try {
					// Populate file

					SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 4);
					com.ibm.ram.common.data.Artifact[] artifacts = ((RAMFolderArtifact) asset.getArtifactsRoot()).computeArtifactsAsFlatList(subMonitor);

					// fetch manifest stream
					manifestStream = asset.getManifestAsStream();

					if (!monitor.isCanceled()) {
						// Create ras file output stream
						rasFile = File.createTempFile(cleanFromUnsuitableFilechars(asset.getGUID()), ".ras", asset.getSession().getLocalStorageFolder()); //$NON-NLS-1$
						rasFile.deleteOnExit();
						fos = new FileOutputStream(rasFile);
						zos = new ZipOutputStream(fos);

						// Add manifest to ras file flat hierarchy
						ZipEntry entry = new ZipEntry("manifest.rmd"); //$NON-NLS-1$
						zos.putNextEntry(entry);

						byte[] bytes = new byte[5120];
						double bytesProcessed = 0;
						try {
							// Reading until available() is 0 suits the in-memory stream from
							// createManifest, whose available() is the number of bytes left.
							while (manifestStream.available() > 0) {
								int read = manifestStream.read(bytes);
								if (read > 0) {
									zos.write(bytes, 0, read);
									bytesProcessed += read;
								}
							}
						} finally {
							zos.closeEntry();
						}
						monitor.worked(1);
						if (!monitor.isCanceled()) {
							if (artifacts.length == 0) {
								monitor.worked(5);
							} else {
								// Add artifact contents to ras file
								subMonitor = new SubProgressMonitor(monitor, 5);
								String message1 = MessageFormat.format(ClientMessages.getString("AssetUtil.PACKAGE_ASSET_ADD_ARTIFACTS"), asset.toLocalizedString()); //$NON-NLS-1$
								subMonitor.beginTask(message1, artifacts.length);
								for (int i = 0; !monitor.isCanceled() && i < artifacts.length; i++) {

									monitor.subTask(artifacts[i].getName());
									if (artifacts[i] instanceof LocalFolderArtifact) {
										LocalArchiveFolderArtifact.addFolderArtifact(zos, (LocalFolderArtifact) artifacts[i], monitor);
									} else if (artifacts[i] instanceof RAMURLArtifact) {
										// URL artifacts have no contents to package
									} else if (artifacts[i] instanceof LocalFileArtifact) {
										LocalArchiveFolderArtifact.addArtifact(zos, artifacts[i], ((LocalFileArtifact) artifacts[i]).getContents());
									} else if (artifacts[i] instanceof RAMArtifact) {
										LocalArchiveFolderArtifact.addArtifact(zos, artifacts[i], ((RAMArtifact) artifacts[i]).downloadContents());
									}
									subMonitor.worked(1);
								}
							}
						}
					}

				} catch (RAMRuntimeException e) {
					throw e;
				} catch (Throwable e) {
					throw new RAMRuntimeException(e.getLocalizedMessage(), e);
				} finally {
					// finish writes the zip central directory before close. Errors while closing
					// are ignored so they do not replace an exception already thrown.
					if (zos != null) {
						try {
							zos.finish();
							zos.close();
						} catch (IOException e) {
						}
						zos = null;
					}
					if (manifestStream != null) {
						try {
							manifestStream.close();
						} catch (IOException e) {
						}
						manifestStream = null;
					}
				}
			}
		}
		return new LocalArchiveFolderArtifact(rasFile);
	}

	/**
	 * Returns true if the string is null, or contains only whitespace. Returns false in any other case.
	 */
	private static boolean isBlank(String s) {
		if (s == null || s.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the input string with every character that is neither '-' nor part of a java identifier replaced by '_'.
	 * <p>
	 * This function is typically used for creating temporary file names
	 * </p>
	 */
	private static String cleanFromUnsuitableFilechars(String s) {
		// For example "ab:c/1.0" becomes "ab_c_1_0"; '-' is kept. A blank input gives "".
		if (isBlank(s)) {
			return ""; //$NON-NLS-1$
		}
		char[] chars = s.toCharArray();
		boolean mod = false;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '-') {
				if (!Character.isJavaIdentifierPart(chars[i])) {
					chars[i] = '_';
					mod = true;
				}
			}
		}
		return mod ? new String(chars) : s;
	}

	/**
	 * Serialize the manifest of the given builder into an input stream.
	 * 
	 * @param builder The manifest builder holding the manifest to serialize.
	 */
	private static InputStream createManifest(ManifestBuilder builder) throws RAMRuntimeException {
		// The whole manifest is serialized as UTF-8 into memory and returned as a new stream.
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			com.ibm.ram.defaultprofile.Asset asset = builder.getManifest();

			Resource resource = asset.eResource();
			
			((XMIResource) resource).setEncoding("UTF-8"); //$NON-NLS-1$
			resource.save(output, Collections.EMPTY_MAP);

			byte[] bytes = output.toByteArray();
			return new ByteArrayInputStream(bytes);
		} catch (Throwable e) {
			if (e instanceof RAMRuntimeException) {
				throw (RAMRuntimeException) e;
			}
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	void setLocalRASFile(File file) {
		fRASFile = file;
	}

	public RAMSession getSession() {
		return fSession;
	}

	void setSession(RAMSession session) {
		fSession = session;
	}

	String getOriginalGUID() {
		return fOriginalGUID;
	}

	String getOriginalVersion() {
		return fOriginalVersion;
	}

	public boolean isDirty() {
		return fDirty;
	}

	/**
	 * True only for the three update actions. It may derive the action from the state.
	 */
	public boolean isUpdate() {
		return (getAction() == RAMAction.UPDATE || getAction() == RAMAction.UPDATE_AS_IS || getAction() == RAMAction.UPDATE_DRAFT);
	}

	/**
	 * Return the average rating.
	 * 
	 * @return The average rating.
	 */
	public double getAverageRating() {
		return fAssetInformation.getAverageRating();
	}

	/**
	 * Return the community name.
	 * 
	 * @return The community name.
	 */
	public String getCommunityName() {
		String name = null;
		if (super.getCommunity() != null) {
			name = super.getCommunity().getName();
		} else {
			name = fAssetInformation.getCommunityName();
		}
		return name;
	}

	/**
	 * Return the last modified date.
	 * 
	 * @return The last modified date.
	 */
	public long getLastModified() {
		return fAssetInformation.getLastModified();
	}

	/**
	 * Return the state ID of the summary fAssetInformation.
	 * 
	 * @return The state ID of the summary fAssetInformation.
	 */
	public int getStateID() {
		// Checking for the refresh-needed state can reload the asset from the server.
		checkIfRefreshNeeded();
		int id;
		if (fState != null) {
			id = fState.getId();
		} else {
			id = fAssetInformation.getStateID();
		}
		return id;
	}

	/**
	 * Return the state name of the summary fAssetInformation.
	 * 
	 * @return The state name of the summary fAssetInformation.
	 */
	public String getStateName() {
		String name = null;
		checkIfRefreshNeeded();
		if (fState != null) {
			name = fState.getName();
		} else {
			name = fAssetInformation.getStateName();
		}
		return name;
	}

	private void checkIfRefreshNeeded() {
		if ((fState != null) && (fState.getId() == REFREH_NEEDED_STATE.getId())) {
			upgradeAsset();
		}
	}

	/**
	 * Return the asset type name.
	 * 
	 * @return The asset type name.
	 */
	public String getTypeName() {
		String name = null;
		if (super.getAssetType() != null) {
			name = super.getAssetType().getName();
		} else {
			name = fAssetInformation.getTypeName();
		}
		return name;
	}

	/**
	 * Return the state of this asset.
	 * 
	 * @return The state of this asset.
	 */
	public State getState() throws RAMRuntimeException {
		checkIfRefreshNeeded();
		if (fState == null && getInternalAsset().getState() != null) {
			fState = new RAMState(getSession(), getInternalAsset().getState());
		} else if (fState == null) {
			fState = new RAMState(getSession(), fAssetInformation.getStateName());
		}
		return fState;
	}

	/**
	 * Return the tags of this asset.
	 * 
	 * @return The tags of this asset.
	 */
	public AssetTag[] getTags() throws RAMRuntimeException {
		if (fAssetTags == null) {
			if (getInternalAsset().getTags() != null) {
				fAssetTags = new RAMAssetTag[getInternalAsset().getTags().length];
				for (int i = 0; i < getInternalAsset().getTags().length; i++) {
					fAssetTags[i] = new RAMAssetTag(this, getInternalAsset().getTags()[i]);
				}
			} else {
				fAssetTags = new RAMAssetTag[0];
			}
		}
		return fAssetTags;
	}

	/**
	 * Add or create a tag for this asset.
	 * 
	 * @param tags A label containing the tags to create and assign to the asset.
	 * @return The new tags added to the asset.
	 */
	public RAMAssetTag[] addTags(String tags) throws RAMRuntimeException {
		// The label may hold several tags. Existing tags are loaded first so the new ones are
		// appended to them.
		Tag[] newTags = Tag.createTagsFromLabel(tags);
		RAMAssetTag[] newClientTags = new RAMAssetTag[newTags.length];
		if (fAssetTags == null) {
			getTags();
		}
		for (int i = 0; i < newTags.length; i++) {
			newClientTags[i] = new RAMAssetTag(this, newTags[i].getTag());
		}
		RAMAssetTag[] tmp = new RAMAssetTag[fAssetTags.length + newClientTags.length];
		System.arraycopy(fAssetTags, 0, tmp, 0, fAssetTags.length);
		System.arraycopy(newClientTags, 0, tmp, fAssetTags.length, newClientTags.length);
		fAssetTags = tmp;
		setDirty(true);
		return newClientTags;
	}

	/**
	 * Remove a tag from this asset
	 * 
	 * @param tag The tag to remove from the asset.
	 */
	public void removeTag(AssetTag tag) throws RAMRuntimeException {
		RAMAssetTag[] source = fAssetTags;
		int index = -1;
		for (int i = 0; i < source.length; i++) {
			if (source[i].equals(tag)) {
				index = i;
				break;
			}
		}
		if (index > -1) {
			fAssetTags = new RAMAssetTag[source.length - 1];
			AssetUtil.removeIth(source, fAssetTags, index);
			setDirty(true);
		}
	}

	/**
	 * Return the user-submitted ratings on this asset.
	 * 
	 * @return The user-submitted ratings on this asset.
	 */
	public AssetRatings getRatings() {
		if (fAssetRatings == null) {
			fAssetRatings = new RAMAssetRatings(this, getInternalAsset().getRatings());
		}
		return fAssetRatings;
	}

	/**
	 * The session holds dirty assets in its cache and drops clean ones. Clearing the flag also
	 * clears the owners-modified flag.
	 */
	void setDirty(boolean dirtyFlag) {
		fDirty = dirtyFlag;
		if (!dirtyFlag) {
			fOwnersModified = false;
			getSession().uncache(this);
		} else {
			getSession().cache(this);
		}
	}

	void setForce(boolean force) {
		fForce = force;
	}

	boolean isForce() {
		return fForce;
	}

	/**
	 * The lock is a string literal, which Java interns, so every RAMAsset instance shares this
	 * lock.
	 */
	private final String FETCH_FORUM_MUTEX = "FETCH_FORMS"; //$NON-NLS-1$

	/**
	 * Return the forums stored with this asset.
	 * 
	 * @return The forums stored with this asset.
	 */
	public Forum[] getForums() throws RAMRuntimeException {
		if (fForums == null) {
			Forum[] tmpForums = getInternalAsset().getForums();
			// For an update whose summary has no forums, the forums are fetched from the server.
			// Otherwise they are built locally, or set to an empty list.
			if (isUpdate() && tmpForums == null) {
				AssetSO asset = null;
				try {
					// fForums is checked again under the lock, so a second thread does not fetch
					// the same forums.
					synchronized (FETCH_FORUM_MUTEX) {
						if (fForums == null) {

							asset = fSession.fetchAssetFromServer(getGUID(), getVersion(), true);

							// When the server returns no asset, the forum list is left empty.
							if (asset == null) {
								tmpForums = new Forum[0];
								getInternalAsset().setForums(tmpForums);
							} else {
								tmpForums = asset.getForums();
								if (tmpForums == null) {
									tmpForums = new Forum[0];
								}
								getInternalAsset().setForums(tmpForums);
							}

							RAMForum[] forms = new RAMForum[tmpForums.length];
							for (int i = 0; i < tmpForums.length; i++) {
								forms[i] = new RAMForum(this, tmpForums[i]);
							}
							fForums = forms;
						}
					}
				} catch (Exception e) {
					throw new RAMRuntimeException(e.getLocalizedMessage(), e);
				}
			} else if (tmpForums != null) {
				RAMForum[] forms = new RAMForum[tmpForums.length];
				for (int i = 0; i < tmpForums.length; i++) {
					forms[i] = new RAMForum(this, tmpForums[i]);
				}
				fForums = forms;
			} else {
				// no forums known and this is not an update
				getInternalAsset().setForums(new Forum[0]);
				fForums = new RAMForum[0];
			}
		}
		return fForums;
	}

	/**
	 * The version is trimmed so " 1.0" and "1.0" give the same key. A null GUID or version appears
	 * in the key as "null".
	 */
	static String createSessionKey(String GUID, String version) {
		if (version != null) {
			version = version.trim();
		}
		return SESSION_ASSET_KEY + GUID + SESSION_KEY_DELIM + version;
	}

	/**
	 * A known asset keys on its original identity: GUID "abc" and version "1.0 " give
	 * "ASSETabc#1.0". An asset whose GUID was created here keys on its current GUID and version.
	 * Any other asset gets "NEW_ASSET" plus hashCode(), which keeps unsaved assets apart.
	 */
	String getSessionKey() {
		String ret = null;

		if (fOriginalGUID != null && fOriginalVersion != null) {
			ret = createSessionKey(fOriginalGUID, fOriginalVersion);
		} else if (fCreatedGUID && getVersion() != null && fAssetInformation.getGUID() != null) {
			ret = createSessionKey(fAssetInformation.getGUID(), getVersion());
		} else {
			ret = SESSION_NEW_ASSET_KEY + hashCode();
		}
		return ret;
	}

	/*
	 * Discards the cached state of this asset and reloads it from the server.
	 */
	public void refresh() throws RAMRuntimeException {
		// Needs an original identity to fetch from the server. An asset that has neither an
		// original GUID nor an original version cannot be refreshed.
		if (fOriginalGUID == null && fOriginalVersion == null) {
			throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.31"), true); //$NON-NLS-1$
		}

		// clear internal assets
		clearAsset();
		try {
			AssetSO asset = fSession.fetchAssetFromServer(fOriginalGUID, fOriginalVersion, fForums != null);
			synchronized (fAssetInformation) {
				setInternalAsset(asset);
				// Left null so getAction derives the action from the reloaded state.
				fAction = null;
			}
		} catch (Exception e) {
			String message = MessageFormat.format(ClientMessages.getString("RAMAsset.FAILED_TO_REFRESH_ASSET"), toLocalizedString()); //$NON-NLS-1$
			throw new RAMRuntimeException(message, e);
		}

	}

	/**
	 * Read from the manifest once. It stays null while the manifest has no usage time.
	 */
	public PersonTime getUsageTime() {
		if (fUsageTime == null) {
			String maniefestTime[] = getManifestBuilder().getUsageTime();
			if (maniefestTime != null) {
				fUsageTime = new RAMPersonTime(maniefestTime);
			}
		}
		return fUsageTime;
	}

	/**
	 * A null argument is ignored, so the usage time cannot be cleared here.
	 */
	public void setUsageTime(PersonTime usageTime) {
		if (usageTime != null) {
			if (usageTime instanceof RAMPersonTime) {
				fUsageTime = (RAMPersonTime) usageTime;
			} else {
				fUsageTime = new RAMPersonTime(usageTime.getAmount(), usageTime.getUnit());
			}
			if (fManifestBuilder != null) {
				if (fUsageTime != null) {
					fManifestBuilder.setUsageTime(fUsageTime.getManifestTime());
				} else {
					fManifestBuilder.setUsageTime(null);
				}
			}
		}
	}

	public PersonTime getCreationTime() {
		if (fCreationTime == null) {
			String maniefestTime[] = getManifestBuilder().getCreationTime();
			if (maniefestTime != null) {
				fCreationTime = new RAMPersonTime(maniefestTime);
			}
		}
		return fCreationTime;
	}

	/**
	 * A null argument is ignored, so the creation time cannot be cleared here.
	 */
	public void setCreationTime(PersonTime creationTime) {
		if (creationTime != null) {
			if (creationTime instanceof RAMPersonTime) {
				fCreationTime = (RAMPersonTime) creationTime;
			} else {
				fCreationTime = new RAMPersonTime(creationTime.getAmount(), creationTime.getUnit());
			}
			if (fManifestBuilder != null) {
				if (fCreationTime != null) {
					fManifestBuilder.setCreationTime(fCreationTime.getManifestTime());
				} else {
					fManifestBuilder.setCreationTime(null);
				}
			}
		}
	}

	/**
	 * A clean asset is simply reloaded. A dirty one fetches the full asset but copies the local
	 * summary fields onto it, so local edits survive the upgrade. These fields are name, version,
	 * short description, community name, type name, rating, last modified and management style.
	 */
	private void upgradeAsset() {
		if (!fDirty) {
			refresh();
		} else {
			AssetInformation webServiceAsset = null;
			try {
				webServiceAsset = fSession.fetchAssetFromServer(fOriginalGUID, fOriginalVersion, false);
			} catch (Exception e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}

			// keep the locally modified summary information
			webServiceAsset.setAverageRating(fAssetInformation.getAverageRating());
			webServiceAsset.setCommunityName(fAssetInformation.getCommunityName());
			webServiceAsset.setGUID(fAssetInformation.getGUID());
			webServiceAsset.setVersion(fAssetInformation.getVersion());
			webServiceAsset.setLastModified(fAssetInformation.getLastModified());
			webServiceAsset.setManagementStyle(fAssetInformation.getManagementStyle());
			webServiceAsset.setName(fAssetInformation.getName());
			webServiceAsset.setShortDescription(fAssetInformation.getShortDescription());
			webServiceAsset.setTypeName(fAssetInformation.getTypeName());
			// keep the local state unless it is only the refresh needed placeholder
			if (fAssetInformation.getStateName() != null && fAssetInformation.getStateID() != REFREH_NEEDED_STATE.getId()) {
				webServiceAsset.setStateID(fAssetInformation.getStateID());
				webServiceAsset.setStateName(fAssetInformation.getStateName());
				fState = null;
			}
			synchronized (fAssetInformation) {
				setInternalAsset(webServiceAsset);
			}
		}
		// refresh leaves fFullAsset false through clearAsset, so the asset is marked full only
		// here.
		fFullAsset = true;
	}

	boolean isKeepOldVersion() {
		return fKeepOldVersion;
	}

	void setKeepOldVersion(boolean keepOldVersion) {
		fKeepOldVersion = keepOldVersion;
	}

	/**
	 * Drops every cached member and the manifest builder, and leaves an empty summary. Pending
	 * activities are discarded. setDirty(false) also removes the asset from the session cache.
	 */
	private void clearAsset() {
		super.setCommunity(null);
		super.setAssetType(null);
		super.setOwners(null);
		super.setRelationships(null);
		super.setAssetAttributes(null);
		fAction = null;
		fLifecycleAction = null;
		fActivitiesToRecord.clear();
		fAssetAttributes = null;
		fAssetAttributesByName = null;
		fAssetRatings = null;
		fAssetTags = null;
		fCategorySchemas = null;
		fCategorySchemasByName = null;
		fCategoryValues.clear();
		fCreationTime = null;
		fForums = null;
		fSetSchemas = null;
		fState = null;
		fUsageTime = null;
		fRASFile = null;
		setInternalAsset(new AssetInformation());
		fManifestBuilder = null;
		fFullAsset = false;
		setDirty(false);
	}

	static private final char LEFT_TO_RIGHT_MARKER = '\u200E';
	static private final char RIGHT_TO_LEFT_MARKER = '\u200F';

	/**
	 * Falls back to the original GUID and version when no name is known. When either part needs
	 * bidi handling, a directional mark matching the session locale goes between the name and
	 * "[version]", so the bracketed version stays after the name.
	 */
	String toLocalizedString() {
		String name = null;
		String version = null;
		if (fAssetInformation != null && fAssetInformation.getName() != null) {
			name = fAssetInformation.getName();
			version = fAssetInformation.getVersion();
		} else {
			name = fOriginalGUID;
			version = fOriginalVersion;
		}
		String toString = null;
		if (name != null && version != null && (Bidi.requiresBidi(name.toCharArray(), 0, name.length()) || Bidi.requiresBidi(version.toCharArray(), 0, version.length()))) {
			boolean isRightToLeftLocale = getSession().isRightToLeftLocale();
			if (isRightToLeftLocale) {
				// right to left
				toString = new StringBuilder().append(name).append(RIGHT_TO_LEFT_MARKER).append("[").append(version).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				toString = new StringBuilder().append(name).append(LEFT_TO_RIGHT_MARKER).append("[").append(version).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			// no bidi control characters may be used
			toString = new StringBuilder().append(name).append("[").append(version).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return toString;
	}

	public String toString() {
		String name = null;
		String version = null;
		if (fAssetInformation != null && fAssetInformation.getName() != null) {
			name = fAssetInformation.getName();
			version = fAssetInformation.getVersion();
		} else {
			name = fOriginalGUID;
			version = fOriginalVersion;
		}
		return new StringBuilder().append(name).append("[").append(version).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only values of attributes already on the asset are updated. An unknown name is logged as a
	 * warning and skipped.
	 */
	public void setAssetAttributes(AssetAttribute[] customAttributes) {
		if (fAssetAttributesByName == null) {
			initAssetAttributesCache();
		}
		for (int i = 0; i < customAttributes.length; i++) {
			AssetAttribute attribute = customAttributes[i];
			RAMAssetAttribute ramAttribute = (RAMAssetAttribute) fAssetAttributesByName.get(attribute.getName());
			if (ramAttribute == null) {
				String message = MessageFormat.format(ClientMessages.getString("RAMAsset.ATTRIBUTE_NOT_VALID"), attribute.getName(), toLocalizedString()); //$NON-NLS-1$
				logger.warn(message);
			} else {
				ramAttribute.setValues(attribute.getValues());
			}
		}
	}

	public void setCategorySchemas(CategorySchema[] schemas) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setForums(Forum[] forums) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setRatings(AssetRatings ratings) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setRelationships(Relationship[] relationships) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	void setInternalRelationships(Relationship[] relationships) {
		super.setRelationships(relationships);
	}

	public void setState(State state) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.43"), true); //$NON-NLS-1$
	}

	public void setTags(AssetTag[] tags) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * Return the management style.
	 * 
	 * @return The management style.
	 */
	public int getManagementStyle() {
		return getInternalAssetInformation().getManagementStyle();
	}

	/**
	 * Set the average rating.
	 * 
	 * @param averageRating The average rating.
	 */
	public void setAverageRating(double averageRating) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * Set the community name.
	 * 
	 * @param communityName The community name.
	 */
	public void setCommunityName(String communityName) {
		// The name is stored first. The community is then looked up and set when it differs from
		// the current one.
		fAssetInformation.setCommunityName(communityName);
		if (super.getCommunity() == null || !communityName.equals(super.getCommunity().getName())) {
			setCommunity(getSession().getCommunity(communityName));
		}
	}

	/**
	 * Set the last modified date.
	 * 
	 * @param lastModified The last modified date.
	 */
	public void setLastModified(long lastModified) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.47"), true); //$NON-NLS-1$
	}

	/**
	 * Set the management style.
	 * 
	 * @param managementStyle The management style.
	 */
	public void setManagementStyle(int managementStyle) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * Set the state ID.
	 * 
	 * @param stateID The state ID.
	 */
	public void setStateID(int stateID) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.49"), true); //$NON-NLS-1$
	}

	/**
	 * Set the state name.
	 * 
	 * @param stateName The state name.
	 */
	public void setStateName(String stateName) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.50"), true); //$NON-NLS-1$
	}

	/**
	 * Set the asset type name.
	 * 
	 * @param typeName The asset type name.
	 */
	public void setTypeName(String typeName) {
		fAssetInformation.setTypeName(typeName);
		setAssetType(getSession().getAssetType(typeName));
	}

	/**
	 * Same mapping from state as getAction, but it always overwrites the current action.
	 */
	void setUpdateAction() {
		fAction = (getStateID() == State.ASSET_AS_IS_ID ? RAMAction.UPDATE_AS_IS : (getStateID() == State.ASSET_DRAFT_ID ? RAMAction.UPDATE_DRAFT : RAMAction.UPDATE));
	}
}
