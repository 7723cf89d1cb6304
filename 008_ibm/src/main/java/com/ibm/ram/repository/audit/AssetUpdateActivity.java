/*
 * Turns one recorded asset-update metrics row into text for users: a localized description, a
 * title, an SMS line and an HTML details panel for the feed. The constructor reads the row's
 * number field as a bitmask of changed sections. When present, it also decodes the long string
 * field into an AssetUpdateWrapper, which every renderer then reads. getDescription and getTitle
 * cache their text per locale instance, and getMyFeedDetails caches its HTML only once it holds at
 * least one row. Owner and permission payloads are plain text lines that are parsed here into user
 * or group names and localized permission labels, then folded into nested StoredMessage chains.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.AssetUpdateWrapper;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity recording an update of an asset.
 */
public class AssetUpdateActivity extends AbstractAssetActivity {

	/**
	 * Bitmask of changed sections, copied from the row's number data. Bits 0x1, 0x2, 0x4, 0x8,
	 * 0x10 and 0x20 select description sections, 0x40 marks an owner change and 0x80 an asset
	 * permission change.
	 */
	protected long changedMap;
	/**
	 * Short text from the row; it becomes the update comment only when the row has no long string
	 * data at all.
	 */
	private String stringData;
	/**
	 * Long text from the row. Going by the constructor's checks, it may be a serialized
	 * StoredMessage, an encoded XML diff, a space separated owner uid list or a newline separated
	 * permission list.
	 */
	private String longStringData;
	/**
	 * Locale instance that the cached title was built for. It is kept apart from the inherited
	 * currentLocale so that the title cache and the description cache are invalidated
	 * independently of each other.
	 */
	private Locale titleLocale;

	/**
	 * Decoded change details read by getDescription and getMyFeedDetails. It stays null when the
	 * long string matches none of the constructor's formats and the short string is null or empty.
	 */
	private AssetUpdateWrapper assetUpdateChanges;

