/*
 * Serves attribute definitions from AssetTypeManager. With no identifier after "attributes", it
 * converts every attribute into an AssetAttribute list; otherwise it looks up that one attribute
 * and returns it alone.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.util.JAXBRichLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes that asset types define.
 * 
 * <address>".../attributes/{attribute URI}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the attribute's definition, or all attributes when no attribute is given
 * </p>
 */
public class RestAttributesService extends AbstractResourceService {

	public RestAttributesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Declared outside the try so that the not-found handler can put the requested identifier
		// in its message.
		String identifier = null;
		try {
			identifier = getSegment(response, "attributes", 0);
			AssetTypeManager manager = AssetTypeManager.getInstance();
			// A null segment selects the list branch. An empty attribute set yields an empty list,
			// not an error.
			if (identifier == null) {
				List<AssetAttribute> attributes = new ArrayList<AssetAttribute>();
				for (Attribute attribute : manager.getAttributes())
					attributes.add(JAXBRichLinksUtil.getAttribute(attribute, null));
				return setValues(response, "Attributes", attributes);
			}
			return setValue(response, "assetAttribute", AssetAttribute.class,
					JAXBRichLinksUtil.getAttribute(manager.getAttribute(identifier), null));
		} catch (AssetTypeManager.AttributeNotFoundException e) {
			throw new ResourceNotFoundException("Attribute " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
