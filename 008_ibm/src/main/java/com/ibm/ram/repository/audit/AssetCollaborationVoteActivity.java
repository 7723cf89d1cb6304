/*
 * Holds one user's vote activity on an asset, read from a metrics query result, and renders it as
 * a description, title, icon, email subject and body, SMS text and HTML feed panel. The
 * constructor takes the vote choice from the result's string data, and the comment and state id
 * from its long string data, which createLongStringData writes as encoded XML. Most renderers
 * branch first on whether voteChoice is non-blank; if it is blank, they branch on activityTypeId
 * 750 or 755, which pick the withdraw or reset texts. The email methods look up the asset once by
 * database id into a shared field and cache their output in inherited fields or per-locale maps.
 * Each of them returns null if the asset is not found, and all but the two string methods also
 * return null if the asset's community has a custom mail classloader.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.mail.CustomMailManager;
import com.ibm.ram.repository.mail.MailMessages;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Activity class representing when a user submits or withdraws a vote on an
 * asset
 * 
 */
public class AssetCollaborationVoteActivity extends AbstractAssetActivity {
	/*
	 * Constants pointing to the right decoration of the item icon.
	 */
	public static final String REVIEW_ACCEPTED = "/theme/images/icons/obj16/review-approved.gif";

	public static final String REVIEW_REJECTED = "/theme/images/icons/obj16/review-rejected.gif";

	/**
	 * Icon for a null or blank vote choice, whatever the activity type.
	 */
	public static final String REVIEW_WITHDRAWN = "/theme/images/icons/obj16/withdraw_votes.gif";

	/**
	 * Raw vote string from the result, compared case-insensitively against VoteChoice.APPROVE and
	 * VoteChoice.REJECT; null or blank sends every renderer down its withdraw/reset path.
	 */
	private String voteChoice;

	/**
	 * Set from the long data in the constructor; getEmailBody overwrites it with the reset text
	 * when the vote is null and the type is 755.
	 */
	private String comment;

	/**
	 * Only set when the long data decodes as XML; stays null for a plain-text comment.
	 */
	private String stateId;

	/**
	 * Null until the first email method loads it; it is then reused by all four email methods.
	 */
	private IAsset asset;

	/**
	 * Locale instance the cached description was built for, compared by identity.
	 */
	private Locale descriptionLocale;

	/**
	 * These keys must match between createLongStringData and the constructor, or the decoded
	 * comment and state id come back null.
	 */
	private static final String COMMENT_KEY = "COMMENT";
	private static final String STATE_ID_KEY = "STATE_ID";

	/**
	 * Logger for debug messages
	 */
	private static final Logger logger = Logger
			.getLogger(AssetCollaborationVoteActivity.class);

	/**
	 * @param result
	 *            MetricsQueryResult that contains info about an activity
	 * @see AbstractAssetActivity#AbstractAssetActivity(IRepositoryAccess.MetricsQueryResult
	 *      result)
	 */
	public AssetCollaborationVoteActivity(
			IRepositoryAccess.MetricsQueryResult result) {
		// The superclass takes the shared activity data, such as user, asset ids, timestamp and
		// activityTypeId, from the same result.
		super(result);

		voteChoice = result.getStringData();

		// With null long data, both comment and stateId stay null.
		String longData = result.getLongStringData();
		if (longData != null) {
			// Data that passes the XML check is decoded into a key map; anything else takes the
			// else branch.
			if (com.ibm.ram.repository.review.Utilities
					.isValidXMLToDecode(longData)) {
				Map map = com.ibm.ram.repository.review.Utilities
						.decodeXML(longData);
				// If decoding gives no map, both fields stay null even though data was present.
				if (map != null) {
					comment = (String) map.get(COMMENT_KEY);
					stateId = (String) map.get(STATE_ID_KEY);
				}
			} else {
				// data that is not encoded XML is taken as the plain comment
				comment = longData;
			}
		}
	}

