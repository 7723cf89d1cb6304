// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's simple serializer factory.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class SimpleSerializerFactory extends org.apache.axis.encoding.ser.SimpleSerializerFactory implements SerializerFactory {
	public SimpleSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
