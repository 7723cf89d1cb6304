/*
 * Runs a program named JaxTest and checks its printed XML, then checks a feed built by the JAXB
 * helper. The first test swaps System.out for a byte buffer, calls JaxTest's main by reflection
 * and restores the stream. The output must hold an asset and then a feed with two entries. The
 * second test builds a feed from three dated entries and checks which time the feed takes.
 */
package com.ibm.ram.jaxb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;

import com.ibm.ram.jaxb.atom.DateTimeType;
import com.ibm.ram.jaxb.atom.EntryType;
import com.ibm.ram.jaxb.atom.FeedType;

public class JAXButilTest {

	@Test
	public void jaxTestPrintsAnAssetAndAFeedOfTwoEntries() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			// The cast to Object makes the empty array the single String[] argument of main, so it
			// is not spread out as varargs.
			Class.forName("JaxTest").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		String xml = bytes.toString("UTF-8");
		assertTrue(xml, xml.contains("<asset ") && xml.contains("<ras:guid>GUID</ras:guid>"));
		// The text is cut from the first "<feed " on, so entries count only inside the feed.
		// Without a feed, indexOf gives -1 and substring throws.
		String feed = xml.substring(xml.indexOf("<feed "));
		// Splitting gives one more piece than there are matches, so two entries give three pieces
		// and 3 - 1 = 2.
		assertEquals(2, feed.split("<entry>").length - 1);
		assertTrue(feed, feed.contains("<ram:searchEntry>") && feed.contains("<id>GUID/Version</id>"));
	}

	@Test
	public void feedIsUpdatedAtItsNewestEntry() {
		XMLGregorianCalendar old = JAXButil.getXMLCalendar(new Date(1000000000000L));
		XMLGregorianCalendar newer = JAXButil.getXMLCalendar(new Date(1200000000000L));
		// The entries are old, newer and old, and the feed is given old. Expecting newer proves
		// the feed takes the latest entry time, not the argument or the last entry.
		FeedType feed = JAXButil.createAtomFeed(new EntryType[] { entry(old), entry(newer), entry(old) }, "F",
				"http://host/feed", old);
		assertEquals(newer, feed.getUpdated().getValue());
		assertEquals("RAM 7.1.1:(host)", feed.getGenerator().getValue());
	}

	private static EntryType entry(XMLGregorianCalendar updated) {
		EntryType e = new EntryType();
		DateTimeType dt = new DateTimeType();
		dt.setValue(updated);
		e.setUpdated(dt);
		return e;
	}
}
