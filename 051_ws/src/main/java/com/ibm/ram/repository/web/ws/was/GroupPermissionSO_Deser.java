/*
 * Fills a GroupPermissionSO bean from parsed XML, element by element, with no parent type of its
 * own to defer to. groupID, userID, createAssetAllowed and groupAdmin arrive as text, and
 * typesForCreate arrives as an object. Every other element name and every attribute is refused by
 * returning false, leaving the engine's base handling to decide what happens. createValue must run
 * before the hooks, which all cast value to GroupPermissionSO.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

public class GroupPermissionSO_Deser extends BeanDeserializer {
	/**
	 * Names are cached once so incoming QNames can be matched with ==; a QName that is equal but a
	 * different instance would not match.
	 */
	private static final javax.xml.namespace.QName USER_ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userID");
	private static final javax.xml.namespace.QName GROUP_ID_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","groupID");
	private static final javax.xml.namespace.QName TYPES_FOR_CREATE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","typesForCreate");
	private static final javax.xml.namespace.QName CREATE_ASSET_ALLOWED_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","createAssetAllowed");
	private static final javax.xml.namespace.QName GROUP_ADMIN_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","groupAdmin");

	public GroupPermissionSO_Deser(
			java.lang.Class javaType, javax.xml.namespace.QName xmlType,
			com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void createValue() {
		value = new com.ibm.ram.repository.web.ws.was.GroupPermissionSO();
	}

	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		// Example: text 7 under groupID gives setGroupID(7) after SimpleDeserializer.parseint.
		if (qName == GROUP_ID_QNAME) {
			((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setGroupID(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
			return true;
		}
		if (qName == USER_ID_QNAME) {
			((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setUserID(strValue);
			return true;
		}
		if (qName == CREATE_ASSET_ALLOWED_QNAME) {
			((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setCreateAssetAllowed(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue));
			return true;
		}
		if (qName == GROUP_ADMIN_QNAME) {
			((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setGroupAdmin(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue));
			return true;
		}
		// false tells the caller this text element was not consumed here.
		return false;
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		// No attributes are read; false hands every attribute back to the caller.
		return false;
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
		// A null value is accepted and the bean is left unchanged.
		if (objValue == null) return true;
		if (qName == TYPES_FOR_CREATE_QNAME) {
			// The types may arrive either as a list or as a ready array
			if (objValue instanceof java.util.List) {
				// Copies a list into a String array of the same size; an item that is not a String
				// would make toArray throw ArrayStoreException.
				java.lang.String[] result = new java.lang.String[((java.util.List)objValue).size()];
				((java.util.List)objValue).toArray(result);
				((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setTypesForCreate(result);
			} else {
				((com.ibm.ram.repository.web.ws.was.GroupPermissionSO)value).setTypesForCreate((java.lang.String[])objValue);
			}
			return true;
		}
		return false;
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
		// List-valued elements are never taken here; typesForCreate is only read through the
		// object hook above.
		return false;
	}
}
