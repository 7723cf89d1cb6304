/*
 * Builds the HTML hover for a user. The constructor stores the user and repository id and maps the
 * user to a UserInformation; the lookup and the mapped value are read only on the branch guarded
 * by useRest. The HTML branch writes the user icon and escaped name, then email, phone, user id
 * and a picture whose URL processUserImageURL checks by opening it. Any Throwable inside the try
 * keeps what was built and adds a warning icon with the escaped message.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.graphics.Rectangle;

public class UserHoverContentJob extends HoverContentJob {

    public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;
    private UserItem user = null;
    private UserInformation userInfo = null;
    /**
     * Identifies the repository connection looked up when the text is calculated.
     */
    private RepositoryIdentification repoId = null;

    /**
     * @param user
     * @param repoId
     * @param hoverManager
     * @param bounds
     */
    public UserHoverContentJob(UserItem user, RepositoryIdentification repoId, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
        super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
        this.user = user;
        this.repoId = repoId;
        // Mapped once here, so each calculation uses the same UserInformation.
        this.userInfo = UserMapper.map(user);
    }

    @Override
    protected boolean isLongRunning() {
        return false;
    }

    @Override
    protected String getInitialText() {
        // Initial text is a single period with no HTML wrapper.
        return "."; //$NON-NLS-1$
    }

    /**
     * @return the content
     * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#getCalculatedText()
     */
    @Override
    protected String getCalculatedText() {

        StringBuffer content = new StringBuffer();

        // This lookup runs before the try, so an exception from it leaves the method instead of
        // becoming the warning HTML.
        RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repoId);

        try {
            boolean useRest = false;
            if (useRest) {
                OSLCResourcesManager.cacheCookies(repository);
                content.append("BASIC:" + "\r\n");
                content.append(repository.getUrl() + "\r\n");
                content.append(RESTUtilities.getUserPreviewURL(userInfo, repository, "smallPreview"));
                return content.toString();
            }

            if (useRest == false || content.length() == 0) {
                // The HTML view reads only the user item; the icon is skipped when ImageUtil gives
                // no URL.
                URL userImage = ImageUtil.getLocalImageURL("icons/user.gif"); //$NON-NLS-1$
                content.append("<div>"); //$NON-NLS-1$
                if (userImage != null) {
                    content.append("<img src=\"" + userImage.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$//$NON-NLS-2$
                }
                content.append("<b style=\"vertical-align: middle;\">" + escapeHTML(user.getName()) + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$

                content.append("</div>"); //$NON-NLS-1$
                content.append("<hr>"); //$NON-NLS-1$
                // Email, phone and id are escaped, and a null value prints as "null" because
                // escapeHTML uses String.valueOf.
                content.append("<b>" + Messages.UserHoverContentJob_Email + "</b>&nbsp;&nbsp;" + escapeHTML(user.getEmail()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
                content.append("<b>" + Messages.UserHoverContentJob_Phone + "</b>&nbsp;&nbsp;" + escapeHTML(user.getPhone()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
                content.append("<b>" + Messages.UserHoverContentJob_UserId + "</b>&nbsp;&nbsp;" + escapeHTML(user.getUID()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
                // The picture URL is checked over the network first, so this call can wait on the
                // remote server; its result is escaped into the src attribute.
                String userImageURL = processUserImageURL(user.getImageURL());
                content.append("<img src=\"" + escapeHTML(userImageURL) + "\"></img>"); //$NON-NLS-1$ //$NON-NLS-2$
            }

        } catch (Throwable e) {
            // Content built before the failure stays, followed by the warning icon and the escaped
            // exception message.
            URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
            content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHTML(e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
        }

        HTMLBuilder builder = createBuilder();
        builder.setBodyContent(content.toString());
        return builder.toString();
    }

    // Returns the image URL if it can be opened, otherwise the local placeholder image
    private String processUserImageURL(String imageURL) {
        String urlString = null;
        // Null or whitespace-only URLs go straight to the placeholder image without any network
        // access.
        if (imageURL != null && imageURL.trim().length() > 0) {

            try {
                // Opening and at once closing the stream shows the image can be fetched. A
                // malformed URL or any I/O failure, such as an unreachable host, falls back to
                // icons/dummyImage.jpg.
                URL url = new URL(imageURL);
                url.openStream().close();
                urlString = imageURL;
            } catch (MalformedURLException e) {
                urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
            } catch (IOException e) {
                urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
            }
        } else {
            urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
        }
        return urlString;
    }

    /**
     * Escapes the five HTML-special characters into entities and copies every other character; a
     * null argument prints as "null".
     */
    private static String escapeHTML(String value) {
        String text = String.valueOf(value);
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                buf.append("&amp;"); //$NON-NLS-1$
                break;
            case '<':
                buf.append("&lt;"); //$NON-NLS-1$
                break;
            case '>':
                buf.append("&gt;"); //$NON-NLS-1$
                break;
            case '"':
                buf.append("&quot;"); //$NON-NLS-1$
                break;
            case '\'':
                buf.append("&#39;"); //$NON-NLS-1$
                break;
            default:
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
