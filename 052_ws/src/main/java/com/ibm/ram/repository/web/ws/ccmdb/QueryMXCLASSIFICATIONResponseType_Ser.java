/*
 * Writes a QueryMXCLASSIFICATIONResponseType out as one XML element. serialize opens the element
 * with the attributes from addAttributes, writes the MXCLASSIFICATIONSet child through
 * addElements, and then closes the element, so the child is nested inside. Each non-null header
 * property becomes an unqualified attribute, its text formatted by the schema type in the matching
 * constant. Its output mirrors what QueryMXCLASSIFICATIONResponseType_Deser parses back.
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
 * Only the attribute and child steps are written out here; every other behaviour is inherited from
 * BeanSerializer.
 */
public class QueryMXCLASSIFICATIONResponseType_Ser extends BeanSerializer {
    /**
    * Constructor
    */
    public QueryMXCLASSIFICATIONResponseType_Ser(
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
       // The attributes must be ready before startElement, because they are passed in when the
       // element opens.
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
    // Any other object type makes this cast throw ClassCastException.
    QueryMXCLASSIFICATIONResponseType bean = (QueryMXCLASSIFICATIONResponseType)value;
    AttributesImpl attrs;
    // start from any attributes already given.
    if (attributes != null && attributes.getLength() != 0)
        attrs = new AttributesImpl(attributes);
    else
        attrs = new AttributesImpl();
    
    // In each block below a null property is skipped, so that attribute is left out. Otherwise its
    // value is added under an empty namespace URI and formatted by context.getValueAsString with
    // the attribute's schema type.
    java.lang.Object propValue;
      
    // The Calendar is written as xsd:dateTime text.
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
      
    // The version is formatted by the Maximo MaximoVersionType, not by xsd:string.
    propValue = bean.getMaximoVersion();
    if (propValue != null) {
      QName attrQName = MAXIMO_VERSION_QNAME;
      QName attrTypeQName = MAXIMO_VERSION_TYPE;
      attrs.addAttribute("", "maximoVersion",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    // rsStart, rsCount and rsTotal are all formatted as xsd:integer, and none is checked against
    // the others.
    propValue = bean.getRsStart();
    if (propValue != null) {
      QName attrQName = RS_START_QNAME;
      QName attrTypeQName = INTEGER_TYPE;
      attrs.addAttribute("", "rsStart",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    // rsCount is left out when null, even if rsStart and rsTotal are present.
    propValue = bean.getRsCount();
    if (propValue != null) {
      QName attrQName = RS_COUNT_QNAME;
      QName attrTypeQName = INTEGER_TYPE;
      attrs.addAttribute("", "rsCount",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
      
    propValue = bean.getRsTotal();
    if (propValue != null) {
      QName attrQName = RS_TOTAL_QNAME;
      QName attrTypeQName = INTEGER_TYPE;
      attrs.addAttribute("", "rsTotal",
      context.qName2String(attrQName,true),"CDATA",
      context.getValueAsString(propValue,attrTypeQName));
    }
    
    // With no attributes given and every property null, the element carries no attributes.
    return attrs;
  }

  
  /**
   * Serialize the child elements.
  */
  protected void addElements(java.lang.Object value, SerializationContext context)
    throws java.io.IOException
  {
    QueryMXCLASSIFICATIONResponseType bean = (QueryMXCLASSIFICATIONResponseType)value;
    QName propQName;
    java.lang.Object propValue;
    
      // The set gets no null check here. Whatever array the bean holds goes to the inherited
      // serializeChild with the Maximo element name and MXCLASSIFICATIONSetType.
      propQName = MXCLASSIFICATION_SET_QNAME;
      propValue = bean.getMXCLASSIFICATIONSet();
      serializeChild(propQName, null,
                         propValue, MXCLASSIFICATION_SET_TYPE,
                         true,null,context);
  
    
  }

  /**
   * Names come from QNameTable.createQName. Attribute names use the empty namespace, and the set
   * and its type use the Maximo namespace, matching the helper's descriptor.
   */
  private static final QName DATE_TIME_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
	
  private static final QName BASE_LANGUAGE_QNAME = QNameTable.createQName("", "baseLanguage");
	
  private static final QName MESSAGE_ID_QNAME = QNameTable.createQName("", "messageID");
	
  private static final QName MXCLASSIFICATION_SET_TYPE = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSetType");
	
  private static final QName TRANS_LANGUAGE_QNAME = QNameTable.createQName("", "transLanguage");
	
  private static final QName MAXIMO_VERSION_QNAME = QNameTable.createQName("", "maximoVersion");
	
  private static final QName STRING_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
	
  private static final QName RS_COUNT_QNAME = QNameTable.createQName("", "rsCount");
	
  private static final QName MAXIMO_VERSION_TYPE = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
	
  private static final QName RS_START_QNAME = QNameTable.createQName("", "rsStart");
	
  private static final QName INTEGER_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "integer");
	
  private static final QName CREATION_DATE_TIME_QNAME = QNameTable.createQName("", "creationDateTime");
	
  private static final QName RS_TOTAL_QNAME = QNameTable.createQName("", "rsTotal");
	
  private static final QName MXCLASSIFICATION_SET_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSet");
	
}
