package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;

/**
 * The lifecycle actions that the user may take on a draft asset.
 * 
 * <address>".../drafts/assets/{draft}/availableActions"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the available actions
 * </p>
 */
public class RestDraftAvailableActionsService extends RestAvailableActionsService {

	public RestDraftAvailableActionsService(RestContext context, Request request) {
		super(context, request);
	}

	protected Asset getActionsAsset(Response response) throws Exception {
		return new DraftAssetManager(getBaseURL()).getDraftAsset(
				JAXBLinksUtil.getDraftAssetLink(getSegment(response, "assets", 0)), getContext().getUser());
	}
}
