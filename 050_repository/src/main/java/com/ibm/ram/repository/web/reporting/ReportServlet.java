package com.ibm.ram.repository.web.reporting;

import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.RAMWSServletFilter;
import com.ibm.ram.repository.ws.core.BaseAssetAccess;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ReportServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1L;

	/** The class logger */
	private static Logger logger = Logger.getLogger(ReportServlet.class);

	public static final String reportingURI = "/reporting/"; //$NON-NLS-1$

	private IUser getUser(HttpServletRequest request) {
		return (IUser)request.getSession().getAttribute("RAM.USER") ; //$NON-NLS-1$
	}
	

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		String url = request.getRequestURL().toString();
		long start = System.currentTimeMillis();
		if(logger.isDebugEnabled()) {
			logger.debug("Starting Report for "+url); //$NON-NLS-1$
		}
		
		
		// The license is allocated before the URL is parsed, so it is taken even for requests that
		// fail decoding.
		RepositorySessionHandler.getRepositorySessionHandler().allocateLicense(com.ibm.ram.repository.security.SecurityManager.PUBLISHER_LICENSE_POLICY);
		String reportUrl = null;
		try {
			// Everything after "/reporting/" is the report path, decoded as UTF-8.
			reportUrl = decodeURL(url.substring(url.indexOf(reportingURI) + reportingURI.length()));
		} catch (BaseAssetAccess.RAMAssetAccessException e1) {
			logger.error(e1.getLocalizedMessage(), e1);
			// A decode failure is only logged, and the response is left without a body or error
			// status.
			return;
		}
		
		String[] format = {"xml"}; //$NON-NLS-1$
		PathElement[] pe = parseReportUrl(reportUrl, format);
		Map globalParams = request.getParameterMap();
		
		HttpSession session = request.getSession();
		// Paired with endLongRunningOperation in the finally block, so it is released on every
		// exit after this point.
		RAMWSServletFilter.startLongRunningOperation(session);
		boolean donormal = true;
		
		// The longtime path is honoured only while debug logging is on. Otherwise it goes to
		// ReportData like any other path.
		if( logger.isDebugEnabled() && reportUrl.startsWith(LONGTIME) ) {
			donormal = false;
		}

		try {
			
			boolean isXml = (format[0] == null || "xml".equalsIgnoreCase(format[0]) ); //$NON-NLS-1$
			if( donormal ) {
				if( isXml ) {
					response.setContentType("text/xml"); //$NON-NLS-1$
				}
				else{
					response.setContentType("text/json"); //$NON-NLS-1$
				}
			} else { //longtime
				response.setContentType("application/xml"); //$NON-NLS-1$
				response.setHeader("Content-Disposition", "attachment; filename=\"longtime.xml\""); //$NON-NLS-1$ //$NON-NLS-2$				
			}
			
			OutputStreamWriter out = new OutputStreamWriter(response.getOutputStream(), Charset.forName("UTF-8")); //$NON-NLS-1$				
			
			if( donormal ) {
				// The constructor builds the report and writes it to out, so no reference is kept.
				new ReportData(format[0], globalParams, pe,
						getUser(request), out);
			}
			else {
				debugLongtime(reportUrl, out, getUser(request).getUid());
			}

			out.close();
		} catch (ReportingException e) {
			// Once output has been committed the status can no longer change, so the error is
			// rethrown instead.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getLocalizedMessage());
			}
			else {
				throw new IllegalStateException(e.getLocalizedMessage());
			}
		}
		finally {
			RAMWSServletFilter.endLongRunningOperation(session);
			if(logger.isDebugEnabled()) {
				long took = System.currentTimeMillis() - start;
				// For example, took = 125000 ms is logged as "2 mins 5 secs".
				logger.debug("Ending Report (time: "+took/60000+" mins "+(took%60000)/1000+" secs for "+url); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	private static final String LONGTIME = "longtime/"; //$NON-NLS-1$
	/**
	 * Debug-only stream used to exercise long-running requests. "longtime/10" runs for 10 minutes,
	 * writing one element about every 100 ms. Minutes must be from 1 to 300, and anything else is
	 * a ReportingException.
	 */
	private void debugLongtime(String reportUrl, OutputStreamWriter out, String uid) throws ReportingException {
		long howlong = -1;
		try {
			howlong = Integer.parseInt( reportUrl.substring(LONGTIME.length()));
			if( howlong <= 0 ) {
				throw new NumberFormatException();
			}
			if( howlong > 5 * 60 ) {
				throw new ReportingException("Asking for over 6 hours. Invalid to ask for "+howlong+" mins"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch( NumberFormatException nfe ) {
			throw new ReportingException("Bad number for longtime."); //$NON-NLS-1$
		}
		LicenseManager lm = LicenseManager.getManager();
		
		
		logger.debug("Starting longtime report for "+howlong+" minutes");
				
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>\n");
			long current = System.currentTimeMillis();
			// For example, 10 minutes gives 10*60*1000 = 600000 ms after the start.
			long stopAfter = current + howlong*60*1000;
			long datanum = 0;
			while( (current = System.currentTimeMillis()) <= stopAfter ) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
				// Ends the stream early once the license manager no longer lists the user.
				if( !lm.isUserRegistered(uid) ) {
					out.write("  <terminated/>\n");
					break;
				}
				out.write("  <stuff datanum=\"");
				out.write(Long.toString(++datanum));
				out.write("\" time=\"");
				out.write(Long.toString(current));
				out.write("\"/>\n");
			}

			out.write("</data>");
			return;
		}
		catch (IOException e1) {
			throw new ReportingException("Error with longtime.", e1);
		} 
	}

	/**
	 * Splits the decoded path on '|', and each segment is "name:params" or a bare name. format is
	 * an out-parameter: a "settings" segment only sets format[0] and is not added to the path.
	 * Without a format parameter it becomes null, which doGet treats as xml.
	 */
	protected PathElement[] parseReportUrl(String reportUrl, String[] format) {
		reportUrl = replaceFacetsValue(reportUrl);
		StringTokenizer st = new StringTokenizer(reportUrl, "|"); //$NON-NLS-1$

		List path = new ArrayList();

		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.indexOf(':') != -1) {
				Map<String, String> params = parseParameters(s.substring(s
						.indexOf(':') + 1));
				String pathName = s.substring(0, s.indexOf(':'));
				if (SETTINGS.equals(pathName)) {
					format[0] = params.get(PARAM_FORMAT);
					continue;
				}

				path.add(new PathElement(pathName, params));
			} else
				path.add(new PathElement(s, new HashMap<String, String>()));
		}

		return (PathElement[]) path.toArray(new PathElement[path.size()]);
	}
	
	/**
	 * Commas inside the shortcut value would otherwise be taken as parameter separators by
	 * parseParameters, so they are rewritten to '@'. For "asset:shortcut=a,b,guid=1" the result is
	 * "asset:shortcut=a@b,guid=1".
	 */
	protected String replaceFacetsValue(String reportUrl) {
		//The facets value can contain separator or equal signs. So, they are suspicious and must be replaced by another character if they exist.
		if( reportUrl.indexOf("shortcut=") != -1) { //$NON-NLS-1$ 
			int start = -1;
			int end = -1;
			String facets = null;
			
			//We need to consider that the last facet value can end with a separator or not.
			//If yes, the parameter will normaly end with this separator. If no, it will normaly end with the next parameter,
			//meaning that it will end with a separator followed by a parameter in the form parameterName=
			//Note that this parameter can be the last one if the value has no end separator.
			
			Pattern p = Pattern.compile("(shortcut=[^|]*?,[^,|=]*=)|(shortcut=[^|]*\\|[^|,:]*:)"); //$NON-NLS-1$
			Matcher m = p.matcher(reportUrl);
			if(m.find()){
				start = m.start(0);
				//In order to know if there's a parameter separator or a parameter name separator, we need to localize the last separator.
				facets = reportUrl.substring(start, m.end(0));
				// The match runs up to a later '=' or ':', so it is cut back to its last
				// separator. That separator and everything after it stay untouched.
				end = Math.max(facets.lastIndexOf(','),facets.lastIndexOf('|'));
			} else {
				//When the last parameter contains only facets and no trailing separators, we must find the end by searching for the last separator.
				start = reportUrl.indexOf("shortcut="); //$NON-NLS-1$
				facets = reportUrl.substring(start, reportUrl.length());
				// With no later parameter, a trailing ',' or no separator at all means the whole
				// remainder belongs to the value. Otherwise the value stops at the last '|'.
				if(facets.lastIndexOf('|') <= facets.lastIndexOf(',')){
					end = facets.length();
				} else {
					end = facets.lastIndexOf('|');
				}
			}
			
			
			facets = facets.substring(0, end);
			// Existing '@' characters are doubled before commas become '@', so the two stay
			// distinguishable. Swapping these two lines would double the converted commas too.
			facets = facets.replaceAll("@", "@@"); //$NON-NLS-1$ //$NON-NLS-2$
			facets = facets.replaceAll(",", "@"); //$NON-NLS-1$ //$NON-NLS-2$
			reportUrl = reportUrl.substring(0, start)+facets+reportUrl.substring(start+end);
		}
		
		return reportUrl;
	}

	/**
	 * Splits "k1=v1,k2=v2" on commas. Only the first '=' splits a token, so "a=b=c" gives a ->
	 * "b=c". A repeated key keeps its last value, and empty tokens between commas are skipped.
	 */
	protected Map<String, String> parseParameters(String substring) {
		Map<String, String> params = new HashMap<String, String>();
		StringTokenizer st = new StringTokenizer(substring, ","); //$NON-NLS-1$

		String lastKey = null;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (token.indexOf('=') != -1) {
				lastKey = token.substring(0, token.indexOf('='));

				params.put(lastKey, token.substring(token.indexOf('=') + 1));
			} else {
				// a token without '=' continues the value of the previous key
				String currentValue = params.get(lastKey);
				currentValue += "," + token; //$NON-NLS-1$
				params.put(lastKey, currentValue);
			}
		}

		return params;
	}
	
	private String decodeURL(final String uri) throws BaseAssetAccess.RAMAssetAccessException {
		String returnedURI = uri;
		 try {
			returnedURI = RAMURLDecoder.decode(uri, "UTF-8"); //$NON-NLS-1$
		} catch (final UnsupportedEncodingException e) {
			throw new BaseAssetAccess.RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error decoding data request - " + uri); //$NON-NLS-1$
		}
		 return returnedURI;
	}

	static class PathElement {
		String objectName;

		Map<String, String> params;

		PathElement(String objectName, Map<String, String> params) {
			this.objectName = objectName;
			this.params = params;
		}

	}

	// Defined paths
	public static final String SETTINGS = "settings"; //$NON-NLS-1$
	private static final Object PARAM_FORMAT = "format"; //$NON-NLS-1$

	public static final String ASSET = "asset"; //$NON-NLS-1$
	public static final String PARAM_GUID = "guid"; //$NON-NLS-1$
	public static final String PARAM_VERSION = "version"; //$NON-NLS-1$
	public static final String PARAM_SUBMISSION = "submission"; //$NON-NLS-1$
	public static final String PARAM_SHORTCUT = "shortcut"; //$NON-NLS-1$
	public static final String PARAM_CUSTOM_ATTRIBUTE = "customAttribute"; //$NON-NLS-1$
	public static final String PARAM_CUSTOM_ATTRIBUTE_VALUE = "customAttributeValue"; //$NON-NLS-1$
	public static final String COMPLETE_ASSET = "fullAsset"; //$NON-NLS-1$
	
	public static final String USER = "user"; //$NON-NLS-1$
	public static final String PARAM_USER_ID = "uid"; //$NON-NLS-1$
	public static final String SUBSCRIPTION = "subscription"; //$NON-NLS-1$
	public static final String ASSET_ACTIVITY = "assetActivity"; //$NON-NLS-1$
	public static final String PARAM_TYPE_ID = "tid"; //$NON-NLS-1$
	public static final String PARAM_FROM_TIME = "fromTime"; //$NON-NLS-1$
	public static final String PARAM_TO_TIME = "toTime"; //$NON-NLS-1$
	public static final String ACTIVITY = "activity"; //$NON-NLS-1$
	public static final String RELATIONSHIP = "relationship"; //$NON-NLS-1$
	public static final String PARAM_DEPTH = "depth"; //$NON-NLS-1$
	public static final String PARAM_RELATIONSHIPS = "relationships"; //$NON-NLS-1$
	public static final String ROLE_ASSIGN_ACTIVITY = "assignRoleActivity"; //$NON-NLS-1$
	public static final String PARAM_USER_GROUP_ID = "ugid"; //$NON-NLS-1$
	public static final String PARAM_ROLE_ID = "rid"; //$NON-NLS-1$
	public static final String PARAM_TARGET_USER_ID = "tuid"; //$NON-NLS-1$
	public static final String ROLE_ACTIVITY = "roleActivity"; //$NON-NLS-1$
	public static final String ASSET_USE_ACTIVITY = "artifactUseActivity"; //$NON-NLS-1$
	public static final String PARAM_TEAM_AREA = "teamArea"; //$NON-NLS-1$
	public static final String BUILD_USE_ACTIVITY = "buildUseActivity"; //$NON-NLS-1$
	public static final String PARAM_BUILD_ID = "buildId"; //$NON-NLS-1$
	public static final String POLICY_ACTIVITY = "policyActivity"; //$NON-NLS-1$
	public static final String PARAM_POLICY_ID = "policyId"; //$NON-NLS-1$
	public static final String PARAM_POLICY_STATUS = "status"; //$NON-NLS-1$
	public static final String PARAM_MODIFIED_SINCE = "modifiedsince"; //$NON-NLS-1$
	public static final String PARAM_MODIFIED_SINCE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"; //$NON-NLS-1$
	public static final String ENTITLEMENT = "entitlement"; //$NON-NLS-1$
	public static final String ACTIVITY_TYPE = "activityType"; //$NON-NLS-1$

	public static final String CATEGORY = "category"; //$NON-NLS-1$

	public static final String LIFECYCLE = "lifecycle"; //$NON-NLS-1$
	public static final String ASSET_LIFECYCLE = "assetLifecycle"; //$NON-NLS-1$
	public static final String PARAM_MASTER_LIFECYCLE = "masterLifecycles"; //$NON-NLS-1$
	public static final String PARAM_COMMUNITY_LIFECYCLE = "communityLifecycles"; //$NON-NLS-1$
	public static final String PARAM_CURRENT_ASSET_STATE = "currentState"; //$NON-NLS-1$
	public static final String PARAM_APPROVED = "approved"; //$NON-NLS-1$
	public static final String PARAM_REJECTED = "rejected"; //$NON-NLS-1$
	public static final String PARAM_PENDING = "pending"; //$NON-NLS-1$
	public static final String PARAM_DAYS = "days"; //$NON-NLS-1$
	public static final String PARAM_WEEKS = "weeks"; //$NON-NLS-1$
	public static final String PARAM_MONTHS = "months"; //$NON-NLS-1$
	public static final String PARAM_YEARS = "years"; //$NON-NLS-1$
	public static final String PARAM_POLICIES_PASSING = "passingPolicies"; //$NON-NLS-1$
	public static final String PARAM_POLICIES_FAILING = "failingPolicies"; //$NON-NLS-1$
	
	public static final String LIFECYCLE_METRICS = "modifications"; //$NON-NLS-1$
	public static final String LIFECYCLE_MODIFIERS = "modifiers"; //$NON-NLS-1$	
	public static final String LIFECYCLE_MODIFIED_USERS = "users"; //$NON-NLS-1$

	public static final String REVIEWER_ADDED = "ReviewerAdd"; //$NON-NLS-1$
	public static final String REVIEWER_REMOVED = "ReviewerRemove"; //$NON-NLS-1$
	public static final String APPROVER_ADDED = "ApproverAdd"; //$NON-NLS-1$
	public static final String APPROVER_REMOVED = "ApproverRemove"; //$NON-NLS-1$
	public static final String EDIT_PERMISSIONS_ADDED = "EditPermissionsAdd"; //$NON-NLS-1$
	public static final String EDIT_PERMISSIONS_REMOVED = "EditPermissionsRemove"; //$NON-NLS-1$
	public static final String LIFECYLE_MANAGER_ADDED = "LifecycleManagerAdd"; //$NON-NLS-1$
	public static final String LIFECYCLE_MANAGER_REMOVED = "LifecycleManagerRemove"; //$NON-NLS-1$
	
	/**
	 * Path names accepted as report segments. SETTINGS is listed although parseReportUrl consumes
	 * it without creating a PathElement.
	 */
	public static final String[] REPORT_PATHS = { SETTINGS, 
													ASSET, 
													COMPLETE_ASSET, 
													USER, 
													SUBSCRIPTION, 
													RELATIONSHIP, 
													ACTIVITY,
													ASSET_ACTIVITY,
													ASSET_USE_ACTIVITY,
													BUILD_USE_ACTIVITY,
													POLICY_ACTIVITY,
													ROLE_ACTIVITY,
													ROLE_ASSIGN_ACTIVITY,
													ENTITLEMENT,
													ACTIVITY_TYPE,
													LIFECYCLE,
													ASSET_LIFECYCLE};

	public static final String JOIN = "join"; //$NON-NLS-1$
}
