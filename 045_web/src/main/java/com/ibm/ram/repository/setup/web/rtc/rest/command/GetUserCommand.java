package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Reads one user (contributor) of the team server: its user ID, item ID and state ID.
 */
public class GetUserCommand implements IRestCommand {
	/* The Command Path of this rest service. Placeholders: 1 - {USER_ID} */
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.IAdminRestService/contributor?userId={0}"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private final String userid;
	private String response;

	public GetUserCommand(RTCClient rtcClient, String userid) {
		this.rtcClient = rtcClient;
		this.userid = userid;
	}

	public void run() {
		response = rtcClient.executeGet(MessageFormat.format(COMMAND_PATH, new Object[] { encode(userid) }));
	}

	private static String encode(String value) {
		try {
			return value == null ? null : URLEncoder.encode(value, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return OK if the answer names the user, else an error
	 */
	public IStatus doesUserExist() {
		return userid != null && userid.equals(getUserid()) ? Status.OK_STATUS : Status.ERROR_STATUS;
	}

	public String getUserid() {
		return IRestCommand.getTagValue(response, "userId"); //$NON-NLS-1$
	}

	/**
	 * @return the item ID of the user
	 */
	public String getId() {
		return IRestCommand.getTagValue(response, "itemId"); //$NON-NLS-1$
	}

	public String getStateId() {
		return IRestCommand.getTagValue(response, "stateId"); //$NON-NLS-1$
	}
}
