/*
 * Writes a MXAUTHCI_CIRELATION1Type bean as one XML element. serialize opens the element with
 * attributes built by addAttributes, writes the child elements through addElements, and then
 * closes it. An attribute is emitted only when its property is non-null. Every element property is
 * handed to the inherited serializeChild, null or not. The static QNames at the end repeat the
 * names and types declared in MXAUTHCI_CIRELATION1Type_Helper's TypeDesc, so the two must be
 * changed together.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MXAUTHCI_CIRELATION1Type_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public MXAUTHCI_CIRELATION1Type_Ser(
       Class _javaType, QName _xmlType, 
       TypeDesc _typeDesc) {
        // The TypeDesc given here is passed up to BeanSerializer unchanged.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element named <code>name</code>, and write it to
     * <code>context</code>'s output destination.
     * 
     * @param name Qualified name of element being serialized
     * @param attributes Element attributes
     * @param value Bean being serialized
     * @param context Serialization context object
     */
    public void serialize(
           QName name, 
           Attributes attributes, 
           Object value,
           SerializationContext context)
           throws IOException {
        // The attributes must be complete before startElement, because they belong to the start
        // tag. Child elements are written only after that, and endElement closes the element that
        // was opened here.
        context.startElement(name, 
                             addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }  

    /**
     * serialize attributes
     */
    protected Attributes addAttributes(
           Attributes attributes, 
           Object value,
           SerializationContext context)
           throws IOException {
        // When the caller supplies attributes, they are copied and the bean's attributes are
        // appended after them. Otherwise the list starts empty. For example, one caller attribute
        // plus a non-null action and relationship gives three attributes.
        AttributesImpl attrs = 
            attributes != null && attributes.getLength() != 0
      ? new AttributesImpl(attributes)
      : new AttributesImpl();
        // value must be a MXAUTHCI_CIRELATION1Type, or this cast throws ClassCastException.
        MXAUTHCI_CIRELATION1Type bean = 
            (MXAUTHCI_CIRELATION1Type)value;
        Object propValue;
        QName attrQName;
        QName attrTypeQName;
        // attribute 'action'
        propValue = bean.getAction();
        // A null action leaves the attribute out entirely rather than writing it with an empty
        // value.
        if (propValue != null) {
            attrQName = ACTION_QNAME;
            attrTypeQName = PROCESSING_ACTION_TYPE_QNAME;

            // The local name is "action" in the empty namespace, and "CDATA" is the SAX attribute
            // type. The text is produced by the context from the value and the
            // ProcessingActionType QName.
            attrs.addAttribute("",
                "action",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }

        // attribute 'relationship'
        propValue = bean.getRelationship();
        // Same pattern as action, but the value is converted as xsd:string.
        if (propValue != null) {
            attrQName = RELATIONSHIP_QNAME;
            attrTypeQName = XSD_STRING_QNAME;

            attrs.addAttribute("",
                "relationship",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }

        // attribute 'deleteForInsert'
        propValue = bean.getDeleteForInsert();
        // deleteForInsert is also converted as xsd:string and is omitted when null.
        if (propValue != null) {
            attrQName = DELETE_FOR_INSERT_QNAME;
            attrTypeQName = XSD_STRING_QNAME;

            attrs.addAttribute("",
                "deleteForInsert",
                context.qName2String(attrQName, true),
                "CDATA",
                context.getValueAsString(propValue, attrTypeQName));
        }
        // The returned set holds any caller-supplied attributes followed by the non-null bean
        // attributes, in the order action, relationship, deleteForInsert.
        return attrs;
    }
        
    /**
     * serialize elements
     */
    protected void addElements(
           Object value, 
           SerializationContext context)
           throws IOException {
        // Same cast as in addAttributes: any other bean type throws ClassCastException.
        MXAUTHCI_CIRELATION1Type bean = 
            (MXAUTHCI_CIRELATION1Type)value;
        Object propValue;
        QName propQName;

        // element 'ANCESTORCI'
        propQName = ANCESTORCI_QNAME;
        propValue = bean.getANCESTORCI();
        // Each element passes null attributes and a type QName. A null property value is still
        // passed through, and serializeChild decides what is written for it.
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
        // element 'CHANGEBY'
        propQName = CHANGEBY_QNAME;
        propValue = bean.getCHANGEBY();
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
        // element 'CHANGEDATE'
        propQName = CHANGEDATE_QNAME;
        propValue = bean.getCHANGEDATE();
        // CHANGEDATE is written with MXDateTimeType, the only element that uses that type.
        serializeChild(propQName, null, 
                propValue, MX_DATE_TIME_TYPE_QNAME, false, null, context);
    
        // element 'CIRELATIONID'
        propQName = CIRELATIONID_QNAME;
        propValue = bean.getCIRELATIONID();
        // CIRELATIONID is written with MXLongType. The elements after it revert to MXStringType.
        serializeChild(propQName, null, 
                propValue, MX_LONG_TYPE_QNAME, false, null, context);
    
        // element 'PARENTCI'
        propQName = PARENTCI_QNAME;
        propValue = bean.getPARENTCI();
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
        // element 'RELATIONNUM'
        propQName = RELATIONNUM_QNAME;
        propValue = bean.getRELATIONNUM();
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
        // element 'SOURCECI'
        propQName = SOURCECI_QNAME;
        propValue = bean.getSOURCECI();
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
        // element 'TARGETCI'
        propQName = TARGETCI_QNAME;
        propValue = bean.getTARGETCI();
        // TARGETCI is the last element written, which completes the fixed order that matches the
        // helper's field list.
        serializeChild(propQName, null, 
                propValue, MX_STRING_TYPE_QNAME, false, null, context);
    
    }

    //
    // Static QNames for the attributes and elements in this type.
    //
    private static final QName PARENTCI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCI");
    /**
     * These static finals are set when the class loads, before any serialize call, even though
     * they are declared after the methods. Attribute names use the empty namespace, and element
     * names use the maximo namespace.
     */
    private static final QName DELETE_FOR_INSERT_QNAME = QNameTable.createQName("", "deleteForInsert");
    private static final QName MX_LONG_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
    private static final QName PROCESSING_ACTION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName ANCESTORCI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ANCESTORCI");
    private static final QName TARGETCI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TARGETCI");
    private static final QName ACTION_QNAME = QNameTable.createQName("", "action");
    private static final QName RELATIONSHIP_QNAME = QNameTable.createQName("", "relationship");
    private static final QName MX_DATE_TIME_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType");
    private static final QName CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final QName RELATIONNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "RELATIONNUM");
    /**
     * This one string type QName is shared by the relationship and deleteForInsert attributes.
     */
    private static final QName XSD_STRING_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName SOURCECI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SOURCECI");
    private static final QName MX_STRING_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
    private static final QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final QName CIRELATIONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATIONID");
}
