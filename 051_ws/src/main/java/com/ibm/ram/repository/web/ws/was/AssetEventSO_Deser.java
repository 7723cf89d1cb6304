package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Builds an AssetEventSO from its XML element. Each known child element goes to one setter, and
 * any other name is reported as unhandled by returning false.
 */
public class AssetEventSO_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public AssetEventSO_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create a new instance of the Java class for this deserializer
     */
    public void createValue() {
        // Each call replaces value with a fresh bean, so the setters below always write into the
        // object made for the current element.
        value = new AssetEventSO();
    }

    /**
     * Try to set a field that is an element
     *
     * @param textValue textual value of the property to be set
     *
     * @return true if the appropriate setter was called
     */
    protected boolean tryElementSetFromString(QName qName, String textValue) {
        // Names are compared with ==, not equals(). A match therefore needs the very QName
        // instance that QNameTable.createQName returned for the constants below.
        if (qName == CATEGORY_QNAME) {
            ((AssetEventSO)value).setCategory(textValue);
            return true;
        }
        else if (qName == CREATED_TIME_QNAME) {
            ((AssetEventSO)value).setCreatedTime(SimpleDeserializer.parselong(textValue));
            return true;
        }
        else if (qName == DESCRIPTION_QNAME) {
            ((AssetEventSO)value).setDescription(textValue);
            return true;
        }
        else if (qName == SHORT_DESCRIPTION_QNAME) {
            ((AssetEventSO)value).setShortDescription(textValue);
            return true;
        }
        else if (qName == TITLE_QNAME) {
            ((AssetEventSO)value).setTitle(textValue);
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
        // No property of this type is mapped to an XML attribute, so every attribute is reported
        // as unhandled.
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
        // A null child counts as handled without calling a setter, so author keeps whatever the
        // new bean holds.
        if (value == null) {
            return true;
        }
        
        else if (qName == AUTHOR_QNAME) {
            ((AssetEventSO)this.value).setAuthor((com.ibm.ram.repository.web.ws.was.UserInformation) value);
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

    /**
     * All property names use the empty namespace, so they match only unqualified child elements.
     */
    private static final QName AUTHOR_QNAME = QNameTable.createQName("", "author");
    private static final QName DESCRIPTION_QNAME = QNameTable.createQName("", "description");
    private static final QName CREATED_TIME_QNAME = QNameTable.createQName("", "createdTime");
    private static final QName CATEGORY_QNAME = QNameTable.createQName("", "category");
    private static final QName SHORT_DESCRIPTION_QNAME = QNameTable.createQName("", "shortDescription");
    private static final QName TITLE_QNAME = QNameTable.createQName("", "title");      
}
