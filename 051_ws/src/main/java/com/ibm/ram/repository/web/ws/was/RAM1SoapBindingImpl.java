package com.ibm.ram.repository.web.ws.was;

import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.web.ws.core.RAM1Impl;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

/**
 * The RAM 1 Web service is a SOAP-based API for CRUD (create, read, update, and
 * delete) operations against the IBM Rational Asset Manager repository.
 * 
 * Each operation delegates to RAM1Impl and converts the repository data and
 * exceptions into their Web service counterparts.
 */
public class RAM1SoapBindingImpl implements RAM1, ServiceLifecycle {
	
	/**
	 * Set by init only when the runtime passes a ServletEndpointContext, and cleared again by
	 * destroy. No operation reads it after init has built ram from it.
	 */
	private ServletEndpointContext context;
	/**
	 * The single delegate for every operation. It exists only between an init that received a
	 * ServletEndpointContext and the next destroy, so every operation needs that init to have run
	 * first. Only the data exceptions named in each catch clause are converted. Unchecked
	 * exceptions from ram or from Utilities.copy pass through this class unconverted.
	 */
	private RAM1Impl ram;
	
	/**
	 * getServerPath
	 * Get the server path.
	 * 
	 * Method that returns the base URL for the server
	 * where the Web services are hosted as a String
	 */
	public String getServerPath() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		// The String result is the same type on both sides and is returned as is. Only the
		// data-layer RAMException is mapped, to the Web service RAMException this method declares.
		try 
		{
			return ram.getServerPath();
		} 
		catch (com.ibm.ram.common.data.exception.RAMException myRaxp)
		{
			throw Utilities.copy(myRaxp);
		}
	}

	/**
	 * rateAsset - Rate an asset.
	 * Creates an AssetFeedback object for the asset with
	 * the specified identifier.
	 *
	 * @param assetSId The asset identifier
	 * @param versionSId The asset version
	 * @param comment The comment that accompanies the rating.
	 * @param overallRating The rating of the asset.
	 * @param anonymous Flag whether anonymous rating should be used
	 * @param newOwnerUserSId The user identifier to rate as (as "as userSId").
	 * @param timeOfRating The time of the rating.
	 * @return AssetFeedback considering the asset, user, comment, and time of rating
	 */
	public AssetFeedback rateAsset(String assetSId, String versionSId, String comment, int overallRating, boolean anonymous, String newOwnerUserSId, long timeOfRating) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.InvalidRatingException, com.ibm.ram.repository.web.ws.was.InvalidTextLengthException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		// Each data exception has its own clause even though the bodies read the same.
		// Utilities.copy is chosen at compile time from the declared type of the caught variable,
		// so each clause throws its matching Web service exception. Merging the clauses would
		// select a single overload for all of them. The RAMException clause comes last and takes
		// whatever the specific clauses did not match. If the specific types extend the data
		// RAMException, moving it higher would not compile.
		try 
		{
			// The feedback is converted from its data form to the Web service AssetFeedback. The
			// String, int, boolean and long inputs go through unchanged, including newOwnerUserSId
			// and timeOfRating.
			return Utilities.copy(ram.rateAsset(assetSId, versionSId, comment, overallRating, anonymous, newOwnerUserSId, timeOfRating));
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.InvalidRatingException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.InvalidTextLengthException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * createAssetSubscription
	 * Create an asset subscription.
	 * 
	 * Method creates a subscription for an existing asset version for the
	 * currently logged in user.
	 * 
	 * @param assetSId 	The asset ID for the asset in the repository
	 * @param versionSId The version for the asset in the repository
	 * @param subscriptionName The name of the subscription
	 */
	public void createAssetSubscription(String assetSId, String versionSId, String subscriptionName) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.EntitlementException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Nothing is returned, so only the three data exceptions need mapping.
			ram.createAssetSubscription(assetSId, versionSId, subscriptionName);
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getGroupPermission
	 * Retrieves permission information for the specified communities.
	 * 
	 * @param communityIIds - The array of community identifiers to obtain
	 * permission for.
	 * @return An array of GroupPermissionSO objects.
	 */
	public GroupPermissionSO[] getGroupPermission(int[] communityIIds) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// communityIIds is handed to ram unchanged, whether null or empty. This layer checks
			// nothing itself. ResourceGroupNotFoundException is mapped separately so callers can
			// tell it apart from a general RAMException.
			return Utilities.copy(ram.getGroupPermission(communityIIds));
		} 
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getCreateGroups - Get create groups information.
	 * Gets the create group information.
	 *
	 * @return A list of  CommunityInformation objects containing a list of communities
	 * and the associated community asset type mapping.
	 */
	public CommunityInformation[] getCreateGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The data CommunityInformation array is converted element type by element type
			// through the array overload of Utilities.copy.
			return Utilities.copy(ram.getCreateGroups());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAllClassificationSchemaURI
	 * Gets the URIs for all the category schemas that have
	 * been created for this repository instance.
	 * 
	 * @return a Array of Strings of URIs
	 */
	public String[] getAllClassificationSchemaURI() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// A String array needs no conversion and is returned directly.
			return ram.getAllClassificationSchemaURI();
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAssetPermissions
	 * Retrieves the permissions that the current user has for the
	 * assets that are represented by the input identifiers.
	 * 
	 * @param assetSIds - Array of asset identifiers to obtain permission for.
	 * @param versionSIds - Array of asset version identifiers for the corresponding asset identifiers.
	 * @return An array of AssetPermissionSO objects.
	 */
	public AssetPermissionSO[] getAssetPermissions(String[] assetSIds, String[] versionSIds) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// assetSIds and versionSIds travel as two parallel arrays. This layer does not compare
			// their lengths before calling ram.
			return Utilities.copy(ram.getAssetPermissions(assetSIds, versionSIds));
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * createSearchSubscription
	 * Create a search subscription.
	 *
	 * Method creates a subscription for a saved search.
	 *
	 * @param masterQueries The master query for the search
	 * @param facetSelections The selected categorization facets
	 * @param subscriptionName The name of the subscription
	 */
	public void createSearchSubscription(String[] masterQueries, FacetSelectionSO[] facetSelections, String subscriptionName) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// facetSelections is converted to its data form inside the try, before ram is called.
			// masterQueries and subscriptionName are passed unchanged.
			ram.createSearchSubscription(masterQueries, Utilities.copy(facetSelections), subscriptionName);
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAllAssetTypes
	 * Gets all the assets types that are available to this repository instance.
	 *
	 * @return an array of AssetTypeSO
	 */
	public AssetTypeSO[] getAllAssetTypes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted array. Only the data RAMException is mapped.
			return Utilities.copy(ram.getAllAssetTypes());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getMyOriginatedToDos
	 * Retrieves all tasks originated by the user.
	 *
	 * @param textSLanguage The language in which the text strings are
	 * requested.
	 * @return an array of TaskSO objects.
	 */
	public TaskSO[] getMyOriginatedToDos(String textSLanguage) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// textSLanguage is passed through unchanged and not checked here.
			return Utilities.copy(ram.getMyOriginatedToDos(textSLanguage));
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * deleteSubscription - Remove a user subscription.
	 * Remove a subscription from the repository.
	 *
	 * @param mySubscription The subscription object to delete.
	 */
	public void deleteSubscription(Subscription mySubscription) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The incoming Web service Subscription is converted to its data form before ram sees
			// it.
			ram.deleteSubscription(Utilities.copy(mySubscription));
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAllAttributes
	 * Gets all the asset attributes that are available in the repository.
	 *
	 * @return an array of AssetAttribute objects.
	 */
	public AssetAttribute[] getAllAttributes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted AssetAttribute array. Only the data RAMException is mapped.
			return Utilities.copy(ram.getAllAttributes());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * deleteTags
	 * Deletes the given tags.
	 *
	 * @param tag The single tag or a comma-delimited list of tags.
	 */
	public void deleteTags(String tag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The tag string goes to ram as one value. A comma-delimited list is not split here.
			ram.deleteTags(tag);
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * deleteAssetTags
	 * Deletes tags from the specified asset.
	 *
	 * @param assetSId The asset identifier.
	 * @param versionSId The asset version.
	 * @param tag The single tag or a comma-delimited list of tags.
	 */
	public void deleteAssetTags(String assetSId, String versionSId, String tag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.EntitlementException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The tag string is passed whole, as in deleteTags. AssetNotFoundException and
			// EntitlementException each get their own clause so the matching Web service type is
			// thrown.
			ram.deleteAssetTags(assetSId, versionSId, tag);
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAllAssetRelationTypes
	 * Gets all the asset relationship types that are defined for this repository.
	 *
	 * @return an array of RelationshipType objects.
	 */
	public RelationshipType[] getAllAssetRelationTypes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted RelationshipType array.
			return Utilities.copy(ram.getAllAssetRelationTypes());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/** addTag
	 * Add a tag to the specified asset.
	 *
	 * @param assetSId - The asset identifier.
	 * @param versionSId - The asset version.
	 * @param tag - The single tag or a comma-delimited list of tags.
	 * @param newOwnerUserSId - The user identifier to tag as (as "as userSId").
	 */
	public void addTag(String assetSId, String versionSId, String tag, String newOwnerUserSId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.EntitlementException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// newOwnerUserSId is passed as given. This layer applies no rule about who may act as
			// another user.
			ram.addTag(assetSId, versionSId, tag, newOwnerUserSId);
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * getConstants
	 * Method that returns a  Constants object containing the
	 * system wide constants defined by the server.
	 */
	public Constants getConstants() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The data Constants object is converted to the Web service Constants before it is
			// returned.
			return Utilities.copy(ram.getConstants());
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAllStates
	 * Gets all the states that have been defined in the repository.
	 *
	 * @return an array of State objects.
	 */
	public State[] getAllStates() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted State array. Only the data RAMException is mapped.
			return Utilities.copy(ram.getAllStates());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * getAdminGroups
	 * Get administrative group information.
	 *
	 * @return The information for each administered community, including each community's asset type mappings.
	 */
	public CommunityInformation[] getAdminGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted CommunityInformation array for administered communities.
			return Utilities.copy(ram.getAdminGroups());
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getAsset
	 * Get an asset from the server.
	 * Get the full details of an asset stored in the repository.
	 *
	 * @param assetSId The asset identifier.
	 * @param versionSId The asset version.
	 * @param manifest Flag whether the asset manifest content should be returned
	 * @param tags Flag whether the asset tag information should be returned
	 * @param discussions Flag whether the asset discussions should be returned
	 * @param ratings Flag whether the asset ratings should be returned
	 * @param permissions Flag whether get the asset permissions should be returned
	 * @param metrics Flag whether the asset metrics should be returned
	 * @param eventLog Flag whether the asset event log should be returned
	 * @param artifacts Flag whether the details for any asset artifacts should be returned
	 * @param assetVersions Flag whether the asset versions should be returned
	 * @param textSLang The language in which the text strings are
	 * returned.
	 * @return AssetSO containing the information of the asset requested
	 */
	public AssetSO getAsset(java.lang.String assetSId, java.lang.String versionSId, boolean manifest, boolean tags, boolean discussions, boolean ratings, boolean permissions, boolean metrics, boolean eventLog, boolean artifacts, boolean assetVersions, java.lang.String textSLang) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.EntitlementException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// All nine flags are booleans, so two that swap places still compile. Their order must
			// stay aligned with the parameter order of ram.getAsset.
			return Utilities.copy(ram.getAsset(assetSId, versionSId, manifest, tags, discussions, ratings, permissions, metrics, eventLog, artifacts, assetVersions, textSLang));
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * renameTag
	 * Renames an individual tag.
	 *
	 * @param tag The name of the tag.
	 * @param newTag The new name of the tag.
	 */
	public void renameTag(String tag, String newTag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// tag and newTag are both Strings and are passed in that order. Swapping them would
			// still compile.
			ram.renameTag(tag, newTag);
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getMemberGroups
	 * Get member group information.
	 *
	 * @return The information for each community the current user is a member of, along with
	 * the community's mapping to the asset types.
	 */
	public CommunityInformation[] getMemberGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Returns the converted CommunityInformation array for the current user's communities.
			return Utilities.copy(ram.getMemberGroups());
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getUser
	 * Get the current user.
	 * Returns the UserInformation object of the current, logged in user.
	 *
	 * @return get the UserInformation of the currently logged in user.
	 */
	public UserInformation getUser() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The data user object is converted to UserInformation before it is returned.
			return Utilities.copy(ram.getUser());
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * requestAccessTeamSpace
	 * Send a request to be added as a member to the specified
	 * community. The community is the team space.
	 *
	 * @param communitySId The community identifier.
	 * @param accessText The additional details to be sent with
	 * the request.
	 * @param textSLang The language in which the text strings are
	 * returned.
	 * @return  task communicating the request.
	 */
	public TaskSO requestAccessTeamSpace(int communitySId, java.lang.String accessText, java.lang.String textSLang) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// communitySId is an int here, unlike the String identifiers elsewhere, and is passed
			// unchanged. The returned task is converted to TaskSO.
			return Utilities.copy(ram.requestAccessTeamSpace(communitySId, accessText, textSLang));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * search
	 * Run a search.
	 * Search the repository using the specified search
	 * query and facet parameters and returns a set of search result
	 * asset objects.
	 *
	 * @param masterQuerys The master queries for a search.
	 * @param facetSelections The facets to be searched against.
	 * @param ascending Flag that determines the sort order where true means ascending and false means descending.
	 * @param sortBy The sort variable.
	 * @param startIndex The start index into the search results
	 * where returned values will begin. This is used for paging search results.
	 * @param maxResults The maximum number of results to be
	 * returned from the search.
	 * @param searchTypes The search type flags.
	 * @param recordQuery Flag whether the exact search query should be recorded
	 * @param textSLang The language in which the text strings are
	 * returned.
	 * @return SearchResultSO that make up the search result a subset of the asset fields
	 */
	public SearchResultSO search(java.lang.String[] masterQuerys, FacetSelectionSO[] facetSelections, boolean ascending, java.lang.String sortBy, int startIndex, int maxResults, int searchTypes, boolean recordQuery, java.lang.String textSLang) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.InvalidQueryException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// startIndex and maxResults are passed as given. No range check for paging is done
			// here. facetSelections is converted inward and the result outward, both inside the
			// try. InvalidQueryException is mapped before the general RAMException.
			return Utilities.copy(ram.search(masterQuerys, Utilities.copy(facetSelections), ascending, sortBy, startIndex, maxResults, searchTypes, recordQuery, textSLang));
		}
		catch (com.ibm.ram.common.data.exception.InvalidQueryException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/** getAssetEvents - Get the asset events.
	 * Returns a list of events that have been performed on this asset.
	 *
	 * @param assetSId The asset identifier.
	 * @param versionSId The asset version.
	 * @param maxResults The maximum number of results to be returned.
	 * @param lastRun The time of the previous request. Specify
	 * a time to receive only activities with a
	 * later timestamp.
	 * @param textSLang The language in which the text strings are
	 * returned.
	 * @return A list of events that have been performed on the asset.
	 */
	public AssetEventSO[] getAssetEvents(String assetSId, String versionSId, int maxResults, long lastRun, String textSLang) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.AssetNotFoundException, com.ibm.ram.repository.web.ws.was.EntitlementException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// maxResults and lastRun are passed unchanged. Filtering by lastRun is left to ram.
			return Utilities.copy(ram.getAssetEvents(assetSId, versionSId, maxResults, lastRun, textSLang));
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 *  Service life-cycle methods.
	 */
	
	public void init(Object context) throws ServiceException 
	{
		// JAX-RPC calls init on the endpoint instance before operations are dispatched to it. A
		// context of any other type, and a null context, fails this instanceof test, so context
		// and ram stay unset.
		if (context instanceof ServletEndpointContext) 
		{
			this.context = (ServletEndpointContext) context;
			// The cast is unchecked. The session attribute "RAM.USER" must hold an IUser or be
			// absent. When it is absent, user is null and is passed on as null.
			IUser user = (IUser) this.context.getHttpSession().getAttribute("RAM.USER");
			// Only the presence of the license attribute counts. Its value is never read.
			boolean isLicenseAvailable = this.context.getHttpSession().getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY) != null;
			// isLicenseAvailable is fixed at this point. Adding or removing the license attribute
			// after init does not change the value this instance passed. The session itself is
			// also handed to RAM1Impl.
			ram = new RAM1Impl(user, isLicenseAvailable, this.context.getHttpSession());
		}
	}

	/**
	 * JAX-RPC calls destroy when the endpoint instance is taken out of service. After it, the
	 * operations have no delegate until init runs again.
	 */
	public void destroy() 
	{
		context = null;
		ram = null;
	}

	/**
	 * getActivities
	 * Get repository activity information for the operations
	 * performed by users for the specified time frame.
	 *
	 * @param minTimeStamp The minimum timestamp requested 
	 * @param maxTimeStamp The maximum timestamp requested 
	 * @param assetSId The asset ID for the asset in the repository.
	 * @param versionSId The version for the asset in the repository.
	 * @param activityTypes The types of activities you want to see.
	 * @param textSLang The language in which the text strings are returned.
	 * 
	 * @return List of Activities matching the search criteria
	 */
	public Activity[] getActivities(long minTimeStamp, long maxTimeStamp, java.lang.String assetSId, 
			java.lang.String versionSId, int[] activityTypes, java.lang.String textSLang) throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// activityTypes is passed unchanged, and so is the timestamp range. This layer does
			// not check that minTimeStamp is at most maxTimeStamp.
			return Utilities.copy(ram.getActivities(minTimeStamp, maxTimeStamp, assetSId, 
					versionSId, activityTypes, textSLang));
		} 
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getMyInformation
	 * Get current user preferences and other information.
	 * Gets user information from the repository and includes
	 * the preferences for the current user.
	 *
	 * @param nofMyRecentAssetViews - number of recently viewed assets to get for the current user.
	 * @param nofMyRecentDownloads - number of most recently downloaded assets to get for the current user.
	 * @param MyDownloadHistoryDays - time since which downloads are included in the history. 
	 * @param nofMyRecentlyUpdatedAssets - number of most recently updated assets to get for the current user. 
	 * @param nofMyRecentSubscriptions - number of most recent subscriptions.
	 * @param nofMyRecentTasks - number of most recent tasks to get for the current user. 
	 * @param getTags - flag to indicate whether or not to get Tags as part of the information. 
	 * @param textSLang The language in which the text strings are 
	 * returned.
	 * @return  that contains the information about the user. 
	 * The information retrieval can be limited based on parameters on method call.
	 */
	public MyInformationSO getMyInformation(int nofMyRecentAssetViews, int nofMyRecentDownloads, 
			long MyDownloadHistoryDays, int nofMyRecentlyUpdatedAssets, int nofMyRecentSubscriptions, 
			int nofMyRecentTasks, boolean getTags, java.lang.String textSLang) 
			throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try
		{
			// Several of these parameters share the int type, so a reordering would still compile.
			// They must stay in the order ram.getMyInformation expects. MyDownloadHistoryDays is a
			// long and is passed as is.
			return Utilities.copy(ram.getMyInformation(nofMyRecentAssetViews, nofMyRecentDownloads, 
					MyDownloadHistoryDays, nofMyRecentlyUpdatedAssets, nofMyRecentSubscriptions, 
					nofMyRecentTasks, getTags, textSLang));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getSearchSuggestions
	 * Gets search suggestions ("Did you mean").
	 * Gets a list of suggested search queries for a given search query.
	 *
	 * @param query The search query used to generate suggestions.
	 * @return The array of suggestions for the search query.
	 */
	public String[] getSearchSuggestions(java.lang.String query)
			throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try
		{
			// The suggestions are a String array and are returned without conversion.
			return ram.getSearchSuggestions(query);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * deleteAsset
	 * Delete an asset from the repository.
	 * @param aid The asset identifier.
	 * @param vid The asset version.
	 */
	public void deleteAsset(java.lang.String aid, java.lang.String vid) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException,
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try
		{
			// The data exceptions are matched AssetNotFoundException first, then
			// EntitlementException, then RAMException. Each maps to the Web service type of the
			// same name.
			ram.deleteAsset(aid, vid);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * shouldSubmitAskReviewOptions
	 * Check whether an asset should be reviewed.
	 *
	 * This method is used to determine whether an asset needs to be reviewed prior to submission to the repository. 
	 *
	 * @param manifestData The manifest information of the asset to be reviewed.
	 * @param assetType An asset type URI for the asset to be reviewed.
	 * @param communityID The community identifier for the asset to be reviewed.
	 * @param originAssetID The identifier of the original asset.
	 * @param originVersion The version of the original asset.
	 * @return true if a review is required, otherwise false.
	 */
	public boolean shouldSubmitAskReviewOptions(
			java.lang.String manifestData, java.lang.String assetType,
			int communityID, java.lang.String originAssetID, java.lang.String originVersion)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, 
			com.ibm.ram.repository.web.ws.was.AssetTypeNotFoundException, 
			com.ibm.ram.repository.web.ws.was.ParseException,
			com.ibm.ram.repository.web.ws.was.EntitlementException,
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException,
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The boolean result is returned directly. Five specific data exceptions precede the
			// general one, each with its own clause so the matching overload of Utilities.copy is
			// chosen.
			return ram.shouldSubmitAskReviewOptions(manifestData, assetType, communityID, 
					originAssetID, originVersion);
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.ParseException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}	
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * getVersion
	 * Gets the server version string.
	 * 
	 * This method gets the server version string.
	 * 
	 * @return The version string of the server.
	 */
	public java.lang.String getVersion()
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The version String is returned without conversion.
			return ram.getVersion();
		}	
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * requestAssetAccess
	 * Send an access request for an asset using its identifier.
	 *
	 * @param aid The asset identifier for the asset you want access to.
	 * @param vid The version of the asset you want to access.
	 * @param accessText Additional details for the asset owner about the request.
	 * @param language The language in which the text strings are returned.
	 * @return The task communicating the request.
	 */
	public com.ibm.ram.repository.web.ws.was.TaskSO requestAssetAccess(
			java.lang.String aid, java.lang.String vid,
			java.lang.String accessText, java.lang.String language)
			throws java.rmi.RemoteException, 			
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException, 			
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try
		{
			// aid, vid, accessText and language are all Strings and are passed in this order. The
			// returned task is converted to TaskSO.
			return Utilities.copy(ram.requestAssetAccess(aid, vid, accessText, language));
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}		
	}

	/**
	 * changeAssetOwners
	 * Change asset ownership.
	 *
	 * This method changes asset ownership.
	 *
	 * @param assetSId The asset identifier.
	 * @param versionSId The asset version.
	 * @param owners The users who are the new owners for the asset. 
	 */
	public void changeAssetOwners(java.lang.String assetSId,
			java.lang.String versionSId, UserInformation[] owners) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
				
		try 
		{
			// owners is converted from Web service UserInformation to its data form inside the
			// try, before ram is called.
			ram.changeAssetOwners(assetSId, versionSId, Utilities.copy(owners));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * createDiscussionForum
	 * Create a discussion forum.
	 *
	 * @param aid The asset identifier
	 * @param vid The asset version
	 * @param title The title of the forum
	 * @param description The description of the forum
	 * @param asUserSId The user identifier to create the forum as (as "as userSId").
	 * @param creationTime  The time of the forum creation.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum createDiscussionForum(
			java.lang.String aid, java.lang.String vid, java.lang.String title, 
			java.lang.String description, java.lang.String asUserSId, 
			long creationTime) 
			throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
	
		try 
		{
			// Returns the new forum converted to the Web service Forum. creationTime is passed
			// unchanged.
			return Utilities.copy(ram.createDiscussionForum(aid, vid, title, description, 
					asUserSId, creationTime));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * createDiscussionPost
	 * Create a discussion post.
	 *
	 * @param title The title of the post
	 * @param description The description of the post.
	 * @param topicId The identifier of the topic. 
	 * @param replyToPostId The identifier of the post to which you want to reply.
	 * @param asUserSId The user identifier to create the post as (as "as userSId").
	 * @param creationTime The time of the post creation.
	 */
	public com.ibm.ram.repository.web.ws.was.Post createDiscussionPost(
			java.lang.String title, java.lang.String description, 
			int topicId, int replyToPostId, java.lang.String asUserSId, 
			long creationTime) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
		
		try 
		{
			// topicId and replyToPostId are both ints, so a swap would compile. They must stay in
			// this order.
			return Utilities.copy(ram.createDiscussionPost(title, description, 
					topicId, replyToPostId, asUserSId, creationTime));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * createDiscussionTopic
	 * Create a discussion topic.
	 * Creates a topic in a forum.
	 *
	 * @param aid The asset identifier
	 * @param vid The asset version 
	 * @param title The title of the topic.
	 * @param description The description of the topic.
	 * @param forumID The identifier of the forum.
	 * @param asUserSId The user identifier to create the topic as (as "as userSId"). 
	 * @param creationTime The time of the topic creation.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic createDiscussionTopic(
			java.lang.String aid,java.lang.String vid, java.lang.String title, 
			java.lang.String description, int forumID, java.lang.String asUserSId, 
			long creationTime) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
	
		try 
		{
			// forumID is passed as an int alongside the String asset identifiers. The created
			// topic is converted to the Web service Topic.
			return Utilities.copy(ram.createDiscussionTopic(aid, vid, title, description, 
					forumID, asUserSId, creationTime));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * deleteDiscussionForum
	 * Deletes a discussion forum. 
	 * Deletes the forum for the specified identifier.
	 *
	 * @param forumID The identifier of the forum
	 * @param aid The asset identifier
	 * @param vid The asset version
	 */
	public void deleteDiscussionForum(int forumID, java.lang.String aid, 
			java.lang.String vid) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
	
		try 
		{
			// forumID comes first here, ahead of aid and vid, unlike createDiscussionTopic.
			ram.deleteDiscussionForum(forumID, aid, vid);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * deleteDiscussionPost
	 * Deletes a discussion post.
	 * Deletes the post for the specified identifier.
	 *
	 * @param postID The identifier of the post.
	 */
	public void deleteDiscussionPost(long postID) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			// postID is a long here, while topicID in deleteDiscussionTopic is an int.
			ram.deleteDiscussionPost(postID);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * deleteDiscussionTopic
	 * Deletes a discussion topic.
	 * Deletes the topic for the specified identifier.
	 *
	 * @param topicID The identifier of the topic.
	 */
	public void deleteDiscussionTopic(int topicID) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// Only the data RAMException is mapped. No asset identifiers are taken.
			ram.deleteDiscussionTopic(topicID);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}


	/**
	 * Searches the user collection for the given search query
	 * @param query - search query
	 * @param withOrWithoutAccess - whether unregistered users are searched as well
	 * @param textSLang The text language search results.
	 * @return array of results
	 */
	public UserInformation[] searchUsers(String query, boolean withOrWithoutAccess, String textSLang) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// The withOrWithoutAccess flag is passed unchanged. The matches are converted to
			// UserInformation.
			return Utilities.copy(ram.searchUsers(query, withOrWithoutAccess, textSLang));
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	
	/**
	 * Updates a discussion forum through ram and returns the converted Forum. descripton and
	 * timeOfRating are passed unchanged, in the same order as the parameters. EntitlementException
	 * and AssetNotFoundException each map to their Web service type, and anything else of the data
	 * RAMException type maps to RAMException.
	 */
	public Forum updateDiscussionForum(java.lang.String aid, 
			java.lang.String vid, int forumID, java.lang.String title,
			java.lang.String descripton, java.lang.String asUserSId,
			long timeOfRating) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
		
		try 
		{
			return Utilities.copy(ram.updateDiscussionForum(aid, vid, forumID, title, 
					descripton, asUserSId, timeOfRating));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}


	/**
	 * Updates a discussion post and returns the converted Post. postID is a long here, matching
	 * deleteDiscussionPost. The exception mapping is the same as for updateDiscussionForum.
	 */
	public Post updateDiscussionPost(java.lang.String aid, java.lang.String vid, 
			long postID, java.lang.String title, java.lang.String descripton, 
			java.lang.String asUserSId, long timeOfRating) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException  {
		
		try 
		{
			return Utilities.copy(ram.updateDiscussionPost(aid, vid, postID, title, 
					descripton, asUserSId, timeOfRating));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Updates a discussion topic and returns the converted Topic. topicID is an int, matching
	 * deleteDiscussionTopic.
	 */
	public Topic updateDiscussionTopic(java.lang.String aid, java.lang.String vid, 
			int topicID, java.lang.String title, java.lang.String descripton, 
			java.lang.String asUserSId, long timeOfRating) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
		
		try 
		{
			return Utilities.copy(ram.updateDiscussionTopic(aid, vid, topicID, title, 
					descripton, asUserSId, timeOfRating));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Fetches communities with optional role mapping and entitlements and converts them to
	 * CommunitySO. The two booleans are passed in this order, and a swap would still compile.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunitySO[] getCommunities(
			int[] communityIDs, boolean withCommunityRoleMapping,
			boolean withEntitlements) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException {

		try 
		{
			return Utilities.copy(ram.getCommunities(communityIDs, withCommunityRoleMapping, withEntitlements));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	/**
	 * Fetches users by identifier and converts them to UserInformation. userIDs is passed
	 * unchanged, whether null or empty.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation[] getUsers(
			java.lang.String[] userIDs) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.was.RAMException {
		try 
		{
			return Utilities.copy(ram.getUsers(userIDs));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Creates a relationship type and returns it converted. The four names are all Strings, so
	 * their order matters and is not checked by the compiler.
	 */
	public com.ibm.ram.repository.web.ws.was.RelationshipType createAssetRelationType(
			java.lang.String preferredName, java.lang.String preferredDisplayName, 
			java.lang.String reverseName, java.lang.String reverseDisplayName) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			return Utilities.copy(ram.createAssetRelationType(preferredName, preferredDisplayName, 
					reverseName, reverseDisplayName));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Creates an asset type. communityAssetTypes is converted to its data form inside the try, and
	 * the new type is converted back to AssetTypeSO. Only EntitlementException is mapped apart
	 * from the general RAMException.
	 */
	public AssetTypeSO createAssetType(java.lang.String name,
			java.lang.String description, java.lang.String clientConfiguration,
			boolean isPrivateType, boolean isSystemAssetTypeProtected,
			CommunityAssetType[] communityAssetTypes) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException { 
	
		try 
		{
			return Utilities.copy(ram.createAssetType(null, name, description, 
					clientConfiguration, isPrivateType, isSystemAssetTypeProtected, 
					Utilities.copy(communityAssetTypes)));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Creates an attribute. attributeSettings and attributeDescriptions are passed as parallel
	 * arrays, and their lengths are not compared here.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetAttribute createAttribute(
			java.lang.String name, java.lang.String description, 
			boolean isPrivateAttribute, boolean isSingleSelectAttribute,
			java.lang.String[] attributeSettings, 
			java.lang.String[] attributeDescriptions) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			return Utilities.copy(ram.createAttribute(null, name, description, null, null, isPrivateAttribute,
					isSingleSelectAttribute, attributeSettings, attributeDescriptions));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * The schema identifier is returned as a String without conversion. communityIId and
	 * sharingKind are passed as parallel int arrays, and their lengths are not compared here.
	 */
	public java.lang.String createCategorySchema(java.lang.String definition,
			int[] communityIId, int[] sharingKind, 
			boolean isSystemClassificationScheme,
			int typeOfComunity) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
		
		try 
		{
			return ram.createCategorySchema(null, definition, communityIId, 
					sharingKind, isSystemClassificationScheme, typeOfComunity);
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Creates a community with the given members and converts the result to CommunitySO. userIds
	 * is passed unchanged.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunitySO createCommunity(
			java.lang.String name, java.lang.String description,
			java.lang.String[] userIds)
			throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.EntitlementException,
			com.ibm.ram.repository.web.ws.was.RAMException { 
		
		try 
		{
			return Utilities.copy(ram.createCommunity(name, description, userIds));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * Deletes a relationship type by name. Nothing is returned, so only the exceptions are mapped.
	 */
	public void deleteAssetRelationType(java.lang.String assetRelationTypeName) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			ram.deleteAssetRelationType(assetRelationTypeName);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}		
	}

	/**
	 * The returned String array comes straight from ram without conversion. forceDelete is passed
	 * unchanged.
	 */
	public java.lang.String[] deleteAssetTypes(
			java.lang.String[] assetTypesIds, boolean forceDelete) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			return ram.deleteAssetTypes(assetTypesIds, forceDelete);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}		
	}

	/**
	 * Returns the String array from ram without conversion.
	 */
	public java.lang.String[] deleteAttributes(java.lang.String[] attributeIDs)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			return ram.deleteAttributes(attributeIDs);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}		
	}

	/**
	 * Returns the int array from ram without conversion. assetReassignmentId is passed unchanged.
	 */
	public int[] deleteCommunities(int[] communityIDs, int assetReassignmentId)
			throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			return ram.deleteCommunities(communityIDs, assetReassignmentId);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	/**
	 * categories and communityIDs are passed as separate arrays together with force. The result is
	 * returned without conversion.
	 */
	public java.lang.String[] deleteCategorySchemas(
			java.lang.String[] categories, int[] communityIDs,
			boolean force) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			return ram.deleteCategorySchemas(categories, communityIDs, force);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.CategorySchemaSO[] getCategorySchemas(
			java.lang.String[] categories, 
			boolean loadSchemaModel) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		// Returns the schemas converted to CategorySchemaSO. loadSchemaModel is passed unchanged.
		try 
		{
			return Utilities.copy(ram.getCategorySchemas(categories, loadSchemaModel));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}		
	}

	public com.ibm.ram.repository.web.ws.was.AssetTypeSO updateAssetType(
			java.lang.String asset_type_id, java.lang.String name,
			java.lang.String description,
			java.lang.String clientConfiguration, 
			boolean privateType, boolean isSystemAssetTypeProtected,
			com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO[] ats) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		// The unqualified RAMException below resolves to this package's Web service type, since
		// the data types are always written fully qualified. Only the message of the caught
		// AssetTypeNotFoundException is carried over. ats is converted inward inside the try.
		try 
		{
			return Utilities.copy(ram.updateAssetType(asset_type_id, name, 
					description, clientConfiguration, privateType, isSystemAssetTypeProtected, -1,
					Utilities.copy(ats)));
		} 
		catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException RAMXP) 
		{
			// this operation declares no AssetTypeNotFoundException, so report it as a RAMException
			throw new RAMException(true, RAMXP.getMessage());
		} 
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP) 
		{
			throw Utilities.copy(RAMXP);
		} 
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP) 
		{
			throw Utilities.copy(RAMXP);
		}	
	}

	public com.ibm.ram.repository.web.ws.was.AssetAttribute updateAttribute(
			java.lang.String uri, java.lang.String name,
			java.lang.String description, boolean isSingleSelect, 
			java.lang.String[] oldAttributes, java.lang.String[] newAttributes,
			java.lang.String[] attributeDescription) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			// oldAttributes, newAttributes and attributeDescription are passed as three separate
			// arrays, and their lengths are not compared here.
			return Utilities.copy(ram.updateAttribute(uri, name, description, null, null, isSingleSelect, 
					oldAttributes, newAttributes, attributeDescription));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public java.lang.String updateCategorySchema(java.lang.String uri,
			java.lang.String xmi_data, boolean updatedCommunities,
			int[] communityIDs, int[] sharingKinds,
			boolean isSystemCategorySchema, int comminityUpdateVerb) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, 
			com.ibm.ram.repository.web.ws.was.RAMException { 
	
		try 
		{
			// Returns the String from ram without conversion. communityIDs and sharingKinds are
			// parallel arrays passed unchanged, along with comminityUpdateVerb.
			return ram.updateCategorySchema(uri, xmi_data, updatedCommunities, communityIDs, 
					sharingKinds, isSystemCategorySchema, comminityUpdateVerb);
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.CommunitySO updateCommunity(
			int communityIID, java.lang.String name, java.lang.String description,
			java.lang.String[] userIDs) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			// communityIID identifies the community to change. userIDs is passed unchanged.
			return Utilities.copy(ram.updateCommunity(communityIID, name, description, userIDs));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.RoleSO createRole(
			int communityID, java.lang.String rolename,
			java.lang.String roleDescription, int[] entitlements, 
			java.lang.String typeSpecificProperties, int roleType)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
		
		// The data ResourceGroupNotFoundException is a RAMException, so its clause comes first.
		try 
		{
			return Utilities.copy(ram.createRole(communityID, rolename, roleDescription, entitlements, 
					typeSpecificProperties, roleType));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.UserGroupSO createUserGroup(
			java.lang.String name, java.lang.String description,
			int communityID, java.lang.String[] userIds, int[] roleIds) 
			throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
		
		try 
		{
			// The catch order follows createRole.
			// userIds and roleIds are passed unchanged.
			return Utilities.copy(ram.createUserGroup(name, description, 
					communityID, userIds, roleIds));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public int[] deleteRoles(int[] roleIDs) throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// Returns the int array from ram without conversion.
			return ram.deleteRoles(roleIDs);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public int[] deleteUserGroups(int[] userGroupIDs)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// Returns the int array from ram without conversion.
			return ram.deleteUserGroups(userGroupIDs);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.RoleSO[] getRoles(int communityID) throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
	
		try 
		{
			// The catch order follows createRole. The roles are converted to RoleSO.
			return Utilities.copy(ram.getRoles(communityID));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.Activity recordActivity(
			int tid, long numericDataType, java.lang.String stringDataType, 
			java.lang.String longStringDataType, java.lang.String assetSId, 
			java.lang.String versionSId, java.lang.String asUserSId, 
			long timeOfRating) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException {
	
		try 
		{
			// tid and the three data values are passed unchanged. asUserSId and timeOfRating
			// travel with them. The recorded activity is converted to the Web service Activity.
			return Utilities.copy(ram.recordActivity(tid, numericDataType, stringDataType, longStringDataType, assetSId, 
					versionSId, asUserSId, timeOfRating));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.UserInformation registerUser(
			java.lang.String userID, java.lang.String name,
			java.lang.String phoneNumber, java.lang.String email,
			int emailFormat, int subscriptionFrequency
			) throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.RAMException{

		try 
		{
			// emailFormat and subscriptionFrequency are ints passed through without a range check
			// in this layer.
			return Utilities.copy(ram.registerUser(userID, name, phoneNumber, email, emailFormat, 
					subscriptionFrequency));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}	
	}

	public com.ibm.ram.repository.web.ws.was.RoleSO updateRole(int roleID,
			java.lang.String name, java.lang.String description,
			int[] entitlements, java.lang.String typeSpecificProperties,
			int roleType) throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
	
		try 
		{
			// The catch order follows createRole. entitlements is passed unchanged.
			return Utilities.copy(ram.updateRole(roleID, name, description, 
					entitlements, typeSpecificProperties, roleType));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.UserInformation updateUser(
			java.lang.String userSId, java.lang.String name,
			java.lang.String phoneNumber,
			String email, int emailFormat, int subscriptionFrequency,
			int[] communityIIds, int[][] roleIIds) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
	
		try 
		{
			// communityIIds and the two-dimensional roleIIds are passed unchanged. This layer does
			// not check that their outer lengths match.
			return Utilities.copy(ram.updateUser(userSId, name, phoneNumber, 
					email, emailFormat, subscriptionFrequency, communityIIds, roleIIds));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.UserGroupSO updateUserGroup(
			int RAMResourceIID, java.lang.String name,
			java.lang.String description, java.lang.String[] userIDsToAdd, 
			java.lang.String[] userIDsToRemove, int[] roleIIDsToAdd, 
			int[] roleIIDsToRemove) throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			// The ids to add and the ids to remove are passed side by side. This layer does not
			// check whether an id appears in both lists.
			return Utilities.copy(ram.updateUserGroup(RAMResourceIID, name, description, 
					userIDsToAdd, userIDsToRemove, roleIIDsToAdd, roleIIDsToRemove));
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public java.lang.String[] changeAssetState(java.lang.String assetSId, 
			java.lang.String versionSId, java.lang.String stateSId, 
			boolean force) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// Returns the String array from ram without conversion. force is passed unchanged.
			return ram.changeAssetState(assetSId, versionSId, stateSId, force);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public com.ibm.ram.repository.web.ws.was.Activity updateActivity(
			long activityID, int activityType, long numberData, 
			java.lang.String stringData, java.lang.String longStringData, 
			java.lang.String assetSId, java.lang.String vid, 
			java.lang.String asUserSId, long timestamp) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.AssetNotFoundException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
	
		try 
		{
			// Nine arguments are passed in parameter order. Several share a type, so a swap would
			// still compile.
			return Utilities.copy(ram.updateActivity(activityID, activityType, numberData, 
					stringData, longStringData, assetSId, vid, 
					asUserSId, timestamp));
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}

	public void deleteCommunityAssetType(
			com.ibm.ram.repository.web.ws.was.CommunityAssetType communityAT) 
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, 
			com.ibm.ram.repository.web.ws.was.AssetTypeNotFoundException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// communityAT is converted to its data form inside the try. Four specific data
			// exceptions each map to their own Web service type.
			ram.deleteCommunityAssetType(Utilities.copy(communityAT));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}	
	}
	
	public void updateCommunityAssetTypes(
			com.ibm.ram.repository.web.ws.was.CommunityAssetType communityAT)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException, 
			com.ibm.ram.repository.web.ws.was.AssetTypeNotFoundException, 
			com.ibm.ram.repository.web.ws.was.EntitlementException,
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// Same conversion and exception mapping as deleteCommunityAssetType.
			ram.updateCommunityAssetTypes(Utilities.copy(communityAT));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.EntitlementException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}	
	}
	
	public com.ibm.ram.repository.web.ws.was.CommunityAssetType createCommunityAssetType(
			java.lang.String assetType,
			com.ibm.ram.repository.web.ws.was.CommunityAssetType myCommunityAT)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException, 
			com.ibm.ram.repository.web.ws.was.ResourceGroupNotFoundException {
		
		try 
		{
			// myCommunityAT is converted inward and the result outward. The catch order follows
			// createRole.
			return Utilities.copy(ram.createCommunityAssetType(null, assetType, Utilities.copy(myCommunityAT)));
		}
		catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}	
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	public boolean isRepositoryAdministrator(java.lang.String userID)
			throws java.rmi.RemoteException, 
			com.ibm.ram.repository.web.ws.was.RAMException {
		
		try 
		{
			// The boolean is returned directly. userID is passed unchanged.
			return ram.isRepositoryAdministrator(userID);
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
	
	public void releaseLicenses() 
			throws java.rmi.RemoteException,
			com.ibm.ram.repository.web.ws.was.RAMException
	{
		try 
		{
			// Nothing is returned. Only the data RAMException is mapped.
			ram.releaseLicenses();
		}
		catch (com.ibm.ram.common.data.exception.RAMException RAMXP)
		{
			throw Utilities.copy(RAMXP);
		}
	}
}
