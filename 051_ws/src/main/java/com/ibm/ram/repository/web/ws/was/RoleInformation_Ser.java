package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * This class implements a JAX-RPC serializer for the
 * RoleInformation bean type
*/

public class RoleInformation_Ser extends BeanSerializer {
    /**
         * Constructor
         */
         public RoleInformation_Ser(Class _javaType,
                QName _xmlType,
                TypeDesc _typeDesc) {
            super(_javaType, _xmlType, _typeDesc);
        }

                //**********************************************************************
                // Serialize
                //**********************************************************************

            /**
            * This method serializes the value of a bean
            * (value) into a soap message.
            * <p>
            * @param name QName
            * @param attributes Attributes
            * @param value Bean being serialized
            * @param SerializationContext context - serialization context
           * @exception IOException
            */
            public void serialize(QName name, Attributes attributes,
                    Object value, SerializationContext context)
                    throws IOException {
                // Attributes are worked out before the start tag is written, because they can only
                // be placed on the element as it opens. Child elements follow, then the close tag.
                context.startElement(name, addAttributes(attributes,value,context));
                addElements(value,context);
                context.endElement();
            }

            /**
            * Serializes the attributes of a bean.
            * <p>
            * @param attributes Attributes
            * @param Object bean
            * @param context SerializationContext
            * @return Attributes
            * @exception IOException
            */
            protected Attributes addAttributes(Attributes attributes,Object value, SerializationContext context) throws java.io.IOException{
                // This class adds no attributes of its own, so the incoming set is returned
                // unchanged. Subclasses call this first and then add theirs.
                return attributes;
            }

                        /**
            * Serializes the elements of a bean.
            * <p>
            * @param Object bean
            * @param context SerializationContext
            * @exception IOException
            */
             protected void addElements(Object value, SerializationContext context) throws java.io.IOException{
             // simple property
                    QName propQName = null;
                    Object propValue = null;
                    // The cast throws ClassCastException if value is not a RoleInformation. A null
                    // value fails at the first getter.
                    RoleInformation bean = (RoleInformation)value;
                            // Children are written in the order name, id, description, community.
                            // Subclasses append their own elements after these, so changing this
                            // order changes every derived message.
                            propQName = NAME;;
            propValue = bean.getName();
            
            // The short path writes plain text only when there is a value and no xsi:type is
            // wanted. A null name must go through serializeChild so the library decides how to
            // write it, rather than calling toString on null.
            if (propValue != null && !context.shouldSendXSIType()) {
                // definite value but not null - just write it
                context.simpleElement(propQName,null,propValue.toString());
            } else {
                // do the full serializeChild because we need to either handle xsi:type
                // or a null value
                serializeChild(propQName, null, 
                propValue, 
                XSD_STRING, 
                true, null, context);
            }
            
            
            propQName = ID;;
            // id is a primitive int, so it is never null and is boxed here. An id that was never
            // set is sent as 0.
            propValue = new Integer(bean.getId());            
            serializeChild(propQName, null, 
            propValue, 
            XSD_INT, 
            true, null, context);
            
            
            propQName = DESCRIPTION;;
            propValue = bean.getDescription();
            
            if (propValue != null && !context.shouldSendXSIType()) {
                // definite value but not null - just write it
                context.simpleElement(propQName,null,propValue.toString());
            } else {
                // do the full serializeChild because we need to either handle xsi:type
                // or a null value
                serializeChild(propQName, null, 
                propValue, 
                XSD_STRING, 
                true, null, context);
            }
            
            
            propQName = COMMUNITY;;
            // community is always passed to serializeChild with the CommunityInformation type,
            // whose serializer writes the nested content. A null community is also left to
            // serializeChild.
            propValue = bean.getCommunity();            
            serializeChild(propQName, null, 
            propValue, 
            COMMUNITY_INFORMATION_TYPE, 
            true, null, context);
            
        }





        private static final QName COMMUNITY_INFORMATION_TYPE
           = QNameTable.createQName("http://data.common.ram.ibm.com",
                      "CommunityInformation");

        private static final QName COMMUNITY =
                          QNameTable.createQName("","community");
        private static final QName NAME =
                          QNameTable.createQName("","name");
        private static final QName XSD_INT =
                          QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int");
        private static final QName DESCRIPTION =
                          QNameTable.createQName("","description");
        private static final QName XSD_STRING =
                          QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
        private static final QName ID =
                          QNameTable.createQName("","id");
    }
