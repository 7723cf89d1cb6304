package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ram.repository.sdo.InlineChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.EnumSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The shared helpers that the server's jobs build on. */
public class UtilitiesCommonTest {

	/** The support log copies one file after another into one zip, so the zip must stay open. */
	@Test
	public void copyingLeavesTheStreamsOpenUnlessAskedToClose() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "a.log", "b.log" }) {
			zip.putNextEntry(new ZipEntry(name));
			byte[] log = "abc".getBytes("UTF-8");
			assertEquals(3, UtilitiesCommon.copyStreams(new ByteArrayInputStream(log), zip, new byte[2], true, false));
			zip.closeEntry();
		}
		zip.close();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("a.log", in.getNextEntry().getName());
		assertEquals("b.log", in.getNextEntry().getName());
	}

	/** Activities link to pages with their parameters encoded. */
	@Test
	public void queryParametersStartWithAQuestionMarkAndAreEncoded() {
		StringBuilder link = new StringBuilder("admin/group/roleEntitlements.faces");
		UtilitiesCommon.appendQueryParm("gid", 12, true, link);
		UtilitiesCommon.appendQueryParm("rid", "a b&c", false, link);
		assertEquals("admin/group/roleEntitlements.faces?gid=12&rid=a+b%26c", link.toString());
	}

	/** An asset row keeps its pending inline changes as the bits that the SQL ORs in. */
	@Test
	public void inlineChangesAreKeptAsTheirBits() {
		long both = UtilitiesCommon.getBitmap(EnumSet.allOf(InlineChange.class));
		assertEquals(UtilitiesCommon.getAsBits(InlineChange.relations) | UtilitiesCommon.getAsBits(InlineChange.entitlements), both);
		assertFalse(UtilitiesCommon.getAsBits(InlineChange.relations) == UtilitiesCommon.getAsBits(InlineChange.entitlements));
		assertEquals(0, UtilitiesCommon.getBitmap(EnumSet.noneOf(InlineChange.class)));
	}
}
