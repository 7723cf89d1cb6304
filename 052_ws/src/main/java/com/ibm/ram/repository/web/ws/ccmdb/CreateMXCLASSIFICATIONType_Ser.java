/*
 * Writes a CreateMXCLASSIFICATIONType bean as one XML element whose five header properties become
 * attributes and whose MXCLASSIFICATIONSet array becomes a child element. serialize fixes the
 * order of work. addAttributes builds the whole attribute list first, because startElement needs
 * it. addElements then writes the child inside the open element, and endElement closes it. The
 * static QName constants supply the unqualified attribute names and the schema types that turn
 * each value into text.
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

public class CreateMXCLASSIFICATIONType_Ser
  extends BeanSerializer
{
  public CreateMXCLASSIFICATIONType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // The start tag is written with its attributes in one step, so every attribute must be known
    // before any child is written; swapping these calls would put the child outside the element or
    // lose the attributes.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }

  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    CreateMXCLASSIFICATIONType bean = (CreateMXCLASSIFICATIONType)value;
    AttributesImpl attrs;
    // Caller-supplied attributes are copied only when there are some, and they come before the
    // bean's own. A null or empty argument starts an empty list instead.
    if ((attributes != null) && (attributes.getLength() != 0)) {
      attrs = new AttributesImpl(attributes);
    } else
      attrs = new AttributesImpl();
    // Each property is checked and left out when null. A bean with only messageID set therefore
    // yields one attribute, messageID. creationDateTime holds a Calendar and is rendered as
    // xsd:dateTime text.
    Object propValue = bean.getCreationDateTime();
    if (propValue != null) {
      QName attrQName = creationDateTimeQName;
      QName attrTypeQName = xsdDateTimeQName;
      attrs.addAttribute("", "creationDateTime", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    propValue = bean.getBaseLanguage();
    if (propValue != null) {
      QName attrQName = baseLanguageQName;
      QName attrTypeQName = xsdStringQName;
      attrs.addAttribute("", "baseLanguage", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    propValue = bean.getTransLanguage();
    if (propValue != null) {
      QName attrQName = transLanguageQName;
      QName attrTypeQName = xsdStringQName;
      attrs.addAttribute("", "transLanguage", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    propValue = bean.getMessageID();
    if (propValue != null) {
      QName attrQName = messageIDQName;
      QName attrTypeQName = xsdStringQName;
      attrs.addAttribute("", "messageID", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    propValue = bean.getMaximoVersion();
    if (propValue != null) {
      QName attrQName = maximoVersionQName;
      // maximoVersion is rendered through its own schema type in the service namespace instead of
      // xsd:string.
      QName attrTypeQName = maximoVersionTypeQName;
      attrs.addAttribute("", "maximoVersion", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    attributes = attrs;
    return attributes;
  }

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    CreateMXCLASSIFICATIONType bean = (CreateMXCLASSIFICATIONType)value;
    QName propQName = mxClassificationSetQName;
    Object propValue = bean.getMXCLASSIFICATIONSet();
    // The set is passed on even when null. How a null or empty array appears in the output is
    // decided inside serializeChild in the base class.
    serializeChild(propQName, null, propValue, mxClassificationSetTypeQName, true, null, context);
  }

  private static final QName messageIDQName = QNameTable.createQName("", "messageID");
  private static final QName mxClassificationSetTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSetType");
  private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");
  private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");
  private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");
  private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
  private static final QName mxClassificationSetQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSet");
  private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

  private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");

  private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");
}
