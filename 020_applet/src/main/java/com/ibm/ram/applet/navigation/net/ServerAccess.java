package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.internal.common.util.SearchServletAccessor;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is a generic net access for getting inputstream from the server.
 * 
 */
public class ServerAccess {
    /**
     * Set only by createConnection on the URL path. It stays null when a servlet accessor is used,
     * so the response getters fall back to their defaults.
     */
    protected HttpURLConnection connection = null;
    
    // InputStream to read JSON output
    private InputStream is = null;
    
    public static final String POST = "POST"; //$NON-NLS-1$
    public static final String GET = "GET"; //$NON-NLS-1$
    
    protected URL url = null;        
    
    private SearchServletAccessor searchServletAccessor;
    private String uri;
    
    // JSON content type
    public static final String JSONTYPE = "application/json"; //$NON-NLS-1$
    
    /**
     * Class constructor
     * @param url : URL - the URL of the servlet
     */
    public ServerAccess(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("Invalid URL"); //$NON-NLS-1$
        }
        this.url = url;        
    }

    public ServerAccess(SearchServletAccessor searchServletaccessor, String uri){
        // Both values are required; either one missing is rejected at construction.
        if(searchServletaccessor == null || uri == null){
            throw new IllegalArgumentException("Invalid input stream");
        }
        this.searchServletAccessor = searchServletaccessor;
        this.uri = uri;
    }
    
    /**
     * Applies the HTTP Headers to the HTTP connection
     */
    protected void setHttpConnectionHeaders(HttpURLConnection hc, String method) {
        // Only a POST carries a JSON body, so only a POST declares a content type.
        if (method.equals(POST)) {
            hc.setRequestProperty("Content-type", JSONTYPE);
        }
        // Every request asks for JSON back, whatever the method.
        hc.setRequestProperty("Accept", JSONTYPE);
    }
    
    /**
     * Creates a new HTTP connection to the server to fire the request
     * @return {@link HttpURLConnection} - The connection object
     * @throws IOException
     */
    private HttpURLConnection createConnection(String method) throws IOException {
        URLConnection c = url.openConnection();
        
        HttpURLConnection hc = null;
        if (c instanceof HttpURLConnection) {
            hc = (HttpURLConnection)c;
        } else {
            throw new IOException("Invalid Http Connection"); //$NON-NLS-1$
        }
        
        // Set the connection properties
        hc.setDoOutput(true);            
        // The stream is always read back, whether or not a body is sent.
        hc.setDoInput(true);
        hc.setUseCaches(false);
        // This sets the default for URLConnections created later in the JVM, not just for this
        // one.
        hc.setDefaultUseCaches(false);
        hc.setRequestMethod(method);
        
        // Set the instance variable to point to this new conn
        this.connection = hc;
        
        return hc;
    }
    
    protected InputStream getResponse(String request) throws IOException{
        // The first stream is cached; later calls return it and ignore their request argument.
        if (is == null) {
            if(searchServletAccessor == null){
                String method;
                // A null or empty request is sent as GET, anything else as POST.
                if (request == null || request.length() == 0) {
                    method = GET;
                } else {
                    method = POST;
                }

                HttpURLConnection c = createConnection(method);
                setHttpConnectionHeaders(c, method);
                if (request != null && request.length() > 0) {
                    c.setDoOutput(true);
                    // Written as UTF-8 to match the JSON content type.
                    OutputStreamWriter o = new OutputStreamWriter(this.connection.getOutputStream(), "UTF-8");
                    try {
                        o.write(request);
                        o.flush();
                    } finally {
                        o.close();
                    }
                } 
                else
                    c.setDoOutput(false);
                is = c.getInputStream();
            }            
            else if(request!= null && request.length() > 0){
                // Encoded up front so the reported content length matches the bytes actually
                // written.
                final byte[] bytes = request.getBytes("UTF-8");
                // One-element array so the anonymous callback, which cannot throw IOException, can
                // hand its failure back here.
                final IOException[] exc = new IOException[1];
                is = searchServletAccessor.getInputStream(uri, new WriteServerDataCallback(){
                    public long getContentLength() {
                        return bytes.length;
                    }
                    public String getContentMimeType() {
                        return "application/json";
                    }
                    public void writeDataToServer(OutputStream out) {
                        try{
                            out.write(bytes);
                        }
                        catch(IOException e){
                            exc[0] = e;
                        }
                        finally{
                            try{
                                out.flush();
                            }
                            catch(IOException e){
                                // Keeps the first failure; a flush error is recorded only if the
                                // write itself succeeded.
                                if(exc[0] == null){
                                    exc[0] = e;
                                }                                    
                            }
                        }                        
                    }
                });
                // Rethrown only after getInputStream returns, because the callback runs inside
                // that call.
                if(exc[0]!= null){
                    throw exc[0];
                }
            }
            else{
                is = searchServletAccessor.getInputStream(uri);
            }

        }        
        return is;
    }
    
    /**
     * @return {@link String} - The response message for the connection. (from response header)
     * @throws IOException
     */
    public String getResponseMessage() throws IOException {
        if (connection != null) {
            return connection.getResponseMessage();
        }
        
        return null;
    }
    
    /**
     * @return int - The response code for the connection. (from response header)
     * @throws IOException
     */
    public int getResponseCode() throws IOException {
        // 503 is returned whenever no HttpURLConnection exists, including every request made
        // through the accessor.
        if (connection != null) {
            return connection.getResponseCode();
        }
        
        //return an "unavailable" code to indicate that we never received a response
        return HttpURLConnection.HTTP_UNAVAILABLE; 
    }
    
    /**
     * @return {@link String} - The Content Type for the connection. (from response header)
     */
    public String getContentType() {
        if (connection != null) {
            return connection.getContentType();
        }
        
        return null;
    }
}
