/*
 * Runs faceted searches against a Lucene index directory. Text queries, facet selections and extra
 * query constraints are combined into one BooleanQuery, which runs either through a shared
 * searcher or through a caller-supplied filtered searcher; the hits are wrapped in a result list.
 * When facet counts are wanted, the matching document ids are gathered into a BitSet and handed,
 * with the facet data, to Intersector for per-facet counts, and the facets and their items are
 * then ordered. One reader and searcher pair is kept open and reopened when the interval has
 * passed or a check is forced; the previous pair stays open until the next swap, close or
 * directory change. A synchronized search first waits for the index's increment version to reach
 * the repository time.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.util.FacetComparators;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.IndexConfigImpl;
import com.ibm.ram.repository.fsearch.util.FullWidthFilter;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;
import com.ibm.ram.repository.fsearch.util.RAMMultiFieldQueryParser;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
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
import org.apache.lucene.search.function.CustomScoreQuery;
import org.apache.lucene.search.function.FieldScoreQuery;
import org.apache.lucene.store.AlreadyClosedException;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Instances hold mutable reader and searcher state. openIndex and setSearchReferenceData are
 * synchronized on the instance, so both of them change that state under the same lock.
 */
public class FacetedSearch {
	/**
	 * Passed unchanged into every ResultList built here; nothing in this class branches on it.
	 */
	public enum IndexType {ASSET, ARTIFACT, METRIC, FORUM};

	/** Hot asset re-open interval  in millis */
	public static final int INDEX_OPEN_INTERVAL = ((Integer)ConfigurationManager
			.getInstance().getNumberProperty("com.ibm.ram.index.reader.open.interval")).intValue() *1000;//sec to millis

	/** number of retries when a search fails */
	public static final int RETRY_ATTEMPTS_ON_SEARCH_ERROR = 3;
	
	/**
	 * Used by every query parser that createTextQuery creates. It is built from the constructor's
	 * facet data and is not rebuilt when setSearchReferenceData swaps the facet data; only
	 * setAnalyzer replaces it.
	 */
	private  Analyzer analyzer = null;

	private IndexType indexType;
	
	/** Index directory */
	private File indexDir;

	/** Reference data holder */
	private FacetData facetData;

	/** Indexer configuration */
	private IndexConfig indexConfig;

	/** Forces a reopen check of the index on next access */
	private boolean forceIndexReopenCheck = false;
		
	/**
	 * Static, so it is shared by all instances. It is read from configuration on the first call to
	 * isFuzzySearchingEnabled and kept for the life of the class.
	 */
	private static Boolean fuzzySearchEnabled = null;
	
	// Current and old Hot assets
	private IndexSearcher oldIndexSearcher;
	/**
	 * Wraps indexReader. Both are null until the first openIndex call, and again after close or a
	 * change of index directory.
	 */
	private IndexSearcher indexSearcher;
	private IndexReader indexReader;

	/**
	 * The reader replaced by the last swap, left open rather than closed at once. It is closed at
	 * the next swap, on close, or when the index directory changes again.
	 */
	private IndexReader oldIndexReader;
	/**
	 * Starts at -1 and is not set by the first open, so the openIndex call after the reader is
	 * created always runs a reopen check.
	 */
	private long lastIndexOpen = -1;

	private Logger logger = Logger.getLogger(FacetedSearch.class);

	/**
	 * Pairs a searcher with a Lucene Filter so each search through it is restricted by that
	 * filter. When one is passed in, the enclosing class uses it instead of openIndex's shared
	 * searcher and reads its searcher and filter fields directly for facet counting.
	 */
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
	 * Dedicated class for holding data needed for executing a query in order to
	 * get the hits instead of the ResultList (ResultList contains a lot of other
	 * overhead).
	 *
	 */
	public static class QueryData {
		/**
		 * Holds the query before it is wrapped in a CustomScoreQuery, so rerunning it through
		 * getMatchingDocs(QueryData), or reusing it for facet counts, does not apply the field
		 * score queries.
		 */
		private Query query;
		private Sort sort;
		/**
		 * Null when the search ran on the shared searcher from openIndex.
		 */
		private FilteredIndexSearcher filteredIndexSearcher;
		
		public QueryData(Query query, Sort sort, FilteredIndexSearcher filteredIndexSearcher) {
			this.query = query;
			this.sort = sort;
			this.filteredIndexSearcher = filteredIndexSearcher;
		}
		public Query getQuery() {
			return query;
		}
		public Sort getSort() {
			return sort;
		}
		public FilteredIndexSearcher getFilteredIndexSearcher() {
			return filteredIndexSearcher;
		}
	}
	
	/**
	 * Pairs hits with the reader they were produced from, so documents can be loaded by hit id
	 * from that same reader.
	 */
	public static class InternalResults {
		private IndexReader reader;
		private Hits hits;
		public InternalResults(IndexReader reader, Hits hits) {
			this.reader = reader;
			this.hits = hits;
		}
		public IndexReader getReader() {
			return reader;
		}
		public Hits getHits() {
			return hits;
		}
	}

	/**
	 * BooleanQuery.setMaxClauseCount is a static Lucene setting, so the 20000 limit applies to
	 * every BooleanQuery in the JVM, not only to this instance.
	 */
	private FacetedSearch(File indexDir, FacetData facetData,
			IndexConfig indexConfig, IndexType indexType) {
		this.indexType = indexType;
		
		// index dir
		this.indexDir = indexDir;

		// facet data
		this.facetData = facetData;
		
		this.indexConfig = indexConfig;
		
		// increase max clause count
		BooleanQuery.setMaxClauseCount(20000);

		// The field initializer runs before the constructor body, so analyzer is null here and a
		// RAMAnalyzer over the given facet data is always created; setAnalyzer can replace it
		// afterwards.
		if (analyzer == null)
			analyzer = new RAMAnalyzer(facetData);

	}

