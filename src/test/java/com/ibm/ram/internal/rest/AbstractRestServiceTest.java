package com.ibm.ram.internal.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.ram.internal.jaxb.Link;

import java.net.URI;
import java.util.Collections;

import org.junit.Test;

/** How a REST service reads the path, the parameters and the headers of its request. */
public class AbstractRestServiceTest {

	private static AbstractRestService service(String url) throws Exception {
		RestContext context = new RestContext();
		context.setBaseURI(new URI("http://host/ram.ws/"));
		Request request = new Request(context);
		Link<Object> link = new Link<Object>();
		link.setHref(url);
		request.setLink(link);
		return new AbstractRestService(context, request) {
		};
	}

	@Test
	public void pathSegmentsLoseTheirFormatSuffixAndAreDecoded() throws Exception {
		AbstractRestService service = service("http://host/ram.ws/internal/assets/a%20b/1.0.zip");
		assertEquals("internal/assets/a%20b/1.0.zip", service.getRelativeURI().toString());
		Response<Object> response = new Response<Object>(service.getContext());
		assertEquals("a b", service.parseLeafURLPart(response, "a%20b"));
		assertEquals(RestContext.SerializationFormat.XML, response.getSerializationFormat());
		assertEquals("1.0", service.parseLeafURLPart(response, "1.0.zip"));
		assertEquals(RestContext.SerializationFormat.ZIP, response.getSerializationFormat());
		assertEquals("u1", service.parseLeafURLPart(response, "u1.JSON"));
		assertEquals(RestContext.SerializationFormat.JSON, response.getSerializationFormat());
	}

	@Test
	public void parametersComeFromTheRequestElseItsQueryAndValuesElseFromHeaders() throws Exception {
		AbstractRestService service = service("http://host/ram.ws/internal/users?unreg=true&query=smith");
		assertEquals("true", service.getRequestParameter("unreg"));
		assertNull(service.getRequestParameter("missing"));

		service.getRequest().setParameterMap(Collections.singletonMap("query", "jones"));
		service.getRequest().setHeadersMap(AbstractRestService.copyHeaderMap(Collections.singletonMap("Content-Type",
				Collections.enumeration(java.util.Arrays.asList("text/xml", "charset=UTF-8")))));
		assertNull(service.getRequestParameter("unreg"));
		assertEquals("jones", service.getQueryParam());
		assertEquals("text/xml, charset=UTF-8", service.getParameterValue("Content-Type"));
	}

	@Test
	public void methodsThatAServiceDoesNotAnswerAreRefusedWith405() throws Exception {
		try {
			service("http://host/ram.ws/internal/users").doDelete();
		} catch (RAMRestException e) {
			assertEquals(405, e.getStatusCode());
			return;
		}
		throw new AssertionError("DELETE was answered");
	}
}
