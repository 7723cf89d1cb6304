/*
 * Builds, once per class load, the TypeDesc that maps MXCLASSIFICATION_CLASSUSEWITH1Type to XML.
 * It also hands out serializer and deserializer instances bound to that same descriptor. The
 * static initializer resolves the bean class, then registers three attribute fields and five
 * optional element fields in a fixed order. getTypeDesc, getSerializer and getDeserializer all
 * return or use that single shared descriptor, so changing a field's XML name or type here affects
 * both reading and writing.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXCLASSIFICATION_CLASSUSEWITH1Type_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;
    static Class typeClass;
    static {
        // typeClass has no initializer, and this block runs during class initialization before any
        // other code can assign it, so c is null here and the lookup below runs.
        Class c = typeClass;
        if (c == null) {
            try {
                c = Class
                        .forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSUSEWITH1Type");
            } catch (ClassNotFoundException e) {
                // A missing bean class is rethrown as NoClassDefFoundError, an Error, because a
                // static initializer cannot throw the checked ClassNotFoundException. The helper
                // class then fails to initialize.
                throw new NoClassDefFoundError(e.getMessage());
            }
            typeClass = c;
        }
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(c);
        typeDesc.setOption("buildNum", "cf160638.12");

        com.ibm.ws.webservices.engine.description.FieldDesc field;
        // AttributeDesc entries describe XML attributes, with names in an empty namespace. action
        // is typed ProcessingActionType, matching the fromString conversion in the deserializer,
        // while relationship and deleteForInsert are XML Schema strings.
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("action");
        field
                .setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                        .createQName("", "action"));
        field
                .setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                        .createQName("http://www.ibm.com/maximo",
                                "ProcessingActionType"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("relationship");
        field
                .setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                        .createQName("", "relationship"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("deleteForInsert");
        field
                .setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                        .createQName("", "deleteForInsert"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
        // ElementDesc entries describe child elements in the shared schema namespace. The name
        // given to setFieldName matches the bean's field name exactly, including its upper case.
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSUSEWITHID");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "CLASSUSEWITHID"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "MXLongType"));
        // minOccurs 0 marks the element as optional; all five elements get this setting, which
        // fits the bean holding null for any absent child.
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DESCRIPTION");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "DESCRIPTION"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("OBJECTNAME");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "OBJECTNAME"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("OBJECTVALUE");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "OBJECTVALUE"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "MXDomainType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("TOPLEVEL");
        field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "TOPLEVEL"));
        field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
                .createQName("http://www.ibm.com/maximo", "MXBooleanType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the same instance on every call, so any change made through it is seen by every
        // serializer and deserializer built here.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
            java.lang.String mechType, java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // Creates a new serializer on each call with the shared descriptor; mechType is not used.
        return new MXCLASSIFICATION_CLASSUSEWITH1Type_Ser(_javaType, _xmlType,
                typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
            java.lang.String mechType, java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // Likewise builds a new deserializer for each call with the same shared descriptor, again
        // ignoring mechType.
        return new MXCLASSIFICATION_CLASSUSEWITH1Type_Deser(_javaType, _xmlType, typeDesc);
    }

}
