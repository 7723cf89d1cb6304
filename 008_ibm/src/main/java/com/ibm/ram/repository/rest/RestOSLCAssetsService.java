/*
 * Serves OSLC-style REST requests for repository assets. It maps GET, POST, PUT and DELETE onto
 * the asset, draft and lifecycle managers and renders each result in the negotiated serialization
 * format. Each handler first calls parseId. It then does one of these: runs a named lifecycle
 * action, works on a draft named by a transaction id, or loads, submits, updates or deletes a
 * committed asset. Handlers share per-request state in inherited fields such as fAsset and
 * fAssets, which fetchAssets fills and later steps read, so the fetch must come before any use of
 * them. Single assets go through updateOSLCResponse, while searches become a JSON query result or
 * an Atom feed with paging links.
 */
package com.ibm.ram.repository.rest;

import com.google.gson.reflect.TypeToken;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Permissions;
import com.ibm.ram.internal.jaxb.atom.EntryType;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.atom.LinkType;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.melmezo.asset.internal.CompactRendering;
import org.melmezo.asset.internal.ObjectFactory;
import org.melmezo.asset.internal.Preview;
import org.melmezo.asset.internal.QueryResult;
import org.melmezo.asset.internal.ResourceRef;

@SuppressWarnings("deprecation")
public class RestOSLCAssetsService extends RestAssetsService {

	/**
	 * Media types this service advertises; getSupportedMediaTypes returns this array itself, so
	 * editing it changes what the service declares.
	 */
	public static final String SUPPORTED_MEDIA_TYPES[] = {
		"text/html", 
		"application/vnd.wap.xhtml+xml", 
		"application/json", 
		"application/oslc+json", 
		"application/zip", 
		"application/ras", 
		"application/x-jazz-compact-rendering", 
		"application/x-ram-permissions", 
		"application/xml", 
		"text/xml",
		"application/oslc+xml"
	};

	public RestOSLCAssetsService(RestContext ctxt, Request request)
	{
		super(ctxt, request);
	}
	
