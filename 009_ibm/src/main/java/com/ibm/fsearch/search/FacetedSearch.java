package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * <p>Runs faceted searches against a Lucene index.   Executing a search via the search method
 * returns the matching documents along with facet counts for faceted navigation.
 */
public class FacetedSearch  {

	private Analyzer analyzer = null;
    private Logger logger = Logger.getLogger(FacetedSearch.class);
    private IndexSearcher oldIndexSearcher;
    private IndexSearcher indexSearcher;
    private IndexReader indexReader;
    private IndexReader oldIndexReader;
    private FacetData facetData;
    private IndexConfig indexConfig;
    private File indexDir;
    private static Boolean fuzzySearchEnabled = null;

    public static class FilteredIndexSearcher {
    	private IndexSearcher searcher;
    	private Filter filter;
    	
    	public FilteredIndexSearcher(IndexSearcher searcher, Filter filter) {
    		this.searcher = searcher;
    		this.filter = filter;
    	}
    	
    	public Hits search(Query query) throws IOException {
    		return searcher.search(query, filter);
    	}

    	public Hits search(Query query, Sort sort) throws IOException {
    		return searcher.search(query, filter, sort);
    	}
    }    
    
    /**
     * Creates a new <code>FacetedSearch</code> using
     * the file system.
     * @param indexDir The directory where the index is read from.
     * @param facetData defines the various facet hierarchies and their subtree structures.
     */
    private FacetedSearch(File indexDir, FacetData facetData, IndexConfig indexConfig) {
    	this.indexDir = indexDir;
    	this.facetData = facetData;
    	this.indexConfig = indexConfig;
        BooleanQuery.setMaxClauseCount(20000);
        if (analyzer == null) { 
            analyzer = new RAMAnalyzer(facetData);
        }
    }

    public FacetedSearch(FacetedSearchReferenceData iRef) {
    	this(iRef.getIndexDir(), iRef.getFacetData(), iRef.getIndexConfig());
    }
    
    
    public void setAnalyzer(Analyzer newAnalyzer) {
        if (newAnalyzer != null) {
            analyzer = newAnalyzer;
        }
    }

    public void setSearchReferenceData(FacetedSearchReferenceData searchReference) {
        if (!indexDir.equals(searchReference.getIndexDir())){
        	// the index directory changed, so retire the current reader and searcher.
        	this.indexDir = searchReference.getIndexDir();
            if (indexReader != null) {
            	try {
    				if (oldIndexReader != null) {
    					oldIndexReader.close();
    				}
    				oldIndexReader = indexReader;
    			} catch (IOException e) {
    				logger.warn("Error closing IndexReader on index change",e);
    			}
            }
        	indexReader = null;
        	if (indexSearcher != null) {
            	try {
            		if (oldIndexSearcher != null) {
            			oldIndexSearcher.close();
            		}
            		oldIndexSearcher = indexSearcher;
        		} catch (IOException e) {
        			logger.warn("Error closing IndexSearcher on index change",e);
        		}
            }
        	indexSearcher = null;
        }

        facetData = searchReference.getFacetData();
    	indexConfig = searchReference.getIndexConfig();
    }

    private QueryParser getQueryParser(String[] fields, Analyzer analyzer) {
        MultiFieldQueryParser parser = new MultiFieldQueryParser(fields, analyzer);
        // fuzzy queries require a common prefix of 3 characters.
        parser.setFuzzyPrefixLength(3);
        // allow *, ? at start of search term.
        parser.setAllowLeadingWildcard(true);
        return parser;
    }
    /**
     * Performs the following validation checks.
     *
     * 1. All Custom search terms are valid facet terms
     * 2. All new search terms are valid facet terms
     *
     * returns true if enough information is passed in to run query.
     */
    protected boolean isQueryValid(List textQueries, List facetSelections) throws InvalidQueryException {
        int badFacetsCount = 0;
        boolean ok = true;
        for (Iterator iter = facetSelections.iterator(); iter.hasNext(); ){
            FacetSelection fs = (FacetSelection)iter.next();
            if (!this.facetData.isFacet(fs.getFacetName())){
                if (!fs.getFacetName().equals("txt")) {
                    throw new InvalidQueryException(MessageFormat.format(CoreMessages.getString("error_invalid_facet_name"), fs.getFacetName()),  fs); //$NON-NLS-1$;
                } else {
                    //we have a text search as a facetSelection, we should just treat it like a query
                	iter.remove();
                    ok = false;
                    continue;
                }
            }

            if (!this.facetData.isValid(fs.getFacetName(), fs.getItem())){
                badFacetsCount++;
            }
        }

        if (badFacetsCount>0){
            facetSelections = Collections.EMPTY_LIST;
            //if there's nothing to search on, then make sure to return nothing
            textQueries.add("!ĲĲĲĲĲ"); //$NON-NLS-1$
        }
        return ok;
    }

