/*
 * Builds a RoleSO from parsed SOAP elements by extending the RoleInformation deserializer with the
 * five fields RoleSO adds. createValue supplies the empty bean that every handler then casts and
 * fills. Simple text elements go through tryElementSetFromString and array-valued ones through
 * tryElementSetFromObject. Each handler checks its own element names first and passes any other
 * name to the superclass, so the inherited RoleInformation fields are still set.
 */
package com.ibm.ram.repository.web.ws.was;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * This class implements a JAX-RPC deserializer for the
 * RoleSO bean type
 */
        
public  class RoleSO_Deser 
    extends 
       com.ibm.ram.repository.web.ws.was.RoleInformation_Deser{
    /**
    * Constructor
    */
    public RoleSO_Deser(java.lang.Class javaType, 
            javax.xml.namespace.QName xmltype,
            com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
        super(javaType, xmltype, typeDesc);
    }

    /**
    * Creates a new instance and sets the default values.
    */
    public void createValue() {
      // Must run before any try method, since each one casts the shared value field to RoleSO; the
      // new bean starts with null arrays, a null testData and a roleType of 0.
      value = new com.ibm.ram.repository.web.ws.was.RoleSO();
    }
        
    protected boolean tryElementSetFromString(QName qName, String strValue) {
       // Names are compared with ==, so a match needs the incoming QName to be the same instance
       // as the constant below, not merely an equal one.
       if (qName == TEST_DATA)
       {
          ((RoleSO)value).setTestData(strValue);
          return true;
       }
	   else if (qName == ROLE_TYPE)
	   {
		      // The element text is parsed to an int before it is stored, so "3" becomes a
		      // roleType of 3.
		      int roleTypeValue =
		         com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue);
		                ((RoleSO)value).setRoleType(roleTypeValue);
		      return true;
	   }
       else return super.tryElementSetFromString(qName,strValue);	
    }

                /**
         * Sets the attributes of an bean
         * @param QName qName
         * @param strValue String
         * @return boolean
    */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
         return super.tryAttributeSetFromString(qName,strValue);
    }
                /**
         * Sets the elements of an bean.
         * @param QName qName
         * @param objValue Object
         * @return boolean
    */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
       // A null object is reported as handled and leaves the bean field at its default; it never
       // reaches the superclass, even for inherited names.
       if (objValue == null)
        {
            return true;
        }
      
      if (qName == ENTITLEMENTS)
       {
          ((RoleSO)value).setEntitlements((int[])objValue);
          return true;
       }
      
      else if (qName == USER_IDS)
       {
          // The user IDs may arrive either as a List or as a ready String[]; a List of two IDs is
          // copied in order into a new String[2].
          if (objValue instanceof List) 
          {
            String [] array = new String[((List)objValue).size()];
            ((List)objValue).toArray(array);
            ((RoleSO)value).setUserIDs(array);
 		  }
          else {
          ((RoleSO)value).setUserIDs((String[])objValue);
          }
          return true;
       }
      
      else if (qName == USER_GROUP_IDS)
       {
          ((RoleSO)value).setUserGroupIDs((int[])objValue);
          return true;
       }
      
       else return super.tryElementSetFromObject(qName,objValue);
    }

    /**
     * This type adds no list-valued names of its own, so every list goes to the superclass.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return super.tryElementSetFromList(qName,listValue);
    }
        
                
        
       private static final javax.xml.namespace.QName USER_IDS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userIDs");

       private static final javax.xml.namespace.QName ROLE_TYPE =
           com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","roleType");
       private static final javax.xml.namespace.QName TEST_DATA =
           com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","testData");
      private static final javax.xml.namespace.QName USER_GROUP_IDS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","userGroupIDs");
      private static final javax.xml.namespace.QName ENTITLEMENTS =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","entitlements");
  
}
