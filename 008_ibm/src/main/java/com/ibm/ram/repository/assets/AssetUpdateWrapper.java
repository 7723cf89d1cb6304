package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.util.Utilities;

import java.util.HashMap;

/**
 * This object wraps the information about changes to an asset 
 * that come along with an update. 
 */
public class AssetUpdateWrapper {
	
	/**
	 * These keys name the entries of the outer map built by contributeToMap and read back by the
	 * map constructor. Changing a value stops maps that were written earlier from being read.
	 */
	private static final String KEY_CHANGE_MAP = "KEY_CHANGE_MAP"; //$NON-NLS-1$
	private static final String KEY_UPDATE_COMMENT = "KEY_UPDATE_COMMENT"; //$NON-NLS-1$
	private static final String KEY_COMMUNITY_CHANGE = "KEY_COMMUNITY_CHANGE"; //$NON-NLS-1$
	private static final String KEY_ASSET_TYPE_CHANGE = "KEY_ASSET_TYPE_CHANGE"; //$NON-NLS-1$
	private static final String KEY_CATEGORY_CHANGE = "KEY_CATEGORY_CHANGE"; //$NON-NLS-1$
	private static final String KEY_SOLUTION_CHANGE = "KEY_SOLUTION_CHANGE"; //$NON-NLS-1$
	private static final String KEY_GENERAL_INFO_CHANGE = "KEY_GENERAL_INFO_CHANGE"; //$NON-NLS-1$
	private static final String KEY_VERSION_CHANGE = "KEY_VERSION_CHANGE"; //$NON-NLS-1$
	private static final String KEY_OWNERSHIP_CHANGE = "KEY_OWNERSHIP_CHANGE"; //$NON-NLS-1$
	private static final String KEY_PERMISSION_CHANGE = "KEY_PERMISSION_CHANGE"; //$NON-NLS-1$
	
	/**
	 * KEY_NAME holds the same string as KEY_OLD. The name pair inside the general-info entry is
	 * written and read under KEY_OLD, so both ends must keep using that same key.
	 */
	private static final String KEY_NAME = "KEY_OLD"; //$NON-NLS-1$
	private static final String KEY_SHORT_DESCRIPTION = "KEY_SHORT_DESCRIPTION"; //$NON-NLS-1$
	private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION"; //$NON-NLS-1$
	/**
	 * Used inside each nested change map for the before and after values.
	 */
	private static final String KEY_OLD = "KEY_OLD"; //$NON-NLS-1$
	private static final String KEY_NEW = "KEY_NEW"; //$NON-NLS-1$
	/**
	 * Used inside the category and solution maps, whose values are String arrays rather than
	 * single strings.
	 */
	private static final String KEY_ADDED = "KEY_ADDED"; //$NON-NLS-1$
	private static final String KEY_REMOVED = "KEY_REMOVED"; //$NON-NLS-1$
	private static final String KEY_CHANGED = "KEY_CHANGED"; //$NON-NLS-1$
	
	/**
	 * Zero is never written by contributeToMap, and a map without the entry leaves this at zero,
	 * so zero survives a round trip.
	 */
	private long changeMap;
	private String updateComment;
	private CommunityChanged communityChanged;
	private AssetTypeChanged assetTypeChanged;
	private CategoryChange categoryChanged;
	private SolutionChanged solutionChanged;
	private UsageChanged usageChanged;
	private GeneralInfoChanged generalInfoChanged;
	private VersionChanged versionChanged;
	private OwnershipChanged ownershipChanged;
	private AccessPermissionsChanged accessPermissionsChanged;
	
	/**
	 * Default constructor
	 */
	public AssetUpdateWrapper() {
	}
	
