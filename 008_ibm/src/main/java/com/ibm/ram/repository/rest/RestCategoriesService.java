/*
 * Returns one category, addressed in the segment after "categories" as a schema URI and a category
 * name joined by '#'. The text before the last '#' selects the schema through
 * ClassificationSchemaManager. The text after it names the category that RestUtils builds from the
 * schema's SDO and loaded content. A FileNotFoundException becomes a not-found error.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.FileNotFoundException;

/**
 * The categories of the category schemas.
 * 
 * <address>".../categories/{schema URI}#{category}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the category with its schema and parent
 * </p>
 */
public class RestCategoriesService extends AbstractResourceService {

	public RestCategoriesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		String identifier = null;
		try {
			identifier = getSegment(response, "categories", 0);
			// Splitting at the last '#' lets the schema part itself contain '#': for "s#a#b" the
			// schema is "s#a" and the category is "b".
			int hash = identifier == null ? -1 : identifier.lastIndexOf('#');
			// A null segment, or one without '#', gives -1 here and is rejected before any schema
			// lookup.
			if (hash < 0)
				throw new ResourceNotFoundException("No category in " + getRequest().getRequestURI());
			ClassificationSchemaManager manager = ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance());
			ClassificationSchema_sdo schemaSDO = manager.getSchemaSDO(identifier.substring(0, hash));
			Category category = RestUtils.getCategory(schemaSDO, manager.getSchema(schemaSDO), identifier.substring(hash + 1), getBaseURL());
			return setValue(response, "category", Category.class, category);
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException("Category " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
