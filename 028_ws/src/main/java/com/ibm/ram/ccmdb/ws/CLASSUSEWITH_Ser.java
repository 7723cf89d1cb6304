/*
 * Writes a CLASSUSEWITH bean as one XML element with its five repeated properties as children in a
 * single namespace. serialize builds the start tag from addAttributes, which first registers
 * prefixes for each child element name. It then lets addElements write the children and closes the
 * element. Each property is read as an array. Every entry is written as one child element, tagged
 * with a long, string or boolean query type.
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

public class CLASSUSEWITH_Ser
  extends BeanSerializer
{
  public CLASSUSEWITH_Ser(Class javaType, QName xmlType, TypeDesc typeDesc)
  {
    super(javaType, xmlType, typeDesc);
  }
  
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // The argument expression runs before startElement, so the prefixes are registered first. The
    // children written by addElements must come before endElement.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }
  
  /**
   * The three QueryType constants name schema types. The other five name the child elements.
   */
  private static final QName MXLongQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName OBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTNAME");
  private static final QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
  private static final QName MXStringQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName MXBooleanQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
  private static final QName CLASSUSEWITHID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSUSEWITHID");
  private static final QName TOPLEVEL_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TOPLEVEL");
  private static final QName OBJECTVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OBJECTVALUE");
  
  // Registers the namespace prefixes of the element names; the attributes are returned unchanged.
  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
    QName elemQName = CLASSUSEWITHID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = DESCRIPTION_QNAME;
    context.qName2String(elemQName, true);
    elemQName = OBJECTNAME_QNAME;
    context.qName2String(elemQName, true);
    elemQName = OBJECTVALUE_QNAME;
    context.qName2String(elemQName, true);
    elemQName = TOPLEVEL_QNAME;
    context.qName2String(elemQName, true);
    return attributes;
  }
  

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    // Any value that is not a CLASSUSEWITH makes the cast throw ClassCastException.
    CLASSUSEWITH bean = (CLASSUSEWITH)value;
    
    QName propQName = CLASSUSEWITHID_QNAME;
    Object propValue = bean.getCLASSUSEWITHID();
    // A null or empty array writes no CLASSUSEWITHID element. An array of length 2 writes two, in
    // index order, typed MXLongQueryType. A getter value that is not an array makes
    // Array.getLength throw IllegalArgumentException.
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    // DESCRIPTION, OBJECTNAME and OBJECTVALUE all use the string query type.
    propQName = DESCRIPTION_QNAME;
    propValue = bean.getDESCRIPTION();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = OBJECTNAME_QNAME;
    propValue = bean.getOBJECTNAME();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = OBJECTVALUE_QNAME;
    propValue = bean.getOBJECTVALUE();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    // TOPLEVEL is the only property written with MXBooleanQueryType. Its block runs last, so its
    // elements close the child list.
    propQName = TOPLEVEL_QNAME;
    propValue = bean.getTOPLEVEL();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXBooleanQueryType_QNAME, true, null, context);
      }
    }
  }
}
