package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.util.Iterator;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;

/**
 * Reads the licenses of the team server and how many of them are still free.
 */
public class GetAllLicensesCommand implements IRestCommand {
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.ILicenseAdminRestService/licenses"; //$NON-NLS-1$

	private final RTCClient rtcClient;
	private String response;

	public GetAllLicensesCommand(RTCClient rtcClient) {
		this.rtcClient = rtcClient;
	}

	public void run() {
		response = rtcClient.executeGet(COMMAND_PATH);
	}

	/**
	 * @return the sum of the free seats of the licenses; 0 when the answer gives none
	 */
	public int getAvailableLicenses() {
		int available = 0;
		for (Iterator<String> it = IRestCommand.getTagValues(response, "available").iterator(); it.hasNext();) { //$NON-NLS-1$
			try {
				available += Integer.parseInt(it.next().trim());
			} catch (NumberFormatException e) {
				// a count that is not a number adds nothing
			}
		}
		return available;
	}
}
