package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.StorageAccess;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;

public class ImportExportManager  {	
	private IUser fUser;
	private List<AssetType> types = new ArrayList<AssetType>();
	private List<ResourceGroup> communities = new ArrayList<ResourceGroup>();

	public static class FullExportInput extends BaseExportInput {
		private final boolean includeAssets;
		
		public FullExportInput(boolean includeAssets) {
			super();
			this.includeAssets = includeAssets;
			// A full export always includes reviews and roles.
			setReviewsExported(true);
			setRolesExported(true);
		}

		@Override
		public boolean isIncludeAssets() {
			return includeAssets;
		}
		
		@Override
		public void snapshot(boolean refresh, IUser user){
			// The export model is built once and reused; only refresh or the first call rebuilds
			// it. Empty metadata gets defaults, and values already set are kept.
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
					// The default short description is the full-library text with the current date
					// and time, formatted in the session's locale and time zone.
					setShortDescription(MessageFormat.format(CoreMessages.getString("ImportExportManager.fullLibraryShortDescription"), new Object[]{df.format(new Date())}));
				}
				IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
				exportRoot = repo.createEmptyDataRoot();
				RAMDataRoot csroot = repo.getAllClassificationSchemas();
				exportRoot.getClassificationSchemas().addAll(csroot.getClassificationSchemas());
				exportRoot.getSchemaCommunities().addAll(csroot.getSchemaCommunities());
				
