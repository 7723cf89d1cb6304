package com.ibm.ram.repository.mail;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.security.IUserInformation;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Holds one outgoing message: its recipients, return address, subject, body and MIME type.
 * Addresses are built in the constructors, so an address or charset problem fails when the letter
 * is created, not when it is sent.
 */
public class Letter {

	public static final String MIMETYPE_TEXT_PLAIN_UTF8 = "text/plain; charset=UTF-8"; //$NON-NLS-1$
	public static final String MIMETYPE_TEXT_HTML_UTF8 = "text/html; charset=UTF-8"; //$NON-NLS-1$
	
	
	private javax.mail.Address [] recipients;
	private javax.mail.Address returnAddress;
	private String subject;
	private String body;
	/**
	 * Plain UTF-8 text unless a caller changes it; PostOffice switches letters for HTML readers to
	 * MIMETYPE_TEXT_HTML_UTF8.
	 */
	private String mimeType = MIMETYPE_TEXT_PLAIN_UTF8;
	
	/**
	 * @param users
	 * @param subject
	 * @param body
	 * @param locale 
	 * @throws RAMMailException
	 */
	public Letter(IUserInformation[] users, String subject, String body, Locale locale) throws RAMMailException{
		setRecipients(users, locale);
		
		// use the global configuration for return addresses
		ConfigurationManager cm = ConfigurationManager.getInstance();
		// Missing configuration values are replaced by placeholders inside setReturnAddress, so an
		// unset return address never fails here.
		setReturnAddress(
				cm.getProperty("com.ibm.ram.mail.return.email"), //$NON-NLS-1$
				cm.getProperty("com.ibm.ram.mail.return.name")); //$NON-NLS-1$
		
		this.subject = subject;
		this.body = body;
	}
	
	public Letter (String [] email, String subject, String body) throws RAMMailException {
		setRecipients(email);
		// use the global configuration for return addresses
		ConfigurationManager cm = ConfigurationManager.getInstance();
		setReturnAddress(
				cm.getProperty("com.ibm.ram.mail.return.email"), //$NON-NLS-1$
				cm.getProperty("com.ibm.ram.mail.return.name")); //$NON-NLS-1$
		
		this.subject = subject;
		this.body = body;
	}
	
	/**
	 * @param email
	 * @param subject
	 * @param body
	 * @param sender	Sender information used for the return address.
	 * @param locale 
	 * @throws RAMMailException
	 */	
	public Letter (String [] email, String subject, String body, IUserInformation sender, Locale locale) throws RAMMailException {
		setRecipients(email);
		setReturnAddress(sender, locale);
		
		this.subject = subject;
		this.body = body;
	}	
	
	
	/**
	 * 
	 * @param recipients
	 * @param subject
	 * @param body
	 * @param sender	Sender information used for the return address.
	 * @param locale 
	 * @throws RAMMailException
	 */
	public Letter (Address[] recipients, String subject, String body, IUserInformation sender, Locale locale) throws RAMMailException {
		// The array is stored as given, not copied, so later changes the caller makes to it show
		// through getRecipients.
		this.recipients = recipients;
		setReturnAddress(sender, locale);
		
		this.subject = subject;
		this.body = body;
	}


	/**
	 * 
	 * @param recipients
	 * @param subject
	 * @param body
	 * @param sender	Sender information used for the return address.
	 * @param locale 
	 * @throws RAMMailException
	 */
	public Letter (IUserInformation[] recipients, String subject, String body, IUserInformation sender, Locale locale) throws RAMMailException {

		setRecipients(recipients, locale);
		setReturnAddress(sender, locale);
		
		this.subject = subject;
		this.body = body;
	}

	/**
	 * @return the recipients
	 */
	public javax.mail.Address[] getRecipients() {
		return recipients;
	}

	/**
	 * @param users the recipients to set
	 * @param locale 
	 */
	public void setRecipients(IUserInformation[] users, Locale locale) throws RAMMailException{
		// This InternetAddress constructor does not parse the address, so a malformed email is
		// accepted; only an unsupported charset fails. A null users array throws
		// NullPointerException, and an empty one yields no recipients.
		this.recipients = new InternetAddress [users.length];
		
		for (int i = 0; i < users.length; i++) {
			try {
				this.recipients[i] = new javax.mail.internet.InternetAddress(
					users[i].getEmail(), users[i].getName(locale), "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				throw new RAMMailException("An error occured attempting to add recipients to the message", e); //$NON-NLS-1$
			}
		}
	}
	
	public void setRecipients(String [] email) throws RAMMailException{
		// Each entry is parsed. The first malformed address aborts with RAMMailException and
		// leaves a partly filled array in place of the previous recipients.
		this.recipients = new InternetAddress [email.length];
		
		for (int i = 0; i < email.length; i++) {
			try {
				this.recipients[i] = new javax.mail.internet.InternetAddress(
					email[i]);
			} catch (AddressException e) {
				throw new RAMMailException("An error occured attempting to add recipients to the message", e); //$NON-NLS-1$
			}
		}
	}	

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType the mimeType to set
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @return the returnAddress
	 */
	public javax.mail.Address getReturnAddress() {
		return returnAddress;
	}

	/**
	 * Sets the return address; missing values are replaced by placeholders.
	 */
	public void setReturnAddress (String email, String name) throws RAMMailException{
		try{
			// Placeholders keep null out of InternetAddress, so the return address is always set
			// after this call.
			if (email == null) email = "not@set"; //$NON-NLS-1$
			if (name == null) name = "NotSet"; //$NON-NLS-1$
			
			this.returnAddress = new InternetAddress(
						email, name, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new RAMMailException("An error occured attempting to add recipients to the message", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Sets the return address from the given user's email and localized name.
	 */
	public void setReturnAddress (IUserInformation user, Locale locale) throws RAMMailException{

			// A null user throws NullPointerException before any address is built.
			this.setReturnAddress(user.getEmail(), user.getName(locale));
	}	
}
