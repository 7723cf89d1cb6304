// Stand-in for WebSphere's web-services engine (not served by any registry): the writer that generated
// serializers write a message through; hands every call on to the Axis 1.4 serialization context of the message.
package com.ibm.ws.webservices.engine.encoding;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class SerializationContext {
	private final org.apache.axis.encoding.SerializationContext axisContext;

	public SerializationContext(org.apache.axis.encoding.SerializationContext axisContext) {
		this.axisContext = axisContext;
	}

	public org.apache.axis.encoding.SerializationContext getAxisContext() {
		return axisContext;
	}

	public void startElement(QName qName, Attributes attributes) throws IOException {
		axisContext.startElement(qName, attributes);
	}

	public void endElement() throws IOException {
		axisContext.endElement();
	}

	/** An element holding only text; with no name, only the text (the content of an element already started). */
	public void simpleElement(QName qName, Attributes attributes, String value) throws IOException {
		if (qName != null)
			axisContext.startElement(qName, attributes);
		if (value != null)
			axisContext.writeSafeString(value);
		if (qName != null)
			axisContext.endElement();
	}

	public void serialize(QName qName, Attributes attributes, Object value, QName xmlType, boolean sendNull,
			Boolean sendType) throws IOException {
		axisContext.serialize(qName, attributes, value, xmlType, sendNull ? Boolean.TRUE : Boolean.FALSE, sendType);
	}

	public String getValueAsString(Object value, QName xmlType) throws IOException {
		return axisContext.getValueAsString(value, xmlType, value == null ? null : value.getClass());
	}

	public String qName2String(QName qName, boolean writeNS) {
		return axisContext.qName2String(qName, writeNS);
	}

	public boolean shouldSendXSIType() {
		return axisContext.shouldSendXSIType();
	}
}