	/**
	 * Reads the directory, facet data and config once; later changes go through
	 * setSearchReferenceData.
	 */
	public FacetedSearch(FacetedSearchReferenceData searchReference, IndexType indexType) {
		this(searchReference.getIndexDir(), searchReference.getFacetData(), searchReference.getIndexConfig(), indexType);		
	}

	/**
	 * A null argument is ignored and the current analyzer stays in place.
	 */
	public void setAnalyzer(Analyzer newAnalyzer) {
		if (newAnalyzer != null) {
			analyzer = newAnalyzer;
		}
	}
	
	/**
	 * Closes the current and the kept searchers and readers; the next search opens the index
	 * again.
	 */
	public void close() {
		// Searchers are closed before their readers. An IOException from any close ends both loops
		// and is only logged; the fields are cleared either way.
		try {
			for (IndexSearcher searcher : new IndexSearcher[] { oldIndexSearcher, indexSearcher }) {
				if (searcher != null)
					searcher.close();
			}
			for (IndexReader reader : new IndexReader[] { oldIndexReader, indexReader }) {
				if (reader != null)
					reader.close();
			}
		} catch (IOException e) {
			logger.warn("Error closing the index", e); //$NON-NLS-1$
		}
		// With indexReader null, the next openIndex call opens a fresh reader from indexDir.
		oldIndexSearcher = indexSearcher = null;
		oldIndexReader = indexReader = null;
	}

	/**
	 * The directories are compared with File.equals. On a change, the prior old pair is closed,
	 * the current pair becomes the old pair, and the current fields are cleared, so openIndex then
	 * opens the new directory. Facet data and index config are replaced on every call, whether or
	 * not the directory changed.
	 */
	public synchronized void setSearchReferenceData(FacetedSearchReferenceData searchReference) {

		if (!indexDir.equals(searchReference.getIndexDir())) { 
			indexDir = searchReference.getIndexDir();

			// index directory has changed, close all readers/searchers
			if (indexReader != null) {
				try {
					
					if (oldIndexReader != null) {
						oldIndexReader.close();
					}
					// The current reader is kept open as the old one rather than closed, just as a
					// swap in openIndex does.
					oldIndexReader = indexReader;
					
				} catch (IOException e) {
					logger.warn("Error closing IndexReader on index change", e);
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
					logger.warn("Error closing IndexSearcher on index change", e);
				}
				
			}
			indexSearcher = null;
		}

		// facet data		
		this.facetData = searchReference.getFacetData();
		
		// indexer configuration
		this.indexConfig = searchReference.getIndexConfig();
	}

	/**
	 * With a fuzzy prefix length of 3, fuzzy terms must match their first three characters
	 * exactly. Leading wildcards let queries such as "*foo" parse instead of failing.
	 */
	protected QueryParser getQueryParser(String[] fields, Analyzer analyzer) {
		MultiFieldQueryParser parser = new RAMMultiFieldQueryParser(fields, analyzer);
		parser.setFuzzyPrefixLength(3);
		parser.setAllowLeadingWildcard(true);
		return parser;
	}

	/**
	 * Validates/modifies given query
	 * 
	 * 
	 * @return false if a text facet selection was removed; true otherwise
	 */
	protected boolean isQueryValid(List<String> textQueries,
			List<FacetSelection> facetSelections) throws InvalidQueryException {

		// if we have a facet selection
		boolean ok = true;
		// An unknown facet name throws, except "txt", which is removed through the iterator; that
		// removal changes the caller's list. A known name with an invalid item is counted instead
		// of rejected.
		if (facetSelections != null) {
			int badFacetsCount = 0;

			
			Iterator iter = facetSelections.iterator();
			while (iter.hasNext()) {
				FacetSelection fs = (FacetSelection)iter.next();
				if (!facetData.isFacet(fs.getFacetName())) {
					if (fs.getFacetName().equals("txt")) {
						iter.remove();
						ok = false;
						continue;
					}
					throw new InvalidQueryException(MessageFormat.format(
							CoreMessages.getString("error_invalid_facet_name"), //$NON-NLS-1$
							fs.getFacetName()),
					fs);
				}
				
				// The name is known to be a facet here; isValid checks the selected item against
				// it.
				if (!facetData.isValid(fs.getFacetName(), fs.getItem())) {
					badFacetsCount++;
				}
			}

			
			// A single invalid item is enough. The appended entry goes into the list passed as
			// textQueries, which both callers here build as a copy, and it becomes one more MUST
			// clause in createTextQuery.
			if (badFacetsCount > 0) {
				// create "empty" facet selection to force no matches
				facetSelections = Collections.emptyList();
				textQueries.add("!\u0132\u0132\u0132\u0132\u0132");
			}
		}
		
		return ok;
	}
	
	/**
	 * The document search runs first, and its DocListResult is reused for the facet counts. When
	 * maxFacetMatches is zero or less, counting is skipped and the facet part of the result is
	 * null.
	 */
	public SearchResult search(List<String> textQueries,
			List<FacetSelection> facetSelections, Sort sort,
			int offset, int maxResults, List<FacetSelection> allSelections,
			QueryList additionalSearchConstraints,
			FilteredIndexSearcher filter, int maxFacetMatches, boolean groupVersions, Locale locale, boolean synchronizedSearch)
			throws IOException, InvalidQueryException {
		
		//perform query
		DocListResult docResult = getMatchingDocsWithFilter(textQueries,
				facetSelections, sort, offset, maxResults,
				additionalSearchConstraints, filter, false, locale, synchronizedSearch);
		
		//build facet count results
		FacetCountResult facetResult = null;
		
		if (maxFacetMatches > 0) {
			// Passing docResult lets counting reuse its query and filtered searcher. The 1000 caps
			// how many distinct guids are grouped when groupVersions is set.
			FacetCountResult facetCounts = 	getFacetCountsWithText(textQueries,
					facetSelections, allSelections,
					additionalSearchConstraints, docResult, maxFacetMatches, groupVersions, 1000);
			facetResult = orderFacets(facetCounts, allSelections);
		}
		
		// build search result
		return new SearchResultImpl(facetResult, docResult, groupVersions, locale);
	}

