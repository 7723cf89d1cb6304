/*
 * Turns the repeated child elements of an SR query element into the array properties of a
 * _RAMSRQueryType_SR bean. createValue puts an empty bean in the inherited value field.
 * tryElementSetFromList then receives a list of values for one child element, matches its QName
 * against twenty static constants, copies the list into an array of the right type and hands it to
 * the matching setter. The string, attribute and single-object hooks all decline, so the list path
 * is the only way this class fills the bean.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.utils.QNameTable;

/**
 * Bound to one bean class: every setter call casts the inherited value to _RAMSRQueryType_SR, so
 * that value has to come from this class's createValue.
 */
public class  _RAMSRQueryType_SR_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    
    /**
     * Passes the Java class, XML type name and type metadata unchanged to BeanDeserializer;
     * _RAMSRQueryType_SR_Helper.getDeserializer supplies the shared TypeDesc that its static block
     * filled.
     */
    public _RAMSRQueryType_SR_Deser(java.lang.Class _javaType, 
                                            javax.xml.namespace.QName _xmlType,
                                            com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }                                        
    
    /**
     * Has to run before tryElementSetFromList, because the setters there act on this new, empty
     * bean; with value still null the first matching element would end in a NullPointerException.
     */
    public void createValue() {
        value = new _RAMSRQueryType_SR();
    }
    
    /**
     * Returning false sets nothing on the bean for a text-valued element; every field of this bean
     * is array-typed and is filled in tryElementSetFromList.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qname, java.lang.String strValue) {
        return false;
    }
    
    /**
     * The helper describes only elements and no attributes, so this declines every attribute by
     * returning false.
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qname, java.lang.String strValue) {
        return false;
    }
    
    /**
     * Declines single-object values as well and leaves the bean untouched for them.
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qname, java.lang.Object objValue) {
        return false;
    }
    
    /**
     * Finds the one setter for this element and returns true once it has called it, or false when
     * the name matches none of the twenty constants. Each branch returns, so at most one setter
     * runs per call.
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qname, java.util.List listValue) {
        
    // == compares object identity, not QName.equals, so a branch matches only when the caller
    // passes the very instance held in the constant; an equal but separate QName falls through to
    // false.
    if (qname == AFFECTEDPERSON_QNAME) {
        // Sized to the list so that toArray fills this array in place; an empty list gives a
        // zero-length array, which is still passed to the setter.
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] AFFECTEDPERSON = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        // Each list element has to be an MXStringQueryType or toArray throws ArrayStoreException;
        // null entries stay null in the array.
        listValue.toArray(AFFECTEDPERSON);
        ((_RAMSRQueryType_SR)value).setAFFECTEDPERSON(AFFECTEDPERSON);
        // True reports that the element was handled here.
        return true;
    }
    
    // Same steps as AFFECTEDPERSON: size, fill, set, return. The other string-typed fields repeat
    // them with only the name and setter changed.
    if (qname == CHANGEBY_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CHANGEBY = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CHANGEBY);
        ((_RAMSRQueryType_SR)value).setCHANGEBY(CHANGEBY);
        return true;
    }
    
    // Date fields use MXDateTimeQueryType arrays, as do CREATIONDATE, REPORTDATE and STATUSDATE; a
    // list of MXStringQueryType objects would fail in toArray here.
    if (qname == CHANGEDATE_QNAME) {
        com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CHANGEDATE = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];;
        listValue.toArray(CHANGEDATE);
        ((_RAMSRQueryType_SR)value).setCHANGEDATE(CHANGEDATE);
        return true;
    }
    
    if (qname == CINUM_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CINUM = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CINUM);
        ((_RAMSRQueryType_SR)value).setCINUM(CINUM);
        return true;
    }
    
    if (qname == CLASS_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASS = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CLASS);
        ((_RAMSRQueryType_SR)value).setCLASS(CLASS);
        return true;
    }
    
    if (qname == CLASSIFICATIONID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSIFICATIONID = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CLASSIFICATIONID);
        ((_RAMSRQueryType_SR)value).setCLASSIFICATIONID(CLASSIFICATIONID);
        return true;
    }
    
    if (qname == CLASSSTRUCTUREID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSSTRUCTUREID = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CLASSSTRUCTUREID);
        ((_RAMSRQueryType_SR)value).setCLASSSTRUCTUREID(CLASSSTRUCTUREID);
        return true;
    }
    
    if (qname == CREATEDBY_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] CREATEDBY = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(CREATEDBY);
        ((_RAMSRQueryType_SR)value).setCREATEDBY(CREATEDBY);
        return true;
    }
    
    if (qname == CREATIONDATE_QNAME) {
        com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CREATIONDATE = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];;
        listValue.toArray(CREATIONDATE);
        ((_RAMSRQueryType_SR)value).setCREATIONDATE(CREATIONDATE);
        return true;
    }
    
    if (qname == DESCRIPTION_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] DESCRIPTION = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(DESCRIPTION);
        ((_RAMSRQueryType_SR)value).setDESCRIPTION(DESCRIPTION);
        return true;
    }
    
    if (qname == EXTERNALRECID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALRECID = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(EXTERNALRECID);
        ((_RAMSRQueryType_SR)value).setEXTERNALRECID(EXTERNALRECID);
        return true;
    }
    
    if (qname == EXTERNALSYSTEM_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(EXTERNALSYSTEM);
        ((_RAMSRQueryType_SR)value).setEXTERNALSYSTEM(EXTERNALSYSTEM);
        return true;
    }
    
    if (qname == EXTERNALSYSTEM_TICKETID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM_TICKETID = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(EXTERNALSYSTEM_TICKETID);
        ((_RAMSRQueryType_SR)value).setEXTERNALSYSTEM_TICKETID(EXTERNALSYSTEM_TICKETID);
        return true;
    }
    
    if (qname == PMCOMTYPE_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] PMCOMTYPE = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(PMCOMTYPE);
        ((_RAMSRQueryType_SR)value).setPMCOMTYPE(PMCOMTYPE);
        return true;
    }
    
    if (qname == REPORTDATE_QNAME) {
        com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] REPORTDATE = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];;
        listValue.toArray(REPORTDATE);
        ((_RAMSRQueryType_SR)value).setREPORTDATE(REPORTDATE);
        return true;
    }
    
    if (qname == REPORTEDBY_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] REPORTEDBY = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(REPORTEDBY);
        ((_RAMSRQueryType_SR)value).setREPORTEDBY(REPORTEDBY);
        return true;
    }
    
    if (qname == STATUS_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] STATUS = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(STATUS);
        ((_RAMSRQueryType_SR)value).setSTATUS(STATUS);
        return true;
    }
    
    if (qname == STATUSDATE_QNAME) {
        com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] STATUSDATE = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];;
        listValue.toArray(STATUSDATE);
        ((_RAMSRQueryType_SR)value).setSTATUSDATE(STATUSDATE);
        return true;
    }
    
    if (qname == TICKETID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXStringQueryType[] TICKETID = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];;
        listValue.toArray(TICKETID);
        ((_RAMSRQueryType_SR)value).setTICKETID(TICKETID);
        return true;
    }
    
    // TICKETUID is the only field whose elements are MXLongQueryType.
    if (qname == TICKETUID_QNAME) {
        com.ibm.ram.ccmdb.ws.MXLongQueryType[] TICKETUID = new com.ibm.ram.ccmdb.ws.MXLongQueryType[listValue.size()];;
        listValue.toArray(TICKETUID);
        ((_RAMSRQueryType_SR)value).setTICKETUID(TICKETUID);
        return true;
    }
    else
        return false;
    }
    
    /**
     * These are set when the class is initialised, before any instance exists, so
     * tryElementSetFromList can compare against them even though they are declared after it. All
     * twenty share one namespace and use the field name as the local part. Their declaration order
     * differs from the branch order and changes nothing.
     */
    private static final javax.xml.namespace.QName TICKETID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID");
    private static final javax.xml.namespace.QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM");
    private static final javax.xml.namespace.QName CREATIONDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE");
    private static final javax.xml.namespace.QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName EXTERNALRECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID");
    private static final javax.xml.namespace.QName REPORTEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    private static final javax.xml.namespace.QName AFFECTEDPERSON_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "AFFECTEDPERSON");
    private static final javax.xml.namespace.QName TICKETUID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID");
    private static final javax.xml.namespace.QName STATUSDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final javax.xml.namespace.QName CREATEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY");
    private static final javax.xml.namespace.QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final javax.xml.namespace.QName CLASSIFICATIONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final javax.xml.namespace.QName PMCOMTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_TICKETID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID");
    private static final javax.xml.namespace.QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final javax.xml.namespace.QName CLASS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASS");
    private static final javax.xml.namespace.QName REPORTDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE");
}
