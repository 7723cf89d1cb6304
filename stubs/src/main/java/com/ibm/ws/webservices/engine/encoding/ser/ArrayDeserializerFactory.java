// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's array deserializer factory.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class ArrayDeserializerFactory extends org.apache.axis.encoding.ser.ArrayDeserializerFactory implements DeserializerFactory {
	public ArrayDeserializerFactory(Class javaType, QName xmlType) {
		this.javaType = javaType;
		this.xmlType = xmlType;
	}
}
