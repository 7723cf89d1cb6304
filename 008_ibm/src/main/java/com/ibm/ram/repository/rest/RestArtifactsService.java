package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of the artifacts of an asset.
 * 
 * <address>".../assets/{guid}/{version}/artifacts/{path}/{name}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the artifact's details, or all artifacts of the asset when no artifact is given
 * </p>
 */
public class RestArtifactsService extends AbstractResourceService {

	public RestArtifactsService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * The asset that holds the artifacts, with its artifacts loaded.
	 */
	protected Asset getArtifactsAsset(Response response) throws Exception {
		return getAsset(response, AssetPropOptions.MINIMUM.setArtifacts(true));
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getArtifactsAsset(response);
			// The artifact's path and name follow "artifacts" (or "artifactDetails") in full, suffix included.
			String identifier = JAXBLinksUtil.getArtifactIdentifier(getRelativeURI().getRawPath().replace("/artifactDetails/", "/artifacts/"));
			List<Artifact> found = new ArrayList<Artifact>();
			for (Link<Artifact> link : asset.getArtifacts()) {
				if (identifier == null)
					found.add(link.getValue());
				else if (identifier.equals(JAXBLinksUtil.getArtifactIdentifier(link)))
					return setValue(response, "artifact", Artifact.class, link.getValue());
			}
			if (identifier != null)
				throw new ResourceNotFoundException("Artifact " + identifier + " was not found");
			return setValues(response, "Artifacts", found);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
