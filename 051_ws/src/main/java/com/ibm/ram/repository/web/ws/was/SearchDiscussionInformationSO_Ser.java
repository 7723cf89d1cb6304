/*
 * Writes a SearchDiscussionInformationSO as one XML element with nine child elements and no
 * attributes of its own. serialize opens the element, has addElements write each property in a
 * fixed order, and then closes it. A non-null string is written as plain text when the context
 * does not ask for xsi:type; in every other case it goes through serializeChild as xsd:string. The
 * int, long and boolean getters are boxed and given the matching XML Schema type.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Extends BeanSerializer directly, so unlike the asset serializer there is no inherited output to
 * add before these elements.
 */
public class SearchDiscussionInformationSO_Ser extends
	BeanSerializer {
  /** 
   * Constructor
   */
  public SearchDiscussionInformationSO_Ser(Class _javaType, 
    QName _xmlType,
    TypeDesc _typeDesc) {
      super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Serialize an element
   */
  public void serialize(QName name, Attributes attributes,
    Object value,
    SerializationContext context) throws IOException {
    // The attributes are computed before startElement runs, and the children are written only
    // after the element is open.
    context.startElement(name, addAttributes(attributes, value, context)); 
    addElements(value, context); 
    context.endElement();
  }

  /**
   * Add Attributes
   * @return  <code>org.xml.sax.Attributes</code>
   */
  protected Attributes addAttributes(Attributes attributes, 
    Object value,
    SerializationContext context) 
     throws IOException {
    // The incoming attributes are returned unchanged, because this type adds none.
    return attributes;
  }

  /**
   * Add Elements 
   */
  protected void addElements(Object value, 
    SerializationContext context) 
     throws IOException {
    // The cast throws ClassCastException if value is not a SearchDiscussionInformationSO.
    SearchDiscussionInformationSO bean = (SearchDiscussionInformationSO) value; 

    // Serialize elements and attributes defined for this class
    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:displayMessage
    QName propQName = DISPLAY_MESSAGE_QNAME;
    Object propValue = bean.getDisplayMessage();
    // For a non-null message with shouldSendXSIType false, simpleElement writes the text with no
    // type information. A null message goes to serializeChild with xsd:string instead.
    if (propValue != null && !context.shouldSendXSIType()) {
      context.simpleElement(propQName, 
        null, propValue.toString());
    } else {
      serializeChild(propQName, null,
        propValue, 
        STRING_TYPE_QNAME,
        true,
        null, context);
    }

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:forumID
    propQName = FORUM_ID_QNAME;
    // forumID is boxed as an Integer because serializeChild takes an Object.
    propValue = new Integer(bean.getForumID());
    serializeChild(propQName, null,
      propValue, 
      INT_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:forumName
    propQName = FORUM_NAME_QNAME;
    propValue = bean.getForumName();
    // The same string rule as for displayMessage applies to forumName.
    if (propValue != null && !context.shouldSendXSIType()) {
      context.simpleElement(propQName, 
        null, propValue.toString());
    } else {
      serializeChild(propQName, null,
        propValue, 
        STRING_TYPE_QNAME,
        true,
        null, context);
    }

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:forum
    propQName = FORUM_QNAME;
    // forum, post and topic are each boxed as a Boolean and typed as xsd:boolean.
    propValue = new Boolean(bean.isForum());
    serializeChild(propQName, null,
      propValue, 
      BOOLEAN_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:post
    propQName = POST_QNAME;
    propValue = new Boolean(bean.isPost());
    serializeChild(propQName, null,
      propValue, 
      BOOLEAN_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:topic
    propQName = TOPIC_QNAME;
    propValue = new Boolean(bean.isTopic());
    serializeChild(propQName, null,
      propValue, 
      BOOLEAN_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:postID
    propQName = POST_ID_QNAME;
    // postID is a long, so it is boxed as a Long and typed as xsd:long; xsd:int would not describe
    // values above 2147483647.
    propValue = new Long(bean.getPostID());
    serializeChild(propQName, null,
      propValue, 
      LONG_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:topicID
    propQName = TOPIC_ID_QNAME;
    // topicID is an int, typed as xsd:int like forumID.
    propValue = new Integer(bean.getTopicID());
    serializeChild(propQName, null,
      propValue, 
      INT_TYPE_QNAME,
      true,
      null, context);

    // Element: com.ibm.ram.repository.web.ws.was.SearchDiscussionInformationSO:topicName
    propQName = TOPIC_NAME_QNAME;
    propValue = bean.getTopicName();
    // The last element written, using the same text-or-serializeChild choice as the other strings.
    if (propValue != null && !context.shouldSendXSIType()) {
      context.simpleElement(propQName, 
        null, propValue.toString());
    } else {
      serializeChild(propQName, null,
        propValue, 
        STRING_TYPE_QNAME,
        true,
        null, context);
    }

  }

   // QName Constants for this class
  private static final QName TOPIC_ID_QNAME
    = QNameTable.createQName("", "topicID");
  /**
   * The write order in addElements does not follow the order of these constants; only the QNames
   * themselves must match the deserializer's.
   */
  private static final QName TOPIC_NAME_QNAME
    = QNameTable.createQName("", "topicName");
  private static final QName FORUM_ID_QNAME
    = QNameTable.createQName("", "forumID");
  private static final QName DISPLAY_MESSAGE_QNAME
    = QNameTable.createQName("", "displayMessage");
  private static final QName TOPIC_QNAME
    = QNameTable.createQName("", "topic");
  private static final QName FORUM_QNAME
    = QNameTable.createQName("", "forum");
  private static final QName POST_ID_QNAME
    = QNameTable.createQName("", "postID");
  private static final QName FORUM_NAME_QNAME
    = QNameTable.createQName("", "forumName");
  private static final QName POST_QNAME
    = QNameTable.createQName("", "post");

  /**
   * These are the XML Schema built-in types for the boxed primitives and the strings.
   */
  private static final QName INT_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
  private static final QName LONG_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
  private static final QName STRING_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
  private static final QName BOOLEAN_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");

}
