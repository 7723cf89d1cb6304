/*
 * Writes a CIRELATION as one XML element whose children are the entries of its eight array
 * properties. serialize opens the element with the attributes returned by addAttributes, lets
 * addElements emit the children, then closes the element. The three calls must stay in that order
 * for the output to nest correctly. addElements walks the properties in a fixed order that matches
 * the field order of the type descriptor, writing one child element per array entry under the
 * property's name.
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

public class CIRELATION_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public CIRELATION_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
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
        // No attributes of its own are added; the given attributes pass through unchanged.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        // Throws ClassCastException if the value is not a CIRELATION.
        CIRELATION bean = (CIRELATION) value;
        QName propQName = QName_1_52;
        // propQName and propValue are reused for every property, and each block resets them before
        // reading the next getter.
        Object propValue = null;
        propValue = bean.getANCESTORCI();
        // A null array writes nothing, and so does an empty one. For example, an ANCESTORCI array
        // of two entries emits two ANCESTORCI elements in index order.
        if ( propValue != null ) {
            // java.lang.reflect.Array reads the length and items without casting to the concrete
            // array type, so the same loop shape serves every element class.
            for (int i=0; i < Array.getLength(propValue); i++) {
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
        propQName = QName_1_21;
        propValue = null;
        propValue = bean.getCHANGEBY();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                // CHANGEBY entries are written with the MXStringQueryType schema type, like the
                // other string query fields.
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
        propQName = QName_1_22;
        propValue = null;
        propValue = bean.getCHANGEDATE();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                // CHANGEDATE entries carry the MXDateTimeQueryType schema type instead, matching
                // the date query type used by the deserializer.
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_79, true, null, context);
            }
        }
        propQName = QName_1_53;
        propValue = null;
        propValue = bean.getCIRELATIONID();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                // CIRELATIONID entries carry MXLongQueryType.
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_80, true, null, context);
            }
        }
        propQName = QName_1_54;
        propValue = null;
        propValue = bean.getPARENTCI();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                // Each PARENTCI entry is written in turn. The order of these blocks as a whole
                // sets the order of child elements in the output.
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
        propQName = QName_1_55;
        propValue = null;
        propValue = bean.getRELATIONNUM();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
        propQName = QName_1_56;
        propValue = null;
        propValue = bean.getSOURCECI();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
        propQName = QName_1_57;
        propValue = null;
        propValue = bean.getTARGETCI();
        if ( propValue != null ) {
            for (int i=0; i < Array.getLength(propValue); i++) {
                // TARGETCI is written last, so its elements always follow every other child of the
                // relation.
                serializeChild( propQName, null, Array.get( propValue, i ),
                                QName_1_78, true, null, context);
            }
        }
    }

    /**
     * Schema type names for the three kinds of entries, created once and shared by every call.
     */
    private static final QName QName_1_80 = QNameTable.createQName( "http://www.ibm.com/maximo", "MXLongQueryType" );
    private static final QName QName_1_79 = QNameTable.createQName( "http://www.ibm.com/maximo", "MXDateTimeQueryType" );
    private static final QName QName_1_78 = QNameTable.createQName( "http://www.ibm.com/maximo", "MXStringQueryType" );
    private static final QName QName_1_54 = QNameTable.createQName( "http://www.ibm.com/maximo", "PARENTCI" );
    private static final QName QName_1_52 = QNameTable.createQName( "http://www.ibm.com/maximo", "ANCESTORCI" );
    private static final QName QName_1_57 = QNameTable.createQName( "http://www.ibm.com/maximo", "TARGETCI" );
    private static final QName QName_1_22 = QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEDATE" );
    private static final QName QName_1_55 = QNameTable.createQName( "http://www.ibm.com/maximo", "RELATIONNUM" );
    private static final QName QName_1_56 = QNameTable.createQName( "http://www.ibm.com/maximo", "SOURCECI" );
    private static final QName QName_1_21 = QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEBY" );
    private static final QName QName_1_53 = QNameTable.createQName( "http://www.ibm.com/maximo", "CIRELATIONID" );

}
