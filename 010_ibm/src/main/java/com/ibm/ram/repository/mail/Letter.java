package com.ibm.ram.repository.mail;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.security.IUserInformation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Represents a message that will get emailed
 */
public class Letter {

	public static final String MIMETYPE_TEXT_PLAIN_UTF8 = "text/plain; charset=UTF-8"; //$NON-NLS-1$
	public static final String MIMETYPE_TEXT_HTML_UTF8 = "text/html; charset=UTF-8"; //$NON-NLS-1$
	
	public static final String RECIPIENTS = "RECIPIENTS"; //$NON-NLS-1$
	public static final String SENDER_UID = "SENDER_UID"; //$NON-NLS-1$
	/**
	 * The constant's value, not its name, is the map key, so maps written earlier are read with
	 * "SUBJECT".
	 */
	public static final String SUBJET = "SUBJECT"; //$NON-NLS-1$
	public static final String SUBJECT_STORED_MESSAGE = "SUBJECT_STORED_MESSAGE"; //$NON-NLS-1$
	public static final String BODY_TEXT = "BODY_TEXT"; //$NON-NLS-1$
	public static final String BODY_HTML = "BODY_HTML"; //$NON-NLS-1$
	public static final String BODY_STORED_MESSAGE = "BODY_STORED_MESSAGE"; //$NON-NLS-1$
	public static final String ATTACHMENTS = "ATTACHMENTS"; //$NON-NLS-1$

	
	/**
	 * Recipients to send this email to
	 */
	public static class Recipients {
		/*
		 * keys for the serializable map
		 */
		private static final String UIDS = "RECIPIENT_UIDS"; //$NON-NLS-1$
		/**
		 * This text is the key stored in serialized maps. Changing it stops maps written with the
		 * old text from restoring their user groups.
		 */
		private static final String USER_GROUP_IDS = "USER_GROOUP_IDS"; //$NON-NLS-1$
		private static final String CUSTOM_ADDRESSES = "CUSTOM_ADDRESSES"; //$NON-NLS-1$
		public static final String RECIPIENT_TYPE = "RECIPIENT_TYPE"; //$NON-NLS-1$
		
		/**
		 * UID of the recipients
		 * uid must be String
		 */
		private Set<String> uids = new HashSet<String>();
		
		/**
		 * DB IDs of user groups
		 */
		private Set<Integer> userGroupDbIds = new HashSet<Integer>();
		
		/**
		 * Email addresses of recipients that aren't part of the user registry
		 */
		private Set<String> customAddresses = new HashSet<String>();
		
		/**
		 * The type of recipient. Can be cc, bcc or ("TO")
		 */
		private Message.RecipientType recipientType = Message.RecipientType.TO;
		/**
		 * Built on the first call to getSerializableMap and then reused. The three sets go in by
		 * reference, but the recipient type is captured as a string at that moment.
		 */
		private Map serializableMap;
	
		/**
		 * Constructor
		 */
		public Recipients(){
		}
		/**
		 * Creates a new Recipients from the serializable map
		 * @param serializableMap
		 */
		public Recipients(Map serializableMap){
			// The map must hold all three set keys. A missing key leaves that set null, and
			// isEmpty then throws NullPointerException.
			this.uids = (Set)serializableMap.get(UIDS);
			this.userGroupDbIds = (Set)serializableMap.get(USER_GROUP_IDS);
			this.customAddresses = (Set)serializableMap.get(CUSTOM_ADDRESSES);
			// The type is matched against the same toString values getSerializableMap writes.
			// Anything else, including a missing entry, falls back to TO.
			String recipientTypeString = (String) serializableMap.get(RECIPIENT_TYPE);
			if (Message.RecipientType.CC.toString().equals(recipientTypeString)){
				this.recipientType = Message.RecipientType.CC;
			} else if (Message.RecipientType.BCC.toString().equals(recipientTypeString)){
				this.recipientType = Message.RecipientType.BCC;
			} else {
				this.recipientType = Message.RecipientType.TO;
			}
		}
		
