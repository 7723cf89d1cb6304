/*
 * Writes a GroupPermissionSO as one XML element whose children appear in a fixed order: groupID,
 * userID, typesForCreate, createAssetAllowed, groupAdmin. serialize gets the attributes, opens the
 * element, has addElements write each property with its schema type, and then closes it. No
 * attributes are added, and addElements does not call super, so these five are the only children
 * it writes.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

public class GroupPermissionSO_Ser extends BeanSerializer {
	private static final javax.xml.namespace.QName USER_ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userID");
	/**
	 * XML Schema type names used as the declared type of each child; the string array type must
	 * agree with what the deserializer receives for typesForCreate.
	 */
	private static final javax.xml.namespace.QName STRING_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
	private static final javax.xml.namespace.QName GROUP_ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","groupID");
	private static final javax.xml.namespace.QName INT_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int");
	private static final javax.xml.namespace.QName TYPES_FOR_CREATE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","typesForCreate");
	private static final javax.xml.namespace.QName STRING_ARRAY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_nillable_string");
	private static final javax.xml.namespace.QName CREATE_ASSET_ALLOWED_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","createAssetAllowed");
	private static final javax.xml.namespace.QName BOOLEAN_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","boolean");
	private static final javax.xml.namespace.QName GROUP_ADMIN_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","groupAdmin");

	public GroupPermissionSO_Ser(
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
		// addAttributes runs before startElement because the attributes must be known when the
		// element is opened.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected org.xml.sax.Attributes addAttributes(
		org.xml.sax.Attributes attributes, 
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		// The incoming attributes pass through untouched.
		return attributes;
	}

	protected void addElements(
		java.lang.Object value,
		com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		java.lang.Object propValue = null;
		com.ibm.ram.repository.web.ws.was.GroupPermissionSO 
			bean = (com.ibm.ram.repository.web.ws.was.GroupPermissionSO) value;
		javax.xml.namespace.QName propQName = GROUP_ID_QNAME;

		// The int groupID is boxed; a value of 0 is passed on like any other.
		propValue = new java.lang.Integer(bean.getGroupID());
		serializeChild(propQName, null, propValue, INT_QNAME, true, null, context);
		propQName = USER_ID_QNAME;
		propValue = bean.getUserID();
		// Shortcut: a non-null userID, when the context does not want xsi:type, is written as a
		// plain text element; a null userID or a context that wants type attributes goes through
		// serializeChild with xsd:string.
		if (propValue != null && !context.shouldSendXSIType()) { 
			context.simpleElement(propQName, null, propValue.toString());
		} else {
			serializeChild(propQName, null, propValue, STRING_QNAME, true, null, context);
		}
		propQName = TYPES_FOR_CREATE_QNAME;
		propValue = bean.getTypesForCreate();
		// typesForCreate goes out even when null; serializeChild decides how an absent array is
		// shown.
		serializeChild(propQName, null, propValue, STRING_ARRAY_QNAME, true, null, context);
		
		propQName = CREATE_ASSET_ALLOWED_QNAME;
		// Both flags are primitives boxed to Boolean, so false is passed on just like true rather
		// than being treated as absent.
		propValue = new java.lang.Boolean(bean.isCreateAssetAllowed());
		serializeChild(propQName, null, propValue, BOOLEAN_QNAME, true, null, context);
		propQName = GROUP_ADMIN_QNAME;
		propValue = new java.lang.Boolean(bean.isGroupAdmin());
		serializeChild(propQName, null, propValue, BOOLEAN_QNAME, true, null, context);
	}
}
