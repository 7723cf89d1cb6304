/*
 * Turns an AssetType bean into XML: serialize opens the element with the attributes from
 * addAttributes, lets addElements fill it and then closes it. addElements lets the superclass
 * write its content first and then appends id, URI, description and name. Element names and schema
 * types come from the static QName constants, so the order of the serializeChild calls fixes the
 * order on the wire.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes an AssetType: one child element for each of its properties, in field order, after
 * those of the type it extends. Subclasses' serializers call addElements before writing their own.
 */
public class AssetType_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    public AssetType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        // The endElement below closes this start tag, so the three steps must stay in this order
        // and addElements must not leave an element open.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        super.addElements(value, context);
        AssetType bean = (AssetType) value;
        // serializeChild takes an Object, so the primitive id is boxed; an id that was never set
        // is written as 0.
        serializeChild(QNAME_ID, null, new Integer(bean.getId()), QNAME_ID_TYPE, true, null, context);
        serializeChild(QNAME_URI, null, bean.getURI(), QNAME_URI_TYPE, true, null, context);
        serializeChild(QNAME_DESCRIPTION, null, bean.getDescription(), QNAME_DESCRIPTION_TYPE, true, null, context);
        serializeChild(QNAME_NAME, null, bean.getName(), QNAME_NAME_TYPE, true, null, context);
    }

    /**
     * Element names use an empty namespace, while their types are in the XML Schema namespace.
     */
    private static final QName QNAME_ID = QNameTable.createQName("", "id");
    private static final QName QNAME_ID_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName QNAME_URI = QNameTable.createQName("", "URI");
    private static final QName QNAME_URI_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_DESCRIPTION = QNameTable.createQName("", "description");
    private static final QName QNAME_DESCRIPTION_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_NAME = QNameTable.createQName("", "name");
    private static final QName QNAME_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
