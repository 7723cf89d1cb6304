package com.ibm.ram.repository.internal.xml.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.ibm.ram.repository.internal.xml.binding.jfs.RootServices;
import com.ibm.team.jfs.app.xml.binding.BindingFactory;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A team server's root services document, bound to its interface, as JSON: each value found
 * becomes a property named after its getter, and what the document lacks is left out.
 */
public class JSONFactoryTest {

	@Test
	public void rootServicesBecomeJsonOfTheValuesFound() throws Exception {
		String xml = "<rdf:Description xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'"
				+ " xmlns:dc='http://purl.org/dc/terms/' xmlns:oslc_cm='http://open-services.net/xmlns/cm/1.0/'>"
				+ "<dc:title>Team server</dc:title><oslc_cm:cmServiceProviders rdf:resource='https://jazz.example/cm'/>"
				+ "</rdf:Description>";
		RootServices binding = new BindingFactory().createBinding(RootServices.class,
				new ByteArrayInputStream(xml.getBytes("UTF-8")));

		JsonObject json = JSONFactory.createJSONObject(binding);

		assertEquals("Team server", json.get("title").getAsString());
		assertEquals("https://jazz.example/cm", json.get("cmServiceProvidersUrl").getAsString());
		assertFalse(json.has("description"));
	}
}
