/*
 * Adapts the application's RAM1 interface to one wrapped v7.0 web-service stub of the core RAM1
 * type. Each supported method converts its common-data arguments with the overloaded
 * Utilitiesv70.copy, forwards the call to the stub, and converts the reply back the same way. Core
 * exceptions caught on the way are passed through Utilitiesv70.copy and rethrown as the
 * common-data exception of the same simple name. Methods with no counterpart in the stub throw a
 * common RAMException with a fixed message and never reach the stub. The wrapped stub is the only
 * state, and no method depends on another having been called first.
 */
package com.ibm.ram.internal.access.ws;

import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.GroupPermissionSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.common.data.UserGroupSO;

/**
 * The only field is the stub, so two instances differ only in which stub they forward to. Every
 * supported call goes through that stub, never through any other RAM1.
 */
public class RAMv70 implements RAM1 {

	/**
	 * Set once by the constructor and never reassigned afterwards. Every forwarding method
	 * dereferences it without a null check, so it must be non-null before any supported method
	 * runs.
	 */
	private com.ibm.ram.repository.web.ws.core.RAM1 ramv70 = null;


	/**
	 * Stores the given stub as is; passing null is not rejected here and would only fail on the
	 * first forwarded call. The methods that only throw RAMException never touch the stub, so they
	 * behave the same even with null.
	 */
	public RAMv70(com.ibm.ram.repository.web.ws.core.RAM1 ramv70) {
		super();
		this.ramv70 = ramv70;
	}

	/**
	 * Only the core RAMException is turned into a null result. A java.rmi.RemoteException from the
	 * stub is not caught and reaches the caller unchanged.
	 */
	@Override
	public String getServerPath() throws java.rmi.RemoteException {
		try {
			return ramv70.getServerPath();
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			// a server error means no path is known
			return null;
		}
	}

