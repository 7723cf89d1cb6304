/*
 * Queues outgoing mail as repository jobs and later delivers it over SMTP with JavaMail. The
 * public send methods build a Letter, or take one, and store its serialized map in a job of the
 * post office category. A job is queued only when a mail server is configured. deliverMail takes
 * each such job, rebuilds the Letter, expands user groups into user ids and groups addresses by
 * each user's preferred locale. It then builds one MIME message per locale and sends the addresses
 * in batches. The static session and smtpServer are shared by initialize, createMessage and the
 * private deliverMail, so initialize must have set a session before any message is built or sent.
 */
package com.ibm.ram.repository.mail;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserQueryResult;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class PostOffice {

	private static final Logger LOGGER = Logger.getLogger(PostOffice.class);
	
	/**
	 * System property key that JavaMail reads for the SMTP host; initialize stores the configured
	 * server under it.
	 */
	public static final String SMTP_SERVER_KEY   = "mail.smtp.host";
	public static final int ASSET_DETAIL_VALUES = 20;
	
	/**
	 * Category tag on queued mail jobs; deliverMail ignores any job with a different category and
	 * returns the count it was given.
	 */
	public static final String POST_OFFICE_JOB_CAGTEGORY = "com.ibm.ram.postoffice";
	
	/**
	 * Once this many valid addresses have been collected across all locales, deliverMail sends
	 * them before reading more users. For example, 250 users go out in flushes after the 100th and
	 * 200th address, then a final flush of 50.
	 */
	public static final int MAX_EMAIL_RECIPIENT_SIZE = 100;
	
	/**
	 * Cached JavaMail session used by createMessage and the private deliverMail. It stays null
	 * until initialize succeeds and is reset to null when no server is configured.
	 */
	private static Session session = null;
	/**
	 * Server the cached session was built for; deliverMail compares it with the configuration to
	 * decide whether to rebuild the session.
	 */
	private static String smtpServer;
	/**
	 * Limits the missing-server error to one log entry until the configured server value changes.
	 */
	private static boolean smtpMissingLogged = false;

	// placeholder in the HTML body that is replaced by the server path
	private static final String RAM_SERVER_PATH_KEY = "RAM_SERVER_PATH_KEY";
	
	/**
	 * Fixed document head and stylesheet; createMessage puts it before every HTML body.
	 */
	private static final String HTML_EMAIL_HEAD =
			"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n" +
			"<html lang=\"en\">\n" +
			"<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
			"\t<title>IBM Rational Asset Manager</title>" +
			"\t<style type=\"text/css\" media=\"screen\">" +
			"\tdiv.assetDescription {margin-top: 6px}" +
			"\tdiv.event {margin-top:10px; border: solid #838184 1px; padding: 10px;}" +
			"\tdiv.event span {display: block; line-height: 16px;}" +
			"\tdiv.event span span {display: inline; line-height: normal;}" +
			"\th2.title {font-size: 13px; font-weight: bold; margin-bottom:5px; color: #838184;}" +
			"\tspan.ramTask {" +
			"font-family:'tahoma, verdana, arial, sans-serif';" +
			"font-size: 13px;" +
			"font-weight: bold;" +
			"color: #838184;" +
			"}" +
			"\tspan.ramTaskBody, span.ramTaskComments, span.ramTaskCompleteLink {" +
			"display: block; " +
			"line-height: 16px;" +
			"}" +
			"\tspan.completedTask {" +
			"color: #838184;" +
			"}" +
			"\tspan.ramTaskCompleteLink {" +
			"margin-top: 5px;" +
			"}" +
			"\tspan.ramTaskUpdates, #assetDetails {" +
			"display: block; " +
			"margin-top:10px; " +
			"border: solid #838184 1px; padding: 5px 10px;" +
			"}" +
			"\tspan.ramTaskUpdates span {display: block; line-height: 16px;}" +
			"\tspan.label {color:#828282; font-weight:bold;}" +
			"\tdiv#forumEvent {padding-left:10px;}" +
			"\tdiv#forumEvent span {display: inline;}" +
			"\tspan#forumEventDescription {padding-left:10px; display: inline-block;}" +
			"\tdiv#reviewerInstructions {padding-bottom:5px;}" +
			"\tdiv#assetDetails span {margin: 5px 0;}" +
			"\tdiv#assetName {font-size:13px; color:#58907D; font-weight:bold;}" +
			"\tdiv#assetShortDesc {}" +
			"\tdiv#assetDetails ul {margin: 3px 5px 10px; padding-left:10px;list-style: none;}" +
			"\tdiv#assetDetails span.groupStats {display: block; font-size: 11px; margin-top:3px; margin-left: 1px;} " +
			"\tbody {background-color: #FFFFFF;}" +
			"\tdiv.ramEmail {width: 100%; padding: 16px 0px 16px 0px; background-color: #FFFFFF; font-size: 11px; }" +
			"\ta {font-family: 'arial,sans-serif'; font-size: 13px; color: #2679b9; font-style: italic; }" +
			"\timg.ramHeader { border: none; margin-bottom: -5px; padding: 0; }" +
			"\tdiv.ramMessage{ width: 596px; border: 2px solid #649EBC; margin: 0; padding: 0; }" +
			"\tdiv.ramMessageText { font-family: 'arial,sans-serif'; font-size: 12px; color: #333333; margin: 22px padding: 0; text-align: left; }" +
			"\tdiv.ramMessageFooter { width: 560px; padding: 10px 0 10px 0; border-top: 2px solid #EDEDED; margin: 0; }" +
			"\t.ramMessageFooter p { font-family: 'arial,sans-serif'; color: #707070; font-size: 11px; margin: 0; padding: 0; }" +
			"\t</style></head>\n";
	
	/**
	 * Opening markup for the message box. createMessage replaces the placeholder in the header
	 * image source with the configured server path, so the image is loaded from the repository
	 * server.
	 */
	private static final String HTML_EMAIL_BODY_TOP = 
			"<body>" + 
			"<div class=\"ramEmail\" align=\"center\" style=\"width: 100%; padding: 16px 0px 16px 0px; background-color: #FFFFFF;\">" +
			"\t<img class=\"ramHeader\" src=\"" + RAM_SERVER_PATH_KEY + "/theme/images/mail_header.gif\" alt=\"Rational Asset Manager\" style=\"border: none; margin-bottom: -5px; padding: 0;\" />" +
			"\t<div class=\"ramMessage\" style=\"width: 596px; border: 2px solid #649EBC; margin: 0; padding: 0;\">" +
			"\t\t<div class=\"ramMessageText\" style=\"font-family: 'arial,sans-serif'; font-size: 12px; color: #333333; margin: 22px; text-align: left;\">";

	/**
	 * Closes the message text division, adds the footer paragraph and closes the document.
	 */
	private static final String HTML_EMAIL_BODY_BOTTOM = 
			"\t\t</div>" +
			"\t\t<div class=\"ramMessageFooter\" align=\"center\" style=\"width: 560px; padding: 10px 0 10px 0; border-top: 2px solid #EDEDED; margin: 0;\">" +
			"\t\t\t<p style=\"font-family: 'arial,sans-serif'; font-size: 11px; color: #707070; margin: 0; padding: 0;\">&#169; IBM Corporation 2007, 2011.</p>" +
			"\t\t</div>" + 
			"\t</div>" + 
			"</div>" + 
			"</body>" + 
			"</html>";
	
	
	/**
	 * Append a user as an HTML link to this buffer
	 * @param user
	 * @param buffer
	 */
	public static void appendUserAsHTML(IUserInformation user, StringBuffer buffer) {
	
		// Both the address and the display name are HTML-escaped so they cannot break the link
		// markup. An empty address falls back to a fixed placeholder, so the link is still well
		// formed.
		String email = user.getEmail();
		buffer.append("<a href=\"mailto:"); //$NON-NLS-1$
		if (!UtilitiesCommon.isEmptyString(email)) {
			buffer.append(StringEscapeUtils.escapeHtml(email));
	    } else {
	      // this is an unknown user
	      buffer.append("unknown@unknown");
	    }
	    buffer.append("\">"); //$NON-NLS-1$
	    buffer.append(StringEscapeUtils.escapeHtml(user.getName()));
	    buffer.append("</a>"); //$NON-NLS-1$
	}
	
	/**
	 * Reads the configured server on every call. A changed value resets the logged flag, so a
	 * later missing server is logged again. With a server, a new session is built from the system
	 * properties. Without one, the session is cleared and SMTPServerConfigurationException is
	 * thrown.
	 */
	private static void initialize() throws SMTPServerConfigurationException {
		Properties props = System.getProperties();
		String newServer = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.server.smtp");
		if(smtpServer != newServer) {
			smtpServer = newServer;
			smtpMissingLogged = false;
		}
		if(!UtilitiesCommon.isEmptyString(smtpServer)) {
			// Writes into the JVM-wide system properties, so the host value is visible to any
			// other code that reads them.
			props.put(SMTP_SERVER_KEY, smtpServer);
	    	session = Session.getInstance(props);
		} else {
			if(!smtpMissingLogged) {
				LOGGER.error("The mail server for this repository has not been configured.");
				smtpMissingLogged = true;
			}
			session = null;
			throw new SMTPServerConfigurationException(CoreMessages.getString("errorMessage.missing.smtp.server")); //$NON-NLS-1$
		}
	}
	
    /**
     * Queues a letter from the sender to the recipients, its subject and content from message
     * bundles, each recipient's in their language.
     */
    public static void send(StoredMessage subject, IUserInformation[] recipients, IUserInformation sender, StoredMessage content) throws RAMMailException {
        // Only the sender's uid is kept, and a null sender gives a null uid. Recipients are also
        // stored only as uids, so their addresses and locales are looked up at delivery time.
        send(new Letter(toRecipients(recipients), subject, content, sender == null ? null : sender.getUid()));
    }

    /**
     * Queues an HTML letter from the sender to the recipients.
     */
    public static void send(String subject, IUserInformation[] recipients, IUserInformation sender, String htmlContent) throws RAMMailException {
        send(new Letter(toRecipients(recipients), subject, null, htmlContent, sender == null ? null : sender.getUid()));
    }

    /**
     * The text of the HTML without its markup.
     */
    public static String stripHTML(String html) {
        return com.ibm.ram.internal.common.util.Utilities.stripHTML(html);
    }

    /**
     * Copies just the uid of each user; a null element in the array would throw
     * NullPointerException.
     */
    private static Letter.Recipients toRecipients(IUserInformation[] users) {
        Letter.Recipients recipients = new Letter.Recipients();
        for (IUserInformation user : users) {
            recipients.getUids().add(user.getUid());
        }
        return recipients;
    }

    // Queue a letter as a job for later delivery
    public static void send(Letter letter) throws RAMMailException {
        
    	// A null letter, or one with no recipients, is dropped without queuing anything and
    	// without an exception.
    	if(letter != null &&
    	   letter.getRecipients() != null &&
    	   !letter.getRecipients().isEmpty() ) {
    	    	
    		// The server is checked here only so that mail which could never be sent is not
    		// queued. The session itself is built later, when deliverMail runs.
    		String smtpServer = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.server.smtp");
    		
    		if(smtpServer != null && smtpServer.length() != 0) {
		    	Job aJob = JobQueueManager.getManager().createEmptyJob(POST_OFFICE_JOB_CAGTEGORY);
		    	try {
			    	// The letter's serializable map becomes the job's long data; deliverMail reads
			    	// it back through SerializationHelper into a new Letter.
			    	aJob.setLongData(new Utilities.EncodeWriterRunnable(Thread.currentThread().getName(), letter.getSerializableMap()));
		    	
	                // queue the new mail job for processing elsewhere
                	aJob.queueJob();

		    	} catch (CollisionDetectedException cde) {
                    LOGGER.error("Error storing mailbox job", cde);
                    // A collision while storing the job surfaces to callers as a mail failure.
                    throw new RAMMailException("Error sending email", cde);
                }
    		} else {
    			// Without a configured server the letter is discarded after a single log entry;
    			// callers get no exception.
    			if(!smtpMissingLogged) {
    				LOGGER.error("The mail server for this repository has not been configured.");
    				smtpMissingLogged = true;
    			}
    		}
        }
    }
    
    /**
     * sentMessages is the caller's running count. Each batch handed to the private deliverMail
     * increments it and updates the mailman job status, and the new total is returned. Jobs of
     * another category, and letters that fail to deserialize, leave the count unchanged.
     */
    public static int deliverMail(Job job, int sentMessages) throws CollisionDetectedException, JobNotFoundException, SMTPServerConfigurationException, SMTPServerDownException {
    	if(job != null && POST_OFFICE_JOB_CAGTEGORY.equals(job.getCategory())) {
    		
    		// The session is rebuilt when there is none or the configured server differs from the
    		// cached one.
    		// initialize throws if no server is configured, and that ends this call before the
    		// letter is read.
    		if(session == null || smtpServer == null || !smtpServer.equals(ConfigurationManager.getInstance().getProperty("com.ibm.ram.mail.server.smtp"))) {
    			initialize();
    		}
    		
	    	SerializationHelper serializationHelper = new SerializationHelper(job.getLongData());	    	
	    	Letter letter = null;
	    	try {
	    		// Any IOException, parser or SAX failure is logged and leaves letter null. The job
	    		// then ends with nothing sent instead of throwing.
	    		letter = new Letter((Map)serializationHelper.deserialize());
			} catch (IOException ioe) {
				LOGGER.error("Unable to deserialize queued email message", ioe);
				letter = null;
			} catch (ParserConfigurationException pce) {
				LOGGER.error("Unable to deserialize queued email message", pce);
				letter = null;
			} catch (SAXException se) {
				LOGGER.error("Unable to deserialize queued email message", se);
				letter = null;
			}
			    		
	    	if (letter != null) {
	    		Map<Locale,Message> localeMessageMap = new HashMap<Locale,Message>();
	    		
	    		// get the recipient uids and the recipient admin groups uids
	    		Letter.Recipients recipients = letter.getRecipients();
	    		// The TreeSet removes duplicate uids, so a user named directly and also through a
	    		// group gets one copy. It also orders the uids.
	    		Set<String> recipientUids = new TreeSet<String>(recipients.getUids());
	    		
	    		// determine if there are any user groups that receive emails - if so add them to the list of recipients
	    		for (Integer uid : recipients.getUserGroupDbIds()) {
	        		// Each group's user iterator is closed in finally, even when the query or the
	        		// loop fails.
	        		ClosableIterator<UserQueryResult> usersIter = null;
	        		try {
	        			usersIter = IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(uid, -1);
        				for (UserQueryResult uqr : usersIter) {
        					recipientUids.add(uqr.getUserId());
        				}
	        		} finally {
	        			if (usersIter != null)
	        				usersIter.close();
	        		}
	    		}
	    		
	    		// Organize the uids by locale
		    	Map<Locale,List<Address>> recipientMap = new HashMap<Locale,List<Address>>();
		    	SecurityManager securityManager = SecurityManager.getManager();
		    	
		    	// Counts only addresses added since the last flush, across all locales.
		    	int recipientCount = 0;
		    	for(String uid : recipientUids) {
		    		IUserUpdate userInfo = securityManager.getUserUpdate(uid);
    
		    		// Skips unknown users, the ram.repositoryprocess uid and users flagged as
		    		// repository users.
		    		if(userInfo != null && !uid.equals("ram.repositoryprocess") && !(userInfo.isRepositoryUser())) {
		    			Locale locale = PreferenceManager.getLocale(userInfo);
		    			// One message is built per locale and reused for every recipient who
		    			// shares that locale. If building fails, the error is logged and that
		    			// locale never gets a message, so its addresses are collected but never
		    			// sent.
		    			if(!localeMessageMap.containsKey(locale)) {
				    		try {
								Message message = createMessage(letter, locale);
								localeMessageMap.put(locale, message);
				    		} catch(MessagingException me) {
				    			LOGGER.error("Error creating email message", me);
				    		} catch(RAMMailException re) {
				    			LOGGER.error("Error creating email message", re);
				    		}
		    			}
		    			
		    			// Creates the locale's address list on first use, so each locale seen has
		    			// a list even when none of its users has a usable address.
		    			List<Address> addressList = recipientMap.get(locale);
		    			if(addressList == null) {
		    				addressList = new ArrayList<Address>();
		    				recipientMap.put(locale, addressList);
		    			}
		    						    			
		    			try {		    				
		    				if(!UtilitiesCommon.isEmptyStringTrimmed(userInfo.getEmail())) {
			    				// The display name is encoded as UTF-8. validate rejects malformed
			    				// addresses, which are logged and skipped without raising the
			    				// count.
			    				InternetAddress temp = new InternetAddress(userInfo.getEmail(), userInfo.getName(), "UTF-8");
			    				temp.validate();
			        			addressList.add(temp);
			        			recipientCount++;
		    				} else {
		    					LOGGER.debug("No email address for user: " + userInfo.getName());
		    				}
	    					
		    			} catch(MessagingException me) {
		    				LOGGER.warn("Unable to send mail to address: " + userInfo.getEmail());
		    			} catch(Exception e) {
			    			LOGGER.error("Error sending email to user " + userInfo.getName(), e);
		    			}
		    			
		    			// Flush: every collected locale that has a message is sent as one batch.
		    			// Empty lists reach the private deliverMail, which logs them and returns,
		    			// but they still raise sentMessages.
		    			if(recipientCount >= PostOffice.MAX_EMAIL_RECIPIENT_SIZE) {
		    				Iterator<Locale> mapIterator = recipientMap.keySet().iterator();
		    				while(mapIterator.hasNext()) {
		    					Locale locla = mapIterator.next();
		    					List<Address> localeAddressList = recipientMap.get(locla);
		    					if(localeMessageMap.containsKey(locla)) {
			    					PostOffice.deliverMail(letter,
			    							       localeAddressList.toArray(new Address[localeAddressList.size()]),
					        					           localeMessageMap.get(locla));
				    				JobStatus mailmanStatus = RepositoryStatus.getInstance().getJob("status_mailman");
				    				sentMessages++;
				    				mailmanStatus.setCurrentStatus(String.valueOf(sentMessages));
		    					}
		    				}
		    				// Clearing the map stops these addresses from being sent again.
		    				// Marking progress keeps a long job from timing out.
		    				recipientCount = 0;
		    				recipientMap.clear();
		    				job.markProgressing(); // make sure that this job doesn't time out
		    			}
		    		}
		    	}
		    	

		    	// Sends whatever is left after the last flush.
		    	if(recipientMap.size() > 0) {
		    		// send any remaining recipients
			    	Iterator<Locale> mapIterator = recipientMap.keySet().iterator();
			    	while(mapIterator.hasNext()) {
			    		Locale locla = mapIterator.next();
			    		// only locales for which a message was created
			    		if(localeMessageMap.containsKey(locla)) {
			    			List<Address> localeAddressList = recipientMap.get(locla);
			    			// make sure that the list of addresses is not empty
			    			if(!(localeAddressList.isEmpty())) {
			    				PostOffice.deliverMail(letter,
			    						       localeAddressList.toArray(new Address[localeAddressList.size()]),
			        					           localeMessageMap.get(locla));
			    				JobStatus mailmanStatus = RepositoryStatus.getInstance().getJob("status_mailman");
			    				sentMessages++;
			    				mailmanStatus.setCurrentStatus(String.valueOf(sentMessages));
			    			}
			    		}
			    	}
		    	}
		    	
		    	job.markProgressing(); // make sure that this job doesn't time out

		    	// send any custom addresses at the default locale
		    	if(letter.getRecipients().getCustomAddresses().size() > 0) {
		    		
		    		// Custom addresses have no user whose locale could be looked up, so they get
		    		// the JVM default locale's message. A message already built for users in that
		    		// locale is reused.
		    		try {
		    			// create the message at the default locale if necessary
		    			if(!localeMessageMap.containsKey(Locale.getDefault())) {
		    				localeMessageMap.put(Locale.getDefault(), createMessage(letter, Locale.getDefault()));
		    			}
		    			
		    			List<Address> addresses = new ArrayList<Address>();
		    			for(String emailAddress : letter.getRecipients().getCustomAddresses()) {
		    				try {
		    					if(!UtilitiesCommon.isEmptyStringTrimmed(emailAddress)) {
		    						// The true flag asks InternetAddress for strict parsing, so a
		    						// malformed custom address throws and is logged and skipped.
		    						addresses.add(new InternetAddress(emailAddress, true));
		    					}
		    				} catch(MessagingException me) {
		    					LOGGER.warn("Unable to send mail to address: " + emailAddress);
		    				}
		    			}
		    			
		    			if(addresses.size() > 0) {
			    			PostOffice.deliverMail(letter,
			    								   addresses.toArray(new Address[addresses.size()]),
			    								   localeMessageMap.get(Locale.getDefault()));
			    			// Pre-increment, so the status shows the total including this send.
			    			RepositoryStatus.getInstance().getJob("status_mailman").setCurrentStatus(String.valueOf(++sentMessages));
		    			}
		    		} catch(SMTPServerDownException me) {
		    			// A server outage is rethrown so the caller can stop. A failure to build
		    			// the message only loses the custom-address copy.
		    			throw me;
		    		} catch(RAMMailException me) {
			    		LOGGER.error("Unable to create email message for default locale", me);
		    		} catch(MessagingException me) {
			    		LOGGER.error("Unable to create email message for default locale", me);
		    		}
		    	}	    	
	    	}
    	}
    	return sentMessages;
    }
    
	/**
	 * A null letter or message, or an empty recipient list, is logged and ends the call without
	 * sending. Otherwise one SMTP connection is opened for this single batch.
	 */
	private static void deliverMail(Letter letter,
                 					Address[] recipients,
                 					Message message) throws SMTPServerDownException {
		if(letter == null) {
			LOGGER.debug("Can not deliver mail, letter is null.");
			return;
		}
		if(message == null) {
			LOGGER.debug("Can not deliver mail, message is null.");
			return;
		}
		if(recipients == null || recipients.length == 0) {
			try {
				LOGGER.warn("Can not deliver mail. There are no recipients for the message: " + message.getSubject());
			} catch(MessagingException me) {
				LOGGER.warn("Can not deliver mail. There are no recipients for the message: no subject");
			}
			return;
		}
		
		Transport transport = null;
		try {
	   	    // Sets recipients using the letter's recipient type. The same Message object is reused
	   	    // for each batch of a locale, and every call replaces the previous batch's recipients.
	   	    message.setRecipients(letter.getRecipients().getRecipientType(), recipients);
	 
	   	    transport = session.getTransport("smtp");
	   	    // Connects to the cached server with empty user and password strings.
	   	    transport.connect(smtpServer, "", "");
	    	transport.sendMessage(message, message.getAllRecipients());
	    } catch (SendFailedException sfe) {
	    	// Only the addresses the exception reports as valid but unsent are retried, once, on
	    	// the same connection. Invalid addresses are dropped, and a failed retry is only
	    	// logged.
	    	LOGGER.error("Unable to send mail due to an invalid address", sfe);
	    	Address[] validUnsent = sfe.getValidUnsentAddresses();
	    	if (transport != null && validUnsent != null && validUnsent.length > 0) {
	    		try {
	    			transport.sendMessage(message, validUnsent);
	    		} catch (MessagingException me) {
	    			LOGGER.error("Unable to send mail to the remaining valid addresses", me);
	    		}
	    	}
	    } catch (MessagingException me) {
	    	// Any other messaging failure is treated as the server being unreachable and rethrown
	    	// as SMTPServerDownException.
	    	throw new SMTPServerDownException("Unable to send mail becuase the SMTP server can not be contacted", me);
	    } finally {
	    	// Only a connected transport is closed, and a close error is logged so it does not
	    	// hide how the send went.
	    	if (transport != null && transport.isConnected()) {
        		try {
					transport.close();
				} catch (MessagingException me) {
					LOGGER.error("Error closing email transport", me);
				}
	    	}
	    }
	}
	
    /**
     * A stored subject or body message is formatted for the given locale and preferred over the
     * letter's plain strings.
     */
    private static Message createMessage(Letter letter,
    									 Locale locale) throws MessagingException, RAMMailException {
    	String subject;
    	if(letter.getSubjectStoredMessage() != null) {
    		StringBuffer localeSubjectBuffer = new StringBuffer();
    		// Formatted subject segments are joined with no separator.
    		String[] sArray = AbstractMessages.formatStoredMessage(letter.getSubjectStoredMessage(),locale);
    		for (int i=0; i < sArray.length; i++) {
    			localeSubjectBuffer.append(sArray[i]);
    		}

    		subject = localeSubjectBuffer.toString();
    	} else {
    		subject = letter.getSubject();
    	}
    	
    	String bodyText, bodyHTML;
    	if(letter.getBodyStoredMessage() != null) {
    		StringBuffer cb = new StringBuffer();
    		// Each body segment is followed by a newline, which later becomes a line break in the
    		// HTML part. The plain text part is the same content with its markup stripped.
    		String[] cArray = AbstractMessages.formatStoredMessage(letter.getBodyStoredMessage(),locale);
    		for (int i=0; i < cArray.length; i++) {
    			cb.append(cArray[i]);
    			cb.append("\n");
    		}
    		
    		bodyHTML = cb.toString();
    		bodyText = com.ibm.ram.internal.common.util.Utilities.stripHTML(bodyHTML);

    	} else {
    		bodyText = letter.getBodyText();
    		bodyHTML = letter.getBodyHTML();
    	}

    	final MimeMessage message = new MimeMessage(session);
        // The subject is encoded as UTF-8 so that localized text survives the mail headers.
        message.setSubject(subject,"UTF-8");
        message.setFrom(letter.getReturnAddress());
        
        
    	// An "alternative" multipart lets the mail client pick one of its parts. Each part is
    	// added only when its body is not blank, text before HTML, and by MIME convention the
    	// later part is the preferred one.
    	final Multipart contentMultiPart = new MimeMultipart("alternative");
    	
    	if(!UtilitiesCommon.isEmptyStringTrimmed(bodyText)) {
	        final BodyPart bodyPart1 = new MimeBodyPart();
	        bodyPart1.setContent(bodyText, "text/plain; charset=UTF-8");
	        contentMultiPart.addBodyPart(bodyPart1);
    	}
    	
    	if(!UtilitiesCommon.isEmptyStringTrimmed(bodyHTML)) {
			String ramServerPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			
			// Drops a trailing slash so the join with "/theme/..." has no double slash. For
			// example, a path ending in "/ram/" becomes "/ram", giving
			// "/ram/theme/images/mail_header.gif".
			if(ramServerPath.endsWith("/")) { //$NON-NLS-1$
				ramServerPath = ramServerPath.substring(0,ramServerPath.length()-1);
			}
			
	    	StringBuffer content = new StringBuffer(HTML_EMAIL_HEAD);
	    	content.append(HTML_EMAIL_BODY_TOP.replaceAll(RAM_SERVER_PATH_KEY, ramServerPath));
	    	content.append(convertNewLineToHTML(bodyHTML));
	    	content.append(HTML_EMAIL_BODY_BOTTOM);

	        final BodyPart bodyPart2 = new MimeBodyPart();
	        bodyPart2.setContent(content.toString(), "text/html; charset=UTF-8");
	        contentMultiPart.addBodyPart(bodyPart2);
    	}

    	// With attachments, the alternative part is nested as the first part of a "mixed"
    	// multipart, followed by one part per attachment.
    	if(letter.getAttachments() != null && letter.getAttachments().length > 0) {
    	    final Multipart rootMultiPart = new MimeMultipart("mixed");
    	    
    	    final MimeBodyPart contentPartRoot = new MimeBodyPart();
    	    contentPartRoot.setContent(contentMultiPart);

    	    rootMultiPart.addBodyPart(contentPartRoot);

    	    PostOffice.addAttachments(rootMultiPart, letter.getAttachments());
    	    
    	    message.setContent(rootMultiPart);
    	} else {
    	    message.setContent(contentMultiPart);
    	}
    	
    	return message;
    }
    
    
    /**
     * Read-only DataSource over an in-memory byte array. Every getInputStream call returns a fresh
     * stream from the start, so the data can be read more than once. Writing is refused with
     * IOException.
     */
    private static class ByteArrayDataSource implements DataSource {
    	private final byte[] bytes;
    	private final String contentType;
    	private String name;

    	public ByteArrayDataSource(byte[] bytes, String contentType) {
	    	this.bytes = bytes;
	    	this.contentType = contentType;
    	}
	 
    	public String getContentType() {
    		return contentType;
    	}
	 
    	public InputStream getInputStream() {
    		return new ByteArrayInputStream(bytes);
    	}
    	 
    	public String getName() {
    		return name;
    	}
    	 
    	public void setName(final String name) {
    		this.name = name;
    	}
    	 
    	public OutputStream getOutputStream() throws IOException {
    	    throw new IOException("Output stream not supported");
    	}
    }

    private static void addAttachments(final Multipart multiPart, final Attachment[] attachments) throws MessagingException {

    	// A null or empty array adds no parts.
    	if((attachments == null) || (attachments.length <= 0)) {
    		return;
    	}
    	
    	for(Attachment attachment : attachments ) {
	    	BodyPart attachmentPart = new MimeBodyPart();

	 	    // serve the attachment data from its byte array
	 	    ByteArrayDataSource source = new ByteArrayDataSource(attachment.getBytes(), attachment.getType());
	 	    // The file name is set on the data source here and on the body part below, so both
	 	    // carry it.
	 	    source.setName(attachment.getFileName());
	 	 
	 	    attachmentPart.setDataHandler( new DataHandler( source ));

	 	    attachmentPart.setFileName(attachment.getFileName());
	 	 
	 	    multiPart.addBodyPart(attachmentPart);
    	}
    }
    
    /**
     * Replaces each newline with a line break tag, so "a\nb" becomes "a<br/>b". It applies to the
     * whole HTML body, including any newlines inside markup.
     */
    private static String convertNewLineToHTML(String text) {
    	return text.replaceAll("\n", "<br/>");
    }
}
