package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Rebuilds the exception from a fault message (into InvalidQueryException_DeserProxy) using the type description
 * supplied by InvalidQueryException_Helper.
 */
public class InvalidQueryException_Deser extends BeanDeserializer {
    public InvalidQueryException_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
