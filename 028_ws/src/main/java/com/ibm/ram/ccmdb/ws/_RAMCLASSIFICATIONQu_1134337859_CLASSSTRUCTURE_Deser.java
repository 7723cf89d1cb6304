/*
 * Fills a classification structure query bean from parsed XML. Once createValue has placed an
 * empty bean in the inherited value field, each try method stores a recognised child through the
 * matching setter and returns true, or returns false for a name it does not handle. Plain string
 * content and attributes are never accepted. The nested CLASSSPEC and CLASSUSEWITH values are
 * taken as single objects, and the four repeating query fields are taken as lists.
 */
package com.ibm.ram.ccmdb.ws;

public  class _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Deser
    extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer

{

    /**
     * Constructor
     */
    public _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE_Deser(
        java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Must run before any try method, because each one casts and writes into value; with value
     * still null they would throw NullPointerException.
     */
    public void createValue() {
        value = new _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE();
    }
    /**
     * Always false, so no child element of this type is set directly from its text.
     */
    protected boolean tryElementSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue) {
        return false;
    }
    protected boolean tryAttributeSetFromString(
        javax.xml.namespace.QName qName, java.lang.String strValue) {
        return false;
    }
    /**
     * Names are compared with ==, so a match needs the very same QName instance, not merely an
     * equal namespace and local part.
     */
    protected boolean tryElementSetFromObject(
        javax.xml.namespace.QName qName, java.lang.Object objValue) {
        if (qName == QName_1_19) {
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setCLASSSPEC((CLASSSPEC)objValue);
            return true;
        }
        if (qName == QName_1_20) {
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setCLASSUSEWITH((CLASSUSEWITH)objValue);
            return true;
        }
return false;
    }

    @SuppressWarnings("rawtypes")
	protected boolean tryElementSetFromList(
        javax.xml.namespace.QName qName, java.util.List listValue) {
        // Copies the list into a typed array of exactly its size. An empty list yields a
        // zero-length array rather than null, and a list entry of another type makes toArray throw
        // ArrayStoreException.
        if (qName == QName_1_12) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setCLASSIFICATIONID(array);
            return true;
        }
        if (qName == QName_1_13) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setCLASSSTRUCTUREID(array);
            return true;
        }
        if (qName == QName_1_14) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setDESCRIPTION(array);
            return true;
        }
        if (qName == QName_1_18) {
            MXStringQueryType[] array = new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((_RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE) value).setTYPE(array);
            return true;
        }
return false;
    }
    /**
     * Created through QNameTable for use in the identity comparisons above.
     */
    private static final javax.xml.namespace.QName QName_1_14 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final javax.xml.namespace.QName QName_1_20 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITH");
    private static final javax.xml.namespace.QName QName_1_18 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TYPE");
    private static final javax.xml.namespace.QName QName_1_13 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName QName_1_12 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final javax.xml.namespace.QName QName_1_19 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPEC");
}
