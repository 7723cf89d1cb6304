/*
 * Sends one POST to the license admin REST service to activate the trial for a fixed license id,
 * stores the reply text, then writes a localized progress message. run is the only entry point: it
 * builds the parameter map, posts it through the shared RTCClient, and reports only after
 * executePost returns. The client must already be connected and pointed at its server before run
 * is called. main shows that order: open the connection, set the location, run, release.
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command.jts;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.rtc.client.RAMServiceException;
import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.rtc.rest.command.IRestCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * IRestCommand for activating the RTC Developer trial license.
 */

public class ActivateDeveloperTrialLicenseCommand implements IRestCommand {

    protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.ILicenseAdminRestService/activateTrial"; //$NON-NLS-1$

    private RTCClient rtcClient;
    private String response;
    private Logger logger;
    private IReportProgress progressMonitor;

    /**
     * Create a new instance of this IRestCommand to activate the RTC Developer license
     * 
     * @param rtcClient
     *        the RTCClient instance
     * @param logger
     *        the logger to use
     * @param progressMonitor
     *        IReportProgress instance to report progress to the GUI
     */
    public ActivateDeveloperTrialLicenseCommand(RTCClient rtcClient, Logger logger,
            IReportProgress progressMonitor) {
        this.rtcClient = rtcClient;
        this.logger = logger;
        this.progressMonitor = progressMonitor;
    }

    /**
     * Builds a fresh map on each call with one licenseId entry, the same id that is named in the
     * progress message.
     */
    private Map constructParamValuesMap() {
        Map paramValuesMap = new HashMap();
        paramValuesMap.put("licenseId", "com.ibm.team.rtc.developer");
        return paramValuesMap;
    }

    @Override
    public void run() {
        Map paramValuesMap = constructParamValuesMap();

        // The client's reply is stored in response, and the message below is written only if
        // executePost returns rather than throwing.
        setResponse(rtcClient.executePost(COMMAND_PATH, paramValuesMap));
        logAndReportProgress();

    }

    /**
     * Formats the create_RTC_entry template with the localized path label and one attribute that
     * pairs the localized type label with the license id. The same text then goes to each sink
     * that is not null.
     */
    private void logAndReportProgress() {
        List newFormattedAttributes = new ArrayList();
        newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("type"),
                "com.ibm.team.rtc.developer"));
        String msg = MessageFormat.format(LogMessages.getString("create_RTC_entry"),
                LogMessages.getString("create_activateTrialLicensePath"),
                LogMessages.getFormattedAttributes(newFormattedAttributes));
        if (logger != null)
            logger.info(msg);
        if (progressMonitor != null)
            progressMonitor.println(msg);
    }

    private void setResponse(String response) {
        this.response = response;
    }

    /**
     * Runs the command by hand against a sample server with no logger or progress monitor, so no
     * message is shown. A RAMServiceException from any step is printed and the steps after it are
     * skipped.
     */
    public static void main(String[] args) {
        try {
            RTCClient rtcClient = null;
            rtcClient = new RTCClient("https://clm-server.example:9443/ramccm", "admin", //$NON-NLS-1$ //$NON-NLS-2$
                    "admin", null); //$NON-NLS-1$

            rtcClient.openConnection();
            rtcClient.setRtcLocation("https://clm-server.example:9443/ramjts");

            ActivateDeveloperTrialLicenseCommand command = new ActivateDeveloperTrialLicenseCommand(
                    rtcClient, null, null);
            command.run();

            rtcClient.releaseConnection();
        } catch (RAMServiceException e) {
            e.printStackTrace();
        }
    }

}
