package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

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

	protected static final String FILE_DELIM = "/";

	/**
	 * The asset that holds the artifacts, set by fetchAssets.
	 */
	protected Asset fAsset;

	/**
	 * The artifacts that the response holds: all of the asset's when fCollection is set, else the
	 * one that the path names.
	 */
	protected List<Artifact> fArtifacts = new ArrayList<Artifact>();

	/**
	 * Set by parseId from the path; fArtifactPath is the artifact's path and name, without a
	 * leading delimiter, or null when the path names none.
	 */
	protected String fGUID;

	protected String fVersion;

	protected String fArtifactPath;

	protected boolean fCollection;

	public RestArtifactsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			fetchAssets(response, AssetPropOptions.MINIMUM.setArtifacts(true), null);
			fCollection = fArtifactPath == null;
			for (Link<Artifact> link : fAsset.getArtifacts()) {
				if (fCollection || (FILE_DELIM + fArtifactPath).equals(JAXBLinksUtil.getArtifactIdentifier(link)))
					fArtifacts.add(link.getValue());
			}
			if (fArtifacts.isEmpty() && !fCollection)
				throw new ResourceNotFoundException("Artifact " + fArtifactPath + " was not found");
			saveResult(response);
			return response;
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Reads the asset's GUID and version from the two segments after "assets", and the artifact's
	 * path and name from all that follows "artifacts" (or "artifactDetails"), suffix included.
	 */
	protected void parseId(Response response) throws URISyntaxException, UnsupportedEncodingException {
		List<String> segments = getSegmentsAfter(response, "assets", 2);
		fGUID = segments.size() > 0 ? segments.get(0) : null;
		fVersion = segments.size() > 1 ? segments.get(1) : null;
		String identifier = JAXBLinksUtil.getArtifactIdentifier(getRelativeURI().getRawPath().replace("/artifactDetails/", "/artifacts/"));
		fArtifactPath = identifier == null ? null : identifier.substring(FILE_DELIM.length());
	}

	/**
	 * Sets fAsset to the asset that the path names, as the user may see it; the lifecycle manager,
	 * when given, keeps the asset's repository object for its later calls.
	 */
	protected void fetchAssets(Response response, AssetPropOptions loadOptions, AssetLifecycleManager alm) throws RAMRestException {
		try {
			parseId(response);
			IAsset iAsset = AssetManager.getInstance().getAsset(getIUser(), new AssetIdentification(fGUID, fVersion));
			fAsset = RestUtils.getAsset(iAsset, getContext().getUser(), loadOptions, getBaseURL());
			if (alm != null)
				alm.cacheIAsset(fAsset, iAsset);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new ResourceNotFoundException(e.getLocalizedMessage());
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The body of the request, or null when it has none.
	 */
	protected InputStream getStreamFromRequest() {
		return getRequest() instanceof InputStreamRequest ? ((InputStreamRequest) getRequest()).getInputStream() : null;
	}

	/**
	 * Sets the artifacts as the value of the response: all of them when fCollection is set, else
	 * the first.
	 */
	protected void saveResult(Response response) throws JAXBException, IOException, UnsupportedEncodingException,
			URISyntaxException {
		if (fCollection)
			setValues(response, "Artifacts", fArtifacts);
		else
			setValue(response, "artifact", Artifact.class, fArtifacts.get(0));
	}
}
