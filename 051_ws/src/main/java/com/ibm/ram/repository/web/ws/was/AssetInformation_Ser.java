/*
 * Turns an AssetInformation into one XML element: serialize opens it with the attributes that
 * addAttributes returns, addElements writes one child per property, and the element is then
 * closed. Each child's element name and schema type come from a pair of QName constants below,
 * with every name in no namespace and every type from XML Schema.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes an AssetInformation: one child element for each of its properties, in field order, after
 * those of the type it extends. Subclasses' serializers call addElements before writing their own.
 */
public class AssetInformation_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    public AssetInformation_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Opening, filling and closing must happen in this order so that the children are nested
     * inside the asset element; a subclass that overrides addElements changes the children but
     * keeps this frame.
     */
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        // The parent class's elements are written before these eleven, so any children it produces
        // come before communityName.
        super.addElements(value, context);
        // The cast throws ClassCastException for any value that is not an AssetInformation.
        AssetInformation bean = (AssetInformation) value;
        // The call order here is the order of the child elements in the output, so moving a line
        // moves its element.
        serializeChild(QNAME_COMMUNITY_NAME, null, bean.getCommunityName(), QNAME_COMMUNITY_NAME_TYPE, true, null, context);
        serializeChild(QNAME_GUID, null, bean.getGUID(), QNAME_GUID_TYPE, true, null, context);
        // Numeric properties are primitives, so each is boxed (Long, Double, Integer) to pass as
        // serializeChild's Object value; a property never set goes out as 0, so an unset
        // averageRating is written as 0.0.
        serializeChild(QNAME_LAST_MODIFIED, null, new Long(bean.getLastModified()), QNAME_LAST_MODIFIED_TYPE, true, null, context);
        serializeChild(QNAME_NAME, null, bean.getName(), QNAME_NAME_TYPE, true, null, context);
        serializeChild(QNAME_SHORT_DESCRIPTION, null, bean.getShortDescription(), QNAME_SHORT_DESCRIPTION_TYPE, true, null, context);
        serializeChild(QNAME_STATE_NAME, null, bean.getStateName(), QNAME_STATE_NAME_TYPE, true, null, context);
        serializeChild(QNAME_VERSION, null, bean.getVersion(), QNAME_VERSION_TYPE, true, null, context);
        serializeChild(QNAME_AVERAGE_RATING, null, new Double(bean.getAverageRating()), QNAME_AVERAGE_RATING_TYPE, true, null, context);
        serializeChild(QNAME_STATE_ID, null, new Integer(bean.getStateID()), QNAME_STATE_ID_TYPE, true, null, context);
        serializeChild(QNAME_TYPE_NAME, null, bean.getTypeName(), QNAME_TYPE_NAME_TYPE, true, null, context);
        serializeChild(QNAME_MANAGEMENT_STYLE, null, new Integer(bean.getManagementStyle()), QNAME_MANAGEMENT_STYLE_TYPE, true, null, context);
    }

    private static final QName QNAME_COMMUNITY_NAME = QNameTable.createQName("", "communityName");
    private static final QName QNAME_COMMUNITY_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    /**
     * The element name is the upper-case GUID, following the getter getGUID rather than the camel
     * case of the other names.
     */
    private static final QName QNAME_GUID = QNameTable.createQName("", "GUID");
    private static final QName QNAME_GUID_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_LAST_MODIFIED = QNameTable.createQName("", "lastModified");
    private static final QName QNAME_LAST_MODIFIED_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
    private static final QName QNAME_NAME = QNameTable.createQName("", "name");
    private static final QName QNAME_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_SHORT_DESCRIPTION = QNameTable.createQName("", "shortDescription");
    private static final QName QNAME_SHORT_DESCRIPTION_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_STATE_NAME = QNameTable.createQName("", "stateName");
    private static final QName QNAME_STATE_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_VERSION = QNameTable.createQName("", "version");
    private static final QName QNAME_VERSION_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    /**
     * averageRating is typed as an XML Schema double, while stateID and managementStyle are ints
     * and lastModified is a long, matching the wrappers boxed in addElements.
     */
    private static final QName QNAME_AVERAGE_RATING = QNameTable.createQName("", "averageRating");
    private static final QName QNAME_AVERAGE_RATING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double");
    private static final QName QNAME_STATE_ID = QNameTable.createQName("", "stateID");
    private static final QName QNAME_STATE_ID_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName QNAME_TYPE_NAME = QNameTable.createQName("", "typeName");
    private static final QName QNAME_TYPE_NAME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_MANAGEMENT_STYLE = QNameTable.createQName("", "managementStyle");
    private static final QName QNAME_MANAGEMENT_STYLE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
}
