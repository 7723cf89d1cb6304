/*
 * Backs the error page: the constructor runs init, which picks one error message for the view from
 * the exception saved by doFacesNavigationToError, from a "msg" value, or from generic text.
 * getThrowable reads that exception from the session once and then keeps it in the view root
 * attributes, so later postback actions on the same view still see it. Most checks look at the
 * innermost cause found by getInitialException. The page then uses the is* getters to choose what
 * to show and can request access or mail the stack trace to the console administrators.
 */
package pagecode.error;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.license.LicenseKey;
import com.ibm.ram.problems.cq.CQDLLsNotFoundException;
import com.ibm.ram.problems.cq.CQJNIJarNotFoundException;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.PermissionRequestManager;
import com.ibm.ram.repository.mail.CustomMailManager;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.MailMessages;
import com.ibm.ram.repository.mail.MailUtilities;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.RAMCommunityEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.security.Login;

import java.text.MessageFormat;

import javax.faces.application.FacesMessage;
import javax.faces.el.EvaluationException;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

public class Error extends PageCodeBase {
    private static Logger logger = Logger.getLogger(Error.class);
    /**
     * Key under which the failing throwable travels in the session map; getThrowable reuses the
     * same name as a view root attribute.
     */
    public static final java.lang.String SESSION_ERROR_EXCEPTION_KEY = "_error_exception";
    /**
     * Cache filled by getThrowable; while nothing is found it stays null and each call repeats the
     * lookup.
     */
    private java.lang.Throwable originException;
    /**
     * Lazily built stack trace text; null means not yet computed.
     */
    private java.lang.String traceContent;
    /**
     * Free text bound to the page and passed along with the access request in doRequestAccess.
     */
    private java.lang.String comments;
    /**
     * Set only in init; it stays false on the early returns, the collision branch and the branches
     * that have an explicit message.
     */
    private boolean showTrace = false;

    /**
     * The message is built at construction, so a faces context, request and view root must already
     * exist when the bean is created.
     */
    public Error() {
        init();
    }

