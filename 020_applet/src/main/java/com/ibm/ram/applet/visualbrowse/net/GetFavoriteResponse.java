/*
 * Fetches one favorite set from the server. The caller fills in the object returned by
 * getFavoriteRequest, then calls getFavorite. getFavorite serializes that object to JSON, sends it
 * through ServerAccess.getResponse, reads the whole reply and converts it back into a
 * VisualBrowseFavoriteSO.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import net.sf.json.JSONObject;

/**
 * The purpose of this class is to get a favorite set of search results from the server.
 * The favorite set to obtain is specified through the object returned by getFavoriteRequest().
 */
public class GetFavoriteResponse extends ServerAccess
{
    private VisualBrowseFavoriteSO favoriteRequest = null;


    public GetFavoriteResponse(URL url)
    {
      super(url);
    }


    public GetFavoriteResponse(VisualBrowseServletAccessor accessor)
    {
      super(accessor, "/findAssets/favorite");
    }


    public VisualBrowseFavoriteSO getFavoriteRequest()
    {
        if (favoriteRequest == null)
        {
            favoriteRequest = new VisualBrowseFavoriteSO();
        }
        return favoriteRequest;
    }

    
    public VisualBrowseFavoriteSO getFavorite() throws IOException
    {
      VisualBrowseFavoriteSO retVal = null;
      // If getFavoriteRequest was never called, nothing is sent and null is returned.
      if (favoriteRequest != null)
      {
          StringBuffer buf = new StringBuffer();
          InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
          BufferedReader br = new BufferedReader(in);
          try
          {
          String input;
          // readLine drops line breaks, so the lines are joined directly, which leaves the JSON
          // text intact.
          while((input = br.readLine()) != null)
          {
            buf.append(input);
          }
          }
          finally
          {
            // Closing in finally releases the stream even when a read fails.
            br.close();
          }
  
          // An empty reply yields null instead of a JSON parse error.
          if((buf != null) && (buf.toString().length() > 0))
          {
            JSONObject json = JSONObject.fromObject(buf.toString());
            retVal = (VisualBrowseFavoriteSO) JSONObject.toBean(json, VisualBrowseFavoriteSO.class);
          }
      }
      return retVal;
    }

    private String getRequestInput()
    {
        if(favoriteRequest != null)
        {
            JSONObject json = JSONObject.fromObject(favoriteRequest);
            return json.toString();
        }
        return null;
    }

}
