/*
 * Returns communities. With no identifier after "communities", it lists the communities the
 * current user is a member of, converted by RestUtils. With an identifier, it parses it as an
 * integer and fetches that community for the user through CommunityAssetManager.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities of the repository.
 * 
 * <address>".../communities/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the community, or the communities the user is a member of when no identifier is given
 * </p>
 */
public class RestCommunitesService extends AbstractResourceService {

	public RestCommunitesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Declared before the try so that both not-found handlers can quote it.
		String identifier = null;
		try {
			identifier = getSegment(response, "communities", 0);
			if (identifier == null) {
				List<Community> communities = new ArrayList<Community>();
				for (CommunityInformation community : getIUser().getMemberCommunities())
					communities.add(RestUtils.getCommunity(community, getBaseURL()));
				return setValues(response, "Communities", communities);
			}
			// Integer.parseInt rejects a non-numeric identifier such as "abc" with
			// NumberFormatException, which the handler below turns into not found, the same as an
			// unknown numeric id that raises ResourceGroupNotFoundException.
			Community community = RestUtils.getCommunity(
					CommunityAssetManager.getInstance().getCommunity(getIUser(), Integer.parseInt(identifier)), getBaseURL());
			return setValue(response, "community", Community.class, community);
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			throw new ResourceNotFoundException("Community " + identifier + " was not found");
		} catch (NumberFormatException e) {
			// Also reached for identifiers like "12x", or for numbers outside the int range such
			// as "3000000000".
			throw new ResourceNotFoundException("Community " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
