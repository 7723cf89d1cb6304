/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.wsdl11;

import javax.wsdl.Definition;

/** One WSDL document that was read: the file itself or one that it imports. */
public class WSDLDocument {

	private final Definition definition;

	public WSDLDocument(Definition definition) {
		this.definition = definition;
	}

	public Definition getDefinition() {
		return definition;
	}
}
