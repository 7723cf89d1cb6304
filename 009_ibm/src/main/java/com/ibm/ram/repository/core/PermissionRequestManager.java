package com.ibm.ram.repository.core;

import static com.ibm.ram.internal.common.bundles.AbstractMessages.Translate.getMessageVariable;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages.Translate;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.tasks.TODOManager;
import com.ibm.ram.repository.tasks.TODOObject;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager class used to create task to request permission.
 */
public class PermissionRequestManager {

    private static Logger logger = Logger.getLogger(PermissionRequestManager.class);

    /**
     * @param e
     * @return returns the team space from given team space id
     */
    public static ResourceGroup getTeamSpace(RAMEntitlementException e) {
        IRepositoryAccess access = IRepositoryAccess.FACTORY.getInstance();
        try {
            // Uses the first group in the lookup result. Only a missing team space becomes null;
            // any other failure propagates.
            return access.getResourceGroup(e.getTeamSpaceID(), false).getResourceGroups().get(0);
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e1) {
            logger.info("Team space not found.", e1);
            return null;
        }
    }

    /**
     * @param e
     *            entitlement exception
     * @param comments
     *            user comments to include when creating task
     * @return created task for given entitlement exception
     */
    public static TODOObject requestTeamSpaceAccess(RAMEntitlementException e, String comments) {
        SecurityManager sm = SecurityManager.getManager();
        IUser originator = sm.getUser(e.getUid());
        ResourceGroup group = PermissionRequestManager.getTeamSpace(e);
        if (group == null) {
            return null;
        }
        return requestTeamSpaceAccess(group, originator, comments);
    }

    /**
     * @param group
     * @param user
     * @param comments
     * @return created task to request team space access
     */
    public static TODOObject requestTeamSpaceAccess(ResourceGroup group, IUser user, String comments) {
        // The key is built from request type 1, the originator's uid and the group id.
        // checkForExistingTask uses it to find an earlier request for the same team space.
        String actionLink = createTaskKey(user, group);

        // convert empty string to null
        if (Utilities.isEmptyString(comments)) {
            comments = null;
        }

        // request type 1 is team space access
        TODOObject existingTask = checkForExistingTask(user, actionLink, comments, 1);
        if (existingTask != null) {
            return existingTask;
        }

        // nls the task description
        StoredMessage m = new StoredMessage(CoreMessages.class);
        Message message = m.addMessage("task.body", null);
        Translate t = user.getNameTranslate();
        message.addValue(m.new Message("task.body.permission.request", new Object[] { getMessageVariable(m, user.getDefinedName(), t), group.getName() }));

        // if there are comments include them in the task
        if (comments != null) {
            message = m.addMessage("task.comments", null);
            message.addValue(m.new Message("task.comments.permission.request", new Object[] { getMessageVariable(m, user.getDefinedName(), t), comments }));
        }

        // determine the recipients of this task
        IUserInformation[] admins = (IUserInformation[]) null;
        SecurityManager sm = SecurityManager.getManager();
        admins = sm.getGroupAdminUsers(group);
        // If the team space has no admins, the console admins receive the task instead.
        if (admins.length == 0) {
            admins = sm.getConsoleAdminUsers();
        }

        return TODOManager.getInstance().createToDo(user, TODOManager.TODO_OBJECT_TYPE_PERMISSION_REQUEST, actionLink, m, admins, null);
    }

    /**
     * @param originator
     * @param group
     * @return the action link for team space permission request tasks
     */
    private static String createTaskKey(IUser originator, ResourceGroup group) {
        return MessageFormat.format(CoreMessages.getString("task.key.permission.request"), String.valueOf(1), originator.getUid(), String
                .valueOf(group.getId()));
    }

    /**
     * @param e
     *            asset entitlement exception
     * @param comments
     *            user comments to include in task
     * @return created task for given asset entitlement exception
     */
    public static TODOObject requestAssetAccess(RAMAssetEntitlementException e, String comments) {
        SecurityManager sm = SecurityManager.getManager();
        IUser originator = sm.getUser(e.getUid());
        return requestAssetAccess(originator, e.getAsset(), comments, e.getEntitlementLabel());
    }

