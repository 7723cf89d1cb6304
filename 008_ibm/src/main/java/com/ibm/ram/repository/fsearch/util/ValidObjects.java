package com.ibm.ram.repository.fsearch.util;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.fsearch.index.DocIndexerImpl;
import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.Index;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.core.CoreMessages;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A cache holding onto references of the current valid objects.
 */
public class ValidObjects {
   private static Logger logger = Logger.getLogger(ValidObjects.class);
   protected File latestIndexDir;
   protected boolean primary;
   protected long indexVersion;
   protected FacetedSearchReferenceData facetedSearchRD;
   protected SearchConfig searchConfig;
   protected ConfigLastModified configLastModified;

   /**
    * Create a new instance.
    * @param searchConfig Class representing the faceted search configuration
    */
   public ValidObjects(SearchConfig searchConfig) {
      this.searchConfig=searchConfig;
   }
   
   /**
    * Refresh the cache by checking if the primary index has changed. If it has, then the new values will be loaded.
    * Valid objects can be retrieved by calling the {@link #getSearchReferenceData()} or {@link #getFacetMappingsSet()} methods.
    * 
    * @param includeConfig flag indicating whether the search configuration should be reloaded if it has changed.
    * @return the new SearchReferenceData object if anything changed, null otherwise.
    * @throws IOException on error.
    */
   public synchronized FacetedSearchReferenceData refresh(boolean includeConfig) throws IOException {
      boolean changed=false;
      
      // Must run first: it sets latestIndexDir used below, and throws when no primary index opens,
      // leaving the cached objects untouched.
      changed=getLatestIndex();
      
      if(!includeConfig) {
         // A configuration change recorded in the index forces a config check even when the caller
         // did not ask for one.
         DocList docList=new DocListImpl(latestIndexDir);
         ConfigLastModified indexConfigLastModified=docList.getConfigLastModified();
         if(configLastModified==null || !configLastModified.equals(indexConfigLastModified)) {
            includeConfig=true;
         }
      }
      // On the first call configLastModified is null, so the comparison fails and the
      // configuration is loaded.
      if(includeConfig && !searchConfig.getConfigLastModified().equals(configLastModified)) {
         searchConfig.load();
         configLastModified=searchConfig.getConfigLastModified();
         changed=true;
      }
      if(changed) {
         // Rebuilt when either the index or the configuration changed; a null return means
         // getSearchReferenceData still gives the previous object.
         facetedSearchRD=new FacetedSearchReferenceData(latestIndexDir, searchConfig.getFacetData(), searchConfig.getIndexConfig());
         return facetedSearchRD;
      } else
         return null;
   }

   /**
    * @return True if the primary index is different than the last one, False otherwise.
    * @throws IOException if the primary index cannot be opened.
    */
   protected synchronized boolean getLatestIndex() throws IOException {
      // The two parts are joined as plain strings, so the separator must be carried by one of
      // them.
      String pIndexLocation=searchConfig.getIndexLocation()+searchConfig.getPrimaryIndexLocation();

      File pindexDir=new File(pIndexLocation);
      Index pIndex=null;

      try {
         if(pindexDir.exists()) {
            try {
               pIndex=DocIndexerImpl.openIndex(pindexDir, false);
            } catch(IOException e) {
               logger.warn("*** Problem in opening the primary index ***", e);
            }
         } else {
            if(logger.isDebugEnabled()) {
               logger.debug("Primary : "+pindexDir+" does not exist");
            }
         }
         // Also reached when the directory exists but opening failed, which was only logged above.
         if(pIndex==null) {
            logger.info(CoreMessages.getString("error_neither_index_exists0"));
            throw new IOException(CoreMessages.getString("error_neither_index_exists0"));
         }
         // The index is closed in the finally block; only its directory and version are cached.
         return setCurrentIndex(pindexDir, pIndex, true);
      } finally {
         if(pIndex!=null)
            pIndex.close();
      }
   }

   /**
    * Set the current index pointed to and the index object.
    * @param indexDirectory Directory the location of the index on disk
    * @param index Object representing the opened index
    * @param isPrimary flag indicate whether this is PRIMARY index or SECONDARY index
    * @return True if this index is different than the last
    * @throws IOException on error.
    */
   private boolean setCurrentIndex(File indexDirectory, Index index, boolean isPrimary) throws IOException {
      boolean changed=false;

      if(index==null) {
         indexVersion=-1;
         changed=true;
      } else {
         // The version starts at 0, so the first index seen counts as changed unless it also
         // reports 0.
         changed=indexVersion!=index.getIndexVersion();
         indexVersion=index.getIndexVersion();
      }
      if(!changed) {
         // The same version in a different directory still counts as a change.
         if(latestIndexDir==null || !latestIndexDir.equals(indexDirectory))
            changed=true;
      }
      
      latestIndexDir=indexDirectory;
      primary=isPrimary;
      return changed;
   }

   /**
    * @return The search reference data object
    */
   public FacetedSearchReferenceData getSearchReferenceData() {
      return facetedSearchRD;
   }
   
   /**
    * @return The facet mappings set object.
    */
   public IFacetMappingsSet getFacetMappingsSet() {
      return searchConfig.getFacetMappingsSet();
   }
}
