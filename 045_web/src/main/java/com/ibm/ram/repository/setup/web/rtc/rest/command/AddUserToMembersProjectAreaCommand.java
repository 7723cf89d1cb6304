/*
 * Adds a user to a project area's member list through the XML REST interface. run fills the
 * project area id into the path and posts an XML body that names the user by URL.
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

import java.text.MessageFormat;

public class AddUserToMembersProjectAreaCommand implements IRestCommand {

	protected static final String COMMAND_PATH = "/process/project-areas/{0}/members";

	private String projectAreaId;
	private String userId;
	private RTCClient rtcClient;

	public AddUserToMembersProjectAreaCommand(RTCClient rtcClient, String projectAreaId, String userId) {
		this.projectAreaId = projectAreaId;
		this.userId = userId;
		this.rtcClient = rtcClient;
	}

	public void run() {
		// Example: id _pa1 gives /process/project-areas/_pa1/members.
		String path = MessageFormat.format(COMMAND_PATH, projectAreaId);
		String requestBody = constructRequestBody();
		rtcClient.executePost(path, requestBody);
	}

	private String constructRequestBody() {
		StringBuffer buffer = new StringBuffer("");
		// Separators come from the running JVM, so the body's line endings differ by platform.
		String lineSep = System.getProperty("line.separator");
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append(lineSep);
		buffer.append("<members>");
		buffer.append(lineSep);
		buffer.append("<member>");
		buffer.append(lineSep);
		// The user URL joins the client's server location with the user id: location L and user
		// bob give L/users/bob.
		buffer.append(MessageFormat.format("<user-url>{0}/users/{1}</user-url>", rtcClient.getRtcLocation(), userId));
		buffer.append(lineSep);
		buffer.append("</member>");
		buffer.append(lineSep);
		buffer.append("</members>");
		buffer.append(lineSep);
		return buffer.toString();
	}
}
