/*
 * Writes an InvalidRatingException as one XML element whose children are its rating and its
 * message. serialize opens the element with the attributes from addAttributes, fills it through
 * addElements and then closes it, so both children land inside that element. The rating always
 * goes through serializeChild as an xsd:int. The message takes a shorter plain-text path when it
 * is present and the context does not ask for xsi:type.
 */
package com.ibm.ram.repository.web.ws.was;

public class InvalidRatingException_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public InvalidRatingException_Ser(
           Class _javaType, 
           javax.xml.namespace.QName _xmlType, 
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
    
    /**
     * Serialize an element. This is done directly.
     */
    public void serialize(javax.xml.namespace.QName xmlName, org.xml.sax.Attributes attributes, 
                        Object value, 
                        com.ibm.ws.webservices.engine.encoding.SerializationContext context)
          throws java.io.IOException {
            // addAttributes is evaluated as an argument before startElement runs, and it returns
            // the given attributes unchanged, so the element carries only what the caller passed
            // in.
            context.startElement(xmlName, addAttributes(attributes, value, context));
            addElements(value, context);
            context.endElement();
    } 
    /**
     * Adds attributes to the current startElement list.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs,
            Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
          return attrs;
    }
    /**
     * Adds all elements.
     */
    protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The cast throws ClassCastException if value is not an InvalidRatingException.
        InvalidRatingException bean = (InvalidRatingException) value;
        javax.xml.namespace.QName name = null;
        Object propValue = null;
        
        name = ratingQName;
        // The int is boxed because serializeChild takes an Object, so a rating of 7 is sent as
        // Integer 7 typed xsd:int.
        propValue = new Integer(bean.getRating());
        serializeChild(ratingQName, null, 
                          propValue, intQName, true, null, context);
          
        name = messageQName;
        propValue = bean.getMessage();
        // A null message, or a context that wants xsi:type, goes to serializeChild with
        // xsd:string; otherwise the toString text is written as a simple element.
        if ( propValue != null && !context.shouldSendXSIType() ) {
          context.simpleElement(name, null, propValue.toString() );
        } else {
          serializeChild(name, null, 
                          propValue, stringQName, true, null, context);
        }    }
    
        private static final javax.xml.namespace.QName intQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final javax.xml.namespace.QName ratingQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "rating");
    private static final javax.xml.namespace.QName messageQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "message");
    private static final javax.xml.namespace.QName stringQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    }
