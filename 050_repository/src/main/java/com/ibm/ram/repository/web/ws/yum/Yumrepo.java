/*
 * Serves a yum repository over HTTP, building the repository metadata from RPM Package assets.
 * doGet reads the URL segments after the first "yum" segment to find an optional query, tag and
 * category, then routes the request. It returns metadata files, forwards rpm downloads, sends 404
 * for other file names, and renders an HTML index when the last segment has no extension. Metadata
 * is built by searching assets, feeding each one to the filelists, other and primary generators,
 * and writing the xml under repodata/<identifier> in a draft asset area. Those files are then
 * gzipped, repomd.xml is written last, and the area is committed. A repomd.xml request creates a
 * fresh area keyed by the session ID, while a gz request reuses the area for its identifier and
 * regenerates it when the area or file is missing.
 */
package com.ibm.ram.repository.web.ws.yum;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.server.client.RAMRepositorySession;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetTag;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.DraftAssetStorageAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;
import com.ibm.ram.repository.web.ws.yum.generator.BaseGenerator;
import com.ibm.ram.repository.web.ws.yum.generator.FilelistsGenerator;
import com.ibm.ram.repository.web.ws.yum.generator.OtherGenerator;
import com.ibm.ram.repository.web.ws.yum.generator.PrimaryGenerator;
import com.ibm.ram.repository.web.ws.yum.generator.RepomdGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.log4j.Logger;

public class Yumrepo extends HttpServlet {

	private static final Logger logger = Logger.getLogger(Yumrepo.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Suffix that routes a file request to fetchRPM; it is matched against the end of the whole
	 * URL.
	 */
	private static final String RPM = "rpm";
	/**
	 * Path segment that marks where the repository part of the URL begins; everything up to and
	 * including it is skipped.
	 */
	private static final String YUM = "yum";
	private static final String QUERY_PARAM_NAME = "query";
	private static final String TAG_PARAM_NAME = "tag";
	private static final String REPODATA_PARAM_NAME = "repodata";
	/**
	 * Category schema, and the category within it, whose subcategory names become the extra base
	 * URLs listed on the HTML page.
	 */
	private static final String CATEGORY_RPM = "RPM";
	private static final String CATEGORY_TYPE = "Type";
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String requestURL = request.getRequestURL().toString();
		StringTokenizer tokenizer = new StringTokenizer(requestURL, "/");
		String query = null;
		String tag = null;
		
		String category = null;
		boolean repomdFound = false;
		
		//First, let's skip all of the preceding parts that end with "/yum"
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();	
			if (YUM.equals(token)) {
				break;
			}
		}
		
		//Process the rest of the URI...
		while (tokenizer.hasMoreTokens()) {
			// Example: ".../yum/query/foo/Server/repodata/repomd.xml" sets query to "foo", then
			// category to "Server", then stops at "repodata".
			String token = tokenizer.nextToken();	//token = selected category || query || tag || repodata
			if (QUERY_PARAM_NAME.equals(token)) {	//if token == query then the following parameter is the query
				// When "query" is the last segment, the query becomes null.
				query = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;		
				//if there are no more parameters after this, then they don't want a specific category, just browsing all of them for the query
				if (tokenizer.hasMoreTokens()) {
					//If there are more tokens, go on with the next one in the loop
					continue;
				}
				// With the token nulled, the later checks fall through to the category branch,
				// which sets category to null and repomdFound to true.
				token = null;
			}
			if (TAG_PARAM_NAME.equals(token)) {	//if token == tag then the following parameter is the tag
				tag = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
				//if there are no more parameters after this, then they don't want a specific category, just browsing all of them for the tag
				if (tokenizer.hasMoreTokens()) {
					continue;
				}
				token = null;
			}
			// Breaking here leaves the identifier and file name segments after "repodata"
			// unparsed; getIdentifier reads them separately.
			if (REPODATA_PARAM_NAME.equals(token)) { //Looking for the repodata param, and then we know we're past the category(ies)
				repomdFound = true;
				break;
			}
			if (!REPODATA_PARAM_NAME.equals(token)) {
				// Every other segment overwrites category, so the last one before "repodata" or
				// the URL end wins; for example "yum/a/b/repodata" gives "b".
				category = token;	//If we're not at repodata yet, we may be at the category filter now...  see if the next token is repodata
				if (!tokenizer.hasMoreTokens()) {	//If this is the last token, treat it as the category filter
					// Covers a base URL such as ".../yum/Server", where the category is the final
					// segment.
					repomdFound = true;	
				}
			}
		}
		
