/*
 * Sets up, once in a static initializer, the XML type description for the unsupported-transition
 * fault and offers factories for its serializer, deserializer and deserializer proxy. Every
 * factory call builds a new object that shares the same static description.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class ServiceRegistryUnsupportedTransitionException_Helper {
	private static final TypeDesc typeDesc;

	static Class cachedClass;
	static {
		// Looks the exception class up by name a single time and caches it; ClassNotFoundException
		// turns into NoClassDefFoundError, so the helper cannot be initialized without that class.
		Class cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException");
			} catch (ClassNotFoundException e) {		
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = cls;
		}
		typeDesc = new TypeDesc(cls);
		typeDesc.setOption("buildNum", "cf160638.12");
		// A single field is mapped: message, as an element with no namespace and XML Schema string
		// type.
		FieldDesc field = new ElementDesc();
		field.setFieldName("message");
		field.setXmlName(QNameTable.createQName("", "message"));
		field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(field);
	}

	/**
	 * Return type description for the meta type
	 */
	public static TypeDesc getTypeDesc () {
		return typeDesc;
	}

	/**
	 * Get Serializer for this class.
	 */
	public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
		return new ServiceRegistryUnsupportedTransitionException_Ser(_javaType, _xmlType, typeDesc);
	}

	/**
	 * Get Deserializer for this class.
	 */
	public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
		return new ServiceRegistryUnsupportedTransitionException_Deser(_javaType, _xmlType, typeDesc);
	}
	
	public static Object createProxy () {
		return new ServiceRegistryUnsupportedTransitionException_DeserProxy();
	}
}
