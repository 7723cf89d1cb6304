/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.resolver;

/** Where a reference was found: the logical location (for messages) and the physical one (to read). */
public interface IURIResolutionResult {

	String getLogicalLocation();

	void setLogicalLocation(String location);

	String getPhysicalLocation();

	void setPhysicalLocation(String location);
}
