/*
 * Fills a FacetSelection from XML by creating it in createValue and then copying the facetName and
 * item text elements into it through tryElementSetFromString. Both fields are plain strings, so no
 * conversion happens, and every other kind of content is refused by returning false.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class FacetSelection_Deser extends BeanDeserializer {
	/**
	 * Constructor
	 */
	public FacetSelection_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	/**
	 * Create the value
	 */
	public void createValue() {
		value = new FacetSelection();
	}

	/**
	 * Try to set from a string
	 * 
	 * @param qName
	 */
	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
		// Matching is by reference identity on the QName constants below, so an element name equal
		// in text but held in another QName instance falls to the false branch.
		if (qName == FACET_NAME_QNAME) {
			((FacetSelection) value).setFacetName(strValue);
			return true;
		} else if (qName == ITEM_QNAME) {
			((FacetSelection) value).setItem(strValue);
			return true;
		} else {
			return false;
		}
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
		return false;
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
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
	private static final QName FACET_NAME_QNAME = QNameTable.createQName("", "facetName");

	private static final QName ITEM_QNAME = QNameTable.createQName("", "item");
}
