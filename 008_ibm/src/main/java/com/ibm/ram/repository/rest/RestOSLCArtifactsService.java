/*
 * Handles REST create, replace and delete requests for the artifacts of one asset version, where
 * the artifact arrives either as an OSLC artifact document (XML or JSON) or as a raw media stream.
 * Each handler first calls parseId to read the asset GUID, version and artifact path from the
 * request URI, then fetchAssets to load fAsset, then edits fAsset's artifact link list and writes
 * the asset back through AssetManager.updateAsset. Media uploads go through a draft asset from
 * DraftAssetManager, and the draft's zipped artifacts are passed to updateAsset as the file delta.
 * POST and PUT put the single result artifact in fArtifacts with fCollection false, so saveResult
 * renders it as an OSLC artifact and stores it in fOSLCArtifact, which doPost then reads to build
 * the Location header.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.atom.ObjectFactory;
import com.ibm.ram.internal.jaxb.util.ArtifactPropOptions;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.melmezo.asset.internal.Artifact;

public class RestOSLCArtifactsService extends RestArtifactsService {

	/**
	 * Set by saveResult from the first entry of fArtifacts when a single artifact is returned;
	 * doPost reads it only after calling saveResult, so it is null until saveResult has run.
	 */
	private Artifact fOSLCArtifact;

	public RestOSLCArtifactsService(RestContext context, Request request) {
		super(context, request);
	}

	@Override
	public Response doPost() throws RAMRestException {
		// Stays true only on the media upload paths; the OSLC document path clears it so that
		// Location points at the artifact's about URL rather than at its content resource.
		boolean postMedia = true;
		try {
			Response response = new Response(getContext());

			parseId(response);

			AssetLifecycleManager alm = new AssetLifecycleManager();

			fetchAssets(response, AssetPropOptions.FULL, alm);

			// Every later step dereferences fAsset, so a request whose asset was not loaded stops
			// here.
			if (fAsset == null) {
				throw new RAMRestException("No asset uploaded");
			}

			// Link to the stored asset that every artifact detail link added below is built from.
			Link<Asset> assetRef = JAXBLinksUtil.getLink(fAsset);

			Artifact oslcArtifact = null;
			// Only an exact OSLC XML or JSON type, compared ignoring case, selects the document
			// path; any other value, including null, is handled as a media upload.
			String contentType = getParameterValue(
					"Content-Type");

			com.ibm.ram.internal.jaxb.Artifact artifact = null;

			AssetManager assetManager = AssetManager.getInstance();

			if ("application/oslc+xml".equalsIgnoreCase(contentType) ||
					"application/oslc+json".equalsIgnoreCase(contentType)) {

				oslcArtifact = getOSLCArtifactFromRequest();
				// The title may be overridden by a "name" header or parameter
				if (getRequest().getHeadersMap().get("name") != null) {
					// A "name" header takes precedence over a "name" request parameter, and either
					// one is URL-decoded before it replaces the document's title.
					oslcArtifact.setTitle(JAXButil.urlDecode(getRequest().getHeadersMap().get(
							"name")));
				} else if (getRequestParameter("name") != null) {
					String name = getRequestParameter("name");
					oslcArtifact.setTitle(JAXButil.urlDecode(name));
				} 
			
				// The about URL is derived from the asset id and the document, and the internal
				// Artifact built from it supplies the path and name that the duplicate check
				// compares.
				String href = JAXBLinksUtil.getOSLCArtifactURL(
						fAsset.getId(), oslcArtifact);
				oslcArtifact.setAbout(href);

				artifact = new com.ibm.ram.internal.jaxb.Artifact(oslcArtifact);

				// A duplicate is rejected before fAsset's list changes, so nothing is added or
				// saved.
				if (artifactExists(fAsset, artifact)) {
					throw new RAMRestException("Error POSTing artifact " + (artifact.getPath() == null ? "" : artifact.getPath()) + "/" + artifact.getName() + " which already exists in asset");
				}

				fAsset.getArtifacts().add(
						JAXBLinksUtil.getArtifactDetailLink(assetRef, artifact));

				IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);

				// The delta is null here because an OSLC document carries metadata only and no
				// file content.
				fAsset = assetManager.updateAsset(iAsset, fAsset,
						getContext().getUser(),
						AssetPropOptions.AVERAGE.setArtifacts(true), null);
				postMedia = false;
			} else {

				DraftAssetManager dam = new DraftAssetManager(getContext()
						.getBaseURI().toString());

				// Falls back to "unknownName" when no "name" parameter is present; unlike doPut, a
				// "name" header is not consulted here.
				String name = "unknownName";
				if (getParameterValue("name") != null) {
					name = JAXButil.urlDecode(getParameterValue(
							"name"));
				}

				String transId = getParameterValue(
						"transactionId");

				// Without a transaction id, a fresh draft is made from fAsset, the stream is
				// posted into it, and the draft's zipped artifacts go to updateAsset as the delta.
				if (transId == null) {

					// Saving the revision count before createDraftAsset and writing it back
					// afterwards keeps fAsset's count as it was loaded, whatever draft creation
					// did to it.
					int revCount = fAsset.getRevisionCount();
					Asset draft = dam.createDraftAsset(fAsset, getContext()
							.getUser());

					 
					fAsset.setRevisionCount(revCount);

					Link<Asset> assetDraftRef = JAXBLinksUtil.getLink(
							JAXButil.toString(draft.getTitle()),
							draft.getHref());

					// For a name such as "docs/a.txt", the URL is the draft's href followed by
					// "/artifacts/docs/a.txt".
					String draftArtifactURL = draft.getHref() + "/"
							+ "artifacts" + "/" + name;
					Link<InputStream> draftArtifact = JAXBLinksUtil.getLink(
							name, draftArtifactURL, getStreamFromRequest());

					artifact = dam.postDraftArtifact(assetDraftRef,
							draftArtifact, getContext().getUser());

					DeltaAssetFileBuilder dafb = dam.getDraftArtifactsZipped(
							draft, getContext().getUser());

					
					 // The check uses the path and name as returned by postDraftArtifact, and a
					 // match throws before fAsset is changed or saved.
					 if (artifactExists(fAsset, artifact)) {
				            throw new RAMRestException("Error POSTing artifact " + (artifact.getPath() == null ? "" : artifact.getPath()) + "/" + artifact.getName() + " which already exists in asset");
				        }
					
					 fAsset.getArtifacts().add(JAXBLinksUtil.getArtifactDetailLink(assetRef, artifact));
				        
					IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);
				        
					fAsset = assetManager.updateAsset(iAsset, fAsset, getContext()
							.getUser(), AssetPropOptions.AVERAGE
							.setArtifacts(true), dafb);

				} else {

					// With a transaction id, the stream is added to that transaction's existing
					// draft and fAsset is not updated; the returned artifact's href is switched to
					// the asset's artifact detail link, and the id is echoed back in a response
					// header.
					Link<InputStream> draftArtifact = getDraftArtifactMediaLink(
							transId, name);

					Link<Asset> draftAssetLink = getDraftAssetLink(transId,
							response);
					artifact = dam.postDraftArtifact(draftAssetLink,
							draftArtifact, getContext().getUser());
					String artifactDetailHref = JAXBLinksUtil
							.getArtifactDetailLink(assetRef, artifact).getHref();
					
					artifact.setHref(artifactDetailHref);
					response.getHeaders().put("transactionId",
							transId);

				}
			}

			// Single-artifact mode makes saveResult render fArtifacts' first entry as an OSLC
			// artifact.
			fCollection = false;

			fArtifacts.add(artifact);

			saveResult(response);
			// 201 Created is set after saveResult, which does not change the status here.
			response.setStatus(201);

			if (fOSLCArtifact != null) { 
				// Media uploads whose OSLC form has content point Location at base plus the
				// content resource; all other cases use base plus the about URL.
				if(postMedia && fOSLCArtifact.getContent() != null){
					response.getHeaders().put("Location", fOSLCArtifact.getBase() + fOSLCArtifact.getContent().getResource());
				} else
						{
					response.getHeaders().put("Location", fOSLCArtifact.getBase() + fOSLCArtifact.getAbout());
				}
			}

			return response;

		} catch (RAMEntitlementException e) {
			// Entitlement failures are rethrown as they are, before the broader handlers below
			// could wrap them.
			throw e;
		} catch (JAXBException e) {
			// JAXB often leaves its own message null and puts the cause in the linked exception,
			// so that message is used when present; if both are absent the text "Null pointer
			// exception" is reported.
			String message;
			if (e.getLocalizedMessage() == null
					&& e.getLinkedException() != null
					&& e.getLinkedException().getLocalizedMessage() != null) {
				message = "Error parsing the uploaded artifact : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			} else {
				message = "Error parsing the uploaded artifact : " + (e.getLocalizedMessage() == null ? "Null pointer exception" :e.getLocalizedMessage());
				throw new RAMRestException(message, e);
			}
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, including unchecked ones, is logged at debug level and wrapped in
			// a RAMRestException with the original as its cause.
			String message = "Error PUTing asset " + fAsset + " : " + e.getLocalizedMessage();
			logger.debug(message, e);
			throw new RAMRestException(message, e);
		}
	}

	/**
	 * Returns false when the asset, artifact or artifact list is null; otherwise compares each
	 * stored link's identifier with the path (empty when null), a slash and the name, so path null
	 * with name "a.txt" gives "/a.txt" and path "docs" gives "docs/a.txt".
	 */
	private boolean artifactExists(Asset asset, com.ibm.ram.internal.jaxb.Artifact artifact) {
		if (null != asset && null != artifact) {		
			List<Link<com.ibm.ram.internal.jaxb.Artifact>> artifacts = asset.getArtifacts();
			
			if ( artifacts != null) {
				for (Link<com.ibm.ram.internal.jaxb.Artifact> link : artifacts) {
					String artifactIdentifier = JAXBLinksUtil.getArtifactIdentifier(link);
					String newArtifactIdentifier = new StringBuilder(artifact.getPath() == null ? "" : artifact.getPath()).append("/").append(artifact.getName()).toString();
					
					if (null != artifactIdentifier && artifactIdentifier.equals(newArtifactIdentifier)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Return the media link for the stream uploaded with the request, placed
	 * in the draft of the given transaction.
	 * 
	 * @param transId
	 *            - Parameter=value found on the end of the request
	 * @param artifactPath
	 *            - The parameter which may be the name of the artifact
	 * @return the link to the uploaded stream
	 * @throws RAMRestException
	 *             if no stream was uploaded
	 * @throws URISyntaxException
	 */
	protected Link<InputStream> getDraftArtifactMediaLink(String transId,
			String artifactPath) throws RAMRestException, URISyntaxException {
		
			// A request without a body stream is rejected instead of producing a link with no
			// content.
			InputStream is = getStreamFromRequest();
			if (is == null) {
				throw new RAMRestException("Artifact not uploaded");
			}
			// The URL names the artifact inside the draft of the given transaction.
			String URL = JAXBLinksUtil.getDraftArtifactURL(transId, artifactPath);

			Link<InputStream> draftArtifact = JAXBLinksUtil.getLink(
					artifactPath, URL, is)
					;

			return draftArtifact;
	}

	@Override
	public Response doPut() throws RAMRestException {
		try {
			Response response = new Response(getContext());

			parseId(response);

			AssetLifecycleManager alm = new AssetLifecycleManager();

			fetchAssets(response, AssetPropOptions.FULL, alm);

			if (fAsset == null) {
				throw new RAMRestException("Asset does not exist");
			}

			Link<Asset> assetRef = JAXBLinksUtil.getLink(fAsset);

			Artifact oslcArtifact = null;
			// Lower-casing and startsWith let values with extra parameters such as a charset still
			// match; if getParameterValue returns null, toLowerCase throws and the generic handler
			// wraps it.
			String contentType = getParameterValue("Content-Type")
					.toLowerCase();

			com.ibm.ram.internal.jaxb.Artifact artifact = null;

			AssetManager assetManager = AssetManager.getInstance();

			if (contentType.startsWith("application/oslc+xml") || 
					contentType.startsWith("application/oslc+json")) {

				oslcArtifact = getOSLCArtifactFromRequest();

				//get partial load
				ArtifactPropOptions loadOps = null;
				// A "properties" parameter switches from replacing the whole artifact link to
				// updating only the listed properties of the stored artifact.
				String selectiveProperties = getParameterValue("properties");

				if (selectiveProperties != null) {
					loadOps = new ArtifactPropOptions(selectiveProperties);
				}

				
				if (getRequest().getHeadersMap().get("name") != null) {
					oslcArtifact.setTitle(JAXButil.urlDecode(getRequest().getHeadersMap().get(
							"name")));
				} else if (getRequestParameter("name") != null) {
					String name = getRequestParameter("name");
					oslcArtifact.setTitle(JAXButil.urlDecode(name));
				} 
			
				
				String href = JAXBLinksUtil.getOSLCArtifactURL(
						fAsset.getId(), oslcArtifact);

				oslcArtifact.setAbout(href);

				artifact = new com.ibm.ram.internal.jaxb.Artifact(oslcArtifact);

				// Find the corresponding artifact in the asset and replace it
				// in place, or update only the selected properties.

				Link<com.ibm.ram.internal.jaxb.Artifact> artifact2 = JAXBLinksUtil
						.getArtifactDetailLink(assetRef, artifact);
				// Matching relies on Link equality with the link built from the document; only the
				// first match is changed, and when none matches the list is left as it is but the
				// asset is still saved.
				for (int i = 0; i < fAsset.getArtifacts().size(); i++) {
					Link<com.ibm.ram.internal.jaxb.Artifact> iThArtifact = fAsset
							.getArtifacts().get(i);

					if (iThArtifact.equals(artifact2)) {
						// With no property selection the stored link is replaced at the same
						// index, keeping the artifact order.
						if (selectiveProperties == null) {
							fAsset.getArtifacts().set(i, artifact2);
						} else {
							com.ibm.ram.internal.jaxb.Artifact artVal = iThArtifact
									.getValue();

						// partialUpdate edits the stored artifact value directly, copying only the
						// properties named in loadOps from the uploaded artifact.
						JAXButil.partialUpdate(artVal, artifact, loadOps);
						}
						break;
					}
				}
				
				IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);
				
				fAsset = assetManager.updateAsset(iAsset, fAsset,
						getContext().getUser(),
						AssetPropOptions.AVERAGE.setArtifacts(true), null);

			} else {

				DraftAssetManager dam = new DraftAssetManager();

				String name = "unknownName";
				// Unlike doPost, the name comes from a "name" header first and then from a "name"
				// parameter.
				if (getRequest().getHeadersMap().get("name") != null) {
					name = JAXButil.urlDecode(getRequest().getHeadersMap().get(
							"name"));
				} else if (getRequestParameter("name") != null) {
					name = JAXButil.urlDecode(getRequestParameter("name"));
				} 

				
				// As in doPost, the revision count is restored after draft creation.
				int revCount = fAsset.getRevisionCount();
				Asset draft = dam.createDraftAsset(fAsset, getContext()
						.getUser());

				 
				fAsset.setRevisionCount(revCount);

				Link<Asset> assetDraftRef = JAXBLinksUtil.getLink(
						JAXButil.toString(draft.getTitle()),
						draft.getHref());

				String draftArtifactURL = draft.getHref() + "/"
						+ "artifacts" + "/" + name;
				Link<InputStream> draftArtifact = JAXBLinksUtil.getLink(
						name, draftArtifactURL, getStreamFromRequest());

				// putDraftArtifact replaces the draft's artifact at this URL with the uploaded
				// stream.
				artifact = dam.putDraftArtifact(assetDraftRef,
						draftArtifact, getContext().getUser());

				DeltaAssetFileBuilder dafb = dam.getDraftArtifactsZipped(
						draft, getContext().getUser());

				Link<com.ibm.ram.internal.jaxb.Artifact> artifactLink = JAXBLinksUtil.getArtifactDetailLink(assetRef, artifact);
				// An equal link already present is replaced in place so the artifact keeps its
				// position; otherwise the artifact is appended.
				int existingIndex = fAsset.getArtifacts().indexOf(artifactLink);
				if (existingIndex >= 0) {
					fAsset.getArtifacts().set(existingIndex, artifactLink);
				} else {
					fAsset.getArtifacts().add(artifactLink);
				}

				IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);
				
				fAsset = assetManager.updateAsset(iAsset, fAsset, getContext()
						.getUser(), AssetPropOptions.AVERAGE
						.setArtifacts(true), dafb);
			}

			fCollection = false;

			fArtifacts.add(artifact);

			saveResult(response);

			return response;

		} catch (RAMEntitlementException e) {
			throw e;
		} catch (JAXBException e) {
			String message;
			if (e.getLocalizedMessage() == null
					&& e.getLinkedException() != null
					&& e.getLinkedException().getLocalizedMessage() != null) {
				message = "Error parsing the uploaded artifact : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message, e);
			} else {
				message = "Error parsing the uploaded artifact : " + (e.getLocalizedMessage() == null ? "Null pointer exception" :e.getLocalizedMessage());
				throw new RAMRestException(message, e);
			}
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			String message = "Error PUTing asset " + fAsset + " : " + e.getLocalizedMessage();
			logger.debug(message, e);
			throw new RAMRestException(message, e);
		}
	}

	public Response doDelete() throws RAMRestException {
		try {
			Response response = new Response(getContext());

			parseId(response);

			AssetLifecycleManager alm = new AssetLifecycleManager();

			fetchAssets(response, AssetPropOptions.FULL, alm);

			if (fAsset == null) {
				throw new RAMRestException("Asset does not exist");
			}

			AssetManager assetManager = AssetManager.getInstance();

			// The request URI, made relative to the base URI, is turned into the internal artifact
			// URL that stored artifact links are compared against.
			String href = JAXBLinksUtil.getInternalArtifactURL(getRelatveURI(
					getContext().getBaseURI(), getRequest().getRequestURI()).toString());
			Link<com.ibm.ram.internal.jaxb.Artifact> artifact = JAXBLinksUtil
					.getLink("artifact", href);

			// Removal depends on Link equality between this freshly built link and a stored one;
			// when nothing matches, the request fails and the asset is not saved.
			boolean removed = fAsset.getArtifacts().remove(artifact);

			if (!removed) {
				throw new RAMRestException("Artifact "
						+ getRequest().getRequestURI() + " was not found.");
			}

			IAsset iAsset = alm.getIAssetFromCache(getContext().getUser(), fAsset);
			
			fAsset = assetManager.updateAsset(iAsset, fAsset,
					getContext().getUser(),
					AssetPropOptions.AVERAGE.setArtifacts(true).setArtifacts(true), null);

			// This method sets no value on the response before returning it.
			return response;

		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			String message = "Error PUTing asset " + fAsset + " : " + e.getLocalizedMessage();
			logger.debug(message, e);
			throw new RAMRestException(message, e);
		}
	}

	@Override
	protected void saveResult(Response response) throws JAXBException,
			IOException, UnsupportedEncodingException, URISyntaxException {

		// Collection mode builds an ATOM feed when that format is requested and otherwise returns
		// the first artifact as it is.
		if (fCollection) {
			if (response.getSerializationFormat() == RestContext.SerializationFormat.ATOM) {
				FeedType feed = JAXButil.createFeedType(getRequest()
						.getRequestURI().toString(), "Artifatcs",
						JAXButil.getXMLCalendar(new Date(response
								.getLastModified())),
						getContext().getBaseURI().toString());

				XMLGregorianCalendar d = null;
				if (d == null) {

					d = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());
				}
				// The feed's updated value is set to the current time.
				feed.getUpdated().setValue(d);

				JAXBElement<FeedType> feedElement = new ObjectFactory()
						.createFeed(feed);
				response.setValue(feedElement);
			} else {
				response.setValue(fArtifacts.get(0));
			}
		} else {

			// Single mode assumes fArtifacts holds at least one entry; both doPost and doPut add
			// one just before calling this method.
			com.ibm.ram.internal.jaxb.Artifact artifact = fArtifacts.get(0);

			fOSLCArtifact = artifact.toOSLCArtifact();

			// XML and WML both need the OSLC artifact wrapped in a JAXBElement to marshal; any
			// other format receives the plain object.
			if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {

				JAXBElement<Artifact> artifactElement = new org.melmezo.asset.internal.ObjectFactory()
						.createArtifact(fOSLCArtifact);

				response.setValue(artifactElement);
			} else if (response.getSerializationFormat() == RestContext.SerializationFormat.WML) {
				JAXBElement<Artifact> artifactElement = new org.melmezo.asset.internal.ObjectFactory()
						.createArtifact(fOSLCArtifact);

				response.setValue(artifactElement);
			} else {
				response.setValue(fOSLCArtifact);
			}
		}
	}

	protected Link<Asset> getDraftAssetLink(String transId, Response response) {
		// The link is built from the transaction id alone.
		Link<Asset> link = JAXBLinksUtil.getDraftAssetLink(transId);

		return link;

	}

	@Override
	protected void parseId(Response response) throws URISyntaxException,
			UnsupportedEncodingException {
		// For a relative URI "rest/assets/G1/1.0/artifacts/docs/a%20b.txt", this sets fGUID to
		// "G1", fVersion to "1.0" and fArtifactPath to "docs/a b.txt".
		URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());

		StringTokenizer fTokenizer = new StringTokenizer(relativeURI.toString(), "/");

		// skip the rest/assets
		String token;
		// Tokens up to and including "assets" are skipped; if "assets" never appears the tokenizer
		// ends up exhausted and none of the fields are set.
		while (fTokenizer.hasMoreTokens()) {
			token = JAXButil.urlDecode(fTokenizer.nextToken());
			if ("assets".equals(token)) {
				break;
			}
		}
		if (fTokenizer.hasMoreTokens()) {
			token = fTokenizer.nextToken();
			fGUID = JAXButil.urlDecode(token);

			if (fTokenizer.hasMoreTokens()) {
				token = fTokenizer.nextToken();
				fVersion = JAXButil.urlDecode(token);
				if (fTokenizer.hasMoreTokens()) {
					// Example token = "artifacts"
					token = fTokenizer.nextToken();
					// When the segment after the version is not "artifacts", fArtifactPath is left
					// unchanged.
					if ("artifacts".equalsIgnoreCase(token)) {
						StringBuffer artifactPath = new StringBuffer();
						// StringTokenizer skips empty tokens, so repeated slashes collapse, and
						// each decoded segment is joined with a single "/".
						while (fTokenizer.hasMoreTokens()) {
							token = fTokenizer.nextToken();
							artifactPath.append(JAXButil.urlDecode(token));
							if (fTokenizer.hasMoreTokens()) {
								artifactPath.append("/");
							}
						}
						fArtifactPath = artifactPath.toString();
					}
				}
			}
		}
	}

	protected Artifact getOSLCArtifactFromRequest() throws JAXBException,
			IOException, IllegalAccessException, InstantiationException {

		Artifact ret = null;
		// Stream requests are parsed from their body, XML through a JAXB unmarshaller and any
		// other format as JSON through Gson with the request's prefix mapper; other requests carry
		// the artifact as the link value, either directly or inside a JAXBElement.
		if (getRequest() instanceof InputStreamRequest) {
			InputStreamRequest isr = (InputStreamRequest) getRequest();
			InputStream requestBody = isr.getInputStream();
			if (isr.getSerializationFormat() == RestContext.SerializationFormat.XML) {
			
					Unmarshaller m = JAXButil.getXMLunMarshaller();
					
					@SuppressWarnings({"unchecked"})
					JAXBElement<Artifact> f = (JAXBElement<Artifact>) m.unmarshal(requestBody);	
					
					ret = f.getValue();
				
			} else {
				ret = (Artifact) JsonUtil.readJsonObjectFromStream(requestBody,
						Artifact.class, true, RestUtils.getGsonWithPrefixMapper(getRequest()));
			}
		} else if (getRequest().getLink().getValue() instanceof Artifact) {
			ret = (Artifact) getRequest().getLink().getValue();
		} else if (getRequest().getLink().getValue() instanceof JAXBElement<?>) {
			JAXBElement<?> jaxbElement = (JAXBElement<?>) getRequest().getLink().getValue();
			// A JAXBElement wrapping some other type makes this cast throw ClassCastException, and
			// when no case applies the method returns null.
			ret = (Artifact) jaxbElement.getValue();
		}
		return ret;
	}

	
}
