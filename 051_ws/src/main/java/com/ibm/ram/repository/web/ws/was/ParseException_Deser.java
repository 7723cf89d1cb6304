package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Rebuilds the exception from a fault message (into ParseException_DeserProxy) using the type description
 * supplied by ParseException_Helper.
 */
public class ParseException_Deser extends BeanDeserializer {
    public ParseException_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }
}
