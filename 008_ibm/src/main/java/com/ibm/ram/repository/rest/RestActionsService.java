/*
 * Answers a GET for one workflow action by scanning every workflow that LifecycleManager returns
 * and matching the path segment after "actions" against each action's identifier. The first match
 * is written to the response, and any other outcome ends in a not-found error.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The actions of the workflows, which move an asset from one state to another.
 * 
 * <address>".../actions/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the action, from the workflow that holds it
 * </p>
 */
public class RestActionsService extends AbstractResourceService {

	public RestActionsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "actions", 0);
			Workflow[] workflows = new LifecycleManager(getBaseURL()).getWorkflows();
			// A null identifier or a null workflow array skips the scan and falls through to the
			// not-found error; with a null identifier the message reads "Action null was not
			// found".
			if (identifier != null && workflows != null) {
				for (Workflow workflow : workflows) {
					for (Action action : workflow.getActions()) {
						if (identifier.equals(action.getIdentifier()))
							return setValue(response, "action", Action.class, action);
					}
				}
			}
			throw new ResourceNotFoundException("Action " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
