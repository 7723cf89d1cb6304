package com.ibm.ram.repository.mail;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.security.IUserInformation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * The mail message wrapper class to allow for global access to the different constituent fields
 */
public class Letter {

	/**
	 * If only one of the body members are set (either bodyText or bodyHTML) this mime type should be used
	 */
	public static final String MIMETYPE_TEXT_PLAIN_UTF8 = "text/plain; charset=UTF-8"; //$NON-NLS-1$

	/**
	 * If only one of the body members are set (either bodyText or bodyHTML) this mime type should be used
	 */
	public static final String MIMETYPE_TEXT_HTML_UTF8 = "text/html; charset=UTF-8"; //$NON-NLS-1$

	/**
	 * The recipients of the mail (TO/CC/BCC)
	 */
	public static class Recipients {

		/**
		 * Set of uid's (String) for normal users in the repository
		 */
		private Set<String> uids = new HashSet<String>();
		/**
		 * The keys for the set values inside the serialized map.
		 */
		private final static String UIDS = "RECIPIENT_UIDS"; //$NON-NLS-1$

		/**
		 * Set of user group db ids for user group members in the repository
		 */
		private Set<Integer> userGroupDbIds = new HashSet<Integer>();
		/**
		 * The key for where to store the set values inside the serialized map.
		 */
		private final static String USER_GROUP_IDS = "USER_GROOUP_IDS"; //$NON-NLS-1$

		/**
		 * Set of String values outside the repository
		 */
		private Set<String> customAddresses = new HashSet<String>();
		/**
		 * The key to get the custom recipients from the serialization map
		 */
		private final static String CUSTOM_ADDRESSES = "CUSTOM_ADDRESSES"; //$NON-NLS-1$

		/**
		 * The email transport recipient types (TO/CC/BCC)
		 */
		private javax.mail.Message.RecipientType recipientType = javax.mail.Message.RecipientType.TO;

		/**
		 * For tracking the serializable map if the method is called.
		 */
		private Map serializableMap;

		/**
		 * The key for storing and retrieving the recipient type from serialized maps
		 */
		public static final String RECIPIENT_TYPE = "RECIPIENT_TYPE"; //$NON-NLS-1$

		/**
		 * Starts with empty sets and the TO recipient type, so isEmpty is true until an address is
		 * added through the getters.
		 */
		public Recipients() {
			super();
		}

		/**
		 * Constructor to create recipients from the serialized map.
		 * 
		 * @param serializableMap
		 *            The serialized recipients data
		 */
		public Recipients(Map serializableMap) {
			super();
			// The lists of the map (the serialization writes lists, no sets) become this object's sets.
			this.uids = new HashSet<String>((List) serializableMap.get(UIDS));
			this.userGroupDbIds = new HashSet<Integer>((List) serializableMap.get(USER_GROUP_IDS));
			this.customAddresses = new HashSet<String>((List) serializableMap.get(CUSTOM_ADDRESSES));
			String recipientTypeString = (String) serializableMap.get(RECIPIENT_TYPE);
			// The type is matched by the JavaMail RecipientType string form; any other value,
			// including a missing or null one, falls back to TO.
			if (javax.mail.Message.RecipientType.CC.toString().equals(recipientTypeString)) {
				this.recipientType = javax.mail.Message.RecipientType.CC;
			}
			else if (javax.mail.Message.RecipientType.BCC.toString().equals(recipientTypeString)) {
				this.recipientType = javax.mail.Message.RecipientType.BCC;
			}
			else {
				this.recipientType = javax.mail.Message.RecipientType.TO;
			}
		}

		/**
		 * Get the recipient type for the recipients values.
		 * 
		 * @return One of {@link javax.mail.Message.RecipientType#TO}, {@link javax.mail.Message.RecipientType#CC},
		 *         {@link javax.mail.Message.RecipientType#BCC},
		 */
		public javax.mail.Message.RecipientType getRecipientType() {
			return this.recipientType;
		}

		/**
		 * The recipient type for email messages.
		 * 
		 * @param recipientType
		 *            One of {@link javax.mail.Message.RecipientType#TO}, {@link javax.mail.Message.RecipientType#CC},
		 *            {@link javax.mail.Message.RecipientType#BCC},
		 */
		public void setRecipientType(javax.mail.Message.RecipientType recipientType) {
			// The new type is used only if the serialized map has not been built yet.
			this.recipientType = recipientType;
		}

