package com.ibm.fsearch.config;

import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.search.query.QueryUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IndexConfig that exposes protected methods for its implementers
 */
public abstract class AbstractIndexConfig implements IndexConfig {
	
	// configuration mapping
	protected Map config;
	// list of Field objects
	protected List results = new ArrayList();
	// cached name of the primary key field
	protected String primaryKeyField;

	// the fields that are searchable 
	// 	by default, when no fields are specified
	private String[] searchableFields;
	// fields and weights used for scoring
	protected IndexField[] scoringFields;
	
	//this will cache any Field objects we already receive from the config
	private Map indexAttrMap;

	public static final String USER_ROLE_PREFIX = "u";
	/**
	 * USER_ROLE_PREFIX is itself a prefix of this value, so a startsWith test on "u" also matches
	 * group prefixes.
	 */
	public static final String USERGROUP_ROLE_PREFIX = "ug";
	
	public static final String CONSTANT = "_constantValue_";
	public static final String CONSTANT_VALUE_1 = "\u0132\u0132\u0132\u0132\u0132"; 
	public static final String CONSTANT_VALUE_2 = "\u0926\u0926"; 
	public static final String CONSTANT_VALUE_3 = "\u0925\u0925"; 
	
	/**
	 * Built once at class load from CONSTANT and CONSTANT_VALUE_1.
	 */
	public static final String CONSTANT_SEARCH = QueryUtilities.createLuceneFieldQuery(CONSTANT, CONSTANT_VALUE_1);
	
	/**
	 * Constructor... creates a new index config
	 */
	public AbstractIndexConfig(){
		config = new HashMap();
		indexAttrMap = new HashMap();
	}
	
	/**
	 * Returns the configuration map
	 */
	public Map getConfig() {
		return config;
	}
	
	/**
	 * Get an the IndexField for the specified field name.  If the search engine
	 * does not have a field by the specified name, null will be returned. 
	 */
	public synchronized IndexField getAttribute(String name){
		// Synchronized because indexAttrMap is a plain HashMap filled lazily. Only hits are
		// cached, so an unknown name rescans results on every call.
		IndexField retVal = 
			(IndexField) indexAttrMap.get(name);
		if(retVal == null){
			
			//NOTE: only happens the first time...
			IndexField attr;
			for(Iterator iterator = results.iterator();iterator.hasNext();){
				attr = (IndexField) iterator.next();
				// There is no break: if several fields share a name, the last one wins.
				if(attr.getName().equals(name)){
					indexAttrMap.put(name, attr);
					retVal = attr;
				}
			}
			
			return retVal;
		}else{
			return retVal;
		}
	}
	
	/**
	 * Returns true if the specified field name can be 
	 * 	used for sorting
	 */
	public boolean isSortableField(String fieldName){
		IndexField attr = getAttribute(fieldName);
		
		boolean sortable = false;
		// Untokenized fields are sortable; tokenized ones are sortable only if they are searchable
		// text and stored.
		if(attr != null && (!attr.isTokenize() 
			|| (attr.isSearchableText() 
			&& attr.isStore()))){
			sortable = true;
		}
		return sortable;
	}
	
	/**
	 * Returns true if the specified field name can be 
	 * 	used for searching
	 */
	public boolean isSearchableField(String fieldName){
		IndexField attr = getAttribute(fieldName);
		
		boolean searchable = false;
		if(attr != null && attr.isSearchableText()){
			searchable = true;
		}
		return searchable;
	}

	/**
	 * Returns the array of fields that should be searched if no specific field
	 * is specified for searching
	 */
	public synchronized String[] getDefaultSearchableFields(){
		// Computed once and cached, so fields added to results afterwards are not reflected.
		if(searchableFields == null){
			ArrayList fields = new ArrayList();
			IndexField field;
			for(Iterator iterator = results.iterator();iterator.hasNext();){
				field = (IndexField) iterator.next();
				if(field.isDefaultSearchableText()){
					if(field.isStore()){
						//stored fields are searched through their
						//	searchable counterpart field
						fields.add(SearchUtil.getSearchableField(field.getName()));
					}else{
						fields.add(field.getName());
					}
				}
			}
			searchableFields = new String[fields.size()];
			fields.toArray(searchableFields);
		}
		return searchableFields;
	}
	
	/**
	 * Returns the list of scoring fields in an array.
	 */
	public IndexField[] getScoringFields(){
		return scoringFields;
	}

	/**
	 * No field is translated unless the configuration says so.
	 */
	public String[] getTranslatedFields(){
		return new String[0];
	}

	/**
	 * returns the searchable field name for the specified field
	 * 
	 * If the passed in fieldName is not searchable, then null will
	 * 	be returned
	 */
	public String getSearchableField(String fieldName){
		IndexField attr = getAttribute(fieldName);
		if(attr != null && attr.isSearchableText()){
			// Same mapping as getDefaultSearchableFields: stored fields are searched through their
			// counterpart name.
			if(attr.isStore()){
				return SearchUtil.getSearchableField(attr.getName());
			}else{
				return attr.getName();
			}
		}else{
			return null;
		}
	}

	/**
	 * Get the primary key field name.
	 */
	public String getPrimaryKey(){
		// Cached once set. The last field flagged as primary key wins; otherwise the first field
		// is used. With no fields it stays null and is recomputed on every call.
		if(primaryKeyField == null){
			//by default, the primary key is the first field...
			String result = null;
			if(results.size() > 0){
				result = ((IndexField)results.get(0)).getName();
			}
			
			//check if any of the other fields have been 
			//	designated as a primary key
			IndexField attr;
			for(Iterator iterator = results.iterator();iterator.hasNext();){
				attr =  (IndexField) iterator.next();
				if(attr.isPrimaryKey()){
					result = attr.getName();
				}
			}
			
			primaryKeyField = result;
			
		}
		return primaryKeyField;
	}
}
