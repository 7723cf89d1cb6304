/*
 * Fills a FacetItem from XML: createValue places a new FacetItem in the inherited value field.
 * tryElementSetFromString then maps the count, facetName, itemName and displayName elements onto
 * its setters by QName identity. No attribute, object or list content is taken, so only these four
 * text elements reach the bean.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class FacetItem_Deser extends BeanDeserializer {
	/**
	 * Constructor
	 */
	public FacetItem_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	/**
	 * Create the value
	 */
	public void createValue() {
		value = new FacetItem();
	}

	/**
	 * Try to set from a string
	 * 
	 * @param qName
	 */
	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
		// count is the one numeric field; its text passes through SimpleDeserializer.parseint
		// before being stored, while the other three are stored as the raw string.
		if (qName == COUNT_QNAME) {
			((FacetItem) value).setCount(SimpleDeserializer.parseint(strValue));
			return true;
		} else if (qName == FACET_NAME_QNAME) {
			((FacetItem) value).setFacetName(strValue);
			return true;
		} else if (qName == ITEM_NAME_QNAME) {
			((FacetItem) value).setItemName(strValue);
			return true;
		} else if (qName == DISPLAY_NAME_QNAME) {
			((FacetItem) value).setDisplayName(strValue);
			return true;
		} else {
			return false;
		}
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
		return false;
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
		// A null object is accepted as handled yet sets nothing; any non-null object is refused.
		if (objValue == null) {
			return true;
		}

		return false;
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, List listValue) {
		return false;
	}

	//
	// Constant declarations
	//
	private static final QName DISPLAY_NAME_QNAME = QNameTable.createQName("", "displayName");

	private static final QName FACET_NAME_QNAME = QNameTable.createQName("", "facetName");

	private static final QName COUNT_QNAME = QNameTable.createQName("", "count");

	private static final QName ITEM_NAME_QNAME = QNameTable.createQName("", "itemName");
}
