package com.ibm.ram.repository.rest;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The OSLC catalog of the repository's asset services: the service provider of the repository and
 * one of each community the user is a member of.
 * 
 * <address>".../oslc/servicesCatalog"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the catalog
 * </p>
 */
public class RestCatalogService extends AbstractDiscoveryService {

	public RestCatalogService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Model model = createModel();
			Resource catalog = createResource(model, RestUrls.OSLC_PATH.substring(1) + RestUrls.SERVICES_CATALOG,
					"ServiceProviderCatalog", getRepositoryTitle());
			catalog.addProperty(oslc(model, "serviceProvider"), createResource(model,
					RestUrls.OSLC_PATH.substring(1) + RestUrls.ASSET_SERVICES, "ServiceProvider", getRepositoryTitle()));
			for (CommunityInformation community : getIUser().getMemberCommunities())
				catalog.addProperty(oslc(model, "serviceProvider"), createResource(model, RestUrls.OSLC_PATH.substring(1)
						+ RestUrls.ASSET_SERVICES + "/communities/" + community.getId(), "ServiceProvider", community.getName()));
			return setModel(response, model);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
