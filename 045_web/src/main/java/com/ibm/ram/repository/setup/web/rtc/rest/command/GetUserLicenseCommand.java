package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;

/**
 * Commandlet to determine if a user has a certain RTC license.
 * 
 */
public class GetUserLicenseCommand implements IRestCommand {
	/* The Command Path of this rest service. Placeholders: 1 - {USER_ID} */
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.ILicenseAdminRestService/assignedLicenses?userId={0}";

	/* member attributes */
	private String userid;
	private RTCClient rtcClient;
	private String response;

	/* static variables */
	final static String DEVELOPER_LICENSE_ID = "com.ibm.team.rtc.developer";
	/* tags and ids to parse response */
	private static final String ID_END_TAG = "</id>"; //$NON-NLS-1$
	private static final String ID_START_TAG = "<id>"; //$NON-NLS-1$

	/**
	 * Constructor
	 * @param rtcClient the {@link RTCClient} instance used to call service.
	 * @param userid the user ID of the user whose license is to be processed.
	 */
	public GetUserLicenseCommand(RTCClient rtcClient, String userid) {
		this.rtcClient = rtcClient;
		this.userid = userid;
	}

	/**
	 * Determines if a user has an RTC Developer license.
	 * @return an {@link IStatus} instance whether or not the user has an RTC Developer license.
	 */
	public IStatus doesHaveDeveloperLicense() {
		// Starts as an error, so a null response (before run(), or when executeGet returned null)
		// reports no Developer license.
		IStatus ret = Status.ERROR_STATUS;

		//search for developer license id in response
		if ((this.response != null) && (this.response.indexOf(ID_START_TAG + DEVELOPER_LICENSE_ID + ID_END_TAG) != -1)) {
			ret = Status.OK_STATUS;
		}
		return ret;
	}

	/**
	 * @see {@link Runnable#run()}
	 */
	public void run() {
		// MessageFormat puts userid into {0} as given, without URL encoding. A null userid becomes
		// the text "null".
		String path = MessageFormat.format(COMMAND_PATH, new Object[] { userid });
		setResponse(this.rtcClient.executeGet(path));
	}

	/**
	 * Sets the response string obtained by the rest command.
	 * @param response the response string obtained by the rest command.
	 */
	private void setResponse(String response) {
		this.response = response;
	}
}
