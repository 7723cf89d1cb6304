package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import net.sf.json.JSONObject;

/**
 * DeleteFavoriteResponse
 */
public class DeleteFavoriteResponse extends ServerAccess
{
  private VisualBrowseFavoriteSO request;

  /**
   * Constructor requires a URL
   * 
   * @param url the associated URL
   */
  public DeleteFavoriteResponse(URL url)
  {
    super(url);
  }

  /**
   * Constructor requires a Servlet Accessor
   * 
   * @param accessor the associated servlet
   */
  public DeleteFavoriteResponse(SearchServletAccessor accessor)
  {
    super(accessor, "/findAssets/favorite/delete");
  }

  /**
   * Get the favorite deletion request (valid)
   * 
   * @return the request
   */
  public VisualBrowseFavoriteSO getRequest()
  {
    // Created on first call. Until it exists, getResponse makes no server call, so callers must
    // fill this request first.
    if (request == null)
    {
      request = new VisualBrowseFavoriteSO();
    }
    return request;
  }

  /**
   * The JSON server response as a String
   * 
   * @return the String response
   */
  public String getResponse() throws IOException
  {
    StringBuffer buf = new StringBuffer();

    // With no request created, no server call is made and an empty string is returned.
    if (request != null)
    {
      InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
      Reader r = new BufferedReader(in);

      int ch;

      while ((ch = in.read()) > -1)
      {
        buf.append((char) ch);
      }
      r.close();
    }
    return buf.toString();
  }

  /**
   * Gets a JSON String
   * 
   * @return a valid string representing a JSON request
   */
  private String getRequestInput()
  {
    if (request != null)
    {
      // The request bean is serialized through its properties, and that JSON text is the request
      // input.
      JSONObject json = JSONObject.fromObject(request);
      return json.toString();
    }
    return null;
  }

}
