/*
 * Finds every open asset review recorded in the repository's metrics and emails reminders when a
 * review's check interval has passed. The work runs in two passes. The first reads the metrics
 * iterator to the end, keeping only open review instances and remembering each one's asset ID. The
 * second rebuilds each instance's ReviewConfiguration from its stored XML, advances its
 * last-checked time, and writes the configuration back through ActivityManager. When a reminder is
 * due, the asset's state decides whether reviewers or review board members get the email, which
 * the two private helpers build as StoredMessage subject and body.
 */
package com.ibm.ram.repository.review;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.assets.AssetReviews.AssetReviewInstance;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.CustomReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.User;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReviewCronHandler {

	private static Logger logger = Logger.getLogger(ReviewCronHandler.class);
	
	public static void notifyAllReviewProcesses() {
		logger.debug("ReviewCronHandler.notifyAllReviewProcesses() called");
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		// Repository time is read once, so every instance in this run is compared against the same
		// moment and the same clock that stamped the stored last-checked values.
		long currentTimeMillis = ram.getCurrentRepositoryTime().getTime();
		List openReviewInstanceList = new ArrayList();
		HashMap metricIDToAssetIDMap = new HashMap();
		
		// The query is filtered only by the single code in the int array; the iterator must be
		// closed, which the finally block does even if reading a result throws.
		ClosableIterator<MetricsQueryResult> itr = ram.getMetricsQueryIterator(
				null, null, false, new int[] {240});
		try {
			while(itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				long metricID = qresult.getMetricId();
				long numberData = qresult.getNumberData();
				User user = qresult.getUser();
				Timestamp ts = qresult.getTimestamp();
				String stringData = qresult.getStringData();
				int assetID = qresult.getAssetID();
				int collision = qresult.getCollisionCount();
				// The asset ID is not passed into AssetReviewInstance, so it is kept separately in
				// metricIDToAssetIDMap for the second pass.
				AssetReviewInstance assetReviewInstance = new AssetReviewInstance(metricID, ts, user, numberData, stringData, qresult.getLongStringData(), collision);
				if (assetReviewInstance.isOpen()) {
					openReviewInstanceList.add(assetReviewInstance);
					// Keyed by metric ID; if two results share a metric ID, the later asset ID
					// replaces the earlier one.
					metricIDToAssetIDMap.put(new Long(metricID), new Integer(assetID));
				}
			}
		} finally {
			itr.close();
		}
		
		if (logger.isDebugEnabled())
			logger.debug("There are " + openReviewInstanceList.size() + " open review instances.");
		
		for (Iterator instanceItr = openReviewInstanceList.iterator(); instanceItr.hasNext(); ) {
			AssetReviewInstance reviewInstanceEntry = (AssetReviewInstance) instanceItr.next();
			// This lookup cannot return null, because each instance in the list was added to the
			// map in the same step.
			int assetID = ((Integer)metricIDToAssetIDMap.get(new Long(reviewInstanceEntry.getMetricID()))).intValue();
			try {
				
				ReviewConfiguration reviewConfiguration = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(Utilities.decodeXML(reviewInstanceEntry.getReviewConfiguration()));
				long checkInterval = reviewConfiguration.getCheckInterval();
				logger.debug("The review notification check interval is: " + checkInterval);
				// A zero interval also takes the no-notification branch, although the log message
				// there says negative.
				if (checkInterval > 0)  /* Negative check intervals mean no notifications */ {
					boolean reminderDue = false;
					boolean configurationChanged = false;
					long lastChecked = reviewConfiguration.getLastChecked();
					// A last-checked value of -1 marks a review never checked: the timer starts
					// now and no reminder goes out on this run.
					if (lastChecked == -1) {
						/* This review has not been checked before, begin the timer from now and don't send a reminder */
						logger.debug("This review has not been checked for notifications, mark time: " + currentTimeMillis);
						reviewConfiguration.setLastChecked(currentTimeMillis);
						configurationChanged = true;
					} else { /* This review has been previously checked, time to see if we need to send a reminder */
						// Example: lastChecked 1,000,000 and interval 86,400,000 give nextCheck
						// 87,399,000, so a run starting up to one second before the full interval
						// still sends the reminder.
						long nextCheck = lastChecked + checkInterval - 1000; /* Minus one second of tolerance */
						if (logger.isDebugEnabled())
							logger.debug("Review last checked at: " + lastChecked + ". Next check will be: " + nextCheck + ". Current time is: " + currentTimeMillis);
						if (nextCheck <= currentTimeMillis) {
							logger.debug("Need to send out reminders");
							reminderDue = true;
							// The timer restarts from this run, not from the old lastChecked, so
							// the next reminder is a full interval after this one.
							reviewConfiguration.setLastChecked(currentTimeMillis);
							configurationChanged = true;
						}
					}
					// The new last-checked time is saved before the asset is looked up, so a
					// missing asset or a null state still advances the timer and waits a full
					// interval before trying again.
					if (configurationChanged) {
						logger.debug("Need to save review configuration");
						HashMap configMap = reviewConfiguration.serialize();
						String serializedConfig = Utilities.encodeToXML(configMap);
						UpdateMetricFields umf = new UpdateMetricFields(reviewInstanceEntry.getMetricID());
						umf.setLongStringData(serializedConfig);
						ActivityManager.getInstance().updateActivity(umf);
					}
					if (reminderDue) {
						logger.debug("Reminder is due");
						RAMDataRoot rdr = ram.getAssetForId(assetID);
						// Only the first asset in the returned data root is used.
						Asset_sdo asset = rdr.getAssets().get(0);
						
						if (asset.getState() == null){
							logger.warn("Asset has a null state.");
							continue;
						}
						
						String assetState = asset.getState().getName();
						logger.debug("Asset in state: " + assetState);
						// The three named workflow states choose the recipients; Plan review and
						// Evaluate review differ only in the message keys, selected by the
						// boolean.
						if ("Plan review".equals(assetState)) {
							remindReviewBoardMembers(asset, reviewConfiguration, true);
						} else if ("Review".equals(assetState)) {
							remindReviewers(asset, reviewConfiguration);
						} else if ("Evaluate review".equals(assetState)) {
							remindReviewBoardMembers(asset, reviewConfiguration, false);
						} else if ((reviewConfiguration instanceof ClearQuestReviewConfiguration || reviewConfiguration instanceof CustomReviewConfiguration) 
								&& !"Draft".equals(assetState) && !"Error".equals(assetState) && !"Approved".equals(assetState)) {
							remindReviewers(asset, reviewConfiguration);
						}
					}
				} else {
					logger.debug("Check interval is negative, no notifications.");
				}
			}
			catch (UserNotFoundException e) {
				logger.warn("Unable to determine configuration for open review instance " + reviewInstanceEntry.getMetricID(), e);
				continue;
			}
			catch (AssetNotFoundException e) {
				logger.warn("Unable to find asset to send reminders on: " + assetID, e);
			}
		}
		
		logger.debug("ReviewCronHandler.notifyAllReviewProcesses() returned normally");
		
	}

	/**
	 * Subject carries the asset name and version; body carries a details link and a link for
	 * completing the review; MailUtilities sends it to the reviewers named by the configuration.
	 */
	private static void remindReviewers(Asset_sdo assetSDO, ReviewConfiguration reviewConfiguration) {
		logger.debug("ReviewCronHandler.remindReviewers() called");
		// send the reminder to all the reviewers
		IAsset asset = new RAMAsset(assetSDO);
		
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		subject.addMessage("email.reminder.subject", null).addValue(subject.new Message("email_subject_review", new Object[] {asset.getName(), asset.getVersion()}));
		StoredMessage body = new StoredMessage(CoreMessages.class);
		body.addMessage("task.reminder", null);
		body.addMessage("task.body", null).addValue(body.new Message("task.body.review", new Object[] {MailUtilities.createAssetDetailsLink(asset)}));
		body.addMessage("task.complete.link", null).addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.review", new Object[0])));
		
		MailUtilities.sendReviewerEmails(asset, reviewConfiguration, subject, body);
		
		logger.debug("ReviewCronHandler.remindReviewers() returned normally");
	}

	/**
	 * When planReview is true the plan-review message keys are used, otherwise the evaluate-review
	 * keys; the addressees come from the configuration's review board.
	 */
	private static void remindReviewBoardMembers(Asset_sdo assetSDO, ReviewConfiguration reviewConfiguration, boolean planReview) {
		logger.debug("ReviewCronHandler.remindReviewBoardMembers() called");
		IAsset asset = new RAMAsset(assetSDO);
		
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		if (planReview) {
			subject.addMessage("email.reminder.subject", null).addValue(subject.new Message("email_subject_plan_review", new Object[] {asset.getName(), asset.getVersion()}));
		} else {
			subject.addMessage("email.reminder.subject", null).addValue(subject.new Message("email_subject_evaluate_review", new Object[] {asset.getName(), asset.getVersion()}));
		}
		
		StoredMessage body = new StoredMessage(CoreMessages.class);
		body.addMessage("task.reminder", null);
		if (planReview) {
			body.addMessage("task.body", null).addValue(body.new Message("task.body.plan.review", new Object[] {MailUtilities.createAssetDetailsLink(asset)}));
		} else {
			body.addMessage("task.body", null).addValue(body.new Message("task.body.evaluate.review", new Object[] {MailUtilities.createAssetDetailsLink(asset)}));
		}
		
		if (planReview) {
			body.addMessage("task.complete.link", null).addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.plan.review", new Object[0])));
		} else {
			body.addMessage("task.complete.link", null).addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.evaluate.review", new Object[0])));
		}
		
		MailUtilities.sendReviewBoarderEmails(asset, reviewConfiguration, subject, body);
		
		logger.debug("ReviewCronHandler.remindReviewBoardMembers() returned normally");
	}

}
