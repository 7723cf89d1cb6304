package com.ibm.ram.repository.internal.lc.client.commands;

import com.ibm.ram.repository.internal.lc.client.LCClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reads the profile of the user with an email address from the Lotus Connections profiles service.
 */
public class ProfileServiceCommand extends BaseCommand {

	private static final String PROFILE_SERVICE_PATH = "/profiles/atom/profileService.do?email="; //$NON-NLS-1$

	public ProfileServiceCommand(LCClient lcClient, String email) throws UnsupportedEncodingException {
		super(null, null, lcClient, null, PROFILE_SERVICE_PATH + URLEncoder.encode(email, "UTF-8")); //$NON-NLS-1$
	}

	public void run() {
		setResponse(getLcClient().executeGet(getCommandPath()));
	}
}
