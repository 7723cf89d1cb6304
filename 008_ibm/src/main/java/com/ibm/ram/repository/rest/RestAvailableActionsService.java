package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.Arrays;

/**
 * The lifecycle actions that the user may take on an asset in its current state.
 * 
 * <address>".../assets/{guid}/{version}/availableActions"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the available actions
 * </p>
 */
public class RestAvailableActionsService extends AbstractResourceService {

	public RestAvailableActionsService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * The asset whose actions are asked for, with its lifecycle loaded.
	 */
	protected Asset getActionsAsset(Response response) throws Exception {
		return getAsset(response, AssetPropOptions.MINIMUM.setLifecycle(true));
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getActionsAsset(response);
			AssetLifecycleManager manager = new AssetLifecycleManager(getBaseURL());
			return setValues(response, "Available Actions", Arrays.asList(manager.getAvailableActions(asset, getContext().getUser())));
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
