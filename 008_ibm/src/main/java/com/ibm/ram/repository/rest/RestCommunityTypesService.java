/*
 * Serves GET for the asset types a community uses. With only a community id it lists the types the
 * user can reach, and with a type URI it returns the community's configuration of that type.
 * Repository lookup failures and non-numeric ids become not-found errors that name the community
 * or the type.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.CommunityAssetType;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.List;

/**
 * The asset types that a community uses.
 * 
 * <address>".../communities/{community}/types/{type URI}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the type as the community configures it, or the community's types when no type is given
 * </p>
 */
public class RestCommunityTypesService extends AbstractResourceService {

	public RestCommunityTypesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Declared outside the try so that the catch blocks can quote its segments in their
		// messages.
		List<String> segments = null;
		try {
			segments = getSegmentsAfter(response, "communities", 3);
			int communityId = Integer.parseInt(segments.get(0));
			// Fewer than three segments after "communities" means no type URI follows the "types"
			// segment.
			if (segments.size() < 3)
				return setValues(response, "Accessible Asset Types",
						RestUtils.getAssetTypesForACommunity(communityId, getContext().getUser(), getBaseURL()));
			CommunityAssetType type = RestUtils.getCommunityAssetType(segments.get(2), communityId, getBaseURL());
			// A null here is reported as a type the community does not use, unlike
			// AssetTypeNotFoundException, caught below, which reports the type as not found at
			// all.
			if (type == null)
				throw new ResourceNotFoundException("Type " + segments.get(2) + " is not used by community " + communityId);
			response.setEtag(type.getEtag());
			return setValue(response, "communityAssetType", CommunityAssetType.class, type);
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			throw new ResourceNotFoundException("Community " + segments.get(0) + " was not found");
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			throw new ResourceNotFoundException("Type " + segments.get(2) + " was not found");
		} catch (NumberFormatException e) {
			// For a path like .../communities/abc/types the message reads "Community abc was not
			// found".
			throw new ResourceNotFoundException("Community " + segments.get(0) + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
