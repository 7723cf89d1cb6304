/*
 * Answers GET on a state by searching every workflow that the lifecycle manager loads for a state
 * whose identifier equals the path segment after "states". The first match is returned. A missing
 * identifier, no loaded workflows or no match all end in ResourceNotFoundException, and other
 * failures are wrapped in RAMRestException.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The states of the workflows.
 * 
 * <address>".../states/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the state, from the workflow that holds it
 * </p>
 */
public class RestStatesService extends AbstractResourceService {

	public RestStatesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "states", 0);
			Workflow[] workflows = new LifecycleManager(getBaseURL()).getWorkflows();
			if (identifier != null && workflows != null) {
				for (Workflow workflow : workflows) {
					// Workflows are scanned in the manager's order, so when two workflows hold
					// states with the same identifier, the state from the earlier workflow is
					// returned.
					for (State state : workflow.getStates()) {
						if (identifier.equals(state.getIdentifier()))
							return setValue(response, "state", State.class, state);
					}
				}
			}
			// Reached when the identifier is null, the manager returned null, or nothing matched;
			// the message then reads "State null was not found" for a missing identifier.
			throw new ResourceNotFoundException("State " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			// These two are rethrown unchanged so that the catch-all below does not wrap them a
			// second time.
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
