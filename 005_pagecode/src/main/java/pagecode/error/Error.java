package pagecode.error;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.PermissionRequestManager;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

/**
 * Universal error processing page. Actions are diverted to here when something unexpected occurs. 
 * Uses the session attribute {@link #SESSION_ERROR_EXCEPTION_KEY} to get the thrown exception. If no exception can be found, "an unknown error occurred" is displayed.
 * If it appears that the exception is caused by an entitlement error, the user can request more rights. Otherwise, the user can email their error to the
 * administrator. No attempt is made to create a level of separation between the user and the exception (stack trace, etc.) is exposed.
 */
public class Error extends PageCodeBase {

	private static Logger logger = Logger.getLogger(Error.class);

	/**
	 * When a general exception occurs, set it in the session with this key.
	 */
	public static final String SESSION_ERROR_EXCEPTION_KEY = "_error_exception";

	/**
	 * The origin of the exception determined from the session.
	 */
	private Throwable origin;

	/**
	 * A string representation of the exception thrown.
	 */
	private String traceContent;
	
	/**
	 * Cached origin path of the failed request.
	 */
	private String originPath;

	private String comments;
	
	private boolean showTrace = false;
	

	
	public Error() {
		init();
	}

	// Adds the error message to show, unless messages are already queued
	private void init(){
		if(getFacesContext().getMessages().hasNext()){
			return;
		}
		FacesMessage errorMessage = new FacesMessage();
		errorMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
		// Message precedence: request "msg", then view-root "msg", then entitlement error, then
		// message exception, then any other throwable, then the generic text. Only the last cases,
		// and a message exception without text, enable the trace.
		if(getRequestParam().get("msg") != null){
			errorMessage.setSummary((String)getRequestParam().get("msg"));
		}
		else if(getFacesContext().getViewRoot().getAttributes().get("msg") != null){		
			errorMessage.setSummary((String)getFacesContext().getViewRoot().getAttributes().get("msg"));
		}
		else if (isEntitlementError()) {
			// Anonymous users are redirected to login and get no message queued.
			if (getRAMUser().isAnonymous() ) {
				redirectToPage("/secure/loginProxy.jsp?origin=/home.faces");
				return;
			}
			errorMessage.setSummary(WebMessages.getString("error_permission"));
		}
		else if (isMessageError()) {
			String m = getMessage(getThrowable());
			if(m==null){
				showTrace = true;
				errorMessage.setSummary(WebMessages.getString("error_unexpected"));
			} else {
				errorMessage.setSummary(m);
			}
		}
		else if (getThrowable() != null) {
			showTrace = true;
			String m = getMessage(getThrowable());
			if(m==null) m = WebMessages.getString("error_unexpected");
			errorMessage.setSummary(m);
		}
		else {
			showTrace = true;
			errorMessage.setSummary(WebMessages.getString("error_unexpected"));
		}
		getFacesContext().addMessage(null, errorMessage);		
	}
	