	/**
	 * Check order matters: a stored message wins over XML, and the bitmask is consulted only for
	 * text that is neither. For example, long data "u1 u2" with bit 0x40 set becomes an ownership
	 * change whose new owners are "u1 u2" and whose old owners are null.
	 */
	public AssetUpdateActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		changedMap = result.getNumberData();
		stringData = result.getStringData();
		longStringData = result.getLongStringData();
		// When long data exists the short string is ignored here, even if it is not empty.
		if (longStringData != null) {
			if (StoredMessage.isStoredMessage(longStringData)) {

				assetUpdateChanges = new AssetUpdateWrapper();
				assetUpdateChanges.setUpdateComment(longStringData);

			} else if (Utilities.isValidXMLToDecode(longStringData)) {

				// decodeXML may return null; then no wrapper is built, and getDescription falls
				// back to reading the raw long string for owners and permissions.
				HashMap diff = Utilities.decodeXML(longStringData);
				if (diff != null) {
					assetUpdateChanges = new AssetUpdateWrapper(diff);
				}
			} else if ((changedMap & 0x40L) != 0) {
				// owners changed
				assetUpdateChanges = new AssetUpdateWrapper();
				// The plain owner format carries only the new owner uids, so the old owner list is
				// passed as null.
				assetUpdateChanges.setOwnershipChanged(new AssetUpdateWrapper.OwnershipChanged(null, longStringData));

			} else if ((changedMap & 0x80L) != 0) {
				// asset permissions changed
				assetUpdateChanges = new AssetUpdateWrapper();
				assetUpdateChanges.setAccessPermissionsChanged(new AssetUpdateWrapper.AccessPermissionsChanged(
						longStringData));

			}
		} else if (stringData != null && stringData.length() > 0) {
			// Without long data, a non-empty short string becomes a wrapper that holds only an
			// update comment.
			assetUpdateChanges = new AssetUpdateWrapper();
			assetUpdateChanges.setUpdateComment(stringData);
		}

	}

	/**
	 * Exposes the raw bitmask; getSMSMessage reads the sections through this getter rather than
	 * through the field.
	 */
	public long getChangedMap() {
		return changedMap;
	}

	/**
	 * Rebuilds when nothing is cached or when the locale argument is a different object from
	 * currentLocale. Because the test compares references, equal but distinct Locale instances
	 * also cause a rebuild.
	 */
	@Override
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			description = CoreMessages.getString("event.update.shortDescription", locale);
			// Six slots, one for each section bit tested below. The owner and permission bits are
			// not listed here; they are appended separately after the section list.
			String[] sections = new String[6];
			int i = 0;
			if ((changedMap & 0x10L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.general.info", locale);
			if ((changedMap & 0x20L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.version", locale);
			if ((changedMap & 1L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.categorization", locale);
			if ((changedMap & 2L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.related.assets", locale);
			if ((changedMap & 4L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.content", locale);
			if ((changedMap & 8L) != 0)
				sections[i++] = CoreMessages.getString("event.update.section.usage", locale);
			// The count of set bits picks the pattern. With bits 0x10 and 0x4 set, i is 2, the key
			// is "event.update.section.2", and its placeholders receive the general-info and
			// content labels. Slots past i stay null and are passed along unused by the pattern.
			if (i > 0) {
				String updatedSections = MessageFormat.format(CoreMessages.getString("event.update.section." + i,
						locale),
						(Object[]) sections);
				// "event.update.join" takes two arguments, the text so far and the new part, so
				// each later append grows the same description string step by step.
				description = MessageFormat.format(CoreMessages.getString("event.update.join",
						locale),
						description,
						(Object) updatedSections);
			}

			// At most one of owners, permissions or comment is appended, tested in that order. A
			// row with both 0x40 and 0x80 set therefore reports only the owner change.
			if (longStringData != null && longStringData.length() > 0) {
				if ((changedMap & 0x40L) != 0) {
					String ownershipMessage = null;
					// With a wrapper, the new owner uids come from its ownership change; without
					// one, the raw long string itself is treated as the space separated uid list.
					if (assetUpdateChanges != null) {
						if (assetUpdateChanges.getOwnershipChanged() != null) {
							ownershipMessage = assetUpdateChanges.getOwnershipChanged().getNewOwnersUids();
						}
					} else {
						ownershipMessage = longStringData;
					}

					if (ownershipMessage != null) {
						// The uids are resolved to names and wrapped in a StoredMessage, which
						// processDatabaseString then formats and joins with commas.
						String message = processDatabaseString(getOwnershipMessage(ownershipMessage));
						description = MessageFormat.format(CoreMessages.getString("event.update.join",
								locale),
								description,
								message);
					}

				} else if ((changedMap & 0x80L) != 0) {

					String permissionMessage = null;
					// Mirrors the owner branch: the permission payload comes from the wrapper if
					// one exists, otherwise from the raw long string.
					if (assetUpdateChanges != null) {
						if (assetUpdateChanges.getAccessPermissionsChanged() != null) {
							permissionMessage = assetUpdateChanges.getAccessPermissionsChanged()
									.getAccessPermissionChange();
						}
					} else {
						permissionMessage = longStringData;
					}
					if (permissionMessage != null) {
						String message = processDatabaseString(getUserPermissionsMessage(permissionMessage));
						description = MessageFormat.format(
								CoreMessages.getString("event.update.join",
										locale),
								description,
								message);
					}
				} else {

					// For other rows the comment comes from the wrapper. Failing that, the raw
					// long string is used only if it is itself a stored message, so an
					// unrecognized payload adds nothing to the description.
					String comments = null;
					if (assetUpdateChanges != null && assetUpdateChanges.getUpdateComment() != null
							&& assetUpdateChanges.getUpdateComment().length() > 0) {
						comments = processDatabaseString(assetUpdateChanges.getUpdateComment());

					} else {
						if (StoredMessage.isStoredMessage(longStringData)) {
							comments = processDatabaseString(longStringData);

						}
					}

					if (comments != null) {
						description = MessageFormat.format(CoreMessages.getString("event.update.join",
								locale),
								description,
								comments);
					}
				}
			} else if (stringData != null && stringData.length() > 0) {
				// When there is no long string, a non-empty short string is appended as it is,
				// without stored-message formatting.
				description = MessageFormat.format(CoreMessages.getString("event.update.join",
						locale),
						description,
						stringData);
			}
		}
		return description;
	}

	/**
	 * Builds a right-nested chain so that any number of names fits the two-slot join pattern. For
	 * names A, B and C the result is ownership(join(A, join(B, C))); for two names it is
	 * ownership(join(A, B)). A single name goes straight into the ownership message.
	 */
	private String getOwnershipMessage(String longData) {
		String[] owners = getNewOwners(longData);
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		if (owners.length != 1) {
			Message m = sm.addMessage("event.update.ownership");
			Message join = sm.new Message(
					"event.update.ownership.join",
					owners[0]);
			m.addValue(join);
			int i;
			// Each pass hangs a new join under the previous one and moves down to it. After the
			// loop i equals owners.length - 1, so the last name fills the second slot of the
			// innermost join.
			for (i = 1; i < owners.length - 1; i++) {
				Message join2 = sm.new Message(
						"event.update.ownership.join",
						owners[i]);
				join.addValue(join2);
				join = join2;
			}
			join.addValue(owners[i]);
		} else {
			sm.addMessage("event.update.ownership", owners[0]);
		}
		return sm.toString();
	}

	/**
	 * Splits on single spaces and maps each uid to the name on its user record. A uid whose
	 * getUserUpdate returns null is kept as it is, and a null argument gives an empty array.
	 */
	private String[] getNewOwners(String longStringData) {
		if (longStringData != null) {
			String[] uids = longStringData.split(" ");
			String[] unames = new String[uids.length];
			for (int i = 0; i < uids.length; i++) {
				IUserUpdate u = SecurityManager.getManager().getUserUpdate(uids[i]);
				unames[i] = u != null ? u.getName() : uids[i];
			}
			return unames;
		}
		return new String[0];
	}

	/**
	 * The payload must be longer than two characters and start with 'U'. A second character of 'G'
	 * selects the group format, and anything else selects the user format. Any other payload
	 * leaves changes null and yields the bare permissions message with no details.
	 */
	private String getUserPermissionsMessage(String longData) {
		String[][] changes = null;
		if (longData.length() > 2 && longData.charAt(0) == 'U') {
			if (longData.charAt(1) != 'G') {
				changes = getUserPermissions(longData);
			} else {
				changes = getUserGroupPermissions(longData);
			}
		}
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		if (changes == null) {
			sm.addMessage("event.update.permissions");
		} else if (changes.length != 1) {
			// Uses the same right-nested chaining as getOwnershipMessage, but each element is a
			// permissions.user message built from a {name, permission label} pair rather than a
			// plain name.
			Message m = sm.addMessage("event.update.permissions");
			Message join = sm.new Message(
					"event.update.permissions.join",
					sm.new Message(
							"event.update.permissions.user",
							(Object[]) changes[0]));

			m.addValue(join);
			int i;
			for (i = 1; i < changes.length - 1; i++) {
				Message join2 = sm.new Message(
						"event.update.permissions.join",
						sm.new Message(
								"event.update.permissions.user",
								(Object[]) changes[i]));
				join.addValue(join2);
				join = join2;
			}
			// After the loop i is changes.length - 1, so the last pair becomes the innermost
			// join's second value.
			join.addValue(sm.new Message(
					"event.update.permissions.user",
					(Object[]) changes[i]));
		} else {
			// A single pair skips the join chain and fills the permissions message directly.
			sm.addMessage("event.update.permissions",
					sm.new Message(
							"event.update.permissions.user",
							(Object[]) changes[0]));
		}
		return sm.toString();
	}

	/**
	 * The first line is a header and is skipped; each later line has the form "uid permission" and
	 * is split at its first space. For "u7 -1" the pair is the user's name (or "u7" if no user
	 * record is found) and the removed label.
	 */
	private String[][] getUserPermissions(String longStringData) {
		if (longStringData != null) {
			String[] uids = longStringData.split("\n");
			if (uids.length > 1) {
				// One row for each line after the header.
				String[][] unamespermissions = new String[uids.length - 1][];
				for (int i = 1; i < uids.length; i++) {
					int undx = uids[i].indexOf(' ');
					String user = uids[i].substring(0, undx);
					String perm = uids[i].substring(undx + 1);
					IUserInformation u = SecurityManager.getManager().getUserInfo(user);
					try {
						int permv = Integer.parseInt(perm);
						if (permv == -1) {
							perm = CoreMessages.getString("event.update.permission.removed");
						} else {
							// A number known to AssetRelationshipKind becomes the localized text
							// under "event.update.permissions.name_" plus the kind's name; an
							// unknown number or non-numeric text becomes "?".
							AssetRelationshipKind k = AssetRelationshipKind.get(permv);
							perm = k != null ? CoreMessages.getString("event.update.permissions.name_"
									+ k.getName()) : "?";
						}
					} catch (NumberFormatException e) {
						perm = "?";
					}
					unamespermissions[i - 1] = new String[] { u != null ? u.getName() : user, perm };
				}
				return unamespermissions;
			}
		}
		// An empty array is returned when the data is null or has no lines after the header.
		return new String[0][];
	}

	/**
	 * Group lines have three space separated parts, "id permission name". For "EVERYONE 3
	 * Everyone" the id does not parse, so the group name becomes the text after the second space,
	 * "Everyone", or its translation if getTranslateForName finds one. A numeric id is instead
	 * looked up to get the group's current name.
	 */
	private String[][] getUserGroupPermissions(String longStringData) {
		if (longStringData != null) {
			String[] ugids = longStringData.split("\n");
			if (ugids.length > 1) {
				String[][] ugnamespermissions = new String[ugids.length - 1][];
				for (int i = 1; i < ugids.length; i++) {
					int ugndx = ugids[i].indexOf(' ');
					String ug = ugids[i].substring(0, ugndx);
					// Position of the second space: the permission lies between the two spaces,
					// and the stored group name follows the second one.
					int ugnamendx = ugids[i].indexOf(' ', ugndx + 1);
					try {
						int ugin = Integer.parseInt(ug);
						// Must be an Id because "SYSTEM" and keywords are not numbers
						IUserGroupInformation ugi = SecurityManager.getManager().getUserGroupInfo(ugin);
						ug = ugi.getName();// kind of cheating to set ug here, but at least we get
											// user group names with correct case.
					} catch (NumberFormatException e) {
						// if the name is not a number we assume it is not a group ID but a
						// predefined
						// group name like EVERYONE or AN_AUTHENTICATED
						ug = ugids[i].substring(ugnamendx + 1);
						// this might be a nls'ed value. we need to parse it to retrieve the english
						// name.
						AbstractMessages.Translate t = SDOUtility.getTranslateForName(ug);
						if (t != null)
							ug = t.getString();
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						// if the group is not found... default to the name stored in the activity.
						ug = ugids[i].substring(ugnamendx + 1);
						// this might be a nls'ed value. we need to parse it to retrieve the english
						// name.
						AbstractMessages.Translate t = SDOUtility.getTranslateForName(ug);
						if (t != null)
							ug = t.getString();
					}

					// The permission label is mapped in the same way as in getUserPermissions and
					// getPermissionsString.
					String perm = ugids[i].substring(ugndx + 1, ugnamendx);
					try {
						int permv = Integer.parseInt(perm);
						if (permv == -1) {
							perm = CoreMessages.getString("event.update.permission.removed");
						} else {
							AssetRelationshipKind k = AssetRelationshipKind.get(permv);
							perm = k != null ? CoreMessages.getString("event.update.permissions.name_"
									+ k.getName()) : "?";
						}
					} catch (NumberFormatException e) {
						perm = "?";
					}
					// Each row pairs the resolved group name with the permission label, in the
					// same shape that getUserPermissions produces.
					ugnamespermissions[i - 1] = new String[] { ug, perm };
				}
				return ugnamespermissions;
			}
		}
		return new String[0][];
	}

	/**
	 * Expands a serialized stored message into its formatted parts, then joins them into one comma
	 * separated string.
	 */
	private String processDatabaseString(String stringData) {
		return CoreMessages.formatAsCommaString(CoreMessages.formatStoredMessage(stringData));
	}

	//Attempts to convert stored comment and replace with translated messages. Does not translate the 'updated user comment'.
	private String processUpdateCommentDatabaseString(String stringData) {
		// Text that is not a stored message is returned unchanged.
		if (StoredMessage.isStoredMessage(stringData)) {
			List<String> comment = new ArrayList<String>();
			// The messages are translated with the session's locale, not with a locale passed in
			// by the caller.
			Locale locale = SessionHandler.getSessionHandler().getLocale();

			StoredMessage storedMessage = StoredMessage.createFromSerializedStoredMessage(stringData);

			for (int i = 0; i < storedMessage.getMessages().size(); i++) {
				Message message = storedMessage.getMessages().get(i);

				// Entries with a null key or the user-comment key keep their raw values,
				// concatenated in order. Such an entry with null values adds nothing to the
				// output.
				if (message.getNlsKey() == null || message.getNlsKey().equals("event.update.user.comment")) { //$NON-NLS-1$

					String updateComment = "";
					if (message.getValues() != null) {
						for (Object update : message.getValues().toArray()) {
							updateComment += (String) update;
						}
						comment.add(updateComment);
					}

				} else {
					// Any other entry is looked up by its key and formatted with its values.
					comment.add(MessageFormat.format(CoreMessages.getString(message.getNlsKey(),
							locale), message.getValues().toArray()));
				}
			}

			// The collected parts, in message order, are joined into a single comma separated
			// string.
			return CoreMessages.formatAsCommaString(comment.toArray(new String[comment.size()]));
		}

		return stringData;
	}

	/**
	 * The cached title is reused only while the locale is the same instance as the one it was
	 * built for.
	 */
	@Override
	public String getTitle(Locale locale) {
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			// The asset name and version are first formatted with common_asset_version; the result
			// is then placed into the title pattern.
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString(
					"common_asset_version", locale),
					getAssetName(),
					getAssetVersion());
			title = MessageFormat.format(CoreMessages.getString("event.update.title", locale),
					assetNameAndVersion);
		}
		return title;
	}

	/**
	 * Unlike getDescription, this lists all eight section bits, including owners and permissions.
	 */
	@Override
	public String getSMSMessage(Locale locale) {
		// Ten slots: the user name at index 0, the asset name and version at index 1, then up to
		// eight section labels.
		Object[] smsArgs = new Object[10];
		smsArgs[0] = getUser().getName(locale);
		smsArgs[1] = MessageFormat.format(CoreMessages.getString("sms_asset_version",
				locale),
				getAssetName(),
				getAssetVersion());
		int i = 2;
		long changeMap = getChangedMap();
		if ((changeMap & 0x10L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.general.info", locale);
		if ((changeMap & 0x20L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.version", locale);
		if ((changeMap & 0x40L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.owners", locale);
		if ((changeMap & 1L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.categorization", locale);
		if ((changeMap & 2L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.related.assets", locale);
		if ((changeMap & 4L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.content", locale);
		if ((changeMap & 8L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.usage", locale);
		if ((changeMap & 0x80L) != 0)
			smsArgs[i++] = CoreMessages.getString("event.update.section.asset.permissions", locale);
		// i is two plus the number of set bits, so one changed section gives i = 3 and the key
		// "sms_message_update_no_comment_3". With no bits set, the general pattern is used with
		// just the first two arguments.
		if (i > 2) {
			return MessageFormat.format(
					CoreMessages.getString("sms_message_update_no_comment_" + i, locale),
					smsArgs);
		} else {
			return MessageFormat.format(
					CoreMessages.getString("sms_message_updated_general", locale),
					smsArgs);
		}
	}

	/**
	 * Icon path that getMyFeedDetails resolves against the server base URL to draw the arrow
	 * between an old value and a new value.
	 */
	public static final String CHANGE_ARROW = "/theme/images/icons/obj16/arrow.gif";

	/**
	 * HTML is built only when getLongStringData() and the decoded wrapper both exist. The result
	 * is stored in feedDetails only if at least one row was added. Otherwise the method returns
	 * null, and the panel is rebuilt on the next call.
	 */
	@Override
	public String getMyFeedDetails(IUser iUser) {
		if (feedDetails == null) {
			if (getLongStringData() != null) {
				if (assetUpdateChanges != null) {

					// The timestamp is shown in medium date and short time format, using the
					// session's locale and time zone.
					DateFormat format = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
							SimpleDateFormat.SHORT,
							SessionHandler.getSessionHandler().getLocale());
					format.setTimeZone(SessionHandler.getSessionHandler().getTimeZone());
					String eventTime = format.format(getTimestamp());
					String serverRequestPath = RestUtils.getServerBaseURL();
					String arrowURL = JAXBLinksUtil.createURL(serverRequestPath, CHANGE_ARROW, true);
					// Each section sets this flag when it writes a row; at the end the flag
					// decides whether the built panel is kept.
					boolean hasDetailsToShow = false;
					StringBuilder html = new StringBuilder();
					html.append("<div id=\"feedDetails"); //$NON-NLS-1$
					html.append(this.getActivityId());
					html.append("\" class=\"eventDetailsPanel\">"); //$NON-NLS-1$
					html.append("<table border=\"0\" width=\"100%\">"); //$NON-NLS-1$
					html.append("<tbody>"); //$NON-NLS-1$
					html.append("<tr>"); //$NON-NLS-1$
					html.append("<td>"); //$NON-NLS-1$
					html.append("<span class=\"eventDetailsLabel\" style=\"padding-right: 5px\">"); //$NON-NLS-1$
					html.append(MessageFormat.format(
							CoreMessages.getString("feed_activity_asset_update_changed_by"),
							CoreUtilities.getUserRenderingLinkHTML(this.getUser(), new StringBuilder()))); // $NON-NLS-1$
					html.append("</span>"); //$NON-NLS-1$
					html.append("<span class=\"deemphasized\">"); //$NON-NLS-1$
					html.append(MessageFormat.format(
							CoreMessages.getString("feed_activity_asset_update_time"),
							eventTime));
					html.append("</span>"); //$NON-NLS-1$
					html.append("</td>"); //$NON-NLS-1$

					html.append("<tr>"); //$NON-NLS-1$
					html.append("<td valign=\"top\">"); //$NON-NLS-1$
					html.append("<table class=\"assetUpdateEventDetailsTable\" width=\"100%\">"); //$NON-NLS-1$
					html.append("<tbody>"); //$NON-NLS-1$
					// Each change row shows the old value, the arrow and the new value; a null
					// side shows the empty-description text instead.
					if (assetUpdateChanges.getGeneralInfoChanged() != null) {
						// title
						AssetUpdateWrapper.GeneralInfoChanged generalInfo = assetUpdateChanges.getGeneralInfoChanged();
						if (generalInfo.getOldName() != null || generalInfo.getNewName() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_name"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$
							if (generalInfo.getOldName() != null) {
								html.append(EncodingUtilities.htmlEncodeString(generalInfo.getOldName()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
							html.append(arrowURL);
							html.append("\">"); //$NON-NLS-1$
							if (generalInfo.getNewName() != null) {
								html.append(EncodingUtilities.htmlEncodeString(generalInfo.getNewName()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}

						// short description
						if (generalInfo.getOldShortDescription() != null
								|| generalInfo.getNewShortDescription() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_short_description"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$
							if (generalInfo.getOldShortDescription() != null) {
								html.append(EncodingUtilities.htmlEncodeString(generalInfo.getOldShortDescription()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
							html.append(arrowURL);
							html.append("\">"); //$NON-NLS-1$
							if (generalInfo.getNewShortDescription() != null) {
								html.append(EncodingUtilities.htmlEncodeString(generalInfo.getNewShortDescription()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}

						// long description
						if (generalInfo.getOldDescription() != null || generalInfo.getNewDescription() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_description"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$
							if (generalInfo.getOldDescription() != null) {
								// Long descriptions go through cleanXSS, whereas names and
								// versions go through htmlEncodeString.
								html.append(EncodingUtilities.cleanXSS(generalInfo.getOldDescription()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
							html.append(arrowURL);
							html.append("\">"); //$NON-NLS-1$
							if (generalInfo.getNewDescription() != null) {
								html.append(EncodingUtilities.cleanXSS(generalInfo.getNewDescription()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}
					}

					// version
					if (assetUpdateChanges.getVersionChanged() != null) {
						AssetUpdateWrapper.VersionChanged versionChange = assetUpdateChanges.getVersionChanged();
						if (versionChange.getOldVersion() != null || versionChange.getNewVersion() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_version"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$
							if (versionChange.getOldVersion() != null) {
								html.append(EncodingUtilities.htmlEncodeString(versionChange.getOldVersion()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
							html.append(arrowURL);
							html.append("\">"); //$NON-NLS-1$
							if (versionChange.getNewVersion() != null) {
								html.append(EncodingUtilities.htmlEncodeString(versionChange.getNewVersion()));
							} else {
								html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
							}
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}
					}

					// community
					if (assetUpdateChanges.getCommunityChanged() != null) {
						AssetUpdateWrapper.CommunityChanged communityChange = assetUpdateChanges.getCommunityChanged();
						// A negative community id means that side of the change has no community.
						if (communityChange.getOldCommunity() >= 0 || communityChange.getNewCommunity() >= 0) {
							try {
								// The communities that exist are looked up before any row markup
								// is appended, so a missing group drops the whole row without
								// leaving partial HTML.
								ResourceGroup oldCommunity = communityChange.getOldCommunity() < 0 ? null
										: IRepositoryAccess.FACTORY.getInstance()
										.getResourceGroup(communityChange.getOldCommunity(), false)
										.getResourceGroups()
										.get(0);
								// Each lookup takes the first group of the returned result.
								ResourceGroup newCommunity = communityChange.getNewCommunity() < 0 ? null
										: IRepositoryAccess.FACTORY.getInstance()
										.getResourceGroup(communityChange.getNewCommunity(),
												false)
										.getResourceGroups()
										.get(0);

								html.append("<tr>"); //$NON-NLS-1$
								html.append("<td width=\"15%\">"); //$NON-NLS-1$
								html.append(CoreMessages.getString("feed_activity_asset_update_community"));
								html.append("</td>"); //$NON-NLS-1$
								html.append("<td>"); //$NON-NLS-1$
								// Each existing side is rendered as a link: the configured
								// ram.serverPath followed by the path that createCommunityLink
								// appends to the html buffer.
								if (communityChange.getOldCommunity() >= 0) {
									html.append("<a href=\""); //$NON-NLS-1$
									html.append(ConfigurationManager.getInstance().getProperty(
											"ram.serverPath"));
									CoreUtilities.createCommunityLink(oldCommunity, html);
									html.append("\">"); //$NON-NLS-1$
									html.append(EncodingUtilities.htmlEncodeString(oldCommunity.getName()));
									html.append("</a>"); //$NON-NLS-1$
								} else {
									html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
								}
								html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
								html.append(arrowURL);
								html.append("\">"); //$NON-NLS-1$

								if (communityChange.getNewCommunity() >= 0) {
									html.append("<a href=\""); //$NON-NLS-1$
									html.append(ConfigurationManager.getInstance().getProperty(
											"ram.serverPath"));
									CoreUtilities.createCommunityLink(newCommunity, html);
									html.append("\">"); //$NON-NLS-1$
									html.append(EncodingUtilities.htmlEncodeString(newCommunity.getName()));
									html.append("</a>"); //$NON-NLS-1$
								} else {
									html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
								}
								html.append("</td>"); //$NON-NLS-1$
								html.append("</tr>"); //$NON-NLS-1$
								hasDetailsToShow = true;
							} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
								// no community found. not an error, we just don't show the
								// community.
							}
						}
					}

					// asset type
					if (assetUpdateChanges.getAssetTypeChanged() != null) {
						AssetUpdateWrapper.AssetTypeChanged assetTypeChange = assetUpdateChanges.getAssetTypeChanged();
						// Asset types are resolved by the ids stored in the change record.
						if (assetTypeChange.getOldAssetType() != null || assetTypeChange.getNewAssetType() != null) {
							try {
								AssetType oldAssetType = null;
								AssetType newAssetType = null;
								if (assetTypeChange.getOldAssetType() != null) {
									// Any exception while resolving either type is caught below
									// and drops the whole asset type row.
									oldAssetType = AssetTypeManager.getInstance().getAssetType(assetTypeChange.getOldAssetType());
								}
								if (assetTypeChange.getNewAssetType() != null) {
									newAssetType = AssetTypeManager.getInstance().getAssetType(assetTypeChange.getNewAssetType());
								}
								// The row is added only if at least one of the two types resolved.
								if (oldAssetType != null || newAssetType != null) {
									html.append("<tr>"); //$NON-NLS-1$
									html.append("<td width=\"15%\">"); //$NON-NLS-1$
									html.append(CoreMessages.getString("feed_activity_asset_update_asset_type"));
									html.append("</td>"); //$NON-NLS-1$
									html.append("<td>"); //$NON-NLS-1$
									if (oldAssetType != null) {
										html.append(EncodingUtilities.htmlEncodeString(oldAssetType.getName()));
									} else {
										html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
									}

									html.append("<img class=\"stateChangeImage\" style=\"padding-left: 5px\" src=\""); //$NON-NLS-1$
									html.append(arrowURL);
									html.append("\">"); //$NON-NLS-1$

									if (newAssetType != null) {
										html.append(EncodingUtilities.htmlEncodeString(newAssetType.getName()));
									} else {
										html.append(CoreMessages.getString("feed_activity_asset_update_empty_description"));
									}
									html.append("</td>"); //$NON-NLS-1$
									html.append("</tr>"); //$NON-NLS-1$
									hasDetailsToShow = true;
								}
							} catch (Exception nfe) {
								// desired asset type not found. not an error, we just don't
								// display any type information.
							}
						}
					}

					// solution (artifacts)
					if (assetUpdateChanges.getSolutionChanged() != null) {
						// The flag is set as soon as a solution change exists, even if all three
						// artifact lists turn out to be empty.
						hasDetailsToShow = true;
						AssetUpdateWrapper.SolutionChanged solutionChange = assetUpdateChanges.getSolutionChanged();
						html.append("<tr>"); //$NON-NLS-1$
						html.append("<td width=\"15%\">"); //$NON-NLS-1$
						html.append(CoreMessages.getString("feed_activity_asset_update_content"));
						html.append("</td>"); //$NON-NLS-1$
						html.append("<td>"); //$NON-NLS-1$
						boolean addSpace = false;

						// Compares names without regard to case; the category block declares an
						// identical local comparator of its own.
						class StringComparator implements Comparator<String> {
							public int compare(String string1, String string2) {
								return string1.compareToIgnoreCase(string2);
							}
						}

						if (solutionChange.getAddedArtifacts() != null && solutionChange.getAddedArtifacts().length > 0) {
							addSpace = true;
							html.append(CoreMessages.getString("feed_activity_asset_update_added"));
							html.append("<br>"); //$NON-NLS-1$
							html.append("<span style='padding-left: 15px; display: inline-block'>"); //$NON-NLS-1$
							String[] added = solutionChange.getAddedArtifacts();
							// Sorts, in place, the array that the wrapper returned. Names are
							// separated by line breaks, with none after the last name.
							Arrays.sort(added, new StringComparator());
							for (int i = 0; i < added.length; i++) {
								html.append(EncodingUtilities.htmlEncodeString(added[i]));
								if (i < added.length - 1) {
									html.append("<br>"); //$NON-NLS-1$
								}
							}
							html.append("</span>"); //$NON-NLS-1$
						}

						if (solutionChange.getRemovedArtifacts() != null && solutionChange.getRemovedArtifacts().length > 0) {
							// addSpace inserts a blank line between consecutive non-empty groups
							// among the added, removed and changed lists.
							if (addSpace) {
								html.append("<br><br>"); //$NON-NLS-1$
							}
							addSpace = true;
							html.append(CoreMessages.getString("feed_activity_asset_update_removed"));
							html.append("<br>"); //$NON-NLS-1$
							html.append("<span style='padding-left: 15px; display: inline-block'>"); //$NON-NLS-1$
							String[] removed = solutionChange.getRemovedArtifacts();
							Arrays.sort(removed, new StringComparator());
							for (int i = 0; i < removed.length; i++) {
								html.append(EncodingUtilities.htmlEncodeString(removed[i]));
								if (i < removed.length - 1) {
									html.append("<br>"); //$NON-NLS-1$
								}
							}
							html.append("</span>"); //$NON-NLS-1$
						}

						if (solutionChange.getChangedArtifacts() != null && solutionChange.getChangedArtifacts().length > 0) {
							if (addSpace) {
								html.append("<br><br>"); //$NON-NLS-1$
							}
							html.append(CoreMessages.getString("feed_activity_asset_update_changed"));
							html.append("<br>"); //$NON-NLS-1$
							html.append("<span style='padding-left: 15px; display: inline-block'>"); //$NON-NLS-1$
							String[] changed = solutionChange.getChangedArtifacts();
							Arrays.sort(changed, new StringComparator());
							for (int i = 0; i < changed.length; i++) {
								html.append(EncodingUtilities.htmlEncodeString(changed[i]));
								if (i < changed.length - 1) {
									html.append("<br>"); //$NON-NLS-1$
								}
							}
							html.append("</span>"); //$NON-NLS-1$
						}
						html.append("</td>"); //$NON-NLS-1$
						html.append("</tr>"); //$NON-NLS-1$
					}

					// categories
					if (assetUpdateChanges.getCategoryChanged() != null) {
						// Categories have only added and removed lists; the gap between them
						// depends directly on whether the added list is non-empty.
						hasDetailsToShow = true;
						AssetUpdateWrapper.CategoryChange categoryChange = assetUpdateChanges.getCategoryChanged();
						html.append("<tr>"); //$NON-NLS-1$
						html.append("<td width=\"15%\">"); //$NON-NLS-1$
						html.append(CoreMessages.getString("feed_activity_asset_update_categories"));
						html.append("</td>"); //$NON-NLS-1$
						html.append("<td>"); //$NON-NLS-1$

						class StringComparator implements Comparator<String> {
							public int compare(String string1, String string2) {
								return string1.compareToIgnoreCase(string2);
							}
						}

						if (categoryChange.getAddedCategory() != null && categoryChange.getAddedCategory().length > 0) {
							html.append(CoreMessages.getString("feed_activity_asset_update_added"));
							html.append("<br>"); //$NON-NLS-1$
							html.append("<span style='padding-left: 15px; display: inline-block'>"); //$NON-NLS-1$
							String[] added = categoryChange.getAddedCategory();
							Arrays.sort(added, new StringComparator());

							for (int i = 0; i < added.length; i++) {
								html.append(EncodingUtilities.htmlEncodeString(added[i]));
								if (i < added.length - 1) {
									html.append("<br>"); //$NON-NLS-1$
								}
							}
							html.append("</span>"); //$NON-NLS-1$
						}
						if (categoryChange.getRemovedCategory() != null && categoryChange.getRemovedCategory().length > 0) {
							if ((categoryChange.getAddedCategory() != null && categoryChange.getAddedCategory().length > 0)) {
								html.append("<br><br>"); //$NON-NLS-1$
							}
							html.append(CoreMessages.getString("feed_activity_asset_update_removed"));
							html.append("<br>"); //$NON-NLS-1$
							html.append("<span style='padding-left: 15px; display: inline-block'>"); //$NON-NLS-1$
							String[] removed = categoryChange.getRemovedCategory();
							Arrays.sort(removed, new StringComparator());
							for (int i = 0; i < removed.length; i++) {
								html.append(EncodingUtilities.htmlEncodeString(removed[i]));
								if (i < removed.length - 1) {
									html.append("<br>"); //$NON-NLS-1$
								}
							}
							html.append("</span>"); //$NON-NLS-1$
						}
						html.append("</td>"); //$NON-NLS-1$
						html.append("</tr>"); //$NON-NLS-1$
					}

					// asset permissions
					if (assetUpdateChanges.getAccessPermissionsChanged() != null) {
						// The row is written whenever the payload is non-null, but its cell stays
						// empty unless the payload passes the 'U' header check below.
						AssetUpdateWrapper.AccessPermissionsChanged accessPermissionChange = assetUpdateChanges.getAccessPermissionsChanged();
						if (accessPermissionChange.getAccessPermissionChange() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_access_permission"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$

							// Uses the same payload format as getUserPermissionsMessage, but each
							// line is rendered as a user link or HTML-encoded group name, followed
							// by " - ", the permission label and a line break.
							if (accessPermissionChange.getAccessPermissionChange().length() > 2
									&& accessPermissionChange.getAccessPermissionChange().charAt(0) == 'U') {
								if (accessPermissionChange.getAccessPermissionChange().charAt(1) != 'G') {
									String[] uids = accessPermissionChange.getAccessPermissionChange().split("\n");
									if (uids.length > 1) {
										for (int i = 1; i < uids.length; i++) {
											int undx = uids[i].indexOf(' ');
											String user = uids[i].substring(0, undx);
											String perm = uids[i].substring(undx + 1);
											// The user link is built from the user record that
											// getUserUpdate returns and is written straight into
											// html.
											CoreUtilities.getUserRenderingLinkHTML(SecurityManager.getManager()
													.getUserUpdate(user), html);
											html.append(" - "); //$NON-NLS-1$
											html.append(getPermissionsString(perm));
											html.append("<br>"); //$NON-NLS-1$
										}
									}
								} else {
									String[] ugids = accessPermissionChange.getAccessPermissionChange().split("\n");
									if (ugids.length > 1) {
										for (int i = 1; i < ugids.length; i++) {
											// Group name resolution repeats
											// getUserGroupPermissions: a numeric id is looked up,
											// and a keyword or a missing group falls back to the
											// stored, possibly translated, name.
											int ugndx = ugids[i].indexOf(' ');
											String ug = ugids[i].substring(0, ugndx);
											int ugnamendx = ugids[i].indexOf(' ', ugndx + 1);
											try {
												int ugin = Integer.parseInt(ug);
												IUserGroupInformation ugi = SecurityManager.getManager().getUserGroupInfo(ugin);
												ug = ugi.getName();// kind of cheating to set ug here, but at least we
																// get
																// user group names with correct case.
											} catch (NumberFormatException e) {
												// if the name is not a number we assume it is not a
												// group ID but a predefined
												// group name like EVERYONE or AN_AUTHENTICATED
												ug = ugids[i].substring(ugnamendx + 1);
												// this might be a nls'ed value. we need to parse it
												// to retrieve the english name.
												AbstractMessages.Translate t = SDOUtility.getTranslateForName(ug);
												if (t != null)
													ug = t.getString();
											} catch (IRepositoryAccess.UserGroupNotFoundException e) {
												// if the group is not found... default to the name
												// stored in the activity.
												ug = ugids[i].substring(ugnamendx + 1);
												// this might be a nls'ed value. we need to parse it
												// to retrieve the english name.
												AbstractMessages.Translate t = SDOUtility.getTranslateForName(ug);
												if (t != null)
													ug = t.getString();
											}

											// getPermissionsString receives the raw permission
											// text between the first and second spaces.
											String perm = ugids[i].substring(ugndx + 1, ugnamendx);

											html.append(EncodingUtilities.htmlEncodeString(ug));
											html.append(" - "); //$NON-NLS-1$
											html.append(getPermissionsString(perm));
											html.append("<br>"); //$NON-NLS-1$
										}
									}
								}
							}
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}
					}

					// ownership
					if (assetUpdateChanges.getOwnershipChanged() != null) {
						AssetUpdateWrapper.OwnershipChanged ownershipChange = assetUpdateChanges.getOwnershipChanged();
						// The owners row appears if either the old or the new uid list is present.
						if (ownershipChange.getOldOwnersUids() != null || ownershipChange.getNewOwnersUids() != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_owners"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$

							html.append("<table>"); //$NON-NLS-1$
							html.append("<tbody>"); //$NON-NLS-1$
							html.append("<tr valign=\"middle\">"); //$NON-NLS-1$
							if (ownershipChange.getOldOwnersUids() != null) {
								html.append("<td style=\"border: none; vertical-align: middle;\">"); //$NON-NLS-1$
								// Uid lists are space separated, and empty tokens, such as those
								// from doubled spaces, are skipped.
								String[] uids = ownershipChange.getOldOwnersUids().split(" ");
								for (int i = 0; i < uids.length; i++) {
									if (uids[i] != null && uids[i].length() > 0) {
										CoreUtilities.getUserRenderingLinkHTML(SecurityManager.getManager()
												.getUserUpdate(uids[i]), html);
										html.append("<br>"); //$NON-NLS-1$
									}
								}
								html.append("</td>"); //$NON-NLS-1$
							}

							// The arrow cell is always written. When one side's list is null, that
							// side's cell is left out instead of being shown as empty.
							html.append("<td style=\"border: none; vertical-align: middle;\">"); //$NON-NLS-1$
							html.append("<img class=\"stateChangeImage\" style=\"padding-right: 5px;padding-left: 5px\" src=\""); //$NON-NLS-1$
							html.append(arrowURL);
							html.append("\">"); //$NON-NLS-1$
							html.append("</td>"); //$NON-NLS-1$

							if (ownershipChange.getNewOwnersUids() != null) {
								html.append("<td style=\"border: none;  vertical-align: middle;\">"); //$NON-NLS-1$
								String[] uids = ownershipChange.getNewOwnersUids().split(" ");
								for (int i = 0; i < uids.length; i++) {
									if (uids[i] != null && uids[i].length() > 0) {
										CoreUtilities.getUserRenderingLinkHTML(SecurityManager.getManager()
												.getUserUpdate(uids[i]), html);
										html.append("<br>"); //$NON-NLS-1$
									}
								}
								html.append("</td>"); //$NON-NLS-1$
							}
							html.append("</tr>"); //$NON-NLS-1$
							html.append("</tbody>"); //$NON-NLS-1$
							html.append("</table>"); //$NON-NLS-1$

							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}
					}

					//update comment
					if (assetUpdateChanges.getUpdateComment() != null) {

						String comments = null;
						if (assetUpdateChanges != null && assetUpdateChanges.getUpdateComment() != null
								&& assetUpdateChanges.getUpdateComment().length() > 0) {
							// Stored-message comments are expanded by
							// processUpdateCommentDatabaseString, and plain comments are used as
							// stored. Either way the text is HTML-encoded before output.
							if (StoredMessage.isStoredMessage(assetUpdateChanges.getUpdateComment())) {
								comments = processUpdateCommentDatabaseString(assetUpdateChanges.getUpdateComment());
							} else {
								comments = assetUpdateChanges.getUpdateComment();
							}

						}
						if (comments != null) {
							hasDetailsToShow = true;
							html.append("<tr>"); //$NON-NLS-1$
							html.append("<td width=\"15%\">"); //$NON-NLS-1$
							html.append(CoreMessages.getString("feed_activity_asset_update_comments"));
							html.append("</td>"); //$NON-NLS-1$
							html.append("<td>"); //$NON-NLS-1$
							html.append(EncodingUtilities.htmlEncodeString(comments));
							html.append("</td>"); //$NON-NLS-1$
							html.append("</tr>"); //$NON-NLS-1$
						}
					}

					// Closes the inner details table, the outer row and table, and the panel div
					// in the reverse order of opening.
					html.append("</tbody>"); //$NON-NLS-1$
					html.append("</table>"); //$NON-NLS-1$
					html.append("</td>"); //$NON-NLS-1$
					html.append("</tr>"); //$NON-NLS-1$
					html.append("</tbody>"); //$NON-NLS-1$
					html.append("</table>"); //$NON-NLS-1$
					html.append("</div>"); //$NON-NLS-1$
					// A panel with no rows is discarded, so feedDetails stays null for it.
					if (hasDetailsToShow) {
						feedDetails = html.toString();
					}
				}
			}
		}
		return feedDetails;
	}

	/**
	 * Maps a permission id to display text: -1 gives the removed label, and a known number gives
	 * the localized text under "event.update.permissions.name_" plus the kind's name. An unknown
	 * number or non-numeric text gives "?".
	 */
	private String getPermissionsString(String permissionId) {
		String perm = permissionId;
		try {
			int permv = Integer.parseInt(perm);
			if (permv == -1) {
				perm = CoreMessages.getString("event.update.permission.removed");
			} else {
				AssetRelationshipKind k = AssetRelationshipKind.get(permv);
				perm = k != null ? CoreMessages.getString("event.update.permissions.name_" + k.getName()) : "?";
			}
		} catch (NumberFormatException e) {
			perm = "?";
		}
		return perm;
	}

}