		/**
		 * Get the set of repository uid values to send recipients to.
		 * 
		 * @return The repository uid values (not pretty names).
		 */
		public Set<String> getUids() {
			return this.uids;
		}

		/**
		 * Get the set of user group ids of the user groups in the repository.
		 * 
		 * @return The set of valid database ids for the user groups in the repository
		 */
		public Set<Integer> getUserGroupDbIds() {
			return this.userGroupDbIds;
		}

		/**
		 * Get the set of custom addresses for sending data to. These may be emails for people or groups.
		 * 
		 * @return The set of custom addresses.
		 */
		public Set<String> getCustomAddresses() {
			return this.customAddresses;
		}

		/**
		 * Built once and cached: the sets are stored as lists (what the serialization writes) of
		 * their values at the first call, and the recipient type as a string, so later changes do
		 * not change a map already returned.
		 */
		public Map getSerializableMap() {
			if (serializableMap == null) {
				serializableMap = new HashMap();
				serializableMap.put(UIDS, new ArrayList<String>(getUids()));
				serializableMap.put(USER_GROUP_IDS, new ArrayList<Integer>(this.userGroupDbIds));
				serializableMap.put(CUSTOM_ADDRESSES, new ArrayList<String>(this.customAddresses));
				serializableMap.put(RECIPIENT_TYPE, recipientType.toString());
			}
			return serializableMap;
		}

