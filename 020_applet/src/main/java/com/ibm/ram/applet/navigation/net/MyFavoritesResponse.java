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

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * MyFavoritesResponse
 */
public class MyFavoritesResponse extends ServerAccess
{
  /**
   * Has no properties, so it serializes as an empty JSON object. Its presence is what allows
   * getMyFavoritesResult to make the call.
   */
  public class MyFavoritesRequest
  {
    // Empty holder, serialized as an empty JSON object
  }

  private VisualBrowseFavoriteSO[] favoritesResult = null;
  private MyFavoritesRequest myFavoritesRequest = null;

  /**
   * Constructor requires a URL
   * 
   * @param url the associated URL
   */
  public MyFavoritesResponse(URL url)
  {
    super(url);
  }

  /**
   * Constructor requires a Servlet Accessor
   * 
   * @param accessor the associated servlet
   */
  public MyFavoritesResponse(SearchServletAccessor accessor)
  {
    super(accessor, "/findAssets/myFavorites");
  }

  /**
   * Get the MyFavoritesRequest associated with this response
   * 
   * @return the request
   */
  public MyFavoritesRequest getFavoritesRequest()
  {
    // getMyFavoritesResult contacts the server only after this has been called.
    if (myFavoritesRequest == null)
    {
      myFavoritesRequest = new MyFavoritesRequest();
    }
    return myFavoritesRequest;
  }

  /**
   * The JSON server result
   * 
   * @return the favorites
   */
  public VisualBrowseFavoriteSO[] getMyFavoritesResult() throws IOException
  {
    // Each call with a request fetches again. Without a request, the stored result is returned,
    // which is null if never fetched.
    if (myFavoritesRequest != null)
    {
      InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
      Reader r = new BufferedReader(in);

      StringBuffer buf = new StringBuffer();
      int ch;

      while ((ch = in.read()) > -1)
      {
        buf.append((char) ch);
      }
      r.close();
      // The body must be a JSON array. Each element becomes a VisualBrowseFavoriteSO, and an empty
      // array gives an empty result.
      JSONArray json = JSONArray.fromObject(buf.toString());

      Map<String, Class> classMap = new HashMap<String, Class>();

      favoritesResult = (VisualBrowseFavoriteSO[]) JSONArray.toArray(json, VisualBrowseFavoriteSO.class, classMap);
    }
    return favoritesResult;
  }

  /**
   * The valid JSON request
   * 
   * @return a string representing a valid JSON request
   */
  private String getRequestInput()
  {
    if (myFavoritesRequest != null)
    {
      JSONObject json = JSONObject.fromObject(myFavoritesRequest);
      return json.toString();
    }
    return null;
  }

}
