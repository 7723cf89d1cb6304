package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Handles the two CategorySchemaSO fields, sharingType and communityIDs, and passes every other
 * field on to CategorySchema_Deser.
 */
@SuppressWarnings("unchecked")
public class CategorySchemaSO_Deser
    extends com.ibm.ram.repository.web.ws.was.CategorySchema_Deser
{
    /**
     * Constructor
     *
     * @param _javaType the java Class to deserialize
     * @param _xmlType the xml QName to deserialize
     * @param _typeDesc the TypeDesc for the domain object
     */
    public CategorySchemaSO_Deser(
            Class _javaType, QName _xmlType, TypeDesc _typeDesc)
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
    * Create an empty object to hold deserialized value.
    */
    public void createValue() {
        // This overrides the parent so that the parent's setters, which cast to CategorySchema,
        // act on the subclass instance.
        value = new CategorySchemaSO();
    }

    /**
     *  Try to set the field from a simple string.  This returns true
     *  if successful.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        // QNames are compared by reference, so a match needs the same instance as the constant.
        if (qName == SHARING_TYPE) {
            ((CategorySchemaSO) value).setSharingType(SimpleDeserializer.parseint(strValue));
            return true;
        } else {
            return super.tryElementSetFromString(qName, strValue);
        }
    }

    /**
     *  Try to set the field from a simple string.  This returns true
     *  if successful.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        boolean superSetSuccessful = super.tryAttributeSetFromString(qName, strValue);
        return superSetSuccessful;
    }    

    /**
     *  Try to set the field from an object.  This returns true
     *  if successful.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null element is reported as handled and leaves the field at its default.
        if (objValue == null) {
            return true;
        }

        // communityIDs must arrive as an int[]. Unlike categories in the parent, a List is not
        // converted here.
        if (qName == COMMUNITY_IDS) {
            ((CategorySchemaSO) value).setCommunityIDs((int[])objValue);
            return true;
        } else {
            return super.tryElementSetFromObject(qName, objValue);
        }
    }

    /**
     *  Try to set the field from a list of objects.  This returns true
     *  if successful.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        boolean superSetSuccessful = super.tryElementSetFromList(qName, listValue);
        return superSetSuccessful;
    }

    private static final QName SHARING_TYPE = QNameTable.createQName("", "sharingType");
    private static final QName COMMUNITY_IDS = QNameTable.createQName("", "communityIDs");
}
