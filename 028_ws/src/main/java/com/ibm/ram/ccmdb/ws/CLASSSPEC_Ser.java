/*
 * Writes a CLASSSPEC bean as one XML element with its seven repeated properties as children in a
 * single namespace. serialize obtains the start tag's attributes from addAttributes, which first
 * registers prefixes for every child element name. It then has addElements write the children
 * before closing the element. Every getter is read as an array. Each entry becomes one child
 * element tagged with either the long or the string query type.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class CLASSSPEC_Ser
  extends BeanSerializer
{
  public CLASSSPEC_Ser(Class javaType, QName xmlType, TypeDesc typeDesc)
  {
    super(javaType, xmlType, typeDesc);
  }
  
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // Because addAttributes is evaluated as the argument, prefix registration happens before the
    // start tag is written. addElements has to run between start and end so the children nest
    // inside.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }
  
  /**
   * The first two constants are schema type names passed to serializeChild. The remaining seven
   * are child element names.
   */
  private static final QName MXStringQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName MXLongQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
  private static final QName ORGID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ORGID");
  private static final QName ASSETATTRIBUTEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRIBUTEID");
  private static final QName SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
  private static final QName ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
  private static final QName MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
  private static final QName SITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SITEID");
  
  // Registers the namespace prefixes of the element names; the attributes are returned unchanged.
  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
    QName elemQName = ASSETATTRIBUTEID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = ASSETATTRID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CLASSSPECID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = MEASUREUNITID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = ORGID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = SECTION_QNAME;
    context.qName2String(elemQName, true);
    elemQName = SITEID_QNAME;
    context.qName2String(elemQName, true);
    return attributes;
  }
  

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    // A value of any other class makes this cast throw ClassCastException.
    CLASSSPEC bean = (CLASSSPEC)value;
    
    QName propQName = ASSETATTRIBUTEID_QNAME;
    Object propValue = bean.getASSETATTRIBUTEID();
    // A null array is skipped, and so is an empty one. An array of length 2 writes two
    // ASSETATTRIBUTEID elements in index order, both typed MXLongQueryType. A getter value that is
    // not an array makes Array.getLength throw IllegalArgumentException.
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    // ASSETATTRID is a separate element from ASSETATTRIBUTEID and is written as a string query
    // rather than a long one.
    propQName = ASSETATTRID_QNAME;
    propValue = bean.getASSETATTRID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // CLASSSPECID is the other long-typed property. All later properties are string-typed.
    propQName = CLASSSPECID_QNAME;
    propValue = bean.getCLASSSPECID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = MEASUREUNITID_QNAME;
    propValue = bean.getMEASUREUNITID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = ORGID_QNAME;
    propValue = bean.getORGID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = SECTION_QNAME;
    propValue = bean.getSECTION();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // SITEID comes last because the blocks run in the same alphabetical order used in
    // addAttributes. Reordering them changes the element order in the output.
    propQName = SITEID_QNAME;
    propValue = bean.getSITEID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
  }
}
