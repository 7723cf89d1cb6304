/*
 * Serves GET for the policy configurations of one lifecycle state. It reuses the inherited
 * getStateConfiguration to resolve the asset, its lifecycle and the state from the path. Without
 * an identifier after "policyConfigurations" it returns the state's whole list. With one, it
 * returns the first configuration whose identifier matches, together with its etag.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The policies configured for one state of an asset's lifecycle.
 * 
 * <address>".../lifecycles/{guid}/{version}/stateConfigurations/{state}/policyConfigurations/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the policy configuration, or all of the state's when no identifier is given
 * </p>
 */
public class RestPolicyConfigurationsService extends RestStateConfigurationsService {

	public RestPolicyConfigurationsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "policyConfigurations", 0);
			// The state is resolved before the identifier is checked, so an unknown state gives a
			// not-found error even when listing.
			java.util.List<PolicyConfiguration> configurations = getStateConfiguration(response).getPolicyConfigurations();
			if (identifier == null)
				return setValues(response, "Policy Configurations", configurations);
			for (PolicyConfiguration configuration : configurations) {
				if (identifier.equals(configuration.getIdentifier())) {
					response.setEtag(configuration.getEtag());
					return setValue(response, "policyConfiguration", PolicyConfiguration.class, configuration);
				}
			}
			// Reached only when the scan found no configuration with that identifier.
			throw new ResourceNotFoundException("Policy configuration " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
