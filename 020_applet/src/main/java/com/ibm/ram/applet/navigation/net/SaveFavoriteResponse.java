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
 * SaveFavoriteResponse
 */
public class SaveFavoriteResponse extends ServerAccess
{
  private VisualBrowseFavoriteSO favorite = null;

  /**
   * Constructor requires a URL
   * 
   * @param url the associated URL
   */
  public SaveFavoriteResponse(URL url)
  {
    super(url);
  }

  /**
   * Constructor requires a Servlet Accessor
   * 
   * @param accessor the associated servlet
   */
  public SaveFavoriteResponse(SearchServletAccessor accessor)
  {
    super(accessor, "/findAssets/favorite/save");
  }

  /**
   * Get the favorite to save associated with this response
   * 
   * @return the save request
   */
  public VisualBrowseFavoriteSO getSaveFavoriteRequest()
  {
    // Created on first call. getCanvasID contacts the server only once this exists.
    if (favorite == null)
    {
      favorite = new VisualBrowseFavoriteSO();
    }
    return favorite;
  }

  /**
   * The JSON server response
   * 
   * @return the response as an int, or -1 if it can not be parsed
   */
  public int getCanvasID() throws IOException
  {
    StringBuffer buf = null;

    // Without a favorite, buf stays null and -1 is returned without any request.
    if (favorite != null)
    {
      InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
      Reader r = new BufferedReader(in);

      buf = new StringBuffer();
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

    
      
    }
    // -1 means either no favorite was set or the body is not a plain integer, including an empty
    // body. For example, "42" gives 42, while "42\n" gives -1 because parseInt rejects whitespace.
    int val = -1;
    if (buf == null)
    {
      return val;
    }
    try
    {
      val = Integer.parseInt(buf.toString());
    }
    catch (NumberFormatException e)
    {
      System.err.println("Can not parse favorite id " + buf.toString());
      val = -1;
    }

    return val;
  }

  /**
   * A String representing a valid JSON object
   * 
   * @return the JSON request, or null if there is no favorite
   */
  private String getRequestInput()
  {
    if (favorite != null)
    {
      JSONObject json = JSONObject.fromObject(favorite);
      return json.toString();
    }
    return null;
  }

}
