/*
 * Mirrors assets from a remote system into one repository community, with the remote side supplied
 * through methods that subclasses implement. synchronize() sets up the process user and the
 * category schema and can sync classifications. It then runs three passes in a fixed order: create
 * or update assets page by page, rebuild their relationships, and delete mirrored assets the
 * remote side no longer reports. The asset pass fills three fields that the later passes read: the
 * set of remote ids seen, the map from remote id to repository id and version, and the map from
 * database id to pending relationships. New assets are zipped with their manifest and submitted as
 * delta files. The stale cache entry is pushed forward during the long passes.
 */
package com.ibm.ram.syncrhonizer;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.setup.web.common.JdkNeutralBase64Encoder;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.Adler32;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.ResourceSet;

public abstract class AbstractRamWriter implements ISynchronizer {

    /**
     * Holds the repository id and version of an asset created or updated in this run, so a
     * relationship target named by remote id can be found without a search.
     */
    private static class AssetInfo {
        
        String id;
        String version;
        
    }
    
    /**
     * Value key for a relationship: type name, target GUID and target version. createRelatedAssets
     * uses it to match the relationships already in a manifest against the incoming ones.
     */
    private static class RelatedKey {
        
        private final String relation;
        private final String guid;
        private final String version;
        
        /**
         * Builds the key from a relationship entry already stored in a manifest.
         */
        public RelatedKey(RelatedAsset rel) {
            this.relation = rel.getRelationshipType();
            this.guid = rel.getAssetId();
            this.version = rel.getAssetVersion();
        }
        
        public RelatedKey(String relation, String guid, String version) {
            this.relation = relation;
            this.guid = guid;
            this.version = version;
        }
        
        /**
         * Builds the key from the child end of a Relationship, so the target asset supplies the
         * GUID and version.
         */
        public RelatedKey(Relationship rel) {
            this.relation = rel.getRelationshipTypeName();
            this.guid = rel.getChildAssetGUID();
            this.version = rel.getChildAssetVersion();
            
        }
        
        /**
         * Combines the three fields with the usual multiply-by-31 scheme, so keys that are equal
         * under equals share a hash. All three fields must be non-null here.
         */
        public int hashCode() {
            return ((this.relation.hashCode() * 31) + guid.hashCode()) * 31 + version.hashCode();
        }
        
        /**
         * An identity match returns at once. Otherwise the argument is cast to RelatedKey and all
         * three fields are compared for equality.
         */
        public boolean equals(Object obj) {
            if(super.equals(obj))
                return true;
            
            RelatedKey rk = (RelatedKey) obj;
            if(relation.equals(rk.relation) && guid.equals(rk.guid) && version.equals(rk.version))
                return true;
            
            return false;
        }
        
    }
    
	/**
	 * Message key for the stored comment on a relationship-only update made by
	 * createRelatedAssets; the product name is its single parameter.
	 */
	public static final String EVENT_UPDATE_REMOTE_RELATIONSHIP_COMMENT = "event.update.remote.relationship.comment";

	/**
	 * Message key for the stored comment on an asset update made by updateAsset; the product name
	 * is its single parameter.
	 */
	public static final String EVENT_UPDATE_REMOTE_COMMENT = "event.update.remote.comment";

	private static final Logger logger = Logger.getLogger(AbstractRamWriter.class);
	
	/**
	 * Facet name that processStaleAssets uses to limit its search to assets tagged with this
	 * configuration's server name.
	 */
	private static final String SERVER_CLASSIFICATION = "server";

	public static final String SERVER_NODE = "Server";
	
	/**
	 * Default page size for processAssets; subclasses can change it by overriding getMaxCount.
	 */
	private static final int MAX_COUNT = 10;
	
	/**
	 * The process user, set by initialize(). It is null before that, and createAsset will not
	 * submit anything while it is null.
	 */
	private IUser user = null;

	private IRepositoryAccess reposAccess = null;

	/**
	 * Remote ids of every asset seen in this run. An id is added before the asset is looked up, so
	 * an asset whose sync fails is still protected from stale deletion.
	 */
	private Set<String> assetIds = new HashSet<String>();

	private CategoryManager categoryManager;
	
	private ResourceGroup resourceGroup;

	/**
	 * Remote id mapped to the repository id and version. An entry is written for each asset
	 * created or updated, and createRelatedAssets reads it to resolve targets.
	 */
	private Map<String, AssetInfo> assetToRAMAssetIdVersionMap = new HashMap<String, AssetInfo>();

	/**
	 * Repository database id mapped to the remote relationships still to be applied. Only assets
	 * whose remote relationship array was non-null get an entry.
	 */
	private Map<Integer, RemoteRelationship[]> assetToRelationMap = new HashMap<Integer, RemoteRelationship[]>();

	private AdminTeamConfig adminConfig; 
	
	/**
	 * Cache of custom attribute URIs per asset type URI, filled lazily by getAttributeUris and not
	 * cleared by this class.
	 */
	Map<String, List<String>> uriMap = new HashMap<String, List<String>>(); 
	/**
	 * Fetches the repository access object from its factory on first use and reuses it afterwards.
	 */
	private IRepositoryAccess getRepositoryAccess() {
		if(reposAccess == null)
			reposAccess =  IRepositoryAccess.FACTORY.getInstance();
		
		return reposAccess;
	}

	public AbstractRamWriter(AdminTeamConfig adminConfig) {
		super();
		this.adminConfig = adminConfig;
	}
	
	/**
	 * With this constructor, setConfiguration must be called before synchronize, because
	 * getServerName, getCommunity and pingStaleCache all dereference adminConfig.
	 */
	public AbstractRamWriter() {
		super();
	}
	
	public void setConfiguration(AdminTeamConfig config) {
		this.adminConfig = config;
	}

	public void synchronize() throws IRepositoryAccess.EntryAlreadyExistsException,
			IRepositoryAccess.ResourceGroupNotFoundException {
		logger.debug("Starting synchronization ...");
		
		// Must run first: the user it sets is passed to CategoryManager and to every repository
		// call that follows.
		initialize();		

		CategorySchema categorySchema = createCategorySchema();
		
		// A new CategoryManager is built on each run from the current schema, community, user and
		// server name.
		categoryManager = new CategoryManager(categorySchema, getCommunity(), user, getServerName(), getRepositoryAccess());
		
		// Hook methods decide whether classifications and assets are synced in this run.
		if(synchronizeClassification()) {
			categoryManager.synchronizeClassification();
		}
		
		if(synchronizeAssets()) {
			// Order matters: relationships need the maps filled by processAssets, and stale
			// deletion needs the complete assetIds set.
			this.processAssets();
			
			// Pushes the stale mark 900000 ms (15 minutes) ahead before the relationship pass.
			pingStaleCache(900000);
			
			this.processRelationships();
			pingStaleCache(900000);
			
			this.processStaleAssets();
		}
               logger.debug("Finished syncronizing...");

	}

