/*
 * Builds localized audit text for an asset update from one metrics query row: the row's number
 * data is read as a bit mask of changed areas, and its two string fields carry extra detail.
 * getDescription starts from a short description and joins the names of the sections the mask
 * marks as changed. It then appends one of these: a resolved owner list, a permission change list,
 * a stored message or the plain string data. The owner and permission helpers parse the long
 * string and look up display names through the security manager. They build nested StoredMessage
 * chains, whose serialized form processDatabaseString expands back into text.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.SecurityManager;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * This class is used to represent an asset update activity in the audit logging
 * domain of the repository.
 */
public class AssetUpdateActivity extends AbstractAssetActivity {

    /**
     * Bit mask taken from the row's number data; bits 1, 2, 4, 8, 16 and 32 mark changed sections,
     * while bits 64 and 128 decide how the long string data is read.
     */
    protected long changedMap;
    private String stringData;
    private String longStringData;
    /**
     * Locale of the cached title, kept apart from the description's locale so that each cache is
     * checked on its own.
     */
    private Locale titleLocale;

    /**
     * Creates an instance of <code>AssetUpdateActivity</code> object from a
     * <code>MetricsQueryResult</code> object.
     * 
     * @param r The <code>MetricsQueryResult</code> to be used during the
     *        creation of this object.
     */

    public AssetUpdateActivity(IRepositoryAccess.MetricsQueryResult r) {
        super(r);
        this.changedMap = r.getNumberData();
        this.stringData = r.getStringData();
        this.longStringData = r.getLongStringData();
    }

    public String getDescription(Locale locale) {
        // Rebuilds only when nothing is cached or the locale passed is not the same object used
        // last time; otherwise the cached text is returned unchanged.
        if (this.description == null || currentLocale != locale) {
            this.currentLocale = locale;
            this.description = CoreMessages.getString("event.update.shortDescription", locale);
            // Six slots, one per section bit, so i never exceeds 6; names are added in the fixed
            // order general info, version, categorization, related assets, content, usage,
            // whatever the bit values.
            String[] sections = new String[6];
            int i = 0;
            if ((this.changedMap & 16) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.general.info", locale);
            }
            if ((this.changedMap & 32) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.version", locale);
            }
            if ((this.changedMap & 1) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.categorization", locale);
            }
            if ((this.changedMap & 2) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.related.assets", locale);
            }
            if ((this.changedMap & 4) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.content", locale);
            }
            if ((this.changedMap & 8) != 0) {
                sections[i++] = CoreMessages.getString("event.update.section.usage", locale);
            }
            if (i > 0) {
                // The pattern key is chosen by the section count: changedMap 18 (bits 16 and 2)
                // fills general info and then related assets, i is 2, and key
                // event.update.section.2 receives both names; unused slots stay null.
                String updatedSections = MessageFormat.format(CoreMessages.getString("event.update.section." + i, locale), (Object[])sections);
                this.description = MessageFormat.format(CoreMessages.getString("event.update.join", locale), this.description, updatedSections);
            }
            // Long string data takes precedence: when it is non-empty, string data is never
            // appended, and if neither bit 64 nor bit 128 is set and the text is not a stored
            // message, nothing is appended at all.
            if (this.longStringData != null && this.longStringData.length() > 0) {
                // Bit 64 is tested before bit 128, so a mask with both set is rendered as an
                // ownership change.
                if ((this.changedMap & 64) != 0) {
                    String message = processDatabaseString(getOwnershipMessage(this.longStringData));
                    this.description = MessageFormat.format(CoreMessages.getString("event.update.join", locale), this.description, message);
                } else if ((this.changedMap & 128) != 0) {
                    String message = processDatabaseString(getUserPermissionsMessage(this.longStringData));
                    this.description = MessageFormat.format(CoreMessages.getString("event.update.join", locale), this.description, message);
                } else if (StoredMessage.isStoredMessage(this.longStringData)) {
                    String comments = processDatabaseString(this.longStringData);
                    this.description = MessageFormat.format(CoreMessages.getString("event.update.join", locale), this.description, comments);
                }
            } else if (this.stringData != null && this.stringData.length() > 0) {
                this.description = MessageFormat.format(CoreMessages.getString("event.update.join", locale), this.description, this.stringData);
            }
        }
        return this.description;
    }
    
    /**
     * Cached Class for CoreMessages, loaded by name on first need and shared by both message
     * builders; because it is static, the lookup is done once for all instances.
     */
    static Class coreMessagesClass;

