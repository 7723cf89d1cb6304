/*
 * Serves GET below ".../types/{type URI}/communities". The segments after "types" choose the case.
 * With fewer than three, such as [typeURI, "communities"], every community related to the type is
 * listed. With three, such as [typeURI, "communities", "7"], the type is returned as community 7
 * configures it, with its etag on the response. An unknown type, or a community segment that is
 * not an integer, becomes ResourceNotFoundException.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.CommunityAssetType;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities that use an asset type.
 * 
 * <address>".../types/{type URI}/communities/{community}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the type as the community configures it, or the communities that use the type when no
 * community is given
 * </p>
 */
public class RestTypeCommunitesService extends AbstractResourceService {

	public RestTypeCommunitesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Declared outside the try so that the catch blocks can name the type or community in
		// their messages.
		List<String> segments = null;
		try {
			segments = getSegmentsAfter(response, "types", 3);
			if (segments.size() < 3) {
				List<Community> communities = new ArrayList<Community>();
				// The relationships come back untyped, so each is cast to
				// AssetTypeCommunityRelationship to reach its community.
				for (Object relationship : AssetTypeManager.getInstance().getAssetType(segments.get(0)).getCommunityRelationships())
					communities.add(RestUtils.getCommunity(((AssetTypeCommunityRelationship) relationship).getCommunity(), getBaseURL()));
				return setValues(response, "Communities", communities);
			}
			CommunityAssetType type = RestUtils.getCommunityAssetType(segments.get(0), Integer.parseInt(segments.get(2)), getBaseURL());
			// Null here means the type exists but this community does not use it.
			if (type == null)
				throw new ResourceNotFoundException("Type " + segments.get(0) + " is not used by community " + segments.get(2));
			response.setEtag(type.getEtag());
			return setValue(response, "communityAssetType", CommunityAssetType.class, type);
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			throw new ResourceNotFoundException("Type " + segments.get(0) + " was not found");
		} catch (NumberFormatException e) {
			// Only parseInt of the community segment throws this, for example for "abc", so it is
			// reported as an unknown community.
			throw new ResourceNotFoundException("Community " + segments.get(2) + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