		/**
		 * Get the recipient type
		 * @return the recipient type
		 */
		public Message.RecipientType getRecipientType() {
			return recipientType;
		}
		/**
		 * Set the recipient type
		 * @param recipientType the recipient type
		 */
		public void setRecipientType(Message.RecipientType recipientType) {
			// A change made after getSerializableMap has run is not seen in the cached map, which
			// keeps the earlier type string.
			this.recipientType = recipientType;
		}
		
		/**
		 * Get the set of registered user ids
		 * @return registered user ids
		 */
		public Set<String> getUids() {
			return uids;
		}
		
		/**
		 * Get the set if user groups (that contains registered users but needs to be evaluated)
		 * @return user groups
		 */
		public Set<Integer> getUserGroupDbIds() {
			return userGroupDbIds;
		}
		
		/**
		 * Get the set of custom email address
		 * @return custom email address
		 */
		public Set<String> getCustomAddresses() {
			return customAddresses;
		}
		
		/**
		 * Get the serializable map
		 * @return serializable map
		 */
		public Map getSerializableMap(){
			// Lazily built once. Later calls return the same map, even if fields have changed
			// since.
			if (serializableMap == null){
				serializableMap = new HashMap();
				serializableMap.put(UIDS, this.getUids());
				serializableMap.put(USER_GROUP_IDS, userGroupDbIds);
				serializableMap.put(CUSTOM_ADDRESSES, customAddresses);
				serializableMap.put(RECIPIENT_TYPE, recipientType.toString());
			}
			return serializableMap;
		}
		
