/*
 * Handles REST requests for draft assets. POST parses an uploaded asset and creates a draft. GET
 * finds the draft whose id follows "assets" in the path. PUT either updates that draft or, when
 * the uploaded asset carries an action link, submits the draft as a new asset. Each call works
 * through a new DraftAssetManager built from the context base URI and acts for the current user.
 * The result goes into the response, wrapped in a JAXBElement when the format is XML, and the
 * fields fID and fAsset carry state between helpers within one request.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class RestDraftAssetsService extends AbstractRestService {

	/**
	 * Set by parseId; left unchanged when the path has no segment after "assets".
	 */
	protected String fID;
	/**
	 * Holds the latest asset parsed or returned, and also appears in the error messages below.
	 */
	protected Asset  fAsset;

	public RestDraftAssetsService(RestContext context, Request request) {
		super(context, request);

	}

	@Override
	public Response doPost() throws RAMRestException {

		try {
			Response response = new Response(getContext());

			String baseURI = getContext().getBaseURI().toString();

			fAsset = getAssetFromRequest();

			// A null here means the body decoded to no asset, or the request link held neither an
			// Asset nor a JAXBElement.
			if (fAsset == null) {
				throw new RAMRestException("No asset uploaded");
			}

			DraftAssetManager dam = new DraftAssetManager(baseURI);
			fAsset = dam.createDraftAsset(fAsset, getContext().getUser());

			updateResponse(response, fAsset);

			return response;

		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e){
			throw e;
		} catch (JAXBException e) {
			String message;
			// The linked exception's message is used only when the JAXBException has none of its
			// own and the linked one does. For example, a null own message with a linked
			// "Unexpected element" yields "Error parsing the uploaded asset : Unexpected element".
			// Otherwise the own message or the fallback text is used.
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null){
				message = "Error parsing the uploaded asset : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message,e);
			}else{
				message = "Error parsing the uploaded asset : " + (e.getLocalizedMessage()==null?"Null pointer exception":e.getLocalizedMessage());
				throw new RAMRestException(message,e);
			}
		} catch (Exception e) {

			// fAsset can still be null here when the failure came before parsing completed.
			String message = "Error POSTing asset " + fAsset;
			
			throw new RAMRestException(message, e);

		}

	}

	@Override
	public Response doGet() throws RAMRestException {


		try {
			Response response = new Response(getContext());

			String baseURI = getContext().getBaseURI().toString();

			// parseId runs inside this call, so fID is set before the manager is asked for the
			// draft.
			Link<Asset> link = geDraftAssetLink(response);

	      	DraftAssetManager dam = new DraftAssetManager(baseURI);

			fAsset = dam.getDraftAsset(link,getContext().getUser());

			updateResponse(response, fAsset);

			return response;
		} catch ( RAMEntitlementException e ){
			throw e;
		} catch ( RAMRestException e ) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}


	}

	/**
	 * Parses the id from the request path into fID, then builds the draft asset link from it.
	 */
	protected Link<Asset> geDraftAssetLink(Response response)
			throws URISyntaxException, UnsupportedEncodingException {

		parseId(response);

		return JAXBLinksUtil.getDraftAssetLink(fID);
	}


	@Override
	public Response doPut() throws RAMRestException {



		try {
			Response response = new Response(getContext());

			String baseURI = getContext().getBaseURI().toString();

			// The link is resolved before the body is read, so a bad path fails before any
			// parsing.
			Link<Asset> draftAssetLink = geDraftAssetLink(response);

			fAsset = getAssetFromRequest();

			if (fAsset == null) {
				throw new RAMRestException("No asset uploaded");
			}

	      	DraftAssetManager dam = new DraftAssetManager(baseURI);

			Link<Action> actionRef = fAsset.getAction();

			// An action link on the uploaded asset selects submission; on that path only the draft
			// link, load options and user reach the manager, not the asset's other fields.
			if ( actionRef != null){
				// submit
				AssetPropOptions loadOps = AssetPropOptions.FULL.setStateHistories(false);
				String selectiveProperties = this.getParameterValue("properties");
				if ( selectiveProperties != null ){
					loadOps = new AssetPropOptions(selectiveProperties);
				}
				fAsset = dam.submitNewAsset(draftAssetLink, loadOps, getContext().getUser());
			}else {
				// On update, the uploaded asset rides on the draft link passed to the manager.
				draftAssetLink.setValue(fAsset);

				fAsset = dam.updateDraftAsset(draftAssetLink, getContext().getUser());


			}

			updateResponse(response, fAsset);

			return response;
		}catch (RAMRestException e){
			throw e;
		} catch ( RAMEntitlementException e ){
			throw e;
		} catch (JAXBException e) {
			String message;
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null){
				message = "Error parsing the uploaded asset : " + e.getLinkedException().getLocalizedMessage();
				throw new RAMRestException(message,e);
			}else{
				message = "Error parsing the uploaded asset : " + (e.getLocalizedMessage()==null?"Null pointer exception":e.getLocalizedMessage());
				throw new RAMRestException(message,e);
			}
		} catch (Exception e) {

			String message = "Error PUTing asset " + fAsset;
			
			throw new RAMRestException(message, e);

		}

	}


	/**
	 * Splits the path relative to the base URI on "/" and skips tokens until one equals "assets",
	 * ignoring case, after parseLeafURLPart. The next token, also passed through parseLeafURLPart,
	 * becomes fID; for example, "assets/123" gives "123". Without an "assets" segment all tokens
	 * are consumed and fID stays unchanged.
	 */
	protected void parseId(Response response) throws URISyntaxException,
			UnsupportedEncodingException {
		URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());


		StringTokenizer tokenizer = new StringTokenizer(relativeURI.toString(), "/");


		while (tokenizer.hasMoreTokens()) {

			String token = parseLeafURLPart(response, tokenizer.nextToken());


			if ("assets".equalsIgnoreCase(token)) {
				break;
			}

		}

		if (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			fID = parseLeafURLPart(response, token);
		}
	}

	/**
	 * XML output needs the asset wrapped in a JAXBElement from ObjectFactory, while other formats
	 * take the asset as is.
	 */
	@SuppressWarnings("unchecked")
	private void updateResponse(Response response, Asset ret) {


					if ( response.getSerializationFormat() == RestContext.SerializationFormat.XML ) {
						JAXBElement<Asset> assetElement = new ObjectFactory().createAsset(ret);
						response.setValue(assetElement);
					}else {
						response.setValue(ret);
					}


	}

	/**
	 * A stream request body is unmarshalled with JAXB when its format is XML and read as JSON with
	 * the request's Gson mapper otherwise. For other requests, the link value is used when it is
	 * an Asset or a JAXBElement, and any other value yields null.
	 */
	@SuppressWarnings({ "unchecked" })
	private Asset getAssetFromRequest() throws JAXBException, IOException, IllegalAccessException, InstantiationException{
		Asset ret = null;


		if ( getRequest() instanceof InputStreamRequest){

			InputStreamRequest isr = (InputStreamRequest) getRequest();
			InputStream requestBody = isr.getInputStream();

			if ( isr.getSerializationFormat() == RestContext.SerializationFormat.XML ) {

				Unmarshaller unmarshaller = JAXButil.getXMLunMarshaller();
				JAXBElement<Asset> element = (JAXBElement<Asset>) unmarshaller.unmarshal(requestBody);

				ret = element.getValue();

			}else {
				ret = (Asset) JsonUtil.readJsonObjectFromStream(requestBody, Asset.class, true,RestUtils.getGsonWithPrefixMapper(getRequest()));
			}
		}else {
			if ( getRequest().getLink().getValue() instanceof Asset ){
				ret = (Asset) getRequest().getLink().getValue();
			}else if ( getRequest().getLink().getValue() instanceof JAXBElement){
				ret =  ((JAXBElement<Asset>) getRequest().getLink().getValue()).getValue();
			}
		}
		return ret;
	}
}