	public static void punchError(String msg){
		logger.error(msg);
	}
	/**
	 * The <code>Throwable</code> as a <code>String</code>.
	 * 
	 * @return java.lang.String
	 */
	public String getTraceContent() {

		// The trace is cached once built. The no-trace placeholder is not cached, so an exception
		// found later still renders.
		if (traceContent == null) {

			Throwable exp = getThrowable();

			if (exp == null) {
				return WebMessages.getString("error_no_trace");
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			try {
				exp.printStackTrace(pw);
				traceContent = sw.toString();
			} finally {
				pw.close();
			}

		}

		return traceContent;
	}

	public void setTraceContent(String content) {
		traceContent = content;
	}

	private Throwable getThrowable() {

		// The first read moves the exception from the session into the view root. A later error
		// elsewhere then can't show this one, while postbacks on this page still see it.
		if (origin == null) {
			origin = (Throwable) getSessionScope().get(SESSION_ERROR_EXCEPTION_KEY);
				
			if (origin == null) {
				// check if it is in the view root
				origin = (Throwable) getFacesContext().getViewRoot().getAttributes().get(SESSION_ERROR_EXCEPTION_KEY);
			} else {
				// Pull the exception from the session (this removes it) and put it into the view root instead
				getSessionScope().remove(SESSION_ERROR_EXCEPTION_KEY);
				getFacesContext().getViewRoot().getAttributes().put(SESSION_ERROR_EXCEPTION_KEY, origin);
			}
		}

		return origin;
	}


	/**
	 * Same move as getThrowable, for the path of the failed request.
	 */
	private String getOriginPath() {

		if (originPath == null) {
			originPath = (String) getSessionScope().get("origin");

			if (originPath == null) {
				originPath = (String) getFacesContext().getViewRoot().getAttributes().get("origin");
			} else {
				// Pull the origin path from the session (this removes it) and put it into the view root instead
				getSessionScope().remove("origin");
				getFacesContext().getViewRoot().getAttributes().put("origin", originPath);
			}
		}

		return originPath;

	}

	static Class runtimeEntitlementClass;

	public boolean isEntitlementError() {

		if (getThrowable() == null) {
			return false;
		}

		// Move the origin path out of the session so a permission request can use it later.
		getOriginPath();
		
		Throwable root = getInitialException(getThrowable());

		// The class is resolved by name once and cached statically. The check compares exact class
		// names of the innermost cause, so subclasses do not match, unlike the instanceof test in
		// isCanAskPermission.
		Class c = runtimeEntitlementClass; 
		if (c == null) {
			try {
				c = Class.forName("com.ibm.ram.repository.security.RAMEntitlementException"); 
			}
			catch (ClassNotFoundException e) { 
				// A missing class surfaces as an Error, not as false.
				throw new NoClassDefFoundError(e.getMessage()); 
			}
			runtimeEntitlementClass = c;
		}

		return c.getName().equals(root.getClass().getName());
	}

	/**
	 * If there is a chance we can request permission or not; the only way we can request permission is if this is because of a specific rights failure.
	 * @return true if we can request permissions; false if we cannot (e.g. it may not be an entitlement error) 
	 */
	public boolean isCanAskPermission() {
		Throwable root = getThrowable();
		
		if(root != null){
			root = getInitialException(root);

			if(root instanceof RAMEntitlementException){
				RAMEntitlementException e = (RAMEntitlementException)root;

				// Both a user id and a non-negative team space id are needed. Otherwise no request
				// is offered.
				if(e.getUid() != null && e.getTeamSpaceID() >= 0){
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public String getAskPermissionMsg() {
		
		if(isCanAskPermission() == false){
			return "";
		}
		
		// The cast relies on isCanAskPermission having confirmed the root type.
		ResourceGroup group = PermissionRequestManager.getTeamSpace((RAMEntitlementException)getInitialException(getThrowable()) );
		
		return MessageFormat.format(WebMessages.getString("link_request_community_access"), new Object[] {group.getName()});
	}

	public String doRequestAccess() {

		try {
			// A missing user is only logged, and navigation goes home in every case.
			PermissionRequestManager.requestTeamSpaceAccess((RAMEntitlementException)getInitialException(getThrowable()), getOriginPath(), getComments());
		}
		catch (IRepositoryAccess.UserNotFoundException e) {
			logger.warn("User not found.", e);
		}
		
		return "home"; 
	}

	static Class messageErrorClass;

	public boolean isMessageError() {

		if (getThrowable() == null) {
			return false;
		}

		Throwable root = getInitialException(getThrowable());

		Class c = messageErrorClass; 
		if (c == null) {
			try {
				c = Class.forName("com.ibm.ram.repository.web.RAMmessageException"); 
			}
			catch (ClassNotFoundException e) { 
				throw new NoClassDefFoundError(e.getMessage()); 
			}
			messageErrorClass = c;
		}

		return c.getName().equals(root.getClass().getName());
	}

	public String getLinkText() {

		if (isEntitlementError()) {
			return WebMessages.getString("link_request_permission");
		} else {
			return WebMessages.getString("link_notify_admin");
		}
	}

	public String getErrorMessage() {
		
		// Follows init's precedence, but returns "" whenever any message is queued, including one
		// added by init.
		if(getFacesContext().getMessages().hasNext()){
			return "";
		}
		if(getRequestParam().get("msg") != null){
			return (String)getRequestParam().get("msg");
		}
		if(getFacesContext().getViewRoot().getAttributes().get("msg") != null){		
			return (String)getFacesContext().getViewRoot().getAttributes().get("msg");
		}
		else if (isEntitlementError()) {
			if (getRAMUser().isAnonymous() ) {
				redirectToPage("/secure/loginProxy.jsp?origin=/home.faces");
				return null;
			}
			return "No permission to do this operation";
		}
		else if (isMessageError()) {
			String m = getMessage(getThrowable());
			if(m==null) m = "No error message.";
			return m;
		}
		else if (getThrowable() != null) {
			String m = getMessage(getThrowable());
			if(m==null) m = "No error message.";
			return m;
		}
		else {
			return "An error has occurred";
		}
	}
	
	/**
	 * Walks to the innermost cause. Null in gives null out.
	 */
	private Throwable getInitialException(Throwable t){
		if(t == null){
			return t;
		}
		while(t.getCause() != null){
			t = t.getCause();
		}
		return t;
	}
	private String getMessage(Throwable t){
		return getInitialException(t).getLocalizedMessage();
	}
	public boolean isShowTrace() {
		return showTrace;
	}

	public boolean isShowLinkText() {
		
		// The link is hidden when an explicit message exists, for message exceptions, and when a
		// permission request is offered instead.
		boolean hideLinkText = getFacesContext().getMessages().hasNext() ||
			getRequestParam().get("msg") != null ||
			getFacesContext().getViewRoot().getAttributes().get("msg") != null;
		
		hideLinkText |= isMessageError();
		hideLinkText |= isCanAskPermission();
		
		return !hideLinkText;
	}

	
	public String getComments() {
		return comments;
	}

	
	public void setComments(String comments) {
		this.comments = comments;
	}

	public String doNotifyAdmin() {

		// The mail goes to every console admin. A mail failure is only logged, and the action
		// still goes home.
		IUserInformation [] admins = com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleAdminUsers();

		StringBuffer s = new StringBuffer();
		s.append("<p>");
		s.append("<pre width=\"150\">");
		// escape the trace, it is embedded in an HTML mail
		s.append(String.valueOf(getTraceContent()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		s.append("</pre></p>");

		try {
			PostOffice.send("IBM Rational Asset Manager Error Occured", admins, null, s.toString()); //$NON-NLS-1$
		}
		catch (RAMMailException e) {
			logger.error(e);
		}

		return "home"; 
	}
}
