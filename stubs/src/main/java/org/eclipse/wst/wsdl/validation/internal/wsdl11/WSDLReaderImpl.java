/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.wsdl11;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.w3c.dom.Document;

/** Reads a WSDL 1.1 document and the documents it imports, with wsdl4j. */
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
		Definition definition = reader.readWSDL(uri, document);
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
}
