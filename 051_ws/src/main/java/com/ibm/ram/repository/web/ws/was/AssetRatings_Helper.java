/*
 * Describes the AssetRatings type to the web services engine and creates its serializer and
 * deserializer. The static block records two element fields in one shared TypeDesc. These are
 * feedback, typed as an array of AssetFeedback, and rating, typed as AssetRating. The factory
 * methods pass that TypeDesc to every AssetRatings_Ser and AssetRatings_Deser they create.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class AssetRatings_Helper
{
    // Type meta data
    private static final TypeDesc typeDesc =
        new TypeDesc(AssetRatings.class);

    /**
     * The static block runs at class initialization, so the field descriptions exist before any
     * factory method hands out typeDesc.
     */
    static
    {
        typeDesc.setOption("buildNum", "cf150632.18");
        FieldDesc field = new ElementDesc();
        field.setFieldName("feedback");
        field.setXmlName(QNameTable.createQName("", "feedback"));
        // The feedback field is typed by an array type in a different namespace from rating. This
        // is how the engine knows to deserialize it as a collection, which AssetRatings_Deser then
        // accepts as a List or an array.
        field.setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetFeedback"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("rating");
        field.setXmlName(QNameTable.createQName("", "rating"));
        // The rating field's XML type names the AssetRating schema type, which ties this element
        // to the AssetRating serializer and deserializer.
        field.setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com", "AssetRating"));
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
        // Returns a new AssetRatings_Ser on each call and ignores mechType.
        return
            new AssetRatings_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom (Bean) Deserializer
     */
    public static Deserializer getDeserializer(String mechType,
                                               Class _javaType,
                                               QName _xmlType)
    {
        // Returns a new AssetRatings_Deser on each call, sharing the static TypeDesc, with
        // mechType ignored.
        return
            new AssetRatings_Deser(_javaType, _xmlType, typeDesc);
    }
}
