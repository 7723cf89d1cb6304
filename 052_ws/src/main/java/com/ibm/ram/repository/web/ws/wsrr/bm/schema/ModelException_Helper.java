/*
 * Builds the type metadata once, when the class initializes, and hands it to the engine. It
 * describes ModelException as having a single xsd:string element named message. getSerializer and
 * getDeserializer each create a new serializer or deserializer bound to that one shared TypeDesc
 * and ignore the mechanism argument. createProxy returns a new proxy object on each call.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

/**
 * ModelException_Helper
 * 
 */
public class ModelException_Helper {
	private static final TypeDesc typeDesc;

	static {
		// During static initialization the cached Class field is still null, so the class is
		// looked up by name. A ClassNotFoundException is rethrown as NoClassDefFoundError, which
		// makes initialization of this helper fail.
		Class modelExceptionClass = ModelException_Helper.modelExceptionClass;
		if (modelExceptionClass == null) {
			try {
				modelExceptionClass = Class
						.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException");
			} catch (final ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			ModelException_Helper.modelExceptionClass = modelExceptionClass;
		}
		typeDesc = new TypeDesc(modelExceptionClass);
		typeDesc.setOption("buildNum", "cf160638.12");
		// add field: message
		ElementDesc elemField = null;
		// message is described as an element, not an attribute, with an unqualified name.
		elemField = new ElementDesc();
		elemField.setFieldName("message");
		elemField
				.setXmlName(QNameTable.createQName("", "message"));
		elemField.setXmlType(QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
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
		return new ModelException_Ser(javaType, xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(final String mechType,
			final Class javaType, final QName xmlType) {
		return new ModelException_Deser(javaType, xmlType, typeDesc);
	}

	/**
	 * Return bean type proxy object
	 */
	public static Object createProxy() {
		return new ModelException_DeserProxy();
	}

	static Class modelExceptionClass;
}
