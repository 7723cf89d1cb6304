package com.ibm.ram.repository.rest;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;

/**
 * The OSLC service provider of the repository's assets: where to query assets and the dialogs that
 * select and create them.
 * 
 * <address>".../oslc/assetServices"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the service provider
 * </p>
 */
public class RestServiceDescriptorService extends AbstractDiscoveryService {

	public RestServiceDescriptorService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Model model = createModel();
			Resource provider = createResource(model, getRelativeURI().getPath(), "ServiceProvider", getRepositoryTitle());
			Resource service = createResource(model, null, "Service", null);
			service.addProperty(oslc(model, "domain"), model.createResource(OSLC_ASSET));
			provider.addProperty(oslc(model, "service"), service);
			Resource query = createResource(model, null, "QueryCapability", "Asset Query");
			query.addProperty(oslc(model, "queryBase"), model.createResource(getBaseURL() + RestUrls.OSLC_PATH.substring(1) + RestUrls.SIMPLE_QUERY));
			service.addProperty(oslc(model, "queryCapability"), query);
			addDialog(model, service, "selectionDialog", "Select Asset", RestUrls.SELECTION_DIALOG);
			addDialog(model, service, "creationDialog", "Create Asset", RestUrls.CREATION_DIALOG);
			addServices(model, service);
			return setModel(response, model);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Adds the services that only a part of the repository offers; the repository's own provider
	 * has none.
	 */
	protected void addServices(Model model, Resource service) throws Exception {
	}

	protected void addDialog(Model model, Resource service, String kind, String title, String path) {
		Resource dialog = createResource(model, null, "Dialog", title);
		dialog.addProperty(oslc(model, "dialog"), model.createResource(getBaseURL() + path));
		service.addProperty(oslc(model, kind), dialog);
	}
}
