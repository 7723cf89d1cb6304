package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes the CategorySchema content first and then adds sharingType and communityIDs.
 */
@SuppressWarnings("unchecked")
public class CategorySchemaSO_Ser
    extends com.ibm.ram.repository.web.ws.was.CategorySchema_Ser
{
    public CategorySchemaSO_Ser(Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc)
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
    * Serialize an element named <name>.
    * @param name Qname which is the tag of the element being serialized.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    public void serialize(
        javax.xml.namespace.QName name, org.xml.sax.Attributes attributes,
        java.lang.Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
        throws java.io.IOException{
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
    * Serialize the attributes that are designed to be serialized as XML Attributes.
    * @param attributes the attributes of the element.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected Attributes addAttributes(
                    Attributes attributes,
                    Object value,
                    SerializationContext context)
                    throws IOException {

        // This delegates to the parent so that any attributes the parent adds are kept.
        attributes = super.addAttributes(attributes, value, context);                    
        return attributes;
    }

    /**
    * Serialize the elements that are designed to be serialized as XML Elements.
    * @param value The object being serialized.
    * @param context The SerializationContext.
    */
    protected void addElements(Object value, SerializationContext context) throws IOException
    {
        // The parent's elements are written first, so the inherited fields come before sharingType
        // and communityIDs in the XML. Moving this call changes the element order.
        super.addElements(value, context);

        CategorySchemaSO bean = (CategorySchemaSO) value;
        QName propQName = null;
        Object propValue = null;

        propQName = SHARING_TYPE;
        // The int is boxed so serializeChild can write it with the xsd:int type.
        propValue = new Integer(bean.getSharingType());
        serializeChild(propQName, null,
                        propValue, INT_TYPE, true,
                        null, context);

        propQName = COMMUNITY_IDS;
        // The int[] may be null; it is handed to serializeChild as it is, with the array type.
        propValue = bean.getCommunityIDs();
        serializeChild(propQName, null,
                        propValue, ARRAY_OF_XSD_INT_TYPE, true,
                        null, context);
    }

    private static final javax.xml.namespace.QName SHARING_TYPE = QNameTable.createQName("", "sharingType");
    private static final javax.xml.namespace.QName INT_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final javax.xml.namespace.QName COMMUNITY_IDS = QNameTable.createQName("", "communityIDs");
    /**
     * Must match the XML type registered for communityIDs in CategorySchemaSO_Helper.
     */
    private static final javax.xml.namespace.QName ARRAY_OF_XSD_INT_TYPE = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_xsd_int");
}
