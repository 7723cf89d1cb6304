/*
 * Rebuilds a ModelProperty from XML. createValue makes the empty bean first. The engine then
 * passes each attribute to tryAttributeSetFromString, which sets NCName, name, description, type
 * or defaultValue, and each parsed child element to tryElementSetFromObject, which sets only
 * range. Returning true marks the name as consumed; returning false means this class did not set
 * it.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * ModelProperty_Deser
 * 
 */
public class ModelProperty_Deser extends BeanDeserializer {
	/**
	 * *CTOR.
	 */
	public ModelProperty_Deser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	@Override
	public void createValue() {
		value = new ModelProperty();
	}

	@Override
	protected boolean tryElementSetFromString(final QName qName,
			final String strValue) {
		return false;
	}

	@Override
	protected boolean tryAttributeSetFromString(final QName qName,
			final String strValue) {
		// Matching uses reference equality, so the QName must be the same instance that QNameTable
		// returned for these constants.
		if (qName == NCNAME_QNAME) {
			((ModelProperty) value).setNCName(strValue);
			return true;
		}
		if (qName == NAME_QNAME) {
			((ModelProperty) value).setName(strValue);
			return true;
		}
		if (qName == DESCRIPTION_QNAME) {
			((ModelProperty) value).setDescription(strValue);
			return true;
		}
		// type is the only attribute that is not a string: its text is parsed to an int, so the
		// text "3" sets type to 3.
		if (qName == TYPE_QNAME) {
			((ModelProperty) value).setType(SimpleDeserializer.parseint(strValue));
			return true;
		}
		if (qName == DEFAULT_VALUE_QNAME) {
			((ModelProperty) value).setDefaultValue(strValue);
			return true;
		}
		return false;
	}

	@Override
	protected boolean tryElementSetFromObject(final QName qName,
			final Object objValue) {
		// A null element counts as handled and leaves the bean's current value in place.
		if (objValue == null)
			return true;
		if (qName == RANGE_QNAME) {
			// range may arrive as a List or as a String array. A list is copied into a new String
			// array of the same size, so a list of two strings becomes a two-element array. Any
			// other type fails the cast.
			if (objValue instanceof java.util.List) {
				final String[] array = new String[((java.util.List) objValue)
						.size()];
				((java.util.List) objValue).toArray(array);
				((ModelProperty) value).setRange(array);
			} else {
				((ModelProperty) value).setRange((String[]) objValue);
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean tryElementSetFromList(final QName qName, final List listValue) {
		return false;
	}

	private static final QName DEFAULT_VALUE_QNAME = QNameTable.createQName("",
			"defaultValue");

	private static final QName RANGE_QNAME = QNameTable.createQName("", "range");

	private static final QName NAME_QNAME = QNameTable.createQName("", "name");

	private static final QName XSD_INT_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "int");

	private static final QName TYPE_QNAME = QNameTable.createQName("", "type");

	private static final QName DESCRIPTION_QNAME = QNameTable.createQName("",
			"description");

	private static final QName XSD_STRING_QNAME = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");

	private static final QName NCNAME_QNAME = QNameTable.createQName("",
			"NCName");
}
