/*
 * Builds a CIKeyType from parsed XML: the bean deserializer creates an empty instance, then hands
 * it each child element. Only the CINUM element is taken, as an already-deserialized MXStringType
 * object.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CIKeyType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public CIKeyType_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new CIKeyType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null child counts as handled, so the CINUM field simply stays unset.
        if (objValue == null) return true;
        // Matching is by reference, so the engine must pass the same QName instance as this
        // constant.
        if ( qName == QName_1_26 ) {
            ( (CIKeyType) value ).setCINUM( (MXStringType) objValue );
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    private static final QName QName_1_26 = QNameTable.createQName( "http://www.ibm.com/maximo", "CINUM" );

}
