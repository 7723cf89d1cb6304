/*
 * Builds the repository's root services as an RDF model. A root resource at the root-services URL
 * carries the title, the OSLC asset catalog link, four OAuth endpoint links, and the OAuth realm
 * and domain. Each link is the base URL joined to a path from RestUrls, and the model goes to
 * setModel for the response.
 */
package com.ibm.ram.repository.rest;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.DCTerms;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;

/**
 * The root services document of the repository, by which another server finds the catalog of its
 * asset services and the OAuth URLs to reach them.
 * 
 * <address>".../rootservices"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the root services
 * </p>
 */
public class RestRootServicesService extends AbstractDiscoveryService {

	/**
	 * Namespace for the jfs prefix; the OAuth properties are created in it.
	 */
	public static final String JFS = "http://jazz.net/xmlns/prod/jazz/jfs/1.0/";

	/**
	 * Namespace for the oslc_asset1 prefix, used for the catalog property.
	 */
	public static final String OSLC_ASSET_V1 = "http://open-services.net/xmlns/asset/1.0/";

	public RestRootServicesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Model model = createModel();
			model.setNsPrefix("jfs", JFS);
			model.setNsPrefix("oslc_asset1", OSLC_ASSET_V1);
			Resource root = model.createResource(getBaseURL() + RestUrls.ROOT_SERVICES);
			// A missing title is written as an empty string, so the title property is present
			// either way.
			root.addProperty(DCTerms.title, getRepositoryTitle() == null ? "" : getRepositoryTitle());
			// The catalog URL is the base URL, then OSLC_PATH without its first character, then
			// the services catalog path.
			root.addProperty(model.createProperty(OSLC_ASSET_V1, "catalog"), model.createResource(getBaseURL()
					+ RestUrls.OSLC_PATH.substring(1) + RestUrls.SERVICES_CATALOG));
			addURL(model, root, "oauthRequestTokenUrl", RestUrls.OAUTH_REQUEST_TOKEN);
			addURL(model, root, "oauthUserAuthorizationUrl", RestUrls.OAUTH_LOGIN);
			addURL(model, root, "oauthAccessTokenUrl", RestUrls.OAUTH_ACCESS_TOKEN);
			addURL(model, root, "oauthRequestConsumerKeyUrl", RestUrls.OAUTH_REQUEST_CONSUMER_KEY);
			// Realm and domain are added as plain string literals, unlike the URLs from addURL,
			// which are resources.
			root.addProperty(model.createProperty(JFS, "oauthRealmName"), getBaseURL());
			root.addProperty(model.createProperty(JFS, "oauthDomain"), getBaseURL());
			return setModel(response, model);
		} catch (Exception e) {
			// Every exception, RAMRestException included, is wrapped in a new RAMRestException.
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Adds a jfs property with the given name whose value is a resource at the base URL plus path.
	 */
	private void addURL(Model model, Resource root, String name, String path) {
		root.addProperty(model.createProperty(JFS, name), model.createResource(getBaseURL() + path));
	}
}
