/*
 * Asks the server for category schemas and parses the reply into a CategorySchema array. Callers
 * set the schema name on the nested request from getSearchSchemaRequest. getSearchResult turns
 * that request into JSON, calls the inherited getResponse, joins the reply lines and parses them.
 * The parsed array is kept, so later calls return it without contacting the server. If the request
 * object was never created, getRequestInput yields null, and that null is still passed to
 * getResponse.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class SchemaSearchResponse extends ServerAccess {

		private CategorySchema[] searchResult;
		
		private SearchSchemaRequest searchSchemaRequest = null;
		
		public SchemaSearchResponse(URL url, RAMCredentials creds) {
			super(url, creds);
		}
		
		public SchemaSearchResponse(VisualBrowseServletAccessor accessor) {
			super(accessor,  "/findAssets/schema");
		}
		
		/**
		 * Holds the single value sent to the server; Gson writes it as a JSON object with a
		 * "schema" field.
		 */
		public static class SearchSchemaRequest {
			private String schema;

			public String getSchema() {
				return schema;
			}

			public void setSchema(String schema) {
				this.schema = schema;
			}
		}
		
		public SearchSchemaRequest getSearchSchemaRequest() {
			if (searchSchemaRequest == null) {
				searchSchemaRequest = new SearchSchemaRequest();
			}
			return searchSchemaRequest;
		}
			
		public CategorySchema[] getSearchResult() throws IOException {
			if (searchResult == null) {
				
				// A null reply becomes an IOException, so the reader below is never built on a
				// missing stream.
				if (getResponse(getRequestInput()) == null){
					throw new IOException();
				}
				InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
				BufferedReader br = new BufferedReader(in);
				StringBuffer buf = new StringBuffer();
				String input;
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
				br.close();
				// Gson returns null for an empty body, which leaves searchResult null, so the next
				// call queries the server again.
				searchResult = JsonUtil.getGson().fromJson(buf.toString(), CategorySchema[].class);
			}
			return searchResult;
		}
		
		private String getRequestInput() {
			String retVal = null;
			if (searchSchemaRequest != null) {
				retVal = JsonUtil.getGson().toJson(searchSchemaRequest);
			}
			return retVal;
		}
		
	
}