	public IUser getUser() {
		return user;
	}

	public AdminTeamConfig getConfiguration() {
		return adminConfig;
	}

	/**
	 * Packs the subclass-supplied schema name and categories into a CategorySchema for
	 * CategoryManager.
	 */
	private CategorySchema createCategorySchema() {
		CategorySchema schema = new CategorySchema();
		schema.setName(getCategorySchemaName());
		schema.setCategories(getCategories());

		return schema;
	}
	
	/**
	 * Pulls remote assets in pages until hasMoreAssets reports false. The start index grows by the
	 * page size whatever a page returns: with the default of 10, requests start at 0, 10, 20 and
	 * so on. Each page first pushes the stale mark 600000 ms (10 minutes) ahead.
	 */
	private void processAssets() {
		long startIndex = 0;
		
		int noOfObjects = getMaxCount();
				
		while(hasMoreAssets()) {
			pingStaleCache(600000);
			RemoteAsset[] assets = this.getAssets(startIndex, noOfObjects);
			
			startIndex = startIndex + noOfObjects;
			
			this.synchOrCreateAssets(assets);
		}
	}

	protected int getMaxCount()
	{
		return MAX_COUNT;
	}
	/**
	 * Handles each asset on its own and catches Throwable per asset, so one failure does not stop
	 * the rest of the page. If no repository match is found, the asset is created and postProcess
	 * runs only for a newly created asset. If a match is found, the repository copy is updated. In
	 * both cases the id/version entry and the pending relationships are recorded. A null or empty
	 * page is only logged.
	 */
	private void synchOrCreateAssets(RemoteAsset[] assets) {
		if ((assets != null) && (assets.length > 0)) {
			for (int i = 0; i < assets.length; i++) {
				try {
					RemoteAsset asset = assets[i];
					String assetId = getRemoteId(asset);
					assetIds.add(assetId);	
					IAsset ramAsset = searchAsset(asset);
					if(ramAsset == null) {
						ramAsset = createAsset(asset);
						if (ramAsset != null) {
							this.assetToRAMAssetIdVersionMap.put(assetId, getAssetInfo(ramAsset));
							this.addToRelatedAssetMap(ramAsset, asset.getRemoteRelationships());
							this.postProcess(asset, ramAsset);
						}
					} else {
						logger.debug("			RAM asset for object - " + assetId);
						updateAsset(ramAsset, asset);
						this.assetToRAMAssetIdVersionMap.put(assetId, getAssetInfo(ramAsset));
						this.addToRelatedAssetMap(ramAsset, asset.getRemoteRelationships());
					}
				} catch (Throwable ex) {
					logger.error(ex.getMessage(), ex);
				}
			} 
		} else {
			logger.debug("		Found no objects");
		}
	}

	/**
	 * First tries an exact lookup by the remote identification GUID and version, when a GUID is
	 * given. AssetNotFoundException leaves the result null. It then falls back to searching by the
	 * asset's remote id.
	 */
	private IAsset searchAsset(RemoteAsset asset) {
		IAsset ramAsset = null;
		
		if (!UtilitiesCommon.isEmptyString(asset.getIdentification().getGUID())) {			
			try {
				ramAsset = AssetManager.getInstance().getAsset(user,
				asset.getIdentification().getGUID(), asset.getIdentification().getVersion(), false);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				//ignore, asset still null
			}
		}

		if (ramAsset == null) {
			String assetId = getRemoteId(asset);
			ramAsset = searchAsset(assetId);
		}
	
		return ramAsset;
	}

	/**
	 * Returns the Base64 form of the UTF-8 bytes of the input. If creating the encoder or encoding
	 * fails, the error is logged and the input is returned unchanged.
	 */
	private String encodeString(String id) {
		try {
			JdkNeutralBase64Encoder encoder = JdkNeutralBase64Encoder.newEncoder();
			id = encoder.encode(id.getBytes("UTF-8"));
		} catch (SecurityException e) {
			logger.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (InstantiationException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.error(e.getMessage(), e);
		}
		return id;
	}

	/**
	 * Makes a GUID scoped to the community. It appends "-" and the community id, then returns the
	 * Adler32 checksum of that text as a decimal string. For id "42" in community 7, the checksum
	 * of "42-7" is returned, so the same remote id gives different GUIDs in different communities.
	 * On an encoding error the joined text itself is returned.
	 */
	protected String getGUID(String id) {
		id = id + "-" + getCommunity().getId();
		try {
			long checksum = getChecksum(id);
			id = Long.toString(checksum);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
		}
		return id;
	}


	/**
	 * Adler32 gives an unsigned 32-bit value, so the returned long is never negative.
	 */
	private long getChecksum(String data) throws UnsupportedEncodingException {
		byte[] data2 = data.getBytes("UTF-8");
		Adler32 checksum = new Adler32();
		checksum.update(data2);
		return checksum.getValue();
	}

	/**
	 * Falls back to the asset name when the short description is null or only whitespace.
	 */
	private String getShortDescription(Asset asset) {
		String shortDescription = asset.getShortDescription();
		
		if(shortDescription == null || shortDescription.trim().length() == 0) {
			shortDescription = asset.getName();
		}
		
		return shortDescription;
	}

	/**
	 * Builds a manifest for the remote asset and submits it. The id is getGUID of the remote id,
	 * so searchByGUID finds the asset on later runs. Any exception is logged and null is returned;
	 * null is also returned when no user is set. The temporary RAS file and the delta builder are
	 * released in finally on every path.
	 */
	private IAsset createAsset(RemoteAsset asset) throws IRepositoryAccess.EntryAlreadyExistsException {
		logger.debug("       Creating RAM asset with name - " + asset);
		IAsset createdAsset = null;
		File rasFile = null;
		DeltaAssetFileBuilder deltaBuilder = null;
		try {
			ResourceSet rset = getRepositoryAccess().getResourceSet();
			ManifestBuilder manifestBuilder = new ManifestBuilder(rset, true, DataUtilities.copy(getCommunity()));
			
			manifestBuilder.setName(asset.getName());
			manifestBuilder.setId(getGUID(getRemoteId(asset)));
			manifestBuilder.setDescription(asset.getDescription());
			manifestBuilder.setShortDescription(getShortDescription(asset));
			manifestBuilder.setVersion(asset.getIdentification().getVersion());
			// Finds the asset type by name, or creates it. Its attribute URIs are loaded into the
			// builder before categories and attributes are applied, so setAttribute can match
			// existing attribute slots.
			AssetType assetType = getOrCreateAssetType(asset.getAssetType().getName());
			manifestBuilder.setAssetTypeLocalized(assetType.getURI());
			//populate attributes list with all uris of the asset type
			List<String> attributeUris = getAttributeUris(assetType);
			manifestBuilder.initializeCustomAttributes(true, attributeUris, false);

			categoryManager.updateCategory(asset, manifestBuilder);
			
			this.setAttributes(asset, manifestBuilder);
			
			// Writes a temporary zip holding the artifacts and the manifest. This also adds the
			// artifacts and their references to the manifest.
			rasFile = getRASInputFile(asset, manifestBuilder);
			if (user != null) {
				ManagementStyle managementStyle = getManagementStyle(asset);
				// Wraps the whole zip as a delta in the session temp folder. The delta file is
				// then streamed to submitAsset together with the owners resolved from the remote
				// side.
				deltaBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), false);	
				deltaBuilder.addZipFileToDelta(rasFile, null, "");
				
				createdAsset =  AssetManager.getInstance().submitAsset(user, manifestBuilder, managementStyle, new FileInputStream(deltaBuilder.createDeltaFile()), -1, getOwners(asset));
			} else {
				logger.error("          The Asset owner cannot be null");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			if (rasFile != null) {
				rasFile.delete();
			}			
			if(deltaBuilder != null) {
				deltaBuilder.close();
			}			
		}
		return createdAsset;
	}

