/*
 * Adds one user as a member of an existing project area by posting form parameters to the process
 * REST service, then logs the change. run builds the map, posts it via the RTCClient, and writes
 * the log and progress message only after executePost returns. userUid identifies the user in the
 * request; remoteUserId is used only in the message text.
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

public class AddMemberProjectAreaCommandBeta implements IRestCommand {

	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/projectArea";

	private String userUid;
	private String stateId;
	private RTCClient rtcClient;
	private String projectAreaId;
	private String projectAreaName;
	private String remoteUserId;
	private Logger logger;
	private IReportProgress progressMonitor;

	public AddMemberProjectAreaCommandBeta(RTCClient rtcClient, String projectAreaId, String userUid, String stateId, String projectAreaName, String remoteUserId, Logger logger, IReportProgress progressMonitor) {
		this.projectAreaId = projectAreaId;
		this.userUid = userUid;
		this.stateId = stateId;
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
		oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Member"), ""));
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("Member"), remoteUserId));
		// The message shows the member field going from empty to remoteUserId, under the project
		// area name.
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
		// Example: userUid _u1 gives jsonMembers {"add":["_u1"]}, while jsonAdmins stays an empty
		// object.
		paramValuesMap.put("jsonMembers", "{\"add\":[\"" + userUid + "\"]}");
		paramValuesMap.put("jsonAdmins", "{}");
		paramValuesMap.put("memberVisible", "false");
		paramValuesMap.put("publicVisible", "true");
		paramValuesMap.put("specificUserVisible", "false");
		// stateId is forwarded unchanged from the caller.
		paramValuesMap.put("stateId", stateId);
		return paramValuesMap;
	}
}