    /**
     * <p>Format the ownership data and return a resource string appropriate for
     * storing in the database.</p>
     * @param longData A string containing space separated uids.
     * @return Returns a formatted StoredMessage with the display names for the
     *         given uids.
     */
    private String getOwnershipMessage(String longData) {
        String[] owners = getNewOwners(longData);
        StoredMessage sm;
        {
	        // Resolves the messages class lazily; a missing class is rethrown as
	        // NoClassDefFoundError carrying the original message.
	        Class messagesClass = coreMessagesClass;
	        if (messagesClass == null) {
	            try
	            {
	                messagesClass = Class.forName("com.ibm.ram.repository.core.CoreMessages");
	            }
	            catch (ClassNotFoundException e) {
	                NoClassDefFoundError x = new NoClassDefFoundError(e.getMessage());
	                throw x;
	            }
	            coreMessagesClass = messagesClass;
	        }
	        sm = new StoredMessage(messagesClass);
        }
        // Several owners become a nested chain: for A, B, C the ownership message holds join(A),
        // which holds join(B), which holds the plain value C; with two owners the loop is skipped
        // and join(A) takes B directly.
        if (owners.length != 1) {
            StoredMessage.Message m = sm.addMessage("event.update.ownership", new String[0]);
            StoredMessage.Message join = sm.new Message("event.update.ownership.join", new String[] { owners[0] });
            m.addValue(join);
            int i = 1;
            for (; i < owners.length - 1; i++) {
                StoredMessage.Message join2 = sm.new Message("event.update.ownership.join", new String[] { owners[i]});
                join.addValue(join2);
                join = join2;
            }
            // After the loop i equals owners.length - 1, so the last owner is added as a bare
            // value rather than as a further join.
            join.addValue(owners[i]);
        } else {
            sm.addMessage("event.update.ownership", new String[] {owners[0]});
        }
        return sm.toString();
    }

    /**
     * Splits the data on single spaces and maps each uid to the user's name via the security
     * manager, keeping the uid itself when no user is found; null input yields an empty array.
     */
    private String[] getNewOwners(String longStringData) {
        if (longStringData != null) {
            String[] uids = longStringData.split(" ");
            String[] unames = new String[uids.length];
            for (int i = 0; i < uids.length; i++) {
                IUserUpdate u = SecurityManager.getManager().getUserUpdate(uids[i]);
                if (u != null) {
                    unames[i] = u.getName();
                } else {
                    unames[i] = uids[i];
                }
            }
            return unames;
        }
        return new String[0];
    }

    /**
     * <p>Format the user permissions data and return a resource string appropriate for
     * storing in the database.</p>
     * @param longData A newline separated string whose first line starts with UG for
     * user group permissions or U for user permissions, followed by one line per entry.
     * @return Returns a formatted StoredMessage with the display names for the
     *         given uids.
     */
    private String getUserPermissionsMessage(String longData) {
        String[][] changes = null;
        // The header decides the parser: text starting with U then G is user group data, and text
        // starting with U then any other character is user data; text of two characters or fewer,
        // or with another first letter, leaves changes null.
        if (longData.length() > 2 && longData.charAt(0) == 'U') {
            if (longData.charAt(1) != 'G') {
                changes = getUserPermissions(longData);
            } else {
                changes = getUserGroupPermissions(longData);
            }
        }
        StoredMessage sm;
        {
	        Class messagesClass = coreMessagesClass;
	        if (messagesClass == null) {
	            try
	            {
	                messagesClass = Class.forName("com.ibm.ram.repository.core.CoreMessages");
	            }
	            catch (ClassNotFoundException e) {
	                NoClassDefFoundError x = new NoClassDefFoundError(e.getMessage());
	                throw x;
	            }
	            coreMessagesClass = messagesClass;
	        }
	        sm = new StoredMessage(messagesClass);
        }
        if (changes == null) {
            // With no parsed changes the permission message is stored without arguments.
            sm.addMessage("event.update.permissions", null);
        } else if (changes.length != 1) {
            StoredMessage.Message m = sm.addMessage("event.update.permissions", null);
            // Each entry is wrapped in a user message built from its name and permission pair,
            // then chained through join messages the same way as ownership.
            StoredMessage.Message join = sm.new Message("event.update.permissions.join", new Object[] { sm.new Message("event.update.permissions.user", changes[0])});
            m.addValue(join);
            int i = 1;
            for (; i < changes.length - 1; i++) {
                StoredMessage.Message join2 = sm.new Message("event.update.permissions.join", new Object[] { sm.new Message("event.update.permissions.user", changes[i])});
                join.addValue(join2);
                join = join2;
            }
            join.addValue(sm.new Message("event.update.permissions.user", changes[i]));
        } else {
            sm.addMessage("event.update.permissions", new Object[] { sm.new Message("event.update.permissions.user", changes[0]) });
        }
        return sm.toString();
    }

