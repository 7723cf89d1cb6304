// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a simple-content bean's serializer
// (the generated one from the bean's "_Helper" class, else the engine's simple-content serializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

public class SimpleBeanSerializerFactory extends BeanSerializerFactory {
	public SimpleBeanSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}

	protected org.apache.axis.encoding.Serializer getGeneralPurpose(String mechanismType) {
		return new SimpleBeanSerializer(javaType, xmlType, SimpleBeanSerializer.describe(javaType));
	}
}
