/*
 * Describes how one document field is indexed: whether it is stored, indexed, tokenized,
 * searchable text, part of default searches, the primary key or sortable, plus its boost and norms
 * setting. The static factories fix the usual combinations, so callers set only what varies.
 * AbstractIndexConfig reads these flags to decide sortability, searchability and the primary key.
 * Only omitNorms can change after construction.
 */
package com.ibm.fsearch.config;

import org.apache.lucene.search.function.FieldScoreQuery;

public class IndexField
{
    private String name;
    private boolean store;
    private boolean index;
    private boolean tokenize;
    private boolean searchableText;
    private boolean defaultSearchableText;
    private boolean primaryKey;    
    private boolean sortable;
    /**
     * Weight multiplier; 1.0 leaves the weight unchanged, and only the nine-argument constructor
     * sets another value.
     */
    private float boost = 1.0f;
    private boolean omitNorms = false;
    /**
     * Whether the initials of the field's words are indexed with its value (IndexUtils); no index
     * configuration marks a field so.
     */
    private boolean indexPossibleAcronyms = false;
    /**
     * How the numbers of a scoring field are read (FieldScoreQuery); no index configuration lists
     * scoring fields.
     */
    private FieldScoreQuery.Type fieldScoreQueryType = FieldScoreQuery.Type.FLOAT;
    
    public IndexField(String name, boolean store, boolean index, boolean tokenize, boolean searchableText,
                      boolean defaultSearchableText, boolean primaryKey, boolean sortable)
    {
        this.name = name;
        this.store = store;
        this.index = index;
        this.tokenize = tokenize;
        this.searchableText = searchableText;
        this.defaultSearchableText = defaultSearchableText;
        this.primaryKey = primaryKey;
        this.sortable = sortable;
    }

    public IndexField(String name, boolean store, boolean index, boolean tokenize, boolean searchableText,
            boolean defaultSearchableText, boolean primaryKey, boolean sortableFlag, float boost)
    {
    	// Sets the eight flags through the other constructor first, then overrides the default
    	// boost.
    	this(name, store, index, tokenize, searchableText, defaultSearchableText, primaryKey, sortableFlag);
		this.boost = boost;
	}
    
    public boolean isIndex()
	{
		return index;
	}

	public String getName()
    {
        return name;
    }

    public boolean isStore()
    {
        return store;
    }

    public boolean isTokenize()
    {
        return tokenize;
    }

    public boolean isSearchableText()
    {
        return searchableText;
    }

    public boolean isDefaultSearchableText()
    {
        return defaultSearchableText;
    }
    
    public boolean isSortable()
    {
        return sortable;
    }
    
    public boolean isPrimaryKey()
    {
        return primaryKey;
    } 
    
    public float getBoost()
    {
    	return this.boost;
    }

	public boolean isOmitNorms() {
		return omitNorms;
	}

	public void setOmitNorms(boolean omitNorms) {
		this.omitNorms = omitNorms;
	}

	public boolean isIndexPossibleAcronyms() {
		return indexPossibleAcronyms;
	}

	public static IndexField createFacet(String name, boolean searchableText){
    	// Both searchable flags follow searchableText, so a facet is either searched by default or
    	// not searched as text at all; facets are never sortable or primary keys.
    	return new IndexField(name, /*store*/true, /*index*/true, /*tokenize*/true, searchableText, searchableText, /*primaryKey*/false, /*sortable*/false);
    }
    
    public static IndexField createPrimaryKey(String name, boolean sortable)
    {
        // Untokenized, so AbstractIndexConfig.isSortableField treats the key as sortable whatever
        // sortable says here.
        return new IndexField(name, /*store*/true, /*index*/true, /*tokenize*/false, /*searchableText*/false, /*defaultSearchableText*/false, /*primaryKey*/true, sortable);
    }  
    
    public static IndexField createSearchableText(String name, boolean store, boolean sortable){
    	return new IndexField(name, store, /*index*/true, /*tokenize*/true, /*searchableText*/true, /*defaultSearchableText*/true, /*primaryKey*/false, sortable);
    }
    
    public static IndexField createSearchableText(String name, boolean defaultSearchableText, boolean store, boolean sortable){
    	// Like the three-argument form, but lets the field stay out of default searches;
    	// defaultSearchableText comes before store here, so the boolean order changes between
    	// overloads.
    	return new IndexField(name, store, /*index*/true, /*tokenize*/true, /*searchableText*/true, defaultSearchableText, /*primaryKey*/false, sortable);
    }
    
    public static IndexField createSearchableText(String name, boolean store, boolean sortable, float boost){
    	return new IndexField(name, store, /*index*/true, /*tokenize*/true, /*searchableText*/true, /*defaultSearchableText*/true, /*primaryKey*/false, sortable, boost);
    }
    
    /**
     * A searchable text field that default searches cover, as the three-argument
     * createSearchableText with a boost.
     */
    public static IndexField createDefaultSearchableText(String name, boolean store, boolean sortable, float boost){
    	return createSearchableText(name, store, sortable, boost);
    }

    public static IndexField createStoredField(String name, boolean sortable)
    {
        // Stored and indexed as one untokenized value and not searchable text, so isSortableField
        // counts it as sortable and getSearchableField returns null for it.
        return new IndexField(name, /*store*/true, /*index*/true, /*tokenize*/false, /*searchableText*/false, /*defaultSearchableText*/false, /*primaryKey*/false, sortable);
    } 

    public FieldScoreQuery.Type getFieldScoreQueryType() {
        // Always FLOAT, since neither a setter nor a constructor changes it.
        return fieldScoreQueryType;
    }
}
