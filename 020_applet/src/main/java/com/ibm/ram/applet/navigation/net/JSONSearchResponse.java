/*
 * Sends searchRequest to the server as a JSON body and binds the JSON reply into a SearchResultSO.
 * The result is kept in searchResult, so later calls return it without going back to the network.
 * Each constructor first registers array morphers so that nested arrays in the reply bind to the
 * listed SO element types. isCancel is checked between characters, after parsing and after
 * binding.
 */
package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.applet.navigation.util.ArrayMorpher;
import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * JSONSearchResponse
 */
public class JSONSearchResponse extends SearchResponse
{
  /**
   * JSONSearchResponse constructor
   * 
   * @param url the URL
   */
  public JSONSearchResponse(URL url)
  {
    super(url);
    setupMorpherRegistries();
  }

  /**
   * Constructor with ServletAccessor
   * 
   * @param searchServletaccessor the ServletAccessor
   */
  public JSONSearchResponse(SearchServletAccessor searchServletaccessor)
  {
    super(searchServletaccessor, "/findAssets/");
    setupMorpherRegistries();
  }

  /**
   * Morpher Registries are basically Deserializers for JSON. They determine what class a data element will be
   * deserialized into. The parameter is the array class that this Morpher applies to.
   */
  private void setupMorpherRegistries()
  {
    // The zero-length arrays only supply the array classes. The registry comes from JSONUtils, so
    // these registrations reach beyond this instance.
    ArrayMorpher morpher = new ArrayMorpher(new ArtifactInformationSO[0].getClass());
    JSONUtils.getMorpherRegistry().registerMorpher(morpher);
    morpher = new ArrayMorpher(new SearchAssetInformationSO[0].getClass());
    JSONUtils.getMorpherRegistry().registerMorpher(morpher);
    morpher = new ArrayMorpher(new SearchDiscussionInformationSO[0].getClass());
    JSONUtils.getMorpherRegistry().registerMorpher(morpher);
    morpher = new ArrayMorpher(new SearchRelationshipInformationSO[0].getClass());
    JSONUtils.getMorpherRegistry().registerMorpher(morpher);
  }

  /**
   * The valid JSON request
   * 
   * @return a String representing a valid JSON request
   */
  @Override
  protected String getRequestInput()
  {
    if (searchRequest != null)
    {
      // The bean properties of searchRequest become JSON fields. With no request, null is passed
      // to getResponse.
      JSONObject json = JSONObject.fromObject(searchRequest);
      return json.toString();
    }
    return null;
  }

  /**
   * The JSON server result
   * 
   * @return the SearchResult
   */
  @Override
  public SearchResultSO getSearchResult() throws IOException
  {
    if (searchResult == null)
    {
      // This is reached only when no result is held yet. A null stream logs a message, and the
      // method then returns null.
      InputStream is = getResponse(getRequestInput());
      if (is != null)
      {
        InputStreamReader in = new InputStreamReader(is, "UTF-8");

        Reader r = new BufferedReader(in);

        StringBuffer buf = new StringBuffer();
        int ch;
        try
        {
        do
        {
          // End of stream is what triggers parsing, since the whole buffer must be one JSON
          // object.
          if ((ch = in.read()) <= -1)
          {
            r.close();

            JSONObject json = JSONObject.fromObject(buf.toString());
            if (isCancel())
            {
              return null;
            }
            // With an empty class map, nested types come from the property types and the
            // registered morphers.
            Map<String, Class> classMap = new HashMap<String, Class>();

            searchResult = (SearchResultSO) JSONObject.toBean(json, SearchResultSO.class, classMap);
            if (isCancel())
            {
              // A cancel at this point still leaves searchResult set, so a later call returns it
              // without refetching.
              return null;
            }

            return searchResult;
          }
          buf.append((char) ch);
        }
        while (!isCancel());
        }
        finally
        {
          // This close runs on cancel or on a read failure; on the normal path the reader was
          // already closed.
          r.close();
        }
        // This is reached only when a cancel ends the loop before the stream is fully read.
        return null;
      }
      else
      {
        System.out.println("Input stream is null, can not read response from server");
      }
    }
    return searchResult;
  }
}
