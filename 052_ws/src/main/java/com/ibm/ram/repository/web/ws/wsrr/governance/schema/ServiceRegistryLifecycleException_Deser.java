/*
 * Deserializer for the lifecycle fault bean; it only forwards the Java type, XML type and type
 * description to BeanDeserializer.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

public class ServiceRegistryLifecycleException_Deser extends BeanDeserializer {
    public ServiceRegistryLifecycleException_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
