package com.ibm.ram.repository.mail;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * <p>
 * PostOffice is responsible for sending emails from the system.  This class should be
 * used in place of direct email handling code in order to keep the execution path clean.
 */
public class PostOffice {

	private static final Logger LOGGER = Logger.getLogger(PostOffice.class);

	/** Key value identifying an SMTP email server */
	public static final String SMTP_SERVER_KEY = "mail.smtp.host"; //$NON-NLS-1$
	
	/** Sets the number of default values loaded for asset details; any more will be truncated */
	public static final int ASSET_DETAIL_VALUES = 20;
	
	
	/**
	 * The private send prepends this, followed by an opening ramEmail div, to every HTML body.
	 */
	public static final String HTML_EMAIL_CSS = "<style>" + //$NON-NLS-1$
			"div.ramEmail {font-family:tahoma, verdana, arial, sans-serif;font-size: 12px;}" + //$NON-NLS-1$
			"span.ramTask {font-family:tahoma, verdana, arial, sans-serif;font-size: 13px;font-weight: bold;color: #838184;}" + //$NON-NLS-1$
			"span.ramTaskBody, span.ramTaskComments, span.ramTaskCompleteLink {display: block; line-height: 16px;}" + //$NON-NLS-1$
			"span.completedTask {color: #838184;}" + //$NON-NLS-1$
			"span.ramTaskCompleteLink {margin-top: 5px;}" + //$NON-NLS-1$
			"span.ramTaskUpdates, #assetDetails {display: block; margin-top:10px; border: solid #838184 1px; padding: 5px 10px;}" + //$NON-NLS-1$
			"span.ramTaskUpdates span {display: block; line-height: 16px;}" + //$NON-NLS-1$
			"span.label {color:#828282; font-weight:bold;}" + //$NON-NLS-1$
			"div#assetDetails span {margin: 5px 0;}" + //$NON-NLS-1$
			"div#assetName {font-size:13px; color:#58907D; font-weight:bold;}" + //$NON-NLS-1$
			"div#assetShortDesc {}" + //$NON-NLS-1$
			"div#assetDetails ul {margin: 3px 5px 10px; padding-left:10px;list-style: none;}" + //$NON-NLS-1$
			"div#assetDetails span.groupStats {display: block; font-size: 11px; margin-top:3px; margin-left: 1px;}" + //$NON-NLS-1$
			"</style>"; //$NON-NLS-1$
	
	/** Context for sending messages */
	private static Session session = null;

	// keep the current SMTP server as a flag--if it's changed, we'll need to reinit
	private static String smtpServer = null;
	
	// this is a flag so the error message that the SMTP server is missing is only issued once
	// and not each time the initialize method is called
	private static boolean smtpMissingLogged = false;	
	
	
	/**
	 * Append the formatted email address for the user.
	 * This will be specifically formatted html; it is not suitable for all uses.
	 * 
	 * @param user	The user we are interested in.
	 * @param b	Returned html representing the user.
	 */
	public static void appendUserAsHTML(IUserInformation user, StringBuffer b) {
		// A missing email still produces a well-formed mailto link with a placeholder address. The
		// display name is escaped the same way as the address.
		String emailAddress = user.getEmail();
		
		b.append("<a href=\"mailto:"); //$NON-NLS-1$
		if(!Utilities.isEmptyString(emailAddress)) {
			appendEscapedHTML(emailAddress, b);
		}
		else {
			// Provide something in place of the email address
			b.append(
					"unknown@unknown"); //$NON-NLS-1$
		}

		// Finish the anchor tag
		b.append("\">"); //$NON-NLS-1$
	
		// Add the user's display name 
		appendEscapedHTML(user.getName(), b);

		// add the anchor tag close
		b.append("</a>");		 //$NON-NLS-1$
	}

