/*
 * Writes a FolderArtifact as one XML element: the parent Artifact_Ser contributes attributes and
 * its elements, and this class appends the children array after them. serialize opens the element,
 * fills it and closes it, in that order, so every child lands inside.
 */
package com.ibm.ram.repository.web.ws.was;

public class FolderArtifact_Ser extends Artifact_Ser {

	public FolderArtifact_Ser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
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
		// Adds no attributes of its own; whatever the parent returns is passed on.
		attributes = super.addAttributes(attributes, value, context);return attributes;
	}

	protected void addElements(
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		// Parent elements come first, which makes children the last element in the output.
		super.addElements(value, context);
		com.ibm.ram.repository.web.ws.was.FolderArtifact 
			bean = (com.ibm.ram.repository.web.ws.was.FolderArtifact) value;
		javax.xml.namespace.QName propQName = CHILDREN_QNAME;
		java.lang.Object propValue = null;
		propValue = bean.getChildren();
		// Passed even when getChildren returns null; what is written then is up to serializeChild.
		serializeChild(propQName, null, propValue, ARTIFACT_ARRAY_QNAME, true, null, context);
	}
	private static final javax.xml.namespace.QName CHILDREN_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","children");
	/**
	 * Must match the array type registered for children in FolderArtifact_Helper.
	 */
	private static final javax.xml.namespace.QName ARTIFACT_ARRAY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Artifact");
}
