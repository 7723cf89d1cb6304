package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import javax.xml.namespace.QName;

/**
 * Writes a ServiceRegistryLifecycleException as its message element, by its type description.
 */
public class ServiceRegistryLifecycleException_Ser extends BeanSerializer {
	public ServiceRegistryLifecycleException_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}
}
