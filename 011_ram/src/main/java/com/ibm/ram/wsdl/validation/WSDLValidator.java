/*
 * Validates one WSDL 1.1 file in stages and returns the collected messages as the report. It first
 * parses the file, then checks that the root is a WSDL definitions element, then reads it as WSDL,
 * and finally runs the WS-I check. All stages share one ValidationInfoImpl, which holds the URI
 * resolver and the configuration. A failure in parsing, in the root check or in WSDL reading adds
 * an error and returns at once, so later stages run only on a document that passed the earlier
 * ones.
 */
package com.ibm.ram.wsdl.validation;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.wsdl.resolver.NamespaceResolver;
import com.ibm.ram.wsdl.resolver.RAMURIResolver;

import java.io.InputStream;

import javax.wsdl.WSDLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.wst.wsdl.validation.internal.IValidationReport;
import org.eclipse.wst.wsdl.validation.internal.ValidationInfoImpl;
import org.eclipse.wst.wsdl.validation.internal.WSDLValidationConfiguration;
import org.eclipse.wst.wsdl.validation.internal.exception.ValidateWSDLException;
import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;
import org.eclipse.wst.wsdl.validation.internal.util.MessageGenerator;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.WSDL11ValidationInfoImpl;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.WSDLReaderImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Validates a WSDL 1.1 artifact of an asset: it must be well formed, be a WSDL definitions
 * document, and read as WSDL with the documents it imports (resolved through the asset's and its
 * related assets' artifacts); then its WS-I conformance is checked as the configuration says.
 */
public class WSDLValidator {

	private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$

	private final RAMSession session;

	private final RAMURIResolver ramUriResolver;

	public WSDLValidator(RAMSession session, RAMURIResolver ramUriResolver) {
		this.session = session;
		this.ramUriResolver = ramUriResolver;
	}

	public RAMSession getSession() {
		return session;
	}

	/**
	 * @param inputStream the contents of the file, or null to read them from the URI
	 */
	public IValidationReport validate(String uri, InputStream inputStream, WSDLValidationConfiguration configuration) {
		ValidationInfoImpl info = new ValidationInfoImpl(uri, new MessageGenerator(null));
		URIResolver uriResolver = new URIResolver();
		// The repository resolver is optional; without it, only the namespace resolver is
		// registered.
		if (ramUriResolver != null) {
			uriResolver.addURIResolver(ramUriResolver);
		}
		uriResolver.addURIResolver(new NamespaceResolver());
		info.setURIResolver(uriResolver);
		info.setConfiguration(configuration);

		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The root check below compares getNamespaceURI and getLocalName, which are null
			// unless the parser is namespace aware.
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// External references found while parsing go through the same resolvers that the WSDL
			// reader uses.
			builder.setEntityResolver(uriResolver);
			builder.setErrorHandler(null);
			InputSource source = inputStream != null ? new InputSource(inputStream) : new InputSource(uri);
			// The system id is set to the URI even when a stream is given, so relative references
			// resolve against the file and messages name it.
			source.setSystemId(uri);
			document = builder.parse(source);
		} catch (SAXParseException e) {
			info.addError(e.getMessage(), e.getLineNumber(), e.getColumnNumber(), uri);
			return info;
		} catch (Exception e) {
			info.addError(e.getMessage(), 1, 0, uri);
			return info;
		}

		Element root = document.getDocumentElement();
		// For example, a document whose root is an XML Schema element, or a definitions element
		// without the WSDL namespace, stops here.
		if (!WSDL_NAMESPACE.equals(root.getNamespaceURI()) || !"definitions".equals(root.getLocalName())) { //$NON-NLS-1$
			info.addError("The root element must be the definitions element of namespace " + WSDL_NAMESPACE + ".", 1, 0, uri); //$NON-NLS-1$ //$NON-NLS-2$
			return info;
		}
		try {
			new WSDLReaderImpl(new WSDL11ValidationInfoImpl(info)).readWSDL(uri, document);
		} catch (WSDLException e) {
			info.addError(e.getMessage(), 1, 0, uri);
			return info;
		}
		try {
			// This is the last stage, so a WS-I failure is added to the report and the report is
			// still returned.
			new WSIWSDLValidator().validate(document, info);
		} catch (ValidateWSDLException e) {
			info.addError(e.getMessage(), 1, 0, uri);
		}
		return info;
	}
}
