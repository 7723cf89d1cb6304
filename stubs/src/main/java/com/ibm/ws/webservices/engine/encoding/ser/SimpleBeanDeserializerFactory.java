// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a simple-content bean's deserializer
// (the generated one from the bean's "_Helper" class, else Axis 1.4's bean deserializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

public class SimpleBeanDeserializerFactory extends BeanDeserializerFactory {
	public SimpleBeanDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
