package com.ibm.ram.repository.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * Who is told of what (job B9): the notification preferences of each user decide the mail and the
 * texts, and a text goes to the mail gateway of the user's carrier; a queued letter is read back
 * for its delivery with its recipients.
 */
public class NotificationManagerTest {

	private static IUserUpdate user(final Map<Integer, String> preferences) {
		return (IUserUpdate) Proxy.newProxyInstance(IUserUpdate.class.getClassLoader(), new Class[] { IUserUpdate.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getStringPreference")) {
							return preferences.get(args[0]);
						}
						return null;
					}
				});
	}

	@Test
	public void preferencesDecideMailAndTexts() {
		Map<Integer, String> preferences = new HashMap<Integer, String>();
		IUserUpdate user = user(preferences);
		// by default a user added to an asset gets a mail and no text
		assertTrue(NotificationManager.userWantsToBeNotifiedByEmailWhenUsersGetAdded(user));
		assertFalse(NotificationManager.userWantsToBeNotifiedBySMSWhenUsersGetAdded(user));
		assertNull("no phone", NotificationManager.getSMSAddress(user));

		preferences.put(PreferenceManager.PREF_EMAIL_NOTIFICATIONS_GENERAL, ":0,0:1,1:");
		preferences.put(PreferenceManager.PREF_SMS_NOTIFICATIONS_GENERAL, ":0,1:1,0:");
		preferences.put(PreferenceManager.PREF_USER_MOBILE_NUMBER, "5551234");
		preferences.put(PreferenceManager.PREF_USER_MOBILE_CARRIER, "sms.example");
		assertFalse(NotificationManager.userWantsToBeNotifiedByEmailWhenUsersGetAdded(user));
		assertTrue(NotificationManager.userWantsToBeNotifiedBySMSWhenUsersGetAdded(user));
		assertEquals("5551234@sms.example", NotificationManager.getSMSAddress(user));

		// an update is of the kind "updates", which the owner's default mail preferences take
		assertEquals(PreferenceManager.PREF_ASSET_UPDATES, NotificationManager.getPreferenceKind(680));
		assertTrue(NotificationManager.isPreferenceSet(PreferenceManager.getEmailNotificationsPreferencesForOwner(user),
				NotificationManager.getPreferenceKind(680)));
		assertNull("a download is of no kind", NotificationManager.getPreferenceKind(610));
	}

	@Test
	public void aQueuedLetterIsReadBackWithItsRecipientsTextsAndAttachment() throws Exception {
		Letter.Recipients to = new Letter.Recipients();
		to.getUids().add("mailee");
		to.getUserGroupDbIds().add(Integer.valueOf(7));
		to.getCustomAddresses().add("list@example.org");
		// written into the mail job as PostOffice.send writes it, read as PostOffice.deliverMail reads it
		StringWriter job = new StringWriter();
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email.dlageneration.subject", new Object[] { "Parser", "1.0" });
		StoredMessage body = new StoredMessage(CoreMessages.class);
		body.addMessage("email.dlageneration.body", new Object[] { "Parser" });
		Attachment book = new Attachment("<book/>".getBytes("UTF-8"), "application/x-any", "book.xml");
		new Utilities.EncodeWriterRunnable("mail", new Letter(to, subject, body, null, new Attachment[] { book }).getSerializableMap()).run(job);
		Letter read = new Letter((Map) new SerializationHelper(new StringReader(job.toString())).deserialize());
		assertEquals(to.getUids(), read.getRecipients().getUids());
		assertEquals(to.getUserGroupDbIds(), read.getRecipients().getUserGroupDbIds());
		assertEquals(to.getCustomAddresses(), read.getRecipients().getCustomAddresses());
		assertEquals("The discovery library book of Parser is attached.",
				AbstractMessages.formatStoredMessage(read.getBodyStoredMessage(), Locale.ENGLISH)[0]);
		assertEquals("<book/>", new String(read.getAttachments()[0].getBytes(), "UTF-8"));
	}
}
