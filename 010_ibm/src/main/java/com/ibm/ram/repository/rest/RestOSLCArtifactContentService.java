/*
 * Serves and replaces the content of one artifact inside an asset over REST. parseId must run
 * first in both doGet and doPut, because it reads guid, version and artifact path from the request
 * URI into shared fields. doGet either streams the committed artifact, setting its content type,
 * or, when a transactionId is given, returns that transaction's draft artifact file. doPut without
 * a transaction drafts the fetched asset, stores the request body as a draft artifact, zips the
 * draft artifacts and updates the asset with them. With a transaction, doPut puts the artifact
 * into that draft and echoes the transactionId header.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBException;

public class RestOSLCArtifactContentService extends RestOSLCArtifactsService {

	public RestOSLCArtifactContentService(RestContext context, Request request) {
		super(context, request);
	}

	@Override
	public Response doGet() throws RAMRestException {
		try {
			Response response = new Response(getContext());

			// A null transactionId selects the committed artifact; any value selects the draft
			// stored under that transaction.
			String trasId = getParameterValue("transactionId");

			parseId(response);

			if (trasId == null) {
				IUser iUser = RestUtils.getIUser(getContext().getUser());

				// Splits at the last "/": "docs/a/readme.txt" gives fileName "readme.txt" and
				// filePath "docs/a", while a path with no slash gives filePath "".
				String fileName = fArtifactPath.indexOf("/") == -1 ? fArtifactPath
						: fArtifactPath.substring(fArtifactPath
								.lastIndexOf("/") + 1);
				String filePath = fArtifactPath.indexOf("/") == -1 ? ""
						: fArtifactPath.substring(0, fArtifactPath
								.lastIndexOf("/"));

				// A one-element array acts as an out parameter: it starts with the request's
				// Content-Type parameter and is replaced by the artifact's primary type when that
				// is non-empty, so it can still be null.
				String[] mimetype = { getParameterValue("Content-Type") };

				// Looks up the non-submission asset and records the download activity.
				InputStreamInformation isInfo = getArtifactStreamFromAsset(iUser, fGUID, fVersion, false, fileName, filePath, mimetype, true);
				response.getHeaders().put("Content-Type", mimetype[0]);

				response.setSerializationFormat(RestContext.SerializationFormat.InputStreamInformation);
				response.setValue(isInfo);
			} else {

				// For drafts the whole artifact path, not the split name, identifies the artifact.
				Link ref = getDraftArtifactMediaLink(trasId, fArtifactPath);

				DraftAssetManager dam = new DraftAssetManager(getContext()
						.getBaseURI().toString());
				response.setSerializationFormat(RestContext.SerializationFormat.FILE);
				response.setValue(dam.getDraftArtifact(ref, getContext()
						.getUser()));
			}

			return response;
		} 
		catch (RAMEntitlementException authExcep){
			throw authExcep;
		}
		catch (RAMRestException e) {
			throw e;
		}
		catch (Exception e) {

			throw new RAMRestException(e.getLocalizedMessage(), e);
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public Response doPut() throws RAMRestException{

		try {
			Response response = new Response(getContext());

			parseId(response);

			DraftAssetManager dam;
			dam = new DraftAssetManager(getContext().getBaseURI().toString());

			AssetLifecycleManager alm = new AssetLifecycleManager();
			fetchAssets(response, AssetPropOptions.FULL, alm);

			// fetchAssets is expected to fill fAsset from the request; without it there is nothing
			// to draft or update.
			if (fAsset == null)
				throw new RAMRestException("No asset uploaded");

			Link<Asset> assetRef = JAXBLinksUtil.getLink(fAsset);

			Artifact internalArtifact = null;

			AssetManager assetManager = AssetManager.getInstance();

			String relativeURI = getRelatveURI(getContext().getBaseURI(),
					getRequest().getRequestURI()).toString();

			// The artifact name comes from the relative request URI.
			String name = JAXBLinksUtil.getArtifactIdentifier(relativeURI);

			String transId = getParameterValue("transactionId");

			if (transId == null) {

				int revCount = fAsset.getRevisionCount();

				Asset draft = dam.createDraftAsset(fAsset, getContext().getUser());

				// Restores the revision count read before createDraftAsset, so the later update
				// carries the original count.
				fAsset.setRevisionCount(revCount);

				Link<Asset> assetDraftRef = JAXBLinksUtil.getLink(
						JAXButil.toString(draft.getTitle()),
						draft.getHref());

				// A draft href "H" and name "x" give "H/artifacts/x".
				String draftArtifactURL = draft.getHref()
				+ "/" + "artifacts" + "/" + name;

				Link<InputStream> draftArtifact = JAXBLinksUtil.getLink(name,
						draftArtifactURL, getStreamFromRequest());

				internalArtifact = dam.putDraftArtifact(assetDraftRef,
						draftArtifact, getContext().getUser());

				// The zipped draft artifacts are the delta passed to updateAsset, together with
				// AVERAGE options that include artifacts.
				DeltaAssetFileBuilder dafb = dam.getDraftArtifactsZipped(draft, getContext().getUser());

				IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(),
						fAsset);

				fAsset = assetManager.updateAsset(iAsset, fAsset, getContext()
						.getUser(), AssetPropOptions.AVERAGE.setArtifacts(true), dafb);

			} 

			else {

				// Both the artifact and the draft asset are located through the transaction id.
				Link<InputStream> draftArtifact = getDraftArtifactMediaLink(transId, name);

				Link<Asset> draftAssetLink = getDraftAssetLink(transId, response);

				internalArtifact = dam.putDraftArtifact(draftAssetLink,
						draftArtifact, getContext().getUser());

				// The returned href points at the artifact detail under the committed asset's
				// link, not the draft's.
				String artifactDetailHref = JAXBLinksUtil
						.getArtifactDetailLink(assetRef, internalArtifact)
						.getHref();

				internalArtifact.setHref(artifactDetailHref);

				response.getHeaders().put("transactionId", transId);

			}

			// Marks the result as a single artifact rather than a collection before saveResult
			// writes it.
			fCollection = false;
			fArtifacts.add(internalArtifact);
			saveResult(response);

			return response;
		}
		catch(RAMEntitlementException lsmrae){
			throw lsmrae;
		}
		catch (JAXBException jxbe) {
			// Uses the linked exception's message only when the JAXB exception has none of its
			// own; otherwise it uses its own message, or the literal "Null pointer exception" when
			// that is null.
			if (jxbe.getLocalizedMessage() == null
					&& jxbe.getLinkedException() != null
					&& jxbe.getLinkedException().getLocalizedMessage() != null) {
				String message = "Error parsing the uploaded asset : "
								+ jxbe.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, jxbe);
			} else {
				String message = "Error parsing the uploaded asset : "
								+ (jxbe.getLocalizedMessage() == null ? "Null pointer exception"
										: jxbe.getLocalizedMessage());
				throw new RAMRestException(message, jxbe);
			}
		}
		catch(RAMRuntimeException e){
			throw e;
		}
		catch (Exception e) {
			// Other failures are logged at debug level and wrapped with the asset in the message.
			String message = "Error PUTing asset "
					+ fAsset + " : " + e.getLocalizedMessage();
			logger.debug(message, e);
			throw new RAMRestException(message, e);
		}
	}


	/**
	 * 
	 * Make an InputStreamInformation from an asset artifact.
	 * @param user
	 * @param guid - The guid of the asset.
	 * @param version - The version of the asset.
	 * @param submission - Passed on to the asset lookup as the submission flag.
	 * @param path - The path to the desired artifact inside the asset.
	 * @param name - The name of the desired artifact inside the asset.
	 * @param contentType - out param that will be set to the contentType of the artifact.
	 * @param recordActivity -  True records the activity and false drops it.  
	 * @return InputStreamInformation for the artifact. 
	 * @throws IOException
	 * @throws AssetNotFoundException
	 * @throws ResourceNotFoundException
	 */
	public static InputStreamInformation getArtifactStreamFromAsset(IUser user, String guid, String version, boolean submission, String name, String path, String contentType[], boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException, ResourceNotFoundException {
		AssetManager assetManager = AssetManager.getInstance();
		IAsset asset = assetManager.getAsset(user, guid, version, submission);
		InputStreamInformation ret = null;
		IArtifact artifact = asset.getArtifact(path, name);
		if (artifact == null) {
			// artifact not found, check if it's a folder instead
			Solution solution = asset.getManifestAccessor().getSolution();

			// When there is no artifact at that location, the manifest's solution tree is searched
			// instead. With an empty path the joined string starts with FILE_DELIM, which
			// stripFileDelims removes.
			com.ibm.ram.defaultprofile.Artifact artifactFromSolution = findArtifactInSolution(path + FILE_DELIM + name, solution.getArtifact());
			if (artifactFromSolution != null && ManifestAccessor.isFolder(artifactFromSolution)) {
				// A folder yields an empty stream of length 0, and contentType is left unchanged.
				String dummy = "";
				ByteArrayInputStream emptyStream = new ByteArrayInputStream(dummy.toString().getBytes("UTF-8"));
				return new InputStreamInformation(emptyStream, dummy.length(), true);
			} else {
				//not found, throw an exception
				throw new ResourceNotFoundException(MessageFormat.format("Artifact ({0}) not found in asset \"{1}\" version {2}.", path+'/'+name, asset.getName(), asset.getVersion()));
			}
		} else {
			// The content type is overwritten only when the artifact declares a non-empty primary
			// type.
			if (!UtilitiesCommon.isEmptyString(artifact.getPrimaryType())) {
				contentType[0] = artifact.getPrimaryType();
			}
			ret = assetManager.downloadArtifact(user, asset, artifact.getPath(), artifact.getName(), RequestStatus.ALWAYS_RETURN_STATUS, recordActivity);
			return ret;

		}
	}

	/**
	 * Walks the tree one segment at a time: for segments a, b and c.txt it matches a child named
	 * "a", then recurses with the remainder into that child's artifacts. Only the first child with
	 * a matching name is considered; if it has no children the result is null even when a later
	 * sibling would match.
	 */
	private static com.ibm.ram.defaultprofile.Artifact findArtifactInSolution(String path, List artifacts) {
		com.ibm.ram.defaultprofile.Artifact ret = null; 
		path = stripFileDelims(path);
		int index = path.indexOf(FILE_DELIM);
		String name = path;
		String remainingPath = null;
		boolean isMyChild = index == -1;
		if (!isMyChild) {
			name = path.substring(0, index);
			remainingPath = path.substring(index+1);
		}
		for (int i=0;i<artifacts.size();i++) {
			com.ibm.ram.defaultprofile.Artifact child = (com.ibm.ram.defaultprofile.Artifact)artifacts.get(i);
			if (name.equals(child.getName())) {
				if(isMyChild) {
					ret = child;
				} else if (child.getArtifact() != null) {
					ret = findArtifactInSolution(remainingPath, child.getArtifact());
				}
				break;

			}
		}
		return ret;
	}

	/**
	 * Removes at most one delimiter from the start and one from the end; an empty path stays
	 * empty.
	 */
	private static String stripFileDelims(String path) {
		if (path.startsWith(FILE_DELIM)) {
			path = path.substring(1);
		}
		if (path.endsWith(FILE_DELIM)) {
			path = path.substring(0, path.length()-1);
		}
		return path;
	}

	@Override
	protected void parseId(Response response)
	throws URISyntaxException, UnsupportedEncodingException {

		// The URI relative to the service base is split on "/".
		URI relatveURI = getRelatveURI(getContext().getBaseURI(), getRequest()
				.getRequestURI());
		StringTokenizer fTokenizer;

		getParameterValue("transactionId");

		fTokenizer = new StringTokenizer(relatveURI.toString(), "/");
		String token;
		// Skips every token up to and including "assets"; when "assets" is absent the tokenizer is
		// exhausted and no field is set.
		while (fTokenizer.hasMoreTokens()) {
			token = fTokenizer.nextToken();
			if ("assets".equals(token)) {
				break;
			}
		}

		// Expects assets/{guid}/{version}/artifactContents/{path}, URL-decoding each segment. For
		// example "assets/g1/1.0/artifactContents/dir/my%20file.txt" sets fGUID "g1", fVersion
		// "1.0" and fArtifactPath "dir/my file.txt".
		if (fTokenizer.hasMoreTokens()) {
			token = fTokenizer.nextToken();
			fGUID = JAXButil.urlDecode(token);
			if (fTokenizer.hasMoreTokens()) {
				token = fTokenizer.nextToken();
				fVersion = JAXButil.urlDecode(token);
				if (fTokenizer.hasMoreTokens()) {
					token = fTokenizer.nextToken();
				
					// Any other fourth segment leaves fArtifactPath unchanged while guid and
					// version are still set.
					if ("artifactContents".equalsIgnoreCase(token)) {
						StringBuffer artifactPath = new StringBuffer();
						while (fTokenizer.hasMoreTokens()) {
							token = fTokenizer.nextToken();
							artifactPath.append(JAXButil.urlDecode(token));

							if (fTokenizer.hasMoreTokens()) {
								// The slash is added only between segments, so the path has no
								// leading or trailing slash.
								artifactPath.append("/");
							}
						}

						fArtifactPath = artifactPath.toString();

						return;

				
					}
					
				}
			}
		}

	}



}