	/**
	 * @param locale
	 *            Locale uses for translation
	 * @return activity description
	 * 
	 */
	@Override
	public String getDescription(Locale locale) {
		// The cached description is reused only while the same Locale instance is passed; an equal
		// but distinct Locale object causes it to be rebuilt. The locale is kept in its own field,
		// apart from the currentLocale field written by getTitle.
		if (description == null || descriptionLocale != locale) {
			// Recorded before building, so a later call with the same Locale instance returns the
			// cached text.
			descriptionLocale = locale;
			// Votes that are neither approve nor reject match no inner branch, so description
			// keeps its earlier value, which is null on a first call.
			if (voteChoice != null && voteChoice.trim().length() != 0) {
				if (voteChoice.equalsIgnoreCase(VoteChoice.APPROVE)) {
					// A comment such as "Looks good" is put into the {0} slot of the with-comment
					// pattern; a null or empty comment selects the plain pattern.
					if (getComment() != null && getComment().length() > 0)
						description = MessageFormat
								.format(CoreMessages
										.getString(
												"event.collaboration.vote.approvedWithComment.shortDescription",
												locale), getComment());
					else
						description = CoreMessages
								.getString(
										"event.collaboration.vote.approved.shortDescription",
										locale);
				} else if (voteChoice.equalsIgnoreCase(VoteChoice.REJECT)) {
					if (getComment() != null && getComment().length() > 0)
						description = MessageFormat
								.format(CoreMessages
										.getString(
												"event.collaboration.vote.rejectedWithComment.shortDescription",
												locale), getComment());
					else
						description = CoreMessages
								.getString(
										"event.collaboration.vote.rejected.shortDescription",
										locale);
				}
			} else {
				// Activity types other than 750 and 755 leave description unchanged.
				switch (activityTypeId) {
				case 750:
					description = CoreMessages
							.getString(
									"event.collaboration.vote.withdraw.shortDescription",
									locale);
					break;
				case 755:
					description = CoreMessages
							.getString(
									"event.collaboration.vote.reset.shortDescription",
									locale);
					break;
				}
			}
		}
		return description;
	}

	/**
	 * @param locale
	 *            Locale uses for translation
	 * @return activity title
	 */
	@Override
	public String getTitle(Locale locale) {
		// The title is cached by Locale identity through the inherited currentLocale field, which
		// is separate from descriptionLocale.
		if (title == null || currentLocale != locale) {
			currentLocale = locale;
			// For example, asset "Parser" at version "1.0" fills {0} and {1} of the
			// common_asset_version pattern, and the result is passed into each title pattern.
			String assetNameAndVersion = MessageFormat.format(CoreMessages
					.getString("common_asset_version", locale),
					getAssetName(), getAssetVersion());
			// Any non-blank vote, including a value that is neither approve nor reject, gets the
			// submitted title.
			if (voteChoice != null && voteChoice.trim().length() != 0)
			{
				title = MessageFormat.format(CoreMessages.getString(
						"event.collaboration.vote.submitted.title", locale),
						assetNameAndVersion);
			} else {
				// Here too, types other than 750 and 755 leave title unchanged.
				switch (activityTypeId) {
				case 750:
					title = MessageFormat
							.format(CoreMessages
									.getString(
											"event.collaboration.vote.withdraw.title",
											locale), assetNameAndVersion);

					break;
				case 755:
					title = MessageFormat.format(CoreMessages.getString(
							"event.collaboration.vote.reset.title", locale),
							assetNameAndVersion);
					break;
				}
			}
		}
		return title;
	}

	/**
	 * @return <code>REVIEW_ACCEPTED</code> if <code>voteChoice</code> is
	 *         approve, <code>REVIEW_REJECTED</code> if it is reject,
	 *         <code>REVIEW_WITHDRAWN</code> if there is no vote, otherwise an
	 *         empty string
	 */
	public String getIcon() {
		// Stays empty only for a non-blank vote that matches neither approve nor reject.
		String icon = "";
		if (voteChoice != null && voteChoice.trim().length() != 0) {
			if (voteChoice.equalsIgnoreCase(VoteChoice.APPROVE)) {
				icon = REVIEW_ACCEPTED;
			} else if (voteChoice.equalsIgnoreCase(VoteChoice.REJECT)) {
				icon = REVIEW_REJECTED;
			}
		} else
			icon = REVIEW_WITHDRAWN;

		return icon;
	}

	/**
	 * @return comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @return voteChoice.
	 */
	public String getVoteChoice() {
		return voteChoice;
	}

