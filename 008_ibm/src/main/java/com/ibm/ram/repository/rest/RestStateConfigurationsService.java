package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The configuration of one state of an asset's lifecycle: its reviewers, exit conditions and
 * policies.
 * 
 * <address>".../lifecycles/{guid}/{version}/stateConfigurations/{state}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the state's configuration
 * </p>
 */
public class RestStateConfigurationsService extends AbstractResourceService {

	public RestStateConfigurationsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			return setValue(response, "stateConfiguration", StateConfiguration.class, getStateConfiguration(response));
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The configuration of the state that the path names, in the lifecycle of the asset that it
	 * names.
	 */
	protected StateConfiguration getStateConfiguration(Response response) throws Exception {
		Asset asset = RestUtils.getAsset(getIAsset(response, "lifecycles"), getContext().getUser(),
				AssetPropOptions.MINIMUM.setLifecycle(true), getBaseURL());
		Lifecycle lifecycle = new AssetLifecycleManager(getBaseURL()).getLifecycle(asset, getContext().getUser());
		String state = getSegment(response, "stateConfigurations", 0);
		if (lifecycle != null && state != null) {
			for (StateConfiguration configuration : lifecycle.getStateConfigurations()) {
				if (state.equals(JAXBLinksUtil.getStateIdentifier(configuration.getState())))
					return configuration;
			}
		}
		throw new ResourceNotFoundException("State configuration " + state + " was not found");
	}
}
