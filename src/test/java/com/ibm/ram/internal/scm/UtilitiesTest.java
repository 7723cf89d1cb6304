/*
 * Round-trips a team repository reference's properties through their text form, and derives the
 * asset's label from its name and version.
 */
package com.ibm.ram.internal.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ram.common.data.AssetInformation;

import java.io.IOException;
import java.util.Properties;

import org.junit.Test;

/**
 * The serialized properties of an artifact's team repository reference, and the asset's label there.
 */
public class UtilitiesTest {

	@Test
	public void referencePropertiesSurviveSerializationWithWindowsLineEnds() throws IOException {
		Properties properties = new Properties();
		// The space and '=' test escaping in the serialized text.
		properties.setProperty("ARTIFACT_FILE_RELATIVE_PATH", "/proj/src/a b=c.java");
		properties.setProperty("STREAM_ID", "_xyz:1");
		String text = Utilities.serializeProperties(properties);
		assertFalse(text.startsWith("#"));

		// Every line end becomes CRLF, then processCRLF runs before parsing.
		Properties read = Utilities.deSerializeProperties(Utilities.processCRLF(text.replace("\n", "\r\n")));
		assertEquals(properties, read);

		AssetInformation asset = new AssetInformation();
		asset.setName("Order service (v2)");
		asset.setVersion("1.0");
		// From "Order service (v2)" and "1.0", spaces, parentheses and dots are dropped and an
		// underscore joins the two.
		assertEquals("Orderservicev2_10", Utilities.getAssetLabel(asset));
	}
}
