/*
 * Builds the HTML hover for a to-do task. getInitialText supplies an italic loading line.
 * getCalculatedText writes a heading with the task icon, then type, creator, creation time,
 * description, owners, completion time and completion comment, one bold label per line. Values
 * from the task are escaped with the local escapeHTML, while labels from the message bundle are
 * appended as they are. Any Throwable keeps the lines already written and adds a warning icon with
 * the escaped exception message.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Rectangle;

public class TodoHoverContentJob extends HoverContentJob {

    /**
     * Job name passed to the base constructor; its value comes from the user job's localized name.
     */
    public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;

    /**
     * Task read by getCalculatedText at calculation time.
     */
    private ToDo task = null;

    /**
     * @param task
     * @param hoverManager
     * @param bounds
     */
    public TodoHoverContentJob(ToDo task, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
        super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
        this.task = task;
    }

    @Override
    protected boolean isLongRunning() {
        return false;
    }

    @Override
    protected String getInitialText() {
        // Placeholder body: the localized loading message in italics, wrapped by the shared
        // builder.
        HTMLBuilder builder = createBuilder();
        String content = ""; //$NON-NLS-1$
        content += "<i>"; //$NON-NLS-1$
        content += Messages.TodoHoverContentJob_LoadingTask;
        content += "</i>"; //$NON-NLS-1$
        builder.setBodyContent(content);
        return builder.toString();
    }

    /**
     * @return the content
     * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#getCalculatedText()
     */
    @Override
    protected String getCalculatedText() {
        StringBuffer content = new StringBuffer();
        try {
            // The icon is optional; with no URL the heading is just the bold label.
            URL tasksImage = ImageUtil.getLocalImageURL("icons/obj16/my_tasks.gif"); //$NON-NLS-1$
            content.append("<div>"); //$NON-NLS-1$
            if (tasksImage != null) {
                content.append("<img src=\"" + tasksImage.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$//$NON-NLS-2$
            }

            content.append("<b style=\"vertical-align: middle;\">" + Messages.TodoHoverContentJob_Task + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$

            content.append("</div>"); //$NON-NLS-1$
            content.append("<hr>"); //$NON-NLS-1$

            String type = "";
            switch (task.getTodoType()) {
            case 1:
                type = Messages.TodoHoverContentJob_PermissionRequest;
                break;
            case 2:
                type = Messages.TodoHoverContentJob_ProblemError;
                break;
            case 3:
                type = Messages.TodoHoverContentJob_ExternalReviewError;
                break;
            case 4:
                type = Messages.TodoHoverContentJob_AssetPermissionRequest;
                break;
            }
            content.append("<b>" + Messages.TodoHoverContentJob_Type + "</b>&nbsp;&nbsp;" + type + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
            // The creator name is escaped; a null origin throws, and the catch block replaces the
            // remaining lines.
            content.append("<b>" + Messages.TodoHoverContentJob_Creator + "</b>&nbsp;&nbsp;" + escapeHTML(task.getTodoOrigin().getName()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
            // Creation time is treated as milliseconds since the epoch and formatted with long
            // date and long time styles for the default locale.
            content.append("<b>" + Messages.TodoHoverContentJob_Created + "</b>&nbsp;&nbsp;" + DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(task.getCreatedTime())) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
            String todoDescription = task.getTodoDescription();
            // A null description, and further down a null comment, becomes an empty string, so the
            // label shows with no value rather than the word "null".
            if (todoDescription == null) {
                todoDescription = ""; //$NON-NLS-1$
            }
            content.append("<b>" + Messages.TodoHoverContentJob_Description + "</b>&nbsp;&nbsp;" + escapeHTML(todoDescription) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

            String owners = ""; //$NON-NLS-1$
            // Owner names are escaped and joined by a comma and space, with no prefix before the
            // first; users A and B give "A, B". A null list leaves the field empty.
            EList targetUsers = task.getTargetUsers();
            if (targetUsers != null) {
                for (int c = 0; c < targetUsers.size(); c++) {
                    UserItem user = (UserItem) targetUsers.get(c);
                    String prefix = ""; //$NON-NLS-1$
                    if (c > 0) {
                        prefix = ", "; //$NON-NLS-1$
                    }
                    owners += prefix + escapeHTML(user.getName());
                }
            }

            content.append("<b>" + Messages.TodoHoverContentJob_Owners + "</b>&nbsp;&nbsp;" + owners + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
            String completedTime = ""; //$NON-NLS-1$
            // A completed time of zero or less leaves the field blank; positive values are
            // formatted like the creation time.
            if (task.getCompletedTime() > 0) {
                completedTime = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(task.getCompletedTime()));
            }
            content.append("<b>" + Messages.TodoHoverContentJob_Completed + "</b>&nbsp;&nbsp;" + completedTime + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

            String completedComment = task.getCompletedComment();
            if (completedComment == null) {
                completedComment = ""; //$NON-NLS-1$
            }
            content.append("<b>" + Messages.TodoHoverContentJob_CompletedComment + "</b>&nbsp;&nbsp;" + escapeHTML(completedComment) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

        } catch (Throwable e) {
            // The lines written before the failure stay, followed by the warning icon and the
            // escaped exception message.
            URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
            content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHTML(e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
        }

        HTMLBuilder builder = createBuilder();
        builder.setBodyContent(content.toString());
        return builder.toString();

    }

    /**
     * Escapes the five HTML-special characters into entities and copies every other character;
     * String.valueOf makes a null argument print as "null".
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
