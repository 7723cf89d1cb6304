package com.ibm.ram.repository.internal.jazz;

import com.ibm.ram.internal.common.util.MediaType;
import com.ibm.ram.repository.ssl.RAMSSLSocketFactory;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;
import com.ibm.team.jfs.app.oauth.OAuthTokenRequestFailedException;
import com.ibm.team.jfs.app.oauth.OAuthUnauthorizedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;

/**
 * Helper bean for the Jazz Connection class
 */
public class JazzHttpClientHelper {
  private static Logger logger = Logger.getLogger(JazzHttpClientHelper.class);
  /**
   * Milliseconds, i.e. 30 seconds; applied to every request in execute.
   */
  private static final Integer DEFAULT_SOCKET_TIMEOUT = new Integer(30000);

  
  /** Pattern to match j_username in HTML responses. */
  private static final Pattern JUSERNAME_PATTERN = Pattern.compile("(<|%3c)(input)(\\s|\u3000|/|%0A|%0D|\"|'|\u0091|\u0092)*.*name=(\"|')j_username(\"|')");

  /** The HTML head element. */
  private static final String HEAD = "<head>"; //$NON-NLS-1$
  
  /** The HTML base element used to solve relative URL problems. */
  private static final String BASE = "<base href=\"{0}\"></base>"; //$NON-NLS-1$
  
  private JazzConnection connection;
  
  public JazzHttpClientHelper() {
  }
  
  /**
   * create a JazzHttpClientHelper for a given connection instance
   * @param connection the connection
   */
  public JazzHttpClientHelper(JazzConnection connection) {
    this.connection = connection;
  }
  

  /**
   * Execute a request using OAuth if possible.
   * 
   * @param request
   * @return response from request - which might result from an automatically reexecuted request
   *          with an appropriate OAuth timestamp
   * @throws OAuthRequestException
   */
  public HttpResponse execute(final HttpRequestBase request) throws OAuthRequestException {
    // A new client and connection manager is created for each call, so no connections are shared
    // between requests.
    final HttpClient httpClient = createHttpClient(request.getURI());
    HttpResponse response = execute(httpClient, request, null, true);
    
    // Checks the response for a login page.
    checkForJavascriptOrLoginPage(request, response);
    
    // Without a connection no authentication checks are made and the response is returned as
    // received.
    if (connection != null) {
      Header[] authMsgHeader = response.getHeaders("X-com-ibm-team-repository-web-auth-msg");
      Header[] wwwAuthHeader = response.getHeaders("WWW-Authenticate");
      // Only the first value of each header is examined.
      if ((authMsgHeader.length > 0 && "authrequired".equals(authMsgHeader[0].getValue()))
          || (wwwAuthHeader.length > 0 && wwwAuthHeader[0].getValue().startsWith("OAuth"))) {
        // Throw login required exception when passed in request would require login.
        if (connection.getOAuthConsumer() != null && connection.getAccessToken() == null) {
          // Thrown only when a consumer is configured but no access token exists yet; with a
          // token, the unauthorized response is returned to the caller.
          throw new OAuthUnauthorizedException(response.getStatusLine().getStatusCode());
        }
      } else if (response.getStatusLine().getStatusCode() == 401) {
        // Throw login required exception when passed in request would require login.
        if (connection.getOAuthConsumer() != null && connection.getAccessToken() == null) {
          throw new OAuthUnauthorizedException(response.getStatusLine().getStatusCode());
        }
      }
    }
    return response;
  }

  
  /**
   * Checks if an HTML response contains a j_username input field (a login page) and if so throws an
   * OAuthTokenRequestFailedException with status 400.
   * <p>
   * Otherwise inserts a BASE element with the request URL into the HTML response and replaces the
   * response entity with the resulting text.
   * 
   * @param request request used to call the service
   * @param response response
   * @throws OAuthTokenRequestFailedException
   */
  private void checkForJavascriptOrLoginPage(HttpRequestBase request, HttpResponse response) throws OAuthTokenRequestFailedException {
    HttpEntity entity = response.getEntity();
    // Only HTML bodies are read and replaced; other entities are left for the caller to stream.
    if (entity != null && entity.getContentType() != null && MediaType.HTML.matches(entity.getContentType().getValue())) {
      // only check if not binary (or some other content type)
      try {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        // The replacement entity is plain text, so a gzip body is decompressed and its encoding
        // header dropped.
        if (encoding != null && encoding.getValue().equals("gzip")) {
          in = new GZIPInputStream(in);
          // remove the gzip header.
          response.removeHeaders("Content-Encoding");
        }
        // Reads the whole body into memory; line endings become "\n" and a final newline is added.
        String respStr = convertInputStreamToString(in);
   
        // Checked before any rewriting; the original body has already been consumed when this is
        // thrown.
        if (JUSERNAME_PATTERN.matcher(respStr).find()) {
          // the response is a login page
          throw new OAuthTokenRequestFailedException(400);
        }
        
        // Insert the base URL into the header so relative URLs resolve against the request URL.
        // The response is no longer chunked and its length has changed, so the
        // transfer-encoding header is removed and the content length is reset.
        respStr = insertBaseUrl(respStr, request.getURI().toString());
        // The length is the UTF-8 byte count of the rewritten text.
        response.setHeader("Content-Length", Integer.toString(respStr.getBytes("UTF-8").length)); //$NON-NLS-1$
        response.removeHeaders("Transfer-Encoding"); //$NON-NLS-1$

        StringEntity se = new StringEntity(respStr, "UTF-8");
        se.setContentType(MediaType.HTML.getValue());
        response.setEntity(se);

      } catch (IllegalStateException | IOException e) {
        logger.error("Error checking response for JavaScript", e);
        // an error without a body: the body's length and coding no longer apply
        response.setStatusLine(new BasicStatusLine(new HttpVersion(1, 1), 500, e.getLocalizedMessage()));
        response.setEntity(null);
        response.removeHeaders("Content-Length"); //$NON-NLS-1$
        response.removeHeaders("Transfer-Encoding"); //$NON-NLS-1$
      }
    }
  }


