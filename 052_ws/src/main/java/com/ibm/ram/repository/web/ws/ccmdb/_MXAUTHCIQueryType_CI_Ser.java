/*
 * Writes one query-criteria bean as an XML element whose children are the bean's properties, in a
 * fixed order. serialize opens the element with the caller's attributes, then addElements walks
 * the bean's getters and hands each value to the inherited serializeChild, and then serialize
 * closes the element. Most properties are arrays, and each array item becomes its own child
 * element; every item of one property shares the same element name. The last two properties are
 * single nested objects. The static QName constants supply every element name and XML type used,
 * all in one namespace.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Extends the library bean serializer but overrides serialize and addElements with hand-written
 * calls. A property added to the bean is therefore not written unless addElements gets a block for
 * it.
 */
public class _MXAUTHCIQueryType_CI_Ser extends BeanSerializer
{
  /**
   * Passes the Java class, XML type and type description straight to BeanSerializer; this class
   * keeps no state of its own.
   */
  public _MXAUTHCIQueryType_CI_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc)
  {
    super(_javaType, _xmlType, _typeDesc);
  }

  /**
   * Order matters here: the start tag is written first, then every child through addElements, and
   * endElement comes last so the children land inside this element. The name parameter, not the
   * XML type, gives the outer element its tag.
   */
  public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)  throws IOException {
    context.startElement(name,
                         addAttributes(attributes, value, context));
    addElements(value, context);
    context.endElement();
  }

  /**
   * Adds nothing: the attributes given to serialize are returned unchanged, so the start tag
   * carries only what the caller passed, and a null argument stays null.
   */
  protected Attributes addAttributes(Attributes attributes, Object value,
                                     SerializationContext context) throws IOException
  {

    return attributes;
  }

  /**
   * The value must be a _MXAUTHCIQueryType_CI. Any other type fails the cast with a
   * ClassCastException, and null fails at the first getter call with a NullPointerException. Each
   * block sets the element name, reads one property and writes it. The order of the blocks is the
   * order of the children in the output, so moving a block changes the XML produced.
   */
  protected void addElements(Object value, SerializationContext context)
                              throws IOException
  {
    _MXAUTHCIQueryType_CI  bean = (_MXAUTHCIQueryType_CI) value;
    QName propQName;
    Object propValue;

      // Pattern for the array properties: a null array writes no element, and an empty array also
      // writes none. An array of three items writes three sibling ACTCINUM elements, each typed by
      // QName_1_78, local name MXStringQueryType. Array.getLength and Array.get accept any array
      // type but throw IllegalArgumentException if the getter returns something that is not an
      // array.
      propQName = QName_1_16;
      propValue = bean.getACTCINUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_17;
      propValue = bean.getASSETLOCORGID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_18;
      propValue = bean.getASSETLOCSITEID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_19;
      propValue = bean.getASSETNUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_20;
      propValue = bean.getCALNUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_21;
      propValue = bean.getCHANGEBY();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      // CHANGEDATE items are typed with QName_1_79, local name MXDateTimeQueryType, instead of the
      // string type; STATUSDATE below does the same.
      propQName = QName_1_22;
      propValue = bean.getCHANGEDATE();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_79,
                         true, null, context);
        }
      }
      // CIID items are typed with QName_1_80, local name MXLongQueryType; it is the only property
      // here written with that type.
      propQName = QName_1_24;
      propValue = bean.getCIID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_80,
                         true, null, context);
        }
      }
      propQName = QName_1_25;
      propValue = bean.getCILOCATION();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_26;
      propValue = bean.getCINUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_27;
      propValue = bean.getCLASSSTRUCTUREID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_28;
      propValue = bean.getDESCRIPTION();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_29;
      propValue = bean.getEXTERNALREFID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_30;
      propValue = bean.getITEMNUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_31;
      propValue = bean.getITEMSETID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_32;
      propValue = bean.getLOCATION();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_34;
      propValue = bean.getPERSONID();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_35;
      propValue = bean.getPMCHGCWNUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_36;
      propValue = bean.getRFC();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_37;
      propValue = bean.getSERVICE();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_38;
      propValue = bean.getSERVICEGROUP();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      propQName = QName_1_39;
      propValue = bean.getSHIFTNUM();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_78,
                         true, null, context);
        }
      }
      // STATUS is the only property typed with QName_1_81, local name MXDomainQueryType.
      propQName = QName_1_40;
      propValue = bean.getSTATUS();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_81,
                         true, null, context);
        }
      }
      propQName = QName_1_41;
      propValue = bean.getSTATUSDATE();
      if(propValue!=null) {
        for (int i=0; i<Array.getLength(propValue); i++) {
          serializeChild(propQName, null,
                         Array.get(propValue,i), QName_1_79,
                         true, null, context);
        }
      }
      // From here the two properties are single nested objects rather than arrays. There is no
      // null check or loop, so the value, null included, goes to serializeChild exactly once. The
      // boolean argument is false here, where the array items pass true. QName_1_82 is the type
      // passed for CIRELATION.
      propQName = QName_1_43;
      propValue = bean.getCIRELATION();
      serializeChild(propQName, null,
                     propValue, QName_1_82,
                     false, null, context);
      // CISPEC is written last, as one child typed by QName_1_83; it must stay after CIRELATION to
      // keep the current element order.
      propQName = QName_1_44;
      propValue = bean.getCISPEC();
      serializeChild(propQName, null,
                     propValue, QName_1_83,
                     false, null, context);
    }

  /**
   * These names are built once, when the class loads, and shared by every call. All use the same
   * namespace URI, and each local part is either a property's element name or the XML type of its
   * items. The two local names that begin with >> are the types passed for CIRELATION and CISPEC.
   */
  private static final QName QName_1_24 = QNameTable.createQName("http://www.ibm.com/maximo", "CIID");
  private static final QName QName_1_28 = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
  /**
   * This is the item type for most of the array properties in addElements, so changing it retypes
   * all of them at once.
   */
  private static final QName QName_1_78 = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
  private static final QName QName_1_27 = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
  private static final QName QName_1_25 = QNameTable.createQName("http://www.ibm.com/maximo", "CILOCATION");
  private static final QName QName_1_16 = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCINUM");
  private static final QName QName_1_37 = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICE");
  private static final QName QName_1_18 = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCSITEID");
  private static final QName QName_1_22 = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
  private static final QName QName_1_17 = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETLOCORGID");
  private static final QName QName_1_29 = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
  private static final QName QName_1_43 = QNameTable.createQName("http://www.ibm.com/maximo", "CIRELATION");
  private static final QName QName_1_30 = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMNUM");
  private static final QName QName_1_32 = QNameTable.createQName("http://www.ibm.com/maximo", "LOCATION");
  private static final QName QName_1_19 = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETNUM");
  private static final QName QName_1_21 = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
  private static final QName QName_1_44 = QNameTable.createQName("http://www.ibm.com/maximo", "CISPEC");
  private static final QName QName_1_34 = QNameTable.createQName("http://www.ibm.com/maximo", "PERSONID");
  private static final QName QName_1_80 = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
  private static final QName QName_1_41 = QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
  private static final QName QName_1_35 = QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGCWNUM");
  private static final QName QName_1_83 = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CISPEC");
  private static final QName QName_1_79 = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
  private static final QName QName_1_20 = QNameTable.createQName("http://www.ibm.com/maximo", "CALNUM");
  private static final QName QName_1_26 = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
  private static final QName QName_1_81 = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainQueryType");
  private static final QName QName_1_36 = QNameTable.createQName("http://www.ibm.com/maximo", "RFC");
  private static final QName QName_1_40 = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
  private static final QName QName_1_38 = QNameTable.createQName("http://www.ibm.com/maximo", "SERVICEGROUP");
  private static final QName QName_1_82 = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CIRELATION");
  private static final QName QName_1_39 = QNameTable.createQName("http://www.ibm.com/maximo", "SHIFTNUM");
  private static final QName QName_1_31 = QNameTable.createQName("http://www.ibm.com/maximo", "ITEMSETID");

}
