// Stand-in for WebSphere's web-services engine (not served by any registry): the base of deserializer factories,
// Axis 1.4's; a bean class's generated "_Helper" class gives its deserializer where there is one.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class BaseDeserializerFactory extends org.apache.axis.encoding.ser.BaseDeserializerFactory implements DeserializerFactory {
	public BaseDeserializerFactory(Class deserClass, QName xmlType, Class javaType) {
		super(deserClass, xmlType, javaType);
	}

	public static DeserializerFactory createFactory(Class factory, Class javaType, QName xmlType) {
		return (DeserializerFactory) org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(factory, javaType, xmlType);
	}

	/** An array's factory: its items are elements of the type compTypeQName. */
	public static DeserializerFactory createFactory(Class factory, Class javaType, QName xmlType, QName compQName,
			QName compTypeQName) {
		DeserializerFactory created = createFactory(factory, javaType, xmlType);
		if (created instanceof ArrayDeserializerFactory)
			((ArrayDeserializerFactory) created).setComponentType(compTypeQName);
		return created;
	}

	protected org.apache.axis.encoding.Deserializer getSpecialized(String mechanismType) {
		Object deserializer = BaseSerializerFactory.callHelper(javaType, "getDeserializer", mechanismType, javaType, xmlType);
		return deserializer != null ? (org.apache.axis.encoding.Deserializer) deserializer : super.getSpecialized(mechanismType);
	}
}
