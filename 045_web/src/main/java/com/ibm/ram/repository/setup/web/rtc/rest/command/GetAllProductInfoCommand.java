package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

/**
 * Reads the products that the team server runs, for the version of the server.
 */
public class GetAllProductInfoCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.IServerStatusRestService/productInfo"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private String response;

	public GetAllProductInfoCommand(RTCClient rtcClient) {
		this.rtcClient = rtcClient;
	}

	public void run() {
		response = rtcClient.executeGet(COMMAND_PATH);
	}

	/**
	 * @return the version of the first product, for example 4.0.7, or null
	 */
	public String getVersion() {
		return IRestCommand.getTagValue(response, "version"); //$NON-NLS-1$
	}
}
