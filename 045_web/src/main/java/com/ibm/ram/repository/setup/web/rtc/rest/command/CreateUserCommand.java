/*
 * Registers a new contributor on the team server through its admin REST service, then reports what
 * it created. run() puts the user ID, name and email address in a map, posts it through the shared
 * RTCClient to COMMAND_PATH, and then builds one localized message naming the user. That message
 * goes to the logger and to the progress monitor, each only when it is set. The command keeps
 * nothing from the answer, so it has no getters.
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

/**
 * Creates a user (contributor) of the team server.
 */
public class CreateUserCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.IAdminRestService/contributor"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private final String userId;
	private final String name;
	private final String emailAddress;
	private final Logger logger;
	private final IReportProgress progressMonitor;

	public CreateUserCommand(RTCClient rtcClient, String userId, String name, String emailAddress, Logger logger,
			IReportProgress progressMonitor) {
		this.rtcClient = rtcClient;
		this.userId = userId;
		this.name = name;
		this.emailAddress = emailAddress;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
	}

	public void run() {
		Map paramValuesMap = new HashMap();
		paramValuesMap.put("userId", userId); //$NON-NLS-1$
		paramValuesMap.put("name", name); //$NON-NLS-1$
		paramValuesMap.put("emailAddress", emailAddress); //$NON-NLS-1$
		rtcClient.executePost(COMMAND_PATH, paramValuesMap);
		// Only the user ID and name go into the reported attributes; the email address is posted
		// but never logged.
		List newFormattedAttributes = new ArrayList();
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("userId"), userId)); //$NON-NLS-1$
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), name)); //$NON-NLS-1$
		// The message is built after executePost, so a post that throws produces no report.
		String msg = MessageFormat.format(LogMessages.getString("create_RTC_entry"), LogMessages.getString("create_rtcUsersPath"), //$NON-NLS-1$ //$NON-NLS-2$
				LogMessages.getFormattedAttributes(newFormattedAttributes));
		// Logger and progress monitor are both optional; a null one simply gets no output.
		if (logger != null) {
			logger.info(msg);
		}
		if (progressMonitor != null) {
			progressMonitor.println(msg);
		}
	}
}
