/*
 * Rebuilds a CLASSUSEWITH bean from XML. createValue makes the empty bean that the other methods
 * cast value to and fill, so it has to run before any of them. The string and attribute routes
 * accept nothing, and non-null objects are refused, so fields are filled only by
 * tryElementSetFromList. That method turns the collected items of one repeated element into a
 * typed array and stores it with the matching bean setter. Element names are matched against five
 * static QName constants.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CLASSUSEWITH_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public CLASSUSEWITH_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        // value is the base deserializer's field; every later cast to CLASSUSEWITH depends on this
        // assignment.
        value = new com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH();
    }

    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Returning false means no field of this type is set from a plain string; all five fields
        // are arrays of complex query types.
        return false;
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A null object counts as handled and leaves the bean unchanged. Any non-null object is
        // refused here, so array fields are never set through this route.
        if (objValue == null) return true;

        return false;
    }
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // Names are compared with ==, so a match needs the very QName object held in the constant;
        // an equal but separate QName instance falls through to false. Each branch sizes the array
        // to the list, so toArray fills and returns that same array. An empty list gives a
        // zero-length array, not null, and an item of another type makes toArray throw
        // ArrayStoreException. Example: a list of three MXLongQueryType items becomes a three-slot
        // array set as CLASSUSEWITHID, replacing any earlier array.
        if (qName == QName_1_140) {
            com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType [] valArray =
                                                            new  com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[listValue.size()];
            valArray = (com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[])listValue.toArray(valArray);
            ((com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value).setCLASSUSEWITHID(valArray);
            return true;
        }
        // DESCRIPTION and OBJECTNAME both build MXStringQueryType arrays; they differ only in the
        // name matched and the setter called.
        if (qName == QName_1_28) {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType [] valArray =
                                                              new  com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            valArray = (com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[])listValue.toArray(valArray);
            ((com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value).setDESCRIPTION(valArray);
            return true;
        }
        if (qName == QName_1_110) {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType [] valArray =
                                                              new  com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            valArray = (com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[])listValue.toArray(valArray);
            ((com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value).setOBJECTNAME(valArray);
            return true;
        }
        // OBJECTVALUE is the one branch building MXDomainQueryType, and TOPLEVEL below the one
        // building MXBooleanQueryType.
        if (qName == QName_1_141) {
            com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType [] valArray =
                                                               new  com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType[listValue.size()];
            valArray = (com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType[])listValue.toArray(valArray);
            ((com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value).setOBJECTVALUE(valArray);
            return true;
        }
        if (qName == QName_1_142) {
            com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType [] valArray =
                                                                new  com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[listValue.size()];
            valArray = (com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[])listValue.toArray(valArray);
            ((com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) value).setTOPLEVEL(valArray);
            return true;
        }
        // Any other element name is reported as not set.
        return false;
    }
    /**
     * Element names in the shared namespace, one per bean field. They must match the names in
     * CLASSUSEWITH_Helper and CLASSUSEWITH_Ser for a round trip to restore each field.
     */
    private static final javax.xml.namespace.QName QName_1_110 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "OBJECTNAME");
    private static final javax.xml.namespace.QName QName_1_28 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_1_140 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "CLASSUSEWITHID");
    private static final javax.xml.namespace.QName QName_1_142 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "TOPLEVEL");
    private static final javax.xml.namespace.QName QName_1_141 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "OBJECTVALUE");
}
