package com.ibm.ram.repository.rest;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;

/**
 * The OSLC service provider of one community's assets: besides the repository's services, the
 * creation factory that creates assets in the community.
 * 
 * <address>".../oslc/assetServices/communities/{community}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the service provider
 * </p>
 */
public class RestServiceDescriptorComSpecificService extends RestServiceDescriptorService {

	public RestServiceDescriptorComSpecificService(RestContext context, Request request) {
		super(context, request);
	}

	protected void addServices(Model model, Resource service) throws Exception {
		String community = getSegment(new Response(getContext()), "communities", 0);
		Resource factory = createResource(model, null, "CreationFactory", "Asset Creation");
		factory.addProperty(oslc(model, "creation"), model.createResource(getBaseURL()
				+ RestUrls.OSLC_PATH.substring(1) + "communityAssetFactory/" + community));
		service.addProperty(oslc(model, "creationFactory"), factory);
	}
}