    public SearchResult search(List textQueries, List facetSelections, Sort sort, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints, int maxFacetMatches)
            throws IOException,InvalidQueryException {
        return search(textQueries, facetSelections, sort, offset, maxResults, allSelections, additionalSearchConstraints, null, maxFacetMatches);
    }

    public SearchResult search(List textQueries, List facetSelections, Sort sort, int offset, int maxResults, List allSelections, QueryList additionalSearchConstraints, FilteredIndexSearcher filter, int maxFacetMatches)
            throws IOException,InvalidQueryException {

        DocListResult docResult;

        if (filter == null) {
        	docResult = getMatchingDocs(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints);
        }
        else {
        	docResult = getMatchingDocsWithFilter(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, filter, false);
        }
        FacetCountResult facetResult = null;

        // if the max facets result number is zero, then the caller has indicated that it does
        // not wish to receive *any* facet information.  (Note: this does not cause FacetSelections
        // from the allSelections list to be cleared)
        if (maxFacetMatches > 0) {
    		if (docResult.getTotalMatches() < 200 && textQueries != null && !textQueries.isEmpty()) {
    			// if we have less than 200 items returned from our main search, calculate facet counts based on what
    			// those documents in the main search result have
            	facetResult = orderFacets(getFacetCountsWithText(textQueries, facetSelections, allSelections, docResult), allSelections);
            } else {
        		// calculate facet counts based on the selections
            	facetResult = orderFacets(getFacetCounts(textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints, maxFacetMatches), allSelections);
            }
        }

        clearTermInfosThreadLocalVariable();

        return new SearchResultImpl(facetResult, docResult);
    }

    public FacetCountResult searchForFacetCountsOnly(List textQueries, List facetSelections, List allSelections, QueryList additionalSearchConstraints, int maxFacetMatches)
            throws IOException, InvalidQueryException {

    	FacetCountResult facetResult = orderFacets(getFacetCounts(textQueries, facetSelections, facetData.getFacetNames(allSelections), allSelections, additionalSearchConstraints, maxFacetMatches), allSelections);    	
        
    	clearTermInfosThreadLocalVariable();
    	
        return facetResult;
    }

    // Orders the facets in the facet name order given for the selections, each followed by its peer facet,
    // and orders the items of each facet.
    private FacetCountResult orderFacets(FacetCountResult fcr, List facetSelections) {
		FacetCountResultImpl ordered = new FacetCountResultImpl();

		List desOrder = facetData.getFacetNames(facetSelections);
		FacetSelectionList fsl = new FacetSelectionList(facetSelections); 

		Map facets = fcr.getFacetNames();
		for (Iterator it = desOrder.iterator(); it.hasNext();  ) {
			String latest = (String) it.next();
			Facet facet = (Facet) facets.get(latest);
			Facet peerFacet = (Facet) facets.get(FacetSelection.getPeerFacetName(latest));
			if (facet != null) {
				ordered.addFacet(facet);
				facet.setItems(orderFacetItems(facet, fsl));
			}
			if (peerFacet != null) {
				ordered.addFacet(peerFacet);
				peerFacet.setItems(orderFacetItems(peerFacet, fsl));
			}
		}
		if (fcr.getBitSet() != null) {
			ordered.setBitSet(fcr.getBitSet());
		}
		return ordered;
	}
    
