/*
 * Writes an InvalidQueryException as one XML element holding invalidFacetSelection and then
 * message, reading both through the exception's getters. serialize fetches attributes, opens the
 * element, writes the two children and closes it. addElements does not call super, so these two
 * are the only children it writes.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class InvalidQueryException_Ser extends BeanSerializer {
	private static final javax.xml.namespace.QName MESSAGE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","message");
	private static final javax.xml.namespace.QName STRING_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
	private static final javax.xml.namespace.QName FACET_SELECTION_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.internal.ram.ibm.com","FacetSelectionSO");
	private static final javax.xml.namespace.QName INVALID_FACET_SELECTION_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","invalidFacetSelection");

	public InvalidQueryException_Ser(
			java.lang.Class javaType, javax.xml.namespace.QName xmlType,
			com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void serialize(
			javax.xml.namespace.QName name, 
			org.xml.sax.Attributes attributes,
			java.lang.Object value,
			com.ibm.ws.webservices.engine.encoding.SerializationContext context)
			throws java.io.IOException {
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected org.xml.sax.Attributes addAttributes(
		org.xml.sax.Attributes attributes, 
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		// No attributes are added; the caller's attributes are returned unchanged.
		return attributes;
	}

	protected void addElements(
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		java.lang.Object propValue = null;
		com.ibm.ram.repository.web.ws.was.InvalidQueryException 
			bean = (com.ibm.ram.repository.web.ws.was.InvalidQueryException) value;
		javax.xml.namespace.QName propQName = INVALID_FACET_SELECTION_QNAME;

		// The facet selection is passed even when null, leaving serializeChild to decide its form.
		propValue = bean.getInvalidFacetSelection();
		serializeChild(propQName, null, propValue, FACET_SELECTION_QNAME, true, null, context);
		propQName = MESSAGE_QNAME;
		propValue = bean.getMessage();
		// A non-null message with no xsi:type wanted is written directly as a text element; a null
		// message or a type-carrying context takes the serializeChild path with xsd:string. For
		// example, the message bad facet without xsi:type becomes a simple message element
		// containing that text.
		if (propValue != null && !context.shouldSendXSIType()) { 
			context.simpleElement(propQName, null, propValue.toString());
		} else {
			serializeChild(propQName, null, propValue, STRING_QNAME, true, null, context);
		}
	}
}