	/**
	 * Defaults to the shared searcher, with no filter.
	 */
	public SearchResult search(List textQueries, List facetSelections, Sort sort, int offset, int maxResults,
			List allSelections, QueryList additionalSearchConstraints, int maxFacetMatches)
			throws IOException, InvalidQueryException {
		return search(textQueries, facetSelections, sort, offset, maxResults, allSelections, additionalSearchConstraints, null, maxFacetMatches);
	}

	public SearchResult search(List textQueries, List facetSelections, Sort sort, int offset, int maxResults,
			List allSelections, QueryList additionalSearchConstraints, FilteredIndexSearcher filter, int maxFacetMatches)
			throws IOException, InvalidQueryException {
		// Defaults to no version grouping, a null locale (so only the default searchable fields
		// are searched) and no synchronized wait.
		return search(textQueries, facetSelections, sort, offset, maxResults, allSelections, additionalSearchConstraints, filter, maxFacetMatches, false, null, false);
	}

	public FacetCountResult searchForFacetCountsOnly(List textQueries,
			List facetSelections, List allSelections,
			QueryList additionalSearchConstraints, int maxFacetMatches)
			throws IOException, InvalidQueryException {
		// With no docResult, the query is rebuilt and run against openIndex, and versions are
		// never grouped.
		FacetCountResult facetCounts = getFacetCountsWithText(textQueries,
				facetSelections, allSelections, additionalSearchConstraints, maxFacetMatches);
		return orderFacets(facetCounts, allSelections);
	}

	/**
	 * Orders the facets following the order of the facet selections
	 */
	private FacetCountResult orderFacets(FacetCountResult fcr, List facetSelections) {
		// Facets follow the order of facetData.getFacetNames, and each facet is followed by its
		// peer facet when one was counted. Counted facets whose names are not in that list are
		// left out of the result.
		FacetCountResultImpl ordered = new FacetCountResultImpl();

		// create list in descending order of facet selections
		List desOrder = facetData.getFacetNames(facetSelections);
		
		// get all facets
		Map facets = fcr.getFacetNames();

		// iterate through desOrder and map to the facet
		Iterator it = desOrder.iterator();
		while (it.hasNext()) {
			String latest = (String) it.next();
			Facet facet = (Facet) facets.get(latest);
			Facet peerFacet = (Facet) facets.get(FacetSelection.getPeerFacetName(latest));
			if (facet != null) {
				ordered.addFacet(facet);
				// The same Facet object was just added, so it makes no difference whether its
				// items are sorted before or after addFacet.
				facet.setItems(orderFacetItems(facet));
			}
			
			if (peerFacet != null) {
				ordered.addFacet(peerFacet);
				peerFacet.setItems(orderFacetItems(peerFacet));
			}
		}

		// The BitSet and the grouped version data are carried over, so callers of the ordered
		// result still see which documents matched.
		if (fcr.getBitSet() != null)
			ordered.setBitSet(fcr.getBitSet());
		if (fcr.getUniqueGuidBitSet() != null && fcr.getGroupedVersionsMap() != null)
			ordered.setGroupedVersionData(fcr.getUniqueGuidBitSet(), fcr.getGroupedVersionsMap());
		return ordered;
	}

	/**
	 * Creates a new list of facets with specific facet items and sorted.	
	 * @param facet
	 * @return the sorted facet items
	 */
	private List<FacetItem> orderFacetItems(Facet facet) {
		// A list of zero or one item is returned as it is. For "fState" the items are deduplicated
		// through a HashSet into a new list, which relies on FacetItem's equals and hashCode.
		// "fRate" sorts with the rating comparator, and every other facet sorts by name.
		if((facet.getItems().size() > 1)){
			
			List<FacetItem> orderedFacetItems;
			
			// if the facet is state(facets/private), make sure it doesn't have any duplicates
			if("fState".equals(facet.getFacetName())){
				
				Set facetSet = new HashSet(facet.getItems());
				orderedFacetItems = new ArrayList(facetSet);
				
			} else {
				// This is the facet's own list, so the sort below reorders it in place.
				orderedFacetItems = facet.getItems();
			}
			
			if("fRate".equals(facet.getFacetName())){
				Collections.sort(orderedFacetItems,FacetComparators.FACET_ITEM_RATING_COMPARATOR);  //special sorting for ratings
			} else {
				Collections.sort(orderedFacetItems,FacetComparators.FACET_ITEM_NAME_COMPARATOR); // String sorting
			}
			
			return orderedFacetItems;
		}
		return facet.getItems();
	}

	/**
	 * Turns a map of facet name to (item to count) into Facets of FacetItems, resolving each
	 * item's path and schema children according to the kind of facet.
	 */
	protected FacetCountResult getFacetCountResult(Map<String, Map<String, Integer>> resultMap) {
		FacetCountResultImpl fcr = new FacetCountResultImpl();
		
		Set<Map.Entry<String, Map<String, Integer>>> resultMapEntrySet = resultMap.entrySet();
		for (Map.Entry<String, Map<String, Integer>> resultMapEntry : resultMapEntrySet) {
			String facetName = resultMapEntry.getKey();
			Map<String, Integer> m = resultMapEntry.getValue();
			
			List items = new ArrayList(m.size());
			Set<Map.Entry<String, Integer>> facetCountEntrySet = m.entrySet();
			for (Map.Entry<String, Integer> facetCountEntry : facetCountEntrySet) {
				String item = facetCountEntry.getKey();
				Integer count = facetCountEntry.getValue();
				String facetPath = null;
				List<String> schemas = null;
				// A null or empty facet name leaves both the path and the schemas null.
				if ((facetName != null) && (facetName.length() > 0)) {
					if ("Classification".equals(facetName)) {
						facetPath = facetData.getItemPath(facetName, item);
					} else if ("~Classification".equals(facetName)) {
						facetPath = facetData.getItemPath("Classification", item);
					} else if ("fState".equals(facetName) || 
							"fType".equals(facetName) ||
							"fGroup".equals(facetName) ||
							"fTag".equals(facetName) || 
							"~fTag".equals(facetName) || 
							"fRate".equals(facetName)) {
						// do nothing
					} else if (facetName.length() > 1 && facetName.startsWith("~")) {
						// For a "~" prefixed name such as "~X", the path is looked up under "X",
						// and the schema key is "X" followed directly by that path.
						// "~Classification" is handled earlier and gets a path but no schemas.
						facetPath = facetData.getItemPath(facetName.substring(1), item);
						schemas = facetData.getSchemaChildrenMap().get(facetName.substring(1) + facetPath);
					} else {
						facetPath = facetData.getItemPath(facetName, item);
						schemas = facetData.getSchemaChildrenMap().get(facetName + facetPath);
					}
				}
				
				items.add(new FacetItem(facetName, item, facetPath, schemas, count.intValue()));
			}
			fcr.addFacet(new Facet(facetName, items));
		}
		
		return fcr;
	}

