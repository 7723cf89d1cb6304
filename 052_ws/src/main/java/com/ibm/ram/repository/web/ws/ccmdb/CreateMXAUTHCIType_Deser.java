/*
 * Rebuilds a CreateMXAUTHCIType bean from parsed XML. createValue puts an empty bean in the
 * inherited value field, and the try callbacks then fill it. Attributes arrive as strings and are
 * matched by QName, while the MXAUTHCISet element arrives as an object or list and is stored as an
 * array. Each callback returns true when it consumed the input and false to leave it to the base
 * class.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CreateMXAUTHCIType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public CreateMXAUTHCIType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * This must run before any try method, since each one casts value to CreateMXAUTHCIType.
     */
    public void createValue() {
        value = new CreateMXAUTHCIType();
    }

    /**
     * Try to set a value from a string
     */
    protected boolean tryElementSetFromString(QName elemQName, String tmpVal) {
        // Always false: no property of this bean is filled from plain element text.
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qname, String strVal) {
        // QNames are compared with ==, so a match needs the very instance held in the constant; an
        // equal but separate QName falls through to false. creationDateTime is parsed into a
        // Calendar, and the other four values are stored as given, maximoVersion too despite its
        // maximo type.
        if (qname == CREATION_DATE_TIME_QNAME) {
            ((CreateMXAUTHCIType) value).setCreationDateTime(SimpleDeserializer
                    .parseDateTimeToCalendar(strVal));
            return true;
        }
        if (qname == BASE_LANGUAGE_QNAME) {
            ((CreateMXAUTHCIType) value).setBaseLanguage(strVal);
            return true;
        }
        if (qname == TRANS_LANGUAGE_QNAME) {
            ((CreateMXAUTHCIType) value).setTransLanguage(strVal);
            return true;
        }
        if (qname == MESSAGE_ID_QNAME) {
            ((CreateMXAUTHCIType) value).setMessageID(strVal);
            return true;
        }
        if (qname == MAXIMO_VERSION_QNAME) {
            ((CreateMXAUTHCIType) value).setMaximoVersion(strVal);
            return true;
        }
        return false;
    }

    /**
     * Try to set a value from a generic object
     */
    protected boolean tryElementSetFromObject(QName elemQName, Object objVal) {
        // A null element counts as handled and leaves MXAUTHCISet unchanged, which is null on a
        // fresh bean.
        if (objVal == null) {
            return true;
        }
        if (elemQName == MXAUTHCI_SET_QNAME) {
            // A List is copied into a presized array, so three items give an array of length 3.
            // Any other object is cast to the array type and throws ClassCastException if it is
            // not one.
            if (objVal instanceof List) {
                MXAUTHCI_CI1Type[] tmpVal = new MXAUTHCI_CI1Type[((List) objVal).size()];
                ((List) objVal).toArray(tmpVal);
                ((CreateMXAUTHCIType) value).setMXAUTHCISet(tmpVal);
            } else {
                ((CreateMXAUTHCIType) value).setMXAUTHCISet((MXAUTHCI_CI1Type[]) objVal);
            }

            return true;
        }
        return false;
    }

    /**
     * Try to set a value from a list.
     */
    protected boolean tryElementSetFromList(QName elemQName, List tmpVal) {
        // Always false; lists for MXAUTHCISet are taken in tryElementSetFromObject instead.
        return false;
    }

    private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
    private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
    private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("",
            "creationDateTime");
    private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
    private static final QName MAXIMO_VERSION_TYPE_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MaximoVersionType");
    private static final QName STRING_TYPE_QNAME = QNameTable
            .createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName MXAUTHCI_SET_QNAME = QNameTable.createQName(
            "http://www.ibm.com/maximo", "MXAUTHCISet");
    private static final QName DATE_TIME_TYPE_QNAME = QNameTable
            .createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
}
