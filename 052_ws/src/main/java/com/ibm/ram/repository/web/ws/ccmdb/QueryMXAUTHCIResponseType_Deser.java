/*
 * Rebuilds a QueryMXAUTHCIResponseType from XML. createValue makes an empty bean. Header values
 * arrive as attributes in no namespace and are parsed from their strings. The record set arrives
 * as a child element object, either a list or an array. Each try method returns true only for
 * names it handles, leaving everything else to the engine.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class QueryMXAUTHCIResponseType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public QueryMXAUTHCIResponseType_Deser(
           Class _javaType,
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create an instance of our java class
     */
    public void createValue() {
        // Must run before any try method, since each one casts this value to the response type.
        value = new QueryMXAUTHCIResponseType();
    }

    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        // No element is set from raw text.
        return false;
    }

    /**
     * Sets the property named by an attribute from its string value.
     */
    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        // Attribute QNames have an empty namespace. Each branch compares by reference against a
        // constant built from QNameTable.
        if (qName == CREATIONDATETIME_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setCreationDateTime(
                com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseDateTimeToCalendar(strValue));
            return true;
        } 
        
        // The language and identifier attributes are stored as the raw string.
        if (qName == BASELANGUAGE_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setBaseLanguage(strValue);
            return true;
        } 
        
        if (qName == TRANSLANGUAGE_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setTransLanguage(strValue);
            return true;
        } 
        
        if (qName == MESSAGEID_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setMessageID(strValue);
            return true;
        } 
        
        if (qName == MAXIMOVERSION_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setMaximoVersion(strValue);
            return true;
        } 
        
        if (qName == RSSTART_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setRsStart(
                com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseBigInteger(strValue));
            return true;
        } 
        
        if (qName == RSCOUNT_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setRsCount(
                com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseBigInteger(strValue));
            return true;
        } 
        
        if (qName == RSTOTAL_QNAME) {
            ((QueryMXAUTHCIResponseType) value).setRsTotal(
                com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseBigInteger(strValue));
            return true;
        } 
        // Any other attribute name returns false, and the bean is left as it was.
        return false;
    }

    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, 
        java.lang.Object objValue) {
        if (objValue == null) { 
            // a null child leaves the property unset
            return true;
        }
        
        // Only the MXAUTHCISet element is handled here, and it is in the maximo namespace.
        if (qName == MXAUTHCISET_QNAME) {
            // the set may arrive either as a list of items or as a ready array
            if (objValue instanceof java.util.List) {
                // The array is sized to the list, so a list of three records becomes an array of
                // three in list order. List.toArray throws ArrayStoreException if an item is not
                // an MXAUTHCI_CI1Type.
                MXAUTHCI_CI1Type[] array = new MXAUTHCI_CI1Type[((java.util.List) objValue).size()];
                ((java.util.List) objValue).toArray(array);
                ((QueryMXAUTHCIResponseType) value).setMXAUTHCISet(array);
            } else {              
                ((QueryMXAUTHCIResponseType) value).setMXAUTHCISet((com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[]) objValue);
            }
            return true;
        } 
        
        // Other element names are not handled here.
        return false;
    }

    protected boolean tryElementSetFromList(
  							javax.xml.namespace.QName qName, 
  							java.util.List listValue)
        {
        // No property is set through this path; a list for the record set comes through
        // tryElementSetFromObject instead.
        return false;
    }

    /**
     * Attribute names use an empty namespace, and the record set name uses the maximo namespace;
     * all are built once per class load.
     */
    private static final javax.xml.namespace.QName MESSAGEID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "messageID");
    private static final javax.xml.namespace.QName MAXIMOVERSION_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "maximoVersion");
    private static final javax.xml.namespace.QName RSCOUNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rsCount");
    private static final javax.xml.namespace.QName CREATIONDATETIME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "creationDateTime");
    private static final javax.xml.namespace.QName BASELANGUAGE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "baseLanguage");
    private static final javax.xml.namespace.QName MAXIMOVERSIONTYPE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
    private static final javax.xml.namespace.QName RSTOTAL_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rsTotal");
    private static final javax.xml.namespace.QName XSD_STRING_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final javax.xml.namespace.QName MXAUTHCISET_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCISet");
    private static final javax.xml.namespace.QName XSD_INTEGER_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer");
    private static final javax.xml.namespace.QName XSD_DATETIME_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final javax.xml.namespace.QName RSSTART_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rsStart");
    private static final javax.xml.namespace.QName TRANSLANGUAGE_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "transLanguage");
}
