// Stand-in for WebSphere's web-services engine (not served by any registry): the prepared settings of one
// operation's call (operation, SOAP action, encoding style, properties), read by Stub.Invoke that hands the call
// on to Axis 1.4.
package com.ibm.ws.webservices.engine;

import java.util.HashMap;
import java.util.Map;

import com.ibm.ws.webservices.engine.description.OperationDesc;

public class MessageContext implements Cloneable {
	private final Object engine;
	private OperationDesc operation;
	private boolean useSOAPAction;
	private String soapActionURI;
	private String encodingStyle;
	private HashMap<String, Object> properties = new HashMap<String, Object>();

	public MessageContext(Object engine) {
		this.engine = engine;
	}

	public Object getEngine() {
		return engine;
	}

	public OperationDesc getOperation() {
		return operation;
	}

	public void setOperation(OperationDesc operation) {
		this.operation = operation;
	}

	public boolean useSOAPAction() {
		return useSOAPAction;
	}

	public void setUseSOAPAction(boolean useSOAPAction) {
		this.useSOAPAction = useSOAPAction;
	}

	public String getSOAPActionURI() {
		return soapActionURI;
	}

	public void setSOAPActionURI(String soapActionURI) {
		this.soapActionURI = soapActionURI;
	}

	public String getEncodingStyle() {
		return encodingStyle;
	}

	public void setEncodingStyle(String encodingStyle) {
		this.encodingStyle = encodingStyle;
	}

	public void setProperty(String name, Object value) {
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	@SuppressWarnings("unchecked")
	public Object clone() throws CloneNotSupportedException {
		MessageContext copy = (MessageContext) super.clone();
		copy.properties = (HashMap<String, Object>) properties.clone();
		return copy;
	}
}
