/*
 * Builds an UpdateMXOMPType bean from incoming SOAP XML for the engine's bean deserializer.
 * createValue makes an empty bean first, and then each try hook gets one attribute or child
 * element. A hook sets one property when the QName matches and returns true; otherwise it returns
 * false, meaning it set nothing. Matching compares QName references with ==, so a hook matches
 * only when the engine passes the same instance that QNameTable.createQName returned for these
 * constants.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class UpdateMXOMPType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public UpdateMXOMPType_Deser(
           java.lang.Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    @Override()
    public void createValue() {
        // Every hook below casts value to UpdateMXOMPType and writes into it, so this bean must
        // exist before any hook runs.
        value = new com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType();
    }

    /**
     * SOAP value handler
     *
     * Overridden in superclass.
     */
    @Override()
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Returns false for every element, so no property is ever set from element text here; the
        // only element property, MXOMPSet, is set only in tryElementSetFromObject.
        return false;
    }

    /**
     * SOAP value handler
     */
    @Override()
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // creationDateTime is the only attribute that is converted: parseDateTimeToCalendar turns
        // its xsd:dateTime text into a Calendar, while the other four attributes are stored as the
        // raw string.
        if (qName == creationDateTimeQName) {
            ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setCreationDateTime(SimpleDeserializer.parseDateTimeToCalendar(strValue));
            return true;
        }
        if (qName == baseLanguageQName) {
            ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setBaseLanguage(strValue);
            return true;
        }
        if (qName == transLanguageQName) {
            ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setTransLanguage(strValue);
            return true;
        }
        if (qName == messageIDQName) {
            ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setMessageID(strValue);
            return true;
        }
        if (qName == maximoVersionQName) {
            ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setMaximoVersion(strValue);
            return true;
        }
        // An attribute name that matches none of the five constants is reported as not set.
        return false;
    }

    /**
     * SOAP value handler
     *
     * Overridden in superclass.
     */
    @Override()
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A null child counts as handled without calling any setter, so MXOMPSet keeps whatever
        // value the bean already had.
        if (objValue == null) {
            return true;
        }
        if (qName == MXOMPSetQName) {
            // MXOMPSet may come in as a List, which is copied into a new MXOMP_OMP1Type array of
            // the same size (a List of 3 gives a length-3 array), or as an array, which is cast
            // directly.
            if (objValue instanceof java.util.List) {
                ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setMXOMPSet((com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[]) (((java.util.List)objValue).toArray(new com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[((java.util.List)objValue).size()])));
            } else {
                ((com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType)value).setMXOMPSet( (com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[]) objValue);
            }
            return true;
        }
        return false;
    }

    /**
     * SOAP value handler
     *
     * Overridden in superclass.
     */
    @Override()
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // Returns false for every list, so list-valued elements are never set by this hook.
        return false;
    }

    /**
     * Attribute names use the empty namespace and MXOMPSet uses the Maximo namespace; these must
     * match the names in UpdateMXOMPType_Helper exactly, or == matching never succeeds.
     */
    private static final javax.xml.namespace.QName messageIDQName = QNameTable.createQName("","messageID");
    private static final javax.xml.namespace.QName maximoVersionQName = QNameTable.createQName("","maximoVersion");
    private static final javax.xml.namespace.QName creationDateTimeQName = QNameTable.createQName("","creationDateTime");
    private static final javax.xml.namespace.QName baseLanguageQName = QNameTable.createQName("","baseLanguage");
    private static final javax.xml.namespace.QName MaximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo","MaximoVersionType");
    private static final javax.xml.namespace.QName stringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final javax.xml.namespace.QName dateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","dateTime");
    private static final javax.xml.namespace.QName MXOMPSetQName = QNameTable.createQName("http://www.ibm.com/maximo","MXOMPSet");
    private static final javax.xml.namespace.QName transLanguageQName = QNameTable.createQName("","transLanguage");
}
