package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.util.List;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

/**
 * Lists the users (contributors) of the team server.
 */
public class GetAllUsersCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.IAdminRestService/contributors"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private String response;

	public GetAllUsersCommand(RTCClient rtcClient) {
		this.rtcClient = rtcClient;
	}

	public void run() {
		response = rtcClient.executeGet(COMMAND_PATH);
	}

	/**
	 * @return the user IDs
	 */
	public List<String> getUsers() {
		return IRestCommand.getTagValues(response, "userId"); //$NON-NLS-1$
	}
}
