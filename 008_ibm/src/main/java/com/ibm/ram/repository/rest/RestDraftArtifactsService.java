package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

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

	/**
	 * A draft has one identifier, the segment after "assets", which is kept as fGUID.
	 */
	protected void parseId(Response response) throws URISyntaxException, UnsupportedEncodingException {
		super.parseId(response);
		fVersion = null;
	}

	protected void fetchAssets(Response response, AssetPropOptions loadOptions, AssetLifecycleManager alm) throws RAMRestException {
		try {
			parseId(response);
			fAsset = new DraftAssetManager(getBaseURL()).getDraftAsset(JAXBLinksUtil.getDraftAssetLink(fGUID), getContext().getUser());
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
