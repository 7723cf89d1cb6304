package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Instruction;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.NotificationManager;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The mail utilities class is class that is used to create the e-mails that RAM
 * sends out to the various users during the different review operations.
 * 
 */
public class MailUtilities {

	/** The logger. **/
	private static Logger logger = Logger.getLogger(MailUtilities.class);

	/**
	 * This method appends a list of common elements used in Review e-mails to
	 * the stored message specified.
	 * 
	 * @param asset
	 *            The asset in question.
	 * @param reviewers
	 *            The list of reviewers. This can be null if so, we don't append
	 *            the reviewer details.
	 * @param reviewBoardMembers
	 *            The list of users who are part of the review board. This can
	 *            be null if so, we don't append these users.
	 * @param sm
	 *            The stored message to append.
	 * @return The updated stored message.
	 */
	private static StoredMessage appendAssetDetailsInformation(IAsset asset,
			AbstractReviewGroup[] reviewers,
			IUserInformation[] reviewBoardMembers, StoredMessage sm) {

		// ################ Append common to both e-mails information
		StoredMessage.Message m = sm.new Message("email.asset.details",
				new ArrayList());
		m.addValue(sm.new Message("email.asset.name.version", new String[] {
				escapeHtml(asset.getName()), escapeHtml(asset.getVersion()) }));

		m.addValue(sm.new Message("email.asset.short.desc",
				new String[] { escapeHtml(asset.getShortDescription()) }));

		IUserInformation[] o = asset.getOwners();
		if (o != null && o.length > 0) {
			m.addValue(sm.new Message("email.asset.owners", new ArrayList()));

			StoredMessage.Message ownersList = sm.new Message(
					"email.asset.owners.list", new ArrayList());
			m.addValue(addUsersToList(ownersList, o));
		}

		if (reviewBoardMembers != null && reviewBoardMembers.length > 0) {
			m.addValue(sm.new Message("email.asset.review.board.members",
					new ArrayList()));
			StoredMessage.Message membersList = sm.new Message(
					"email.asset.review.board.members.list", new ArrayList());
			m.addValue(addUsersToList(membersList, reviewBoardMembers));
		}

		if (reviewers != null) {
			for (int rc = 0; rc < reviewers.length; rc++) {
				if (reviewers[rc] instanceof UsersReviewGroup) {

					UsersReviewGroup urg = (UsersReviewGroup) reviewers[rc];
					// A user review group with no uids contributes nothing to the mail, not even a
					// heading.
					if (urg.getUids() != null && urg.getUids().length > 0) {
						m.addValue(sm.new Message(
								"email.asset.individual.reviewers",
								new Object[] {}));
						// The two arguments are the number of listed users and the review
						// threshold as strings, for example "4" and "2".
						m
								.addValue(sm
										.new Message(
												"email.asset.review.group.users.reviews",
												new String[] {
														String.valueOf(urg
																.getUids().length),
														String.valueOf(urg
																.getThreshold()) }));

						StoredMessage.Message uList = sm.new Message(
								"email.asset.individual.reviewers.list",
								new ArrayList());
						m.addValue(addUsersToList(uList, urg.getUsers()));
					}

				} else if (reviewers[rc] instanceof UserGroupReviewGroup) {

					UserGroupReviewGroup rrg = (UserGroupReviewGroup) reviewers[rc];
					IRepositoryAccess ram = IRepositoryAccess.FACTORY
							.getInstance();
					try {
						RAMDataRoot rdr = ram.getUserGroup(rrg
								.getUserGroupID());
						// This takes the first user group in the result without checking, so a
						// found group is assumed to return at least one entry.
						UserGroup ug = rdr.getUsergroups().get(0);
						m
								.addValue(sm
										.new Message(
												"email.asset.user.group",
												new String[] { escapeHtml(Utilities
														.getReviewUserGroupDisplayName(ug)) }));
						// The count comes from the repository at send time, not from the review
						// configuration.
						m
								.addValue(sm
										.new Message(
												"email.asset.review.group.users.reviews",
												new String[] {
														String
																.valueOf(ram
																		.getUserCountForUserGroup(ug
																				.getId())),
														String.valueOf(rrg
																.getThreshold()) }));

					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						// Just ignore adding the child information for now.
						logger.warn("Couldn't append user group to e-mail: "
								+ rrg.getUserGroupID(), e);
					}
				}
			}
		}

		// Pad the end so the strings are found
		int numVals = m.getValues().size();
		// Each value after the last real one becomes an empty string, so the message always has at
		// least 20 values and every placeholder in the "email.asset.details" text has an argument.
		// For example, 7 real values get 13 empty strings; 20 or more get none.
		for (; numVals < 20; numVals++) {
			m.addValue("");
		}
		sm.addMessage(m);
		return sm;
	}