    /**
     * Skips the first line as a header and reads each further line as a user id, a space and a
     * permission number; returns name and permission-label pairs, or an empty array when no line
     * follows the header.
     */
    private String[][] getUserPermissions(String longStringData) {
        if (longStringData != null) {
            String[] uids = longStringData.split("\n");
            if (uids.length > 1) {
	            String[][] unamespermissions = new String[uids.length - 1][];
	            for (int i = 1; i < uids.length; i++) {
	                int undx = uids[i].indexOf(' ');
	                String user = uids[i].substring(0, undx);
	                String perm = uids[i].substring(undx + 1);
	                IUserInformation u = SecurityManager.getManager().getUserInfo(user);
	                try {
	                    int permv = Integer.parseInt(perm);
	                    // -1 means the permission was removed; any other number is looked up as a
	                    // relationship kind, whose name picks the label key, and an unknown kind
	                    // or a non-numeric value shows as a question mark.
	                    if (permv == -1) {
	                        perm = CoreMessages.getString("event.update.permission.removed");
	                    } else {
	                        AssetRelationshipKind k = AssetRelationshipKind.get(permv);
	                        perm = k != null ? CoreMessages.getString("event.update.permissions.name_" + k.getName()) : "?";
	                    }
	                } catch (NumberFormatException x) {
	                    perm = "?";
	                }
	                // Falls back to the raw id when the security manager has no such user.
	                unamespermissions[i-1] = new String[] { u != null ? u.getName() : user, perm };
	            }
	            return unamespermissions;
            }
        }
        return new String[0][];
    }

    /**
     * Lines here hold three space-separated parts: group id, permission number and group name. For
     * 12 3 Team, id 12 is looked up first, and the trailing Team is used only if the id is not
     * numeric or the group is not found.
     */
    private String[][] getUserGroupPermissions(String longStringData) {
        if (longStringData != null) {
            String[] ugids = longStringData.split("\n");
            if (ugids.length > 1) {
                String[][] ugnamespermissions = new String[ugids.length - 1][];
                for (int i = 1; i < ugids.length; i++) {
                    int ugndx = ugids[i].indexOf(' ');
                    String ug = ugids[i].substring(0, ugndx);
                    int ugnamendx = ugids[i].indexOf(' ', ugndx + 1);
                    try {
                        int ugin = Integer.parseInt(ug);
                        IUserGroupInformation ugi = SecurityManager.getManager().getUserGroupInfo(ugin);
                        ug = ugi.getName();
                    } catch (NumberFormatException x) {
                        //The ug don't want to be found? use the name either way
                        ug = ugids[i].substring(ugnamendx + 1);
                    } catch (IRepositoryAccess.UserGroupNotFoundException e) {
                        //The ug don't want to be found? use the name either way
                        ug = ugids[i].substring(ugnamendx + 1);
                    }
                    // The permission lies between the first and second spaces and is turned into a
                    // label by the same rules as user permissions.
                    String perm = ugids[i].substring(ugndx + 1, ugnamendx);
                    try {
                        int permv = Integer.parseInt(perm);
                        if (permv == -1) {
                            perm = CoreMessages.getString("event.update.permission.removed");
                        } else {
                            AssetRelationshipKind k = AssetRelationshipKind.get(permv);
                            perm = k != null ? CoreMessages.getString("event.update.permissions.name_" + k.getName()) : "?";
                        }
                    } catch (NumberFormatException x) {
                        perm = "?";
                    }
                    ugnamespermissions[i-1] = new String[] { ug, perm };
                }
                return ugnamespermissions;
            }
        }
        return new String[0][];
    }

    /**
     * Expands a serialized stored message into its formatted parts and joins them with single
     * spaces, trimming the trailing one.
     */
    private String processDatabaseString(String stringData) {
        String[] messages = CoreMessages.formatStoredMessage(stringData);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messages.length; i++) {
            sb.append(messages[i]);
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    public String getTitle(Locale locale) {
        if (this.title == null || titleLocale != locale) {
            this.titleLocale = locale;
            // When bit 32, the version section, is set, the new-version title is used instead;
            // both patterns take the asset name as their only argument.
            if ((this.changedMap & 32) == 0) {
                this.title = MessageFormat.format(CoreMessages.getString("event.update.title", locale), getAssetName());
            } else {
                this.title = MessageFormat.format(CoreMessages.getString("event.updatenewversion.title", locale), getAssetName());
            }
        }
        return this.title;
    }
}
