/*
 * Returns an asset's RAS manifest as plain text. The asset is resolved from the GUID and version
 * after "manifests", its manifest resource is saved into a byte buffer, and the bytes are decoded
 * as UTF-8 into the response.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.ByteArrayOutputStream;

/**
 * The RAS manifests of the assets.
 * 
 * <address>".../manifests/{guid}/{version}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the asset's manifest
 * </p>
 */
public class RestManifestsService extends AbstractResourceService {

	public RestManifestsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			IAsset asset = getIAsset(response, "manifests");
			ByteArrayOutputStream manifest = new ByteArrayOutputStream();
			// Saving into memory first lets the whole manifest become one string for the TEXT
			// response.
			asset.getManifestAccessor().getManifestResource().save(manifest, null);
			response.setSerializationFormat(RestContext.SerializationFormat.TEXT);
			response.setValue(manifest.toString("UTF-8"));
			return response;
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
