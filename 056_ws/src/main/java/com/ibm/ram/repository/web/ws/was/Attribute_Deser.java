/*
 * Builds an Attribute from XML during web-service deserialization. createValue puts a fresh
 * Attribute into the inherited value field. The try methods then route each child element by QName
 * into the matching setter. Text elements go through tryElementSetFromString, with singleSetting
 * converted to a boolean. The nested validSettings element arrives as an object through
 * tryElementSetFromObject. Every try method casts value to Attribute, so createValue must run
 * first.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Attribute_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public Attribute_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create the value
     */
    public void createValue() {
        value = new Attribute();
    }

    /**
     * Try to set from a string
     * 
     * @param qName
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
    	// QNames are compared with ==, so a match needs the very instance held in these constants,
    	// not just an equal name; returning false tells the caller this element was not consumed
    	// here.
    	if (qName == NAME_QNAME) {
    		((Attribute) value).setName(strValue);
    		return true;
    	} else if (qName == URI_STRING_QNAME) {
    		((Attribute) value).setUriString(strValue);
    		return true;
    	} else if (qName == DESCRIPTION_QNAME) {
    		((Attribute) value).setDescription(strValue);
    		return true;
    	} else if (qName == SINGLE_SETTING_QNAME) {
    		((Attribute) value).setSingleSetting(SimpleDeserializer.parseboolean(strValue));
    		return true;
    	} else {
    		return false;
    	}
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
    	return false;
    }
    
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
    	// A null child is reported as handled without calling any setter, so validSettings keeps
    	// whatever the new Attribute held.
    	if (objValue == null) {
    		return true;
    	}
    	
    	if (qName == VALID_SETTINGS_QNAME) {
    		// A List of three Attribute objects becomes an Attribute array of length 3. An element
    		// of another type makes toArray throw ArrayStoreException. A non-List that is not an
    		// Attribute array makes the cast below throw ClassCastException.
    		if (objValue instanceof List) {
    			com.ibm.ram.repository.web.ws.was.Attribute[] items = new com.ibm.ram.repository.web.ws.was.Attribute[((List)objValue).size()];
    			((List)objValue).toArray(items);
    			((Attribute) value).setValidSettings(items);
    		} else {
    			((Attribute) value).setValidSettings((com.ibm.ram.repository.web.ws.was.Attribute[])objValue);
    		}
    		return true;
    	} else {
    		return false;
    	}
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, List listValue) {
    	return false;
    }
    
    //
    // Constant declarations
    //
    private static final QName NAME_QNAME = QNameTable.createQName("", "name");
    private static final QName VALID_SETTINGS_QNAME = QNameTable.createQName("", "validSettings");
    private static final QName DESCRIPTION_QNAME = QNameTable.createQName("", "description");
    private static final QName SINGLE_SETTING_QNAME = QNameTable.createQName("", "singleSetting");
    private static final QName URI_STRING_QNAME = QNameTable.createQName("", "uriString");
}
