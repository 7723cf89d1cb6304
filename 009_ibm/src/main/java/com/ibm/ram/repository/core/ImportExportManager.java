/*
 * Exports repository content to zipped library exchange files and imports them back as library
 * assets that can be loaded, versioned, disconnected and unloaded. An export input builds an
 * in-memory RAMDataRoot in snapshot, pulling in whatever its selection depends on, and
 * exportRAMModel writes it as rammodel.xmi followed by asset archives and a manifest. On import,
 * storeLibraryAsset stores the file and migrates older models, getImportInput matches each model
 * object against the repository, and loadLibrary applies attributes, communities, relationship
 * types, categories, asset types, review processes and assets, in that order. The f*Map fields
 * carry imported-to-repository URI, id and name mappings from each import step to the later ones.
 */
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
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import commonj.sdo.DataObject;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.ListIterator;
import org.eclipse.emf.common.util.URI;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.storage.StorageAccess;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import org.eclipse.emf.common.util.EList;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.io.StringReader;
import java.io.StringWriter;
import org.eclipse.emf.ecore.xmi.XMLResource;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.repository.sdo.SDOFactory;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.AnyType;
import com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl;
import com.ibm.ram.repository.sdo.impl.AssetTypeImpl;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.io.zip.ZipInputStream;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import org.eclipse.emf.ecore.InternalEObject;
import com.ibm.ram.repository.assets.AssetManager.ValidationException;
import com.ibm.ram.repository.core.AssetRelationshipManager.AssetRelationTypesLookup;
import com.ibm.ram.repository.core.AssetTypeManager.AttributeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetBusyException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryAsset;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryIntegerEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryStringEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.StateNotFoundException;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.UserAndUserGroupConfiguration;
import java.io.FilterOutputStream;
import java.lang.reflect.Field;
import com.ibm.ram.common.data.exception.RAMRuntimeException;


/**
 * Manages importing and exporting of exchange files.
 */
