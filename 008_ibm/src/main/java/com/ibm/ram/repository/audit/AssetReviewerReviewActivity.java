/*
 * Records one reviewer's action on an asset as an audit activity and turns it into localized
 * descriptions, titles, email and SMS text. The static encodeReview builds the XML stored with the
 * activity: the reviewer's ReviewInfo fields and, once a review under RAMDefaultReviewProcess is
 * finished, the serialized reviewer groups, review board uids and asset owner uids. The
 * constructor decodes that XML from the query result, rebuilding the review groups and resolving
 * each uid through the SecurityManager; getReviewInfo decodes the same XML again on first use.
 * Description, title, email body and subject are cached in fields after the first build, and the
 * email body appends details read from the live asset together with the recorded board and
 * reviewer lists.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.AbstractReviewGroup;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.UserGroupReviewGroup;
import com.ibm.ram.repository.review.ramdefault.UsersReviewGroup;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUserInformation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Represents the event for asset reviewers review.
 *
 */
public class AssetReviewerReviewActivity extends AbstractAssetActivity {
	
	/**
	 * Decoded from longData by getReviewInfo on first use and reused after that.
	 */
	private RAMDefaultReviewProcess.ReviewInfo reviewInfo;
	/**
	 * Rebuilt from the KEY_REVIEWUSERS entry; appendAssetDetailsInformation reads it to list the
	 * reviewers in the email details.
	 */
	private List<AbstractReviewGroup> reviewersList;
	private List<IUserInformation> reviewBoardList;
	private List<IUserInformation> ownersList;
	/**
	 * Raw XML kept so getReviewInfo can decode it again after construction.
	 */
	private String longData;
	/**
	 * Becomes true when any of the three list keys is present; encodeReview writes those keys only
	 * for finished reviews under RAMDefaultReviewProcess, and only when the matching array has at
	 * least one element.
	 */
	private boolean isRAMDefaultReviewProcessInstance = false;
	/**
	 * Locale the cached title was built for, kept apart from currentLocale so the title and
	 * description caches are invalidated independently.
	 */
	private Locale titleLocale;
	
	/**
	 * Map keys shared by encodeReview and the constructor; a change on one side means older stored
	 * XML no longer decodes into these lists.
	 */
	private static final String KEY_REVIEWBOARDUSERS = "KEY_REVIEWBOARDUSERS";
	private static final String KEY_REVIEWUSERS = "KEY_REVIEWUSERS";
	private static final String KEY_OWNERS = "KEY_OWNERS";
	
	private final static Logger logger = Logger.getLogger(AssetReviewerReviewActivity.class);
	
