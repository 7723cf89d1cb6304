package com.ibm.ram.wsdl.validation;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.wst.wsdl.validation.internal.IValidationMessage;
import org.eclipse.wst.wsdl.validation.internal.ValidationMessage;
import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;
import org.eclipse.wst.wsdl.validation.internal.xml.IXMLValidator;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Checks that an XML artifact is well formed and, when it names a grammar (a DOCTYPE, or an XML
 * schema through xsi:schemaLocation or xsi:noNamespaceSchemaLocation), that it is valid against it.
 * References are resolved through the URI resolver.
 */
public class XMLValidator implements IXMLValidator {

	private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; //$NON-NLS-1$

	private URIResolver uriResolver;

	private String uri;

	private InputStream inputStream;

	private final List errors = new ArrayList();

	/** The namespace that the root element's xsi:schemaLocation pairs with each schema location (resolved against the file). */
	private final Map schemaNamespaces = new HashMap();

	public void setURIResolver(URIResolver uriResolver) {
		this.uriResolver = uriResolver;
	}

	public void setFile(String uri) {
		this.uri = uri;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void run() {
		errors.clear();
		schemaNamespaces.clear();
		Handler grammar = parse(false, false);
		if (errors.isEmpty() && (grammar.hasDTD || grammar.hasSchema)) {
			parse(true, grammar.hasSchema);
		}
	}

	private Handler parse(boolean validating, boolean schema) {
		Handler handler = new Handler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(validating);
			SAXParser parser = factory.newSAXParser();
			if (schema) {
				parser.setProperty(SCHEMA_LANGUAGE, XMLConstants.W3C_XML_SCHEMA_NS_URI);
			}
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler); //$NON-NLS-1$
			InputSource source = inputStream != null && !validating ? new InputSource(inputStream) : new InputSource(uri);
			source.setSystemId(uri);
			parser.parse(source, handler);
		} catch (SAXParseException e) {
			// reported to the handler already
		} catch (Exception e) {
			errors.add(new ValidationMessage(e.getMessage(), 1, 0, IValidationMessage.SEV_ERROR, uri));
		}
		return handler;
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public List getErrors() {
		return errors;
	}

	private class Handler extends DefaultHandler2 {

		boolean hasDTD;

		boolean hasSchema;

		private boolean root = true;

		public void startDTD(String name, String publicId, String systemId) {
			hasDTD = true;
		}

		public void startElement(String namespace, String localName, String qName, Attributes attributes) {
			if (root) {
				root = false;
				hasSchema = attributes.getIndex(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "schemaLocation") >= 0 //$NON-NLS-1$
						|| attributes.getIndex(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "noNamespaceSchemaLocation") >= 0; //$NON-NLS-1$
				String pairs = attributes.getValue(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "schemaLocation"); //$NON-NLS-1$
				String[] tokens = pairs == null ? new String[0] : pairs.trim().split("\\s+"); //$NON-NLS-1$
				for (int i = 0; i + 1 < tokens.length; i += 2) {
					String location = tokens[i + 1];
					try {
						location = new URI(uri).resolve(location).toString();
					} catch (Exception e) {
						// not a URI: kept as it is written
					}
					schemaNamespaces.put(location, tokens[i]);
				}
			}
		}

		/** A schema's reference carries no public id: its namespace is the one the root pairs with it. */
		public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
			if (uriResolver == null) {
				return null;
			}
			String key = systemId;
			try {
				key = new URI(baseURI).resolve(systemId).toString();
			} catch (Exception e) {
				// no usable base: kept as it is written
			}
			String location = uriResolver.resolve(baseURI, publicId != null ? publicId : (String) schemaNamespaces.get(key), systemId)
					.getPhysicalLocation();
			return location == null ? null : new InputSource(location);
		}

		public void warning(SAXParseException e) {
			add(e, IValidationMessage.SEV_WARNING);
		}

		public void error(SAXParseException e) {
			add(e, IValidationMessage.SEV_ERROR);
		}

		public void fatalError(SAXParseException e) throws SAXException {
			add(e, IValidationMessage.SEV_ERROR);
			throw e;
		}

		private void add(SAXParseException e, int severity) {
			errors.add(new ValidationMessage(e.getMessage(), e.getLineNumber(), e.getColumnNumber(), severity,
					e.getSystemId() != null ? e.getSystemId() : uri));
		}
	}
}
