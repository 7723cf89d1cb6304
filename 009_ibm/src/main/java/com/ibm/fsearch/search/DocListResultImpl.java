/*
 * Holds one page of search results: the documents shown, the page offset, the total number of
 * matches, and an optional soft reference to the underlying Lucene hits.
 */
package com.ibm.fsearch.search;

import java.lang.ref.SoftReference;
import java.util.List;

import org.apache.lucene.search.Hits;

public class DocListResultImpl implements DocListResult {
    private int offset;
    private int totalMatches;
    
    private List docs;
    
    private SoftReference<Hits> hits;
    
    public DocListResultImpl(List docs, int offset,int totalMatches, SoftReference<Hits> hits){
        this.docs=docs;
        this.offset=offset;
        this.totalMatches=totalMatches;
        this.hits = hits;
    }
    
    /**
     * Counts only the documents held on this page, while getTotalMatches reports every match of
     * the search.
     */
    public int getDocCount() {
        return docs.size();
    }

    public List getDocs() {
        return docs;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalMatches() {
        return totalMatches;
    }
    
    /**
     * Returns null when no reference was given. The garbage collector may also clear a softly
     * referenced Hits object, and get then returns null as well.
     */
    public Hits getHits(){
        if (this.hits != null){
            try{
                return this.hits.get();
            }catch (NullPointerException npe){
                // Treated as the index being updated while the hits were in use
                throw new IndexerUpdatingException();
            }
        }else {
            return null;
        }
    }
    
    
}