    // reorder the FacetItems so that they are listed in order by child order, if that exists, 
    // or by path order when there is only 'root' visible
	private List<FacetItem> orderFacetItems(Facet facet, FacetSelectionList fsl) {
		List<FacetItem> orderedFacetItems = new ArrayList<FacetItem>();

		// find the representation of the chosen facet and what it's children are.
		//  keep running until orderedFacetItems.size() == resultFacetItems.size()
		int resultFacetItemCount = facet.getItems().size();

		// if the count of results is only 1 or less, just return the items
		if( resultFacetItemCount <= 1 ) {
			return facet.getItems();
		}

		// now get the child items of the 'last selection'
		List childItems;
		if (fsl != null && fsl.getLastSelectionByFacet(facet.getFacetName()) != null)  {
			childItems = facetData.getImmediateChildren(FacetSelection.getRegularFacetName(facet.getFacetName()), fsl.getLastSelectionByFacet(facet.getFacetName()));
		} else {
			// if it's just the root, get the root of the child items
			childItems = facetData.getImmediateChildren(FacetSelection.getRegularFacetName(facet.getFacetName()), "root");
		}

		if( childItems != null ) {
			List resultFacetItems = facet.getItems();
			for( Iterator childit = childItems.iterator(); childit.hasNext(); ) {
				String childItem = (String) childit.next();

				// now try to match the childItem to resultFacetItem
				// and add it to the orderedFacetItems
				for( Iterator resultFacetItem = resultFacetItems.iterator(); resultFacetItem.hasNext(); ) {
					FacetItem thisResultFacetItem = (FacetItem) resultFacetItem.next();
					if( thisResultFacetItem.getItemName().equals(childItem)) {
						orderedFacetItems.add(thisResultFacetItem);
						resultFacetItemCount--;

						//	don't continue with remaining tests, just move on
						if( resultFacetItemCount < 1 ) {
							return orderedFacetItems;
						}
					}
				}
			}
		}

		return orderedFacetItems;
	}

    public FacetCountResult getFacetCounts(List textQueries, List facetSelections, List facetNames, List allSelections, QueryList additionalSearchConstraints, int maxFacetMatches) throws IOException, InvalidQueryException {
        List txt = (textQueries != null ? textQueries : new ArrayList());
        List fs = (facetSelections != null ? facetSelections : Collections.EMPTY_LIST);

        isQueryValid(txt, fs);

        FacetCountResult result = null;

        if (txt.isEmpty()) {
            Map resultMap = null;
            Query query = null;
            try {
                query = buildDenormalizedQuery(txt, fs, additionalSearchConstraints);
            } catch (ParseException pe) {
                throw new InvalidQueryException(pe.getMessage());
            }
            // if just the facet items were selected, compute the counts with the Intersector
            resultMap = Intersector.getInstance().getFacetsWithPeers( openIndex(), facetData, facetNames, facetSelections, query, maxFacetMatches );
            if (result == null) {
                result = getFacetCountResult(resultMap);
            }
        } else {
            result = getFacetCountsWithText(txt, fs, facetNames, allSelections, additionalSearchConstraints);
        }

        return result;
    }

    protected FacetCountResult getFacetCountResult(Map resultMap) {
        FacetCountResultImpl fcr = new FacetCountResultImpl();
        for (Iterator i = resultMap.keySet().iterator(); i.hasNext();) {
            String facetName = (String) i.next();
            Map m = (Map)resultMap.get(facetName);
            List items = new ArrayList(m.size());
            for (Iterator j = m.keySet().iterator(); j.hasNext(); ) {
                String item = (String) j.next();
                Integer count = (Integer) m.get(item);
                items.add(new FacetItem(facetName, item, count.intValue()));
            }
            fcr.addFacet(new Facet(facetName, items));
        }

        return fcr;
    }

