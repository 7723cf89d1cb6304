/*
 * Rebuilds a ModelSystem from XML. createValue makes the empty bean, and the engine then passes
 * each attribute to tryAttributeSetFromString, which copies URI, name and description as plain
 * strings. Child elements are never set: string and list callbacks always decline, and the object
 * callback accepts only null values.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * ModelSystem_Deser
 * 
 */
public class ModelSystem_Deser extends BeanDeserializer {
	/**
	 * *CTOR.
	 */
	public ModelSystem_Deser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	@Override
	public void createValue() {
		value = new ModelSystem();
	}

	@Override
	protected boolean tryElementSetFromString(final QName qName,
			final String strValue) {
		return false;
	}

	@Override
	protected boolean tryAttributeSetFromString(final QName qName,
			final String strValue) {
		// QNames are compared by reference, so only the same instances that QNameTable returned
		// match. Any attribute other than these three returns false and is not set here.
		if (qName == URI_QNAME) {
			((ModelSystem) value).setURI(strValue);
			return true;
		}
		if (qName == NAME_QNAME) {
			((ModelSystem) value).setName(strValue);
			return true;
		}
		if (qName == DESCRIPTION_QNAME) {
			((ModelSystem) value).setDescription(strValue);
			return true;
		}
		return false;
	}

	@Override
	protected boolean tryElementSetFromObject(final QName qName,
			final Object objValue) {
		// A null element counts as handled and leaves the bean unchanged. Any non-null element is
		// reported as not set.
		if (objValue == null)
			return true;
		return false;
	}

	@Override
	protected boolean tryElementSetFromList(final QName qName, final List listValue) {
		return false;
	}

	private static final QName NAME_QNAME = QNameTable.createQName("", "name");

	private static final QName URI_QNAME = QNameTable.createQName("", "URI");

	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("",
			"description");

	private static final QName XSD_STRING_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
}
