/*
 * Fills an OMP query bean from parsed XML. createValue places an empty bean in the inherited value
 * field. After that, each try method checks the child name against its constants, stores the child
 * through the matching setter and returns true, or returns false for names it does not handle.
 * Text content and attributes are never taken. OMPCIRLN and OMPIMLMORLN are taken as single
 * objects, while eleven repeating query fields are taken as lists and copied into arrays of the
 * string, date-time or long query type.
 */
package com.ibm.ram.ccmdb.ws;

public  class _RAMOMPQueryType_OMP_Deser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer

{

    /**
     * Constructor
     */
    public _RAMOMPQueryType_OMP_Deser(
        java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Creates a new bean on each call, replacing whatever value held. Every try method casts value
     * to this type, so this must run first.
     */
    public void createValue() {
        value = new _RAMOMPQueryType_OMP();
    }
    /**
     * Returns false for every name, so no child element is set from its text alone.
     */
    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue) {
        return false;
    }
    /**
     * Likewise, no attribute of this element is mapped to a bean property.
     */
    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue) {
        return false;
    }
    /**
     * Matching uses == on QName references, so only the exact constant instances match; a name
     * equal in content but held in a different object falls through to false.
     */
    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A non-null objValue of another type throws ClassCastException here, while null is cast
        // without error and passed to the setter.
        if (qName == QName_2_18) {
            ((_RAMOMPQueryType_OMP) value).setOMPCIRLN((OMPCIRLN)objValue);
            return true;
        }
        if (qName == QName_2_19) {
            ((_RAMOMPQueryType_OMP) value).setOMPIMLMORLN((OMPIMLMORLN)objValue);
            return true;
        }
return false;
    }

    /**
     * Each branch builds an array sized to the list, lets toArray fill it, and passes the array,
     * not the list, to the setter.
     */
    @SuppressWarnings("rawtypes")
	protected boolean tryElementSetFromList(
        javax.xml.namespace.QName qName, java.util.List listValue) {
        if (qName == QName_2_7) {
            // For example, a list of two string query entries for CHANGEBY yields a two-element
            // MXStringQueryType array, and an empty list yields a zero-length array, never null.
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setCHANGEBY(array);
            return true;
        }
        if (qName == QName_2_8) {
            // CHANGEDATE is the only date-time field; its entries must be MXDateTimeQueryType, or
            // toArray throws ArrayStoreException.
            MXDateTimeQueryType[] array = new MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setCHANGEDATE(array);
            return true;
        }
        if (qName == QName_2_9) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setDESCRIPTION(array);
            return true;
        }
        if (qName == QName_2_10) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setDISPLAYLABEL(array);
            return true;
        }
        if (qName == QName_2_11) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setHOSTNAME(array);
            return true;
        }
        if (qName == QName_2_12) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setMANUFACTURER(array);
            return true;
        }
        if (qName == QName_2_13) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setNAME(array);
            return true;
        }
        if (qName == QName_2_14) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setOMPGUID(array);
            return true;
        }
        if (qName == QName_2_15) {
            // OMPID is the only long-typed field here, so its entries must be MXLongQueryType.
            MXLongQueryType[] array = new MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setOMPID(array);
            return true;
        }
        if (qName == QName_2_16) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setPRODUCTNAME(array);
            return true;
        }
        if (qName == QName_2_17) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMOMPQueryType_OMP) value).setVERSION(array);
            return true;
        }
// Reached for any name outside the eleven above, including OMPCIRLN and OMPIMLMORLN, which are
// handled only as objects.
return false;
    }
    /**
     * Names used for the identity checks; each is created once through QNameTable when the class
     * loads.
     */
    private static final javax.xml.namespace.QName QName_2_15 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPID");
    private static final javax.xml.namespace.QName QName_2_16 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PRODUCTNAME");
    private static final javax.xml.namespace.QName QName_2_17 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "VERSION");
    private static final javax.xml.namespace.QName QName_2_19 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPIMLMORLN");
    private static final javax.xml.namespace.QName QName_2_8 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName QName_2_18 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPCIRLN");
    private static final javax.xml.namespace.QName QName_2_11 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "HOSTNAME");
    private static final javax.xml.namespace.QName QName_2_9 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_2_12 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MANUFACTURER");
    private static final javax.xml.namespace.QName QName_2_14 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OMPGUID");
    private static final javax.xml.namespace.QName QName_2_13 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "NAME");
    private static final javax.xml.namespace.QName QName_2_7 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName QName_2_10 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYLABEL");
}
