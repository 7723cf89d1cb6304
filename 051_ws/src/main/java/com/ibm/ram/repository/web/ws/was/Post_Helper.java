/*
 * Defines the bean metadata for Post once, when the class loads. It lists five XML elements in the
 * order id, topicID, attachment, replies and replyToPostID, each with its field name, an
 * unqualified element name and a schema type. The factory methods pass this one static TypeDesc to
 * a new Post_Ser or Post_Deser, so both directions share the same field list.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class Post_Helper {
    // Type metadata
    private static final TypeDesc typeDesc
        = new TypeDesc(Post.class);

    static {
        typeDesc.setOption("buildNum", "cf150632.18");
        // Each field gets its own ElementDesc, and the variable is reassigned only after
        // addFieldDesc has taken the previous one.
        FieldDesc field = new ElementDesc();
        field.setFieldName("id");
        field.setXmlName(QNameTable.createQName("", "id"));
        // id and replyToPostID are both typed xsd:long, while topicID is xsd:int, matching the
        // long and int parsing in Post_Deser.
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("topicID");
        field.setXmlName(QNameTable.createQName("", "topicID"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("attachment");
        field.setXmlName(QNameTable.createQName("", "attachment"));
        // Unlike the numeric fields, attachment and replies are typed with application namespaces
        // rather than XML Schema types.
        field.setXmlType(QNameTable.createQName("http://data.common.ram.ibm.com", "Attachment"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("replies");
        field.setXmlName(QNameTable.createQName("", "replies"));
        field.setXmlType(QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Post"));
        typeDesc.addFieldDesc(field);
        field = new ElementDesc();
        field.setFieldName("replyToPostID");
        field.setXmlName(QNameTable.createQName("", "replyToPostID"));
        field.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long"));
        typeDesc.addFieldDesc(field);
    };

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // mechType is unused, and each call builds a fresh serializer around the shared metadata.
        return new Post_Ser(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // Mirrors getSerializer for the deserializing direction, with the same shared metadata.
        return new Post_Deser(
            _javaType, _xmlType, typeDesc);
    }

}
