package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;

/**
 * The details of the artifacts of a draft asset.
 * 
 * <address>".../drafts/assets/{draft}/artifacts/{path}/{name}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the artifact's details, or all artifacts of the draft when no artifact is given
 * </p>
 */
public class RestDraftArtifactsService extends RestArtifactsService {

	public RestDraftArtifactsService(RestContext context, Request request) {
		super(context, request);
	}

	protected Asset getArtifactsAsset(Response response) throws Exception {
		return new DraftAssetManager(getBaseURL()).getDraftAsset(
				JAXBLinksUtil.getDraftAssetLink(getSegment(response, "assets", 0)), getContext().getUser());
	}
}
