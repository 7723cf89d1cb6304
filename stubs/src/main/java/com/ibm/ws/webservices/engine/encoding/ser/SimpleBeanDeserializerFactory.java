// Stand-in for WebSphere's web-services engine (not served by any registry): the factory of a simple-content bean's deserializer
// (the generated one from the bean's "_Helper" class, else the engine's simple-content deserializer).
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

public class SimpleBeanDeserializerFactory extends BeanDeserializerFactory {
	public SimpleBeanDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}

	protected org.apache.axis.encoding.Deserializer getGeneralPurpose(String mechanismType) {
		return new SimpleBeanDeserializer(javaType, xmlType, SimpleBeanSerializer.describe(javaType));
	}
}
