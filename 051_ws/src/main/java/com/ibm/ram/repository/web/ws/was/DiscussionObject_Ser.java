/*
 * Turns a DiscussionObject into XML: serialize opens the element with the result of addAttributes,
 * lets addElements fill it and closes it. addElements writes the superclass's content and then
 * title, description, state, the two dates and the submitter. The QName constants below fix each
 * child's element name and schema type.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes a DiscussionObject: one child element for each of its properties, in field order, after
 * those of the type it extends. Subclasses' serializers call addElements before writing their own.
 */
public class DiscussionObject_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    public DiscussionObject_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        // Start tag, children and end tag must happen in this order on the same context, because
        // endElement closes the element opened here.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        // Calling the superclass first puts its elements ahead of these, so inherited content
        // keeps its place on the wire.
        super.addElements(value, context);
        DiscussionObject bean = (DiscussionObject) value;
        serializeChild(QNAME_TITLE, null, bean.getTitle(), QNAME_TITLE_TYPE, true, null, context);
        serializeChild(QNAME_DESCRIPTION, null, bean.getDescription(), QNAME_DESCRIPTION_TYPE, true, null, context);
        serializeChild(QNAME_STATE, null, bean.getState(), QNAME_STATE_TYPE, true, null, context);
        // The primitive dates are boxed into Long because serializeChild takes an Object; a date
        // that was never set goes out as 0.
        serializeChild(QNAME_SUBMISSION_DATE, null, new Long(bean.getSubmissionDate()), QNAME_SUBMISSION_DATE_TYPE, true, null, context);
        serializeChild(QNAME_LAST_UPDATED_DATE, null, new Long(bean.getLastUpdatedDate()), QNAME_LAST_UPDATED_DATE_TYPE, true, null, context);
        // submitter is a nested bean, so it is passed whole with the UserInformation type rather
        // than split into separate values.
        serializeChild(QNAME_SUBMITTER, null, bean.getSubmitter(), QNAME_SUBMITTER_TYPE, true, null, context);
    }

    private static final QName QNAME_TITLE = QNameTable.createQName("", "title");
    private static final QName QNAME_TITLE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_DESCRIPTION = QNameTable.createQName("", "description");
    private static final QName QNAME_DESCRIPTION_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_STATE = QNameTable.createQName("", "state");
    private static final QName QNAME_STATE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_SUBMISSION_DATE = QNameTable.createQName("", "submissionDate");
    private static final QName QNAME_SUBMISSION_DATE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final QName QNAME_LAST_UPDATED_DATE = QNameTable.createQName("", "lastUpdatedDate");
    private static final QName QNAME_LAST_UPDATED_DATE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final QName QNAME_SUBMITTER = QNameTable.createQName("", "submitter");
    /**
     * The submitter type is in the common data namespace, not the XML Schema namespace used for
     * the scalar fields above.
     */
    private static final QName QNAME_SUBMITTER_TYPE = QNameTable.createQName("http://data.common.ram.ibm.com", "UserInformation");
}
