/*
 * Writes a MXCLASSIFICATION_CLASSUSEWITH1Type bean as one XML element. Its attributes come from
 * the action, relationship and deleteForInsert properties, and its child elements come from five
 * other properties. serialize drives the sequence: addAttributes builds the attribute list, the
 * element is opened with that list, addElements writes the children, and the element is closed.
 * The static QName constants hold the names and schema types each step passes to the
 * SerializationContext. Attribute names sit in no namespace, while child element names share one
 * type namespace.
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

public class MXCLASSIFICATION_CLASSUSEWITH1Type_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public MXCLASSIFICATION_CLASSUSEWITH1Type_Ser(
            Class javaType, QName xmlType,
            TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Serialize an element named name, with its attributes, and value.
     */
    public void serialize(QName name, Attributes attributes,
                          Object value, SerializationContext context)
            throws IOException {
        // The attributes are built before startElement because they belong to the opening tag, and
        // children can only be written between startElement and endElement, so these three calls
        // must stay in this order.
        context.startElement(name, addAttributes(attributes, value, context));
        
        addElements(value, context);
        context.endElement();
    }

    /**
     * Returns a new AttributesImpl that holds any caller-supplied attributes followed by one entry
     * for each non-null property; value must be a MXCLASSIFICATION_CLASSUSEWITH1Type or the cast
     * throws ClassCastException.
     */
    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
      throws IOException {
        MXCLASSIFICATION_CLASSUSEWITH1Type bean = (MXCLASSIFICATION_CLASSUSEWITH1Type) value;
        AttributesImpl attrs;
        // Copying the incoming list instead of adding to it leaves the caller's Attributes object
        // unchanged; a null or empty list starts a new empty one.
        if (attributes == null || attributes.getLength() == 0)
            attrs = new AttributesImpl();
        else
            attrs = new AttributesImpl(attributes);
            // Serialize java property 'action'.
            Object propValue = bean.getAction();
            // A null property adds no attribute, so with action set and the other two null the
            // result holds the copied attributes plus a single action entry.
            if (propValue != null) {
                QName attrQName = actionQName;
                QName attrTypeQName = processingActionTypeQName;
                // Each entry gets an empty namespace URI, the plain local name, the qualified form
                // from qName2String, the CDATA type, and the property value converted to text by
                // the context according to the schema type.
                attrs.addAttribute("", "action", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
            
            // Serialize java property 'relationship'.
            propValue = bean.getRelationship();
            // relationship is converted as a plain XML string, unlike action, which uses its
            // processing-action type.
            if (propValue != null) {
                QName attrQName = relationshipQName;
                QName attrTypeQName = stringTypeQName;
                attrs.addAttribute("", "relationship", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
            
            // Serialize java property 'deleteForInsert'.
            propValue = bean.getDeleteForInsert();
            // deleteForInsert is also converted as a plain XML string.
            if (propValue != null) {
                QName attrQName = deleteForInsertQName;
                QName attrTypeQName = stringTypeQName;
                attrs.addAttribute("", "deleteForInsert", context.qName2String(
                    attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
            
        return attrs;
    }

    /**
     * Writes one child element per property through serializeChild, in a fixed sequence, and the
     * call order here is the order the children appear in the output; value must be a
     * MXCLASSIFICATION_CLASSUSEWITH1Type.
     */
    protected void addElements(Object value, SerializationContext context)
        throws IOException {
        MXCLASSIFICATION_CLASSUSEWITH1Type bean = (MXCLASSIFICATION_CLASSUSEWITH1Type) value;
        QName propQName = null;
        Object propValue = null;

            // Serialize java property 'CLASSUSEWITHID'.
            propQName = classUseWithIdQName;
            propValue = bean.getCLASSUSEWITHID();
            // There is no null check here, unlike the attributes, so a null property is passed
            // straight to the inherited serializeChild together with its schema type, which
            // selects how the value is converted.
            serializeChild(propQName, null, propValue, 
                mxLongTypeQName, false, null, context);
            
            // Serialize java property 'DESCRIPTION'.
            propQName = descriptionQName;
            propValue = bean.getDESCRIPTION();
            serializeChild(propQName, null, propValue, 
                mxStringTypeQName, false, null, context);
            
            // Serialize java property 'OBJECTNAME'.
            propQName = objectNameQName;
            propValue = bean.getOBJECTNAME();
            serializeChild(propQName, null, propValue, 
                mxStringTypeQName, false, null, context);
            
            // Serialize java property 'OBJECTVALUE'.
            propQName = objectValueQName;
            propValue = bean.getOBJECTVALUE();
            serializeChild(propQName, null, propValue, 
                mxDomainTypeQName, false, null, context);
            
            // Serialize java property 'TOPLEVEL'.
            propQName = topLevelQName;
            propValue = bean.getTOPLEVEL();
            // TOPLEVEL is written last, using the boolean type rather than the string, long or
            // domain types used by the earlier children.
            serializeChild(propQName, null, propValue, 
                mxBooleanTypeQName, false, null, context);
            
    }

    // QName declarations for all serializable types and 
    // aspects of this type.
    private static final QName deleteForInsertQName
    = QNameTable.createQName("", "deleteForInsert");
    /**
     * Type QNames such as this one choose how the context converts a property value, while the
     * name QNames become the attribute or element names in the output.
     */
    private static final QName mxBooleanTypeQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType");
    private static final QName mxLongTypeQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
    private static final QName processingActionTypeQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
    private static final QName topLevelQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "TOPLEVEL");
    private static final QName actionQName
    = QNameTable.createQName("", "action");
    private static final QName objectValueQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTVALUE");
    private static final QName classUseWithIdQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITHID");
    private static final QName relationshipQName
    = QNameTable.createQName("", "relationship");
    private static final QName objectNameQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTNAME");
    private static final QName stringTypeQName
    = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName descriptionQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private static final QName mxStringTypeQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
    private static final QName mxDomainTypeQName
    = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType");
}
