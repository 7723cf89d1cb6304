package com.ibm.ram.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.ram.license.LicenseKey.DecodeKeyKind;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;

import org.junit.Test;

/** The licence value: a list of licence servers is taken, while a licence key or a malformed list is refused. */
public class LicenseKeyTest {

	@Test
	public void takesAServerListAndRefusesKeysAndMalformedLists() throws Exception {
		assertEquals(LicenseKey.FLEXLM, LicenseKey.decodeKey("27000@hostA,27000@hostB", "repository", "", DecodeKeyKind.validate));
		for (String value : new String[] { ":K1e2y3", "27000@a@b", "hostA" }) {
			try {
				LicenseKey.decodeKey(value, "repository", "", DecodeKeyKind.validate);
				fail(value + " was taken");
			} catch (FeatureNotFoundException e) {
				// refused
			}
		}
	}
}
