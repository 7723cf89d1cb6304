/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;
import org.eclipse.wst.wsdl.validation.internal.util.MessageGenerator;

/** Collects the messages of the validation of one file; it is also the report of that validation. */
public class ValidationInfoImpl implements IValidationInfo, IValidationReport {

	private final String uri;

	private final MessageGenerator messageGenerator;

	private final List messages = new ArrayList();

	private final Map attributes = new HashMap();

	private URIResolver uriResolver = new URIResolver();

	public ValidationInfoImpl(String uri, MessageGenerator messageGenerator) {
		this.uri = uri;
		this.messageGenerator = messageGenerator;
	}

	public String getFileURI() {
		return uri;
	}

	public MessageGenerator getMessageGenerator() {
		return messageGenerator;
	}

	public URIResolver getURIResolver() {
		return uriResolver;
	}

	public void setURIResolver(URIResolver uriResolver) {
		this.uriResolver = uriResolver;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** Takes the settings of a configuration as attributes. */
	public void setConfiguration(WSDLValidationConfiguration configuration) {
		if (configuration != null) {
			attributes.putAll(configuration.getProperties());
		}
	}

	public void addError(String message, int line, int column, String uri) {
		messages.add(new ValidationMessage(message, line, column, IValidationMessage.SEV_ERROR, uri));
	}

	public void addWarning(String message, int line, int column, String uri) {
		messages.add(new ValidationMessage(message, line, column, IValidationMessage.SEV_WARNING, uri));
	}

	public IValidationMessage[] getValidationMessages() {
		return (IValidationMessage[]) messages.toArray(new IValidationMessage[messages.size()]);
	}

	public boolean hasErrors() {
		for (int i = 0; i < messages.size(); i++) {
			if (((IValidationMessage) messages.get(i)).getSeverity() == IValidationMessage.SEV_ERROR) {
				return true;
			}
		}
		return false;
	}
}
