/*
 * Describes ModelFilter to the engine as a type with one xsd:string attribute named key, built
 * once in the static initializer. On each request it creates a new ModelFilter_Ser or
 * ModelFilter_Deser bound to that shared description. The mechanism type argument is not used.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * ModelFilter_Helper
 * 
 */
public class ModelFilter_Helper {
	private static final TypeDesc typeDesc;

	static {
		// The cached Class field is null during initialization, so the class is loaded by name. If
		// it cannot be found, NoClassDefFoundError is thrown and the helper's initialization
		// fails.
		Class modelFilterClass = ModelFilter_Helper.modelFilterClass;
		if (modelFilterClass == null) {
			try {
				modelFilterClass = Class
						.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter");
			} catch (final ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			ModelFilter_Helper.modelFilterClass = modelFilterClass;
		}
		typeDesc = new TypeDesc(modelFilterClass);
		typeDesc.setOption("buildNum", "cf160638.12");
		// add field: key
		AttributeDesc attrField = null;
		// key is declared with AttributeDesc, not ElementDesc, so it maps to an XML attribute.
		// This matches the serializer, which writes it as an attribute, and the deserializer,
		// which reads it from one.
		attrField = new AttributeDesc();
		attrField.setFieldName("key");
		attrField
				.setXmlName(QNameTable.createQName("", "key"));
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
		return new ModelFilter_Ser(javaType, xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(final String mechType,
			final Class javaType, final QName xmlType) {
		return new ModelFilter_Deser(javaType, xmlType, typeDesc);
	}

	static Class modelFilterClass;
}
