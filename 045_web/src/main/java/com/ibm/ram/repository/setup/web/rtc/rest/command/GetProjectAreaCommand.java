package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Reads a project area of the team server by its name.
 */
public class GetProjectAreaCommand implements IRestCommand {
	/* The Command Path of this rest service. Placeholders: 1 - {PROJECT_AREA_NAME} */
	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/projectArea?name={0}"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private final String projectAreaName;
	private String response;

	public GetProjectAreaCommand(RTCClient rtcClient, String projectAreaName) {
		this.rtcClient = rtcClient;
		this.projectAreaName = projectAreaName;
	}

	public void run() {
		try {
			// the name goes in the query encoded (a name with a space is no valid URI otherwise)
			response = rtcClient.executeGet(MessageFormat.format(COMMAND_PATH, new Object[] { URLEncoder.encode(projectAreaName, "UTF-8") })); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return OK if the answer names the project area, else an error
	 */
	public IStatus doesProjectAreaExist() {
		return IRestCommand.getTagValues(response, "name").contains(projectAreaName) ? Status.OK_STATUS : Status.ERROR_STATUS; //$NON-NLS-1$
	}

	/**
	 * @return the item ID (UUID) of the project area
	 */
	public String getId() {
		return IRestCommand.getTagValue(response, "itemId"); //$NON-NLS-1$
	}

	public String getStateId() {
		return IRestCommand.getTagValue(response, "stateId"); //$NON-NLS-1$
	}
}