    /**
     * Computes facet counts for a text query by collecting the matching documents into a bit set
     * and intersecting it with the postings of each facet item.
     */
    protected FacetCountResult getFacetCountsWithText(List textQueries, List facetSelections, List facetNames, List allSelections, QueryList additionalSearchConstraints) throws IOException, InvalidQueryException {
        Query query = null;
        try {
            query = buildDenormalizedQuery(textQueries, facetSelections, additionalSearchConstraints);
        } catch (ParseException pe) {
            throw new InvalidQueryException(pe.getMessage());
        }

        BitSet bitSet = new BitSet();
        DocHitCollector collector = new DocHitCollector(bitSet);
        openIndex().search(query, collector);

        Map finalResults = new HashMap();
        List names = facetData.getFacetNames(allSelections);
        for (Iterator i = names.iterator(); i.hasNext(); ) {
            Map displayResults = new HashMap();
            String facetName = (String)i.next();

            // if there is currently a facet selected then only do count for
            // children of the selected facet otherwise do count for all
            // root facets
            String selection = null;
            if (facetSelections != null) {
                for (Iterator j = facetSelections.iterator(); j.hasNext() && selection == null; ) {
                    FacetSelection s = (FacetSelection) j.next();
                    if (s.getFacetName().equals(facetName)) {
                        selection = s.getItem();
                    }
                }
            }

            String itemName = selection != null ? selection : "root";
            List childItems = facetData.getImmediateChildren(facetName, itemName);

            for (Iterator j = childItems.iterator(); j.hasNext();) {
                String item = (String) j.next();
                String itemPath = facetData.getItemPath(facetName, item);
                Term t = new Term(SearchUtil.getDenormalizedField(facetName), itemPath);

                // intersect the bit set of matching documents with the posting list of this facet item.
                int matchCount = Intersector.getInstance().getIntersectionSize(indexReader, bitSet, t);
                // only report items that have at least one match
                if (matchCount > 0) {
                    displayResults.put(item, new Integer(matchCount));
                }
            }
            if (displayResults.size() > 0) {
                finalResults.put(facetName, displayResults);
            }
        }
        FacetCountResult retVal = getFacetCountResult(finalResults);
        retVal.setBitSet(bitSet);
        return retVal;
    }

    protected FacetCountResult getFacetCountsWithText(List textQueries, List facetSelections, List allSelections, DocListResult docResult) throws IOException, InvalidQueryException {
        Hits hits = docResult.getHits();
        BitSet bitSet = new BitSet();

        for (int i = 0 ; i < docResult.getTotalMatches(); i++) {
        	// this sets the bit for the docId for which we know we have a result.
            bitSet.set(hits.id(i));
        }

        Map finalResults = new HashMap();
        List names = facetData.getFacetNames(allSelections);
        for (Iterator i = names.iterator(); i.hasNext(); ) {
            Map displayResults = new HashMap();
            String facetName = (String)i.next();

            // if there is currently a facet selected then only do count for
            // children of the selected facet otherwise do count for all
            // root facets
            String selection = null;
            if (facetSelections != null) {
                for (Iterator j = facetSelections.iterator(); j.hasNext() && selection == null; ) {
                    FacetSelection s = (FacetSelection) j.next();
                    if (s.getFacetName().equals(facetName)) {
                        selection = s.getItem();
                    }
                }
            }

            String itemName = selection != null ? selection : "root";
            List childItems = facetData.getImmediateChildren(facetName, itemName);

            for (Iterator j = childItems.iterator(); j.hasNext();) {
                String item = (String) j.next();
                String itemPath = facetData.getItemPath(facetName, item);
                Term t = new Term(SearchUtil.getDenormalizedField(facetName), itemPath);

                // intersect the bit set of matching documents with the posting list of this facet item.
                int matchCount = Intersector.getInstance().getIntersectionSize(indexReader, bitSet, t);
                // only report items that have at least one match
                if (matchCount > 0) {
                    displayResults.put(item, new Integer(matchCount));
                }
            }
            if (displayResults.size() > 0) {
                finalResults.put(facetName, displayResults);
            }
        }
        FacetCountResult retVal = getFacetCountResult(finalResults);
        retVal.setBitSet(bitSet);
        return retVal;
    }

    public Doc getDocByPrimaryKey(String pkValue) throws IOException {
        SearchDoc d = null;

        TermQuery tq = new TermQuery(new Term(indexConfig.getPrimaryKey(), pkValue));

        Hits hits = this.openIndex().search(tq);

        if (hits.length() == 1) {	// should only have 1 entity
            d = new SearchDoc(hits.doc(0), hits.score(0));
        }

        return d;
    }

