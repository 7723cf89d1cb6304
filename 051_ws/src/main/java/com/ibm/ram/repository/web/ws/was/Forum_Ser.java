/*
 * Writes a Forum as one XML element: DiscussionObject_Ser supplies attributes and its own elements
 * first, then this class appends id and topics in that order. serialize builds the attributes
 * before opening the element and closes it only after addElements, keeping the children nested
 * inside it.
 */
package com.ibm.ram.repository.web.ws.was;

public class Forum_Ser extends DiscussionObject_Ser {

	public Forum_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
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

	protected org.xml.sax.Attributes addAttributes (
		org.xml.sax.Attributes attributes, 
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		// No Forum-specific attributes; the parent's result is returned as is.
		attributes = super.addAttributes(attributes, value, context);
		return attributes;
	}

	protected void addElements(
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		super.addElements(value, context);
		com.ibm.ram.repository.web.ws.was.Forum 
			bean = (com.ibm.ram.repository.web.ws.was.Forum) value;
		javax.xml.namespace.QName propQName = ID_QNAME;
		java.lang.Object propValue = null;
		// The primitive id is boxed to pass as an Object; since an int is never absent, 0 is
		// passed on like any other value.
		propValue = new java.lang.Integer(bean.getId());
		serializeChild(propQName, null, propValue, INT_QNAME, true, null, context);
		propQName = TOPICS_QNAME;
		// A null topics array is still handed to serializeChild, which decides how to write it.
		propValue = bean.getTopics();
		serializeChild(propQName, null, propValue, TOPIC_ARRAY_QNAME, true, null, context);
	}
	private static final javax.xml.namespace.QName INT_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int");
	/**
	 * Must stay equal to the topics type registered in Forum_Helper.
	 */
	private static final javax.xml.namespace.QName TOPIC_ARRAY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Topic");
	private static final javax.xml.namespace.QName TOPICS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","topics");
	private static final javax.xml.namespace.QName ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","id");
}
