/*
 * Writes a QueryMXAUTHCIType bean out as one XML element. serialize opens the element with the
 * attribute set built by addAttributes, writes the single MXAUTHCIQuery child through addElements,
 * and then closes the element. That order keeps the child nested inside the element. addAttributes
 * turns each non-null header property into an unqualified attribute, formatting its value by the
 * schema type held in the matching QName constant.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Runs only the attribute and child steps below; every other serialization behaviour comes from
 * BeanSerializer.
 */
public class QueryMXAUTHCIType_Ser extends BeanSerializer {
    /**
    * Constructor
    */
    public QueryMXAUTHCIType_Ser(
        Class _javaType, QName _xmlType,
        TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
    
  /**
   * Serialize an element named name, with its attributes.
  */
  public void serialize(QName name, Attributes attributes,
                        java.lang.Object value,
                        SerializationContext context)
    throws java.io.IOException
  {
       // The attributes are built before startElement because the attribute list is handed over
       // when the element starts and cannot be added afterwards.
       context.startElement(name, addAttributes(attributes,value,context));
       addElements(value, context);
       context.endElement();
  }
  

  /**
   * Add the XML attributes.
  */
  protected Attributes addAttributes(Attributes attributes, java.lang.Object value,
                                  SerializationContext context)
    throws java.io.IOException
  {
    // The cast throws ClassCastException if this serializer is given any other object type.
    QueryMXAUTHCIType bean = (QueryMXAUTHCIType)value;
    AttributesImpl attrs;
    // start from any attributes already given.
    if (attributes != null && attributes.getLength() != 0)
        attrs = new AttributesImpl(attributes);
    else
        attrs = new AttributesImpl();
    
    // Each block below follows the same pattern: a null property is skipped, so its attribute is
    // left out. A non-null value is added with an empty namespace URI, the attribute's local name,
    // and the text from context.getValueAsString for that attribute's schema type.
    java.lang.Object propValue;
      
    // The Calendar is formatted as xsd:dateTime text.
    propValue = bean.getCreationDateTime();
    if (propValue != null) {
      QName attrQName = CREATION_DATE_TIME_QNAME;
      QName attrTypeQName = DATE_TIME_TYPE;
      attrs.addAttribute("", "creationDateTime",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    propValue = bean.getBaseLanguage();
    if (propValue != null) {
      QName attrQName = BASE_LANGUAGE_QNAME;
      QName attrTypeQName = STRING_TYPE;
      attrs.addAttribute("", "baseLanguage",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    propValue = bean.getTransLanguage();
    if (propValue != null) {
      QName attrQName = TRANS_LANGUAGE_QNAME;
      QName attrTypeQName = STRING_TYPE;
      attrs.addAttribute("", "transLanguage",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    propValue = bean.getMessageID();
    if (propValue != null) {
      QName attrQName = MESSAGE_ID_QNAME;
      QName attrTypeQName = STRING_TYPE;
      attrs.addAttribute("", "messageID",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    // This value is formatted by the Maximo MaximoVersionType, not by xsd:string.
    propValue = bean.getMaximoVersion();
    if (propValue != null) {
      QName attrQName = MAXIMO_VERSION_QNAME;
      QName attrTypeQName = MAXIMO_VERSION_TYPE;
      attrs.addAttribute("", "maximoVersion",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    // uniqueResult is formatted by the Maximo BooleanType instead of xsd:boolean.
    propValue = bean.getUniqueResult();
    if (propValue != null) {
      QName attrQName = UNIQUE_RESULT_QNAME;
      QName attrTypeQName = BOOLEAN_TYPE;
      attrs.addAttribute("", "uniqueResult",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    // maxItems is typed xsd:positiveInteger and rsStart xsd:integer. Neither value is
    // range-checked here before formatting.
    propValue = bean.getMaxItems();
    if (propValue != null) {
      QName attrQName = MAX_ITEMS_QNAME;
      QName attrTypeQName = POSITIVE_INTEGER_TYPE;
      attrs.addAttribute("", "maxItems",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    propValue = bean.getRsStart();
    if (propValue != null) {
      QName attrQName = RS_START_QNAME;
      QName attrTypeQName = INTEGER_TYPE;
      attrs.addAttribute("", "rsStart",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
    
    // If no attributes came in and every property is null, this is an empty attribute list.
    return attrs;
  }

  
  /**
   * Serialize the child elements.
  */
  protected void addElements(java.lang.Object value, SerializationContext context)
    throws java.io.IOException
  {
    QueryMXAUTHCIType bean = (QueryMXAUTHCIType)value;
    QName propQName;
    java.lang.Object propValue;
    
      // Unlike the attributes, the child gets no null check here. Whatever getMXAUTHCIQuery
      // returns is passed to the inherited serializeChild, together with the element name and type
      // from the Maximo namespace.
      propQName = MXAUTHCI_QUERY_QNAME;
      propValue = bean.getMXAUTHCIQuery();
      serializeChild(propQName, null,
                         propValue, MXAUTHCI_QUERY_TYPE_QNAME,
                         true,null,context);
  
    
  }

  /**
   * These names are created through QNameTable.createQName. Attribute names use the empty
   * namespace, and the child element and its type use the Maximo namespace.
   */
  private static final QName DATE_TIME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
	
  private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
	
  private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
	
  private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
	
  private static final QName POSITIVE_INTEGER_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "positiveInteger");
	
  private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
	
  /**
   * The boolean and version types live in the Maximo namespace, not in XML Schema.
   */
  private static final QName BOOLEAN_TYPE = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
	
  private static final QName STRING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	
  private static final QName UNIQUE_RESULT_QNAME = QNameTable.createQName("", "uniqueResult");
	
  private static final QName MAX_ITEMS_QNAME = QNameTable.createQName("", "maxItems");
	
  private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("", "creationDateTime");
	
  private static final QName MAXIMO_VERSION_TYPE = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
	
  private static final QName RS_START_QNAME = QNameTable.createQName("", "rsStart");
	
  private static final QName INTEGER_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer");
	
  private static final QName MXAUTHCI_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCIQueryType");
	
  private static final QName MXAUTHCI_QUERY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCIQuery");
	
}
