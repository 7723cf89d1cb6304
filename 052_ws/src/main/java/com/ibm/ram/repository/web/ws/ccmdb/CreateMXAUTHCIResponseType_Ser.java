/*
 * Writes a CreateMXAUTHCIResponseType bean as one XML element. serialize opens the element with
 * the attributes collected by addAttributes, lets addElements write the single CIMboKeySet child,
 * then closes the element. Attributes must be gathered first because they belong to the start tag.
 * Every attribute and element name comes from the QName constants at the bottom, which mirror the
 * names the helper registers in its TypeDesc.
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

public class CreateMXAUTHCIResponseType_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public CreateMXAUTHCIResponseType_Ser(
        Class javaType, QName xmlType,
        TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }    
    
    /**
      * Serialize an element.
      * @param name         qname to use as the element name
      * @param attributes   any existing attributes
      * @param value        value containing a CreateMXAUTHCIResponseType
      * @param context      Serialization context
      */
    public void serialize(QName name, Attributes attributes, 
                          Object value, SerializationContext context)
        throws IOException {
        // addAttributes has to finish before startElement, because the start tag and all its
        // attributes are emitted there; children come only after the tag is open.
        context.startElement(name, addAttributes(attributes,value,context));
        addElements(value,context);
        context.endElement();
    }

    /**
      * Append any attributes that are required.
      *
      *  @param attributes   Any existing attributes 
      */
    protected Attributes addAttributes(Attributes attributes,Object value,SerializationContext context)
        throws IOException {
      // The cast throws ClassCastException if value is not a CreateMXAUTHCIResponseType.
      CreateMXAUTHCIResponseType bean = (CreateMXAUTHCIResponseType) value;
      AttributesImpl attrs;
      // Incoming attributes are copied into a new AttributesImpl instead of being changed in
      // place, so the caller's set stays as given; null or empty input starts from an empty list.
      if (attributes == null || attributes.getLength() == 0) {
        attrs = new AttributesImpl();
      } else {
        attrs = new AttributesImpl(attributes);
      }
      Object propValue; 
      QName propQName; 
      QName propType; 

      // Each block reads one bean property and adds it as an unqualified CDATA attribute only when
      // it is non-null, so a bean with all five properties null yields just the caller's
      // attributes. getValueAsString formats the value by the paired schema type, here dateTime.
      propQName = CREATION_DATE_TIME_QNAME;
      propType = DATE_TIME_TYPE_QNAME;
      propValue = bean.getCreationDateTime();
      if (propValue != null) {attrs.addAttribute("", "creationDateTime", context.qName2String(propQName,true), "CDATA", context.getValueAsString(propValue, propType));}

      propQName = BASE_LANGUAGE_QNAME;
      propType = STRING_TYPE_QNAME;
      propValue = bean.getBaseLanguage();
      if (propValue != null) {attrs.addAttribute("", "baseLanguage", context.qName2String(propQName,true), "CDATA", context.getValueAsString(propValue, propType));}

      propQName = TRANS_LANGUAGE_QNAME;
      propType = STRING_TYPE_QNAME;
      propValue = bean.getTransLanguage();
      if (propValue != null) {attrs.addAttribute("", "transLanguage", context.qName2String(propQName,true), "CDATA", context.getValueAsString(propValue, propType));}

      propQName = MESSAGE_ID_QNAME;
      propType = STRING_TYPE_QNAME;
      propValue = bean.getMessageID();
      if (propValue != null) {attrs.addAttribute("", "messageID", context.qName2String(propQName,true), "CDATA", context.getValueAsString(propValue, propType));}

      // maximoVersion is formatted by the maximo MaximoVersionType instead of the schema string
      // type used for the three language and ID attributes.
      propQName = MAXIMO_VERSION_QNAME;
      propType = MAXIMO_VERSION_TYPE_QNAME;
      propValue = bean.getMaximoVersion();
      if (propValue != null) {attrs.addAttribute("", "maximoVersion", context.qName2String(propQName,true), "CDATA", context.getValueAsString(propValue, propType));}

      attributes = attrs;

      return attributes;
    }
    
    /**
      * Append any elements that are required.
      *
      */
    protected void addElements(Object value,SerializationContext context)
        throws IOException {
      CreateMXAUTHCIResponseType bean = (CreateMXAUTHCIResponseType) value;
      QName propQName; 
      Object propValue;
      QName propType; 
      
      // The key set goes to serializeChild with no null check here, so how a missing value is
      // written is left to serializeChild; the false flag differs from the true passed for the
      // MXAUTHCISet array in CreateMXAUTHCIType_Ser.
      propQName = CIM_BO_KEY_SET_QNAME;
      propType = CIM_BO_KEY_SET_TYPE_QNAME;
      propValue = bean.getCIMboKeySet();
      serializeChild(propQName,null,propValue,propType,false,null,context);
    }

    /**
     * Attribute QNames carry an empty namespace and must stay equal to the XML names in the
     * helper's TypeDesc; the two CIMboKeySet names use the maximo namespace.
     */
    private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
    private static final QName CIM_BO_KEY_SET_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySetType");
    private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
    private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("", "creationDateTime");
    private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
    private static final QName MAXIMO_VERSION_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
    private static final QName STRING_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName DATE_TIME_TYPE_QNAME = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final QName CIM_BO_KEY_SET_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySet");
    private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
}
