/*
 * Rebuilds a SearchDiscussionInformationSO from XML by supplying the per-property hooks of a
 * BeanDeserializer. createValue makes the empty bean that the hooks then fill, so it must run
 * before any tryElementSet method casts value. tryElementSetFromString maps each text element to a
 * setter by its QName, parsing the ints, the long and the booleans with SimpleDeserializer. No
 * property is set from an attribute, a list or a non-null object.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class SearchDiscussionInformationSO_Deser extends
    BeanDeserializer {
  /** 
   * Constructor
   */
  public SearchDiscussionInformationSO_Deser(Class _javaType, 
    QName _xmlType,
    TypeDesc _typeDesc) {
    super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Create value
   */
  public void createValue() {
    // Each call replaces value with a new, empty bean, and any bean built earlier is dropped.
    value = new SearchDiscussionInformationSO();
  }

  /**
   * Try Element Set From Deserialized String
   */
  protected boolean tryElementSetFromString(QName qName, 
    String strValue) {
    // Check or elements and attributes for this class
    if(qName == TOPIC_ID_QNAME) {
      ((SearchDiscussionInformationSO)value).setTopicID(
        SimpleDeserializer.parseint(strValue));
      return true;
    }
    // Names are compared by reference, so a match needs the very QName instance that
    // QNameTable.createQName produced for these constants; an equal but separate QName falls
    // through.
    if(qName == TOPIC_NAME_QNAME) {
      ((SearchDiscussionInformationSO)value).setTopicName(
        strValue);
      return true;
    }
    if(qName == FORUM_ID_QNAME) {
      ((SearchDiscussionInformationSO)value).setForumID(
        SimpleDeserializer.parseint(strValue));
      return true;
    }
    if(qName == DISPLAY_MESSAGE_QNAME) {
      ((SearchDiscussionInformationSO)value).setDisplayMessage(
        strValue);
      return true;
    }
    if(qName == TOPIC_QNAME) {
      ((SearchDiscussionInformationSO)value).setTopic(
        SimpleDeserializer.parseboolean(strValue));
      return true;
    }
    if(qName == FORUM_QNAME) {
      ((SearchDiscussionInformationSO)value).setForum(
        SimpleDeserializer.parseboolean(strValue));
      return true;
    }
    // postID is the only long property, parsed with parselong to match the xsd:long the serializer
    // writes.
    if(qName == POST_ID_QNAME) {
      ((SearchDiscussionInformationSO)value).setPostID(
        SimpleDeserializer.parselong(strValue));
      return true;
    }
    if(qName == FORUM_NAME_QNAME) {
      ((SearchDiscussionInformationSO)value).setForumName(
        strValue);
      return true;
    }
    // post, topic and forum are the three boolean flags, each parsed with parseboolean.
    if(qName == POST_QNAME) {
      ((SearchDiscussionInformationSO)value).setPost(
        SimpleDeserializer.parseboolean(strValue));
      return true;
    }

    // Returns false when the name matches none of the nine properties of this class.
    return false;
  }

  /**
   * Try Attribute Set From Deserialized String
   */
  protected boolean tryAttributeSetFromString(QName qName, 
    String strValue) {
    // No XML attribute of this type sets a property here.
    return false;
  }

  /**
   * Try Element Set From Deserialized Object
   */
  protected boolean tryElementSetFromObject(QName qName, 
    Object objValue) {
    // If we encounter a null element, then that property should be unset.  Return true.
    if (objValue == null) {
      return true;
    }
    // A non-null object is not handled, because this class sets its properties only from strings.
    return false;
  }

  /**
   * Try Element Set From Deserialized List
   */
  protected boolean tryElementSetFromList(QName qName, 
    List listValue) {
    // No property is set from a list.
    return false;
  }

  // QName constants for this class
  private static final QName TOPIC_ID_QNAME
    = QNameTable.createQName("", "topicID");
  /**
   * These names have no namespace and match those used by SearchDiscussionInformationSO_Ser.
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
}
