/*
 * Looks up users on the server. A caller fills the uid array of the lazily created request, then
 * getSearchResult serializes that request to JSON, sends it as the body through the inherited
 * getResponse, and decodes the JSON array reply into UserInformation objects. The request holder
 * and the last decoded result are kept as instance state, so getSearchUserRequest must be called
 * before getSearchResult sends anything.
 */
package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.common.data.UserInformation;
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
 * This class is responsible for opening a connection to the RAM Server,
 * generating the JSON-encoded search request and decoding the
 * response to a search request.
 * 
 */
public class UserSearchResponse extends ServerAccess {
    
    /**
     * Last decoded result; stays null until a request has been sent and answered.
     */
    private UserInformation[] searchResult;
    private UserSearchRequest searchUserRequest = null;
    
    
    /**
     * Class constructor
     * @param url
     */
    public UserSearchResponse(URL url) {
        super(url);
    }

    public UserSearchResponse(SearchServletAccessor ram) {
        // Relative path of the user lookup service, handed to the accessor when the request is
        // sent.
        super(ram, "/findAssets/user");
    }

    public class UserSearchRequest {
        
        private String[] uid;
        
        public String[] getUid() {
            return uid;
        }
        
        public void setUid(String[] uid) {
            this.uid = uid;
        }
    }
    
    public UserSearchRequest getSearchUserRequest() {
        if (this.searchUserRequest == null) {
            this.searchUserRequest = new UserSearchRequest();
        }
        
        return this.searchUserRequest;
    }
    
    /**
     * Sends the request and returns the users decoded from the JSON response
     */
    public UserInformation[] getSearchResult() throws IOException {
        // With no request created, nothing is sent and the previous result, or null, is returned.
        if (searchUserRequest != null) {
            final InputStreamReader in = new InputStreamReader(this.getResponse(getRequestInput()), "UTF-8");
            final Reader r = new BufferedReader(in);
            
            StringBuffer buf = new StringBuffer();
            
            try {
                // Read
                int ch;
                // Reads one char at a time from the InputStreamReader; closing the BufferedReader
                // in the finally block also closes that reader and the response stream beneath it.
                while ((ch = in.read()) > -1) {
                    buf.append((char) ch);
                }
            } finally {
                // Close
                r.close();
            }
            // The reply must be a top-level JSON array; each element is mapped onto a
            // UserInformation bean, and the empty class map names no special types for nested
            // properties.
            JSONArray json = JSONArray.fromObject(buf.toString());
            
            Map classMap = new HashMap();
            searchResult = (UserInformation[]) JSONArray.toArray(json, UserInformation.class, classMap);
        }
        return searchResult;
    }
    
    /**
     * Generates the JSON-encoded request
     * @return String
     */
    private String getRequestInput() {
        if (this.searchUserRequest != null) {
            // Serializes the request bean through its getters, so the body holds one uid property;
            // for example, uids a and b give {"uid":["a","b"]}.
            JSONObject json = JSONObject.fromObject(this.searchUserRequest);
            return json.toString();
        }
        return null;
    }
    
}
