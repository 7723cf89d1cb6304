/*
 * Search that sends the request object as a JSON body and converts the JSON reply into a
 * SearchResultSO. The result is kept in searchResult, so later calls on the same instance return
 * it without going back to the server. isCancel is checked while reading and after each conversion
 * step.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import net.sf.json.JSONObject;

public class JSONSearchResponse extends SearchResponse
{
  public JSONSearchResponse(URL url, RAMCredentials creds)
  {
    super(url, creds);
  }
    
  public JSONSearchResponse(VisualBrowseServletAccessor searchServletaccessor)
  {
      super(searchServletaccessor, "/findAssets/");
  }
  
  @Override
  protected String getRequestInput()
  {
    // With no search request, a null body is passed to getResponse.
    if(searchRequest != null)
    {
      JSONObject json = JSONObject.fromObject(searchRequest);
      return json.toString();
    }
    return null;
  }
  
  @Override
  public SearchResultSO getSearchResult() throws IOException
  {
    if(searchResult == null)
    {
      InputStream is = getResponse(getRequestInput());
      if(is != null)
      {
        InputStreamReader in = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(in);
        StringBuffer buf = new StringBuffer();
        String input;
        while((input = br.readLine()) != null)
        {
          buf.append(input);
          // Checked after each line, and the reader is closed before the read is abandoned.
          if (isCancel())
          {
            br.close();
            return null;
          }
        }
        br.close();
        
        // Convert JSON string to Object
        JSONObject json = JSONObject.fromObject(buf.toString());
        if (isCancel())
          return null;
        searchResult = (SearchResultSO) JSONObject.toBean(json, SearchResultSO.class);
        
        // searchResult has already been stored here. A cancelled call returns null, but a later
        // call returns the stored result.
        if (isCancel())
          return null;
      }
      else
      {
        // searchResult stays null, so the next call tries the server again.
        System.out.println("Input stream is null, can not read response from server");
      }
    }
    return searchResult;
  }
}