	/**
	 * Adds each of the users in the users array provided to the list message.
	 * 
	 * @param list
	 *            The initialized list that the user list should be added to.
	 * @param users
	 *            The user information objects to add.
	 * @return The list message that was passed in with the users added to it.
	 */
	private static StoredMessage.Message addUsersToList(
			StoredMessage.Message list, IUserInformation[] users) {

		String serverPath = ConfigurationManager.getInstance().getProperty(
				"ram.serverPath");
		// These sub-messages are built on a separate CoreMessages StoredMessage, not on the
		// caller's message, and are only attached as values of list.
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		StoredMessage.Message addTo = list;

		// Builds a right-nested chain of "task.join" messages. For three users the result is
		// list=[join1], join1=[item1, join2] and join2=[item2, item3]. One user gives
		// list=[item1], and an empty array leaves the list untouched. users must not be null.
		for (int uc = 0; uc < users.length; uc++) {
			StringBuffer reviewer = new StringBuffer();
			reviewer.append("<a href=\"");
			// serverPath is concatenated directly with the relative page path, so the property is
			// expected to end with a path separator.
			reviewer.append(serverPath);
			reviewer.append("secure/userDetail.faces");
			// The uid goes in as a query parameter, while the display name below is HTML-escaped
			// because it becomes link text.
			com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm(
					"uid", users[uc].getUid(), true, reviewer);
			reviewer.append("\">");
			reviewer.append(escapeHtml(users[uc].getName()));
			reviewer.append("</a>");
			// Only users before the last open a new join, so the final item shares the innermost
			// join with the one before it.
			if (uc != users.length - 1) {
				StoredMessage.Message join = sm.new Message("task.join",
						new ArrayList());
				addTo.addValue(join);
				// Later users are added into this join rather than into the original list.
				addTo = join;
			}
			addTo.addValue(sm.new Message("email.list.item",
					new String[] { reviewer.toString() }));
		}

		return list;
	}

