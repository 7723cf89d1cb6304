/*
 * Writes a CreateMXOMPResponseType bean as one XML element. The creation time, languages, message
 * id and version become attributes, and the OMPMboKeySet array becomes the single child element.
 * serialize calls addAttributes, then startElement, then addElements, then endElement, so the
 * attribute list is complete before the tag opens. Properties that are null produce no attribute.
 * The static QName constants give the attribute names with no namespace and the schema types used
 * to render each value as text.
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

public class CreateMXOMPResponseType_Ser
  extends BeanSerializer
{
  public CreateMXOMPResponseType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // The attribute list has to be built before startElement because the tag is emitted with it.
    // Children written by addElements must come after it so they nest inside.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }

  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    CreateMXOMPResponseType bean = (CreateMXOMPResponseType)value;
    AttributesImpl attrs;
    // Existing attributes are copied only when the list is non-null and non-empty, and the bean's
    // attributes are appended after them.
    if ((attributes != null) && (attributes.getLength() != 0)) {
      attrs = new AttributesImpl(attributes);
    } else
      attrs = new AttributesImpl();
    // Each non-null property adds one CDATA attribute. With creationDateTime and messageID set and
    // the rest null, two attributes are written, in the order creationDateTime then messageID. The
    // Calendar is turned into xsd:dateTime text.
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
      // The version attribute uses the MaximoVersionType schema type from the service namespace,
      // matching the helper's description.
      QName attrTypeQName = maximoVersionTypeQName;
      attrs.addAttribute("", "maximoVersion", context.qName2String(attrQName, true), "CDATA", context.getValueAsString(propValue, attrTypeQName));
    }

    attributes = attrs;
    return attributes;
  }

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    CreateMXOMPResponseType bean = (CreateMXOMPResponseType)value;
    QName propQName = ompMboKeySetQName;
    Object propValue = bean.getOMPMboKeySet();
    // The key array is handed on unchanged, null included, together with the OMPMboKeySetType
    // schema type. The helper declares this element optional.
    serializeChild(propQName, null, propValue, ompMboKeySetTypeQName, false, null, context);
  }

  private static final QName messageIDQName = QNameTable.createQName("", "messageID");

  private static final QName ompMboKeySetQName = QNameTable.createQName("http://www.ibm.com/maximo", "OMPMboKeySet");
  private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");

  private static final QName ompMboKeySetTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "OMPMboKeySetType");
  private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");
  private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");

  private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");

  private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

  private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");

  private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");
}
