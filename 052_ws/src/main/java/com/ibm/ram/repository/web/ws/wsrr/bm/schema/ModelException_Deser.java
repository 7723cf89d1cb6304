/*
 * Deserializes ModelException elements by passing the Java type, XML type and field metadata to
 * the engine's generic bean deserializer, with no overrides.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * ModelException_Deser
 * 
 */
public class ModelException_Deser extends BeanDeserializer {
	/**
	 * *CTOR.
	 */
	public ModelException_Deser(final Class _javaType, final QName _xmlType,
			final TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}
}
