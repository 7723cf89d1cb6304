package com.ibm.ram.repository.core;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;

import commonj.sdo.DataObject;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the IBM Rational Asset Manager defined asset relationship types.
 * 
 *
 */
public class AssetRelationshipManager {
	/* bi-directional relationship names */
	/**
	 * The dependency relationship name.
	 */
	public final static String DEPENDS_ON_NAME ="dependency"; //$NON-NLS-1$	
	
	/**
	 * The dependent relationship name.
	 */
	public final static String DEPENDED_BY_NAME ="dependent"; //$NON-NLS-1$
	
	/**
	 * The aggregation relationship name.
	 */
	public final static String CONTAINS_NAME ="aggregation"; //$NON-NLS-1$
	
	/**
	 * The parent relationship name.
	 */
	public final static String CONTAINER_NAME = "parent"; //$NON-NLS-1$

	/**
	 * Names of the built-in relationship types. deleteRelationship and updateRelationshipType
	 * refuse any type whose own name or reverse name is in this set.
	 */
	public final static Set<String> STANDARD_RELATIONSHIPS = new HashSet<String>(4);
	
	static {
		STANDARD_RELATIONSHIPS.add(DEPENDS_ON_NAME);
		STANDARD_RELATIONSHIPS.add(DEPENDED_BY_NAME);
		STANDARD_RELATIONSHIPS.add(CONTAINS_NAME);
		STANDARD_RELATIONSHIPS.add(CONTAINER_NAME);
	}	
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private final static AssetRelationshipManager INSTANCE = new AssetRelationshipManager();
	
