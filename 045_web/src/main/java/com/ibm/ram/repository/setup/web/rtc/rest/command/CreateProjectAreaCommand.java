/*
 * Creates a new project area through the process REST service and logs its creation. run posts the
 * parameter map via the RTCClient and only then writes the log and progress message. The creating
 * user, userUid, is put in both the administrator and member lists of the new area.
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

public class CreateProjectAreaCommand implements IRestCommand {

	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/projectArea";

	private String name;
	private String summary;
	private String description;
	private String userUid;
	private String processTemplateId;
	private RTCClient rtcClient;
	private Logger logger;
	private IReportProgress progressMonitor;

	public CreateProjectAreaCommand(RTCClient rtcClient, String name, String summary, String description, String processTemplateId, String userUid, Logger logger, IReportProgress progressMonitor) {
		this.name = name;
		this.summary = summary;
		this.description = description;
		this.processTemplateId = processTemplateId;
		this.userUid = userUid;
		this.rtcClient = rtcClient;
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
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), name));
		// The message names the creation path and the new area's name; unlike the update messages
		// it carries no old values.
		String msg = MessageFormat.format(LogMessages.getString("create_RTC_entry"), LogMessages.getString("create_rtcProjectAreasPath"), LogMessages.getFormattedAttributes(newFormattedAttributes));
		if (logger != null) {
			logger.info(msg);
		}
		if (progressMonitor != null) {
			progressMonitor.println(msg);
		}
	}

	private Map constructParamValuesMap() {
		Map paramValuesMap = new HashMap();
		paramValuesMap.put("name", name);
		paramValuesMap.put("summary", summary);
		paramValuesMap.put("description", description);
		// The process template id is sent under the processUuid key.
		paramValuesMap.put("processUuid", processTemplateId);
		// Example: userUid _u1 gives {"add":["_u1"]} for both admins and members.
		paramValuesMap.put("jsonAdmins", "{\"add\":[\"" + userUid + "\"]}");
		paramValuesMap.put("jsonMembers", "{\"add\":[\"" + userUid + "\"]}");
		// Sends the literal "new" in itemId where the update commands in this package send an
		// existing area id; no stateId is included.
		paramValuesMap.put("itemId", "new");
		paramValuesMap.put("memberVisible", "false");
		paramValuesMap.put("publicVisible", "true");
		paramValuesMap.put("specificUserVisible", "false");
		return paramValuesMap;
	}
	
}