		if (query != null) {
			// Turns a double-encoded "%252F" back into "%2F"; the next line does the same for a
			// backslash.
			query = query.replace("%252F", "%2F");	//safeguard against this being double-encoded for transit
			query = query.replace("%255C", "%5C");	//safeguard against this being double-encoded for transit
		}
		
		// An empty category means searchAssets adds no Type facet, so all RPM packages match.
		category = (category != null && repomdFound) ? category : "";	//keep the category name if we found the repodata param (otherwise clear it, since it's not a category name)
		String lastString=getLastString(requestURL); 
		int index=lastString.lastIndexOf(".");
		boolean requestingfile=false;
		// A dot at index 0, as in ".name", does not count as a file; "repomd.xml" has its dot at 6
		// and does.
		if(index>0){
			requestingfile=true;
		}
		if(requestingfile){
		// Matches on the end of the full URL, so the file name may follow any repodata path.
		if (requestURL.endsWith("repomd.xml") || requestURL.endsWith("primary.xml.gz") || requestURL.endsWith("other.xml.gz") || requestURL.endsWith("filelists.xml.gz")) {
			try {
				fetchConfigFiles(request, response, requestURL, query, tag, category);
			} catch (PersistDraftAssetDescriptor.NotFoundException e) {
				logger.error(e);
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		} else if(requestURL.endsWith(RPM)) {
			fetchRPM(request, response, requestURL);
		}else {
				if(logger.isInfoEnabled())
					logger.info("Yum client is requesting " +" "+ requestURL);
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}else{
			// Segments without an extension, such as the base URL itself, get the browsable index
			// page.
			generateHTML(request, response,query, tag, category);
		}
	}

	/**
	 * Writes the index page: the root yum URL, one base URL per RPM/Type subcategory, then rpm
	 * links for the current query, tag and category.
	 */
	private void generateHTML(HttpServletRequest request, HttpServletResponse response, String query, String tag, String category) throws TransformerFactoryConfigurationError{
		String webServicesPath = ConfigurationManager.getInstance().getProperty("com.ibm.ram.ws.path");
		IUser iUser = getLoggedInUser(request);
		response.setContentType("text/html");
		try {
			PrintWriter out=response.getWriter();

			out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
					"<HTML>\n" +
					"<HEAD><TITLE>RAM Yum Repository</TITLE></HEAD>\n" +
					"<BODY>\n"); 
			out.println("<H1>Index of yum</H1>");
			out.println("These are the available url to set as yum baseurl :");
			out.println("</br>");
			out.println("</br>");
			String val = webServicesPath+ "/" + YUM;
			out.println("<a href= " + val + ">" + val + "</a>");
			out.println("</br>");

			ArrayList<String> list = getAllClassificationSchemaURI();
			for (String categoryString : list) {
				out.println("</br>");
				val = webServicesPath+ "/" + YUM + "/" + categoryString;
				out.println("<a href= " + val + ">" + val + "</a>");
			}

			out.println("</br>");
			out.println("<H3>Additional base urls become available by defining new category under RPM/Type/</H3>");
			// The request path and category come from the client, so both are escaped before being
			// written into the page.
			out.println("<H4>RPMs available at baseurl "+webServicesPath+escapeHtml(request.getRequestURI().substring(request.getContextPath().length()))+" which are categorized as: "+escapeHtml(category)+ "</H4>");
			out.println("</br>");
			// searchAssets returns null after an invalid query, in which case no asset tables are
			// written.
			List<IAssetInformation> assetList=searchAssets(iUser, category, query, tag);
			if (assetList != null) {
				generateAssetsHTML(webServicesPath, out, assetList);
			}
			out.println("</BODY></HTML>");
		} 
		catch (IOException e1) {
			// Only a failure to get or write the response is caught here, and it is just logged.
			logger.error(e1);
		}
	}

