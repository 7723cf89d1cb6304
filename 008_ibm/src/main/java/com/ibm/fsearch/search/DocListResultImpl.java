package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;
import com.ibm.ram.repository.assets.AssetManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.search.Hits;

/**
 * This class is an implementation of the DocListResult interface.
 *
 */
public class DocListResultImpl implements DocListResult
{
    /** The list of matching documents. */
    private ResultList docs;

    /** The offset. */
    private int offset;

    /** The total number of matches. */
    private int totalMatches;
    /**
     * Starts equal to totalMatches. setGroupedVersionData later narrows totalMatches to the
     * unique-GUID count but never touches this field, so it keeps the count that includes grouped
     * versions.
     */
    private int totalMatchesIncludingGroupedVersions;
    
    /** Reference to a soft reference which contains the internal hits data structure. */
    private SoftReference<Hits> hits;
    
    /** The original query data. We use this to rerun the query in case the soft reference to the hits data structure
     * was reclaimed by the GC.
     */
    private FacetedSearch.QueryData queryData;
    
    /**
     * Constructs a default DocListResultImpl object.
     */
    public DocListResultImpl()
    {
        super();
        offset = 0;
        totalMatches = 0;
        totalMatchesIncludingGroupedVersions = 0;
    }
    
    /**
     * Constructs a DocListResultImpl object.
     *
     * @param docList The list of matching documents
     * @param offset The starting offset
     * @param totalMatches The total number of matching documents
     * @param hitsSoftRef The internal Hits object
     * @param queryData The query data used to construct the internal hits.
     */
    public DocListResultImpl(ResultList docList, int offset, int totalMatches, SoftReference<Hits> hitsSoftRef,
    						 FacetedSearch.QueryData queryData)
    {
        super();
        this.docs = docList;
        this.offset = offset;
        this.totalMatches = totalMatches;
        this.totalMatchesIncludingGroupedVersions = totalMatches;
        this.hits = hitsSoftRef;
        this.queryData = queryData;
    }

    /**
     * Does nothing when docs is null, so totalMatches keeps its constructor value. When docs is
     * set, uniqueGuidBitSet must not be null.
     */
    public void setGroupedVersionData(BitSet uniqueGuidBitSet, Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap) {
    	if(docs != null) {
    		docs.setUniqueGuidBitSet(uniqueGuidBitSet);
        	docs.setGroupedVersionsMap(groupedVersionsMap);
        	// The reported total becomes the number of set bits, one per unique GUID. For example,
        	// 5 hits spread over 3 GUIDs gives 3.
        	totalMatches = uniqueGuidBitSet.cardinality();
    	}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.fsearch.search.DocListResult#getDocCount()
     */
    public int getDocCount()
    {
        if (docs == null)
        {
            return 0;
        }

        return docs.size();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.fsearch.search.DocListResult#getDocs()
     */
    public List<Doc> getDocs()
    {
        if (docs == null)
        {
            // An immutable empty list, so callers need no null check but cannot add to it.
            return Collections.emptyList();
        }

        // Returns the field itself, so changes made through the returned list show up in this
        // result.
        return docs;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.fsearch.search.DocListResult#getOffset()
     */
    public int getOffset()
    {
        return offset;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.fsearch.search.DocListResult#getTotalMatches()
     */
    public int getTotalMatches()
    {
        return totalMatches;
    }

    public int getTotalMatchesIncludingGroupedVersions()
    {
        return totalMatchesIncludingGroupedVersions;
    }

    /* (non-Javadoc)
     * @see com.ibm.fsearch.search.DocListResult#getHits()
     */
    public Hits getHits() throws IOException
    {
        if (hits != null)
        {
        	// The referent can be cleared whenever memory runs short. A cleared reference is
        	// rebuilt by rerunning queryData, which replaces the stored reference.
        	Hits h = hits.get();
        	if (h == null)
        	{
        		// The hits structure was reclaimed by the garbage collector.  We need to rerun the query.
        		FacetedSearch.InternalResults ires = AssetManager.getInstance().internalResearch(queryData);

        		// Set the soft reference to the new hits structure
        		hits = new SoftReference<Hits>(ires.getHits());
        		
        		// Get the hits again
        		h = hits.get();
        		// If the rebuilt hits are already gone, this throws IndexerUpdatingException
        		// instead of returning null.
        		if (h == null)
        		{
        			// The hits could not be rebuilt.
        			throw new IndexerUpdatingException();
        		}
        	}
			return h;
        }

        // Null only when no soft reference was supplied, as with the default constructor.
        return null;
    }

	public FacetedSearch.QueryData getQueryData() {
		return queryData;
	}
}
