/*
 * Writes a Post as one XML element. serialize opens the element with attributes from
 * addAttributes, which come entirely from DiscussionObject_Ser. addElements then emits the
 * inherited child elements before Post's own id, topicID, attachment, replies and replyToPostID,
 * and the element is closed. Child order follows the order of statements, which matches the field
 * order in Post_Helper.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Post_Ser  extends DiscussionObject_Ser {
    /**
     * Constructor
     */
    public Post_Ser(
        Class _javaType, QName _xmlType,
        TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    
    public void serialize(QName name, Attributes attributes,
            Object value, SerializationContext context)
            throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes,
            Object value, SerializationContext context) throws IOException {
        // Post defines no attributes of its own, so only those added by the superclass are sent.
        attributes = super.addAttributes(attributes, value, context);
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        // Called first so the inherited elements come before the Post-specific ones in the output.
        super.addElements(value, context);
        Post bean = (Post) value;
        QName propQName;
        Object propValue;
        
        propQName = QName_0_18;
        // The primitive id and replyToPostID are boxed to Long and written as xsd:long, and
        // topicID is boxed to Integer and written as xsd:int.
        propValue = Long.valueOf(bean.getId());

                    serializeChild(propQName, null, propValue, QName_1_39, true, null, context);
            
    
        propQName = QName_0_85;
        propValue = Integer.valueOf(bean.getTopicID());

                    serializeChild(propQName, null, propValue, QName_1_19, true, null, context);
            
        
        propQName = QName_0_52;
        propValue = bean.getAttachment();

                          
            // The attachment object is passed as it is, possibly null, and written with its
            // Attachment schema type.
            serializeChild(propQName, null, propValue, QName_3_72, true, null, context);
	          
    
        propQName = QName_0_86;
        propValue = bean.getReplies();

                            
            // The whole replies array goes out as one child typed ArrayOf_tns4_nillable_Post.
            serializeChild(propQName, null, propValue, QName_2_73, true, null, context);
	          
    
        propQName = QName_0_87;
        propValue = Long.valueOf(bean.getReplyToPostID());

                    serializeChild(propQName, null, propValue, QName_1_39, true, null, context);
            
    }
    
    // static members holding QNames
    private static final QName QName_0_85
        = QNameTable.createQName("", "topicID");
    private static final QName QName_0_18
        = QNameTable.createQName("", "id");
    private static final QName QName_0_87
        = QNameTable.createQName("", "replyToPostID");
    private static final QName QName_0_52
        = QNameTable.createQName("", "attachment");
    private static final QName QName_2_73
        = QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Post");
    private static final QName QName_0_86
        = QNameTable.createQName("", "replies");
    private static final QName QName_3_72
        = QNameTable.createQName("http://data.common.ram.ibm.com", "Attachment");
    private static final QName QName_1_19
        = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final QName QName_1_39
        = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
}
