// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's simple deserializer factory.
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class SimpleDeserializerFactory extends org.apache.axis.encoding.ser.SimpleDeserializerFactory implements DeserializerFactory {
	public SimpleDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
