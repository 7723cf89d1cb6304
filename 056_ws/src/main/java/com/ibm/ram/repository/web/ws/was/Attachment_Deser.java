/*
 * Rebuilds an Attachment bean from its XML text children. createValue makes the empty bean, and
 * tryElementSetFromString maps id, name, description, topicID and postID onto its setters, parsing
 * the numeric ones. The class extends BeanDeserializer directly and declines all attributes,
 * object values and lists.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Attachment_Deser
    extends BeanDeserializer
{
    /**
     * Constructor
     */
    public Attachment_Deser(
        Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new Attachment();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        // id and postID are parsed as long and topicID as int. For example, "5000000000" fits in
        // id but is beyond the int range used for topicID.
        if( qName == ID_ELEMENT_QNAME )
        {
            ((Attachment) value).setId(
                SimpleDeserializer.parselong(strValue));
            return true;
        }
        if( qName == NAME_ELEMENT_QNAME )
        {
            ((Attachment) value).setName(strValue);
            return true;
        }
        if( qName == DESCRIPTION_ELEMENT_QNAME )
        {
            ((Attachment) value).setDescription(strValue);
            return true;
        }
        if( qName == TOPIC_ID_ELEMENT_QNAME )
        {
            ((Attachment) value).setTopicID(
                SimpleDeserializer.parseint(strValue));
            return true;
        }
        if( qName == POST_ID_ELEMENT_QNAME )
        {
            ((Attachment) value).setPostID(
                SimpleDeserializer.parselong(strValue));
            return true;
        }
        // Any other name returns false, so it is reported as not consumed here.
        return false;
    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        return false;
    }
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null object counts as handled and leaves the bean unchanged.
        if (objValue == null) {
            return true;
        }
        return false;
    }
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }
    /**
     * Element names are unqualified, and topicID and postID keep their capital letters, so these
     * strings must match the XML exactly.
     */
    private static final QName POST_ID_ELEMENT_QNAME=
        QNameTable.createQName("", "postID");
    private static final QName NAME_ELEMENT_QNAME=
        QNameTable.createQName("", "name");
    private static final QName TOPIC_ID_ELEMENT_QNAME=
        QNameTable.createQName("", "topicID");
    private static final QName DESCRIPTION_ELEMENT_QNAME=
        QNameTable.createQName("", "description");
    private static final QName ID_ELEMENT_QNAME=
        QNameTable.createQName("", "id");
}