public class ImportExportManager  {
	
	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);
	
	/**
	 * Review info map keys, read by reflection in the static initializer at the end of the class.
	 * Each one stays null when its field cannot be read. Export and import test the two reviewer
	 * keys for null before removing or copying them.
	 */
	private static String REVIEWERS_KEY;
	private static String REVIEWBOARD_KEY;
	/**
	 * Key of a review process's name in its info map. Export adds it to the collected review
	 * names; import uses it to match an existing process by name, ignoring case.
	 */
	private static String NAME_KEY;
	
	/**
	 * Keys of the review info map that hold a review's condition: a list of category node URIs and
	 * one asset type URI. Export follows them to pull in dependencies, and import rewrites them
	 * through the URI maps.
	 */
	private static String CONDITION_CLASSIFICATION_KEY;
	private static String CONDITION_ASSET_TYPE_KEY;
	
	/**
	 * Localized URIs of the library asset type's server-prefix and format-version custom
	 * attributes. getLibraryInitAttributes converts the same strings into repository URIs before
	 * they are used against a manifest.
	 */
	private static final String SERVERPATH_CUSTOMATTRIBUTE = "classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix";
	private static final String DATAVERSION_CUSTOMATTRIBUTE = "classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion";
	
	/**
	 * Entry names inside an exchange zip. Each exported asset is stored as asset_<sdo id>.ras,
	 * with its artifact details in asset_artifacts_<sdo id>.xmi, so asset id 42 gives asset_42.ras
	 * and asset_artifacts_42.xmi. importAsset rebuilds the same names from the asset SDO id.
	 */
	private static final String RAS_EXTENSION = ".ras";
	private static final String ASSET_FILE_PREFIX = "asset_";
	private static final String ARTIFACT_DETAILS_PREFIX = "asset_artifacts_";
	private static final String ARTIFACT_DETAILS_EXTENSION = ".xmi";
	/**
	 * Name of the model entry, and of the signature entry that archives without a manifest use to
	 * state their format version.
	 */
	private static final String RAMMODEL_XMI = "rammodel.xmi";
	private static final String SIGNATURE = "signature";

	/**
	 * Format version written into every exported manifest; it is also the highest version the
	 * import paths accept.
	 */
	private static final String EXPORT_VERSION = "7.1.1.1";
	

	

	/**
	 * Shared state and dependency gathering for exports. exportRoot holds what will be written,
	 * and the protected add* helpers put an object and everything it refers to into it, once each.
	 * Objects that already belong to another loaded library are not copied; they are recorded in
	 * requiredLibraries instead, and the exported manifest lists those libraries as dependencies.
	 */
	public static abstract class BaseExportInput {

		/**
		 * Root holding everything the next export writes. ExportInput sets it to null whenever its
		 * selection changes, so the next snapshot(false) rebuilds it.
		 */
		protected RAMDataRoot exportRoot;
		
		/**
		 * Kind of each selection key. ExportInput.snapshot switches on it to choose the helper
		 * that adds the item.
		 */
		public static enum KeyType {assetKey, assetTypeKey, categoryKey, attributeKey, relationshipKey};
		
		/**
		 * Common base for the keys ExportInput gathers in one HashSet. Each subclass compares
		 * equal only to its own kind, so a category and an attribute with the same URI string
		 * never collide.
		 */
		protected static abstract class SchemaKey {
			public abstract KeyType getKeyTypeId();
			public abstract int hashCode();
			public abstract boolean equals(Object obj);
		}
		
		/**
		 * Selects one asset. Two keys are equal when id, version and submission flag all match,
		 * whichever IAssetInformation objects they wrap.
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

			/**
			 * Combines id, version and submission flag, the same three values equals compares, so
			 * equal keys hash alike. For example, the same id and version as a submission and as a
			 * normal asset give two distinct keys.
			 */
			public int hashCode() {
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

		/**
		 * Selects one asset type by its numeric id; the id also serves as the hash.
		 */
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
		
		/**
		 * Selects one relationship type by name. The name must not be null, since hashCode and
		 * equals both call methods on it.
		 */
		protected static class AssetRelationshipKey extends SchemaKey {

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

		/**
		 * Selects one category schema by URI string. Equality is exact string equality, so two
		 * spellings of one schema are two keys.
		 */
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

		/**
		 * Selects one global attribute by URI string, compared exactly.
		 */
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
		 * Marker value in attributes for a URI that was seen but is not exported by this input,
		 * either because it is owned elsewhere, handled through its asset type, or unresolvable.
		 * postProcess removes entries holding this exact object.
		 */
		private static Attribute BAD_ATTRIBUTE = EMFFactory.eINSTANCE.createAttributeRestricted();
		/**
		 * Global attribute URIs met during a snapshot. A null value means export the attribute,
		 * BAD_ATTRIBUTE means skip it. After postProcess, the map holds the resolved Attribute
		 * objects for the exported URIs.
		 */
		protected Map<String, Attribute> attributes = new HashMap<String, Attribute>();
		/**
		 * Asset informations exported by the last snapshot. ExportInput.snapshot replaces the set
		 * each time it rebuilds.
		 */
		protected Set<IAssetInformation> addedAssets = new HashSet<IAssetInformation>();
		/**
		 * Library metadata copied into the manifest by exportRAMModel. When a snapshot rebuilds,
		 * empty fields are given default values.
		 */
		private String name;
		private String description;
		private String shortDescription;
		private String externalId;
		private String version;
		/**
		 * Whether community roles and review processes travel with the export. FullExportInput
		 * turns both on; ExportInput leaves them off unless a caller sets them.
		 */
		private boolean exportRoles;
		private boolean exportReviews;

		/**
		 * Entries of objects owned by other libraries, grouped by owning library id. It is created
		 * on first use, and ExportInput.snapshot resets it to null before each rebuild.
		 */
		protected Map<Integer, List<IRepositoryAccess.LibraryEntry>> requiredLibraries;
		
		/**
		 * Scratch state for one snapshot pass: visited sets that stop any item being processed
		 * twice, plus the managers and repository access the helpers call. A new one is made for
		 * each rebuild, so nothing carries over between snapshots.
		 */
		protected static class BuildMaps {
			IUser user;
			/**
			 * Category URIs already handled, whether exported, skipped as reserved, owned by
			 * another library, or not found.
			 */
			Set<String> addedCategories = new HashSet<String>();
			/**
			 * Relationship names already handled; both ends of a pair are marked together.
			 */
			Set<String> addedRelatedAssetNames = new HashSet<String>();
			/**
			 * Community id mapped to the exported ResourceGroup, or to null for communities seen
			 * but not exported. postProcess and the post-processing pass treat a non-null value as
			 * "in the export".
			 */
			Map<Integer, ResourceGroup> addedCommunities =  new HashMap<Integer, ResourceGroup>();
			/**
			 * Holds Integer ids and String URIs side by side, so a type reached first by id and
			 * later by URI, or the other way round, is not added twice.
			 */
			Set<Object> addedAssetTypes = new HashSet<Object>();

			/**
			 * Names of the exported review processes, in the order they were met. ExportInput
			 * exposes them after the snapshot.
			 */
			List<String> addedReviewNames = new ArrayList<String>();

			/**
			 * Managers and repository access are fetched once, when the maps are made, and reused
			 * by every helper during the pass.
			 */
			AssetRelationshipManager.AssetRelationTypesLookup relTypeLookup = AssetRelationshipManager.getInstance().getLookupTables();
			AssetTypeManager assetTypeManager = AssetTypeManager.getInstance();
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			RAMURIConverter uriConverter = repo.getRAMURIConverter();
			
			/**
			 * Turned on by postProcess. From then on addCategory and processAssetType drop
			 * community relationships whose community is not exported.
			 */
			boolean postProcess = false;
		}


		/**
		 * Package-private, so subclasses can be declared only in this package.
		 */
		BaseExportInput() {

		}
		
		
		/**
		 * Records that an object belongs to another library. Callers test "entry != null &&
		 * addRequired(entry)" and skip exporting the object when this returns true. The base
		 * version always returns true; NewVersionExportInput returns false for the library being
		 * versioned, so that library's objects are exported.
		 */
		boolean addRequired(IRepositoryAccess.LibraryEntry reqLib) {
			// Entries are grouped by the id of the library that owns them. exportRAMModel turns
			// each key into one dependency related asset on the manifest.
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
		

		
		
		/**
		 * Builds exportRoot from the current selection. With the flag false, a subclass may keep
		 * an existing root. Every exporter calls it first with false.
		 */
		public abstract void snapshot(boolean sparseSnapshot, IUser user);

		
		/**
		 * Attributes written at the front of the model. Their order fixes their model offsets.
		 */
		abstract Attribute[] getAttributes();
		
		/**
		 * Whether asset SDOs and their .ras archives are written.
		 */
		public abstract boolean isIncludeAssets();
		
		
		
		
		/**
		 * Converts a repository URI into the localized classification-schema form, using the
		 * repository's URI converter. That form is used as map key and as library entry id.
		 */
		protected String localize(String uri, BuildMaps bldMaps) {
			return Utilities.getClassificationSchemaURIString(uri, bldMaps.uriConverter);
		}
		
		/**
		 * Records a global attribute URI for export and follows what it depends on. The scope that
		 * AssetTypeManager reports decides the path taken below.
		 */
		protected void addAttribute(String attributeURI, BuildMaps bldMaps) {
			
			// Only the first sighting of a URI is processed; the map doubles as the visited set.
			if (!attributes.containsKey(attributeURI)) {
				try {
					AssetTypeManager.AttributeScopeInfo info;
					// A URI that the manager has no scope info for is marked as not exported.
					if ((info = AssetTypeManager.getInstance().getAttributeScopeInfo(attributeURI)) != null) {
						switch (info.getScope()) {
						// Scope 1: the attribute is exported itself, unless a library entry of
						// type 5 shows another library owns it and addRequired accepts that
						// library; in that case it is marked BAD_ATTRIBUTE.
						case 1 :
							IRepositoryAccess.LibraryEntry la;
							if 
							(	(la = bldMaps.repo.getLibraryEntry(5, attributeURI)) != null &&
								addRequired(la)) {
								
								attributes.put(attributeURI, BAD_ATTRIBUTE);
							} else {
								attributes.put(attributeURI, null);
							}							
							break;
						// Scope 2: the attribute is not exported on its own; the asset type named
						// by the info is exported instead.
						case 2 :
							attributes.put(attributeURI, BAD_ATTRIBUTE);
							addAssetType(info.getAssetType(), bldMaps);
							break;
						// Scope 3: as scope 2, and the community of the asset type relationship
						// named by the info is exported too.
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
					attributes.put(attributeURI, BAD_ATTRIBUTE);
				}

			}
		}

		/**
		 * Adds a category schema and its community relationships to the export. A schema under the
		 * reserved asset types schema, or one owned by another library, is only marked as handled.
		 */
		protected void addCategory(String categoryURI, BuildMaps bldMaps) {
			if (!bldMaps.addedCategories.contains(categoryURI)) {
				try {
					// A category that cannot be found throws FileNotFoundException here, before
					// anything is recorded.
					ClassificationSchema_sdo classSDO = bldMaps.repo.getClassificationSchema(categoryURI);
					IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(3, categoryURI);
					
					// Marked before the skip test below, so reserved and library-owned schemas are
					// not looked up again either.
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


					// Only schemas that are neither reserved nor owned by another library reach
					// the export root.
					exportRoot.getClassificationSchemas().add(classSDO);


					// Each community relationship is detached from its ResourceGroup object;
					// communities are exported separately by addCommunity.
					for (Iterator<ClassificationSchemaCommunity> itr = classSDO.getCommunities().iterator(); itr.hasNext(); ) {
						ClassificationSchemaCommunity comrel = itr.next();
						Integer communityID = comrel.getCommunityId();
						// The id is read before the community reference is cleared, so the
						// relationship still names its community by id in the written model.
						comrel.setCommunity(null);
						// In post-processing only, relationships to communities that were not
						// exported are dropped; addedCommunities maps such ids to null or lacks
						// them.
						if (bldMaps != null && bldMaps.postProcess) {
							if (bldMaps.addedCommunities.get(communityID) == null) {
								itr.remove();
							}
						}
					}
					// The relationships left after pruning are also copied into the export root's
					// schema community list, which exportRAMModel writes out.
					exportRoot.getSchemaCommunities().addAll(classSDO.getCommunities());

				} catch (FileNotFoundException e) {
					// A missing schema is recorded as handled, so later references to it are
					// ignored instead of retried.
					bldMaps.addedCategories.add(categoryURI);
					// ignore schemas that cannot be found
				}
			}
		}

		/**
		 * Adds a relationship type and its other end to the export. Standard relationships and the
		 * name dependented are never exported, because ignoreRelationType rejects them before any
		 * lookup.
		 */
		protected void addRelatedAssetRelationship(String relationName, BuildMaps	bldMaps) {
			if (ImportExportManager.ignoreRelationType(relationName))
				return;
			
			if (!bldMaps.addedRelatedAssetNames.contains(relationName)) {
				// An unknown name is left unmarked, so the next call looks it up again.
				AssetRelationType fromRel = bldMaps.relTypeLookup.getFromName(relationName);
				
				if (fromRel != null) {
					AssetRelationType otherEnd = fromRel.getOtherEnd();
					
					bldMaps.addedRelatedAssetNames.add(fromRel.getName());
					

					// Library entries of type 4 mark relationship types that a library owns; both
					// ends are checked.
					IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(4, fromRel.getName());
					IRepositoryAccess.LibraryEntry larev = (otherEnd != null) ? bldMaps.repo.getLibraryEntry(4, otherEnd.getName()) : null;
					
					// Neither end is written when either end is standard or already belongs to
					// another library, so a pair is kept whole or left out whole.
					boolean process = true;
					if (
							AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(fromRel.getName()) || 
							(la != null) && addRequired(
									la)
						) {
						process = false;
					}

					if (
							(otherEnd != null) && 
							AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(otherEnd.getName()) ||
							(larev != null) && addRequired(larev)
						) {
						process = false;
					}


					// Both names are marked even when nothing is written, so a later reference
					// through the other end is not reconsidered.
					if (!process) {
						if (	otherEnd != null && 
								!bldMaps.addedRelatedAssetNames.contains(otherEnd.getName())) {
							bldMaps.addedRelatedAssetNames.add(otherEnd.getName());
						}
					} else {
						
						// The from-end is written, and the other end with it unless that end was
						// already handled.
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

		/**
		 * Adds the community with this id, loading it with its roles, and returns its community
		 * asset info. Returns null when the community was already handled, is the root community,
		 * or cannot be loaded.
		 */
		protected IAssetInformation addCommunity(int communityId, BuildMaps bldMaps) {
			Integer comid = communityId;
			if (!bldMaps.addedCommunities.containsKey(comid)) {
				// Community 1 is the root community, which is never exported. It, and any
				// community that cannot be loaded, is recorded with a null value so later calls
				// return at once.
				if (communityId != 1) {
					try {
						RAMDataRoot groups = bldMaps.repo.getResourceGroup(communityId, true);
						// The call with roles returns a root whose first resource group is the
						// requested community.
						ResourceGroup community = groups.getResourceGroups().get(0);	
						return addCommunity(community, bldMaps);
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						LOGGER.warn("This shouldn't occur.", e);
					}
				}
				// Recording the id with a null value also tells postProcess that the community is
				// not in the export.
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
			if (community.getId() == 1)
				return null; // the root community is not exported
			Integer id = new Integer(community.getId());
			if (!bldMaps.addedCommunities.containsKey(id)) {
				
				// Roles are cleaned on the community's own data root, which holds the role,
				// entitlement and grant objects loaded with it.
				processCommunityRoles((RAMDataRoot)((EObject)community).eContainer());
				
				// The community goes into the export and into addedCommunities with its object,
				// which post-processing reads as "exported".
				exportRoot.getResourceGroups().add(community);
				bldMaps.addedCommunities.put(community.getId(), community);
				
				/*
				 * if we add a community and have not processed the reviews, process them here
				 */
				addReviewProcesses(community, bldMaps, bldMaps.repo);
				
				// The lookup is tried a second time when the first reports the asset missing. A
				// second miss returns null, so the caller queues no community asset key.
				try {
					return CommunityAssetManager.getInstance().getCommunityAsset(bldMaps.user, community);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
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
		 * Strips user-specific links from a community data root and, when roles are exported,
		 * copies its roles, entitlements and grants into the export root. User groups are always
		 * cleared. With role export off, communities lose their roles and nothing is copied.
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
				// Only grants to user ids 0 and 1 survive; processGurs on import turns those into
				// grants for the anonymous and the registered-user principals. All other grants
				// are detached and dropped.
				if (gur.getUserId()!=0 && gur.getUserId() != 1) {
					gur.setRepositoryRole(null);
					groupuserItr.remove();
				} else {
					// The kept grant loses its link to the user object, which is not exported; its
					// user id still tells the importer which principal it was.
					gur.setUser_GroupUserRole(null);
				}
			}
			
			// remove admin and fixed roles
			for (Iterator<RepositoryRole> roleItr = rolesRoot.getRepositoryRoles().iterator(); roleItr.hasNext(); ) {
				RepositoryRole role = roleItr.next();
				// Grants to user groups are cleared from every role, since user groups are not
				// exported.
				role.getUserGroupRoles().clear();
				// Admin and fixed roles are deleted along with their grants and entitlements. On
				// import, the target community's own admin or same-named fixed role is looked up
				// instead, and only the anonymous and registered-user grants are reapplied to it.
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
			
			// The cleaned roles, entitlements and grants are appended to the export root after the
			// deletions, so only roles that are neither admin nor fixed travel.
			exportRoot.getRepositoryRoles().addAll(rolesRoot.getRepositoryRoles());
			exportRoot.getReposRoleEntitlements().addAll(rolesRoot.getReposRoleEntitlements());
			exportRoot.getGroupUserRoles().addAll(rolesRoot.getGroupUserRoles());
				
		}
		/**
		 * Adapts the review processes of the community and adds them to the set of processes to be exported.
		 * @param community the community whose review processes are added
		 */		
		protected void addReviewProcesses(ResourceGroup community, BuildMaps bldMaps, IRepositoryAccess repo) { 
			// Nothing is exported unless review export is on. FullExportInput enables it;
			// ExportInput leaves it to the caller.
			if (!isReviewsExported())
				return;
			
			// All review processes of the community are loaded and edited in place before being
			// copied to the export.
			RAMDataRoot rproot = repo.getReviewProcesses(community);		
			for (Iterator revItr = rproot.getReviewProcesses().iterator(); revItr.hasNext(); ) {
				ReviewProcess rp = (ReviewProcess)revItr.next();				

				String infoxml = rp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				
				// Reviewer and review-board assignments name users and groups of this repository,
				// so they are stripped before the info is written.
				if (REVIEWERS_KEY != null)
					infomap.remove(REVIEWERS_KEY); 
				if (REVIEWBOARD_KEY != null)
					infomap.remove(REVIEWBOARD_KEY);
				
				// FullExportInput passes null bldMaps: it exports every schema and type anyway, so
				// conditions need not be followed and no names are collected.
				if (bldMaps != null) {
					List<String> classifURIList = (List<String>)infomap.get(CONDITION_CLASSIFICATION_KEY);
					if (classifURIList != null) {
		
						for (int j = 0; j < classifURIList.size(); j++) {
							String nodeURI = classifURIList.get(j);
							// Condition entries are node URIs such as classif/a.xmi#n. The part
							// before the # (classif/a.xmi) names the schema, which is added like
							// any other category.
							if (nodeURI.startsWith("classif/")) {
								int index = nodeURI.indexOf("#");
								String schemaURI = nodeURI.substring(0, index);
								
								// add the category schemas of the condition if not already added
								addCategory(schemaURI, bldMaps);
							}
						}
					}
					// A condition asset type is added by URI, together with what its constraints
					// need.
					String atypeURI = (String)infomap.get(CONDITION_ASSET_TYPE_KEY);
					if (atypeURI != null) {
						addAssetType(atypeURI, bldMaps);
					}
					
					// Names are collected in the order processes are met, community by community.
					bldMaps.addedReviewNames.add((String)infomap.get(NAME_KEY));
				}
				
				// The cleaned map is written back to the process, so the exported XML no longer
				// holds user assignments.
				infoxml = com.ibm.ram.repository.review.Utilities.encodeToXML(infomap);
				rp.setReviewInfoXML(infoxml);
				// Resetting the community reference keeps each exported process tied to its
				// community in the model; buildImportReviewProcesses finds processes through their
				// community.
				rp.setResourceGroup(community);
			}
			// The edited processes are appended to the export root after the loop, so the
			// iteration is not disturbed by the move.
			exportRoot.getReviewProcesses().addAll(rproot.getReviewProcesses());
		}
		
		/**
		 * Adds an asset type and its community relationships. A system type, or one owned by
		 * another library, is only marked as handled by id and URI.
		 */
		protected void addAssetType(AssetType assetType, BuildMaps bldMaps) {
			Integer id = new Integer(assetType.getId());
			if (!bldMaps.addedAssetTypes.contains(id)) {
				// Library entries of type 2 mark asset types that a library owns.
				IRepositoryAccess.LibraryEntry la = bldMaps.repo.getLibraryEntry(2, assetType.getURI());
				if 
				(	AssetTypeManager.isSystemType(assetType) ||
					la != null && addRequired(la)) {
	
					bldMaps.addedAssetTypes.add(new Integer(assetType.getId()));
					bldMaps.addedAssetTypes.add(assetType.getURI());
				} else {
					// processAssetType marks the type and follows its constraints before it joins
					// the export root.
					processAssetType(assetType, bldMaps);
					exportRoot.getAssetTypes().add(assetType);
					exportRoot.getAssettypeCommunityRelationships().addAll(assetType.getCommunityRelationships());
				}
			}
		}
		
		/**
		 * Adds an asset type reached by id. When the type cannot be found, uri (if given) is
		 * marked too, so lookups by either key stop.
		 */
		protected void addAssetType(int assetTypeId, String uri, BuildMaps bldMaps) {
			Integer id = new Integer(assetTypeId);
			if (!bldMaps.addedAssetTypes.contains(id)) {
				try {
					// The manager fetch can throw AssetTypeNotFoundException, which is handled
					// below by marking the id.
					AssetType assetType = bldMaps.assetTypeManager.getAssetType(assetTypeId);
					addAssetType(assetType, bldMaps);
				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					LOGGER.warn("This shouldn't occur.", e);
					bldMaps.addedAssetTypes.add(id);
					if (!Utilities.isEmptyString(uri)) {
						bldMaps.addedAssetTypes.add(uri);
					}
				}
			}
		}

		/**
		 * Adds an asset type reached by URI, as review conditions and the required asset types of
		 * relationship constraints name it. A URI that cannot be resolved is marked as handled and
		 * logged.
		 */
		private void addAssetType(String assetTypeURI, BuildMaps bldMaps) {
			if (!bldMaps.addedAssetTypes.contains(assetTypeURI)) {
				AssetType assetType;
				try {
					assetType = bldMaps.assetTypeManager
							.getAssetType(assetTypeURI);
				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					bldMaps.addedAssetTypes.add(assetTypeURI);
					LOGGER.warn("This shouldn't occur.", e);
					return; // Mark the asset type URI as processed.
				}
				// The type is prepared, then added with its community relationships.
				processAssetType(assetType, bldMaps);

				exportRoot.getAssetTypes().add(assetType);

				// Copy relationship SDO table.
				exportRoot.getAssettypeCommunityRelationships().addAll(
						assetType.getCommunityRelationships());
			}
		}

		/**
		 * Prepares an asset type for export and pulls in what its constraints refer to. bldMaps is
		 * null for FullExportInput, which only needs community references cleared because it
		 * exports every community, schema and type itself.
		 */
		protected void processAssetType(AssetType assetType, BuildMaps bldMaps) {

			// flag asset type as having been added.
			// If bldMaps is null, this an update so don't flag the uri
			if (bldMaps != null) {
				bldMaps.addedAssetTypes.add(assetType.getId()); // Add id first
																// ensures URI
																// translated to
																// ID.
				bldMaps.addedAssetTypes.add(assetType.getURI());
			}

			// Each community relationship is detached from its ResourceGroup and keeps only the
			// community id.
			for (Iterator<AssetTypeCommunityRelationship> itr = assetType
					.getCommunityRelationships().iterator(); itr.hasNext();) {
				// fix-up each community relationship by removing the resource
				// group reference - it's also added to the export library.
				AssetTypeCommunityRelationship comrel = itr.next();
				Integer communityID = comrel.getCommunityId();
				// The id is read before the reference is cleared, as in addCategory.
				comrel.setCommunity(null);
				
				// Pruning, and following constraints per community, happen only in
				// post-processing, once the set of exported communities is final.
				if (bldMaps != null && bldMaps.postProcess) {

					// if postprocess, examine each of the asset type community
					// relationships.
					if (bldMaps.addedCommunities.get(communityID) != null) {
						// if the corresponding community was exported, process
						// any asset type constraints - otherwise leave untouched.
						if (comrel.isOverrideConstraints()) {
							// Only relationships that override constraints have their own
							// constraint list worth following.
							processAssetTypeGroupings(comrel
									.getAssetTypeConfiguration().getConstraints(),
									bldMaps);							
						}
						// A kept relationship skips the removal below.
						continue;
					} else {
						// remove if community wasn't added to the export.
						itr.remove();
					}
				}
			}

			// Add each of the related assets.
			if (bldMaps!= null){
				// The type's own constraints are followed on every pass; community-specific ones
				// only in post-processing.
				processAssetTypeGroupings(assetType.getAssetTypeConfiguration()
						.getConstraints(),
					bldMaps);
			}
		}

		/**
		 * Final stage of a snapshot, run once all selected keys are processed. It resolves the
		 * exported global attributes and drops the community relationships of asset types and
		 * categories whose community is not in the export.
		 */
		protected void postProcess(BuildMaps bldMaps) {
			// Entries marked BAD_ATTRIBUTE are removed by identity; the null-valued ones remain.
			for (Iterator<Attribute> itr = attributes.values().iterator(); itr.hasNext(); ){
				if ( itr.next() == BAD_ATTRIBUTE ){
					itr.remove();
				}
			}
			// The map is replaced by the manager's lookup of the remaining URIs, so its values
			// become real Attribute objects that getAttributes returns.
			attributes = AssetTypeManager.getInstance().getAttributes(attributes.keySet().toArray(new String[attributes.keySet().size()]));
			// From here on, processAssetType and addCategory prune relationships of unexported
			// communities as they run.
			bldMaps.postProcess = true;

			// A copy is iterated because DataObject.delete detaches a relationship from the export
			// root list being walked.
			List<AssetTypeCommunityRelationship> comrels = new ArrayList<AssetTypeCommunityRelationship>(
					exportRoot.getAssettypeCommunityRelationships());
			for (AssetTypeCommunityRelationship comrel : comrels) {
				// addedCommunities gives null for communities that are not exported, whether seen
				// or not.
				ResourceGroup community = bldMaps.addedCommunities.get((Integer) comrel.getCommunityId());
				if (community != null) {
					// Relationships of exported communities that override constraints may refer to
					// further attributes, categories and types, which are added now.
					if (comrel.isOverrideConstraints()) {

						processAssetTypeGroupings(comrel
								.getAssetTypeConfiguration().getConstraints(),
								bldMaps);

					}
				} else {
					// if community page not in export - remove asset type
					// relationship
					comrel.delete();
				}
			}

			// Schema community relationships get the same treatment, again walked through a copy.
			List<ClassificationSchemaCommunity> classComrels = new ArrayList<ClassificationSchemaCommunity>(
					exportRoot.getSchemaCommunities());
			for (ClassificationSchemaCommunity comrel : classComrels) {
				ResourceGroup community = bldMaps.addedCommunities.get((Integer) comrel.getCommunityId());
				// A relationship to a community outside the export is deleted from the export
				// root.
				if (community == null) {
					// if community page not in export - remove schema
					// community relation ship
					((DataObject)comrel).delete();
				}
			}
		}

		/**
		 * Follows one list of constraint groupings. Attribute constraints add attributes, category
		 * groupings add schemas, and relationship constraints add the relationship type and any
		 * required asset type.
		 */
		@SuppressWarnings("unchecked")
		private void processAssetTypeGroupings(
				List<ConstraintGrouping> groupings, BuildMaps bldMaps) {
			for (ConstraintGrouping grp : groupings) {
				if (grp instanceof AttributeGrouping) {
					for (Iterator<AttributeConstraint> attrItr = ((AttributeGrouping) grp)
							.getConstraints().iterator(); attrItr.hasNext();) {
						addAttribute(attrItr.next().getAttributeName(), bldMaps);
					}
				} else if (grp instanceof CategoryGrouping) {
					for (Iterator<String> catsItr = ((CategoryGrouping) grp)
							.getClassificationSchemaURIs().iterator(); catsItr
							.hasNext();) {
						addCategory(catsItr.next(), bldMaps);
					}
				} else if (grp instanceof RelationshipGrouping) {
					for (Iterator<RelationshipConstraint> relsItr = ((RelationshipGrouping) grp)
							.getConstraints().iterator(); relsItr.hasNext();) {
						RelationshipConstraint relConstraint = relsItr.next();
						addRelatedAssetRelationship(relConstraint
								.getRelationship(), bldMaps);
						// A required asset type is named by URI and added through the URI
						// overload.
						if ( relConstraint.getRequiredAssetType() != null ){
							addAssetType(relConstraint.getRequiredAssetType(), bldMaps);
						}
					}
				}
			}
		}

		/**
		 * The caller must read the asset's community and asset type before this runs, because the
		 * references are cleared here. On import, the asset is placed through its resource group
		 * id and its manifest.
		 */
		@SuppressWarnings("unchecked")
		protected void processAssetSDO(Asset_sdo assetSDO) {
			// clear transient/id references - may be reset on import.
			assetSDO.setState(null);
	
			// User and user-group relationships point at this repository's principals, which do
			// not travel.
			assetSDO.getUserGroupRelationships().clear();
			assetSDO.getUserRelationships().clear();
			assetSDO.setAssetType(null);
			assetSDO.setResourceGroup(null);
		}
		


	}

	/**
	 * Flavour of {@link ImportExportManager}Input that can be loaded then
	 * exported.
	 */
	public static class ExportInput extends BaseExportInput {
		
		/**
		 * Keys the caller selected, of every kind. Any add or remove that changes this set nulls
		 * exportRoot, so the next snapshot(false) rebuilds it. A snapshot may also add community
		 * asset keys it discovers.
		 */
		private Set<SchemaKey> accumulatedInputs = new HashSet<SchemaKey>();

		/**
		 * Maximum number of items that can be accumulated in a single export.
		 */
		public static final int MAX_EXPORT_ASSET_COUNT = 1000;

		/**
		 * Review names of the last snapshot; null until the first one runs.
		 */
		private Collection<String> reviewNames;

		@Override
		public boolean isIncludeAssets() {
			// Selected inputs always include their assets; only FullExportInput can leave assets
			// out.
			return true;
		}
		
		@Override
		Attribute[] getAttributes() {
			// Returns the map's current values. After a snapshot these are the resolved
			// attributes, which are placed first in the model.
			return attributes.values().toArray(new Attribute[attributes.values().size()]);
		}


		/**
		 * Add an asset to be exported.
		 * <p>
		 * <em>Only</em> assets with the state ids 7 or 5 and which are not
		 * submissions can be selected for export.
		 * 
		 * @param assetInfo
		 *            to be exported
		 * @return
		 *            <code>true</code> if asset was added or was already added
		 */
		public boolean addAsset(IAssetInformation assetInfo) {
			// The limit is checked only here, against the whole key set, so selected asset types,
			// categories, relationships and attributes count toward it as well. At 1000 keys every
			// further asset is refused.
			if (accumulatedInputs.size() < MAX_EXPORT_ASSET_COUNT) {
				// State and submission flag are read only after the information fields have been
				// loaded.
				assetInfo.loadAssetInformationFields();
				int stateId = assetInfo.getStateId();
				// Only state ids 7 and 5 are accepted, as the Javadoc says; submission assets are
				// refused whatever their state.
				if ((stateId != 7 && stateId != 5) || assetInfo.isSubmissionAsset()) {
					// Skip - wrong state or submission asset.
					return false;
				}
				// exportRoot is nulled only when the key was new; adding an asset twice keeps the
				// current snapshot.
				if (accumulatedInputs.add(new AssetsKey(assetInfo))
						&& exportRoot != null) {
					exportRoot = null;
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Determine if the selected asset is included in the export. 
		 * 
		 * @param assetInfo
		 *            determine if asset is included in the export.
		 * @return
		 *            <code>true</code> if asset was added
		 */
		public boolean isAddedAsset(IAssetInformation assetInfo){
			// A new key compares by id, version and submission flag, so any IAssetInformation for
			// the same asset matches.
			return accumulatedInputs.contains(new AssetsKey(assetInfo));
		}

		/**
		 * Remove a previously added asset from the export.
		 * 
		 * @param assetInfo
		 *            asset to be removed from the export
		 */
		public void removeAsset(IAssetInformation assetInfo) {
			// Only a removal that changed the set invalidates the snapshot.
			if ( accumulatedInputs.remove(new AssetsKey(assetInfo)) && exportRoot != null) {
				exportRoot = null;
			}
		}

		/**
		 * Add an asset type to be exported.
		 * 
		 * @param assetTypeId
		 *            of the asset type to be exported
		 * @return
		 *            <code>true</code> if asset type was added or was already added
		 */
		public boolean addAssetType(int assetTypeId) {
			// System types are refused, the same types BaseExportInput.addAssetType never exports.
			if (!AssetTypeManager.isSystemTypeId(assetTypeId)) {
				if (accumulatedInputs.add(new AssetTypeKey(assetTypeId))
						&& exportRoot != null) {
					exportRoot = null;
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Determine if the selected asset type is included in the export. 
		 * 
		 * @param assetTypeId
		 *            determine if asset type is included in the export.
		 * @return
		 *            <code>true</code> if asset type was added
		 */
		public boolean isAddedAssetType(int assetTypeId){
			return accumulatedInputs.contains(new AssetTypeKey(assetTypeId));
		}

		/**
		 * Remove a previously added asset type from the export.
		 * 
		 * @param assetTypeId
		 *            asset type to be removed from the export
		 */
		public void removeAssetType(int assetTypeId) {
			// System types were never added, so removing one does nothing.
			if (!AssetTypeManager.isSystemTypeId(assetTypeId)
					&& accumulatedInputs.remove(new AssetTypeKey(assetTypeId))
					&& exportRoot != null) {
				exportRoot = null;
			}
		}

		/**
		 * Add a category to be exported.
		 * 
		 * @param categoryURI
		 *            URI of the category.
		 * @return
		 *            <code>true</code> if category be added.
		 */
		public boolean addCategory(String categoryURI) {
			// This reserved prefix is also skipped when BaseExportInput.addCategory meets it
			// during a snapshot.
			if (categoryURI.startsWith("classif/assetTypesSchema")) {
				return false; // Reserved for asset type schema.
			}
			if (accumulatedInputs.add(new CategoryKey(categoryURI))
					&& exportRoot != null) {
				exportRoot = null;
			}
			return true;
		}
		
		/**
		 * Determine if the selected category is included in the export. 
		 * 
		 * @param categoryURI
		 *            determine if category is included in the export.
		 * @return
		 *            <code>true</code> if category was added
		 */
		public boolean isAddedCategory(String categoryURI){
			return accumulatedInputs.contains(new CategoryKey(categoryURI));
		}

		/**
		 * Remove a previously added category from the export.
		 * 
		 * @param categoryURI
		 *            category to be removed from the export
		 */
		public void removeCategory(String categoryURI) {
			if (accumulatedInputs.remove(new CategoryKey(categoryURI))
					&& exportRoot != null) {
				exportRoot = null;
			}
		}

		/**
		 * Add an asset relationship to be exported.
		 * 
		 * @param relationshipName
		 *            of the relationship to be added
		 * @return
		 *            <code>true</code> if relationship was added or was already added
		 */
		public boolean addAssetRelationship(String relationshipName) {
			// Standard relationships are refused; the snapshot would never export them.
			if (!AssetRelationshipManager.STANDARD_RELATIONSHIPS
					.contains(relationshipName)) {
				if (accumulatedInputs.add(new AssetRelationshipKey(
						relationshipName))
						&& exportRoot != null) {
					exportRoot = null;
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Determine if the selected asset relationship (name) is included in the export. 
		 * 
		 * @param relationshipName
		 *            determine if relationName is included in the export.
		 * @return
		 *            <code>true</code> if asset relationship name was added
		 */
		public boolean isAddedAssetRelationship(String relationshipName){
			return accumulatedInputs.contains(new AssetRelationshipKey(relationshipName));
		}

		/**
		 * Remove a previously added asset relationship from the export.
		 * 
		 * @param relationName
		 *            name of asset relationship to be removed from the export
		 */
		public void removeAssetRelationship(String relationName) {
			if (!AssetRelationshipManager.STANDARD_RELATIONSHIPS
					.contains(relationName)
					&& accumulatedInputs.remove(new AssetRelationshipKey(
							relationName)) && exportRoot != null) {
				exportRoot = null;
			}
		}

		/**
		 * Add a global attribute to be exported.
		 * 
		 * @param attributeURI
		 *            of the global attribute to be added
		 */
		public void addGlobalAttribute(String attributeURI) {
			// No check is made here; an unknown URI is marked as not exported during the snapshot.
			if (accumulatedInputs.add(new AttributeKey(attributeURI))
					&& exportRoot != null) {
				exportRoot = null;
			}
		}
		
		/**
		 * Determine if the selected global attribute is included in the export. 
		 * 
		 * @param attributeURI
		 *            determine if global attribute is included in the export.
		 * @return
		 *            <code>true</code> if global attribute was added
		 */
		public boolean isAddedGlobalAttribute(String attributeURI){
			return accumulatedInputs.contains(new AttributeKey(attributeURI));
		}

		/**
		 * Remove a previously added global attribute from the export.
		 * 
		 * @param attributeURI
		 *            of the global attribute to be removed from the export
		 */
		public void removeGlobalAttribute(String attributeURI) {
			if (accumulatedInputs.remove(new AttributeKey(attributeURI))
					&& exportRoot != null) {
				exportRoot = null;
			}
		}

		/**
		 * Ensure that the internal representation of the export reflects any
		 * changes made to the collection of exported items.
		 * 
		 * Specifying <tt>true</tt> causes the export library (in-memory) to be recreated 
		 * based on the current state of the exported items.
		 * Specifying <tt>false</tt> allows the in-memory export library to be 
		 * recreated only when changes have been made.
		 * 
		 * @param refresh
		 *            - <tt>true</tt> - forces regeneration of export library. 
		 * @param user
		 */
		@Override
		public void snapshot(boolean refresh, IUser user) {
			// Rebuilds when forced or after the selection changed. Otherwise the existing root and
			// collected names stay as they are.
			if (refresh || exportRoot == null) {
				
				// Defaults go only into empty fields; a name, external id, version or short
				// description set by the caller is kept. A new unique external id makes each such
				// export a distinct library.
				if (Utilities.isEmptyString(getName())) {
					setName(getDefaultName());
				}
				
				if (Utilities.isEmptyString(getExternalId())) {
					setExternalId(UniqueIDGenerator.getUniqueID());
				}

				if (Utilities.isEmptyString(getVersion())) {
					setVersion(DEFAULT_LIBRARY_VERSION);
				}

				if (Utilities.isEmptyString(getShortDescription())) {
					setShortDescription(getDefaultShortDescription());
				}

				// A fresh BuildMaps per rebuild means nothing from an earlier snapshot counts as
				// already added.
				BuildMaps bldMaps = new BuildMaps();
				bldMaps.user = user;
				// Required libraries are recomputed from scratch on every rebuild.
				requiredLibraries = null;
				// The new empty root replaces the previous one, so the add* helpers start from
				// nothing.
				exportRoot = bldMaps.repo.createEmptyDataRoot();
				AssetManager assetMgr = AssetManager.getInstance();

				// Both collections are replaced rather than cleared, so earlier getters'
				// unmodifiable views keep showing the old snapshot.
				addedAssets = new HashSet<IAssetInformation>();
				attributes = new HashMap<String,Attribute>();
				// A list copy is walked with a ListIterator so that community asset keys found
				// while adding assets can be inserted and handled in the same pass.
				List<SchemaKey> accumulatedKeys = new ArrayList<SchemaKey>(
						accumulatedInputs);
				// add the library entries to the export library
				for (ListIterator<SchemaKey> keyIterator = accumulatedKeys
						.listIterator(); keyIterator.hasNext();) {
					SchemaKey schemaKey = keyIterator.next();
					// The key kind decides which helper adds the item; each helper then follows
					// the item's dependencies.
					switch (schemaKey.getKeyTypeId()) {
					case assetKey:
						try {
							addAsset(assetMgr, (AssetsKey) schemaKey, bldMaps,
									keyIterator);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// An asset that no longer exists is dropped from this pass's working
							// list; nothing is exported for it.
							keyIterator.remove(); // discard if not found.
						}
						break;

					// Asset type keys pass no URI, so a type that cannot be found is marked by id
					// only.
					case assetTypeKey:
						addAssetType(((AssetTypeKey) schemaKey)
								.getAssetTypeId(), null, bldMaps);
						break;

					case categoryKey:
						addCategory(((CategoryKey) schemaKey).getCategoryURI(), bldMaps);
						break;
					case attributeKey:
						addAttribute(((AttributeKey) schemaKey)
								.getAttributeURI(), bldMaps);
						break;

					case relationshipKey:
						addRelatedAssetRelationship(
								((AssetRelationshipKey) schemaKey)
										.getRelationName(), bldMaps);

					}
				}
				// Post-processing runs only after every key has been handled, because it needs the
				// final set of exported communities.
				postProcess(bldMaps);
				// The names are exposed read-only; the next rebuild replaces the collection.
				reviewNames = Collections.unmodifiableCollection(bldMaps.addedReviewNames);
			}
		}

		/**
		 * Exports one selected asset unless another library owns it, and queues what it depends
		 * on: custom attributes, categories, relationship types, its community (with the
		 * community's own asset) and its asset type.
		 */
		protected void addAsset(AssetManager assetMgr, AssetsKey assetKey,
				BuildMaps bldMaps,
				ListIterator<SchemaKey> keyIterator)
				throws IRepositoryAccess.AssetNotFoundException {
			// Throws AssetNotFoundException for a missing asset; snapshot catches it and drops the
			// key.
			IAsset asset = assetMgr.getAsset(bldMaps.user, assetKey.getAssetInfo().getAssetIdentification());
			IRepositoryAccess.LibraryEntry libraryEntry = bldMaps.repo.getLibraryEntry(
					1,
					((IInternalAsset) asset).getDbId());
			// Library entries of type 1 are keyed by the asset's database id. The asset is
			// exported when no library owns it, or when addRequired refuses the owner, as
			// NewVersionExportInput does for its own library.
			if (libraryEntry == null || !addRequired(libraryEntry)) {
				// add asset to the list of exported assets.
				addedAssets.add(assetKey.getAssetInfo());
	
				// add asset sdo fields to the library entry.
				ManifestAccessor accessor = asset.getManifestAccessor();
	
				// Classifications and custom attributes are read from the manifest. Their keys are
				// repository URIs, localized below before use.
				Map<URI, ManifestAccessor.ClassificationInfo> classifications = accessor
						.initializeClassifications(true, Collections.EMPTY_LIST);
				Map<String,ManifestAccessor.CustomAttribute> attributes = accessor
						.initializeCustomAttributes(true, Collections.EMPTY_LIST);
				Asset_sdo assetSDO = ((IInternalAsset) asset)
						.getAssetSDO();
	
				// Community and asset type are read now, because processAssetSDO clears both
				// references.
				ResourceGroup community = assetSDO.getResourceGroup();
				AssetType assetType = assetSDO.getAssetType();
	
				// After this the SDO carries ids only; it is then added to the export root.
				processAssetSDO(assetSDO);
	
				// Export order in the root decides the model offset each asset gets in
				// exportRAMModel.
				exportRoot.getAssets().add(assetSDO);
	
				// process attributes
				for (String attrURI : attributes.keySet()) {
					// Custom attribute URIs are localized before lookup, so they match the keys
					// the attribute helpers use.
					addAttribute(
							localize(
									attrURI,
									bldMaps)
							, bldMaps);
				}
	
				// process categories
				for (URI catURI : classifications.keySet()) {
					// Classification keys are node URIs; the fragment is trimmed to get the
					// schema, so classif/a.xmi#n becomes classif/a.xmi before localizing.
					addCategory(
							localize(
									catURI.trimFragment().toString(),
									bldMaps)
							, bldMaps);
				}
	
				// process related assets
				for (RelatedAsset relAsset : accessor.getRelatedAssets()) {
					// Each relationship type used by the asset is exported unless it is standard
					// or owned elsewhere.
					addRelatedAssetRelationship(
							relAsset.getRelationshipType(), bldMaps);
				}
	
				// Returns the community asset only the first time a community is added; assets of
				// the same community get null afterwards.
				IAssetInformation comPage = addCommunity(community.getId(),
						bldMaps);
				if (comPage != null) {
					AssetsKey comKey = new AssetsKey(comPage);
					// The community asset becomes an export item of its own unless it was already
					// selected.
					if (!accumulatedInputs.contains(comKey)) {
						accumulatedInputs.add(comKey);
						// Example: with working list [A, B] and A just returned, add(C) puts C
						// after A with the cursor after C. previous() steps back over C, so the
						// loop's next() returns C and then B. The key also goes into
						// accumulatedInputs so it is not queued twice.
						keyIterator.add(comKey);
						keyIterator.previous(); // compensate for the future
												// call to next()
					}
				}
	
				// process asset type
				if (assetType != null) {
					// Added by id, with the URI marked too if the type is gone.
					addAssetType(assetType.getId(), assetType.getURI(), bldMaps);
				}
			}
		}

		/**
		 * Obtain the collection of {@link IAssetInformation} objects included
		 * in the export.
		 * 
		 * @return the collection of {@link IAssetInformation} objects included
		 *         in the export - the collection will be empty if no assets
		 *         have been added
		 */
		public Collection<IAssetInformation> getIAssetInformations() {
			// View of the set built by the last snapshot; a later rebuild replaces the set, not
			// its contents.
			return Collections.unmodifiableCollection(addedAssets);
		}

		/**
		 * The collection of {@link Attribute} objects included in the export
		 * 
		 * @return the collection of {@link Attribute} objects included in the
		 *         export - the collection will be empty if no attributes have
		 *         been added
		 */
		public Collection<Attribute> getGlobalAttributes() {
			// Values come from the map postProcess rebuilt: the Attribute objects the manager
			// returned for the exported URIs.
			return Collections.unmodifiableCollection(attributes.values());
		}

		/**
		 * Get the collection of {@link ClassificationSchema_sdo} objects for the
		 * exported categories.
		 * 
		 * @return the collection of {@link ClassificationSchema_sdo} objects for
		 *         the exported categories - the collection will be empty if no
		 *         categories have been added.
		 */
		public Collection<ClassificationSchema_sdo> getCategories() {
			// Reads exportRoot directly, so a snapshot must have been taken first; the same holds
			// for the collection getters below.
			return Collections.unmodifiableCollection(exportRoot
					.getClassificationSchemas());
		}

		/**
		 * Get the collection of {@link AssetRelationType} objects for the
		 * exported asset relationships.
		 * 
		 * @return the collection of {@link AssetRelationType} objects for the
		 *         exported asset relationships - the collection will be empty if no
		 *         asset relationships have been added.
		 */
		public Collection<AssetRelationType> getAssetRelationships() {
			return Collections.unmodifiableCollection(exportRoot
					.getAssetRelationTypes());
		}

		/**
		 * Get the collection of {@link ResourceGroup} objects for the exported
		 * communities.
		 * 
		 * @return the collection of {@link ResourceGroup} objects for the
		 *         exported communities - the collection will be empty if no
		 *         communities have been added.
		 */
		public Collection<ResourceGroup> getCommunities() {
			return Collections.unmodifiableCollection(exportRoot
					.getResourceGroups());
		}

		/**
		 * Get the collection of {@link AssetType} objects for the exported asset
		 * types.
		 * 
		 * @return the collection of {@link AssetType} objects for the
		 *         exported asset types - the collection will be empty if no
		 *         asset types have been added.
		 */
		public Collection<AssetType> getAssetTypes() {
			return Collections.unmodifiableCollection(exportRoot
					.getAssetTypes());
		}
		
		/**
		 * Get the review category information that was included in the export,
		 * as gathered by the last snapshot.
		 * 
		 * @return
		 *            - the collection of review category names
		 */
		public Collection<String> getReviewNames() {
			// Null until the first snapshot has run.
			return reviewNames;
		}
		
	}	
	
	/*
	 * Format constants and references.
	 */
	static final String GLOBAL_ATTRIBUTES_TAG = "GlobalAttributes";
	/**
	 * Version given to a library when the caller set none.
	 */
	private static final String DEFAULT_LIBRARY_VERSION = "1.0";
	/**
	 * Prefix that turns a schema object's XMI id into the id of its schema SDO in the exported
	 * model. importClassificationSchemas strips it to find the schema object again.
	 */
	private static final String SDO_ID_PREFIX = "sdo_";
	/**
	 * Models older than 7.1.1 are migrated on import: their global attributes schema is turned
	 * into attributes, and asset type configurations are wrapped.
	 */
	private static final int[] VERSION_711 = new int[] { 7, 1, 1 };
	/**
	 * Highest format version accepted on import; compareVersion rejects anything later, such as
	 * 7.1.2 or 7.2.
	 */
	private static final int[] MAX_ACCEPTABLE_IMPORT_VERSION = new int[] { 7,
			1, 1, 1 };

	/**
	 * Localized default library name, used for exports without a name and for stored bare models.
	 */
	private static String getDefaultName() {
		return CoreMessages.getString("ImportExportManager.defaultLibraryName");
	}

	/**
	 * Localized default short description stamped with the current date and time.
	 */
	private static String getDefaultShortDescription() {
		RepositorySessionHandler sh = RepositorySessionHandler
				.getRepositorySessionHandler();
		// Date and time are formatted in the session's locale and time zone, then inserted into
		// the localized message.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, sh.getLocale());
		df.setTimeZone(sh.getTimeZone());
		return MessageFormat
				.format(
						CoreMessages
								.getString("ImportExportManager.defaultShortDescription"),
						df.format(new Date()));
	}

	/**
	 * User passed to every repository, asset, type and security manager call this manager makes.
	 */
	private IUser fUser;

	/**
	 * Collects errors from individual import steps. It is created on the first error, and
	 * buildImportInput and primImportRAMModel throw it at their checkpoints.
	 */
	private ImportModelException fImportModelException;

	/**
	 * Strategy when storing stubs or schema objects that already exist
	 * in the repository.
	 * 
	 * The default option is to overwrite any existing schema objects with those
	 * in the import document.
	 * 
	 * The <code>optionStoreUseExisting</code> causes processing to continue
	 * using the existing (repository) stub or schema items in the event that a
	 * corresponding item already exists in the repository.
	 * 
	 */
	public static enum StoreOption {
		/**
		 * Overwrite existing schema objects or stubs.
		 */
		optionStoreDefault,

		/**
		 * Use existing (database) versions of schema objects or stubs.
		 */
		optionStoreUseExisting
	};
	/**
	 * Cache of repository asset types used during import. Entries with a null URI record names
	 * known not to exist, so getAssetTypeByName does not ask again.
	 */
	private List<AssetType> types = new ArrayList<AssetType>();
	/**
	 * Cache of repository communities used during import. Entries with id -1 record names known
	 * not to exist.
	 */
	private List<ResourceGroup> communities = new ArrayList<ResourceGroup>();

	/**
	 * Export of the whole repository: every category, every non-standard relationship type, every
	 * community except the root with its roles and review processes, every non-system asset type
	 * and, when asked, every asset. Nothing is recorded as a required library.
	 */
	public static class FullExportInput extends BaseExportInput {
		private final boolean includeAssets;
		
		/**
		 * Roles and reviews are always included in a full export; includeAssets only decides
		 * whether assets are.
		 */
		public FullExportInput(boolean includeAssets) {
			super();
			this.includeAssets = includeAssets;
			setReviewsExported(true);
			setRolesExported(true);
		}

		@Override
		public boolean isIncludeAssets() {
			return includeAssets;
		}
		
		@Override
		public void snapshot(boolean refresh, IUser user){
			// Unlike ExportInput, nothing invalidates the root, so a full export is built once per
			// input unless refresh is passed.
			if (refresh || exportRoot == null) { 
				if(Utilities.isEmptyString(getName())){
					setName(CoreMessages.getString("ImportExportManager.fullLibrary"));             //$NON-NLS-1$
				}
				if(Utilities.isEmptyString(getExternalId())){
					setExternalId(UniqueIDGenerator.getUniqueID());
				}
				if(Utilities.isEmptyString(getVersion())){
					setVersion("1.0");
				}						
				if(Utilities.isEmptyString(getShortDescription())){
					RepositorySessionHandler sh = RepositorySessionHandler.getRepositorySessionHandler();
					DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, sh.getLocale());
					df.setTimeZone(sh.getTimeZone());
					setShortDescription(MessageFormat.format(CoreMessages.getString("ImportExportManager.fullLibraryShortDescription"), new Object[]{df.format(new Date())}));
				}
				// No BuildMaps is used, so dependency following and library ownership checks do
				// not happen here.
				IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
				exportRoot = repo.createEmptyDataRoot();
				// All schemas and their community relationships are copied as loaded.
				RAMDataRoot csroot = repo.getAllClassificationSchemas();
				exportRoot.getClassificationSchemas().addAll(csroot.getClassificationSchemas());
				exportRoot.getSchemaCommunities().addAll(csroot.getSchemaCommunities());
				
				RAMDataRoot arroot = repo.getAssetRelationTypes();
				Iterator<AssetRelationType> itr = arroot.getAssetRelationTypes().iterator();
				while(itr.hasNext()){
					AssetRelationType relationship = itr.next();
					// Ignored relationship types stay in the source root; the others are removed
					// from it before being added to the export root.
					if(!ignoreRelationType(relationship.getName())){
						itr.remove();
						exportRoot.getAssetRelationTypes().add(relationship);
					}	
				}
				// The repository's community list is used only for ids; each community is reloaded
				// with its roles below.
				List<ResourceGroup> communities = repo.getResourceGroups();
				if(!communities.isEmpty()){
					for(ResourceGroup rg : communities){
						try {
							// The reload returns a root whose first group is the community, along
							// with its role objects.
							RAMDataRoot communityRoot = repo.getResourceGroup(rg.getId(), true);
							ResourceGroup community = communityRoot.getResourceGroups().get(0);
							// the community with id 1 is not exported
							if(community.getId() != 1){
								// Roles are cleaned on the community's own root before the
								// community is added.
								processCommunityRoles(communityRoot);
								// Null bldMaps: conditions are not followed and names are not
								// collected, since everything is exported anyway.
								addReviewProcesses(community,null,repo);
								exportRoot.getResourceGroups().add(community);
							}
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							LOGGER.warn("Shouldn't occur",e); //$NON-NLS-1$
						}	
					}
				}
				// Asset types are walked through an array copy of the loaded list.
				RAMDataRoot atroot = repo.getAssetTypes();
				EList assetTypes = atroot.getAssetTypes(); 
				if(!assetTypes.isEmpty()){
					AssetType[] types = (AssetType[])assetTypes.toArray(new AssetType[assetTypes.size()]);
					for(int tc=0;tc<types.length; tc++){
						AssetType assetType = types[tc];
						// System types are skipped, as in every export path.
						if(!AssetTypeManager.isSystemType(assetType)){
							// Null bldMaps only clears community references; no constraints are
							// followed.
							processAssetType(assetType,null);
							exportRoot.getAssetTypes().add(assetType);
							exportRoot.getAssettypeCommunityRelationships().addAll(assetType.getCommunityRelationships());
						}
					}
				}
				// Assets come from a repository query made for export, then lose their references
				// like selected assets.
				if(isIncludeAssets()){
					RAMDataRoot allAssets = ((RAMSchemaAccess)repo).getAssetsForExport();
					exportRoot.getAssets().addAll(allAssets.getAssets());
					Iterator<Asset_sdo> itr1 = exportRoot.getAssets().iterator();
					while(itr1.hasNext()){
						// processAssetSDO clears state, principals, type and community references
						// on each exported asset.
						processAssetSDO(itr1.next());
					}
				}
			}
	
		} 	
		
		@Override
		Attribute[] getAttributes() {
			// A full export writes every global attribute the repository has.
			return  AssetTypeManager.getInstance().getAttributes();	
		}
		
	}


	/**
	 * Description of one stored library file for import: one entry per model object, with whether
	 * a repository object matches, the match's id or URI, any library that already owns it, and
	 * the replace-or-duplicate choice. getImportInput fills it and loadLibrary applies it.
	 */
	public static class ImportInput{
		/**
		 * Replace flag values. REPLACE (0) updates the matched repository object; DUPLICATE
		 * creates a new one under a unique name. The import code compares getReplaceFlag() against
		 * 0 to mean REPLACE.
		 */
		public static final int REPLACE = 0;
		public static final int DUPLICATE = 1;
		//		this is the import manager output array 
		AssetImport[] assets;
		/**
		 * Entry arrays, one per object kind, set by buildImportInput; setAll and the import steps
		 * walk all of them.
		 */
		AssetRelationshipImport[] relations;
		AssetTypeImport[] types;
		AttributeImport[] attributes;
		ClassificationSchemaImport[] classifications;
		CommunityImport[] communities;
		ReviewImport[] reviews;
		/**
		 * Database id of the library asset; kept so the asset can be released and fetched again.
		 */
		private int libraryDBID;
		private int[] importVersion;
		private String name; 			// This is metadata on the library
		private String externalId;
		private String version;
		private String shortDescription;
		private String description;
		/**
		 * Server prefix of URIs in the exported manifests. importAsset strips it from proxy URIs
		 * and puts the current server path in its place.
		 */
		private String oldServerPath;
		/**
		 * Entry linking the library itself; set when primImportRAMModel records library entries.
		 */
		private IRepositoryAccess.LibraryIntegerEntry mainLibraryEntry;
//		This is input
		private boolean importDisconnected;
		/**
		 * Local copy of the library's stored archive, fetched on demand and dropped by release.
		 */
		private File importFile;
		private IAsset library;
		/**
		 * Number of entries currently owned by another library. loadLibrary refuses a conflicting
		 * input unless it is imported disconnected.
		 */
		private int conflictCount;

		/**
		 * Libraries the manifest lists as related assets, which this library depends on.
		 */
		private List<RelatedAsset> requiredLibraries;
		
	
		/**
		 * Import entry for one asset, holding the model's name, external id, version and
		 * management style.
		 */
		public class AssetImport extends BaseImport{
			private String name;
			private String version;
			private String guid; 
			private int managementStyle;
			/**
			 * Set for community-managed assets, which can only replace the community's existing
			 * asset.
			 */
			private boolean mustReplace;
			
			
			
			protected AssetImport(Asset_sdo asset, boolean exists,boolean mustReplace,int modelOffset) {
				super(exists,modelOffset);
				name = asset.getName();
				guid = asset.getExternalId();
				version = asset.getVersion();
				managementStyle = asset.getMgmtStyle();
				this.mustReplace = mustReplace;
			};
			@Override
			public boolean isCanDuplicate() {
				// A community asset can never be duplicated.
				return mustReplace?false:super.isCanDuplicate();
			}			
			@Override
			protected boolean allowFlagToBeSet(int replaceFlag) {
				// A community asset refuses any flag other than REPLACE.
				if(mustReplace && replaceFlag != REPLACE){
					return false;
				}
				return super.allowFlagToBeSet(replaceFlag);
			}
			public String getName(){
				return name;
			}		
			public String getExternalID(){
				return guid;
			}
			public String getVersion(){
				return version;
			}
			/**
			 * 
			 * @return the management style of the asset
			 */
			public int getManagementStyle(){
				return managementStyle;
			}
		}
		
		/**
		 * Import entry for one preferred end of a relationship type, with its reverse end's names
		 * when it has one.
		 */
		public class AssetRelationshipImport extends BaseImport{
			private final String name;
			private final String displayName;
			private final String reverseName;
			private final String reverseDisplayName;
			protected AssetRelationshipImport(String name,String displayName, String reverseName, String reverseDisplayName,boolean exists,int modelOffset) {
				super(exists,modelOffset);
				this.name = name;
				this.displayName = displayName;
				this.reverseName = reverseName;
				this.reverseDisplayName = reverseDisplayName;
			};
			public String getName(){return name;}
			public String getDisplayName(){return displayName;}
			public String getReverseName(){return reverseName;}
			public String getReverseDisplayName(){return reverseDisplayName;}
		}
		
		/**
		 * Import entry for an asset type; the existing id is -1 when no repository type has the
		 * URI.
		 */
		public class AssetTypeImport extends BaseImport{
			private final int typeId;
			private final String name;
			private final String uri;
			public int getExistingId(){
				return typeId;
			}
			public String getName(){
				return name;
			}
			String getURI(){
				return uri;
			}
			protected AssetTypeImport(int typeId,String name,String uri,boolean exists,int modelOffset) {
				super(exists,modelOffset);
				this.typeId = typeId;
				this.name = name;
				this.uri = uri;
			}
		}
		
		/**
		 * Import entry for a category schema; existingURI is the matched schema's URI, or null
		 * when there is none.
		 */
		public class ClassificationSchemaImport extends BaseImport{
			private final String uri;
			private final String existingURI;
			private final String name;
			
			protected ClassificationSchemaImport(String URI,String name,boolean exists,String existingURI,int modelOffset){
				super(exists,modelOffset);
				uri = URI;
				this.existingURI = existingURI;
				this.name = name;
			}
			public String getExistingURI(){
				return existingURI;
			}
			String getURI(){
				return uri;
			}
			public String getName(){
				return name;
			}
		}

		/**
		 * Import entry for a community. id is the matched repository group's id, or -1; importId
		 * is the group's id in the model, which assets and review processes refer to.
		 */
		public class CommunityImport extends BaseImport{
			private final int id;
			private final int importId;
			private final String name;
			protected CommunityImport(int id,int importId,String name,boolean exists,int modelOffset) {
				super(exists,modelOffset);
				this.id = id;
				this.importId = importId;
				this.name = name;
			}
			int getImportId() {
				return importId;
			}
			public int getExistingId() {
				return id;
			}
			public String getName() {
				return name;
			}
			@Override
			public boolean setReplaceFlag(int replaceFlag){
				if(super.setReplaceFlag(replaceFlag)){
					if(getReplaceFlag() == DUPLICATE && reviews != null){
						for(int i = 0; i < reviews.length;i++){
							ReviewImport r = reviews[i];
							if(r.communityImport == this){
								r.setReplaceFlag(REPLACE);
							}
						}
					}
					return true;
				}
				return false;
			}
		}
		
		/**
		 * Import entry for a global attribute. mustDuplicate is set when the incoming and matched
		 * attributes differ in being restricted: the match cannot be replaced, so only DUPLICATE
		 * is allowed.
		 */
		public class AttributeImport extends BaseImport{
			private final String name;
			private final String existingURI;
			private final String existingName;
			private final boolean mustDuplicate;
			private final String incomingURI;
			public String getName() {
				return name;
			}
			public String getExistingName() {
				return existingName;
			}
			/**
			 * The URI of the attribute to be imported
			 * @return URI
			 */
			String getIncomingURI() {
				return incomingURI;
			}
			/**
			 * The URI of the attribute that matches
			 * @return URI
			 */
			public String getExistingURI() {
				return existingURI;
			}
			protected AttributeImport(String name,String incomingURI,boolean exists,int modelOffset,boolean mustDuplicate,String existingURI,String existingName){
				super(exists,modelOffset);
				this.name = name;
				this.incomingURI = incomingURI; 
				this.mustDuplicate = mustDuplicate;
				// mustDuplicate is assigned before setReplaceFlag runs, since allowFlagToBeSet
				// reads it; the flag takes effect only when exists is true.
				if(mustDuplicate){
					setReplaceFlag(DUPLICATE);
				}
				this.existingURI = existingURI;
				this.existingName = existingName;
			}
			@Override
			protected boolean allowFlagToBeSet(int replaceFlag) {
				// With mustDuplicate set, only DUPLICATE is allowed, so setAll(REPLACE) leaves
				// such an attribute duplicated.
				return mustDuplicate?replaceFlag == DUPLICATE:super.allowFlagToBeSet(replaceFlag);
			}
			@Override
			public boolean isCanReplace() {
				// With mustDuplicate set, the entry reports it cannot be replaced even though a
				// match exists.
				return mustDuplicate?false:super.isCanReplace();
			}
		}

		/**
		 * Import entry for a review process, tied to the community entry it came from; the
		 * existing id is -1 when no matching process was found.
		 */
		public class ReviewImport extends BaseImport{
			private final int id;
			private final CommunityImport communityImport;
			private final String reviewName;
			protected ReviewImport(int id, String reviewName,CommunityImport communityImport,boolean exists,int modelOffset) {
				super(exists,modelOffset);
				this.id = id;
				this.reviewName = reviewName;
				this.communityImport = communityImport;
			}
			public int getExistingId() {
				return id;
			}
			public CommunityImport getCommunityImport(){
				return communityImport;
			}
			public String getReviewName(){
				return reviewName;
			}
			public String getCommunityName(){
				return communityImport.getName();
			}
		}
		
		/**
		 * Replace flag, match and conflict state shared by every import entry. The flag starts at
		 * REPLACE and can change only on entries that exist.
		 */
		public abstract class BaseImport {
			private int replaceFlag = REPLACE; // default
			private boolean exists;
			/**
			 * Position of the object in the model within its kind. The import steps use it to find
			 * the object again in a freshly loaded model.
			 */
			private int modelOffset;
			/**
			 * Entry recording which repository object this item became. It is read from a loaded
			 * library or set by the import step, and finally stored by primImportRAMModel.
			 */
			private IRepositoryAccess.LibraryEntry libraryEntry;
			/**
			 * Library already owning the matched object; non-null makes the entry count as a
			 * conflict.
			 */
			private IRepositoryAccess.LibraryAsset conflictLibrary;
			
			protected BaseImport(boolean exists, int modelOffset) {
				this.exists = exists;
				this.modelOffset = modelOffset;
			}
			/**
			 * The import input this entry belongs to
			 * @return
			 */
			public ImportInput getImportInput(){
				return ImportInput.this;
			}
			/**
			 * Index of the object in the imported model, not exposed to users
			 * @return
			 */
			int getRAMModelXMIOffset(){
				return modelOffset;
			}
			public boolean isConflicting(){
				if(conflictLibrary != null){
					return true;
				}
				return false;
			}		
			/**
			 * Duplicating or replacing only makes sense when a match exists; subclasses narrow
			 * this further.
			 */
			public boolean isCanDuplicate(){
				return isExists();
			}
			public boolean isCanReplace(){
				return isExists();
			}
			public int getReplaceFlag(){
				return replaceFlag;
			}
			/**
			 * 
			 * @param replaceFlag one of ImportInput.DUPLICATE, ImportInput.REPLACE
			 * @return true iff successful, false otherwise, e.g. setting REPLACE when isCanReplace returns false
			 */
			public boolean setReplaceFlag(int replaceFlag){
				// A non-existing entry, or one whose subclass refuses the value, returns false
				// without the value being checked; only an allowed call with a value other than
				// REPLACE or DUPLICATE throws. For example, setReplaceFlag(7) on an entry that
				// does not exist returns false.
				if(isExists() && allowFlagToBeSet(replaceFlag)){
					switch (replaceFlag) {
					case ImportInput.DUPLICATE:
					case ImportInput.REPLACE:
						this.replaceFlag = replaceFlag;
						return true;
					default:
						throw new IllegalArgumentException("Value of " + replaceFlag + " is invalid."); //$NON-NLS-1$  //$NON-NLS-2$
					}
				}
				return false;
			}
			/**
			 * Hook that subclasses use to forbid a flag value.
			 */
			protected boolean allowFlagToBeSet(int replaceFlag){
				return true;
			}
			public boolean isExists() {
				return exists;
			}

			public IRepositoryAccess.LibraryEntry getLibraryEntry() {
				return libraryEntry;
			}
			void setLibraryEntry(IRepositoryAccess.LibraryEntry libraryEntry) {
				this.libraryEntry = libraryEntry;
			}
			public IRepositoryAccess.LibraryAsset getConflictingLibrary() {
				return conflictLibrary;
			}
			void setConflictingLibrary(IRepositoryAccess.LibraryAsset conflict) {
				// The input may filter conflicts; NewVersionImportInput ignores the library it
				// replaces.
				if(addTheConflect(conflict)){
					// The count changes only when the stored conflict changes: a non-null value
					// adds one, null takes one away.
					if(conflictLibrary != conflict){
						getImportInput().updateConflictCount(conflict != null);
					}
					conflictLibrary = conflict;
				}
			}
			
		}
		/**
		 * Keeps the library's database id, so the asset can be released and fetched again by id.
		 */
		protected ImportInput(IAsset library) throws FileNotFoundException, IOException {
			this.library = library;
			this.libraryDBID = ((IInternalAsset)library).getDbId();
		}
		public boolean isImportDisconnected() {
			return importDisconnected;
		}
		public void setImportDisconnected(boolean importDisconnected) {
			this.importDisconnected = importDisconnected;
		}
	
		/**
		 * The base input accepts every conflicting library.
		 */
		protected boolean addTheConflect(IRepositoryAccess.LibraryAsset libraryAsset){
			return true;
		}
		
		/**
		 * Never goes below zero; clearing a conflict when the count is already 0 leaves it at 0.
		 */
		void updateConflictCount(boolean conflict) {
			if(!conflict){
				if(conflictCount > 0){
					--conflictCount;
				}
			}else{
				++conflictCount;
			}
		}
		
		public File getImportFile(IUser user) throws FileNotFoundException, IOException, IRepositoryAccess.AssetNotFoundException{
			// Fetched from storage the first time; a storage URI that does not parse leaves the
			// file null.
			if(importFile == null){
				java.net.URI assetURI;
				try {
					assetURI = new java.net.URI(((IInternalAsset)getLibrary(user)).getAssetSDO().getStorageURI());
					// The storage layer returns a local file with the asset's stored contents.
					importFile = new StorageAccess().getAssetContents(assetURI,null);
				} catch (URISyntaxException e) {
					// ignored, the import file stays null
				}
			}
			return importFile;
		}
		void release(){
			// Drops file and asset references after a step; getImportFile and getLibrary fetch
			// them again when needed.
			importFile = null;
			library = null;
		}
		public int getLibraryId(){
			return libraryDBID;
		}
		IAsset getLibrary(IUser user) throws IRepositoryAccess.AssetNotFoundException{
			if(library == null){
				// The asset is fetched again by database id after release.
				library = AssetManager.getInstance().getAsset(user,libraryDBID);
			}
			return library;
		}
		public boolean isConflicting(){
			// Any entry still owned by another library makes the whole input conflicting.
			if(conflictCount > 0){
				return true;
			}
			return false;
		}
		public void replaceAll(){
			setAll(REPLACE);
		}
		public void duplicateAll(){
			setAll(DUPLICATE);
		}
		
		
		/**
		 * Applies one flag to every entry; entries that do not exist or refuse the flag keep their
		 * current one. Communities are set before reviews, so in duplicateAll the reviews that a
		 * duplicated community reset to REPLACE end as DUPLICATE after the last loop. All seven
		 * arrays must be built.
		 */
		private void setAll(int flag){
			for(int i = 0; i < assets.length;i++){
				assets[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < relations.length;i++){
				relations[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < types.length;i++){
				types[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < attributes.length;i++){
				attributes[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < classifications.length;i++){
				classifications[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < communities.length;i++){
				communities[i].setReplaceFlag(flag);
			}
			for(int i = 0; i < reviews.length;i++){
				reviews[i].setReplaceFlag(flag);
			}
		}
		public AssetImport[] getAssets() {
			return assets;
		}
		public AssetRelationshipImport[] getRelations() {
			return relations;
		}
		public AssetTypeImport[] getTypes() {
			return types;
		}
		public AttributeImport[] getAttributes() {
			return attributes;
		}
		public ClassificationSchemaImport[] getClassifications() {
			return classifications;
		}
		public CommunityImport[] getCommunities() {
			return communities;
		}
		public ReviewImport[] getReviews() {
			return reviews;
		}
		void setImportVersion(int[] importVersion) {
			this.importVersion = importVersion;
		}
		public int[] getImportVersion() {
			return importVersion;
		}
		public String getName() {
			return name;
		}
		public String getExternalId() {
			return externalId;
		}
		public String getVersion() {
			return version;
		}
		public String getShortDescription() {
			return shortDescription;
		}
		public String getDescription() {
			return description;
		}
		/**
		 * Return a list of relatedAssets representing the required libraries.
		 * 
		 * @return a <code>List<RelatedAsset></code> or an empty list (never returns null)
		 */
		public List<RelatedAsset> getRequiredLibraries(){
			// Returns the shared immutable empty list when no required libraries were read.
			if(requiredLibraries == null){
				return Collections.emptyList();
			}
			return requiredLibraries;
		}
		void setRequiredLibraries(List<RelatedAsset> requiredLibraries){
			this.requiredLibraries = requiredLibraries;
		}
		void setName(String name) {
			this.name = name;
		}
		void setExternalId(String externalId) {
			this.externalId = externalId;
		}
		void setVersion(String version) {
			this.version = version;
		}
		void setShortDescription(String shortDescription) {
			this.shortDescription = shortDescription;
		}
		void setDescription(String description) {
			this.description = description;
		}
		String getOldServerPath() {
			return oldServerPath;
		}
		void setOldServerPath(String oldServerPath) {
			this.oldServerPath = oldServerPath;
		}
		public IRepositoryAccess.LibraryIntegerEntry getMainLibraryEntry() {
			return mainLibraryEntry;
		}
		void setMainLibraryEntry(IRepositoryAccess.LibraryIntegerEntry mainLibraryEntry) {
			this.mainLibraryEntry = mainLibraryEntry;
		}
	
	}
		
	/**
	 * Import of a newer version of a library that is already loaded. Entries owned by the loaded
	 * version are not conflicts, and primImportRAMModel disconnects that version once the import
	 * succeeds.
	 */
	public static class NewVersionImportInput extends ImportInput{
		private IAsset existingLoadedVersion;
		private int existingDBID;
		protected NewVersionImportInput(IAsset library, IAsset existingLoadedVersion) throws FileNotFoundException, IOException {
			super(library);
			this.existingLoadedVersion = existingLoadedVersion;
			this.existingDBID = ((IInternalAsset)existingLoadedVersion).getDbId();
		}
		protected IAsset getExistingVersion() {
			return existingLoadedVersion;
		}
		@Override
		protected boolean addTheConflect(IRepositoryAccess.LibraryAsset libraryAsset) {
			// Null still goes to the base so a conflict can be cleared; only the existing
			// version's own entries are filtered out.
			if(libraryAsset == null || libraryAsset.getLibAssetId() != existingDBID){
				return super.addTheConflect(libraryAsset);
			}
			return false;
		}
	}

	/**
	 * Export that builds the next version of a loaded library. Objects owned by that library are
	 * exported again instead of being listed as a dependency.
	 */
	public static class NewVersionExportInput extends ExportInput{
		private final IAsset fromLibrary;
		public NewVersionExportInput(IAsset fromLibrary) {
			this.fromLibrary = fromLibrary;
		}
		public IAsset getFromLibrary() {
			return fromLibrary;
		}
		@Override
		boolean addRequired(IRepositoryAccess.LibraryEntry reqLib) {
			// Refusing the library being versioned makes callers export its objects.
			if(reqLib.getLibraryId() == ((IInternalAssetInformation)fromLibrary).getDbId()){
				return false;
			}
			return super.addRequired(reqLib);
		}
		
		
	}	
	
	
	/**
	 * Constructor for ImportExportManager. It is the responsibility of the caller
	 * to ensure the sessionHandler of the user being supplied is the current
	 * session handler.
	 */
	public ImportExportManager(IUser user) {
		fUser = user;
	}
	
	// Map of attribute URIs indexed by name
	private Map<String, String> fAttributeURIMap	= new HashMap<String, String>();
	/**
	 * Imported schema URI mapped to the repository URI it was stored under; filled by
	 * importClassificationSchemas.
	 */
	private Map<String, String> fClassifSchemaURIMap	= new HashMap<String, String>();
	/**
	 * Imported asset type URI mapped to the repository URI; filled by importAssetTypes and read by
	 * later steps and post-processing.
	 */
	private Map<String, String> fAssetTypeURIMap	= new HashMap<String, String>();
	/**
	 * Community id in the model mapped to the repository group id. Filled by importResourceGroups
	 * and used by the schema, asset type, review and asset steps.
	 */
	private Map<Integer, Integer> fResouceGroupIdMap	= new HashMap<Integer, Integer>();
	/**
	 * Imported relationship name mapped to the name it was stored under, for both ends.
	 */
	private Map<String, String> fRelationshipTypeMap	= new HashMap<String, String>();
	
	// Classification schema manager being used
	private ClassificationSchemaManager fClassifSchemaManager 	= null;

	// Repository access being used
	private IRepositoryAccess fRAMAccess = null;
	
	
	/**
	 * Load options set in a static initializer: unknown features are recorded instead of failing,
	 * so loadModel can read roleTypeId, artifactDetails and schemaXMI data from the extension map.
	 */
	private static final Map LOAD_MAP;
	
	//cache of classification schemas
	private List<ClassificationSchema_sdo> schemas = new ArrayList<ClassificationSchema_sdo>();

	
	/***
	 * Helper method to generate an XMI model, it requires the streams but can create the assets or asset types elsewhere
	 * @param input abstract class to provide the sets of attributes to export
	 * @param out the output stream for the exported ram model
	 * @param includeAssets a flag indicating if assets should be included in the output
	 * @param libEntries optionally provide an empty list to collect the library entries for the model
	 */
	protected RAMDataRoot exportRAMModel(BaseExportInput input, OutputStream out, boolean includeAssets, List<IRepositoryAccess.LibraryEntry> libEntries) throws ExportModelException{

		// Lays out the model resource in a fixed order: global attributes first, then the data
		// root holding schemas, schema communities, relationship types, communities, roles,
		// entitlements, grants, asset types, asset type community relationships, review processes
		// and, optionally, assets; then the schema objects. Library entries record each item's
		// offset in its own list, and the import side matches items by those offsets.
		IRepositoryAccess ra = getRAMAccess();
		// The resource set is adapted for lazy loading before any content is added.
		ResourceSet resSet = ra.getResourceSet();
		((RAMSchemaAccess)ra).adaptSDOResourceSetForLazyLoad(resSet);
		
		// Named rammodel.xmi; a relative URI, since the resource is saved to a stream and not to
		// its URI.
		XMIResource resource = (XMIResource) resSet.createResource(URI.createURI("rammodel.xmi"));
		// Attributes come from the input: selected ones for ExportInput, all of them for
		// FullExportInput.
		Attribute[] attribs = input.getAttributes();

		//add the attributes for the requested elements
		if (libEntries != null){
			// Attribute offsets are indexes in the resource contents, because attributes are added
			// first; createGlobalAttributesMap on import uses the same indexes. Library id -1 is
			// overwritten by createLibrary once the library asset exists.
			for (int i = 0; i < attribs.length; i++){
				Attribute attr = attribs[i];
				//while attributes are identified by URI, the new offset is the key
				libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 5, attr.getUriString(), i, null));
			}
		}
		
		// Attributes go in before the root, so their index in the contents equals their offset.
		resource.getContents().addAll((Collection) Arrays.asList(attribs));

		// The root follows the attributes, at index attribs.length.
		RAMDataRoot root = ra.createEmptyDataRoot();
		resource.getContents().add(root);
		//schemas and asset types must align with schemas
		//add all the classification schemas if any exist
		root.getClassificationSchemas().addAll(input.exportRoot.getClassificationSchemas());

		//add all the classification schemas if any exist
		List<ClassificationSchema_sdo> schemas = root.getClassificationSchemas();
		if (!schemas.isEmpty()){

			//generate the remote schema objects, building new id's for them
			int ctr = 0;
			// Schema offsets are indexes in the root's schema list.
			for (int i = 0, n = schemas.size(); i < n; i++){
				ClassificationSchema_sdo schemaSDO = schemas.get(i);
				
				//add the library entry
				if (libEntries != null){
					//while classifications are identified by URI, the new offset is the key
					libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 3, schemaSDO.getURI(), i, null));
				}
				
				//now create a ClassificationSchema object to export
				ClassificationSchema schema;
				try {
					// The schema object is read from the schema's stored XMI; the flag passed is
					// false.
					schema = ra.getClassificationSchemaFromSchemaXMI(schemaSDO, false);
				} catch (FileNotFoundException e) {
					//this shouldn't be possible
					throw new ExportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.missingClassification"),  //$NON-NLS-1$
																	schemaSDO.getURI()),
												e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					//this definitely shouldn't be possible
					throw new ExportModelException("Collision on classification detected", e);
				}
				
				// Each schema object is added to the resource after the root, so the importer can
				// find it by id.
				resource.getContents().add(schema);

				//keep counting until neither generated id collides
				String clsID, sdoID;
				// The counter is not reset between schemas, so each search starts after the last
				// id used; an id is taken only when neither it nor its sdo_ form is already used
				// in the resource.
				do {
					ctr++;
					clsID = AssetTypeManager.calculateId(String.valueOf(ctr), resource);
					sdoID = "sdo_" + clsID; //$NON-NLS-1$
				} while (resource.getEObject(sdoID)!= null || //test sdo id does not collide
						resource.getEObject(clsID)!= null); //test the IdURI does not collide
				
				// The SDO gets sdo_ plus the schema object's id, which lets
				// importClassificationSchemas go from the SDO to its schema object.
				resource.setID(schemaSDO, sdoID);
				resource.setID(schema, clsID);
			}
		}
		
		//add the schema community objects
		root.getSchemaCommunities().addAll(input.exportRoot.getSchemaCommunities());
		
		//add all the relation types if any exist
		List<AssetRelationType>assetRelationTypes = input.exportRoot.getAssetRelationTypes();
		if (!assetRelationTypes.isEmpty()){
			
			//add the library entries
			if (libEntries != null){
				// Offsets count every end in the list, but only preferred ends get entries;
				// buildImportRelationTypes counts preferred ends the same way.
				for (int i = 0, n = assetRelationTypes.size(); i < n; i++){
					AssetRelationType art = assetRelationTypes.get(i);
					
					//only need to track the preferred relations
					if (art.isPreferredEnd()){
						//while relations are identified by name, the new offset is the key
						libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 4, art.getName(), i, null));
					}
				}
			}
			
			// Both ends are written, so the importer can pair them again.
			root.getAssetRelationTypes().addAll(assetRelationTypes);
		}

		//add the ResourceGroups
		root.getResourceGroups().addAll(input.exportRoot.getResourceGroups());

		//add the roles
		root.getRepositoryRoles().addAll(input.exportRoot.getRepositoryRoles());

		//add the reposrole entitlements
		root.getReposRoleEntitlements().addAll(input.exportRoot.getReposRoleEntitlements());

		//don't export the userids, add the GroupUserRoles
		root.getGroupUserRoles().addAll(input.exportRoot.getGroupUserRoles());

		//add all the asset types if any exist
		if (!input.exportRoot.getAssetTypes().isEmpty()){
			List<AssetType>assetTypes = input.exportRoot.getAssetTypes();

			//add the library entries
			if (libEntries != null){
				// Asset type offsets are indexes in the exported type list.
				for (int i = 0, n = assetTypes.size(); i < n; i++){
					AssetType asset = assetTypes.get(i);
					//while assettypes are identified by URI, the new offset is the key
					libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 2, asset.getURI(), i, null));
				}
			}
			
			root.getAssetTypes().addAll(assetTypes);
		}

		//add the AssetTypeCommunityRelationships
		root.getAssettypeCommunityRelationships().addAll(input.exportRoot.getAssettypeCommunityRelationships());

		//and finally the reviewProcesses
		root.getReviewProcesses().addAll(input.exportRoot.getReviewProcesses());

		//if the assets are inside the model then add those too
		if (includeAssets){
			List<Asset_sdo> assets = input.exportRoot.getAssets();
			if (!assets.isEmpty()){
				
				//add the library entries
				if (libEntries != null){
					// Asset entries hold the SDO id; the offset is the index in the asset list.
					for (int i = 0, n = assets.size(); i < n; i++){
						Asset_sdo asset = assets.get(i);
						//while assets are identified by id, the new offset is the key
						libEntries.add(new IRepositoryAccess.LibraryIntegerEntry(-1, 1, asset.getId(), i, null));
					}
				}
				
				root.getAssets().addAll(assets);
			}
		}

		try {
			// Saved straight into the caller's stream, usually an open zip entry.
			resource.save(out, Collections.EMPTY_MAP);
		} catch (IOException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.saveToXMI"),  //$NON-NLS-1$
												e);
		}
		
		// Returns the root, so the caller can walk the exported assets.
		return root;
	}
	

	/**
	 * Return -1 if the first argument is earlier than the second;
	 * 0 if they are equal;
	 * or 1 if the the first is later than the second.
	 * @param incoming
	 * @param against
	 * @return
	 */
	private int compareVersion(int[] incoming, int[] against){
		// Walks against's length only.
		for (int i = 0; i < against.length; i++){
			if (i < incoming.length){
				if (incoming[i] != against[i]){
					if (incoming[i] < against[i]){
						return -1;
					} else {
						//greater
						return 1;
					}
				}
			} else if (against[i] != 0){
				// A missing incoming part counts as 0: {7,1} against {7,1,1} stops here with -1,
				// while {7,1,1} against {7,1,1,0} gives 0.
				return -1;
			}
		}
		
		// Extra incoming parts beyond against's length are ignored, so {7,1,1,1} against {7,1,1}
		// gives 0.
		return 0;
	}
	
	/**
	 * Imports a model archive, or a bare model file: stores it as a library asset (an existing one of
	 * the same ID and version is used) and loads it, the repository's entries that conflict replaced
	 * when replace is set, else duplicated where they may be.
	 */
	public void importRAMModel(File importFile, boolean replace) throws ImportModelException, IRepositoryAccess.AssetAlreadyExistsException {
		// optionStoreUseExisting makes a repeated import of the same id and version reuse the
		// stored library asset.
		ImportInput input = getImportInput(storeLibraryAsset(importFile, StoreOption.optionStoreUseExisting));
		// One choice covers every entry; entries that cannot take it keep their own flag.
		if (replace) {
			input.replaceAll();
		} else {
			input.duplicateAll();
		}
		loadLibrary(input);
	}

	/**
	 * Stores a library archive, or a bare model file, as a library asset.
	 * @param importFile the archive or model file to import
	 * @param option what to do when an asset with the same ID and version exists
	 */
	public IAsset storeLibraryAsset(File importFile, StoreOption option)
	throws ImportModelException, IRepositoryAccess.AssetAlreadyExistsException
	{
		// Returns a ZipFile for an archive and null for anything else; null sends the file down
		// the bare-model path.
		ZipFile zipFile = BaseFileSystemPersistenceAdapter.getZipFile(importFile);
		ResourceSet rset = getRAMAccess().getResourceSet();
		ManifestBuilder bldr = null;
		// Starts as the input file. It is replaced by a temporary zip when the content has to be
		// repackaged; only such a temporary file is deleted at the end.
		File assetZip = importFile;
		try {
			if (zipFile == null){
				//not an archive: wrap the model into a new zip file

				InputStream is = null;
				// A new temporary zip holds the migrated model.
				assetZip= StorageAccess.createTempFile("importRAS", ".zip", true);
		    	ZipOutputStream assetZipOS = new ZipOutputStream(new FileOutputStream(assetZip));
				try {
				    is = new FileInputStream(importFile);

					//copy the model into the zip
			    	ZipEntry modelZE = new ZipEntry("rammodel.xmi");
			    	// The entry is opened first, so migrateModelXMI streams the migrated model
			    	// straight into it.
			    	assetZipOS.putNextEntry(modelZE);
			    	
			    	//create the manifest xml file
					com.ibm.ram.defaultprofile.Asset manifest = ManifestBuilder.createEmptyManifest();
					//create a resource container for the manifest
					Resource mres = rset.createResource(URI.createURI("ram:/manifest.rmd"));
					//adding the manifest to the resource.  
					mres.getContents().add(manifest);
			
					
					//create manifest builder on that manifest object
					bldr = new ManifestBuilder(manifest, null, null);	
					//set default details
					bldr.setName(getDefaultName());
					// A bare model carries no metadata, so the manifest gets the default name,
					// version 1.0, the default short description and the current date.
					bldr.setVersion("1.0"); //$NON-NLS-1$
					bldr.setShortDescription(getDefaultShortDescription());
					bldr.setDate(new Date());
					// Library custom attributes (format version and server path) are initialized
					// before the format version is set below.
					bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
					//set asset type as identified by the built-in classification scheme
					bldr.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
					//set data version to current
					bldr.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
					//take the data version into account in the manifest details
					bldr.manageDetails();
			
					//now migrate the assets
					int version[] = new int[] { 7, 0 };
					// A bare model has no version signature and is treated as 7.0, so
					// migrateModelXMI converts it.
					migrateModelXMI(is, assetZipOS, version, bldr);

					//close off the zip entry for the migrated model
					assetZipOS.closeEntry();
					// The model is listed as an artifact once its entry is closed.
					bldr.addArtifact(modelZE);
					
			    } catch (FileNotFoundException e) {
					throw new ImportModelException(e.getLocalizedMessage(), e);
				} finally {
					// Streams are closed even on failure; close errors on the input are ignored.
					if (is != null){
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					
					if (assetZipOS != null){
						assetZipOS.close();
					}
					
				}
			} else {
				//the file already is an archive, import the manifest
				
				//get the manifest
				String sig;
				// An archive with a manifest takes its format version from the manifest's data
				// version attribute.
				ZipEntry manifestZipEntry = zipFile.getEntry("manifest.rmd");
				String oldPrefix = null;
				// An archive without a manifest states its format in a signature entry; without
				// that either, the archive is taken as 7.0.
				if (manifestZipEntry == null) {
					//check the signature entry
					ZipEntry signature = zipFile.getEntry("signature");
					if (signature == null){
						//cannot distinguish the version in this case except to assume old version.
						sig = "7.0";
					} else {
						//read the signature
						InputStream sigin = null;
						try {
							sigin = zipFile.getInputStream(signature);
							BufferedReader sigrdr = new BufferedReader(new InputStreamReader(sigin));
							// The first line of the signature is the version string, e.g. 7.0.
							sig = sigrdr.readLine();
							if (sig == null){
								//empty signature, assume old version
								sig = "7.0"; //$NON-NLS-1$
							}
						} catch (IOException e) {
							// A read failure also falls back to 7.0.
							sig = "7.0"; //$NON-NLS-1$
							new ImportModelException(MessageFormat.format(
									CoreMessages.getString("ImportExportManager.ioexception"),  //$NON-NLS-1$
									e.getLocalizedMessage()),
									e);
						} finally {
							if (sigin != null){
								try {
									sigin.close();
								} catch (IOException e) {
								}
							}
						}
					}
				} else {
					InputStream is = null;
					try {
						is = zipFile.getInputStream(manifestZipEntry);
						// The manifest is loaded into the repository resource set under a fixed
						// URI.
						XMIResource manRes = (XMIResource) rset.createResource(URI.createURI("ram:/asset.rmd"));
						manRes.load(is, Collections.EMPTY_MAP);

			
						// The manifest's Asset object is required; a manifest without one is a bad
						// archive.
						com.ibm.ram.defaultprofile.Asset manifest = (com.ibm.ram.defaultprofile.Asset) EcoreUtil.getObjectByType(
								manRes.getContents(),
								DefaultprofilePackage.eINSTANCE.getAsset());
						if (manifest == null) {
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
			
						//Make sure manifest is in localized format.
						oldPrefix = ManifestAccessor.localizeManifest(manifest);
			
						// oldPrefix keeps what localizeManifest stripped from the manifest's URIs;
						// it becomes the server path when the manifest has none.
						bldr = new ManifestBuilder(manifest, null, null);
						
						// With optionStoreUseExisting, an asset already stored with the same id
						// and version is returned without storing anything.
						if (option == StoreOption.optionStoreUseExisting){
							//look for the existing version of the asset
							try {
								IAsset existing = AssetManager.getInstance().getAsset(getUser(), bldr.getId(), bldr.getVersion(), false);
								// The returned asset must have exactly the manifest's version to
								// count as the same library.
								if (existing.getVersion().equals(bldr.getVersion())){
									//STOP!, this existing asset is "THE" asset.
									return existing;
								}
							} catch (IRepositoryAccess.AssetNotFoundException e) {
								//no action, just fall through
							}
						}
						
						// Classifications and library custom attributes are loaded before the data
						// version is read from them.
						bldr.initializeClassifications(true, Collections.EMPTY_LIST, false);
						bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
			
						//the data version must be set, it is the signature of the archive
						ManifestAccessor.CustomAttribute dataVersion = (ManifestAccessor.CustomAttribute) bldr.getCustomAttributes().get(getDataVersionCustomAttribute());
						// Without a data version, the archive's format is unknown and it is
						// rejected.
						if (!dataVersion.isAttributeSet()){
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
			
						// The data version attribute value is the format version string.
						sig = dataVersion.getUnrestrictedAttributeValue();
						
						bldr.manageDetails();
					} finally {
						if (is != null){
							try {
								is.close();
							} catch (IOException e) {
							}
						}
					}
				}
		
				//parse the version signature
				StringTokenizer sigtok = new StringTokenizer(sig, ".");
				int vers[] = new int[sigtok.countTokens()];
				if (vers.length > 0){
					int i = 0;
					while (sigtok.hasMoreTokens()){
						try {
							// The index advances only after a part parses.
							vers[i] = Integer.parseInt(sigtok.nextToken());
							i++;
						} catch (NumberFormatException e){
							//assume 7.0
							sig = "7.0";
							// A non-numeric part such as "7.x" falls back to 7.0, which leads to
							// migration.
							vers = new int[] { 7, 0 };
							break;
						}
					}
				} else {
						//assume 7.0
						sig = "7.0";
						// An empty signature also counts as 7.0.
						vers = new int[] { 7, 0 };
				}

				//check for too large of a version
				if (compareVersion(vers, MAX_ACCEPTABLE_IMPORT_VERSION) > 0){
					throw new ImportModelException(
							MessageFormat.format(
									CoreMessages.getString("ImportExportManager.versionToLarge"), //$NON-NLS-1$
									sig, "7.1.1.1")); //$NON-NLS-1$
				}
				
				//if it's not an old one, then just migrate the artifacts
				if (compareVersion(vers, VERSION_711) >= 0) {
					//assume that the manifest is already in its server-version of localization
					if (manifestZipEntry == null){
						// An archive of 7.1.1 or later must carry a manifest; one identified only
						// by its signature entry is rejected.
						throw new ImportModelException(
								CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
					}	
					// From 7.1.1 on the archive is stored unchanged; only the manifest's artifact
					// list is brought up to date.
					try {
						// Only archives whose manifest names the library asset type are accepted.
						String type = bldr.getAssetTypeLocalized();
						//check to make sure it is the model asset type... in the same way that the server would
						if ("classif/assetTypesSchema.xmi#comibmramlibrary".equals(type)){
							//If there's no server path, make one
							ManifestBuilder.CustomAttributeUpdate sp = (ManifestBuilder.CustomAttributeUpdate) bldr.getCustomAttributes().get(getServerPathCustomAttribute());
							// A manifest without a server path gets one from the stripped prefix
							// minus its trailing "classif/": a prefix X followed by classif/ gives
							// X.
							if (!sp.isAttributeSet()){
								if (!Utilities.isEmptyString(oldPrefix)){
									sp.setUnrestrictedAttributeValue(oldPrefix.substring(0, oldPrefix.length() - 
																			"classif/".length()));//set to just before the classif header
								}
							}
								
								
							// Every zip entry except the manifest becomes or updates an artifact
							// of the manifest.
							Enumeration entries = zipFile.entries();
							while (entries.hasMoreElements()){
								//copy the same artifact details over
								ZipEntry ze = (ZipEntry)entries.nextElement();
								// The manifest itself is not an artifact.
								if ("manifest.rmd".equals(ze.getName())){
									continue;
								}
								
								// Entries already listed in the manifest only get their details
								// refreshed; unlisted ones are added.
								Artifact art = bldr.getArtifact(ze);
								if (art != null){
									bldr.addArtifactDetail(art, ze);
								} else {
									//if it's not in the manifest then add it
									bldr.addArtifact(ze);
								}
							}
							
						} else {
							// A manifest of another asset type is not a library.
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
						
					} finally {
						//make sure we close the zip file
						zipFile.close();
					}
				} else {
			    	//open a new zip file to house the migrated model artifact
			    	//look for rammodel.xmi
			    	ZipEntry model = zipFile.getEntry("rammodel.xmi");
					//model must be there to migrate it
					if (model == null){
						// An older archive must hold rammodel.xmi, since that is what gets
						// migrated.
						throw new ImportModelException(
								CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
					}
					
					// Older archives are repackaged into a new temporary zip with a new manifest.
					assetZip= StorageAccess.createTempFile("importRAS", ".zip", true);
			    	ZipOutputStream assetZipOS = new ZipOutputStream(new FileOutputStream(assetZip));
					InputStream is = null;
					try {
					    is = zipFile.getInputStream(model);

						//copy the model into the zip
				    	ZipEntry modelZE = ZipEntry.createZipEntry(model);
				    	// The model entry copies the original entry's metadata.
				    	assetZipOS.putNextEntry(modelZE);

						//create a resource container for the manifest
						com.ibm.ram.defaultprofile.Asset manifest = ManifestBuilder.createEmptyManifest();
						Resource mres = rset.createResource(URI.createURI("ram:/manifest.rmd"));
						//adding the manifest to the resource.  
						mres.getContents().add(manifest);
						
						bldr = new ManifestBuilder(manifest, null, null);
							
						// A fresh manifest is built from defaults; the old archive has none to
						// reuse.
						bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
						bldr.setName(getDefaultName());
						bldr.setVersion("1.0"); //$NON-NLS-1$
						bldr.setShortDescription(getDefaultShortDescription());
						bldr.setDate(new Date());
						bldr.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
						//set data version to current
						bldr.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
						//take the data version into account in the manifest details
						bldr.manageDetails();
				
						//now migrate the assets
						int version[] = new int[] { 7, 0 };
						// The model is migrated as 7.0 whatever older signature it had;
						// migrateModelXMI only checks whether it is below 7.1.1.
						migrateModelXMI(is, assetZipOS, version, bldr);

						//close off the zip entry for the migrated model
						assetZipOS.closeEntry();
						bldr.addArtifact(modelZE);
				
						//copy all the remaining entries of this zip file over as-is
						Enumeration entries = zipFile.entries();
						// One copy buffer of 100000 bytes is shared by every entry copied.
						byte[] buffer = new byte[100000];
						while (entries.hasMoreElements()){
							ZipEntry ze = (ZipEntry)entries.nextElement();
							String name = ze.getName();
							// Everything except the model and the signature is copied unchanged
							// and listed as an artifact.
							if (!"rammodel.xmi".equals(name) && !"signature".equals(name)){
								ZipEntry nextZE = ZipEntry.createZipEntry(ze);
								assetZipOS.putNextEntry(nextZE);
								// The entry's stream is copied into the new zip; the flags passed
								// decide which stream the helper closes.
								Utilities.copyStreams(zipFile.getInputStream(ze), assetZipOS, buffer, true, false);
								assetZipOS.closeEntry();
								bldr.addArtifact(nextZE);
							}
						}
						
				    } catch (FileNotFoundException e) {
						throw new ImportModelException(e.getLocalizedMessage(), e);
					} finally {
						if (is != null){
							try {
								is.close();
							} catch (IOException e) {
							}
						}
						if (assetZipOS != null){
							assetZipOS.close();
						}
						// The source zip is closed here, and the reference is nulled so the outer
						// finally does not close it again.
						zipFile.close();
						zipFile = null;
					}
				}
			}
			
			//#initialize the following manifest settings...
			//set community to sid of current rg
			bldr.setCommunity(DataUtilities.copy(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup()));
			//state to 'Unloaded'
			bldr.setState("Unloaded"); //$NON-NLS-1$

			//store the asset
			InputStream assetIn = new FileInputStream(assetZip);
			try {
				// Stored as a standard-managed asset from the final archive's bytes, with the
				// community and state set on the manifest before this.
				return AssetManager.getInstance().submitAsset(
						getUser(),
						bldr,
						ManagementStyle.STANDARD_LITERAL,
						assetIn,
						278,
						null
						);
			} finally {
				try {
					assetIn.close();
				} catch (IOException e) {
				}
			}
		} catch (IOException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} catch (IRepositoryAccess.RepositoryException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} catch (IRepositoryAccess.AssetAlreadyExistsException e){
			// Without optionStoreUseExisting, an existing asset is an error for the caller.
			if (option != StoreOption.optionStoreUseExisting){
				throw e;
			}
			// With optionStoreUseExisting, the asset that already exists is looked up again and
			// returned.
			try {
				//the first getAsset would probably have found this... but just in case... couldn't hurt to find again
				return AssetManager.getInstance().getAsset(getUser(), bldr.getId(), bldr.getVersion(), false);
			} catch (IRepositoryAccess.AssetNotFoundException e1) {
				//wrap the exception
				throw new ImportModelException(e.getLocalizedMessage(), e);
			}
		} catch (AssetManager.ValidationException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} finally {
			if (zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e1) {
				}
			}
			// Only a temporary zip made here is deleted; the caller's file is never removed.
			if (assetZip != null && assetZip != importFile){
				assetZip.delete();
			}
		}
	}
	
	/**
	 * Wrapper class to hold library entries for faster lookup of details
	 *
	 */
	private static class LibEntries {
		/**
		 * Library entries of one loaded library, split by object type and keyed by model offset.
		 * Each map starts as the shared empty map and becomes a HashMap when its first entry
		 * arrives.
		 */
		public Map<Integer, IRepositoryAccess.LibraryIntegerEntry> assetLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> assettypeLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> attributeLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> classificationLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> relationsLIs = Collections.emptyMap();
		
		/**
		 * Object types follow createNewVersion's labels: 1 asset, 2 asset type, 3 classification,
		 * 4 relationship, 5 global attribute. Other types, including the main library entry, are
		 * not indexed.
		 */
		public LibEntries(IRepositoryAccess.LibraryEntry[] lis){
			//index the entries by model offset, per object type
			for (int i = 0; i < lis.length; i++){
				IRepositoryAccess.LibraryEntry li = lis[i];
				// An entry's model offset is its index in its kind's list, as written by
				// exportRAMModel.
				switch (li.getObjType()){
				case 2: 
					if (assettypeLIs.isEmpty()){
						assettypeLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					assettypeLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li); 
					break;
				case 5: 
					if (attributeLIs.isEmpty()){
						attributeLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					attributeLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				case 1: 
					if (assetLIs.isEmpty()){
						assetLIs = new HashMap<Integer, IRepositoryAccess.LibraryIntegerEntry>();
					}
					assetLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryIntegerEntry)li);
					break;
				case 4: 
					if (relationsLIs.isEmpty()){
						relationsLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					relationsLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				case 3: 
					if (classificationLIs.isEmpty()){
						classificationLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					classificationLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				}
			}
		}
	}

	/**
	 * Reads a stored library's model into an ImportInput without changing the repository. For a
	 * loaded library, its library entries say which repository object each model item became;
	 * otherwise, another loaded version with the same external id makes this a new-version import,
	 * and matches and library conflicts are looked up directly.
	 */
	public ImportInput getImportInput(IAsset library) throws ImportModelException {

		ZipFile zipFile = null;
		ImportInput input = null;

		try{
			
			IAsset existingLibrary = null;
			LibEntries lis = null;
			// State 9 is the loaded library state, as unload's comment says; such a library
			// already has entries for its objects.
			if (library.getStateId()==9){
				// Entries of a loaded library replace URI and name matching; with no entries,
				// matching falls back to the plain lookups.
				IRepositoryAccess.LibraryEntry[] entries = getRAMAccess().getLibraryEntries(((IInternalAsset)library).getDbId());
				if (entries.length>0) lis = new LibEntries(entries);
			}else {			
				// Otherwise, libraries with the same external id are searched for one already
				// loaded.
				ClosableIterator<IRepositoryAccess.AssetQueryResult> sameIDLibs = getRAMAccess().getAssetsForExternalIdIterator(library.getId());
				try{
					while (sameIDLibs.hasNext()){
						IRepositoryAccess.AssetQueryResult qr = sameIDLibs.next();
						// The first loaded library found becomes the existing version.
						if (qr.stateId==9){
							existingLibrary = AssetManager.getInstance().getAsset(getUser(), qr.assetId);
							break;
						}
					}
				}catch(IRepositoryAccess.AssetNotFoundException anf){
				}finally{
					// The query iterator is always closed.
					sameIDLibs.close();
				}
			}

			
			// A loaded earlier version gives a NewVersionImportInput, which ignores conflicts with
			// that version.
			input = existingLibrary==null ? new ImportInput(library) : new NewVersionImportInput(library, existingLibrary);
			
			try{		
				// A library asset that no longer exists is reported as a bad archive.
				zipFile = BaseFileSystemPersistenceAdapter.getZipFile(input.getImportFile(getUser()));
			}catch(IRepositoryAccess.AssetNotFoundException nf){
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), nf);			
			}
			
			// The stored file must be an archive.
			if (zipFile == null){
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
			}

			ManifestAccessor accessor =  library.getManifestAccessor();
			// Classifications and library custom attributes must be initialized before the data
			// version can be read.
			accessor.initializeClassifications(true, Collections.EMPTY_LIST);
			//prepare custom attributes, mainly dataversion
			accessor.initializeCustomAttributes(true, getLibraryInitAttributes());

			ManifestAccessor.CustomAttribute dataVersionAttr = (ManifestAccessor.CustomAttribute)accessor.getCustomAttributes().get(getDataVersionCustomAttribute());
			// The data version must be set and fully numeric here; unlike storeLibraryAsset there
			// is no 7.0 fallback, and a bad value means a bad archive.
			if (dataVersionAttr.isAttributeSet()){

				String sig = dataVersionAttr.getUnrestrictedAttributeValue();
				StringTokenizer sigtok = new StringTokenizer(sig, ".");
				int[] vers = new int[sigtok.countTokens()];
				if (vers.length>0){
					int i=0;
					while(sigtok.hasMoreTokens()){
						try{
							vers[i++] = Integer.parseInt(sigtok.nextToken());
						}catch(NumberFormatException nf){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}					
					}
					// The same upper limit as on storing; later versions are refused.
					if (compareVersion(vers, MAX_ACCEPTABLE_IMPORT_VERSION)>0){
						throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.versionToLarge"), sig, "7.1.1.1"));
					}else if (compareVersion(vers, VERSION_711)>=0){
					
						//version ok (>=7.1.1 ): read manifest attributes
						
						String type = accessor.getAssetTypeLocalized();
						// The asset must be of the library asset type.
						if (!"classif/assetTypesSchema.xmi#comibmramlibrary".equals(type)){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
						
						// A server path is required; storeLibraryAsset fills it in from the old
						// prefix when possible.
						ManifestAccessor.CustomAttribute serverPathAttr = (ManifestAccessor.CustomAttribute)accessor.getCustomAttributes().get(getServerPathCustomAttribute());
						if (!serverPathAttr.isAttributeSet()){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
	
						// Metadata copied onto the input for callers to show.
						input.setOldServerPath(serverPathAttr.getUnrestrictedAttributeValue());
						input.setImportVersion(vers);
						input.setName(accessor.getName());
						input.setDescription(accessor.getDescription());
						input.setExternalId(accessor.getId());
						input.setVersion(accessor.getVersion());
						input.setShortDescription(accessor.getShortDescription());
						// Related assets of the manifest are the libraries this one depends on.
						if (!accessor.getRelatedAssets().isEmpty()){
							input.setRequiredLibraries(accessor.getRelatedAssets());
						}
								
						// The model entry must exist in the archive.
						ZipEntry model = zipFile.getEntry("rammodel.xmi");
						if (model == null){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
						
						InputStream is = null;
						try{
							is = zipFile.getInputStream(model);						
							// Builds every entry array from the model and the library entries, if
							// any.
							buildImportInput(is, input, lis);
						}catch(IOException e){
							throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), e.getLocalizedMessage()), e);
						}finally{
							if (is!=null){
								try{
									is.close();
								}catch(IOException alreadyClosed){}
							}
						}					
					}
				}else{
					throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
				}
			}else{
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
			}
		}catch(FileNotFoundException e){
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"),e);
		}catch(IOException e){
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"),e);
		}finally{
			if (zipFile!=null){
				try{
					zipFile.close();
				}catch(IOException c){}
			}
			// The returned input has its file and asset references released; later calls fetch
			// them again.
			if (input!=null){
				input.release();
			}
		}
		return input;
	}
	
	/**
	 * Maps each Attribute among the resource's top-level objects to its index there. Export writes
	 * attributes first, so for contents [attrA, attrB, root] the result is {attrA: 0, attrB: 1},
	 * matching the offsets in the library entries.
	 */
	private Map<Attribute, Integer> createGlobalAttributesMap(List<EObject> contents) {
		Map<Attribute, Integer> result = new HashMap<Attribute, Integer>(contents.size());
		for (int i = 0, n = contents.size(); i<n; i++){
			EObject c = contents.get(i);
			if (c instanceof Attribute){
				result.put((Attribute)c, i);
			}
		}
		return result;
	}
	/**
	 * Loads a model, migrates it when version is below 7.1.1, and writes it to modelOut. Migration
	 * turns the GlobalAttributes schema into Attribute objects, moves the server path into the
	 * manifest and wraps asset type configurations.
	 */
	private void migrateModelXMI( InputStream is, OutputStream modelOut ,int[] version, ManifestBuilder manifest) throws ImportModelException {
		
		// Loaded into the manifest builder's resource set, without collecting artifact details or
		// schema XMI strings.
		XMLResource resource = (XMLResource) loadModel(is, null, null , manifest.getManifestResourceSet());
		
		@SuppressWarnings("unchecked")
		List<EObject> contents = resource.getContents();
	
		// An empty model is invalid.
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"));
		}
	
		// The data root is required in every version.
		RAMDataRoot root =  (RAMDataRoot)EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		if (root==null){					
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
		}

		// 7.1.1 and later models are written back unchanged.
		if (compareVersion(version, VERSION_711)<0){
			
			ClassificationSchema globalAttributes = null;
			for (Iterator it = contents.iterator(); it.hasNext();) {
				Object obj = it.next();
				// A pre-7.1.1 model may hold only schema objects and the data root; the schema
				// named GlobalAttributes holds the global attributes.
				if (obj instanceof ClassificationSchema){
					if ("GlobalAttributes".equals(((ClassificationSchema)obj).getName())){
						globalAttributes = (ClassificationSchema)obj;
					}
				}else if (!(obj instanceof RAMDataRoot)) {
					// Any other kind of top-level object makes the model invalid.
					throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"),new IllegalArgumentException(obj.toString()));
				}
			}
		
			// The converted attributes are appended to the contents; the schema is removed
			// afterwards.
			migrateGlobalAttributes( globalAttributes, contents);
			
			// The old global attributes schema is not kept in the migrated model.
			contents.remove(globalAttributes);
			
			// The server path travels in the manifest from now on, no longer as a model
			// configuration.
			ManifestBuilder.CustomAttributeUpdate serverPathUpdate = (ManifestBuilder.CustomAttributeUpdate)manifest.getCustomAttributeUpdates().get(getServerPathCustomAttribute());
			// Only the first configuration is examined, and only when its key is ram.serverPath.
			if (!root.getConfigurations().isEmpty()){
				Configuration config = root.getConfigurations().get(0);
				if (config.getKey().equals("ram.serverPath")) {
					serverPathUpdate.setUnrestrictedAttributeValue(config.getValue());
				}
			}
			// Without a stored path, this server's configured path is used.
			if (!serverPathUpdate.isAttributeSet()){
				serverPathUpdate.setUnrestrictedAttributeValue(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
			}
			// Asset type configurations are wrapped where needed, using the manifest's resource
			// set.
			migrateAssetTypes(root.getAssetTypes(), manifest.getManifestResourceSet());
		}
		
		try{
			// The migrated model is saved to the output stream.
			resource.save(modelOut, Collections.EMPTY_MAP);
		}catch(IOException e){
			// A save failure is recorded in the accumulated import exception instead of being
			// thrown.
			getImportModelException().addException(e, CoreMessages.getString("ImportExportManager.migrateError"));
		}
	}
	
	/**
	 * Makes each asset type's configuration, and each of its community relationships'
	 * configurations, have an AssetTypeConfiguration as its first root. Older XML whose roots are
	 * bare constraints is wrapped in a new configuration and serialized again.
	 */
	private void migrateAssetTypes( List<AssetType> assetTypes, ResourceSet resSet) {
		for ( int i =0, n= assetTypes.size(); i < n; i++){
			AssetType at = assetTypes.get(i);
			if (at.isSetConfiguration()){
				String configuration = at.getConfiguration();
				XMLResource atRes = null;
				try{
					// A temporary resource under a fixed URI parses the configuration string; it
					// is removed from the set in finally.
					atRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/at.xmi"));
					atRes.load(Utilities.createEMFInputSource(atRes, new StringReader(configuration)), Collections.EMPTY_MAP);
					// An empty configuration gets an empty AssetTypeConfiguration; any other first
					// root is wrapped.
					if ((atRes.getContents().isEmpty()) || !(atRes.getContents().get(0) instanceof AssetTypeConfiguration)){
						AssetTypeConfiguration atconf =  EMFFactory.eINSTANCE.createAssetTypeConfiguration();
						if (atRes.getContents().isEmpty()){
							atconf.getConstraints().clear();
						}else{
							// The old roots become the new configuration's constraints.
							atconf.getConstraints().addAll(atRes.getContents());
						}
						// The new configuration is added to the resource so the save writes it.
						atRes.getContents().add(atconf);
						StringWriter clobOut = new StringWriter(1000*10);
						atRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						// The rewritten XML replaces the type's configuration string.
						at.setConfiguration(clobOut.toString());
						clobOut = null;
					}
				}catch(IOException e){
					LOGGER.warn("Migration of asset type id="+at.getName()+" failed. Was skipped.",e);					
				}finally{
					if (atRes != null){
						// Removing the temporary resource keeps the set from gaining one resource
						// per type.
						resSet.getResources().remove(atRes);
						atRes=null;
					}
				}
			}
			
			// Community relationship configurations are migrated the same way.
			for (AssetTypeCommunityRelationship comrel : at.getCommunityRelationships() ){
				if (comrel.isSetConfiguration()){
					String configuration = comrel.getConfiguration();
					XMLResource atComRes = null;
					try{
						atComRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/atcom.xmi"));
						atComRes.load(Utilities.createEMFInputSource(atComRes, new StringReader(configuration)), Collections.EMPTY_MAP);
						if ((atComRes.getContents().isEmpty()) || !(atComRes.getContents().get(0) instanceof AssetTypeConfiguration)){
							AssetTypeConfiguration atconf =  EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							if (atComRes.getContents().isEmpty()){
								atconf.getConstraints().clear();
							}else{
								atconf.getConstraints().addAll(atComRes.getContents());
							}
							atComRes.getContents().add(atconf);
							StringWriter clobOut = new StringWriter(1000*10);
							atComRes.save(clobOut, Collections.EMPTY_MAP);
							clobOut.close();
							comrel.setConfiguration(clobOut.toString());
							clobOut = null;
						}
					}catch(IOException e){
						LOGGER.warn("Migration of asset type id="+at.getName()+" failed. Was skipped.",e);					
					}finally{
						if (atComRes != null){
							resSet.getResources().remove(atComRes);
							atComRes=null;
						}
					}
				}	

			}
		}	
	}

	/**
	 * Loads the model and builds every entry array of the input. Errors recorded along the way are
	 * thrown together at the end.
	 */
	private void buildImportInput(InputStream is, ImportInput input, LibEntries lis) throws ImportModelException{		
		// Loaded into the repository resource set without collecting extension data.
		Resource resource = loadModel(is, null, null, getRAMAccess().getResourceSet());
		
		@SuppressWarnings("unchecked")
		List<EObject> contents = resource.getContents();
	
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"));
		}
	
		RAMDataRoot root =  (RAMDataRoot)EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		if (root==null){					
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
		}

		
		// Offsets come from the resource contents, matching those written on export.
		Map<Attribute, Integer> globalAttributes = createGlobalAttributesMap(contents);

		// A loaded library must have one entry per model attribute; a different count, such as 3
		// entries for 2 attributes, means the model does not match.
		if (lis!=null && lis.attributeLIs.size()!=globalAttributes.size()){
			throwLibStructureNotMatch();
		}
		
		// With no attributes, an empty array keeps the later loops simple.
		if (!globalAttributes.isEmpty()){
			input.attributes = buildImportGlobalAttributes(globalAttributes, input, lis );
		}else{
			input.attributes = new ImportInput.AttributeImport[0];
		}
		// Communities are built first; reviews and assets refer to their entries.
		input.communities = buildImportResourceGroups(root, input);
		input.relations = buildImportRelationTypes(root,input, lis);
		input.classifications = buildImportClassificationSchemas(root,input, lis);
		input.types = buildImportAssetTypes(root,input, lis);
		// Review entries hang off community entries, so this must follow
		// buildImportResourceGroups.
		input.reviews = buildImportReviewProcesses(root,input);
		input.assets = buildImportAssets(root,input, lis);
		
		// Errors recorded by earlier steps, including migration, are thrown here.
		if (fImportModelException!=null){
			throw fImportModelException;
		}		
	}

	/**
	 * Thrown whenever a loaded library's entries do not line up with its model.
	 */
	private void throwLibStructureNotMatch() throws ImportModelException {
		throw new ImportModelException(CoreMessages.getString("ImportExportManager.loadMismatch"));
		
	}

	/**
	 * Converts each descriptor of the old global attributes schema into an Attribute appended to
	 * modelContents: node descriptors become restricted attributes, with their specific children
	 * as settings, and free-form descriptors become unrestricted ones.
	 */
	private void migrateGlobalAttributes( ClassificationSchema schema, List<EObject> modelContents) {
		// A missing or empty schema gives no attributes.
		if (schema==null||schema.getDescriptor().isEmpty()) return;
		
		List<Descriptor> attribSchema = schema.getDescriptor();
		for (int i = 0, n= attribSchema.size(); i < n; i++){
			Descriptor descriptor = attribSchema.get(i); 
			// The URI fragment that identifies the descriptor in its resource becomes the
			// attribute URI.
			String fragment = descriptor.eResource().getURIFragment(descriptor);
			String auri;
			// A path fragment starting with "/" is positional, not an id, so the URI is left null;
			// an id fragment such as "abc" is kept as the URI.
			if (fragment.charAt(0)=='/'){
				auri=null;
			}else {
				auri = fragment;
			}
			// Anything that is not free-form is handled as a node descriptor.
			if (!(descriptor instanceof FreeFormDescriptor)){
				NodeDescriptor node = (NodeDescriptor) descriptor;
				AttributeRestricted attr = EMFFactory.eINSTANCE.createAttributeRestricted( auri, node.getName(), node.getDescription()!=null ? node.getDescription().getValue() : null, node.isExclusive() );
				// Each specific child becomes one setting, with its URI taken from its fragment in
				// the same way.
				for (int j = 0, m = node.getSpecific().size(); j < m; j++){
					NodeDescriptor setting = node.getSpecific().get(j);
					fragment = descriptor.eResource().getURIFragment(setting);
					if (fragment.charAt(0)=='/'){
						auri=null;
					}else {
						auri = fragment;
					}
					// A setting's description is its description value, or null when it has none.
					attr.getSettings().add(EMFFactory.eINSTANCE.createAttributeSetting(auri, setting.getName(),setting.getDescription()!=null ? setting.getDescription().getValue() : null));
				}
				modelContents.add(attr);
			}else{
				// Free-form descriptors have no settings, so they become unrestricted attributes.
				FreeFormDescriptor ff = (FreeFormDescriptor)descriptor;
				modelContents.add( EMFFactory.eINSTANCE.createAttributeUnrestricted(auri, ff.getName(), ff.getDescription()!=null ? ff.getDescription().getValue() : null));
			}
		}
	}
	/**
	 * Builds one AttributeImport per model attribute. The match comes from the library entry at
	 * the attribute's offset (loaded library), or else from the attribute's URI, in which case a
	 * library owning that URI is recorded as a conflict.
	 */
	private ImportInput.AttributeImport[] buildImportGlobalAttributes(Map<Attribute, Integer> globalAttr, ImportInput input, LibEntries lis ) throws ImportModelException {
		
		// The array is filled in map iteration order, not offset order; each entry carries its own
		// offset.
		ImportInput.AttributeImport[] attrInputs = new ImportInput.AttributeImport[globalAttr.size()];
		// A mutable copy of the repository's attributes, searched by URI.
		List<Attribute> attribs = getCurrentAttribs();
		int nxtAttrInput = 0;
		
		// Each model attribute is paired with its offset in the resource contents.
		for (Map.Entry<Attribute, Integer> attrEntry : globalAttr.entrySet()){
			Attribute importAttrib = attrEntry.getKey();
			int modelOffset = attrEntry.getValue();
			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			Attribute attrib = null;
			
			// A loaded library identifies the repository attribute through its entry's object id.
			if (lis!=null){
				if (lis.attributeLIs.containsKey(iMO)){
					 li= lis.attributeLIs.get(iMO);
					 attrib = getAttributeByURI(li.getObjId(), attribs);
				}else{
					throwLibStructureNotMatch();
				}
			}else {
				// Otherwise, a library owning the same URI makes the entry conflict.
				conflict = getRAMAccess().getLibraryAsset(5, importAttrib.getUriString());
				attrib = getAttributeByURI(importAttrib.getUriString(), attribs);
			}
						
			ImportInput.AttributeImport attrImport;
			// Four cases: no match gives a plain new entry; a match of the same kind, restricted
			// or not, can be replaced; a match of the other kind forces duplication.
			if (!importAttrib.isRestricted()){
				if (attrib!=null){
					// Unrestricted import against a restricted match: must duplicate, with no
					// existing URI.
					if (attrib.isRestricted()){
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, true, null, attrib.getName());
					}else{
						// Both unrestricted: the existing URI is kept for replacement.
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(), importAttrib.getUriString(), true, modelOffset, false, attrib.getUriString(), attrib.getName());
					}
				}else {
					// No match: not existing, so the flag cannot be changed.
					attrInputs[nxtAttrInput++] =
						attrImport = input.new AttributeImport( importAttrib.getName(), importAttrib.getUriString(), false, modelOffset, false, null, null);
				}				
			}else{
				// Restricted import: the same rules with the kinds swapped.
				if (attrib!=null){
					if (!attrib.isRestricted()){
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, true, null, attrib.getName());
					}else{
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, false, attrib.getUriString(), attrib.getName());
					}
				}else {
					attrInputs[nxtAttrInput++] =
						attrImport = input.new AttributeImport( importAttrib.getName(), importAttrib.getUriString(), false, modelOffset, false, null, null);
				}
			}
			// A conflict takes precedence; the library entry is kept only when there is none.
			if (conflict!=null) attrImport.setConflictingLibrary(conflict);
			else if (li!=null){
				attrImport.setLibraryEntry(li);
			}
		}
		return attrInputs;
	}
	/**
	 * Builds one CommunityImport per model community, matching repository groups by cleaned name.
	 * Group 0 is matched with the repository's group 0 instead.
	 */
	private ImportInput.CommunityImport[] buildImportResourceGroups( RAMDataRoot root, ImportInput input) {
		
		// No communities gives an empty array.
		if (root==null || root.getResourceGroups().isEmpty()) return new ImportInput.CommunityImport[0];
		
		List<ResourceGroup> rgList = root.getResourceGroups();	
		ImportInput.CommunityImport[] communities = new ImportInput.CommunityImport[rgList.size()];
		
		for (int i = 0; i<rgList.size(); i++) {
			ResourceGroup nextRg = rgList.get(i);
			// Search-reserved characters are removed from the name before matching;
			// importResourceGroups cleans it the same way again.
			nextRg.setName(removeLuceneChars(nextRg.getName()));

			// Group id 0 is the repository group, according to importResourceGroups' log message,
			// and is matched by id; other groups are matched by name, ignoring case.
			ResourceGroup repRg = nextRg.getId()!=0 ? getResourceGroupByName(nextRg.getName(), false) : getResourceGroupById(0, false);
			
			if (repRg != null) {
				// Existing entries carry the repository id; offset i is the group's index in the
				// model.
				communities[i] = input.new CommunityImport (repRg.getId(), nextRg.getId(), nextRg.getName(), true, i);
			} else {
				 // Unmatched groups carry id -1 and cannot change their flag.
				 communities[i] = input.new CommunityImport (-1, nextRg.getId(), nextRg.getName(), false, i );
			}
		}
		return communities;

	}

	/**
	 * Standard relationship types, and the name dependented, are never exported or imported.
	 */
	private static boolean ignoreRelationType(String relname)
	{
		// importAsset renames dependented to dependency in manifests instead.
		if (AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(relname)||"dependented".equals(relname))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Builds one AssetRelationshipImport per preferred, non-ignored end, after pairing each end
	 * with its reverse so both names can be shown.
	 */
	private ImportInput.AssetRelationshipImport[] buildImportRelationTypes(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {
		// A loaded library whose model has no relationship types must have no relationship
		// entries.
		if (root == null || root.getAssetRelationTypes().isEmpty()) {
			if (lis != null && !lis.relationsLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetRelationshipImport[0];
		}

		List<AssetRelationType> rList = root.getAssetRelationTypes();
		// Ends waiting for their partner, keyed by the name the partner will have.
		Map<String, AssetRelationType> relMap = new HashMap<String, AssetRelationType>(rList.size());

		for (AssetRelationType rt : rList)
		{
			// Ignored types are neither paired nor imported.
			if (ignoreRelationType(rt.getName()))
				continue;

			// An end naming its reverse is parked under that name until the partner arrives, or
			// linked at once when the partner came first. Example: "uses" with reverse name
			// "usedBy" is parked under "usedBy", and a later "usedBy" end without a reverse name
			// finds it and becomes its reverse.
			if (rt.getReverseName() != null && rt.getReverseName().length() > 0 ) {
				AssetRelationType rev = relMap.get(rt.getReverseName());
				if (rev != null) {
					rt.setReverse(rev);
				} else {
					relMap.put(rt.getReverseName(), rt);
				}
			}
			else
			{
				// An end without a reverse name links to any end parked under its own name, then
				// parks itself under that name for ends that come later.
				AssetRelationType rev = relMap.get(rt.getName());
				if (rev != null)
					rev.setReverse(rt);

				relMap.put(rt.getName(), rt);
			}
		}

		// Only preferred ends get library entries, so their count must equal the loaded library's
		// relationship entries.
		if (lis != null) {
			// we are in library import, check for having same number of relations
			int preferredCnt = 0;
			for (AssetRelationType rt : rList) {
				if (ignoreRelationType(rt.getName()))
					continue;
				if (rt.isPreferredEnd())
					++preferredCnt;
			}
			if (lis.relationsLIs.size() != preferredCnt)
				throwLibStructureNotMatch();
		}

		// Current repository relationship types, for finding matches by name.
		AssetRelationshipManager.AssetRelationTypesLookup actualRelations = AssetRelationshipManager.getInstance().getLookupTables();
		List<ImportInput.AssetRelationshipImport> relations = new ArrayList<ImportInput.AssetRelationshipImport>(rList.size());

		ImportInput.AssetRelationshipImport relImport;
		// The offset is the index in the full list, counting non-preferred ends too, as on export.
		for (int modelOffset = 0; modelOffset < rList.size(); ++modelOffset)
		{
			AssetRelationType rt = rList.get(modelOffset);
			// Only the preferred end of a pair gets an entry; its reverse travels with it.
			if (!rt.isPreferredEnd() || ignoreRelationType(rt.getName()))
				continue;

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			AssetRelationType actualRt = null;

			if (lis != null) {
				// A loaded library must have an entry at each preferred end's offset.
				if (lis.relationsLIs.containsKey(iMO)) {
					li = lis.relationsLIs.get(iMO);
					actualRt = actualRelations.getFromName(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				// Otherwise, a library owning the name makes the entry conflict, and the match is
				// by name.
				conflict = getRAMAccess().getLibraryAsset(4,rt.getName());
				actualRt = actualRelations.getFromName(rt.getName());
			}

			// The reverse end, if paired above, supplies the second name and display name.
			AssetRelationType revRT = rt.getReverse();
			// The entry exists when a repository type of the matched name is found.
			if (actualRt != null)
			{
				relations.add(relImport = input.new AssetRelationshipImport(rt.getName(),rt.getDisplayName(),(revRT!=null?revRT.getName():null),(revRT!=null?revRT.getDisplayName():null),true, modelOffset));
			}
			else
			{
				relations.add(relImport = input.new AssetRelationshipImport(rt.getName(),rt.getDisplayName(),(revRT!=null?revRT.getName():null),(revRT!=null?revRT.getDisplayName():null),false, modelOffset));
			}

			// A conflict takes precedence over the library entry, as for attributes.
			if (conflict != null)
				relImport.setConflictingLibrary(conflict);
			else if (li != null)
				relImport.setLibraryEntry(li);
		}

		return relations.toArray(new ImportInput.AssetRelationshipImport[relations.size()]);
	}

	/**
	 * Builds one ClassificationSchemaImport per model schema, matched through library entries or
	 * by URI.
	 */
	private ImportInput.ClassificationSchemaImport[] buildImportClassificationSchemas(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {

		// A loaded library whose model has no schemas must have no schema entries.
		if (root == null || root.getClassificationSchemas().isEmpty()) {
			if (lis != null && !lis.classificationLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.ClassificationSchemaImport[0];
		}

		List<ClassificationSchema_sdo> cfList = root.getClassificationSchemas();

		// Every schema of a loaded library must have an entry.
		if (lis != null && lis.classificationLIs.size() != cfList.size())
			throwLibStructureNotMatch();

		ImportInput.ClassificationSchemaImport[] imports = new ImportInput.ClassificationSchemaImport[cfList.size()];
		for (int modelOffset = 0; modelOffset < imports.length; ++modelOffset)
		{
			ClassificationSchema_sdo nextCfs = cfList.get(modelOffset);
			// Remove proxies from the community list.
			if (!nextCfs.getCommunities().isEmpty())
			{
				Iterator<ClassificationSchemaCommunity> rels = nextCfs.getCommunities().iterator();
				while (rels.hasNext())
				{
					ClassificationSchemaCommunity rel = rels.next();
					// Proxy relationships refer to communities that are not in the model; they are
					// removed.
					if (rel.eIsProxy())
						rels.remove();
				}
			}

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			ClassificationSchema_sdo repCfs = null;

			// A loaded library identifies the repository schema through its entry.
			if (lis != null) {
				if (lis.classificationLIs.containsKey(iMO)) {
					li = lis.classificationLIs.get(iMO);
					repCfs = getSchemaByURI(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				// Otherwise a library owning the URI is a conflict, and the match is by URI.
				conflict = getRAMAccess().getLibraryAsset(3, nextCfs.getURI());
				repCfs = getSchemaByURI(nextCfs.getURI());
			}

			// Existing entries remember the repository URI, so importClassificationSchemas can
			// update that schema.
			if (repCfs != null)
				imports[modelOffset] = input.new ClassificationSchemaImport(nextCfs.getURI(), nextCfs.getName(), true, repCfs.getURI(), modelOffset);
			else
				imports[modelOffset] = input.new ClassificationSchemaImport(nextCfs.getURI(), nextCfs.getName(), false, null, modelOffset);

			// A conflict takes precedence over the library entry.
			if (conflict != null)
				imports[modelOffset].setConflictingLibrary(conflict);
			else if (li != null)
				imports[modelOffset].setLibraryEntry(li);
		}

		return imports;
	}

	/**
	 * Builds one AssetTypeImport per model asset type, matched through library entries or by URI.
	 */
	private ImportInput.AssetTypeImport[] buildImportAssetTypes(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {
		if (root == null || root.getAssetTypes().isEmpty()) {
			if (lis != null && !lis.assettypeLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetTypeImport[0];
		}

		List typeList = root.getAssetTypes();
		// Every asset type of a loaded library must have an entry.
		if (lis != null && lis.assettypeLIs.size() != typeList.size())
			throwLibStructureNotMatch();

		ImportInput.AssetTypeImport[] imports = new ImportInput.AssetTypeImport[typeList.size()];
		for (int modelOffset = 0; modelOffset < imports.length; ++modelOffset)
		{
			AssetType nextType = (AssetType)typeList.get(modelOffset);

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			AssetType repType = null;
			// A loaded library identifies the repository type through its entry; otherwise the URI
			// is used and a library owning it is a conflict.
			if (lis != null) {
				if (lis.assettypeLIs.containsKey(iMO)) {
					li = lis.assettypeLIs.get(iMO);
					repType = getAssetTypeByURI(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				conflict = getRAMAccess().getLibraryAsset(2, nextType.getURI());
				repType = getAssetTypeByURI(nextType.getURI());
			}
			// Existing entries carry the repository type id, which importAssetTypes fetches again.
			if (repType != null)
				imports[modelOffset] = input.new AssetTypeImport(repType.getId(),nextType.getName(), nextType.getURI(), true, modelOffset);
			else
				imports[modelOffset] = input.new AssetTypeImport(-1,nextType.getName(), nextType.getURI(), false, modelOffset);

			if (conflict != null)
				imports[modelOffset].setConflictingLibrary(conflict);
			else if (li != null)
				imports[modelOffset].setLibraryEntry(li);
		}

		return imports;
	}

	/**
	 * Builds review entries community by community, reading each community's processes in the
	 * model. A process of an existing community matches an existing process with the same name,
	 * ignoring case.
	 */
	private ImportInput.ReviewImport[] buildImportReviewProcesses(RAMDataRoot droot, ImportInput input) {
		if (droot == null || droot.getReviewProcesses().isEmpty())
			return new ImportInput.ReviewImport[0];

		List<ImportInput.ReviewImport> imports = new ArrayList<ImportInput.ReviewImport>(droot.getReviewProcesses().size());

		// Relies on the community entries built earlier, whose offsets index the model's community
		// list.
		ImportInput.CommunityImport[] communites = input.getCommunities();
		for (int j = 0; j < communites.length; j++) {
			ImportInput.CommunityImport ci = communites[j];
			// Reviews are reached through their community, so processes without a community in the
			// model get no entry.
			List<ReviewProcess> rpList = droot.getResourceGroups().get(ci.getRAMModelXMIOffset()).getReviewProcesses();
			for (int i = 0; i < rpList.size(); i++) {
				ReviewProcess nextrp = rpList.get(i);

				ResourceGroup group = null;
				// Only an existing community can hold a matching process.
				if(ci.isExists())
					group = getResourceGroupById(ci.getExistingId(),false);
				else
					group = null;

				String infoxml = nextrp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				// The process's name is read from its encoded info map.
				String newReviewName = (String)infomap.get(NAME_KEY);

				ReviewProcess currentRev = null;
				// if the community already exists, look for a review process with the same name:
				// prefer the one with the same order, else take the first match
				if (group != null) {
					RAMDataRoot ramroot = getRAMAccess().getReviewProcesses(group);
					HashMap currentRevInfoMap = null;
					// A process without a name never matches.
					if (!Utilities.isEmptyString(newReviewName)) {
						Iterator iter = ramroot.getReviewProcesses().iterator();
						while (iter.hasNext()) {
							ReviewProcess rev = (ReviewProcess) iter.next();
							currentRevInfoMap = com.ibm.ram.repository.review.Utilities.decodeXML(rev.getReviewInfoXML());

							if (newReviewName.equalsIgnoreCase((String)currentRevInfoMap.get(NAME_KEY))) {
								// A process with the same name and the same order wins at once.
								if (rev.getOrder() == nextrp.getOrder()) {

									currentRev = rev;
									break;
								} else if (currentRev == null)// just grab first
								{
									// Otherwise the first same-named process is kept as the match.
									currentRev = rev;
								}
							}
						}
					}
				}

				if (currentRev != null) {
					// The offset is the index in the root's full process list, which
					// importReviewProcesses reads.
					imports.add(input.new ReviewImport(currentRev.getId(), newReviewName, ci, true, droot.getReviewProcesses().indexOf(nextrp)));
				} 
				else {
					imports.add(input.new ReviewImport(-1, newReviewName, ci, false, droot.getReviewProcesses().indexOf(nextrp)));
				}
			}
		}

		return imports.toArray(new ImportInput.ReviewImport[imports.size()]);
	}


	/**
	 * Builds one AssetImport per model asset that is not skipped. Community-managed assets are
	 * skipped when their community already exists, or when a loaded library has no entry for them.
	 */
	private ImportInput.AssetImport[] buildImportAssets(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {

		// A loaded library whose model has no assets must have no asset entries.
		if (root == null || root.getAssets().isEmpty()) {
			if (lis != null && !lis.assetLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetImport[0];
		}

		List<Asset_sdo> assets = root.getAssets();

		List<ImportInput.AssetImport> imports = new ArrayList<ImportInput.AssetImport>(assets.size());
		int assetsSize = assets.size();
		assetLoop:
		for (int modelOffset = 0; modelOffset < assetsSize; ++modelOffset)
		{
			// The manager is fetched for each asset; the match decides whether the entry exists.
			Asset_sdo asset = assets.get(modelOffset);
			AssetManager assetMgr = AssetManager.getInstance();

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryIntegerEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			IAsset repAsset = null;

			// A loaded library's entries are consumed as they are used, so any left over at the
			// end means a mismatch.
			if (lis != null) {
				if (lis.assetLIs.containsKey(iMO)) {
					// The entry's object id identifies the repository asset; an asset deleted
					// since then counts as no match.
					li = lis.assetLIs.remove(iMO);
					try {
						repAsset = assetMgr.getAsset(getUser(), li.getObjId());
					}
					catch (IRepositoryAccess.AssetNotFoundException e) {
						repAsset = null;
					}
				}
				else {
					// Community assets get no library entries, so only a non-community asset
					// without an entry is a mismatch.
					if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL)
						throwLibStructureNotMatch();
					else
						continue;
				}
			}
			else if (asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL)
			{
				// if an existing community is found for the asset, we ignore the asset
				for (int i = 0; i < input.communities.length; i++)
				{
					ImportInput.CommunityImport ci = input.communities[i];
					// The asset's resource group id is the community id in the model, i.e. a
					// community entry's importId.
					if (ci.getImportId() == asset.getResourceGroupId())
					{
						// The existing community already has its own community asset, so this one
						// is skipped.
						if (ci.isExists())
							continue assetLoop;
						// The community of this asset is new; the asset gets an entry.
						break;
					}
				}
			}
			else {
				try {
					// Matched by external id and version; the lookup is made with false first,
					// then with true.
					repAsset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), false);
				}
				catch (IRepositoryAccess.AssetNotFoundException anfe) {
					try {
						// Second lookup with the last argument true.
						repAsset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), true);
					}
					catch (IRepositoryAccess.AssetNotFoundException e) {
						repAsset = null;
					}
				}

				if (repAsset != null) {
					// A matched asset owned by a library makes the entry conflict.
					conflict = getRAMAccess().getLibraryAsset(1, ((IInternalAsset)repAsset).getDbId());
				}
			}

			ImportInput.AssetImport importasset = null;
			// Community assets get mustReplace, so they cannot be duplicated.
			if(repAsset != null)
				importasset = input.new AssetImport(asset, true, asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL, modelOffset);
			else
				importasset = input.new AssetImport(asset, false, asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL, modelOffset);

			if (conflict != null)
				importasset.setConflictingLibrary(conflict);
			else if (li != null)
				importasset.setLibraryEntry(li);

			imports.add(importasset);
		}

		// Entries not used by any model asset mean the library and its model disagree.
		if (lis != null && !lis.assetLIs.isEmpty())
			throwLibStructureNotMatch();

		return imports.toArray(new ImportInput.AssetImport[imports.size()]);
	}

	/**
	 * Applies an ImportInput to the repository and, unless imported disconnected, marks the
	 * library loaded. The input's file and asset are released at the end, whatever happens.
	 */
	public void loadLibrary(ImportInput importInput) throws ImportModelException {

		// A conflicting input can only be imported disconnected.
		if (importInput.isConflicting() && !importInput.isImportDisconnected())
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.modelNotLoadable")); //$NON-NLS-1$

		File importFile = null;
		try {
			// Fetches the stored archive again after getImportInput released it.
			importFile = importInput.getImportFile(getUser());
		}  catch (FileNotFoundException e1) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), e1); //$NON-NLS-1$
		} catch (IOException e1) {
			throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
					e1.getLocalizedMessage()), e1); 
		} catch (IRepositoryAccess.AssetNotFoundException e1) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), e1); //$NON-NLS-1$
		} 
		
		// The stored file must still be an archive.
		ZipFile zipFile = BaseFileSystemPersistenceAdapter.getZipFile(importFile);
		try
		{
			if (zipFile == null)
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$

			// The model entry drives the import; asset archives are read from the same zip.
			ZipEntry model  = zipFile.getEntry("rammodel.xmi"); //$NON-NLS-1$

			InputStream is = null;
			if (model != null) {

				try {
					is = zipFile.getInputStream(model);
					// Does the actual work; errors in it are thrown as one ImportModelException.
					primImportRAMModel(is, importInput, zipFile);

					// Closed and nulled so the finally blocks do not close it again.
					is.close();
					is = null;

					// The zip is closed before the state change, and the reference is nulled for
					// the outer finally.
					zipFile.close();
					zipFile = null;

					if (!importInput.isImportDisconnected())
					{
						// Moves the library to state 9, the loaded state that getImportInput and
						// unload test for.
						AssetManager.getInstance().forceStateChange(getUser(), importInput.getLibrary(getUser()), getRAMAccess().getAssetState(9).getStates().get(0));
					}
					return;

				} catch (IOException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.StateNotFoundException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.AssetLockedException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} finally {
					if (is != null)
						try
						{
							is.close();
						}
						catch (IOException ioe)
						{
							// ignore
						}
				}
			}

			// Reached only when the archive has no model entry.
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
		} finally {
			if (zipFile != null)
				try {
					zipFile.close();
				} catch (IOException ignore) {}
			// The input's file and asset references are dropped even on failure.
			importInput.release();
		}
	}

	static {
		// EMF options: extended metadata, recording of unknown features, and lax feature
		// processing, so unknown XML is kept for loadModel to read.
		Map specialMap = new HashMap();
		specialMap.put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		specialMap.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
		specialMap.put(XMLResource.OPTION_LAX_FEATURE_PROCESSING, Boolean.TRUE);
		LOAD_MAP = specialMap;
	}

	/**
	 * Loads a model and pulls three kinds of unknown data out of the extension map: roleTypeId
	 * sets a role's type, artifactDetails gives an asset's details XML, and schemaXMI gives a
	 * schema's XMI. Each map is filled only when passed non-null. The stream is always closed.
	 */
	private Resource loadModel(InputStream inputStream, Map<Asset_sdo, String> artifactDetailsMap,
			Map<ClassificationSchema_sdo, String> classifSchemasMap, ResourceSet rset)
					throws ImportModelException {
		XMLResource resource;
		try {
			// Created in the passed set under a fixed URI.
			resource = (XMLResource) rset.createResource(URI.createURI("ram:/import.xmi")); //$NON-NLS-1$
			// LOAD_MAP keeps unknown attributes and elements instead of failing.
			resource.load(inputStream, LOAD_MAP);
			// Each entry pairs a loaded object with the unknown attributes and elements recorded
			// for it.
			Map unknownSettingsMap = resource.getEObjectToExtensionMap();
			for (Iterator itr = unknownSettingsMap.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();

				AnyType featureType = (AnyType) entry.getValue();
				// Unknown XML attributes come first.
				FeatureMap unknown = featureType.getAnyAttribute();
				for (Iterator unknownItr = unknown.iterator(); unknownItr.hasNext();) {
					FeatureMap.Entry fmEntry = (FeatureMap.Entry) unknownItr.next();
					String featureName = fmEntry.getEStructuralFeature().getName();
					// A numeric roleTypeId attribute sets the role's type; a value that is not
					// numeric is logged and skipped.
					if ("roleTypeId".equals(featureName)) { //$NON-NLS-1$
						if (entry.getKey() instanceof RepositoryRole) {
							try {
								((RepositoryRole) entry.getKey()).setRoleType(Integer.valueOf((String) fmEntry.getValue()));
							} catch (NumberFormatException e) {
								LOGGER.warn("Invalid roletypeid entry in import model xmi for role id=" //$NON-NLS-1$
										+ ((RepositoryRole) entry.getKey()).getId(), e);
							}
						}
					} else if (artifactDetailsMap != null && "artifactDetails".equals(featureName)) { //$NON-NLS-1$
						if (entry.getKey() instanceof Asset_sdo) {
							artifactDetailsMap.put((Asset_sdo) entry.getKey(), (String) fmEntry.getValue());
						}
					} else if (classifSchemasMap != null && "schemaXMI".equals(featureName) //$NON-NLS-1$
							&& entry.getKey() instanceof ClassificationSchema_sdo) {
						classifSchemasMap.put((ClassificationSchema_sdo) entry.getKey(), (String) fmEntry.getValue());
					}
				}
				// The same data may come as child elements, whose first mixed value is the text.
				if (artifactDetailsMap != null || classifSchemasMap != null) {
					unknown = featureType.getAny();
					for (Iterator unknownItr = unknown.iterator(); unknownItr.hasNext();) {
						FeatureMap.Entry fmEntry = (FeatureMap.Entry) unknownItr.next();
						if ("artifactDetails".equals(fmEntry.getEStructuralFeature().getName())) { //$NON-NLS-1$ // artifact details 
							if (entry.getKey() instanceof Asset_sdo) {
								AnyType anyType = (AnyType) fmEntry.getValue();
								// A blank or non-text value is ignored.
								Object value = anyType.getMixed().get(0).getValue();
								if (value instanceof String && !Utilities.isEmptyString((String)value)) {
									artifactDetailsMap.put((Asset_sdo) entry.getKey(), (String)value);
								}
							}
						} else if ("schemaXMI".equals(fmEntry.getEStructuralFeature().getName()) //$NON-NLS-1$ // schema xmi
							&& entry.getKey() instanceof ClassificationSchema_sdo) {
							AnyType anyType = (AnyType) fmEntry.getValue();
							Object value = anyType.getMixed().get(0).getValue();
							if (value instanceof String && !Utilities.isEmptyString((String) value)) {
								classifSchemasMap.put((ClassificationSchema_sdo) entry.getKey(),
										(String) value);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.readModel"), e); //$NON-NLS-1$
		}
		finally {
			try {
				// Close errors are logged, not thrown.
				inputStream.close();
			}
			catch (Exception e)
			{
				ImportExportManager.LOGGER.error("exception", e); //$NON-NLS-1$
			}
		}
		return resource;
	}

	/**
	 * imports the ram model xml file into this library
	 * 
	 * @param inputStream
	 * @param input
	 * @param zipFile
	 * @throws ImportModelException
	 *             thrown if there is a problem reading the model data
	 */
	protected synchronized void primImportRAMModel(InputStream inputStream, ImportInput input, ZipFile zipFile) throws ImportModelException {
		ImportExportManager.LOGGER.info("Enter importRAMModel(InputStream inputStream)"); //$NON-NLS-1$

		// Both maps are filled by loadModel from extension data and used by the schema and asset
		// steps.
		Map<Asset_sdo, String> artifactDetailsMap = new HashMap<Asset_sdo, String>();
		Map<ClassificationSchema_sdo, String> schemasMap = new HashMap<ClassificationSchema_sdo, String>();

		// Loaded into the repository resource set, collecting artifact details and schema XMI
		// strings.
		Resource resource = loadModel(inputStream, artifactDetailsMap, schemasMap, getRAMAccess().getResourceSet());
		List<EObject> contents = resource.getContents();
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data")); //$NON-NLS-1$
		}

		// pick out the objects
		getRAMAccess().clearLibraryEntries(input.getLibraryId());
		// The order below matters: attributes first, since asset types rewrite attribute URIs;
		// communities before schemas, types, reviews and assets, which use the group id map;
		// relationship types before asset types; schemas and types before reviews and assets.
		RAMDataRoot root = (RAMDataRoot) EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		// Global attributes are top-level contents, not part of the root.
		if (input.getAttributes().length > 0) {
			importGlobalAttributes(contents, input);
		}
		// A model without a data root imports only its attributes.
		if (root != null) {
			importResourceGroups(root, input);
			importRelationTypes(root, input);
			importClassificationSchemas(root, schemasMap, input);
			importAssetTypes(root, input);
			importReviewProcesses(root, input);
		}

		// Errors from the schema-level steps stop the import before any asset is stored.
		if (fImportModelException != null) {
			throw fImportModelException;
		}

		// Each asset archive is read from the zip and stored or updated.
		if (zipFile != null && input.getAssets().length != 0) {
			ImportInput.AssetImport[] assets = input.getAssets();
			for (int i = 0; i < assets.length; i++) {
				ImportInput.AssetImport assetImport = assets[i];
				importAsset(assetImport, zipFile, root, artifactDetailsMap);
			}
		}
		if (fImportModelException != null) {
			throw fImportModelException;
		}

		// A new version disconnects the loaded version it replaces, once everything else
		// succeeded.
		if(input instanceof NewVersionImportInput) {
			disconnect(((NewVersionImportInput) input).getExistingVersion());
		}

		// if we aren't import disconnected, then the items get added to this
		// library.
		if (!input.isImportDisconnected()) {
			// Every attribute, type, classification and relationship entry is recorded with the
			// main library entry; asset entries only when set, since community assets get none.
			List<IRepositoryAccess.LibraryEntry> lis = new ArrayList<IRepositoryAccess.LibraryEntry>();
			ImportInput.BaseImport[] baseimp = input.getAttributes();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getTypes();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getClassifications();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getRelations();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getAssets();
			for (int i = 0; i < baseimp.length; i++) {
				// Community assets and failed assets have no entry.
				if (baseimp[i].getLibraryEntry() != null) {
					lis.add(baseimp[i].getLibraryEntry());
				}
			}
			// The main entry links the library itself.
			input.setMainLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(input.getLibraryId()));
			lis.add(input.getMainLibraryEntry());

			// Recorded together; clearLibraryEntries removed the previous set at the start of the
			// import.
			getRAMAccess().addLibraryEntries(lis.toArray(new IRepositoryAccess.LibraryEntry[lis.size()]));
		}


		ImportExportManager.LOGGER.info("Exit importRAMModel(InputStream inputStream)"); //$NON-NLS-1$

	}

	/**
	 * Stores imported relationship types, keeping, replacing or adding each preferred end and its
	 * reverse. Names that are taken get a numbered suffix, and the final names go into
	 * fRelationshipTypeMap.
	 */
	private void importRelationTypes(RAMDataRoot root, ImportInput input) {
		if (input.getRelations().length == 0) {
			return;
		}

		AssetRelationshipManager rmanager = AssetRelationshipManager.getInstance();
		List rList = root.getAssetRelationTypes();
		AssetRelationType[] rArray = (AssetRelationType[]) rList.toArray(new AssetRelationType[rList.size()]);
		// Ends are paired again on this freshly loaded model, the same way
		// buildImportRelationTypes did.
		Map revNameToType = new HashMap(rArray.length);
		for (int i = 0; i < rArray.length; i++) {
			AssetRelationType rt = rArray[i];
			if (!Utilities.isEmptyString(rt.getReverseName())) {
				AssetRelationType rev = (AssetRelationType) revNameToType.get(rt.getReverseName());
				if (rev != null) {
					rt.setReverse(rev);
				}
				else {
					revNameToType.put(rt.getReverseName(), rt);
				}
			} else {
				AssetRelationType rev = (AssetRelationType) revNameToType.get(rt.getName());
				if (rev != null) {
					rev.setReverse(rt);
				}
				revNameToType.put(rt.getName(), rt);
			}
		}

		ImportInput.AssetRelationshipImport[] relationsIn = input.getRelations();
		AssetRelationshipManager.AssetRelationTypesLookup actualRelations = null;
		// now set the relations in the main 1 from the import. The library
		// entries are checked if they have been replaced.
		for (int i = 0; i < relationsIn.length; i++) {
			ImportInput.AssetRelationshipImport ri = relationsIn[i];
			// continue to next item
			if (ri.getLibraryEntry() != null && ri.getLibraryEntry().getModifiedType() == 0) {
				// An entry whose library entry has modified type 0 is left as it is.
				continue;
			}
			// The offset finds the same end in this load of the model.
			AssetRelationType rt = rArray[ri.getRAMModelXMIOffset()];
			// Only preferred ends are processed; the reverse end is handled with its partner.
			if (rt.isPreferredEnd()) {
				String importName = rt.getName();
				String importRevName = rt.getReverse() != null ? rt.getReverse().getName() : null;

				AssetRelationType actualRt = null;
				// With REPLACE and a match, the current repository type of that name is fetched.
				if (ri.isExists() && ri.getReplaceFlag() == 0) {
					if (actualRelations == null) {
						actualRelations = rmanager.getLookupTables();
					}
					actualRt = actualRelations.getFromName(rt.getName());
				}

				boolean addit = true;
				// The existing type is kept only when it is the preferred end and its reverse has
				// exactly the imported reverse name; otherwise it is deleted and the import is
				// added as new.
				if (actualRt != null) {
					// we found the relation type but we need to check the names
					// closer, the names in combination must be exact else this
					// is a new relation type
					if (actualRt.isPreferredEnd() && actualRt.getReverse() != null
							&& actualRt.getReverse().getName().equals(importRevName)) {
						// keep the existing one
						addit = false;

						// The kept type is recorded in the library under its existing name.
						ri.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 4,
								actualRt.getName(), ri.getRAMModelXMIOffset(), null));
					}
					else {
						// delete the old one
						rmanager.deleteRelationship(getUser(), actualRt);

						// the old relation type was deleted, reload the lookup tables
						actualRelations = null;
					}
				}

				// New types get names free among all current names and display names.
				if (addit) {
					// here we need to find a name for this relation type that
					// does not conflict.
					if (actualRelations == null) {
						actualRelations = rmanager.getLookupTables();
					}

					String newName = importName;
					int cnt = 1;
					// Taken names get a counter: "uses" becomes "uses (1)", then "uses (2)", until
					// one is free.
					while (actualRelations.getNamesSet().contains(newName)) {
						newName = importName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					rt.setName(newName);

					String importDisplayName = rt.getDisplayName();
					String newDisplayName = importDisplayName;
					cnt = 1;
					while (actualRelations.getDisplayNamesSet().contains(newDisplayName)) {
						// here we need to find a name for this relation type
						newDisplayName = importDisplayName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					rt.setDisplayName(newDisplayName);

					if (importRevName != null) {
						cnt = 1;
						newName = importRevName;
						// The reverse name must also differ from the forward name just chosen.
						while (actualRelations.getNamesSet().contains(newName)
								|| rt.getName().equals(newName)) {
							newName = importRevName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
						}
						rt.setReverseName(newName);
						rt.getReverse().setName(newName);

						importDisplayName = rt.getReverse().getDisplayName();
						newDisplayName = importDisplayName;
						cnt = 1;
						while (actualRelations.getDisplayNamesSet().contains(newDisplayName)) {
							// here we need to find a name for this relation type
							newDisplayName = importDisplayName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
						}
						rt.getReverse().setDisplayName(newDisplayName);
					}

					// Both ends are stored together.
					rmanager.addRelationType(rt, rt.getReverse(), getUser());
					ri.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 4,
							rt.getName(), ri.getRAMModelXMIOffset(), null));
					// Lookup tables are reloaded next time, since they now miss the added type.
					actualRelations = null;
				}
				// Records imported name to final name for asset type constraints and manifests.
				fRelationshipTypeMap.put(importName, rt.getName());
				if (importRevName != null) {
					fRelationshipTypeMap.put(importRevName, rt.getReverse().getName());
				}
			}
		}
	}

	/**
	 * Stores imported category schemas. Each is either an update of the matched schema (REPLACE
	 * with a match) or a new schema under a free name. Community relationships are mapped to
	 * repository groups, and URIs go into fClassifSchemaURIMap. Errors are recorded per schema.
	 */
	private void importClassificationSchemas(RAMDataRoot root, Map<ClassificationSchema_sdo, String> sdoToSchemas, ImportInput input) {
		if (input.getClassifications().length == 0) {
			return;
		}
		// The model resource is needed to find schema objects by id.
		XMLResource res = (XMLResource) ((EObject) root).eResource();
		ImportInput.ClassificationSchemaImport[] classInputs = input.getClassifications();
		Map<Integer, ClassificationSchemaCommunity> comToRel;
		List<ClassificationSchema_sdo> cfList = root.getClassificationSchemas();
		ClassificationSchema_sdo[] csArray = cfList.toArray(new ClassificationSchema_sdo[cfList.size()]);
		for (int i = 0; i < classInputs.length; i++) {
			ImportInput.ClassificationSchemaImport ci = classInputs[i];
			// continue to next item
			if (ci.getLibraryEntry() != null && ci.getLibraryEntry().getModifiedType() == 0) {
				// An entry whose library entry has modified type 0 is left as it is.
				continue;
			}
			// The offset finds the same schema in this load.
			ClassificationSchema_sdo nextCfs = csArray[ci.getRAMModelXMIOffset()];
			Resource csRes = null;
			try {
				comToRel = null;
				// Relationships are keyed by model community id, for merging with the existing
				// schema's relationships.
				if (!nextCfs.getCommunities().isEmpty()) {
					comToRel = new HashMap<Integer, ClassificationSchemaCommunity>(nextCfs.getCommunities().size());
					for (Iterator<ClassificationSchemaCommunity> comitr = nextCfs.getCommunities().iterator(); comitr.hasNext();) {
						ClassificationSchemaCommunity comrel = comitr.next();
						// Unresolved proxies point at communities that are not in the model.
						if (comrel.eIsProxy()) {
							// unresolved proxy, drop it
							comitr.remove();
						}
						else {
							Integer comKey = new Integer(comrel.getCommunityId());
							// The model community id is mapped to the repository group created or
							// matched earlier.
							Integer tempgid = fResouceGroupIdMap.get(comKey);
							if (tempgid != null) {
								ResourceGroup relGroup = SDOFactory.eINSTANCE.createResourceGroup();
								relGroup.setId(tempgid.intValue());
								comrel.setCommunity(relGroup);
								comToRel.put(comKey, comrel);
							}
							else {
								// A community that was not imported loses its relationship.
								LOGGER.warn("Couldn't find community " //$NON-NLS-1$				
										+ comKey +
										" to allow addition of Category community relationship for category " + nextCfs.getName()); //$NON-NLS-1$
								comitr.remove();
							}
						}

					}
				}
				String uri = nextCfs.getURI();
				// deserialize
				ClassificationSchema cs = null;
				// The schema XMI comes from the schemaXMI extension when present; otherwise from
				// the schema object in the same model.
				if (!sdoToSchemas.containsKey(nextCfs)) {
					String sdoID = res.getID(nextCfs);
					// The schema object's id is the SDO id minus "sdo_", as exportRAMModel
					// assigned it.
					if (!Utilities.isEmptyString(sdoID) && sdoID.startsWith("sdo_")) { //$NON-NLS-1$
						cs = (ClassificationSchema) res.getEObject(sdoID.substring("sdo_" //$NON-NLS-1$
								.length()));
						if (cs == null) {
							throw new FileNotFoundException(nextCfs.getURI());
						}
						ResourceSet rset = res.getResourceSet();
						// The schema object is moved into its own temporary resource, removed
						// again in finally.
						csRes = rset.createResource(URI.createURI("ram:/deserialize.xmi")); //$NON-NLS-1$
						csRes.getContents().add(cs);
					} else {
						throw new FileNotFoundException(nextCfs.getURI());
					}
				} else {
					// An extension string is parsed into a new resource of the repository set.
					cs = (ClassificationSchema) deserializeXMI(sdoToSchemas.get(nextCfs));
				}

				boolean addit = true;
				// lookup a pre-existing schema
				ClassificationSchema_sdo repCfs = null;
				// Only REPLACE with a match updates an existing schema.
				if (ci.isExists() && ci.getReplaceFlag() == 0) {
					// lookup the existing schema
					repCfs = getSchemaByURI(ci.getExistingURI());
				}

				// Updating: the schema keeps its repository URI, which is recorded for later URI
				// rewriting.
				if (repCfs != null) {
					fClassifSchemaURIMap.put(uri, repCfs.getURI());
					// Fragment, name and sharing are taken from the import.
					repCfs.setFragment(nextCfs.getFragment());
					repCfs.setName(nextCfs.getName());
					repCfs.setSharing(nextCfs.getSharing());
					// Existing relationships to imported communities keep their objects with the
					// imported access; relationships to other communities are dropped;
					// relationships that are new are added.
					if (!nextCfs.getCommunities().isEmpty()) {
						for (Iterator<ClassificationSchemaCommunity> relItr = repCfs.getCommunities().iterator(); relItr
								.hasNext();) {
							ClassificationSchemaCommunity comrel = relItr.next();
							// comToRel exists here, because the imported schema still has
							// relationships.
							ClassificationSchemaCommunity nextRel = comToRel.remove(new Integer(
									comrel.getCommunityId()));
							if (nextRel != null) {
								comrel.setAccess(nextRel.getAccess());
							} else {
								relItr.remove();
							}
						}
						// Imported relationships that matched none of the existing ones are added.
						if (!comToRel.isEmpty()) {
							repCfs.getCommunities().addAll(comToRel.values());
						}
					} else {
						// An import without communities clears all of the schema's relationships.
						repCfs.getCommunities().clear();
					}

					// A private schema with no community left becomes restricted.
					if (repCfs.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
							&& repCfs.getCommunities().isEmpty()) {
						// set it to restricted
						repCfs.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
					}

					// Updates the schema and its XMI; the result replaces the cached schema.
					ClassificationSchema_sdo updatedSchema = getClassificationSchemaManager().updateSchema(fUser, repCfs, cs);
					ci.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 3,
							updatedSchema.getURI(), ci.getRAMModelXMIOffset(), null));
					// The cache keeps the updated object in the old one's place.
					schemas.set(schemas.indexOf(repCfs), updatedSchema);

					if (ImportExportManager.LOGGER.isInfoEnabled()) {
						ImportExportManager.LOGGER.info("Classification schema name " //$NON-NLS-1$
								+ nextCfs.getName() + " exist in repsitory, replaced."); //$NON-NLS-1$
					}
					addit = false;
				}

				if (addit) {
					// here we need to find a name for this classification schema
					// managers that doesn't conflict.
					int cnt = 1;
					String newName = nextCfs.getName();
					// Taken names get a counter: "Parts" becomes "Parts (1)", "Parts (2)" and so
					// on; getSchemaByName ignores case.
					while (getSchemaByName(newName) != null) {
						newName = nextCfs.getName() + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					nextCfs.setName(newName);
					// The URI is cleared so that createSchema assigns a new one.
					nextCfs.setURI(null);

					if (nextCfs.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
							&& nextCfs.getCommunities().isEmpty()) {
						// set it to restricted
						nextCfs.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
					}

					// The new schema is stored with its XMI.
					ClassificationSchema_sdo newSchema = getClassificationSchemaManager().createSchema(fUser, nextCfs,
							cs, null);
					ci.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 3,
							newSchema.getURI(), ci.getRAMModelXMIOffset(), null));
					// Replaces any name-only cache entry that getSchemaByName left for this name.
					addSchemaToListByName(newSchema);
					fClassifSchemaURIMap.put(uri, newSchema.getURI());
					if (ImportExportManager.LOGGER.isInfoEnabled()) {
						ImportExportManager.LOGGER.info("Imported Classification schema " //$NON-NLS-1$
								+ nextCfs.getName() + " into repository."); //$NON-NLS-1$
					}
				}
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				// Failures are recorded and the next schema is processed.
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} catch (IOException e) {
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} finally {
				// The temporary resource, if any, is removed from its set.
				if (csRes != null) {
					csRes.getResourceSet().getResources().remove(csRes);
					csRes = null;
				}
			}
		}
	}


	/**
	 * Stores imported asset types. Each one is updated (REPLACE with a match) or added under a
	 * free name after its constraints, community relationships and attributes are mapped. Types
	 * whose constraints referred to not-yet-imported items are revisited at the end.
	 */
	private void importAssetTypes(RAMDataRoot root, ImportInput input){
		if (input.getTypes().length == 0)
			return;
		ImportInput.AssetTypeImport[] typeImports = input.getTypes();
		// Attributes held aside per type or community relationship; they are stored through the
		// manager once the type itself is stored.
		Map<Object,Attribute[]> typeOrRelToAttributes = new HashMap<Object,Attribute[]>(typeImports.length);
		List<AssetType> typeList = root.getAssetTypes();
		AssetType[] typeArray = typeList.toArray(new AssetType[typeList.size()]);
		// Types whose constraints still held unmapped references and are revisited at the end.
		List<AssetType> prostProcessAssetContraints = new ArrayList<AssetType>();
		AssetTypeManager typemanager = AssetTypeManager.getInstance();
		for (int i=0; i<typeImports.length; i++){
			// Cleared for each type, so only this type's attributes are handled below.
			typeOrRelToAttributes.clear();
			ImportInput.AssetTypeImport ti = typeImports[i];

			// An entry whose library entry has modified type 0 is left as it is.
			if (ti.getLibraryEntry() != null && ti.getLibraryEntry().getModifiedType() == 0)
				continue;

			// The offset finds the same type in this load.
			AssetType nextType = typeArray[ti.getRAMModelXMIOffset()];

			//Imports older than 7.1.1 hold a bare constraint list; wrap it in an AssetTypeConfiguration
			if (compareVersion(input.getImportVersion(), VERSION_711) < 0){
				// The raw stored configuration string is read before any wrapping.
				String config = ((AssetTypeImpl)nextType).getConfigurationGen();
				if (!Utilities.isEmptyString(config)){
					ResourceSet rset = ManifestAccessor.createResourceSet(null);
					XMLResource configResource = (XMLResource)rset.createResource(URI.createURI("testdata.xmi"));
					try {
						configResource.load(Utilities.createEMFInputSource(configResource, new StringReader(config)), Collections.EMPTY_MAP);
					} catch (IOException ioe) {
					}
					// An older configuration's roots become constraints of a new
					// AssetTypeConfiguration, as in migrateAssetTypes.
					AssetTypeConfiguration atconfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
					if (configResource.getContents().isEmpty()){
						atconfig.getConstraints().clear();
					}
					else
						atconfig.getConstraints().addAll(configResource.getContents());
					// The resource is cleared and holds only the new configuration before saving.
					configResource.getContents().clear();
					configResource.getContents().add(atconfig);
					StringWriter sw = new StringWriter();
					try {
						configResource.save(sw, Collections.EMPTY_MAP);
						sw.close();
						nextType.setConfiguration( sw.toString());
					} catch (IOException ioe) {
					}
				}
			}

			String uri = nextType.getURI();
			boolean constraintGroupingNeedsPostProcessing = false;
			// An unset constraint list counts as empty.
			List<ConstraintGrouping> groupings = nextType.getAssetTypeConfiguration().isSetConstraints()?nextType.getAssetTypeConfiguration().getConstraints():Collections.EMPTY_LIST;
			// Rewrites attribute, category, relationship and required type references in place,
			// and reports whether some were not yet mapped.
			constraintGroupingNeedsPostProcessing = processAssetTypeGrouping(constraintGroupingNeedsPostProcessing, groupings);
			if (!nextType.getCommunityRelationships().isEmpty()) {
				Iterator<AssetTypeCommunityRelationship> itr = nextType.getCommunityRelationships().iterator();
				while (itr.hasNext()) {
					AssetTypeCommunityRelationship rel = itr.next();

					// Pre-7.1.1 community relationship configurations are wrapped the same way.
					if (compareVersion(input.getImportVersion(), VERSION_711) < 0){
						String config = ((AssetTypeCommunityRelationshipImpl)rel).getConfigurationGen();
						if (!Utilities.isEmptyString(config)){
							ResourceSet rset = ManifestAccessor.createResourceSet(null);
							XMLResource configResource = (XMLResource)rset.createResource(URI.createURI("testdata.xmi"));
							try {
								configResource.load(Utilities.createEMFInputSource(configResource, new StringReader(config)), Collections.EMPTY_MAP);
							} catch (IOException ioe) {
							}
							AssetTypeConfiguration atconfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							if (configResource.getContents().isEmpty()){
								atconfig.getConstraints().clear();
							}
							else
								atconfig.getConstraints().addAll(configResource.getContents());
							configResource.getContents().clear();
							configResource.getContents().add(atconfig);
							StringWriter sw = new StringWriter();
							try {
								configResource.save(sw, Collections.EMPTY_MAP);
								sw.close();
								rel.setConfiguration( sw.toString());
							} catch (IOException ioe) {
							}
						}
					}

					// The relationship's model community id is mapped to the repository group.
					Integer tempgid = fResouceGroupIdMap.get(new Integer(rel.getCommunityId()));
					// Attributes defined on a relationship are held aside, keyed by the
					// relationship.
					if (tempgid != null){
						ResourceGroup relGroup = SDOFactory.eINSTANCE.createResourceGroup();
						relGroup.setId(tempgid.intValue());
						rel.setCommunity(relGroup);
						if (!rel.getAssetTypeConfiguration().getAttributes().isEmpty())
							typeOrRelToAttributes.put(rel, (Attribute[])rel.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[rel.getAssetTypeConfiguration().getAttributes().size()]));
					}else{
						LOGGER.warn("Couldn't find community " + rel.getCommunityId() + " to allow addition of Asset Type community relationship for asset type " + nextType.getName());
						// A relationship to a community that was not imported is removed with a
						// warning.
						itr.remove();
					}
					// Constraints of each relationship are rewritten like the type's own.
					if (rel.getAssetTypeConfiguration().isSetConstraints()){
						constraintGroupingNeedsPostProcessing = processAssetTypeGrouping(constraintGroupingNeedsPostProcessing, rel.getAssetTypeConfiguration().getConstraints());
					}
				}
			}

			String typeNewURI = null;
			boolean addit = true;

			// Only REPLACE with a match updates; the repository type is fetched by id through the
			// cache.
			AssetType repType = (ti.isExists() && ti.getReplaceFlag()==0) ? getAssetTypeById(ti.getExistingId()) : null;
			if (repType != null){
				addit = false;
				typeNewURI = repType.getURI();
				// The imported URI maps to the existing type's URI.
				fAssetTypeURIMap.put(uri, typeNewURI);
				repType.setName(nextType.getName());
				repType.setDescription(nextType.getDescription());
				// An unset configuration is unset on the existing type too.
				if (nextType.isSetConfiguration())
					repType.setConfiguration(nextType.getConfiguration());
				else
					repType.unsetConfiguration();
				repType.setRestrictedCol(nextType.getRestrictedCol());

				//Temporarily store attributes from the incoming assettype, do the update, and then add the attributes via the AssetTypeManager.addAttributes API when we have the new asset list back
				if (!nextType.getAssetTypeConfiguration().getAttributes().isEmpty()){
					// Incoming attributes are held aside, keyed by the existing type.
					typeOrRelToAttributes.put(repType, (Attribute[])nextType.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[nextType.getAssetTypeConfiguration().getAttributes().size()]));
				}
				// The imported relationships, already mapped, replace the existing ones.
				repType.getCommunityRelationships().clear();
				repType.getCommunityRelationships().addAll( nextType.getCommunityRelationships());
				try {
					// The update returns new objects; the library entry and cache use them.
					AssetType[] updates = typemanager.updateAssetTypes(new AssetType[]{repType}, fUser);
					ti.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 2, updates[0].getURI(), ti.getRAMModelXMIOffset(), null));
					// The cache keeps the updated type in place of the old one.
					types.set(types.indexOf(repType), updates[0]);
					if (constraintGroupingNeedsPostProcessing)
						prostProcessAssetContraints.add(updates[0]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.updateAssetType"),repType.getName())); //$NON-NLS-1$
				}
				if (LOGGER.isInfoEnabled())
					LOGGER.info("Asset type " + nextType.getName() + " exist in repository, replaced.");
			}
			if (addit){
				int cnt = 1;
				String newName = nextType.getName();
				// Taken names get a counter, as for schemas: "Doc" becomes "Doc (1)" and so on.
				while (getAssetTypeByName(newName) != null)
					newName = nextType.getName() + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				nextType.setName(newName);
				// Attributes are held aside before the add, keyed by the imported object.
				if (!nextType.getAssetTypeConfiguration().getAttributes().isEmpty()){
					typeOrRelToAttributes.put(nextType, (Attribute[])nextType.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[nextType.getAssetTypeConfiguration().getAttributes().size()]));
				}
				try {
					// The stored type replaces the local reference and supplies the new URI.
					nextType = typemanager.addAssetType(nextType, fUser);
					ti.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 2, nextType.getURI(), ti.getRAMModelXMIOffset(), null));
					addTypeToListByName(nextType);
					if (constraintGroupingNeedsPostProcessing)
						prostProcessAssetContraints.add(nextType);
					typeNewURI = nextType.getURI();
					fAssetTypeURIMap.put(uri, typeNewURI);
					if (LOGGER.isInfoEnabled())
						LOGGER.info("Imported asset type " + nextType.getName() + " into repository.");
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.addAssetType"),nextType.getName())); //$NON-NLS-1$
				}
			}

			// The held attributes replace the stored type's or relationship's current attributes.
			if (!typeOrRelToAttributes.isEmpty()){
				for (Map.Entry<Object, Attribute[]> entry : typeOrRelToAttributes.entrySet()) {

					if (entry.getKey() instanceof AssetType){
						AssetType type = (AssetType)entry.getKey();

						try {
							// The stored type is fetched again and its current attributes are
							// deleted first.
							AssetType tmaster = typemanager.getAssetType(type.getId());
							// Deleted as one array.
							typemanager.deleteAttributes((Attribute[])tmaster.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[tmaster.getAssetTypeConfiguration().getAttributes().size()]), getUser());

							Attribute[] attrs = entry.getValue();
							String[] oldURIs = new String[attrs.length];
							for (int j=0; j<attrs.length; j++){
								oldURIs[j] = attrs[j].getUriString();
							}

							// The old URIs were saved before this call, which may give the
							// attribute objects new URIs.
							typemanager.addAttributes(attrs, type, getUser());
							for (int j=0; j<attrs.length; j++){
								// Each old URI maps to the attribute's URI after the add.
								fAttributeURIMap.put(oldURIs[j], attrs[j].getUriString());
							}
						} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						}
					}else{
						AssetTypeCommunityRelationship typeRel = (AssetTypeCommunityRelationship)entry.getKey();
						try {
							// For a relationship, its stored counterpart is found in the stored
							// type by community id.
							AssetType tmaster = typemanager.getAssetType(typeRel.getAssetTypeId());
							AssetTypeCommunityRelationship relMaster = null;
							// The first relationship with the same community id is taken.
							for (int j=0, n=tmaster.getCommunityRelationships().size(); j<n; j++){
								if (tmaster.getCommunityRelationships().get(j).getCommunityId() == typeRel.getCommunityId()){
									relMaster = tmaster.getCommunityRelationships().get(j);
									break;
								}
							}

							if(relMaster != null){
								typemanager.deleteAttributes((Attribute[])relMaster.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[relMaster.getAssetTypeConfiguration().getAttributes().size()]), getUser());

								Attribute[] attrs = entry.getValue();
								String[] oldURIs = new String[attrs.length];
								for (int j=0; j<attrs.length; j++){
									oldURIs[j] = attrs[j].getUriString();
								}
								typemanager.addAttributes(attrs, relMaster, getUser());
								for (int j=0; j<attrs.length; j++){
									fAttributeURIMap.put(oldURIs[j], attrs[j].getUriString());
								}
							}
						} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						} catch (AssetTypeManager.CommunityRelationshipNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						}
					}
				}
			}
		}
		//Post processing unresolved AssetType URIs
		for (AssetType type : prostProcessAssetContraints) {
			// Second pass, after all types of this import have URIs: required types and attribute
			// names are rewritten again. For example, type A requiring type B, which comes later
			// in the list, is fixed here.
			List<ConstraintGrouping> groupings = type.getAssetTypeConfiguration().isSetConstraints()?type.getAssetTypeConfiguration().getConstraints():Collections.EMPTY_LIST;
			boolean updated = false;
			// The type's own groupings, then each community relationship's.
			updated = processPostAssetTypeGroupings(groupings,
					updated);
			Iterator<AssetTypeCommunityRelationship> itr = type.getCommunityRelationships().iterator();
			while (itr.hasNext()) {
				AssetTypeCommunityRelationship rel = itr.next();
				if (rel.getAssetTypeConfiguration().isSetConstraints()){
					updated = processPostAssetTypeGroupings(rel.getAssetTypeConfiguration().getConstraints(),
							updated);
				}
			}
			// Only types that actually changed are updated again.
			if (updated){
				try {
					// The cache keeps the updated type.
					AssetType[] updates = typemanager.updateAssetTypes(new AssetType[]{type}, fUser);
					types.set(types.indexOf(type), updates[0]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.updateAssetTypeA"),type.getName())); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Rewrites required asset types and attribute names through the completed maps and returns
	 * true if anything changed, or if updated was already true.
	 */
	private boolean processPostAssetTypeGroupings(
			List<ConstraintGrouping> groupings, boolean updated) {
		for (ConstraintGrouping grouping : groupings) {
			if (grouping instanceof RelationshipGrouping){
				List<RelationshipConstraint> relConstraints = ((RelationshipGrouping)grouping).getConstraints();
				for (RelationshipConstraint constraint : relConstraints) {
					if (constraint.getRequiredAssetType() != null){
						// A required type is rewritten only when it maps to a different URI.
						String newURI = fAssetTypeURIMap.get(constraint.getRequiredAssetType());
						if (newURI != null && !constraint.getRequiredAssetType().equals(newURI)){
							constraint.setRequiredAssetType(newURI);
							updated = true;
						}
					}
				}
			}
			else if (grouping instanceof AttributeGrouping){
				List<AttributeConstraint> attrConstraints = ((AttributeGrouping)grouping).getConstraints();
				for (AttributeConstraint attrConstraint : attrConstraints) {
					// Attribute names are rewritten the same way.
					String newAttrURI = fAttributeURIMap.get(attrConstraint.getAttributeName());
					if (newAttrURI != null && !attrConstraint.getAttributeName().equals(newAttrURI)){
						attrConstraint.setAttributeName(newAttrURI);
						updated = true;
					}
				}
			}
		}
		return updated;
	}

	/**
	 * First rewrite of one grouping list through the maps. It returns true, OR'd with the flag
	 * passed in, when some reference could not be resolved yet and must be revisited after all
	 * types are stored.
	 */
	private boolean processAssetTypeGrouping(
			boolean constraintGroupingNeedsPostProcessing,
			List<ConstraintGrouping> groupings) {
		for (ConstraintGrouping grouping : groupings) {
			if (grouping instanceof AttributeGrouping){
				List<AttributeConstraint> attrConstraints = ((AttributeGrouping)grouping).getConstraints();
				for (AttributeConstraint constraint : attrConstraints) {
					// An attribute URI not in the map is left as it is and flags the type.
					String newURI = fAttributeURIMap.get(constraint.getAttributeName());
					if (newURI == null){
						// Equivalent to setting the flag to true.
						constraintGroupingNeedsPostProcessing |= true;
						continue;
					}
					if (!constraint.getAttributeName().equals(newURI))
						constraint.setAttributeName(newURI);
				}
			}else if (grouping instanceof CategoryGrouping){
				List<String> catConstraints = ((CategoryGrouping)grouping).getClassificationSchemaURIs();
				ListIterator<String> iterator = catConstraints.listIterator();
				while (iterator.hasNext()) {
					String catURI = iterator.next();
					// Category URIs are rewritten in place when mapped; unmapped ones are kept.
					String newURI = fClassifSchemaURIMap.get(catURI);
					if (newURI != null && !catURI.equals(newURI)){
						iterator.set(newURI);
					}
				}
			}else if (grouping instanceof RelationshipGrouping){
				List<RelationshipConstraint> relConstraints = ((RelationshipGrouping)grouping).getConstraints();
				for (RelationshipConstraint constraint : relConstraints) {
					// Relationship names are rewritten through the name map.
					String newRelationship = fRelationshipTypeMap.get(constraint.getRelationship());
					if (newRelationship != null && !constraint.getRelationship().equals(newRelationship))
						constraint.setRelationship(newRelationship);
					if (constraint.getRequiredAssetType() != null){
						// An unmapped required type flags the type for the second pass.
						String newURI = fAssetTypeURIMap.get(constraint.getRequiredAssetType());
						if (newURI == null){
							constraintGroupingNeedsPostProcessing |= true;
							continue;
						}
						// A required type mapped to a different URI is rewritten; one mapped to
						// the same URI still flags the type.
						if (!newURI.equals(constraint.getRequiredAssetType()))
							constraint.setRequiredAssetType(newURI);
						else
							constraintGroupingNeedsPostProcessing |= true;
					}
				}
			}
		}
		return constraintGroupingNeedsPostProcessing;
	}

	/**
	 * Finds a schema by URI in the cache, then through the schema manager; a fetched schema is
	 * cached.
	 */
	private ClassificationSchema_sdo getSchemaByURI(String uri){
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = schemas.get(i);
			if (Utilities.objectsEqual(uri, schema.getURI()))
				return schema;
		}
		// A schema unknown to the manager gives null, and nothing is cached.
		try {
			ClassificationSchema_sdo schema = getClassificationSchemaManager().getSchemaSDO(uri);
			schemas.add(schema);
			return schema;
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	/**
	 * Finds a schema by name, ignoring case. A name-only cache entry marks a name already known to
	 * be free, so the manager is not asked again.
	 */
	private ClassificationSchema_sdo getSchemaByName(String name){
		boolean founddummy = false;
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = schemas.get(i);
			if (schema.getName().equalsIgnoreCase(name)){
				// A real schema is returned; a name-only entry just notes that the name was looked
				// up.
				if (schema.getSchemaURI() != null)
					return schema;
				founddummy = true;
			}
		}
		// Only names not yet looked up reach the manager.
		if (!founddummy){
			try {
				// All schemas with the name are cached and the first is returned.
				List<ClassificationSchema_sdo> namedSchemas = getClassificationSchemaManager().getSchemaSDOsByName(name);
				schemas.addAll(namedSchemas);
				return namedSchemas.get(0);
			} catch (FileNotFoundException e) {
			}
			//When there is no such schema.  We create a dummy schema for future reusing to facilitate the right addition of category
			ClassificationSchema_sdo dummy = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
			// A missing name is cached as a name-only schema, so the next question returns null at
			// once.
			dummy.setName(name);
			schemas.add(dummy);
			return null;
		}
		return null;
	}

	/**
	 * Adds a newly created schema to the cache, taking the place of a name-only entry with the
	 * same name when there is one.
	 */
	private void addSchemaToListByName(ClassificationSchema_sdo newSchema){
		//if schema is a dummy representing one that did not exist, replace it
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = schemas.get(i);
			if (Utilities.objectsEqual(schema.getName(), newSchema.getName())){
				// A null URI marks a name-only entry.
				if (schema.getURI() == null){
					schemas.set(i, newSchema);
					return;
				}
			}
		}
		schemas.add(newSchema);
	}
	
	/**
	 * Stores imported communities and their roles. A community is updated (REPLACE with a match)
	 * or created under a free name, and model ids are mapped to repository ids. Roles are updated,
	 * created or, for admin and fixed roles, matched, and anonymous and registered-user grants are
	 * applied at the end.
	 */
	private void importResourceGroups(RAMDataRoot root, ImportInput input) {
		if (input.getCommunities().length == 0) {
			return;
		}
		// Roles granted to the anonymous and the registered-user principals, gathered across all
		// communities.
		List<RepositoryRole> anongurs = new ArrayList<RepositoryRole>();
		List<RepositoryRole> reggurs = new ArrayList<RepositoryRole>();
		
		List<ResourceGroup> rgList = root.getResourceGroups();
		ImportInput.CommunityImport[] importCommuns = input.getCommunities();
		for (int i = 0; i < importCommuns.length; i++) {
			ImportInput.CommunityImport ci = importCommuns[i];
			ResourceGroup nextRg = rgList.get(ci.getRAMModelXMIOffset());
			// Only REPLACE with a match fetches the existing group, with its roles.
			ResourceGroup repRg = 
				ci.isExists() && ci.getReplaceFlag() == 0 ? 
					getResourceGroupById(ci.getExistingId(), true) : null;
			boolean addit = true;
			// See if the name has any of the reserved characters, if so, remove them
			
			nextRg.setName(removeLuceneChars(nextRg.getName()));
			
			if (repRg != null) {
				// We have a replace existing or a duplicate.  Either way the meat is the same.
				fResouceGroupIdMap.put(nextRg.getId(), repRg.getId());
				// Name and description are changed only when they differ; the group is saved only
				// when something changed.
				boolean changed = false;
				// A differing name is applied in a free form: "Team" becomes "Team 1", "Team 2"
				// and so on when taken, with no parentheses.
				if (!nextRg.getName().equals(repRg.getName())) {
					int cnt = 1;
					String newName = nextRg.getName();
					// Name lookup ignores case and also finds the matched group itself.
					while (getResourceGroupByName(newName, false) != null) {
						newName = nextRg.getName() + " " + cnt++;
					}
					repRg.setName(newName);
					changed = true;
				}
				// Descriptions are compared allowing null.
				if (!Utilities.objectsEqual(repRg.getDescription(), nextRg.getDescription())) {
					repRg.setDescription(nextRg.getDescription());
					changed = true;
				}
				if (changed) {
					try {
						// The modified group is saved through the security manager.
						SecurityManager.getManager().modifyGroup(getUser(), repRg);
						if (LOGGER.isInfoEnabled()) {
							LOGGER.info("Resource group " + repRg.getName() + " updated");
						}
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e);
					} catch (InvalidCommunityParameters e) {
						LOGGER.warn("Shouldn't occur", e);
					}
				}
				addit = false;
			}
			if (addit) {
				// Group 0 cannot be created anew, so it and its roles are skipped unless it was
				// replaced.
				if (nextRg.getId() == 0) {
					if(LOGGER.isInfoEnabled()) {
						LOGGER.info("Incoming resource group was a Repository Group (i.e. group id=0). This is a special group. When not in replace mode this group cannot be imported.");
					}
					continue;
				}
				int cnt = 1;
				String newName = nextRg.getName();
				// Taken names get a counter with a space, as above.
				while (getResourceGroupByName(newName, false) != null) {
					newName = nextRg.getName() + " " + cnt++;
				}
				nextRg.setName(newName);
				try {
					// The group is created through the security manager with the free name.
					repRg = SecurityManager.getManager().createGroup(getUser(), nextRg.getName(), nextRg.getDescription(), null);
				} catch (InvalidCommunityParameters e) {
					LOGGER.warn("Shouldn't occur", e);
				}
				if (LOGGER.isInfoEnabled()){
					LOGGER.info("Imported resource group " + nextRg.getName() + " into repository.");
				}
				int groupId = repRg.getId();
				// Later steps find the new group through this mapping.
				fResouceGroupIdMap.put(nextRg.getId(), groupId);

				// Replaces any name-only cache entry for this name.
				addResourceGroupToListByName(repRg);
			}
			
			// Successfully added or we are not overwriring, so move on to the roles.
			
			List importRoles = nextRg.getRepositoryRoles();
			// Roles of the model community are processed against the repository group.
			for (Iterator iter = importRoles.iterator(); iter.hasNext();) {
				RepositoryRole newRole = (RepositoryRole)iter.next();
				// Admin and fixed roles already exist in the group: the admin role is fetched from
				// the group, a fixed role by name; only their grants are taken over.
				if(newRole.isAdmin() || newRole.isFixed()) {
					//if it's just the admin role, group created automatically with admin as a group
					//user, so we don't need to try importing this one.
					//so if the current one or the fixed 1 here, they all exist. Only need to update if not fixed.
					RepositoryRole dbRole = newRole.isAdmin() ? SecurityManager.getManager().getAdminRole(repRg) : getRoleOfGroupByName(newRole.getName(), repRg);
					// A fixed role with no counterpart in the group is skipped.
					if (dbRole != null) {
						processGurs(newRole.getGroupUserRoles(), dbRole, anongurs, reggurs);
					}
					continue;
				}
				// A same-named role decides between update and creation.
				RepositoryRole currentRole = getRoleOfGroupByName(newRole.getName(), repRg);
				// Asset type and category references in the role's test are rewritten through the
				// maps.
				resolveRoleTest(newRole.getRoleTest());
				// Resolve all entitlements
				for (Iterator entitleItr = newRole.getReposRoleEntitlement().iterator(); entitleItr.hasNext(); ) {
					ReposRoleEntitlement entitlement = (ReposRoleEntitlement)entitleItr.next();
					// Entitlements not in use are removed from the imported role.
					if (!Entitlement.isUsed(entitlement.getEntitlement())) {
						entitleItr.remove();
						((DataObject)entitlement).delete();
					}
				}
				boolean addRole = true;
				// A same-named role that is neither admin nor fixed takes the imported name,
				// description, test and entitlements.
				if (currentRole != null && (!currentRole.isAdmin()) && (!currentRole.isFixed())) {					
					currentRole.setName(newRole.getName());
					currentRole.setDescription(newRole.getDescription());
					currentRole.setRoleTest(newRole.getRoleTest());
					Entitlement[] entitlements = new Entitlement[newRole.getReposRoleEntitlement().size()];
					for (int j = 0; j < entitlements.length; j++) {
						entitlements[j] = (newRole.getReposRoleEntitlement().get(j)).getEntitlement();
					}
					// Updates the existing role with the imported entitlements.
					SecurityManager.getManager().updateRole(getUser(), currentRole, entitlements, true);
					processGurs(newRole.getGroupUserRoles(), currentRole, anongurs, reggurs);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Role " + currentRole.getName() + " updated");
					}
					addRole = false;
				}
				if (addRole) {
					int cnt = 1;
					String newName = newRole.getName();
					// Taken role names get a counter: "Reviewer" becomes "Reviewer (1)" and so on.
					while (getRoleOfGroupByName(newName, repRg) != null) {
						newName = newRole.getName() + " (" + cnt++ + ")";
					}
					newRole.setName(newName);
					Entitlement[] entitlements = new Entitlement[newRole.getReposRoleEntitlement().size()];
					for (int j = 0; j < entitlements.length; j++) {
						entitlements[j] = (newRole.getReposRoleEntitlement().get(j)).getEntitlement();
					}
					// Clear the id so the role is stored as a new one
					newRole.setId(-1);
					// The role is detached from the model group before joining the repository
					// group.
					iter.remove();						
					// It then joins the repository group, where updateRole stores it.
					repRg.getRepositoryRoles().add(newRole);
					// Stores the new role with its entitlements.
					SecurityManager.getManager().updateRole(getUser(), newRole, entitlements, true);
					processGurs(newRole.getGroupUserRoles(), newRole, anongurs, reggurs);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Role " + newRole.getName() + " created");
					}
				}
			}
			
		}
		
		// Anonymous grants are applied once, for all communities, through the ram.anyuser
		// principal.
		if (!anongurs.isEmpty()) {
			SecurityManager.getManager().getUser("ram.anyuser")
					.addGroupRoles(getUser(), anongurs.toArray(new RepositoryRole[anongurs.size()]));		
		}

		// Registered-user grants go through the ram.registereduser principal.
		if (!reggurs.isEmpty()) {
			SecurityManager.getManager().getUser("ram.registereduser")
					.addGroupRoles(getUser(), reggurs.toArray(new RepositoryRole[reggurs.size()]));		
		}		
	}
	
	/**
	 * Removes search query syntax characters from a name, e.g. "R&D (core)" becomes "RD core".
	 * Names without such characters are returned as they are.
	 */
	private String removeLuceneChars(String str) {
		if (SearchUtil.hasSpecialCharacter(str)) {
			StringBuilder sb = new StringBuilder(str);
			// Walks backwards, so deleting a character does not shift the ones still to be
			// checked.
			for (int j = sb.length() - 1; j >= 0; j--) {
				// The characters removed are the query syntax characters listed here.
				if ("+-&|!(){}[]^\"~*?:\\".indexOf(sb.charAt(j)) != -1) {
					sb.deleteCharAt(j);
				}
			}
			return sb.toString();
		}
		return str;
	}
	
	/**
	 * Sorts imported grants: user id 0 (anonymous) and user id 1 (registered users) add the role
	 * to the matching list; grants to any other id are ignored.
	 */
	private void processGurs(List<GroupUserRole> gurs, RepositoryRole newrole,
			List<RepositoryRole> anonGurs, List<RepositoryRole> regGurs) {
		if (!gurs.isEmpty()) {
			for (GroupUserRole gur : gurs) {
				// These are the only grants that export keeps.
				if (gur.getUserId() == 0) {
					// Anonymous user
					anonGurs.add(newrole);
				}
				else if (gur.getUserId() == 1) { 
					regGurs.add(newrole);
				}
			}
		}

	}

	/**
	 * Stores imported review processes into their mapped communities, rewriting condition URIs
	 * through the maps. With REPLACE and a match, the existing process is updated and keeps its
	 * own reviewer settings; otherwise a new process is added.
	 */
	private void importReviewProcesses(RAMDataRoot droot, ImportInput input) {
		if (input.getReviews().length == 0) {
			return;
		}
		ImportInput.ReviewImport[] reviewImports = input.getReviews();
		List<ReviewProcess> rpList = droot.getReviewProcesses();
		RAMDataRoot ramroot = null;
		// Process lists are loaded once per group; consecutive entries usually share a community,
		// since entries are built community by community.
		int prevGroupId = -1;
		for (int i = 0; i < reviewImports.length; i++) {
			ImportInput.ReviewImport ri = reviewImports[i];
			ReviewProcess nextrp = rpList.get(ri.getRAMModelXMIOffset());
			ResourceGroup group = nextrp.getResourceGroup();
			// The model community id is mapped to the repository group created or matched earlier.
			Integer mappedGroupId = fResouceGroupIdMap.get(group.getId());
			// A review whose community was not imported is skipped.
			group = mappedGroupId != null ? getResourceGroupById(mappedGroupId, false) : null;
			if (group != null) {
				// The group's processes are reloaded only when the group changes.
				if (prevGroupId != group.getId()) {
					ramroot = getRAMAccess().getReviewProcesses(group);
					prevGroupId = group.getId();
				}
				String infoxml = nextrp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				String newReviewName = (String)infomap.get(NAME_KEY);
				List<String> classifURIList = (List<String>)infomap.get(CONDITION_CLASSIFICATION_KEY);
				if (classifURIList != null) {
					for (int j = 0; j < classifURIList.size(); j++) {
						String nodeURI = classifURIList.get(j);
						// Condition node URIs such as classif/a.xmi#n are rewritten when their
						// schema moved: with classif/a.xmi mapped to classif/b.xmi, the node
						// becomes classif/b.xmi#n.
						if (nodeURI.startsWith("classif/")) {
							int index = nodeURI.indexOf("#");
							String schemaURI = nodeURI.substring(0, index);
							String newcsURI = fClassifSchemaURIMap.get(schemaURI);
							// An unmapped schema, or one mapped to itself, is kept.
							if (newcsURI == null || newcsURI.equals(schemaURI)) {
								// Keep the old schema URI
							}
							else {
								// The fragment, from # on, is kept.
								String newnodeURI = newcsURI + nodeURI.substring(index);
								classifURIList.set(j, newnodeURI);
							}
						}
					}
				}
				String atypeURI = (String)infomap.get(CONDITION_ASSET_TYPE_KEY);
				if (atypeURI != null) {
					// The condition asset type is rewritten when mapped.
					String newTypeURI = fAssetTypeURIMap.get(atypeURI);
					if (newTypeURI != null) {
						infomap.put(CONDITION_ASSET_TYPE_KEY, newTypeURI);
					}
				}

				ReviewProcess currentRev = null;
				HashMap currentRevInfoMap = null;
				
				// Only REPLACE with a match looks for the existing process, by id.
				if (ri.isExists() && ri.getReplaceFlag() == 0) {
					for (Iterator<ReviewProcess> iter = ramroot.getReviewProcesses().iterator(); iter.hasNext();) {
						ReviewProcess rev = iter.next();
						if (rev.getId() == ri.getExistingId()) {
							currentRev = rev;
							currentRevInfoMap = com.ibm.ram.repository.review.Utilities.decodeXML(currentRev.getReviewInfoXML());
							break;
						}
					}
				}

				
				boolean addit = true;
				if (currentRev != null) {
					// The update keeps the existing process's reviewers: copied when present,
					// removed otherwise.
					if (REVIEWERS_KEY != null) {
						// currentRevInfoMap is set whenever currentRev is, since both are assigned
						// together.
						if (currentRevInfoMap.containsKey(REVIEWERS_KEY)) {
							infomap.put(REVIEWERS_KEY, currentRevInfoMap.get(REVIEWERS_KEY));
						}
						else {
							infomap.remove(REVIEWERS_KEY);
						}
					}
					// The review board is copied when the existing process has one.
					if (REVIEWBOARD_KEY != null) {
						if (currentRevInfoMap.containsKey(REVIEWBOARD_KEY)) {
							infomap.put(REVIEWBOARD_KEY, currentRevInfoMap.get(REVIEWBOARD_KEY));
						}
					}
					// Only the info XML of the existing process changes.
					currentRev.setReviewInfoXML(com.ibm.ram.repository.review.Utilities.encodeToString(infomap));
					// Changes to the group's process list are applied as a whole.
					getRAMAccess().applyReviewProcessChanges(ramroot);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Review process " + newReviewName + " updated");
					}
					addit = false;
				}

				if (addit) {
					// A negative order is replaced by one that places the process after the
					// group's existing ones.
					double order = getProcessOrder(nextrp, ramroot.getReviewProcesses());
					ReviewProcess rev = SDOFactory.eINSTANCE.createReviewProcess();
					rev.setResourceGroup(group);
					rev.setOrder(order);
					rev.setReviewInfoXML(com.ibm.ram.repository.review.Utilities.encodeToString(infomap));
					// The new process joins the group's list and the list is applied.
					ramroot.getReviewProcesses().add(rev);
					getRAMAccess().applyReviewProcessChanges(ramroot);
					if (LOGGER.isInfoEnabled()){
						LOGGER.info("Imported review process " + newReviewName + " into repository.");
					}
				}
			}
		}
	}
	
	/**
	 * Name lookup ignoring case, used to find a free attribute name.
	 */
	private Attribute getAttributeByName(String attribName, List<Attribute> attribs) {
		for (int i = 0; i < attribs.size(); i++) {
			Attribute attrib = attribs.get(i);
			if (attrib.getName().equalsIgnoreCase(attribName)) {
				return attrib;
			}
		}
		return null;
	}
	
	/**
	 * Exact URI lookup in the passed list.
	 */
	private Attribute getAttributeByURI(String attribURI, List<Attribute> attribs) {
		for (int i = 0; i < attribs.size(); i++) {
			Attribute attrib = attribs.get(i);
			if (attrib.getUriString().equals(attribURI)) {
				return attrib;
			}
		}
		return null;		
	}
	
	/**
	 * Finds an asset type by URI in the cache, then through the manager; fetched types are cached.
	 */
	private AssetType getAssetTypeByURI(String uri) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (Utilities.objectsEqual(uri, type.getURI())) {
				return type;
			}
		}
		try {
			AssetType type = AssetTypeManager.getInstance().getAssetType(uri);
			types.add(type);
			return type;
		}
		catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * Finds an asset type by id in the cache, then through the manager; returns null when the
	 * manager has none.
	 */
	private AssetType getAssetTypeById(int id) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (type.getId() == id) {
				return type;
			}
		}
		try {
			AssetType type = AssetTypeManager.getInstance().getAssetType(id);
			types.add(type);
			return type;
		}
		catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			return null;
		}
	}
	/**
	 * Finds an asset type by name, ignoring case. A name-only entry (null URI) means the name is
	 * known to be free, so the manager is not asked again.
	 */
	private AssetType getAssetTypeByName(String name) {
		boolean founddummy = false;
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			// A real type is returned; a name-only entry just notes that the name was looked up.
			if (type.getName().equalsIgnoreCase(name)) {
				if (type.getURI() != null) {
					return type;
				}
				founddummy = true;
			}
		}
		// Only names not yet looked up reach the manager; its matches are cached and the first
		// returned.
		if (!founddummy) {
			try {
				List<AssetType> namedTypes = AssetTypeManager.getInstance().getAssetTypesByName(name);
				types.addAll(namedTypes);
				return namedTypes.get(0);
			}
			catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				// A missing name is cached as a name-only type, so later questions return null at
				// once.
				AssetType dummy = SDOFactory.eINSTANCE.createAssetType();
				dummy.setName(name);
				types.add(dummy);
			}
		}
		return null;
	}
	
	/**
	 * Adds a newly stored type to the cache, taking the place of a name-only entry with the same
	 * name.
	 */
	private void addTypeToListByName(AssetType newType) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (Utilities.objectsEqual(type.getName(), newType.getName()) && type.getURI() == null) {
				types.set(i, newType);
				return;
			}
		}
		types.add(newType);
	}
	
	/**
	 * A mutable copy, so the import steps can add and replace attributes as they go.
	 */
	private List<Attribute> getCurrentAttribs() {
		AssetTypeManager tmanager = AssetTypeManager.getInstance();
		return new ArrayList<Attribute>((Collection) Arrays.asList(tmanager.getAttributes()));
	}

	/**
	 * Adds or replaces the global attributes of the import input in the
	 * repository and records the mapping from the imported attribute (and
	 * setting) URIs to the URIs used in the repository.
	 */
	private void importGlobalAttributes(List<EObject> modelXMIContents, ImportInput input) {
		ImportInput.AttributeImport[] importAttrs = input.getAttributes();
		if (importAttrs.length == 0) {
			return;
		}

		AssetTypeManager tmanager = AssetTypeManager.getInstance();
		// A working copy of the repository attributes, kept current as attributes are added or
		// replaced, so later name checks see them.
		List<Attribute> attribs = getCurrentAttribs();

		// need a collection of modelXMIContents that we can safely vacuum up
		modelXMIContents = new ArrayList<EObject>(modelXMIContents);

		// process the attributes
		for (int i = 0; i < importAttrs.length; ++i) {
			ImportInput.AttributeImport attrImp = importAttrs[i];
			// library entry present with modified type 0, so don't do anything
			if (attrImp.getLibraryEntry() != null && attrImp.getLibraryEntry().getModifiedType() == 0) {
				// An entry whose library entry has modified type 0 is left as it is.
				continue;
			}

			// attribute defined in the model
			Attribute importAttr = (Attribute) modelXMIContents.get(attrImp.getRAMModelXMIOffset());

			// matching existing attribute, and we care
			Attribute attrib = (attrImp.isExists() && (attrImp.getReplaceFlag() == 0)) ?
					getAttributeByURI(attrImp.getExistingURI(), attribs)
					: null;

			// The imported URI is saved before it is overwritten, to key the URI map.
			String importURI = importAttr.getUriString();

			boolean addIt = true; // add if it's not an update (don't care on
															// add/update rule)

			if (importAttr.isRestricted()) {
				// get original attribute's setting uris
				AttributeRestricted importRest = (AttributeRestricted) importAttr;
				// Setting URIs are saved in order; after the add or update, setting j maps from
				// origURI j.
				List<String> origURI = new ArrayList<String>(importRest.getSettings().size());
				for (int j = 0, n = importRest.getSettings().size(); j < n; ++j) {
					origURI.add(((AttributeSetting) importRest.getSettings().get(j)).getUriString());
				}

				boolean newAttrib = true;
				// matching attribute in repository (only reached if
				// cares on add/update)
				if (attrib != null && attrib.isRestricted()) {
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("replace attribute " + importRest.getName() + " into repository.");
					}
					// The replacement takes the existing attribute's URI, so references to it stay
					// valid.
					importAttr.setUriString(attrib.getUriString());

					try {
						// The manager updates the attribute under that URI.
						tmanager.updateAttribute(importAttr, getUser());
						attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
								5, importAttr.getUriString(),
								attrImp.getRAMModelXMIOffset(), null));
					} catch (AssetTypeManager.AttributeNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e); //$NON-NLS-1$
					}

					// The working list holds the new object in the old one's place.
					attribs.set(attribs.indexOf(attrib), importAttr);
					newAttrib = false;
				}

				if (newAttrib) {
					// if the name is taken, then modify it to get it
					// pseudo-unique
					String newName = importAttr.getName();
					int cnt = 1;
					// Taken names get a counter: "Size" becomes "Size (1)", then "Size (2)",
					// comparing names case-insensitively.
					while (getAttributeByName(newName, attribs) != null) {
						newName = importAttr.getName() + " (" + cnt++ + ")";
					}
					importAttr.setName(newName);

					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("adding attribute " + importAttr.getName() + " into repository.");
					}
					// The manager may assign the attribute a new URI, read back below for the map
					// and the library entry.
					tmanager.addAttributes(new Attribute[] { importAttr }, getUser());
					attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
							5, importAttr.getUriString(),
							attrImp.getRAMModelXMIOffset(), null));
					// The new attribute joins the working list for later name checks.
					attribs.add(importAttr);
				}

				// set the attribute URI map
				fAttributeURIMap.put(importURI, importAttr.getUriString());
				// and the same for any valid regular settings
				List<Attribute> validSettings = ((AttributeRestricted) importAttr).getSettings();
				for (int j = 0; j < validSettings.size(); j++) {
					Attribute setting = validSettings.get(j);
					// Each original setting URI maps to the setting at the same position after
					// storing.
					fAttributeURIMap.put(origURI.get(j), setting.getUriString());
				}

			} else {
				// matching non-restricted attribute in repository -- we're
				// updating here if needed
				if (attrib != null && !attrib.isRestricted()) {
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("replace attribute " + importAttr.getName() + " into repository.");
					}
					// The replacement takes the existing attribute's URI, as for restricted
					// attributes.
					importAttr.setUriString(attrib.getUriString());

					try {
						tmanager.updateAttribute(importAttr, getUser());
						attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
								5, importAttr.getUriString(),
								attrImp.getRAMModelXMIOffset(), null));
					} catch (AssetTypeManager.AttributeNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e); //$NON-NLS-1$
					}

					// The working list holds the new object in the old one's place.
					attribs.set(attribs.indexOf(attrib), importAttr);
					addIt = false;
				}

				// either an add or an update
				if (addIt) {
					// if the name is taken, then modify it to get it
					// pseudo-unique
					String newName = importAttr.getName();
					int cnt = 1;
					// Taken names get the same counter as above.
					while (getAttributeByName(newName, attribs) != null) {
						newName = importAttr.getName() + " (" + cnt++ + ")";
					}
					importAttr.setName(newName);

					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("augmenting attribute " + importAttr.getName() + " into repository.");
					}
					tmanager.addAttributes(new Attribute[] { importAttr }, getUser());
					attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
							5, importAttr.getUriString(),
							attrImp.getRAMModelXMIOffset(), null));
					attribs.add(importAttr);
				}

				// set the attribute URI map
				fAttributeURIMap.put(importURI, importAttr.getUriString());

			}
		}
	}

	// avoid go to server every time
	private ResourceGroup getResourceGroupById(final int gid, boolean withRoles) {
		// Finds a community by id in the cache; when roles are wanted and the cached copy has
		// none, it is reloaded with roles and replaced in the cache.
		for (int i = 0; i < communities.size(); ++i) {
			ResourceGroup rg = communities.get(i);
			if (rg.getId() == gid) {
				// A copy loaded without roles is upgraded only when roles are asked for.
				if (rg.getRepositoryRoles().isEmpty() && withRoles) {
					try {
						rg = getRAMAccess().getResourceGroup(gid, true).getResourceGroups().get(0);
						communities.set(i, rg);
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					}
				}
				return rg;
			}
		}

		try {
			// A community unknown to the repository gives null; nothing is cached.
			final ResourceGroup rg = getRAMAccess().getResourceGroup(gid, withRoles).getResourceGroups().get(0);
			communities.add(rg);
			return rg;
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			return null;
		}
	}

	/**
	 * Finds a community by name, ignoring case. Name-only entries (id -1) mark names known to be
	 * free, so the repository is not asked again.
	 */
	private ResourceGroup getResourceGroupByName(final String name, boolean withRoles) {
		final IRepositoryAccess ram = getRAMAccess();
		boolean founddummy = false;
		for (int i = 0; i < communities.size(); ++i) {
			ResourceGroup rg = communities.get(i);
			if (rg.getName().equalsIgnoreCase(name)) {
				// could be empty dummy
				if (rg.getId() == -1) {
					// A name-only entry only records that the name was looked up.
					founddummy = true;
				} else {
					// A copy without roles is reloaded when roles are wanted.
					if (rg.getRepositoryRoles().isEmpty() && withRoles) {
						try {
							rg = ram.getResourceGroup(rg.getId(), true).getResourceGroups().get(0);
							communities.set(i, rg);
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							// A group that vanished is skipped and the scan goes on.
							continue;
						}
					}
					return rg;
				}
			}
		}

		if (!founddummy) {
			try {
				// Every group the repository returns for the name is cached; the first is
				// returned.
				final RAMDataRoot root = ram.getResourceGroup(name);
				communities.addAll(root.getResourceGroups());
				return root.getResourceGroups().get(0);
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				// A missing name is cached as a name-only group, so later questions return null at
				// once.
				final ResourceGroup dummy = SDOFactory.eINSTANCE.createResourceGroup();
				dummy.setName(name);
				communities.add(dummy);
				return null;
			}
		}

		return null;
	}

	/**
	 * Adds a newly created community to the cache, taking the place of a name-only entry with the
	 * same name.
	 */
	private void addResourceGroupToListByName(ResourceGroup newGroup) {
		// do we have a dummy?
		for (int i = 0; i < communities.size(); ++i) {
			final ResourceGroup rg = communities.get(i);
			if (Utilities.objectsEqual(rg.getName(), newGroup.getName())) {
				// Id -1 marks a name-only entry.
				if (rg.getId() == -1) {
					// replace the dummy
					communities.set(i, newGroup);
					return;
				}
			}
		}

		// add new
		communities.add(newGroup);
	}

	/**
	 * Finds a role of the group by name, ignoring case.
	 */
	private RepositoryRole getRoleOfGroupByName(final String roleName, final ResourceGroup group) {
		for (Iterator<RepositoryRole> iter = group.getRepositoryRoles().iterator(); iter.hasNext();) {
			final RepositoryRole role = iter.next();
			if (role.getName().equalsIgnoreCase(roleName)) {
				return role;
			}
		}
		return null;
	}

	/**
	 * Rewrites asset type and category references in a role test, walking aggregation tests
	 * recursively.
	 */
	private void resolveRoleTest(final AbstractRoleTest roletest) {
		if (roletest == null) {
			return;
		}

		// Only asset type, classification and aggregation children are visited.
		if (roletest instanceof AggregationTest) {
			final List<AbstractRoleTest> tests = ((AggregationTest) roletest).getTests();
			for (int i = 0; i < tests.size(); ++i) {
				final AbstractRoleTest test = tests.get(i);
				if (test instanceof AssetTypeTest) {
					resolveRoleTest(test);
				} else if (test instanceof ClassificationTest) {
					resolveRoleTest(test);
				} else if (test instanceof AggregationTest) {
					resolveRoleTest(test);
				}
			}
		} else if (roletest instanceof AssetTypeTest) {
			// An asset type test is rewritten when its type moved to a different URI.
			final String uri = ((AssetTypeTest) roletest).getTypeURI();
			final String newURI = fAssetTypeURIMap.get(uri);
			if (newURI != null && !uri.equals(newURI)) {
				((AssetTypeTest) roletest).setTypeURI(newURI);
			}
		} else if (roletest instanceof ClassificationTest) {
			// A classification test's node URI, e.g. classif/a.xmi#n, has its schema part mapped
			// and its fragment kept.
			final String nodeURI = ((ClassificationTest) roletest).getNodeDescriptorURI();
			final int fragStart = nodeURI.indexOf('#');
			final String baseURI = nodeURI.substring(0, fragStart);
			final String newcsURI = fClassifSchemaURIMap.get(baseURI);
			if (newcsURI != null && !newcsURI.equals(baseURI)) {
				((ClassificationTest) roletest).setNodeDescriptorURI(new StringBuilder(newcsURI)
						.append('#').append(nodeURI.substring(fragStart + 1)).toString());
			}
		}
	}

	/**
	 * Returns a process's order, or, for a negative one, an order after every existing process of
	 * the group: with existing orders 1, 3 and 2, the order goes from 1 to 2 (1 >= 1), then to 4
	 * (3 >= 2) and stays at 4.
	 */
	private double getProcessOrder(ReviewProcess rp, List<ReviewProcess> rps) {
		double order = rp.getOrder();
		//	MUST DEFINE NEW PROCESS ORDER IF NEGATIVE VALUE IS PASSED!!!
		if (order < 0) {
			// The search starts at 1; an empty group gives 1.
			order = 1;
			if (rps != null && rps.size() > 0) {
				//	Loop through the other processes in this group to see where this
				//	defaulted review process fits into the order.  This will calculate
				//	a unique order position per process *within* a group
				ReviewProcess temprp;
				for (int rpsc = 0; rpsc < rps.size(); rpsc++) {
					temprp = rps.get(rpsc);
	
					//	See where this review process falls within the set of
					//	existing review processes so we can place this new one
					//	in the proper order.
					if (temprp.getOrder() >= order) {
						// Each existing order at or above the current value pushes it one past
						// that order.
						order = temprp.getOrder() + 1;
					}
				}
			}
		}
		return order;
	}

	/**
	 * Created once per manager, on first use.
	 */
	private ClassificationSchemaManager getClassificationSchemaManager() {
		if (fClassifSchemaManager == null) {
			final IRepositoryAccess ra = getRAMAccess();
			fClassifSchemaManager = ClassificationSchemaManager.getInstance(ra);
		}

		return fClassifSchemaManager;
	}

	/**
	 * Fetched once per manager, on first use.
	 */
	private IRepositoryAccess getRAMAccess() {
		if (fRAMAccess == null) {
			fRAMAccess = IRepositoryAccess.FACTORY.getInstance();
		}
		return fRAMAccess;
	}

	/**
	 * Parses an XMI string into a new resource of the repository set and returns its first root.
	 */
	private EObject deserializeXMI(String xmiString) throws IOException {
		final ResourceSet rset = getRAMAccess().getResourceSet();
		final XMLResource resource = (XMLResource) rset.createResource(URI.createURI("ram:/deserialize.xmi")); //$NON-NLS-1$
		resource.load(Utilities.createEMFInputSource(resource, new StringReader(
				xmiString)), Collections.EMPTY_MAP);
		// The first root is taken; an empty string gives no root to return.
		return resource.getContents().get(0);
	}

	/**
	 * Created on the first recorded error; the same object then collects every later one.
	 */
	private ImportModelException getImportModelException() {
		if (fImportModelException == null) {
			fImportModelException = new ImportModelException(CoreMessages.getString("ImportExportManager.importError")); //$NON-NLS-1$
		}
		return fImportModelException;
	}

	public IUser getUser() {
		return fUser;
	}

	public void setUser(IUser user) {
		this.fUser = user;
	}

	/**
	 * A search, not recorded, of all assets whatever the user may search, for the query text.
	 */
	private QueryBuilder unrecordedQuery(CharSequence search) {
		// The search runs as this manager's user.
		QueryBuilder qb = new QueryBuilder(getUser());
		// The query is not recorded.
		qb.setRecordSearch(false);
		// Searches all assets, not only those the user may search.
		qb.setUserSearchableAssetOnly(false);
		qb.addQuery(new BasicQuery(search.toString()));
		return qb;
	}

	/**
	 * "id::version" of the assets this manager stored or updated. importAsset uses it to give
	 * assets that share an id within one import distinct ids. Nothing clears it.
	 */
	private Set<String> assetsDone = new HashSet<String>();
    
    /**
     * Stores one imported asset from its .ras archive. It reads the manifest, rewrites its
     * references to imported types, attributes, schemas and relationships, then updates the
     * matched asset or submits a new one under a free id and name. Problems are recorded in the
     * accumulated exception instead of being thrown.
     */
    protected void importAsset(ImportInput.AssetImport assetImport, ZipFile zip, RAMDataRoot root, Map<Asset_sdo, String> artifactdetMap)
            throws ImportModelException {
        // An entry whose library entry has modified type 0 is left as it is.
        if(assetImport.getLibraryEntry() !=null && assetImport.getLibraryEntry().getModifiedType() == 0)
                return;
        // The offset finds the asset's SDO in this load of the model.
        Asset_sdo asset = root.getAssets().get(assetImport.getRAMModelXMIOffset());
        // Community-managed assets always go to their community's existing community asset.
        boolean communityAsset = (asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL);
        IRepositoryAccess repo = getRAMAccess();
        // The current server path replaces the exported one in rewritten proxy URIs.
        String newServerPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        // Entry names follow the export naming: asset id 42 gives asset_42.ras and
        // asset_artifacts_42.xmi.
        String assetFileName = "asset_" + asset.getId() + ".ras";
        String artifactDetailsFileName = "asset_artifacts_" + asset.getId() + ".xmi";
        ZipEntry entry = zip.getEntry(assetFileName);
        // Artifact details may come from their own entry or from the model's extension data.
        ZipEntry artDetailsEntry = zip.getEntry(artifactDetailsFileName);
        try {
            if (entry != null) {
                InputStream in = null;
                Asset manifest = null;
                ArtifactDetails details = null;
                boolean hasArtifacts = false;
                in = zip.getInputStream(entry);
                // The .ras is itself a zip, read as a stream from the outer zip.
                ZipInputStream zipIn = new ZipInputStream(in);
                try {
                    ZipEntry ze = null;
                    // Scans up to the manifest entry, leaving the stream positioned at it.
                    while ((ze = zipIn.getNextEntry()) != null) {
                        if (ze.getName().equals("manifest.rmd")) {
                            break;
                        }
                        // Any entry before the manifest is an artifact.
                        hasArtifacts = true;
                    }
                    if (ze != null) {// load manifest
                        ResourceSet rset = repo.getResourceSet();
                        Resource manifestRes = rset.createResource(URI.createURI("manifest.rmd"));
                        // The manifest is loaded from the inner zip stream, positioned at its
                        // entry.
                        manifestRes.load(zipIn, Collections.EMPTY_MAP);
                        manifest = (Asset) EcoreUtil.getObjectByType(manifestRes.getContents(), DefaultprofilePackage.eINSTANCE.getAsset());
                        if (artDetailsEntry != null || artifactdetMap.containsKey(asset)) {
                            XMLResource detailsRes = (XMLResource)rset.createResource(URI.createURI("details.xmi"));
                            if (artDetailsEntry != null) {
                                in = zip.getInputStream(artDetailsEntry);
                                try {
                                    detailsRes.load(in, Collections.EMPTY_MAP);
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                }
                            } else {
                                detailsRes.load(Utilities.createEMFInputSource(detailsRes, new StringReader(artifactdetMap.get(asset))), Collections.EMPTY_MAP); 
                            }
                            details = (ArtifactDetails) EcoreUtil.getObjectByType(detailsRes.getContents(), EMFPackage.eINSTANCE
                                    .getArtifactDetails());
                        }
                        Map map = EcoreUtil.ProxyCrossReferencer.find(manifest);
                        for (Iterator<InternalEObject> iter = map.keySet().iterator(); iter.hasNext();) {
                            InternalEObject proxy = iter.next();
                            String uriString = EcoreUtil.getURI(proxy).toString();
                            if (uriString.startsWith(assetImport.getImportInput().getOldServerPath())) {
                                int splitPoint = assetImport.getImportInput().getOldServerPath().length();
                                String localURI = uriString.substring(splitPoint);
                                String newURI = localURI;
                                String newAssetType = fAssetTypeURIMap.get(localURI);
                                if (newAssetType != null) {
                                    newURI = newAssetType;
                                } else {
                                    String newAttribute = fAttributeURIMap.get(localURI);
                                    if (newAttribute != null) {
                                        newURI = newAttribute;
                                    } else {
                                        int fragmentIndex = localURI.indexOf('#');
                                        String pathPart = fragmentIndex != -1 ? localURI.substring(0, fragmentIndex) : localURI;
                                        String newClassif = fClassifSchemaURIMap.get(pathPart);
                                        if (newClassif != null && !newClassif.equals(pathPart)) {
                                            newURI = new StringBuilder(newClassif).append(fragmentIndex != -1 ? localURI.substring(fragmentIndex) : "").toString();
                                        }
                                    }
                                }
                                if (proxy.eIsProxy()) {
                                    proxy.eSetProxyURI(URI.createURI(new StringBuilder().append(newServerPath).append(newURI).toString()));
                                } else {
                                    LOGGER.warn("Got a non-proxy for some reason during import. "
                                            + EcoreUtil.getID(proxy));
                                }
                            }
                        }
                        Iterator<RelatedAsset> iter = manifest.getRelatedAsset().iterator();
                        while (iter.hasNext()) {
                            RelatedAsset rel = iter.next();
                            String newRel= fRelationshipTypeMap.get(rel.getRelationshipType());
                            if(newRel != null)
                                rel.setRelationshipType(newRel);
                            if("dependented".equals(rel.getRelationshipType()))
                                rel.setRelationshipType("dependency");
                        }
                        
                        // check to see if there are artifacts. If there aren't we will submit w/out an input
                        // stream
                        if (!hasArtifacts) {
                            try {
                                zipIn.close();
                            } catch (IOException e) {
                                // ignore
                            }
                            in = zip.getInputStream(entry);
                            zipIn = new ZipInputStream(in);
                            ZipEntry zi = null;
                            while (!hasArtifacts && (zi = zipIn.getNextEntry()) != null) {
                                hasArtifacts = !zi.getName().equals("manifest.rmd");
                            }
                        }
                    }
                } finally {
                    if (zipIn != null) {
                        try {
                            zipIn.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
                if (manifest != null) {
                    Integer groupid = fResouceGroupIdMap.get(asset.getResourceGroupId());
                    IAsset iasset = null;
                    AssetManager assetMgr = AssetManager.getInstance();
                    String useGuid = manifest.getId();
                    boolean addIt = true;
                    if (!communityAsset) {
                        if (assetImport.isExists() && assetImport.getReplaceFlag() == 0) {
                            try {
                                IAsset iiasset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), false);
                                if (iiasset.getGroup().getId() == groupid.intValue()) {
                                    iasset = iiasset;
                                    addIt = false;
                                }
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                ;
                            }
                        }
                    } else {
                        try {
                            CommunityAssetManager cmgr = CommunityAssetManager.getInstance();
                            iasset = cmgr.getCommunityAsset(getUser(), groupid.intValue());
                            manifest.setId(iasset.getId());
                            addIt = false;
                        } catch (IRepositoryAccess.AssetNotFoundException e) {
                            ;
                        }
                    }
                    if (addIt) {
                        String guidBase = manifest.getId() + "-duplicate";
                        String useVersion = manifest.getVersion();
                        int guidcnt = 0;
                        while (true) {
                            try {
                                // assetsDone holds the assets already imported in this run, so that several
                                // assets with the same guid in one import get distinct guids
                                if (assetsDone.contains(useGuid + "::"
                                        + useVersion)) {
                                    useGuid = new StringBuilder(guidBase).append(++guidcnt).toString();
                                } else {
                                    iasset = assetMgr.getAsset(getUser(), useGuid, useVersion, false);
                                    if (iasset.getGroup().getId() == groupid.intValue()) {
                                        break;
                                    }
                                    useGuid = new StringBuilder(guidBase).append(++guidcnt).toString();
                                 }
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                iasset = null;
                                manifest.setId(useGuid);
                                // we couldn't find the exact asset. Is there an asset by this name in this
                                // group?
                                int nameCnt = 0;
                                StringBuilder search = new StringBuilder();
                                search.append("_communityId_:(");
                                search.append(groupid);
                                search.append(") name:(");
                                search.append(SearchUtil.escapeLuceneCharacters(manifest.getName()));
                                int endNameBase = search.length();
                                search.append(')');
                                QueryBuilder qb = unrecordedQuery(search);
                                try {
                                    while (assetMgr.searchAssets(qb).getAssetCount() > 0) {
                                        search.setLength(endNameBase);
                                        search.append(" \\(");
                                        nameCnt += 1;
                                        search.append(nameCnt);
                                        search.append("\\))");
                                        qb = unrecordedQuery(search);
                                    }
                                    if(nameCnt > 0){
                                        search.setLength(0);
                                        search.append(manifest.getName());
                                        search.append(" (");
                                        search.append(nameCnt);
                                        search.append(')');
                                        manifest.setName(search.toString());
                                    }
                                } catch (InvalidQueryException e1) {
                                    LOGGER.error(CoreMessages.getString("ImportExportManager.73"), e1);//$NON-NLS-1$
                                }
                                break;
                            }
                        }
                    }
                    ResourceGroup group = repo.getResourceGroup(groupid.intValue(), false).getResourceGroups().get(0);
                    ManifestBuilder bldr = new ManifestBuilder(manifest, details, DataUtilities.copy(group));

                    if (LOGGER.isInfoEnabled())
                        LOGGER.info("Importing asset \"" + bldr.getName() + "\" " //$NON-NLS-1$ //$NON-NLS-2$
                                + bldr.getId() + '/' + bldr.getVersion()
                                + " into resource group " + group.getName()); //$NON-NLS-1$
                    if (details != null || hasArtifacts) {
                        // reopen the asset file only when there is something to load
                        in = zip.getInputStream(entry);
                    } else {
                        in = null;
                    }
                    try {
                        if (iasset == null) {
                            try {
                                if (!isValidAssetStateForImport(bldr)) {
                                    bldr.setState("Approved");
                                }
                                iasset = assetMgr.submitAsset(getUser(), bldr, asset.getManagementStyle(),
                                        in, 278, null);
                                if (iasset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
                                    assetImport.setLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(assetImport.getImportInput()
                                            .getLibraryId(), 1, ((IInternalAsset) iasset).getDbId(), assetImport
                                            .getRAMModelXMIOffset(), null));
                                }
                                assetsDone.add(bldr.getId() + "::" + bldr.getVersion());
                            } catch (IRepositoryAccess.RepositoryException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            } catch (AssetManager.ValidationException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            }
                        } else {
                            try {
                                StoredMessage sm = new StoredMessage(CoreMessages.class);
                                sm.addMessage("event.update.import.comment", new Object[] {});
                                // set these to the existing asset's values before sending to update asset
                                bldr.setId(iasset.getId());
                                bldr.setVersion(iasset.getVersion());
                                bldr.setRevisionCount(iasset.getRevisionCount());
                                if (!isValidAssetStateForImport(bldr)) {
                                    bldr.setState("Approved");
                                }
                                iasset = assetMgr.updateAsset(getUser(), iasset, bldr, false, in, sm,
                                        278, null);
                                if (iasset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
                                    assetImport.setLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(assetImport.getImportInput()
                                            .getLibraryId(), 1, ((IInternalAsset) iasset).getDbId(), assetImport
                                            .getRAMModelXMIOffset(), null));
                                }
                                assetsDone.add(bldr.getId() + "::" + bldr.getVersion());
                            } catch (IRepositoryAccess.RepositoryException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.CollisionDetectedException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));

                            } catch (AssetManager.ValidationException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetLockedException e) {
                                String msg = "Error loading asset: \"" + //$NON-NLS-1$
                                        bldr.getName() + "\" " + bldr.getId() + '/' + //$NON-NLS-1$
                                        bldr.getVersion();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            }
                        }
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    String msg = MessageFormat
                            .format(CoreMessages.getString("ImportExportManager.nomanifest"), new Object[] { assetFileName }); //$NON-NLS-1$
                    LOGGER.error(msg);
                    getImportModelException().addException(new RuntimeException(msg),
                            CoreMessages.getString("ImportExportManager.importAsset"));
                }
            } else {
                String msg = MessageFormat
                        .format(CoreMessages.getString("ImportExportManager.noassetfile"), new Object[] { assetFileName }); //$NON-NLS-1$
                LOGGER.error(msg);
                getImportModelException().addException(new RuntimeException(msg), "Import Asset");
            }
        } catch (IOException e) {
            String emsg = MessageFormat.format(CoreMessages.getString("ImportExportManager.errorloadingasset"), //$NON-NLS-1$
                    new Object[] { assetFileName });
            LOGGER.error(emsg, e);
            getImportModelException().addException(new RuntimeException(emsg, e), "Import Asset");
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
            String emsg = MessageFormat.format(CoreMessages.getString("ImportExportManager.errorloadingasset"), //$NON-NLS-1$
                    new Object[] { assetFileName });
            LOGGER.error(emsg, e);
            getImportModelException().addException(new RuntimeException(emsg, e), "Import Asset");
        }
    }

    private boolean isValidAssetStateForImport(ManifestBuilder bldr) {
        String state = bldr.getState();
        if("Approved".equals(state) ||  "As is".equals(state))
            return true;
        else
            return false;
    }	
	
	/**
	 * Create a new input to export a new version of the passed in library.
	 * @param fromLibrary
	 */
	public ExportInput createNewVersion(IAsset fromLibrary){
		if ((fromLibrary.getStateId() != 9) || fromLibrary.getType() == null || fromLibrary.getType().getId() != 22 ) throw new IllegalArgumentException("Library not in correct state or not correct type: State/Type(" +fromLibrary.getStateStr() + ',' + fromLibrary.getTypeStr() + ')');
		NewVersionExportInput export = new NewVersionExportInput(fromLibrary);
		export.setExternalId(fromLibrary.getId());
		if (com.ibm.ram.internal.common.util.Utilities.isVersionFormat(fromLibrary.getVersion())) {
			export.setVersion(com.ibm.ram.internal.common.util.Utilities.incrementVersionLevel(fromLibrary.getVersion(), Integer.MAX_VALUE));
		}else {
			export.setVersion("1.0");
		}
		export.setName(fromLibrary.getName());
		export.setShortDescription(fromLibrary.getShortDescription());
		export.setDescription(fromLibrary.getDescription());
		
		//Add the assets, asset types, categories, ARs and global attributes from the library.
		IRepositoryAccess.LibraryEntry[] entries = getRAMAccess().getLibraryEntries(((IInternalAsset)fromLibrary).getDbId());
		AssetManager assetMgr = AssetManager.getInstance();
		AssetTypeManager typeMgr = AssetTypeManager.getInstance();
		IRepositoryAccess repoAccess = getRAMAccess();
		ClassificationSchemaManager classMgr = ClassificationSchemaManager.getInstance(repoAccess);
		AssetRelationTypesLookup relationshipLookup  = AssetRelationshipManager.getInstance().getLookupTables();
		for (int i = 0; i < entries.length; i++){
			LibraryEntry entry = entries[i];
			switch(entry.getObjType()){
			case 1: //asset
				LibraryIntegerEntry assetEntry = (LibraryIntegerEntry)entry;
				try {
					export.addAsset(assetMgr.getAsset(getUser(), assetEntry.getObjId()));
				} catch (AssetNotFoundException e) {
					//Asset was removed so ignore.
				}
				break;
			case 2: //asset type
				LibraryStringEntry typeEntry = (LibraryStringEntry)entry;
				try {
					export.addAssetType(typeMgr.getAssetType(typeEntry.getObjId()).getId());
				} catch (AssetTypeNotFoundException e) {
					//Asset type was removed so ignore.
				}
				break;	
			case 3: //classification
				LibraryStringEntry classEntry = (LibraryStringEntry)entry;
				try {
					export.addCategory(classMgr.getSchemaSDO(classEntry.getObjId()).getURI());
				} catch (FileNotFoundException e) {
					//Classification was removed so ignore.
				}
				break;		
			case 4: //asset relationship
				LibraryStringEntry arEntry = (LibraryStringEntry)entry;
				//Make sure AR still exists
				if (relationshipLookup.getFromName(arEntry.getObjId()) != null){
					export.addAssetRelationship(arEntry.getObjId());
				}
				break;		
			case 5: //global attribute
				LibraryStringEntry attEntry = (LibraryStringEntry)entry;
				try {
					export.addGlobalAttribute(typeMgr.getAttribute(attEntry.getObjId()).getUriString());
				} catch (AttributeNotFoundException e) {
					//Global attribute was removed so ignore.
				}
				break;		
			}
		}
		return export;
	}
	
	/**
	 * Create the library asset with state loaded and return it.
	 * @param export
	 * @throws ExportModelException
	 */
	public IAsset createLibrary(BaseExportInput export) throws ExportModelException, ImportModelException{
		File library = null;
		OutputStream fos = null;
		InputStream fis = null;
		IAsset tempAsset = null;
		try{
			//Create a temp file for the library
			library = StorageAccess.createTempFile("library", ".zip", true);
			//Write out the objects and collect the library entries they need.
			fos = new FileOutputStream(library);
			ExportData data = exportRAMModel(export, fos, true);
			fos = null;
			data.builder.setCommunity(DataUtilities.copy(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup()));
			data.builder.setState("Loaded");
			//Save the library as an asset.
			fis = new FileInputStream(library);
			tempAsset = AssetManager.getInstance().submitAsset(getUser(), 
					                                           data.builder, 
					                                           ManagementStyle.STANDARD_LITERAL, 
					                                           fis, 
					                                           278,
					                                           null);
			
			//Now if this was a new version disconnect the one we passed in before we save the library entries.
			if (export instanceof NewVersionExportInput){
				disconnect(((NewVersionExportInput)export).getFromLibrary());
			}
			//Now save the library entries, changing the id's in them first.
			int libAssetId = ((IInternalAsset)tempAsset).getDbId();
			for (int i = 0; i < data.libEntriesNeeded.length; i++){
				LibraryEntry tmp = data.libEntriesNeeded[i];
				if (tmp instanceof LibraryStringEntry){
					LibraryStringEntry old = (LibraryStringEntry)tmp;
					data.libEntriesNeeded[i] = new LibraryStringEntry(libAssetId, 
																      old.getObjType(),
																      old.getObjId(),
																      old.getModelOffset(),
																      old.getModifiedType(),
																      old.getModifiedTime());
				}else{
					LibraryIntegerEntry old = (LibraryIntegerEntry)tmp;
					if (!old.isMainLibraryEntry()){
						data.libEntriesNeeded[i] = new LibraryIntegerEntry(libAssetId, 
																		   old.getObjType(), 
																		   old.getObjId(), 
																		   old.getModelOffset(),
																		   old.getModifiedType(),
																		   old.getModifiedTime());
					}else{
						data.libEntriesNeeded[i] = new LibraryIntegerEntry(libAssetId);
					}
				}
			}
			getRAMAccess().addLibraryEntries(data.libEntriesNeeded);
			
			IAsset libraryAsset = tempAsset;
			tempAsset = null;
			return libraryAsset;
			
		}catch (IOException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createError"), e);
		}catch (RepositoryException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createImportError"), e);
		}catch (AssetAlreadyExistsException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createError1"), e);
		}catch (ValidationException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createError"), e);
		}finally{
			if (fos != null)try{ fos.close();}catch(IOException e){}
			if (fis != null)try{ fis.close();}catch(IOException e){}
			if (library != null) library.delete();
			if (tempAsset != null) {
				try {
					AssetManager.getInstance().deleteAsset(getUser(), tempAsset);
				} catch (AssetNotFoundException e) {
				} catch (AssetBusyException e) {
					LOGGER.warn("Asset busy while trying to delete. Shouldn't of occurred.", e);
				}
			}
		}
	}
	
	/**
	 * Export the library as a export file to the outputStream. The output stream will be closed and
	 * the method won't add any data to library asset.
	 * @param export
	 * @param outputStream
	 */
	public void exportLibrary(BaseExportInput export, OutputStream outputStream) throws ExportModelException{
		exportRAMModel(export, outputStream, false);
	}
	
	/**
	 * Class to hold the various data the client needs when creating a library.
	 */
	private class  ExportData{
		public ManifestBuilder builder;
		public IRepositoryAccess.LibraryEntry[] libEntriesNeeded;
		
		public ExportData(ManifestBuilder builder, IRepositoryAccess.LibraryEntry[] libEntriesNeeded){
			this.builder = builder;
			this.libEntriesNeeded = libEntriesNeeded;
		}
	}

	/*
	 * The method will close the outputStream
	 */
	private ExportData exportRAMModel(BaseExportInput input, OutputStream outputStream, boolean needExportData) throws ExportModelException {		
		List<LibraryEntry> libEntries = needExportData ? new ArrayList<LibraryEntry>() : null;
		ManifestBuilder builder;
		try {
			LOGGER.info("Enter exportRAMModel(ExportInput input, OutputStream outputStream)");
			input.snapshot(false, getUser());
			
	        if (libEntries != null){
	        	//Entry for the library itself; its id is filled in when the library asset is created.
	        	libEntries.add(new LibraryIntegerEntry(-1));
	        }
			//Create the model.
			ResourceSet manifestRSet = getRAMAccess().getResourceSet();
			// Load the default ManifestBuilder, the schema is loaded as it is needed.
			builder = new ManifestBuilder(manifestRSet, true, null);
			builder.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
			builder.setName(input.getName());
			builder.setDescription(input.getDescription());
			builder.setShortDescription(input.getShortDescription());
			builder.setDate(new Date());
			builder.setId(input.getExternalId());
			builder.setVersion(input.getVersion());
			builder.initializeCustomAttributes(false, getLibraryInitAttributes(), true);
			builder.addCustomAttribute(getServerPathCustomAttribute(), ConfigurationManager.getInstance().getProperty("ram.serverPath"));
			builder.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
			
			Map<Integer, List<LibraryEntry>> required = input.getRequiredLibraries();
			if (!required.isEmpty()){
				IRepositoryAccess repoAccess = getRAMAccess();
				Iterator<Integer> idIter = required.keySet().iterator();
				while (idIter.hasNext()){
					Integer key = idIter.next();
					LibraryAsset lib = repoAccess.getLibraryAsset(key.intValue());
					builder.addRelatedAsset(lib.getName(), lib.getExternalId(), lib.getVersion(),"dependency");
				}
			}
			
	
			ZipOutputStream zos = new ZipOutputStream(outputStream);
			ZipEntry entry;
			try {
				//Write out the RAM model
				entry = new ZipEntry("rammodel.xmi"); //$NON-NLS-1$
				zos.putNextEntry(entry);
				RAMDataRoot root = exportRAMModel(input, zos, input.isIncludeAssets(), libEntries);			
				builder.addArtifactFile(null, //$NON-NLS-1$
										"rammodel.xmi", //$NON-NLS-1$
										null 
										);
				IRepositoryAccess repoAccess = getRAMAccess();
				zos.closeEntry();
				if (input.isIncludeAssets()){
					//Now walk the library adding all of the assets
					byte[] buffer = new byte[100000]; //Store up to .1 MB in buffer.
					Iterator iter = root.getAssets().iterator();
					while (iter.hasNext()){
						Asset_sdo asset = (Asset_sdo)iter.next();
						InputStream is = null;
						//Download the actual content.
						try{
						    is = repoAccess.downloadAsset(asset).getIs();
						    entry = new ZipEntry("asset_" + asset.getId() + ".ras");
							zos.putNextEntry(entry);
							Utilities.copyStreams(is, zos, buffer, true, false);
							zos.closeEntry();
							builder.addArtifactFile(null, //$NON-NLS-1$
													entry.getName(), //$NON-NLS-1$
													null 
													);
							is = null;
							
							//write out the artifact details.
	                        ArtifactDetails details = repoAccess.getArtifactDetailsFromAsset(asset);
	                        if (details != null) {
	                            entry = new ZipEntry("asset_artifacts_" + asset.getId() + ".xmi"); //$NON-NLS-1$
	                            zos.putNextEntry(entry);
	                            Resource res = details.eResource();
	                            try {
	                                //Keep the zip stream open when the resource closes its stream.
	                                res.save(new FilterOutputStream(zos) {
	                                    @Override
	                                    public void write(byte[] b, int off, int len)
	                                            throws IOException {
	                                        out.write(b, off, len);
	                                    }

	                                    @Override
	                                    public void close() throws IOException {
	                                    }
	                                }, Collections.EMPTY_MAP);
	                            } finally {
	                                zos.closeEntry();
	                                builder.addArtifactFile(null, //$NON-NLS-1$
                                                            entry.getName(), //$NON-NLS-1$
                                                            null 
                                                            );
	                            }
	                        }
						}catch (DeadlockException e) {
							//Log the error and skip this asset.
							LOGGER.error("Couldn't export asset " + asset.getId() + '/' + asset.getExternalId() + '/' + asset.getVersion(), e);
						} catch (AssetNotFoundException e) {
							//Asset no longer exists; log the error and skip it.
							LOGGER.error("Couldn't export asset " + asset.getId() + '/' + asset.getExternalId() + '/' + asset.getVersion(), e);
						}finally{
							if (is != null) try {is.close();} catch (IOException e){};
						}
					}
				}
				
				//Now write out the manifest.
				entry = new ZipEntry("manifest.rmd"); //$NON-NLS-1$
				zos.putNextEntry(entry);
				try {
					builder.getManifestResource().save(zos, Collections.EMPTY_MAP);
				} catch (IOException e) {
					throw new ExportModelException(CoreMessages.getString("ImportExportManager.saveManifest"),e);
				}
				zos.closeEntry();
				 
			}catch (IOException e){
				throw new ExportModelException(CoreMessages.getString("ImportExportManager.ziperror"),e);
			} finally {
				try {
					zos.close();
					outputStream = null;
				} catch (IOException e) {
				}
				LOGGER.info("Export RAM model ended, including assets.");
			}
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		LOGGER.info("Exit exportRAMModel(ExportInput input, OutputStream outputStream)");
        if (libEntries != null){
            return new ExportData(builder, libEntries.toArray(new LibraryEntry[libEntries.size()]));
        }else{
            return null;
        }
	}
	
	static
	{
		try {
			Field keyRv = UserAndUserGroupConfiguration.class.getDeclaredField("KEY_REVIEWUSERS");
			keyRv.setAccessible(true);
			REVIEWERS_KEY = (String)keyRv.get(null);
			
			Field keyRvb = ReviewConfiguration.class.getDeclaredField("KEY_REVIEWBOARDUSERS");
			keyRvb.setAccessible(true);
			REVIEWBOARD_KEY = (String)keyRvb.get(null);
			
			Field keyName = ReviewConfiguration.class.getDeclaredField("KEY_NAME");
			keyName.setAccessible(true);
			NAME_KEY = (String)keyName.get(null);
			
			Field keyC = ReviewConfiguration.class.getDeclaredField("KEY_CONDITION_CLASSIFICATION");
			keyC.setAccessible(true);
			CONDITION_CLASSIFICATION_KEY = (String)keyC.get(null);
			
			keyC = ReviewConfiguration.class.getDeclaredField("KEY_CONDITION_ASSETTYPE");
			keyC.setAccessible(true);
			CONDITION_ASSET_TYPE_KEY = (String)keyC.get(null);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}
		

	private String dataVersionCustomAttribute = null;
	private String serverPathCustomAttribute = null;
	private Collection<String> libraryInitAttributes;

	private Collection<String> getLibraryInitAttributes() {
		if (libraryInitAttributes == null){
			ResourceSet resourceSet = getRAMAccess().getResourceSet();
				
			dataVersionCustomAttribute = Utilities.createClassificationSchemaURIString("classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion", resourceSet); //$NON-NLS-1$
			serverPathCustomAttribute = Utilities.createClassificationSchemaURIString("classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix", resourceSet); //$NON-NLS-1$
			
			libraryInitAttributes = Arrays.asList(new String[]{dataVersionCustomAttribute, 
					                                           serverPathCustomAttribute});
		}
		return libraryInitAttributes;
	}
	
	private String getDataVersionCustomAttribute(){
		if (libraryInitAttributes == null) getLibraryInitAttributes();
		return dataVersionCustomAttribute;
	}
	
	private String getServerPathCustomAttribute(){
		if (libraryInitAttributes == null) getLibraryInitAttributes();
		return serverPathCustomAttribute;
	}
	
	/**
	 * Disconnect the library. The asset passed in must be the asset associated with the library to disconnect.
	 * @param library
	 */
	public void disconnect(IAsset library) throws ImportModelException{
		if (library.getStateId() != 9) throw new IllegalArgumentException("The library is not loaded: " + library.getName());
		try {
			AssetManager.getInstance().forceStateChange(getUser(),
					                                    library, 
					                                    getRAMAccess().getAssetState(10).getStates().get(0));
		} catch (AssetNotFoundException e) {
			throw new ImportModelException("", e);
		} catch (CollisionDetectedException e) {
			throw new ImportModelException("", e);
		} catch (StateNotFoundException e) {
			throw new ImportModelException("", e);
		} catch (AssetLockedException e) {
			throw new ImportModelException("", e);
		}
	}

	/**
	 * Unloads a library
	 */
	public void unload(IAsset library) throws ImportModelException {
		// state 9: loaded library
		if (library.getStateId() != 9) {
			throw new IllegalArgumentException("The library is not loaded: " + library.getName());
		}

		try {
			IRepositoryAccess.LibraryEntry[] lEnts = getRAMAccess().getLibraryEntries(((IInternalAsset)library).getDbId());

			// Force change to unpublished state (state 10)
			AssetManager.getInstance().forceStateChange(getUser(), library, getRAMAccess().getAssetState(10).getStates().get(0));
			
			List<AssetType> delAssetTypes = new ArrayList<AssetType>();
			List<Attribute> delAttributes = new ArrayList<Attribute>();
			
			ClassificationSchemaManager csm = ClassificationSchemaManager.getInstance(getRAMAccess());
			for(int i=0; i<lEnts.length; i++) {
				IRepositoryAccess.LibraryEntry le = lEnts[i];
				if(le.isMainLibraryEntry()) continue;
				try {
					switch(le.getObjType()) {

					case 1: // asset
						IRepositoryAccess.LibraryIntegerEntry lei = (IRepositoryAccess.LibraryIntegerEntry) le;
						
						try {
							IAsset da = AssetManager.getInstance().getAsset(getUser(), lei.getObjId());
							AssetManager.getInstance().deleteAsset(getUser(), da);
						} catch(IRepositoryAccess.AssetNotFoundException anf) {/* Already deleted */}
						
						lei = null;
						break;
						
					case 2: // asset type
						IRepositoryAccess.LibraryStringEntry les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							// delay the deletion of the Asset Types to the end
							delAssetTypes.add(AssetTypeManager.getInstance().getAssetType(les.getObjId()));
						} catch(IRepositoryAccess.AssetTypeNotFoundException atnf) {/* Already deleted */}
						les = null;
						break;
						
					case 3: // classification schema
						les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							// delete the Classification Schema
							csm.deleteClassificationSchema(getUser(), csm.getSchemaSDO(les.getObjId()));
						} catch(FileNotFoundException fnf) {/* Already deleted */}
						les = null;
						break;
						
					case 4: // relation type
						les = (IRepositoryAccess.LibraryStringEntry) le;
						AssetRelationType drel = AssetRelationshipManager.getInstance().getLookupTables().getFromName(les.getObjId());
						if(drel != null) {
							AssetRelationshipManager.getInstance().deleteRelationship(getUser(), drel);
						}
						les = null;
						break;
						
					case 5: // attribute
						les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							//  delay the deletion of the Attribute to the end
							delAttributes.add(AssetTypeManager.getInstance().getAttribute(les.getObjId()));
						} catch(AssetTypeManager.AttributeNotFoundException anf) {/* Already deleted */}
						les = null;
						break;
					}
				} catch(RAMRuntimeException r) {/* Ignore */}
			}

			// Asset types and attributes are deleted last
			if(!delAssetTypes.isEmpty()) {
				try {
					// convert the list to an AssetType[]
					AssetTypeManager.getInstance().deleteAssetTypes(delAssetTypes.toArray(new AssetType[delAssetTypes.size()]), getUser());
				} catch(RuntimeException rte) {
					// Could not delete: no problem
					LOGGER.warn("", rte);
				}
			}

			if(!delAttributes.isEmpty()) {
				try {
					// convert the list to an Attribute[]
					AssetTypeManager.getInstance().deleteAttributes(delAttributes.toArray(new Attribute[delAttributes.size()]), getUser());
				} catch(RuntimeException rte) {
					// Could not delete: no problem
					LOGGER.warn("", rte);
				}
			}

		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new ImportModelException("", e);
		} catch(IRepositoryAccess.AssetLockedException e) {
			throw new ImportModelException("", e);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new ImportModelException("", e);
		} catch (IRepositoryAccess.StateNotFoundException e) {
			throw new ImportModelException("", e);
		} 
	}
}
