/*
 * Checks how AbstractMessages.formatStoredMessage turns a StoredMessage into text, one string for
 * each message. It covers plain text with and without a bundle class and a nested StoredMessage
 * that keeps its own bundle. It also covers the stored XML form of a message whose bundle class
 * cannot be loaded.
 */
package com.ibm.ram.internal.common.bundles;

import static org.junit.Assert.assertArrayEquals;

import java.util.Locale;

import org.junit.Test;

public class StoredMessageTest {

	/** A bundle that answers every key with the key itself. */
	public static class KeyMessages extends AbstractMessages {
		/**
		 * Each key formats to itself, so a message of this bundle shows exactly its key.
		 */
		public String getStringMethod(String key) { return key; }
		public String getStringMethod(String key, Locale locale) { return key; }
		public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) { return key; }
	}

	@Test
	public void plainTextShowsAsItIsWithOrWithoutBundle() {
		StoredMessage bundled = new StoredMessage(NotFoundMessageClass.class);
		bundled.addMessageString("can't reach {server}");
		// Plain text added with addMessageString keeps its braces, so {server} is not taken as a
		// placeholder.
		assertArrayEquals(new String[] {"can't reach {server}"}, AbstractMessages.formatStoredMessage(bundled, Locale.ENGLISH));

		StoredMessage plain = new StoredMessage().addMessage("", new Object[] {"no licence"}).getStoredMessage();
		assertArrayEquals(new String[] {"no licence"}, AbstractMessages.formatStoredMessage(plain, Locale.ENGLISH));
	}

	@Test
	public void addedStoredMessageKeepsItsOwnBundle() {
		StoredMessage cause = new StoredMessage(NotFoundMessageClass.class);
		// Under a bundle that gives no text, the message falls back to its default, and {0} takes
		// "/persist".
		cause.addMessage(cause.new Message("storage.down", new Object[] {"/persist"}, null, "cannot write {0}"));
		StoredMessage status = new StoredMessage(KeyMessages.class);
		status.addMessage("configstat_rtcdown");
		status.addStoredMessage(cause);
		// The status's own message comes first, then the added message, which is formatted with
		// its own bundle and not with KeyMessages.
		assertArrayEquals(new String[] {"configstat_rtcdown", "cannot write /persist"}, AbstractMessages.formatStoredMessage(status, Locale.ENGLISH));
	}

	/** A message stored under a bundle that the program no longer holds shows its default text, from the first time on. */
	@Test
	public void aMessageOfABundleThatIsGoneShowsItsDefaultText() {
		String stored = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><messages class=\"com.example.RetiredMessages\">"
				+ "<message default=\"Asset {0} was approved\" key=\"approved\"><variable>Payroll</variable></message></messages>";
		// The class in the stored XML cannot be loaded, so the default text is used, and the
		// variable Payroll fills {0}.
		assertArrayEquals(new String[] {"Asset Payroll was approved"}, AbstractMessages.formatStoredMessage(stored, Locale.ENGLISH));
	}
}
