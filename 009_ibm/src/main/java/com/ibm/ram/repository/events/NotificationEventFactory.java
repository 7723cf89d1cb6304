/*
 * Maps a metric type to the event class that formats it. Several feedback and discussion types
 * share one class, and any type not listed yields a default event.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

public class NotificationEventFactory {
	public static INotificationEvent createNotificationEvent(MetricsQueryResult metric) {
		switch (metric.getMetricType()) {
		case 675:
			return new AssetSubmitNotificationEvent(metric);
		case 680:
			return new AssetUpdateNotificationEvent(metric);
		case 610: 
			return new AssetDownloadNotificationEvent(metric);
		case 310: 
			return new AssetFeedbackNotificationEvent(metric);
		case 350: 
			return new AssetFeedbackNotificationEvent(metric);
		case 460:
			return new AssetDiscussionNotificationEvent(metric);
		case 430:
			return new AssetDiscussionNotificationEvent(metric);
		case 480:
			return new AssetDiscussionNotificationEvent(metric);
		case 220:
			return new AssetStateChangeNotificationEvents(metric);
		case 380: 
			return new AssetFeedbackNotificationEvent(metric);
		}
		// Reached only when no case matches; every case returns, so there is no fall-through
		// between cases.
		return new DefaultNotificationEvent(metric);
	}
}
