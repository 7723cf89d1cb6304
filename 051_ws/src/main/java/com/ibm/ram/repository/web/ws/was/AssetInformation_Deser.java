package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Builds an AssetInformation from XML. Every property is a text child element, so only
 * tryElementSetFromString sets anything.
 */
public class AssetInformation_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public AssetInformation_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create a new instance of the Java class for this deserializer
     */
    public void createValue() {
        // A fresh bean is made per element. Properties without a matching child keep their Java
        // defaults: 0, 0.0 or null.
        value = new AssetInformation();
    }

    /**
     * Try to set a field that is an element
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryElementSetFromString(QName qName, String textValue) {
        // This is an identity comparison. Only the exact QName instances from
        // QNameTable.createQName below match, so a new property needs its own constant created the
        // same way.
        if (qName == COMMUNITY_NAME_QNAME) {
            ((AssetInformation)value).setCommunityName(textValue);
            return true;
        }
        else if (qName == GUID_QNAME) {
            ((AssetInformation)value).setGUID(textValue);
            return true;
        }
        else if (qName == LAST_MODIFIED_QNAME) {
            ((AssetInformation)value).setLastModified(SimpleDeserializer.parselong(textValue));
            return true;
        }
        else if (qName == NAME_QNAME) {
            ((AssetInformation)value).setName(textValue);
            return true;
        }
        else if (qName == SHORT_DESCRIPTION_QNAME) {
            ((AssetInformation)value).setShortDescription(textValue);
            return true;
        }
        else if (qName == STATE_NAME_QNAME) {
            ((AssetInformation)value).setStateName(textValue);
            return true;
        }
        else if (qName == VERSION_QNAME) {
            ((AssetInformation)value).setVersion(textValue);
            return true;
        }
        else if (qName == AVERAGE_RATING_QNAME) {
            ((AssetInformation)value).setAverageRating(SimpleDeserializer.parsedouble(textValue));
            return true;
        }
        else if (qName == STATE_ID_QNAME) {
            ((AssetInformation)value).setStateID(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == TYPE_NAME_QNAME) {
            ((AssetInformation)value).setTypeName(textValue);
            return true;
        }
        else if (qName == MANAGEMENT_STYLE_QNAME) {
            ((AssetInformation)value).setManagementStyle(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else {
            // An unrecognised name returns false, telling the caller that no setter was called.
            return false;
        }
    }

    /**
     * Try to set a field that is an attribute
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryAttributeSetFromString(QName qName, String textValue) {
        return false;
    }

    /**
     * Try to set an array or other field from a bean
     *
     * @param value the bean from which to retrieve the values for the array or field
     *
     * @return true if the field value was retrieved properly
     */
    protected boolean tryElementSetFromObject(QName qName, Object value) {
        // No property of this type is an object, so only a null value is accepted. It is reported
        // as handled without touching the bean.
        if (value == null) {
            return true;
        }
        
        return false;
    }

    /**
     * Try to set an array or other field from a list
     *
     * @param value the list from which to retrieve the values for the array or field
     *
     * @return true if the field was retrieved properly
     */
    protected boolean tryElementSetFromList(QName qName, List value) {
        return false;
    }

    private static final QName NAME_QNAME = QNameTable.createQName("", "name");
    private static final QName MANAGEMENT_STYLE_QNAME = QNameTable.createQName("", "managementStyle");
    private static final QName LAST_MODIFIED_QNAME = QNameTable.createQName("", "lastModified");
    private static final QName SHORT_DESCRIPTION_QNAME = QNameTable.createQName("", "shortDescription");
    private static final QName AVERAGE_RATING_QNAME = QNameTable.createQName("", "averageRating");
    private static final QName COMMUNITY_NAME_QNAME = QNameTable.createQName("", "communityName");
    private static final QName GUID_QNAME = QNameTable.createQName("", "GUID");
    private static final QName VERSION_QNAME = QNameTable.createQName("", "version");
    private static final QName TYPE_NAME_QNAME = QNameTable.createQName("", "typeName");
    private static final QName STATE_NAME_QNAME = QNameTable.createQName("", "stateName");
    private static final QName STATE_ID_QNAME = QNameTable.createQName("", "stateID");

}
