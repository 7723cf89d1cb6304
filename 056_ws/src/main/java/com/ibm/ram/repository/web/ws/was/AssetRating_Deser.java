/*
 * Builds an AssetRating bean from XML: createValue puts a new bean in the inherited value field,
 * and tryElementSetFromString sets count through parseint and rating through parsedouble. The
 * other hooks handle no properties.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

public class AssetRating_Deser extends BeanDeserializer {
    /**
    * Constructor
    */
    public AssetRating_Deser(
           java.lang.Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue() {
        value = new AssetRating();
    }

    /**
     * The names are compared by identity, so a match relies on the QName instances that
     * QNameTable.createQName produced. Other names return false.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName,
                                              java.lang.String strValue) {
        if (qName == COUNT_QNAME) {
            ((AssetRating)value).setCount(SimpleDeserializer.parseint(strValue));
            return true;
        }else
        if (qName == RATING_QNAME) {
            ((AssetRating)value).setRating(SimpleDeserializer.parsedouble(strValue));
            return true;
        }
        return false;
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName,
                                                java.lang.String strValue) {
        return false;
    }
    
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
                                             java.lang.Object objValue) {
        // A null value returns true for any name, so that property keeps its default of 0 or 0.0.
        if (objValue==null) {
            // nothing to set.  But we return true, since we actually 
            // do recognize the element.
            return true;
        } else 
        return false;
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
                                           java.util.List listValue) {
        return false;
    }



    /**
     * Here rating is a double, read from text.
     */
    static private final javax.xml.namespace.QName RATING_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating");

    static private final javax.xml.namespace.QName COUNT_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "count");

}