	/**
	 * Appends the given text to the buffer with HTML special characters encoded.
	 */
	private static void appendEscapedHTML(String text, StringBuffer b) {
		// StringBuffer.append writes a null String as the text "null", so a null name shows as
		// that word.
		if (text == null) {
			b.append(text);
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break; //$NON-NLS-1$
				case '<': b.append("&lt;"); break; //$NON-NLS-1$
				case '>': b.append("&gt;"); break; //$NON-NLS-1$
				case '"': b.append("&quot;"); break; //$NON-NLS-1$
				case '\'': b.append("&#39;"); break; //$NON-NLS-1$
				default: b.append(c);
			}
		}
	}

	
	
	/**
	 * Initializes the mail context for sending messages.
	 */
	private static void initialize() throws RAMMailException {
		// System.getProperties returns the live JVM property set, so the SMTP host stored below is
		// visible across the whole JVM and persists between calls.
		Properties props = System.getProperties();
		
		// if the current configured server is not equal to stored, reset the session
		// set the boolean to "omit" the logging message
		// Dont add this to the next if because we always want to reset these (as its possible the server
		// was previously not null but is no longer and there may have been
		// a better server set at some point in this deployments history
		String newServer = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.server.smtp"); //$NON-NLS-1$
		// A change in the configured server clears the logged flag, so a server that later goes
		// missing is reported again.
		if (smtpServer != newServer) {
			smtpServer = newServer;
			smtpMissingLogged = false;
		}
		
		if (!Utilities.isEmptyString(smtpServer)) {
		    props.put(SMTP_SERVER_KEY, smtpServer);
		    // A new Session is built on each successful initialization, so it always carries the
		    // current host.
		    session = Session.getInstance(props);
		}
		else {
			// The error is logged once per configured value, but the exception is thrown on every
			// call, so every send fails while no server is set.
			if (!smtpMissingLogged) {
				LOGGER.error("The mail server for this repository has not been configured."); //$NON-NLS-1$
			}
			
			// set the flags to be in the failure state
			smtpMissingLogged = true;
			session = null;
			
			throw new RAMMailException(CoreMessages.getString("errorMessage.missing.smtp.server")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Sends the email through the server
	 * @param letter
	 */
	public static void send(Letter letter) throws RAMMailException {

		//  There are some key items that are set as static members of this class--these are typically
		// going to be configurationm settings.  Now that we're here, make sure that they are intiailized. 
		// An example of one key setting is the smtp server name or any other static configuration value
		// that is reliant on a server restart. Allow lazy init and we only have to "catch up" once we
		// hit an error (i.e., a different server has been set).
		synchronized (PostOffice.class) {
		if ((session == null) || (smtpServer == null) || (!smtpServer.equals(ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.server.smtp")))) { //$NON-NLS-1$
			// Initialization runs only when no session or server is cached or the configured one differs.
			// Otherwise the existing session is reused.
			initialize();
		}
		}
		
	    MimeMessage message = new MimeMessage(session);
	    Transport transport = null; 
    		
	    try {
	    	// From
	    	message.setFrom(letter.getReturnAddress()); 
	
	        // To
	        message.addRecipients(Message.RecipientType.TO, letter.getRecipients());
	
	        // Subject
	        message.setSubject(letter.getSubject(), "UTF-8"); //$NON-NLS-1$
	                
	        // Content
	        message.setContent(letter.getBody(), letter.getMimeType());
	
	        // Send
	        transport = session.getTransport("smtp"); //$NON-NLS-1$
	        // The host passed here is the cached server name, the same value the session's
	        // mail.smtp.host was set from.
	        transport.connect(smtpServer, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	        
	        // getAllRecipients returns null when the message has no addresses. That case takes the
	        // same failure path as a missing provider.
	        if (message.getAllRecipients() == null) {
	        	throw new NoSuchProviderException("Recipient list is null"); //$NON-NLS-1$
	        }
	        
	        transport.sendMessage(message, message.getAllRecipients());
	        transport.close();
	        
	    } catch (NoSuchProviderException nspe) {
            // transport is still null if the failure came before getTransport. Any exception from
            // close, including that one, is ignored, so the caller sees the original error.
            try { transport.close(); }catch (Exception e) {}

	    	throw new RAMMailException("An error occured attempting to add recipients to the message", nspe); //$NON-NLS-1$
	    } catch (MessagingException me) {
            try {transport.close();}catch (Exception e) {}
			throw new RAMMailException(me.getLocalizedMessage(), me);
		}
				
	}
	
	/**
	 * Sends the message to the recipients, grouped by each recipient's locale.
	 * 
	 * @param subject
	 * @param recipients
	 * @param sender
	 * @param content
	 * @throws RAMMailException
	 */
	public static void send(StoredMessage subject, IUserInformation [] recipients, IUserInformation sender, StoredMessage content) throws RAMMailException {
		com.ibm.ram.repository.security.SecurityManager sm = com.ibm.ram.repository.security.SecurityManager.getManager();
		
		// Recipients are grouped by preferred locale so each group gets the subject and content
		// formatted once, in its language. HashMap gives the groups no fixed order, and a failure
		// in one group stops the groups after it.
		Map langs = new HashMap();
		for(int i = 0; i < recipients.length; i++) {
			Locale locale = PreferenceManager.getLocale(sm.getUserUpdate(recipients[i].getUid()));
			List users = (List) langs.get(locale);
			if(users == null) {
				users = new ArrayList();
				langs.put(locale,users);
			}
			users.add(recipients[i]);
		}

		Iterator iter = langs.keySet().iterator();
		while(iter.hasNext()){
			Locale locale = (Locale) iter.next();
			List users = (List) langs.get(locale);
			
			StringBuffer sb = new StringBuffer();
			// Subject pieces are joined with no separator. Content pieces each end in "\n", so
			// ["a","b"] becomes "a\nb\n".
			String [] sArray = AbstractMessages.formatStoredMessage(subject, locale);
			for(int i = 0; i < sArray.length; i++) {
				sb.append(sArray[i]);
			}
			StringBuffer cb = new StringBuffer();
			String [] cArray = AbstractMessages.formatStoredMessage(content, locale);
			for(int i = 0; i < cArray.length; i++) {
				cb.append(cArray[i]);
				cb.append("\n"); //$NON-NLS-1$
			}
			
			// The formatted content is passed in as HTML, and the five-argument send derives the
			// plain version from it.
			send(sb.toString(), (IUserInformation[]) users.toArray(new IUserInformation[users.size()]), sender, cb.toString(), locale);
		}
		
	}

	/**
	 * 
	 * @param subject
	 * @param recipients
	 * @param sender
	 * @param htmlContent
	 * @param plainContent
	 * @param locale
	 * @throws RAMMailException
	 */
	private static void send(String subject, IUserInformation [] recipients, IUserInformation sender, String htmlContent, String plainContent, Locale locale)
			throws RAMMailException {
		
		// VALIDATE
		
		// set default sender
		if (sender == null) {
			// With no sender, a user is built from the configured return address and name. Null
			// values there become placeholders inside Letter.
			String returnAddress = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.return.email"); //$NON-NLS-1$
			String returnName = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.return.name"); //$NON-NLS-1$
			
			sender = new UserInformation("ram.noreply", returnAddress, returnName, "xxxx", EmailFormat.HTML_LITERAL, SubscriptionFrequency.MONTHLY_LITERAL, false, true, false); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// bail if not recipients
		if (recipients == null || recipients.length <= 0) {
			// Returns before any Letter is built when there is nobody to send to.
			return;
		}
		
		// -------------------------------------------------
		// build up 2 lists -- html and non-html
		// -------------------------------------------------
		
		List plainRecipients = new ArrayList();
		List htmlRecipients = new ArrayList();
				
		// build up the 2 caches (validate while we're at it)
		for (int uc = 0; uc < recipients.length; uc++) {
			// Recipients without an email are dropped silently. Formats are compared by identity
			// with HTML_LITERAL; any other format, including null, gets plain text.
			if (recipients[uc].getEmail() != null) {
				// cache user based on preference
				if (EmailFormat.HTML_LITERAL == recipients[uc].getEmailFormat()) {
					htmlRecipients.add(recipients[uc]);
				}
				else {
					plainRecipients.add(recipients[uc]);
				}
			}
		}
		
		// -------------------------------------------------
		// Handle plain users
		// -------------------------------------------------
		if (plainRecipients.size() > 0) {
			// Plain recipients are sent first. If that send throws, the HTML recipients receive
			// nothing.
			Letter letter = new Letter((IUserInformation[]) plainRecipients.toArray(new IUserInformation[plainRecipients.size()]), subject, plainContent, sender, locale);
			send(letter);
		}
			
		// -------------------------------------------------
		// Handle HTML users
		// -------------------------------------------------
		if (htmlRecipients.size() > 0) {
			// add html overhead -- the CSS is prepended to the html content
			Letter letter = new Letter((IUserInformation[]) htmlRecipients.toArray(new IUserInformation[htmlRecipients.size()]), subject, htmlContent != null ? HTML_EMAIL_CSS + "<div class=\"ramEmail\">" + htmlContent + "</div>" : plainContent, sender, locale); //$NON-NLS-1$ //$NON-NLS-2$
			letter.setMimeType(Letter.MIMETYPE_TEXT_HTML_UTF8);
			send(letter);
		}
	}
	
	/**
	 * 
	 * @param subject
	 * @param recipients
	 * @param sender
	 * @param htmlContent
	 * @param locale
	 * @throws RAMMailException
	 */
	private static void send(String subject, IUserInformation [] recipients, IUserInformation sender, String htmlContent, Locale locale) throws RAMMailException{
		// The plain body is the HTML with its tags stripped, so one HTML string serves both
		// groups.
		send(subject, recipients, sender, htmlContent, com.ibm.ram.internal.common.util.Utilities.stripHTML(htmlContent), locale);
	} 
}
