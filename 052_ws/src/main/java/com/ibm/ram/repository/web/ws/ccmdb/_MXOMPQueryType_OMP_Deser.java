package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Reads a _MXOMPQueryType_OMP query part by its type description (the engine's BeanDeserializer does the work).
 */
public class _MXOMPQueryType_OMP_Deser extends BeanDeserializer {
    public _MXOMPQueryType_OMP_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
