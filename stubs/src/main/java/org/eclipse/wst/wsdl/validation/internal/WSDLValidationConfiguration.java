/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

import java.util.HashMap;
import java.util.Map;

/** Named settings that a validation passes on to the validators it runs. */
public class WSDLValidationConfiguration {

	private final Map properties = new HashMap();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	Map getProperties() {
		return properties;
	}
}
