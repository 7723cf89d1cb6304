/*
 * Writes an MXCLASSIFICATIONQueryType as one XML element: serialize opens the element with the
 * attributes built by addAttributes, lets addElements write the CLASSSTRUCTURE child, then closes
 * it. Attributes must be ready before startElement because they belong to the opening tag, so this
 * order cannot change. Property values become text through the SerializationContext, using the XML
 * type QNames held as constants at the end.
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

public class MXCLASSIFICATIONQueryType_Ser extends BeanSerializer {

    public MXCLASSIFICATIONQueryType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element of this type.
     */
    public void serialize(QName name,
                          Attributes attributes,
                          Object value,
                          SerializationContext context) throws IOException {

        context.startElement(name, addAttributes(attributes, value, context));

        addElements(value, context);

        context.endElement();
    }

    /**
     * Create the attributes
     */
    protected Attributes addAttributes(Attributes attributes,
                                       Object value,
                                       SerializationContext context) throws IOException {

        MXCLASSIFICATIONQueryType val = (MXCLASSIFICATIONQueryType)value;

        // Caller attributes are copied into a new AttributesImpl only when present and non-empty;
        // otherwise a fresh empty set is used, so the caller's Attributes object is not changed.
        AttributesImpl attrs = (attributes != null && attributes.getLength() != 0) ? new AttributesImpl(attributes)
                                                                                   : new AttributesImpl();
        Object propValue  ;
        QName attrQName   ;
        QName attrTypeQName;

        propValue = val.getOrderby();
        // A null property adds no attribute at all; for example orderby "DESCRIPTION" with a null
        // operandMode yields only orderby="DESCRIPTION".
        if (propValue != null) {
            attrQName = orderbyQName;
            attrTypeQName = stringTypeQName;
            attrs.addAttribute("", "orderby", context.qName2String(attrQName, true),
                               "CDATA", context.getValueAsString(propValue, attrTypeQName));
        }

        
            propValue = val.getOperandMode();
            if (propValue != null) {
                attrQName = operandModeQName;
                attrTypeQName = operandModeTypeQName;
                // operandMode is added after orderby, with its text produced by the context for
                // the OperandModeType QName.
                attrs.addAttribute("", "operandMode", context.qName2String(attrQName, true),
                        "CDATA", context.getValueAsString(propValue, attrTypeQName));
            }
            
        return attrs;
    }

    /**
     * Serialize all child elements of this type.
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {

        QName propQName                             ;
        Object propValue                            ;

        // The cast throws ClassCastException if value is not an MXCLASSIFICATIONQueryType.
        MXCLASSIFICATIONQueryType val = (MXCLASSIFICATIONQueryType) value;

        propQName = classStructureQName;
        propValue = val.getCLASSSTRUCTURE();

        // CLASSSTRUCTURE is passed to serializeChild even when null, with its element name and
        // nested type QName and no extra attributes.
        serializeChild(propQName, null, propValue,classStructureTypeQName , true, null, context);

    }

    private static final QName classStructureQName= QNameTable.createQName( "http://www.ibm.com/maximo", "CLASSSTRUCTURE");
    private static final QName classStructureTypeQName= QNameTable.createQName( "http://www.ibm.com/maximo", ">MXCLASSIFICATIONQueryType>CLASSSTRUCTURE");
    private static final QName stringTypeQName= QNameTable.createQName( "http://www.w3.org/2001/XMLSchema", "string");
    private static final QName orderbyQName= QNameTable.createQName( "", "orderby");
    private static final QName operandModeTypeQName= QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType");
    private static final QName operandModeQName = QNameTable.createQName("", "operandMode");
}
