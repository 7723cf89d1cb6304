/*
 * Builds, once at class load, the field metadata that tells the web services engine how
 * MXCLASSIFICATION_CLASSSPECUSEWITH1Type maps to XML, and hands that same metadata to the custom
 * serializer and deserializer it creates. The static block registers three properties as
 * unqualified XML attributes and eleven as child elements in the Maximo namespace. getTypeDesc
 * exposes the shared description. getSerializer and getDeserializer each wrap it, together with
 * the requested Java type and XML type, in a new _Ser or _Deser instance. Because the metadata is
 * built in a static initializer, it is complete before any of the three static methods can run.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Has no instance state; every member is static, and the one TypeDesc is shared by all serializers
 * and deserializers this class creates.
 */
public class MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Helper {

    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc;

    static {
        // The description is bound to the bean class, and each field name registered below is a
        // property name of that class paired with its XML name and XML type.
        typeDesc = new com.ibm.ws.webservices.engine.description.TypeDesc(
                MXCLASSIFICATION_CLASSSPECUSEWITH1Type.class);
        // Records a build option on the description; the value is only stored here and is not read
        // anywhere in this class.
        typeDesc.setOption("buildNum","cf160638.12");
        // One FieldDesc variable is reused for every property: each block creates a fresh
        // descriptor, fills it and adds it before the next block reassigns the variable, so
        // addFieldDesc must come before that reassignment or the property is lost.
        com.ibm.ws.webservices.engine.description.FieldDesc field;
        //----------Start of {.}attribute(action)----------
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        // AttributeDesc makes action an XML attribute rather than a child element, and the empty
        // namespace leaves it unqualified; its type is the Maximo ProcessingActionType rather than
        // a plain string.
        field.setFieldName("action");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "",
                "action"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "ProcessingActionType"));
        typeDesc.addFieldDesc(field);

        //----------End of .{action}----------
        //----------Start of {.}attribute(relationship)----------
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        // relationship and deleteForInsert are also unqualified attributes, but both are typed as
        // xsd:string, so their values travel as plain text.
        field.setFieldName("relationship");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "",
                "relationship"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema",
                "string"));
        typeDesc.addFieldDesc(field);

        //----------End of .{relationship}----------
        //----------Start of {.}attribute(deleteForInsert)----------
        field = new com.ibm.ws.webservices.engine.description.AttributeDesc();
        field.setFieldName("deleteForInsert");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "",
                "deleteForInsert"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.w3.org/2001/XMLSchema",
                "string"));
        typeDesc.addFieldDesc(field);

        //----------End of .{deleteForInsert}----------
        //----------Start of {.}element(CLASSSPECID)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        // From here on every property is an ElementDesc: a child element qualified by the Maximo
        // namespace and typed by a Maximo wrapper type such as MXLongType.
        field.setFieldName("CLASSSPECID");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "CLASSSPECID"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXLongType"));
        // Marks CLASSSPECID as optional; every element in this description sets minOccurs to zero,
        // so none of the eleven children is required in the XML, while the attribute entries do
        // not set it at all.
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{CLASSSPECID}----------
        //----------Start of {.}element(CLASSSPECUSEWITHID)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("CLASSSPECUSEWITHID");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "CLASSSPECUSEWITHID"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{CLASSSPECUSEWITHID}----------
        //----------Start of {.}element(DEFAULTALNVALUE)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DEFAULTALNVALUE");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "DEFAULTALNVALUE"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{DEFAULTALNVALUE}----------
        //----------Start of {.}element(DEFAULTNUMVALUE)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DEFAULTNUMVALUE");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "DEFAULTNUMVALUE"));
        // DEFAULTNUMVALUE is the only element typed MXDoubleType, while the text defaults
        // DEFAULTALNVALUE and DEFAULTTABLEVALUE use MXStringType.
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXDoubleType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{DEFAULTNUMVALUE}----------
        //----------Start of {.}element(DEFAULTTABLEVALUE)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("DEFAULTTABLEVALUE");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "DEFAULTTABLEVALUE"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{DEFAULTTABLEVALUE}----------
        //----------Start of {.}element(MANDATORY)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("MANDATORY");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MANDATORY"));
        // MANDATORY, USEINDESC and USEINSPEC all share MXBooleanType.
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXBooleanType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{MANDATORY}----------
        //----------Start of {.}element(OBJECTNAME)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("OBJECTNAME");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "OBJECTNAME"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXStringType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{OBJECTNAME}----------
        //----------Start of {.}element(OBJECTVALUE)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("OBJECTVALUE");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "OBJECTVALUE"));
        // OBJECTVALUE is the only element typed MXDomainType.
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXDomainType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{OBJECTVALUE}----------
        //----------Start of {.}element(SEQUENCE)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("SEQUENCE");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "SEQUENCE"));
        // SEQUENCE shares MXLongType with CLASSSPECID and CLASSSPECUSEWITHID.
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXLongType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{SEQUENCE}----------
        //----------Start of {.}element(USEINDESC)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("USEINDESC");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "USEINDESC"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXBooleanType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{USEINDESC}----------
        //----------Start of {.}element(USEINSPEC)----------
        field = new com.ibm.ws.webservices.engine.description.ElementDesc();
        field.setFieldName("USEINSPEC");
        field.setXmlName(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "USEINSPEC"));
        field.setXmlType(
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
                "http://www.ibm.com/maximo",
                "MXBooleanType"));
        field.setMinOccursIs0(true);
        typeDesc.addFieldDesc(field);

        //----------End of .{USEINSPEC}----------
        //----------End of <~init>----------
    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        // Returns the shared instance built by the static block, not a copy, so any change made
        // through it is seen by every serializer and deserializer this class has built or will
        // build.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
            String mechType,
            Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // mechType is not consulted; each call builds a new serializer, and all of them share the
        // one static typeDesc.
        return 
          new MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
            String mechType,
            Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer: mechType is ignored and a new deserializer is built per call
        // around the same shared typeDesc.
        return 
          new MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
