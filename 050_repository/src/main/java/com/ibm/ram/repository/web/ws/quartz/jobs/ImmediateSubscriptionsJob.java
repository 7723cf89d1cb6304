package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;

import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * ImmediateSubscriptionsJob contains the logic necessary to check for if there are pending immediate
 * subscription notifications that need to be sent.  
 *
 */
public class ImmediateSubscriptionsJob extends AbstractRAMJob {

	private static final Logger logger = Logger.getLogger(ImmediateSubscriptionsJob.class);
	
	public void executeJob(JobExecutionContext context) {
		handleNotification();
	}
	
	/**
	 * This method will check to determine if the last instance of this job completed
	 * before it started its next instance.  If it didn't, then we do not run.
	 * If it did, process all events between the last time it was run and the current time.
	 * 
	 * This method utilizes the {@link StaleCacheManager#getStaleData(String, boolean)} and  
	 * {@link StaleCacheManager#markStale(com.ibm.ram.repository.core.IRepositoryAccess.StaleData)} to 
	 * handle locking.  Specifically,
	 * <ul>
	 * <li> If there is no stale data stored, we create it and save it, we don't do anything else here.
	 * <li> If there is existing stale data and it is current, we set the stale flag and mark it dirty so that
	 * no records after the current timestamp are missed, we then fetch that data and re-write it as non-stale.
	 * <li> If there is existing stale data and it IS stale, we need to check the old time in the stale flag to 
	 * determine whether we should process the immediate subscriptions (mark stale old timestamp is > 10 mins).  
	 * Otherwise we do nothing.
	 * </ul>  
	 */
	private void handleNotification() {
		StaleCacheManager scm = StaleCacheManager.getManager();
		
		//get the stale data (don't use cache)
		StaleData sd = scm.getStaleData("ram.quartz.subscription.cache.key", false);
		
		//If the stale data is null then we need to save the current time so the next
		//time this service runs, it has a valid timestamp to start from.
		if (sd == null) {
			try {
				// The first run only records the current time as the start of the window. Nothing
				// is processed.
				sd = scm.getCurrentStaleData("ram.quartz.subscription.cache.key");
				sd.setLongData(Long.toString(System.currentTimeMillis()));
				
				scm.markStale(sd);
				
				logger.warn("No previous subscription notification entry found. " +
						"All immediate subscriptions prior to this point will be lost.");
			} catch (CollisionDetectedException e) {					
				//a safe condition
			}
			
			return;
		}
		
		//The stale data was fetched, now determine the last time the service
		//did its work.
		Timestamp lastRunTS = new Timestamp(Long.parseLong(sd.getLongData()));
		
		// The short data is the in-progress marker: the milliseconds when a run took it, or null
		// when it is free.
		String staleMarkerStr = sd.getShortData();
		long staleMarker;
		
		String markerEntryStr = null;
		
		if (staleMarkerStr != null) {		
			staleMarker = Long.parseLong(sd.getShortData());
			
			Calendar dataAllowedCal = Calendar.getInstance();
			dataAllowedCal.setTimeInMillis(staleMarker);
			// A marker taken at time T blocks other runs until T plus ten minutes. After that it
			// is taken over, for example when a run threw before clearing it.
			dataAllowedCal.add(Calendar.MINUTE, 10);
			
			Calendar currentCal = Calendar.getInstance();
			
			//the existing marker is older than ten minutes, so take it over
			if (dataAllowedCal.before(currentCal)) {
				markerEntryStr = Long.toString(System.currentTimeMillis());
			}

		} else {
			markerEntryStr = Long.toString(System.currentTimeMillis());
		}
		
		if (markerEntryStr != null) {
			//try to grab the marker
			try {
				sd.setShortData(markerEntryStr);
				
				// Writing the marker first makes concurrent runs collide here, so only one of them
				// processes the window.
				scm.markStale(sd);
				
				// The window runs from lastRunTS to currentTS. currentTS is stored as the next
				// run's start.
				Timestamp currentTS = new Timestamp(System.currentTimeMillis());
								
				SubscriptionManager.getInstance().processImmediateSubscriptions(lastRunTS, currentTS);
				
				//set the timestamp
				sd.setShortData(null);
				// Clearing the marker and advancing the start are written in a single update.
				sd.setLongData(Long.toString(currentTS.getTime()));
				scm.markStale(sd);
			} catch (CollisionDetectedException e) {
				//we couldn't grab the marker, this is fine			
			}
		}
	}
}
