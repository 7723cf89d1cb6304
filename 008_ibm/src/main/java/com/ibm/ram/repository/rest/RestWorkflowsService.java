/*
 * Serves GET on workflows. Without an identifier, it lists the workflows that the lifecycle
 * manager has loaded, or an empty list when the manager returns null. With an identifier, it
 * resolves the workflow through getWorkflow, which tries the loaded workflows first and then asks
 * the manager directly. A found workflow's etag is set on the response.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.Arrays;

/**
 * The workflows that lifecycles follow.
 * 
 * <address>".../workflows/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the workflow, or all workflows when no identifier is given
 * </p>
 */
public class RestWorkflowsService extends AbstractResourceService {

	public RestWorkflowsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "workflows", 0);
			// A new manager is built for each request from the base URL.
			LifecycleManager manager = new LifecycleManager(getBaseURL());
			Workflow[] workflows = manager.getWorkflows();
			if (identifier == null)
				return setValues(response, "Workflows", workflows == null ? Arrays.<Workflow> asList() : Arrays.asList(workflows));
			// getWorkflow calls getWorkflows again itself, so the manager is asked for the loaded
			// list twice on this path.
			Workflow workflow = getWorkflow(manager, identifier);
			// Null means neither the loaded list nor the manager's direct lookup knew the
			// identifier.
			if (workflow == null)
				throw new ResourceNotFoundException("Workflow " + identifier + " was not found");
			response.setEtag(workflow.getEtag());
			return setValue(response, "workflow", Workflow.class, workflow);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The workflow with the identifier, from the loaded workflows or else from the workflow server.
	 */
	static Workflow getWorkflow(LifecycleManager manager, String identifier) throws Exception {
		// A null array is skipped, and the lookup falls through to the manager.
		Workflow[] workflows = manager.getWorkflows();
		if (workflows != null) {
			for (Workflow workflow : workflows) {
				if (identifier.equals(workflow.getIdentifier()))
					return workflow;
			}
		}
		// This may return null, which doGet turns into ResourceNotFoundException.
		return manager.getWorkflow(identifier);
	}
}
