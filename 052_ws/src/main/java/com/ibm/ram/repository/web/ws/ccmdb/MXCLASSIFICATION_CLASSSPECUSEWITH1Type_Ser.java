/*
 * Writes a MXCLASSIFICATION_CLASSSPECUSEWITH1Type bean as one XML element whose attributes and
 * children follow the field metadata the helper builds. serialize opens the element with the
 * attribute list returned by addAttributes, then addElements writes the eleven child elements, and
 * the element is closed last. Property values are read through the bean's getters and converted to
 * text or child elements using the type QNames held in the static constants at the end of the
 * class. These constants repeat the names and types registered in the helper's description, and
 * the superclass receives that same description through the constructor.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    
    /**
     * Normally created by the helper's getSerializer, which passes the shared TypeDesc; the
     * constructor only forwards its three arguments to BeanSerializer.
     */
    public MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Ser(
        Class _javaType,
        javax.xml.namespace.QName _xmlType,
        com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(
        javax.xml.namespace.QName qname,
        org.xml.sax.Attributes attributes,
        java.lang.Object value,
        com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // addAttributes must finish first because startElement needs the complete attribute list;
        // attributes cannot be placed on the start tag once it has been opened.
        context.startElement(qname, addAttributes(attributes, value, context));
        // Children are written inside the open element, so this call has to sit between
        // startElement and endElement.
        addElements(value, context);
        context.endElement();
    }

    protected org.xml.sax.Attributes addAttributes(
        org.xml.sax.Attributes attrs,
        java.lang.Object value,
        com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        // value must be a MXCLASSIFICATION_CLASSSPECUSEWITH1Type; any other object makes this cast
        // throw ClassCastException before any attribute is built.
        MXCLASSIFICATION_CLASSSPECUSEWITH1Type bean = (MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value;
        org.xml.sax.helpers.AttributesImpl attrs1 = null;
        // A fresh AttributesImpl is made on both branches, so the caller's attributes are copied
        // into a new list rather than modified, and a null or empty list simply starts the result
        // empty.
        if (attrs == null || attrs.getLength() == 0) {
            attrs1 = new org.xml.sax.helpers.AttributesImpl();
        }
        else {
            attrs1 = new org.xml.sax.helpers.AttributesImpl(attrs);
        }
        java.lang.Object propValue = null;
        // Serializing attribute {.}attribute(action)
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getAction();
        javax.xml.namespace.QName attrQName = ACTION_ATTR_QNAME;

        // Null properties are skipped, so an unset action yields no attribute at all rather than
        // an empty one.
        if (propValue != null) {
            javax.xml.namespace.QName attrTypeQName =
                PROCESSING_ACTION_TYPE_QNAME;
            // The local name is written literally, and the qualified name comes from
            // ACTION_ATTR_QNAME; CDATA is the SAX type for plain attribute text, and the type
            // QName decides how getValueAsString renders the value.
            attrs1.addAttribute(
                "",
                "action",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }

        // Serializing attribute {.}attribute(relationship)
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getRelationship();
        // Same null check and CDATA handling as action, but the value is rendered as xsd:string.
        attrQName = RELATIONSHIP_ATTR_QNAME;

        if (propValue != null) {
            javax.xml.namespace.QName attrTypeQName =
                XSD_STRING_QNAME;
            attrs1.addAttribute(
                "",
                "relationship",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }

        // Serializing attribute {.}attribute(deleteForInsert)
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getDeleteForInsert();
        // deleteForInsert follows the relationship pattern exactly: skipped when null, otherwise
        // rendered as xsd:string text.
        attrQName = DELETE_FOR_INSERT_ATTR_QNAME;

        if (propValue != null) {
            javax.xml.namespace.QName attrTypeQName =
                XSD_STRING_QNAME;
            attrs1.addAttribute(
                "",
                "deleteForInsert",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }

        // Example: a bean with action set, relationship and deleteForInsert null, and no incoming
        // attributes yields a list holding exactly one attribute, action; with two incoming
        // attributes the same bean yields three.
        return attrs1;
    }

    /**
     * Writes the eleven child elements in the same order the helper registers them, CLASSSPECID
     * first and USEINSPEC last; reordering these blocks changes the element order in the output.
     */
    protected void addElements(
        java.lang.Object value,
    	com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException {
        MXCLASSIFICATION_CLASSSPECUSEWITH1Type bean = (MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value;
        javax.xml.namespace.QName propQName = null;
        java.lang.Object propValue = null;
        // Serializing element {.}element(CLASSSPECID)
        propQName = CLASSSPECID_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getCLASSSPECID();
        javax.xml.namespace.QName type_CLASSSPECID_QNAME = MX_LONG_TYPE_QNAME;
        // Every serializeChild call passes the element QName, the property value and its Maximo
        // type QName, plus the same fixed null and false arguments; how a null property value is
        // written is left to the inherited serializeChild.
        serializeChild(
            propQName,
            null,
            propValue,
            type_CLASSSPECID_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(CLASSSPECUSEWITHID)
        propQName = CLASSSPECUSEWITHID_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getCLASSSPECUSEWITHID();
        javax.xml.namespace.QName type_CLASSSPECUSEWITHID_QNAME = MX_LONG_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_CLASSSPECUSEWITHID_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(DEFAULTALNVALUE)
        propQName = DEFAULTALNVALUE_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getDEFAULTALNVALUE();
        javax.xml.namespace.QName type_DEFAULTALNVALUE_QNAME = MX_STRING_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_DEFAULTALNVALUE_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(DEFAULTNUMVALUE)
        propQName = DEFAULTNUMVALUE_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getDEFAULTNUMVALUE();
        // DEFAULTNUMVALUE is written with MXDoubleType, the only double among the children.
        javax.xml.namespace.QName type_DEFAULTNUMVALUE_QNAME = MX_DOUBLE_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_DEFAULTNUMVALUE_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(DEFAULTTABLEVALUE)
        propQName = DEFAULTTABLEVALUE_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getDEFAULTTABLEVALUE();
        javax.xml.namespace.QName type_DEFAULTTABLEVALUE_QNAME = MX_STRING_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_DEFAULTTABLEVALUE_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(MANDATORY)
        propQName = MANDATORY_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getMANDATORY();
        javax.xml.namespace.QName type_MANDATORY_QNAME = MX_BOOLEAN_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_MANDATORY_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(OBJECTNAME)
        propQName = OBJECTNAME_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getOBJECTNAME();
        javax.xml.namespace.QName type_OBJECTNAME_QNAME = MX_STRING_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_OBJECTNAME_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(OBJECTVALUE)
        propQName = OBJECTVALUE_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getOBJECTVALUE();
        // OBJECTVALUE is the only child written with MXDomainType.
        javax.xml.namespace.QName type_OBJECTVALUE_QNAME = MX_DOMAIN_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_OBJECTVALUE_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(SEQUENCE)
        propQName = SEQUENCE_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getSEQUENCE();
        javax.xml.namespace.QName type_SEQUENCE_QNAME = MX_LONG_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_SEQUENCE_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(USEINDESC)
        propQName = USEINDESC_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getUSEINDESC();
        javax.xml.namespace.QName type_USEINDESC_QNAME = MX_BOOLEAN_TYPE_QNAME;
        serializeChild(
            propQName,
            null,
            propValue,
            type_USEINDESC_QNAME,
            false,
            null,
            context);
        // Serializing element {.}element(USEINSPEC)
        propQName = USEINSPEC_QNAME;
        propValue = ((com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type) value).getUSEINSPEC();
        javax.xml.namespace.QName type_USEINSPEC_QNAME = MX_BOOLEAN_TYPE_QNAME;
        // USEINSPEC ends the sequence; this method names each element explicitly instead of
        // walking the TypeDesc, so a property added to the helper's description also needs its own
        // block here to appear in the output.
        serializeChild(
            propQName,
            null,
            propValue,
            type_USEINSPEC_QNAME,
            false,
            null,
            context);
    }

    // Attribute, element and type qnames

    private static final javax.xml.namespace.QName RELATIONSHIP_ATTR_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","relationship");
    /**
     * The constants are not declared in use order: attribute names use the empty namespace,
     * element and type names the Maximo namespace, and XSD_STRING_QNAME the XML Schema namespace;
     * as static finals they are set when the class loads, before any serializer method runs.
     */
    private static final javax.xml.namespace.QName CLASSSPECUSEWITHID_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECUSEWITHID");
    private static final javax.xml.namespace.QName MX_DOMAIN_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MXDomainType");
    private static final javax.xml.namespace.QName MX_LONG_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MXLongType");
    /**
     * PROCESSING_ACTION_TYPE_QNAME is used only as the type of the action attribute.
     */
    private static final javax.xml.namespace.QName PROCESSING_ACTION_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","ProcessingActionType");
    private static final javax.xml.namespace.QName CLASSSPECID_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","CLASSSPECID");
    private static final javax.xml.namespace.QName MANDATORY_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MANDATORY");
    private static final javax.xml.namespace.QName DELETE_FOR_INSERT_ATTR_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","deleteForInsert");
    private static final javax.xml.namespace.QName USEINDESC_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","USEINDESC");
    private static final javax.xml.namespace.QName DEFAULTALNVALUE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTALNVALUE");
    private static final javax.xml.namespace.QName USEINSPEC_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","USEINSPEC");
    /**
     * XSD_STRING_QNAME is the type of both string attributes, relationship and deleteForInsert.
     */
    private static final javax.xml.namespace.QName XSD_STRING_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final javax.xml.namespace.QName ACTION_ATTR_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","action");
    private static final javax.xml.namespace.QName DEFAULTNUMVALUE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTNUMVALUE");
    private static final javax.xml.namespace.QName OBJECTVALUE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","OBJECTVALUE");
    private static final javax.xml.namespace.QName MX_STRING_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MXStringType");
    private static final javax.xml.namespace.QName OBJECTNAME_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","OBJECTNAME");
    private static final javax.xml.namespace.QName MX_DOUBLE_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MXDoubleType");
    private static final javax.xml.namespace.QName SEQUENCE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","SEQUENCE");
    private static final javax.xml.namespace.QName MX_BOOLEAN_TYPE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","MXBooleanType");
    private static final javax.xml.namespace.QName DEFAULTTABLEVALUE_QNAME =
        com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo","DEFAULTTABLEVALUE");
}
