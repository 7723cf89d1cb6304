/*
 * Keeps an index's field definitions as a list of IndexField in results and answers questions over
 * it: lookup by name, whether a field can be sorted or searched, which fields a default search
 * covers, and which field is the primary key. Nothing in this class adds to results. getAttribute
 * memoises hits by name, and the per-field checks go through it. The default searchable fields and
 * the primary key are computed on first use and then kept, so later changes to results don't reach
 * them.
 */
package com.ibm.fsearch.config;

import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.search.query.QueryUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractIndexConfig implements IndexConfig {
   protected Map config;
   /**
    * IndexField definitions in configuration order; the first entry is the fallback primary key.
    */
   protected java.util.List results = new ArrayList();
   protected String primaryKeyField;
   private String[] searchableFields;
   private   Map indexAttrMap;
   public static final String USER_ROLE_PREFIX = "u";
   public static final String USERGROUP_ROLE_PREFIX = "ug"; 

   /**
    * Field name paired with CONSTANT_VALUE_1 to build CONSTANT_SEARCH, a Lucene field query on
    * that pair.
    */
   public  static final String CONSTANT = "_constantValue_";
   public static final String CONSTANT_VALUE_1 = "\u0132\u0132\u0132\u0132\u0132";
   public static final String CONSTANT_VALUE_2 = "\u0926\u0926";
   public static final String CONSTANT_VALUE_3 = "\u0925\u0925";
   public static final String CONSTANT_SEARCH = QueryUtilities.createLuceneFieldQuery(AbstractIndexConfig.CONSTANT, AbstractIndexConfig.CONSTANT_VALUE_1);

  

   public AbstractIndexConfig() {
      config = new HashMap();
      indexAttrMap = new HashMap();
   }
  
   public Map getConfig() {
      return config;
   }

   /* (non-Javadoc)
    * @see com.ibm.fsearch.config.IndexConfig#getAttribute(java.lang.String)
    */
   public synchronized IndexField getAttribute(String name) {
      // Hits are cached in indexAttrMap. On a miss the whole list is scanned, and if several
      // fields share the name the last one is kept. Unknown names are not cached and return null,
      // so each lookup of one rescans the list.
      IndexField retVal = (IndexField)indexAttrMap.get(name);
      if(retVal == null) {
    	  Iterator i = results.iterator();
    	  while(i.hasNext())
        {
    		  IndexField attr = (IndexField)i.next();
    		  
    		  if(attr.getName().equals(name)) {
    			  indexAttrMap.put(name, attr);
    			  retVal = attr;
        }
    	  }
    	  return retVal;
      }
      else {
    	  return retVal; 
      }
   }

   /* (non-Javadoc)
    * @see com.ibm.fsearch.config.IndexConfig#isSortableField(java.lang.String)
    */
   public boolean isSortableField(String fieldName){
      IndexField attr = this.getAttribute(fieldName);
      
      boolean sortable = false;
      // An untokenized field is sortable on its own, and a tokenized one only if it is searchable
      // text and stored; fields from createPrimaryKey and createStoredField therefore always count
      // as sortable.
      if (attr != null && (!attr.isTokenize() || (attr.isSearchableText() && attr.isStore()))) {
         sortable = true;
      }
      
      return sortable;
   }

   /* (non-Javadoc)
    * @see com.ibm.fsearch.config.IndexConfig#isSearchableField(java.lang.String)
    */
   public boolean isSearchableField(String fieldName){
      IndexField attr = this.getAttribute(fieldName);
      boolean searchable = false;
      if (attr != null){
         if (attr.isSearchableText()){
            searchable = true;
         }
      }
      return searchable;
   }

   /* (non-Javadoc)
    * @see com.ibm.fsearch.config.IndexConfig#getDefaultSearchableFields()
    */
   public synchronized String[] getDefaultSearchableFields(){
      
      if (searchableFields==null){
         ArrayList fields = new ArrayList();
         Iterator i = results.iterator();
         IndexField field = null;
         while (i.hasNext()){
            field = (IndexField)i.next();
            // Stored fields are searched under the name SearchUtil.getSearchableField gives and
            // unstored ones under their own name; getSearchableField applies the same rule to a
            // single field.
            if (field.isDefaultSearchableText()){
               if (field.isStore())
                  fields.add(SearchUtil.getSearchableField(field.getName()));
               else
                  fields.add(field.getName());
            }
         }
         searchableFields = new String[fields.size()];
         fields.toArray(searchableFields);
      }
      return searchableFields;
   }

   /* (non-Javadoc)
    * @see com.ibm.fsearch.config.IndexConfig#getSearchableField(java.lang.String)
    */
   public String getSearchableField(String fieldName){
      IndexField attr = this.getAttribute(fieldName);
      if (attr.isSearchableText()) {
         if (attr.isStore())
            return SearchUtil.getSearchableField(attr.getName());
         else
            return attr.getName();
      }
      else
         return null;
   }

   public String getPrimaryKey() {
      // The first field's name is the default, and any field flagged as primary key replaces it,
      // the last flagged one winning. With no fields the result is null, which is not kept, so the
      // scan runs again on the next call.
      if(primaryKeyField == null) {
    	  String result = null;
         if(results.size()>0) {
            result = ((IndexField) results.get(0)).getName();   
         }
          Iterator i = results.iterator();
          while(i.hasNext())
          {
             IndexField attr = (IndexField)i.next();
             if(attr.isPrimaryKey())
            	 result = attr.getName();
          }
          primaryKeyField = result;
      }
    return primaryKeyField;
    	    }   
}
