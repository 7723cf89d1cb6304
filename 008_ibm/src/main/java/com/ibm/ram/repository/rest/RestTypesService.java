/*
 * Serves GET on asset types. With no segment after "types", it converts every type that
 * AssetTypeManager holds into one list. Otherwise it looks up the single type by its URI. Every
 * conversion builds its links from the base URL.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.AssetType;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset types of the repository.
 * 
 * <address>".../types/{type URI}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the asset type, or all asset types when no type is given
 * </p>
 */
public class RestTypesService extends AbstractResourceService {

	public RestTypesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		// Declared outside the try so that the not-found message in the catch can name the
		// requested type.
		String identifier = null;
		try {
			identifier = getSegment(response, "types", 0);
			AssetTypeManager manager = AssetTypeManager.getInstance();
			if (identifier == null) {
				List<AssetType> types = new ArrayList<AssetType>();
				for (com.ibm.ram.repository.sdo.AssetType type : manager.getAssetTypes())
					types.add(RestUtils.getAssetType(type, getBaseURL()));
				return setValues(response, "Asset Types", types);
			}
			return setValue(response, "assetType", AssetType.class,
					RestUtils.getAssetType(manager.getAssetType(identifier), getBaseURL()));
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			// An unknown type URI becomes a not-found response instead of a generic failure.
			throw new ResourceNotFoundException("Type " + identifier + " was not found");
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception, including a RAMRestException thrown above, is wrapped in a new
			// RAMRestException carrying its localized message.
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
