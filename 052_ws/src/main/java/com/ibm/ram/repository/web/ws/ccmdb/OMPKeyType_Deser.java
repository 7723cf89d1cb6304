/*
 * Rebuilds an OMPKeyType bean from XML. createValue makes an empty bean, and the engine then
 * offers each child through the try methods, which return true when they handle it. Only the
 * OMPGUID element is recognised, and only as an already decoded object.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class OMPKeyType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public OMPKeyType_Deser(
           Class _javaType,
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create an instance of our java class
     */
    public void createValue() {
        // Must run before the try methods, since each one casts this value to OMPKeyType.
        value = new com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType();
    }

    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        // No element is set from raw text; OMPGUID arrives as an object instead.
        return false;
    }

    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, 
        java.lang.Object objValue) {
        if (objValue == null) { 
            // a null child leaves the property unset
            return true;
        }
        
        // QNames are compared by reference, so a match needs the same instance that QNameTable
        // produced for the constant below.
        if (qName == OMPGUID_QNAME) {
            ((OMPKeyType) value).setOMPGUID((MXStringType) objValue);
            return true;
        } 
        
        // Returns false for any name other than OMPGUID.
        return false;
    }

    protected boolean tryElementSetFromList(
        javax.xml.namespace.QName qName, 
        java.util.List listValue) {
        // No property is filled from a list, because OMPGUID is single-valued.
        return false;
    }

    private static final javax.xml.namespace.QName OMPGUID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
}
