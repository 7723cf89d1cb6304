/*
 * Writes a _RAMPMCOMSRQueryType_PMCOMSR bean as one XML element whose children are its 22 query
 * properties. serialize drives the steps in a fixed order. First addAttributes runs, because it is
 * evaluated as an argument to startElement, and it passes every child QName to the context. Then
 * addElements writes the children, and endElement closes the parent. addElements reads each
 * property as an array and emits one child per entry, skipping null arrays, in the same order as
 * the descriptor built by the helper class. The static QName constants feed both steps and must
 * match that descriptor's element names and XML types.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * Overrides serialize, addAttributes and addElements with fixed per-property code; the TypeDesc
 * given to the constructor goes to the BeanSerializer superclass.
 */
public class _RAMPMCOMSRQueryType_PMCOMSR_Ser extends  com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {

    /**
     * Constructor
     */
    public _RAMPMCOMSRQueryType_PMCOMSR_Ser(
           Class _javaType, 
           javax.xml.namespace.QName _xmlType,
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        // Passes all three arguments straight to BeanSerializer. The helper's getSerializer
        // supplies the shared descriptor, so one descriptor backs every instance.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element. 
     */
    public void serialize(
        javax.xml.namespace.QName name, 
        org.xml.sax.Attributes attributes,
        java.lang.Object value, 
        com.ibm.ws.webservices.engine.encoding.SerializationContext context
    ) throws java.io.IOException 
    {
        // Write the start tag
        context.startElement(name, addAttributes(attributes, value, context));

        // Serialize elements
        addElements(value, context);

        // Closes the element opened by startElement. It must follow addElements so that every
        // property child lands inside this element rather than after it.
        context.endElement();
    }
    /**
     * Register the namespaces of the child elements and return the attributes unchanged.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attributes, java.lang.Object value,  
                         com.ibm.ws.webservices.engine.encoding.SerializationContext context) 
        throws java.io.IOException 
    {
        // This runs before the start tag is written, because its result is the attributes argument
        // of startElement. Each of the 22 child QNames therefore reaches the context ahead of the
        // tag it would be declared on. The strings the calls return are discarded.
        javax.xml.namespace.QName elemQName;
          // All 22 names use the same namespace URI, set in the QName constants at the end of the
          // class.
          elemQName = CHANGEBY_QNAME;
        // The true argument asks qName2String to register the name's namespace with the context,
        // not just format it.
        context.qName2String(elemQName,true);
          elemQName = CHANGEDATE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CINUM_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CLASS_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CLASSIFICATIONID_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CLASSSTRUCTUREID_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CREATEDBY_QNAME;
        context.qName2String(elemQName,true);
          elemQName = CREATIONDATE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = DESCRIPTION_QNAME;
        context.qName2String(elemQName,true);
          elemQName = EXTERNALRECID_QNAME;
        context.qName2String(elemQName,true);
          elemQName = EXTERNALSYSTEM_QNAME;
        context.qName2String(elemQName,true);
          elemQName = EXTERNALSYSTEM_TICKETID_QNAME;
        context.qName2String(elemQName,true);
          elemQName = OWNER_QNAME;
        context.qName2String(elemQName,true);
          elemQName = PMCOMTYPE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = REPORTDATE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = REPORTEDBY_QNAME;
        context.qName2String(elemQName,true);
          elemQName = REPORTEDPRIORITY_QNAME;
        context.qName2String(elemQName,true);
          elemQName = SOURCE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = STATUS_QNAME;
        context.qName2String(elemQName,true);
          elemQName = STATUSDATE_QNAME;
        context.qName2String(elemQName,true);
          elemQName = TICKETID_QNAME;
        context.qName2String(elemQName,true);
          elemQName = TICKETUID_QNAME;
        // Keep this list in step with addElements whenever a property is added or removed.
        context.qName2String(elemQName,true);
    // The incoming attributes come back untouched; nothing is derived from the bean value.
    return attributes;
    }

    /**
     * Serialize the object.
     * Marshall the object data into the output. The order
     * must match the type descriptor field array order.
     */
    protected void addElements( java.lang.Object value, 
               com.ibm.ws.webservices.engine.encoding.SerializationContext context) 
               throws java.io.IOException 
    {
        // Any value that is not the bean fails here with ClassCastException, after serialize has
        // already written the start tag.
        _RAMPMCOMSRQueryType_PMCOMSR bean = (_RAMPMCOMSRQueryType_PMCOMSR) value;
        // tempValue and propQName are reassigned for each property in turn, in the helper's
        // descriptor order.
        java.lang.Object tempValue;
        javax.xml.namespace.QName propQName;

          // propQName is set first so the same element name is used for every entry written by the
          // loop below.
          propQName = CHANGEBY_QNAME;
          // The getter's result is handled only through java.lang.reflect.Array, so any array type
          // works; a non-array result would make Array.getLength throw IllegalArgumentException.
          tempValue = bean.getCHANGEBY();
          // A null array writes nothing for this property, which the descriptor permits through
          // minOccurs zero; an empty array also gives zero iterations and no element.
          if (tempValue != null) {
              // One child element per array entry, in index order. Example: an array of length 2
              // yields two consecutive CHANGEBY elements, each from its own entry, before any
              // CHANGEDATE element appears.
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  // Each entry goes through BeanSerializer's serializeChild under the property's
                  // element name, with MXSTRINGQUERYTYPE_QNAME as its XML type, matching the
                  // xmlType set for CHANGEBY in the helper's descriptor.
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CHANGEDATE_QNAME;
          // Date-time properties differ only in passing MXDATETIMEQUERYTYPE_QNAME; CREATIONDATE,
          // REPORTDATE and STATUSDATE follow the same pattern.
          tempValue = bean.getCHANGEDATE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXDATETIMEQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CINUM_QNAME;
          tempValue = bean.getCINUM();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CLASS_QNAME;
          tempValue = bean.getCLASS();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CLASSIFICATIONID_QNAME;
          tempValue = bean.getCLASSIFICATIONID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CLASSSTRUCTUREID_QNAME;
          tempValue = bean.getCLASSSTRUCTUREID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CREATEDBY_QNAME;
          tempValue = bean.getCREATEDBY();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = CREATIONDATE_QNAME;
          tempValue = bean.getCREATIONDATE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXDATETIMEQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = DESCRIPTION_QNAME;
          tempValue = bean.getDESCRIPTION();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = EXTERNALRECID_QNAME;
          tempValue = bean.getEXTERNALRECID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = EXTERNALSYSTEM_QNAME;
          tempValue = bean.getEXTERNALSYSTEM();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = EXTERNALSYSTEM_TICKETID_QNAME;
          tempValue = bean.getEXTERNALSYSTEM_TICKETID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = OWNER_QNAME;
          tempValue = bean.getOWNER();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = PMCOMTYPE_QNAME;
          tempValue = bean.getPMCOMTYPE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = REPORTDATE_QNAME;
          tempValue = bean.getREPORTDATE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXDATETIMEQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = REPORTEDBY_QNAME;
          tempValue = bean.getREPORTEDBY();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = REPORTEDPRIORITY_QNAME;
          tempValue = bean.getREPORTEDPRIORITY();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  // REPORTEDPRIORITY and TICKETUID are the two properties written with
                  // MXLONGQUERYTYPE_QNAME, matching their long query type in the descriptor.
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXLONGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = SOURCE_QNAME;
          tempValue = bean.getSOURCE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = STATUS_QNAME;
          tempValue = bean.getSTATUS();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = STATUSDATE_QNAME;
          tempValue = bean.getSTATUSDATE();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXDATETIMEQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          propQName = TICKETID_QNAME;
          tempValue = bean.getTICKETID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXSTRINGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
          // TICKETUID is written last, so its entries are the final children before endElement
          // closes the parent.
          propQName = TICKETUID_QNAME;
          tempValue = bean.getTICKETUID();
          if (tempValue != null) {
              for (int i = 0; i < java.lang.reflect.Array.getLength(tempValue); i++) {
                  serializeChild(propQName, null,
                    java.lang.reflect.Array.get(tempValue, i),
                    MXLONGQUERYTYPE_QNAME,
                    true,
                    null, context);
              }
          }
    }

    // QNames
    private static final javax.xml.namespace.QName TICKETID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETID");
    /**
     * These constants are static final and built once when the class initializes, so every
     * instance and every call reuses the same objects. Their declaration order differs from the
     * write order and has no effect on it, because addElements fixes the order. Each local name
     * equals the matching field name in the helper's descriptor.
     */
    private static final javax.xml.namespace.QName DESCRIPTION_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    /**
     * An XML type name, not an element name; it is passed as the type of 16 of the 22 properties.
     */
    private static final javax.xml.namespace.QName MXSTRINGQUERYTYPE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
    private static final javax.xml.namespace.QName CLASSSTRUCTUREID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM");
    private static final javax.xml.namespace.QName CREATIONDATE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATIONDATE");
    private static final javax.xml.namespace.QName CHANGEDATE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
    private static final javax.xml.namespace.QName CHANGEBY_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private static final javax.xml.namespace.QName EXTERNALRECID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALRECID");
    private static final javax.xml.namespace.QName REPORTEDBY_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    /**
     * Type name for the two long-valued properties.
     */
    private static final javax.xml.namespace.QName MXLONGQUERYTYPE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
    private static final javax.xml.namespace.QName TICKETUID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "TICKETUID");
    private static final javax.xml.namespace.QName STATUSDATE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUSDATE");
    private static final javax.xml.namespace.QName CREATEDBY_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CREATEDBY");
    /**
     * Type name for the four date-time properties.
     */
    private static final javax.xml.namespace.QName MXDATETIMEQUERYTYPE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
    private static final javax.xml.namespace.QName CINUM_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private static final javax.xml.namespace.QName CLASSIFICATIONID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASSIFICATIONID");
    private static final javax.xml.namespace.QName PMCOMTYPE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "PMCOMTYPE");
    private static final javax.xml.namespace.QName EXTERNALSYSTEM_TICKETID_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALSYSTEM_TICKETID");
    private static final javax.xml.namespace.QName OWNER_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "OWNER");
    private static final javax.xml.namespace.QName STATUS_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private static final javax.xml.namespace.QName REPORTEDPRIORITY_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDPRIORITY");
    private static final javax.xml.namespace.QName CLASS_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "CLASS");
    private static final javax.xml.namespace.QName SOURCE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "SOURCE");
    /**
     * Declared last, but REPORTDATE is the fifteenth property written, between PMCOMTYPE and
     * REPORTEDBY.
     */
    private static final javax.xml.namespace.QName REPORTDATE_QNAME = 
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo", "REPORTDATE");
}
