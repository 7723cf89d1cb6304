/*
 * Turns an Artifact into one XML element: serialize opens the element with the attributes from
 * addAttributes, addElements writes the children, and the element is then closed. The QName
 * constants fix each child's element name, in no namespace, and its schema type.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes an Artifact: one child element for each of its properties, in field order, after
 * those of the type it extends. Subclasses' serializers call addElements before writing their own.
 */
public class Artifact_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    public Artifact_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * The three calls must stay in this order, because children written before startElement or
     * after endElement would land outside this element.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        // The parent's elements come first, so ArtifactInformationSO_Ser, which calls this method
        // before adding genre and primaryType, writes the base children, then these seven, then
        // its own.
        super.addElements(value, context);
        // The cast throws ClassCastException if the value is not an Artifact.
        Artifact bean = (Artifact) value;
        serializeChild(QNAME_NAME, null, bean.getName(), QNAME_NAME_TYPE, true, null, context);
        serializeChild(QNAME_TYPE, null, bean.getType(), QNAME_TYPE_TYPE, true, null, context);
        serializeChild(QNAME_PATH, null, bean.getPath(), QNAME_PATH_TYPE, true, null, context);
        serializeChild(QNAME_LABEL, null, bean.getLabel(), QNAME_LABEL_TYPE, true, null, context);
        serializeChild(QNAME_REFERENCE, null, bean.getReference(), QNAME_REFERENCE_TYPE, true, null, context);
        // The primitive longs are boxed because serializeChild takes an Object value.
        serializeChild(QNAME_SIZE, null, new Long(bean.getSize()), QNAME_SIZE_TYPE, true, null, context);
        serializeChild(QNAME_CREATION_DATE, null, new Long(bean.getCreationDate()), QNAME_CREATION_DATE_TYPE, true, null, context);
    }

    private static final QName QNAME_NAME = QNameTable.createQName("", "name");
    private static final QName QNAME_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_TYPE = QNameTable.createQName("", "type");
    private static final QName QNAME_TYPE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_PATH = QNameTable.createQName("", "path");
    private static final QName QNAME_PATH_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_LABEL = QNameTable.createQName("", "label");
    private static final QName QNAME_LABEL_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    /**
     * Unlike the other children, reference is typed with ArtifactReference in the service's data
     * namespace rather than with an XML Schema simple type.
     */
    private static final QName QNAME_REFERENCE = QNameTable.createQName("", "reference");
    private static final QName QNAME_REFERENCE_TYPE = QNameTable.createQName("http://data.common.ram.ibm.com", "ArtifactReference");
    private static final QName QNAME_SIZE = QNameTable.createQName("", "size");
    private static final QName QNAME_SIZE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final QName QNAME_CREATION_DATE = QNameTable.createQName("", "creationDate");
    private static final QName QNAME_CREATION_DATE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
}
