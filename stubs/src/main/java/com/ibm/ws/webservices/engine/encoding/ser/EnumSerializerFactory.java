// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's enum serializer factory.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class EnumSerializerFactory extends org.apache.axis.encoding.ser.EnumSerializerFactory implements SerializerFactory {
	public EnumSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