    /**
     * Get a Lucene Doc object from the primary key of the index that satisfies all of the
     * given constraints.  If no hit satisfies them, the first hit is returned.
     *
     * @param pkValue - Primary Key Value of the Doc to get.
     * @param constraints - A list of FacetSelections, indicating which constraints the
     * result Doc should satisfy.
     *
     * @return - the Doc object with the specified primary key value, or <code>null</code>
     * if there are no hits or no constraints.
     * @throws IOException
     */
    public Doc getDocByPrimaryKey(String pkValue, List constraints) throws IOException {

        SearchDoc d = null;

        TermQuery tq = new TermQuery(new Term(indexConfig.getPrimaryKey(), pkValue));

        Hits hits = this.openIndex().search(tq);

        if (hits.length() > 0 && constraints != null && constraints.size() > 0) {
            // only go for special handling if there's a hit
            // and if the constraints is not null and has something in it.
            Document doc = hits.doc(0); // initially the first hit.

            OUTER: for (int i = 0; i < hits.length(); i++) {
                // initialize our temp var
                Document tmpdoc = hits.doc(i);

                // check for an object that matches all our constraints
                for (int j = 0; j < constraints.size(); j++) {
                    Field c = tmpdoc.getField(((FacetSelection) constraints.get(j)).getFacetName());
                    if (c != null && c.stringValue().trim().equals(((FacetSelection) constraints.get(j)).getItem())) {
                        if (j == constraints.size()-1) {
                            // we have a constraint match in the last constraint
                            // after the cycling through them all.
                            // the document we found must satisfy all constraints.
                            doc = tmpdoc;
                            break OUTER; // get out of all loops.
                        } else {
                            // got a constraint match, but still have some to go.
                            continue;
                        }
                    } else {
                        // doc didn't meet our specified constraints.
                        // attempt the next doc.
                        continue OUTER;
                    }
                }
            }
            d = new SearchDoc(doc, 0f);
            return d;
        } else {
            return d ;
        }
    }


    public DocListResult getMatchingDocs(List textQueries, List facetSelections, Sort sort, int offset, int maxResults, QueryList additionalSearchConstraints) throws IOException, InvalidQueryException {

       	return getMatchingDocsWithFilter(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, null, false);
    }

    public DocListResult getMatchingDocs(List textQueries, List facetSelections, Sort sort, int offset, int maxResults, QueryList additionalSearchConstraints, boolean orTextQueries) throws IOException, InvalidQueryException {

        return getMatchingDocsWithFilter(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, null, orTextQueries);
   }

    private DocListResult getMatchingDocsWithFilter(List<String> textQueries, List facetSelections, Sort sort, int offset, int maxResults, QueryList additionalSearchConstraints, FilteredIndexSearcher filter, boolean orTextQueries) throws IOException, InvalidQueryException {

        List<String> txt = (textQueries != null ? new ArrayList<String>(textQueries) : new ArrayList<String>());

        if(txt.size() > 0){
           	String searchText = txt.get(0);
           	if(searchText != null && searchText.length() > 0){
           		if(orTextQueries && SearchUtil.doOrSearch(searchText)){
           			txt.remove(0);
    				searchText = SearchUtil.getOrSearch(searchText);
           			txt.add(0, searchText);
    			}
    			if(isFuzzySearchingEnabled() && SearchUtil.doFuzzySearch(searchText)){
    				txt.remove(0);
    				txt.add(0, SearchUtil.getFuzzySearch(searchText));
    			}
    		}
        }
        List fs = (facetSelections != null ? facetSelections : Collections.EMPTY_LIST);
        additionalSearchConstraints = additionalSearchConstraints != null ? additionalSearchConstraints : new QueryList();

        isQueryValid(txt, fs);

        IndexSearcher searcher = openIndex();

        if (searcher.getIndexReader().numDocs() == 0) {
            return new DocListResultImpl(Collections.EMPTY_LIST, offset, 0, null);
        }

    	Query query = null;
    	try {
            query = buildDenormalizedQuery(txt, fs, additionalSearchConstraints);
        } catch (ParseException pe) {
            throw new InvalidQueryException(pe.getMessage());
        }
        Hits hits = null;
        if (sort != null) {
        	if (filter != null) {
                hits =  filter.search(query, sort);
        	}
        	else {
                hits = searcher.search(query, sort);
        	}
        }
        else {
        	if (filter != null) {
            	hits = filter.search(query);
        	}
        	else {
                hits = searcher.search(query);
        	}
        }
        List docs = new ResultList(new SoftReference<Hits>(hits), maxResults, offset, new SoftReference<IndexReader>(indexReader));
        return new DocListResultImpl(docs, offset, hits.length(), new SoftReference<Hits>(hits));
    }

