/*
 * Builds, once when the class is initialized, the TypeDesc that describes how
 * MXCLASSIFICATION_CLASSSTRUCTURE1Type maps to XML, and hands it out either directly or wrapped in
 * a new serializer or deserializer. The static initializer registers four attributes in the empty
 * namespace, followed by nineteen child elements, each pairing a bean field name with an XML name
 * and an XML type. Every factory call shares the single typeDesc, so the XML names registered here
 * and the QName constants in the deserializer must agree on name and namespace for values to reach
 * the right setters.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * Holds only static members; callers reach it through the three static methods and never need an
 * instance.
 */
public class MXCLASSIFICATION_CLASSSTRUCTURE1Type_Helper {

	//~ Static fields
	// ------------------------------------------------------------------------------------------------------

	// Type metadata
	private static final TypeDesc typeDesc;

	//~ Methods
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Return type metadata object
	 */
	public static TypeDesc getTypeDesc() {

		// Returns the shared descriptor, which is fully built before any caller can reach it
		// because the static initializer runs when the class is initialized.
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static Serializer getSerializer(final String mechType, final Class javaType, final QName xmlType) {

		// Makes a fresh MXCLASSIFICATION_CLASSSTRUCTURE1Type_Ser on every call, with the caller's
		// Java and XML types and the one shared typeDesc.
		return new MXCLASSIFICATION_CLASSSTRUCTURE1Type_Ser(javaType, xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(final String mechType, final Class javaType, final QName xmlType) {

		// Likewise makes a fresh deserializer on each call; its QName constants must equal the XML
		// names registered below, or the matching setters are never reached.
		return new MXCLASSIFICATION_CLASSSTRUCTURE1Type_Deser(javaType, xmlType, typeDesc);
	}

	static {
		// The descriptor is bound to the bean class, and the field names below correspond to the
		// bean setters the deserializer calls, such as transLanguage to setTransLanguage.
		typeDesc = new TypeDesc(MXCLASSIFICATION_CLASSSTRUCTURE1Type.class);

		typeDesc.setOption("buildNum", "cf160638.12");

		// Attributes come first: transLanguage, action, relationship and deleteForInsert, all in
		// the empty namespace, matching the attribute QNames the deserializer checks. attrField is
		// reassigned to a new AttributeDesc for each one.
		AttributeDesc attrField = new AttributeDesc();
		attrField.setFieldName("transLanguage");
		attrField.setXmlName(QNameTable.createQName("", "transLanguage"));
		attrField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);

		attrField = new AttributeDesc();
		attrField.setFieldName("action");
		attrField.setXmlName(QNameTable.createQName("", "action"));
		// action is the one attribute typed with the schema's own ProcessingActionType instead of
		// xsd string, which fits the deserializer turning its text into a ProcessingActionType.
		attrField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType"));
		typeDesc.addFieldDesc(attrField);

		attrField = new AttributeDesc();
		attrField.setFieldName("relationship");
		attrField.setXmlName(QNameTable.createQName("", "relationship"));
		attrField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);

		attrField = new AttributeDesc();
		attrField.setFieldName("deleteForInsert");
		attrField.setXmlName(QNameTable.createQName("", "deleteForInsert"));
		attrField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);

		// Element descriptors follow, one per bean property; the variable is declared as FieldDesc
		// so the same reference can hold each new ElementDesc.
		FieldDesc elemField = new ElementDesc();
		elemField.setFieldName("CLASSIFICATIONID");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		// setMinOccursIs0(true) marks the element as optional, and every element here is
		// registered that way.
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("CLASSSTRUCTUREID");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("COMMODITY");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "COMMODITY"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("COMMODITYGROUP");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "COMMODITYGROUP"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("DESCRIPTION");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("DESCRIPTION_LONGDESCRIPTION");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION_LONGDESCRIPTION"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("GENASSETDESC");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "GENASSETDESC"));
		// GENASSETDESC is typed MXBooleanType, like USECLASSINDESC further down; the deserializer
		// casts these two to MXBooleanType.
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("HIERARCHYPATH");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "HIERARCHYPATH"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("INDICATEDPRIORITY");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "INDICATEDPRIORITY"));
		// INDICATEDPRIORITY is the only MXLongType element, and the deserializer casts it to
		// MXLongType.
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("OBJECTNAME");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTNAME"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("ORGID");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ORGID"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("OWNER");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OWNER"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("PERSON");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PERSON"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("PERSONGROUP");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "PERSONGROUP"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("SITEID");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "SITEID"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("TYPE");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "TYPE"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("USECLASSINDESC");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "USECLASSINDESC"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"));
		elemField.setMinOccursIs0(true);
		typeDesc.addFieldDesc(elemField);

		// The last two elements differ from the rest: they may repeat, and their XML types are the
		// nested classification types, which is why the deserializer receives them as lists and
		// copies them into typed arrays.
		elemField = new ElementDesc();
		elemField.setFieldName("CLASSSPEC");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPEC"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSSPEC1Type"));
		elemField.setMinOccursIs0(true);
		// setMaxOccurs(true) marks the element as repeatable, unlike the seventeen single elements
		// above, which get only setMinOccursIs0.
		elemField.setMaxOccurs(true);
		typeDesc.addFieldDesc(elemField);

		elemField = new ElementDesc();
		elemField.setFieldName("CLASSUSEWITH");
		elemField.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITH"));
		elemField.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSUSEWITH1Type"));
		elemField.setMinOccursIs0(true);
		elemField.setMaxOccurs(true);
		// CLASSUSEWITH is registered last; together with CLASSSPEC it brings the total to nineteen
		// elements after the four attributes.
		typeDesc.addFieldDesc(elemField);
	}
}
