package org.melmezo.asset.internal.v2;

import java.util.List;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * A REST answer in RDF: the model that the servlet writes as RDF/XML, either plainly or in the
 * abbreviated form with the given types written as typed elements.
 */
public interface OSLCEncoder {

	public Model getModel();

	public boolean isRenderAbbreviatedOutput();

	public List<Resource> getPrettyTypes();
}