		/**
		 * Check to see if this object is empty.
		 * 
		 * @return <code>true</code> if we have no recipients at all, <code>false</code> if we do have a recipient.
		 */
		public boolean isEmpty() {
			// Sizes are never negative, so this is true only when all three sets are empty.
			if (uids.size() <= 0 && userGroupDbIds.size() <= 0 && customAddresses.size() <= 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Keys of the map built by getSerializableMap and read by Letter(Map); both sides must use the
	 * same values, so changing one makes maps built with the old value unreadable.
	 */
	public static final String RECIPIENTS = "RECIPIENTS";//$NON-NLS-1$

	public static final String SENDER_UID = "SENDER_UID"; //$NON-NLS-1$

	/**
	 * The constant is named SUBJET but its value is "SUBJECT"; both the writer and the reader use
	 * this constant.
	 */
	public static final String SUBJET = "SUBJECT"; //$NON-NLS-1$

	public static final String SUBJECT_STORED_MESSAGE = "SUBJECT_STORED_MESSAGE"; //$NON-NLS-1$

	public static final String BODY_TEXT = "BODY_TEXT"; //$NON-NLS-1$

	public static final String BODY_HTML = "BODY_HTML"; //$NON-NLS-1$

	public static final String BODY_STORED_MESSAGE = "BODY_STORED_MESSAGE"; //$NON-NLS-1$

	public static final String ATTACHMENTS = "ATTACHMENTS"; //$NON-NLS-1$

	/**
	 * The recipients to send the message to: to, cc, bcc lists
	 */
	private Recipients recipients;

	/**
	 * The sender of the email, will be used to guess the display name to populate the from field in the messages.
	 */
	private String senderUid;

	/**
	 * The subject of the mail message. This should not be null. This should be in UTF-8 charset encoding.
	 */
	private String subject;

	/**
	 * The bundle message containing the subject for the mail if <code>subject</code> is <code>null</code>.
	 */
	private StoredMessage subjectStoredMessage;

	/**
	 * The body of the message to be sent as straight up plain text. This should be a UTF-8 encoded string.
	 */
	private String bodyText;

	/**
	 * The body of the message to be sent as HTML text. This should be a UTF-8 encoded string.
	 */
	private String bodyHTML;

	/**
	 * The bundle message containing the body for the mail if <code>bodyHTML</code> is <code>null</code>.
	 */
	private StoredMessage bodyStoredMessage;

	/**
	 * The return email address for the message. This will be looked up simply from the security manager if not
	 * specified by the user being logged in.
	 */
	private InternetAddress returnAddress;

	/**
	 * For tracking the serializable map if the method is called.
	 */
	private Map serializableMap;

	/**
	 * The file attachments to add to the mail messages. (Optional)
	 */
	private Attachment[] attachments;

	/**
	 * Constructor with pretty names for who to send the message to.
	 * 
	 * @param recipients
	 *            The user recipients.
	 * @param subject
	 *            The subject of the message.
	 * @param bodyText
	 *            The message as plain text.
	 * @param bodyHTML
	 *            The message as HTML formatted text. Use either bodyText or bodyHTML. If both are specified then HTML
	 *            is preferred. If neither bodyText nor bodyHTML are present then the subjectStoredMessage and
	 *            bodyStoredMessage parameters should be used.
	 */
	public Letter(Recipients recipients, String subject, String bodyText, String bodyHTML) {
		// No senderUid is set, so getReturnAddress falls back to the configured default sender.
		super();
		this.recipients = recipients;
		this.subject = subject;
		this.bodyText = bodyText;
		this.bodyHTML = bodyHTML;
	}

	/**
	 * Constructor with sender set as the sender is used to make the from name appear nicer
	 * 
	 * @param recipients
	 *            The user recipients.
	 * @param subject
	 *            The subject of the message.
	 * @param bodyText
	 *            The message as plain text.
	 * @param bodyHTML
	 *            The message as HTML formatted text. Use either bodyText or bodyHTML.If both are specified then HTML is
	 *            preffered. If neither bodyText nor bodyHTML are present then the subjectStoredMessage and
	 *            bodyStoredMessage parameters should be used.
	 * @param senderUid
	 *            The unique id (uid) of the user performing the action (used to populate the from field nicely)
	 */
	public Letter(Recipients recipients, String subject, String bodyText, String bodyHTML, String senderUid) {
		super();
		this.recipients = recipients;
		this.senderUid = senderUid;
		this.subject = subject;
		this.bodyText = bodyText;
		this.bodyHTML = bodyHTML;
	}

	/**
	 * Constructor for creating a message with subject and body from message bundles.
	 * 
	 * @param recipients
	 *            The recipient recipients who should receive the message
	 * @param subject
	 *            The subject of the message as a localized message bundle string
	 * @param body
	 *            The body of the message as a localized message bundle string.
	 * @param senderUid
	 *            The unique id (uid) of the user performing the action (used to populate the from field nicely)
	 */
	public Letter(Recipients recipients, StoredMessage subject, StoredMessage body, String senderUid) {
		// Only the stored messages are set; subject, bodyText and bodyHTML stay null.
		super();
		this.recipients = recipients;
		this.senderUid = senderUid;
		this.subjectStoredMessage = subject;
		this.bodyStoredMessage = body;
	}

	/**
	 * Constructor for creating a message with subject and body from message bundles.
	 * 
	 * @param recipients
	 *            The recipient recipients who should receive the message
	 * @param subject
	 *            The subject of the message as a localized message bundle string
	 * @param body
	 *            The body of the message as a localized message bundle string.
	 * @param senderUid
	 *            The unique id (uid) of the user performing the action (used to populate the from field nicely)
	 * @param attachments
	 *            The attachment files that might be added to the email (Optional)
	 */
	public Letter(Recipients recipients, StoredMessage subject, StoredMessage body, String senderUid, Attachment[] attachments) {
		// Attachments are optional and may be null, in which case no ATTACHMENTS key is written to
		// the serialized map.
		this(recipients, subject, body, senderUid);
		this.attachments = attachments;
	}

	/**
	 * Constructor for a plain text message to the given users; the locale that the subject and
	 * body are written in is the callers' concern.
	 * 
	 * @param users
	 *            The user recipients.
	 * @param subject
	 *            The subject of the message.
	 * @param body
	 *            The message as plain text (see setMimeType).
	 * @param locale
	 *            The locale of the subject and body.
	 */
	public Letter(IUserInformation[] users, String subject, String body, Locale locale) {
		this(new Recipients(), subject, body, null);
		for (IUserInformation user : users) {
			recipients.getUids().add(user.getUid());
		}
	}

	/**
	 * Constructor to make a new letter from a serialized map which reconstitutes the recipients value.
	 * 
	 * @param serializableMap
	 *            The serialized map for the data
	 */
	public Letter(Map serializableMap) {
		// Only keys present in the map are read, so a map from getSerializableMap restores exactly
		// the non-null fields.
		if (serializableMap.containsKey(RECIPIENTS)) {
			this.recipients = new Recipients((Map) serializableMap.get(RECIPIENTS));
		}

		if (serializableMap.containsKey(SENDER_UID)) {
			this.senderUid = (String) serializableMap.get(SENDER_UID);
		}

		if (serializableMap.containsKey(SUBJET)) {
			this.subject = (String) serializableMap.get(SUBJET);
		}

		if (serializableMap.containsKey(SUBJECT_STORED_MESSAGE)) {
			this.subjectStoredMessage = StoredMessage.createFromSerializedStoredMessage((String) serializableMap.get(SUBJECT_STORED_MESSAGE));
		}

		if (serializableMap.containsKey(BODY_TEXT)) {
			this.bodyText = (String) serializableMap.get(BODY_TEXT);
		}

		if (serializableMap.containsKey(BODY_HTML)) {
			this.bodyHTML = (String) serializableMap.get(BODY_HTML);
		}

		if (serializableMap.containsKey(BODY_STORED_MESSAGE)) {
			this.bodyStoredMessage = StoredMessage.createFromSerializedStoredMessage((String) serializableMap.get(BODY_STORED_MESSAGE));
		}

		// Attachments are read only when the value is a list of maps, the form getSerializableMap
		// writes; any other value leaves attachments null.
		if (serializableMap.containsKey(ATTACHMENTS) && serializableMap.get(ATTACHMENTS) instanceof List) {
			List mapList = (List) serializableMap.get(ATTACHMENTS);
			this.attachments = getAttachments((Map[]) mapList.toArray(new Map[mapList.size()]));
		}
	}

	/**
	 * A null input gives null and an empty array gives an empty array; null entries stay null at
	 * the same index, so getAttachments restores the same positions.
	 */
	private Map[] getMapArray(Attachment[] attachments) {
		Map[] mapArray = (Map[]) null;
		if (attachments != null) {
			mapArray = new Map[attachments.length];
			for (int x = 0; x < attachments.length; x++) {
				if (attachments[x] != null) {
					mapArray[x] = attachments[x].getSerializableMap();
				}
			}
			return mapArray;
		}
		return mapArray;
	}

	/**
	 * Mirrors getMapArray: a null input gives null, and null entries stay null at the same index.
	 */
	private Attachment[] getAttachments(Map[] mapArray) {
		Attachment[] attachments = (Attachment[]) null;
		if (mapArray != null) {
			attachments = new Attachment[mapArray.length];

			for (int x = 0; x < mapArray.length; x++) {
				if (mapArray[x] != null) {
					attachments[x] = new Attachment(mapArray[x]);
				}
			}
			return attachments;
		}
		return attachments;
	}

	/**
	 * Get the body of the message as simple UTF-8 text.
	 * 
	 * @return The UTF-8 encoded text.
	 */
	public String getBodyText() {
		return this.bodyText;
	}

	/**
	 * The body of the message, HTML or plain text as the MIME type says.
	 */
	public String getBody() {
		return this.bodyHTML != null ? this.bodyHTML : this.bodyText;
	}

	/**
	 * Sets the body of the message in its present MIME type.
	 */
	public void setBody(String body) {
		if (this.bodyHTML != null) {
			this.bodyHTML = body;
		} else {
			this.bodyText = body;
		}
	}

	/**
	 * Makes the body HTML for MIMETYPE_TEXT_HTML_UTF8, plain text for any other type.
	 */
	public void setMimeType(String mimeType) {
		String body = getBody();
		boolean html = MIMETYPE_TEXT_HTML_UTF8.equals(mimeType);
		this.bodyHTML = html ? body : null;
		this.bodyText = html ? null : body;
	}

	/**
	 * Get the body of the message as UTF-8 encoded HTML.
	 * 
	 * @return The UTF-8 encoded HTML.
	 */
	public String getBodyHTML() {
		return this.bodyHTML;
	}

	/**
	 * Get the subject for the message.
	 * 
	 * @return The UTF-8 encoded subject.
	 */
	public String getSubject() {
		return this.subject;
	}

	/**
	 * Get the subject for the message.
	 * 
	 * @return The subject as a stored message.
	 */
	public StoredMessage getSubjectStoredMessage() {
		return this.subjectStoredMessage;
	}

	/**
	 * Get the body for the message.
	 * 
	 * @return The body as a stored message.
	 */
	public StoredMessage getBodyStoredMessage() {
		return this.bodyStoredMessage;
	}

	/**
	 * @return The recipients and types of recipients this message should go to.
	 */
	public Recipients getRecipients() {
		return this.recipients;
	}

	public Attachment[] getAttachments() {
		return this.attachments;
	}

	/**
	 * Get the name and email address of the user sending this message. The name of the user sending the message is used
	 * to show a nice friendly name in the from: field.
	 * 
	 * @return The name and email address of the sender.
	 * @throws RAMMailException
	 * @throws AddressException
	 */
	public Address getReturnAddress() throws RAMMailException, AddressException {
		// Bind the returnAddress name
		if (this.returnAddress == null) {
			// First let's see if we can figure this out from the user themselves
			if (this.senderUid != null) {
				IUserInformation sender = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(this.senderUid);
				if (sender != null) {
					// With no usable email (null, empty or whitespace only), a placeholder address
					// still carries the sender's display name in the from field.
					if (UtilitiesCommon.isEmptyStringTrimmed(sender.getEmail())) {
						try {
							// The charset argument lets a non-ASCII display name be encoded; an
							// UnsupportedEncodingException is wrapped in RAMMailException.
							this.returnAddress = new InternetAddress("sender@no.email", sender.getName(), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
							// Throws AddressException if the address syntax is invalid; this
							// exception is passed on to the caller, not wrapped in
							// RAMMailException.
							this.returnAddress.validate();
						}
						catch (UnsupportedEncodingException e1) {
							throw new RAMMailException("Error adding the sender to the message", e1); //$NON-NLS-1 $NON-NLS-2$
						}
					}
					else {
						try {
							this.returnAddress = new InternetAddress(sender.getEmail(), sender.getName(), "UTF-8"); //$NON-NLS-1$
							this.returnAddress.validate();
						}
						catch (UnsupportedEncodingException e) {
							throw new RAMMailException("Error adding the sender to the message", e); //$NON-NLS-1 $NON-NLS-2$
						}
					}
				}
			}

			// If there's no sender we'll fall back to default
			if (this.returnAddress == null) {
				try {
					ConfigurationManager cnfMgr = ConfigurationManager.getInstance();
					// Both values come from the configuration manager; the address is then checked
					// the same way as the sender's address.
					this.returnAddress = new InternetAddress(cnfMgr.getProperty("com.ibm.ram.mail.return.email"), //$NON-NLS-1$
							cnfMgr.getProperty("com.ibm.ram.mail.return.name"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
					this.returnAddress.validate();
				}
				catch (UnsupportedEncodingException e) {
					throw new RAMMailException("Error adding the default sender to the message", e); //$NON-NLS-1 $NON-NLS-2$
				}
			}
		}

		return this.returnAddress;
	}

	/**
	 * Built once and cached, so field values at the first call are what the map holds; fields that
	 * are null get no key, and Letter(Map) then leaves them null.
	 */
	public Map getSerializableMap() {

		if (serializableMap == null) {

			serializableMap = new HashMap();

			if (recipients != null) {
				serializableMap.put(RECIPIENTS, recipients.getSerializableMap());
			}

			if (senderUid != null) {
				serializableMap.put(SENDER_UID, senderUid);
			}

			if (subject != null) {
				serializableMap.put(SUBJET, subject);
			}

			if (subjectStoredMessage != null) {
				serializableMap.put(SUBJECT_STORED_MESSAGE, subjectStoredMessage.toString());
			}

			if (bodyText != null) {
				serializableMap.put(BODY_TEXT, bodyText);
			}

			if (bodyHTML != null) {
				serializableMap.put(BODY_HTML, bodyHTML);
			}

			if (bodyStoredMessage != null) {
				serializableMap.put(BODY_STORED_MESSAGE, bodyStoredMessage.toString());
			}

			if (attachments != null) {
				// Stored as a list of maps, the only form Letter(Map) accepts when reading
				// attachments back; the stored messages go as their serialized text (the mail job's
				// serialization writes maps, lists, strings and numbers only).
				serializableMap.put(ATTACHMENTS, new ArrayList(Arrays.asList(getMapArray(attachments))));
			}
		}
		return serializableMap;
	}
}