	// No search options
	protected FacetCountResult getFacetCountsWithText(List textQueries,
			List facetSelections, List allSelections,
			QueryList additionalSearchConstraints, int maxFacetMatches) 
			throws IOException, InvalidQueryException {
		// A null docResult makes the counting rebuild its own query against openIndex. Grouping is
		// off and displayedMatches is -1, so the grouped-version branch never runs.
		return getFacetCountsWithText(textQueries,
				facetSelections, allSelections,
				additionalSearchConstraints, null, maxFacetMatches, false, -1);
	}
	
	// Using the DocListResult from the result set
	protected FacetCountResult getFacetCountsWithText(List<String> textQueries, List<FacetSelection> facetSelections,
			List allSelections, QueryList additionalSearchConstraints, DocListResult docResult,
			int maxFacetMatches, boolean groupVersions, int displayedMatches) 
			throws IOException, InvalidQueryException {
	    
		// Filled in every branch below with the document ids of the searcher's reader that match
		// the query.
		BitSet bitSet = new BitSet();
	        
		Query query = null;
	
		// Copied so that an entry appended by isQueryValid never reaches the caller's list.
		List<String> txt = textQueries != null ? new ArrayList<String>(textQueries) : new ArrayList<String>();
		isQueryValid(txt, facetSelections);
		FilteredIndexSearcher filtered = docResult != null ? docResult.getQueryData().getFilteredIndexSearcher() : null;
		// A filtered searcher from the document search is reused so the ids come from the same
		// reader; otherwise the shared searcher is used.
		IndexSearcher searcher = filtered != null ? filtered.searcher : openIndex();
		// A rebuilt query has no locale, so only the default searchable fields are searched. With
		// a docResult, its unwrapped query is reused.
		if (docResult == null) {
			try {
				query = buildDenormalizedQuery(txt, facetSelections, additionalSearchConstraints, null);
						
			} catch (ParseException pe) {
				throw new InvalidQueryException(pe.getMessage());
			}
		}
		else {
			query = docResult.getQueryData().getQuery();
		}
		BitSet uniqueGuidBitSet = null;
		Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap = null;
		
		// Build a grouped version data structure for the current page of search results, if we are grouping versions
		if (groupVersions && displayedMatches > 0) {
			// limit the number of displayed matches to 1000
			if (displayedMatches > 1000) {
				// Example: a request for 5000 displayed matches is treated as 1000.
				displayedMatches = 1000;
			}
			// This branch reads docResult, so a caller that sets groupVersions with a positive
			// displayedMatches must pass a docResult.
			Hits hits = docResult.getHits();
			groupedVersionsMap = new HashMap<String, Set<GroupedVersionCollector.GroupedVersionDoc>>();
			// Walks the hits in rank order until displayedMatches distinct guids are found or the
			// hits run out. Hits whose "_guid_" field is missing or empty are skipped, and a
			// repeated guid is added only once.
			for (int i=0; groupedVersionsMap.size() < displayedMatches && i<docResult.getTotalMatches(); i++){
				Field guidField = hits.doc(i).getField("_guid_");
				if (guidField != null) {
					String guid = guidField.stringValue();
					if (guid != null && guid.length() > 0) {
						if (!groupedVersionsMap.containsKey(guid)){
							//add the guid to our map and save a place for collecting the grouped versions in later
							groupedVersionsMap.put(guid, null);
						}
					}
				}
			}
			
			uniqueGuidBitSet = new BitSet();
			// Receives bitSet, uniqueGuidBitSet and the guid map, and searches with the same field
			// score wrapping as the document search.
			GroupedVersionCollector collector = new GroupedVersionCollector(bitSet, uniqueGuidBitSet, groupedVersionsMap);
			CustomScoreQuery customQuery = new CustomScoreQuery(query, getFieldScoreQueries());
			// Applies the filtered searcher's filter when there is one, and no filter otherwise.
			searcher.search(customQuery, filtered != null ? filtered.filter : null, collector);
		} else 
	
		if (docResult != null && docResult.getTotalMatches() < 100){
			// Under 100 total matches, the ids come straight from the existing Hits, with no
			// second search; for example, 42 matches set 42 bits.
			Hits hits = docResult.getHits();
			for (int i=0; i<docResult.getTotalMatches(); i++){
				bitSet.set(hits.id(i));
			}
			
		} else {
			// get list of matching docs
			DocHitCollector collector =	new DocHitCollector(bitSet);
			// Otherwise a full search through DocHitCollector sets a bit for each matching
			// document.
			searcher.search(query, filtered != null ? filtered.filter : null, collector);
		}
	
		// Uses the searcher the matching docs came from.
		
		Map<String, Map<String, Integer>> finalResults = Intersector.getInstance().getFacetsWithPeers(searcher, facetData, facetData.getFacetNames(allSelections), facetSelections, maxFacetMatches, bitSet);
	
		// The ordering by selection is left to orderFacets; this only converts the counts.
		FacetCountResult retVal = getFacetCountResult(finalResults);
		retVal.setBitSet(bitSet);
		if (uniqueGuidBitSet != null && groupedVersionsMap != null) {
			retVal.setGroupedVersionData(uniqueGuidBitSet, groupedVersionsMap);
		}
		return retVal;
	}