    // counts the documents for every top level item of each facet
    protected FacetCountResult getFacetCountAll() throws IOException {

        Map finalResults = new HashMap();
        List names = facetData.getFacetNames(Collections.EMPTY_LIST);
        for (Iterator i = names.iterator(); i.hasNext(); ) {
            String facetName = (String)i.next();
            Map facetResults = new HashMap();
            List kids = facetData.getImmediateChildren(facetName, "root");
            for (Iterator j = kids.iterator(); j.hasNext(); ) {
                String kidId = (String)j.next();
                String path = facetData.getItemPath(facetName, kidId);
                int count = indexReader.docFreq(new Term(SearchUtil.getDenormalizedField(facetName), path));
                if (count > 0) {
                    facetResults.put(kidId, new Integer(count));
                }
            }
            if (facetResults.size() > 0) {
                finalResults.put(facetName, facetResults);
            }
        }
        return getFacetCountResult(finalResults);
    }

    /**
     * Creates a Lucene query that can be run against the denormalized facet fields in the index
     * @see com.ibm.fsearch.config.FacetData#getItemPath(String, String)
     *
     * @param textQueries the user's search queries.  Can be empty.
     * @param facetSelections new facet selections.
     * @param additionalSearchConstraints queries to add to AND clauses, and queries to add
     * to OR queries.
     * @return a valid <code>Query</code> that Lucene can process
     * @throws ParseException
     */
    protected Query buildDenormalizedQuery(List textQueries, List facetSelections, QueryList additionalSearchConstraints) throws ParseException {
        BooleanQuery query = new BooleanQuery();
        if (!textQueries.isEmpty() || !additionalSearchConstraints.getOrQueries().isEmpty()) {
            BooleanQuery textQuery = null;
            if (!additionalSearchConstraints.getOrQueries().isEmpty()) {
                textQuery = new BooleanQuery();
                for (Iterator iter = additionalSearchConstraints.getOrQueries().iterator(); iter.hasNext(); ){
                    Query orQuery = (Query)iter.next();
                    textQuery.add(new BooleanClause(orQuery, BooleanClause.Occur.SHOULD));
                }
                //check if any text queries specified
                if (!textQueries.isEmpty()) {
                    textQuery.add(new BooleanClause(createTextQuery(textQueries), BooleanClause.Occur.SHOULD));
                }
            } else {
                textQuery = createTextQuery(textQueries);
            }
            query.add(new BooleanClause(textQuery, BooleanClause.Occur.MUST));
        }

        // the facetSelection list contains ALL facet selections
        for (Iterator i = facetSelections.iterator(); i.hasNext(); ) {
            FacetSelection selection = (FacetSelection)i.next();

            String path = facetData.getItemPath(selection.getFacetName(), selection.getItem());

            if (path != null) {
                Term t = new Term(SearchUtil.getDenormalizedField(selection.getFacetName()), path);
                query.add(new BooleanClause(new TermQuery(t), BooleanClause.Occur.MUST));
            }
        }

        if (additionalSearchConstraints != null) {
            List fieldsToAdd = additionalSearchConstraints.getOrExcludeFacetQueries();
            if (fieldsToAdd != null && fieldsToAdd.size() > 0) {
                // if there are some additional query components, then OR
                // them with the query built so far
                BooleanQuery orQuery = new BooleanQuery();
                orQuery.add(new BooleanClause(query, BooleanClause.Occur.SHOULD));

                for(int i=0;i<fieldsToAdd.size(); i++) {
                    Query q = (Query) fieldsToAdd.get(i);
                    orQuery.add(new BooleanClause(q, BooleanClause.Occur.SHOULD));
                }

                BooleanQuery result = new BooleanQuery();
                result.add(new BooleanClause(orQuery, BooleanClause.Occur.MUST));

                query = result;
            }
        }

        if (additionalSearchConstraints != null) {
            List fieldsToAdd = additionalSearchConstraints.getAndQueries();

            if (fieldsToAdd != null && fieldsToAdd.size() > 0) {

                //AND each additional query onto the query

                for(int i=0;i<fieldsToAdd.size(); i++) {
                    Query q = (Query) fieldsToAdd.get(i);
                    query.add(new BooleanClause(q, BooleanClause.Occur.MUST));
                }
            }
        }

        logger.debug(query);

        return query;
    }

