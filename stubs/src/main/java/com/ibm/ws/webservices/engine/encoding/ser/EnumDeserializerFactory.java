// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's enum deserializer factory.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class EnumDeserializerFactory extends org.apache.axis.encoding.ser.EnumDeserializerFactory implements DeserializerFactory {
	public EnumDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
