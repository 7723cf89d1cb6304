package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.util.List;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Looks for a process template among the process definitions of the team server.
 */
public class GetProcessTemplateCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/processDefinitions"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private final String templateId;
	private String response;

	public GetProcessTemplateCommand(RTCClient rtcClient, String templateId) {
		this.rtcClient = rtcClient;
		this.templateId = templateId;
	}

	/**
	 * @return the path of the service that lists the templates
	 */
	protected String getCommandPath() {
		return COMMAND_PATH;
	}

	public void run() {
		response = rtcClient.executeGet(getCommandPath());
	}

	private int indexOfTemplate() {
		return IRestCommand.getTagValues(response, "processId").indexOf(templateId); //$NON-NLS-1$
	}

	public IStatus doesProcessTemplateExist() {
		return indexOfTemplate() != -1 ? Status.OK_STATUS : Status.ERROR_STATUS;
	}

	/**
	 * @return the item ID of the template, or null when it is not there
	 */
	public String getId() {
		int index = indexOfTemplate();
		List<String> itemIds = IRestCommand.getTagValues(response, "itemId"); //$NON-NLS-1$
		return index != -1 && index < itemIds.size() ? itemIds.get(index) : null;
	}
}
