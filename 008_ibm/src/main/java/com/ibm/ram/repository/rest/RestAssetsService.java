/*
 * Serves asset resources over REST. GET searches the repository, returns one asset, or streams an
 * asset archive. PUT saves an uploaded asset or fires a lifecycle action on it, and POST submits a
 * new asset. Each handler first calls parseId, which reads the GUID and version from the path
 * after the assets segment and sets fGUID, fVersion, fSpecific and the query parameter.
 * fetchAssets then fills the shared fAssets list, and fAsset for a single asset; doGet renders
 * them by serialization format before updateContext sets the caching headers. OSLC-style queries
 * are translated into search text plus facet selections.
 */
package com.ibm.ram.repository.rest;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.atom.EntryType;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.melmezo.asset.internal.query.SimpleQueryParser;
import org.melmezo.asset.internal.query.ast.Node;
import org.melmezo.asset.internal.query.ast.OperatorKind;
import org.melmezo.asset.internal.query.ast.Query;
import org.melmezo.asset.internal.query.ast.Term;

/**
 * One instance serves one request. Its fields hold per-request state, filled in order by parseId,
 * fetchAssets and the handler method.
 */
public class RestAssetsService extends AbstractRestService {

	protected static final Logger logger = Logger.getLogger(RestAssetsService.class);

	/**
	 * If true the URI is set to a specific asset
	 */
	protected boolean fSpecific;

	/**
	 * If true load only information.
	 */
	protected boolean fLoadInformationOnly;

	/**
	 * If true, OSLC asset search query syntax is supported.
	 */
	protected boolean fSupportOSLCAssetSearch;

	/**
	 * GUID taken, URL-unescaped, from the path segment after assets; null when the path stops
	 * there. Together with fVersion it decides whether fetchAssets runs a search or a single
	 * lookup.
	 */
	protected  String  fGUID;

	/**
	 * Version taken from the segment after the GUID; when it is present, parseId also sets
	 * fSpecific. fetchAssets does a direct lookup only when both this and fGUID are non-null.
	 */
	protected  String  fVersion;

	/**
	 * Caches the range of assets
	 */
	protected SearchResults fSearchResults;

	/**
	 * Assets gathered by fetchAssets: one per search hit, or the single requested asset. doGet
	 * renders them and passes them to updateContext. The shown code only appends to this list and
	 * never clears it.
	 */
	protected List<Asset>		fAssets					= new ArrayList<Asset>();

	/**
	 * The single asset. It is set by the direct-lookup branch of fetchAssets, or by doPut and
	 * doPost from the request body. getAssetDownload uses it as the key to look up the cached
	 * IAsset.
	 */
	protected Asset				fAsset;

	/**
	 * Path tokenizer left by parseId, positioned after the last segment it consumed.
	 */
	protected StringTokenizer	fTokenizer;

	/**
	 * Repository asset loaded in the full-load branch of fetchAssets, or taken from the lifecycle
	 * manager's cache in getAssetDownload and doPut.
	 */
	protected IAsset fIAsset;

	/**
	 * Set only when the index has no compact rendering and fetchAssets falls back to the stored
	 * asset information.
	 */
	protected IAssetInformation fIAssetInformation;

	/**
	 * Repository user derived from the context user at the start of fetchAssets, and derived again
	 * in getAssetDownload.
	 */
	protected IUser fIUser;


	/**
	 * Passes context and request to the base service; no id or query state exists until parseId
	 * runs.
	 */
	public RestAssetsService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * Sets the ETag and last modified headers from the modification times of the given assets.
	 */
	public void updateContext(Response response, List<Asset> entries) throws URISyntaxException {

		// counter sums every asset's modification time to form the ETag, so a change to any one
		// asset changes the tag; lastModifiedTime keeps the newest. Example: times 1000 and 3000
		// give counter 4000 and Last-Modified 3000.
		long counter = 0;
		long lastModifiedTime = 0;

		for (Asset asset : entries) {
			// Null assets, and assets without a modification time, add nothing to either value.
			if (asset == null || asset.getLastModified() == null) {
				continue;
			}
			long assetLastModifiedTime = asset.getLastModified().toGregorianCalendar().getTimeInMillis();
			counter = counter + assetLastModifiedTime;
			if (assetLastModifiedTime > lastModifiedTime) {
				lastModifiedTime = assetLastModifiedTime;
			}

		}

		// When the list is empty or no asset had a modification time, no caching headers are set
		// at all.
		if (lastModifiedTime > 0) {
			response.setEtag(getEtag(counter));
			response.setLastModified(lastModifiedTime);
			// An Expires value of 0 marks the response as already stale, so clients must
			// revalidate it with the ETag.
			response.getHeaders().put("Expires", String.valueOf(0));
		}
	}

	/**
	 * Variant without a lifecycle manager, so the loaded IAsset is not cached anywhere.
	 */
	protected void fetchAssets(Response response, AssetPropOptions loadOptions) throws RAMEntitlementException, RAMRestException {
		fetchAssets(response, loadOptions, null);
	}