    private BooleanQuery createTextQuery(List textQueries) throws ParseException {
        BooleanQuery query = new BooleanQuery();
        String[] fields = indexConfig.getDefaultSearchableFields();
        //parse Fields
        for (Iterator i = textQueries.iterator(); i.hasNext(); ) {
            String text = (String)i.next();

            // we still need to do this because the query parser doesn't handle a colon
            text = text.replaceAll("([^\\\\])\\:(?!\\()", "$1\\\\:");

            // check for the special "get everything" case.
            if (SearchUtil.doAllAssetsSearch(text)) {
                text = AbstractIndexConfig.CONSTANT_SEARCH;
            }

            // By using the MultiFieldQuery Parser, we will return items that match in each field.
            // a boolean search will be applied over all search fields
            // using the AND operator.

            QueryParser qp = getQueryParser(fields, analyzer);
            qp.setDefaultOperator(QueryParser.AND_OPERATOR);
            Query subQuery = qp.parse(text);
            query.add(new BooleanClause(subQuery, BooleanClause.Occur.MUST));
        }
        return query;
    }

    public synchronized IndexSearcher openIndex() throws IOException {
        if (indexReader == null || !indexReader.isCurrent()) {
        	if (indexReader != null) {
            	try {
    				if (oldIndexReader != null) {
    					oldIndexReader.close();
    				}
    				oldIndexReader = indexReader;
    			} catch (IOException e) {
    				logger.warn("IOException when closing stale IndexReader",e);
    				// ignore
    			}
        	}
            if (indexSearcher != null) {
            	try {
            		if (oldIndexSearcher != null) {
            			oldIndexSearcher.close();
            		}
            		oldIndexSearcher = indexSearcher;
        		} catch (IOException e) {
        			logger.warn("IOException when closing stale IndexSearcher",e);
                    // ignore
                }
            }

            if (!indexDir.exists()){
            	throw new IOException("indexDir: "+indexDir+" doesn't exist");
            }
            Directory dir = FSDirectory.getDirectory(indexDir);
            try {
            	indexReader = IndexReader.open(dir);
            } catch (IOException e) {
                logger.error("IndexReader.open(dir) failed.", e);
                indexReader = null;
                indexSearcher = null;
                IndexReader.unlock(dir);
                throw e;
            }
            indexSearcher = new IndexSearcher(indexReader);
        }
        return indexSearcher;
    }

    private synchronized void closeIndex() throws IOException {
        if (oldIndexSearcher != null) {
        	oldIndexSearcher.close();
        	oldIndexSearcher = null;
        }
        if (indexSearcher != null) {
        	indexSearcher.close();
        	indexSearcher = null;
        }
        if (oldIndexReader != null) {
        	oldIndexReader.close();
        	oldIndexReader = null;
        }
        if (indexReader != null) {
        	indexReader.close();
        	indexReader = null;
        }
    }

    public int getIndexSize() throws IOException {
        return this.openIndex().getIndexReader().numDocs();
    }

    @Override
    protected void finalize() throws Throwable {
        closeIndex();
        super.finalize();
    }

