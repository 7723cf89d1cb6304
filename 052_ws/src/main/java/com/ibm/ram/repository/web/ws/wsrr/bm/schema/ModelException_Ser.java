/*
 * Serializes a ModelException for the web services engine. serialize opens the element with the
 * caller's name and attributes, and addElements writes the exception's message as one child
 * element named message, typed xsd:string. The element is then closed.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes a ModelException as its message element.
 */
public class ModelException_Ser extends BeanSerializer {
	/**
	 * Built once per class through QNameTable and reused for every call; the message element has
	 * no namespace.
	 */
	private static final QName MESSAGE_QNAME = QNameTable.createQName("", "message");
	private static final QName STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

	public ModelException_Ser(final Class javaType, final QName xmlType, final TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void serialize(final QName name, final Attributes attributes, final Object value,
			final SerializationContext context) throws IOException {
		// The start and end calls must pair around addElements so that the message lands inside
		// this element.
		context.startElement(name, attributes);
		addElements(value, context);
		context.endElement();
	}

	protected void addElements(final Object value, final SerializationContext context) throws IOException {
		serializeChild(MESSAGE_QNAME, null, ((ModelException) value).getMessage(), STRING_QNAME, true, null, context);
	}
}