	/**
	 * Uses no filter and a null locale, so only the default searchable fields are searched.
	 */
	public DocListResult getMatchingDocs(List<String> textQueries, List<FacetSelection> facetSelections,
			Sort sort, int offset, int maxResults, QueryList additionalSearchConstraints, boolean orTextQueries, boolean synchronizedSearch) throws IOException, InvalidQueryException {
		return getMatchingDocsWithFilter(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, null, orTextQueries, null, synchronizedSearch);
	}
	
	public DocListResult getMatchingDocs(List textQueries, List facetSelections, Sort sort, int offset, int maxResults,
			QueryList additionalSearchConstraints) throws IOException, InvalidQueryException {
		// Defaults to AND between text entries, with no OR rewrite.
		return getMatchingDocs(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, false);
	}

	public DocListResult getMatchingDocs(List textQueries, List facetSelections, Sort sort, int offset, int maxResults,
			QueryList additionalSearchConstraints, boolean orTextQueries) throws IOException, InvalidQueryException {
		return getMatchingDocs(textQueries, facetSelections, sort, offset, maxResults, additionalSearchConstraints, orTextQueries, false);
	}

	/**
	 * Steps, in order: an optional wait for the index to catch up, a rewrite of the first text
	 * entry, validation, query building with field-score wrapping, and the search itself, run
	 * through the filtered searcher or through the shared searcher with retries. The hits are held
	 * only through soft references.
	 */
	private DocListResult getMatchingDocsWithFilter(List<String> textQueries, List<FacetSelection> facetSelections,
			Sort sort, int offset, int maxResults, QueryList additionalSearchConstraints, FilteredIndexSearcher filter, boolean orTextQueries, Locale locale, boolean synchronizedSearch) throws IOException, InvalidQueryException {

		// Counted only while debug logging is on, and used only in the debug message.
		int retries = 0;
		//for a synchronized search, wait until the index has caught up with the repository time
		if (synchronizedSearch){
			// The repository's current time is the point the index must reach before the search
			// runs.
			Timestamp queryTimeTimestamp = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
			long queryTime = queryTimeTimestamp.getTime();
			if (logger.isDebugEnabled())
				logger.debug("Synchrnoized search: Time=" + queryTime);
			DocList docList = new DocListImpl(indexDir);
			// The increment version is compared with repository time in milliseconds, so it is
			// treated as the time of the last index update.
			long indexUpdateTime = docList.getIncrementVersion();
			if (logger.isDebugEnabled())
				logger.debug("Synchrnoized search: Time=" + queryTime + ".  Last index update time=" + indexUpdateTime);
				
			// No waiting happens when the index is already at or past the repository time.
			if (queryTime > indexUpdateTime){
			
			    ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsIter = null;
			    try {
			    	// The wait starts only if this metrics query finds rows between the last index
			    	// update and the query time; with no rows the search proceeds at once.
			    	metricsIter = IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(new Timestamp(indexUpdateTime), queryTimeTimestamp, true, true, new int[]{675, 690});
				    if (metricsIter.hasNext()){
				    	//queue a change for this specific indexer
						NotificationManager.getManager().broadcast("com.ibm.ram.immediate.job.notification", 1, null, new String[]{"...localServer..."});
	
						//wait up to the max wait time for the index to update with the current DB time
						while (queryTime > indexUpdateTime){
							try {
								// Polls every 500 ms and reads the increment version from a new
								// DocListImpl each time. An interrupt is swallowed, so polling
								// goes on.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								//need to catch, not important for our purpose
							}
							docList = new DocListImpl(indexDir);
							indexUpdateTime = docList.getIncrementVersion();
							if (logger.isDebugEnabled()) {
								retries++;
								logger.debug("Synchrnoized search: Time=" + queryTime + ".  Last index update time=" + indexUpdateTime + ".  Retries=" + retries);
							}
				    
						    //give up, this is taking too long
					    	if (queryTime > indexUpdateTime && System.currentTimeMillis() - queryTime > ConfigurationManager.getInstance().getNumberProperty("com.ibm.ram.search.synchronized.search.max.time").intValue()){ //milliseconds
								// The elapsed time is the local clock minus the repository query
								// time, checked against the configured limit in milliseconds. The
								// message divides that limit by 1000 for seconds, so a limit of
								// 30000 prints "30 seconds".
								throw new IndexerUpdatingException("Unable to perform synchronized search.  It has been more than " + ConfigurationManager.getInstance().getNumberProperty("com.ibm.ram.search.synchronized.search.max.time").intValue()/1000 + " seconds and the index has yet to synchronize with the database.");
					    	}
						}
				    	
				    }
			    } finally {
					// The iterator is closed whether the wait ends normally or with an exception.
					if (metricsIter != null)
						metricsIter.close();
			    }
			}
			if (logger.isDebugEnabled())
				logger.debug("Synchrnoized search: Time=" + queryTime + ".  Waited for " + (System.currentTimeMillis() - queryTime) + " milliseconds for the index and database to be in sync");
			// Makes the next openIndex call check for a newer index even if the reopen interval
			// has not passed.
			forceIndexReopenCheck = true;
		}

		
		// rewrite the first text query for OR searching and, if enabled, fuzzy searching
		List<String> txt = textQueries != null ? new ArrayList<String>(textQueries) : new ArrayList<String>();
		// Only the first text entry is rewritten; later entries are used as they are.
		if (txt.size() > 0) {
			String searchText = txt.get(0);
			if (searchText != null && searchText.length() > 0) {
				if (orTextQueries && SearchUtil.doOrSearch(searchText)) {
					txt.remove(0);
					searchText = SearchUtil.getOrSearch(searchText);
					txt.add(0, searchText);
				}
				// When both rewrites apply, the fuzzy rewrite starts from the OR-rewritten text.
				if (isFuzzySearchingEnabled()
						&& SearchUtil.doFuzzySearch(searchText)) {
					txt.remove(0);
					txt.add(0, SearchUtil.getFuzzySearch(searchText));
				}				
			}
		}
		
		// Null inputs become empty ones, so buildDenormalizedQuery can call getOrQueries without a
		// null check.
		List fs = facetSelections != null ? facetSelections : Collections.EMPTY_LIST;
		additionalSearchConstraints = additionalSearchConstraints != null ? additionalSearchConstraints : new QueryList();
		
		// May remove "txt" selections from the caller's facet selection list, or append an entry
		// to txt.
		isQueryValid(txt, fs);
		
		Query query = null;
		CustomScoreQuery customQuery = null;
		Hits hits = null;

		// execute search
		try {
			// A ParseException from the query parser becomes an InvalidQueryException carrying the
			// parser's message.
			query = buildDenormalizedQuery(txt, fs, additionalSearchConstraints, locale);
			customQuery = new CustomScoreQuery(query, getFieldScoreQueries());
		} catch (ParseException pe) {
			throw new InvalidQueryException(pe.getMessage());
		}
		Query searchQuery = customQuery != null ? customQuery : query;

		// A filtered searcher runs once, with no retry; the shared searcher path retries on
		// failure.
		if (sort != null) {
			if (filter != null)
				hits = filter.search(searchQuery, sort);
			else
				hits = searchWithClosedIndexProtection(searchQuery, sort, 0);
		} else {
			if (filter != null)
				hits = filter.search(searchQuery);
			else
				hits = searchWithClosedIndexProtection(searchQuery, 0);
		}

		// Stores the unwrapped query, not customQuery, so reruns and facet counts built from it
		// skip the field scoring.
		QueryData queryData = new QueryData(query, sort, filter);
		
		//pass hits to result list for future reference (facets purposes)
		ResultList docs = new ResultList(new SoftReference<Hits>(hits), maxResults, offset, new SoftReference<IndexReader>(filter != null ? filter.searcher.getIndexReader() : indexReader), indexType, queryData, locale);
	
		// The total match count is hits.length(). Because hits are held only through soft
		// references, they can be reclaimed under memory pressure.
		return new DocListResultImpl(docs, offset, hits.length(), new SoftReference<Hits>(hits), queryData);
	}
	
