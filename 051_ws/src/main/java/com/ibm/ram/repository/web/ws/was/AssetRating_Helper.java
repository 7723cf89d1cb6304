/*
 * Describes the AssetRating type to the web services engine and creates the matching serializer
 * and deserializer for it. The static block fills one shared TypeDesc with two element fields,
 * count as an XML Schema int and rating as a double. Every serializer and deserializer this class
 * returns gets that same TypeDesc.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class AssetRating_Helper
{
    // Type meta data
    private static final TypeDesc typeDesc =
        new TypeDesc(AssetRating.class);

    /**
     * Runs once, when the class is initialized and before getTypeDesc can return anything. That
     * way every caller sees both field descriptions already in place.
     */
    static
    {
        // Adds a build option to the type description. Nothing in this class reads it back.
        typeDesc.setOption("buildNum", "cf150632.18");
        FieldDesc field = new ElementDesc();
        field.setFieldName("count");
        field.setXmlName(QNameTable.createQName("", "count"));
        // The schema types declared here have to agree with AssetRating_Ser's intQName and
        // doubleQName and with the parsers AssetRating_Deser uses.
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("rating");
        field.setXmlName(QNameTable.createQName("", "rating"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "double"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type meta data object
     */
    public static TypeDesc getTypeDesc()
    {
        return typeDesc;
    }

    /**
     * Get Custom (Bean) Serializer
     */
    public static Serializer getSerializer(String mechType,
                                           Class _javaType,
                                           QName _xmlType)
    {
        // Returns a new serializer on each call and passes on the caller's Java and XML types. The
        // mechType argument is ignored.
        return
            new AssetRating_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom (Bean) Deserializer
     */
    public static Deserializer getDeserializer(String mechType,
                                               Class _javaType,
                                               QName _xmlType)
    {
        // Same pattern as getSerializer: a new AssetRating_Deser on each call, sharing the static
        // TypeDesc, with mechType ignored.
        return
            new AssetRating_Deser(_javaType, _xmlType, typeDesc);
    }
}
