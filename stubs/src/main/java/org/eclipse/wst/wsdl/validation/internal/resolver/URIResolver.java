/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.resolver;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Asks its resolvers in turn where a reference of a document is; the first that answers wins, and
 * an unanswered reference is resolved against the document's location. It serves JAXP as entity
 * and resource resolver.
 */
public class URIResolver implements EntityResolver, LSResourceResolver {

	private final List resolvers = new ArrayList();

	public void addURIResolver(IExtensibleURIResolver resolver) {
		resolvers.add(resolver);
	}

	public IURIResolutionResult resolve(String baseLocation, String publicId, String systemId) {
		Result result = new Result();
		for (int i = 0; i < resolvers.size() && result.getPhysicalLocation() == null; i++) {
			((IExtensibleURIResolver) resolvers.get(i)).resolve(baseLocation, publicId, systemId, result);
		}
		if (result.getPhysicalLocation() == null && systemId != null) {
			String location = systemId;
			try {
				if (baseLocation != null && !URI.create(systemId).isAbsolute()) {
					location = URI.create(baseLocation).resolve(systemId).toString();
				}
			} catch (IllegalArgumentException e) {
				// not a URI: taken as it is
			}
			result.setLogicalLocation(location);
			result.setPhysicalLocation(location);
		}
		return result;
	}

	public InputSource resolveEntity(String publicId, String systemId) throws IOException {
		IURIResolutionResult result = resolve(null, publicId, systemId);
		return result.getPhysicalLocation() == null ? null : new InputSource(result.getPhysicalLocation());
	}

	public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
		final IURIResolutionResult result = resolve(baseURI, publicId != null ? publicId : namespaceURI, systemId);
		if (result.getPhysicalLocation() == null) {
			return null;
		}
		final String pid = publicId;
		return new LSInput() {
			public java.io.Reader getCharacterStream() { return null; }
			public void setCharacterStream(java.io.Reader characterStream) { }
			public java.io.InputStream getByteStream() { return null; }
			public void setByteStream(java.io.InputStream byteStream) { }
			public String getStringData() { return null; }
			public void setStringData(String stringData) { }
			public String getSystemId() { return result.getPhysicalLocation(); }
			public void setSystemId(String id) { }
			public String getPublicId() { return pid; }
			public void setPublicId(String id) { }
			public String getBaseURI() { return null; }
			public void setBaseURI(String uri) { }
			public String getEncoding() { return null; }
			public void setEncoding(String encoding) { }
			public boolean getCertifiedText() { return false; }
			public void setCertifiedText(boolean certifiedText) { }
		};
	}

	private static class Result implements IURIResolutionResult {

		private String logicalLocation;

		private String physicalLocation;

		public String getLogicalLocation() {
			return logicalLocation;
		}

		public void setLogicalLocation(String location) {
			logicalLocation = location;
		}

		public String getPhysicalLocation() {
			return physicalLocation;
		}

		public void setPhysicalLocation(String location) {
			physicalLocation = location;
		}
	}
}
