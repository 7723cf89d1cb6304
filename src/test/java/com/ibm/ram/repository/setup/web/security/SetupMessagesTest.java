package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import com.ibm.ram.repository.setup.web.applet.AppletMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;

/**
 * The setup's messages bundle: the prerequisite check (J1) tells in words, with its values in
 * place, why the open-files limit is too low, instead of !key!.
 */
public class SetupMessagesTest {

	@Test
	public void theUlimitCheckShowsTheBundlesTextWithItsValues() {
		UnixUlimitCommand command = new UnixUlimitCommand(null, Locale.ENGLISH);
		String message = ((UnixUlimitCommand.UnixUlimitCommandCommandOutput) command.parseOutput("1024\n", "", 0)).getUlimitStatus().getMessage();

		assertEquals("The limit of open files is 1024; it must be at least " + UnixUlimitCommand.MINIMUM_OPEN_FILES + ".", message);
	}

	@Test
	public void theDatabaseAppletAndTheLifecycleStepShowTheirTexts() {
		AppletMessages applet = new AppletMessages(AppletMessages.NAVIGATION_MESSAGES_BUNDLE, "en");

		assertEquals("Waiting for the applet's window...", applet.getString("WAITING"));
		assertEquals("Enter the name of the project area.", SetupMessages.getString("rtc_projectarea_empty", Locale.ENGLISH));
	}
}
