// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a bean's serializer
// (the generated one from the bean's "_Helper" class, else Axis 1.4's bean serializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class BeanSerializerFactory extends org.apache.axis.encoding.ser.BeanSerializerFactory implements SerializerFactory {
	public BeanSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}

	protected org.apache.axis.encoding.Serializer getSpecialized(String mechanismType) {
		Object serializer = BaseSerializerFactory.callHelper(javaType, "getSerializer", mechanismType, javaType, xmlType);
		return serializer != null ? (org.apache.axis.encoding.Serializer) serializer : super.getSpecialized(mechanismType);
	}
}