				RAMDataRoot arroot = repo.getAssetRelationTypes();
				Iterator<AssetRelationType> itr = arroot.getAssetRelationTypes().iterator();
				while(itr.hasNext()){
					AssetRelationType relationship = itr.next();
					if(!ignoreRelationType(relationship.getName())){
						// Removing through the iterator before adding to exportRoot keeps the loop
						// valid even if adding moves the object out of arroot's list. Relation
						// types for which ignoreRelationType returns true stay behind and are not
						// exported.
						itr.remove();
						exportRoot.getAssetRelationTypes().add(relationship);
					}	
				}
				List<ResourceGroup> communities = repo.getResourceGroups();
				if(!communities.isEmpty()){
					for(ResourceGroup rg : communities){
						try {
							RAMDataRoot communityRoot = repo.getResourceGroup(rg.getId(), true);
							// Assumes the root returned for one group holds that group first in
							// its list.
							ResourceGroup community = (ResourceGroup)communityRoot.getResourceGroups().get(0);
							// the community with id 1 is not exported
							if(community.getId() != 1){
								processCommunityRoles(communityRoot);
								addReviewProcesses(community,null,repo);
								exportRoot.getResourceGroups().add(community);
							}
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							// A group that was listed but cannot be loaded is logged and skipped,
							// and the export goes on.
							LOGGER.warn("Shouldn't occur",e); //$NON-NLS-1$
						}	
					}
				}
				RAMDataRoot atroot = repo.getAssetTypes();
				EList assetTypes = atroot.getAssetTypes(); 
				if(!assetTypes.isEmpty()){
					// The loop walks a copied array, so adding a type to exportRoot cannot change
					// the list being iterated. System types are left out of the export.
					AssetType[] types = (AssetType[])assetTypes.toArray(new AssetType[assetTypes.size()]);
					for(int tc=0;tc<types.length; tc++){
						AssetType assetType = types[tc];
						if(!AssetTypeManager.isSystemType(assetType)){
							processAssetType(assetType,null);
							exportRoot.getAssetTypes().add(assetType);
							exportRoot.getAssettypeCommunityRelationships().addAll(assetType.getCommunityRelationships());
						}
					}
				}
				// Assets are added only when this input was built with includeAssets set to true.
				if(isIncludeAssets()){
					// Assumes the repository access is a RAMSchemaAccess; any other implementation
					// fails here with a ClassCastException.
					RAMDataRoot allAssets = ((RAMSchemaAccess)repo).getAssetsForExport();
					exportRoot.getAssets().addAll(allAssets.getAssets());
					// processAssetSDO runs over the export root's own list, after all assets were
					// added.
					Iterator<Asset_sdo> itr1 = exportRoot.getAssets().iterator();
					while(itr1.hasNext()){
						processAssetSDO(itr1.next());
					}
				}
			}
	
		} 	
		
		@Override
		Attribute[] getAttributes() {
			return  AssetTypeManager.getInstance().getAttributes();	
		}
		
	}


	public static class ImportInput{
		/**
		 * REPLACE and DUPLICATE are the only flag values setReplaceFlag accepts.
		 */
		public static final int REPLACE = 0;
		public static final int DUPLICATE = 1;
		//		this is the import manager output array 
		AssetImport[] assets;
		AssetRelationshipImport[] relations;
		AssetTypeImport[] types;
		AttributeImport[] attributes;
		ClassificationSchemaImport[] classifications;
		CommunityImport[] communities;
		ReviewImport[] reviews;
		private int libraryDBID;
		private int[] importVersion;
		private String name; 			// This is metadata on the library
		private String externalId;
		private String version;
		private String shortDescription;
		private String description;
		private String oldServerPath;
		private IRepositoryAccess.LibraryIntegerEntry mainLibraryEntry;
//		This is input
		private boolean importDisconnected;
		private File importFile;
		private IAsset library;
		private int conflictCount;

		private List<RelatedAsset> requiredLibraries;
		
	
		public class AssetImport extends BaseImport{
			private String name;
			private String version;
			private String guid; 
			private int managementStyle;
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
				return mustReplace?false:super.isCanDuplicate();
			}			
			@Override
			protected boolean allowFlagToBeSet(int replaceFlag) {
				// An asset that must be replaced accepts only REPLACE, and isCanDuplicate reports
				// false for it.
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
					// Duplicating a community resets every review that belongs to it to REPLACE.
					// The reviews array may still be null while the import arrays are being
					// filled.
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
				// mustDuplicate is assigned before setReplaceFlag runs because allowFlagToBeSet,
				// called from it, reads this field. For an entry that does not exist the call
				// fails and the flag keeps its REPLACE default.
				this.mustDuplicate = mustDuplicate;
				if(mustDuplicate){
					setReplaceFlag(DUPLICATE);
				}
				this.existingURI = existingURI;
				this.existingName = existingName;
			}
			@Override
			protected boolean allowFlagToBeSet(int replaceFlag) {
				return mustDuplicate?replaceFlag == DUPLICATE:super.allowFlagToBeSet(replaceFlag);
			}
			@Override
			public boolean isCanReplace() {
				return mustDuplicate?false:super.isCanReplace();
			}
		}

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
		
		public abstract class BaseImport {
			private int replaceFlag = REPLACE; // default
			private boolean exists;
			private int modelOffset;
			private IRepositoryAccess.LibraryEntry libraryEntry;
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
			 * Only an entry that already exists can be duplicated or replaced.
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
				// An entry that does not exist, or that refuses the flag, returns false before the
				// value is checked. So an invalid value throws only for an existing entry that
				// allows it.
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
				// The stored conflict changes only when addTheConflect accepts it. The count moves
				// only when the value actually differs: it rises for a non-null conflict and falls
				// when the conflict is cleared with null.
				if(addTheConflect(conflict)){
					if(conflictLibrary != conflict){
						getImportInput().updateConflictCount(conflict != null);
					}
					conflictLibrary = conflict;
				}
			}
			
		}
		protected ImportInput(IAsset library) throws FileNotFoundException, IOException {
			this.library = library;
			// The library must be an IInternalAsset. Its database id is kept so the asset can be
			// reloaded after release.
			this.libraryDBID = ((IInternalAsset)library).getDbId();
		}
		public boolean isImportDisconnected() {
			return importDisconnected;
		}
		public void setImportDisconnected(boolean importDisconnected) {
			this.importDisconnected = importDisconnected;
		}
	
		protected boolean addTheConflect(IRepositoryAccess.LibraryAsset libraryAsset){
			return true;
		}
		
		void updateConflictCount(boolean conflict) {
			if(!conflict){
				// The count is floored at zero; a clear with nothing counted is ignored.
				if(conflictCount > 0){
					--conflictCount;
				}
			}else{
				++conflictCount;
			}
		}
		
		public File getImportFile(IUser user) throws FileNotFoundException, IOException, IRepositoryAccess.AssetNotFoundException{
			// The file is fetched once and then cached. A malformed storage URI leaves it null, so
			// the caller gets null and the next call tries again.
			if(importFile == null){
				java.net.URI assetURI;
				try {
					assetURI = new java.net.URI(((IInternalAsset)getLibrary(user)).getAssetSDO().getStorageURI());
					importFile = new StorageAccess().getAssetContents(assetURI,null);
				} catch (URISyntaxException e) {
					// ignored, the import file stays null
				}
			}
			return importFile;
		}
		void release(){
			// After release, getLibrary reloads the asset by libraryDBID, so the id kept from the
			// constructor stays usable.
			importFile = null;
			library = null;
		}
		public int getLibraryId(){
			return libraryDBID;
		}
		IAsset getLibrary(IUser user) throws IRepositoryAccess.AssetNotFoundException{
			if(library == null){
				library = AssetManager.getInstance().getAsset(user,libraryDBID);
			}
			return library;
		}
		public boolean isConflicting(){
			// True while at least one entry is counted as conflicting.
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
		 * Every array must be set before this is called. Entries that refuse the flag are skipped
		 * silently, because setReplaceFlag just returns false for them.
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
			// A conflict whose library is the existing loaded version, matched by database id, is
			// not recorded. Null still passes through, so a conflict can always be cleared.
			if(libraryAsset == null || libraryAsset.getLibAssetId() != existingDBID){
				return super.addTheConflect(libraryAsset);
			}
			return false;
		}
	}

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
			// The library this new version is made from is never added as a requirement of that
			// version.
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
	private Map<String, String> fClassifSchemaURIMap	= new HashMap<String, String>();
	private Map<String, String> fAssetTypeURIMap	= new HashMap<String, String>();
	private Map<Integer, Integer> fResouceGroupIdMap	= new HashMap<Integer, Integer>();
	private Map<String, String> fRelationshipTypeMap	= new HashMap<String, String>();
	
	// Classification schema manager being used
	private ClassificationSchemaManager fClassifSchemaManager 	= null;

	// Repository access being used
	private IRepositoryAccess fRAMAccess = null;
	
	protected static Logger LOGGER  = Logger.getLogger(ImportExportManager.class);
 
	private static String REVIEWERS_KEY;
	private static String REVIEWBOARD_KEY;
	private static String NAME_KEY;
	private static String CONDITION_CLASSIFICATION_KEY;
	private static String CONDITION_ASSET_TYPE_KEY;
	
	
	private static final Map LOAD_MAP;


}