	/**
	 * Send e-mails to the members of a review group that they need to review
	 * the asset.
	 * 
	 * @param asset
	 *            The asset that is being reviewed.
	 * @param reviewConfig
	 *            The review configuration
	 * @param subject
	 *            The subject of the e-mail to send out.
	 * @param body
	 *            The body of the e-mail.
	 */
	public static void sendReviewerEmails(IAsset asset,
			ReviewConfiguration reviewConfig, StoredMessage subject,
			StoredMessage body) {

		com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager
				.getManager();
		IReviewProcess rp = null;

		try {
			// The review process is looked up as the "ram.repositoryprocess" user, not as any of
			// the reviewers.
			rp = ReviewManager.getInstance().getReviewProcess(asset,
					securityManager.getUser("ram.repositoryprocess"));
			AbstractReviewGroup[] args = reviewConfig.getReviewerGroups();

			// If we have any reviewer groups and a valid reviewproecess then we
			// should notify the reviewer groups.
			HashMap reviewerUIDMap = new HashMap();
			// If the configuration has no reviewer groups or no review process was found, no mail
			// is sent at all.
			if (args != null && rp != null) {
				for (int ac = 0; ac < args.length; ac++) {
					try {
						IUserInformation[] users = Utilities
								.getUsersInReviewGroup(args[ac]);
						if (users != null) {
							for (int uc = 0; uc < users.length; uc++) {
								IUser user = securityManager.getUser(users[uc]
										.getUid());

								// This de-duplicates by uid across all reviewer groups, so a user
								// in several groups is mailed once. Someone rejected in one group
								// is checked again if they appear in another.
								if (!reviewerUIDMap.keySet()
										.contains(users[uc].getUid())) {
									// A user is mailed only when both the REVIEW_ASSET entitlement
									// and the review process allow the review.
									if (user
											.isEntitled(
													asset,
													Entitlement.REVIEW_ASSET_LITERAL)
											&& rp.isReviewAllowed(asset, user)) {
										reviewerUIDMap.put(users[uc].getUid(),
												users[uc]);
									}
								}
							}
						}
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						logger.warn("Unable to determine role of Role Review Group", e); //$NON-NLS-1$
					}
				}

				// The mail is sent even when no reviewer qualified, with an empty recipient array.
				PostOffice
						.send(
								subject,
								(IUserInformation[]) reviewerUIDMap.values()
										.toArray(
												new IUserInformation[reviewerUIDMap
														.values().size()]),
								null, body);
			}
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to inform reviewers of review", e); //$NON-NLS-1$
			}
		} catch (IRepositoryAccess.AssetNotFoundException fe) {
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to inform reviewers of review", fe); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Send e-mails to the members of a review board that they need to review
	 * the asset.
	 * 
	 * @param asset
	 *            The asset that is being reviewed.
	 * @param reviewConfig
	 *            The review configuration
	 * @param subject
	 *            The subject of the e-mail to send out.
	 * @param body
	 *            The body of the e-mail.
	 */
	public static void sendReviewBoarderEmails(IAsset asset,
			ReviewConfiguration reviewConfig, StoredMessage subject,
			StoredMessage body) {

		IUserInformation[] reviewBoarders = reviewConfig.getReviewBoardUsers();
		// The details are appended to the passed-in body in place, and the same object is
		// returned.
		body = appendAssetDetailsInformation(asset, reviewConfig
				.getReviewerGroups(), reviewBoarders, body);

		try {
			PostOffice.send(subject, reviewBoarders, null, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to inform reviewers of review", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Creates an <a> tag that points to the asset details page for the asset
	 * specified. The asset name will be placed in the body of the link.
	 * 
	 * @param asset
	 *            The asset to link to.
	 * @return An <a> tag pointing to the details of the passed in asset.
	 */
	public static String createAssetDetailsLink(IAsset asset) {

		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\""); //$NON-NLS-1$
		sb.append(ConfigurationManager.getInstance().getProperty(
				"ram.serverPath"));
		CoreUtilities.createAssetDetailsLink(asset, sb);
		sb.append("\">"); //$NON-NLS-1$
		// The href comes from configuration and CoreUtilities, while the displayed asset name is
		// escaped here.
		sb.append(escapeHtml(asset.getName()));
		sb.append("</a>"); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * The link to the details of the asset with the id and version, the asset's name as its text.
	 */
	public static String createAssetDetailsLink(String guid, String version, String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\""); //$NON-NLS-1$
		sb.append(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
		CoreUtilities.createAssetDetailsLink(guid, version, false, sb);
		sb.append("\">"); //$NON-NLS-1$
		sb.append(escapeHtml(name));
		sb.append("</a>"); //$NON-NLS-1$
		return sb.toString();
	}

	public static String createAssetDetailsLink(Asset asset) {
		return createAssetDetailsLink(asset.getId().getGUID(), asset.getId().getVersion(), JAXButil.toString(asset.getTitle()));
	}

	/**
	 * The link to the lifecycle of the asset: the asset's details page, which shows it.
	 */
	public static String createAssetLifecycleLink(IAsset asset) {
		return createAssetDetailsLink(asset);
	}

	/**
	 * Tells the collaborators that they were added to the lifecycle of the asset. The state's
	 * instructions are shown on the lifecycle itself.
	 */
	public static void sendLifecycleCollaboratorNotification(IAsset asset, Letter.Recipients recipients, List<Instruction> instructions) {
		sendUsersAddedNotification(asset, recipients, "event.lifecycle.usersadded.collaborator.title"); //$NON-NLS-1$
	}

	public static void sendLifecycleReviewBoardNotification(IAsset asset, Letter.Recipients recipients) {
		sendUsersAddedNotification(asset, recipients, "event.lifecycle.usersadded.reviewer.title"); //$NON-NLS-1$
	}

	public static void sendLifecycleCollaboratorNotificationBySMS(IAsset asset, Letter.Recipients recipients) {
		sendUsersAddedSMS(asset, recipients, "event.lifecycle.usersadded.collaborator.title"); //$NON-NLS-1$
	}

	public static void sendLifecycleReviewBoardNotificationBySMS(IAsset asset, Letter.Recipients recipients) {
		sendUsersAddedSMS(asset, recipients, "event.lifecycle.usersadded.reviewer.title"); //$NON-NLS-1$
	}

	private static void sendUsersAddedNotification(IAsset asset, Letter.Recipients recipients, String key) {
		if (recipients.isEmpty()) {
			return;
		}
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage(key, new String[] { asset.getName() });
		StoredMessage body = new StoredMessage(CoreMessages.class);
		StoredMessage.Message m = body.addMessage("task.body", null);
		m.addValue(body.new Message(key, new String[] { createAssetLifecycleLink(asset) }));
		try {
			PostOffice.send(new Letter(recipients, subject, body, null));
		} catch (RAMMailException e) {
			logger.debug("Unable to notify the users added to the lifecycle of " + asset.getName(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Sends the text to the phone of each recipient, through the mail gateway of its carrier.
	 */
	private static void sendUsersAddedSMS(IAsset asset, Letter.Recipients recipients, String key) {
		Letter.Recipients phones = new Letter.Recipients();
		for (String uid : recipients.getUids()) {
			String address = NotificationManager.getSMSAddress(SecurityManager.getManager().getUserUpdate(uid));
			if (address != null) {
				phones.getCustomAddresses().add(address);
			}
		}
		if (phones.isEmpty()) {
			return;
		}
		String text = java.text.MessageFormat.format(CoreMessages.getString(key), asset.getName());
		try {
			PostOffice.send(new Letter(phones, text, text, null));
		} catch (RAMMailException e) {
			logger.debug("Unable to send the text message " + text, e); //$NON-NLS-1$
		}
	}

	/**
	 * Encodes the HTML special characters of a plain text value.
	 * 
	 * @param text
	 *            The plain text, may be null.
	 * @return The encoded text, or null if the text was null.
	 */
	private static String escapeHtml(String text) {
		// Null passes through unchanged so optional asset fields can be handed straight to message
		// arguments.
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only these five characters are replaced. For example, a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot; and every other character is copied as is.
			switch (c) {
			case '&':
				out.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				out.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				out.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				out.append("&quot;"); //$NON-NLS-1$
				break;
			case '\'':
				out.append("&#39;"); //$NON-NLS-1$
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Creates an html link message pointing to the review page of the asset.
	 * 
	 * @param asset
	 *            The asset whose review page is linked.
	 * @param label
	 *            The label of the link.
	 * @return The link message.
	 */
	public static StoredMessage.Message createAssetReviewLink(IAsset asset,
			StoredMessage.Message label) {
		StringBuffer link = new StringBuffer();
		link.append(ConfigurationManager.getInstance().getProperty(
				"ram.serverPath"));
		link.append("assetDetail/assetReview.faces");
		com.ibm.ram.repository.core.CoreUtilities.appendAssetQueryParms(asset,
				true, link);
		StoredMessage message = new StoredMessage(CoreMessages.class);
		// The html.link message takes the URL first and the label message second.
		return message.new Message("html.link",
				new Object[] { link.toString(), label });
	}

	/**
	 * The review page link of the asset with the id and version.
	 */
	public static StoredMessage.Message createAssetReviewLink(String guid, String version,
			StoredMessage.Message label) {
		StringBuffer link = new StringBuffer();
		link.append(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
		link.append("assetDetail/assetReview.faces");
		CoreUtilities.appendAssetQueryParms(guid, version, false, true, link);
		StoredMessage message = new StoredMessage(CoreMessages.class);
		return message.new Message("html.link", new Object[] { link.toString(), label });
	}

	/**
	 * Notifies the owners of an asset that it was approved.
	 * 
	 * @param asset
	 *            The approved asset.
	 */
	public static void sendOwnersApprovedNotification(IAsset asset) {
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		// Subject arguments are passed raw, while body values are HTML-escaped or built as links.
		subject.addMessage("email_subject_asset_approved", new String[] {
				asset.getName(), asset.getVersion() });

		StoredMessage body = new StoredMessage(CoreMessages.class);
		// A message added with null arguments gets its values through addValue afterwards.
		StoredMessage.Message m = body.addMessage("task.body", null);
		m.addValue(body.new Message("email_body_asset_approved", new String[] {
				createAssetDetailsLink(asset), escapeHtml(asset.getVersion()) }));
		m = body.addMessage("task.complete.link", null);
		m.addValue(createAssetReviewLink(asset, body.new Message(
				"email_body_view_review", new ArrayList())));
		try {
			PostOffice.send(subject, asset.getOwners(), null, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug("Unable to notify owner asset was approved " + asset.getName() + " [id=" + asset.getId() + ", v=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}

	/**
	 * Notifies the owners of an asset that it was rejected.
	 * 
	 * @param asset
	 *            The rejected asset.
	 */
	public static void sendOwnersRejectedNotification(IAsset asset) {
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email_subject_asset_rejected", new String[] {
				asset.getName(), asset.getVersion() });

		StoredMessage body = new StoredMessage(CoreMessages.class);
		StoredMessage.Message m = body.addMessage("task.body", null);
		m.addValue(body.new Message("email_body_asset_rejected", new String[] {
				createAssetDetailsLink(asset), escapeHtml(asset.getVersion()) }));
		m = body.addMessage("task.complete.link", null);
		m.addValue(createAssetReviewLink(asset, body.new Message(
				"email_body_view_review", new ArrayList())));
		try {
			PostOffice.send(subject, asset.getOwners(), null, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug("Unable to notify owner asset was rejected " + asset.getName() + " [id=" + asset.getId() + ", v=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}

	/**
	 * Send a notification to the owners of an asset that the review has been
	 * canceled.
	 * 
	 * @param asset
	 *            The asset that the review has been canceled for.
	 */
	public static void sendOwnersReviewCanceledNotification(IAsset asset) {
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email_subject_asset_review_canceled", new String[] {
				asset.getName(), asset.getVersion() });

		StoredMessage body = new StoredMessage(CoreMessages.class);
		StoredMessage.Message m = body.addMessage("task.body", null);
		m.addValue(body.new Message("email_body_asset_review_canceled",
				new String[] { createAssetDetailsLink(asset),
						escapeHtml(asset.getVersion()) }));

		try {
			PostOffice.send(subject, asset.getOwners(), null, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug("Unable to notify owner asset review was canceled " + asset.getName() + " [id=" + asset.getId() + ", v=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}

	/**
	 * Notifies the owners of an asset that it is about to expire.
	 * 
	 * @param asset
	 *            The asset about to expire.
	 */
	public static void sendOwnersExpirationNotification(IAsset asset) {

		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email_subject_asset_about_to_expire", new String[] {
				asset.getName(), asset.getVersion() });

		StoredMessage body = new StoredMessage(CoreMessages.class);
		StoredMessage.Message m = body.addMessage("task.body", null);
		m.addValue(body.new Message("email_body_asset_about_to_expire",
				new String[] { escapeHtml(asset.getName()),
						escapeHtml(asset.getVersion()),
						createAssetDetailsLink(asset) }));

		try {
			PostOffice.send(subject, asset.getOwners(), null, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug("Unable to notify owners about an asset this is going to expire " + asset.getName() + " [id=" + asset.getId() + ", v=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}

	/**
	 * Asks the group administrators to evaluate an asset as is.
	 * 
	 * @param user
	 *            The user sending the e-mail.
	 * @param asset
	 *            The asset to evaluate.
	 * @param groupAdmins
	 *            The administrators to notify.
	 */
	public static void sendAdminsASISEmail(IUser user, IAsset asset,
			IUserInformation[] groupAdmins) {
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email_subject_evaluate_as_is", new String[] {
				asset.getName(), asset.getVersion() });

		StoredMessage body = new StoredMessage(CoreMessages.class);
		StoredMessage.Message m = body.addMessage("task.body", null);
		m
				.addValue(body.new Message("task.body.evaulate.asis.asset",
						new Object[] { MailUtilities
								.createAssetDetailsLink(asset) }));

		m = body.addMessage("task.complete.link", null);
		StringBuffer link = new StringBuffer();
		link.append(ConfigurationManager.getInstance().getProperty(
				"ram.serverPath"));
		CoreUtilities.createAssetDetailsLink(asset, link);
		m.addValue(body.new Message("html.link", new Object[] {
				link.toString(),
				body.new Message("task.complete.link.evaluate.asis.asset",
						new ArrayList()) }));

		// Called with null reviewers and board members, so the details show only name, version,
		// description and owners. They are appended after the task text.
		body = MailUtilities.appendAssetDetailsInformation(asset, null, null,
				body);
		try {
			PostOffice.send(subject, groupAdmins, user, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug("Unable to notify reviewers to review asset " + asset.getName() + " [id=" + asset.getId() + ", v=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}

	/**
	 * Send an e-mail to the asset owners and review board members notifying
	 * them of the review completion and result.
	 * 
	 * @param user
	 *            The user who completed the review.
	 * @param asset
	 *            The asset that was reviewed
	 * @param accepted
	 *            True if it was accepted.
	 * @param reviewers
	 *            The reviewer groups, may be null.
	 * @param reviewBoardMembers
	 *            The review board members, may be null.
	 */
	public static void sendReviewCompleteEmail(IUser user, IAsset asset,
			boolean accepted, AbstractReviewGroup[] reviewers,
			IUserInformation[] reviewBoardMembers) {

		StoredMessage subject = new StoredMessage(CoreMessages.class);
		// The reviewer name is wrapped separately for the subject and the body because each
		// variable is bound to its own StoredMessage.
		AbstractMessages.Translate t = user.getNameTranslate();

		if (accepted) {
			subject.addMessage("email_subject_reviewer_accepted", new Object[] {
					AbstractMessages.Translate.getMessageVariable(subject,
							user.getDefinedName(), t),
					asset.getName(), asset.getVersion() });
		} else {
			subject.addMessage("email_subject_reviewer_rejected", new Object[] {
					AbstractMessages.Translate.getMessageVariable(subject,
							user.getDefinedName(), t),
					asset.getName(), asset.getVersion() });
		}

		StoredMessage body = new StoredMessage(CoreMessages.class);
		if (accepted) {
			body.addMessage("email_body_reviewer_accepted", new Object[] {
					AbstractMessages.Translate.getMessageVariable(body,
							user.getDefinedName(), t),
					createAssetDetailsLink(asset) });
		} else {
			body.addMessage("email_body_reviewer_rejected", new Object[] {
					AbstractMessages.Translate.getMessageVariable(body,
							user.getDefinedName(), t),
					createAssetDetailsLink(asset) });
		}

		// The return value is not needed because the details are added to body in place.
		appendAssetDetailsInformation(asset, reviewers, reviewBoardMembers,
				body);

		IUserInformation[] owners = asset.getOwners();
		if (owners == null) {
			owners = new IUserInformation[0];
		}

		if (reviewBoardMembers == null) {
			reviewBoardMembers = new IUserInformation[0];
		}

		// Owners come first, then board members. The lists are not de-duplicated, so someone who
		// is both is listed twice. For example, 2 owners and 3 board members give 5 recipients.
		IUserInformation[] recipients = new IUserInformation[owners.length
				+ reviewBoardMembers.length];
		System.arraycopy(owners, 0, recipients, 0, owners.length);
		System.arraycopy(reviewBoardMembers, 0, recipients, owners.length,
				reviewBoardMembers.length);

		try {
			PostOffice.send(subject, recipients, user, body);
		} catch (RAMMailException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to notify recipients of review completion.", e); //$NON-NLS-1$
			}
		}
	}
}
