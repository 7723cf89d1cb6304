/*
 * Caches, for one user, the library assets of asset type 22 and their versions, and loads,
 * disassociates or reads import input for a single version through a new ImportExportManager.
 * Three maps index the same LibraryInformation objects: "id#version" to info, id to its version
 * strings, and id to its one loaded version. refreshLibrariesInSystem only clears them and sets
 * refreshNeeded; the next getUniqueLibraryIDs, getVersions or getLoadedVersion call reloads every
 * library from the repository. getLibrary reads the cache and, only while that reload is still
 * pending, fetches a single asset, caching misses with a sentinel.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.security.IUser;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LibraryManager
{
  /**
   * Fields are package-visible so LibraryManager can fill them directly while loading.
   */
  public static class LibraryInformation
  {
    String name;
    String id;
    String version;
    String description;
    boolean loaded;
    boolean modified;
    Timestamp modifiedTime;
    
    public String getName()
    {
      return name;
    }

    public String getId()
    {
      return id;
    }

    public String getVersion()
    {
      return version;
    }

    public String getDescription()
    {
      return description;
    }

    public boolean isLoaded()
    {
      return loaded;
    }

    public boolean isModified()
    {
      return modified;
    }

    public Timestamp getModifiedTime()
    {
      return modifiedTime;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setId(String id)
    {
      this.id = id;
    }
        
    public void setVersion(String version)
    {
      this.version = version;
    }

    public void setDescription(String description)
    {
      this.description = description;
    }
    
    /**
     * A null argument means not loaded and clears the modified data; otherwise the library is
     * modified whenever getModifiedType is non-zero.
     */
    public void setLoaded(IRepositoryAccess.LibraryAsset libAssetInfo)
    {
      if (libAssetInfo == null)
      { 
        loaded = false;
        modified = false;
        modifiedTime = null;
      }
      else
      {
        loaded = true;
        modified = libAssetInfo.getModifiedType() != 0;
        modifiedTime = libAssetInfo.getModifiedTime();
      }
    }
  }
  
  // marker for libraries known not to exist
  private static final LibraryInformation NOT_FOUND_LIBRARY = new LibraryInformation();

  private static Logger logger = Logger.getLogger(LibraryManager.class);
  private AssetManager assetManager;
  private IUser user;
  /**
   * Starts true so the first query triggers a full load.
   */
  private boolean refreshNeeded = true;
  
  private Map idVersionToLibraryMap = new HashMap();
  private Map idToVersionStringsMap = new HashMap();
  private Map idToLoadedVersionMap = new HashMap();
  
  public LibraryManager(IUser user)
  {
    this.user = user;
    this.assetManager = AssetManager.getInstance();
  }
  
  /**
   * Lazy: nothing is read here; the reload happens on the next query that calls
   * doRefreshLibrariesInSystem.
   */
  public void refreshLibrariesInSystem()
  {
    idVersionToLibraryMap.clear();
    idToVersionStringsMap.clear();
    idToLoadedVersionMap.clear();
    refreshNeeded = true;
  }
  
  private void doRefreshLibrariesInSystem()
  {
    if (refreshNeeded)
    {
      // The flag is cleared before loading, so a failed load is logged and not retried until
      // refreshLibrariesInSystem runs again.
      refreshNeeded = false;
      idVersionToLibraryMap.clear();
      idToVersionStringsMap.clear();
      idToLoadedVersionMap.clear();
      
      try
      {
        List assetList =
          IRepositoryAccess.FACTORY.getInstance().getAssets(
            com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup(),
            AssetTypeManager.getInstance().getAssetType(22));
        
        if (!assetList.isEmpty())
        {
          LibraryInformation libraryInformation;
          Asset_sdo sa;

          for (int ac = 0; ac < assetList.size(); ac++)
          {
            sa = (Asset_sdo) assetList.get(ac);
            
            libraryInformation = new LibraryInformation();
            libraryInformation.id = sa.getExternalId();
            libraryInformation.version = sa.getVersion();
            libraryInformation.name = sa.getName();
            
            libraryInformation.description = new RAMAsset(sa, false).getShortDescription();
            // Only assets in state 9 have library asset info fetched; all others stay not loaded
            // with a null modifiedTime.
            if (sa.getStateId() == 9)
            { // we need the asset info to get the modified state
              libraryInformation.setLoaded(
                IRepositoryAccess.FACTORY.getInstance().getLibraryAsset(sa.getId()));
            }
            
            // storeIntoMaps throws when a second loaded version of an id appears; the catch below
            // logs it and leaves the maps holding only the libraries stored so far.
            storeIntoMaps(libraryInformation);
          }
        }
      }
      catch (Exception e)
      {
        logger.warn("Unable to determine libraries of system", e);
      }
    }
  }
  
  private void storeIntoMaps(LibraryInformation library)
  {
    // index library information in different maps for future searches
    String id = library.id;
    String version = library.version;
    String key = getMapKey(id, version);
    idVersionToLibraryMap.put(key, library);
    // Versions are listed in the order they are met; the same id and version stored twice replaces
    // the info but lists the version twice.
    List versionList = (List) idToVersionStringsMap.get(id);
    if (versionList == null)
    {
      idToVersionStringsMap.put(id, (versionList = new ArrayList()));
    }
    versionList.add(version);
    if (library.isLoaded())
    {
      // Keeps at most one loaded version per id.
      if (idToLoadedVersionMap.containsKey(id))
      {
        throw new RuntimeException("Multiple versions seem to be loaded");
      }
      idToLoadedVersionMap.put(id, version);
    }
  }
  
  public String[] getUniqueLibraryIDs()
  {
    doRefreshLibrariesInSystem();
    if (!idToVersionStringsMap.isEmpty())
    {
      // Returns null, not an empty array, when no libraries were found.
      return (String[]) idToVersionStringsMap.keySet().toArray(new String[idToVersionStringsMap.keySet().size()]);
    }
    return null;
  }

  public LibraryInformation[] getVersions(String id)
  {
    // A blank or whitespace id returns null without triggering a reload.
    if (Utilities.isEmptyStringTrimmed(id))
    {
      return null;
    }
    
    doRefreshLibrariesInSystem();
    
    if (!idToVersionStringsMap.isEmpty())
    {
      List versionStringList = (List) idToVersionStringsMap.get(id);
      if (versionStringList != null)
      {
        List versionsList = new ArrayList();
        for (Iterator vsItr = versionStringList.iterator(); vsItr.hasNext();)
        {
          String versionString = (String) vsItr.next();
          LibraryInformation lib = getLibrary(id, versionString);
          if (lib != null)
          {
            versionsList.add(lib);
          }
          else
          {
            logger.warn("Unable to find physical library for: " + getMapKey(id, versionString));
          }
        }
        
        // The arguments are swapped, v2 before v1, which reverses the order compareVersions gives.
        Collections.sort(versionsList, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            String v1 = ((LibraryInformation) o1).getVersion();
            String v2 = ((LibraryInformation) o2).getVersion();
            return com.ibm.ram.internal.common.util.Utilities.compareVersions(v2, v1);
          }
        });
        
        return (LibraryInformation[]) versionsList.toArray(new LibraryInformation[versionsList.size()]);
      }
    }
    return null;
  }
  
  public ImportExportManager.ImportInput getImportInput(String id, String version)
    throws IRepositoryAccess.AssetNotFoundException, IOException, ImportModelException
  {
    // Both methods fetch the asset for this manager's user and hand it to a new
    // ImportExportManager.
    return getImportExportManager().getImportInput(assetManager.getAsset(user, id, version, false));
  }
    
  public ImportExportManager.ExportInput createNewVersion(String id, String version)
    throws IRepositoryAccess.AssetNotFoundException, IOException, ImportModelException
  {
    return getImportExportManager().createNewVersion(assetManager.getAsset(user, id, version, false));
  }
  
  public LibraryInformation getLoadedVersion(String id)
  {
    if (Utilities.isEmptyStringTrimmed(id))
    {
      return null;
    }
    
    LibraryInformation input = null;
    doRefreshLibrariesInSystem();
    if (!idToLoadedVersionMap.isEmpty())
    {
      String version = (String) idToLoadedVersionMap.get(id);
      if (version != null)
      {
        input = getLibrary(id, version);
      }
    }
    return input;
  }
  
  public LibraryInformation getLibrary(String id, String version)
  {
    String mapKey = getMapKey(id, version);
    LibraryInformation li = (LibraryInformation) idVersionToLibraryMap.get(mapKey);
    // A cached miss returns null without touching the repository.
    if (li == NOT_FOUND_LIBRARY)
    {
      return null;
    }
    else if (li != null)
    {
      return li;
    }
    
    // Single-asset fetching happens only before a full load has run; afterwards an uncached key
    // simply returns null.
    if (refreshNeeded)
    {
      try
      {
        IAsset asset = assetManager.getAsset(user, id, version, false);
        // Assets of any other type fall through and are cached as misses.
        if (asset.getType().getId() == 22)
        {
          LibraryInformation libraryInformation = new LibraryInformation();
          libraryInformation.id = asset.getId();
          libraryInformation.version = asset.getVersion();
          libraryInformation.name = asset.getName();
          
          libraryInformation.description = asset.getShortDescription();
          if (asset.getStateId() == 9)
          { // we need the asset info to get the modified state
            // Uses the asset's database id, as the full load does with the SDO id.
            libraryInformation.setLoaded(
              IRepositoryAccess.FACTORY.getInstance().getLibraryAsset(((IInternalAsset)asset).getDbId()));
          }
          
          storeIntoMaps(libraryInformation);
          
          return libraryInformation;
        }
      }
      catch (IRepositoryAccess.AssetNotFoundException e)
      {
        //ignore - return null
      }
      
      // Reached for both a missing asset and an asset of the wrong type, so neither is looked up
      // again until the next refresh.
      idVersionToLibraryMap.put(mapKey, NOT_FOUND_LIBRARY);
    }
    
    return null;
  }
  
  private static String getMapKey(String id, String version)
  {
    // getMapKey("abc", "1.0") gives "abc#1.0"; a null id or version becomes empty, so null and ""
    // produce the same key.
    return new StringBuilder().append(id == null ? "" : id).append('#').append(
      (version == null ? "" : version)).toString();
  }
   
  /**
   * getLibrary does not run a full reload, so the already-loaded check sees only what the maps
   * hold at that moment.
   */
  public boolean loadLibrary(String id, String version)
    throws IRepositoryAccess.AssetNotFoundException, IOException, ImportModelException
  {
    boolean loaded = false;
    LibraryInformation information = getLibrary(id, version);
    if (information != null)
    {      
      if (idToLoadedVersionMap.containsKey(id))
      {
        throw new RuntimeException(idToLoadedVersionMap.get(id) + " version already loaded");
      }
      
      getImportExportManager().loadLibrary(getImportInput(id, version));
      // Only the loaded flag and the loaded-version map are updated; modified and modifiedTime
      // keep their old values.
      information.loaded = true;
      loaded = true;
      
      idToLoadedVersionMap.put(id, information.version);
    }
    return loaded;
  }
    
  public boolean disassociateLibrary(String id, String version)
    throws IRepositoryAccess.AssetNotFoundException, IOException, ImportModelException
  {
    boolean loaded = false;
    LibraryInformation information = getLibrary(id, version);
    if (information != null)
    {
      // A loaded library is disconnected; one that is not loaded is imported with the disconnected
      // flag set. Returns true whenever the library was found, and the cached loaded state is not
      // changed.
      if (information.isLoaded())
      {
        getImportExportManager().disconnect(assetManager.getAsset(user, id, version, false));
      }
      else
      {
        ImportExportManager.ImportInput importInput = getImportInput(id, version);
        importInput.setImportDisconnected(true);
        getImportExportManager().loadLibrary(importInput);
      }
      loaded = true;
    }
   
    return loaded;
  }
  
  public boolean unloadLibrary(String id, String version)
  {
    boolean unLoaded = false;
    getLibrary(id, version);
    
    return unLoaded;
  }
  
  public ImportExportManager getImportExportManager()
  {
    // Each call builds a new manager bound to this instance's user.
    return new ImportExportManager(user);
  }
}
