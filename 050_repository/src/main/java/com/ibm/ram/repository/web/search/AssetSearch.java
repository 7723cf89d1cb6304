/*
 * Serves a visual browse client that posts JSON requests and gets JSON or plain text back,
 * choosing the action by the ending of the request URL: category schemas, user search, asset
 * search, and saving, loading, deleting or listing favorites. For schema, user and asset search,
 * doPost stores the result in one of three fields and then calls doGet, which writes whichever
 * field is set and clears it. Both handlers are synchronized on the one servlet instance, so that
 * hand-off is not interleaved with another request. getUser refreshes the session user and the
 * license flag; doPost calls it before its license check. Loading a favorite re-runs an asset
 * search so the returned canvas keeps only the assets that search returns for the current user.
 */
package com.ibm.ram.repository.web.search;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.VisualBrowseAssetElementSO;
import com.ibm.ram.internal.common.data.VisualBrowseCanvasSO;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.visualbrowse.VisualBrowseServletData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class AssetSearch extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Results waiting for doGet to write; doGet checks them in field order, writes only the first
	 * one that is non-null and then resets it to null, so each result is sent once.
	 */
	private SearchResultSO searchResult = null;
	private CategorySchema[] schemaResult = null;
	private UserInformation[] userResult = null;

	/**
	 * Set by getUser from the session attribute "RAM.USER"; the asset search branch passes this
	 * field to doSearch.
	 */
	private IUser user;

	/**
	 * Set by getUser to whether the session holds the license object; both handlers answer 403
	 * while it is false.
	 */
	private boolean licenseAvailable;
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public AssetSearch() {
		super();
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected synchronized void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Runs first so that the license check below sees this request's session rather than an
		// earlier one.
		user = getUser(request);
		String ct = request.getContentType();

		if (!licenseAvailable){
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "Failed to get license for Rational Asset Manager");
			return;
		}
		// Needs an exact match, so a type with parameters such as "application/json;
		// charset=UTF-8" is answered with 415.
		if (ct != null && ct.equals("application/json")) {
			InputStreamReader in = new InputStreamReader(
					request.getInputStream(), "UTF-8");
			StringBuffer input = new StringBuffer();
			int ch;
			// Reads the body one character at a time until read returns -1 at the end of the
			// stream.
			while ((ch = in.read()) > -1) {
				input.append((char) ch);
			}
			in.close();
			String url = request.getRequestURL().toString();
			JSONObject json = JSONObject.fromObject(input.toString());
			// Routes by URL suffix; any URL matching no suffix is treated as an asset search.
			if (url.endsWith("/findAssets/schema")) {
				schemaResult = VisualBrowseServletData.getCategorySchemas();
			} else if (url.endsWith("/findAssets/user")) {
				userResult = VisualBrowseServletData
						.getUsers((VisualBrowseServletData.UserSearchRequest) JSONObject
								.toBean(json,
										VisualBrowseServletData.UserSearchRequest.class,
										new HashMap()));
			} else if (url.endsWith("/findAssets/favorite/save")) {
				IUser user = getUser(request);
				VisualBrowseFavoriteSO favorite = (VisualBrowseFavoriteSO) JSONObject
						.toBean(json, VisualBrowseFavoriteSO.class,
								new HashMap());
				// The new favorite's id is written back as plain text.
				int id = VisualBrowseServletData.saveFavorite(favorite, user);
				// return favorite ID
				OutputStreamWriter out = null;
				out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
				out.write(String.valueOf(id));
				out.close();
				return;
			} else if (url.endsWith("/findAssets/favorite")) {
				// The posted JSON is turned into a favorite bean that getFavorite uses to look up
				// the stored one.
				VisualBrowseFavoriteSO favorite = VisualBrowseServletData
						.getFavorite((VisualBrowseFavoriteSO) JSONObject.toBean(
								json, VisualBrowseFavoriteSO.class,
								new HashMap()));
				if (favorite == null) {
					// a favorite that is not there answers its error (500), as the applet reads an error status
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Can not find favorite " + json.get("id"));
					return;
				}
				// The favorite keeps its canvas as a JSON string, which is parsed into a canvas
				// object so its asset elements can be filtered.
				JSONObject canvasJson = JSONObject.fromObject(favorite.getCanvasData());
				VisualBrowseCanvasSO canvas = (VisualBrowseCanvasSO) JSONObject
						.toBean(canvasJson, VisualBrowseCanvasSO.class,
								new HashMap());
				
				//do search on assets to keep only those the user may see
				VisualBrowseAssetElementSO[] assets = canvas.getAssetElement();
				List<VisualBrowseAssetElementSO> permissionCheckedAssets = new ArrayList<VisualBrowseAssetElementSO>();
				Map<AssetIdentification, VisualBrowseAssetElementSO> visualBrowseAssetMap = 
					new HashMap<AssetIdentification, VisualBrowseAssetElementSO>();
				
				// Each canvas element is keyed by its asset identification so that search hits can
				// be matched back to it; elements with the same identification keep only the last
				// one.
				for(int i = 0; i < assets.length; i++) {
					visualBrowseAssetMap.put(assets[i].getSearchAssetInformation().getIdentification(), assets[i]);
				}
				
				QueryBuilder builder = new QueryBuilder(getUser(request));
				StringBuffer query = new StringBuffer();
				// Joins one unique-asset query per element with " OR " only between them, e.g.
				// three assets give "q1 OR q2 OR q3".
				for(int i=0; i < assets.length; i++) {
					query.append(SearchUtil.getUniqueAssetQuery(assets[i].getSearchAssetInformation().getIdentification().getGUID(), assets[i].getSearchAssetInformation().getIdentification().getVersion(), assets[i].getSearchAssetInformation().getIdentification().isPendingAsset()));
					if(i < assets.length-1){
						query.append(" OR ");
					}
				}
				
				// A canvas with no assets builds an empty query, so no search runs and the canvas
				// is returned with no assets.
				if(query.length() > 0)
				{
					builder.addQuery(new BasicQuery(query.toString()));
					
					// If the query is rejected, the list stays empty and the favorite is returned
					// with no assets.
					try {
						SearchResults results = AssetManager.getInstance().searchAssets(builder);
						List resultAssets = results.getAssetList();
						
						if(resultAssets != null){
							for(int i = 0; i < resultAssets.size(); i++) {
								// Each hit is copied and replaces the element's stored asset
								// information; canvas elements with no matching hit are left out
								// of the result.
								SearchAssetInformationSO asset = DataUtilities.copy(results.getAssetList().get(i));				
								VisualBrowseAssetElementSO permissionCheckedAsset = visualBrowseAssetMap.get(asset.getIdentification());
								if(permissionCheckedAsset != null) {
									permissionCheckedAsset.setSearchAssetInformation(asset);
									permissionCheckedAssets.add(permissionCheckedAsset);
								}
							}
						}
					} catch (InvalidQueryException e) {
					}
				}
				// end of security search piece
				
				canvas.setAssetElement(permissionCheckedAssets.toArray(new VisualBrowseAssetElementSO[permissionCheckedAssets.size()]));
				// The filtered canvas is serialized back into the favorite before the favorite
				// itself is sent as JSON.
				favorite.setCanvasData(JSONObject.fromObject(canvas).toString());
				OutputStreamWriter out = null;
				JSONObject jResults = JSONObject.fromObject(favorite);
				out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
				out.write(jResults.toString());
				out.close();
				return;
			} else if (url.endsWith("/findAssets/favorite/delete")) {
				// Writes "true" or "false" as plain text, as returned by deleteFavorite for the
				// posted favorite and current user.
				boolean success = VisualBrowseServletData.deleteFavorite(
						(VisualBrowseFavoriteSO) JSONObject
						.toBean(json, VisualBrowseFavoriteSO.class,
								new HashMap()), getUser(request));
				// return result
				OutputStreamWriter out = null;
				out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
				out.write(Boolean.toString(success));
				out.close();
				return;
			} else if (url.endsWith("/findAssets/myFavorites")) {
				// The current user's favorites are written as a JSON array.
				VisualBrowseFavoriteSO[] favorites = VisualBrowseServletData
						.getMyFavorites(getUser(request));
				OutputStreamWriter out = null;
				response.setContentType("application/json");
				JSONArray jResults = JSONArray.fromObject(favorites);
				out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
				out.write(jResults.toString());
				out.close();
			} else {
				// The class map from getJsonClassMap is passed to toBean to build the search
				// request from the JSON.
				searchResult = VisualBrowseServletData.doSearch(user,
						(VisualBrowseServletData.SearchRequest) JSONObject
						.toBean(json,
								VisualBrowseServletData.SearchRequest.class,
								VisualBrowseServletData.getJsonClassMap()));
			}
			// Writes the result that the schema, user or search branch stored in its field.
			doGet(request, response);
		} else {
			response.setStatus(415); // Unsupported Media Type
		}
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		request.getContentType();
		// doGet does not call getUser, so it relies on the flag left by the last getUser call.
		if (!licenseAvailable){
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "Failed to get license for Rational Asset Manager");
			return;
		}
		if (searchResult != null) {
			request.getContentType();
			OutputStreamWriter out = null;
			response.setContentType("application/json");
			JSONObject jResults = JSONObject.fromObject(searchResult);
			out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
			out.write(jResults.toString());
			out.close();
			searchResult = null;
		} else if(schemaResult != null) {
			request.getContentType();
			OutputStreamWriter out = null;
			response.setContentType("application/json");
			JSONArray jResults = JSONArray.fromObject(schemaResult);
			out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
			out.write(jResults.toString());
			out.close();
			schemaResult = null;
		}else if(userResult != null) {
			request.getContentType();
			OutputStreamWriter out = null;
			response.setContentType("application/json");
			JSONArray jResults = JSONArray.fromObject(userResult);
			out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
			out.write(jResults.toString());
			out.close();
			userResult = null;
		} else {
			// Reached when no stored result is waiting, such as a direct GET with nothing pending.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Besides returning the user, it overwrites the shared user and licenseAvailable fields, which
	 * the handlers read later.
	 */
	private IUser getUser(HttpServletRequest request) {
		user = (IUser) request.getSession().getAttribute("RAM.USER");
		licenseAvailable = request.getSession().getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY) != null;
		return user;
	}
}
