/*
 * Fills a Forum bean from parsed XML on top of DiscussionObject_Deser: id comes in as text and is
 * parsed to an int, and topics comes in as an object and becomes a Topic array. Names not claimed
 * here go to the parent deserializer. createValue must run first, because each hook casts value to
 * Forum.
 */
package com.ibm.ram.repository.web.ws.was;

public class Forum_Deser extends DiscussionObject_Deser {

	public Forum_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void createValue() {
		value = new com.ibm.ram.repository.web.ws.was.Forum();
	}
	private static final javax.xml.namespace.QName TOPICS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","topics");
	private static final javax.xml.namespace.QName ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","id");

	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		// Reference comparison with the cached QName; for example, text 42 under id yields
		// setId(42), parsed by SimpleDeserializer.parseint.
		if (qName == ID_QNAME) {
			((com.ibm.ram.repository.web.ws.was.Forum)value).setId(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
			return true;
		}
		return super.tryElementSetFromString(qName, strValue);
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		return super.tryAttributeSetFromString(qName, strValue);
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
		// Null values count as handled and leave the bean unchanged.
		if (objValue == null) return true;
		// Same reference match as for id; an equal QName that is a different instance goes to the
		// parent instead.
		if (qName == TOPICS_QNAME) {
			// The topics may arrive either as a list or as a ready array
			if (objValue instanceof java.util.List) {
				// The list is copied into an array of exactly its size; a non-Topic item would
				// make toArray throw ArrayStoreException.
				com.ibm.ram.repository.web.ws.was.Topic[] result = new com.ibm.ram.repository.web.ws.was.Topic[((java.util.List)objValue).size()];
				((java.util.List)objValue).toArray(result);
				((com.ibm.ram.repository.web.ws.was.Forum)value).setTopics(result);
			} else {
				((com.ibm.ram.repository.web.ws.was.Forum)value).setTopics((com.ibm.ram.repository.web.ws.was.Topic[])objValue);
			}
			return true;
		}
		return super.tryElementSetFromObject(qName, objValue);
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
		return super.tryElementSetFromList(qName, listValue);
	}
}
