package com.ibm.ram.repository.rest;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.DCTerms;
import com.hp.hpl.jena.vocabulary.RDF;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.util.Collections;
import java.util.List;

import org.melmezo.asset.internal.v2.OSLCEncoder;

/**
 * The base of the services that answer the OSLC discovery documents of the repository: each
 * builds an RDF model, which the servlet writes as RDF/XML.
 */
public abstract class AbstractDiscoveryService extends AbstractResourceService {

	public static final String OSLC = "http://open-services.net/ns/core#";

	public static final String OSLC_ASSET = "http://open-services.net/ns/asset#";

	public AbstractDiscoveryService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * A model with the prefixes of the discovery documents.
	 */
	protected Model createModel() {
		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix("oslc", OSLC);
		model.setNsPrefix("oslc_asset", OSLC_ASSET);
		model.setNsPrefix("dcterms", DCTerms.NS);
		return model;
	}

	/**
	 * A resource of the model at the URL relative to the server's base, of the OSLC type, with a
	 * title.
	 */
	protected Resource createResource(Model model, String path, String type, String title) {
		Resource resource = path == null ? model.createResource() : model.createResource(getBaseURL() + path);
		resource.addProperty(RDF.type, model.createResource(OSLC + type));
		if (title != null)
			resource.addProperty(DCTerms.title, title);
		return resource;
	}

	protected Property oslc(Model model, String name) {
		return model.createProperty(OSLC, name);
	}

	protected String getRepositoryTitle() {
		return ConfigurationManager.getInstance().getProperty("com.ibm.ram.repository.title"); //$NON-NLS-1$
	}

	/**
	 * Answers the model in RDF.
	 */
	protected Response setModel(Response response, final Model model) {
		response.setSerializationFormat(RestContext.SerializationFormat.RDF);
		response.setValue(new OSLCEncoder() {
			public Model getModel() {
				return model;
			}

			public boolean isRenderAbbreviatedOutput() {
				return true;
			}

			public List<Resource> getPrettyTypes() {
				return Collections.emptyList();
			}
		});
		return response;
	}
}