	/**
	 * Five of the seven arguments reach the stub: asUserID and timestamp are not passed on. The
	 * rating value and text are passed unchanged, so range and length checks are left to the
	 * server, whose InvalidRatingException and InvalidTextLengthException come back as their
	 * common counterparts. There are four catch clauses, one for each declared failure.
	 */
	@Override
	public AssetFeedback rateAsset(String assetID, String assetVersion,
			String feedback, int rating, boolean rateAnonymously,String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.InvalidRatingException,
			com.ibm.ram.common.data.exception.InvalidTextLengthException,
			com.ibm.ram.common.data.exception.AssetNotFoundException, com.ibm.ram.common.data.exception.RAMException {


		try {
			return Utilitiesv70.copy(ramv70.rateAsset(assetID,assetVersion,feedback,rating,rateAnonymously));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidRatingException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidTextLengthException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The subscription name and asset coordinates pass through unchanged. Each of the three core
	 * failures is mapped to the common type of the same name. Nothing is returned, so success is
	 * signalled only by the absence of an exception.
	 */
	@Override
	public void createAssetSubscription(String assetID, String assetVersion,
			String subscriptionName) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {
		try {
			ramv70.createAssetSubscription(assetID,assetVersion,subscriptionName);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * A primitive int array needs no conversion, so groupIDs goes to the stub as the same array.
	 * Only the GroupPermissionSO result is converted, through the copy overload picked by the
	 * stub's return type.
	 */
	@Override
	public GroupPermissionSO[] getGroupPermission(int[] groupIDs)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.getGroupPermission(groupIDs));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The result is converted from the stub's type into CommunityInformation[]. getAdminGroups and
	 * getMemberGroups use the same copy overload, because Java chooses overloads from the
	 * compile-time argument type.
	 */
	@Override
	public CommunityInformation[] getCreateGroups()
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
				return (Utilitiesv70.copy(ramv70.getCreateGroups()));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The String array from the stub is returned directly with no copy, so the caller holds the
	 * same array object the stub produced.
	 */
	@Override
	public String[] getAllClassificationSchemaURI()
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return (ramv70.getAllClassificationSchemaURI());
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Both String arrays are forwarded as given, with no length or null check here. Only the
	 * permission result is converted.
	 */
	@Override
	public AssetPermissionSO[] getAssetPermissions(String[] assetIDs,
			String[] assetVersions) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return (Utilitiesv70.copy(ramv70.getAssetPermissions(assetIDs,assetVersions)));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * facetSelections is converted to the core type before the call, because the stub takes only
	 * its own data types; textQueries and the name pass unchanged. Only RAMException is mapped, as
	 * that is the one core failure caught here.
	 */
	@Override
	public void createSearchSubscription(String[] textQueries,
			FacetSelectionSO[] facetSelections, String subscriptionName)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			ramv70.createSearchSubscription(textQueries,Utilitiesv70.copy(facetSelections),subscriptionName);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}

	}

	/**
	 * This is a plain read with no arguments. The core asset types are converted into
	 * AssetTypeSO[] before they are returned.
	 */
	@Override
	public AssetTypeSO[] getAllAssetTypes() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.getAllAssetTypes());
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The locale string goes to the stub untouched, so any locale formatting or fallback happens
	 * on the server side.
	 */
	@Override
	public TaskSO[] getMyOriginatedToDos(String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.getMyOriginatedToDos(locale)));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The common Subscription is converted into the stub's type first, so the stub receives an
	 * object of its own data model rather than the caller's instance.
	 */
	@Override
	public void deleteSubscription(Subscription subscription)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			ramv70.deleteSubscription(Utilitiesv70.copy(subscription));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The core attributes are converted into common AssetAttribute objects, and only RAMException
	 * can be mapped on this path.
	 */
	@Override
	public AssetAttribute[] getAllAttributes() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.getAllAttributes()));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * tagLabels is one String, forwarded as is; how several labels are packed into it is decided
	 * by the service and not parsed here.
	 */
	@Override
	public void deleteTags(String tagLabels) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			ramv70.deleteTags(tagLabels);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Same flow as deleteTags, narrowed to one asset version. The not-found and entitlement
	 * failures are mapped separately from the general RAMException.
	 */
	@Override
	public void deleteAssetTags(String assetId, String assetVersion,String tagLabels)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			ramv70.deleteAssetTags(assetId, assetVersion, tagLabels);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}  catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Converts the stub's relation types into common RelationshipType objects; no arguments are
	 * involved.
	 */
	@Override
	public RelationshipType[] getAllAssetRelationTypes()
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.getAllAssetRelationTypes()));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}


	/**
	 * Only assetID, assetVersion and tag are forwarded, so asUserID has no effect on the request
	 * sent.
	 */
	@Override
	public void addTag(String assetID, String assetVersion, String tag,String asUserID)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			ramv70.addTag(assetID, assetVersion, tag);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}  catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The stub's constants object is converted through the copy overload that produces Constants,
	 * and no other state is read.
	 */
	@Override
	public Constants getConstants() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.getConstants());
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The stub's state list is converted into common State objects before it is returned.
	 */
	@Override
	public State[] getAllStates() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.getAllStates()));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}



	/**
	 * Uses the same CommunityInformation conversion as getCreateGroups, applied to a different
	 * stub query.
	 */
	@Override
	public CommunityInformation[] getAdminGroups()
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.getAdminGroups());
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * includeVersions is not passed on, so the stub gets eight flags in the order manifest, tags,
	 * discussions, ratings, permissions, metrics, events, artifact details, followed by locale.
	 * All flags are boolean, so swapping two would still compile; keep the order matched to the
	 * stub's signature.
	 */
	@Override
	public AssetSO getAsset(String assetID, String assetVersion,
			boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails,
			boolean includeVersions, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			// Eleven arguments are sent in total: the two asset keys, the eight flags and the
			// locale.
			return Utilitiesv70.copy(ramv70.getAsset(assetID, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails,locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e) ;
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Both names are forwarded unchanged, and the method returns nothing, so failure is reported
	 * only through the mapped RAMException.
	 */
	@Override
	public void renameTag(String oldName, String newName)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			ramv70.renameTag(oldName,newName);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The member group list uses the same conversion as the create and admin group lists.
	 */
	@Override
	public CommunityInformation[] getMemberGroups()
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.getMemberGroups()));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Returns the current user as seen by the stub, converted into a common UserInformation.
	 */
	@Override
	public UserInformation getUser() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.getUser());
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The parameter named local is forwarded as the third argument, the locale slot of the stub
	 * call. The task the stub creates is converted into TaskSO.
	 */
	@Override
	public TaskSO requestAccessTeamSpace(int teamSpaceID,String additionalInformation, String local)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return Utilitiesv70.copy(ramv70.requestAccessTeamSpace(teamSpaceID, additionalInformation, local));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Conversions run in a fixed order: facetSelections is converted, the stub is called, and then
	 * its result is converted into SearchResultSO. startIndex, maxResults and
	 * searchPropertyOptions reach the stub unchanged with no bounds check, and the final modifiers
	 * do not affect what is sent.
	 */
	@Override
	public SearchResultSO search(String[] textQueries,
			FacetSelectionSO[] facetSelections, boolean sort,
			String sortField, final int startIndex, final int maxResults,
			final int searchPropertyOptions, final boolean recordSearch, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.InvalidQueryException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.search( textQueries, Utilitiesv70.copy(facetSelections), sort,
			sortField, startIndex, maxResults,
			searchPropertyOptions, recordSearch,locale));
		} catch (com.ibm.ram.repository.web.ws.core.InvalidQueryException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * numberOfRecordsToReturn and lastRun are passed through unchanged, so their meaning and
	 * limits depend on the stub. Each returned event is converted into AssetEventSO.
	 */
	@Override
	public AssetEventSO[] getAssetEvents(String assetID,
			String assetVersionID, int numberOfRecordsToReturn, long lastRun, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			return (Utilitiesv70.copy(ramv70.getAssetEvents(assetID, assetVersionID, numberOfRecordsToReturn,  lastRun, locale )));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}


	/**
	 * The time window bounds and the activityTypes int array go to the stub as given; the array is
	 * not copied. Only the returned Activity array is converted.
	 */
	@Override
	public Activity[] getActivities(long fromTimestamp, long toTimestamp,
			String assetID, String assetVersionID, int[] activityTypes, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			return (Utilitiesv70.copy(ramv70.getActivities(fromTimestamp,toTimestamp,assetID,assetVersionID,activityTypes, locale)));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Eight values are forwarded in signature order. Five of them are int limits and one is a long
	 * time span, so a swap between the ints would compile unnoticed; the stub's positions are what
	 * matter.
	 */
	@Override
	public MyInformationSO getMyInformation(int recentAssetMaxCount,
			int mostDownloadMaxCount, long mostDownloadTimeSpanMS,
			int recentlyUpdatedMaxCount, int recentlySubscribedMaxCount,
			int recentToDoMaxCount, boolean tagCloudIncluded, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try{
		    return (Utilitiesv70.copy(ramv70.getMyInformation(recentAssetMaxCount,mostDownloadMaxCount,mostDownloadTimeSpanMS,recentlyUpdatedMaxCount,recentlySubscribedMaxCount,recentToDoMaxCount,tagCloudIncluded, locale)));
	    } catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		 }
    }

	/**
	 * Like getAllClassificationSchemaURI, the String array from the stub is returned without
	 * conversion.
	 */
	@Override
	public String[] getSearchSuggestions(String queryString)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

        try {
            return (ramv70.getSearchSuggestions(queryString));
        } catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
    }

	/**
	 * Three core failures are mapped: not-found, entitlement and the general RAMException, in that
	 * catch order.
	 */
	@Override
	public void deleteAsset(String assetID, String assetVersion)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			ramv70.deleteAsset(assetID, assetVersion);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e) ;
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The boolean answer is returned as produced by the stub. There are six catch clauses, each
	 * mapping one core exception to the common type of the same simple name, with the general
	 * RAMException last.
	 */
	@Override
	public boolean shouldSubmitAskReviewOptions(String manifest,
			String assetTypeURI, int communityID, String originalAssetID,
			String originalAssetVersion) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.ParseException,
			com.ibm.ram.common.data.exception.AssetTypeNotFoundException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.EntitlementException {

		try {
			return (ramv70.shouldSubmitAskReviewOptions(manifest,assetTypeURI,communityID,originalAssetID,originalAssetVersion));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		} catch (com.ibm.ram.repository.web.ws.core.AssetTypeNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		}  catch (com.ibm.ram.repository.web.ws.core.ParseException e) {
			throw Utilitiesv70.copy(e) ;
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e) ;
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Returns the stub's version string unchanged. It is the only place this wrapper exposes the
	 * server version, since the class keeps no copy of its own.
	 */
	@Override
	public String getVersion() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return ramv70.getVersion();
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The additionalInformation text and locale pass through unchanged, and the task the stub
	 * creates is converted into TaskSO.
	 */
	@Override
	public TaskSO requestAssetAccess(String assetID, String assetVersion,String additionalInformation, String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.requestAssetAccess(assetID, assetVersion, additionalInformation, locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * newOwners is converted to the stub's user type before the call; the asset keys are not
	 * converted.
	 */
	@Override
	public void changeAssetOwners(String assetID, String assetVersion,
			UserInformation[] newOwners) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			ramv70.changeAssetOwners(assetID, assetVersion, Utilitiesv70.copy(newOwners));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e) ;
		}catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e) ;
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * asUserID and timestamp are not forwarded, and only four arguments reach the stub. The core
	 * RAMException catch comes before the not-found and entitlement catches, which Java allows
	 * only when neither of those is a subclass of it, so each clause receives just its own type.
	 */
	@Override
	public Forum createDiscussionForum(String assetID, String assetVersion,
			String forumTitle, String body,String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.createDiscussionForum(assetID, assetVersion,forumTitle, body));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * topicID and parentPostID are both int and go to the stub in that order. asUserID and
	 * timestamp are not forwarded.
	 */
	@Override
	public Post createDiscussionPost(String postTitle, String postBody,
				int topicID, int parentPostID, String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return Utilitiesv70.copy(ramv70.createDiscussionPost(postTitle, postBody, topicID, parentPostID));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Five arguments reach the stub, with forumID last. asUserID and timestamp are not sent.
	 */
	@Override
	public Topic createDiscussionTopic(String assetID, String assetVersion,
				String topicTitle, String topicBody, int forumID, String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return Utilitiesv70.copy(ramv70.createDiscussionTopic(assetID, assetVersion, topicTitle, topicBody, forumID));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * Only forumID is sent to the stub. assetID and assetVersion take no part in the request.
	 */
	@Override
	public void deleteDiscussionForum(int forumID, String assetID, String assetVersion) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			ramv70.deleteDiscussionForum(forumID);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The long postID is forwarded unchanged, and only RAMException is mapped.
	 */
	@Override
	public void deleteDiscussionPost(long postID) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			ramv70.deleteDiscussionPost(postID);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The int topicID is forwarded unchanged, and only RAMException is mapped.
	 */
	@Override
	public void deleteDiscussionTopic(int topicID) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			ramv70.deleteDiscussionTopic(topicID);
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The query string, the unregistered-users flag and the locale are forwarded in that order.
	 * The result is converted into common UserInformation objects.
	 */
	@Override
	public UserInformation[] searchUsers(String queryString,
			boolean includedUnregisteredUsers,String locale)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		try {
			return (Utilitiesv70.copy(ramv70.searchUsers(queryString, includedUnregisteredUsers, locale)));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * The forum is identified by forumID together with the asset keys. asUserID and timestamp are
	 * not forwarded to the stub.
	 */
	@Override
	public Forum updateDiscussionForum(String assetID, String assetVersion,
			int forumID, String forumTitle, String body, String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return Utilitiesv70.copy(ramv70.updateDiscussionForum(assetID, assetVersion, forumID, forumTitle, body));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}
	}

	/**
	 * postID stays a long through the call. Title and body are sent unchanged, and the returned
	 * post is converted.
	 */
	@Override
	public Post updateDiscussionPost(String assetID, String assetVersion, long postID, String postTitle, String postBody, String asUserID, long timestamp) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		try {
			return Utilitiesv70.copy(ramv70.updateDiscussionPost(assetID, assetVersion, postID, postTitle, postBody));
			} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
				throw Utilitiesv70.copy(e);
			} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
				throw Utilitiesv70.copy(e);
			} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
				throw Utilitiesv70.copy(e);
			}
	}

	/**
	 * Same shape as updateDiscussionPost, with an int topicID. The returned topic is converted
	 * into a common Topic.
	 */
	@Override
	public Topic updateDiscussionTopic(String assetID, String assetVersion, int topicID, String topicTitle, String topicBody, String asUserID, long timestamp) throws java.rmi.RemoteException,
				com.ibm.ram.common.data.exception.EntitlementException,
				com.ibm.ram.common.data.exception.RAMException,
				com.ibm.ram.common.data.exception.AssetNotFoundException,
				com.ibm.ram.common.data.exception.RAMException {
		try {
			return Utilitiesv70.copy(ramv70.updateDiscussionTopic(assetID, assetVersion, topicID, topicTitle, topicBody));
		} catch ( com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilitiesv70.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilitiesv70.copy(e);
		}
    }

	/**
	 * Throws before any use of the stub, so none of the arguments are examined and no request is
	 * sent. The second constructor argument, true, is passed as is.
	 */
	@Override
	public CommunitySO[] getCommunities(int[] communityIDs, boolean includeUserInformation,boolean includeRoleInformation) throws java.rmi.RemoteException, com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws immediately, so userIDs is never read and no request reaches the stub.
	 */
	@Override
	public UserInformation[] getUsers(String[] userIDs)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Although EntitlementException is declared, only RAMException can come out of this method.
	 */
	@Override
	public RelationshipType createAssetRelationType(String preferredName, String preferredDisplayName,String reverseName, String reverseDisplayName)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * The asset type is not created, and communityRelationships is never converted.
	 */
	@Override
	public AssetTypeSO createAssetType(String name, String description,String configuration, boolean restricted, boolean isPrivate, CommunityAssetType[] communityRelationships)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails for every input, including null or empty setting arrays.
	 */
	@Override
	public AssetAttribute createAttribute(String attributeName, String description,boolean isRestrictedAttribute, boolean isSingleSetting, String[] settingNames, String[] settingDescriptions)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Only RAMException is thrown, although ResourceGroupNotFoundException and
	 * EntitlementException are declared.
	 */
	@Override
	public String createCategorySchema(String schemaXMI, int[] communityIDs,int[] communityAccessKinds, boolean isSystemCategorySchema, int systemSharingType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
			throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No community is created, and the adminUIDs array is never read.
	 */
	@Override
	public CommunitySO createCommunity(String name, String description,String[] adminUIDs) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails before any lookup, so an unknown relation type name gives the same RAMException.
	 */
	@Override
	public void deleteAssetRelationType(String assetRelationTypeName)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * The force flag has no effect, because the method throws at once.
	 */
	@Override
	public String[] deleteAssetTypes(String[] assetTypeURIs, boolean force)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Although EntitlementException is declared, only RAMException can come out of this method.
	 */
	@Override
	public String[] deleteAttributes(String[] attributeURI)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * moveAssetsToCommunityID is never read, because the method throws at once.
	 */
	@Override
	public int[] deleteCommunities(int[] communityIDs, int moveAssetsToCommunityID) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails for every combination of uris, community IDs and force.
	 */
	@Override
	public String[] deleteCategorySchemas(String[] uris, int[] uriCommunityIDs,boolean force) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	@Override
	public CategorySchemaSO[] getCategorySchemas(String[] uris,boolean loadSchemaModel) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		// The result is built from the URIs alone through the copy overload for a String array,
		// with no call to the stub. loadSchemaModel has no effect.
		return Utilitiesv70.copy(uris);
	}

	/**
	 * No update is attempted, and communityRelationships is never converted.
	 */
	@Override
	public AssetTypeSO updateAssetType(String assetTypeURI, String name, String description, String configuration, boolean restricted, boolean isPrivate, AssetTypeCommunityRelationshipSO[] communityRelationships)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws before reading any of the setting name arrays.
	 */
	@Override
	public AssetAttribute updateAttribute(String attributeURI, String name, String description, boolean isSingleSetting, String[] removeNames, String[] addSettingNames, String[] addSettingDescriptions)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Only RAMException is thrown, although ResourceGroupNotFoundException is declared.
	 */
	@Override
	public String updateCategorySchema(String uri, String newSchemaXMI,boolean clearAllCommunityRelations, int[] newCommunityIDs, int[] communityAccessKind, boolean isSystemCategorySchema, int systemSharingType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No community is changed, and the adminUIDs array is never read.
	 */
	@Override
	public CommunitySO updateCommunity(int communityID, String name, String description,String[] adminUIDs) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails without looking up inCommunityID, so an unknown community gives the same RAMException.
	 */
	@Override
	public RoleSO createRole(int inCommunityID, String name, String description,int[] entitlementIDs, String testData, int roleType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws before reading userIDs or roleIDs.
	 */
	@Override
	public UserGroupSO createUserGroup(String name, String description,int inCommunityID, String[] userIDs, int[] roleIDs)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails for every input, including an empty roleIDs array.
	 */
	@Override
	public int[] deleteRoles(int[] roleIDs) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails for every input, including an empty userGroupIDs array.
	 */
	@Override
	public int[] deleteUserGroups(int[] userGroupIDs) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws for any community ID, so no roles are ever returned.
	 */
	@Override
	public RoleSO[] getRoles(int inCommunityID) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No activity is recorded, and the AssetNotFoundException and EntitlementException it declares
	 * cannot occur.
	 */
	@Override
	public Activity recordActivity(int activityType, long numberData, String stringData,String longStringData, String assetID, String assetVersion, String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No user is registered, and none of the contact fields are read.
	 */
	@Override
	public UserInformation registerUser(String userID, String name,String phone, String email, int emailFormat, int subscriptionFrequency)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails before the entitlementIDs array is read.
	 */
	@Override
	public RoleSO updateRole(int roleID, String name, String description,int[] entitlementIDs, String testData, int roleType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws before reading the nested communityRoleIDs array.
	 */
	@Override
	public UserInformation updateUser(String userID, String name,String phone, String email, int emailFormat, int subscriptionFrequency, int[] communityIDs, int[][] communityRoleIDs)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No membership change is attempted, and none of the four ID arrays are read.
	 */
	@Override
	public UserGroupSO updateUserGroup(int userGroupID, String name, String description,String[] addUserIDs, String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * The force flag has no effect, and no state change reaches the server.
	 */
	@Override
	public String[] changeAssetState(String assetID, String assetVersion, String newState,boolean force) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails for every activity ID, including ones that would exist on the server.
	 */
	@Override
	public Activity updateActivity(long activityID, int activityType, long numberData,String stringData, String longStringData, String assetID, String assetVersion, String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException,
			com.ibm.ram.common.data.exception.AssetNotFoundException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Although ResourceGroupNotFoundException, AssetTypeNotFoundException and EntitlementException
	 * are declared, only RAMException is thrown.
	 */
	@Override
	public void deleteCommunityAssetType(CommunityAssetType communityAssetType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.AssetTypeNotFoundException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * The given CommunityAssetType is never read or converted.
	 */
	@Override
	public void updateCommunityAssetTypes(CommunityAssetType communityAssetType)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.AssetTypeNotFoundException,
			com.ibm.ram.common.data.exception.EntitlementException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * No community asset type is created, and neither argument is read.
	 */
	@Override
	public CommunityAssetType createCommunityAssetType(String communityAssetTypeName,CommunityAssetType communityAssetType) throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.ResourceGroupNotFoundException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Throws rather than returning true or false, so callers must handle the exception to learn
	 * anything.
	 */
	@Override
	public boolean isRepositoryAdministrator(String userID)
			throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {
		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);
	}

	/**
	 * Fails on every call, and the stub is never contacted.
	 */
	@Override
	public void releaseLicenses() throws java.rmi.RemoteException,
			com.ibm.ram.common.data.exception.RAMException {

		throw new com.ibm.ram.common.data.exception.RAMException("Feature not available in v7.0",true);

	}
}
