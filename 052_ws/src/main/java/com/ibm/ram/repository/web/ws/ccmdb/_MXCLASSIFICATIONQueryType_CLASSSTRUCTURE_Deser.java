/*
 * Builds a _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE bean from parsed XML by filling in the hooks
 * that BeanDeserializer defines. createValue puts an empty bean into the inherited value field.
 * Each try* hook then casts value and calls one setter, returning true when it took the element.
 * The fourteen repeatable properties arrive as lists and are copied into typed arrays, while
 * CLASSSPEC and CLASSUSEWITH arrive as single objects. Nothing is set from plain strings. Element
 * names are matched against the static QName constants at the end of the class, and these must
 * stay in step with the field list in the helper.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Bean deserializer for _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE.
 */
public class _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE_Deser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    /**
     * Constructor
     */
    public _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE_Deser(
        java.lang.Class _javaType, javax.xml.namespace.QName _xmlType,
        com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc)
    {
        // Passes the Java class, the XML type name and the field descriptions to BeanDeserializer;
        // the helper's getDeserializer passes the one static TypeDesc it builds, so every instance
        // describes the same fields.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value object
     */
    public void createValue()
    {
        // The bean must exist before any other hook runs, because each hook casts value to this
        // type and calls a setter on it; a null value would make those calls throw
        // NullPointerException.
        value = new com.ibm.ram.repository.web.ws.ccmdb._MXCLASSIFICATIONQueryType_CLASSSTRUCTURE();
    }

    /**
     * Try to set an element from a String.
     * return true if the element has been set. If the element can be set from a String,
     * it should be implemented here.
     */
    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue)
    {
        // Always returns false, so no element of this type is ever filled from raw text here;
        // every element is declared in the helper with a query type or a nested type, not a simple
        // one.
        return false;
    }

    /**
     * Try to set an attribute from a String.
     * return true if the attribute has been set.  If the attribute can be set from a String,
     * it should be implemented here.
     */
    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue)
    {
        // Always returns false; the helper's metadata declares only elements and no attributes, so
        // there is nothing to set here.
        return false;
    }

    /**
     * Try to set an element from an object.
     * return true if the element has been set; a null object counts as set.
     */
    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, java.lang.Object objValue)
    {
        // The null check comes before any name test, so a null object reports true for every
        // qName, even an unknown one, and leaves the bean untouched. For example, a null CLASSSPEC
        // returns true and no setter is called.
        if (objValue == null)
            return true;
        else if (qName == QName_1_118)
        {
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setCLASSSPEC(
                (com.ibm.ram.repository.web.ws.ccmdb.CLASSSPEC) objValue);
            // The cast throws ClassCastException if the object is not a CLASSSPEC; the same holds
            // for CLASSUSEWITH below.
            return true;
        }
        else if (qName == QName_1_119)
        {
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setCLASSUSEWITH(
                (com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH) objValue);
            return true;
        }

        // Returns false for every other name, including all the repeatable properties, which only
        // the list hook sets.
        return false;
    }

    /**
     * Try to set an element from an list.
     * return true if the element has been set.  If the list can be set as an element,
     * it should be implemented here.
     */
    protected boolean tryElementSetFromList(
        javax.xml.namespace.QName qName, java.util.List listValue)
    {
        // Each branch sizes a new array to the list, copies the list into it and passes it to one
        // setter. For example, three CLASSIFICATIONID elements give a list of 3 and an array of
        // length 3, and an empty list gives a zero-length array rather than null.
        if (qName == QName_1_103)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            // The array is exactly list-sized, so toArray fills this same array rather than
            // allocating another one. An element that is not an MXStringQueryType throws
            // ArrayStoreException.
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setCLASSIFICATIONID(
                array);
            return true;
        }
        else if (qName == QName_1_27)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setCLASSSTRUCTUREID(
                array);
            return true;
        }
        else if (qName == QName_1_104)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setCOMMODITY(
                array);
            return true;
        }
        else if (qName == QName_1_105)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).
                setCOMMODITYGROUP(array);
            return true;
        }
        else if (qName == QName_1_28)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setDESCRIPTION(
                array);
            return true;
        }
        else if (qName == QName_1_107)
        {
            // GENASSETDESC collects MXBooleanQueryType values, matching the XML type the helper
            // declares for it; a wrong component type here would fail at toArray.
            com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setGENASSETDESC(
                array);
            return true;
        }
        else if (qName == QName_1_109)
        {
            // INDICATEDPRIORITY is the only property collected as MXLongQueryType.
            com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[] array = new com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).
                setINDICATEDPRIORITY(array);
            return true;
        }
        else if (qName == QName_1_111)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setORGID(array);
            return true;
        }
        else if (qName == QName_1_112)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setOWNER(array);
            return true;
        }
        else if (qName == QName_1_113)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setPERSON(array);
            return true;
        }
        else if (qName == QName_1_114)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setPERSONGROUP(
                array);
            return true;
        }
        else if (qName == QName_1_115)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setSITEID(array);
            return true;
        }
        else if (qName == QName_1_116)
        {
            com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setTYPE(array);
            return true;
        }
        else if (qName == QName_1_117)
        {
            // USECLASSINDESC is the second boolean property, after GENASSETDESC.
            com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[] array =
                new com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType[listValue.size()];
            listValue.toArray(array);
            ((_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE) value).setUSECLASSINDESC(
                array);
            return true;
        }
        else
            return false;
    }

    /**
     * All constants share one namespace URI, and each local part equals an element name in the
     * helper's field list. They are created once at class load, and the hooks above compare
     * against these instances.
     */
    private static final javax.xml.namespace.QName QName_1_107 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "GENASSETDESC");
    private static final javax.xml.namespace.QName QName_1_104 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "COMMODITY");
    /**
     * One of only two names handled by tryElementSetFromObject; the helper gives it no repeat
     * flag.
     */
    private static final javax.xml.namespace.QName QName_1_118 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSSPEC");
    private static final javax.xml.namespace.QName QName_1_105 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "COMMODITYGROUP");
    private static final javax.xml.namespace.QName QName_1_114 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "PERSONGROUP");
    private static final javax.xml.namespace.QName QName_1_111 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "ORGID");
    private static final javax.xml.namespace.QName QName_1_27 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName QName_1_117 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "USECLASSINDESC");
    private static final javax.xml.namespace.QName QName_1_116 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "TYPE");
    private static final javax.xml.namespace.QName QName_1_113 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "PERSON");
    private static final javax.xml.namespace.QName QName_1_115 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "SITEID");
    /**
     * The second single-valued name; it is set through the object hook, never as a list.
     */
    private static final javax.xml.namespace.QName QName_1_119 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSUSEWITH");
    private static final javax.xml.namespace.QName QName_1_109 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "INDICATEDPRIORITY");
    private static final javax.xml.namespace.QName QName_1_28 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_1_103 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final javax.xml.namespace.QName QName_1_112 =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://www.ibm.com/maximo", "OWNER");
}
