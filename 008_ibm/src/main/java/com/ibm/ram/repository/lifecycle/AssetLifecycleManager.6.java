package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelatedAssetAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.TimerEvent;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.ConfigurationDetailType;
import com.ibm.ram.internal.jaxb.CustomReturnCode;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyResultDetail;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.PolicyEvent;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositoryArtifactAccessor;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.policy.PendingPolicyRequest;
import com.ibm.ram.repository.policy.PendingPolicyRequests;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class AssetLifecycleManager {

	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	
	private String fBaseURI = RestUtils.getServerBaseURL();
	
	private PolicyContext fPolicyContext;
	
	private static ThreadLocal<Map<RAMSession, Integer>> ramSessionLocal = new ThreadLocal<Map<RAMSession, Integer>>();
	
	private static ThreadLocal<Integer> policyModDepth = new ThreadLocal<Integer>();
	
	// Decrements the thread's session reference count and releases the
	// session when the last reference is given back.
	private void releaseRAMSession() {
		try {
			RAMSession session = null;
			Map<RAMSession, Integer> sessionData = ramSessionLocal.get();
			if (sessionData != null) {
				Set<RAMSession> entry =  sessionData.keySet();
				if (!entry.isEmpty()) {
					// Only the first session in the map is looked at, so the map is expected to
					// hold at most one session per thread.
					session = entry.iterator().next();
					Integer i = sessionData.get(session);
					// A count of 1 or less means this is the last holder, so the session is
					// released and the thread-local cleared; otherwise the count goes down by one.
					if (i.intValue() <= 1) { // at last call
						session.release();
						ramSessionLocal.remove();
					} else {
						sessionData.put(session, i.intValue()-1);
						ramSessionLocal.set(sessionData);
					}
				} 
			}
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	
	private void handlePolicyEvents(Asset asset) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException,
			AssetManager.ValidationException,
			IRepositoryAccess.AssetNotFoundException,
			IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.AssetLockedException {

		if (fPolicyContext != null && fPolicyContext.getEventList() != null) {

			try {

				// Track nesting so that policies modifying assets cannot recurse without bound
				if (policyModDepth.get() == null) {
					policyModDepth.set(0);
				} else {
					policyModDepth.set(policyModDepth.get().intValue() + 1);
				}

				int maxPolicyDepth = (Integer) ConfigurationManager.getInstance()
						.getNumberProperty("com.ibm.ram.policy.mod.depth");

				// Returning here still runs the finally block, which takes the depth back down, so
				// the counter stays balanced even when events are skipped.
				if (policyModDepth.get().intValue() >= maxPolicyDepth) {
					return;
				}

				com.ibm.ram.repository.security.SecurityManager secMove = com.ibm.ram.repository.security.SecurityManager.getManager();
				IUser consoleAdmin = secMove
						.getUser("ram.repositoryprocess");
				User user=RestUtils.getUser(consoleAdmin, fBaseURI);

				for (PolicyEvent policyEvent : fPolicyContext.getEventList()) {

					// Event type 0 submits the policy's asset as a new asset; type 1 updates the
					// asset passed to this method with the policy's content.
					if (policyEvent.getEventType() == 0) {
						Asset curAsset = policyEvent.getAsset();

						IUserInformation[] owners;
						// Owners always come from the asset passed in, not from the event's asset;
						// with no owners the repository process user becomes the owner.
						List<Link<User>> ownerRefs = asset.getOwners();
						if (ownerRefs != null && ownerRefs.size() > 0) {
							owners = new IUserInformation[ownerRefs.size()];
							for (int i = 0; i < ownerRefs.size(); i++) {
								Link<User> ownerRef = ownerRefs.get(i);
								owners[i] = RestUtils.getIUser((User)ownerRef.getValue());
							}
						} else {
							owners = new IUserInformation[] {consoleAdmin};
						}
						
						try {
							AssetManager.getInstance().submitAsset(
									consoleAdmin,
									RestUtils.getNewManifestBuilder(curAsset, false, consoleAdmin),
									ManagementStyle.STANDARD_LITERAL, null,
									274,
									owners);
						} catch (Exception e) {
							AssetLifecycleManager.logger.error("Error submitting asset: ", e);
						}
					} else if (1 == policyEvent
							.getEventType()) {
						Asset curAsset = policyEvent.getAsset();
						
						IUserInformation[] owners;
						List<Link<User>> ownerRefs = asset.getOwners();
						if (ownerRefs != null && ownerRefs.size() > 0) {
							owners = new IUserInformation[ownerRefs.size()];
							for (int i = 0; i < ownerRefs.size(); i++) {
								Link<User> ownerRef = ownerRefs.get(i);
								owners[i] = RestUtils.getIUser((User)ownerRef.getValue());
							}
						} else {
							owners = new IUserInformation[] {consoleAdmin};
						}
						
						Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
						// The cached asset is reset before the update is applied on top of it.
						IAsset iAsset = getIAssetFromCache(user, assetRef);
						iAsset.resetAsset();
						
						try {
							AssetManager.getInstance().updateAsset(
									consoleAdmin,
									iAsset,
									RestUtils.getNewManifestBuilder(curAsset, false, consoleAdmin),
									false,
									null,
									274,
									null,
									owners);
						} catch (Exception e) {
							AssetLifecycleManager.logger.error("Error updating asset: ", e);
						}
					}
				}
			} finally {
				if (policyModDepth.get() != null) {
					int count = policyModDepth.get().intValue();
					if (count <= 0) {
						policyModDepth.remove();
					} else {
						policyModDepth.set(count - 1);
					}
				}
			}
		}
	}
	
	
	private  PolicyResult getPolicyResult(Asset asset, PolicyConfiguration pConfig, Result result) {
		PolicyResult retVal = new PolicyResult();
		retVal.setPolicyConfiguration(pConfig);
		retVal.setMessage(result.getMessage());
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		Date now = now();
		retVal.setRunDate(JAXButil.getXMLCalendar(now));
		PolicyReturnCode returnCode = getPolicyReturnCode(result);
		retVal.setReturnCode(returnCode);
		
		if (result.getCustomReturnCode() != null){
			CustomReturnCode customReturnCode = new CustomReturnCode();
			customReturnCode.setIdentifier(result.getCustomReturnCode().getID());
			customReturnCode.setDescription(result.getCustomReturnCode().getDescription());
			retVal.setCustomReturnCode(customReturnCode);
		}
		
		for (int j=0; j<result.getDetails().length; j++) {
			PolicyResultDetail detail = new PolicyResultDetail();
			if (result.getDetails()[j] instanceof ArtifactResultDetail) {
				ArtifactResultDetail resultDetail = (ArtifactResultDetail) result.getDetails()[j];
				String name = resultDetail.getName();
				String path = resultDetail.getPath();
				StringBuffer message = new StringBuffer();
				// A detail with a name and a path becomes an HTML link followed by " - " and the
				// message; one with only a name becomes "name - message"; one with no name keeps
				// just the message.
				if (!UtilitiesCommon.isEmptyStringTrimmed(name)) {
					if (!UtilitiesCommon.isEmptyStringTrimmed(path)) {
						
						// A path starting with "/" is taken as an artifact path in this asset and
						// turned into a download link against the server base URL.
						if (path != null && path.startsWith("/")) {
							
							Artifact artifact = new Artifact();
							artifact.setPath(path);
							artifact.setName(name);
							path = JAXBLinksUtil.getArtifactDownloadLink(assetRef, artifact).getHref();
							path = JAXBLinksUtil.createURL(fBaseURI, path, true);
						} else {
							// A well-formed absolute URL is used as given; anything else is
							// treated as a relative artifact path and linked like one starting
							// with "/".
							try {
								new URL(path);
								//TODO handle url artifact downloads here.
							} catch (MalformedURLException e) {
								//assume is a relative path then
								Artifact artifact = new Artifact();
								artifact.setPath(path);
								artifact.setName(name);
								path = JAXBLinksUtil.getArtifactDownloadLink(assetRef, artifact).getHref();
								path = JAXBLinksUtil.createURL(fBaseURI, path, true);
							}
						}
						message.append("<a target=\"_blank\" href=\"");
						message.append(path);
						message.append("\">");
						message.append(name);
						message.append("</a> - ");
					} else {
						message.append(name);
						message.append(" - ");
					}
				}
				message.append(resultDetail.getMessage());
				detail.setMessage(message.toString());
			} else {   
				detail.setMessage(result.getDetails()[j].getMessage());
			}
			detail.setReturnCode(getPolicyDetailReturnCode(result.getDetails()[j]));
			retVal.getDetails().add(detail);
			
		}
		return retVal;

	}


	private  PolicyReturnCode getPolicyReturnCode(Result testResult) {
		PolicyReturnCode returnCode;

		// Codes 1, 2 and 3 map to warning, error and pending; any other code counts as success.
		switch (testResult.getReturnCode()) {
		case 1:
			returnCode = PolicyReturnCode.WARNING;
			break;
		case 2:
			returnCode = PolicyReturnCode.ERROR;
			break;
		case 3:
			returnCode = PolicyReturnCode.PENDING;
			break;
		default:
			returnCode = PolicyReturnCode.SUCCESS;
		}
		return returnCode;
	}

	private PolicyReturnCode getPolicyDetailReturnCode(ResultDetail testResult) {
		PolicyReturnCode returnCode;

		// Same mapping as for the whole result, except that unknown codes on a detail count as
		// info rather than success.
		switch (testResult.getReturnCode()) {
		case 1:
			returnCode = PolicyReturnCode.WARNING;
			break;
		case 2:
			returnCode = PolicyReturnCode.ERROR;
			break;
		case 3:
			returnCode = PolicyReturnCode.PENDING;
			break;
		default:
			returnCode = PolicyReturnCode.INFO;
		}
		return returnCode;
	}



	/**
	 * Walks folders recursively and gives every file artifact that has no detail yet a size of -1
	 * and a zero timestamp; existing details are left as they are.
	 */
	private static void initArtifactDetails(ManifestBuilder builder,
			List artifactLevel) {
		ArtifactAdapter artifactAdapter = builder.getArtifactAdapter();
		for (int i = 0; i < artifactLevel.size(); i++) {
			com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact) artifactLevel.get(i);
			if (ManifestAccessor.isFolder(artifact)) {
				List children = artifact.getArtifact();
				initArtifactDetails(builder, children);
			} else {
				if (artifactAdapter.getArtifactDetail(artifact) == null) {
					builder.addArtifactDetail(artifact, -1L, new Timestamp(0L));
				}
			}
		}
	}

	private static void addRelatedAssetAccessors(ManifestAccessor manifestAccessor, IUser consoleAdmin,
			List<ConfigurationDetail> configDetails, Map configurationValues){
		if (configDetails == null)
			return;
		List relatedAssets = manifestAccessor.getRelatedAssets();
		if (relatedAssets == null)
			return;
		for (int detailsCount = 0; detailsCount < configDetails.size(); detailsCount++){
			ConfigurationDetail configDetail = (ConfigurationDetail) configDetails.get(detailsCount);
			if (ConfigurationDetailType.RELATIONSHIP == configDetail.getType()){
				Set relationshipTypes = new HashSet();
				// The configured value is a ";"-separated list of relationship types, e.g. "a;b"
				// gives {a, b}.
				String currentRelatedTypes = (String) configurationValues.get(configDetail.getKey());
				if (currentRelatedTypes != null && currentRelatedTypes.length() > 0 ){
					String [] relationships = currentRelatedTypes.split(";");
					relationshipTypes.addAll(Arrays.asList(relationships));
				}				
				List relationshipAccessors = new ArrayList();
				if (!relationshipTypes.isEmpty()) {
					Iterator itr = relatedAssets.iterator();
					while (itr.hasNext()) {
						RelatedAsset relatedAssetObj = (RelatedAsset) itr.next();
						if (relationshipTypes.contains(relatedAssetObj.getRelationshipType())) {
							String relatedGuid = relatedAssetObj.getAssetId();
							String relatedVersion = relatedAssetObj.getAssetVersion();
							IAsset relatedAsset;
							try {
								// A related asset that cannot be found is logged and left out, and
								// the rest are still processed.
								relatedAsset = AssetManager.getInstance().getAsset(consoleAdmin, relatedGuid, relatedVersion, false);
							} catch (IRepositoryAccess.AssetNotFoundException e) {
								logger.error("Cannot fetch related asset for policy process: ", e);
								continue;
							}
							ManifestAccessor relatedManifestAccessor = relatedAsset.getManifestAccessor();
							ArtifactAccessor relatedArtifactAccessor = new RepositoryArtifactAccessor(relatedManifestAccessor, consoleAdmin, relatedAsset, null);
							relationshipAccessors.add(new RelatedAssetAccessor(relatedAssetObj.getRelationshipType(), relatedManifestAccessor, relatedArtifactAccessor));
						}
					}
				}
				// The string value is replaced by an array of accessors, which is empty when no
				// types are set or nothing matches.
				configurationValues.put(configDetail.getKey(), relationshipAccessors.toArray(new RelatedAssetAccessor[relationshipAccessors.size()]));
			}
		}
	}

	private boolean runsOn(PolicyConfiguration pConfig, Event event){

		switch (event.getType()){
		case ACTION: {
			if (pConfig.getActionEventConfig() != null){
				return true;
			}
			return false;
		}
		case ASSET_SAVE: {
			boolean retVal = pConfig.getAssetSaveEventConfig() != null;
			// On an asset's initial save, policies configured for state entrance also run, even
			// without an asset save configuration.
			if (!retVal && event instanceof AssetSaveEvent) {
				retVal = ((AssetSaveEvent)event).isInitialSave() && pConfig.getStateEntranceEventConfig() != null;
			} 
			return retVal;
		}
		case DELETE: {
			if (pConfig.getDeleteEventConfig() != null){
				return true;
			}
			return false;
		}
		case STATE_ENTRANCE: {
			if (pConfig.getStateEntranceEventConfig() != null){
				return true;
			}
			return false;
		}
		case TIMER: {
			if (pConfig.getTimerEventConfig() != null){
				return true;
			}
			return false;
		}
		}

		return false;
	}

	private PolicyConfiguration [] getPolicesToRun(Asset asset, StateConfiguration stateConfig, Event event){
		// Any missing input yields an empty array rather than null.
		if (asset == null || stateConfig == null || event == null	) {
			return new PolicyConfiguration[]{};
		}

		List<PolicyConfiguration> policiesToRun = new ArrayList<PolicyConfiguration>();

		for (PolicyConfiguration pConfig : stateConfig.getPolicyConfigurations()){
			if (runsOn(pConfig, event)){
				// For timer events, a policy runs only if its policy link matches one of the timer
				// event's configurations.
				if (EventType.TIMER == event.getType()){
					TimerEvent timerEvent = (TimerEvent) event;
					for (PolicyConfiguration timerConfig : timerEvent.getPolicyConfigurations()){
						if (timerConfig.getPolicy().getHref().equals(
								pConfig.getPolicy().getHref())){
							policiesToRun.add(pConfig);
						}
					}
				} else {
					policiesToRun.add(pConfig);
				}
			}
		}
		return (PolicyConfiguration []) policiesToRun.toArray((new PolicyConfiguration[policiesToRun.size()]));
	}

	
	/**
	 * Removes only the first pending request that matches the asset, policy and configuration; a
	 * collision is logged and the removal is not retried.
	 */
	private void removePolicyScheduled(int assetId, String policyKey, String configKey) {
		StaleCacheManager manager = StaleCacheManager.getManager();
		try {
			IRepositoryAccess.StaleData currentStaleData = manager.getCurrentStaleData("com.ibm.ram.repository.lifecycle.policy.cache");
			
			String shortData = currentStaleData.getShortData();
			
			if (shortData == null){
				return;
			}
			
			PendingPolicyRequests requestMetadata = new PendingPolicyRequests();
			String requestsAsXML = currentStaleData.getLongData();
			
			@SuppressWarnings("unchecked")
			HashMap temp = (HashMap) com.ibm.ram.repository.review.Utilities.decodeXML(requestsAsXML);
			if (temp != null)
				requestMetadata.putAll(temp);
			// If no stored request matches, nothing is written back.
			if (!requestMetadata.isEmpty()){
				PendingPolicyRequest [] requests = requestMetadata.getRequests();
				List<PendingPolicyRequest> unexecutedPolicies = new ArrayList<PendingPolicyRequest>();
				// Copy array before altering list
				unexecutedPolicies.addAll(Arrays.asList(requests));
				boolean removed = false;
				for (PendingPolicyRequest request : unexecutedPolicies){
					if (request.getAssetID() == assetId && request.getPolicyKey().equals(policyKey) 
							&& request.getPolicyConfigurationKey().equals(configKey)){
						// Breaking right after the remove keeps the loop from going on over the
						// changed list.
						unexecutedPolicies.remove(request);
						removed = true;
						break;
					}
				}
				if (!removed) {
					return;
				}
				requestMetadata.setRequests(unexecutedPolicies.toArray(
						new PendingPolicyRequest [unexecutedPolicies.size()]));
				currentStaleData.setLongData(com.ibm.ram.repository.review.Utilities.encodeToXML(requestMetadata));
				manager.markStale(currentStaleData);
			}

		} 
		catch (IRepositoryAccess.CollisionDetectedException e){
			if (logger.isDebugEnabled()) 
				logger.debug("Collision detected for queue: com.ibm.ram.repository.lifecycle.policy.cache");
		}	
	}
	
	private synchronized void addToPendingPolicyQueue(List<PendingPolicyRequest> request, boolean top){

		StaleCacheManager manager = StaleCacheManager.getManager();
		// Re-reads the queue on every pass and writes it back; a collision means another writer
		// got there first, so the loop starts again from fresh data.
		while (true){
			IRepositoryAccess.StaleData currentStaleData = manager.getCurrentStaleData("com.ibm.ram.repository.lifecycle.policy.cache");
			String shortData = currentStaleData.getShortData();
			// No short data means no queue exists yet, so a new one is made from the given
			// requests alone.
			if (shortData == null){
				if (logger.isDebugEnabled()) 
					logger.debug("Create new queue for pending lifecycle policies: " + request);
				currentStaleData.setShortData("requests pending");
				PendingPolicyRequests requests = new PendingPolicyRequests();
				requests.setRequests(request.toArray(new PendingPolicyRequest [request.size()]));
				currentStaleData.setLongData(com.ibm.ram.repository.review.Utilities.encodeToXML(requests));
			} else {
				if (logger.isDebugEnabled()) 
					logger.debug("Add pending lifecycle policy to queue: " + request);
				PendingPolicyRequests requestMetadata = new PendingPolicyRequests();
				String requestsAsXML = currentStaleData.getLongData();
				@SuppressWarnings("unchecked")
				HashMap temp = (HashMap) com.ibm.ram.repository.review.Utilities.decodeXML(requestsAsXML);
				if (temp != null)
					requestMetadata.putAll(temp);
				// An empty decoded map is treated as a bad queue and is replaced by one holding
				// only the new requests.
				if (!requestMetadata.isEmpty()){
					PendingPolicyRequest [] oldRequests = requestMetadata.getRequests();
					// When top is true, the older requests are appended after the new ones, so the
					// new ones run first; otherwise the older requests go in front.
					if (top)
						request.addAll(Arrays.asList(oldRequests));
					else
						request.addAll(0,Arrays.asList(oldRequests));
					PendingPolicyRequest[] newRequest = request.toArray(new PendingPolicyRequest [request.size()]);
					requestMetadata.setRequests(newRequest);
					currentStaleData.setLongData(com.ibm.ram.repository.review.Utilities.encodeToXML(requestMetadata));
					if (logger.isDebugEnabled()) 
						logger.debug("Pending lifecycle policy added to queue. New length is: " + newRequest.length);	
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("Bad queue for pending lifecycle policies: " + requestsAsXML);
						logger.debug("Create new queue for pending lifecycle policies: " + request);
					}
					PendingPolicyRequests requests = new PendingPolicyRequests();
					requests.setRequests(request.toArray(new PendingPolicyRequest [request.size()]));
					currentStaleData.setLongData(com.ibm.ram.repository.review.Utilities.encodeToXML(requests));
				}
			}
			try {
				manager.markStale(currentStaleData);
				if (logger.isDebugEnabled()) 
					logger.debug("Pending lifecycle policy was added to queue at: " + new Timestamp(System.currentTimeMillis()));
				break;
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				if (logger.isDebugEnabled()) 
					logger.debug("Collision while adding pending lifecyle policy to queue.");
			}
		}
	}
}