	/**
	 * Fills fAssets by either a search or a single lookup. If fGUID or fVersion is missing, it
	 * builds a QueryBuilder from the query parameter, the paging parameters and the sort options,
	 * and converts each hit. Otherwise it loads one asset: as a draft when a transactionId
	 * parameter is given, as compact information only, or in full. When alm is given, the fully
	 * loaded IAsset is cached there, keyed by the returned Asset.
	 */
	@SuppressWarnings("unchecked")
	protected void fetchAssets(Response response, AssetPropOptions loadOptions, AssetLifecycleManager alm) throws RAMEntitlementException, RAMRestException {
		try {

			// Resolved before either branch, because both the search and the lookup run as this
			// user.
			fIUser = RestUtils.getIUser(getContext().getUser());

			// A GUID without a version still takes the search path.
			if (fGUID == null || fVersion == null) {

				List<String> ramQueries = new ArrayList<String>();
				List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();
				List<FacetSelection> allSelections = new ArrayList<FacetSelection>();
				String queryStr = getQueryParam();
				Query simpleQuery = null;
				String sortParm = null;
				String sortDirection = null;
				boolean searchArtifacts = false;


				// With no query parameter a built-in default search string is used, so the code
				// below always has a ramSearch expression to parse.
				if (queryStr == null) {
					queryStr = "ramSearch:(1txt%2C*)";
				}

				// Native search syntax. The expression runs up to the first closing parenthesis,
				// and anything after it may carry a sort suffix.
				if (queryStr.startsWith("ramSearch:(")) {

					int endSearchIndex = queryStr.indexOf(")");

					// Example: ramSearch:(x)/sort=-title gives postSearch /sort=-title and value
					// -title. That yields direction desc, the sort field mapped from title, and
					// queryStr cut back to ramSearch:(x). Without a leading minus the direction is
					// asc.
					if (endSearchIndex + 1 < queryStr.length()) {
						String postSearch = queryStr.substring(endSearchIndex + 1);

						if (postSearch.indexOf("/sort=") != -1) {
							int sortValIndex = postSearch.indexOf("=") + 1;
							String value = postSearch.substring(sortValIndex);
							if (value.startsWith("-")) {
								value = value.substring(1);
								sortDirection = "desc";
							} else {
								sortDirection = "asc";
							}
							if (value != null) {
								sortParm = convertOSLCSortPropToRAMProp(value);
							}
						}
						queryStr = queryStr.substring(0, endSearchIndex + 1);
					}

					// SearchNode splits the expression into free-text queries and facet
					// selections; the selections are added after passing through
					// DataUtilities.copy.
					SearchNode searchNode = new SearchNode(queryStr);
					ramQueries.addAll(searchNode.getTextQueries());

					FacetSelectionSO[] ramQueryFacetSelections = (FacetSelectionSO[]) searchNode.getFacetSelections().toArray(new FacetSelectionSO[searchNode.getFacetSelections().size()]);
					FacetSelectionSO[] ramQueryAllSelections = (FacetSelectionSO[]) searchNode.getAllSelections().toArray(new FacetSelectionSO[searchNode.getAllSelections().size()]);

					if (ramQueryFacetSelections.length > 0 && facetSelections.isEmpty()) {
						facetSelections = new ArrayList<FacetSelection>();
					}
					if (ramQueryAllSelections.length > 0 && allSelections.isEmpty()) {
						allSelections = new ArrayList<FacetSelection>();
					}

					facetSelections.addAll(Arrays.asList(DataUtilities.copy(ramQueryFacetSelections)));
					allSelections.addAll(Arrays.asList(DataUtilities.copy(ramQueryAllSelections)));


				} else if (fSupportOSLCAssetSearch) {

					// The translated OSLC query replaces the text queries and facet selections
					// outright and can turn on artifact search. Its sort property is mapped
					// through convertOSLCSortPropToRAMProp, as in the native branch.
					try {
						//Use OSLC query parser to parse the OSLC asset search query.
						simpleQuery = SimpleQueryParser.parse(queryStr);
						if (simpleQuery != null) {
							//Translate OSLC query into a RAM query
							QueryBuilder queryBuilder = new QueryBuilder(fIUser);
							queryBuilder = convertOSLCQueryToRAMQuery(simpleQuery, queryBuilder);

							ramQueries = new ArrayList<String>();
							if (queryBuilder.getTerms() != null) {
								ramQueries.add(queryBuilder.getTerms());
							}

							facetSelections = queryBuilder.getFacetSelections();

							searchArtifacts = queryBuilder.isSearchArtifacts();

							//Figure out the sort property.
							if (simpleQuery.getSortProperty() != null) {
								sortParm = convertOSLCSortPropToRAMProp(simpleQuery.getSortProperty());
							}

							// Any parsed order other than ASC is treated as descending; with no
							// order, sortDirection stays null.
							if (simpleQuery.getSortOrder() != null) {
								Query.SortOrder simplSortOrder = simpleQuery.getSortOrder();
								if (simplSortOrder == Query.SortOrder.ASC) {
									sortDirection = "asc";
								} else {
									sortDirection = "desc";
								}
							}
						}
					} catch (Exception e) {
						// Any parse or translation failure, including InvalidQueryException for an
						// unknown property, falls back to passing the raw query text to the
						// search.
						if (logger.isDebugEnabled()) {
							logger.debug("Failed to parse query " + queryStr, e);
						}
						//If we cannot parse the query just add the value to the queries query builder will parse correctly.
						ramQueries.add(fQueryParam);
					}
				} else {
					//OSLC search is not supported.  Add the query to queries query builder will parse correctly.
					ramQueries.add(fQueryParam);
				}

				int pageSize, startIndex, i;
				String pageSizeStr, startIndexStr;

				// Paging defaults to 100 results from offset 0. A value that is not an integer is
				// logged at debug level and the default kept, so pageSize=abc still asks for 100
				// results.
				pageSizeStr = getParameterValue("pageSize");
				pageSize = 100;
				if (pageSizeStr != null)
					try {
						pageSize = Integer.parseInt(pageSizeStr);
					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug(e.getLocalizedMessage(), e);
						}
					}

				startIndexStr = getParameterValue("startIndex");
				startIndex = 0;
				if (startIndexStr != null)
					try {
						startIndex = Integer.parseInt(startIndexStr);
					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug(e.getLocalizedMessage(), e);
						}
					}

				// The log line, with the text queries joined by and, is built only when debug
				// logging is enabled.
				if (logger.isDebugEnabled()) {
					StringBuilder buffer = new StringBuilder("Execute Query -> ");
					for (i = 0; i < ramQueries.size(); i++) {
						buffer.append(ramQueries.get(i));
						if (i < ramQueries.size() - 1)
							buffer.append(" and ");
					}
					logger.debug(buffer);
				}
				// A fresh builder runs the search. The one from the OSLC branch only supplied the
				// terms, facets and artifact flag.
				QueryBuilder qb = new QueryBuilder(fIUser);

				for (String q : ramQueries) {
					qb.addQuery(new BasicQuery(q));
				}
				qb.setFacetSelections(facetSelections);
				qb.setSort(sortParm);
				qb.setSortDirection(sortDirection);
				qb.setOffSet(startIndex);
				qb.setMaxResults(pageSize);
				qb.setSearchArtifacts(searchArtifacts);
				// Shadow assets and facet match counts are always requested, whatever the query.
				qb.setSearchShadowAssets(true);
				qb.setCalculateFacetMatches(true);

				// fSearchResults keeps the whole result. Each hit is converted into a REST Asset
				// whose links are built from the base URI.
				fSearchResults = AssetManager.getInstance().searchAssets(qb);
				List<AbstractSearchAsset> sResult = fSearchResults.getAssetList();

				// Walks getAssetCount() entries of the hit list and resolves relationships for
				// each asset only when the request asks for it.
				for (i = 0; i < fSearchResults.getAssetCount(); i++) {
					Asset a = RestUtils.getAsset(sResult.get(i), fIUser, loadOptions, getContext().getBaseURI().toString());

					if (isResolveRelationships()) {
						//Get any associated asset relationships
						RestUtils.populateRelationships(a, getContext().getUser());
					}

					fAssets.add(a);
				}

			} else {

				Asset a = null;
				// A transactionId parameter selects a draft asset held by DraftAssetManager
				// instead of the stored one. Its href is then reset to the asset's regular link.
				String trasId = getParameterValue("transactionId");
				if (trasId != null) {
					Link<Asset> draftAssetRef = JAXBLinksUtil.getDraftAssetLink(trasId);
					DraftAssetManager dam = new DraftAssetManager(getContext().getBaseURI().toString());
					a = dam.getDraftAsset(draftAssetRef, getContext().getUser());
					Link<Asset> assetRef = JAXBLinksUtil.getLink(a);
					a.setHref(assetRef.getHref());
				} else if (fLoadInformationOnly) {
					// Information-only loads try the search index first and fall back to the
					// repository's asset information when the index returns nothing.
					a = RestUtils.getAssetCompactRenderingInformationFromIndex(fIUser, getContext().getLocale(), fGUID, fVersion, getContext().getBaseURI().toString());

					if (a == null) {
						fIAssetInformation = AssetManager.getInstance().getAssetInformation(fIUser, fGUID, fVersion, false);
						a = RestUtils.copyInformation(fIAssetInformation, new Asset(), getContext().getBaseURI().toString());
					}

				} else {
					// Full load by GUID and version. A missing asset raises
					// AssetNotFoundException, which is turned into ResourceNotFoundException
					// below.
					AssetIdentification assetId = new AssetIdentification();
					assetId.setGUID(fGUID);
					assetId.setVersion(fVersion);

					fIAsset = AssetManager.getInstance().getAsset(fIUser, assetId);
					a = RestUtils.getAsset(fIAsset, getContext().getUser(),  loadOptions, getContext().getBaseURI().toString());

					// Caching here lets getAssetDownload recover the IAsset later from the
					// returned Asset.
					if (alm != null)
						alm.cacheIAsset(a, fIAsset);

					if (isResolveRelationships()) {
						//Get any associated asset relationships
						RestUtils.populateRelationships(a, getContext().getUser());
					}
				}

				// Each direct-lookup branch stores its chosen asset in fAsset and appends it to
				// fAssets.
				fAsset = a;
				fAssets.add(a);
			}
		} catch (RAMEntitlementException e) {
			// Entitlement errors pass through unchanged. Any other failure, apart from a missing
			// asset, is logged and wrapped in RAMRestException.
			throw e;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new ResourceNotFoundException(e);
		} catch (Exception e) {
			logger.error(e);
			throw new RAMRestException(e);
		}
	}

	/**
	 * Maps an OSLC sort property to a search sort field. Any namespace prefix up to the first
	 * colon is dropped before a case-insensitive match, so x:title becomes title and then
	 * AssetManager.SORT_NAME.
	 */
	private String convertOSLCSortPropToRAMProp(String propertyName) {

		// Assigned before the prefix is stripped. Unmatched names, and subject and description,
		// are therefore returned unchanged, including any prefix.
		String ramSortFieldName = propertyName;

		if (propertyName.contains(":")) {
			propertyName = propertyName.substring(propertyName.indexOf(":") + 1);
		}

		if ("title".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_NAME;
		} else if ("GUID".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_GUID;
		} else if ("version".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_VERSION;
		} else if ("type".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_TYPE;
		} else if ("subject".equalsIgnoreCase(propertyName)) {
			//TODO  No support for sorting by untokenised shortdescription currently
		} else if ("state".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_STATE;
		} else if ("description".equalsIgnoreCase(propertyName)) {
			//TODO No support for sorting by untokenised description currently
		} else if ("contributor".equalsIgnoreCase(propertyName)) {
			// contributor, modified and popularity map to literal index field names rather than
			// AssetManager constants.
			ramSortFieldName = "_submitter_";
		} else if ("community".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = AssetManager.SORT_GROUP;
		} else if ("modified".equalsIgnoreCase(propertyName)) {
			ramSortFieldName = "_lastModified_";
		} else if ("popularity".equalsIgnoreCase(propertyName)) {
			ramSortFieldName =  "_popularityScore_";
		}

		return ramSortFieldName;
	}


	/**
	 * Translates each Term of the parsed OSLC query into either a facet selection or a field
	 * clause appended to one text query; for example, title = "foo" becomes name:("foo") . The
	 * facet selections replace those on queryBuilder, and the text is added as one BasicQuery.
	 * Artifact properties turn on artifact search. Unknown or unsupported properties throw
	 * InvalidQueryException.
	 */
	private QueryBuilder convertOSLCQueryToRAMQuery(Query simpleQuery, QueryBuilder queryBuilder) throws InvalidQueryException {
		StringBuffer currentQuery = new StringBuffer();
		List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();

		// Recorded so that a query consisting only of a not-equal term can be widened to search
		// everything.
		boolean queryContainsNotEqualsOperator = false;

		for (Node node : simpleQuery) {
			if (node instanceof Term) {
				Term term = ((Term) node);
				String propertyName = term.getPropertyName();
				List<String> values = term.getValues();


				// A value is quoted for an exact match unless it is a search term or contains a
				// wildcard, and several values are ORed. Example: foo and bar give "foo" OR "bar";
				// fo* and ba* give (fo*) OR (ba*); a single fo* stays fo*.
				StringBuilder valueBuilder = new StringBuilder();
				for (int i = 0; i < values.size(); i++) {

					String value = values.get(i);

					boolean exact = true;
					if ("searchTerms".equals(propertyName)) {
						exact = false;
					} else if (value.contains("*")) {
						exact = false;
					}

					if (exact) {
						// Values already quoted are not quoted again; non-exact values have their
						// surrounding quotes removed instead.
						if (!value.startsWith("\"")) {
							valueBuilder.append("\"");
						}
					} else {
						if (value.startsWith("\"") && value.endsWith("\"")) {
							value = value.substring(1, value.length() - 1);
						}
						if (values.size() > 1) {
							valueBuilder.append("(");
						}
					}
					valueBuilder.append(value);

					if (exact) {
						if (!value.endsWith("\"")) {
							valueBuilder.append("\"");
						}
					} else {
						if (values.size() > 1) {
							valueBuilder.append(")");
						}
					}

					if (values.size() > 1 && i < values.size() - 1) {
						valueBuilder.append(" OR ");
					}
				}
				String value = valueBuilder.toString();

				String ramSearchFieldName = null;

				// Normalizes prefixed property paths. Everything from the first dot to the last
				// colon collapses to one dot, then any leading prefix is dropped. Example:
				// a:artifact.b:size becomes a:artifact.size, then artifact.size.
				if (propertyName.contains(":")) {
					propertyName = propertyName.replaceAll("\\..*:", ".");
					if (propertyName.contains(":")) {
						propertyName = propertyName.substring(propertyName.indexOf(":") + 1);
					}
				}
				boolean storedFieldQuery = false;
				boolean facetQuery = false;
				boolean fullTextQuery = false;
				boolean nonCompatibleFacetOperator = false;
				OperatorKind operator = term.getOperatorKind();
				// NotEqual prefixes the clause with ! and then falls through, with the range
				// operators, to mark the term as unusable for a facet match, which can only
				// express equality.
				switch (operator) {
				case NotEqual:
					queryContainsNotEqualsOperator = true;
					currentQuery.append("!");
				case LessThan:
				case LessThanOrEqual:
				case GreaterThan:
				case GreaterThanOrEqual:
					//If we are not searching for equality then we cannot use the facet match.
					nonCompatibleFacetOperator = true;
				}

				// Simple properties map straight onto index fields. Stored fields, subject and
				// artifact.mimeType, are written further down with a backslash and brace prefix.
				if ("title".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "name";
				} else if ("GUID".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "id";
				} else if ("version".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "version";
				} else if ("subject".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "_shortDescription_";
					storedFieldQuery = true;
				} else if ("description".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "description";
				} else if ("contributor".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "owner";
				} else if ("modified".equalsIgnoreCase(propertyName)) {
					// Each modified value is unquoted, converted to epoch milliseconds and ORed
					// with the others, so it can be used in range clauses. One badly formatted
					// date stops the whole translation.
					try {
						StringBuilder dateValueBuilder = new StringBuilder();
						for (int i = 0; i < values.size(); i++) {
							String dateValue1 = values.get(i);

							if (dateValue1.startsWith("\"") && dateValue1.endsWith("\"")) {
								dateValue1 = dateValue1.substring(1, dateValue1.length() - 1);
							}

							dateValueBuilder.append(convertRFC3339DateToLong(dateValue1));

							if (values.size() > 1 && i < values.size() - 1) {
								dateValueBuilder.append(" OR ");
							}
						}

						value = dateValueBuilder.toString();
						ramSearchFieldName = "_lastModified_";

					} catch (ParseException e) {
						throw new InvalidQueryException("Modified date '" + value + "' is not formatted correctly." +
								"   The valid format is yyyy-MM-dd'T'H:m:ss.SSSZ.  Example: 2010-02-17T16:53:32.521-05:00");
					}
				} else if ("artifact".equalsIgnoreCase(propertyName) || "artifact.title".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "_solutionMetadata_";
				} else if ("artifact.size".equalsIgnoreCase(propertyName)) {
					// Artifact properties switch the search to artifacts. artifact.modified uses
					// the same _lastModified_ field as modified, but against artifact search.
					queryBuilder.setSearchArtifacts(true);
					ramSearchFieldName = "size";
				} else if ("artifact.modified".equalsIgnoreCase(propertyName)) {
					queryBuilder.setSearchArtifacts(true);
					try {
						StringBuilder dateValueBuilder = new StringBuilder();
						for (int i = 0; i < values.size(); i++) {
							String dateValue1 = values.get(i);

							if (dateValue1.startsWith("\"") && dateValue1.endsWith("\"")) {
								dateValue1 = dateValue1.substring(1, dateValue1.length() - 1);
							}

							dateValueBuilder.append(convertRFC3339DateToLong(dateValue1));

							if (values.size() > 1 && i < values.size() - 1) {
								dateValueBuilder.append(" OR ");
							}
						}

						value = dateValueBuilder.toString();
						ramSearchFieldName = "_lastModified_";

					} catch (ParseException e) {
						throw new InvalidQueryException("Modified date '" + value + "' is not formatted correctly." +
								"  The valid format is yyyy-MM-dd'T'H:m:ss.SSSZ.  Example: 2010-02-17T16:53:32.521-05:00");
					}
				} else if ("artifact.content".equalsIgnoreCase(propertyName)) {
					queryBuilder.setSearchArtifacts(true);
					ramSearchFieldName = "content";

				} else if ("artifact.mimeType".equalsIgnoreCase(propertyName)) {
					storedFieldQuery = true;
					queryBuilder.setSearchArtifacts(true);
					ramSearchFieldName = "primaryType";

				} else if ("artifact.subject".equalsIgnoreCase(propertyName)) {
					// These two properties are rejected with an error rather than ignored.
					throw new InvalidQueryException("artifact.subject is not supported in this release");
				} else if ("relation.type".equalsIgnoreCase(propertyName)) {
					throw new InvalidQueryException("relation.type is not supported in this release");
				} else if ("relation.title".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "relationshipNames_";
				} else if ("relation.resource".equalsIgnoreCase(propertyName)) {

					// Each relation.resource value must split on / into exactly four parts. The
					// third and fourth parts are URL-decoded as GUID and version and joined with a
					// fixed two-character separator. Values of any other shape are skipped, so if
					// none is valid the clause is empty.
					StringBuilder relationshipBuilder = new StringBuilder();

					for (int i = 0; i < values.size(); i++) {
						String relValue = values.get(i);
						if (relValue.startsWith("\"") && relValue.endsWith("\"")) {
							relValue = relValue.substring(1, relValue.length() - 1);
						}

						String[] relationshipDate = relValue.split("/");
						if (relationshipDate.length == 4) {

							try {
								String guid = URLDecoder.decode(relationshipDate[2], "UTF-8");
								String version = URLDecoder.decode(relationshipDate[3], "UTF-8");

								ramSearchFieldName = "_relationshipGuids_";
								StringBuilder builder = new StringBuilder();
								builder.append(guid);
								builder.append("\u0926\u0926");
								builder.append(version);


								if (relationshipBuilder.length() > 0) {
									relationshipBuilder.append(" OR ");
								}
								// A pair containing a wildcard is parenthesised so the wildcard
								// still applies; other pairs are quoted for an exact match. Pairs
								// are ORed.
								if (guid.contains("*") || version.contains("*")) {
									relationshipBuilder.append("(");
								} else {
									relationshipBuilder.append("\"");
								}
								relationshipBuilder.append(builder.toString());

								if (guid.contains("*") || version.contains("*")) {
									relationshipBuilder.append(")");
								} else {
									relationshipBuilder.append("\"");
								}

							} catch (UnsupportedEncodingException e) {
								logger.error("Error decoding search relation values", e);
							}
						}
					}
					// Set again after the loop, so the field is used even when no value had four
					// parts.
					ramSearchFieldName = "_relationshipGuids_";
					value = relationshipBuilder.toString();
				} else if ("attributeValue".equalsIgnoreCase(propertyName) || "attributeValue.value".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "attributeValue";
				} else if ("attributeValue.attribute".equalsIgnoreCase(propertyName) || "attributeValue.attribute.title".equalsIgnoreCase(propertyName)) {
					ramSearchFieldName = "attributeName";
				} else if ("category".equalsIgnoreCase(propertyName)) {

					// Category is turned only into facet selections, which can express equality
					// alone.
					if (!operator.equals(OperatorKind.Equal)) {
						throw new InvalidQueryException("category queries using an operator other than '=' are not supported in this release.");
					}

					// parse category and create zero, one or two facet selections
					if (value.startsWith("\"") && value.endsWith("\"")) {
						value = value.substring(1, value.length() - 1);
					}

					// Example: a/b/c/d splits into four parts, giving Classification = a plus a
					// facet named b with value d. Two or three parts give only the Classification
					// selection, and one part gives none.
					String[] categories = value.split("/");
					if (categories.length > 1) {
						facetSelections.add(new FacetSelection("Classification", FacetConverter.convertFacetValue(categories[0])));
					}
					if (categories.length > 3) {
						facetSelections.add(new FacetSelection(FacetConverter.convertFacetValue(categories[1]), FacetConverter.convertFacetValue(categories[categories.length-1])));
					}
					facetQuery = true;
				} else if ("type".equalsIgnoreCase(propertyName)) {
					// type, community and state become a facet selection only for a single
					// equality value with no wildcard. Otherwise they become a text clause on the
					// field of the same name. community is matched case-sensitively here; the
					// others are not.
					if (!nonCompatibleFacetOperator &&  values.size() <= 1 && !value.contains("*")) {
						facetQuery = true;
						if (value.startsWith("\"") && value.endsWith("\"")) {
							value = value.substring(1, value.length() - 1);
						}
						facetSelections.add(new FacetSelection("fType", FacetConverter.convertFacetValue(value)));
					} else {
						ramSearchFieldName = "type";
					}
				} else if ("community".equals(propertyName)) {
					if (!nonCompatibleFacetOperator && values.size() <= 1 && !value.contains("*")) {
						facetQuery = true;
						if (value.startsWith("\"") && value.endsWith("\"")) {
							value = value.substring(1, value.length() - 1);
						}
						facetSelections.add(new FacetSelection("fGroup", FacetConverter.convertFacetValue(value)));
					} else {
						ramSearchFieldName = "community";
					}
				} else if ("state".equalsIgnoreCase(propertyName)) {

					if (!nonCompatibleFacetOperator && values.size() <= 1 && !value.contains("*")) {
						facetQuery = true;
						if (value.startsWith("\"") && value.endsWith("\"")) {
							value = value.substring(1, value.length() - 1);
						}
						facetSelections.add(new FacetSelection("fState", FacetConverter.convertFacetValue(value)));
					} else {
						ramSearchFieldName = "state";
					}
				} else if ("searchTerms".equals(propertyName)) {
					//Full text queries just run the query as is.
					fullTextQuery = true;
				}

				// Facet terms add nothing to the text query. Other terms append field:(...) with
				// an optional prefix, while full-text terms append only the value, which still
				// passes through the operator switch.
				if (!facetQuery) {

					if (!fullTextQuery) {
						// Reaching here without a field name means the property matched none of
						// the branches above.
						if (ramSearchFieldName == null) {
							throw new InvalidQueryException("Unknown search property : " + propertyName);
						}

						if (storedFieldQuery) {
							currentQuery.append("\\");
							currentQuery.append("{");
						}
						currentQuery.append(ramSearchFieldName);
						currentQuery.append(":(");
					}

					// Range operators wrap the value with ! as the lower bound or ~ as the upper
					// bound. GreaterThan 5 gives {5 TO ~} and LessThanOrEqual 5 gives [! TO 5];
					// brackets include the given bound and braces exclude it.
					switch (operator) {
					case LessThan:
						currentQuery.append("{! TO ");
						currentQuery.append(value);
						currentQuery.append("}");
						break;
					case LessThanOrEqual:
						currentQuery.append("[! TO ");
						currentQuery.append(value);
						currentQuery.append("]");

						break;
					case GreaterThan:
						currentQuery.append("{");
						currentQuery.append(value);
						currentQuery.append(" TO ~}");
						break;
					case GreaterThanOrEqual:
						currentQuery.append("[");
						currentQuery.append(value);
						currentQuery.append(" TO ~]");

						break;
					// Equal and NotEqual append the value as is; the ! for NotEqual was already
					// written before the field name.
					default:
						currentQuery.append(value);
					}

					if (!fullTextQuery) {
						currentQuery.append(") ");
					}
				}
			}

		}
		// if the query is only a not then just do a search all and allow the
		// not to be removed.
		if (simpleQuery.size() == 1 && queryContainsNotEqualsOperator) {
			currentQuery.append(" ");
			currentQuery.append(AbstractIndexConfig.CONSTANT_SEARCH);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Convert to RAM Query = " + currentQuery.toString());
		}

		// The facet list replaces any selections already on queryBuilder, and the text is added as
		// one more query.
		queryBuilder.setFacetSelections(facetSelections);
		queryBuilder.addQuery(new BasicQuery(currentQuery.toString()));
		return queryBuilder;

	}


	/**
	 * Opens the uploaded archive. Any failure to open it, including a null file, is reported as a
	 * 400 bad request.
	 */
	private ZipFile getZipFile(File file) throws RAMRestException {
		final int badRequest = 400;
		try {
			return new ZipFile(file);
		} catch (ZipException e) {
			throw new RAMRestException(badRequest, "Uploaded asset is not a valid zip file", e);
		} catch (NullPointerException e) {
			throw new RAMRestException(badRequest, "Uploaded asset is not a valid zip file", e);
		} catch (FileNotFoundException e) {
			throw new RAMRestException(badRequest, "Uploaded asset is not a valid zip file", e);
		} catch (IOException e) {
			throw new RAMRestException(badRequest, "Uploaded asset is not a valid zip file", e);
		}
	}

	protected IRepositoryAccess getRepositoryAccess() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * Temporary URI for loading the manifest, distinct per request context through its hash.
	 * processPostZip replaces it once the asset id and version are known.
	 */
	private URI getManifestURI(Request request) {
		return URI.createURI("ram://upload/" + request.getContext().hashCode());
	}

	/**
	 * Reads manifest.rmd from the uploaded archive into a ManifestBuilder for the given group and
	 * records every archive entry that matches a manifest artifact. Returns null when the archive
	 * has no manifest, and raises a 400 error for an invalid archive. The archive is closed on
	 * every path.
	 */
	protected ManifestBuilder processPostZip(Request request, File assetFile, ResourceGroup assetGroup) throws RAMEntitlementException, RAMRestException {

		ResourceSet rset = getRepositoryAccess().getResourceSet();

		ZipFile zip = null;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Process Zip File " + assetFile);
			}

			zip = getZipFile(assetFile);

			if (logger.isDebugEnabled()) {
				logger.debug("Load manifest from Zip ");
			}
			if (zip == null) {
				final int badRequest = 400;
				throw new RAMRestException(badRequest, "Archive and manifest were null");
			}
			ZipEntry manifestZE = zip.getEntry("manifest.rmd");
			if (manifestZE == null) {
				return null; // no manifest in the archive
			}

			XMLResource manifestRes = (XMLResource) rset.createResource(getManifestURI(request));
			manifestRes.load(zip.getInputStream(manifestZE), Collections.EMPTY_MAP);
			if (logger.isDebugEnabled()) {
				logger.debug("Loaded manifest from Zip ");
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Work with a full archive file");
			}

			// we have an archive so get all the details.
			ManifestBuilder bldr = new ManifestBuilder(manifestRes, null, DataUtilities.copy(assetGroup));
			// An asset without an id gets a fresh unique one, because the manifest URI is built
			// from the id and version.
			if (bldr.getId() == null) {
				bldr.setId(UniqueIDGenerator.getUniqueID());
			}
			// Moves the resource from its temporary URI to the manifest URI for this id and
			// version.
			manifestRes.setURI(IRepositoryAccess.FACTORY.getInstance().createManifestURI(bldr.getId(), bldr.getVersion()));

			bldr.manageDetails();

			ManifestAccessor.localizeManifest(bldr.getManifest());
			// add the details of every zip entry that matches an artifact in the manifest.
			if (zip != null) {
				for (Enumeration<ZipEntry> enumeration = zip.entries(); enumeration.hasMoreElements();) {
					ZipEntry entry = enumeration.nextElement();

					Artifact a = bldr.getArtifact(entry);
					if (a != null) {
						bldr.addArtifactDetail(a, entry);
					}
				}
			}
			return bldr;
		} catch (ZipException e) {
			throw new RAMRestException(400, "Uploaded asset is not a valid zip file", e);
		} catch (IOException e) {
			throw new RAMRestException(400, "Uploaded asset is not a valid zip file", e);
		} finally {
			// Errors on close are only logged, so they cannot hide the result or an earlier
			// exception.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					logger.debug("Close zip error",e);
				}
			}
		}

	}


	/**
	 * Loads the asset with minimal properties, caching its IAsset in a fresh lifecycle manager. It
	 * then asks AssetManager for the archive stream and suggests a file name taken from the asset
	 * name.
	 */
	@SuppressWarnings("deprecation")
	protected void getAssetDownload(Response response) throws RAMEntitlementException, RAMRestException {
		try {
			AssetLifecycleManager alm = new AssetLifecycleManager();
			fetchAssets(response, AssetPropOptions.MINIMUM, alm);
			//Get the IUser object to pass through to the AssetManager.

			fIUser = RestUtils.getIUser(getContext().getUser());

			fIAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);

			InputStreamInformation isInfo = AssetManager.getInstance().downloadAsset(fIUser, fIAsset, RequestStatus.ALWAYS_RETURN_STATUS, true);


			// After trimming, each run of whitespace becomes one underscore, so My  Asset becomes
			// My_Asset. An all-blank name leaves the stream's own file name.
			String suggestedFileName = fIAsset.getName().trim();
			suggestedFileName = suggestedFileName.replaceAll("\\s+", "_");
			if (suggestedFileName != null && suggestedFileName.length() > 0) {
				isInfo.setFilename(suggestedFileName);
			}
			response.setValue(isInfo);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw new RAMRestException(e);
		}
	}

	/**
	 * Parses an RFC 3339 time with milliseconds into epoch milliseconds. SimpleDateFormat's Z
	 * pattern expects an offset without a colon, so a colon three characters from the end is
	 * removed: 2010-02-17T16:53:32.521-05:00 becomes 2010-02-17T16:53:32.521-0500. Null or empty
	 * input throws ParseException.
	 */
	private long convertRFC3339DateToLong(String date) throws ParseException {

		if (date == null || date.length() <= 0) {
			throw new ParseException("Date is null or empty", 0);
		}

		if (date.charAt(date.length() - 3) == ':') {
			//Remove the :
			StringBuilder sb = new StringBuilder();
			sb.append(date.substring(0, date.length()-3));
			sb.append(date.substring(date.length() -2));
			date = sb.toString();

		}
		// A new formatter is created for each call, since SimpleDateFormat is not thread-safe.
		return  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(date).getTime();
	}


	/**
	 * Handles GET. ZIP and RAS formats stream the asset archive; other formats fetch assets and
	 * render either one asset or a list. A specific path with no result gives
	 * ResourceNotFoundException.
	 */
	@Override
	public Response doGet() throws RAMRestException {
		try {
			Response response = new Response(getContext());

			parseId(response);

			if (response.getSerializationFormat().equals(RestContext.SerializationFormat.ZIP) || response.getSerializationFormat().equals(RestContext.SerializationFormat.RAS)) {

				getAssetDownload(response);
				return response;

			} else {

				// By default everything is loaded except lifecycle, workflow and state history; a
				// properties parameter replaces these options entirely.
				AssetPropOptions loadOps = AssetPropOptions.FULL.setLifecycle(false).setWorkflow(false).setStateHistories(false).setCurrentStateHistory(false);

				String selectiveProperties = getParameterValue("properties");

				if (selectiveProperties != null) {
					loadOps = new AssetPropOptions(selectiveProperties);
				}

				fetchAssets(response, loadOps);

				if (fSpecific && fAssets.size() < 1) {
					throw new ResourceNotFoundException("Asset " + fGUID + "[" + fVersion + "] not found");
				}

				// A specific asset is returned bare for JSON and wrapped as an XML element
				// otherwise. WML and XHTML also get the mobile detail stylesheet.
				if (fSpecific) {
					if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON) {

						response.setValue(fAssets.get(0));

					} else if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {

						response.setXslStyleSheet("mobile/assetDetail.xsl");
						response.setValue(new ObjectFactory().createAsset(fAssets.get(0)));

					} else if (response.getSerializationFormat() == RestContext.SerializationFormat.XHTML) {

						response.setXslStyleSheet("mobile/assetDetail.xsl");
						response.setValue(new ObjectFactory().createAsset(fAssets.get(0)));
					} else {
						response.setValue(new ObjectFactory().createAsset(fAssets.get(0)));
					}
				} else if (response.getSerializationFormat() != RestContext.SerializationFormat.JSON) {
					// Lists become an Atom feed whose updated time is the last entry's
					// modification time, or now when that is missing or the list is empty. WML
					// keeps its format and gets the mobile feed stylesheet; other non-JSON formats
					// switch the response to ATOM.
					if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
						EntryType aEntries[] = new EntryType[fAssets.size()];
						XMLGregorianCalendar l = null;
						for (int i = 0; i < aEntries.length; i++) {
							Asset a = fAssets.get(i);
							aEntries[i] = JAXButil.createAtomEntry(a, a.getBase());
							l = a.getLastModified();
						}
						if (l == null)
							l = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());

						String requestURI = null;
						try {
							// A request URI that cannot be parsed is logged, and the feed is built
							// with a null request URI.
							requestURI = getRequest().getRequestURI().toString();
						} catch (URISyntaxException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
						FeedType ft = JAXButil.createAtomFeed(aEntries, "Asset Feed", requestURI, getContext().getBaseURI().toString(), l);

						response.setXslStyleSheet("mobile/feed.xsl");

						try {
							JAXBElement<FeedType> feed = new com.ibm.ram.internal.jaxb.atom.ObjectFactory().createFeed(ft);

							response.setValue(feed);
						} catch (Throwable t) {
							logger.error(t);
						}

					} else {

						EntryType aEntries[] = new EntryType[fAssets.size()];
						XMLGregorianCalendar l = null;
						for (int i = 0; i < aEntries.length; i++) {
							Asset a = fAssets.get(i);
							aEntries[i] = JAXButil.createAtomEntry(a, a.getBase());
							l = a.getLastModified();
						}
						if (l == null)
							l = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());

						String requestURI = null;
						try {
							requestURI = getRequest().getRequestURI().toString();
						} catch (URISyntaxException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
						FeedType ft = JAXButil.createAtomFeed(aEntries, "Asset Feed", requestURI, getContext().getBaseURI().toString(), l);

						// set the feed
						try {
							JAXBElement<FeedType> feed = new com.ibm.ram.internal.jaxb.atom.ObjectFactory().createFeed(ft);
							response.setSerializationFormat(RestContext.SerializationFormat.ATOM);
							response.setValue(feed);
						} catch (Throwable t) {
							logger.error(t);
						}

					}
				} else {
					// JSON lists are returned as a plain array.
					response.setValue(fAssets.toArray(new Asset[fAssets.size()]));
				}
				// update the response context
				updateContext(response, fAssets);
				return response;
			}
		} catch (RAMEntitlementException e) {
			// Entitlement and REST errors pass through unchanged; any other exception is wrapped
			// with its localized message.
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Handles PUT. It reads the uploaded asset, reloads its full stored form through the lifecycle
	 * cache, then either triggers the action named by the action parameter or saves the asset. The
	 * response carries the reloaded asset and a Location header.
	 */
	@Override
	public Response doPut() throws RAMRestException {
		try {
			Response response = new Response(getContext());
			parseId(response);

			this.fAsset = getAssetFromRequest();

			if (fAsset == null) {
				throw new RAMRestException("No asset uploaded");
			}

			AssetLifecycleManager alm = new AssetLifecycleManager();

			//This is used to retrieve the cached IAsset from the request
			fIAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);


			// The asset is rebuilt in full from the cached IAsset, and only the uploaded action is
			// copied onto it.
			Asset asset = RestUtils.getAsset(fIAsset, getContext().getUser(), AssetPropOptions.FULL, RestUtils.getServerBaseURL());

			asset.setAction(fAsset.getAction());

			EventResult eventResult = null;
			String actionId = getParameterValue("action");

			// An action parameter overrides any uploaded action; its id serves as both the
			// identifier and the name.
			if (actionId != null && actionId.length() > 0) {
				Action action = new Action();
				action.setIdentifier(actionId);
				action.setName(actionId);

				Link<Action> actionLink = JAXBLinksUtil.getLink(action);
				fAsset.setAction(actionLink);
				asset.setAction(actionLink);
				eventResult = alm.triggerActionEvent(asset, getContext().getUser());
			} else {
				eventResult = alm.save(asset, getContext().getUser());
			}

			// When an action was requested but the event did not change state, the call fails
			// rather than reporting success.
			if (eventResult != null && !eventResult.isStateChanged() && asset.getAction() != null) {
				String message = "The conditions required to invoke the action have not been met";
				throw new RAMRestException(message);
			} 

			updateResponse(response, asset);

			return response;

		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (JAXBException e) {
			String message = null;
			// The linked exception's message is used when the JAXB exception has none of its own,
			// so errors from the underlying parser reach the client.
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null) {
				message = "Error parsing the uploaded asset : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			} else {
				message = "Error parsing the uploaded asset : " + (e.getLocalizedMessage() == null ? "Null pointer exception" : e.getLocalizedMessage());
				throw new RAMRestException(message, e);
			}

		} catch (Exception e) {
			String message = "Error PUTing asset "+fAsset;
			throw new RAMRestException(message, e);
		}
	}

	/**
	 * Handles POST. It submits the uploaded asset as a new one and echoes it back with a Location
	 * header; its error handling mirrors doPut.
	 */
	@Override
	public Response doPost() throws RAMRestException {

		try {
			Response response = new Response(getContext());
			parseId(response);

			this.fAsset = getAssetFromRequest();

			if (fAsset == null) {
				throw new RAMRestException("No asset uploaded");
			}

			AssetManager assetManager = AssetManager.getInstance();

			assetManager.submitAsset(fAsset, getContext().getUser());
			updateResponse(response, fAsset);
			return response;

		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (JAXBException e) {
			String message = null;
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null) {
				message = "Error parsing the uploaded asset : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			} else {
				message = "Error parsing the uploaded asset : " + (e.getLocalizedMessage() == null ? "Null pointer exception" : e.getLocalizedMessage());
				throw new RAMRestException(message, e);
			}

		} catch (Exception e) {
			String message = "Error POSTing asset " + fAsset+" : "+e.getLocalizedMessage();
			throw new RAMRestException(message, e);
		}
	}


	/**
	 * Reads the asset from a streamed body, as XML through JAXB or otherwise as JSON. Without a
	 * stream it takes the request link's value, either directly or unwrapped from a JAXBElement.
	 * Returns null when none of these applies, which doPut and doPost report as no asset uploaded.
	 */
	@SuppressWarnings("unchecked")
	protected Asset getAssetFromRequest() throws JAXBException, IOException, IllegalAccessException, InstantiationException {
		Asset ret = null;

		if (getRequest() instanceof InputStreamRequest) {
			InputStreamRequest isr = (InputStreamRequest) getRequest();
			InputStream requestBody = isr.getInputStream();
			if (isr.getSerializationFormat() == RestContext.SerializationFormat.XML) {

				Unmarshaller m = JAXButil.getXMLunMarshaller();

				JAXBElement<Asset> f = (JAXBElement<Asset>) m.unmarshal(requestBody);
				ret = f.getValue();
			} else {

				ret = (Asset) JsonUtil.readJsonObjectFromStream(requestBody, Asset.class, true, RestUtils.getGsonWithPrefixMapper(getRequest()));
			}


		} else if (getRequest().getLink().getValue() instanceof Asset) {
			ret = (Asset) getRequest().getLink().getValue();
		} else if (getRequest().getLink().getValue() instanceof JAXBElement) {
			ret = ((JAXBElement<Asset>) getRequest().getLink().getValue()).getValue();
		}

		return ret;
	}


	/**
	 * XML responses need the asset wrapped in a JAXBElement, while other formats take it directly.
	 * Location is the asset's base joined with its href.
	 */
	private void updateResponse(Response response, Asset ret) {
		if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
			JAXBElement<Asset> assetElement = new ObjectFactory().createAsset(ret);
			response.setValue(assetElement);
		} else {
			response.setValue(ret);
		}
		response.getHeaders().put("Location", ret.getBase() + ret.getHref());
	}

	/**
	 * Walks the path relative to the base URI past the assets segment; the next segment is the
	 * GUID and the one after it the version. Example: assets/abc/1.0 sets fGUID to abc, fVersion
	 * to 1.0 and fSpecific to true, and builds id:(abc) version:(1.0). Any segments beyond the
	 * version stay in fTokenizer.
	 */
	protected void parseId(Response response) throws URISyntaxException, UnsupportedEncodingException {

		java.net.URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());

		fTokenizer = new StringTokenizer(relativeURI.toString(), "/");

		// must be assets
		while (fTokenizer.hasMoreTokens()) {
			String token = fTokenizer.nextToken();
			if ("assets".equals(token)) {
				break;
			}
		}
		StringBuffer query = new StringBuffer();
		if (fTokenizer.hasMoreTokens()) {
			// we have a GUID
			query.append("id").append(":(");
			String unescapedGUID = parseLeafURLPart(response, fTokenizer.nextToken());
			fGUID = unescapedGUID;
			// Only the query copy of the GUID is escaped; fGUID keeps the unescaped form used for
			// lookups.
			String escapedGuid = SearchUtil.escapeGUIDCharacters(unescapedGUID);
			query.append(escapedGuid).append(")");
			if (fTokenizer.hasMoreElements()) {
				// we have a version
				query.append(" ");
				query.append("version").append(":(");
				fVersion = parseLeafURLPart(response, fTokenizer.nextToken());
				query.append(fVersion).append(")");
				fSpecific = true;
			}
			// The id clause becomes the query parameter, joined to any existing one with and. With
			// no GUID segment the query parameter is left as it was.
			fQueryParam = getQueryParam() == null ? query.toString() : query.toString() + " and " + fQueryParam;

		}
	}
}
