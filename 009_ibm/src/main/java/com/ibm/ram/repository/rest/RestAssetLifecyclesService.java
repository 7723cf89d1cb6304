/*
 * Serves the lifecycle of one asset version over REST: GET reads it, PUT replaces it from the
 * request body, and POST finds the lifecycle that best fits an asset sent in the body. Each
 * handler first runs parseId, directly or through getLifecycle, which fills the shared fGUID and
 * fVersion fields from the request URI. It then builds an AssetLifecycleManager from the context's
 * base URI and hands the resulting Lifecycle to saveLifecycle, which picks XML or plain-object
 * output. RAMEntitlementException and RAMRestException pass through unchanged, while JAXB failures
 * and any other exception are wrapped in RAMRestException.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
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
import com.ibm.ram.repository.security.IUser;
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

/**
 * RAM Server asset lifecycle service. Provides methods to access and update
 * the lifecycle of an asset.
 * 
 * <address>".../lifecycles/{guid}/{version}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the asset's lifecycle
 * POST: Find the best matching lifecycle for an asset
 * PUT: Update the asset's lifecycle
 * </p>
 */
public class RestAssetLifecyclesService extends AbstractRestService {
    
    /**
     * GUID and version of the target asset, taken from the URI segments after "lifecycles"; both
     * stay null until parseId sets them, and they are also used in the error messages, so a
     * failure before parsing reports null[null].
     */
    protected String fGUID;
    protected String fVersion;

    public RestAssetLifecyclesService(RestContext context, Request request) {
        super(context, request);
    }
    
