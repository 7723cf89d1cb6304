package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

/**
 * Asks the repository to schedule a reprovision attempt by a single GET on
 * /admin/cmd/requestReset.
 */
public class RequestReprovisionCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/admin/cmd/requestReset";
	private RTCClient rtcClient;
	private String response;
	
	public RequestReprovisionCommand(RTCClient rtcClient){
		this.rtcClient = rtcClient;
	}

	public void run(){
		setResponse(rtcClient.executeGet(COMMAND_PATH));
	}
	/*GET /jazz/admin/cmd/requestReset
		- Request the repository to schedule a reprovision attempt to run as soon as possible.
*/
	private void setResponse(String response) {
		this.response = response;
	}
	
}
