/*
 * Writes a CreateMXCLASSIFICATIONResponseType bean as one XML element through the engine's
 * SerializationContext. serialize first builds the attribute set from the bean's five scalar
 * properties and opens the element with it. It then writes the key-set child and closes the
 * element; this order is needed because attributes can only be supplied when the element starts.
 * Null properties are left out rather than written empty. The QName constants mirror those in the
 * deserializer and helper, so a renamed XML name has to change in all three places.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class CreateMXCLASSIFICATIONResponseType_Ser
        extends
            BeanSerializer
{
   /**
    * Constructor
    */
   public CreateMXCLASSIFICATIONResponseType_Ser(Class beanType, QName xmlType, TypeDesc typeDesc)
   {
      // The descriptor comes from the helper and is shared with every other serializer it creates.
      super(beanType, xmlType, typeDesc);
   }

   /**
    * Serialize
    */
   public void serialize(QName qName, Attributes attributes,
           Object value, SerializationContext context)
      throws IOException
   {
      // Writing the qName
      context.startElement(qName, addAttributes(attributes, value, context));

      // Writing the sub-elements
      addElements(value, context);

      // Closes the element opened above, after the child written by addElements.
      context.endElement();

   }

   /**
    * Add XML attributes
    */
   protected Attributes addAttributes(Attributes attribs, Object value, SerializationContext context)
      throws IOException
   {
      Object propValue;

      // Caller attributes are copied first so they come before the bean's own; a null or empty set
      // starts a fresh list instead.
      AttributesImpl attributes;

      // Start from the attributes passed in
      if (attribs != null && attribs.getLength() != 0)
         attributes = new AttributesImpl(attribs);
      else
         attributes = new AttributesImpl();

      CreateMXCLASSIFICATIONResponseType bean = (CreateMXCLASSIFICATIONResponseType) value;
      propValue = bean.getCreationDateTime();
      // Each property becomes a CDATA attribute only when non-null; for example, a messageID of 42
      // yields messageID="42", while a null baseLanguage yields no baseLanguage attribute at all.
      if (propValue != null)
      {
         QName qName = CREATION_DATE_TIME_QNAME;
         QName xmlType = DATE_TIME_TYPE_QNAME;
         // getValueAsString turns the Calendar into text using the dateTime schema type chosen
         // just above.
         attributes.addAttribute(
                 "",
                 "creationDateTime",
                 context.qName2String(qName, true),
                 "CDATA",
                 context.getValueAsString(propValue, xmlType));
      }
      propValue = bean.getBaseLanguage();
      if (propValue != null)
      {
         QName qName = BASE_LANGUAGE_QNAME;
         QName xmlType = STRING_TYPE_QNAME;
         attributes.addAttribute(
                 "",
                 "baseLanguage",
                 context.qName2String(qName, true),
                 "CDATA",
                 context.getValueAsString(propValue, xmlType));
      }
      propValue = bean.getTransLanguage();
      if (propValue != null)
      {
         QName qName = TRANS_LANGUAGE_QNAME;
         QName xmlType = STRING_TYPE_QNAME;
         attributes.addAttribute(
                 "",
                 "transLanguage",
                 context.qName2String(qName, true),
                 "CDATA",
                 context.getValueAsString(propValue, xmlType));
      }
      propValue = bean.getMessageID();
      if (propValue != null)
      {
         QName qName = MESSAGE_ID_QNAME;
         QName xmlType = STRING_TYPE_QNAME;
         attributes.addAttribute(
                 "",
                 "messageID",
                 context.qName2String(qName, true),
                 "CDATA",
                 context.getValueAsString(propValue, xmlType));
      }
      propValue = bean.getMaximoVersion();
      if (propValue != null)
      {
         QName qName = MAXIMO_VERSION_QNAME;
         // maximoVersion is formatted against its own schema type rather than the string type used
         // for the two language attributes and messageID.
         QName xmlType = MAXIMO_VERSION_TYPE_QNAME;
         attributes.addAttribute(
                 "",
                 "maximoVersion",
                 context.qName2String(qName, true),
                 "CDATA",
                 context.getValueAsString(propValue, xmlType));
      }

      return attributes;
   }

   /**
    * Add elements
    */
   protected void addElements(Object value, SerializationContext context)
      throws IOException
   {
      QName qName;
      Object propValue;
      QName xmlType;
      CreateMXCLASSIFICATIONResponseType bean = ((CreateMXCLASSIFICATIONResponseType) value);

      qName = CLASSSTRUCTURE_MBO_KEY_SET_QNAME;
      propValue = bean.getCLASSSTRUCTUREMboKeySet();
      xmlType = CLASSSTRUCTURE_MBO_KEY_SET_TYPE_QNAME;
      // The whole key-set array is handed over as one child together with its schema type, and it
      // is passed even when null, since no null check is made here.
      this.serializeChild(qName, null, propValue, xmlType, false, null, context);
   }

   // Attribute names and QNames
   private static final QName MESSAGE_ID_QNAME = QNameTable.createQName(
         "",
         "messageID");
   private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName(
         "",
         "maximoVersion");
   private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName(
         "",
         "creationDateTime");
   private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName(
         "",
         "baseLanguage");
   private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName(
         "",
         "transLanguage");
   // Element names and QNames
   private static final QName CLASSSTRUCTURE_MBO_KEY_SET_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "CLASSSTRUCTUREMboKeySet");
   // Type QNames
   private static final QName CLASSSTRUCTURE_MBO_KEY_SET_TYPE_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "CLASSSTRUCTUREMboKeySetType");
   private static final QName MAXIMO_VERSION_TYPE_QNAME = QNameTable.createQName(
         "http://www.ibm.com/maximo",
         "MaximoVersionType");
   private static final QName STRING_TYPE_QNAME = QNameTable.createQName(
         "http://www.w3.org/2001/XMLSchema",
         "string");
   private static final QName DATE_TIME_TYPE_QNAME = QNameTable.createQName(
         "http://www.w3.org/2001/XMLSchema",
         "dateTime");
}
