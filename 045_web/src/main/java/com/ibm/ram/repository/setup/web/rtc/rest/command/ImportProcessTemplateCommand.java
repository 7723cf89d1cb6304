/*
 * Uploads a process template file to the server and then records that the template was created.
 * run builds a one-entry parameter map holding the file path, posts it as a file upload to a fixed
 * service path, and then formats a message and sends it to the logger and the progress monitor.
 * The server's reply is not kept.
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

public class ImportProcessTemplateCommand implements IRestCommand {

	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.service.web.IProcessDefinitionFileService/?uploadId=5e994f60-b4ed-11e1-b273-d0dd560e224e";

	private String fileAbsolutePath;
	private RTCClient rtcClient;
	private Logger logger;
	private IReportProgress progressMonitor;
	private String processTemplateId;
	
	public ImportProcessTemplateCommand(RTCClient rtcClient, String fileAbsolutePath, String processTemplateId, Logger logger, IReportProgress progressMonitor){
		this.fileAbsolutePath = fileAbsolutePath;
		this.processTemplateId = processTemplateId;
		this.rtcClient = rtcClient;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
	}
	public void run(){
		Map paramValuesMap = constructParamValuesMap();
		rtcClient.executePostWithFileUpload(COMMAND_PATH, null, paramValuesMap);
		// The message is built only after executePostWithFileUpload returns, so if that call
		// throws, nothing is logged or reported.
		logAndReportProgress();
	}
	private void logAndReportProgress() {
		List newFormattedAttributes = new ArrayList();
		// processTemplateId appears only in this message and is never sent to the server.
		newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), processTemplateId)); //$NON-NLS-1$
		
		final String msg = MessageFormat.format(LogMessages.getString("create_RTC_entry"), //$NON-NLS-1$
				LogMessages.getString("create_rtcProcessTemplatePath"), //$NON-NLS-1$
				LogMessages.getFormattedAttributes(newFormattedAttributes)); 
		if (logger != null)
			logger.info(msg);
		 if (progressMonitor != null) 
			 progressMonitor.println(msg);
	}
	
	private Map constructParamValuesMap() {
		Map paramValuesMap = new HashMap();
		// Only the absolute path string goes under the form field uploadFileInput; this class
		// never opens the file.
		paramValuesMap.put("uploadFileInput", fileAbsolutePath); //$NON-NLS-1$
		return paramValuesMap;
	}
}