    private void init() {
        boolean showStackTraceEnabled;
        boolean showDetailedErrorMessage;
        try {
            showStackTraceEnabled = ConfigurationManager.getInstance()
                    .getBooleanProperty("com.ibm.ram.displayStackTraceOnErrorPage");
            showDetailedErrorMessage = ConfigurationManager.getInstance()
                    .getBooleanProperty("com.ibm.ram.displayUnknownErrorMessagesOnErrorPage");
        } catch (Throwable t) {
            // If reading either property fails, both flags fall back to true, so the page shows
            // the trace and the raw message.
            logger.error("Unable to retrieve show stack trace on error page property", t); //$NON-NLS-1$
            showStackTraceEnabled = true;
            showDetailedErrorMessage = true;
        }
        //set an error message, only if none have already been registered
        if (getFacesContext().getMessages().hasNext()) {
            // Leaves showTrace false and adds nothing, so messages queued earlier in the request
            // are shown as they are.
            return;
        }
        FacesMessage errorMessage = new FacesMessage();
        errorMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
        // The branch order sets priority and the first match wins: a "msg" request parameter, then
        // a "msg" view attribute, then the type of the throwable. For example, a CQ DLL exception
        // together with msg=Hi shows only "Hi".
        if (getRequestParam().get("msg") != null) {
            errorMessage.setSummary(getRequestParam().get("msg"));
        } else if (getFacesContext().getViewRoot().getAttributes().get("msg") != null) {
            errorMessage.setSummary((java.lang.String) getFacesContext().getViewRoot().getAttributes().get("msg"));
        } else if (isEntitlementError()) {
            // Anonymous users get no message; they are redirected to login with the origin page
            // and parameters carried by the exception, so they return there afterwards.
            if (getRAMUser().isAnonymous()) {
                // The cast holds because isEntitlementError just confirmed that the innermost
                // cause is a RAMEntitlementException.
                RAMEntitlementException entitlementExp = (RAMEntitlementException) getInitialException(getThrowable());
                redirectToPage(Login.getRedirectAction("/secure/loginProxy.faces", entitlementExp.getOrigin(), //$NON-NLS-1$
                        entitlementExp.getOriginParams()));
                return;
            } else {
                java.lang.String m = getMessage(getThrowable());
                if (m != null) {
                    errorMessage.setSummary(m);
                } else {
                    errorMessage.setSummary(WebMessages.getString("error_permission")); //$NON-NLS-1$
                }
            }
        } else if (isMessageError()) {
            java.lang.String m = getMessage(getThrowable());
            if (m == null)
            {
                // Only a message exception whose root has no text may show the trace; one with
                // text shows just that text.
                showTrace = showStackTraceEnabled;
                errorMessage.setSummary(WebMessages.getString("error_unexpected")); //$NON-NLS-1$
            }
            else
            {
                    errorMessage.setSummary(m);
            }
        } else if (isCQClassNotFoundException()) {
            // The CQ cases set both a summary and a detail text, which no other branch does.
            errorMessage.setSummary(CoreMessages.getString("error_cq_jni_classes_not_found_message")); //$NON-NLS-1$
            errorMessage.setDetail(CoreMessages.getString("error_cq_jni_classes_not_found_detailed_message")); //$NON-NLS-1$
            showTrace = showStackTraceEnabled;
        } else if (isCQLibNotFoundException()) {
            errorMessage.setSummary(CoreMessages.getString("error_cq_dlls_not_found_message")); //$NON-NLS-1$
            errorMessage.setDetail(CoreMessages.getString("error_cq_dlls_not_found_detailed_message")); //$NON-NLS-1$
            showTrace = showStackTraceEnabled;
        } else if (isCollisionDetectedError()) {
            // Collisions never show the trace, whatever the property says.
            showTrace = false;
                java.lang.String m = getMessage(getThrowable());
                errorMessage.setSummary(m != null ? m : WebMessages.getString("error_unexpected")); //$NON-NLS-1$
        } else if (getThrowable() != null && showDetailedErrorMessage) {
            showTrace = showStackTraceEnabled;
            java.lang.String m = getMessage(getThrowable());
            errorMessage.setSummary(m != null ? m : WebMessages.getString("error_unexpected")); //$NON-NLS-1$
        } else {
            showTrace = showStackTraceEnabled;
            errorMessage.setSummary(WebMessages.getString("error_unexpected")); //$NON-NLS-1$
        }
        // A null client id makes this a global message rather than one tied to a component.
        getFacesContext().addMessage(null, errorMessage);
    }

    /**
     * Keeps the exception for the error page and returns the outcome that shows it.
     */
    public static java.lang.String doFacesNavigationToError(javax.faces.context.FacesContext facesContext,
            java.lang.Throwable t) {
        // The session map lets the exception reach the error page even when it is rendered in a
        // later request; getThrowable removes it on first read.
        facesContext.getExternalContext().getSessionMap().put(SESSION_ERROR_EXCEPTION_KEY, t);
        return "error"; //$NON-NLS-1$
    }

    /**
     * Logs msg at error level, prefixed by the id when there is one; id "X1" and msg "boom" log
     * "X1 - boom".
     */
    public static void punchError(java.lang.String id, java.lang.String msg) {
        if (id == null)
            logger.error(msg);
        else
            logger.error(id + " - " + msg);
    }

    public java.lang.String getTraceContent() {
        if (traceContent == null) {
            // Computed once and cached, but the fallback text is not cached, so a null trace is
            // recomputed on the next call.
            traceContent = UtilitiesCommon.getStacktrace(getThrowable());
            if (traceContent == null)
                return WebMessages.getString("error_no_trace"); //$NON-NLS-1$
        }
        return traceContent;
    }

    public void setTraceContent(java.lang.String content) {
        traceContent = content;
    }