	/**
	 * Each listed asset is reloaded with the repository process user rather than the caller, and
	 * gets its own table of artifacts.
	 */
	private void generateAssetsHTML(String webPath, PrintWriter out, List<IAssetInformation> assetList)  {
		for(int i=0;i<assetList.size();i++){
			IAsset ramAsset = null;
			try {
				ramAsset = AssetManager.getInstance().getAsset(getRepositoryUser(), assetList.get(i).getAssetIdentification());
				if(logger.isDebugEnabled()){
                    logger.info("Asset Name " +ramAsset.getName());}
				
				out.println("<table >");
				IArtifact[] artifacts = ramAsset.getArtifacts();
				for (IArtifact artifact : artifacts) {
					out.println("<tr>");
					// Link form is <webPath>/artifact/<GUID>/<version><artifact path><name>, which
					// is the "/artifact/" path that fetchRPM forwards to.
					String path = webPath+"/artifact/"+assetList.get(i).getAssetIdentification().getGUID()+"/"+ramAsset.getVersion()+artifact.getPath()+artifact.getName();
					// Only names ending in "rpm" get a link; other artifacts produce empty rows.
					if(artifact.getName().endsWith("rpm")){
						out.println("<a href=");
						out.print(path);
						out.print(">" );
						out.print(artifact.getName());
						out.println( "</a>");
					}
					out.println("</tr>");
				}
				out.println("</table>");

			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// A missing asset is skipped, and listing continues with the next one.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a session as the repository process and returns the names of the subcategories of Type
	 * in the RPM schema. The list is empty when the schema, the category or the subcategories are
	 * absent, or when any exception occurs, which is logged as a warning.
	 */
	public ArrayList<String> getAllClassificationSchemaURI() {
		ArrayList<String> list = new ArrayList<String>();
		try {

			RAMRepositorySession session = new RAMRepositorySession("ram.repositoryprocess");
			RAMCategorySchema schema = session.getCategorySchema(CATEGORY_RPM);
			if (schema != null) {
				Category category = schema.getCategory(CATEGORY_TYPE);
				if (category != null) {
					SubCategory[] subCategories = category.getSubCategories();
					if (subCategories != null && subCategories.length > 0) {
						for (SubCategory subCategory : subCategories) {
							list.add(subCategory.getName());
						}
					} else {
						return list;
					}
				}
			}
		} catch (Exception e) {
			logger.warn(e.getMessage());
			return list;
		}
		return list;
	}



	/**
	 * Tags an asset if it's not already tagged
	 * @param asset
	 * @param tag
	 */
	private void tagAsset(IUser user, IAsset asset, String tag) {
		// An empty tag means nothing to apply, so the asset manager is not called at all.
		if((!UtilitiesCommon.isEmptyString(tag))){
			try {
				AssetManager manager = AssetManager.getInstance();
				AssetTag[] currentAssetTags = manager.getAssetTags(user, asset);
				boolean found = false;
				for (int i=0; i<currentAssetTags.length; i++) {
					AssetTag existingTag = currentAssetTags[i];
					// Labels are compared with exact, case-sensitive equality, so "Foo" does not
					// block adding "foo".
					if (existingTag.getLabel().equals(tag)) {
						found = true;
						break;
					}
				}
				if (!found) {
					manager.tagAsset(user, asset, tag);
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
		}

	}

	private void fetchRPM(HttpServletRequest request, HttpServletResponse response, String requestURL) throws ServletException, IOException {
		// Example: ".../yum/Server/artifact/G/1.0/p.rpm" is forwarded within the servlet context
		// as "/artifact/G/1.0/p.rpm".
		int index = requestURL.indexOf("/artifact/");
		if (index != -1) {
			String path = requestURL.substring(index);
			request.getRequestDispatcher(path).forward(request, response);
		} else {
			throw new ServletException("File url is incorrect");
		}
	}
	private void fetchConfigFiles(HttpServletRequest request, HttpServletResponse response, String requestURL, String query, String tag, String category) throws ServletException, IOException, PersistDraftAssetDescriptor.NotFoundException {
		String fileName = null;
		IUser iUser = getLoggedInUser(request);
		User user = getUserPojo(iUser);
		if (requestURL.endsWith("repomd.xml")) {
			fileName="repomd.xml";
			/* Make sure a new draft area is created everytime */
			DraftAssetStorageAccess dasa = new DraftAssetStorageAccess();
			String sessionId = request.getSession().getId();		
			PersistDraftAssetDescriptor pdad = dasa.createDraftAssetArea(user, sessionId);
			createConfigFiles(pdad, iUser, category, sessionId, query, tag);
			download(pdad, fileName, response, sessionId);
		} else if (requestURL.endsWith("primary.xml.gz")) {
			// The gz files are looked up by the identifier in their URL, so they reuse an area
			// created by an earlier repomd.xml request.
			String identifier = getIdentifier(request, requestURL);
			fileName = "primary.xml.gz";
			downLoadOrCreateFiles(iUser, fileName, response, category, identifier, query, tag);
		} else if (requestURL.endsWith("other.xml.gz")) {
			String identifier = getIdentifier(request, requestURL);
			fileName = "other.xml.gz";
			downLoadOrCreateFiles(iUser, fileName, response, category, identifier, query, tag);
		} else if (requestURL.endsWith("filelists.xml.gz")) {
			String identifier = getIdentifier(request, requestURL);
			fileName = "filelists.xml.gz";
			downLoadOrCreateFiles(iUser, fileName, response, category, identifier, query, tag);
		}
	}

	private String getIdentifier(HttpServletRequest request, String requestURL) {
		int index = requestURL.indexOf(REPODATA_PARAM_NAME);
		int file_index = requestURL.lastIndexOf("/");
		if (index != -1) {
			// Example: ".../repodata/abc123/primary.xml.gz" starts reading just past "repodata/"
			// and stops at the last slash, giving "abc123".
			return requestURL.substring(index + REPODATA_PARAM_NAME.length() + 1, file_index);
			} else	
				return request.getSession().getId();
	}

	/**
	 * A commit failure is raised as a RAMRestException, while a backout failure is only logged.
	 */
	private void closePDAD(PersistDraftAssetDescriptor pdad, boolean commit) throws RAMRestException {
		if (commit) {
			try {
				pdad.commit();
			} catch (IOException ioe) {
				throw new RAMRestException("Error committing changes.", ioe);
			}
		} else {
			try {
				pdad.backout();
			} catch (IOException e) {
				logger.error("Error backing out changes", e);
			}
		}
	}

	private User getUserPojo(IUser user) {
		return RestUtils.getUser(user, RestUtils.getServerBaseURL());
	}

	private String getStorageIdentifier(IUser iUser, String identifier) {
		// Combines the user's numeric identifier with the request identifier, for example 42 and
		// "abc" give "42-abc"; this is the key used to look the draft area up.
		return String.valueOf(getUserPojo(iUser).getIdentifier()) + '-' + identifier;
	}

	/**
	 * The order matters: search, accumulate every asset in the three generators, write their xml,
	 * gzip each one, then build repomd.xml from the area once the gz files exist. Errors,
	 * including the RAMRestExceptions raised below, are logged by the outer catch, so callers find
	 * out only when the download fails.
	 */
	private void createConfigFiles(PersistDraftAssetDescriptor pdad, IUser iUser, String category, String identifier, String query, String tag) {

		try {
			List<IAssetInformation> assetList=searchAssets(iUser, category, query, tag);

			//Prepare the generators, which we'll use to generate the various xml feeds
			FilelistsGenerator fg=new FilelistsGenerator();
			OtherGenerator og=new OtherGenerator();
			PrimaryGenerator pg=new PrimaryGenerator();

			for(int i=0;i<assetList.size();i++){
				// Loaded as the repository process user; the logged-in user is passed only to the
				// generators and to tagging.
				IAsset asset = AssetManager.getInstance().getAsset(getRepositoryUser(),assetList.get(i).getAssetIdentification());
				if(logger.isDebugEnabled()){
                    logger.info("Asset Name " +asset.getName());}


				try {
					fg.addPackageInformation(asset,iUser);
					og.addPackageInformation(asset,iUser);
					pg.addPackageInformation(asset,iUser);
					
				}catch(Exception e) {
					logger.error("Error", e);
				}
				// Each asset included in the metadata is also tagged with the requested tag if it
				// lacks it.
				if (!UtilitiesCommon.isEmptyString(tag)) {
					tagAsset(iUser, asset, tag);
				}
			}

			// Stays false unless every file, including repomd.xml, was written, so the finally
			// block backs the area out on any failure.
			boolean commit = false;
			try {
				//Let's create the xml(s)...
				generateFile(pdad, "filelists.xml", fg, identifier);
				generateFile(pdad, "other.xml", og, identifier);
				generateFile(pdad, "primary.xml", pg, identifier);

				//Let's zip them up...
				createZip(pdad, "filelists.xml", "filelists.xml.gz", identifier);
				createZip(pdad, "other.xml", "other.xml.gz", identifier);
				createZip(pdad, "primary.xml", "primary.xml.gz", identifier);

				//Let's create the repomd.xml
				RepomdGenerator rg = new RepomdGenerator(pdad, category, identifier);
				generateFile(pdad, "repomd.xml", rg, identifier);
				commit = true;
			} catch (RuntimeException e) {
				throw new RAMRestException("Failed to create Draft Transaction", e);
			} catch (IOException e) {
				throw new RAMRestException("Shouldn't occur.", e); 
			} finally {
				if (pdad != null) {
					closePDAD(pdad, commit);
				}
			}
		} catch (Exception e) {
			logger.error("Error", e);
		}

	}

	private void generateFile(PersistDraftAssetDescriptor pdad, String filename, BaseGenerator baseGenerator, String identifier) throws Exception {
		OutputStream os = null;
		try {
			// All metadata files for one identifier share the directory repodata/<identifier> in
			// the draft area.
			String path = "repodata/" + identifier;
			os = pdad.persistDraftAssetFile(path, filename, true);
			baseGenerator.generate(os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {}
			}
		}		
	}

	private void createZip(PersistDraftAssetDescriptor pdad, String inputFileName, String outputFileName, String identifier) throws IOException, PersistDraftAssetDescriptor.NotFoundException, PersistDraftAssetDescriptor.ConflictException {
		InputStreamInformation fisInfo = null;
		OutputStream os = null;
		GZIPOutputStream gos = null;
		String path = "repodata/" + identifier;
		try {
			// Reads back the xml just written by generateFile in the same directory; for example
			// "filelists.xml" becomes "filelists.xml.gz" beside it.
			fisInfo = pdad.getDraftAssetFile(path, inputFileName, false);			
			os = pdad.persistDraftAssetFile(path, outputFileName, true);
			gos = new GZIPOutputStream(os);	//gzip the xml into the output file
			UtilitiesCommon.copyStreams(fisInfo.getIs(), gos, null, false, false);
			// Closing the gzip stream writes the gzip trailer and closes os; nulling both stops
			// the finally block from closing them again.
			gos.close();
			gos = null;
			os = null;
		} finally {
			if (fisInfo != null) {
				fisInfo.closeIs();
			}
			if (gos != null) {
				try {
					gos.close();
				} catch (IOException e) {}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {}
			}
		}
	}
	private void download(PersistDraftAssetDescriptor pdad, String fileName, HttpServletResponse response, String identifier) throws IOException,  PersistDraftAssetDescriptor.NotFoundException {
		String path = "repodata/" + identifier;
		// A NotFoundException propagates, so each caller decides whether to regenerate the files
		// or answer 404.
		InputStreamInformation info = pdad.getDraftAssetFile(path, fileName, false);
		if (info != null) {
			// Sent as an attachment, with its length taken from the stored file size; when info is
			// null nothing is written.
			String cd = "attachment; filename=" + fileName;
			response.setHeader("Content-Disposition", cd);
			response.setHeader("Content-Length", Long.toString(info.getSize()));		
			UtilitiesCommon.copyStreams(info.getIs(), response.getOutputStream(), null, true, true);
		}
	}

	/***
	 * Gets the repository process user
	 * 
	 * @return the asset manager repository process user
	 */
	protected IUser getRepositoryUser() {
		return com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
	}

	private IUser getLoggedInUser(HttpServletRequest request) {
		// Returns the user stored in the session under "RAM.USER", or null if that attribute is
		// absent.
		return (IUser) request.getSession().getAttribute("RAM.USER");
	}

	protected void downLoadOrCreateFiles(IUser iUser, String fileName,
			HttpServletResponse response, String category, String identifier, String query, String tag) throws IOException {
		/* If the identifier (which is the session ID) is the same as the draft
		 * area, then use it.  If not, then create a new one.
		 */
		DraftAssetStorageAccess dasa = new DraftAssetStorageAccess();
		// The lookup key includes the user identifier, so the same identifier from different users
		// maps to different keys.
		String storageIdentifier = getStorageIdentifier(iUser, identifier);
		PersistDraftAssetDescriptor pdad = null;
		User user = getUserPojo(iUser);
		boolean noDraftArea = false;
		try {
			pdad = dasa.getDraftAssetArea(storageIdentifier, user);
		} catch (PersistDraftAssetDescriptor.NotFoundException nfe) {
			noDraftArea = true;
		} catch (IOException e) {
			noDraftArea = true;
		}
		boolean fileNotFound = false;
		// When the area exists and the file downloads, nothing is regenerated.
		if (pdad != null) {
			try {
				download(pdad, fileName, response, identifier);
			} catch (PersistDraftAssetDescriptor.NotFoundException filenotfe) {
				fileNotFound = true;
			}
		}
		if (noDraftArea || fileNotFound) {
			// Regeneration creates the area with the plain identifier, rebuilds all files, then
			// tries the download once more and answers 404 if it still fails.
			pdad = dasa.createDraftAssetArea(user, identifier);
			createConfigFiles(pdad, iUser, category, identifier, query, tag);
			try {
				download(pdad, fileName, response, identifier);
			} catch (PersistDraftAssetDescriptor.NotFoundException e) {
				logger.error(e);
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}
	}

	/** Searches the repository asset to get a List of assets which are of type "RPM Package" and have a "Type"
	 * category which matches the passed in "category" name.
	 * @param iUser
	 * @param category 
	 * @return
	 */
	protected List<IAssetInformation> searchAssets(IUser iUser, String category, String query, String tag) {
		List<IAssetInformation> assetList=null;
		try {
			// A tag with at least one match returns those tagged assets directly, skipping the
			// query, RPM type and category filters. A tag with no matches falls back to the normal
			// search.
			if(!UtilitiesCommon.isEmptyString(tag)) {
				IAssetInformation[] assetInformation = AssetManager.getInstance().getAssetsByUserAndTag(iUser, tag);
				if(assetInformation !=null && assetInformation.length> 0) {
					assetList=Arrays.asList(assetInformation);
					return assetList;

				}
			}
			QueryBuilder qbuilder = new QueryBuilder(iUser);

			if (query != null) {
				BasicQuery basicQuery = new BasicQuery();
				// The free-text query is added as an AND search alongside the facet selections.
				basicQuery.setAndSearch(query);
				qbuilder.addQuery(basicQuery);
			}
			List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();

			// Every search built here is restricted to assets of type "RPM Package".
			FacetSelection rpmType = new FacetSelection("fType", FacetConverter.convertFacetValue("RPM Package"));
			facetSelections.add(rpmType);

			// If the "Type" category is specified, add a filter on it
			if (category != null && category.length() > 0) {
				FacetSelection rpmCat = new FacetSelection("Classification", FacetConverter.convertFacetValue("RPM"));
				facetSelections.add(rpmCat);
				
				FacetSelection rpmSubCat = new FacetSelection(FacetConverter.convertFacetValue("Type"), FacetConverter.convertFacetValue(category));
				facetSelections.add(rpmSubCat);
			}			
			qbuilder.setFacetSelections(facetSelections);
			SearchResults searchResult = null;		
			searchResult = AssetManager.getInstance().searchAssets(qbuilder);
			List<AbstractSearchAsset> assets = searchResult.getAssetList();
			// Search results are copied into a list of IAssetInformation; if the result has no
			// list, null is returned.
			if (assets != null) {
				assetList = new ArrayList<IAssetInformation>(assets.size());
				IAssetInformation information = null;
				for (int i = 0; i < assets.size(); i++) {
					information = assets.get(i);
					assetList.add(information);
				}	

				return assetList;
			}
		} catch (InvalidQueryException e) {
			// An invalid query is logged, and null is returned to the caller.
			logger.error(e);
		}
		return assetList;
	}
	
	/** Searches the repository for all assets with an "Architecture" attribute 
	 * that is equal to "noarch"
	 * @param iUser
	 * @return
	 */
	protected List<AbstractSearchAsset> searchNoArchAssets(IUser iUser) {
		List<AbstractSearchAsset> assetList=null;
		try {
			
			QueryBuilder qbuilder = new QueryBuilder(iUser);

			List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();

			FacetSelection rpmType = new FacetSelection("fType", FacetConverter.convertFacetValue("RPM Package"));
			facetSelections.add(rpmType);
			qbuilder.setFacetSelections(facetSelections);
			
			BasicQuery query = new BasicQuery();
			// Combined with the RPM Package type facet, so only packages whose Architecture
			// attribute is noarch match.
			query.setAndSearch("attribute:('Architecture'='noarch')");
			qbuilder.addQuery(query);
			
			SearchResults searchResult = null;		
			searchResult = AssetManager.getInstance().searchAssets(qbuilder);
			assetList = searchResult.getAssetList();
				
		} catch (InvalidQueryException e) {
			e.printStackTrace();
		}
		return assetList;
	}

	private String getLastString(String requestURL) {
		// String.split drops trailing empty strings, so ".../yum/Server/" yields "Server", not "".
		String[] split = requestURL.split("/");
		return split[split.length - 1];
	}

	/**
	 * Replaces the five HTML-significant characters with entities, for example "a<b" becomes
	 * "a&lt;b"; null comes back as null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
