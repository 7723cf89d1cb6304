/*
 * Fills a new Post from parsed XML, handling the element names this class knows and passing every
 * other name up to DiscussionObject_Deser. createValue makes the target object first. The
 * tryElementSet methods then parse text content for id, topicID and replyToPostID into numbers and
 * assign object content for attachment and replies. Each method returns true when it has handled
 * the name.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Post_Deser extends DiscussionObject_Deser {
	/**
	 * Constructor
     */
    public Post_Deser(
        Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

	/**
     * Create new Value object
     */
    public void createValue() {
        // Must run before any tryElementSet method, because each of them casts value to Post.
        value = new Post();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        
        // Names are compared by reference with ==, so a match needs the same QName instance as the
        // static fields. id and replyToPostID are parsed as long, and topicID as int.
        if (qName == QName_0_18) {
                    	((Post)value).setId(SimpleDeserializer.parselong(strValue));
                    	return true;
                }
        else
        if (qName == QName_0_85) {
                    	((Post)value).setTopicID(SimpleDeserializer.parseint(strValue));
                    	return true;
                }
        else
        if (qName == QName_0_87) {
                    	((Post)value).setReplyToPostID(SimpleDeserializer.parselong(strValue));
                    	return true;
                }
        else {
			// Unmatched names go to the superclass, which decides whether the element is handled.
			return super.tryElementSetFromString(qName, strValue);
		}}

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        {
			return super.tryAttributeSetFromString(qName, strValue);
		}
    }

    /**
     * A null object, as from a nil element, counts as handled and leaves the Post field at its
     * current value.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // Deal with nillable objects
        if (objValue == null)
            return true;
        
        if (qName == QName_0_52) {
                    	((Post)value).setAttachment((Attachment)objValue);
                    	return true;
                }
        else
        if (qName == QName_0_86) {
                        // replies may arrive as a List, which is copied into a Post array of the
                        // same size, so a list of three posts gives a Post[3]. Otherwise the
                        // object is cast directly to Post[].
                        if (objValue instanceof List) {
                    	            Post[] array = new Post[((List)objValue).size()];
                            ((List)objValue).toArray(array);
                            ((Post)value).setReplies(array);
                        	}
                        else {
                    	    ((Post)value).setReplies((Post[])objValue);
                    	}
                    	return true;
                }
        else {
			return super.tryElementSetFromObject(qName, objValue);
		}}

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        
        {
			return super.tryElementSetFromList(qName, listValue);
		}
    }

    // static members holding QNames
    private static final QName QName_0_85
        = QNameTable.createQName("", "topicID");
    private static final QName QName_0_18
        = QNameTable.createQName("", "id");
    private static final QName QName_0_87
        = QNameTable.createQName("", "replyToPostID");
    private static final QName QName_0_86
        = QNameTable.createQName("", "replies");
    private static final QName QName_0_52
        = QNameTable.createQName("", "attachment");
}
