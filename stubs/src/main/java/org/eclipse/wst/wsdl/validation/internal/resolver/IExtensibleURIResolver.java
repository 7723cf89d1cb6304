/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.resolver;

/** Resolves a reference of a document; it sets the result when it knows the reference. */
public interface IExtensibleURIResolver {

	void resolve(String baseLocation, String publicId, String systemId, IURIResolutionResult result);
}
