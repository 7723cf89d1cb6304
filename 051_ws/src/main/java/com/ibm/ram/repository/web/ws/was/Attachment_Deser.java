/*
 * Rebuilds an Attachment from XML by creating an empty bean and setting its id, name, description,
 * topicID and postID from element text. Any other element name is refused with false, as are every
 * attribute and every list value. A null object value is accepted and ignored.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class Attachment_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {

   private final static QName nameName = QNameTable.createQName("","name");

   private final static QName topicIDName = QNameTable.createQName("","topicID");

   private final static QName descriptionName = QNameTable.createQName("","description");

   private final static QName idName = QNameTable.createQName("","id");

   private final static QName postIDName = QNameTable.createQName("","postID");

   public Attachment_Deser(Class javaType,javax.xml.namespace.QName xmlType,com.ibm.ws.webservices.engine.description.TypeDesc  typeDesc) {
      super(javaType,xmlType,typeDesc);
   }

   public void createValue() {
      value = new Attachment();
   }

   protected boolean tryElementSetFromString(QName qname,String value) {
      // Names are matched by reference with ==. id and postID are parsed as long while topicID is
      // parsed as int; name and description are stored as text.
      if (qname == idName) {
         ((Attachment) this.value).setId(SimpleDeserializer.parselong(value));
         return true;
      } else if (qname == nameName) {
         ((Attachment) this.value).setName(value);
         return true;
      } else if (qname == descriptionName) {
         ((Attachment) this.value).setDescription(value);
         return true;
      } else if (qname == topicIDName) {
         ((Attachment) this.value).setTopicID(SimpleDeserializer.parseint(value));
         return true;
      } else if (qname == postIDName) {
         ((Attachment) this.value).setPostID(SimpleDeserializer.parselong(value));
         return true;
      }
      return false;
   }

   protected boolean tryAttributeSetFromString(QName qname,String value) {
      return false;
   }

   /**
    * Returning true for null marks a nil element as handled and leaves that property at its
    * default. Any non-null object is refused.
    */
   protected boolean tryElementSetFromObject(QName qname,Object value) {
      if (value == null) {
         return true;
      }
      return false;
   }

   protected boolean tryElementSetFromList(QName qname,java.util.List value) {
      return false;
   }

}
