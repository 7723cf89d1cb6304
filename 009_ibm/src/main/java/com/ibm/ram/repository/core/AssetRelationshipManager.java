/*
 * Manages the repository's asset relationship types: reading them, building lookup tables by name
 * and display name, adding a type with an optional reverse, and deleting types that are not
 * standard. Add and delete first call assertUpdate, which asserts the ADMIN entitlement on the
 * console group. They then work through the repository access singleton and finish by passing a
 * RAMDataRoot to applyAssetRelationTypeChanges. A static set of four standard names blocks
 * deleting those types or any type whose reverse is one of them. Lookup tables are filled once
 * when they are constructed and are not refreshed afterwards.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.defaultprofile.util.Utilities;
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

public class AssetRelationshipManager
{
  /**
   * Shared instance returned by getInstance; the class keeps no instance state, so callers can
   * share it.
   */
  private static final AssetRelationshipManager INSTANCE = new AssetRelationshipManager();
  
  public static AssetRelationshipManager getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Same console-group ADMIN check that assertUpdate asserts, but returned as a boolean so callers
   * can test it first.
   */
  public boolean canUpdate(IUser user)
  {
    return user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
  }
  
  public void assertUpdate(IUser user)
  {
    user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
  }
  
  public List<AssetRelationType> getAssetRelationshipTypes()
  {
    // Reads from the repository access singleton on every call, unlike AssetRelationTypesLookup,
    // which keeps the maps it built.
    return IRepositoryAccess.FACTORY.getInstance().getAssetRelationTypes().getAssetRelationTypes();
  }
  
  public AssetRelationTypesLookup getLookupTables()
  {
    return new AssetRelationTypesLookup();
  }
  
  public static class AssetRelationTypesLookup
  {
    private final Map<String, AssetRelationType> nameToType;
    private final Map<String, AssetRelationType> displayNameToType;
    
    /**
     * Takes the repository access as a parameter so a specific instance can be used; both maps are
     * presized to the number of types.
     */
    AssetRelationTypesLookup(IRepositoryAccess repos)
    {
      List<AssetRelationType> relations = repos.getAssetRelationTypes().getAssetRelationTypes();
      nameToType = new HashMap<String, AssetRelationType>(relations.size());
      displayNameToType = new HashMap<String, AssetRelationType>(relations.size());
      for (AssetRelationType relType : relations)
      {
        nameToType.put(relType.getName(), relType);
        // If two types share a display name, the later one in the list replaces the earlier one
        // here, while both stay in nameToType.
        displayNameToType.put(relType.getDisplayName(), relType);
      }
    }
    
    public AssetRelationTypesLookup()
    {
      this(IRepositoryAccess.FACTORY.getInstance());
    }
    
    public AssetRelationType getFromDisplayName(String displayName)
    {
      return displayNameToType.get(displayName);
    }
    
    public String getNameFromDisplayName(String displayName)
    {
      AssetRelationType relType = getFromDisplayName(displayName);
      // Unknown display names come back unchanged, e.g. an unmatched "Uses" returns "Uses", so
      // callers cannot tell a miss from a type whose name equals its display name.
      return (relType != null ? relType.getName() : displayName);
    }
    
    public Set<String> getDisplayNamesSet()
    {
      // Read-only views backed by the maps, not copies.
      return Collections.unmodifiableSet(displayNameToType.keySet());
    }
    
    public Set<String> getNamesSet()
    {
      return Collections.unmodifiableSet(nameToType.keySet());
    }
    
    /**
     * Taken from nameToType, so a type hidden by a display-name clash still appears here.
     */
    public Collection<AssetRelationType> getAssetRelationsCollection()
    {
      return Collections.unmodifiableCollection(nameToType.values());
    }
    
    public AssetRelationType getFromName(String name)
    {
      return nameToType.get(name);
    }
    
    public String getDisplayNameFromName(String name)
    {
      AssetRelationType relType = getFromName(name);
      return (relType != null ? relType.getDisplayName() : name);
    }
  }
  
  public static final String DEPENDS_ON_NAME = "dependency";
  public static final String DEPENDED_BY_NAME = "dependent";
  public static final String CONTAINS_NAME = "aggregation";
  public static final String CONTAINER_NAME = "parent";
  
  /**
   * The four built-in relationship names; deleteRelationship refuses these and any type whose
   * reverse is one of them.
   */
  public static final Set<String> STANDARD_RELATIONSHIPS = new HashSet<String>(4);
  
  static
  {
    STANDARD_RELATIONSHIPS.add(DEPENDS_ON_NAME);
    STANDARD_RELATIONSHIPS.add(DEPENDED_BY_NAME);
    STANDARD_RELATIONSHIPS.add(CONTAINS_NAME);
    STANDARD_RELATIONSHIPS.add(CONTAINER_NAME);
  }
  
  public void deleteRelationship(IUser user, AssetRelationType preferred)
  {
    // Both standard-name checks run before assertUpdate, so a standard type raises
    // IllegalArgumentException whatever the user's entitlement.
    if (STANDARD_RELATIONSHIPS.contains(preferred.getName()))
      throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noDeleteStandard"), preferred.getName()));
    
    AssetRelationType reverse = preferred.getReverse();
    
    if (reverse != null && STANDARD_RELATIONSHIPS.contains(reverse.getName()))
      throw new IllegalArgumentException(MessageFormat.format(CoreMessages.getString("AssetRelationshipManager.noDeleteStandard"), reverse.getName()));
    
    assertUpdate(user);
    IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
    RAMDataRoot root = repo.getAssetRelationTypes();
    // Walks the repository's full list and drops every entry whose name matches the preferred type
    // or its reverse, so a pair is removed together.
    Iterator<AssetRelationType> relationships = root.getAssetRelationTypes().iterator();
    
    boolean modified = false;
    
    while (relationships.hasNext())
    {
      AssetRelationType relationship = relationships.next();
      if (relationship.getName().equals(preferred.getName())
        ||
        reverse != null && relationship.getName().equals(reverse.getName()))
      {
        // Removing through the iterator keeps the loop valid while the list shrinks; the data
        // object is then deleted as well.
        relationships.remove();
        ((DataObject) relationship).delete();
        modified = true;
      }
    }
    
    // The repository is written only when at least one entry matched; deleting an unknown type
    // does nothing.
    if (modified)
    {
      repo.applyAssetRelationTypeChanges(root);
    }
  }
  
  public void addRelationType(AssetRelationType preferred, AssetRelationType reverse, IUser user)
  {
    assertUpdate(user);
    IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
    // A fresh, empty root carries only the new types to applyAssetRelationTypeChanges, not the
    // whole existing set.
    RAMDataRoot root = repo.createEmptyDataRoot();
    
    // An empty display name falls back to the name, e.g. name "uses" with no display name is shown
    // as "uses".
    if (Utilities.isEmptyString(preferred.getDisplayName()))
    {
      preferred.setDisplayName(preferred.getName());
    }
    
    // Passing a null reverse also clears any reverse the preferred object already had.
    if (reverse != null)
    {
      preferred.setReverse(reverse);
    }
    else
    {
      preferred.setReverse(null);
    }
    
    // The preferred type is added before its reverse.
    root.getAssetRelationTypes().add(preferred);
    
    if (reverse != null)
    {
      if (Utilities.isEmptyString(reverse.getDisplayName()))
      {
        reverse.setDisplayName(reverse.getName());
      }
      
      // the reverse is only saved on the preferred side
      reverse.setReverse(null);
      
      root.getAssetRelationTypes().add(reverse);
    }
    
    repo.applyAssetRelationTypeChanges(root);
  }
  
  public IRepositoryAccess.LibraryAsset getLibraryAsset(AssetRelationType assetRelation)
  {
    // Looks up the library asset keyed by this relation type's name.
    return IRepositoryAccess.FACTORY.getInstance().getLibraryAsset(4, assetRelation.getName());
  }
}
