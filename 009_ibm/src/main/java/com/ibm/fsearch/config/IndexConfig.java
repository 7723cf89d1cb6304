package com.ibm.fsearch.config;

import java.io.IOException;
import java.util.Map;

/**
 * The interface for Classes that contain an index configuration which contains information about the 
 * fields in a document and how they are processed.
 */
public interface IndexConfig {

   /**
    *Get the configuration
    */
   public Map getConfig();

   /**
    * Get the field configuration for the field with the given name.
    *
    */
   public IndexField getAttribute(String name) throws IOException;

   /**
    * Whether the field with the given name can be used for sorting.
    *
    */
   public boolean isSortableField(String fieldName) throws IOException;
   /**
    * Returns false for names with no configured field.
    */
   public boolean isSearchableField(String fieldName);

   /**
    * Get an array of Lucene fields that should be used for a default search on it. 
    *
    */
   public String[] getDefaultSearchableFields();

   /**
    * Get the equivalent full-text search field for the given field, or null if it is not
    * searchable text.
    *
    */
   public String getSearchableField(String fieldName);

   /**
    * The fields whose values are also indexed per locale (see getTranslatedField of the asset
    * index configuration); searched beside the default fields when a locale is given.
    */
   public String[] getTranslatedFields();

   /**
    * The fields whose numbers score the documents, or null when none is configured.
    */
   public IndexField[] getScoringFields();
   /**
    * In AbstractIndexConfig this is null when no fields are configured, and otherwise the flagged
    * field or else the first field.
    */
   public String getPrimaryKey();
   
   /**
    * Function should reset the index configuration.
    */
   public void load();
}