    private java.lang.Throwable getThrowable() {
        // Lookup order is the cached field, then the session, then the view root; the view root
        // covers postbacks after the session entry has been consumed.
        if (originException == null) {
            originException = (java.lang.Throwable) getSessionScope().get(SESSION_ERROR_EXCEPTION_KEY);
            if (originException == null) {
                originException = (java.lang.Throwable) getFacesContext().getViewRoot().getAttributes().get(
                        SESSION_ERROR_EXCEPTION_KEY);
            } else {
                // Moving the entry from the session to the view means a later, unrelated error
                // page will not pick up this exception.
                getSessionScope().remove(SESSION_ERROR_EXCEPTION_KEY);
                getFacesContext().getViewRoot().getAttributes().put(SESSION_ERROR_EXCEPTION_KEY, originException);
            }
        }
        return originException;
    }

    public boolean isEntitlementError() {
        if (getThrowable() == null) {
            return false;
        }
        // Only the innermost cause is tested, so an entitlement exception wrapped in servlet or
        // evaluation exceptions still counts.
        java.lang.Throwable root = getInitialException(getThrowable());
        if (root instanceof RAMEntitlementException) {
            return true;
        }
        return false;
    }

    public boolean isCQClassNotFoundException() {
        if (getThrowable() == null) {
            return false;
        }
        java.lang.Throwable root = getInitialException(getThrowable());
        if (root instanceof ServletException) {
            root = ((ServletException) root).getRootCause();
        }
        if (root instanceof CQJNIJarNotFoundException) {
            // Compares class names as strings, so only an exact NoClassDefFoundError matches, not
            // a subclass, and its message must contain the JNI package path.
            return true;
        } else if ((root != null) && NoClassDefFoundError.class.getName().equals(root.getClass().getName())) {
            // a missing ClearQuest JNI class
            if (root.getMessage() != null && root.getMessage().indexOf("com/rational/clearquest/cqjni") != -1) {
                return true;
            }
            return false;
        } else if ((root != null) && EvaluationException.class.getName().equals(root.getClass().getName())) {
            // an expression evaluation that failed on a missing ClearQuest JNI class
            if (root.getMessage() != null && root.getMessage().indexOf("com/rational/clearquest/cqjni") != -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean isCQLibNotFoundException() {
        if (getThrowable() == null) {
            return false;
        }
        java.lang.Throwable root = getInitialException(getThrowable());
        if (root instanceof CQDLLsNotFoundException) {
            return true;
        }
        return false;
    }

    public boolean isCanAskPermission() {
        java.lang.Throwable root = getThrowable();
        if (root != null) {
            root = getInitialException(root);
            if (root instanceof RAMEntitlementException) {
                RAMEntitlementException e = (RAMEntitlementException) root;
                // Asking is possible only when the exception carries a user id and a team space id
                // of zero or more; an id of -1 gives false.
                if (e.getUid() != null && e.getTeamSpaceID() >= 0)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    public java.lang.String getAskPermissionMsg() {
        // Guarded by isCanAskPermission, so the cast below is reached only for entitlement roots.
        if (isCanAskPermission()) {
            Throwable e = getInitialException(getThrowable());
            if (e instanceof RAMAssetEntitlementException) {
                IAsset asset = ((RAMAssetEntitlementException) e).getAsset();
                // Asset denials name the asset and its version, community denials name the
                // community, and other denials name the team space looked up from the exception;
                // the empty string means no link text applies.
                return MessageFormat.format(WebMessages.getString("link_request_asset_access"), asset.getName(), asset
                        .getVersion()); //$NON-NLS-1$
            } else if (e instanceof RAMCommunityEntitlementException) {
                ResourceGroup group = ((RAMCommunityEntitlementException) e).getCommunity();
                return MessageFormat.format(WebMessages.getString("link_request_community_access"), group.getName()); //$NON-NLS-1$
            }
            ResourceGroup group = PermissionRequestManager.getTeamSpace((RAMEntitlementException) e);
            if (group != null)
                return MessageFormat.format(WebMessages.getString("link_request_community_access"), group.getName()); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public java.lang.String doRequestAccess() {
        // Asset denials request asset access; any other root is cast to RAMEntitlementException
        // and requests team space access. The user's comments go with either request, and the
        // action then navigates to "home".
        Throwable e = getInitialException(getThrowable());
        if (e instanceof RAMAssetEntitlementException) {
            //request asset access
            PermissionRequestManager.requestAssetAccess((RAMAssetEntitlementException) e, getComments());
        } else {
            //request community access
            PermissionRequestManager.requestTeamSpaceAccess((RAMEntitlementException) getInitialException(getThrowable()),
                    getComments());
        }
        return "home"; //$NON-NLS-1$
    }

    /**
     * Unlike the other checks, this walks the whole chain, so a RAMmessageException at any level
     * counts, not just at the root.
     */
    public boolean isMessageError() {
        java.lang.Throwable t = getThrowable();
        while (t != null) {
            if (t instanceof RAMmessageException) {
                return true;
            }
            // At each level a servlet root cause is preferred over getCause, the same rule
            // getInitialException follows.
            if (t instanceof ServletException && ((ServletException) t).getRootCause() != null) {
                t = ((ServletException) t).getRootCause();
            } else if (t.getCause() != null) {
                t = t.getCause();
            } else {
                t = null;
            }
        }
        return false;
    }

    public java.lang.String getLinkText() {
        // Entitlement errors offer a permission request; every other error offers to notify the
        // administrator.
        if (isEntitlementError()) {
            return WebMessages.getString("link_request_permission"); //$NON-NLS-1$
        }
        return WebMessages.getString("link_notify_admin"); //$NON-NLS-1$
    }

    /**
     * Follows the same priority as init but with different bundle keys and a fixed login origin of
     * /home.faces. Returns null after the redirect and an empty string when any message is already
     * queued, including one added by init.
     */
    public java.lang.String getErrorMessage() {
        //ignore errors if already registered in
        //faces messages by something else during this request handling.
        if (getFacesContext().getMessages().hasNext()) {
            return "";  //$NON-NLS-1$
        }
        if (getRequestParam().get("msg") != null) {
            return getRequestParam().get("msg");
        } else if (getFacesContext().getViewRoot().getAttributes().get("msg") != null) {
            return (java.lang.String) getFacesContext().getViewRoot().getAttributes().get("msg");
        } else if (isEntitlementError()) {
            if (getRAMUser().isAnonymous()) {
                redirectToPage("/secure/loginProxy.jsp?origin=/home.faces");
                return null;
            } else {
                return WebMessages.getString("Error.nopermission"); //$NON-NLS-1$
            }
        } else if (isMessageError()) {
            java.lang.String m = getMessage(getThrowable());
            // When the root has no message, the text names the root exception's class instead.
            return m != null ? m : MessageFormat.format(WebMessages.getString("Error.noerrormessage"), //$NON-NLS-1$
                    getInitialException(getThrowable()).getClass());
        } else if (getThrowable() != null) {
            java.lang.String m = getMessage(getThrowable());
            return m != null ? m : MessageFormat.format(WebMessages.getString("Error.noerrormessage"), //$NON-NLS-1$
                    getInitialException(getThrowable()).getClass());
        }
        return WebMessages.getString("Error.erroroccurred"); //$NON-NLS-1$
    }

    /**
     * Unwraps one level at a time until a throwable has neither a servlet root cause nor a cause.
     * For example, a ServletException whose root cause is an EvaluationException caused by a
     * NullPointerException yields the NullPointerException. Null input returns null.
     */
    private java.lang.Throwable getInitialException(java.lang.Throwable t) {
        if (t == null) {
            return t;
        }
        boolean isRoot = false;
        while (!isRoot) {
            if (t instanceof ServletException && ((ServletException) t).getRootCause() != null) {
                t = ((ServletException) t).getRootCause();
            } else if (t.getCause() != null) {
                t = t.getCause();
            } else {
                isRoot = true;
            }
        }
        return t;
    }

    private java.lang.String getMessage(java.lang.Throwable t) {
        // Callers reach this only after confirming that getThrowable is non-null, because a null
        // root would fail here.
        return getInitialException(t).getLocalizedMessage();
    }

    public boolean isShowTrace() {
        return showTrace;
    }

    public boolean isShowLinkText() {
        // The generic link is hidden whenever a message is already queued, a "msg" value was
        // supplied, the error carries its own message, or an access request can be offered.
        boolean hideLinkText = getFacesContext().getMessages().hasNext()
                || getRequestParam().get("msg") != null || getFacesContext().getViewRoot().getAttributes().get(
                        "msg") != null;
        hideLinkText |= isMessageError();
        hideLinkText |= isCanAskPermission();
        return !hideLinkText;
    }

    public java.lang.String getComments() {
        return comments;
    }

    public void setComments(java.lang.String comments) {
        this.comments = comments;
    }

    public java.lang.String doNotifyAdmin() {
        // Every console administrator's uid becomes a recipient.
        Letter.Recipients recipients = new Letter.Recipients();
        IUserInformation admins[] = com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleAdminUsers();
        for (IUserInformation admin : admins) {
            recipients.getUids().add(admin.getUid());
        }
        try {
            Letter letter;
            // With no custom mail class loader for group 1, the default bundle keys build the
            // letter, with the stack trace as the body argument.
            if (CustomMailManager.getInstance().getClassloader(1) == null) {
                // use the default mail messages
                StoredMessage subject = new StoredMessage(MailMessages.class);
                subject.addMessage("email.subject.error");
                StoredMessage body = new StoredMessage(MailMessages.class);
                body.addMessage("email.body.stack.trace", getTraceContent());
                letter = new Letter(recipients, subject, body, null);
            } else {
                // there is a custom email provider
                int groupId = 1;
                IAsset asset = null;
                java.lang.Throwable e = getInitialException(getThrowable());
                if (e instanceof RAMAssetEntitlementException) {
                    asset = ((RAMAssetEntitlementException) e).getAsset();
                } else if (e instanceof RAMCommunityEntitlementException) {
                    ResourceGroup group = ((RAMCommunityEntitlementException) e).getCommunity();
                    groupId = group.getId();
                } else if (e instanceof RAMEntitlementException) {
                    ResourceGroup group = PermissionRequestManager.getTeamSpace((RAMEntitlementException) e);
                    if (group != null)
                        groupId = group.getId();
                }
                java.lang.String subject = MailMessages.getString("email.subject.error", groupId);
                java.lang.String body = MessageFormat.format(MailMessages.getString("email.body.stack.trace",
                        groupId), getTraceContent());
                // Parameters in the subject and body are resolved against the asset, which may be
                // null, and the current user.
                subject = MailUtilities.resolveParameterizedMessage(asset, getRAMUser(), subject);
                body = MailUtilities.resolveParameterizedMessage(asset, getRAMUser(), body);
                letter = new Letter(recipients, subject, body, body);
            }
            PostOffice.send(letter);
        } catch (RAMMailException e) {
            logger.error("Unable to send the error notification mail to the administrators", e); //$NON-NLS-1$
            java.lang.String m = e.getLocalizedMessage();
            getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    m != null ? m : WebMessages.getString("error_unexpected"), null)); //$NON-NLS-1$
            return null;
        }

        return "home"; //$NON-NLS-1$
    }

    public boolean isRepositoryAdmin() {
        // True only when the user holds the admin entitlement on the console group.
        if (getRAMUser().isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
                Entitlement.ADMIN_LITERAL)) {
            return true;
        }
        return false;
    }

    public boolean isLicenseError() {
        java.lang.Throwable root = getThrowable();
        // Tests the outermost throwable, not the innermost cause like the other checks.
        return root instanceof LicenseKey.LicenseException;
    }

    public boolean isCollisionDetectedError() {
        if (getThrowable() == null) {
            return false;
        }
        // Collision checks use the innermost cause, so wrapped collisions are also found.
        java.lang.Throwable root = getInitialException(getThrowable());
        return root instanceof IRepositoryAccess.CollisionDetectedException;
    }

}
