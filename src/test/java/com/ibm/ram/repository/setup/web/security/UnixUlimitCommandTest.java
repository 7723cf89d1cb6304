/*
 * Passes text shaped like ulimit output to parseOutput and checks the status. Empty output or a
 * value below MINIMUM_OPEN_FILES fails, while unlimited or exactly the minimum passes.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/**
 * The open-files limit that the prerequisite check of the setup (J1) reads.
 */
public class UnixUlimitCommandTest {

	private static boolean isOK(String ulimitOutput) {
		UnixUlimitCommand command = new UnixUlimitCommand(null, Locale.ENGLISH);
		return ((UnixUlimitCommand.UnixUlimitCommandCommandOutput) command.parseOutput(ulimitOutput, "", 0)).getUlimitStatus().isOK();
	}

	@Test
	public void aLimitBelowTheMinimumWarnsAndAnUnlimitedOrHigherOneDoesNot() {
		assertTrue(!isOK("1024\n"));
		assertTrue(!isOK(""));
		assertTrue(isOK("unlimited\n"));
		assertTrue(isOK(UnixUlimitCommand.MINIMUM_OPEN_FILES + "\n"));
	}
}
