/*
 * Redirects GET requests for workflow state and action icons to the icon URL that the workflow
 * server gives them. The path supplies the kind, the workflow and the identifier. The workflow
 * comes from the JazzClient for the project area configured in ConfigurationManager, and its
 * states or actions are scanned for the identifier. Any case that yields no URL ends as a
 * not-found error.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;

import java.util.List;

/**
 * The icons of the states and actions of the workflows, which the workflow server holds: a request
 * is redirected to the icon that the server gives the state or action.
 * 
 * <address>".../icons/states/{workflow}/{state}", ".../icons/actions/{workflow}/{action}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the icon
 * </p>
 */
public class RestIconService extends AbstractResourceService {

	public RestIconService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			List<String> segments = getSegmentsAfter(response, "icons", 3);
			String iconUrl = null;
			// The workflow server is asked only when all three segments are present and the
			// connection check passes; otherwise iconUrl stays null.
			if (segments.size() == 3 && ConfigurationManager.getInstance().isRTCConnectionSuccesful(false)) {
				JazzClient client = JazzClient.getInstance();
				Handle<JCProjectArea> projectArea = client.createHandle(ConfigurationManager.getInstance().getProperty("com.ibm.ram.rtc.projecthande")); //$NON-NLS-1$
				Workflow workflow = client.getWorkflow(projectArea, segments.get(1));
				if (workflow != null && "states".equals(segments.get(0))) {
					// The loop does not stop at a match, so if two states share the identifier,
					// the last one's URL wins; the actions loop behaves the same way.
					for (State state : workflow.getStates())
						if (segments.get(2).equals(state.getIdentifier()))
							iconUrl = state.getIconUrl();
				} else if (workflow != null && "actions".equals(segments.get(0))) {
					for (Action action : workflow.getActions())
						if (segments.get(2).equals(action.getIdentifier()))
							iconUrl = action.getIconUrl();
				}
			}
			// A null here covers a wrong segment count, no connection, an unknown workflow, a kind
			// other than "states" or "actions", no matching identifier, or a match without an icon
			// URL.
			if (iconUrl == null)
				throw new ResourceNotFoundException("No icon for " + getRequest().getRequestURI());
			// With the REDIRECT format, the response value is the target URL rather than a body.
			response.setSerializationFormat(RestContext.SerializationFormat.REDIRECT);
			response.setValue(iconUrl);
			return response;
		} catch (RAMRestException e) {
			// There is no separate entitlement catch here; REST exceptions pass through unchanged
			// and anything else is wrapped.
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
