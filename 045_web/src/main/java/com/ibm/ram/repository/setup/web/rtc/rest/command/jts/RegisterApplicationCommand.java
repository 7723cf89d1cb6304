/*
 * Registers an application with the server by posting a fixed id, title and OAuth user id together
 * with a root services path from the caller. It then logs and reports a localized message naming
 * that path. The RTCClient is shared with the caller and must be connected and located before run
 * is called, as main does. run posts first and reports afterwards, so no message is written if the
 * post throws.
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
 * IRestCommand for creating a new application registration in the CLM repository.
 *
 */
public class RegisterApplicationCommand implements IRestCommand {

    protected static final String COMMAND_PATH = "/service/com.ibm.team.repository.service.internal.discovery.IApplicationRegistrationFriendRestService/registerApp"; //$NON-NLS-1$

    private RTCClient rtcClient;
    private String response;
    private Logger logger;
    private IReportProgress progressMonitor;
    /**
     * Held as Object although the constructor takes a String. It is used unchanged both as the
     * rootServices parameter and as the attribute value in the progress message.
     */
    private Object ccmScrPath;

    public RegisterApplicationCommand(RTCClient rtcClient, String ccmScrPath,
            Logger logger, IReportProgress progressMonitor) {
        this.rtcClient = rtcClient;
        this.ccmScrPath = ccmScrPath;
        this.logger = logger;
        this.progressMonitor = progressMonitor;
    }

    /**
     * Only rootServices differs between instances and the other three entries are constant, so
     * every call on the same instance yields an equal map.
     */
    private Map constructParamValuesMap() {
        Map paramValuesMap = new HashMap();
        paramValuesMap.put("id", "appRow-app-0"); //$NON-NLS-1$
        paramValuesMap.put("title", "/ramccm"); //$NON-NLS-1$
        paramValuesMap.put("rootServices", ccmScrPath);
        paramValuesMap.put("oauthUserId", "ccm_user"); //$NON-NLS-1$
        return paramValuesMap;
    }

    @Override
    public void run() {
        Map paramValuesMap = constructParamValuesMap();

        // The reply text is stored in response before reporting begins.
        setResponse(rtcClient.executePost(COMMAND_PATH, paramValuesMap));
        logAndReportProgress();

    }

    /**
     * logger and progressMonitor are each optional and are skipped when null, which is what lets
     * main pass null for both.
     */
    private void logAndReportProgress() {
        List newFormattedAttributes = new ArrayList();
        newFormattedAttributes.add(new BasicAttribute(LogMessages
                .getString("applicationName"), ccmScrPath));
        String msg = MessageFormat.format(LogMessages.getString("create_RTC_entry"),
                LogMessages.getString("create_registerApplicationPath"),
                LogMessages.getFormattedAttributes(newFormattedAttributes));
        if(logger != null)
        	logger.info(msg);
         if(progressMonitor != null)
        progressMonitor.println(msg);
    }

    private void setResponse(String response) {
        this.response = response;
    }

    public static void main(String[] args) {
        try {
            RTCClient rtcClient = null;

            rtcClient = new RTCClient("https://clm-server.example:9443/ramccm", //$NON-NLS-1$
                    "admin", "admin", null); //$NON-NLS-1$ //$NON-NLS-2$

            rtcClient.openConnection();
            rtcClient.setRtcLocation("https://clm-server.example:9443/ramjts");

            // The second argument is the root services path sent to the server and echoed in the
            // progress message.
            RegisterApplicationCommand command = new RegisterApplicationCommand(rtcClient,
                    "https://clm-server.example:9443/ramccm/scr", null, null);

            command.run();

            rtcClient.releaseConnection();
        } catch (RAMServiceException e) {
            e.printStackTrace();
        }
    }

}