    public void close() {
		try {
			closeIndex();
		} catch (IOException e) {
			logger.error("IOException while trying to close index from searching", e);
		}
    }

    public IndexReader getIndexReaderCopy() throws IOException {
    	if (!indexDir.exists()){
    		throw new IOException("indexDir: "+indexDir+" doesn't exist");
    	}
    	return IndexReader.open(FSDirectory.getDirectory(indexDir));
    }

    public boolean isFuzzySearchingEnabled() {
    	if (fuzzySearchEnabled==null){
    		fuzzySearchEnabled = ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.search.fuzzy");
    	}
    	return fuzzySearchEnabled.booleanValue();
    }
    
    /**
     * Clears the ThreadLocal variables in TermInfosReader that cache enumerators (and other thread specific data)
     * used when iterating over the terms, for the current and the old IndexReader.  This call will iterate over
     * all SegmentReaders within a MultiReader and clear the ThreadLocals for each.
     */
    private void clearTermInfosThreadLocalVariable() {
    	if (indexReader != null) {
    		clearTermInfosThreadLocalVariable(indexReader);
    	}
    	
    	if (oldIndexReader != null) {
    		clearTermInfosThreadLocalVariable(oldIndexReader);
    	}
    }
    
    /**
     * Clears the ThreadLocal variables in TermInfosReader that cache enumerators (and other thread specific data)
     * used when iterating over the terms, as well as the term vectors ThreadLocal of each SegmentReader.
     * If the given IndexReader is a MultiReader, it will iterate over all SegmentReaders within the MultiReader
     * and clear the ThreadLocals for each.
     */
    private void clearTermInfosThreadLocalVariable(IndexReader reader) {
    	if (reader instanceof MultiReader) {
    		try {
    			java.lang.reflect.Field subReadersField = reader.getClass().getDeclaredField("subReaders");
    			subReadersField.setAccessible(true);
    			IndexReader[] subReaders = (IndexReader[])subReadersField.get(reader);
    			
    			Class segmentReaderClass = Class.forName("org.apache.lucene.index.SegmentReader");

    			for (int j = 0; j < subReaders.length; j++) {
    				if (segmentReaderClass.isInstance(subReaders[j])) {
    					try {
    						java.lang.reflect.Field termInfosReaderField = subReaders[j].getClass().getDeclaredField("tis");
    						termInfosReaderField.setAccessible(true);
    						Object termInfoReaders = termInfosReaderField.get(subReaders[j]);
    						
    						java.lang.reflect.Field enumeratorsField = termInfoReaders.getClass().getDeclaredField("enumerators");
    						enumeratorsField.setAccessible(true);
    						ThreadLocal enumeratorsThreadLocal = (ThreadLocal)enumeratorsField.get(termInfoReaders);
    						enumeratorsThreadLocal.set(null);
    						
    						java.lang.reflect.Field termVectorsLocalField = subReaders[j].getClass().getDeclaredField("termVectorsLocal");
    						termVectorsLocalField.setAccessible(true);
    						ThreadLocal termVectorsThreadLocal = (ThreadLocal)termVectorsLocalField.get(subReaders[j]);
    						termVectorsThreadLocal.set(null);
    					} catch (SecurityException e) {
    						handleClearTermInfosThreadLocalVariableException(e);
    					} catch (NoSuchFieldException e) {
    						handleClearTermInfosThreadLocalVariableException(e);
    					}
    				}
    			}
    		} catch (IllegalArgumentException e) {
    			handleClearTermInfosThreadLocalVariableException(e);
    		} catch (IllegalAccessException e) {
    			handleClearTermInfosThreadLocalVariableException(e);
    		} catch (ClassNotFoundException e) {
    			handleClearTermInfosThreadLocalVariableException(e);
    		} catch (SecurityException e) {
    			handleClearTermInfosThreadLocalVariableException(e);
    		} catch (NoSuchFieldException e) {
    			handleClearTermInfosThreadLocalVariableException(e);
    		}
    	}    	
    }
    
    private void handleClearTermInfosThreadLocalVariableException(Exception e) {
    	logger.error("Error clearing TermInfos ThreadLocal variable", e);
    }
}