	/**
	 * Construct a AssetReviewerReviewActivity from a MetricsQueryResult object
	 * @param result a complete result from the database
	 */
	public AssetReviewerReviewActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		longData = result.getLongStringData();
		Map map = Utilities.decodeXML(result.getLongStringData());
		List reviewerGroupsList = (List) map.get(KEY_REVIEWUSERS);
		// An absent key means nothing was recorded, so an empty list keeps the loop below a no-op.
		if (reviewerGroupsList == null) {
			reviewerGroupsList = new ArrayList();
		} else {
			isRAMDefaultReviewProcessInstance = true;
		}
		reviewersList = new ArrayList<AbstractReviewGroup>();
		// Each group map is tested against both known shapes; a map matching neither is dropped
		// without notice.
		for (int ruc = 0; ruc < reviewerGroupsList.size(); ruc++) {
			HashMap groupMap = (HashMap) reviewerGroupsList.get(ruc);
			AbstractReviewGroup rg = null;
			if (UserGroupReviewGroup.isUserGroupReviewGroup(groupMap)) {
				rg = new UserGroupReviewGroup(groupMap);
			} else if (UsersReviewGroup.isUsersReviewGroup(groupMap)) {
				rg = new UsersReviewGroup(groupMap);
			}
			if (rg != null) {
				reviewersList.add(rg);
			}
		}
		List reviewBoardIDsList = (List) map.get(KEY_REVIEWBOARDUSERS);
		if (reviewBoardIDsList == null) {
			reviewBoardIDsList = new ArrayList();
		} else {
			isRAMDefaultReviewProcessInstance = true;
		}
		// Board member uids are turned into user objects here, at construction, not when the email
		// is built.
		com.ibm.ram.repository.security.SecurityManager sm = com.ibm.ram.repository.security.SecurityManager.getManager();
		reviewBoardList = new ArrayList<IUserInformation>();
		for (int ruc = 0; ruc < reviewBoardIDsList.size(); ruc++) {
			String uid = (String)reviewBoardIDsList.get(ruc);
			reviewBoardList.add(sm.getUserInfo(uid));
		}
		List ownersIDsList = (List) map.get(KEY_OWNERS);
		if (ownersIDsList == null) {
			ownersIDsList = new ArrayList();
		} else {
			isRAMDefaultReviewProcessInstance = true;
		}
		ownersList = new ArrayList<IUserInformation>();
		for (int ruc = 0; ruc < ownersIDsList.size(); ruc++) {
			String uid = (String)ownersIDsList.get(ruc);
			ownersList.add(sm.getUserInfo(uid));
		}
	}

	/**
	 * Return a description of the activity
	 * @param locale the locale for the described text
	 */
	public String getDescription(Locale locale) {
		// Locales are compared by reference, so an equal but distinct Locale instance also causes
		// a rebuild.
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			RAMDefaultReviewProcess.ReviewInfo ri = getReviewInfo();
			// When ri is null the previous description, possibly null, is returned even though
			// currentLocale was already updated.
			if (ri != null) {
				StringBuffer sb = new StringBuffer();
				// Order decides the wording: accepted wins, a finished review that is not accepted
				// reads as rejected, and only unfinished reviews report claimed or not claimed.
				// Example: claimed, finished, not accepted gives the rejected text, not the
				// claimed one.
				if (ri.isAccepted()) {
					// An empty comment is treated like a missing one and selects the message
					// without a comment argument.
					if (ri.getComment() != null && ri.getComment().length() > 0) {
						sb.append(MessageFormat.format(CoreMessages.getString("event.review.reviewer.acceptedWithComment", locale), ri.getComment()));
					} else {
						sb.append(CoreMessages.getString("event.review.reviewer.accepted", locale));
					}
				} else if (ri.isFinished()) {
					if (ri.getComment() != null && ri.getComment().length() > 0) {
						sb.append(MessageFormat.format(CoreMessages.getString("event.review.reviewer.rejectedWithComment", locale), ri.getComment()));
					} else {
						sb.append(CoreMessages.getString("event.review.reviewer.rejected", locale));
					}
				} else if (ri.isClaimed()) {
					sb.append(CoreMessages.getString("event.review.claimed", locale));
				} else {
					sb.append(CoreMessages.getString("event.review.not.claimed", locale));
				}
				this.description = sb.toString();
			}
		}
		return this.description;
	}
	
	/**
	 * Return the title of the activity
	 * @param locale the locale for the event
	 */
	public String getTitle(Locale locale) {
		// Rebuilt only when there is no title yet or the locale object differs from titleLocale.
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), getAssetName(), getAssetVersion());
			title = MessageFormat.format(CoreMessages.getString("event.review.title", locale), assetNameAndVersion);
		}
		return title;
	}
	
	/**
	 * Retrieve the email body to be sent when this event occurs.
	 * @return the email body to be sent
	 */
	public StoredMessage getEmailBody() {
		// Built once and reused for every later call; no locale is taken here.
		if (emailBody == null) {
			AbstractMessages.Translate t = user.getNameTranslate();
			emailBody = new StoredMessage(CoreMessages.class);
			RAMDefaultReviewProcess.ReviewInfo ri = getReviewInfo();
			// Anything not accepted takes the rejected wording; shouldSendEmailOnActivity limits
			// sending to finished reviews.
			if (ri.isAccepted()) {
				// A null comment becomes an empty string so the third message argument is always
				// filled.
				emailBody.addMessage("email_body_reviewer_accepted", new Object[]{AbstractMessages.Translate.getMessageVariable(emailBody, user.getDefinedName(), t), MailUtilities.createAssetDetailsLink(getAssetGuid(), getAssetVersion(), getAssetName()), (ri.getComment() != null) ? ri.getComment() : ""});
			} else {
				emailBody.addMessage("email_body_reviewer_rejected", new Object[]{AbstractMessages.Translate.getMessageVariable(emailBody, user.getDefinedName(), t), MailUtilities.createAssetDetailsLink(getAssetGuid(), getAssetVersion(), getAssetName()), (ri.getComment() != null) ? ri.getComment() : ""});
			}
			try {
				// The asset is fetched as the "ram.repositoryprocess" user, not as the user who
				// acted.
				IAsset asset = AssetManager.getInstance().getAsset(com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"), this.getAssetDBID());
				appendAssetDetailsInformation(asset, emailBody);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// if can't find asset then leave body as just the message variable
				logger.debug("Cannot retrieve asset with dbid|guid|v of: " + this.getAssetDBID() + "|" + getAssetGuid() + "|" + this.getAssetVersion() + ": " + e.getMessage());
			}
		}
		return emailBody;
	}
	
	/**
	 * Retrieve the email subject to be sent when this event occurs.
	 * @return the email subject to be sent
	 */
	public StoredMessage getEmailSubject() {
		if (emailSubject == null) {
			emailSubject = new StoredMessage(CoreMessages.class);
			AbstractMessages.Translate t = user.getNameTranslate();
			RAMDefaultReviewProcess.ReviewInfo ri = getReviewInfo();
			if (ri.isAccepted()) {
				emailSubject.addMessage("email_subject_reviewer_accepted", new Object[]{AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), getAssetName(), getAssetVersion()});
			} else {
				emailSubject.addMessage("email_subject_reviewer_rejected", new Object[]{AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), getAssetName(), getAssetVersion()});
			}
		}
		return emailSubject;
	}
	
	/**
	 * Retrieve whether an email should be sent for this activity.
	 * @return true if an email message to be sent for this activity; false otherwise
	 */
	public boolean shouldSendEmailOnActivity() {
		RAMDefaultReviewProcess.ReviewInfo ri = getReviewInfo();
		// Both checks are needed: activities decoded without any recorded list, or reviews still
		// in progress, send no email.
		if (isRAMDefaultReviewProcessInstance && ri.isFinished()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Retrieve an SMS message to be sent when this event occurs.
	 * @param locale the locale for the event
	 * @return the description of the SMS message to be sent.
	 */
	public String getSMSMessage(Locale locale) {
		// Built anew on every call; unlike the description and title, nothing is cached.
		String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version", locale), getAssetName(), getAssetVersion());
		AbstractMessages.Translate t = user.getNameTranslate();
		RAMDefaultReviewProcess.ReviewInfo ri = getReviewInfo();
		// A non-empty comment selects the with-comment keys, but only the user name variable and
		// the asset name and version are passed as arguments.
		if (ri.getComment() != null && ri.getComment().length() > 0) {
			if (ri.isAccepted()) {
				return MessageFormat.format(CoreMessages.getString("sms_message_reviewer_accepted_with_comment", locale), AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), assetNameAndVersion);
			}
			return MessageFormat.format(CoreMessages.getString("sms_message_reviewer_rejected_with_comment", locale), AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), assetNameAndVersion);
		}
		if (ri.isAccepted()) {
			return MessageFormat.format(CoreMessages.getString("sms_message_reviewer_accepted", locale), AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), assetNameAndVersion);
		}
		return MessageFormat.format(CoreMessages.getString("sms_message_reviewer_rejected", locale), AbstractMessages.Translate.getMessageVariable(emailSubject, user.getDefinedName(), t), assetNameAndVersion);
	}

	private RAMDefaultReviewProcess.ReviewInfo getReviewInfo() {
		if (reviewInfo == null) {
			// Decodes the same XML the constructor read; ReviewInfo picks its own fields out of
			// the map.
			HashMap map = Utilities.decodeXML(longData);
			reviewInfo = new RAMDefaultReviewProcess.ReviewInfo(map);
		}
		return reviewInfo;
	}
	
	/**
	 * Encode the information that the reviewer has taken some action on the asset.
	 * @param userGroupID the group id that the reviewer is a member of
	 * @param state the state of the review
	 * @param claimed whether the reviewer has claimed the task
	 * @param finished whether the reviewer has finished the task
	 * @param accepted whether the reviewer has accepted the asset
	 * @param comment a comment by the reviewer
	 * @param uploadedMaterialPath the path to the uploaded review material
	 * @param asset the reviewed asset
	 * @param rp the review process of the asset
	 * @return an XML document encoding this review information
	 */
	public static String encodeReview(Integer userGroupID, String state, boolean claimed, boolean finished, boolean accepted, String comment, String uploadedMaterialPath, IAsset asset, IReviewProcess rp) {
		// The base map holds only the ReviewInfo fields; the reviewer, board and owner lists are
		// added below.
		Map map = new RAMDefaultReviewProcess.ReviewInfo(userGroupID, state, claimed, finished, accepted, comment, uploadedMaterialPath).serialize();
		ReviewConfiguration rc = null;
		// Reviews that are unfinished or use another process record no lists, so their decoded
		// activity keeps isRAMDefaultReviewProcessInstance false.
		if (finished && rp instanceof RAMDefaultReviewProcess) {
			RAMDefaultReviewProcess ramRP = (RAMDefaultReviewProcess) rp;
			rc = ramRP.getReviewConfiguration();
			AbstractReviewGroup[] reviewerGroups = rc.getReviewerGroups();
			if (reviewerGroups != null) {
				for (int uc = 0; uc < reviewerGroups.length; uc++) {
					// The list is read back and put again on every pass, so the key is created
					// with the first element; an empty array leaves it absent. Example: two
					// reviewer groups give one list of two serialized group maps.
					List reviewersList = (List) map.get(KEY_REVIEWUSERS);
					if (reviewersList == null) {
						reviewersList = new ArrayList();
					}
					reviewersList.add(reviewerGroups[uc].serialize());
					map.put(KEY_REVIEWUSERS, reviewersList);
				}
			}
			IUserInformation[] reviewBoardUsers = rc.getReviewBoardUsers();
			if (reviewBoardUsers != null) {
				for (int uc = 0; uc < reviewBoardUsers.length; uc++) {
					List reviewBoardList = (List) map.get(KEY_REVIEWBOARDUSERS);
					if (reviewBoardList == null) {
						reviewBoardList = new ArrayList();
					}
					// Only uids are stored; the constructor resolves them back into users through
					// the SecurityManager.
					reviewBoardList.add(reviewBoardUsers[uc].getUid());
					map.put(KEY_REVIEWBOARDUSERS, reviewBoardList);
				}
			}
			// Owners are captured from the asset as they are when the review finishes.
			IUserInformation[] owners = asset.getOwners();
			if (owners != null) {
				for (int uc = 0; uc < owners.length; uc++) {
					List ownersList = (List) map.get(KEY_OWNERS);
					if (ownersList == null) {
						ownersList = new ArrayList();
					}
					ownersList.add(owners[uc].getUid());
					map.put(KEY_OWNERS, ownersList);
				}
			}
		}
		return Utilities.encodeToXML(map);
	}
	
	/**
	 * Appends the asset information to the email.
	 * @param asset the asset whose information is to be in the email message
	 * @param sm the email message to append to
	 * @return the given email message
	 */
	private StoredMessage appendAssetDetailsInformation(IAsset asset, StoredMessage sm) {
		// Each addValue below supplies the next argument of "email.asset.details", in the order
		// they are added.
		StoredMessage.Message m = sm.new Message("email.asset.details");
		m.addValue(sm.new Message("email.asset.name.version", new Object[]{asset.getName(), asset.getVersion()}));
		m.addValue(sm.new Message("email.asset.short.desc", new Object[]{asset.getShortDescription()}));
		// Owners come from the asset as it is now, while board members and reviewers come from
		// what was recorded at encoding time.
		IUserInformation[] o = asset.getOwners();
		if (o != null && o.length > 0) {
			m.addValue(sm.new Message("email.asset.owners"));
			StoredMessage.Message ownersList = sm.new Message("email.asset.owners.list");
			m.addValue(addUsersToList(ownersList, o));
		}
		if (reviewBoardList != null && reviewBoardList.size() > 0) {
			m.addValue(sm.new Message("email.asset.review.board.members"));
			StoredMessage.Message membersList = sm.new Message("email.asset.review.board.members.list");
			m.addValue(addUsersToList(membersList, reviewBoardList.toArray(new IUserInformation[reviewBoardList.size()])));
		}
		if (reviewersList != null) {
			AbstractReviewGroup[] reviewers = reviewersList.toArray(new AbstractReviewGroup[reviewersList.size()]);
			for (int rc = 0; rc < reviewers.length; rc++) {
				if (reviewers[rc] instanceof UsersReviewGroup) {
					UsersReviewGroup urg = (UsersReviewGroup)reviewers[rc];
					// A users group without uids adds no heading, count or list.
					if (urg.getUids() != null && urg.getUids().length > 0) {
						m.addValue(sm.new Message("email.asset.individual.reviewers"));
						// Passes the number of listed uids and the group's threshold as strings; a
						// group of 3 uids with threshold 2 yields "3" and "2".
						m.addValue(sm.new Message("email.asset.review.group.users.reviews", new Object[]{String.valueOf(urg.getUids().length), String.valueOf(urg.getThreshold())}));
						StoredMessage.Message uList = sm.new Message("email.asset.individual.reviewers.list");
						m.addValue(addUsersToList(uList, urg.getUsers()));
					}
				} else if (reviewers[rc] instanceof UserGroupReviewGroup) {
					UserGroupReviewGroup rrg = (UserGroupReviewGroup)reviewers[rc];
					IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
					try {
						// Only the first user group in the returned root is used for the display
						// name and member count.
						RAMDataRoot rdr = ram.getUserGroup(rrg.getUserGroupID());
						UserGroup ug = rdr.getUsergroups().get(0);
						m.addValue(sm.new Message("email.asset.user.group", new Object[]{Utilities.getReviewUserGroupDisplayName(ug)}));
						// The member count is queried from the repository now, not taken from the
						// recorded data.
						m.addValue(sm.new Message("email.asset.review.group.users.reviews", new Object[]{String.valueOf(ram.getUserCountForUserGroup(ug.getId())), String.valueOf(rrg.getThreshold())}));
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						logger.warn("Usergroup not found: " + rrg.getUserGroupID());
					}
				}
			}
		}
		// pad the message to a fixed number of values
		for (int numVals = m.getValues().size(); numVals < 20; numVals++) {
			// Example: after 7 values have been added, 13 empty strings follow to reach 20; a
			// message that already has 20 or more values gets none.
			m.addValue("");
		}
		sm.addMessage(m);
		return sm;
	}

	private static StoredMessage.Message addUsersToList(StoredMessage.Message list, IUserInformation[] users) {
		// Prefixed to each profile link so the anchors in the email carry the configured server
		// path.
		String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		StoredMessage.Message addTo = list;
		// Finds the index of the last non-null user so that user is added without opening another
		// join.
		int last = users.length - 1;
		while (last >= 0 && users[last] == null) {
			last--;
		}
		// Builds a nested chain: for users A, B, C the list holds join J1, J1 holds A and join J2,
		// and J2 holds B and C; a single user is added straight to the list.
		for (int uc = 0; uc < users.length; uc++) {
			IUserInformation uinfo = users[uc];
			// Null entries are skipped, so users A, null, B give one join holding A and B.
			if (uinfo != null) {
				StringBuilder owner = new StringBuilder();
				owner.append("<a href=\"");
				owner.append(serverPath);
				CoreUtilities.createUserProfileLink(uinfo.getUid(), owner);
				owner.append("\">");
				owner.append(uinfo.getName());
				owner.append("</a>");
				// Every user except the last non-null one opens a new "task.join" message, and
				// later items go inside it.
				if (uc != last) {
					StoredMessage.Message join = sm.new Message("task.join");
					addTo.addValue(join);
					addTo = join;
				}
				addTo.addValue(sm.new Message("email.list.item", new Object[]{owner.toString()}));
			}
		}
		// Returns the list passed in, now holding the chain, so callers can pass it straight to
		// addValue.
		return list;
	}
}
