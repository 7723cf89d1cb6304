package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads name as a string and subCategories as an object. Every other element, attribute or list is
 * reported as not handled.
 */
@SuppressWarnings("unchecked")
public class Category_Deser extends BeanDeserializer {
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
    public Category_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create an empty object to hold deserialized value.
     */
    public void createValue() {
        value = new Category();
    }

    /**
     * Try to set the field from a simple string. This returns true if
     * successful.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Matching is by reference against the NAME constant.
        if (qName == NAME) {
            ((Category) value).setName(strValue);
            return true;
        } else {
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
        // A null value is reported as handled and leaves subCategories unset.
        if (objValue == null) {
            return true;
        }

        if (qName == SUB_CATEGORIES) {
            // Array case
            if (objValue instanceof List) {
                // A List of 3 becomes SubCategory[3]. Because the array is sized to match, toArray
                // fills it in place.
                SubCategory[] array = new SubCategory[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Category) value).setSubCategories(array);
            } else {
                ((Category) value).setSubCategories((SubCategory[]) objValue);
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

    private static final QName NAME = QNameTable.createQName("", "name");
    private static final QName SUB_CATEGORIES = QNameTable.createQName("",
            "subCategories");
}