		/**
		 * Is this recipient list empty?
		 * @return true if no recipients exist
		 */
		public boolean isEmpty() {
			// True only when all three sets are empty. Needs all three sets to be non-null.
			if (uids.size() <= 0 && userGroupDbIds.size() <= 0 && customAddresses.size() <= 0){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Recipients of this mail
	 */
	private Recipients recipients;
	
	/**
	 * who sent this email
	 */
	private String senderUid;
	
	/**
	 * Subject of the mail
	 */
	private String subject;
	
	/**
	 * Stored message for the subject
	 */
	private StoredMessage subjectStoredMessage;
	
	/**
	 * Body of the email, plain text
	 */
	private String bodyText;
	
	/**
	 * Body of the email in html
	 */
	private String bodyHTML;
	
	/**
	 * Stored message of the body
	 */
	private StoredMessage bodyStoredMessage;
	
	/**
	 * The who this letter is being sent by 
	 */
	private Address returnAddress;
	
	/**
	 * Cached on the first getSerializableMap call. Fields set afterwards do not reach it.
	 */
	private Map serializableMap;
	
	/**
	 * file attachments
	 */
	private Attachment[] attachments;
	
	/**
	 * Creates a new letter object
	 * @param recipients users to recieve this message
	 * @param subject Subject of the message
	 * @param messageText Body of the message (text version)
	 * @param messageHTML Body of the message (html version, optional)
	 */
	public Letter(Recipients recipients, String subject, String messageText, String messageHTML){
		this.recipients = recipients;
		this.subject = subject;
		this.bodyText = messageText;
		this.bodyHTML = messageHTML;
	}
	
	/**
	 * Creates a new Letter object
	 * @param recipients who is receiving this message
	 * @param subject Subject of the message
	 * @param messageText Body of the message (text version)
	 * @param messageHTML Body of the message (html version, optional)
	 * @param sender who the message is FROM
	 */
	public Letter(Recipients recipients, String subject, String messageText, String messageHTML, String sender){
		this.recipients = recipients;
		this.senderUid = sender;
		this.subject = subject;
		this.bodyText = messageText;
		this.bodyHTML = messageHTML;
	}
	
	/**
	 * Create a new Letter with a stored message for subject and body
	 * @param recipients who is receiving this message
	 * @param subjectStoredMessage the stored message of the subject line
	 * @param body the stored message of the message body
	 * @param sender who the message is FROM
	 */
	public Letter(Recipients recipients, StoredMessage subjectStoredMessage, StoredMessage body, String sender){
		this.recipients = recipients;
		this.senderUid = sender;
		this.subjectStoredMessage = subjectStoredMessage;
		this.bodyStoredMessage = body;
	}
	
	/**
	 * Creats a new Letter with stored messages and a attachments
	 * @param recipients recipients of the message
	 * @param subjectStoredMessage the stored message of the subject
	 * @param body the stored message of the body
	 * @param sender who the message is FROM
	 * @param attachments file attachments
	 */
	public Letter(Recipients recipients, StoredMessage subjectStoredMessage, StoredMessage body, String sender, Attachment[] attachments){
		// Attachments are kept by reference, and the array may contain null entries.
		this(recipients, subjectStoredMessage, body, sender);
		this.attachments = attachments;
	}
	/**
	 * Creates a new Letter object from the serialized map
	 * @param serializableMap
	 */
	public Letter (Map serializableMap){
		// Only keys present in the map are copied. An absent key leaves its field null, matching
		// getSerializableMap, which skips null fields.
		if (serializableMap.containsKey(RECIPIENTS)){
			this.recipients = new Recipients((Map) serializableMap.get(RECIPIENTS));
		}
		if (serializableMap.containsKey(SENDER_UID)){
			this.senderUid = (String)serializableMap.get(SENDER_UID);
		}
		if (serializableMap.containsKey(SUBJET)){
			this.subject = (String)serializableMap.get(SUBJET);
		}
		if (serializableMap.containsKey(SUBJECT_STORED_MESSAGE)){
			this.subjectStoredMessage = (StoredMessage) serializableMap.get(SUBJECT_STORED_MESSAGE);
		}
		if (serializableMap.containsKey(BODY_TEXT)){
			this.bodyText = (String)serializableMap.get(BODY_TEXT);
		}
		if (serializableMap.containsKey(BODY_HTML)){
			this.bodyHTML = (String)serializableMap.get(BODY_HTML);	
		}
		if (serializableMap.containsKey(BODY_STORED_MESSAGE)){
			this.bodyStoredMessage = (StoredMessage) serializableMap.get(BODY_STORED_MESSAGE);		
		}
		if (serializableMap.containsKey(ATTACHMENTS)){
			// Attachments are restored only from a Map array, which is what getSerializableMap
			// writes. Any other value type leaves attachments null.
			if (serializableMap.get(ATTACHMENTS) instanceof Map[]){
				Map[] maps = (Map[]) serializableMap.get(ATTACHMENTS);
				this.attachments = getAttachments(maps);
			}
		}
	}
	
	/**
	 * Keeps length and positions: a null attachment gives a null map in the same slot, and a null
	 * array gives null.
	 */
	private Map[] getMapArray(Attachment[] attachments){
		Map[] maps = (Map[]) null;
		if (attachments != null){
			maps = new Map[attachments.length];
			for (int x=0;x<attachments.length;x++){
				if (attachments[x] != null){
					maps[x] = attachments[x].getSerializableMap();
				}
			}			
			return maps;
		} else {
			return maps;
		}
	}
	
	/**
	 * Inverse of getMapArray. Null maps stay null slots, so the restored array has the original
	 * length.
	 */
	private Attachment[] getAttachments(Map[] maps){
		Attachment[] attachments = (Attachment[]) null;
		if (maps != null){
			attachments = new Attachment[maps.length];
			for (int x=0;x<maps.length;x++){
				if (maps[x] != null){
					attachments[x] = new Attachment(maps[x]);					
				}
			}
			return attachments;
		} else {
			return attachments;
		}
	}
	
	/**
	 * Gets the body text
	 * @return body text
	 */
	public String getBodyText() {
		return bodyText;
	}

	/**
	 * Gets the html body of the message
	 * @return html body
	 */
	public String getBodyHTML() {
		return bodyHTML;
	}

	/**
	 * Gets the subject of the letter
	 * @return subject
	 */
	public String getSubject() {
		return subject;
	}
	
	/**
	 * gets the stored message that contains the subject
	 * @return the stored message
	 */
	public StoredMessage getSubjectStoredMessage(){
		return this.subjectStoredMessage;
	}
	
	/**
	 * Gets the stored message that contains the body message
	 * @return the stored message
	 */
	public StoredMessage getBodyStoredMessage(){
		return this.bodyStoredMessage;
	}

	/**
	 * Gets the recieps for this mail
	 * @return recipients
	 */
	public Recipients getRecipients() {
		return recipients;
	}

	/**
	 * Gets the attachments for this mail
	 * @return attachments
	 */
	public Attachment[] getAttachments() {
		return attachments;
	}
	
	/**
	 * Gets the return address for this letter
	 * @return the return address
	 * @throws RAMMailException if the sender has no email address or the address cannot be created
	 * @throws AddressException 
	 */
	public Address getReturnAddress() throws RAMMailException, AddressException {
		// Resolved once and cached. Later calls return the same address without consulting users
		// or configuration again.
		if (this.returnAddress == null){
			
			// A sender with no user record falls through to the configured default. A sender whose
			// address is blank raises RAMMailException instead.
			if (senderUid != null){
				IUserInformation ui = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(senderUid);
				if (ui != null){
					if (UtilitiesCommon.isEmptyStringTrimmed(ui.getEmail()) == true){
						throw new RAMMailException("No email address for user: "+ui.getName());
					}
					try {
						// The display name is encoded as UTF-8. validate rejects bad address
						// syntax with AddressException, which is passed to the caller.
						this.returnAddress = new InternetAddress(ui.getEmail(), ui.getName(), "UTF-8"); //$NON-NLS-1$
						((InternetAddress) this.returnAddress).validate();
					} catch (UnsupportedEncodingException e1) {
						throw new RAMMailException("Error adding the sender to the message", e1); //$NON-NLS-1$
					}				
		
				} 
			}
			
		// Used when there is no sender UID or no user record for it. Both addresses come from
		// repository configuration.
		if (this.returnAddress == null){
			try {
				this.returnAddress = new InternetAddress(
						ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.return.email"), //$NON-NLS-1$
						ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.return.name"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
				((InternetAddress) this.returnAddress).validate();
			} catch (UnsupportedEncodingException e1) {
				throw new RAMMailException("Error adding the default sender to the message", e1); //$NON-NLS-1$
			}				
		}
			
		}
		return this.returnAddress;
	}
	
	/**
	 * Gets the serializable map
	 * @return a map that can be serialized
	 */
	public Map getSerializableMap(){
		// Null fields are left out entirely, so the Map constructor leaves them null again.
		if (serializableMap == null){
			serializableMap = new HashMap();
			if (recipients != null){
				serializableMap.put(RECIPIENTS, this.recipients.getSerializableMap());
			}
			if (senderUid != null){
				serializableMap.put(SENDER_UID, this.senderUid);
			}
			if (subject != null){
				serializableMap.put(SUBJET, this.subject);
			}
			if (subjectStoredMessage != null){
				serializableMap.put(SUBJECT_STORED_MESSAGE, this.subjectStoredMessage);
			}
			if (bodyText != null){
				serializableMap.put(BODY_TEXT, this.bodyText);
			}
			if (bodyHTML != null){
				serializableMap.put(BODY_HTML, this.bodyHTML);
			}
			if (bodyStoredMessage != null){
				serializableMap.put(BODY_STORED_MESSAGE, this.bodyStoredMessage);
			}
			if (attachments != null){
				// Stored as a Map array so the Map constructor's instanceof check restores it.
				serializableMap.put(ATTACHMENTS, getMapArray(this.attachments));
			}
		}		
		
		return serializableMap;
	}
	
	
	
}
