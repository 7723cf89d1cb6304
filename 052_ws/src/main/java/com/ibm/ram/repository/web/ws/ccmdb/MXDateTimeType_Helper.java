/*
 * Supplies metadata and factories for MXDateTimeType. The first static initializer resolves the
 * bean class by name into cachedClass. The second, which runs after it in source order, builds the
 * shared TypeDesc with a changed attribute of change-indicator type and a _value element of XML
 * dateTime type. Each call to getSerializer or getDeserializer returns a new MXDateTimeType_Ser or
 * MXDateTimeType_Deser bound to that TypeDesc.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.AttributeDesc;
import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class MXDateTimeType_Helper {
    /**
     * java.lang.Class instance representing the Java class
     * for this Helper's XML bean type, looked up once by name.
     */

    static Class cachedClass;
    static {
        // Because cachedClass starts out null, the class is always looked up here. If the lookup
        // fails, the NoClassDefFoundError propagates out of class initialization as it is.
        Class cls = cachedClass;
        if (cls == null) {
            try {
                cls = Class.forName(
                    "com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedClass = cls;
        }
    }

    // Type metadata
    private static final TypeDesc typeDesc;

    static {
        // Must come after the block above, since it reads cachedClass to create the TypeDesc.
        typeDesc = new TypeDesc(cachedClass);
        typeDesc.setOption("buildNum", "cf160638.12");
        FieldDesc field;

        // changed is registered as an attribute and _value as an element, which matches how
        // MXDateTimeType_Deser accepts them.
        field = new AttributeDesc();
        field.setFieldName("changed");
        field.setXmlName(QNameTable.createQName("", "changed"));
        field.setXmlType(QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("_value");
        field.setXmlName(QNameTable.createQName("", "_value"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        typeDesc.addFieldDesc(field);

    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Serializer
     */
    public static Serializer getSerializer(String mechType, Class javaType, QName xmlType) {
        // mechType is not used, and a new serializer is created on every call.
        return
        new MXDateTimeType_Ser(javaType, xmlType, typeDesc);
    }

    /**
     * Get Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType) {
        // mechType is not used, and a new deserializer is created on every call.
        return
        new MXDateTimeType_Deser(javaType, xmlType, typeDesc);
    }

}
