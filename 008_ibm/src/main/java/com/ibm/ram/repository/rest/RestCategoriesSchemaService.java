/*
 * Serves category schemas from the ClassificationSchemaManager bound to the repository access
 * factory's instance. With no identifier after "categorySchemas", every schema is converted and
 * listed. With an identifier, the schema's SDO is looked up and converted together with the schema
 * that the manager loads from it. A FileNotFoundException during the lookup is reported as the
 * schema not being found.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.CategorySchema;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The category schemas of the repository.
 * 
 * <address>".../categorySchemas/{schema URI}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the schema with its categories, or all schemas when no schema is given
 * </p>
 */
public class RestCategoriesSchemaService extends AbstractResourceService {

	public RestCategoriesSchemaService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Kept outside the try so that the not-found message can name the requested schema.
		String identifier = null;
		try {
			identifier = getSegment(response, "categorySchemas", 0);
			ClassificationSchemaManager manager = ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance());
			if (identifier == null) {
				List<CategorySchema> schemas = new ArrayList<CategorySchema>();
				// The list form converts each schema from its SDO alone, without passing a loaded
				// schema as the single form below does.
				for (ClassificationSchema_sdo schema : manager.getAllClassificationSchemas())
					schemas.add(RestUtils.getCategorySchema(schema, getBaseURL()));
				return setValues(response, "Category Schemas", schemas);
			}
			ClassificationSchema_sdo schemaSDO = manager.getSchemaSDO(identifier);
			// The single form passes both the SDO and the schema that manager.getSchema loads from
			// it.
			CategorySchema schema = RestUtils.getCategorySchema(schemaSDO, manager.getSchema(schemaSDO), getBaseURL());
			return setValue(response, "categorySchema", CategorySchema.class, schema);
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException("Category schema " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