  /**
   * Insert a BASE element as early in the HEAD element as possible. This is used to resolve relative
   * URL requests inside iframes.
   * 
   * @param html The entire html text (containing a valid HEAD element)
   * @param url The url to use as the base url.
   * @return the html text with the BASE header injected
   */
  private String insertBaseUrl(String html, String url) {
    // Exact, case-sensitive search for "<head>"; a head tag with attributes or in upper case gets
    // no base element. For "<head><title>" the base is inserted at index 6.
    int i = html.indexOf(HEAD);
    if (i != -1) {
      i += HEAD.length();
      String base = MessageFormat.format(BASE, url);
      html = html.substring(0, i) + base + html.substring(i);
    }
    return html;
  }
  
  /**
   * Given an Input Stream containing UTF-8 converts it to a String.
   * 
   * @param in InputStream the input Stream
   * @return String the Content as a String (never null)
   * @throws IOException
   */
  private String convertInputStreamToString(InputStream in) throws IOException {
    StringBuilder sb = new StringBuilder();
    // Always decoded as UTF-8, whatever charset the Content-Type names.
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

    String line = null;
    while ((line = reader.readLine()) != null) {
      sb.append(line + "\n");
    }

    return sb.toString();
  }
  
  /**
   * Execute the request, resubmitting automatically with updated timestamps if 
   * the OAuth timestamp was refused
   * 
   * @param httpClient
   * @param request
   * @param timestamp
   * @return response
   * @throws OAuthRequestException
   */
  private HttpResponse execute(final HttpClient httpClient, final HttpRequestBase request, final String timestamp, final boolean useOAuth)
      throws OAuthRequestException {

    HttpResponse result = null;
    try {
      // set Oauth Header
      if (useOAuth && connection != null && connection.getOAuthConsumer() != null && connection.getAccessToken() != null) {
        // The timestamp is null on the first attempt; a retry passes the value the server accepts.
        OAuthHelper.addAuthorizationHeader(request, connection.getOAuthConsumer(), connection.getAccessToken(), timestamp);
      }
      
      // Always set the socket timeout to the default.
      request.getParams().setParameter("http.socket.timeout", DEFAULT_SOCKET_TIMEOUT);
            
      result = httpClient.execute(request);
      // result is assigned before this check throws, so the catch below can read the server's
      // acceptable timestamp from it.
      OAuthHelper.checkResponseForOAuthErrors(result);
    } catch (OAuthTimestampRefusedException e) {
      logger.warn("The time on the remote server is out of sync with the time on the RAM server.", e);
      // Retry with the acceptable timestamp
      String ts = OAuthHelper.getAcceptableTimestamp(result);
      // Each refusal that yields a timestamp retries again; when none is given, result stays the
      // refused response.
      if (ts != null) {
        result = execute(httpClient, request, ts, true);
      }

    } catch (ClientProtocolException e) {
      // Transport errors become a synthetic 500 response with no entity, the exception message as
      // the reason, so callers always receive a response.
      result = new BasicHttpResponse(new BasicStatusLine(new HttpVersion(1, 1), 500, e.getLocalizedMessage()));
      logger.error("Error executing request for " + request.getURI().toString(), e);
    } catch (IOException e) {
      result = new BasicHttpResponse(new BasicStatusLine(new HttpVersion(1, 1), 500, e.getLocalizedMessage()));
      logger.error("Error executing request for " + request.getURI().toString(), e);
    } catch (URISyntaxException e) {
      result = new BasicHttpResponse(new BasicStatusLine(new HttpVersion(1, 1), 500, e.getLocalizedMessage()));
      logger.error("Error executing request for " + request.getURI().toString(), e);
    }
    
    return result;
  }

  /**
   * Creates an HttpClient,
   * 
   * The client has a ThreadSafeClientConnManager and has the correct socket factory based on the scheme
   * 
   * @param uri
   * @return a newly created HttpClient instance ready to be used to make get calls to the server
   */    
  private HttpClient createHttpClient(URI uri) {
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    
    if ("http".equals(uri.getScheme())) {
      // Port 80 or 443 is used when the URI has none; schemes other than http and https register
      // nothing.
      schemeRegistry.register(new Scheme(uri.getScheme(), PlainSocketFactory.getSocketFactory(), (uri.getPort() == -1 ? 80 : uri.getPort())));
    }
    else if ("https".equals(uri.getScheme())) {
      schemeRegistry.register(new Scheme(uri.getScheme(), new RAMSSLSocketFactory(), (uri.getPort() == -1 ? 443 : uri.getPort())));
    }
    HttpParams httpParams = new BasicHttpParams();
    // A thread-safe manager, although each client serves a single request.
    ClientConnectionManager  ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    
    return new DefaultHttpClient(ccm, httpParams);
  }
  

}
