package com.ibm.ram.internal.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.jaxb.Link;

import java.net.URI;
import java.sql.Timestamp;
import java.util.Collections;

import org.junit.Test;

/** How a REST service reads the path, the parameters and the headers of its request. */
public class AbstractRestServiceTest {

	/**
	 * All services here share the same base URI, so getRelativeURI strips exactly that prefix from
	 * the link.
	 */
	private static AbstractRestService service(String url) throws Exception {
		RestContext context = new RestContext();
		context.setBaseURI(new URI("http://host/ram.ws/"));
		Request request = new Request(context);
		Link<Object> link = new Link<Object>();
		link.setHref(url);
		request.setLink(link);
		// The empty body overrides nothing, so the tests see the base class's behaviour, such as
		// refusing DELETE.
		return new AbstractRestService(context, request) {
		};
	}

	@Test
	public void pathSegmentsLoseTheirFormatSuffixAndAreDecoded() throws Exception {
		AbstractRestService service = service("http://host/ram.ws/internal/assets/a%20b/1.0.zip");
		assertEquals("internal/assets/a%20b/1.0.zip", service.getRelativeURI().toString());
		Response<Object> response = new Response<Object>(service.getContext());
		// A segment without a suffix is only URL-decoded, and the response format is XML; a .zip
		// or .JSON suffix is removed and sets the format to ZIP or JSON.
		assertEquals("a b", service.parseLeafURLPart(response, "a%20b"));
		assertEquals(RestContext.SerializationFormat.XML, response.getSerializationFormat());
		// In 1.0.zip only the last suffix is taken off, so the version keeps its own dot.
		assertEquals("1.0", service.parseLeafURLPart(response, "1.0.zip"));
		assertEquals(RestContext.SerializationFormat.ZIP, response.getSerializationFormat());
		assertEquals("u1", service.parseLeafURLPart(response, "u1.JSON"));
		assertEquals(RestContext.SerializationFormat.JSON, response.getSerializationFormat());
	}

	@Test
	public void parametersComeFromTheRequestElseItsQueryAndValuesElseFromHeaders() throws Exception {
		AbstractRestService service = service("http://host/ram.ws/internal/users?unreg=true&query=smith");
		// Before a parameter map is set, values come from the link's query string; a name absent
		// there gives null.
		assertEquals("true", service.getRequestParameter("unreg"));
		assertNull(service.getRequestParameter("missing"));

		// Once a parameter map is set it takes over from the query string: unreg now gives null,
		// and the query value comes from the map.
		service.getRequest().setParameterMap(Collections.singletonMap("query", "jones"));
		// copyHeaderMap turns each header's enumeration into one entry, and getParameterValue
		// joins its values with a comma and a space.
		service.getRequest().setHeadersMap(AbstractRestService.copyHeaderMap(Collections.singletonMap("Content-Type",
				Collections.enumeration(java.util.Arrays.asList("text/xml", "charset=UTF-8")))));
		assertNull(service.getRequestParameter("unreg"));
		assertEquals("jones", service.getQueryParam());
		assertEquals("text/xml, charset=UTF-8", service.getParameterValue("Content-Type"));
	}

	@Test
	public void methodsThatAServiceDoesNotAnswerAreRefusedWith405() throws Exception {
		// The test passes only through the return inside the catch; reaching the last line means
		// DELETE returned normally.
		try {
			service("http://host/ram.ws/internal/users").doDelete();
		} catch (RAMRestException e) {
			assertEquals(405, e.getStatusCode());
			return;
		}
		throw new AssertionError("DELETE was answered");
	}

	/** A client that holds the current version of a resource gets no content; a stale update is refused. */
	@Test
	public void conditionalHeadersDecideWhetherContentIsSent() throws Exception {
		Request get = service("http://host/ram.ws/internal/logs/support.zip").getRequest();
		// The header lists a weak tag 7 and a strong tag 5. The current tag 5 matches, so no
		// content is returned and throwStatus raises NotModifiedException.
		get.setIfNoneMatch("W/\"7\", \"5\"");
		assertFalse(get.shouldReturnContent(new Timestamp(1000), "5"));
		try {
			get.throwStatus("Support logs");
			throw new AssertionError("not modified was not reported");
		} catch (NotModifiedException e) {
			// expected
		}
		// With the current tag 6 no entry matches, so the content is returned.
		assertTrue(get.shouldReturnContent(new Timestamp(1000), "6"));

		// A PUT on the same context asks for tag 5 through If-Match; the current tag is 6, so the
		// precondition fails.
		InputStreamRequest put = new InputStreamRequest(get.getContext(), "PUT");
		put.setIfMatch("\"5\"");
		assertFalse(put.shouldReturnContent(new Timestamp(1000), "6"));
		assertEquals(RequestStatus.ContentStatus.preconditionFailed, put.getContentStatus());
	}
}
