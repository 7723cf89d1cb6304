/*
 * Builds an AssetAttribute from XML. createValue makes the empty bean. The string children URI,
 * name and description are copied as text, and restrictedSetting and singleSetting are parsed as
 * booleans. The validValues and values children arrive through tryElementSetFromObject and become
 * String arrays, taken either from a java.util.List copied into a new array or from an object that
 * is already a String[]. Attributes and the list hook are always declined.
 */
package com.ibm.ram.repository.web.ws.was;

import java.util.List;

public class AssetAttribute_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    /**
     * AssetAttribute constructor
     */
    public AssetAttribute_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create AssetAttribute object
     */
    public void createValue() 
    {
        // Must run first, because every setter call casts value to AssetAttribute.
        value = new com.ibm.ram.repository.web.ws.was.AssetAttribute();
    }

    /**
     * Try element from string
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        // The element is named URI in upper case, matching the name AssetAttribute_Ser writes.
        if(qName == uriQName)
        {
        	((AssetAttribute)value).setURI(strValue);
        	return true;
        }
        
        if(qName == nameQName)
        {
        	((AssetAttribute)value).setName(strValue);
        	return true;
        }
        
        if(qName == descriptionQName)
        {
        	((AssetAttribute)value).setDescription(strValue);
        	return true;
        }

        // Both flags go through parseboolean before they are stored.
        if(qName == restrictedSettingQName)
        {
        	((AssetAttribute)value).setRestrictedSetting(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue));
        	return true;
        }
        
        if(qName == singleSettingQName)
        {
        	((AssetAttribute)value).setSingleSetting(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseboolean(strValue));
        	return true;
        }
        
        return false;
    }

    /**
     * Try attribute from string
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        return false;
    }
    
    /**
     * Try element from object
     */
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
        Object objValue)
    {
    	if(objValue == null)
    	{
    		// A null object is claimed as handled, so neither array is set.
    		return true;
    	}
    
        if(qName == validValuesQName)
        {
        	// Example: a List holding "a" and "b" gives new String[2], and toArray fills that same
        	// array because it is exactly the list's size; a non-String element throws
        	// ArrayStoreException, and an object that is neither a List nor a String[] fails the
        	// cast with ClassCastException.
        	if(objValue instanceof List) {
            	String str[] = new String[((List)objValue).size()];
            	((List)objValue).toArray(str);
            	((AssetAttribute)value).setValidValues(str);
        	} else {
        		((AssetAttribute)value).setValidValues((String[])objValue);
        	}
        	return true;
        }
        
        // Same conversion as validValues, stored through setValues.
        if(qName == valuesQName)
        {
        	if(objValue instanceof List) {
            	String str[] = new String[((List)objValue).size()];
            	((List)objValue).toArray(str);
            	((AssetAttribute)value).setValues(str);
        	} else {
        		((AssetAttribute)value).setValues((String[])objValue);
        	}
        	return true;
        }

        // Any other non-null object is declined.
        return false;
    }

    /**
     * Try element from list
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
        java.util.List listValue)
    { 
    	// List values are handled in tryElementSetFromObject above, so this hook declines every
    	// list.
    	return false;
    }
    
    
    
    
    private static final javax.xml.namespace.QName restrictedSettingQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "restrictedSetting");
	private static final javax.xml.namespace.QName valuesQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "values");
	private static final javax.xml.namespace.QName nameQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
	/**
	 * The XML local name is URI, the same one AssetAttribute_Ser uses.
	 */
	private static final javax.xml.namespace.QName uriQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "URI");
	private static final javax.xml.namespace.QName validValuesQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "validValues");
	private static final javax.xml.namespace.QName descriptionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "description");
	private static final javax.xml.namespace.QName singleSettingQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "singleSetting");
}
