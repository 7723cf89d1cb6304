/*
 * Builds the field metadata for _RAMACTCIQueryType_ACTCI once, at class load, and hands that same
 * TypeDesc to every serializer and deserializer it creates, so both sides agree on element names
 * and types. The five query fields are optional and repeatable; OMPCIRLN is optional and single.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class _RAMACTCIQueryType_ACTCI_Helper
{
	// Type metadata
	private static final  TypeDesc typeDesc = new TypeDesc(_RAMACTCIQueryType_ACTCI.class);

	static
	{
		typeDesc.setOption("buildNum","cf170819.19");
		// The field variable is reused, but a new ElementDesc is made for each field before it is
		// added, so earlier entries are not overwritten.
		FieldDesc field = new ElementDesc();
		field.setFieldName("ACTCIID");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ACTCIID"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"));
		// A minimum occurrence of zero lets the element be absent; setMaxOccurs(true) marks it as
		// repeatable, which matches the deserializer receiving these fields as lists.
		field.setMinOccursIs0(true);
		field.setMaxOccurs(true);
		typeDesc.addFieldDesc(field);
		field = new ElementDesc();
		field.setFieldName("ACTCINAME");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINAME"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
		field.setMinOccursIs0(true);
		field.setMaxOccurs(true);
		typeDesc.addFieldDesc(field);
		field = new ElementDesc();
		field.setFieldName("ACTCINUM");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
		field.setMinOccursIs0(true);
		field.setMaxOccurs(true);
		typeDesc.addFieldDesc(field);
		field = new ElementDesc();
		field.setFieldName("CLASSSTRUCTUREID");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
		field.setMinOccursIs0(true);
		field.setMaxOccurs(true);
		typeDesc.addFieldDesc(field);
		field = new ElementDesc();
		field.setFieldName("GUID");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "GUID"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"));
		field.setMinOccursIs0(true);
		field.setMaxOccurs(true);
		typeDesc.addFieldDesc(field);
		field = new ElementDesc();
		// With no setMaxOccurs call this field stays single, matching the deserializer's object
		// case rather than its list case.
		field.setFieldName("OMPCIRLN");
		field.setXmlName(QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLN"));
		field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", ">>RAMACTCIQueryType>ACTCI>OMPCIRLN"));
		field.setMinOccursIs0(true);
		typeDesc.addFieldDesc(field);
	}

	/**
	* Return type metadata object
	*/
	public static TypeDesc getTypeDesc()
	{
		return typeDesc;
	}

	/**
	* Get Custom Serializer
	*/
	public static Serializer getSerializer(
	String mechType,
	Class _javaType,
	QName _xmlType)
	{
		// mechType is not used; each call makes a new serializer.
		return new _RAMACTCIQueryType_ACTCI_Ser(_javaType, _xmlType, typeDesc);
	}

	/**
	* Get Custom Deserializer
	*/
	public static Deserializer getDeserializer(
	String mechType,
	Class _javaType,
	QName _xmlType)
	{
		return new _RAMACTCIQueryType_ACTCI_Deser(_javaType, _xmlType, typeDesc);
	}

}
