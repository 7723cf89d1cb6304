package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

/**
 * Reads a MyInformation: the engine sets each property by the type description that
 * MyInformation_Helper supplies.
 */
public class MyInformation_Deser extends BeanDeserializer {
    public MyInformation_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue() {
        value = new MyInformation();
    }
}
