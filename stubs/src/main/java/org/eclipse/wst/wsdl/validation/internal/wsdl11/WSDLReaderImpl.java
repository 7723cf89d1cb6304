/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.wsdl11;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.PortType;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a WSDL 1.1 document and the documents it imports or includes, with wsdl4j; each reference
 * is found through the validation's URI resolver. A message, port type or binding that is named
 * but not defined is reported.
 */
public class WSDLReaderImpl {

	private final WSDL11ValidationInfoImpl validationInfo;

	public WSDLReaderImpl(WSDL11ValidationInfoImpl validationInfo) {
		this.validationInfo = validationInfo;
	}

	/**
	 * @return the document read from the DOM first, then the documents it imports
	 */
	public WSDLDocument[] readWSDL(String uri, Document document) throws WSDLException {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false); //-NLS-1$
		reader.setFeature("javax.wsdl.importDocuments", true); //-NLS-1$
		Definition definition = reader.readWSDL(new Locator(uri, document), document.getDocumentElement());
		List documents = new ArrayList();
		collect(definition, documents);
		return (WSDLDocument[]) documents.toArray(new WSDLDocument[documents.size()]);
	}

	private void collect(Definition definition, List documents) {
		for (Iterator iter = documents.iterator(); iter.hasNext();) {
			if (((WSDLDocument) iter.next()).getDefinition() == definition) {
				return;
			}
		}
		documents.add(new WSDLDocument(definition));
		for (Iterator iter = definition.getMessages().values().iterator(); iter.hasNext();) {
			Message message = (Message) iter.next();
			reportUndefined(definition, "message", message.getQName(), message.isUndefined()); //-NLS-1$
		}
		for (Iterator iter = definition.getPortTypes().values().iterator(); iter.hasNext();) {
			PortType portType = (PortType) iter.next();
			reportUndefined(definition, "port type", portType.getQName(), portType.isUndefined()); //-NLS-1$
		}
		for (Iterator iter = definition.getBindings().values().iterator(); iter.hasNext();) {
			Binding binding = (Binding) iter.next();
			reportUndefined(definition, "binding", binding.getQName(), binding.isUndefined()); //-NLS-1$
		}
		for (Iterator iter = definition.getImports().values().iterator(); iter.hasNext();) {
			for (Iterator imports = ((List) iter.next()).iterator(); imports.hasNext();) {
				Import wsdlImport = (Import) imports.next();
				if (wsdlImport.getDefinition() != null) {
					collect(wsdlImport.getDefinition(), documents);
				} else {
					validationInfo.addError("The imported document " + wsdlImport.getLocationURI() //-NLS-1$
							+ " cannot be read.", 1, 0, validationInfo.getFileURI()); //-NLS-1$
				}
			}
		}
	}

	/** wsdl4j keeps a named but undefined component as one marked undefined. */
	private void reportUndefined(Definition definition, String kind, QName name, boolean undefined) {
		if (undefined) {
			validationInfo.addError("The " + kind + " '" + name.getLocalPart() + "' of namespace '" //-NLS-1$ //-NLS-2$ //-NLS-3$
					+ name.getNamespaceURI() + "' is not defined.", 1, 0, definition.getDocumentBaseURI()); //-NLS-1$
		}
	}

	/** Finds the documents that the WSDL document refers to through the validation's URI resolver. */
	private class Locator implements WSDLLocator {

		private final String baseURI;

		private final Document document;

		private String latestImportURI;

		Locator(String baseURI, Document document) {
			this.baseURI = baseURI;
			this.document = document;
		}

		public InputSource getBaseInputSource() {
			return new InputSource(baseURI);
		}

		public String getBaseURI() {
			return baseURI;
		}

		public InputSource getImportInputSource(String parentLocation, String importLocation) {
			latestImportURI = validationInfo.getURIResolver()
					.resolve(parentLocation, namespaceOf(parentLocation, importLocation), importLocation).getPhysicalLocation();
			try {
				InputSource source = new InputSource(new URL(latestImportURI).openStream());
				source.setSystemId(latestImportURI);
				return source;
			} catch (Exception e) {
				// not found: wsdl4j reports the reference that cannot be located
				return null;
			}
		}

		/**
		 * The namespace of the reference to the location: an import's namespace, or the target
		 * namespace of the schema that includes or redefines it.
		 */
		private String namespaceOf(String parentLocation, String location) {
			try {
				Document parent = baseURI.equals(parentLocation) ? document : parse(parentLocation);
				NodeList elements = parent.getElementsByTagNameNS("*", "*"); //-NLS-1$ //-NLS-2$
				for (int i = 0; i < elements.getLength(); i++) {
					Element element = (Element) elements.item(i);
					if (location.equals(element.getAttribute("schemaLocation")) || location.equals(element.getAttribute("location"))) { //-NLS-1$ //-NLS-2$
						return "import".equals(element.getLocalName()) ? element.getAttribute("namespace") //-NLS-1$ //-NLS-2$
								: ((Element) element.getParentNode()).getAttribute("targetNamespace"); //-NLS-1$
					}
				}
			} catch (Exception e) {
				// unreadable here: wsdl4j reports it when it reads the document
			}
			return null;
		}

		private Document parse(String location) throws Exception {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(location);
		}

		public String getLatestImportURI() {
			return latestImportURI;
		}

		public void close() {
		}
	}
}
