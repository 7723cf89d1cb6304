package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Fetches category schemas for the schema named in the request. The result is kept on the instance
 * after the first successful read.
 */
public class SchemaSearchResponse extends ServerAccess
{
  /**
   * Its schema property, read through the getter, is what the JSON request carries.
   */
  public class SearchSchemaRequest
  {
    private String schema;

    public String getSchema()
    {
      return schema;
    }

    public void setSchema(String schema)
    {
      this.schema = schema;
    }
  }

  private SearchSchemaRequest searchSchemaRequest = null;
  private CategorySchema[] searchResult;

  /**
   * Constructor requires a URL
   * 
   * @param url the associated URL
   */
  public SchemaSearchResponse(URL url)
  {
    super(url);
  }

  /**
   * Constructor requires a Servlet Accessor
   * 
   * @param accessor the associated servlet
   */
  public SchemaSearchResponse(SearchServletAccessor accessor)
  {
    super(accessor, "/findAssets/schema");
  }

  /**
   * Get the SearchSchemaRequest associated with this response
   * 
   * @return the request
   */
  public SearchSchemaRequest getSearchSchemaRequest()
  {

    if (searchSchemaRequest == null)
    {
      searchSchemaRequest = new SearchSchemaRequest();
    }
    return searchSchemaRequest;
  }

  /**
   * The JSON server result
   * 
   * @return the category schemas
   */
  public CategorySchema[] getSearchResult() throws IOException
  {
    // Once fetched, later calls return the stored array without contacting the server.
    if (searchResult == null)
    {
      // A null stream is reported as an IOException with no message.
      if (getResponse(getRequestInput()) == null)
      {
        throw new IOException();
      }

      InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
      Reader r = new BufferedReader(in);

      StringBuffer buf = new StringBuffer();
      int ch;

      try
      {
        while ((ch = in.read()) > -1)
        {
          buf.append((char) ch);
        }
      }
      finally
      {
        r.close();
      }
      // The body must be a JSON array. Each element becomes a CategorySchema, and an empty array
      // gives an empty result.
      JSONArray json = JSONArray.fromObject(buf.toString());

      Map<String, Class> classMap = new HashMap<String, Class>();

      searchResult = (CategorySchema[]) JSONArray.toArray(json, CategorySchema.class, classMap);
    }
    return searchResult;
  }

  /**
   * The JSON request
   * 
   * @return a String representing a valid JSON request
   */
  private String getRequestInput()
  {

    // Null is returned when getSearchSchemaRequest was never called.
    if (searchSchemaRequest != null)
    {
      JSONObject json = JSONObject.fromObject(searchSchemaRequest);
      return json.toString();
    }
    return null;
  }

}
