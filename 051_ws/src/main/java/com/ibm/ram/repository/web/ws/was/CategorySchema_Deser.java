package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads URI and name as strings and categories as an object. It returns false for every other
 * element, for all attributes and for all lists, and CategorySchemaSO_Deser relies on that false
 * when it falls back to this class.
 */
@SuppressWarnings("unchecked")
public class CategorySchema_Deser extends BeanDeserializer {
    /**
     * Constructor
     * 
     * @param _javaType
     *            the java Class to deserialize
     * @param _xmlType
     *            the xml QName to deserialize
     * @param _typeDesc
     *            the TypeDesc for the domain object
     */
    public CategorySchema_Deser(Class _javaType, QName _xmlType,
            TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create an empty object to hold deserialized value.
     */
    public void createValue() {
        value = new CategorySchema();
    }

    /**
     * Try to set the field from a simple string. This returns true if
     * successful.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // QNames are compared by reference against the constants below.
        if (qName == URI) {
            ((CategorySchema) value).setURI(strValue);
            return true;
        } else if (qName == NAME) {
            ((CategorySchema) value).setName(strValue);
            return true;
        } else {
            // Returning false marks the element as not handled by this deserializer.
            return false;
        }
    }

    /**
     * Try to set the field from a simple string. This returns true if
     * successful.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * Try to set the field from an object. This returns true if successful.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null categories value is reported as handled and leaves the field unset.
        if (objValue == null) {
            return true;
        }

        if (qName == CATEGORIES) {
            // Array case
            if (objValue instanceof List) {
                // A List is copied into a Category array of the same size; for example, a list of
                // 2 becomes Category[2]. Any other value must already be a Category[].
                Category[] array = new Category[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((CategorySchema) value).setCategories(array);
            } else {
                ((CategorySchema) value).setCategories((Category[]) objValue);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Try to set the field from a list of objects. This returns true if
     * successful.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    private static final QName CATEGORIES = QNameTable.createQName("",
            "categories");
    private static final QName NAME = QNameTable.createQName("", "name");
    /**
     * The element name is "URI" in upper case, and the match is case-sensitive.
     */
    private static final QName URI = QNameTable.createQName("", "URI");
}
