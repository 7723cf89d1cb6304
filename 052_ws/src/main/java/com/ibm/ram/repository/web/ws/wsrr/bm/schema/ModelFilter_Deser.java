/*
 * Rebuilds a ModelFilter from XML. createValue makes the empty bean, and the engine's callbacks
 * then fill it, taking only the key attribute. Child elements are never set from strings, objects
 * or lists.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * ModelFilter_Deser
 * 
 */
public class ModelFilter_Deser extends BeanDeserializer {
	/**
	 * *CTOR.
	 */
	public ModelFilter_Deser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	@Override
	public void createValue() {
		value = new ModelFilter();
	}

	@Override
	protected boolean tryElementSetFromString(final QName qName,
			final String strValue) {
		return false;
	}

	@Override
	protected boolean tryAttributeSetFromString(final QName qName,
			final String strValue) {
		// == compares references, so this matches only when the QName passed in is the same
		// instance that QNameTable returned, not merely an equal name.
		if (qName == KEY_QNAME) {
			((ModelFilter) value).setKey(strValue);
			return true;
		}
		return false;
	}

	@Override
	protected boolean tryElementSetFromObject(final QName qName,
			final Object objValue) {
		// A null element value counts as handled and leaves the bean unchanged. Any non-null
		// element is reported as not set.
		if (objValue == null)
			return true;
		return false;
	}

	@Override
	protected boolean tryElementSetFromList(final QName qName, final List listValue) {
		return false;
	}

	private static final QName KEY_QNAME = QNameTable
			.createQName("", "key");

	private static final QName XSD_STRING_QNAME = QNameTable
			.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