	/**
	 * Reruns a stored query. When the shared reader is swapped while the search runs, the whole
	 * method is run again, so the returned reader and hits always come from the same index.
	 */
	public InternalResults getMatchingDocs(QueryData queryData) throws IOException {
		Hits hits = null;
		FilteredIndexSearcher filter = queryData.getFilteredIndexSearcher();
		Sort sort = queryData.getSort();
		Query searchQuery = queryData.getQuery();
		// The reader is captured before the search so it can be compared with the shared reader
		// afterwards.
		IndexReader reader = filter != null ? filter.searcher.getIndexReader() : openIndex().getIndexReader();
		
		if (sort != null) {
			if (filter != null)
				hits = filter.search(searchQuery, sort);
			else
				hits = searchWithClosedIndexProtection(searchQuery, sort, 0);
		} else {
			if (filter != null)
				hits = filter.search(searchQuery);
			else
				hits = searchWithClosedIndexProtection(searchQuery, 0);
		}	
		
		// openIndex is called again here and may itself reopen; any difference from the captured
		// reader triggers the rerun.
		if (filter == null && reader != openIndex().getIndexReader())
			return getMatchingDocs(queryData);
		return new InternalResults(reader, hits);
	}
	
	/*
	 * Retries the search when the index was closed or could not be read.
	 */
	private Hits searchWithClosedIndexProtection(Query query,
			int attempts) throws IOException, AlreadyClosedException {
		// Each retry calls openIndex again, which reopens the index if it was cleared. The
		// attempts run from 0 to 3 and the failure at 3 is rethrown, so there are up to four
		// searches with no delay between them. AlreadyClosedException is unchecked and so needs
		// its own catch.
		Hits hits = null;
		try {
			hits = openIndex().search(query);
		} catch (AlreadyClosedException e) {
			if (attempts >= RETRY_ATTEMPTS_ON_SEARCH_ERROR)
				throw e;
			logSearchError(e, attempts);
			hits = searchWithClosedIndexProtection(query, ++attempts);
		} catch (IOException e) {
			if (attempts >= RETRY_ATTEMPTS_ON_SEARCH_ERROR)
				throw e;
			logSearchError(e, attempts);
			hits = searchWithClosedIndexProtection(query, ++attempts);
		}
		return hits;
	}
	
	/**
	 * Retries the same way as the unsorted variant, but keeps the sort on every attempt.
	 */
	private Hits searchWithClosedIndexProtection(Query query, Sort sort,
			int attempts) throws IOException, AlreadyClosedException {
		Hits hits = null;
		try {
			hits = openIndex().search(query, sort);
		} catch (AlreadyClosedException e) {
			if (attempts >= RETRY_ATTEMPTS_ON_SEARCH_ERROR)
				throw e;
			logSearchError(e, attempts);
			hits = searchWithClosedIndexProtection(query, sort, ++attempts);
		} catch (IOException e) {
			if (attempts >= RETRY_ATTEMPTS_ON_SEARCH_ERROR)
				throw e;
			logSearchError(e, attempts);
			hits = searchWithClosedIndexProtection(query, sort, ++attempts);
		}
		return hits;
	}
	
	/**
	 * Logged only at debug level; the first retry is reported as attempt 0.
	 */
	private void logSearchError(Exception e, int attempts) {
		if (logger.isDebugEnabled())
			logger.debug("Error searching, retrying.  This is the " + attempts +  " attempt", e); //$NON-NLS-1$
	}
	