	/**
	 * @param deSerializedMap, a HashMap in the serialized form produced by serialize()
	 */
	public AssetUpdateWrapper(HashMap deSerializedMap) {
		// Every entry is optional. An absent key leaves its field at its default: null, or zero
		// for the change map. The map itself must not be null. Each value is cast to the type
		// contributeToMap wrote, so a value of any other type throws ClassCastException.
		if (deSerializedMap.containsKey(KEY_CHANGE_MAP)) {
			// The value must be a Long. contributeToMap stores the primitive long, which autoboxes
			// to Long.
			this.setChangeMap(((Long)deSerializedMap.get(KEY_CHANGE_MAP)).longValue());
		}
		if (deSerializedMap.containsKey(KEY_UPDATE_COMMENT)) {
			this.setUpdateComment((String)deSerializedMap.get(KEY_UPDATE_COMMENT));
		}
		if (deSerializedMap.containsKey(KEY_VERSION_CHANGE)) {
			// Nested entries are strings produced by Utilities.encodeToString, and they are turned
			// back into maps here.
			HashMap versionChangeMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_VERSION_CHANGE));
			// The VersionChanged is created as soon as the key is present. If the decoded map
			// holds neither side, it reads back with both values null.
			versionChanged = new VersionChanged();
			if (versionChangeMap.containsKey(KEY_OLD)) {
				versionChanged.setOldVersion((String)versionChangeMap.get(KEY_OLD));
			}
			if (versionChangeMap.containsKey(KEY_NEW)) {
				versionChanged.setNewVersion((String)versionChangeMap.get(KEY_NEW));
			}
		}
		if (deSerializedMap.containsKey(KEY_COMMUNITY_CHANGE)) {
			HashMap communityChangeMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_COMMUNITY_CHANGE));
			// An absent side keeps the -1 default of CommunityChanged.
			communityChanged = new CommunityChanged();
			if (communityChangeMap.containsKey(KEY_OLD)) {
				// The decoded value must be an Integer, matching the Integer.valueOf used when
				// writing.
				communityChanged.setOldCommunity(((Integer)communityChangeMap.get(KEY_OLD)).intValue());
			}
			if (communityChangeMap.containsKey(KEY_NEW)) {
				communityChanged.setNewCommunity(((Integer)communityChangeMap.get(KEY_NEW)).intValue());
			}
		}
		if (deSerializedMap.containsKey(KEY_ASSET_TYPE_CHANGE)) {
			HashMap assetTypeChangeMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_ASSET_TYPE_CHANGE));
			assetTypeChanged = new AssetTypeChanged();
			if (assetTypeChangeMap.containsKey(KEY_OLD)) {
				assetTypeChanged.setOldAssetType((String)assetTypeChangeMap.get(KEY_OLD));
			}
			if (assetTypeChangeMap.containsKey(KEY_NEW)) {
				assetTypeChanged.setNewAssetType((String)assetTypeChangeMap.get(KEY_NEW));
			}
		}
		if (deSerializedMap.containsKey(KEY_CATEGORY_CHANGE)) {
			HashMap categoryChangeMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_CATEGORY_CHANGE));
			// The CategoryChange constructor takes removed before added. A missing side is passed
			// as null.
			categoryChanged = new CategoryChange((String[])categoryChangeMap.get(KEY_REMOVED),
					(String[])categoryChangeMap.get(KEY_ADDED));
		}
		if (deSerializedMap.containsKey(KEY_SOLUTION_CHANGE)) {
			HashMap solutionChangeMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_SOLUTION_CHANGE));
			// Unlike CategoryChange, this constructor takes added, removed and changed, in that
			// order.
			solutionChanged = new SolutionChanged((String[])solutionChangeMap.get(KEY_ADDED),
					(String[])solutionChangeMap.get(KEY_REMOVED),
					(String[])solutionChangeMap.get(KEY_CHANGED));
		}
		if (deSerializedMap.containsKey(KEY_GENERAL_INFO_CHANGE)) {
			HashMap generalInfoMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_GENERAL_INFO_CHANGE));
			// This local shadows the field. The field is set only at the end, and only if at least
			// one of the three pairs had an old or new value.
			GeneralInfoChanged generalInfoChanged = null;
			if (generalInfoMap.containsKey(KEY_OLD)) {
				HashMap nameMap = Utilities.decodeXML((String)generalInfoMap.get(KEY_OLD));
				if (nameMap.containsKey(KEY_OLD) || nameMap.containsKey(KEY_NEW)) {
					generalInfoChanged = new GeneralInfoChanged();
					if (nameMap.containsKey(KEY_OLD)) {
						generalInfoChanged.setOldName((String)nameMap.get(KEY_OLD));
					}
					if (nameMap.containsKey(KEY_NEW)) {
						generalInfoChanged.setNewName((String)nameMap.get(KEY_NEW));
					}
				}
			}
			if (generalInfoMap.containsKey(KEY_SHORT_DESCRIPTION)) {
				HashMap shortDescMap = Utilities.decodeXML((String)generalInfoMap.get(KEY_SHORT_DESCRIPTION));
				if (shortDescMap.containsKey(KEY_OLD) || shortDescMap.containsKey(KEY_NEW)) {
					// Created lazily so that a pair present only here still yields an object,
					// without discarding a name pair read earlier.
					if (generalInfoChanged == null) {
						generalInfoChanged = new GeneralInfoChanged();
					}
					if (shortDescMap.containsKey(KEY_OLD)) {
						generalInfoChanged.setOldShortDescription((String)shortDescMap.get(KEY_OLD));
					}
					if (shortDescMap.containsKey(KEY_NEW)) {
						generalInfoChanged.setNewShortDescription((String)shortDescMap.get(KEY_NEW));
					}
				}
			}
			if (generalInfoMap.containsKey(KEY_DESCRIPTION)) {
				HashMap descMap = Utilities.decodeXML((String)generalInfoMap.get(KEY_DESCRIPTION));
				if (descMap.containsKey(KEY_OLD) || descMap.containsKey(KEY_NEW)) {
					if (generalInfoChanged == null) {
						generalInfoChanged = new GeneralInfoChanged();
					}
					if (descMap.containsKey(KEY_OLD)) {
						generalInfoChanged.setOldDescription((String)descMap.get(KEY_OLD));
					}
					if (descMap.containsKey(KEY_NEW)) {
						generalInfoChanged.setNewDescription((String)descMap.get(KEY_NEW));
					}
				}
			}
			// A general-info entry whose pairs are all empty leaves the field null.
			// contributeToMap still writes such an entry for an object whose six values are all
			// null.
			if (generalInfoChanged != null) {
				this.setGeneralInfoChanged(generalInfoChanged);
			}
		}
		if (deSerializedMap.containsKey(KEY_OWNERSHIP_CHANGE)) {
			HashMap ownerShipChangedMap = Utilities.decodeXML((String)deSerializedMap.get(KEY_OWNERSHIP_CHANGE));
			ownershipChanged = new OwnershipChanged();
			if (ownerShipChangedMap.containsKey(KEY_OLD)) {
				ownershipChanged.setOldOwnersUids((String)ownerShipChangedMap.get(KEY_OLD));
			}
			if (ownerShipChangedMap.containsKey(KEY_NEW)) {
				ownershipChanged.setNewOwnersUids((String)ownerShipChangedMap.get(KEY_NEW));
			}
		}
		if (deSerializedMap.containsKey(KEY_PERMISSION_CHANGE)) {
			// The permission change is stored as the raw string, not as an encoded map.
			this.setAccessPermissionsChanged(new AccessPermissionsChanged((String)deSerializedMap.get(KEY_PERMISSION_CHANGE)));
		}
	}
	
	/**
	 * @param changed, set the CommunityChanged object
	 */
	public void setCommunityChanged(CommunityChanged changed) {
		this.communityChanged = changed;
	}
	
	/**
	 * @return the CommunityChanged object
	 */
	public CommunityChanged getCommunityChanged() {
		return this.communityChanged;
	}
	
	/**
	 * @param changed, set the AssetTypeChanged object
	 */
	public void setAssetTypeChanged(AssetTypeChanged changed) {
		this.assetTypeChanged = changed;
	}
	
	/**
	 * @return, the AssetTypeChanged object
	 */
	public AssetTypeChanged getAssetTypeChanged() {
		return this.assetTypeChanged;
	}
	
	/**
	 * @param changed, set the CategoryChange object
	 */
	public void setCategoryChanged(CategoryChange changed) {
		this.categoryChanged = changed;
	}
	
	/**
	 * @return, the CategoryChange object
	 */
	public CategoryChange getCategoryChanged() {
		return this.categoryChanged;
	}
	
	/**
	 * @param changed, the SolutionChanged object
	 */
	public void setSolutionChanged(SolutionChanged changed) {
		this.solutionChanged = changed;
	}
	
	/**
	 * @return, the SolutionChanged object
	 */
	public SolutionChanged getSolutionChanged() {
		return this.solutionChanged;
	}
	
	/**
	 * @param changed, the UsageChanged object
	 */
	public void setUsageChanged(UsageChanged changed) {
		this.usageChanged = changed;
	}
	
	/**
	 * @return, the UsageChanged object
	 */
	public UsageChanged getUsageChanged() {
		return this.usageChanged;
	}
	
	/**
	 * @param changed, set the GeneralInfoChanged object
	 */
	public void setGeneralInfoChanged(GeneralInfoChanged changed) {		
		this.generalInfoChanged = changed;		
	}
	
	/**
	 * @return, the GeneralInfoChanged object
	 */
	public GeneralInfoChanged getGeneralInfoChanged() {
		return this.generalInfoChanged;
	}
	
	/**
	 * @param changed, set the VersionChanged object
	 */
	public void setVersionChanged(VersionChanged changed) {
		this.versionChanged = changed;
	}
	
	/**
	 * @return the VersionChanged object
	 */
	public VersionChanged getVersionChanged() {
		return this.versionChanged;
	}
	
	/**
	 * @param changed, set the OwnershipChanged object
	 */
	public void setOwnershipChanged(OwnershipChanged changed) {
		this.ownershipChanged = changed;
	}
	
	/**
	 * @return the OwnershipChanged object
	 */
	public OwnershipChanged getOwnershipChanged() {
		return this.ownershipChanged;
	}
	
	/**
	 * @param permissionsChanged, set the AccessPermissionsChanged object
	 */
	public void setAccessPermissionsChanged(AccessPermissionsChanged permissionsChanged) {
		this.accessPermissionsChanged = permissionsChanged;
	}
	
	/**
	 * @return the AccessPermissionsChanged object
	 */
	public AccessPermissionsChanged getAccessPermissionsChanged() {
		return this.accessPermissionsChanged;
	}
	
	/**
	 * @param changeMap, set the value for the ChangeMap
	 */
	public void setChangeMap(long changeMap) {
		this.changeMap = changeMap;
	}
	
	/**
	 * @return the value for the ChangeMap
	 */
	public long getChangeMap() {
		return this.changeMap;
	}
		
	/**
	 * @param comment, set the update comment 
	 */
	public void setUpdateComment(String comment) {
		this.updateComment = comment;
	}
	
	/**
	 * @return the update comment
	 */
	public String getUpdateComment() {
		return this.updateComment;
	}	
	
	
	/**
	 * @return, returns a HashMap representing this object in a serialized form 
	 */
	public HashMap serialize() {
		// Returns a new map on each call. Entries for null parts, a zero change map and negative
		// community ids are left out.
		HashMap map = new HashMap();
		this.contributeToMap(map);
		return map;
	}
	
	/**
	 * Writes only the parts that are set, in the form the map constructor reads back. Each nested
	 * part is encoded to a string with Utilities.encodeToString before being put.
	 */
	protected void contributeToMap(HashMap map) {
		if (this.changeMap != 0) {
			map.put(KEY_CHANGE_MAP, this.changeMap);
		}
		if (this.updateComment != null) {
			map.put(KEY_UPDATE_COMMENT, this.updateComment);
		}
		if (this.communityChanged != null) {
			HashMap community = new HashMap();
			// Negative ids mean not set (-1 by default) and are omitted. On reading they come back
			// as -1, so -5 written here reads back as -1.
			if (this.communityChanged.oldCommunity >= 0) {
				community.put(KEY_OLD, Integer.valueOf(this.communityChanged.oldCommunity));
			}
			if (this.communityChanged.newCommunity >= 0) {
				community.put(KEY_NEW, Integer.valueOf(this.communityChanged.newCommunity));
			}
			// An object with both sides negative is still written, as an encoded empty map.
			map.put(KEY_COMMUNITY_CHANGE, Utilities.encodeToString(community));
		}
		if (this.assetTypeChanged != null) {
			HashMap assetType = new HashMap();
			if (this.assetTypeChanged.oldAssetType != null) {
				assetType.put(KEY_OLD,this.assetTypeChanged.oldAssetType);
			}
			if (this.assetTypeChanged.newAssetType != null) {
				assetType.put(KEY_NEW, this.assetTypeChanged.newAssetType);
			}
			map.put(KEY_ASSET_TYPE_CHANGE, Utilities.encodeToString(assetType));
		}
		if (this.categoryChanged != null) {
			HashMap category = new HashMap();
			if (this.categoryChanged.removedCategory != null) {
				category.put(KEY_REMOVED, this.categoryChanged.removedCategory);
			}
			if (this.categoryChanged.addedCategory != null) {
				category.put(KEY_ADDED, this.categoryChanged.addedCategory);
			}
			map.put(KEY_CATEGORY_CHANGE, Utilities.encodeToString(category));
		}
		if (this.solutionChanged != null) {
			HashMap solution = new HashMap();
			if (this.solutionChanged.getAddedArtifacts() != null) {
				solution.put(KEY_ADDED, this.solutionChanged.getAddedArtifacts());
			}
			if (this.solutionChanged.getRemovedArtifacts() != null) {
				solution.put(KEY_REMOVED, this.solutionChanged.getRemovedArtifacts());
			}
			if (this.solutionChanged.getChangedArtifacts() != null) {
				solution.put(KEY_CHANGED, this.solutionChanged.getChangedArtifacts());
			}
			map.put(KEY_SOLUTION_CHANGE, Utilities.encodeToString(solution));
		}
		if (this.versionChanged != null) {
			HashMap version = new HashMap();
			if (this.versionChanged.oldVersion != null) {
				version.put(KEY_OLD, this.versionChanged.oldVersion);
			}
			if (this.versionChanged.newVersion != null) {
				version.put(KEY_NEW, this.versionChanged.newVersion);
			}
			map.put(KEY_VERSION_CHANGE, Utilities.encodeToString(version));
		}
		if (this.generalInfoChanged != null) {
			HashMap generalInfo = new HashMap();
			// One scratch map is reused for all three pairs. Each pair is encoded to a string
			// before the map is cleared, so clearing does not alter an entry already stored.
			HashMap change = new HashMap();
			if (this.generalInfoChanged.oldName != null || this.generalInfoChanged.newName != null) {
				if (this.generalInfoChanged.oldName != null) {
					change.put(KEY_OLD, this.generalInfoChanged.oldName);
				}
				if (this.generalInfoChanged.newName != null) {
					change.put(KEY_NEW, this.generalInfoChanged.newName);
				}
				// The name pair goes under KEY_OLD, and the map constructor reads it from the same
				// key.
				generalInfo.put(KEY_OLD, Utilities.encodeToString(change));
			}
			// Without this clear, the name values would carry over into the short-description
			// pair, and then into the description pair.
			change.clear();
			if (this.generalInfoChanged.oldShortDescription != null ||
					this.generalInfoChanged.newShortDescription != null) {
				if (this.generalInfoChanged.oldShortDescription != null) {
					change.put(KEY_OLD, this.generalInfoChanged.oldShortDescription);
				}
				if (this.generalInfoChanged.newShortDescription != null) {
					change.put(KEY_NEW, this.generalInfoChanged.newShortDescription);
				}
				generalInfo.put(KEY_SHORT_DESCRIPTION, Utilities.encodeToString(change));
			}
			change.clear();
			if (this.generalInfoChanged.oldDescription != null ||
					this.generalInfoChanged.newDescription != null) {
				if (this.generalInfoChanged.oldDescription != null) {
					change.put(KEY_OLD, this.generalInfoChanged.oldDescription);
				}
				if (this.generalInfoChanged.newDescription != null) {
					change.put(KEY_NEW, this.generalInfoChanged.newDescription);
				}
				generalInfo.put(KEY_DESCRIPTION, Utilities.encodeToString(change));
			}
			// Written even when no pair was added, as an encoded empty map.
			map.put(KEY_GENERAL_INFO_CHANGE, Utilities.encodeToString(generalInfo));
		}
		if (this.ownershipChanged != null) {
			HashMap ownership = new HashMap();
			if (this.ownershipChanged.oldOwnersUids != null) {
				ownership.put(KEY_OLD, this.ownershipChanged.oldOwnersUids);
			}
			if (this.ownershipChanged.newOwnersUids != null) {
				ownership.put(KEY_NEW, this.ownershipChanged.newOwnersUids);
			}
			map.put(KEY_OWNERSHIP_CHANGE, Utilities.encodeToString(ownership));
		}
		if (this.accessPermissionsChanged != null) {
			// Stored without encoding. A null inner string is put as a null value, which HashMap
			// accepts.
			map.put(KEY_PERMISSION_CHANGE, this.accessPermissionsChanged.getAccessPermissionChange());
		}
		
	}
		
	/**
	 * Object that represents change in categories during an update action
	 */
	public static class CategoryChange {
		/**
		 * Either array may be null, and contributeToMap then omits that side. The arrays are kept
		 * by reference, not copied.
		 */
		private String removedCategory[] = null;
		private String addedCategory[] = null;
		
		/**
		 * Default consructor
		 */
		public CategoryChange() {}
		
		/**
		 * @param removedCategory, set the IDs of removed categories
		 * @param addedCategory, set the IDs of added categories
		 */
		public CategoryChange(String[] removedCategory, String[] addedCategory) {
			this.removedCategory = removedCategory;
			this.addedCategory = addedCategory;
		}
				
		/**
		 * @param removedId, Set the IDs of removed categories
		 */
		public void setRemovedCategory(String[] removedId) {
			this.removedCategory = removedId;
		}
		
		/**
		 * @return, the IDs of removed categories
		 */
		public String[] getRemovedCategory() {
			return this.removedCategory;
		}
		
		/**
		 * @param addedId, Set the IDs of added categories
		 */
		public void setAddedCategory(String[] addedId) {
			this.addedCategory = addedId;
		}
		
		/**
		 * @return the IDs of added categories
		 */
		public String[] getAddedCategory() {
			return this.addedCategory;
		}
		
	}
	/**
	 * Object that represents the change in solution 
	 * represented by an asset as a result of an Update
	 */
	public static class SolutionChanged {
		
		/**
		 * A null array is omitted when serialized and comes back as null.
		 */
		private String addedArtifacts[] = null;
		private String removedArtifacts[] = null;
		private String changedArtifacts[] = null;
		
		/**
		 * Default constructor
		 */
		public SolutionChanged() {}
		
		/**
		 * @param addedArtifacts, set the IDs of add artifacts
		 * @param removedArtifacts, set the IDs of removed artifacts
		 * @param changedArtifacts, set the IDs of changed artifacts
		 */
		public SolutionChanged(String[] addedArtifacts, String [] removedArtifacts, 
				String[] changedArtifacts) {
			this.addedArtifacts = addedArtifacts;
			this.removedArtifacts = removedArtifacts;
			this.changedArtifacts = changedArtifacts;
		}
		
		/**
		 * @return the IDs of added artifacts
		 */
		public String[] getAddedArtifacts() {
			return this.addedArtifacts;
		}
		
		/**
		 * @param artifactIds, set the IDs of added artifacts
		 */
		public void setAddedArtifacts(String[] artifactIds) {
			this.addedArtifacts = artifactIds;
		}
		
		/**
		 * @return the IDs of removed artifacts
		 */
		public String[] getRemovedArtifacts() {
			return this.removedArtifacts;
		}
		
		/**
		 * @param artifactIds, set the IDs of removed artifacts
		 */
		public void setRemovedArtifacts(String[] artifactIds) {
			this.removedArtifacts = artifactIds;
		}
		
		/**
		 * @return the IDs of changed artifacts
		 */
		public String[] getChangedArtifacts() {
			return this.changedArtifacts;
		}
		
		/**
		 * @param artifactIds, set the IDs of changed artifacts
		 */
		public void setChangedArtifacts(String[] artifactIds) {
			this.changedArtifacts = artifactIds;
		}	
				
	}
	/**
	 * Object that represents change in the usage time information 
	 * of an asset as a result of an Update
	 */
	public static class UsageChanged {
		
		/**
		 * Arrays are kept by reference, not copied.
		 */
		private String oldUsageTime[] = null;
		private String newUsageTime[] = null;
		
		public UsageChanged() {}
		
		public UsageChanged(String[] oldUsageTime, String[] newUsageTime) {
			this.setOldUsageTime(oldUsageTime);
			this.setNewUsageTime(newUsageTime);
		}
		
		public void setOldUsageTime(String[] usageTime) {
			this.oldUsageTime = usageTime;
		}
		
		public String[] getOldUsageTime() {
			return this.oldUsageTime;
		}
		
		public void setNewUsageTime(String[] usageTime) {
			this.newUsageTime = usageTime;
		}
		
		public String[] getNewUsageTime() {
			return this.newUsageTime;
		}
		
	}
	/**
	 * A wrapper object representing the change in the 
	 * general information of an asset as a result of an Update.
	 * The general information includes Name, Short Description and 
	 * Description of an asset.
	 */
	public static class GeneralInfoChanged {
		/**
		 * Any of these may be null. A pair with both values null is left out when serialized.
		 */
		private String oldName = null;
		private String newName = null;
		private String oldShortDescription = null;
		private String newShortDescription = null;
		private String oldDescription = null;
		private String newDescription = null;
		
		public GeneralInfoChanged() {}
		
		public GeneralInfoChanged(String oldName, String newName, String oldShortDescription, 
				String newShortDescription, String oldDescription, String newDescription) {
			this.oldName = oldName;
			this.newName = newName;
			this.oldShortDescription = oldShortDescription;
			this.newShortDescription = newShortDescription;
			this.oldDescription = oldDescription;
			this.newDescription = newDescription;
		}
		
		public String getOldName() {
			return this.oldName;
		}
		
		public void setOldName(String oldName) {
			this.oldName = oldName;
		}
		
		public String getOldShortDescription() {
			return this.oldShortDescription;
		}
		
		public void setOldShortDescription(String oldShortDescription) {
			this.oldShortDescription = oldShortDescription;
		}
		
		public String getOldDescription() {
			return this.oldDescription;
		}
		
		public void setOldDescription(String oldDescription) {
			this.oldDescription = oldDescription;
		}
		
		public String getNewName() {
			return this.newName;
		}
		
		public void setNewName(String newName) {
			this.newName = newName;
		}
		
		public String getNewShortDescription() {
			return this.newShortDescription;
		}
		
		public void setNewShortDescription(String newShortDescription) {
			this.newShortDescription = newShortDescription;
		}
		
		public String getNewDescription() {
			return this.newDescription;
		}
		
		public void setNewDescription(String newDescription) {
			this.newDescription = newDescription;
		}

	}
	/**
	 * Object that represents the change in the version
	 * of an asset as a result of an Update
	 * 
	 */
	public static class VersionChanged {
		
		private String oldVersion = null;
		private String newVersion = null;
		
		public VersionChanged() {}
		
		public VersionChanged(String oldVersion, String newVersion) {
			this.oldVersion = oldVersion;
			this.newVersion = newVersion;
		}
		
		public String getOldVersion() {
			return this.oldVersion;
		}
		
		public void setOldVersion(String oldVersion) {
			this.oldVersion = oldVersion;
		}
		
		public String getNewVersion() {
			return this.newVersion;
		}
		
		public void setNewVersion(String newVersion) {
			this.newVersion = newVersion;
		}
	}
	/**
	 * Object that represents the change in the ownership
	 * of an asset that is a result of an Update
	 */
	public static class OwnershipChanged {
		
		/**
		 * Each side is one string, written and read as is.
		 */
		private String oldOwnersUids = null;
		private String newOwnersUids = null;
		
		public OwnershipChanged() {}
		
		public OwnershipChanged(String oldOwnersUids, String newOwnersUids) {
			this.oldOwnersUids = oldOwnersUids;
			this.newOwnersUids = newOwnersUids;
		}
		
		public String getOldOwnersUids() {
			return this.oldOwnersUids;
		}
		
		public void setOldOwnersUids(String oldOwnersUids) {
			this.oldOwnersUids = oldOwnersUids;
		}
		
		public String getNewOwnersUids() {
			return this.newOwnersUids;
		}
		
		public void setNewOwnersUids(String newOwnerUids) {
			this.newOwnersUids = newOwnerUids;
		}
	}
	/**
	 * Object that represents the change in the privileges
	 * associated with an asset as a result of an update
	 */
	public static class AccessPermissionsChanged {
		
		/**
		 * The string passes through serialize unchanged.
		 */
		private String accessPermissionChange = null;
		
		public AccessPermissionsChanged() {}
		
		public AccessPermissionsChanged(String accessPermissionChange) {
			this.accessPermissionChange = accessPermissionChange;
		}
		
		public void setAccessPermissionChange(String accessPermissionChange) {
			this.accessPermissionChange = accessPermissionChange;
		}
		
		public String getAccessPermissionChange() {
			return this.accessPermissionChange;
		}
		
	}
	
	/**
	 * Object that represents a change in the community associated with an asset as a 
	 * result of an update. A value of -1 means the community is not set.
	 */
	public static class CommunityChanged {
		/**
		 * -1 means not set, and any negative value is treated the same way when serialized.
		 */
		private int oldCommunity = -1;
		private int newCommunity = -1;
		
		/**
		 * Default constructor
		 */
		public CommunityChanged() {}
		
		/**
		 * @param oldCommunity, old community 
		 * @param newCommuniy, new community
		 */
		public CommunityChanged(int oldCommunity, int newCommuniy) {
			this.oldCommunity = oldCommunity;
			this.newCommunity = newCommuniy;
		}
		
		/**
		 * @return the old community
		 */
		public int getOldCommunity() {
			return this.oldCommunity;
		}
		
		/**
		 * @param oldCommunity, set the old community
		 */
		public void setOldCommunity(int oldCommunity) {
			this.oldCommunity = oldCommunity;
		}
		
		/**
		 * @return the new community
		 */
		public int getNewCommunity() {
			return this.newCommunity;
		}
		
		/**
		 * @param newCommunity, set the new community
		 */
		public void setNewCommunity(int newCommunity) {
			this.newCommunity = newCommunity;
		}
	}
	/**
	 * Object that represents a change in the asset type of and asset as a result 
	 * of an update
	 */
	public static class AssetTypeChanged {
		
		private String oldAssetType = null;
		private String newAssetType = null;
		
		/**
		 * Default constructor
		 */
		public AssetTypeChanged() {}
		
		/**
		 * @param oldType, old asset type
		 * @param newType, new asset type
		 */
		public AssetTypeChanged(String oldType, String newType) {
			this.oldAssetType = oldType;
			this.newAssetType = newType;
		}
		
		/**
		 * @return old asset type
		 */
		public String getOldAssetType() {
			return this.oldAssetType;
		}
		
		/**
		 * @param oldType, sets the old asset type
		 */
		public void setOldAssetType(String oldType) {
			this.oldAssetType = oldType;
		}
		
		/**
		 * @return the new asset type
		 */
		public String getNewAssetType() {
			return this.newAssetType;
		}
		
		/**
		 * @param newType, sets the new asset type
		 */
		public void setNewAssetType(String newType) {
			this.newAssetType = newType;
		}
	
	}
	

}
