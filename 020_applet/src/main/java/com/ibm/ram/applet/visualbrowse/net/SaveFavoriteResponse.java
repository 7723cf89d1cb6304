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
 * The purpose of this class is to save the data in a favorite set object on the server.
 * After the save is done, this object returns the ID that the server reported for it.
 * The data to save is set through the object returned by getSaveFavoriteRequest().
 */
public class SaveFavoriteResponse extends ServerAccess
{
    /**
     * Has the data of the favorite set to save
     */
    private VisualBrowseFavoriteSO favorite = null;

    public SaveFavoriteResponse(URL url)
    {
      super(url);
    }

    public SaveFavoriteResponse(VisualBrowseServletAccessor accessor)
    {
        super(accessor, "/findAssets/favorite/save");
    }

    /**
     * Creates the favorite on first call. Until this is called, getCanvasID returns -1 without
     * contacting the server.
     */
    public VisualBrowseFavoriteSO getSaveFavoriteRequest()
    {
        if(favorite == null)
        {
            favorite = new VisualBrowseFavoriteSO();
        }
        return favorite;
    }

    /**
     * Sends this class's request object to the server to be saved.
     * @return The ID returned by the server, or -1 if there was no request or the
     *         response could not be parsed.
     */
    public int getCanvasID() throws IOException
    {
      int val = -1;

      if(favorite != null)
      {
          InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
          BufferedReader br = new BufferedReader(in);
          StringBuffer buf = new StringBuffer();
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
          
          // The joined body must be an integer and nothing else. Integer.parseInt accepts no
          // surrounding whitespace, so padding or an empty body gives -1, and a server reply of
          // "-1" looks the same as a failure.
          try
          {
            val = Integer.parseInt(buf.toString());
          }
          catch(NumberFormatException e)
          {
            System.err.println("Can not parse favorite id "+buf.toString());
            val = -1;
          }
      }
      return val;
    }


    /**
     * Sends the favorite's bean properties as a JSON body.
     */
    private String getRequestInput()
    {
        if(favorite != null)
        {
            JSONObject json = JSONObject.fromObject(favorite);
            return json.toString();
        }

        return null;
    }

}
