package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;

import commonj.sdo.DataObject;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;

public class ImportExportManager {

	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

	/**
	 * Flavour of {@link ImportExportManager}Input that can be loaded then
	 * exported.
	 */
	public static class ExportInput extends BaseExportInput {
		
		private Set<SchemaKey> accumulatedInputs = new HashSet<SchemaKey>();

		/**
		 * Maximum number of items that can be accumulated in a single export.
		 */
		public static final int MAX_EXPORT_ASSET_COUNT = 1000;

		private Collection<String> reviewNames;

		@Override
		public boolean isIncludeAssets() {
			return true;
		}
		
		@Override
		Attribute[] getAttributes() {
			// This returns a new array of the current values. Later changes to the map do not
			// affect it.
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
			// The limit counts every kind of accumulated key (assets, asset types, categories,
			// attributes and relationships), not just assets. At the limit, even an asset that was
			// already added returns false.
			if (accumulatedInputs.size() < MAX_EXPORT_ASSET_COUNT) {
				assetInfo.loadAssetInformationFields();
				int stateId = assetInfo.getStateId();
				// Only state ids 7 or 5 are accepted. The fields are loaded first so that the
				// state id and the submission flag are current.
				if ((stateId != 7 && stateId != 5) || assetInfo.isSubmissionAsset()) {
					// Skip - wrong state or submission asset.
					return false;
				}
				// The cached export is dropped only when the set actually changed, so the next
				// snapshot(false) rebuilds it. Re-adding an existing asset still returns true.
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
			return accumulatedInputs.contains(new AssetsKey(assetInfo));
		}

		/**
		 * Remove a previously added asset from the export.
		 * 
		 * @param assetInfo
		 *            asset to be removed from the export
		 */
		public void removeAsset(IAssetInformation assetInfo) {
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
			// System asset type ids are never added. removeAssetType ignores them the same way.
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
			// Any URI with this prefix is refused. A null URI throws NullPointerException.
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
			// Standard relationships are never added to or removed from the export.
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
			// Rebuild when forced or when a change has invalidated the cached export. Otherwise
			// the previous export stays as it is.
			if (refresh || exportRoot == null) {
				
				if (Utilities.isEmptyString(getName())) {
					setName(getDefaultName());
				}
				
				// Defaults are filled in only when a value is empty. The generated external id
				// therefore stays the same across later snapshots.
				if (Utilities.isEmptyString(getExternalId())) {
					setExternalId(UniqueIDGenerator.getUniqueID());
				}

				if (Utilities.isEmptyString(getVersion())) {
					setVersion(DEFAULT_LIBRARY_VERSION);
				}

				if (Utilities.isEmptyString(getShortDescription())) {
					setShortDescription(getDefaultShortDescription());
				}

				BuildMaps bldMaps = new BuildMaps();
				bldMaps.user = user;
				// These are reset together with exportRoot, addedAssets and attributes below, so
				// nothing from an earlier snapshot carries over.
				requiredLibraries = null;
				exportRoot = bldMaps.repo.createEmptyDataRoot();
				AssetManager assetMgr = AssetManager.getInstance();

				addedAssets = new HashSet<IAssetInformation>();
				attributes = new HashMap<String,Attribute>();
				// Iterate over a copy because addAsset can add community keys to accumulatedInputs
				// during the walk. Changing the HashSet while iterating it would throw
				// ConcurrentModificationException.
				List<SchemaKey> accumulatedKeys = new ArrayList<SchemaKey>(
						accumulatedInputs);
				// add the library entries to the export library
				for (ListIterator<SchemaKey> keyIterator = accumulatedKeys
						.listIterator(); keyIterator.hasNext();) {
					SchemaKey schemaKey = keyIterator.next();
					switch (schemaKey.getKeyTypeId()) {
					case assetKey:
						try {
							addAsset(assetMgr, (AssetsKey) schemaKey, bldMaps,
									keyIterator);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// This removes the key only from the local copy. It stays in
							// accumulatedInputs, so a later snapshot tries the asset again.
							keyIterator.remove(); // discard if not found.
						}
						break;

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
				// This must run after every key has been processed, because it relies on
				// addedCommunities being complete to keep or drop community relationships.
				postProcess(bldMaps);
				// This is a read-only view of this snapshot's list. It stays null until the first
				// rebuild.
				reviewNames = Collections.unmodifiableCollection(bldMaps.addedReviewNames);
			}
		}

		protected void addAsset(AssetManager assetMgr, AssetsKey assetKey,
				BuildMaps bldMaps,
				ListIterator<SchemaKey> keyIterator)
				throws IRepositoryAccess.AssetNotFoundException {
			IAsset asset = assetMgr.getAsset(bldMaps.user, assetKey.getAssetInfo().getAssetIdentification());
			IRepositoryAccess.LibraryEntry libraryEntry = bldMaps.repo.getLibraryEntry(
					1,
					((IInternalAsset) asset).getDbId());
			// The asset itself is exported only when it has no library entry, or when addRequired
			// returns false for that entry.
			if (libraryEntry == null || !addRequired(libraryEntry)) {
				// add asset to the list of exported assets.
				addedAssets.add(assetKey.getAssetInfo());
	
				// add asset sdo fields to the library entry.
				ManifestAccessor accessor = asset.getManifestAccessor();
	
				Map<URI, ManifestAccessor.ClassificationInfo> classifications = accessor
						.initializeClassifications(true, Collections.EMPTY_LIST);
				Map<String,ManifestAccessor.CustomAttribute> attributes = accessor
						.initializeCustomAttributes(true, Collections.EMPTY_LIST);
				Asset_sdo assetSDO = ((IInternalAsset) asset)
						.getAssetSDO();
	
				// Read the community and asset type before processAssetSDO, which sets both
				// references on the SDO to null.
				ResourceGroup community = assetSDO.getResourceGroup();
				AssetType assetType = assetSDO.getAssetType();
	
				processAssetSDO(assetSDO);
	
				exportRoot.getAssets().add(assetSDO);
	
				// process attributes
				for (String attrURI : attributes.keySet()) {
					addAttribute(
							localize(
									attrURI,
									bldMaps)
							, bldMaps);
				}
	
				// process categories
				for (URI catURI : classifications.keySet()) {
					addCategory(
							localize(
									catURI.trimFragment().toString(),
									bldMaps)
							, bldMaps);
				}
	
				// process related assets
				for (RelatedAsset relAsset : accessor.getRelatedAssets()) {
					addRelatedAssetRelationship(
							relAsset.getRelationshipType(), bldMaps);
				}
	
				IAssetInformation comPage = addCommunity(community.getId(),
						bldMaps);
				if (comPage != null) {
					AssetsKey comKey = new AssetsKey(comPage);
					if (!accumulatedInputs.contains(comKey)) {
						accumulatedInputs.add(comKey);
						// Inserting through the list iterator rather than the list avoids a
						// ConcurrentModificationException. The previous() call moves the cursor
						// back so the next next() returns the community key, and that community
						// asset is processed in this same snapshot pass. It is also recorded in
						// accumulatedInputs so later snapshots keep it. It does not go through
						// addAsset(IAssetInformation), so neither the count limit nor the state
						// check applies to it.
						keyIterator.add(comKey);
						keyIterator.previous(); // compensate for the future
												// call to next()
					}
				}
	
				// process asset type
				if (assetType != null) {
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
			// exportRoot is null until the first snapshot, and it is reset to null by any add or
			// remove that changes the selection. Call snapshot before these getters.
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
			return reviewNames;
		}
		
	}	
	
	/*
	 * Format constants and references.
	 */
	static final String GLOBAL_ATTRIBUTES_TAG = "GlobalAttributes";
	private static final String DEFAULT_LIBRARY_VERSION = "1.0";
	private static final String SDO_ID_PREFIX = "sdo_";
	private static final int[] VERSION_711 = new int[] { 7, 1, 1 };
	private static final int[] MAX_ACCEPTABLE_IMPORT_VERSION = new int[] { 7,
			1, 1, 1 };

	private static String getDefaultName() {
		return CoreMessages.getString("ImportExportManager.defaultLibraryName");
	}

	private static String getDefaultShortDescription() {
		RepositorySessionHandler sh = RepositorySessionHandler
				.getRepositorySessionHandler();
		// The date and time are formatted in the session's locale and time zone.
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
	 * Base class for export inputs.
	 * 
	 */
	public abstract static class BaseExportInput {

		/**
		 * This is a sentinel compared by identity. postProcess removes map entries whose value is
		 * this exact object.
		 */
		private static Attribute BAD_ATTRIBUTE = EMFFactory.eINSTANCE.createAttributeRestricted();
		protected Map<String,Attribute> attributes = new HashMap<String,Attribute>();

		protected RAMDataRoot exportRoot;

		/**
		 * This holds per-snapshot state. A new instance is built for each snapshot, so the
		 * deduplication sets start empty.
		 */
		protected static class BuildMaps {
			IUser user;
			Set<String> addedCategories = new HashSet<String>();
			Set<String> addedRelatedAssetNames = new HashSet<String>();
			Map<Integer,ResourceGroup> addedCommunities = new HashMap<Integer,ResourceGroup>();
			/**
			 * This holds both Integer ids and String URIs, so an asset type is found whichever
			 * form it is referenced by.
			 */
			Set<Object> addedAssetTypes = new HashSet<Object>();
			List<String> addedReviewNames = new ArrayList<String>();
			AssetRelationshipManager.AssetRelationTypesLookup relTypeLookup = AssetRelationshipManager
					.getInstance().getLookupTables();
			AssetTypeManager assetTypeManager = AssetTypeManager.getInstance();
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			RAMURIConverter uriConverter = repo.getRAMURIConverter();
			/**
			 * This is false during the main pass. postProcess sets it to true, which makes
			 * processAssetType prune community relationships.
			 */
			boolean postProcess = false;
		}

		/**
		 * Deduplication here is by URI only. An unknown URI is still marked as processed, so
		 * repeated references neither look it up again nor log again.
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
				processAssetType(assetType, bldMaps);

				exportRoot.getAssetTypes().add(assetType);

				// Copy relationship SDO table.
				exportRoot.getAssettypeCommunityRelationships().addAll(
						assetType.getCommunityRelationships());
			}
		}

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

			for (Iterator<AssetTypeCommunityRelationship> itr = assetType
					.getCommunityRelationships().iterator(); itr.hasNext();) {
				// fix-up each community relationship by removing the resource
				// group reference - it's also added to the export library.
				AssetTypeCommunityRelationship comrel = itr.next();
				Integer communityID = comrel.getCommunityId();
				// The community reference is cleared on every path, including when bldMaps is
				// null.
				comrel.setCommunity(null);
				
				// In postProcess, relationships to communities that were not exported are removed
				// from the asset type. For exported communities that override constraints, the
				// constraint groupings are added.
				if (bldMaps != null && bldMaps.postProcess) {

					// if postprocess, examine each of the asset type community
					// relationships.
					if (bldMaps.addedCommunities.get(communityID) != null) {
						// if the corresponding community was exported, process
						// any asset type constraints - otherwise leave untouched.
						if (comrel.isOverrideConstraints()) {
							processAssetTypeGroupings(comrel
									.getAssetTypeConfiguration().getConstraints(),
									bldMaps);							
						}
						continue;
					} else {
						// remove if community wasn't added to the export.
						itr.remove();
					}
				}
			}

			// Add each of the related assets.
			if (bldMaps!= null){
				// The asset type's own constraint groupings are walked on every call that has a
				// bldMaps.
				processAssetTypeGroupings(assetType.getAssetTypeConfiguration()
						.getConstraints(),
					bldMaps);
			}
		}

		/**
		 * Sentinel entries must be removed before the lookup below. The map is then replaced with
		 * the Attribute objects that AssetTypeManager returns for the remaining keys.
		 */
		protected void postProcess(BuildMaps bldMaps) {
			for (Iterator<Attribute> itr = attributes.values().iterator(); itr.hasNext(); ){
				if ( itr.next() == BAD_ATTRIBUTE ){
					itr.remove();
				}
			}
			attributes = AssetTypeManager.getInstance().getAttributes((String[])attributes.keySet().toArray(new String[attributes.keySet().size()]));
			bldMaps.postProcess = true;

			// Iterate over a copy because delete() removes the relationship from the exportRoot
			// list being walked.
			List<AssetTypeCommunityRelationship> comrels = new ArrayList<AssetTypeCommunityRelationship>(
					exportRoot.getAssettypeCommunityRelationships());
			for (AssetTypeCommunityRelationship comrel : comrels) {
				ResourceGroup community = bldMaps.addedCommunities.get((Integer) comrel.getCommunityId());
				if (community != null) {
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

			// This is a copy for the same reason: delete() changes the schema community list.
			List<ClassificationSchemaCommunity> classComrels = new ArrayList<ClassificationSchemaCommunity>(
					exportRoot.getSchemaCommunities());
			for (ClassificationSchemaCommunity comrel : classComrels) {
				ResourceGroup community = bldMaps.addedCommunities.get((Integer) comrel.getCommunityId());
				if (community == null) {
					// if community page not in export - remove schema
					// community relation ship
					((DataObject)comrel).delete();
				}
			}
		}

		@SuppressWarnings("unchecked")
		private void processAssetTypeGroupings(
				List<ConstraintGrouping> groupings, BuildMaps bldMaps) {
			// Only attribute, category and relationship groupings are handled. Any other grouping
			// type is skipped.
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
						// A required asset type is optional on a relationship constraint. It is
						// added only when one is given.
						if ( relConstraint.getRequiredAssetType() != null ){
							addAssetType(relConstraint.getRequiredAssetType(), bldMaps);
						}
					}
				}
			}
		}

		/**
		 * This changes the asset's own SDO, which is then placed in exportRoot. It clears the
		 * state, the user and group relationships, and the type and community references.
		 */
		@SuppressWarnings("unchecked")
		protected void processAssetSDO(Asset_sdo assetSDO) {
			// clear transient/id references - may be reset on import.
			assetSDO.setState(null);
	
			assetSDO.getUserGroupRelationships().clear();
			assetSDO.getUserRelationships().clear();
			assetSDO.setAssetType(null);
			assetSDO.setResourceGroup(null);
		}

		
	}

	private IUser fUser;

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
}
