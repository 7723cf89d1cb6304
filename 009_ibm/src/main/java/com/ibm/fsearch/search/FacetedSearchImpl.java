/*
 * Runs faceted searches over a Lucene index. It turns free-text queries, facet selections and
 * extra constraint queries into one BooleanQuery, returns the matching documents, and counts how
 * many matches fall under each child item of the facet taxonomy. The search methods call openIndex
 * first, which opens the shared IndexReader and IndexSearcher on first use and reopens them once
 * the index on disk has changed, and they then check selections with isQueryValid, which also
 * strips "txt" selections. There are two query builders: the denormalized builder hands text to
 * MultiFieldQueryParser, while the normalized builder splits text itself to handle quotes, OR and
 * NOT. Facet counts come from Intersector when there is no text and from a collected BitSet when
 * there is, and orderFacets then puts facets and items in taxonomy order.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.FacetDataLoader;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.IndexConfigLoader;
import com.ibm.fsearch.config.Util;
import com.ibm.fsearch.index.DocHitCollector;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.RAMDirectory;

public class FacetedSearchImpl implements FacetedSearch {
    /** The analyzer used when parsing text queries */
    public static Analyzer ANALYZER = null;

	private Logger logger;

    /**
     * indexSearcher and indexReader are the current generation. The old* fields hold the
     * generation replaced last, which stays open until the next replacement closes it.
     */
    private IndexSearcher oldIndexSearcher;
    private IndexSearcher indexSearcher;
    private IndexReader indexReader;
    private IndexReader oldIndexReader;
    private FacetData facetData;
    private IndexConfig indexConfig;
    private File indexDir;
    /**
     * When true, openIndex copies the on-disk index into a RAMDirectory before opening a reader,
     * so every reopen loads the whole index into memory.
     */
    private boolean useRAMDirectory;	
	/**
	 * Value handed to BooleanQuery.setMaxClauseCount. That limit is static, so it applies to every
	 * BooleanQuery in the JVM, not only to those built by this instance.
	 */
	private int maxNumberOfOpenClauses;

	/**
	 * Sets the global clause limit to 8192. It creates the shared ANALYZER from this facetData
	 * only when none exists yet, so the first instance's facet data, or a value from setAnalyzer,
	 * serves every later instance. The index is not opened here; openIndex does that on first use.
	 */
	public FacetedSearchImpl(File indexDir, FacetData facetData,
            IndexConfig indexConf) {
		logger = Logger.getLogger(FacetedSearchImpl.class);
		maxNumberOfOpenClauses = 8192;
		this.indexDir = indexDir;
		this.facetData = facetData;
		this.indexConfig = indexConf;
		this.useRAMDirectory = false;
		BooleanQuery.setMaxClauseCount(maxNumberOfOpenClauses);
        if (ANALYZER == null)
            ANALYZER = new RAMAnalyzer(facetData);
    }

	/**
	 * Builds the FacetData and IndexConfig by loading the given files, then delegates to the main
	 * constructor.
	 */
	public FacetedSearchImpl(File indexDir, File facetTaxonomy, File indexConf)
	throws IOException {
		this(indexDir, new FacetDataLoader(facetTaxonomy),
                new IndexConfigLoader(indexConf));
		this.useRAMDirectory = false;
	}

	/**
	 * Same as the three-file constructor, but records useRAMDirectory afterwards. This is early
	 * enough, because the flag is first read by openIndex after construction.
	 */
	public FacetedSearchImpl(File indexDir, File facetTaxonomy, File indexConf,
            boolean useRAMDirectory)
	throws IOException {
		this(indexDir, facetTaxonomy, indexConf);
		this.useRAMDirectory = useRAMDirectory;
		BooleanQuery.setMaxClauseCount(maxNumberOfOpenClauses);
	}

    /**
     * Takes the index directory, facet data and configuration from a reference object.
     * setSearchReferenceData can later swap them on a live instance.
     */
    public FacetedSearchImpl(FacetedSearchReferenceData reference) {
        this(reference.getIndexDir(), reference.getFacetData(), reference
                .getIndexConfig());
    }

    /**
     * Replaces the analyzer that all instances share for text parsing. A null argument is ignored,
     * so the current analyzer stays in place.
     */
    public static void setAnalyzer(Analyzer newAnalyzer) {
        if (newAnalyzer != null) {
            ANALYZER = newAnalyzer;
        }
    }
    

    /**
     * Swaps in new reference data. When the index directory differs, the current reader and
     * searcher move into the old* slots, closing the ones parked before, and are then cleared, so
     * the next openIndex opens the new directory. When the directory is the same, the open index
     * is kept and only facet data and configuration change.
     */
    public void setSearchReferenceData (FacetedSearchReferenceData searchReference)
    {
        //close index reader and index searcher, but only if
        //the index directory has changed
        if (!indexDir.equals(searchReference.getIndexDir()))
        {
            indexDir = searchReference.getIndexDir();

            // If closing the older reader fails, the warning is logged and oldIndexReader keeps
            // pointing at it, while indexReader is still cleared below.
            if (indexReader != null)
            {
                try {
                    if (oldIndexReader != null)
                        oldIndexReader.close();
                    oldIndexReader = indexReader;
                } catch (IOException e) {
                    logger.warn ("Error closing IndexReader on index change", e);
                }
            }
            indexReader = null;

            if (indexSearcher != null)
            {
                try {
                    if (oldIndexSearcher != null)
                        oldIndexSearcher.close();
                    oldIndexSearcher = indexSearcher;
                } catch (IOException e) {
                    logger.warn ("Error closing IndexSearcher on index change", e);
                }
            }
            indexSearcher = null;
        }
        facetData = searchReference.getFacetData();
        indexConfig = searchReference.getIndexConfig();
    }

    /**
     * Returns a new parser on each call. createTextQuery and buildNormalizedQuery request one per
     * text or term and createTextQuery switches it to AND, so a shared parser would carry that
     * setting into the normalized builder. Subclasses can override this to change parsing.
     */
    public QueryParser getQueryParser(String[] fields, Analyzer analyzer) {
        return new MultiFieldQueryParser(fields, analyzer);
    }

    /**
     * Checks that the query is valid for the given configuration.
     */
    protected boolean isQueryValid(List textQueries, List facetSelections)
    throws InvalidQueryException {

        // Returns false when at least one "txt" selection was removed and true otherwise. Callers
        // in this class rely on its exceptions and on the removal, not on the return value.
        boolean validQuery = true;
        // make sure all the requested facets are available for indexing
        Iterator iter = facetSelections.iterator();
		// A name that is not a facet is accepted only when it is "txt". Such a selection is
		// removed from the caller's list, so that list must support Iterator.remove, and later
		// steps never see it. Any other unknown name, or a known facet with an item the taxonomy
		// rejects, throws InvalidQueryException carrying the offending selection.
		while (iter.hasNext()) {
            FacetSelection selection = (FacetSelection) iter.next();

            if (!facetData.isFacet(selection.getFacetName())) {
                if (!selection.getFacetName().equals("txt"))
                    throw new InvalidQueryException(MessageFormat.format(CoreMessages.getString("error_invalid_facet_name"),
                            new String[] {
                        selection.getFacetName() }), selection);
                //a text selection is dropped from the facet selections
                validQuery = false;
                iter.remove();
            }
            else {
                // check that the item selected exists
                if (!facetData.isValid(selection.getFacetName(), selection.getItem())) 

                throw new InvalidQueryException(MessageFormat.format(CoreMessages.getString("error_invalid_facet_item"),
                        new String[] {
                            selection.getFacetName(), selection.getItem() }), selection);
            }
        }
        return validQuery;
    }


    /**
     * Derives facet names from allSelections and delegates to the eight-argument search.
     */
    public SearchResult search(List textQueries, List facetSelections, List sortFieldList, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
    	return search(textQueries, facetSelections, facetData.getFacetNames(allSelections), sortFieldList, offset, maxResults, allSelections, additionalSearchConstraints);
     }
    
    /**
     * Derives facet names from allSelections and delegates to the eight-argument normalizedSearch.
     */
    public SearchResult normalizedSearch(List textQueries, List facetSelections, List sortFieldList, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
    	return normalizedSearch(textQueries, facetSelections, facetData.getFacetNames(allSelections), sortFieldList, offset, maxResults, allSelections, additionalSearchConstraints);
     }

    /**
     * Counts facets before fetching documents. getFacetCounts runs isQueryValid first, so any
     * "txt" selection is already gone from facetSelections when getMatchingDocs checks the same
     * list. The counts are reordered by orderFacets before being combined with the document page.
     */
    public SearchResult search(List textQueries, List facetSelections, List facetNames, List sortFieldList, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {

    	FacetCountResult facetResult = orderFacets(getFacetCounts(
                textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints), allSelections);

    	DocListResult docResult = getMatchingDocs(
    			textQueries, facetSelections, sortFieldList, offset, maxResults, additionalSearchConstraints);

    	return new SearchResultImpl(facetResult, docResult);

    }
    
    /**
     * Runs only the facet-count half of search, with the same checks and ordering, and runs no
     * document query.
     */
    public FacetCountResult searchForFacetCountsOnly(List textQueries, List facetSelections, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {

    	FacetCountResult facetResult = orderFacets(getFacetCounts(
                textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints), allSelections);

    	return facetResult;

    }
    

    
    /**
     * Normalized counterpart of search. With no text, getNormalizedFacetCounts builds its query
     * with buildNormalizedQuery; with text, it goes through getFacetCountsWithText, which uses the
     * denormalized builder. The document list always uses buildNormalizedQuery.
     */
    public SearchResult normalizedSearch(List textQueries, List facetSelections, List facetNames, List sortFieldList, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
    	FacetCountResult facetResult = orderFacets(getNormalizedFacetCounts(
                textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints), allSelections);
    	DocListResult docResult = getNormalizedMatchingDocs(
    			textQueries, facetSelections, sortFieldList, offset, maxResults, additionalSearchConstraints);

    	return new SearchResultImpl(facetResult, docResult);

    }

    /**
     * Runs the same steps as the preceding overload.
     */
    public SearchResult normalizedSearch(List textQueries, List facetSelections, List facetNames, List sortFieldList, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints, Analyzer queryAnalyzer)
    throws IOException, InvalidQueryException {
    	FacetCountResult facetResult = orderFacets(getNormalizedFacetCounts(
                textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints), allSelections);
    	DocListResult docResult = getNormalizedMatchingDocs(
    			textQueries, facetSelections, sortFieldList, offset, maxResults, additionalSearchConstraints);

    	return new SearchResultImpl(facetResult, docResult);

    }    
    
    
    /**
     * Rebuilds the result in the taxonomy order that getFacetNames returns for the selections, and
     * places each facet's peer facet right after it when the counts contain one. Facets present in
     * facetCounts but missing from that name list are left out. Each kept facet's items are
     * reordered in place through setItems.
     */
    private FacetCountResult orderFacets(FacetCountResult facetCounts, List facetSelections) {
    	FacetCountResultImpl ordered = new FacetCountResultImpl();
    	List desOrder = facetData.getFacetNames(facetSelections);
    	// Wraps the selections so orderFacetItems can look up the latest selected item for each
    	// facet.
    	FacetSelectionList selectionList = new FacetSelectionList(facetSelections);
    	String latest;
    	Facet facet;
    	Facet peerFacet;
    	Iterator it = desOrder.iterator();
    	while (it.hasNext()) {
    		latest  = (String)it.next();
    		facet = facetCounts.getFacet(latest);
    		peerFacet = facetCounts.getFacet(FacetSelection.getPeerFacetName(latest));
    		if (facet != null) {
    			ordered.addFacet(facet);
    			facet.setItems(orderFacetItems(facet, selectionList));
    		}
    		if (peerFacet != null) {
    			ordered.addFacet(peerFacet);
    			peerFacet.setItems(orderFacetItems(peerFacet, selectionList));
    		}
    	}
    	return ordered;
    }

    /**
     * Orders a facet's counted items by the taxonomy's child order under a parent item: the last
     * selection made on this facet, or "root" when there is none. Items whose names are not
     * children of that parent are dropped, and a null child list yields an empty list.
     */
    private List orderFacetItems(Facet facet, FacetSelectionList selectionList) {
    	// get sorted items for this facet name
    	FacetItem thisResultFacetItem;
    	List orderedFacetItems = new ArrayList();
    	int resultFacetItemCount = facet.getItems().size();
    	// Zero or one item needs no ordering, so the original list is returned unchanged.
    	if (resultFacetItemCount <= 1)
    		return facet.getItems();
    	List childItems;

    	// Selections are looked up under the facet's own name, which may be a peer name, while the
    	// taxonomy is queried with the regular facet name.
    	if (selectionList != null && selectionList.getLastSelectionByFacet(facet.getFacetName()) != null)
    	    childItems = facetData.getImmediateChildren(FacetSelection.getRegularFacetName(facet.getFacetName()), selectionList.getLastSelectionByFacet(facet.getFacetName()));
    	else
    	    childItems = facetData.getImmediateChildren(FacetSelection.getRegularFacetName(facet.getFacetName()), "root");
    	    
    	String childItem;

    	// Example: items [c, a] with children [a, b, c]. a matches and the count drops to 1, b
    	// matches nothing, and c matches and brings the count to 0, so [a, c] is returned without
    	// scanning further.
    	if (childItems != null) {
    		List resultFacetItems = facet.getItems();
    		Iterator childIt = childItems.iterator();
    		while (childIt.hasNext()) {
    			childItem = (String)childIt.next();
    			Iterator resultIt = resultFacetItems.iterator();
    			while (resultIt.hasNext()) {
    				thisResultFacetItem = (FacetItem)resultIt.next();
    				if (thisResultFacetItem.getItemName().equals(childItem)) {
    					orderedFacetItems.add(thisResultFacetItem);
    					if (--resultFacetItemCount < 1)
    						return orderedFacetItems;
    				}
    			}
    		}
    	}
    	return orderedFacetItems;
    } 
    
    /**
     * @param additionalSearchConstraints Any additional queries to be combined with the search
     */
    public FacetCountResult getFacetCounts(List textQueries,
            List facetSelections, List facetNames, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        // Opens or refreshes the index before the reader and searcher are used below.
        openIndex();

        FacetCountResult result = null;

        // Null lists become empty lists, so checking and query building can iterate without null
        // tests.
        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;

        //check that the request is valid. Simply means all facet names and facet items exist
        isQueryValid(texts, selections);
        
        if (texts.isEmpty()) {
            /* when there is no text query, a quicker intersection method
             * can be used that takes the intersection of the filters for
             * each facet that has been used in the query
             */

            Map resultMap = null;
            Query query=null;
			try {
				// With no text, the query holds only facet terms and any or/and constraint
				// queries.
				query = buildDenormalizedQuery(texts, selections, additionalSearchConstraints);
			} catch (ParseException pe) {
				 throw new InvalidQueryException(pe.getMessage());
			}
            // The returned map must have the shape getFacetCountResult casts to: facet name mapped
            // to a map of item name to Integer count.
            resultMap = Intersector.getInstance().getResults(indexReader,
                    indexSearcher, facetData, facetNames, facetSelections, query, additionalSearchConstraints);

            if (result == null) {
                result = getFacetCountResult(resultMap);
            }
        } else {
            // With text, counting goes through the slower BitSet path.
            result = getFacetCountsWithText(texts, selections, facetNames, allSelections, additionalSearchConstraints);
        }

        return result;
    }
    
    /**
     * Returns a normalized list of facet counts
     */
    public FacetCountResult getNormalizedFacetCounts(List textQueries, List facetSelections,
            List facetNames, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        // Same flow as getFacetCounts, except that the no-text path builds its query with
        // buildNormalizedQuery.
        openIndex();

        FacetCountResult result = null;

        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;

        //check that the request is valid. Simply means all facet names and facet items exist
        isQueryValid(texts, selections);
        
        if (texts.isEmpty()) {
            /* when there is no text query, a quicker intersection method
             * can be used that takes the intersection of the filters for
             * each facet that has been used in the query
             */

            Map resultMap = null;
            Query query=null;
			try {
				query = buildNormalizedQuery(texts, selections, additionalSearchConstraints);
			} catch (ParseException pe) {
				 throw new InvalidQueryException(pe.getMessage());
			}
            resultMap = Intersector.getInstance().getResults(indexReader,
                    indexSearcher, facetData, facetNames, facetSelections, query, additionalSearchConstraints);

            result = getFacetCountResult(resultMap);
        } else {
            result = getFacetCountsWithText(texts, selections, facetNames, allSelections, additionalSearchConstraints);
        }

        return result;
    }

    /**
     * Converts facet name → (item name → Integer count) into Facet and FacetItem objects. HashMap
     * iteration has no stable order, which is why results are passed through orderFacets. An empty
     * map yields a result with no facets.
     */
    protected FacetCountResult getFacetCountResult(Map resultMap) {
        FacetCountResultImpl fcr = new FacetCountResultImpl();

        // iterate through the resultMap
        Iterator facetIt = resultMap.keySet().iterator();
		while (facetIt.hasNext()) {
            String facetName = (String) facetIt.next();
            Map itemCounts = (Map) resultMap.get(facetName);

            List items = new ArrayList(itemCounts.size());
            Iterator itemIt = itemCounts.keySet().iterator();
			while (itemIt.hasNext()) {
                String item = (String) itemIt.next();
                // Each count must be a non-null Integer, or the cast and intValue call fail.
                Integer count = (Integer) itemCounts.get(item);
                items.add(new FacetItem(facetName, item, count.intValue()));
            }
            fcr.addFacet(new Facet(facetName, items));
        }
        return fcr;
    }

    /**
     * Perform a standard lucene query to find the document set narrowed by any facets,
     * then iterate through every facet name and item and determine the intersection
     * counts. Not the fastest, but does handle a text query.
     */
    protected FacetCountResult getFacetCountsWithText(List textQueries,
            List facetSelections, List facetNames, List allSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        // The same denormalized query used for the document list defines the matching set here.
        Query query=null;
		try {
			query = buildDenormalizedQuery(textQueries, facetSelections, additionalSearchConstraints);
		} catch (ParseException pe) {
			 throw new InvalidQueryException(pe.getMessage());
		}

        // DocHitCollector records each matching document number in bitSet, so one search pass
        // gives the whole match set for every count below.
        BitSet bitSet = new BitSet();
        DocHitCollector collector = new DocHitCollector(bitSet);
        indexSearcher.search(query, collector);

        // the collector should now have the bitset representing the text query filter

        Map finalResults = new HashMap();

        List names = facetData.getFacetNames(allSelections);

        Iterator facetIt = names.iterator();
		while (facetIt.hasNext()) {
		    Map displayResults = new HashMap();
		    String facetName = (String) facetIt.next();

		    // The first selection on this facet, if any, becomes the parent whose immediate
		    // children are counted; otherwise the taxonomy root is used. So a facet narrowed to
		    // item X reports counts for X's children.
		    String selection = null;
		    if (facetSelections != null) {
		        Iterator selIt = facetSelections.iterator();
		        while (selIt.hasNext() && selection == null) {
		            FacetSelection s = (FacetSelection) selIt.next();
		            if (s.getFacetName().equals(facetName))
		                selection = s.getItem();
		        }
		    }

		    String itemName = (selection != null) ? selection : "root";

		    // The child list is iterated directly, so getImmediateChildren must return a non-null
		    // list for every facet named here.
		    List childItems = facetData.getImmediateChildren(facetName, itemName);

		    Iterator childIt = childItems.iterator();
			while (childIt.hasNext()) {
			    String item = (String) childIt.next();

			    String itemPath = facetData.getItemPath(facetName, item);

			    // The term pairs the facet's denormalized field with the item's path. This is the
			    // same form buildDenormalizedQuery uses to filter on a selection.
			    Term t = new Term(Util.getDenormalizedField(facetName), itemPath);

			    //uses the bitset to compute the intersection count efficiently
			    int matchCount = Intersector.getInstance().getIntersectionSize(indexReader, bitSet, t);

			    // Zero counts are omitted, and a facet with no nonzero child is left out of
			    // finalResults entirely.
			    if (matchCount > 0) {
			        displayResults.put(item, new Integer(matchCount));
			    }
			}

			if (displayResults.size() > 0) {
			    finalResults.put(facetName, displayResults);
			}
        }
        return getFacetCountResult(finalResults);

    }

    /**
     * Looks up a document by an exact term on the configured primary-key field. The value is not
     * analyzed, so it must equal the indexed term exactly. Zero hits and more than one hit both
     * return null.
     */
    public Doc getDocByPrimaryKey(String pkValue)
    throws IOException  {
        SearchDoc d = null;
        TermQuery tq = new TermQuery(new Term(indexConfig.getPrimaryKey(), pkValue));
        openIndex();
        Hits hits = indexSearcher.search(tq);
        if (hits.length() == 1)
            d = new SearchDoc(hits.doc(0), hits.score(0));
        return d;
    }


    /**
     * Looks for a primary-key hit that also meets every constraint. For each selection, it
     * compares the trimmed stored field named by the selection's facet name with the selection's
     * item. The SearchDoc it builds carries score 0.0.
     */
    public Doc getDocByPrimaryKey(String pkValue, List constraints)
    throws IOException {
        SearchDoc d = null;
        TermQuery tq = new TermQuery(new Term(indexConfig.getPrimaryKey(), pkValue));
        openIndex();
        Hits hits = indexSearcher.search(tq);
        if (hits.length() > 0) {
        	if (constraints != null && constraints.size() > 0) {
        		// doc starts as the first hit and keeps that value when the scan ends without any
        		// hit meeting all constraints.
        		Document doc = hits.doc(0);
        		int index = 0;        		        		
        		// Example: with constraints [(status, approved)], a first hit whose status is
        		// "draft" is skipped, and a second hit storing " approved " is chosen after
        		// trimming.
        		outerloop:
        		while (index < hits.length()) {
        		   Document tmpdoc = hits.doc(index);
			   	   int inner = 0;
				   while (inner < constraints.size()) {
					  Field field1 = tmpdoc.getField(((FacetSelection)constraints.get(inner)).getFacetName());
					  //Some properties do not have any value, hence should skip the field and avoid NPE
					  if(field1==null){
						  index++;
						  continue outerloop;					  
					  }else if(field1.stringValue().trim().equals(((FacetSelection)constraints.get(inner)).getItem())){
						  inner++;
						  continue;					  
					  }else{
						 index++;
						 continue outerloop;
					  }		      		    
				   }
				   // Reached only when every constraint matched this hit.
				   doc = tmpdoc;
				   break;
        		}
        		d = new SearchDoc(doc, 0.0f);
        	}
        }
        return d;
    }    
  
  
    /**
     * Returns one page of matching documents plus the total hit count. A null
     * additionalSearchConstraints is replaced by an empty QueryList, because
     * buildDenormalizedQuery reads its or-queries unconditionally.
     */
    public DocListResult getMatchingDocs(List textQueries,
            List facetSelections, List sortFieldList, int offset, int maxResults, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        openIndex();

        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;
        additionalSearchConstraints = additionalSearchConstraints != null ? additionalSearchConstraints : new QueryList();
        // make sure the query is valid
        isQueryValid(texts, selections);

        // An empty index returns before any query is built, reporting a total of 0 at the
        // requested offset.
        if (indexReader.numDocs() == 0) {
            // Return immediately if there are no documents
            return new DocListResultImpl(Collections.EMPTY_LIST, offset, 0);
        }

        Query query=null;
		try {
			query = buildDenormalizedQuery(texts, selections, additionalSearchConstraints);
		} catch (ParseException pe) {
			 throw new InvalidQueryException(pe.getMessage());
		}

        Hits hits = null;
        // Only the first SortField in sortFieldList is applied. Without one, hits come back in
        // Lucene's score order.
        if (sortFieldList != null && sortFieldList.size() > 0) {
            Sort sort = new Sort((SortField)sortFieldList.get(0));

            hits = indexSearcher.search(query, sort);
        } else {
            hits = indexSearcher.search(query);
        }
 
        // ResultList wraps the Hits with maxResults. The total passed on is hits.length(), the
        // full match count whatever the page size.
        List docs = new ResultList(hits, maxResults);

        return new DocListResultImpl(docs, offset, hits.length());
    }


    /**
     * Same as the six-argument form, except that additionalSearchConstraints is passed on as given
     * instead of being defaulted to an empty QueryList.
     */
    public DocListResult getMatchingDocs(List textQueries,
            List facetSelections, List sortFieldList, int offset, int maxResults, QueryList additionalSearchConstraints, Analyzer queryAnalyzer)
    throws IOException, InvalidQueryException {
        openIndex();

        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;

        // make sure the query is valid
        isQueryValid(texts, selections);

        if (indexReader.numDocs() == 0) {
            // Return immediately if there are no documents
            return new DocListResultImpl(Collections.EMPTY_LIST, offset, 0);
        }

        Query query=null;
		try {
			query = buildDenormalizedQuery(texts, selections, additionalSearchConstraints);
		} catch (ParseException pe) {
			 throw new InvalidQueryException(pe.getMessage());
		}

        Hits hits = null;
        if (sortFieldList != null && sortFieldList.size() > 0) {
            Sort sort = new Sort((SortField)sortFieldList.get(0));

            hits = indexSearcher.search(query, sort);
        } else {
            hits = indexSearcher.search(query);
        }

        List docs = new ResultList(hits, maxResults);
        
        return new DocListResultImpl(docs, offset, hits.length());
    }


    /**
     * Like getMatchingDocs, but builds the query with buildNormalizedQuery.
     * additionalSearchConstraints must be non-null, because that builder reads its and-queries
     * directly.
     */
    public DocListResult getNormalizedMatchingDocs(List textQueries,
            List facetSelections, List sortFieldList, int offset, int maxResults, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        openIndex();

        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;

        // make sure the query is valid
        isQueryValid(texts, selections);
        
        if (indexReader.numDocs() == 0) {
            // Return immediately if there are no documents
            return new DocListResultImpl(Collections.EMPTY_LIST, offset, 0);
        }

        Query query=null;
		try {
			query = buildNormalizedQuery(texts, selections, additionalSearchConstraints);
		} catch (ParseException pe) {
			 throw new InvalidQueryException(pe.getMessage());
		}

        Hits hits = null;
        if (sortFieldList != null && sortFieldList.size() > 0) {
            Sort sort = new Sort((SortField)sortFieldList.get(0));

            hits = indexSearcher.search(query, sort);
        } else {
            hits = indexSearcher.search(query);
        }

        List docs = new ResultList(hits, maxResults);

        return new DocListResultImpl(docs, offset, hits.length());
    }


    /**
     * Returns all hits of the denormalized query as one result at offset 0, passing -1 to
     * ResultList as its limit. Unlike getMatchingDocs, it has no empty-index shortcut.
     */
    public DocListResult getMatchingDescriptiveDocs(List textQueries, List facetSelections, QueryList additionalSearchConstraints)
    throws IOException, InvalidQueryException {
        openIndex();

        int offset = 0;
        List docs;

        List texts = textQueries != null ? textQueries : Collections.EMPTY_LIST;
        List selections = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;

        // make sure the query is valid
        isQueryValid(texts, selections);

    		Query query=null;
			try {
				query = buildDenormalizedQuery(texts, selections, additionalSearchConstraints);
			} catch (ParseException pe) {
				 throw new InvalidQueryException(pe.getMessage());
			}
        if (query == null) {
            // return immediately
            return new DocListResultImpl(new ArrayList(), 0, 0);
        }
        Hits hits = indexSearcher.search(query);

        docs = new ResultList(hits, -1);
        int numOfHits = hits.length();

        return new DocListResultImpl(docs, offset, numOfHits);
    }

    /**
     * Counts documents under each top-level item of every facet using docFreq, without running a
     * query. It does not call openIndex, so indexReader must already be open. docFreq is a
     * per-term index statistic, so it can include deleted documents that have not yet been merged
     * away.
     */
    protected FacetCountResult getFacetCountAll() throws IOException {

        Map finalResults = new HashMap();

        List names = facetData.getFacetNames(Collections.EMPTY_LIST);

        Iterator facetIt = names.iterator();
		while (facetIt.hasNext()) {
			String facetName = (String) facetIt.next();

			Map facetResults = new HashMap();

			List kids = facetData.getImmediateChildren(facetName, "root");

			Iterator kidIt = kids.iterator();
			while (kidIt.hasNext()) {
				String kidId = (String) kidIt.next();
				String path = facetData.getItemPath(facetName, kidId);

				int count = indexReader.docFreq(new Term(Util.getDenormalizedField(facetName), path));
				if (count > 0)
				    facetResults.put(kidId, new Integer(count));
			}

			if (facetResults.size() > 0)
			    finalResults.put(facetName, facetResults);
		}

        return getFacetCountResult(finalResults);
    }

    /**
     * Builds the same facet-path term that buildDenormalizedQuery adds for a selection.
     */
    protected Term getTerm(FacetSelection fs) {
        String path = facetData.getItemPath(fs.getFacetName(), fs.getItem());
        return new Term(Util.getDenormalizedField(fs.getFacetName()), path);
    }

    /**
     * @param textQueries
     * @param facetSelections
     * @param additionalSearchConstraints The queries to be OR-ed with the text query and AND-ed with the whole query.
     * @return the Query
     */
   protected Query buildDenormalizedQuery (List textQueries, List facetSelections, QueryList additionalSearchConstraints) throws ParseException {
        // Everything is combined as required clauses of one BooleanQuery: the text group, one term
        // per facet selection, and each and-query. With no text, no or-queries, no usable
        // selection and no and-queries, the result is an empty BooleanQuery, which Lucene matches
        // against no document.
        BooleanQuery query = new BooleanQuery();

        // additionalSearchConstraints must be non-null, since its or-queries are read here.
        if (!textQueries.isEmpty() || !additionalSearchConstraints.getOrQueries().isEmpty()) {
            BooleanQuery textQuery = null; 
            // The or-queries and the parsed text become alternatives in one required group, so a
            // document must match at least one of them. For example, or-queries q1 and q2 with
            // text "x" give a required group of q1, q2 and the parsed x, plus the facet clauses.
            if (!additionalSearchConstraints.getOrQueries().isEmpty()) {
            	textQuery = new BooleanQuery();
            	Query orQuery;
            	Iterator iter = additionalSearchConstraints.getOrQueries().iterator();
            	while (iter.hasNext()) {
            		orQuery = (Query)iter.next();
            		textQuery.add(new BooleanClause(orQuery, BooleanClause.Occur.SHOULD));
            	}
            	if (!textQueries.isEmpty()) {
            		textQuery.add(new BooleanClause(createTextQuery(textQueries), BooleanClause.Occur.SHOULD));           		
            	}
            } else {
            	textQuery = createTextQuery(textQueries);
            }
        	query.add(new BooleanClause(textQuery, BooleanClause.Occur.MUST));
        }

        Iterator selIt = facetSelections.iterator();
        while (selIt.hasNext()) {
            FacetSelection selection = (FacetSelection) selIt.next();
            
            String path = facetData.getItemPath(selection.getFacetName(),
                    selection.getItem());
            // A selection whose item has no path in the taxonomy adds no clause, so it does not
            // narrow the results.
            if (path != null) {
                Term t = new Term(Util.getDenormalizedField(selection
                        .getFacetName()), path);
                query.add(new BooleanClause(new TermQuery(t),
                        BooleanClause.Occur.MUST));               
            }
 	       
        }        
		if (additionalSearchConstraints != null ) {
			List fieldsToAdd = additionalSearchConstraints.getAndQueries();
			if (fieldsToAdd != null && fieldsToAdd.size() > 0) {
				Query q;
				for (int index = 0; index < fieldsToAdd.size(); index++) {
					q=(Query)fieldsToAdd.get(index);
					query.add(new BooleanClause(q, BooleanClause.Occur.MUST));
				}
			}
		}

        logger.debug(query);
        return query;
    }
   

   /**
    * Parses each text across all searchable fields with AND as the default operator, so every word
    * of a text must match in some field, and all texts are required. A text equal to "*" adds no
    * clause, so a list holding only "*" gives an empty BooleanQuery. A ParseException from bad
    * syntax propagates, and callers wrap it in InvalidQueryException.
    */
   private BooleanQuery createTextQuery(List textQueries) throws ParseException {
       BooleanQuery query = new BooleanQuery();
       String[] fields = indexConfig.getSearchableFields();
       Iterator textIt = textQueries.iterator();
       while (textIt.hasNext()) {
           
           String text = (String) textIt.next();
           if (!text.equals("*")) {
               QueryParser qp = getQueryParser(fields, ANALYZER);
               qp.setDefaultOperator(QueryParser.AND_OPERATOR);
               Query subQuery = qp.parse(text);
               query.add(new BooleanClause(subQuery, BooleanClause.Occur.MUST));
           }
       }
       return query;
   }
   
   /**
    * Builds a query without handing whole texts to the query parser. Each text is split on
    * whitespace, quoted runs become phrase queries over every searchable field, OR and NOT set
    * flags on the following entry, and AND is ignored. Consecutive optional entries are gathered
    * into a nested BooleanQuery that is added as a required clause.
    */
   protected Query buildNormalizedQuery (List textQueries, List facetSelections, QueryList additionalSearchConstraints) throws ParseException {
       BooleanQuery query = new BooleanQuery(); 

       if (!textQueries.isEmpty()) {
           String[] fields = indexConfig.getSearchableFields();
           Iterator textIt = textQueries.iterator();
           String text;
           while (textIt.hasNext()) {

             text = (String) textIt.next();

             // Four parallel lists hold one entry per term or phrase: its text, whether it is
             // required, whether it is prohibited, and whether it is a phrase. They are always
             // appended together so their indexes line up.
             List phraseTermQueries = new ArrayList();
             List isRequiredPhraseTerm = new ArrayList();
             List isProhibitedPhraseTerm = new ArrayList();
             List isPhraseList = new ArrayList();
             StringBuffer phrase = null;
             boolean isPhrase = false;
             boolean isFirst = true;
             boolean isRequired = true;
             boolean isProhibited = false;
             String token = "";      
             StringTokenizer st = new StringTokenizer(text);
             //phrase query parsing
             while(st.hasMoreElements()) {

               token = st.nextToken();

               // A token that opens a quote without closing it starts a new phrase buffer.
               // Example: a quoted red big car splits into the tokens "red, big and car", which
               // collect into one phrase entry with the quotes kept.
               if ((token.startsWith("\"")) && (!token.endsWith("\""))) {
                 isPhrase = true;              
                 phrase = new StringBuffer();
                 if (isFirst) {
                   phrase.append(token);
                 }
                 else {
                   phrase.append(" " + token);                        
                 }      
               }          
               else if ((token.endsWith("\"") && (!token.startsWith("\"")))){
                 if (phrase != null) {
                   if (isFirst) {
                     phrase.append(token);
                   }
                   else {
                     phrase.append(" " + token);                        
                   }
                   phraseTermQueries.add(phrase);
                   isRequiredPhraseTerm.add(new Boolean(isRequired));
                   isProhibitedPhraseTerm.add(new Boolean(isProhibited));
                   isPhraseList.add(new Boolean(true));
                   isRequired = true;
                   isProhibited = false;
                 }
                 isPhrase = false;
               }
               else if (isPhrase) {
                 if (phrase != null) {
                   if (isFirst) {
                     phrase.append(token);
                   }
                   else {
                     phrase.append(" " + token);                         
                   }
                 }
               }          
               else if ((token.startsWith("\"")) && (token.endsWith("\""))) {
                 phraseTermQueries.add(new StringBuffer(token));
                 isRequiredPhraseTerm.add(new Boolean(isRequired));
                 isProhibitedPhraseTerm.add(new Boolean(isProhibited));
                 isPhraseList.add(new Boolean(true));
                 isRequired = true;
                 isProhibited = false;
               }
               else if (token.equalsIgnoreCase("OR")) {
                 isRequired = false;
               }
               else if (token.equalsIgnoreCase("AND")) {
                 //nothing to do for AND
               }
               else if (token.equalsIgnoreCase("NOT")) {
                 isProhibited = true;
               }
               else {
                 if (!Util.isSpecialCharacter(token)) {
                   token = Util.negateSpecialCharacters(token);
                   phraseTermQueries.add(new StringBuffer(token));
                   isRequiredPhraseTerm.add(new Boolean(isRequired));
                   isProhibitedPhraseTerm.add(new Boolean(isProhibited));
                   isPhraseList.add(new Boolean(false));
                   isRequired = true;
                   isProhibited = false;
                 }
               }
               // isFirst only avoids a leading space in the first phrase of a text. Later phrases
               // get one, which trim removes when the entry is used.
               isFirst = false;
             }
           
             //a term directly before an optional term is optional as well
             for (int cnt=1; cnt < isRequiredPhraseTerm.size(); cnt++) {
               // Example: for "a OR b c" the flags after tokenizing are [true, false, true]. This
               // pass turns them into [false, false, true], so a and b share one optional group.
               Boolean isTempReq=(Boolean)isRequiredPhraseTerm.get(cnt);
               if (!isTempReq.booleanValue()){
                 isRequiredPhraseTerm.set((cnt-1), new Boolean(false));
               }   
             }
             

             if (!phraseTermQueries.isEmpty()) {
               	BooleanQuery orQuery=null;
               	Query subQuery=null;
                 	       	    
                // An orQuery is opened at the first optional entry and collects entries until the
                // next entry is required or the list ends.
                for (int count=0; count < phraseTermQueries.size(); count++) {
                	if (!((Boolean)isRequiredPhraseTerm.get(count)).booleanValue() && orQuery == null) 
                		orQuery = new BooleanQuery();
                    BooleanClause.Occur occurs = BooleanClause.Occur.MUST;
                    if (!((Boolean)isRequiredPhraseTerm.get(count)).booleanValue()) { 
                   		if (((Boolean)isProhibitedPhraseTerm.get(count)).booleanValue()) 
                   			occurs = BooleanClause.Occur.SHOULD;
                   		else
                   			occurs = BooleanClause.Occur.MUST_NOT;
                   	} 
                    
                   if (((Boolean)isPhraseList.get(count)).booleanValue()) {                 
                       if (orQuery != null)
                       	orQuery.add(tokenizePhraseQuery(((StringBuffer)phraseTermQueries.get(count)).toString().trim(), fields), occurs);
                       else
                       	query.add(tokenizePhraseQuery(((StringBuffer)phraseTermQueries.get(count)).toString().trim(), fields), occurs);
                   }
                   else {
                     // Plain terms are lowercased and parsed with the shared ANALYZER. This parser
                     // keeps its default OR operator.
                     QueryParser qp = getQueryParser(fields, ANALYZER);
                      if (orQuery != null) {
                      	subQuery = qp.parse(((StringBuffer)phraseTermQueries.get(count)).toString().trim().toLowerCase()); 
                     	orQuery.add(new BooleanClause(subQuery, occurs));    
                      } else { 
                     	subQuery = qp.parse(((StringBuffer)phraseTermQueries.get(count)).toString().trim().toLowerCase()); 
                    	query.add(new BooleanClause(subQuery, occurs));
                      }
                   }
                   

                   // Closing the group here makes its members alternatives to each other while the
                   // group as a whole stays required. So "a OR b c" gives a required group holding
                   // a and b, plus a required c.
                   if ((count + 1 < phraseTermQueries.size() && ((Boolean)isRequiredPhraseTerm.get(count+1)).booleanValue()) 
                         || (count + 1) == phraseTermQueries.size()){                  
                     if (orQuery != null) {
                    	 query.add(orQuery, BooleanClause.Occur.MUST);
                     }
                	 orQuery=null;
                   }
                 }
               }
         	 }        
       }
       
       List fieldsToAdd = additionalSearchConstraints.getAndQueries();
		if (fieldsToAdd != null && fieldsToAdd.size() > 0) {
			Query q;
			for (int index = 0; index < fieldsToAdd.size(); index++) {
				// Each and-query is cast to TermQuery, so any other Query type here throws
				// ClassCastException.
				q=(TermQuery)fieldsToAdd.get(index);
				query.add(new BooleanClause(q, BooleanClause.Occur.MUST));
			}
		}     
       return query;
   }
   
   /**
    * Opens the IndexReader and IndexSearcher.
    * Reopens them only if they are not open yet or the index has changed.
    */
    protected void openIndex() throws IOException {

        // isCurrent reports whether the index on disk has changed since this reader opened, so a
        // commit by a writer triggers a reopen on the next call.
        boolean stale = (indexReader == null) ? true  : !indexReader.isCurrent();

        if (stale) {
            // The replaced reader is parked in oldIndexReader instead of being closed, and the
            // reader parked before it is closed now. If that close fails, the warning is logged
            // and the parking is skipped.
            if (indexReader != null)  {
                try {
                    if (oldIndexReader != null)
                       oldIndexReader.close();
                    oldIndexReader = indexReader;
                } catch (IOException e1) {
					logger.warn("IOException when closing stale IndexReader", e1);
				}
            }

            if (indexSearcher != null)  {
                try {
                	if (oldIndexSearcher != null) 
                		oldIndexSearcher.close();
                	oldIndexSearcher = indexSearcher;
                } catch (IOException e1) {
					logger.warn("IOException when closing stale IndexSearcher", e1);
				}
            }

            // The directory must exist; a missing one throws IOException before any Lucene call.
            if (!indexDir.exists())
		        throw new IOException("indexDir: " + indexDir + " doesn't exist");
        	Directory dir = FSDirectory.getDirectory(indexDir);
            // RAMDirectory(Directory) copies every index file into memory, so searches avoid disk
            // reads, but each reopen costs a full copy.
            if (useRAMDirectory) {
            	dir = new RAMDirectory(dir);
            }
            // If opening fails, the error is logged, the directory's lock is released through
            // IndexReader.unlock, and execution continues to the searcher.
            try {
	        indexReader = IndexReader.open(dir);
	    }
	    catch (IOException ioex) {
		logger.error("IndexReader.open(dir) failed. Using RAM Directory: "+useRAMDirectory,ioex);
		IndexReader.unlock(dir);
	    }
	    indexSearcher = new IndexSearcher(indexReader);
        }
    }
    
   /**
    * Closes the IndexReader and IndexSearcher.
    * Does nothing if they are already closed or never opened.
    */
    protected void closeIndex() throws IOException {
        // Clears the current searcher and reader by parking them in the old* slots and closing
        // whatever was parked before, so the cleared pair stays open until a later rotation.
        // Unlike openIndex, a failing close here propagates as IOException.
        if (indexSearcher != null) {
        	if (oldIndexSearcher != null)
        		oldIndexSearcher.close();
            oldIndexSearcher = indexSearcher;
            indexSearcher = null;
        }
        if (indexReader != null) {
            if (oldIndexReader != null)
            	oldIndexReader.close();
           oldIndexReader = indexReader;
           indexReader = null;
        }

    }

    /**
     * Returns true if this doc is recommended
     */
    public boolean isRecommended(Doc doc, long lNow, long sub, String recommendedFieldName, String expirationFieldName) {
        // A document is recommended only when its recommended field, trimmed, equals "1".
        boolean lRecommended = false;

        String strRec = doc.getField(recommendedFieldName);
        
        if (strRec != null && strRec.trim().equals("1")) {
            String values = doc.getField(expirationFieldName);
            // A missing expiration, or one shorter than 14 characters, never expires.
            if (values == null || values.trim().equals("") || values.trim().length() < 14) {
                lRecommended = true;
            } else {
                long lExp;
                try {
                    // The first 14 characters are read as yyyyMMddHHmmss in the default time zone,
                    // and sub milliseconds are subtracted. The result must lie strictly after
                    // lNow, so an adjusted expiration equal to lNow gives false. A parse failure
                    // also gives false and is logged at debug.
                    lExp = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(values.trim().substring(0,14)).getTime();
                    lExp -= sub;
                    lRecommended = (lExp <= lNow) ? false : true;
                } catch (Exception e) {
                    lRecommended = false;
                    logger.debug(e);
                }
            }
        }
        return lRecommended;
    }

   
    /**
     * These accessors read from whichever FacetData the constructor or setSearchReferenceData
     * installed last.
     */
    public Map getDependentItems(){
    	return facetData.getDependentItemNames();
    }      
    
    public List getDescriptiveFacets(){
    	return facetData.getDescriptiveFacetNames();
    }
    
    public Map getDescriptionsByFacet(String facetName){
    	return facetData.getDescriptionsByFacet(facetName);
    }
    
    public Map getElementDependencies() {
    	return facetData.getElementDependencies();    	
    }

    /**
     * numDocs excludes deleted documents. The index is opened or refreshed first, so the count
     * reflects the latest change on disk.
     */
    public int getIndexSize() throws IOException { 
    	openIndex(); 
    	return indexReader.numDocs(); 
    }
    
    /**
     * Delegates cleanup to closeIndex before the superclass finalizer runs. An exception from
     * closeIndex keeps super.finalize from running.
     */
    protected void finalize() throws Throwable {
    	closeIndex();
    	super.finalize();
    }
    
    /**
     * Stores the value without calling BooleanQuery.setMaxClauseCount, so Lucene's current limit
     * is unchanged.
     */
    public void setMaxNumberOfOpenClauses(int maxClauses) { 
    	maxNumberOfOpenClauses = maxClauses; 
    }
    
    public int getMaxNumberOfOpenClauses() { 
    	return maxNumberOfOpenClauses; 
    }
    
    /**
     * Exposes the denormalized builder so a query can be inspected without touching the index.
     * Both overloads build the same query.
     */
    public Query testBuildingQuery(List textQueries, List facetSelections, QueryList additionalSearchConstraints, Analyzer queryAnalyzer) throws ParseException{
    	return buildDenormalizedQuery(textQueries, facetSelections, additionalSearchConstraints);
    }
    
    public Query testBuildingQuery(List textQueries, List facetSelections, QueryList additionalSearchConstraints) throws ParseException{
    	return buildDenormalizedQuery(textQueries, facetSelections, additionalSearchConstraints);
    }
    
    /**
     * create the boolean query for tokenized strings in the orginal phrase query
     * @param text phrase query 
     */	    
    private BooleanQuery tokenizePhraseQuery(String text, String[] fields){
    	// Strips the first and last characters (the quotes), lowercases the rest, and splits it on
    	// whitespace without the analyzer. Each searchable field gets one PhraseQuery of those
    	// tokens, and the per-field queries are alternatives. Example: a quoted Red Car over
    	// fields title and body gives title "red car" or body "red car".
    	BooleanQuery query = new BooleanQuery();
    	StringBuffer lowered = new StringBuffer(text.toLowerCase());
		String unquoted = lowered.substring(1, text.length()-1);
		StringTokenizer st; 
		String str;
						
		for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex ++) {
							
			st = new StringTokenizer(unquoted);
			PhraseQuery pq = new PhraseQuery();
			while(st.hasMoreElements()){
				str = st.nextToken();  
				pq.add(new Term(fields[fieldIndex], str));														
			}
			query.add(new BooleanClause(pq, BooleanClause.Occur.SHOULD));
		}		
		return query;	
			
    }
    
    /**
     * Runs closeIndex and logs an IOException instead of throwing it.
     */
    public void close() {
        try {
		closeIndex();
	}
	catch (IOException e) {
		logger.error("IOException while trying to close index from searching", e);
        }
	
    }

}