	/**
	 * Builds the denormalized query from the text queries, facet selections
	 * and additional search constraints.
	 */
	private Query buildDenormalizedQuery(List<String> textQueries,
			List<FacetSelection> facetSelections,
			QueryList additionalSearchConstraints, Locale locale) throws ParseException {
		// start with text query fields

		BooleanQuery query = new BooleanQuery();
		
		// additionalSearchConstraints must be non-null here, because getOrQueries is called before
		// any null check. The text part is added as one required clause.
		if ((!textQueries.isEmpty()) || (!additionalSearchConstraints.getOrQueries().isEmpty())) {

			BooleanQuery textQuery = null;
			// The OR queries and the combined text query are SHOULD siblings inside a required
			// clause. For example, OR queries q1 and q2 with the text "foo" require (q1 or q2 or
			// foo).
			if (!additionalSearchConstraints.getOrQueries().isEmpty()) {
				// if there are additional search queries specified, these are combined in an
				// OR fashion with the normal text query terms
				textQuery = new BooleanQuery();
				Iterator iter = additionalSearchConstraints.getOrQueries().iterator();
				while (iter.hasNext()) {
					Query orQuery = (Query)iter.next();
					textQuery.add(new BooleanClause(orQuery, BooleanClause.Occur.SHOULD));
				}
				if (!textQueries.isEmpty()) {
					textQuery.add(new BooleanClause(createTextQuery(textQueries, locale), BooleanClause.Occur.SHOULD));
				}				
			} else {
				textQuery = createTextQuery(textQueries, locale);
			}

			query.add(new BooleanClause(textQuery, BooleanClause.Occur.MUST));
		}

		// append facet selections
		if (facetSelections != null) {
			// loop through all facet selections
			for (Iterator<FacetSelection> i = facetSelections.iterator(); i
					.hasNext();) {
				FacetSelection selection = i.next();
				// A selection whose item path is null adds no clause, so it does not narrow the
				// results.
				String path = facetData.getItemPath(selection.getFacetName(), selection.getItem());
				if (path != null) {
					Term t = new Term(SearchUtil.getDenormalizedField(selection.getFacetName()), FullWidthFilter.toNormalWidth(path, false));
					query.add(new BooleanClause(new TermQuery(t), BooleanClause.Occur.MUST));
				}
			}
		}

		// Add OR search queries
		if(additionalSearchConstraints != null){
			// Everything built so far becomes a single SHOULD next to these queries, under a new
			// required wrapper, so a document matching any of them is found even if it fails the
			// text and facet clauses.
			List fieldsToAdd = additionalSearchConstraints.getOrExcludeFacetQueries();
			if((fieldsToAdd != null) && (fieldsToAdd.size() > 0)){
				BooleanQuery orQuery = new BooleanQuery();
				orQuery.add(new BooleanClause(query, BooleanClause.Occur.SHOULD));
				for (int i=0; i<fieldsToAdd.size(); i++){
					Query q = ((Query)fieldsToAdd.get(i));
					orQuery.add(new BooleanClause(q, BooleanClause.Occur.SHOULD));
				}
				BooleanQuery result = new BooleanQuery();
				result.add(new BooleanClause(orQuery, BooleanClause.Occur.MUST));
				query = result;
			}				
		}
			
		
		// Add AND search queries
		if(additionalSearchConstraints != null){
			// These are added to the query as it stands after the OR step, so they restrict every
			// alternative, including the OR-exclude queries.
			List fieldsToAdd = additionalSearchConstraints.getAndQueries();
			if((fieldsToAdd != null) && (fieldsToAdd.size() > 0)){
				for (int i=0; i<fieldsToAdd.size(); i++){			
					Query q = ((Query)fieldsToAdd.get(i));
					query.add(new BooleanClause(q, BooleanClause.Occur.MUST));
				}
			}				
		}
		
		// Passed as an object, so it is converted to a string only when debug logging is on.
		logger.debug(query);
		return query;
	}

	// Precompile patterns for repeated use:
	
	public static final Pattern ESCAPE_COLON_PATTERN = Pattern.compile("(?<!\\\\):(?!\\()");
	public static final Pattern CURLY_QUOTES_PATTERN = Pattern.compile("\u0093|\u0094");
	/**
	 * Matches a token made only of asterisks, such as the "*" in "a * b", but not the asterisk in
	 * "a*".
	 */
	public static final Pattern WILDCARD_PATTERN = Pattern.compile("(?<!\\S)\\*\\**(?!\\S)"); // Matches one or more asterisks but nothing else
	/**
	 * With replaceFirst and the guards in createTextQuery, this removes only the leading "OR".
	 */
	public static final Pattern OR_PATTERN = Pattern.compile("OR");
	public static final Pattern AND_PATTERN = Pattern.compile("AND");
	
