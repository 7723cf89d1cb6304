/*
 * Rebuilds a SubCategory from XML. createValue puts an empty bean in the inherited value field,
 * and each child element is then routed by its QName to a setter. Name, fullPath and set are
 * filled from the element's text, while subCategories is filled from an object the engine has
 * already built.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class SubCategory_Deser extends BeanDeserializer 
{
    private final static QName QName_0_1 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private final static QName QName_0_175 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "subCategories");    
    private final static QName QName_0_177 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "set");
    private final static QName QName_0_176 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fullPath");        

    public SubCategory_Deser(
           Class _javaType, 
           QName _xmlType,
           TypeDesc _typeDesc) 
    {
        super(_javaType, _xmlType, _typeDesc);
    }
    
    public void createValue()
    {
        value = new SubCategory();
    }   
    
    /**
     * QNames are compared with ==, so only the same instances cached above match. A false result
     * tells the caller this element was not handled here, which is the case for subCategories and
     * for any unknown name.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {

        if (qName == QName_0_1) {
            ((SubCategory)value).setName(strValue);
            return true;
        }
        if(qName == QName_0_176)
        {
            ((SubCategory)value).setFullPath(strValue);
            return true;
        }
        if(qName == QName_0_177)
        {          
            ((SubCategory) value).setSet(SimpleDeserializer.parseboolean(strValue)); 
            return true;
        }
        return false;        
    }    
    
    protected boolean tryAttributeSetFromString(QName qName, String strValue){
        return false;
    }
    
    /**
     * No setter runs for a null object, so the field stays at its null default.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        
        if(objValue == null)
        { // If value is NULL return true.
            return true;
        }
        
        if(qName == QName_0_175){         
            // A List is copied into a new array of the list's size, so three decoded children give
            // a SubCategory[3]. Any other non-null value must already be a SubCategory[], or the
            // cast throws ClassCastException.
            if (objValue instanceof List) {
                SubCategory[] values = new SubCategory[((List)objValue).size()];
                ((List)objValue).toArray(values);
                ((SubCategory)value).setSubCategories(values);
            }else{
                ((SubCategory)value).setSubCategories((SubCategory[]) objValue);  
            }              
            return true;           
        }
        return false;
    }
    
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }
}