	/**
	 * Returns SHADOW when the subclass-supplied value has the form "id,version" and names an
	 * existing repository asset; otherwise it returns REMOTE. For "abc,1.0", "abc" and "1.0" are
	 * looked up. A value without a comma throws on the second index and ends in the general catch,
	 * which also yields REMOTE.
	 */
	protected ManagementStyle getManagementStyle(RemoteAsset asset)
	{
		String idValue = getRAMIdValue(asset);
		if(idValue != null && idValue.length() > 0) {
			try {
				String[] idVersion = idValue.split(",");
				IAssetInformation assetInformation = getAsset(idVersion[0], idVersion[1]);
				if(assetInformation != null) {
					return ManagementStyle.SHADOW_LITERAL;
				}
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.debug("Could not locate asset with id while setting management style: " + idValue, e);
			} catch (Exception ex) {
				logger.error("Could not locate asset with id while setting management style: " + idValue, ex);
			}
		}
		
		return ManagementStyle.REMOTE_LITERAL;
	}
	/**
	 * Applies only the first value of each remote attribute. The non-short-circuit | makes sure
	 * every attribute is applied even after one reports a change.
	 */
	protected boolean setAttributes(RemoteAsset asset, ManifestBuilder manifestBuilder)
	{
		boolean updateNeeded = false;
		Map<String, ManifestAccessor.CustomAttribute> customAttributeMap = manifestBuilder.getCustomAttributes();
		AssetAttribute[] attributes = asset.getAssetAttributes();
		if(attributes != null) {
			for(AssetAttribute attribute:attributes) {
				updateNeeded = setAttribute(customAttributeMap, attribute.getName(), attribute.getValues()[0], manifestBuilder) | updateNeeded;
			}
			return updateNeeded;
		}
		
		return updateNeeded;
	}
	
	/**
	 * There are four cases. Absent with a non-empty value: add a self-defined attribute. Present
	 * with a null or empty value: remove it. Present with a different value: overwrite it. Absent
	 * with an empty value: do nothing. The result is true only when the builder was changed.
	 */
	protected boolean setAttribute(Map<String, ManifestAccessor.CustomAttribute> customAttributeMap, String name, String value, ManifestBuilder manifestBuilder)
	{
		boolean updateNeeded = false;
		ManifestBuilder.CustomAttributeUpdate customAttribute = (ManifestBuilder.CustomAttributeUpdate) getCustomAttribute(customAttributeMap, name);
		if (customAttribute == null) {
			if ((value != null) && (value.length() > 0)) {				
				manifestBuilder.addSelfDefinedCustomAttribute(name,
						value);
				updateNeeded = true;
			}
		} else {
			if ((value == null) || (value.length() == 0)) {
				customAttribute.removeAttribute();
				updateNeeded = true;
			} else if (!value.equals(customAttribute.getUnrestrictedAttributeValue())){				
				customAttribute.setUnrestrictedAttributeValue(value);
				updateNeeded = true;
			}
		}
		return updateNeeded;
	}
	/**
	 * Scans the map values in order and returns the first attribute whose name is equal; the map
	 * keys are not used. An empty or null map yields null.
	 */
	private ManifestAccessor.CustomAttribute getCustomAttribute(Map<String, ManifestAccessor.CustomAttribute> customAttributesMap, String name) {
		if(customAttributesMap != null && !customAttributesMap.isEmpty()) {
			Iterator<ManifestAccessor.CustomAttribute> iter = customAttributesMap.values().iterator();
			while(iter.hasNext()) {
				ManifestAccessor.CustomAttribute ca = iter.next();
				if(ca.getName().equals(name)) {
					return ca;
				}
			}
		}
		return null;
	}

