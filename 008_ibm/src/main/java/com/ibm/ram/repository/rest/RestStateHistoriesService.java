package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.Arrays;

/**
 * The history of an asset's lifecycle: one entry for each state the asset was in, with its votes,
 * comments and policy results.
 * 
 * <address>".../assets/{guid}/{version}/stateHistories/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the entry, or the whole history when no identifier is given
 * PUT: Vote on the asset in its current state, or withdraw the vote
 * </p>
 */
public class RestStateHistoriesService extends AbstractResourceService {

	public RestStateHistoriesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getAsset(response, AssetPropOptions.MINIMUM.setLifecycle(true));
			String identifier = getSegment(response, "stateHistories", 0);
			AssetLifecycleManager manager = new AssetLifecycleManager(getBaseURL());
			if (identifier == null)
				return setValues(response, "State Histories", Arrays.asList(manager.getStateHistory(asset, getContext().getUser())));
			StateHistory history = manager.getStateHistoryById(asset, identifier, getContext().getUser());
			if (history == null)
				throw new ResourceNotFoundException("State history " + identifier + " was not found");
			response.setEtag(history.getEtag());
			return setValue(response, "stateHistory", StateHistory.class, history);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	public Response doPut() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getAsset(response, AssetPropOptions.MINIMUM.setLifecycle(true));
			String identifier = getSegment(response, "stateHistories", 0);
			AssetLifecycleManager manager = new AssetLifecycleManager(getBaseURL());
			manager.vote(asset, getContext().getUser(), readBody(Vote.class));
			return setValue(response, "stateHistory", StateHistory.class,
					manager.getStateHistoryById(asset, identifier, getContext().getUser()));
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