    /**
     * Update a lifecycle to the specified asset.
     */
    public Response doPut() throws RAMRestException {
        Response response = new Response(getContext());
        try {
        	// Must run first, because the asset lookup below and the error texts rely on fGUID and
        	// fVersion.
        	parseId(response);
            AssetManager am = AssetManager.getInstance();

            AssetIdentification id = new AssetIdentification(fGUID, fVersion);
            IUser iUser = RestUtils.getIUser(getContext().getUser());
            IAsset iAsset = am.getAsset(iUser, id);
            
            //Get the asset
            AssetPropOptions loadOptions = AssetPropOptions.FULL;
            // Loads the asset with FULL options, unlike the minimal load in getLifecycle, and this
            // full asset is what updateLifecycle receives.
            Asset asset = RestUtils.getAsset(iAsset, getContext().getUser(), loadOptions , getContext().getBaseURI().toString());
        
            Lifecycle lifecycle = null;
            
            InputStreamRequest isr = (InputStreamRequest)getRequest();
            // The body format decides the parser: XML is unmarshalled through JAXB and unwrapped
            // from its JAXBElement, and any other format is read as JSON with the Gson built by
            // RestUtils.getGsonWithPrefixMapper for this request.
            if (isr.getSerializationFormat() == RestContext.SerializationFormat.XML) {
            
	            InputStream requestBody = isr.getInputStream();
	            Unmarshaller m = JAXButil.getXMLunMarshaller();
	            JAXBElement<Lifecycle> lifecycleElement = (JAXBElement<Lifecycle>) m.unmarshal(requestBody);
	            lifecycle = lifecycleElement.getValue();
		     }else{
		    	 lifecycle = (Lifecycle)JsonUtil.readJsonObjectFromStream(isr.getInputStream(), Lifecycle.class, false, RestUtils.getGsonWithPrefixMapper(getRequest()));
		     }
        	
            AssetLifecycleManager manager = new AssetLifecycleManager(this.getContext().getBaseURI().toString());
            
            manager.updateLifecycle(asset, lifecycle, this.getContext().getUser(), new EventResult());
            
            //Fetch back the lifecycles
            lifecycle = manager.getLifecycle(asset, getContext().getUser());
        
            if (lifecycle == null)
                throw new ResourceNotFoundException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]");
        
            saveLifecycle(response, lifecycle);
            return response;
        } catch (RAMEntitlementException e) {
        	throw e;
        } catch (RAMRestException e) {
        	throw e;
		} catch (JAXBException e) {
			// Uses the linked exception's message when the JAXBException has none of its own; if
			// neither has one, the text falls back to the fixed "Null pointer exception" label.
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null)
				throw new RAMRestException("Error parsing the uploaded asset : " +e.getLinkedException().getLocalizedMessage(), e);
			else
				throw new RAMRestException("Error parsing the uploaded asset : " +(e.getLocalizedMessage() == null ? "Null pointer exception" : e.getLocalizedMessage() ), e);
        } catch (Exception e) {
            // Any other failure, such as an I/O error on the body or a failed cast of the request
            // or unmarshalled value, is wrapped with the asset's GUID and version.
            throw new RAMRestException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]", e);
        }
    }
    
    /**
	 * Helper method. Extracts the asset GUID and version following the "lifecycles" segment of the URI.
	 */
	private void parseId(Response response) throws UnsupportedEncodingException, URISyntaxException {
        // The path relative to the base URI is split on "/", and StringTokenizer drops empty
        // segments, so a double slash does not shift the GUID or version position.
        URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());
        StringTokenizer tokenizer = new StringTokenizer(relativeURI.toString(), "/");

        // Consumes tokens up to and including the first whose parseLeafURLPart result equals
        // "lifecycles" ignoring case; if none matches, the tokenizer ends up empty and both fields
        // keep their earlier values.
        while (tokenizer.hasMoreTokens()){
            String part = parseLeafURLPart(response, tokenizer.nextToken());
            if ("lifecycles".equalsIgnoreCase(part))
              break;
        }
        // The segment after "lifecycles" becomes fGUID and the next one fVersion, each passed
        // through parseLeafURLPart; a path ending "lifecycles/abc" sets only fGUID and leaves
        // fVersion unchanged.
        if (tokenizer.hasMoreTokens()){
        	fGUID = parseLeafURLPart(response, tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()){
	            fVersion = parseLeafURLPart(response, tokenizer.nextToken());
            }
        }
	}
    
    /**
     * Find the best matching lifecycle for the asset sent in the request body.
     */
    public Response doPost() throws RAMRestException {
        Response response = new Response(getContext());
        try{
        	parseId(response);
	        InputStreamRequest isr = (InputStreamRequest)getRequest();
	        InputStream requestBody = isr.getInputStream();
	
	        Asset asset = null;
	
	        // Only XML bodies are unmarshalled here; for any other format asset stays null and the
	        // check below answers with ResourceNotFoundException.
	        if (isr.getSerializationFormat() == RestContext.SerializationFormat.XML) {
	            Unmarshaller m = JAXButil.getXMLunMarshaller();
	            JAXBElement<Asset> assetElement = (JAXBElement<Asset>) m.unmarshal(requestBody);
	            asset = assetElement.getValue();
	        }
        
	        if (asset == null)
                throw new ResourceNotFoundException("Error creating lifecycle for asset " + fGUID + "[" + fVersion + "]");

	        AssetLifecycleManager manager = new AssetLifecycleManager(this.getContext().getBaseURI().toString());
	        
	        // Here the asset comes from the request body instead of the repository, so fGUID and
	        // fVersion feed only the error messages.
	        Lifecycle lifecycle = manager.getLifecycleBestMatch(asset, getContext().getUser());
		
	        if (lifecycle == null)
	            throw new ResourceNotFoundException("No matching lifecycle found");
	        
	        // The matched lifecycle is populated for the requesting user before it is written out;
	        // a null match was already reported as not found above.
	        manager.getLifecycleManager().populateLifecycle(lifecycle, getContext().getUser());
	        saveLifecycle(response, lifecycle);
	        return response;
        } catch (RAMEntitlementException e) {
        	throw e;
        } catch (RAMRestException e) {
        	throw e;
        } catch (JAXBException e) {
			if (e.getLocalizedMessage() == null && e.getLinkedException() != null && e.getLinkedException().getLocalizedMessage() != null)
				throw new RAMRestException("Error parsing the uploaded asset : " +e.getLinkedException().getLocalizedMessage(), e);
			else
				throw new RAMRestException("Error parsing the uploaded asset : " +(e.getLocalizedMessage() == null ? "Null pointer exception" : e.getLocalizedMessage() ), e);
        } catch (Exception e) {
            throw new RAMRestException("Error creating lifecycle for asset " + fGUID + "[" + fVersion + "]", e);
        }
    }
    
    /**
     * Save the lifecycle object in the response
     */
    private void saveLifecycle(Response response, Lifecycle lifecycle) throws JAXBException, IOException, UnsupportedEncodingException {
        // XML output is wrapped into a JAXBElement through ObjectFactory.createLifecyle, mirroring
        // how request bodies are unwrapped, while other formats get the bare Lifecycle object.
        if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
            JAXBElement<Lifecycle> lifecycleElement = new ObjectFactory().createLifecyle(lifecycle);
            response.setValue(lifecycleElement);
        } else {
            response.setValue(lifecycle);
        }
    }

    /**
     * Get the lifecycle object for asset {guid}[{version}]
     */
    public Response doGet() throws RAMRestException {

        Response response = new Response(getContext());

        try {
            Lifecycle lifecycle = getLifecycle(response);
    
            if (lifecycle == null)
                throw new ResourceNotFoundException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]");

            saveLifecycle(response, lifecycle);
            // The lifecycle's etag and, when present, its last-modified time as epoch milliseconds
            // become response metadata; a missing lastModified simply leaves that value unset.
            response.setEtag(lifecycle.getEtag());
            
            if (lifecycle.getLastModified() != null && lifecycle.getLastModified().toGregorianCalendar() != null){
            	response.setLastModified(lifecycle.getLastModified().toGregorianCalendar().getTimeInMillis());
            }
            return response;
        } catch (RAMEntitlementException e) {
        	throw e;
        } catch (RAMRestException e) {
        	throw e;
        } catch (Exception e) {
            throw new RAMRestException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]", e);
        }
    }
    
    /**
     * Get the lifecycle for the asset
     */
    protected Lifecycle getLifecycle(Response response) throws RAMRestException {
        try {
          parseId(response);
          AssetLifecycleManager alm = new AssetLifecycleManager(this.getContext().getBaseURI().toString());
          
          AssetManager am = AssetManager.getInstance();
          
          AssetIdentification id = new AssetIdentification(fGUID, fVersion);
          IUser iUser = RestUtils.getIUser(getContext().getUser());
          IAsset iAsset = am.getAsset(iUser, id);
          
          // MINIMUM options with the lifecycle flag set load a minimal asset plus its lifecycle
          // data, a lighter load than the FULL one used by doPut.
          AssetPropOptions loadOptions = AssetPropOptions.MINIMUM.setLifecycle(true);
          
          Asset asset = RestUtils.getAsset(iAsset, getContext().getUser(), loadOptions, getContext().getBaseURI().toString());
                  
          Lifecycle lifecycle = alm.getLifecycle(asset, getContext().getUser());
          
          if (lifecycle == null)
            throw new ResourceNotFoundException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]");
          
          return lifecycle;
        } catch (RAMEntitlementException e) {
            throw e;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new ResourceNotFoundException(e.getLocalizedMessage());
        } catch (RAMRestException e) {
            throw e;
        } catch (Exception e) {
            throw new RAMRestException("Error getting lifecycles for asset " + fGUID + "[" + fVersion + "]", e);
        }
    }

}
