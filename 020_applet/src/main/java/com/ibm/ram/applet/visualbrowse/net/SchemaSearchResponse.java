/*
 * Fetches category schemas from the server and turns the JSON array reply into CategorySchema
 * objects. Callers fill in the object from getSearchSchemaRequest, then call getSearchResult. That
 * method serializes the request as JSON, sends it through the inherited getResponse, reads the
 * whole UTF-8 reply and converts it. The converted array is cached, so later calls return it
 * without contacting the server again.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SchemaSearchResponse extends ServerAccess {

	public class SearchSchemaRequest {

		private String schema;

		public String getSchema() {
			return schema;
		}

		public void setSchema(String schema) {
			this.schema = schema;
		}

	}

	private CategorySchema[] searchResult;

	private SearchSchemaRequest searchSchemaRequest = null;

	public SchemaSearchResponse(URL url) {
		super(url);
	}

	public SchemaSearchResponse(VisualBrowseServletAccessor accessor) {
		super(accessor, "/findAssets/schema"); //$NON-NLS-1$
	}

	public SearchSchemaRequest getSearchSchemaRequest() {
		if (searchSchemaRequest == null) {
			searchSchemaRequest = new SearchSchemaRequest();
		}

		return searchSchemaRequest;
	}

	@SuppressWarnings("unchecked")
	public CategorySchema[] getSearchResult() throws IOException {

		// The cached array is never cleared, so changing the request after the first successful
		// call has no effect on what later calls return.
		if (searchResult == null) {

			// A null response stream becomes an IOException here instead of failing inside the
			// reader below.
			if(getResponse(getRequestInput()) == null)throw new IOException();

			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");//$NON-NLS-1$
			BufferedReader br = new BufferedReader(in);
			StringBuffer buf = new StringBuffer();
			String input;
			// Lines are joined with no separator, so line breaks in the reply are dropped before
			// the text is parsed as JSON.
			while ((input = br.readLine()) != null) {
				buf.append(input);
			}
			br.close();

			JSONArray json = JSONArray.fromObject(buf.toString());
		
			// Each element of the JSON array is mapped onto a CategorySchema bean; an empty array
			// gives an empty result.
			searchResult = (CategorySchema[])JSONArray.toArray(json, CategorySchema.class);

		}
		return searchResult;

	}

	/**
	 * Returns null when getSearchSchemaRequest was never called, because the request object is
	 * only created there.
	 */
	private String getRequestInput() {
		if (searchSchemaRequest != null) {
			JSONObject json = JSONObject.fromObject(searchSchemaRequest);
			return json.toString();
		}
		return null;
	}	
}
