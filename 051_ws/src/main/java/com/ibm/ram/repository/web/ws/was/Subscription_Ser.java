/*
 * Writes a Subscription bean as one XML element with eight child elements in a fixed order: id,
 * createdTime, lastRunTime, name, parameters, subscriptionTypeID, user, dbid. Primitive properties
 * are boxed and passed to serializeChild as xsd:int or xsd:long. String properties take a
 * plain-text shortcut when they can, and user is handed to the engine with the UserInformation
 * schema type.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Subscription_Ser extends BeanSerializer {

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

    private final static QName QName_3_40 = QNameTable.createQName(
            "http://data.common.ram.ibm.com", "UserInformation");

    private final static QName QName_1_7 = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string");

    private final static QName QName_1_19 = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "int");

    private final static QName QName_0_162 = QNameTable.createQName("",
            "lastRunTime");

    private final static QName QName_0_77 = QNameTable.createQName("",
            "createdTime");

    private final static QName QName_1_39 = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "long");

    private final static QName QName_0_163 = QNameTable.createQName("",
            "parameters");

    public Subscription_Ser(Class _javaType, QName _xmlType,
            TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Opens the element with the attributes from addAttributes, which returns them unchanged,
     * writes the children, and then closes it. The children only nest correctly if addElements
     * runs between these two calls.
     */
    public void serialize(QName name, Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        context
                .startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
            throws IOException {

        // The cast is unchecked: a value of another type throws ClassCastException, and a null
        // value fails at the first getter with NullPointerException.
        Subscription bean = (Subscription) value;
        QName propQName = null;
        Object propValue = null;

        // Serialize "id" element value.
        propQName = QName_0_17;
        propValue = new Integer(bean.getId());
        serializeChild(propQName, null, propValue, QName_1_19, true, null,
                context);

        // createdTime and lastRunTime are tagged xsd:long, the same type later used for dbid. id
        // and subscriptionTypeID are tagged xsd:int, matching the parseint and parselong choices
        // in Subscription_Deser.
        propQName = QName_0_77;
        propValue = new Long(bean.getCreatedTime());
        serializeChild(propQName, null, propValue, QName_1_39, true, null,
                context);

        propQName = QName_0_162;
        propValue = new Long(bean.getLastRunTime());
        serializeChild(propQName, null, propValue, QName_1_39, true, null,
                context);

        // Serialize "name" element value.
        propQName = QName_0_1;
        propValue = bean.getName();
        // The text shortcut applies only when the value is non-null and the context does not want
        // xsi:type attributes. Otherwise serializeChild writes the value as xsd:string, which also
        // covers a null name.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, QName_1_7, true,
                    null, context);
        }

        propQName = QName_0_163;
        propValue = bean.getParameters();
        // parameters follows the same rule, and Subscription_Deser reads it back as a plain
        // string.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, QName_1_7, true,
                    null, context);
        }

        propQName = QName_0_164;
        propValue = new Integer(bean.getSubscriptionTypeID());
        serializeChild(propQName, null, propValue, QName_1_19, true, null,
                context);

        // Serialize "user" element value.
        propQName = QName_0_37;
        // user is not null-checked. A null or non-null UserInformation goes to serializeChild
        // either way, tagged with the UserInformation type from its own namespace.
        propValue = bean.getUser();
        serializeChild(propQName, null, propValue, QName_3_40, true, null,
                context);

        // Serialize "dbid" element value.
        propQName = QName_0_165;
        propValue = new Long(bean.getDbid());
        serializeChild(propQName, null, propValue, QName_1_39, true, null,
                context);
    }

}
