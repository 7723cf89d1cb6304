/*
 * Builds an AssetRatings bean from XML: createValue puts a new bean in the inherited value field,
 * and tryElementSetFromObject sets its two complex properties, a feedback array and a nested
 * AssetRating. No property is read from text, attributes or lists, so those hooks all return
 * false.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

public class AssetRatings_Deser extends BeanDeserializer {
    /**
    * Constructor
    */
    public AssetRatings_Deser(
           java.lang.Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue() {
        value = new AssetRatings();
    }

    /**
     * Both properties arrive as already built objects, so no text element is handled here.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName,
                                              java.lang.String strValue) {
        return false;
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName,
                                                java.lang.String strValue) {
        return false;
    }
    
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
                                             java.lang.Object objValue) {
        // The name is not checked here, so a null value returns true for any element and leaves
        // that property unset.
        if (objValue==null) {
            // nothing to set.  But we return true, since we actually 
            // do recognize the element.
            return true;
        } else 
        if (qName == FEEDBACK_QNAME) {
            // A List is copied into an AssetFeedback array of its exact size, so a list of 2
            // entries gives a length-2 array; toArray throws ArrayStoreException on an element of
            // another type. A non-list value is cast directly and must already be an AssetFeedback
            // array.
            if (objValue instanceof java.util.List) {
                com.ibm.ram.repository.web.ws.was.AssetFeedback[] array = 
                             new com.ibm.ram.repository.web.ws.was.AssetFeedback[((java.util.List)objValue).size()];
                ((java.util.List)objValue).toArray(array);
               ((AssetRatings)value).setFeedback(array);
            }else {
                ((AssetRatings)value).setFeedback((com.ibm.ram.repository.web.ws.was.AssetFeedback[])objValue);
            }
            return true;
        }else
        if (qName == RATING_QNAME) {
            ((AssetRatings)value).setRating((com.ibm.ram.repository.web.ws.was.AssetRating)objValue);
            return true;
        }else
        return false;
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
                                           java.util.List listValue) {
        return false;
    }



    /**
     * Names in the empty namespace, compared by identity in tryElementSetFromObject.
     */
    static private final javax.xml.namespace.QName FEEDBACK_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "feedback");

    static private final javax.xml.namespace.QName RATING_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating");

}
