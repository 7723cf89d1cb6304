/*
 * Writes a CIKeyType as an XML element. serialize opens the element with the attributes from
 * addAttributes, emits the single CINUM child through addElements, then closes it. The three steps
 * must stay in that order to keep the output well formed.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class CIKeyType_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public CIKeyType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void serialize(
        QName name,
        Attributes attributes,
        Object value,
        SerializationContext context) throws IOException
    {
        context.startElement( name, addAttributes( attributes, value, context ) );
        addElements( value, context );
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        // No attributes are added; the caller's attributes pass through unchanged.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        // The cast throws ClassCastException if the engine passes anything other than a CIKeyType.
        CIKeyType bean = (CIKeyType) value;
        QName propQName = QName_1_26;
        Object propValue = null;
        propValue = bean.getCINUM();
        // CINUM is written under the MXStringType schema type, whatever value the getter returns.
        serializeChild(propQName, null, propValue, QName_1_45, true, null, context);

    }

    private static final QName QName_1_45 = QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringType" );
    private static final QName QName_1_26 = QNameTable.createQName( "http://www.ibm.com/maximo", "CINUM" );

}
