package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

/**
 * Looks for a process template among the predefined processes of the team server, where a
 * template that is not yet deployed stands.
 */
public class GetProcessTemplateCommand2 extends GetProcessTemplateCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/predefinedProcesses"; //$NON-NLS-1$

	public GetProcessTemplateCommand2(RTCClient rtcClient, String templateId) {
		super(rtcClient, templateId);
	}

	protected String getCommandPath() {
		return COMMAND_PATH;
	}
}