	/**
	 * 
	 * @return the string representation of the stateId
	 */
	public String getStateId() {
		return stateId;
	}

	/**
	 * Builds the long string data that the constructor decodes. A null comment is left out of the
	 * map, so the comment decodes back as null. stateId is always put, even when it is null.
	 */
	public static String createLongStringData(String comment, String stateId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (comment != null)
			map.put(COMMENT_KEY, comment);

		map.put(STATE_ID_KEY, stateId);

		// Output must pass Utilities.isValidXMLToDecode for the constructor to split it back into
		// comment and state id.
		return com.ibm.ram.repository.review.Utilities.encodeToXML(map);
	}

	@Override
	public StoredMessage getEmailBody() {
		try {
			// Built once. The early returns below leave emailBody null, so the next call repeats
			// the lookup and checks.
			if (emailBody == null) {
				// Only a null vote (not a blank one) with type 755 replaces the stored comment
				// with the reset text. This persists for later calls to getComment and the feed
				// panel.
				if (voteChoice == null
						&& activityTypeId == 755)
					comment = CommonMessages
							.getString("lifecycle.message.resetVotes");

				// The asset is fetched as the "ram.repositoryprocess" user, so the result does not
				// depend on the caller's own access.
				if (asset == null) {
					asset = AssetManager.getInstance().getAsset(
							com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
									"ram.repositoryprocess"),
							getAssetDBID());
				}
				// Communities with a custom mail classloader get no stored body from this method.
				if (CustomMailManager.getInstance().getClassloader(
						asset.getCommunityId()) != null)
					return null;

				// The translator lets the stored message render the voter's name later, in
				// whatever locale the message is read.
				AbstractMessages.Translate t = user.getNameTranslate();

				emailBody = new StoredMessage(MailMessages.class);
				// Any non-blank vote that is not approve, reject included, falls into the rejected
				// message below.
				if (voteChoice != null && voteChoice.trim().length() != 0) {
					if (VoteChoice.APPROVE.equalsIgnoreCase(getVoteChoice())) {
						emailBody
								.addMessage(
										"email_body_lifecycle_collaborator_accepted",
										new Object[] {
												AbstractMessages.Translate
														.getMessageVariable(
																emailBody,
																user.getDefinedName(),
																t),
												MailUtilities
														.createAssetLifecycleLink(asset),
												getComment() != null ? getComment()
														: "" });
					} else {
						emailBody
								.addMessage(
										"email_body_lifecycle_collaborator_rejected",
										new Object[] {
												AbstractMessages.Translate
														.getMessageVariable(
																emailBody,
																user.getDefinedName(),
																t),
												MailUtilities
														.createAssetLifecycleLink(asset),
												getComment() != null ? getComment()
														: "" });
					}
				} else {
					// Types other than 750 and 755 leave the StoredMessage with no message added.
					switch (activityTypeId) {
					case 750:
						String withdrawVoteComment = CommonMessages
								.getString("lifecycle.message.withdrawVote");
						emailBody
								.addMessage(
										"email_body_lifecycle_collaborator_commented",
										new Object[] {
												AbstractMessages.Translate
														.getMessageVariable(
																emailBody,
																user.getDefinedName(),
																t),
												MailUtilities
														.createAssetLifecycleLink(asset),
												withdrawVoteComment });
						break;
					case 755:
						// This local shadows the comment field, so the field is not changed here.
						String comment = CommonMessages
								.getString("lifecycle.message.resetVotes");
						emailBody
								.addMessage(
										"email_body_lifecycle_collaborator_commented",
										new Object[] {
												AbstractMessages.Translate
														.getMessageVariable(
																emailBody,
																user.getDefinedName(),
																t),
												MailUtilities
														.createAssetLifecycleLink(asset),
												comment });
					}
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// The exception comes from the asset lookup, before emailBody is assigned, so
			// emailBody stays null and a later call retries.
			logger.debug("Cannot retrieve asset with dbid|guid|v of: "
					+ getAssetDBID() + "|" + getAssetGuid() + "|"
					+ getAssetVersion() + ": " + e.getMessage());
			return null;
		}
		return emailBody;
	}

	@Override
	public String getEmailBodyString(IUser iUser) {
		Locale locale;
		// A null recipient falls back to the default locale; otherwise the recipient's preferred
		// locale picks both the cache entry and the templates.
		if (iUser == null) {
			locale = getDEFAULT_LOCALE();
		} else {
			locale = PreferenceManager.getLocale(iUser);
		}
		// Only finished bodies are cached, so a missing asset is looked up again on the next call.
		String bodyForLocale = emailBodyLocale.get(locale);

		if (bodyForLocale != null) {
			return bodyForLocale;
		}

		StringBuilder body = new StringBuilder();
		try {
			if (asset == null) {
				asset = AssetManager.getInstance().getAsset(
						com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
								"ram.repositoryprocess"), getAssetDBID());
			}
			// The acting user is resolved again by uid so that resolveParameterizedMessage gets an
			// IUser.
			IUser userForActivity = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
					getUser().getUid());
			// The voter's name is rendered in the recipient's locale.
			String userName = user.getName(locale);

			// Same branching as getEmailBody, except that MailMessages.getString also takes the
			// community id when picking the template.
			if (voteChoice != null && voteChoice.trim().length() != 0) {
				if (VoteChoice.APPROVE.equalsIgnoreCase(getVoteChoice())) {
					body.append(MessageFormat.format(MailMessages.getString(
							"email_body_lifecycle_collaborator_accepted",
							locale, asset.getCommunityId()), userName,
							MailUtilities.createAssetLifecycleLink(asset),
							getComment() != null ? getComment() : ""));
				} else {
					body.append(MessageFormat.format(MailMessages.getString(
							"email_body_lifecycle_collaborator_rejected",
							locale, asset.getCommunityId()), userName,
							MailUtilities.createAssetLifecycleLink(asset),
							getComment() != null ? getComment() : ""));
				}
			} else {
				// Types other than 750 and 755 append nothing, so the cached body is the empty
				// string after parameter resolution.
				switch (activityTypeId) {
				case 750:
					String withdrawVoteComment = CommonMessages
							.getString("lifecycle.message.withdrawVote");
					body.append(MessageFormat.format(MailMessages.getString(
							"email_body_lifecycle_collaborator_commented",
							locale, asset.getCommunityId()), userName,
							MailUtilities.createAssetLifecycleLink(asset),
							withdrawVoteComment));
					break;
				case 755:
					String comment = CommonMessages
							.getString("lifecycle.message.resetVotes");
					body.append(MessageFormat.format(MailMessages.getString(
							"email_body_lifecycle_collaborator_commented",
							locale, asset.getCommunityId()), userName,
							MailUtilities.createAssetLifecycleLink(asset),
							comment));
				}
			}
			// Parameters are resolved before caching, so the map holds finished text for that
			// locale.
			com.ibm.ram.repository.mail.MailUtilities
					.resolveParameterizedMessage(asset, userForActivity, body);
			emailBodyLocale.put(locale, body.toString());
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.debug("Cannot retrieve asset with dbid|guid|v of: "
					+ getAssetDBID() + "|" + getAssetGuid() + "|"
					+ getAssetVersion() + ": " + e.getMessage());
			return null;
		}
		return body.toString();
	}

	@Override
	public StoredMessage getEmailSubject() {
		try {
			// Unlike the body, the subject is not built from voteChoice being blank first: only an
			// exact approve or reject match picks those subjects, and every other value, null
			// included, gets the commented subject.
			if (emailSubject == null) {
				if (asset == null) {
					asset = AssetManager.getInstance().getAsset(
							com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
									"ram.repositoryprocess"), getAssetDBID());
				}
				// Same custom-classloader exit as getEmailBody, which leaves emailSubject null.
				if (CustomMailManager.getInstance().getClassloader(
						asset.getCommunityId()) != null)
					return null;

				emailSubject = new StoredMessage(MailMessages.class);
				AbstractMessages.Translate t = user.getNameTranslate();
				if (VoteChoice.APPROVE.equalsIgnoreCase(getVoteChoice())) {
					emailSubject.addMessage("email_subject_lifecycle_accepted",
							new Object[] {
									AbstractMessages.Translate.getMessageVariable(emailSubject,
											user.getDefinedName(), t),
									getAssetName(), getAssetVersion() });
				} else if (VoteChoice.REJECT
						.equalsIgnoreCase(getVoteChoice())) {
					emailSubject.addMessage("email_subject_lifecycle_rejected",
							new Object[] {
									AbstractMessages.Translate.getMessageVariable(emailSubject,
											user.getDefinedName(), t),
									getAssetName(), getAssetVersion() });
				} else {
					emailSubject.addMessage(
							"email_subject_lifecycle_commented", new Object[] {
									AbstractMessages.Translate.getMessageVariable(emailSubject,
											user.getDefinedName(), t),
									getAssetName(), getAssetVersion() });
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// emailSubject is still null here because the lookup failed before it was created.
			logger.debug("Cannot retrieve asset with dbid|guid|v of: "
					+ getAssetDBID() + "|" + getAssetGuid() + "|"
					+ getAssetVersion() + ": " + e.getMessage());
			return null;
		}
		return emailSubject;
	}

	@Override
	public String getEmailSubjectString(IUser iUser) {
		Locale locale;
		if (iUser == null) {
			locale = getDEFAULT_LOCALE();
		} else {
			locale = PreferenceManager.getLocale(iUser);
		}
		// Cached per recipient locale, as in getEmailBodyString.
		String subjectForLocale = emailSubjectLocale.get(locale);

		if (subjectForLocale != null) {
			return subjectForLocale;
		}

		StringBuilder subject = new StringBuilder();
		try {
			if (asset == null) {
				asset = AssetManager.getInstance().getAsset(
						com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
								"ram.repositoryprocess"), getAssetDBID());
			}

			IUser userForActivity = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
					getUser().getUid());
			// The subject renders the voter's name in the voter's own preferred locale, while the
			// template uses the recipient's locale; the body uses the recipient's locale for both.
			String userName = getUser()
					.getName(PreferenceManager.getLocale(userForActivity));

			// A null vote is handled here because the call is on the constant, not on
			// getVoteChoice().
			if (VoteChoice.APPROVE.equalsIgnoreCase(getVoteChoice())) {
				subject = new StringBuilder(MessageFormat.format(
						MailMessages.getString(
								"email_subject_lifecycle_accepted", locale,
								asset.getCommunityId()), userName, getAssetName(),
						getAssetVersion()));
			} else if (VoteChoice.REJECT.equalsIgnoreCase(getVoteChoice())) {
				subject = new StringBuilder(MessageFormat.format(
						MailMessages.getString(
								"email_subject_lifecycle_rejected", locale,
								asset.getCommunityId()), userName, getAssetName(),
						getAssetVersion()));
			} else {
				subject = new StringBuilder(MessageFormat.format(
						MailMessages.getString(
								"email_subject_lifecycle_commented", locale,
								asset.getCommunityId()), userName, getAssetName(),
						getAssetVersion()));
			}

			// Resolving parameters before caching means later calls for the same locale skip the
			// asset lookup.
			com.ibm.ram.repository.mail.MailUtilities
					.resolveParameterizedMessage(asset, userForActivity, subject);
			emailSubjectLocale.put(locale, subject.toString());

		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.debug("Cannot retrieve asset with dbid|guid|v of: "
					+ getAssetDBID() + "|" + getAssetGuid() + "|"
					+ getAssetVersion() + ": " + e.getMessage());
			return null;
		}
		return subject.toString();
	}

    @Override
	public boolean shouldSendEmailOnActivity() {
		// Every vote, withdraw and reset activity asks for email. A null email from the methods
		// above still stops the message.
		return true;
	}

	@Override
	public String getSMSMessage(Locale locale) {
		String userName = getUser().getName(locale);
		// For example, name "Parser" and version "1.0" go into {0} and {1} of sms_asset_version.
		String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version", locale), getAssetName(), getAssetVersion());
		// Unlike the description, a non-blank vote that is not approve is treated as a rejection
		// here.
		if (voteChoice != null && voteChoice.trim().length() != 0) {
			if ((voteChoice.equalsIgnoreCase(VoteChoice.APPROVE)))
			{
				if (getComment() != null && getComment().length() > 0)
					return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_accepted_with_comment", locale), userName, assetNameAndVersion);
				else
					return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_accepted", locale), userName, assetNameAndVersion);
			} else {
				if (getComment() != null && getComment().length() > 0)
					return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_rejected_with_comment", locale), userName, assetNameAndVersion);
				else
					return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_rejected", locale), userName, assetNameAndVersion);
			}
		} else {
			// The reset text takes only the asset, so userName is not passed. Every non-755 type
			// with a blank vote gets the withdraw text.
			if (activityTypeId == 755)
				return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_reset_votes", locale), assetNameAndVersion);
			else
				return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_withdraw_vote", locale), userName, assetNameAndVersion);
		}
	}

	@Override
	public String getMyFeedDetails(IUser iUser) {
		// Built once and reused whatever iUser is passed, and the session locale and time zone of
		// the first call stay fixed in it.
		if (feedDetails == null) {
			StringBuilder html = new StringBuilder();

			html.append("<div id=\"feedDetails");
			html.append(getActivityId());
			html.append("\" class=\"eventDetailsPanel\">");
			html.append("<table border=\"0\">");
			html.append("<tbody>");
			// Medium date style and short time style in the session locale, shown in the session
			// time zone.
			DateFormat format = java.text.SimpleDateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, SessionHandler
					.getSessionHandler().getLocale());
			format.setTimeZone(SessionHandler.getSessionHandler().getTimeZone());
			String eventTime = format.format(getTimestamp());
			String serverRequestPath = RestUtils.getServerBaseURL();
			// The user's image URL is made absolute against the server base URL.
			User userForIcon = RestUtils.getUser(getUser(), serverRequestPath);
			String userIconURL = JAXBLinksUtil.createURL(serverRequestPath, userForIcon.getImageURL(), true);
			String iconStyleClass = null;
			String voteResult = null;
			// Type 740 needs a non-null voteChoice, because equalsIgnoreCase is called on it
			// directly.
			switch (activityTypeId) {
			case 740:
				if (voteChoice.equalsIgnoreCase(VoteChoice.APPROVE)) {
					iconStyleClass = "approvedAsset";
					voteResult = CoreMessages.getString("lifecycle.message.voteApproved");
				} else if (voteChoice.equalsIgnoreCase(VoteChoice.REJECT)) {
					iconStyleClass = "rejectedAsset";
					voteResult = CoreMessages.getString("lifecycle.message.voteRejected");
				}
				break;
			case 750:
				iconStyleClass = "withdrawVote";
				voteResult = CoreMessages.getString("lifecycle.message.withdrawVote");
				break;
			case 755:
				iconStyleClass = "withdrawVote";
				voteResult = CoreMessages.getString("lifecycle.message.resetVotes");
				break;
			}
			html.append("<tr>");
			html.append("<td width=\"66px\" valign=\"top\">");
			html.append("<div style=\"overflow: hidden; width: 70px;\">");
			html.append("<img height=\"64\" width=\"64\" alt=\"");
			// The user name is HTML-encoded so it cannot break out of the alt attribute.
			html.append(EncodingUtilities.htmlEncodeString(getUser().getName()));
			html.append("\" src=\"");
			html.append(userIconURL);
			html.append("\">");
			html.append("</div>");
			html.append("</td>");
			html.append("<td valign=\"top\">");

			html.append("<table style=\"width: 100%; table-layout: fixed;\">");
			html.append("<tbody>");
			html.append("<tr>");
			html.append("<td style=\"padding-bottom: 10px;\">");
			html.append("<span>");
			// The user link markup is appended directly into the same builder.
			CoreUtilities.getUserRenderingLinkHTML(getUser(), html);
			html.append("</span>");
			html.append("</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td style=\"padding-bottom: 8px;\">");
			html.append("<span class=\"");
			html.append(iconStyleClass);
			html.append("\">");
			html.append(voteResult);
			html.append("</span>");
			// The comment is HTML-encoded, and the pre element keeps its line breaks while staying
			// inline.
			if (getComment() != null && getComment().length() > 0) {
				html.append("<span><pre class=\"collaborationComment\" style=\"display: inline\">");
				html.append(EncodingUtilities.htmlEncodeString(getComment()));
				html.append("</pre></span>");
			}
			html.append("</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td>");
			html.append("<span class=\"deemphasized\">");
			html.append(eventTime);
			html.append("</span>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</div>");
			// The finished markup is stored so that later calls skip the user and URL lookups.
			feedDetails = html.toString();
		}
		return feedDetails;
	}
}
