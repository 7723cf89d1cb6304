/*
 * Serializes an ExtensionLogicalObject by extending LogicalObject_Ser. addAttributes first lets
 * the parent build the inherited attributes, then appends extensionNamespace and then
 * extensionElement as unqualified CDATA attributes with xsd:string values.
 */
package com.ibm.ram.repository.web.ws.wsrr.sdo;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes an ExtensionLogicalObject: the LogicalObject's attributes, then its extension namespace
 * and element as attributes.
 */
public class ExtensionLogicalObject_Ser extends com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject_Ser {
    /**
     * Constructor
     */
    public ExtensionLogicalObject_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * addAttributes helper
     */
    protected Attributes addAttributes(Attributes attributes,
                                       Object value, SerializationContext context)
                                   throws IOException
    {
        ExtensionLogicalObject bean = (ExtensionLogicalObject) value;
        Attributes attrs = super.addAttributes(attributes, value, context);
        // Copied into an AttributesImpl because addAttribute needs a mutable list and the parent's
        // result is only known as Attributes; the copy also leaves the parent's object untouched.
        attrs = new AttributesImpl(attrs);
        Object propValue = bean.getExtensionNamespace();
        // A null property adds no attribute rather than an empty one, so a bean with only
        // extensionElement set gets one extra attribute.
        if (propValue != null) {
            ((AttributesImpl)attrs).addAttribute("", "extensionNamespace",
                                       context.qName2String(QNAME_EXTENSION_NAMESPACE, true), "CDATA",
                                       (String) context.getValueAsString(propValue, QNAME_STRING));
        }
        propValue = bean.getExtensionElement();
        if (propValue != null) {
            ((AttributesImpl)attrs).addAttribute("", "extensionElement",
                                       context.qName2String(QNAME_EXTENSION_ELEMENT, true), "CDATA",
                                       (String) context.getValueAsString(propValue, QNAME_STRING));
        }
        // The copy is returned, not the parent's Attributes, so both additions reach the written
        // element.
        return attrs;
    }

    // Constants.
    private static final QName QNAME_EXTENSION_NAMESPACE = QNameTable.createQName("", "extensionNamespace");
    private static final QName QNAME_EXTENSION_ELEMENT = QNameTable.createQName("", "extensionElement");
    /**
     * The type getValueAsString uses to turn each property into its text form.
     */
    private static final QName QNAME_STRING = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
