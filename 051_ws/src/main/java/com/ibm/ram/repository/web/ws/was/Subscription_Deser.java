/*
 * Rebuilds a Subscription from XML. createValue makes an empty bean, and each child element is
 * then matched by QName and set either from its text or, for user, from an object already decoded
 * by the engine. Numeric text is converted with SimpleDeserializer before the setter runs: id and
 * subscriptionTypeID as int, and createdTime, lastRunTime and dbid as long. Name and parameters
 * are taken as plain strings.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Subscription_Deser extends BeanDeserializer {

    private final static QName QName_0_37 = QNameTable.createQName("",
            "user");

    private final static QName QName_0_1 = QNameTable.createQName("",
            "name");

    private final static QName QName_0_165 = QNameTable.createQName("",
            "dbid");

    private final static QName QName_0_17 = QNameTable.createQName("",
            "id");

    private final static QName QName_0_164 = QNameTable.createQName("",
            "subscriptionTypeID");

    private final static QName QName_0_162 = QNameTable.createQName("",
            "lastRunTime");

    private final static QName QName_0_77 = QNameTable.createQName("",
            "createdTime");

    private final static QName QName_0_163 = QNameTable.createQName("",
            "parameters");

    public Subscription_Deser(Class _javaType, QName _xmlType,
            TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new Subscription();
    }

    /**
     * QNames are compared with ==, so only the cached instances match. An element not listed here,
     * including user, returns false, telling the caller it was not set from text.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {

        if (qName == QName_0_17) {
            ((Subscription) value).setId(SimpleDeserializer
                    .parseint(strValue));
            return true;
        } else if (qName == QName_0_77) {
            ((Subscription) value).setCreatedTime(SimpleDeserializer
                    .parselong(strValue));
            return true;
        } else if (qName == QName_0_162) {
            ((Subscription) value).setLastRunTime(SimpleDeserializer
                    .parselong(strValue));
            return true;
        } else if (qName == QName_0_1) {
            ((Subscription) value).setName(strValue);
            return true;
        } else if (qName == QName_0_163) {
            ((Subscription) value).setParameters(strValue);
            return true;
        } else if (qName == QName_0_164) {
            ((Subscription) value).setSubscriptionTypeID(SimpleDeserializer
                    .parseint(strValue));
            return true;
        } else if (qName == QName_0_165) {
            ((Subscription) value).setDbid(SimpleDeserializer
                    .parselong(strValue));
            return true;
        }

        return false;
    }

    /**
     * No attributes and no list-valued elements are mapped for this type, so both of these hooks
     * report nothing handled.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * A null object is reported as handled without calling setUser, so the user field keeps its
     * default.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {

        if (objValue == null) { // If value is NULL return true.
            return true;
        }

        // The object is cast directly, so a decoded user that is not a UserInformation throws
        // ClassCastException.
        if (qName == QName_0_37) {
            ((Subscription) value).setUser((UserInformation) objValue);
            return true;

        }

        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }
}
