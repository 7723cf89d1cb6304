/*
 * Describes ModelSystem to the engine as a type with three xsd:string attributes, URI, name and
 * description, built once when the class initializes. On each request getSerializer and
 * getDeserializer create a new ModelSystem_Ser or ModelSystem_Deser that shares this one
 * description. The mechanism type argument is ignored.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * ModelSystem_Helper
 * 
 */
public class ModelSystem_Helper {
	private static final TypeDesc typeDesc;

	static {
		// The cached Class field is still null during static initialization, so the class is
		// loaded by name and the result is cached. A ClassNotFoundException becomes
		// NoClassDefFoundError, which fails initialization of this helper.
		Class modelSystemClass = ModelSystem_Helper.modelSystemClass;
		if (modelSystemClass == null) {
			try {
				modelSystemClass = Class
						.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem");
			} catch (final ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			ModelSystem_Helper.modelSystemClass = modelSystemClass;
		}
		typeDesc = new TypeDesc(modelSystemClass);
		typeDesc.setOption("buildNum", "cf160638.12");
		// add field: URI
		AttributeDesc attrField = null;
		// Each AttributeDesc pairs a bean field name with an unqualified XML attribute name of
		// type xsd:string. The three descriptors are added in the order URI, name, description,
		// and the same local variable is reused for each one.
		attrField = new AttributeDesc();
		attrField.setFieldName("URI");
		attrField.setXmlName(QNameTable.createQName("", "URI"));
		attrField.setXmlType(QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);
		// add field: name
		attrField = new AttributeDesc();
		attrField.setFieldName("name");
		attrField.setXmlName(QNameTable.createQName("", "name"));
		attrField.setXmlType(QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);
		// add field: description
		attrField = new AttributeDesc();
		attrField.setFieldName("description");
		attrField.setXmlName(QNameTable.createQName("", "description"));
		attrField.setXmlType(QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);
	}

	/**
	 * Return type meta data object
	 */
	public static TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static Serializer getSerializer(final String mechType,
			final Class javaType, final QName xmlType) {
		return new ModelSystem_Ser(javaType, xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(final String mechType,
			final Class javaType, final QName xmlType) {
		return new ModelSystem_Deser(javaType, xmlType, typeDesc);
	}

	static Class modelSystemClass;
}
