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
 * Asks the server to delete the favorite set that is described by the
 * request object obtained from getRequest().
 */
public class DeleteFavoriteResponse extends ServerAccess
{
  /**
   * Specifies the favorite set to be deleted.
   */
  private VisualBrowseFavoriteSO request;


  public DeleteFavoriteResponse(URL url)
  {
    super(url);
  }

  
  public DeleteFavoriteResponse(VisualBrowseServletAccessor accessor)
  {
    super(accessor, "/findAssets/favorite/delete");
  }
 
  
  /**
   * Creates the request on first call. Until this is called, getResponse sends nothing.
   */
  public VisualBrowseFavoriteSO getRequest()
  {
      if (request == null)
      {
          request = new VisualBrowseFavoriteSO();
      }
      return request;
  }

  
  /**
   * Sends the delete request and returns the server's response text,
   * or an empty string if no request was set up.
   * @throws IOException
   */
  public String getResponse() throws IOException
  {
    // Response lines are joined with no separators between them.
    StringBuffer buf = new StringBuffer();
    
    if (request != null)
    {
        InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
        BufferedReader br = new BufferedReader(in);
        try
        {
          String input;
          while((input = br.readLine()) != null)
          {
            buf.append(input);
          }
        }
        finally
        {
          br.close();
        }
    }
    
    return buf.toString();
  }


  /**
   * Sends the request object's bean properties as a JSON body.
   */
  private String getRequestInput()
  {
      if(request != null)
      {
          JSONObject json = JSONObject.fromObject(request);
          return json.toString();
      }
      return null;
  }
  
}
