/*
 * Rebuilds a _RAMPMCOMSRQueryType_PMCOMSR bean from parsed XML by supplying hooks to the
 * BeanDeserializer base class. createValue makes the empty bean held in the inherited value field,
 * and the list hook then fills it. Each try method returns true only when it has stored something.
 * The string, attribute and object hooks never store anything. All data arrives through
 * tryElementSetFromList, which turns a collected list for one of twenty-two known element names
 * into a typed array and hands it to the matching setter.
 */
package com.ibm.ram.ccmdb.ws;

public class _RAMPMCOMSRQueryType_PMCOMSR_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {


    /**
     * Constructor
     */
    public _RAMPMCOMSRQueryType_PMCOMSR_Deser(
        java.lang.Class _javaType, 
        javax.xml.namespace.QName _xmlType, 
        com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        // Only forwards its arguments. The element-to-setter mapping used by this class is
        // hard-coded in tryElementSetFromList rather than read from the descriptor.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the bean instance
     */
    public void createValue() {
        // Must run before any tryElementSetFromList call, because every branch there casts value
        // to this bean type. A null value would throw NullPointerException, and a bean of another
        // type would throw ClassCastException.
        value = new _RAMPMCOMSRQueryType_PMCOMSR();
    }

    /**
     * Try to set element from a String value
     */
    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        
        // Always returns false, so no element of this type is set from a plain string by this
        // class.
        return false;
    }

    /**
     * Try to set attribute from a String value
     */
    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, 
        java.lang.String strValue) {
        
        // Always returns false, because no attribute is mapped onto the bean in this class.
        return false;
    }

    /**
     * Try to set element from an Object
     */
    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, 
        java.lang.Object objValue) {
        
        // Always returns false, because single objects are not accepted here. Every element is
        // stored as an array through tryElementSetFromList.
        return false;
    }

    // Element setters
    /**
     * Try to set element from a List value
     */
    protected boolean tryElementSetFromList(
        javax.xml.namespace.QName qName, 
        java.util.List listValue) {

        // The == test compares references, not values. A match needs the exact QName instance held
        // in these constants; an equal but distinct QName falls through every branch to the final
        // return false.
        if(qName == CHANGEBY_QNAME) {
            // The array is sized exactly to the list, so toArray fills it in list order. For
            // example, a list of three MXStringQueryType entries yields a three-element array for
            // setCHANGEBY. An empty list yields a zero-length array, and a null list throws
            // NullPointerException.
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            // The return value is not needed because the array already matches the list size and
            // is filled in place. A list entry of any other type throws ArrayStoreException.
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCHANGEBY(array);
            // Returning true tells the caller the element was consumed; only the listed names ever
            // do so.
            return true;
        } else if(qName == CHANGEDATE_QNAME) {
            // CHANGEDATE, CREATIONDATE, REPORTDATE and STATUSDATE are the four names built as
            // date-time query arrays, so their lists must hold only that type.
            com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] array = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCHANGEDATE(array);
            return true;
        } else if(qName == CINUM_QNAME) {
            // Sixteen of the twenty-two names, CINUM among them, build string query arrays. Only
            // the date-time and long cases differ in array type.
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCINUM(array);
            return true;
        } else if(qName == CLASS_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCLASS(array);
            return true;
        } else if(qName == CLASSIFICATIONID_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCLASSIFICATIONID(array);
            return true;
        } else if(qName == CLASSSTRUCTUREID_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCLASSSTRUCTUREID(array);
            return true;
        } else if(qName == CREATEDBY_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCREATEDBY(array);
            return true;
        } else if(qName == CREATIONDATE_QNAME) {
            com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] array = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setCREATIONDATE(array);
            return true;
        } else if(qName == DESCRIPTION_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setDESCRIPTION(array);
            return true;
        } else if(qName == EXTERNALRECID_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setEXTERNALRECID(array);
            return true;
        } else if(qName == EXTERNALSYSTEM_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setEXTERNALSYSTEM(array);
            return true;
        } else if(qName == EXTERNALSYSTEM_TICKETID_QNAME) {
            // EXTERNALSYSTEM_TICKETID has its own constant, separate from EXTERNALSYSTEM and
            // TICKETID, so matching it never sets either of those properties.
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setEXTERNALSYSTEM_TICKETID(array);
            return true;
        } else if(qName == OWNER_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setOWNER(array);
            return true;
        } else if(qName == PMCOMTYPE_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setPMCOMTYPE(array);
            return true;
        } else if(qName == REPORTDATE_QNAME) {
            com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] array = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setREPORTDATE(array);
            return true;
        } else if(qName == REPORTEDBY_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setREPORTEDBY(array);
            return true;
        } else if(qName == REPORTEDPRIORITY_QNAME) {
            // REPORTEDPRIORITY is one of the two names built as a long query array. Its list must
            // hold MXLongQueryType entries or toArray throws ArrayStoreException.
            com.ibm.ram.ccmdb.ws.MXLongQueryType[] array = new com.ibm.ram.ccmdb.ws.MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setREPORTEDPRIORITY(array);
            return true;
        } else if(qName == SOURCE_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setSOURCE(array);
            return true;
        } else if(qName == STATUS_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setSTATUS(array);
            return true;
        } else if(qName == STATUSDATE_QNAME) {
            com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] array = new com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setSTATUSDATE(array);
            return true;
        } else if(qName == TICKETID_QNAME) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] array = new com.ibm.ram.ccmdb.ws.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setTICKETID(array);
            return true;
        } else if(qName == TICKETUID_QNAME) {
            // TICKETUID, like REPORTEDPRIORITY, is typed as a long query array, unlike TICKETID,
            // which uses the string query type.
            com.ibm.ram.ccmdb.ws.MXLongQueryType[] array = new com.ibm.ram.ccmdb.ws.MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMPMCOMSRQueryType_PMCOMSR) value).setTICKETUID(array);
            return true;
        } else {
          // Any name not listed above returns false and leaves the bean unchanged.
          return false;
        }
    }

    // Element QNames
    private static final javax.xml.namespace.QName TICKETID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID");
    /**
     * Each constant is built once when the class loads and reused for every reference comparison
     * in tryElementSetFromList. Declaration order has no effect on which branch matches.
     */
    private static final javax.xml.namespace.QName DESCRIPTION_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName CLASSSTRUCTUREID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM");
    private static final javax.xml.namespace.QName CREATIONDATE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE");
    private static final javax.xml.namespace.QName CHANGEDATE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName CHANGEBY_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName EXTERNALRECID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID");
    private static final javax.xml.namespace.QName REPORTEDBY_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    private static final javax.xml.namespace.QName TICKETUID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID");
    private static final javax.xml.namespace.QName STATUSDATE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final javax.xml.namespace.QName CREATEDBY_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY");
    private static final javax.xml.namespace.QName CINUM_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final javax.xml.namespace.QName CLASSIFICATIONID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final javax.xml.namespace.QName PMCOMTYPE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_TICKETID_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID");
    private static final javax.xml.namespace.QName OWNER_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OWNER");
    private static final javax.xml.namespace.QName STATUS_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final javax.xml.namespace.QName REPORTEDPRIORITY_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDPRIORITY");
    private static final javax.xml.namespace.QName CLASS_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASS");
    private static final javax.xml.namespace.QName SOURCE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SOURCE");
    private static final javax.xml.namespace.QName REPORTDATE_QNAME= com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE");

}
