/*
 * Builds the hover text for a repository connection as HTML. getInitialText supplies an italic
 * loading line, and getCalculatedText supplies the full description; both wrap their body with the
 * builder from createBuilder. getCalculatedText reads the connection's status, name, path, URL,
 * status message, services version, login and collection sizes. It escapes the text values and,
 * unless the default language is one of a few listed ones, puts a <wbr> after every character. Any
 * Throwable while building keeps what was already appended and adds a warning icon plus the
 * escaped exception message.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.util.Locale;

import org.eclipse.swt.graphics.Rectangle;

public class RepositoryConnectionHoverContentJob extends HoverContentJob {

    /**
     * Job name passed to the base constructor, taken from the localized message bundle once when
     * the class loads.
     */
    public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.RepositoryConnectionHoverContentJob_JobName;

    /**
     * Connection read by getCalculatedText on each call, so the hover shows its state at
     * calculation time, not at construction.
     */
    private RepositoryConnection repositoryConnection = null;

    /**
     * @param repositoryConnection
     * @param hoverManager
     * @param bounds
     */
    public RepositoryConnectionHoverContentJob(RepositoryConnection repositoryConnection, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
        super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
        this.repositoryConnection = repositoryConnection;
    }

    @Override
    protected boolean isLongRunning() {
        return false;
    }

    @Override
    protected String getInitialText() {
        // Loading placeholder: the localized message wrapped in <i>, set as the body without
        // escaping because it comes from the message bundle.
        HTMLBuilder builder = createBuilder();
        String content = ""; //$NON-NLS-1$
        content += "<i>"; //$NON-NLS-1$
        content += Messages.RepositoryConnectionHoverContentJob_LoadingRepository;
        content += "</i>"; //$NON-NLS-1$
        builder.setBodyContent(content);
        return builder.toString();
    }

    /*
     *  Return the HTML content describing the repository connection
     */
    @Override
    protected String getCalculatedText() {
        StringBuffer content = new StringBuffer();
        try {
            // Icon choice: status 10001 or a logged-off connection gives the disconnected icon.
            // Otherwise status 20000 gives the refresh icon, and every other status the normal
            // connection icon; for example a logged-in connection with status 0 gets
            // repos_connection_obj.gif.
            URL repositoryImage = null;

            if ((repositoryConnection.getCurrentStatus() != 10001) && (!repositoryConnection.isLoggedOff())) {
                if (repositoryConnection.getCurrentStatus() == 20000) {
                    repositoryImage = ImageUtil.getLocalImageURL("icons/obj16/repository_refresh.gif"); //$NON-NLS-1$
                } else {
                    repositoryImage = ImageUtil.getLocalImageURL("icons/obj16/repos_connection_obj.gif"); //$NON-NLS-1$
                }
            } else {
                repositoryImage = ImageUtil.getLocalImageURL("icons/obj16/repository_disconnected.gif"); //$NON-NLS-1$
            }
            content.append("<div>"); //$NON-NLS-1$
            // The icon is optional; if ImageUtil returns no URL, only the text follows.
            if (repositoryImage != null) {
                content.append("<img src=\"" + repositoryImage.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$//$NON-NLS-2$
            }

            // Per-character wrapping is turned off when the default language matches Arabic,
            // Hebrew, Japanese, Korean or Chinese; CHINESE and TRADITIONAL_CHINESE share the
            // language code "zh", so either test matches the same locales.
            boolean wordBreak = true;
            if ((new Locale("ar", "").getLanguage()).equals(Locale.getDefault().getLanguage()) //$NON-NLS-1$ //$NON-NLS-2$
                    || (new Locale("he", "").getLanguage()).equals(Locale.getDefault().getLanguage()) //$NON-NLS-1$ //$NON-NLS-2$
                    || (Locale.JAPANESE.getLanguage()).equals(Locale.getDefault().getLanguage()) // Japanese
                    || (Locale.KOREAN.getLanguage()).equals(Locale.getDefault().getLanguage()) // Korean
                    || (Locale.CHINESE.getLanguage()).equals(Locale.getDefault().getLanguage()) // Chinese
                    || (Locale.TRADITIONAL_CHINESE.getLanguage()).equals(Locale.getDefault().getLanguage()) // Traditional Chinese
            ) {
                wordBreak = false;
            }

            // Each of the four values takes the same branch. A null value makes getWBRString
            // throw, which lands in the catch block, while escapeHTML turns null into the text
            // "null".
            String serverName = (wordBreak) ? getWBRString(this.repositoryConnection.getName()) : escapeHTML(this.repositoryConnection.getName());
            String serverPath = (wordBreak) ? getWBRString(this.repositoryConnection.getServerPath()) : escapeHTML(this.repositoryConnection.getServerPath());
            String serverURL = (wordBreak) ? getWBRString(this.repositoryConnection.getUrl()) : escapeHTML(this.repositoryConnection.getUrl());
            String serverStatus = (wordBreak) ? getWBRString(this.repositoryConnection.getCurrentStatusMessage()) : escapeHTML(this.repositoryConnection.getCurrentStatusMessage());

            content.append("<b style=\"vertical-align: middle;\">" + serverName + "</b> <br>"); //$NON-NLS-1$ //$NON-NLS-2$
            content.append(serverPath + "<br>"); //$NON-NLS-1$
            content.append(serverURL + "<br>"); //$NON-NLS-1$

            // Any status other than 0 puts a warning icon before the italic status message,
            // including statuses that still got the connected icon above.
            if (this.repositoryConnection.getCurrentStatus() != 0) {
                URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
                content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            content.append("<i>" + serverStatus + "</i>"); //$NON-NLS-1$ //$NON-NLS-2$

            content.append("</div>"); //$NON-NLS-1$
            content.append("<hr>"); //$NON-NLS-1$
            // The version label and the server display version are appended without escaping.
            content.append("<b>" + Messages.VERSION + "</b>&nbsp; " + RAMClient.getServerDisplayVersion(this.repositoryConnection.getServicesVersion()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
            // Anonymous logins show only a label; otherwise the user's escaped name is shown, so a
            // null user here throws and the catch block takes over.
            if (this.repositoryConnection.isAnonymousLogin()) {
                content.append("<b>" + Messages.RepositoryConnectionHoverContentJob_Anonymous + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                UserItem user = this.repositoryConnection.getUser();
                content.append("<b>" + Messages.RepositoryConnectionHoverContentJob_UserId + "</b>&nbsp;&nbsp;" + escapeHTML(user.getName()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

            }
            // Prints the sizes of the asset type, all-teamspaces and create-teamspaces
            // collections, each number placed directly before its localized label.
            content.append("<b>" + this.repositoryConnection.getAssetTypes().size() + Messages.RepositoryConnectionHoverContentJob_AssetTypes + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$
            content.append("<b>" + this.repositoryConnection.getAllTeamspaces().size() + Messages.RepositoryConnectionHoverContentJob_Communities + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$
            content.append("<b>" + this.repositoryConnection.getCreateTeamspaces().size() + Messages.RepositoryConnectionHoverContentJob_CreateCommunities + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$

        } catch (Throwable e) {
            // The partial HTML built so far stays, followed by the warning icon and the escaped
            // message, which reads "null" when the exception carries none.
            URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
            content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHTML(e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Normal or partial body is wrapped by the same builder as the loading text.
        HTMLBuilder builder = createBuilder();
        builder.setBodyContent(content.toString());
        return builder.toString();

    }

    // Inserts <wbr> tags so that long values can wrap in the hover
    private String getWBRString(String value) {
        // Escapes one character at a time and follows each with <wbr>, since i % 1 is 0 for every
        // i; "a&b" becomes "a<wbr>&amp;<wbr>b<wbr>". Calling value.length() makes a null input
        // throw.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            buf.append(escapeHTML(value.charAt(i)));
            if ((i % 1) == 0) {
                buf.append("<wbr>"); //$NON-NLS-1$
            }
        }
        return buf.toString();
    }

    /**
     * Maps the five HTML-special characters to entities and passes every other character through
     * unchanged; used by getWBRString and by the String overload.
     */
    private static String escapeHTML(char c) {
        switch (c) {
        case '&':
            return "&amp;"; //$NON-NLS-1$
        case '<':
            return "&lt;"; //$NON-NLS-1$
        case '>':
            return "&gt;"; //$NON-NLS-1$
        case '"':
            return "&quot;"; //$NON-NLS-1$
        case '\'':
            return "&#39;"; //$NON-NLS-1$
        default:
            return String.valueOf(c);
        }
    }

    private static String escapeHTML(String value) {
        // String.valueOf turns a null value into the text "null", so null fields print that word
        // instead of throwing here.
        String text = String.valueOf(value);
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            buf.append(escapeHTML(text.charAt(i)));
        }
        return buf.toString();
    }

}
