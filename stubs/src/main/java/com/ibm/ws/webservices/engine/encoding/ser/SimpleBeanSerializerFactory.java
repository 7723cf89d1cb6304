// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a simple-content bean's serializer
// (the generated one from the bean's "_Helper" class, else Axis 1.4's bean serializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

public class SimpleBeanSerializerFactory extends BeanSerializerFactory {
	public SimpleBeanSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}
