/*
 * Writes a SubCategory bean as one XML element holding four child elements in a fixed order: name,
 * subCategories, fullPath, set. Each child is tagged with the schema type also recorded in
 * SubCategory_Helper. The nested subCategories array goes back to the engine through
 * serializeChild with its array type, and the engine writes the nested nodes.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class SubCategory_Ser extends BeanSerializer 
{
    private final static QName QName_0_1 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "name");
    private final static QName QName_1_8 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
    private final static QName QName_2_178 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_SubCategory");
    private final static QName QName_1_7 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private final static QName QName_0_175 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "subCategories");
    private final static QName QName_0_177 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "set");
    private final static QName QName_0_176 = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fullPath");

    public SubCategory_Ser(Class _javaType,
                            QName _xmlType,
                            TypeDesc _typeDesc){
        super(_javaType, _xmlType, _typeDesc);    
    }

    /**
     * Children must be written between startElement and endElement so they nest inside this bean's
     * element. The attributes come from addAttributes, which passes the incoming ones through
     * unchanged.
     */
    public void serialize(QName name, 
                          Attributes attributes, 
                          Object value, 
                          SerializationContext context) throws IOException 
    {    
        context.startElement(name, addAttributes(attributes, value, context));  
        addElements(value, context);
        context.endElement();
    }
    
    protected Attributes addAttributes(Attributes attributes, 
                                       Object value,
                                       SerializationContext context) throws IOException {
        return attributes;
    }    
    
    /**
     * The cast is unchecked, so value must be a SubCategory. A null value throws
     * NullPointerException at the first getter.
     */
    protected void addElements(Object value, SerializationContext context) throws IOException {
        // Serialize "subCategory" bean property.
        SubCategory bean = (SubCategory) value;
        QName propQName = null;
        Object propValue = null;
           
        // Serialize "name" element value.
        propQName = QName_0_1;
        propValue = bean.getName();
        // A non-null name is written as a plain text element unless the context asks for xsi:type.
        // A null name, or one that needs its type, goes through serializeChild with xsd:string
        // instead.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, QName_1_7, true, null, context);
        }
           
        // Serialize "subCategories" element value.
        propQName = QName_0_175;
        propValue = bean.getSubCategories();  
        
        // There is no null check here: a null array is passed to serializeChild like any other
        // value, with the array type.
        serializeChild(propQName, null, propValue, QName_2_178, true, null, context);
           
        // Serialize "fullPath" element value.
        propQName = QName_0_176;
        propValue = bean.getFullPath();
        // fullPath follows the same rule as name: text shortcut when non-null and untyped,
        // otherwise serializeChild with xsd:string.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, QName_1_7, true, null, context);
        }
           
        // Serialize "set" element value.
        propQName = QName_0_177;
        // The primitive flag is boxed because serializeChild takes an Object. It is tagged
        // xsd:boolean, matching the deserializer's parseboolean.
        propValue = new Boolean(bean.isSet());
        serializeChild(propQName, null, propValue, QName_1_8, true, null, context);
    }
}
