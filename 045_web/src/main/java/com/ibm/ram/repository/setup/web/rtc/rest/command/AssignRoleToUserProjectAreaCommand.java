/*
 * Gives a project-area member two roles through the XML REST interface. run fills both ids into
 * the path and posts a role-assignments document holding one role URL each for "admin" and
 * "default".
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

import java.text.MessageFormat;

public class AssignRoleToUserProjectAreaCommand implements IRestCommand {

	protected static final String COMMAND_PATH = "/process/project-areas/{0}/members/{1}/role-assignments";

	private String projectAreaId;
	private String userId;
	private RTCClient rtcClient;

	public AssignRoleToUserProjectAreaCommand(RTCClient rtcClient, String projectAreaId, String userId) {
		this.projectAreaId = projectAreaId;
		this.userId = userId;
		this.rtcClient = rtcClient;
	}

	public void run() {
		// Example: project _pa1 and user bob give
		// /process/project-areas/_pa1/members/bob/role-assignments.
		String path = MessageFormat.format(COMMAND_PATH, projectAreaId, userId);
		String requestBody = constructRequestBody();
		rtcClient.executePost(path, requestBody);
	}

	private String constructRequestBody() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Line endings follow the JVM's line.separator, so the body text differs by platform.
		buffer.append(System.getProperty("line.separator"));
		buffer.append("<role-assignments>");
		buffer.append(System.getProperty("line.separator"));
		buffer.append("<role-assignment>");
		buffer.append(System.getProperty("line.separator"));
		// Each role URL joins the client's server location, the project area id and a fixed role
		// name; the two entries differ only in that name, e.g.
		// L/process/project-areas/_pa1/roles/admin.
		buffer.append(MessageFormat.format("<role-url>{0}/process/project-areas/{1}/roles/{2}</role-url>", rtcClient.getRtcLocation(), projectAreaId, "admin"));
		buffer.append(System.getProperty("line.separator"));
		buffer.append("</role-assignment>");
		buffer.append(System.getProperty("line.separator"));
		buffer.append("<role-assignment>");
		buffer.append(System.getProperty("line.separator"));
		buffer.append(MessageFormat.format("<role-url>{0}/process/project-areas/{1}/roles/{2}</role-url>", rtcClient.getRtcLocation(), projectAreaId, "default"));
		buffer.append(System.getProperty("line.separator"));
		buffer.append("</role-assignment>");
		buffer.append(System.getProperty("line.separator"));
		buffer.append("</role-assignments>");
		buffer.append(System.getProperty("line.separator"));
		return buffer.toString();
	}
}