	/**
	 * Gets an instance of the AssetRelationshipManager.
	 * 
	 * @return the instance
	 */
	public static AssetRelationshipManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Checks if the given user can manage the asset relationship 
	 * types for the IBM Rational Asset Manager repository.
	 * 
	 * @param user The user to check (must not be <code>null</code>)
	 * @return <code>true</code> if the user can update the asset relationship types,
	 *         <code>false</code> otherwise.
	 */
	public boolean canUpdate(IUser user) {
		// Managing relationship types requires the ADMIN entitlement on the console group.
		// assertUpdate applies the same rule but throws instead of returning false.
		return user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Asserts that the given user can manage the asset relationship 
	 * types for the IBM Rational Asset Manager repository. If the 
	 * user cannot update the repository an exception is thrown.
	 * 
	 * @param user The user to check (must not be <code>null</code>)
	 */
	public void assertUpdate(IUser user) {
		user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Gets the ordered list of relationship types defined for the IBM Rational Asset Manager repository 
	 * 
	 * @return the list of asset relationship types.
	 */
	public List<AssetRelationType> getAssetRelationshipTypes() {
		return IRepositoryAccess.FACTORY.getInstance().getAssetRelationTypes().getAssetRelationTypes();
	}
	
	/**
	 * Gets a look up table which can be used to convert between relationship type names and 
	 * their display names.
	 * 
	 * @return the lookup tables allowing mapping from relationship type name to display name and vice versa.
	 */
	public AssetRelationTypesLookup getLookupTables() {
		// Each call builds a fresh snapshot of the repository's types. Types added or changed
		// later are not reflected in a lookup that already exists.
		return new AssetRelationTypesLookup();
	}

	
	/*
	 * Convenience class to hold information on asset relation types and provide mapping between names and display names.
	 */
	public static class AssetRelationTypesLookup {

		private final Map<String, AssetRelationType> nameToType;
		private final Map<String, AssetRelationType> displayNameToType;
		private final Map<String, String> nameToReverseName;
		
		public AssetRelationTypesLookup() {
			this(IRepositoryAccess.FACTORY.getInstance());
		}
		
		/**
		 * Reads the type list once. None of the maps change after construction, so the
		 * unmodifiable views returned below stay stable.
		 */
		AssetRelationTypesLookup(IRepositoryAccess repos) {
			List<AssetRelationType> relations = repos.getAssetRelationTypes().getAssetRelationTypes();

			nameToType = new HashMap<String, AssetRelationType>(relations.size());
			displayNameToType = new HashMap<String, AssetRelationType>(relations.size());
			nameToReverseName = new HashMap<String, String>(relations.size());
			
			for (AssetRelationType relType : relations) {
				// If two types share a name or a display name, the later one in the list silently
				// replaces the earlier one in that map.
				nameToType.put(relType.getName(), relType);
				displayNameToType.put(relType.getDisplayName(), relType);
				// The reverse mapping is stored in both directions. For example, a type "x" with
				// reverse name "y" gives x→y and y→x, so getReverseName works from either side.
				if (relType.getReverseName() != null) {
					nameToReverseName.put(relType.getName(), relType.getReverseName());
					nameToReverseName.put(relType.getReverseName(), relType.getName());
				}
			}
		}

		public AssetRelationType getFromDisplayName(String displayName) {
			return displayNameToType.get(displayName);
		}

		public String getNameFromDisplayName(String displayName) {
			AssetRelationType relType = getFromDisplayName(displayName);
			// Falls back to the input when no type has that display name, so unknown values pass
			// through unchanged rather than becoming null.
			return relType != null ? relType.getName() : displayName;
		}

		
		public Set<String> getDisplayNamesSet() {
			return Collections.unmodifiableSet(displayNameToType.keySet());
		}

		public Set<String> getNamesSet() {			
			return Collections.unmodifiableSet(nameToType.keySet());
		}		

		
		public Collection<AssetRelationType> getAssetRelationsCollection() {			
			return Collections.unmodifiableCollection(nameToType.values());
		}
		
		public AssetRelationType getFromName(String name) {
			return nameToType.get(name);
		}
		
		public String getDisplayNameFromName(String name) {
			AssetRelationType relType = getFromName(name);
			// Falls back to the input when the name is unknown, matching getNameFromDisplayName.
			return relType != null ? relType.getDisplayName() : name;
		}

		public String getReverseName(String name) {
			// Returns null when the name is unknown or its type has no reverse.
			return nameToReverseName.get(name);
		}
	}

	/**
	 * Deletes an asset relationship type and its reverse for the IBM Rational Asset Manager repository. 
	 * 
	 * @param preferred the relationship type to be deleted.
	 * @param user the user attempting to delete the relationship types.
	 * @throws IllegalArgumentException if the relationship type or its reverse is one of the standard relationship types.
	 */
	public void deleteRelationship(IUser user, AssetRelationType preferred) {
		// The standard-type checks run before the entitlement check. A standard type is therefore
		// rejected with IllegalArgumentException even for a user who lacks admin rights.
		if (STANDARD_RELATIONSHIPS.contains(preferred.getName())) {
			throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noDeleteStandard"), preferred.getName())); //$NON-NLS-1$
		}
		AssetRelationType reverse = preferred.getReverse();
		if (reverse != null && STANDARD_RELATIONSHIPS.contains(reverse.getName())) {
			throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noDeleteStandard"), reverse.getName())); //$NON-NLS-1$
		}
		
		assertUpdate(user);
		
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repo.getAssetRelationTypes();
		
		// find the corresponding relationship type in the repository and remove it
		Iterator<AssetRelationType> relationships = root.getAssetRelationTypes().iterator();
		boolean modified = false;
		while (relationships.hasNext()) {
			AssetRelationType relationship = relationships.next();
			if (relationship.getName().equals(preferred.getName()) ||
					(reverse != null && relationship.getName().equals(reverse.getName()))) {
				// Removing through the iterator avoids a ConcurrentModificationException on the
				// list being walked. The data object is then deleted as well as unlinked.
				relationships.remove();
				((DataObject)relationship).delete();				
				modified = true;
			}				
		}

		// save the relationship type changes
		if (modified) {
			// Saves only when at least one type was removed.
			repo.applyAssetRelationTypeChanges(root);
		}
	}

	/**
	 * Create or update a relationship type, along with its reverse type if one is given.
	 * 
	 * If a relationship type with the same name exists in the repository then it will 
	 * be updated with the contents of the passed in asset. Otherwise the relationship type 
	 * will be added to the repository. The same applies if a reverse relationship type is
	 * given.
	 * 
	 * If the relationship type has no display name specified this will default to the 
	 * name of the relationship type.
	 * 
	 * @param preferred the relationship type to be created or updated.
	 * @param reverse  the reverse relationship type to be created or updated or <code>null</code> if no reverse relationship is desired.
	 * @param user the user creating/updating the relationship.
	 */
	public void addRelationType(AssetRelationType preferred, AssetRelationType reverse, IUser user) {
		assertUpdate(user);
		
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		// The root starts empty and carries only preferred and, if given, reverse. Per the
		// contract above, types with matching names are updated and the rest are added.
		RAMDataRoot root = repo.createEmptyDataRoot();
		
		// An empty display name is replaced by the name, so every stored type has a display name.
		if (UtilitiesCommon.isEmptyString(preferred.getDisplayName())) {
			preferred.setDisplayName(preferred.getName());
		}
		if (reverse != null) {
			// The link is stored one way only: preferred points at reverse, and reverse's own
			// reverse is cleared below. Passing null clears any reverse that preferred carried
			// before.
			preferred.setReverse(reverse);
		} else {
			preferred.setReverse((AssetRelationType) null);
		}
		
		root.getAssetRelationTypes().add(preferred);

		if (reverse != null) {
			if (UtilitiesCommon.isEmptyString(reverse.getDisplayName())) {
				reverse.setDisplayName(reverse.getName());
			}
			// Cleared so the reverse does not point back and create a cycle. Any reverse it
			// already held is dropped.
			reverse.setReverse((AssetRelationType) null);
			root.getAssetRelationTypes().add(reverse);
		}		
		repo.applyAssetRelationTypeChanges(root);
	}

	/**
	 * Updates a relationship type and its reverse.
	 * 
	 * If a relationship type with the same name exists in the repository then its 
	 * display name will be updated. Otherwise the relationship type will be ignored.
	 * It is not possible to add/remove a relationship or change the name.
	 * 
	 * Note: This method cannot be used to update the set of reverse relationships 
	 *       of a given relationship type, nor remove or add them.
	 *
	 * @param relationshipType the relationship type to be updated.
	 * @param user the user updating the relationship type.
	 * @throws IllegalArgumentException if relation matches one 
	 *         of the standard relationship types defined and therefore cannot be modified
	 *         or if relation matches one of the reverse relationship types of one of the 
	 *         standard relationships.
	 */
	public void updateRelationshipType(AssetRelationType relationshipType, IUser user) {
		// Same standard-type guard as deleteRelationship, also checked before entitlement.
		if (STANDARD_RELATIONSHIPS.contains(relationshipType.getName())) {
			throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noUpdateStandard"), relationshipType.getName())); //$NON-NLS-1$
		}
		AssetRelationType reverse = relationshipType.getReverse();
		if (reverse != null && STANDARD_RELATIONSHIPS.contains(reverse.getName())) {
			throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noUpdateStandard"), reverse.getName())); //$NON-NLS-1$
		}
		
		assertUpdate(user);

		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repo.getAssetRelationTypes();
		
		// find the corresponding relationship type in the repository and update it		
		Iterator<AssetRelationType> relationships = root.getAssetRelationTypes().iterator();
		boolean modified = false;
		
		while (relationships.hasNext()) {
			AssetRelationType relationship = relationships.next();
			
			// Only the display name is copied, and only when it differs. The name and reverse link
			// are never changed, and a type that is not found is ignored.
			if (relationship.getName().equals(relationshipType.getName()) &&
					!UtilitiesCommon.objectsEqual(relationship.getDisplayName(), relationshipType.getDisplayName())) {
				relationship.setDisplayName(relationshipType.getDisplayName());
				modified = true;
			}
			
			// A separate test rather than else-if, so a single stored type is checked against both
			// preferred and reverse.
			if (reverse != null && relationship.getName().equals(reverse.getName()) &&
					!UtilitiesCommon.objectsEqual(relationship.getDisplayName(), reverse.getDisplayName())) {
				relationship.setDisplayName(reverse.getDisplayName());
				modified = true;
			}		
		}

		// save the relationship type changes
		if (modified) {
			repo.applyAssetRelationTypeChanges(root);
		}
	}

	/**
	 * Gets a collection of assets in the library related to the specified relationship type
	 * 
	 * @param assetRelation the asset relationship type to query
	 * @return collection of library assets
	 */
	public Collection<IRepositoryAccess.LibraryAsset> getLibraryAsset(AssetRelationType assetRelation) {
		// Matches library entries by relationship name, not by the type object.
		IRepositoryAccess.LibraryAsset libraryAsset = IRepositoryAccess.FACTORY.getInstance().getLibraryAsset(IRepositoryAccess.LIBRARY_ID_RELATIONNAME,
				assetRelation.getName());
		return libraryAsset == null ? Collections.<IRepositoryAccess.LibraryAsset> emptyList() : Collections.singletonList(libraryAsset);
	}
	
}
