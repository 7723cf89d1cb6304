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

/**
 * Commandlet to grant or remove an RTC license (by default the RTC Developer license) for a user.
 * 
 */
public class LicenseToUserCommand implements IRestCommand {
	/* the command path, needs no replacement arguments */
	protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.IAdminRestService/contributor";
	/* member attributes */
	private String userUid;
	private RTCClient rtcClient;
	private String stateId;
	private String licenseId;
	private boolean addOrRemove;
	private Logger logger;
	private IReportProgress progressMonitor;
	private String remoteUserId;
	
	/**
	 * Defaults the license to GetUserLicenseCommand.DEVELOPER_LICENSE_ID, so granting and checking
	 * use the same id.
	 */
	public LicenseToUserCommand(RTCClient rtcClient, String userUid, String stateId, boolean addOrRemove, String remoteUserId, Logger logger, IReportProgress progressMonitor){
		this(rtcClient, GetUserLicenseCommand.DEVELOPER_LICENSE_ID, userUid, stateId, addOrRemove, remoteUserId, logger, progressMonitor);
	}
	/**
	 * Constructor
	 * @param rtcClient the {@link RTCClient} instance used to execute the REST command.
	 * @param licenseId the RTC license id
	 * @param userUid the user's RTC item id.
	 * @param stateId the user's state id.
	 * @param addOrRemove <code>true</code> if adding the license; otherwise <code>false</code> if removing the license.
	 * @param remoteUserId the user id of the target user.
	 * @param logger logger to use for logging.
	 * @param progressMonitor the {@link IReportProgress} instance to use for reporting progress. 
	 */
	public LicenseToUserCommand(RTCClient rtcClient, String licenseId, String userUid, String stateId, boolean addOrRemove, String remoteUserId, Logger logger, IReportProgress progressMonitor){
		this.userUid = userUid;
		this.stateId = stateId;
		this.licenseId = licenseId;
		this.addOrRemove = addOrRemove;
		this.rtcClient = rtcClient;
		this.remoteUserId = remoteUserId;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
	}
	/**
	 * @see {@link Runnable#run()}
	 */

	public void run() {
		Map paramValuesMap = constructParamValuesMap();
		// The post result is not checked. The update is logged after the call returns, whatever
		// the server replied.
		rtcClient.executePost(COMMAND_PATH, paramValuesMap);
		logAndReportProgress();
	}

	private void logAndReportProgress() {
		// log and report progress for visibility and tracking
		List newFormattedAttributes = new ArrayList();
		List oldFormattedAttributes = new ArrayList();
		// Old and new values swap by direction. Adding logs "" to licenseId; removing logs
		// licenseId to "".
		if(addOrRemove){
			 //adding license
			oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("license"), "")); //$NON-NLS-1$ //$NON-NLS-2$
			newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("license"), licenseId)); //$NON-NLS-1$
		}else{ //removing license
			newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("license"), ""));
			oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("license"), licenseId)); //$NON-NLS-1$
		}
		// update_RTC_entry receives three arguments in this order: the user path built from
		// remoteUserId, then the new attributes, then the old ones.
		final String msg = MessageFormat.format(LogMessages.getString("update_RTC_entry"), //$NON-NLS-1$
				MessageFormat.format(LogMessages.getString("update_rtcUserPath"), remoteUserId), //$NON-NLS-1$
				LogMessages.getFormattedAttributes(newFormattedAttributes),
				LogMessages.getFormattedAttributes(oldFormattedAttributes)); 
		if (logger != null)
			logger.info(msg);
		 if (progressMonitor != null) 
			 progressMonitor.println(msg);
	}
	private Map constructParamValuesMap() {
		Map paramValuesMap = new HashMap();
		// The request targets the user by item id, userUid. remoteUserId appears only in the log
		// message.
		paramValuesMap.put("itemId", userUid); //$NON-NLS-1$
		paramValuesMap.put("repoOnly", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		if(addOrRemove){ //adding
			// licenseId is concatenated into the JSON without escaping, so it must not contain
			// quotes or backslashes. With the default id this gives
			// {"add":["com.ibm.team.rtc.developer"],"remove":[]}.
			paramValuesMap.put("jsonLicenses", "{\"add\":[\""+licenseId+"\"],\"remove\":[]}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}else{ //removing
			paramValuesMap.put("jsonLicenses", "{\"add\":[],\"remove\":[\""+licenseId+"\"]}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		// An empty roles array goes with every license change.
		paramValuesMap.put("jsonRoles", "[]"); //$NON-NLS-1$ //$NON-NLS-2$
		// stateId is sent exactly as given to the constructor.
		paramValuesMap.put("stateId", stateId); //$NON-NLS-1$
		return paramValuesMap;
	}

}
