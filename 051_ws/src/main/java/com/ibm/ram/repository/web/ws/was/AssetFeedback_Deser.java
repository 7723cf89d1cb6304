package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Builds an AssetFeedback from XML. Text children go through tryElementSetFromString, and the
 * nested user goes through tryElementSetFromObject.
 */
public class AssetFeedback_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public AssetFeedback_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create a new instance of the Java class for this deserializer
     */
    public void createValue() {
        // A fresh bean is made per element, and the setters below fill it in.
        value = new AssetFeedback();
    }

    /**
     * Try to set a field that is an element
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryElementSetFromString(QName qName, String textValue) {
        // Matching is by reference (==), so only the QName instances created through QNameTable
        // below are recognised. A new property needs its own constant made the same way.
        if (qName == ID_QNAME) {
            ((AssetFeedback)value).setId(SimpleDeserializer.parselong(textValue));
            return true;
        }
        else if (qName == ANONYMOUS_QNAME) {
            ((AssetFeedback)value).setAnonymous(SimpleDeserializer.parseboolean(textValue));
            return true;
        }
        else if (qName == COMMENT_QNAME) {
            ((AssetFeedback)value).setComment(textValue);
            return true;
        }
        else if (qName == RATING_QNAME) {
            ((AssetFeedback)value).setRating(SimpleDeserializer.parseint(textValue));
            return true;
        }
        else if (qName == TIMESTAMP_QNAME) {
            ((AssetFeedback)value).setTimestamp(SimpleDeserializer.parselong(textValue));
            return true;
        }
        else {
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
        // No property of this type is mapped to an attribute, so every attribute is reported as
        // unhandled.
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
        // A null object counts as handled without a setter call, which leaves user as the new bean
        // holds it.
        if (value == null) {
            return true;
        }
        
        else if (qName == USER_QNAME) {
            ((AssetFeedback)this.value).setUser((com.ibm.ram.repository.web.ws.was.UserInformation) value);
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

    private static final QName USER_QNAME = QNameTable.createQName("", "user");
    private static final QName RATING_QNAME = QNameTable.createQName("", "rating");
    private static final QName TIMESTAMP_QNAME = QNameTable.createQName("", "timestamp");
    private static final QName ANONYMOUS_QNAME = QNameTable.createQName("", "anonymous");
    private static final QName COMMENT_QNAME = QNameTable.createQName("", "comment");
    private static final QName ID_QNAME = QNameTable.createQName("", "id");      
}
