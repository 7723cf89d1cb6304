/*
 * Singleton holding a NotificationManager listener that starts index builder jobs when request
 * messages arrive. The lazy holder class creates the instance, and with it the listener, on the
 * first getInstance call.
 */
package com.ibm.ram.repository.web.ws.quartz;

import com.ibm.ram.cache.NotificationManager;

import org.apache.log4j.Logger;

public class ImmediateJobNotificationListener {
	private static final Logger LOGGER = Logger.getLogger(ImmediateJobNotificationListener.class);
	private static class ImmediateJobNotificationListenerInstance {
		private final static ImmediateJobNotificationListener _instance = new ImmediateJobNotificationListener();
	}

	public static ImmediateJobNotificationListener getInstance() {
		return ImmediateJobNotificationListenerInstance._instance;
	}

	private ImmediateJobNotificationListener() {
	}

	private NotificationManager.MessageListener<Integer> listener = new NotificationManager.MessageListener<Integer>(
			"com.ibm.ram.immediate.job.notification") {

		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, Integer data, boolean local) {
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Received message with data: " + data);

			if (data != null)
				switch (data) {
				// Code 2 rebuilds the asset index and falls through to 3, so it also rebuilds the
				// artifact index; code 1 runs only the asset index job, and other values are
				// ignored.
				case 2:
					LOGGER.debug("Running rebuild asset index job");
					TimerServletBase.createImmediateRebuildAssetIndexBuilderJob();
					// a rebuild of the asset index also rebuilds the artifact index
				case 3:
					LOGGER.debug("Running rebuild artifact index job");
					TimerServletBase.createImmediateRebuildArtifactIndexBuilderJob();
					break;
				case 1:
					LOGGER.debug("Running asset index job");
					TimerServletBase.createImmediateAssetIndexBuilderJob();
					
					break;
				}
			// False is returned for every message, whatever the data.
			return false;
		}
	};

	public NotificationManager.MessageListener<Integer> getListener() {
		return listener;
	}

}