	/**
	 * Only restricted types are checked. The method looks for a community relationship whose
	 * community id equals the given group's id and adds one if none is found. It returns true only
	 * when it added a relationship, so unrestricted types and already-linked types return false.
	 */
	private boolean updateCommunityRelationship(AssetType type, ResourceGroup resourceGroup) {
		//need to add community relationship when created
		if (type.isRestricted()) {
			AssetTypeCommunityRelationship comRel = null;
			List listCommunityRelationships = type.getCommunityRelationships();
			if (listCommunityRelationships.size() > 0){
				for (int x = 0; x < listCommunityRelationships.size(); x++) {
					comRel = (AssetTypeCommunityRelationship) listCommunityRelationships.get(x);
					if (comRel.getCommunityId() == resourceGroup.getId()) {
						break;
					} else {
						comRel = null;
					}
				}
			}
			if (comRel == null) {
				AssetTypeCommunityRelationship rel = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();					
				rel.setAssetTypeRelationship_assetType(type);
				rel.setCommunity(resourceGroup);
				type.getCommunityRelationships().add(rel);		
				return true;
			}
		}

		return false;
	}
	/**
	 * Matches asset types by exact name. A new type is restricted, uses its name as the
	 * description, and is linked to the community before it is added. An existing type is saved
	 * again only if the community link had to be added. Caught failures are logged and lead to
	 * null.
	 */
	private AssetType getOrCreateAssetType(String name) {
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List<AssetType> assetTypes  = manager.getAssetTypes();
		
		boolean create = true;
		AssetType type = null;
		boolean update = false;
		for(AssetType assetType:assetTypes) {
			if(assetType.getName().equals(name)) {
				type = assetType;
				create = false;
				break;
			}
		}
		
		if(create) {
			type  = SDOFactory.eINSTANCE.createAssetType();
			type.setName(name);
			type.setDescription(name);
			type.setRestricted(true);
			logger.debug("   Adding Asset Type - " + name);
			try {
				updateCommunityRelationship(type, getCommunity());
				return manager.addAssetType(type, user);
			} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
				logger.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				logger.error(e.getMessage(), e);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.error(e.getMessage(), e);
			}
		} else {
			try {
				if(updateCommunityRelationship(type, getCommunity())) {
					update = true;
				}
				if (update) {
					manager.updateAssetTypes(new AssetType[]{type}, user);
				}
				return type;
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Compares name, version, short description and description with the remote values and sets
	 * only the fields that differ. Version and short description use the same defaults as their
	 * helpers, so "0.1" and the name fallback are compared, not the raw remote values.
	 */
	private boolean updateAssetInfo(IAsset asset, Asset remoteAsset, ManifestBuilder bldr) {
		boolean update = false;
		if (!UtilitiesCommon.objectsEqual(asset.getName(), remoteAsset.getName())) {
			update = true;
			bldr.setName(remoteAsset.getName());
		}
		String version = getVersion(remoteAsset);
		if (!UtilitiesCommon.objectsEqual(asset.getVersion(), version)) {
			update = true;
			bldr.setVersion(version);
		}
		String description = getShortDescription(remoteAsset);
		if (!UtilitiesCommon.objectsEqual(asset.getShortDescription(), description)) {
			update = true;
			bldr.setShortDescription(description);
		}
		if (!UtilitiesCommon.objectsEqual(asset.getDescription(), remoteAsset.getDescription())) {
			update = true;
			bldr.setDescription(remoteAsset.getDescription());
		}
		return update;
	}
	
	/**
	 * A null or blank remote version becomes "0.1".
	 */
	private String getVersion(Asset remoteAsset) {
		String version = remoteAsset.getIdentification().getVersion();
		if(version == null || version.trim().length() == 0) {
			version = "0.1";
		}
		return version;		
	}

	/**
	 * The configuration name serves as the server name, which is the value of the server facet in
	 * the stale search.
	 */
	public String getServerName() {
		return this.adminConfig.getName();
	}
	
	/**
	 * Loads the current manifest, gives it the type's attribute URIs, then runs four change
	 * checks. The ternaries and | operators evaluate every check, so all changes land in the
	 * builder. The asset is submitted only if some check reported a change, with a stored comment
	 * and the remote owners. Errors are logged.
	 */
	private void updateAsset(IAsset asset, RemoteAsset remoteAsset) {
		logger.debug("				Checking if Update is necessary for existing RAM asset - " + asset.getName());
		try {
			boolean updateNeeded = false;

			ManifestBuilder bldr = asset.getManifestBuilder(0);
			
			List<String> attributeUris = getAttributeUris(asset.getType());
			bldr.initializeCustomAttributes(true, attributeUris, false);
	
			updateNeeded = updateAssetInfo(asset, remoteAsset, bldr) ? true:updateNeeded;
			updateNeeded = categoryManager.updateCategory(remoteAsset, bldr) | updateNeeded;
			updateNeeded = setAttributes(remoteAsset, bldr) | updateNeeded;
			
			updateNeeded = updateArtifactProperties(asset, remoteAsset, bldr) ? true:updateNeeded;

			if (updateNeeded) {
				logger.debug("				Owner of this asset for update: " + user.getName());
				logger.debug("				Updating...");
				StoredMessage sm = new StoredMessage(CoreMessages.class);
				sm.addMessage(EVENT_UPDATE_REMOTE_COMMENT, new Object[] { getProductName() });
				AssetManager.getInstance().updateAsset(user, asset, bldr, false, null, sm, -1, getOwners(remoteAsset));
			} else {
				logger.debug("				Update not needed.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Updates the references of the manifest artifacts to contain data from
	 * the matching artifacts of <code>remoteAsset</code>.
	 * <p>Note that this only updates Reference properties, nothing else
	 * @param asset 
	 * 
	 * @param remoteAsset
	 *            origin data
	 * @param bldr
	 *            manifest builder holding the artifacts to modify
	 * @return whether changes occurred
	 */
	protected boolean updateArtifactProperties(IAsset asset, RemoteAsset remoteAsset, ManifestBuilder bldr) {
		// Works only when the artifact children are at runtime a RemoteArtifact[]. Each remote
		// artifact is matched to a manifest artifact by name; remote artifacts with no match are
		// skipped here.
		boolean updateNeeded = false;

		FolderArtifact artifactsRoot = remoteAsset.getArtifactsRoot();
		if (artifactsRoot != null) {				
			Artifact[] artifacts = artifactsRoot.getChildren();
			if ((artifacts != null) && (artifacts instanceof RemoteArtifact[])) {
				RemoteArtifact[] remoteArtifacts = (RemoteArtifact[]) artifacts;
				for(RemoteArtifact remoteArtifact:remoteArtifacts) {
					com.ibm.ram.defaultprofile.Artifact artifact = getArtifact(bldr, remoteArtifact);
					if (artifact != null) {
						updateNeeded = updateReference(artifact, remoteArtifact) | updateNeeded;
					}
				}
				return updateNeeded;
			}
		}
		return updateNeeded;
	}

	/**
	 * Returns the first manifest artifact whose name equals the remote artifact's name. It returns
	 * null when the manifest, its solution or the artifact list is missing or empty.
	 */
	private com.ibm.ram.defaultprofile.Artifact getArtifact(ManifestBuilder bldr, RemoteArtifact remoteArtifact) {
		List artifacts = (bldr.getManifest() != null && bldr.getManifest().getSolution() != null) ? bldr.getManifest().getSolution()
				.getArtifact() : Collections.EMPTY_LIST;
		if (artifacts != null && artifacts.size() > 0) {
			com.ibm.ram.defaultprofile.Artifact ramArtifact = null;
			for (int x = 0; x < artifacts.size(); x++) {
				ramArtifact = (com.ibm.ram.defaultprofile.Artifact) artifacts.get(x);
				if (ramArtifact.getName().equals(remoteArtifact.getName())) {
					return ramArtifact;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Reloads each recorded asset by database id, so it works on the state saved by the asset
	 * pass, and applies its remote relationships. A missing asset is logged at info and the rest
	 * go on.
	 */
	private void processRelationships() throws IRepositoryAccess.ResourceGroupNotFoundException {
		if(assetToRelationMap.size() > 0) {
			
			Iterator<Integer> assets = assetToRelationMap.keySet().iterator();
			while(assets.hasNext()) {
				Integer dbId = assets.next();
				try {
					IAsset asset = new RAMAsset(getAssetById(dbId.intValue()));
					createRelatedAssets(asset, assetToRelationMap.get(dbId));
				} catch (IRepositoryAccess.RepositoryException e) {
					logger.error(e.getMessage(), e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					logger.info(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Indexes the manifest's existing relationships by RelatedKey. Each incoming relationship is
	 * resolved either by remote id, through the run's map or a search, or by repository GUID and
	 * version. A resolved relationship whose key is already present is removed from the index and
	 * left as it is; an unknown one is added. Leftover old relationships are removed only when
	 * their target is shadow or remote and their type is a preferred end. The asset is saved only
	 * when something changed.
	 */
	private void createRelatedAssets(IAsset asset, RemoteRelationship[] relations)
			throws IRepositoryAccess.ResourceGroupNotFoundException {
		boolean updateNeeded = false;
		logger.debug("Creating relationships for asset - " + asset.getName());
		
		ManifestBuilder manifestBuilder = asset.getManifestBuilder(0);
		List<RelatedAsset> oldRelated = manifestBuilder.getRelatedAssets(); 
		Map<RelatedKey,RelatedAsset> oldRelatedMap = new HashMap<RelatedKey,RelatedAsset>(oldRelated.size());
		
		if(!oldRelated.isEmpty()) 
		{
			for(RelatedAsset oldrel : oldRelated)
			{
				RelatedKey relatedKey = new RelatedKey(oldrel);
				oldRelatedMap.put(relatedKey, oldrel);
			}
		}

		if(relations != null) {
			for(RemoteRelationship relationship: relations) {
				// Makes sure the relationship type and its reverse exist even if the target cannot
				// be resolved.
				getOrCreateRelationshipType(relationship.getRelationshipTypeName(), relationship.getReverseRelationshipTypeName());
				IAssetInformation assetInformation = null;
				if(relationship.getRemoteId() != null) {
					String id = null;
					String version = null;
					AssetInfo assetInfo = this.assetToRAMAssetIdVersionMap.get(relationship.getRemoteId());
					if(assetInfo != null) {				
						id = assetInfo.id;
						version = assetInfo.version;

						try {
							assetInformation = AssetManager.getInstance().getAssetInformation(user, id, version, false);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							logger.debug("Could not locate asset with id: " + id, e);
						}
					} else {
						assetInformation = searchAsset(relationship.getRemoteId());
						if(assetInformation == null)
							logger.debug("Creating relationship for " + asset.getName() + ". Could not get asset for id: "+relationship.getRemoteId());
					}
				} else if (relationship.getRamGuid() != null && relationship.getRamVersion() != null) {
					try {
						assetInformation = getAsset(relationship.getRamGuid(), relationship.getRamVersion());
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						logger.debug(e.getMessage(), e);
					}
				}
				if (assetInformation != null) {
					// Removing the key marks this existing relationship as still reported, so it
					// survives the cleanup below.
					RelatedAsset oldRel = oldRelatedMap.remove(new RelatedKey(relationship.getRelationshipTypeName(), 
							assetInformation.getId(), assetInformation.getVersion())); 
					if(oldRel == null)
					{
						manifestBuilder.addRelatedAsset(assetInformation.getName(), assetInformation.getId(), assetInformation.getVersion(), relationship.getRelationshipTypeName());
						updateNeeded = true;
					}
				}
			}
		}
		
		if(!oldRelatedMap.isEmpty())
		{
			for(RelatedAsset oldrel : oldRelatedMap.values()) 
			{
				/*
				 * Remove the relationship only if one or the other ends is a shadow
				 */
				if(isShadowAssetRelationship(oldrel) && !isReverseRelationship(oldrel.getRelationshipType())) {
					updateNeeded = true;
					manifestBuilder.removeRelatedAsset(oldrel);
				}
			}
		}

		try {
			if(updateNeeded) {
				StoredMessage sm = new StoredMessage(CoreMessages.class);
				sm.addMessage(EVENT_UPDATE_REMOTE_RELATIONSHIP_COMMENT, new Object[] { getProductName() });				
				AssetManager.getInstance().updateAsset(user, asset, manifestBuilder, false, null, sm, -1, null);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug("End of creating relationships for asset - " + asset.getName());		
	}
	
	
	/**
	 * Returns whether or not the relationship being checked is pointed to a remote asset on one end
	 * 
	 * @param relatedAsset relationship to check
	 * 
	 * @return Return true if the other end of the relationship has shadow or remote management style
	 */
	private boolean isShadowAssetRelationship(RelatedAsset relatedAsset)
	{
		// Looks up the target by external id and version. A target that cannot be found counts as
		// not shadow, so its relationship is kept.
		if(relatedAsset != null)
		{
			try {
				IAssetInformation assetInformation = getAsset(relatedAsset.getAssetId(), relatedAsset.getAssetVersion());
				if(assetInformation.getManagementStyle() == ManagementStyle.SHADOW_LITERAL
						|| assetInformation.getManagementStyle() == ManagementStyle.REMOTE_LITERAL) {
					return true;
				}
				return false;
				
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns whether or not the relationship being checked is has a non-preferred end type.
	 * 
	 * @param relationshipType name of the relationship type to check
	 * 
	 * @return Return true if the relationship type is not the preferred end
	 */
	private boolean isReverseRelationship(String relationshipType)
	{
		// This lookup may create the type, with the reverse named by the default "for" suffix, if
		// the type does not exist yet.
		AssetRelationType assetRelationType = getOrCreateRelationshipType(relationshipType,null);
		return !(assetRelationType.isPreferredEnd());
	}	
	
	/**
	 * Reads the first value of the attribute named by getIdAttributeName.
	 */
	protected String getRemoteId(Asset asset) {
		return asset.getAssetAttribute(getIdAttributeName()).getValues()[0];
	}


	/**
	 * Resolves an external id and version to the first asset in the returned data root.
	 */
	private IAsset getAsset(String id, String version) throws IRepositoryAccess.AssetNotFoundException {
		RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(id, version);
		Asset_sdo assetSDO = (Asset_sdo) root.getAssets().get(0);
		return new RAMAsset(assetSDO);
	}
	
	/**
	 * Writes the configuration id as the short data and now plus time (in ms) as the long data of
	 * this run's stale entry. For example, time 900000 gives a moment 15 minutes ahead. A
	 * collision when marking is logged, not thrown.
	 */
	private void pingStaleCache(long time) {
		StaleCacheManager manager = StaleCacheManager.getManager();
		IRepositoryAccess.StaleData currentStaleData = manager.getCurrentStaleData(getCachedSynchronizationProgressKey());

		Date date = new Date();
		long millis  = date.getTime();
		
		millis = millis + time;		
		
		currentStaleData.setShortData(String.valueOf(adminConfig.getId()));
		currentStaleData.setLongData(String.valueOf(millis));
		
		try {
			manager.markStale(currentStaleData);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.error(e.getMessage(), e);
		}
	}

	
	/**
	 * Gets or creates a relationship type with the given name and reverse name. It will look to see if it already exists, if not it
	 * will create the type and its reverse.
	 * 
	 * @param relationshipName name of relationship
	 * @param reverseRelationshipName name of relationship in the reverse direction (if null, name of reverse is name + ' for')
	 * @return the AssetRelationType with the given name
	 */
	private AssetRelationType getOrCreateRelationshipType(String relationshipName, String reverseRelationshipName) {
		// Only the name is matched, so an existing type is returned whatever its reverse name is.
		// For "uses" with a null reverse name, a pair "uses" and "uses for" is registered and
		// "uses" is returned.
		AssetRelationshipManager assetRelManager = AssetRelationshipManager.getInstance();
		List<AssetRelationType> assetRelationshipTypes = assetRelManager.getAssetRelationshipTypes();
		for(AssetRelationType relationshipType:assetRelationshipTypes) {
			if(relationshipType.getName().equals(relationshipName)) {
				return relationshipType;
			}
		}
		
		logger.debug("Creating relationship type with name: " + relationshipName);
		
		AssetRelationType primary = SDOFactory.eINSTANCE.createAssetRelationType();
		AssetRelationType secondary = SDOFactory.eINSTANCE.createAssetRelationType();
		
		primary.setDisplayName(relationshipName);
		primary.setName(relationshipName);
		
		if (reverseRelationshipName == null) {
			reverseRelationshipName = relationshipName + " for";
		}
		
		secondary.setDisplayName(reverseRelationshipName);
		secondary.setName(reverseRelationshipName);
		
		AssetRelationshipManager.getInstance().addRelationType(primary, secondary, user);
		return primary;
	}
	
	/**
	 * Returns the first asset in the data root found for the repository database id.
	 */
	private Asset_sdo getAssetById(int id) throws IRepositoryAccess.RepositoryException,
			IRepositoryAccess.AssetNotFoundException {

		RAMDataRoot assetRoot = getRepositoryAccess().getAssetForId(id);
		Asset_sdo asset_sdo = (Asset_sdo)assetRoot.getAssets().get(0);
		return asset_sdo;
	}
	
	/**
	 * Searches the community for assets tagged with this schema and this server name, with the
	 * same facet list passed in both facet positions. An asset is deleted when its id attribute is
	 * set, that id was not seen in this run, and its management style is not STANDARD. Any
	 * exception ends the loop and is logged.
	 */
	private void processStaleAssets() throws IRepositoryAccess.ResourceGroupNotFoundException {		
		logger.info("   Processing RAM assets that are not in Remote System anymore - Stale assets");
		List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();
		FacetSelection facetSelection = new FacetSelection("Classification", 
				FacetConverter.convertFacetValue(getCategorySchemaName()));
		
			
		FacetSelection communityFacetSelection = new FacetSelection("fGroup", 
				FacetConverter.convertFacetValue(getCommunity().getName()));
		
		facetSelections.add(communityFacetSelection);
		facetSelections.add(facetSelection);

		FacetSelection serverFacetSelection = new FacetSelection(SERVER_CLASSIFICATION, 
				FacetConverter.convertFacetValue(getServerName()));
		facetSelections.add(serverFacetSelection);

		try {
			SearchResults searchResults = AssetManager.getInstance().searchAssets(user, 
					Collections.EMPTY_LIST, facetSelections, facetSelections, null, null, 0, -1, false, false, true, false, false);
			boolean deleted = false;
			for (int i=0; i< searchResults.getAssets().length; i++) {
				IAssetInformation assetInformation = searchResults.getAssets()[i];

				IAsset asset = AssetManager.getInstance().getAsset(user, assetInformation.getId(),
						                                              assetInformation.getVersion(), false);

				ManifestBuilder manifestAcc = asset.getManifestBuilder(0);
				
				// An empty URI list is enough here, since only the id attribute's value is read.
				Map<String, ManifestAccessor.CustomAttribute> customAttributesMap = manifestAcc.initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
				
				ManifestAccessor.CustomAttribute customAttribute = this.getCustomAttribute (customAttributesMap, getIdAttributeName());
				
				if(customAttribute != null && customAttribute.isAttributeSet()) {
					
					String assetId = customAttribute.getUnrestrictedAttributeValue();
					if(!assetIds.contains(assetId)) {
						if(!ManagementStyle.STANDARD_LITERAL.equals(asset.getManagementStyle())) {
							logger.debug("   Deleting Asset with name - " + asset.getName());
							AssetManager.getInstance().deleteAsset(user, asset);
							deleted = true;
						} 									
					}
				}
			}
			
			if(!deleted) {
				logger.debug("       Found no stale assets.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Casts to RAMAsset to get the database id. A later call for the same asset replaces the
	 * earlier array, and a null array leaves the asset out of the relationship pass.
	 */
	private void addToRelatedAssetMap(IAsset asset,
			RemoteRelationship[] remoteRelationships) {
		if(remoteRelationships != null) {
			int dbId = ((RAMAsset) asset).getDbId();
			assetToRelationMap.put(new Integer(dbId), remoteRelationships);
		}
	}

	
	/**
	 * Creates a temporary .ras file and writes the artifacts first, then the manifest entry. The
	 * streams are closed in finally; the caller must delete the file.
	 */
	private File getRASInputFile(Asset asset, ManifestBuilder manifestBuilder) throws IOException,
			FileNotFoundException {
		File rasFile = StorageAccess.createTempFile("asset", ".ras", true); //$NON-NLS-1$ //$NON-NLS-2$
		FileOutputStream fos = new FileOutputStream(rasFile, true);
		ZipOutputStream zos = new ZipOutputStream(fos);

		try {
			createZipFile(manifestBuilder, zos, asset);
			saveRMDFile(manifestBuilder, zos);
			
		} finally {
			zos.close();
			fos.close();
		}
		return rasFile;
	}

	/**
	 * Each remote artifact becomes a zip entry under its own name, with its bytes copied in
	 * 8192-byte chunks. The entry is closed even if copying fails. The entry is then registered as
	 * a manifest artifact and given the remote reference.
	 */
	private void createZipFile(ManifestBuilder manifestBuilder,
			ZipOutputStream zos, Asset asset) throws IOException {
		FolderArtifact artifactsRoot = asset.getArtifactsRoot();
		if (artifactsRoot != null) {				
			Artifact[] artifacts = artifactsRoot.getChildren();
			if ((artifacts != null) && (artifacts instanceof RemoteArtifact[])) {
				RemoteArtifact[] remoteArtifacts = (RemoteArtifact[]) artifacts;
				for(RemoteArtifact remoteArtifact:remoteArtifacts) {
					ZipEntry uploadedFileEntry = new ZipEntry(remoteArtifact.getName());
					zos.putNextEntry(uploadedFileEntry);
					InputStream ufis = new ByteArrayInputStream(remoteArtifact.getContents());
					try {
						byte[] data = new byte[8192];
						int read = ufis.read(data);
						while (read > -1) {
							zos.write(data, 0, read);
							read = ufis.read(data);
						}
					} finally {
						ufis.close();
						zos.closeEntry();
					}
					com.ibm.ram.defaultprofile.Artifact artifact = manifestBuilder.addArtifact(uploadedFileEntry);
					this.updateReference(artifact, remoteArtifact);
				}
			}
		}
	}

	/**
	 * Creates a new ReferenceKind object that carries only the given name.
	 */
	private ReferenceKind getReferenceKind(String name) {
		ReferenceKind refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		refKind.setName(name);
		return refKind;
	}

	/**
	 * If the remote artifact has no reference or no kind, any local reference is dropped. If it
	 * has one and there is no local reference, a full copy of kind, description and value is made.
	 * If both exist, the description and value are brought in line and a missing kind is filled.
	 * The result is true whenever the artifact changed.
	 */
	private boolean updateReference(com.ibm.ram.defaultprofile.Artifact artifact, 
			RemoteArtifact remoteArtifact) {
		boolean updateNeeded = false;
		if (remoteArtifact.getReference() != null && remoteArtifact.getReference().getKind() != null) {
			Reference ref = artifact.getReference();
			if (ref == null) {
				updateNeeded = true;
				ref = DefaultprofileFactory.eINSTANCE.createReference();
				artifact.setReference(ref);
				ref.setReferenceKind(getReferenceKind(remoteArtifact.getReference().getKind()));
				Description description = DefaultprofileFactory.eINSTANCE.createDescription();
				ref.setDescription(description);
				ref.getDescription().setValue(remoteArtifact.getReference().getDescription());
				ref.setValue(remoteArtifact.getReference().getValue());
			} else {
				if (remoteArtifact.getReference().getDescription() != null) {
					if (ref.getDescription() == null) {
						Description description = DefaultprofileFactory.eINSTANCE.createDescription();
						ref.setDescription(description);
						ref.getDescription().setValue(remoteArtifact.getReference().getDescription());
						updateNeeded = true;
					} else if (!UtilitiesCommon.objectsEqual(ref.getDescription().getValue(), remoteArtifact.getReference().getDescription())){
						updateNeeded = true;
						ref.getDescription().setValue(remoteArtifact.getReference().getDescription());
					}
				} else if (ref.getDescription() != null) {
					updateNeeded = true;
					ref.setDescription(null);
				}
				if (!UtilitiesCommon.objectsEqual(ref.getValue(), remoteArtifact.getReference().getValue())) {
					updateNeeded = true;
					ref.setValue(remoteArtifact.getReference().getValue());
				}
				if (artifact.getReference() == null || artifact.getReference().getReferenceKind() == null) {
					updateNeeded = true;
					ref.setReferenceKind(getReferenceKind(remoteArtifact.getReference().getKind()));
				}					
			}
		} else if (artifact.getReference() != null) {
			updateNeeded = true;
			artifact.setReference(null);
		}
		return updateNeeded;
	}

	/**
	 * Serializes the manifest resource into an entry named "manifest.rmd" and closes the entry
	 * even if saving fails.
	 */
	private void saveRMDFile(ManifestBuilder bldr, ZipOutputStream zipOutputStream) throws IOException {
		ZipEntry rmdEntry = new ZipEntry("manifest.rmd");
		zipOutputStream.putNextEntry(rmdEntry);
		try {
			bldr.getManifestResource().save(zipOutputStream, Collections.EMPTY_MAP);
		} finally {
			zipOutputStream.closeEntry();
		}
	}


	/**
	 * Search for the asset with the given id.
	 * 
	 * @param id idof the asset we are looking for
	 * @return IAsset with the given id
	 */
	private IAsset searchAsset(String id) {
		// Tries the GUID forms first, then an attribute search. Exceptions are logged at debug
		// level and yield null.
		IAsset asset = null;
	
		try {
		    //search by guid
			asset = searchByGUID(id);
			if(asset != null) {
				return asset;
			}
			return searchAsAttribute(id);
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}		
 
		return asset;
	}

	/**
	 * Runs the id-attribute query inside the community facet and takes the first hit's id and
	 * version. An invalid query or a missing asset yields null.
	 */
	private IAsset searchAsAttribute(String id) {
		try {
			ResourceGroup resourceGroup = getCommunity();
			String query = getSearchQuery(id);
			List tempList = new ArrayList();

			tempList.add(query);
			
			List facetSelections = new ArrayList();
			FacetSelection communityFacetSelection = new FacetSelection("fGroup", 
					FacetConverter.convertFacetValue(resourceGroup.getName()));
			facetSelections.add(communityFacetSelection);


			SearchResults result = AssetManager.getInstance().searchAssets(user, tempList, 
					facetSelections, facetSelections, null, null, 0, -1,
					false, false, true, false, false) ;

			if (result != null && result.getAssetCount() > 0){
				AbstractSearchAsset searchAssetInfo = result.getAssets()[0];
				return getAsset(searchAssetInfo.getId(), searchAssetInfo.getVersion());
			}
		} catch (InvalidQueryException e) {
			logger.error(e.getMessage(), e);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.info(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Escapes Lucene special characters, then queries the custom attribute pairs. For id "a:b"
	 * this yields "_customAttributesPairs_:(<idName>=a\:b)", where <idName> is the value of
	 * getIdAttributeName.
	 */
	protected String getSearchQuery(String id)
	{
		id = SearchUtil.escapeLuceneCharacters(id);
		String query  = "_customAttributesPairs_:(" + getIdAttributeName() + "=" + id +")";
		return query;
	}

	/**
	 * Tries the checksum GUID made by getGUID first. If that finds nothing, it tries the Base64
	 * encoding of "id-communityId". Assets stored under either form are found.
	 */
	private IAsset searchByGUID(String id) {
		String guid = getGUID(id);
		IAsset asset = primSearchByGUID(guid);
		if (asset == null){
			id = id + "-" + getCommunity().getId();
			guid = encodeString(id);
			asset = primSearchByGUID(guid);
		}
		return asset;
	}

	/**
	 * Takes only the first match from the external-id iterator and closes the iterator in finally.
	 * Errors are logged at debug level and yield null.
	 */
	private IAsset primSearchByGUID(String guid){

		IAsset asset = null;

		ClosableIterator assetitr = null;
		try {
			assetitr = getRepositoryAccess().getAssetsForExternalIdIterator(guid);
			
			if(assetitr.hasNext()) {
				try {
					IRepositoryAccess.AssetQueryResult aqr =(IRepositoryAccess.AssetQueryResult) assetitr.next();
					asset = getAsset(aqr.externalId, aqr.version);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					//ignore
				}
			}
		} catch (Exception ex) {
			logger.debug(ex.getMessage(), ex);
		} finally {
			if(assetitr != null) {
				assetitr.close();
			}
		}
		return asset;
	}
	
	/**
	 * Captures the id and version as they are right after the create or update.
	 */
	private AssetInfo getAssetInfo(IAsset asset) {
		AssetInfo info = new AssetInfo();
		info.id = asset.getId();
		info.version = asset.getVersion();
		return info;
	}


	/**
	 * Loads the fixed process user and clears its security cache, so entitlement checks in this
	 * run use current data.
	 */
	public void initialize() {
		user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		logger.debug("Cleaning the security cache.");
		com.ibm.ram.repository.security.SecurityManager.getManager().clearSecurityCache(user);
	}
	

	/**
	 * Caches the teamspace after the first successful load. On failure it logs and returns null,
	 * and the next call tries again.
	 */
	private ResourceGroup getCommunity() {
		if(this.resourceGroup == null) {
			try {
				this.resourceGroup = adminConfig.getTeamspace();
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return resourceGroup;
	}
	
	/**
	 * Each owner's uid is used, or the email if the uid is null. The default owner replaces any
	 * owner that is "UNAUTHENTICATED", cannot be resolved, is unregistered, or lacks the
	 * create-asset entitlement in the community. Owners that still resolve to null are left out.
	 */
	private IUserInformation[] getOwners(RemoteAsset asset) {
		List<IUserInformation> list = new ArrayList<IUserInformation>();
		UserInformation[] users = asset.getOwners();
		if(users != null) { 
			for(UserInformation userInfo:users) {
				IUser assetOwner = null;
				
				String uid = userInfo.getUid();
				if(uid == null)
					uid = userInfo.getEmail();
				
				if (uid != null && !uid.equals("UNAUTHENTICATED"))
				{	
					assetOwner = com.ibm.ram.repository.security.SecurityManager.getManager().getUserAndRegister(user,uid);
					if (assetOwner != null && !assetOwner.isEntitled(getCommunity(),
						Entitlement.CREATE_ASSET_LITERAL))
					{
						assetOwner = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(getDefaultOwnerId());
					}
				}
				if (assetOwner == null || !assetOwner.isRegistered()) {
					assetOwner = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(getDefaultOwnerId());						
				}
				if(assetOwner != null) {
					list.add(assetOwner);
				}
			}
		}
		return list.toArray(new IUserInformation[list.size()]);
	}
	/**
	 * Gets the ConstraintGroupings for the passed in AssetType
	 * 
	 * @param type the AssetType to get the Groupings for
	 * 
	 * @return the constraint groupings for assets of the given type
	 */
	private List<ConstraintGrouping> getAssetTypeGroupings(AssetType type)
	{
		// If the community's relationship overrides constraints, its constraints are used;
		// otherwise the type's constraints are used. With no relationship for this community, the
		// type's constraints are used only when set, else an empty list.
		List<ConstraintGrouping> currentTypeGroupings = Collections.emptyList(); 
		int communityId = this.getCommunity().getId(); 
		for (AssetTypeCommunityRelationship rel : (List<AssetTypeCommunityRelationship>)type.getCommunityRelationships())
		{
			if (rel.getCommunityId() == communityId)
			{
				if (rel.isOverrideConstraints())
				{
					currentTypeGroupings = rel.getAssetTypeConfiguration().getConstraints(); 
				}
				else
				{
					currentTypeGroupings = type.getAssetTypeConfiguration().getConstraints();
				}
				return currentTypeGroupings; 
			}
			
		}
		if (type.getAssetTypeConfiguration().isSetConstraints())
		{
			currentTypeGroupings = type.getAssetTypeConfiguration().getConstraints(); 
		}
		return currentTypeGroupings; 
	}
	
	/**
	 * Gets all the Custom Attribute Uris for an asset of the given type in the current community
	 * 
	 * @param type
	 * 
	 * @return list of uris of all custom attributes of the given type in the current community
	 */
	private List<String> getAttributeUris(AssetType type)
	{
		// The result is cached per type URI. Only the first AttributeGrouping is read, because the
		// loop breaks after it. Each constraint's attribute name becomes a classification schema
		// URI string.
		String typeUri = type.getURI();
		if (!uriMap.containsKey(typeUri))
		{			
			List<ConstraintGrouping> groupings = getAssetTypeGroupings(type);
			
			List<String> uris = new ArrayList<String>();
			for(ConstraintGrouping cg : groupings)
			{
				if (cg instanceof AttributeGrouping)
				{
					List<AttributeConstraint> customAttributes = ((AttributeGrouping)cg).getConstraints();
					if (customAttributes != null)
					{
						for(AttributeConstraint constraint : customAttributes)
						{
							String uri = Utilities.createClassificationSchemaURIString(constraint
								.getAttributeName(), getRepositoryAccess().getResourceSet());
							uris.add(uri);
						}
					}
					break;
				}
			}
			uriMap.put(typeUri, uris);
			
		}
		return uriMap.get(typeUri);
	}
}
