package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * GetFavoriteResponse
 */
public class GetFavoriteResponse extends ServerAccess
{

  private VisualBrowseFavoriteSO favoriteRequest = null;

  /**
   * Constructor requires a URL
   * 
   * @param url the associated URL
   */
  public GetFavoriteResponse(URL url)
  {
    super(url);
  }

  /**
   * Constructor requires a Servlet Accessor
   * 
   * @param accessor the associated servlet
   */
  public GetFavoriteResponse(SearchServletAccessor accessor)
  {
    super(accessor, "/findAssets/favorite");
  }

  /**
   * Get the favorite request associated with this response
   * 
   * @return the request
   */
  public VisualBrowseFavoriteSO getFavoriteRequest()
  {
    // Created on first call. getFavorite contacts the server only once this exists.
    if (favoriteRequest == null)
    {
      favoriteRequest = new VisualBrowseFavoriteSO();
    }
    return favoriteRequest;
  }

  /**
   * The JSON server result
   * 
   * @return the favorite, or null
   */
  public VisualBrowseFavoriteSO getFavorite() throws IOException
  {
    VisualBrowseFavoriteSO retVal = null;

    StringBuffer buf = null;

    // When no request has been created, null is returned without contacting the server.
    if (favoriteRequest != null)
    {
      InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
      Reader r = new BufferedReader(in);

      buf = new StringBuffer();
      int ch;

      while ((ch = in.read()) > -1)
      {
        buf.append((char) ch);
      }
      r.close();

      // An empty body yields null instead of an attempt to parse empty text.
      if (buf != null && buf.toString().length() > 0)
      {
        JSONObject json = JSONObject.fromObject(buf.toString());

        // The class map is empty, so nested properties get no explicit class hints during
        // conversion.
        Map<String, Class> classMap = new HashMap<String, Class>();

        retVal = (VisualBrowseFavoriteSO) JSONObject.toBean(json, VisualBrowseFavoriteSO.class, classMap);
      }
      return retVal;
    }
    return retVal;
  }

  /**
   * The valid JSON request
   * 
   * @return a string representing a valid JSON request
   */
  private String getRequestInput()
  {
    if (favoriteRequest != null)
    {
      JSONObject json = JSONObject.fromObject(favoriteRequest);
      return json.toString();
    }
    return null;
  }

}
