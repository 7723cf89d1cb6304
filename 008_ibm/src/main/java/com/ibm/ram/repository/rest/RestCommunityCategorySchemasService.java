/*
 * Lists the category schemas accessible in one community, which RestUtils gathers from the current
 * user and the integer community identifier that follows "communities".
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The category schemas that a community uses.
 * 
 * <address>".../communities/{community}/categorySchemas"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the community's category schemas
 * </p>
 */
public class RestCommunityCategorySchemasService extends AbstractResourceService {

	public RestCommunityCategorySchemasService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		String identifier = null;
		try {
			identifier = getSegment(response, "communities", 0);
			// The identifier is not checked for null. Integer.parseInt(null) throws
			// NumberFormatException, so a null identifier reports "Community null was not found",
			// as a non-numeric one does.
			return setValues(response, "Accessible Category Schemas", RestUtils.getCategorySchemasForCommunity(
					Integer.parseInt(identifier), getContext().getUser(), getBaseURL()));
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			throw new ResourceNotFoundException("Community " + identifier + " was not found");
		} catch (NumberFormatException e) {
			throw new ResourceNotFoundException("Community " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
