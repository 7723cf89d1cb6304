/*
 * Writes a CISPEC bean as one XML element holding its eight repeated properties as child elements
 * in a single namespace. serialize opens the element with the attributes returned by
 * addAttributes, which first registers prefixes for every child element name. It then lets
 * addElements emit the children and closes the element. addElements reads each property as an
 * array and writes one child per entry. It tags each child with a string, long or double query
 * type according to the property.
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

public class CISPEC_Ser
  extends BeanSerializer
{
  public CISPEC_Ser(Class javaType, QName xmlType, TypeDesc typeDesc)
  {
    super(javaType, xmlType, typeDesc);
  }
  
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // The nested call runs first, so the prefixes for all eight child names are registered before
    // the start tag is produced. The children must be written before endElement, or they would
    // land outside this element.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }
  
  /**
   * Three constants name schema types (long, string and double query types), and eight name child
   * elements. CLASSSPECID and CLASSSTRUCTUREID are separate elements with separate getters.
   */
  private static final QName MXLongQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName MXStringQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
  private static final QName ALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE");
  private static final QName CISPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID");
  private static final QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
  private static final QName SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
  private static final QName ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
  private static final QName MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
  private static final QName NUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE");
  private static final QName MXDoubleQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType");
  
  // Registers the namespace prefixes of the element names; the attributes are returned unchanged.
  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
    QName elemQName = ALNVALUE_QNAME;
    context.qName2String(elemQName, true);
    elemQName = ASSETATTRID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CISPECID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CLASSSPECID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = CLASSSTRUCTUREID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = MEASUREUNITID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = NUMVALUE_QNAME;
    context.qName2String(elemQName, true);
    elemQName = SECTION_QNAME;
    context.qName2String(elemQName, true);
    return attributes;
  }
  

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    // If value is not a CISPEC, the cast throws ClassCastException.
    CISPEC bean = (CISPEC)value;
    
    QName propQName = ALNVALUE_QNAME;
    Object propValue = bean.getALNVALUE();
    // Each property follows one rule. A null array is skipped, and an empty array writes nothing.
    // An array of length 2 from getALNVALUE writes two ALNVALUE elements, first index 0 and then
    // index 1. Array.getLength throws IllegalArgumentException if the getter returns something
    // that is not an array.
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = ASSETATTRID_QNAME;
    propValue = bean.getASSETATTRID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // CISPECID and CLASSSPECID are the two properties typed MXLongQueryType. The other properties
    // use string or double query types.
    propQName = CISPECID_QNAME;
    propValue = bean.getCISPECID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = CLASSSPECID_QNAME;
    propValue = bean.getCLASSSPECID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = CLASSSTRUCTUREID_QNAME;
    propValue = bean.getCLASSSTRUCTUREID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = MEASUREUNITID_QNAME;
    propValue = bean.getMEASUREUNITID();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // NUMVALUE is the only property written with MXDoubleQueryType.
    propQName = NUMVALUE_QNAME;
    propValue = bean.getNUMVALUE();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXDoubleQueryType_QNAME, true, null, context);
      }
    }
    
    // SECTION is written last. Moving a block changes where its elements appear among the
    // children.
    propQName = SECTION_QNAME;
    propValue = bean.getSECTION();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
  }
}
