/*
 * Rebuilds a CreateMXAUTHCIResponseType bean from XML. createValue makes the empty bean that the
 * other methods cast value to, so it must run first. The creation time and the four strings arrive
 * as attributes and are set in tryAttributeSetFromString. The key set arrives as an element and is
 * set in tryElementSetFromObject. Setting elements from strings or lists is refused. Each method
 * returns true when it has handled a name and false for any name it does not recognise.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CreateMXAUTHCIResponseType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
   
    public CreateMXAUTHCIResponseType_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        // Every cast of value below depends on this assignment; value belongs to the base
        // deserializer.
        value = new com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType();
    }

    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // No element is set from a plain string, since the only element field, CIMboKeySet, is an
        // array of key types.
        return false;
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Names are compared with == against constants in the empty namespace, so only unqualified
        // attributes carried by the same QName instance match. creationDateTime is the only value
        // converted, through SimpleDeserializer.parseDateTimeToCalendar into a Calendar; how
        // malformed text is handled is left to that call.
        if (qName == QName_0_86) {
            
            ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setCreationDateTime(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseDateTimeToCalendar(strValue));
            
            
            return true;
        }
        // baseLanguage, transLanguage, messageID and maximoVersion are stored as the raw attribute
        // string, with no trimming or checks.
        if (qName == QName_0_87) {
            
            ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setBaseLanguage(strValue);
            
            
            return true;
        }
        if (qName == QName_0_11) {
            
            ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setTransLanguage(strValue);
            
            
            return true;
        }
        if (qName == QName_0_88) {
            
            ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setMessageID(strValue);
            
            
            return true;
        }
        if (qName == QName_0_89) {
            
            ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setMaximoVersion(strValue);
            
            
            return true;
        }
        // Unknown attributes are reported as not set.
        return false;
    }

    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A null element value counts as handled and leaves CIMboKeySet unchanged.
        if (objValue == null) return true;
        if (qName == QName_1_100) {
            
            // Two shapes are accepted: a List, or an object that is already a CIKeyType array. A
            // List is copied into a CIKeyType array sized to the list, so toArray fills and
            // returns that same array. Example: a list of two keys becomes a two-element array,
            // and an empty list gives a zero-length array. Any other object makes the else-branch
            // cast throw ClassCastException, and a list item of another type makes toArray throw
            // ArrayStoreException.
            if (objValue instanceof java.util.List) {
        com.ibm.ram.repository.web.ws.ccmdb.CIKeyType [] valArray =
                new com.ibm.ram.repository.web.ws.ccmdb.CIKeyType[((java.util.List)objValue).size()];
        valArray =
                (com.ibm.ram.repository.web.ws.ccmdb.CIKeyType[])
                ((java.util.List)objValue).toArray(valArray);
        ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setCIMboKeySet(valArray);
    }
    else {
        ((com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType) value).setCIMboKeySet((com.ibm.ram.repository.web.ws.ccmdb.CIKeyType[]) objValue);
    }
    
    return true;
        }
        
        // Element names other than CIMboKeySet are not handled here.
        return false;
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // List values are refused in this method; lists for CIMboKeySet are taken through
        // tryElementSetFromObject instead.
        return false;
    }
    /**
     * Unqualified attribute names matched in tryAttributeSetFromString, held as single instances
     * so the == checks can match.
     */
    private static final javax.xml.namespace.QName QName_0_88 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("", 
                                                                                                                         "messageID");
    private static final javax.xml.namespace.QName QName_0_89 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("", 
                                                                                                                         "maximoVersion");
    private static final javax.xml.namespace.QName QName_0_86 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("", 
                                                                                                                         "creationDateTime");
    private static final javax.xml.namespace.QName QName_0_87 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("", 
                                                                                                                         "baseLanguage");
    private static final javax.xml.namespace.QName QName_1_90 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("http://www.ibm.com/maximo", 
                                                                                                                         "MaximoVersionType");
    private static final javax.xml.namespace.QName QName_2_3 =
                                                             com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                           .createQName("http://www.w3.org/2001/XMLSchema", 
                                                                                                                        "string");
    private static final javax.xml.namespace.QName QName_2_7 =
                                                             com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                           .createQName("http://www.w3.org/2001/XMLSchema", 
                                                                                                                        "dateTime");
    /**
     * Element name of the key set, in the shared namespace rather than the empty one used for the
     * attributes.
     */
    private static final javax.xml.namespace.QName QName_1_100 =
                                                               com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                             .createQName("http://www.ibm.com/maximo", 
                                                                                                                          "CIMboKeySet");
    private static final javax.xml.namespace.QName QName_0_11 =
                                                              com.ibm.ws.webservices.engine.utils.QNameTable
                                                                                                            .createQName("", 
                                                                                                                         "transLanguage");
}
