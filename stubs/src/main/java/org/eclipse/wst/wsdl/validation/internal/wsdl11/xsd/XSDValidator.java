/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.wsdl11.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;
import org.eclipse.wst.wsdl.validation.internal.util.ErrorMessage;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Checks that a file is a valid XML schema, with the schema factory of JAXP. */
public class XSDValidator {

	private final List errors = new ArrayList();

	/**
	 * @param grammarPool schemas read before; not used here
	 */
	public void validate(String uri, URIResolver resolver, Object grammarPool) {
		errors.clear();
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		if (resolver != null) {
			factory.setResourceResolver(resolver);
		}
		factory.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
				add(e, ErrorMessage.SEV_WARNING);
			}

			public void error(SAXParseException e) {
				add(e, ErrorMessage.SEV_ERROR);
			}

			public void fatalError(SAXParseException e) {
				add(e, ErrorMessage.SEV_FATAL);
			}
		});
		try {
			factory.newSchema(new StreamSource(uri));
		} catch (SAXException e) {
			if (errors.isEmpty()) {
				errors.add(new ErrorMessage(e.getMessage(), 1, 0, uri, ErrorMessage.SEV_FATAL));
			}
		}
	}

	private void add(SAXParseException e, int severity) {
		errors.add(new ErrorMessage(e.getMessage(), e.getLineNumber(), e.getColumnNumber(), e.getSystemId(), severity));
	}

	/** True when nothing worse than a warning was found. */
	public boolean isValid() {
		for (int i = 0; i < errors.size(); i++) {
			if (((ErrorMessage) errors.get(i)).getSeverity() != ErrorMessage.SEV_WARNING) {
				return false;
			}
		}
		return true;
	}

	/** The problems found, as ErrorMessages. */
	public List getErrors() {
		return errors;
	}
}