    /**
     * @param originator
     * @param asset
     * @param comments
     * @return task to request access to asset
     */
    public static TODOObject requestAssetAccess(IUser originator, IAsset asset, String comments, String entitlementLabel) {
        // convert empty string to null
        if (Utilities.isEmptyString(comments)) {
            comments = null;
        }

        // The key names the asset before its team space, so that each asset has its own request;
        // the task's link reads the user and the team space from the rest of the key.
        String actionLink = "asset=" + asset.getId() + "&version=" + asset.getVersion() + "&" + createTaskKey(originator, asset.getGroup());

        // request type 4 is asset access
        TODOObject existingTask = checkForExistingTask(originator, actionLink, comments, 4);
        if (existingTask != null) {
            return existingTask;
        }

        // nls the task description
        StoredMessage m = new StoredMessage(CoreMessages.class);
        Message message = m.addMessage("task.body", null);

        // create asset details link
        StringBuffer assetURL = new StringBuffer(IRepositoryAccess.FACTORY.getInstance().getServer());
        // Appends the asset details path to the server prefix already in the buffer.
        CoreUtilities.createAssetDetailsLink(asset, assetURL);

        Translate t = originator.getNameTranslate();
        // The message key ends in the entitlement label, so label X selects
        // "task.body.asset.permission.request.X". A bundle entry must exist for each label used.
        message.addValue(m.new Message("task.body.asset.permission.request." + entitlementLabel, new Object[] {
                getMessageVariable(m, originator.getDefinedName(), t), assetURL.toString(), asset.getName() }));

        if (comments != null) {
            message = m.addMessage("task.comments", null);
            message.addValue(m.new Message("task.comments.permission.request", new Object[] { getMessageVariable(m, originator.getDefinedName(), t), comments }));
        }

        SecurityManager sm = SecurityManager.getManager();
        IUserInformation[] admins = (IUserInformation[]) null;
        admins = sm.getGroupAdminUsers(asset.getGroup());
        if (admins.length == 0) {
            admins = sm.getConsoleAdminUsers();
        }

        return TODOManager.getInstance().createToDo(originator, TODOManager.TODO_OBJECT_TYPE_PERMISSION_ASSET_REQUEST, actionLink, m, admins, null);
    }

    /**
     * Returns null only when no task matches the user, type and key. A found task is reopened if
     * completed, gets the comments appended, and is saved with update.
     */
    private static TODOObject checkForExistingTask(IUser user, String taskKey, String comments, int requestType) {
        try {
            TODOObject todo = TODOManager.getInstance().getToDo(user, requestType, taskKey);

            // if the task was completed re-open it
            if (todo.isCompleted()) {
                todo.reopen();
            }

            // add originator comments to existing task
            addToOriginatorComments(todo, comments);

            todo.update(user);
            return todo;
        } catch (IRepositoryAccess.ToDoNotFoundException e) {
            return null;
        }
    }

    /**
     * Appends to the first "task.comments" section if there is one. Otherwise it adds that
     * section, naming the request user by getName.
     */
    private static void addToOriginatorComments(TODOObject todo, String comments) {
        if (comments == null || comments.length() == 0) {
            return;
        }
        boolean hadComments = false;

        StoredMessage sm = todo.getDescription();

        Iterator iter = sm.getMessages().iterator();
        while (iter.hasNext()) {
            Message m = (Message) iter.next();

            if (!"task.comments".equals(m.getNlsKey())) {
                continue;
            }

            // previous comments exist so append to them
            hadComments = true;
            List v = m.getValues();
            if (v.size() > 0) {
                Object o = v.get(0);
                if (o instanceof Message) {
                    Message cm = (Message) o;
                    // Index 1 holds the comments argument, laid out as {name, comments}. For
                    // example, "old" plus "new" becomes "old new".
                    cm.setValue(1, (String) cm.getValues().get(1) + " " + comments);
                }
            }
            // Only the first comments section is extended.
            break;
        }

        if (!hadComments) {
            // no previous comments so add them as a new comment
            Message message = sm.addMessage("task.comments", null);
            message.addValue(sm.new Message("task.comments.permission.request", new String[] { todo.getRequestUser().getName(), comments }));
        }

        // Writes the changed description back. The caller persists it through update.
        todo.setDescription(sm);
    }

}
