// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a bean's deserializer
// (the generated one from the bean's "_Helper" class, else Axis 1.4's bean deserializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class BeanDeserializerFactory extends org.apache.axis.encoding.ser.BeanDeserializerFactory implements DeserializerFactory {
	public BeanDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}

	protected org.apache.axis.encoding.Deserializer getSpecialized(String mechanismType) {
		Object deserializer = BaseSerializerFactory.callHelper(javaType, "getDeserializer", mechanismType, javaType, xmlType);
		return deserializer != null ? (org.apache.axis.encoding.Deserializer) deserializer : super.getSpecialized(mechanismType);
	}
}