	@Override
	public Response doGet() throws RAMRestException {
		// Entitlement and REST exceptions are rethrown unchanged; any other failure is wrapped in
		// a RAMRestException carrying its message.
		try {
			Response response = new Response(getContext());
			fSupportOSLCAssetSearch = true;
			parseId(response);
			// A non-null action parameter takes priority over every other GET mode: the asset is
			// loaded, the action fired, and the response returned without the transaction, export
			// or search handling below.
			String action = getParameterValue("action");
			if (action != null) {
				invokeAction(response, action);
				return response;
			}
			
			// A transactionId selects a draft asset instead of a committed one. The draft's
			// artifacts are synced and detailed, and its href is replaced by the regular asset
			// link. The full OSLC form is returned, with the same transactionId echoed in a
			// response header.
			String trasId = getParameterValue("transactionId");
			if(trasId != null)
			{
				Link<Asset> draftAssetRef = JAXBLinksUtil.getDraftAssetLink(trasId);
				DraftAssetManager dam = new DraftAssetManager(getContext().getBaseURI().toString());
				fAsset = dam.getDraftAsset(draftAssetRef, getContext().getUser());
				loadArtifactDetails(dam);					
				Link<Asset> assetRef = JAXBLinksUtil.getLink(fAsset);
				fAsset.setHref(assetRef.getHref());
				// JSON gets the bare OSLC asset; every other format gets it wrapped in a JAXB
				// element.
				if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON)
				{
					response.setValue(fAsset.toOSLCAsset(AssetPropOptions.FULL));							
				}
				else
					response.setValue(new ObjectFactory().createAsset(fAsset.toOSLCAsset(AssetPropOptions.FULL)));
				response.getHeaders().put("transactionId", trasId);
				return response;
			}
				
			// ZIP and RAS requests are exports and skip the load-option, paging and rendering
			// logic below entirely.
			if (response.getSerializationFormat().equals(RestContext.SerializationFormat.ZIP)
					|| response.getSerializationFormat().equals(RestContext.SerializationFormat.RAS)) {
				// If we were asked for an export, handle an export.
				getAssetDownload(response);
			}
			else {
				// Load options are chosen in priority order: an explicit properties parameter,
				// then the minimal set for compact rendering and permissions, then the richer set
				// when both GUID and version name one asset, else the minimal set for a listing.
				AssetPropOptions loadOps = null;
				String selectiveProperties = getParameterValue("properties");
				if (selectiveProperties != null) {
					loadOps = new AssetPropOptions(selectiveProperties);
				}
				else if (response.getSerializationFormat() == RestContext.SerializationFormat.COMPACT_RENDERING
						|| response.getSerializationFormat() == RestContext.SerializationFormat.PERMISSIONS) {
					// For compact rendering we only need the basics
					loadOps = AssetPropOptions.MINIMUM;
					// We don't need to know full information we just need to know if its remote or not
					fLoadInformationOnly = true;
				}
				else {
					if (fGUID != null && fVersion != null) {
						// If we're using WML, we need to load the artifacts now
						if (RestContext.SerializationFormat.WML.equals(response.getSerializationFormat())) {
							// WML also needs the current state history
							loadOps = AssetPropOptions.AVERAGE
							.setCurrentStateHistory(true)
							.setArtifacts(true);
						}
						else if (RestContext.SerializationFormat.HTML.equals(response.getSerializationFormat())) {
							// HTML on a single asset is redirected to the detail page instead of
							// rendered; with GUID X and version 1.0 the value becomes
							// /assetDetail/generalDetails.faces?guid=X&v=1.0, and the method
							// returns before any asset is fetched.
							StringBuilder assetDetailUrlBuilder = new StringBuilder();
							assetDetailUrlBuilder.append("/assetDetail/generalDetails.faces");
							assetDetailUrlBuilder.append("?guid=");
							assetDetailUrlBuilder.append(fGUID);
							assetDetailUrlBuilder.append("&v=");
							assetDetailUrlBuilder.append(fVersion);
							response.setValue(assetDetailUrlBuilder.toString());
							response.setSerializationFormat(RestContext.SerializationFormat.REDIRECT);
							return response;	
						}
						// We are loading a single asset and full display with out 
						// stage history
						else {
							loadOps = AssetPropOptions.AVERAGE.setArtifacts(true);
						}
					}
					else {
						loadOps = AssetPropOptions.MINIMUM;
					}
				}
					
				//fetch and load the asset(s)
				fetchAssets(response, loadOps);
					
				//check to see if 404 is needed
				if (fSpecific && fAssets.size() < 1) {
					// A specific request that matched nothing becomes a not-found error rather
					// than an empty result.
					throw new ResourceNotFoundException("Asset " + fGUID + "[" + fVersion + "] not found");
				}
					
				// If we're not dealing with a single asset, we need to properly format a feed
				if (!fSpecific) {
					// total counts all matches and curIndex is the offset of the first asset on
					// this page; both come from the search result filled by fetchAssets.
					int total = fSearchResults.getTotalMatches();
					int curIndex = fSearchResults.getOffset();
					String pageSizeStr = getParameterValue("pageSize");
						
					// The page size defaults to the number of assets returned; a missing or
					// non-numeric pageSize parameter makes parseInt throw, which is logged at
					// debug level and leaves that default.
					int pageSize = fAssets.size();
					try {
						pageSize = Integer.parseInt(pageSizeStr);
					}
					catch (NumberFormatException e) {
						if (logger.isDebugEnabled())
							logger.debug(e.getLocalizedMessage(), e);
					}
					
					// If the request URI cannot be built the error is logged and requestURI stays
					// null, and it is used as is in the links below.
					String requestURI = null;
					try {
						requestURI = getRequest().getRequestURI().toString();
					}
					catch (URISyntaxException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
						
					String nextPage = null;
					String previousPage = null;
					// A next link exists only while matches remain past this page: with total 45,
					// offset 20 and 20 assets, 45 > 40 so the link carries startIndex=40; at
					// offset 40 with 5 assets, 45 > 45 fails and no link is made.
					if (total > (curIndex + fAssets.size())) {
						nextPage = requestURI + "?" + "query" + "=" + getQueryParam() + "&" + "pageSize" + "=" + pageSize + "&" + "startIndex" + "=" + (curIndex + pageSize);
					}
					// A previous link exists only past the first page. When the offset is no
					// larger than this page's asset count the link omits startIndex, so offset 20
					// with 20 assets links to the start. Offset 40 with 5 assets and page size 20
					// instead links to startIndex=20.
					if (curIndex > 0) {
						if (curIndex <= fAssets.size()) {
							previousPage = requestURI + "?" + "query" + "=" + getQueryParam() + "&" + "pageSize" + "=" + pageSize;
						}
						else {
							previousPage = requestURI + "?" + "query" + "=" + getQueryParam() + "&" + "pageSize" + "=" + pageSize + "&" + "startIndex" + "=" + (curIndex - pageSize);
						}
					}

					// OSLC responses
					if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON)
					{
						// JSON results are an OSLC query result holding the paging values and one
						// OSLC asset per fetched asset, in fetch order.
						QueryResult<org.melmezo.asset.internal.Asset> queryResult = new QueryResult<org.melmezo.asset.internal.Asset>();
						queryResult.setAbout(requestURI);
						queryResult.setBase(getContext().getBaseURI().toString());
						queryResult.setNextPage(nextPage);
						queryResult.setPreviousPage(previousPage);
						queryResult.setStartIndex(curIndex);
						queryResult.setTitle("Asset Feed");
						queryResult.setTotalCount(total);
						queryResult.setPageSize(pageSize);
						for (int i = 0; i < fAssets.size(); i++) {
							queryResult.getResults().add(fAssets.get(i).toOSLCAsset(loadOps));
						}
						// Set the response to a feed
						response.setValue(queryResult);
						// The type token records the full generic type QueryResult<Asset>, which
						// erasure removes from the runtime class of queryResult.
						response.setRespondingType(new TypeToken<QueryResult<org.melmezo.asset.internal.Asset>>() {
							}.getType());
						}
					else {
						// Start collecting entries
						EntryType aEntries[] = new EntryType[fAssets.size()];
						// Each pass overwrites l, so it ends as the modified time of the last
						// asset in the list and becomes the feed's updated time.
						XMLGregorianCalendar l = null;
						for (int i = 0; i < aEntries.length; i++) {
							org.melmezo.asset.internal.Asset a = fAssets.get(i).toOSLCAsset(loadOps);

							List<LinkType> links = new ArrayList<>();
							LinkType xmlRef = new LinkType();
							xmlRef.setHref(a.getAbout());
							xmlRef.setRel("alternate");
							xmlRef.setType("text/xml");

							// For WML the .wml link is the entry's self link and is added ahead of
							// the XML link; for other formats it is built as an XHTML alternate
							// but not added, so those entries carry only the XML alternate link.
							LinkType wmlRef = new LinkType();
							wmlRef.setHref(a.getAbout() + ".wml");
							if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
								wmlRef.setRel("self");
							}
							else {
								wmlRef.setRel("alternate");
								wmlRef.setType("application/xhtml+xml");
							}
										
							if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
								links.add(wmlRef);
								links.add(xmlRef);
							}
							else
								links.add(xmlRef);

							// The entry's base comes from the OSLC asset itself, not from the
							// request context.
							aEntries[i] = JAXButil.createAtomEntry(a, links, a.getBase());
							l = JAXButil.getXMLCalendar(a.getModified());
						}
								
						//set up default last updated if list is zero size
						if (l == null)
							l = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());

						// Set up the feed
						List<LinkType> links = new ArrayList<>();
						Map attributes = new HashMap<>();
						// The page size attribute is written only when the client sent pageSize,
						// and then as the raw parameter text; total count and start index are
						// always written.
						if (pageSizeStr != null) {
							try {
								pageSize = Integer.parseInt(pageSizeStr);
							}
							catch (NumberFormatException e) {
								if (logger.isDebugEnabled())
									logger.debug(e.getLocalizedMessage(), e);
							}
							attributes.put(ObjectFactory.PAGE_SIZE_QNAME, pageSizeStr);
						}
						attributes.put(ObjectFactory.TOTAL_COUNT_QNAME, String.valueOf(total));
						attributes.put(ObjectFactory.START_INDEX_QNAME, String.valueOf(curIndex));

						// Next and previous property
						if (nextPage != null) {
							LinkType link = new LinkType();
							link.setHref(nextPage);
							link.setRel("next");
							link.setTitle("Next Page");
							link.setType("application/atom+xml");
							links.add(link);
						}
						if (previousPage != null) {
							LinkType link = new LinkType();
							link.setHref(previousPage);
							link.setRel("previous");
							link.setTitle("Previous Page");
							link.setType("application/atom+xml");
							links.add(link);
						}

						// Last of all, for HTML
						{
							// The HTML alternate points at the search page with the same query
							// text, so every feed carries at least this one link.
							LinkType htmlRef = new LinkType();
							htmlRef.setHref(getContext().getBaseURI().toString() + "search/index.faces?txt=" + getQueryParam());
							htmlRef.setRel("alternate");
							htmlRef.setType("text/html");
							links.add(htmlRef);
						}

						// The feed is titled "Asset Feed" and gets the entries, requestURI, base
						// URI, the update time l, the collected links and the paging attributes.
						FeedType ft = JAXButil.createAtomFeed(aEntries, "Asset Feed", requestURI, getContext().getBaseURI().toString(), l, links, attributes);

						try {
							com.ibm.ram.internal.jaxb.atom.ObjectFactory factory = new com.ibm.ram.internal.jaxb.atom.ObjectFactory();
							JAXBElement<FeedType> feed = factory.createFeed(ft);

							// WML keeps its format and is styled by the mobile feed stylesheet;
							// any other format is switched to ATOM for the feed element.
							if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
								response.setXslStyleSheet("mobile/feed.xsl");
							}
							else {
								response.setSerializationFormat(RestContext.SerializationFormat.ATOM);
							}
							response.setValue(feed);
						}
						catch (Throwable e) {
							logger.error(e);
						}
					}
				}
				else {
					// A single asset is rendered by updateOSLCResponse with the same load options
					// it was fetched with.
					updateOSLCResponse(response, fAsset.toOSLCAsset(loadOps));
				}

				// The context update runs for both single-asset and list results, after the
				// response value is set.
				updateContext(response, fAssets);

			}
			return response;
		}
		catch (RAMEntitlementException e) {
			throw e;
		}
		catch (RAMRestException e) {
			throw e;
		}		
		catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Syncs the draft's artifact list first. It then replaces each artifact link's value with its
	 * draft detail, re-pointed at an OSLC artifact URL built from the asset id; artifacts with no
	 * detail keep their link unchanged. fAsset must already hold the draft, as doGet sets it just
	 * before.
	 */
	private void loadArtifactDetails(DraftAssetManager dam) throws RAMRestException, IOException, PersistDraftAssetDescriptor.NotFoundException {
		dam.sychArtifacts(fAsset, getContext().getUser());
				
		for(Link<Artifact> artifactRef : fAsset.getArtifacts())
		{
			Artifact detail = dam.getDraftArtifactDetail(artifactRef, getContext().getUser());
			if(detail != null)
			{
				detail.setHref(JAXBLinksUtil.getOSLCArtifactURL(fAsset.getId(), detail));
				artifactRef.setValue(detail);
			}
		}
	}
	
	/**
	 * POST either runs a named action or creates an asset from the request body; the parsed and
	 * label-resolved body becomes fAsset, and postAsset fills in the response.
	 */
	@Override
	public Response doPost() throws RAMRestException {
		try {
			Response response = new Response(getContext());
			parseId(response);
			String action = getParameterValue("action");
			if (action != null) {
				invokeAction(response, action);
			} else {
				org.melmezo.asset.internal.Asset oslcAsset = getOSLCAssetFromRequest();
				fAsset = new Asset(oslcAsset);
				if(fAsset == null)
					throw new RAMRestException("No asset uploaded");
				postAsset(response);
			}
			return response;
		}
		catch (RAMEntitlementException e) {
			throw e;
		}
		catch (RAMRestException e) {
			throw e;
		}
		catch (JAXBException e) {
			if (e.getLocalizedMessage() == null &&
					e.getLinkedException() != null &&
					e.getLinkedException().getLocalizedMessage() != null) {
				String message = "Error parsing the uploaded asset : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			}

			String message = "Error parsing the uploaded asset : " + (e.getLocalizedMessage() == null ? "Null pointer exception" : e.getLocalizedMessage());
			throw new RAMRestException(message, e);
			}
		catch (Exception e) {
			String message = "Error POSTing asset " + fAsset + " : " + e.getLocalizedMessage();
			throw new RAMRestException(message, e);
		}
	}

	/**
	 * Check if the asset link block is in partial form and attempt to populate it from the
	 * associated labels.
	 * @param oslcAsset
	 * @throws IRepositoryAccess.AssetTypeNotFoundException
	 * @throws RAMRestException
	 * @throws IRepositoryAccess.ResourceGroupNotFoundException
	 */
	@SuppressWarnings("deprecation")
	private void populateAssetFromLabels(org.melmezo.asset.internal.Asset oslcAsset) throws IRepositoryAccess.AssetTypeNotFoundException, RAMRestException, IRepositoryAccess.ResourceGroupNotFoundException {
		// If we find an asset type block and the asset type block is a partial block attempt to look up the info
		if((oslcAsset.getType() != null) && 
				(oslcAsset.getType().getResource() == null) &&
				(oslcAsset.getType().getValue() != null))
		{
			// Get the manager instance
			AssetTypeManager manager = AssetTypeManager.getInstance();
			// A type block counts as partial when it has a label but no resource link; the label
			// is matched by name, and the first match's href becomes the resource.
			List<com.ibm.ram.repository.sdo.AssetType> types = manager.getAssetTypesByName(oslcAsset.getType().getValue());
			// No match is an error; several matches only log a warning and the first is used, so
			// the result depends on the order the manager returns.
			if(types == null || types.size() <= 0)
				throw new RAMRestException("Asset Type " + oslcAsset.getType().getValue() + " was not found");
			if(types.size() > 1)
				logger.warn("While creating an asset randomly choose asset types named " + oslcAsset.getType().getValue() + " of " + types.size());
			com.ibm.ram.repository.sdo.AssetType type = types.get(0);
			com.ibm.ram.internal.jaxb.AssetType typeref = RestUtils.getAssetType(type, getContext().getBaseURI().toString());
			oslcAsset.getType().setResource(typeref.getHref());
		}
		
		// If we find a community block and that community is a partial block attempt to look up the info
		if((oslcAsset.getRAMCommunity() != null) && 
				(oslcAsset.getRAMCommunity().getResource() == null) &&
				(oslcAsset.getRAMCommunity().getValue() != null))
		{
			// Get the manager instance
			IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
			// The community label is resolved through the repository, which returns a data root
			// whose resource groups are the candidates; as with types, none is an error and with
			// several the first wins after a warning.
			RAMDataRoot root = ram.getResourceGroup(oslcAsset.getRAMCommunity().getValue());
			List<ResourceGroup> communities = root.getResourceGroups();
			if(communities == null || communities.size() <= 0)
				throw new RAMRestException("Community " + oslcAsset.getRAMCommunity().getValue() + " was not found");
			if(communities.size() > 1)
				logger.warn("While creating an asset randomly choose communities named " + oslcAsset.getRAMCommunity().getValue() + " of " + communities.size());
			ResourceGroup community = communities.get(0);
			com.ibm.ram.internal.jaxb.Community communityRef = RestUtils.getCommunity(community, getContext().getBaseURI().toString());
			oslcAsset.getRAMCommunity().setResource(communityRef.getHref());
		}
	}
	
	/**
	 * Loads the addressed asset with full options through a lifecycle manager and attaches an
	 * Action whose identifier is the action parameter. It then fires the lifecycle event as the
	 * current user. Only the identifier comes from the request; the display name is a fixed
	 * placeholder. The asset is then rendered as the result.
	 */
	private void invokeAction(Response response, String action)
			throws Exception {
		AssetLifecycleManager alm = new AssetLifecycleManager();
		AssetPropOptions loadOpts = AssetPropOptions.FULL;
		fetchAssets(response, loadOpts, alm);
		Action actionObj = new Action();
		actionObj.setIdentifier(action);
		actionObj.setName("Unknown Action");
		fAsset.setAction(JAXBLinksUtil.getLink(actionObj));
		alm.triggerActionEvent(fAsset, getContext().getUser());
		if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
			response.setXslStyleSheet("mobile/oslcAssetDetail.xsl");
			response.setValue(new ObjectFactory().createAsset(fAssets.get(0)
					.toOSLCAsset(loadOpts)));
		}
		updateOSLCResponse(response, fAsset.toOSLCAsset(loadOpts));
	}
	
	/**
	 * With startTransaction true the asset is stored as a draft and the new draft id is returned
	 * in a transactionId header; otherwise it is submitted directly through the asset manager.
	 * Both paths render the full OSLC asset, set Location to base plus about, and answer 201.
	 */
	@SuppressWarnings("deprecation")
	protected void postAsset(Response response) throws RAMRestException, IOException,
			IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException {
		String startTransStr = getParameterValue("startTransaction");
		org.melmezo.asset.internal.Asset oslcAsset = null;
		// Boolean.valueOf accepts only "true" in any letter case, so values like "yes" or "1" take
		// the direct-submit path.
		if(startTransStr != null && Boolean.valueOf(startTransStr))
		{
			// Validate then store the draft asset
			DraftAssetManager dam = new DraftAssetManager(getContext().getBaseURI().toString());
			Asset ret = dam.createDraftAsset(fAsset, getContext().getUser());
			String id = JAXBLinksUtil.getDraftAssetIdentifier(ret.getHref());
			response.getHeaders().put("transactionId", id);
			oslcAsset = ret.toOSLCAsset(AssetPropOptions.FULL);
		}
		else
		{
			AssetManager assetManager = AssetManager.getInstance();
			assetManager.submitAsset(fAsset, getContext().getUser());
			oslcAsset = fAsset.toOSLCAsset(AssetPropOptions.FULL);
		}
				
		updateOSLCResponse(response, oslcAsset);
		response.getHeaders().put("Location", oslcAsset.getBase() + oslcAsset.getAbout());
		response.setStatus(201);
	}

	/**
	 * doPut resolves a commit transaction id through this method, so overriding it changes which
	 * draft gets submitted; here the id maps straight to the draft asset link.
	 */
	protected Link<Asset> getDraftAssetLink(String transId, Response response) {
		return JAXBLinksUtil.getDraftAssetLink(transId);
	}

	@Override
	public Response doPut() throws RAMRestException {
		try {
			Response response = new Response(getContext());
			parseId(response);
			String action = getParameterValue("action");
			if (action != null) {
				invokeAction(response, action);
			} else {
				AssetLifecycleManager alm = new AssetLifecycleManager(
						getContext().getBaseURI().toString());
				// Default options are full without state histories; a properties parameter
				// replaces them.
				AssetPropOptions loadOps = AssetPropOptions.FULL
						.setStateHistories(false);
				String selectiveProperties = getParameterValue("properties");
				if (selectiveProperties != null) {
					loadOps = new AssetPropOptions(selectiveProperties);
				}

				// commitTransaction is checked before startTransaction, so a request carrying both
				// commits.
				String commitTransId = getParameterValue("commitTransaction");
				String startTrans = getParameterValue("startTransaction");
				
				if (commitTransId != null) {
					// On commit the body is optional and a parse failure is only logged at debug
					// level. If fAsset then holds an asset, its href is pointed at the draft and
					// it is submitted. If fAsset is null, the stored draft is submitted from its
					// link alone.
					try
					{
						org.melmezo.asset.internal.Asset oslcAsset = getOSLCAssetFromRequest();
						fAsset = new Asset(oslcAsset);
					}
					catch(Exception e)
					{
						if(logger.isDebugEnabled())
							logger.debug("no revision loaded", e);
					}
					// Submit the draft asset
					DraftAssetManager dam = new DraftAssetManager(getContext().getBaseURI().toString());
					Link<Asset> draftAssetLink = getDraftAssetLink(commitTransId, response);	
					if(fAsset != null)
					{
						fAsset.setHref(draftAssetLink.getHref());
						fAsset = dam.submitNewAsset(fAsset, loadOps, getContext().getUser());
					}
					else
						fAsset = dam.submitNewAsset(draftAssetLink, loadOps, getContext().getUser());
				} else if(startTrans != null && Boolean.valueOf(startTrans)) {
					// Starting a transaction stores the body as a draft without committing; the
					// draft id goes back in the transactionId header and the stored draft becomes
					// fAsset.
					try
					{
						org.melmezo.asset.internal.Asset oslcAsset = getOSLCAssetFromRequest();
						fAsset = new Asset(oslcAsset);
					}
					catch(Exception e)
					{
						if(logger.isDebugEnabled())
							logger.debug("Failed to parse uploaded asset", e);
					}
					if(fAsset == null)
						throw new RAMRestException("No asset uploaded");
					// Validate then store the draft asset
					DraftAssetManager dam = new DraftAssetManager(getContext().getBaseURI()
							.toString());
					Asset ret = dam.createDraftAsset(fAsset, getContext().getUser());
					String id = JAXBLinksUtil.getDraftAssetIdentifier(ret.getHref());
					response.getHeaders().put("transactionId", id);
					fAsset = ret;
				} else {
					// A plain PUT updates an existing asset: it is loaded first, and a body
					// missing its GUID or version inherits the loaded asset's id so the update
					// targets the same asset.
					fetchAssets(response, AssetPropOptions.FULL, alm);
					// if asset does not exist then exception will be thrown
					if (fAsset == null) {
						throw new RAMRestException("Asset does not exist");
					}
					// existing keeps the loaded asset so its cached IAsset can still be looked up
					// after fAsset is replaced by the parsed body.
					Asset existing = fAsset;

					org.melmezo.asset.internal.Asset oslcAsset = getOSLCAssetFromRequest();
					if(oslcAsset.getId() == null ||
							oslcAsset.getId().getGUID() == null ||
							oslcAsset.getId().getVersion() == null)
						oslcAsset.setId(fAsset.getId().toOSLCAssetId());
					fAsset = new Asset(oslcAsset);

					if(fAsset == null)
						throw new RAMRestException("No asset uploaded");
					AssetManager assetManager = AssetManager.getInstance();
					
					// Without a properties parameter the update uses average options plus
					// artifacts rather than the defaults set above.
					if(selectiveProperties == null)
						loadOps = AssetPropOptions.AVERAGE.setArtifacts(true);

					fAsset = assetManager.updateAsset(alm
							.getIAssetFromCache(getContext().getUser(), existing),
							fAsset, getContext().getUser(), loadOps,
							null /* not passing in last modification date. */);
				}
				// Every PUT path renders the result with full options, whatever loadOps held.
				updateOSLCResponse(response,fAsset.toOSLCAsset(AssetPropOptions.FULL));

			}

			return response;
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (JAXBException e) {
			// Same message rule as in doPost: the linked exception's message is preferred only
			// when the JAXB exception has none.
			if (e.getLocalizedMessage() == null
					&& e.getLinkedException() != null
					&& e.getLinkedException().getLocalizedMessage() != null) {
				String message = "Error parsing the uploaded asset : "
						+ e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			}

			String message = "Error parsing the uploaded asset : "
					+ (e.getLocalizedMessage() == null ? "Null pointer exception"
							: e.getLocalizedMessage());
			throw new RAMRestException(message, e);
		} catch (Exception e) {
			String message = "Error PUTing asset "
					+ fAsset
					+ " : "
					+ (e.getLocalizedMessage() == null ? "Null pointer exception"
							: e.getLocalizedMessage());
			throw new RAMRestException(message, e);
		}
	}

	/**
	 * Writes an OSLC asset into the response according to the negotiated format; any format not
	 * matched below, XML included, gets the asset wrapped as a JAXB element.
	 */
	protected void updateOSLCResponse(Response response, org.melmezo.asset.internal.Asset asset)
	{					
		// Set the response
		if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON)
		{
			// Set the response
			response.setValue(asset);
		}
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
			// WML is rendered by redirecting to the mobile JSP, with the asset passed as a
			// redirect attribute.
			response.getRedirectAttributes().put("asset", asset);
			response.setSerializationFormat(RestContext.SerializationFormat.REDIRECT);
			response.setValue("/mobile/asset.jsp");
		}
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.XHTML) {
			response.setXslStyleSheet("mobile/oslcAssetDetail.xsl");
			response.setValue(new ObjectFactory().createAsset(asset));
		}
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.COMPACT_RENDERING)
		{
			// A compact rendering carries the asset's identity, a remote or local icon, and a 480
			// by 250 preview whose URL ends with the URL-encoded GUID and version.
			CompactRendering cr = new CompactRendering();
			cr.setAbout(asset.getAbout());
			cr.setEtag(asset.getEtag());
			cr.setBase(asset.getBase());
			if(isRemote(asset))
				cr.setIcon(new ResourceRef(asset.getBase() +  "theme/images/icons/obj16/shadow_asset.gif"));
			else
				cr.setIcon(new ResourceRef(asset.getBase() +  "theme/images/icons/obj16/asset.gif"));
			cr.setTitle(asset.getTitle());
			Preview smallPreview = new Preview();
			smallPreview.setResource(asset.getBase() + "previewResource/asset/" + JAXButil.urlEncode(asset.getId().getGUID()) + "/" + JAXButil.urlEncode(asset.getId().getVersion()));
			smallPreview.setPreferredHeight(250);
			smallPreview.setPreferredWidth(480);
			cr.setSmallPreview(smallPreview);
			response.setValue(new ObjectFactory().createCompactRendering(cr));
		}
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.PERMISSIONS) {
			// The permissions document always lists get, put and delete; put/contributor appears
			// only when canChangePermissions allows it for fIUser and fIAsset. The title names the
			// current user.
			AssetManager am  = AssetManager.getInstance();
			Permissions permissions = new  Permissions();
			permissions.setAbout(asset.getAbout());
			permissions.setBase(asset.getBase());
			permissions.setEtag(asset.getEtag());
			permissions.setTitle(getContext().getUser().getName() + "'s permitted actions on " + asset.getTitle());
			Action action = new Action();
			action.setIdentifier("get");
			action.setName("View Asset Details");
			permissions.getActions().add(action);
			action = new Action();
			action.setIdentifier("put");
			action.setName("Update Asset Details");
			permissions.getActions().add(action);
			if(am.canChangePermissions(fIUser, fIAsset))
			{
				action = new Action();
				action.setIdentifier("put/contributor");
				action.setName("Update Asset Owners");
				permissions.getActions().add(action);
			}
			action = new Action();
			action.setIdentifier("delete");
			action.setName("Delete Asset");
			permissions.getActions().add(action);
			response.setValue(new com.ibm.ram.internal.jaxb.ObjectFactory().createPernmissions(permissions));
		}
		else
		{
			response.setValue(new ObjectFactory().createAsset(asset));
		}
	}

	/**
	 * Looks up the asset information by GUID and version and reports remote for management style 1
	 * or 2; any other style, a missing id or any thrown error yields false.
	 */
	private boolean isRemote(org.melmezo.asset.internal.Asset asset) {
		try
		{
			AssetManager am  = AssetManager.getInstance();
			IAssetInformation info = am.getAssetInformation(fIUser, asset.getId().getGUID(), asset.getId().getVersion(), false);
			// Management styles 1 and 2 are the remote ones
			if(info.getManagementStyle().getValue() == 1 ||
					info.getManagementStyle().getValue() == 2)
				return true;
		}
		catch(Throwable e)
		{
		}
		
		return false;
	}

	/**
	 * Fetches the addressed asset with minimal options, resolves its cached IAsset for the current
	 * user and deletes it through the asset manager; no value is set on the returned response.
	 * Entitlement errors pass through, while any other exception, a RAMRestException included, is
	 * wrapped with the asset in its message.
	 */
	public Response doDelete() throws RAMRestException {

		try {

			Response response = new Response(getContext());
			parseId(response);
			AssetLifecycleManager alm = new AssetLifecycleManager();
			fetchAssets(response, AssetPropOptions.MINIMUM, alm);

			// if asset does not exist then exception will be thrown
			if (fAsset == null) {
				throw new RAMRestException("Asset does not exist");
			}
			IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(),
					fAsset);
			IUser iUser = RestUtils.getIUser(getContext().getUser());
			AssetManager assetManager = AssetManager.getInstance();
			assetManager.deleteAsset(iUser, iAsset);

			return response;
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			String message = "Error DELETEing asset " + fAsset + " : "
					+ e.getLocalizedMessage();
			throw new RAMRestException(message, e);
		}
	}
	

	/**
	 * Gets the uploaded asset from a raw body stream or from a value already attached to the
	 * request link, which is either the asset itself or a JAXBElement wrapping it. A found asset
	 * has its type and community labels resolved before it is returned; otherwise "No asset
	 * uploaded" is raised.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	protected org.melmezo.asset.internal.Asset getOSLCAssetFromRequest() throws JAXBException, IOException, IllegalAccessException, InstantiationException, RAMRestException, IRepositoryAccess.AssetTypeNotFoundException, IRepositoryAccess.ResourceGroupNotFoundException {
		org.melmezo.asset.internal.Asset ret = null;
		
		// Casting through Object keeps the instanceof test and cast compiling whatever the static
		// relation between Request and InputStreamRequest.
		if((Object)getRequest() instanceof InputStreamRequest)
		{
			InputStreamRequest isr = (InputStreamRequest)(Object)getRequest();
			InputStream requestBody = isr.getInputStream();
			// A stream request with no body stream is rejected with status 400.
			if(requestBody == null)
				throw new RAMRestException(400,"Asset Resource was not sent in the request");

			// The format checked is the one the request reports for its body: only XML goes
			// through JAXB, and every other format is read as JSON through Gson.
			if(isr.getSerializationFormat() == RestContext.SerializationFormat.XML) {
				Unmarshaller m = JAXButil.getXMLunMarshaller();
				JAXBElement<org.melmezo.asset.internal.Asset> f = (JAXBElement<org.melmezo.asset.internal.Asset>) m.unmarshal(requestBody);
				ret = f.getValue();
			}
			else
				ret = (org.melmezo.asset.internal.Asset) JsonUtil.readJsonObjectFromStream(requestBody, org.melmezo.asset.internal.Asset.class, true, RestUtils.getGsonWithPrefixMapper(getRequest()));
		}
		else if(getRequest().getLink().getValue() instanceof org.melmezo.asset.internal.Asset)
			ret = (org.melmezo.asset.internal.Asset)getRequest().getLink().getValue();
		else if(getRequest().getLink().getValue() instanceof JAXBElement)
		{
			// The element is taken to wrap an asset; if it wraps another type, the implicit cast
			// on assignment throws ClassCastException.
			ret = ((JAXBElement<org.melmezo.asset.internal.Asset>)getRequest().getLink().getValue()).getValue();
		}

		if(ret != null)
		{
			populateAssetFromLabels(ret);
			return ret;
		}
		
		throw new RAMRestException("No asset uploaded");
	}

	@Override
	public String[] getSupportedMediaTypes() {
		return SUPPORTED_MEDIA_TYPES;
	}
}
