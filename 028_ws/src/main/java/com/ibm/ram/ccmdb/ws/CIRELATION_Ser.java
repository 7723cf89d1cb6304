/*
 * Writes a CIRELATION bean as one XML element whose children come from its five repeated
 * properties, all named in a single namespace. serialize drives the flow. It calls addAttributes
 * while building the start tag, so each child element name has its prefix registered before the
 * element opens. It then calls addElements to write the children and finally closes the element.
 * Each getter yields an array, and every entry becomes one child element tagged with the query
 * type QName given for that property.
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

public class CIRELATION_Ser
  extends BeanSerializer
{
  public CIRELATION_Ser(Class javaType, QName xmlType, TypeDesc typeDesc)
  {
    super(javaType, xmlType, typeDesc);
  }
  
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
    throws IOException
  {
    // addAttributes is evaluated as the argument here, so prefix registration is complete before
    // the start tag is written. addElements must run between startElement and endElement so the
    // children nest inside this element.
    context.startElement(name, addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }
  
  /**
   * The constants ending in QueryType name the schema types passed to serializeChild. The others
   * name the child elements. All of them use the same namespace URI.
   */
  private static final QName MXLongQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName TARGETCI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TARGETCI");
  private static final QName CIRELATIONID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATIONID");
  private static final QName MXStringQueryType_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName SOURCECI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SOURCECI");
  private static final QName RELATIONNUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "RELATIONNUM");
  private static final QName PARENTCI_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCI");
  
  // Registers the namespace prefixes of the element names; the attributes are returned unchanged.
  protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException {
    QName elemQName = CIRELATIONID_QNAME;
    context.qName2String(elemQName, true);
    elemQName = PARENTCI_QNAME;
    context.qName2String(elemQName, true);
    elemQName = RELATIONNUM_QNAME;
    context.qName2String(elemQName, true);
    elemQName = SOURCECI_QNAME;
    context.qName2String(elemQName, true);
    elemQName = TARGETCI_QNAME;
    context.qName2String(elemQName, true);
    return attributes;
  }
  

  protected void addElements(Object value, SerializationContext context)
    throws IOException
  {
    // A value that is not a CIRELATION makes this cast throw ClassCastException before anything is
    // written for the children.
    CIRELATION bean = (CIRELATION)value;
    
    QName propQName = CIRELATIONID_QNAME;
    Object propValue = bean.getCIRELATIONID();
    // The getter's value must be an array, because Array.getLength throws IllegalArgumentException
    // on anything else. A null array writes no CIRELATIONID element, and so does an empty one. An
    // array of length 3 writes three CIRELATIONID elements in array order, each typed
    // MXLongQueryType.
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXLongQueryType_QNAME, true, null, context);
      }
    }
    
    // The remaining blocks repeat the same pattern with MXStringQueryType. The order of the blocks
    // fixes the order of the child elements in the output.
    propQName = PARENTCI_QNAME;
    propValue = bean.getPARENTCI();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = RELATIONNUM_QNAME;
    propValue = bean.getRELATIONNUM();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = SOURCECI_QNAME;
    propValue = bean.getSOURCECI();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
    
    propQName = TARGETCI_QNAME;
    propValue = bean.getTARGETCI();
    if (propValue != null) {
      for(int i = 0; i < Array.getLength(propValue); i++) {
        serializeChild(propQName, null, Array.get(propValue, i), MXStringQueryType_QNAME, true, null, context);
      }
    }
  }
}
