package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

/**
 * The OSLC creation factory of one community: an asset posted to it is created in the community
 * that the path names.
 * 
 * <address>".../oslc/communityAssetFactory/{community}"</address>
 * <p>
 * Supported HTTP methods:
 * POST: Create the asset in the community
 * </p>
 */
public class RestOSLCAssetComSpecificService extends RestOSLCAssetsService {

	public RestOSLCAssetComSpecificService(RestContext context, Request request) {
		super(context, request);
	}

	@SuppressWarnings("deprecation")
	protected void postAsset(Response response) throws RAMRestException, IOException,
			IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException {
		try {
			StringTokenizer tokens = new StringTokenizer(getRelativeURI().getRawPath(), "/");
			while (tokens.hasMoreTokens()) {
				if ("communityAssetFactory".equals(tokens.nextToken()) && tokens.hasMoreTokens()) {
					int community = Integer.parseInt(parseLeafURLPart(response, tokens.nextToken()));
					fAsset.setCommunity(JAXBLinksUtil.getLink(null, JAXBLinksUtil.getCommunityAbout(community)));
				}
			}
		} catch (URISyntaxException e) {
			throw new RAMRestException(e);
		} catch (NumberFormatException e) {
			throw new RAMRestException(404, e.getLocalizedMessage());
		}
		super.postAsset(response);
	}
}
