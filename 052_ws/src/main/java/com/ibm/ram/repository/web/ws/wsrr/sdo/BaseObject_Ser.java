/*
 * Writes a BaseObject bean as one XML element. serialize opens the element with the attributes
 * that addAttributes builds, lets addElements write the child elements, and then closes the
 * element. The scalar properties become attributes with no namespace. The three array properties
 * become repeated child elements in the sdo namespace. A subclass that overrides addAttributes or
 * addElements and calls super adds its own output after these. Because serialize calls both
 * methods virtually, that order holds for the subclass too.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class BaseObject_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public BaseObject_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        // Passes the Java class, the schema type name and the field metadata straight to
        // BeanSerializer; this class keeps no state of its own.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element named qName, and with the specified attributes.
     * Then, serialize the value contents.
     */
    public void serialize(QName qName, Attributes attributes,
                          Object value,
                          SerializationContext context)
                          throws IOException
    {
        // addAttributes runs before startElement because the attribute list must be complete when
        // the start tag is written. addElements can only run after that, since child elements are
        // nested inside the open tag, and endElement closes the tag.
        context.startElement(qName, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * addAttributes helper
     */
    protected Attributes addAttributes(Attributes attributes,
                                       Object value, SerializationContext context)
                                   throws IOException
    {
        // The cast throws ClassCastException if the engine passes any other type, and a null value
        // fails at the first getter below.
        BaseObject bean = (BaseObject) value;
        Attributes attrs = attributes;
        QName attrQName;
        QName typeQName;
        Object propValue;
        // The caller's attributes are never changed. A missing or empty set is replaced by a new
        // AttributesImpl, and a non-empty set is copied into one. So the addAttribute calls below
        // always append to a list this method owns, and the casts to AttributesImpl always hold.
        if (attrs == null || attrs.getLength() == 0) {
            attrs = new org.xml.sax.helpers.AttributesImpl();
        } else {
            attrs = new org.xml.sax.helpers.AttributesImpl(attrs);
        }
        // Each property is written only when it is non-null, so an unset property produces no
        // attribute rather than an empty one. Attributes are appended in this fixed order. bsrURI
        // is the only one rendered through xsd:ID; the rest use xsd:string.
        propValue = bean.getBsrURI();
        if (propValue != null) {
            attrQName = QNAME_BSR_URI;
            // getValueAsString renders the value in the lexical form of typeQName. The result is
            // stored with an empty namespace URI and the CDATA attribute type.
            typeQName = QNAME_ID;
            ((AttributesImpl)attrs).addAttribute("", "bsrURI",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getName();
        if (propValue != null) {
            attrQName = QNAME_NAME;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "name",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getNamespace();
        if (propValue != null) {
            attrQName = QNAME_NAMESPACE;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "namespace",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getVersion();
        if (propValue != null) {
            attrQName = QNAME_VERSION;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "version",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getDescription();
        if (propValue != null) {
            attrQName = QNAME_DESCRIPTION;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "description",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getOwner();
        if (propValue != null) {
            attrQName = QNAME_OWNER;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "owner",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        // lastModified and creationTimestamp are typed xsd:string here, the same as the other text
        // properties.
        propValue = bean.getLastModified();
        if (propValue != null) {
            attrQName = QNAME_LAST_MODIFIED;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "lastModified",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getCreationTimestamp();
        if (propValue != null) {
            attrQName = QNAME_CREATION_TIMESTAMP;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "creationTimestamp",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        propValue = bean.getLastModifiedBy();
        if (propValue != null) {
            attrQName = QNAME_LAST_MODIFIED_BY;
            typeQName = QNAME_STRING;
            ((AttributesImpl)attrs).addAttribute("", "lastModifiedBy",
                                       context.qName2String(attrQName, true), "CDATA",
                                       (String) context.getValueAsString(propValue, typeQName));
        }
        // Example: a bean with only bsrURI and name set, serialized with no incoming attributes,
        // returns a new list holding exactly those two entries, bsrURI first.
        return attrs;
    }

    /**
     * addElements helper.
     */
    protected void addElements(Object value, SerializationContext context)
                               throws IOException
    {
        // Children are written in a fixed order: all classificationURIs, then all
        // userDefinedRelationships, then all userDefinedProperties. An array that is null or has
        // zero length writes nothing.
        BaseObject bean = (BaseObject) value;
        QName propQName;
        Object propValue;

        propQName = QNAME_CLASSIFICATION_URIS;
        propValue = bean.getClassificationURIs();
        if (propValue != null) {
            // Array.getLength and Array.get read any array type reflectively. Each element becomes
            // its own classificationURIs element, so a two-entry array produces two sibling
            // elements with the same name.
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                // A non-null entry is written as a plain text element through toString when the
                // context does not want xsi:type annotations. A null entry, or any entry when
                // xsi:type is wanted, goes through serializeChild with the xsd:string type
                // instead.
                if (java.lang.reflect.Array.get(propValue, i) != null  && 
                    !context.shouldSendXSIType()) {

                    context.simpleElement(propQName, null, java.lang.reflect.Array.get(propValue, i).toString());
                }
                else {
                    serializeChild(propQName, null,
                                   java.lang.reflect.Array.get(propValue, i),
                                   QNAME_STRING,
                                   true, null, context);
                }
            }
        }
        propQName = QNAME_USER_DEFINED_RELATIONSHIPS;
        propValue = bean.getUserDefinedRelationships();
        if (propValue != null) {
            // Relationship and property entries always go through serializeChild, tagged with the
            // UserDefinedRelationship or UserDefinedProperty schema type, so each entry is written
            // by whatever serializer the engine uses for that type.
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null,
                               java.lang.reflect.Array.get(propValue, i),
                               QNAME_USER_DEFINED_RELATIONSHIP,
                               true, null, context);
            }
        }
        propQName = QNAME_USER_DEFINED_PROPERTIES;
        propValue = bean.getUserDefinedProperties();
        if (propValue != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(propValue); i++) {
                serializeChild(propQName, null,
                               java.lang.reflect.Array.get(propValue, i),
                               QNAME_USER_DEFINED_PROPERTY,
                               true, null, context);
            }
        }
    }

    // Constants
    private static final QName QNAME_USER_DEFINED_PROPERTIES = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "userDefinedProperties");
    private static final QName QNAME_USER_DEFINED_PROPERTY = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedProperty");
    /**
     * Attribute names are created with an empty namespace URI, so the attributes are unqualified;
     * only the child-element names and the sdo type names carry a namespace.
     */
    private static final QName QNAME_NAME = QNameTable.createQName("", "name");
    private static final QName QNAME_BSR_URI = QNameTable.createQName("", "bsrURI");
    private static final QName QNAME_OWNER = QNameTable.createQName("", "owner");
    private static final QName QNAME_LAST_MODIFIED_BY = QNameTable.createQName("", "lastModifiedBy");
    private static final QName QNAME_LAST_MODIFIED = QNameTable.createQName("", "lastModified");
    private static final QName QNAME_NAMESPACE = QNameTable.createQName("", "namespace");
    private static final QName QNAME_USER_DEFINED_RELATIONSHIPS = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "userDefinedRelationships");
    private static final QName QNAME_CLASSIFICATION_URIS = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "classificationURIs");
    private static final QName QNAME_VERSION = QNameTable.createQName("", "version");
    private static final QName QNAME_USER_DEFINED_RELATIONSHIP = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedRelationship");
    private static final QName QNAME_CREATION_TIMESTAMP = QNameTable.createQName("", "creationTimestamp");
    /**
     * XML Schema built-in type names that select how attribute values and classification entries
     * are rendered as text.
     */
    private static final QName QNAME_STRING = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_DESCRIPTION = QNameTable.createQName("", "description");
    private static final QName QNAME_ID = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "ID");
}
