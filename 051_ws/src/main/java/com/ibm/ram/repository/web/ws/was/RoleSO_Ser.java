package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * This class implements a JAX-RPC serializer for the
 * RoleSO bean type
*/

public class RoleSO_Ser extends RoleInformation_Ser {
    /**
         * Constructor
         */
         public RoleSO_Ser(Class _javaType,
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
                // Attributes are gathered before the start tag is written, then the children, then
                // the close tag.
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
                // The parent's attributes are kept, and RoleSO adds none of its own.
                attributes = super.addAttributes(attributes, value, context);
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
              // The RoleInformation children are written first, so the RoleSO elements always
              // follow name, id, description and community. Moving this call changes the element
              // order in the message.
              super.addElements(value,context);
             // simple property
                    QName propQName = null;
                    Object propValue = null;
                    RoleSO bean = (RoleSO)value;
                            // Array properties always go through serializeChild with their array
                            // type, so null arrays and the typing of each item are left to the
                            // library.
                            propQName = ENTITLEMENTS;;
            propValue = bean.getEntitlements();            
            serializeChild(propQName, null, 
            propValue, 
            ARRAY_OF_XSD_INT, 
            true, null, context);
            
            
            propQName = USER_IDS;;
            propValue = bean.getUserIDs();            
            // userIDs uses the nillable string array type, while entitlements and userGroupIDs
            // share the int array type.
            serializeChild(propQName, null, 
            propValue, 
            ARRAY_OF_XSD_NILLABLE_STRING, 
            true, null, context);
            
            
            propQName = USER_GROUP_IDS;;
            propValue = bean.getUserGroupIDs();            
            serializeChild(propQName, null, 
            propValue, 
            ARRAY_OF_XSD_INT, 
            true, null, context);
            
            
            propQName = TEST_DATA;;
            propValue = bean.getTestData();
            
            // The plain text path is used only for a non-null testData when no xsi:type is needed.
            // Otherwise serializeChild handles the type or the null.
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
            
            
           propQName = ROLE_TYPE;;
            // roleType is a primitive and is boxed as Integer. A role type that was never set is
            // sent as 0.
            propValue = new Integer(bean.getRoleType());            
            serializeChild(propQName, null, 
            propValue, 
            XSD_INT, 
            true, null, context);
            
        }




        /**
         * These XML names must match the ones in RoleSO_Helper and RoleSO_Deser. Otherwise a
         * written element is not read back into its property.
         */
        private static final QName ROLE_TYPE =
              QNameTable.createQName("","roleType");

        private static final QName ARRAY_OF_XSD_NILLABLE_STRING =
                          QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_xsd_nillable_string");
        private static final QName USER_GROUP_IDS =
                          QNameTable.createQName("","userGroupIDs");
        private static final QName ENTITLEMENTS =
                          QNameTable.createQName("","entitlements");
        private static final QName ARRAY_OF_XSD_INT =
                          QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com","ArrayOf_xsd_int");
        private static final QName USER_IDS =
                          QNameTable.createQName("","userIDs");
        private static final QName XSD_INT =
                          QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int");
        private static final QName XSD_STRING =
                          QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
         private static final QName TEST_DATA =
                           QNameTable.createQName("","testData");
    }
