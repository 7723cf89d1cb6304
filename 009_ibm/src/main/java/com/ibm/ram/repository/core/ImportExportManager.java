package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.security.IUser;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

/**
 * Manages importing and exporting of exchange files.
 */
public class ImportExportManager  {
	
	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);
	
	private static String REVIEWERS_KEY;
	private static String REVIEWBOARD_KEY;
	private static String NAME_KEY;
	
	private static String CONDITION_CLASSIFICATION_KEY;
	private static String CONDITION_ASSET_TYPE_KEY;
	
	private static final String SERVERPATH_CUSTOMATTRIBUTE = "classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix";
	private static final String DATAVERSION_CUSTOMATTRIBUTE = "classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion";
	
	private static final String RAS_EXTENSION = ".ras";
	private static final String ASSET_FILE_PREFIX = "asset_";
	private static final String ARTIFACT_DETAILS_PREFIX = "asset_artifacts_";
	private static final String ARTIFACT_DETAILS_EXTENSION = ".xmi";
	private static final String RAMMODEL_XMI = "rammodel.xmi";
	private static final String SIGNATURE = "signature";

	private static final String EXPORT_VERSION = "7.1.1.1";
	

	

	/**
	 * Collects the content of one export into exportRoot. Each add method checks a "seen" set or
	 * map first, so repeated calls add nothing. Schema items that belong to a required library are
	 * recorded through addRequired and are not copied into exportRoot.
	 */
	public static abstract class BaseExportInput {

		protected RAMDataRoot exportRoot;
		
		public static enum KeyType {assetKey, assetTypeKey, categoryKey, attributeKey, relationshipKey};
		
		/**
		 * Subclasses must compare by value in equals and hashCode, so equal keys collide in
		 * hash-based maps and sets.
		 */
		protected static abstract class SchemaKey {
			public abstract KeyType getKeyTypeId();
			public abstract int hashCode();
			public abstract boolean equals(Object obj);
		}
		
		/**
		 * Two keys are equal only when id, version and submission flag all match. Keys that differ
		 * only in the flag still hash apart, because Boolean.TRUE hashes to 1231 and Boolean.FALSE
		 * to 1237.
		 */
		protected static class AssetsKey extends SchemaKey {

			private final IAssetInformation assetInfo;

			public AssetsKey(IAssetInformation assetInfo) {
				this.assetInfo = assetInfo;
			}

			@Override
			public KeyType getKeyTypeId() {
				return KeyType.assetKey;
			}

			public IAssetInformation getAssetInfo() {
				return assetInfo;
			}

			public int hashCode() {
				// getId() and getVersion() must be non-null, or this and equals throw
				// NullPointerException.
				return 31 * assetInfo.getId().hashCode() +
				assetInfo.getVersion().hashCode() + 
				Boolean.valueOf(assetInfo.isSubmissionAsset()).hashCode();
			}

			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof AssetsKey))
					return false;

				AssetsKey other = (AssetsKey)obj;
				
				if (
						this.assetInfo.getId().equals(
								other.assetInfo.getId()) &&
						this.assetInfo.getVersion().equals(
								other.assetInfo.getVersion()) &&
						this.assetInfo.isSubmissionAsset() == other.assetInfo.isSubmissionAsset()
				)
					return true;
				else
					return false;
			}

		}

		protected static class AssetTypeKey extends SchemaKey {

			private final int assetTypeId;

			public AssetTypeKey(int assetTypeID) {
				this.assetTypeId = assetTypeID;
			}

			@Override
			public KeyType getKeyTypeId() {
				return KeyType.assetTypeKey;
			}

			public int getAssetTypeId() {
				return assetTypeId;
			}

			public int hashCode() {
				// The id itself is the hash, so ids 7 and 7 always land in the same bucket.
				return assetTypeId;
			}

			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof AssetTypeKey))
					return false;

				AssetTypeKey other = (AssetTypeKey)obj;
				
				if (this.assetTypeId == other.assetTypeId)
					return true;
				else
					return false;
			}

		}	
		
		protected static class AssetRelationshipKey extends SchemaKey {

			/**
			 * Must be non-null; hashCode and equals dereference it without a check.
			 */
			private final String relationName;

			public AssetRelationshipKey(String name) {
				this.relationName = name;
			}


			public int hashCode() {
				return this.relationName.hashCode();
			}

			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof AssetRelationshipKey))
					return false;

				AssetRelationshipKey other = (AssetRelationshipKey)obj;
				return this.relationName.equals(other.getRelationName());
			}


			public String getRelationName() {
				return relationName;
			}


			@Override
			public KeyType getKeyTypeId() {
				return KeyType.relationshipKey;
			}

		}

		protected static class CategoryKey extends SchemaKey {

			private final String categoryURI;

			public CategoryKey(String categoryURI) {
				this.categoryURI = categoryURI;
			}

			@Override
			public KeyType getKeyTypeId() {
				return KeyType.categoryKey;
			}

			public String getCategoryURI() {
				return categoryURI;
			}

			public int hashCode() {
				return categoryURI.hashCode();
			}

			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof CategoryKey))
					return false;

				CategoryKey other = (CategoryKey)obj;
				return this.categoryURI.equals(other.categoryURI);
			}

		}

		protected static class AttributeKey extends SchemaKey {

			private final String attributeURI;

			public AttributeKey(String attributeURI) {
				this.attributeURI = attributeURI;
			}

			@Override
			public KeyType getKeyTypeId() {
				return KeyType.attributeKey;
			}

			public String getAttributeURI() {
				return attributeURI;
			}

			public int hashCode() {
				return attributeURI.hashCode();
			}

			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof AttributeKey))
					return false;

				AttributeKey other = (AttributeKey)obj;
				return this.attributeURI.equals(other.attributeURI);
			}
		}

		/**
		 * Shared marker value. attributes is tested with containsKey, so a key stored with either
		 * this marker or null counts as handled and is not looked up again.
		 */
		private static Attribute BAD_ATTRIBUTE = EMFFactory.eINSTANCE.createAttributeRestricted();
		protected Map<String, Attribute> attributes = new HashMap<String, Attribute>();
		protected Set<IAssetInformation> addedAssets = new HashSet<IAssetInformation>();
		private String name;
		private String description;
		private String shortDescription;
		private String externalId;
		private String version;
		private boolean exportRoles;
		private boolean exportReviews;

		/**
		 * Stays null until the first addRequired call. It maps a library id to every entry
		 * recorded for it, and repeated entries are kept.
		 */
		protected Map<Integer, List<IRepositoryAccess.LibraryEntry>> requiredLibraries;;
		
		/**
		 * Scratch state for a single build. The lookup tables and repository access are taken when
		 * the object is created. addedAssetTypes holds both Integer ids and String URIs, so it is
		 * typed Set<Object>.
		 */
		protected static class BuildMaps {
			IUser user;
			Set<String> addedCategories = new HashSet<String>();
			Set<String> addedRelatedAssetNames = new HashSet<String>();
			Map<Integer, ResourceGroup> addedCommunities =  new HashMap<Integer, ResourceGroup>();
			Set<Object> addedAssetTypes = new HashSet<Object>();

			List<String> addedReviewNames = new ArrayList<String>();

			AssetRelationshipManager.AssetRelationTypesLookup relTypeLookup = AssetRelationshipManager.getInstance().getLookupTables();
			AssetTypeManager assetTypeManager = AssetTypeManager.getInstance();
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			RAMURIConverter uriConverter = repo.getRAMURIConverter();
			
			/**
			 * When true, addCategory drops community links of a schema whose community has not
			 * already been added.
			 */
			boolean postProcess = false;
		}


		BaseExportInput() {

		}
		
		
		/**
		 * Always returns true. Conditions such as "la != null && addRequired(la)" therefore record
		 * the library and skip the export in one test.
		 */
		boolean addRequired(IRepositoryAccess.LibraryEntry reqLib) {
			Integer reqLibId = reqLib.getLibraryId();
			if ((requiredLibraries == null )) {
				requiredLibraries = new HashMap<Integer, List<IRepositoryAccess.LibraryEntry>>();
			}
			List<IRepositoryAccess.LibraryEntry> reqs;
			if (!requiredLibraries.containsKey(reqLibId))
				requiredLibraries.put(reqLibId, reqs = new ArrayList<IRepositoryAccess.LibraryEntry>());
			else
				reqs = requiredLibraries.get(reqLibId);

			reqs.add(reqLib);
			
			return true;
		}
		
		
		/**
		 * @return a map of library ids to library entries that are required, or an empty map if there are none.
		 */
		public Map<Integer, List<IRepositoryAccess.LibraryEntry>> getRequiredLibraries() {
			if (requiredLibraries == null) {
				// The empty map is immutable. Once an entry exists, the live map is returned
				// instead.
				return Collections.emptyMap();
			}
			return requiredLibraries;
		}
		

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getShortDescription() {
			return shortDescription;
		}

		public void setShortDescription(String shortDescription) {
			this.shortDescription = shortDescription;
		}

		public String getExternalId() {
			return externalId;
		}

		public void setExternalId(String externalId) {
			this.externalId = externalId;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
		public boolean isRolesExported() {
			return exportRoles;
		}

		public void setRolesExported(boolean exportRoles) {
			this.exportRoles = exportRoles;
		}
		
		public boolean isReviewsExported() {
			return exportReviews;
		}
		public void setReviewsExported(boolean exportReviews) {
			this.exportReviews = exportReviews;
		}
		

		
		
		public abstract void snapshot(boolean sparseSnapshot, IUser user);

		
		abstract Attribute[] getAttributes();
		
		public abstract boolean isIncludeAssets();
		
		
		
		
		protected String localize(String uri, BuildMaps bldMaps) {
			return Utilities.getClassificationSchemaURIString(uri, bldMaps.uriConverter);
		}
		
		protected void addAttribute(String attributeURI, BuildMaps bldMaps) {
			
			if (!attributes.containsKey(attributeURI)) {
				try {
					AssetTypeManager.AttributeScopeInfo info;
					// Scope 1 is exported only through a library entry. Scopes 2 and 3 also pull
					// in the owning asset type, and scope 3 its community as well. Any other scope
					// stores nothing, so the URI is examined again on the next call.
					if ((info = AssetTypeManager.getInstance().getAttributeScopeInfo(attributeURI)) != null) {
						switch (info.getScope()) {
						case 1 :
							IRepositoryAccess.LibraryEntry la;
							// If no library entry of kind 5 exists, null is stored. The URI still
							// counts as handled.
							if 
							(	(la = bldMaps.repo.getLibraryEntry(5, attributeURI)) != null &&
								addRequired(la)) {
								
								attributes.put(attributeURI, BAD_ATTRIBUTE);
							} else {
								attributes.put(attributeURI, null);
							}							
							break;
						case 2 :
							attributes.put(attributeURI, BAD_ATTRIBUTE);
							addAssetType(info.getAssetType(), bldMaps);
							break;
						case 3 :
							attributes.put(attributeURI, BAD_ATTRIBUTE);
							addAssetType(info.getAssetType(), bldMaps);
							addCommunity(info.getCommunityRel(), bldMaps);
							break;
						} 

					} else {
						attributes.put(attributeURI, BAD_ATTRIBUTE);
					}

				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					// An unknown asset type still marks the attribute as handled, so the failing
					// lookup is not repeated.
					attributes.put(attributeURI, BAD_ATTRIBUTE);
				}

			}
		}

		protected void addCategory(String categoryURI, BuildMaps bldMaps) {
			if (!bldMaps.addedCategories.contains(categoryURI)) {
				try {
					ClassificationSchema_sdo classSDO = bldMaps.repo.getClassificationSchema(categoryURI);
					IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(3, categoryURI);
					
					// The schema's own URI is recorded before the skip test below. Schemas that
					// are skipped are therefore not exported on a later call.
					bldMaps.addedCategories.add(classSDO.getURI());

					// categories under the asset types schema and categories of a required library are not exported here
					if (
							categoryURI.startsWith(
									"classif/assetTypesSchema") ||
							la != null &&
									addRequired(la)
					) {				
						return;
					}


					exportRoot.getClassificationSchemas().add(classSDO);


					for (Iterator<ClassificationSchemaCommunity> itr = classSDO.getCommunities().iterator(); itr.hasNext(); ) {
						ClassificationSchemaCommunity comrel = itr.next();
						// The id is read before the object link is cleared. Only the id goes with
						// the exported link.
						Integer communityID = comrel.getCommunityId();
						comrel.setCommunity(null);
						if (bldMaps != null && bldMaps.postProcess) {
							if (bldMaps.addedCommunities.get(communityID) == null) {
								// This removes the link from the schema's own list before the
								// addAll below, so only surviving links are exported.
								itr.remove();
							}
						}
					}
					exportRoot.getSchemaCommunities().addAll(classSDO.getCommunities());

				} catch (FileNotFoundException e) {
					// Records the requested URI so a missing schema is not looked up again.
					bldMaps.addedCategories.add(categoryURI);
					// ignore schemas that cannot be found
				}
			}
		}

		protected void addRelatedAssetRelationship(String relationName, BuildMaps	bldMaps) {
			if (ImportExportManager.ignoreRelationType(relationName))
				return;
			
			if (!bldMaps.addedRelatedAssetNames.contains(relationName)) {
				// An unknown name is not recorded, so each later call repeats the lookup.
				AssetRelationType fromRel = bldMaps.relTypeLookup.getFromName(relationName);
				
				if (fromRel != null) {
					AssetRelationType otherEnd = fromRel.getOtherEnd();
					
					bldMaps.addedRelatedAssetNames.add(fromRel.getName());
					

					IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(4, fromRel.getName());
					IRepositoryAccess.LibraryEntry larev = (otherEnd != null) ? bldMaps.repo.getLibraryEntry(4, otherEnd.getName()) : null;
					
					boolean process = true;
					// If either end is a standard relationship or belongs to a required library,
					// neither end is exported. Both ends are still marked as added.
					if (
							AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(fromRel.getName()) || 
							(la != null) && addRequired(
									la)
						) {
						process = false;
					}

					// Parsed as (otherEnd != null && standard) || (larev != null &&
					// addRequired(larev)). The reverse library is recorded even when the first
					// test already cleared process.
					if (
							(otherEnd != null) && 
							AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(otherEnd.getName()) ||
							(larev != null) && addRequired(larev)
						) {
						process = false;
					}


					if (!process) {
						if (	otherEnd != null && 
								!bldMaps.addedRelatedAssetNames.contains(otherEnd.getName())) {
							bldMaps.addedRelatedAssetNames.add(otherEnd.getName());
						}
					} else {
						
						exportRoot.getAssetRelationTypes().add(fromRel);
		
						if (
								otherEnd != null && 
								!bldMaps.addedRelatedAssetNames.contains(otherEnd.getName())) {
							bldMaps.addedRelatedAssetNames.add(otherEnd.getName());
							exportRoot.getAssetRelationTypes().add(otherEnd);
						}
					}
				}
			}
		}

		protected IAssetInformation addCommunity(int communityId, BuildMaps bldMaps) {
			Integer comid = communityId;
			if (!bldMaps.addedCommunities.containsKey(comid)) {
				// Id 1 and ids whose lookup fails are stored with a null value. containsKey then
				// treats them as already added.
				if (communityId != 1) {
					try {
						RAMDataRoot groups = bldMaps.repo.getResourceGroup(communityId, true);
						// Assumes the lookup returns at least one resource group.
						ResourceGroup community = (ResourceGroup)groups.getResourceGroups().get(0);	
						return addCommunity(community, bldMaps);
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						LOGGER.warn("This shouldn't occur.", e);
					}
				}
				bldMaps.addedCommunities.put(comid, null);
			}
			return null;
		}
		/**
		 * Adapts the input community object and add it to the set of communities to be exported. Checks to see if it already exists
		 * before attempting to add it.
		 * @param community The community to be added.
		 * @return the community asset, or null if there is no community asset or it is a duplicate. 
		 */
		protected IAssetInformation addCommunity(ResourceGroup community, BuildMaps bldMaps) {
			// The root community returns before it is recorded. Each call for id 1 returns null at
			// this point.
			if (community.getId() == 1)
				return null; // the root community is not exported
			Integer id = new Integer(community.getId());
			if (!bldMaps.addedCommunities.containsKey(id)) {
				
				processCommunityRoles((RAMDataRoot)((EObject)community).eContainer());
				
				exportRoot.getResourceGroups().add(community);
				// The community must be recorded before addReviewProcesses runs. Categories
				// reached from its review conditions then keep their links to it when postProcess
				// is set.
				bldMaps.addedCommunities.put(community.getId(), community);
				
				/*
				 * if we add a community and have not processed the reviews, process them here
				 */
				addReviewProcesses(community, bldMaps, bldMaps.repo);
				
				try {
					return CommunityAssetManager.getInstance().getCommunityAsset(bldMaps.user, community);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// The same lookup is retried once. null is returned if it fails again.
					try {
						return CommunityAssetManager.getInstance().getCommunityAsset(bldMaps.user, community);
					} catch (IRepositoryAccess.AssetNotFoundException e2) {
						return null;
					}
				}
			}
			else return null;
		}
		
		/**
		 * Always clears user groups. When roles are not exported, it clears each community's roles
		 * and stops. Otherwise it strips user links and admin or fixed roles, then moves what
		 * remains into exportRoot.
		 */
		protected void processCommunityRoles(RAMDataRoot rolesRoot) {
			for (Iterator<ResourceGroup> communityItr = rolesRoot.getResourceGroups().iterator(); communityItr.hasNext(); ) {
				ResourceGroup community = communityItr.next();
				community.getUsergroups().clear();
				if (!isRolesExported()) {
					community.getRepositoryRoles().clear();
				}
			}
			if (!isRolesExported()) {
				return;
			}
			
			// unlink users and groups
			for (Iterator<GroupUserRole> groupuserItr = rolesRoot.getGroupUserRoles().iterator(); groupuserItr.hasNext(); ) {
				GroupUserRole gur = groupuserItr.next();
				// Entries for user ids 0 and 1 are kept, with only the user reference cleared. All
				// other entries are unlinked from their role and dropped.
				if (gur.getUserId()!=0 && gur.getUserId() != 1) {
					gur.setRepositoryRole(null);
					groupuserItr.remove();
				} else {
					gur.setUser_GroupUserRole(null);
				}
			}
			
			// remove admin and fixed roles
			for (Iterator<RepositoryRole> roleItr = rolesRoot.getRepositoryRoles().iterator(); roleItr.hasNext(); ) {
				RepositoryRole role = roleItr.next();
				role.getUserGroupRoles().clear();
				// Admin and fixed roles are removed along with their group-user roles and
				// entitlements. Each one leaves its list through the iterator before delete() is
				// called.
				if (role.isAdmin() || role.isFixed()) {
					for (Iterator<GroupUserRole> gurItr = role.getGroupUserRoles().iterator(); gurItr.hasNext(); ) {
						GroupUserRole gur = gurItr.next();
						gurItr.remove();
						gur.delete();
					}
					for (Iterator<ReposRoleEntitlement> entitleItr = role.getReposRoleEntitlement().iterator(); entitleItr.hasNext(); ) {
						ReposRoleEntitlement roleEntitle = entitleItr.next();
						entitleItr.remove();
						roleEntitle.delete();
					}
					roleItr.remove();
					role.delete();
				}
			}
			
			exportRoot.getRepositoryRoles().addAll(rolesRoot.getRepositoryRoles());
			exportRoot.getReposRoleEntitlements().addAll(rolesRoot.getReposRoleEntitlements());
			exportRoot.getGroupUserRoles().addAll(rolesRoot.getGroupUserRoles());
				
		}
		/**
		 * Adapts the review processes of the community and adds them to the set of processes to be exported.
		 * @param community the community whose review processes are added
		 */		
		protected void addReviewProcesses(ResourceGroup community, BuildMaps bldMaps, IRepositoryAccess repo) { 
			if (!isReviewsExported())
				return;
			
			RAMDataRoot rproot = repo.getReviewProcesses(community);		
			for (Iterator revItr = rproot.getReviewProcesses().iterator(); revItr.hasNext(); ) {
				ReviewProcess rp = (ReviewProcess)revItr.next();				

				String infoxml = rp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				
				// These keys may be null, and only non-null keys are removed.
				if (REVIEWERS_KEY != null)
					infomap.remove(REVIEWERS_KEY); 
				if (REVIEWBOARD_KEY != null)
					infomap.remove(REVIEWBOARD_KEY);
				
				if (bldMaps != null) {
					// Conditions are only followed when bldMaps is given. Their categories and
					// asset type are then exported along with the review.
					List<String> classifURIList = (List<String>)infomap.get(CONDITION_CLASSIFICATION_KEY);
					if (classifURIList != null) {
		
						for (int j = 0; j < classifURIList.size(); j++) {
							String nodeURI = classifURIList.get(j);
							if (nodeURI.startsWith("classif/")) {
								// Every "classif/" URI needs a '#'. Without one, indexOf returns
								// -1 and substring throws. For example, "classif/a.xmi#n" gives
								// the schema "classif/a.xmi".
								int index = nodeURI.indexOf("#");
								String schemaURI = nodeURI.substring(0, index);
								
								// add the category schemas of the condition if not already added
								addCategory(schemaURI, bldMaps);
							}
						}
					}
					String atypeURI = (String)infomap.get(CONDITION_ASSET_TYPE_KEY);
					if (atypeURI != null) {
						addAssetType(atypeURI, bldMaps);
					}
					
					// The name is added even when the info has no name entry, which adds null.
					bldMaps.addedReviewNames.add((String)infomap.get(NAME_KEY));
				}
				
				infoxml = com.ibm.ram.repository.review.Utilities.encodeToXML(infomap);
				rp.setReviewInfoXML(infoxml);
				rp.setResourceGroup(community);
			}
			exportRoot.getReviewProcesses().addAll(rproot.getReviewProcesses());
		}
		
		protected void addAssetType(AssetType assetType, BuildMaps bldMaps) {
			Integer id = new Integer(assetType.getId());
			if (!bldMaps.addedAssetTypes.contains(id)) {
				IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(2, assetType.getURI());
				// System types and library types are recorded by both id and URI and are not
				// exported. Other types are processed and then exported together with their
				// community relationships.
				if 
				(	AssetTypeManager.isSystemType(assetType) ||
					la != null && addRequired(la)) {
	
					bldMaps.addedAssetTypes.add(new Integer(assetType.getId()));
					bldMaps.addedAssetTypes.add(assetType.getURI());
				} else {
					processAssetType(assetType, bldMaps);
					exportRoot.getAssetTypes().add(assetType);
					exportRoot.getAssettypeCommunityRelationships().addAll(assetType.getCommunityRelationships());
				}
			}
		}
		
		protected void addAssetType(int assetTypeId, String uri, BuildMaps bldMaps) {
			Integer id = new Integer(assetTypeId);
			if (!bldMaps.addedAssetTypes.contains(id)) {
				try {
					AssetType assetType = bldMaps.assetTypeManager.getAssetType(assetTypeId);
					addAssetType(assetType, bldMaps);
				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					LOGGER.warn("This shouldn't occur.", e);
					// A missing type is recorded by id, and by URI when one is given, so the
					// failing lookup is not repeated.
					bldMaps.addedAssetTypes.add(id);
					if (!Utilities.isEmptyString(uri)) {
						bldMaps.addedAssetTypes.add(uri);
					}
				}
			}
		}
		


	}
}