	/**
	 * The fields are the default searchable fields, followed by the locale-specific names of the
	 * translated fields when a locale is given. Each text entry is normalized, parsed with AND as
	 * the default operator, and added as a required clause.
	 */
	private BooleanQuery createTextQuery(List textQueries, Locale locale) throws ParseException {
		BooleanQuery query = new BooleanQuery();
		String[] fields;
		if (locale != null) {
			//select the appropriate fields
			String[] defaultSearchableFields = indexConfig.getDefaultSearchableFields();
			String[] translatedFields = indexConfig.getTranslatedFields();
			fields = new String[defaultSearchableFields.length + translatedFields.length];
			System.arraycopy(defaultSearchableFields, 0, fields, 0, defaultSearchableFields.length);
			for (int i=0; i<translatedFields.length; i++){
				fields[i + defaultSearchableFields.length] = IndexConfigImpl.getTranslatedField(translatedFields[i], locale);
			}
					
		} else {
			fields = indexConfig.getDefaultSearchableFields();
		}
		
		// create text "and" query from text entries
		Iterator i = textQueries.iterator();
		while (i.hasNext()) {
			String text = (String) i.next();
			
			// change full width characters to normal
			text = FullWidthFilter.toNormalWidth(text, false);

			// Escape the colon
			text = ESCAPE_COLON_PATTERN.matcher(text).replaceAll("\\\\:");

			// Replace curly quotes, e.g. from text entered in a rich editor rather than in the search fields
			text = CURLY_QUOTES_PATTERN.matcher(text).replaceAll("\"");
			
			// Do not interpret an asterisk as a wildcard unless it is unquoted
			if (!text.contains("\"")){ 
				// Runs only when the entry has no double quote anywhere. "* foo" has its lone
				// asterisk replaced, while an entry holding "\"a*\" *" keeps both asterisks.
				text = WILDCARD_PATTERN.matcher(text).replaceAll(AbstractIndexConfig.CONSTANT_SEARCH); // Matches one or more asterisks but nothing else
			}
			// Only one trailing operator, a word of its own, is stripped. "foo OR" becomes "foo ",
			// and "a OR AND" loses only "AND"; "DOOR" and "ANDROID" stay.
			if (text.matches("(?s).*\\bOR")){				
				text = text.substring(0, text.length()-2);
			}
			if (text.matches("(?s).*\\bAND")){				
				text = text.substring(0, text.length()-3);
			}
			// The trailing checks run first, so "OR" alone becomes empty and is not checked again.
			// "OR foo" becomes " foo", while "ORACLE" has no word boundary after OR and stays.
			if (text.matches("(?s)OR\\b.*")){				
				text = OR_PATTERN.matcher(text).replaceFirst("");
			}
			// Checked after the OR strip, so "OR AND x" becomes " AND x". The leading space stops
			// this match, and "AND" stays.
			if (text.matches("(?s)AND\\b.*")) {
				text = AND_PATTERN.matcher(text).replaceFirst("");
			}
			// create one query parser per entry
			QueryParser qp = getQueryParser(fields, analyzer);
			qp.setDefaultOperator(QueryParser.AND_OPERATOR);
			Query subQuery = null;
			// A ParseException propagates to the caller, which converts it to an
			// InvalidQueryException.
			subQuery = qp.parse(text);
			query.add(new BooleanClause(subQuery, BooleanClause.Occur.MUST));	
		}
		
		return query;

	}

	/**
	 * Hot Asset: Open the index for reading
	 */
	public synchronized IndexSearcher openIndex() throws IOException {
		// The first call opens a read-only reader and fails with an IOException if the directory
		// is missing.
		if (indexReader == null) {
			if (!indexDir.exists()) {
				throw new IOException("indexDir: " + indexDir + " doesn't exist"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Directory dir = FSDirectory.getDirectory(indexDir);
			indexReader = IndexReader.open(dir, true);
			indexSearcher = new IndexSearcher(indexReader);
		} else {
			// has the index changed?
			if (forceIndexReopenCheck || (System.currentTimeMillis() - lastIndexOpen) > INDEX_OPEN_INTERVAL) {
				forceIndexReopenCheck = false;
				// Lucene's reopen returns the same instance when the index is unchanged, so the
				// swap below runs only after a change.
				IndexReader newReader = indexReader.reopen();
				// The prior old pair is closed, and the current pair becomes the old pair instead
				// of being closed, because searches may still be running on it.
				if (newReader != indexReader) {
					if (oldIndexSearcher != null)
						oldIndexSearcher.close();
					if (oldIndexReader != null)
						oldIndexReader.close();
					oldIndexReader = indexReader;
					oldIndexSearcher = indexSearcher;
					indexReader = newReader;
					indexSearcher = new IndexSearcher(indexReader);
				}
				// Updated even when nothing changed, so the next check waits the full interval.
				lastIndexOpen = System.currentTimeMillis();
			}
		}
		return indexSearcher;
	}

	/**
	 * Hot Asset: Returns number of documents in index
	 * @return number of docs in index
	 */
	public int getIndexSize() throws IOException {
		// numDocs leaves out deleted documents.
		return openIndex().getIndexReader().numDocs();
	}

	/**
	 * Opens a new read-only reader on each call. This instance does not track it, so close() does
	 * not close it.
	 */
	public IndexReader getIndexReaderCopy() throws IOException {
		if (!indexDir.exists()) {
			throw new IOException("indexDir: " + indexDir + " doesn't exist"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return IndexReader.open(FSDirectory.getDirectory(indexDir), true);
	}

	/**
	 * The Boolean is unboxed on return, so the configuration property must be present.
	 */
	public boolean isFuzzySearchingEnabled(){
		if (fuzzySearchEnabled == null) {
			fuzzySearchEnabled = ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.search.fuzzy");
		} 
		return fuzzySearchEnabled;
	}

	public FacetData getFacetData() {
		return facetData;
	}
	
	/* Need to add one field score query for each field to be scored*/
	private volatile FieldScoreQuery[] fieldScoreQueries = null;
	
	/**
	 * A private per-instance lock, so this lazy initialization does not contend with the
	 * synchronized methods on this.
	 */
	private final Object FIELD_SCORE_QUERIES_LOCK = new Object();
	
	/**
	 * Lazy initialization with double-checked locking over a volatile field: the array is built
	 * once per instance from indexConfig's scoring fields, each query with a boost of 1.0. When
	 * getScoringFields returns null, the field stays null and the check repeats on every call.
	 */
	private FieldScoreQuery[] getFieldScoreQueries() {
		if (fieldScoreQueries == null) {
			synchronized (FIELD_SCORE_QUERIES_LOCK) {
				if (fieldScoreQueries == null) {
					if (indexConfig.getScoringFields() != null){
						FieldScoreQuery[] queries = new FieldScoreQuery[indexConfig.getScoringFields().length];
						for (int i=0; i<indexConfig.getScoringFields().length; i++){
							queries[i] = new FieldScoreQuery(indexConfig.getScoringFields()[i].getName(), indexConfig.getScoringFields()[i].getFieldScoreQueryType());
							queries[i].setBoost(1.0f);
						}
						fieldScoreQueries = queries;
					}
				}
			}
		}
	    return fieldScoreQueries;
	}
}
