/*
 * Assigns a role to a user in a project area by posting form parameters to the process REST
 * service, then logs the change. run calls constructParamValuesMap first, which replaces a null
 * role with "admin" in the field itself, so the later log message shows the role actually sent.
 * The request and the message use different identifiers: userUid in the request, remoteUserId in
 * the message.
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

public class AssignRoleToUserProjectAreaCommandBeta implements IRestCommand {

	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/projectArea";

	private String userUid;
	private RTCClient rtcClient;
	private String projectAreaId;
	private String projectAreaName;
	private String remoteUserId;
	private String role;
	private String stateId;
	private Logger logger;
	private IReportProgress progressMonitor;

	public AssignRoleToUserProjectAreaCommandBeta(RTCClient rtcClient, String projectAreaId, String userUid, String role, String stateId, String projectAreaName, String remoteUserId, Logger logger, IReportProgress progressMonitor) {
		this.projectAreaId = projectAreaId;
		this.userUid = userUid;
		this.stateId = stateId;
		this.role = role;
		this.rtcClient = rtcClient;
		this.projectAreaName = projectAreaName;
		this.remoteUserId = remoteUserId;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
	}

	public void run() {
		Map paramValuesMap = constructParamValuesMap();
		rtcClient.executePost(COMMAND_PATH, paramValuesMap);
		logAndReportProgress();
	}

	private void logAndReportProgress() {
		List newFormattedAttributes = new ArrayList();
		List oldFormattedAttributes = new ArrayList();
		// Member is listed with the same value in old and new so the message says whose role
		// changed; only Role moves from empty to the assigned value.
		oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Member"), remoteUserId));
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Member"), remoteUserId));
		oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Role"), ""));
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Role"), role));
		String msg = MessageFormat.format(LogMessages.getString("update_RTC_entry"), MessageFormat.format(LogMessages.getString("update_rtcProjectAreasPath"), projectAreaName), LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes));
		if (logger != null) {
			logger.info(msg);
		}
		if (progressMonitor != null) {
			progressMonitor.println(msg);
		}
	}

	private Map constructParamValuesMap() {
		Map paramValuesMap = new HashMap();
		paramValuesMap.put("itemId", projectAreaId);
		// Administrators are sent as an empty object.
		paramValuesMap.put("jsonAdmins", "{}");
		// Writing the default back to the field is what lets logAndReportProgress report "admin"
		// rather than null.
		if (role == null) {
			role = "admin"; // default role
		}
		// Example: userUid _u1 and role reviewer give {"roles":{"_u1":["reviewer","default"]}}, so
		// "default" is always listed alongside the chosen role.
		paramValuesMap.put("jsonMembers", "{\"roles\":{\"" + userUid + "\":[\"" + role + "\",\"default\"]}}");
		paramValuesMap.put("memberVisible", "false");
		paramValuesMap.put("publicVisible", "true");
		paramValuesMap.put("specificUserVisible", "false");
		paramValuesMap.put("stateId", stateId);
		return paramValuesMap;
	}
}
