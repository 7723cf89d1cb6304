/*
 * Lists the user's favorite sets. getFavoritesRequest must be called first to create the request
 * object, which has no fields. getMyFavoritesResult then sends it as JSON, reads the reply as a
 * JSON array and converts it into an array of VisualBrowseFavoriteSO.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MyFavoritesResponse extends ServerAccess
{
   private VisualBrowseFavoriteSO[] favoritesResult = null;
   private MyFavoritesRequest myFavoritesRequest = null;
    
  public MyFavoritesResponse(URL url)
  {
    super(url);
  }
   
  public MyFavoritesResponse(VisualBrowseServletAccessor accessor)
  {
    super(accessor, "/findAssets/myFavorites");
  }
   
   /**
    * An inner, non-static class, so each instance is tied to an enclosing MyFavoritesResponse.
    */
   public class MyFavoritesRequest
   {

   }
   
   
   public MyFavoritesRequest getFavoritesRequest()
   {
       if (myFavoritesRequest == null)
       {
           myFavoritesRequest = new MyFavoritesRequest();
       }
       return myFavoritesRequest;
   }
   
   public VisualBrowseFavoriteSO[] getMyFavoritesResult() throws IOException
   {
       // Without a request object, nothing is sent and the previous result is returned, which is
       // null at first. Each call with a request contacts the server again and overwrites the
       // stored array.
       if (myFavoritesRequest != null)
       {
           InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
           BufferedReader br = new BufferedReader(in);
           StringBuffer buf = new StringBuffer();
           String input;
           
           while ((input = br.readLine()) != null)
           {
              buf.append(input);
           }
           br.close();
           
           // Parses the reply as a JSON array, which toArray then turns into favorite objects.
           JSONArray json = JSONArray.fromObject(buf.toString());
           
           favoritesResult = (VisualBrowseFavoriteSO[]) JSONArray.toArray(json, VisualBrowseFavoriteSO.class);
       }
       return favoritesResult;
   }
   
   private String getRequestInput()
   {
       if(myFavoritesRequest != null)
       {
           JSONObject json = JSONObject.fromObject(myFavoritesRequest);
           return json.toString();
       }
       return null;

   }

}
