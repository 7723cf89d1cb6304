/*
 * Checks DownloadArtifactUtil's download headers. It checks the Content-Disposition built from a
 * name, an extension, a browser's user agent and the stream information, and it checks when a
 * Content-Length header is included.
 */
package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.ibm.ram.common.util.InputStreamInformation;

/** The headers of a download: the file name that browsers read, and when Content-Length is sent. */
public class DownloadArtifactUtilTest {

	@Test
	public void theFileNameGetsItsExtensionAndAnEncodedFormForOtherCharacters() {
		InputStreamInformation info = new InputStreamInformation(new ByteArrayInputStream(new byte[10]), 10, true);
		// Only the last path segment names the file and ".zip" is appended. In the quoted name
		// each "é" becomes "_", while filename* carries the UTF-8 bytes percent-encoded. TRUE
		// gives an attachment.
		assertEquals("attachment; filename=\"r_sum_.zip\"; filename*=UTF-8''r%C3%A9sum%C3%A9.zip; size=6",
				DownloadArtifactUtil.getContentDisposition("docs/résumé", ".zip", "Mozilla/5.0", info, 4, Boolean.TRUE));
		// For this MSIE 6.0 agent the name is percent-encoded inside filename with no filename*
		// part. The name already ends in .txt, so nothing is appended, and with no stream
		// information no size is given.
		assertEquals("inline; filename=\"a%20b.txt\"",
				DownloadArtifactUtil.getContentDisposition("a b.txt", "txt", "Mozilla/4.0 (compatible; MSIE 6.0)", null, 0, Boolean.FALSE));
	}

	@Test
	public void contentLengthOnlyForAnExactSizeAndOver2GBOnlyWhenAllowed() {
		InputStreamInformation guessed = new InputStreamInformation(new ByteArrayInputStream(new byte[0]), 10, false);
		// The stream's length is flagged as not exact, so no header is sent.
		assertFalse(DownloadArtifactUtil.includeContentLengthHeader(guessed, false));
		assertFalse(DownloadArtifactUtil.includeContentLengthHeader(null, -1, true));
		// 3 << 30 is 3,221,225,472 bytes, above 2 GB, so the header depends on whether the last
		// argument allows it.
		long threeGB = 3L << 30;
		assertFalse(DownloadArtifactUtil.includeContentLengthHeader(null, threeGB, false));
		assertTrue(DownloadArtifactUtil.includeContentLengthHeader(null, threeGB, true));
	}
}
