package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.jaxb.Asset;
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
import com.ibm.ram.repository.security.IUser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.melmezo.asset.internal.QueryResult;

/**
 * The base of the services that answer one kind of repository resource: they read the resource's
 * identifiers from the path segments that follow the collection's name, and answer in XML with
 * the resource wrapped in an element of the internal REST schema, in other formats with the
 * resource itself.
 */
public abstract class AbstractResourceService extends AbstractRestService {

	/**
	 * The namespace of the internal REST schema.
	 */
	public static final String NAMESPACE = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2";

	public AbstractResourceService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * The first <code>count</code> segments of the request path that follow the first segment
	 * named <code>collection</code>, decoded and without their format suffixes; a suffix sets the
	 * response's format. The segments after those are not read, so that a name such as an
	 * artifact's keeps its suffix.
	 */
	protected List<String> getSegmentsAfter(Response response, String collection, int count) throws URISyntaxException,
			UnsupportedEncodingException {
		URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());
		StringTokenizer tokens = new StringTokenizer(relativeURI.getRawPath(), "/");
		List<String> segments = new ArrayList<String>();
		boolean found = false;
		while (tokens.hasMoreTokens() && segments.size() < count) {
			String part = parseLeafURLPart(response, tokens.nextToken());
			if (found)
				segments.add(part);
			else if (collection.equalsIgnoreCase(part))
				found = true;
		}
		return segments;
	}

	/**
	 * The segment at <code>index</code> after the collection's name, or null.
	 */
	protected String getSegment(Response response, String collection, int index) throws URISyntaxException,
			UnsupportedEncodingException {
		List<String> segments = getSegmentsAfter(response, collection, index + 1);
		return segments.size() > index ? segments.get(index) : null;
	}

	protected String getBaseURL() {
		return getContext().getBaseURI().toString();
	}

	protected IUser getIUser() {
		return RestUtils.getIUser(getContext().getUser());
	}

	/**
	 * The asset that the path names by the two segments after "assets": its GUID and version.
	 */
	protected Asset getAsset(Response response, AssetPropOptions options) throws RAMRestException,
			URISyntaxException, UnsupportedEncodingException {
		return RestUtils.getAsset(getIAsset(response, "assets"), getContext().getUser(), options, getBaseURL());
	}

	/**
	 * The asset that the path names by the two segments after <code>collection</code>: its GUID and
	 * version.
	 */
	protected IAsset getIAsset(Response response, String collection) throws RAMRestException, URISyntaxException,
			UnsupportedEncodingException {
		List<String> segments = getSegmentsAfter(response, collection, 2);
		if (segments.size() < 2)
			throw new ResourceNotFoundException("No asset in " + getRequest().getRequestURI());
		try {
			return AssetManager.getInstance().getAsset(getIUser(), new AssetIdentification(segments.get(0), segments.get(1)));
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new ResourceNotFoundException(e.getLocalizedMessage());
		}
	}

	/**
	 * The resource that the request's body holds, in XML or else in JSON.
	 */
	protected <T> T readBody(Class<T> type) throws Exception {
		InputStreamRequest isr = (InputStreamRequest) getRequest();
		if (isr.getSerializationFormat() == RestContext.SerializationFormat.XML)
			return JAXButil.getXMLunMarshaller().unmarshal(new StreamSource(isr.getInputStream()), type).getValue();
		return (T) JsonUtil.readJsonObjectFromStream(isr.getInputStream(), type, false,
				RestUtils.getGsonWithPrefixMapper(getRequest()));
	}

	/**
	 * Sets the value of the response: in XML wrapped in the element <code>name</code>.
	 */
	protected <T> Response setValue(Response response, String name, Class<T> type, T value) {
		if (response.getSerializationFormat() == RestContext.SerializationFormat.XML)
			response.setValue(new JAXBElement<T>(new QName(NAMESPACE, name), type, null, value));
		else
			response.setValue(value);
		return response;
	}

	/**
	 * Sets a list of resources as the value of the response, as the results of a query result.
	 */
	protected <T> Response setValues(Response response, String title, List<T> values) throws URISyntaxException {
		QueryResult<T> result = new QueryResult<T>();
		result.setTitle(title);
		result.setAbout(getRequest().getRequestURI().toString());
		result.setBase(getBaseURL());
		result.setTotalCount(values.size());
		result.getResults().addAll(values);
		return setValue(response, "queryResult", QueryResult.class, result);
	}
}
