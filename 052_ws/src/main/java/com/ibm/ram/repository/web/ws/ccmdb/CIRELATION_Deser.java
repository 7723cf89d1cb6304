/*
 * Rebuilds a CIRELATION from parsed XML by creating an empty instance and filling it from repeated
 * child elements. The engine collects each repeatable element into a List and calls
 * tryElementSetFromList with its QName. That method copies the list into a typed array and passes
 * it to the matching setter. The string, attribute and single-object paths never set anything, so
 * every field arrives only as an array.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CIRELATION_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public CIRELATION_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Must run before any tryElement call, since each setter casts the shared value field to
     * CIRELATION.
     */
    public void createValue() {
        value = new CIRELATION();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // A null child is reported as handled and ignored. Any non-null single object is refused,
        // because all eight fields are arrays.
        if (objValue == null) return true;
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        // QNames are compared by reference against the constants below, so an equal but distinct
        // QName instance falls through to false.
        if ( qName == QName_1_52 ) {
            // Sizing the array exactly to the list lets toArray fill it in place; for example,
            // three CHANGEBY entries become a length-3 array. An empty list gives an empty array,
            // and an element of another type makes toArray throw ArrayStoreException.
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setANCESTORCI( (MXStringQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_21 ) {
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setCHANGEBY( (MXStringQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_22 ) {
            // CHANGEDATE is the one field collected as MXDateTimeQueryType rather than a string
            // query type.
            MXDateTimeQueryType[] result = new MXDateTimeQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setCHANGEDATE( (MXDateTimeQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_53 ) {
            // CIRELATIONID is collected as MXLongQueryType.
            MXLongQueryType[] result = new MXLongQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setCIRELATIONID( (MXLongQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_54 ) {
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setPARENTCI( (MXStringQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_55 ) {
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setRELATIONNUM( (MXStringQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_56 ) {
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setSOURCECI( (MXStringQueryType[]) result );
            return true;
        }
        if ( qName == QName_1_57 ) {
            MXStringQueryType[] result = new MXStringQueryType[listValue.size()];
            listValue.toArray(result);
            ( (CIRELATION) value ).setTARGETCI( (MXStringQueryType[]) result );
            return true;
        }
        // An unknown name returns false and leaves the bean unchanged.
        return false;
    }

    private static final QName QName_1_53 = QNameTable.createQName( "http://www.ibm.com/maximo", "CIRELATIONID" );
    private static final QName QName_1_57 = QNameTable.createQName( "http://www.ibm.com/maximo", "TARGETCI" );
    private static final QName QName_1_22 = QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEDATE" );
    private static final QName QName_1_55 = QNameTable.createQName( "http://www.ibm.com/maximo", "RELATIONNUM" );
    private static final QName QName_1_56 = QNameTable.createQName( "http://www.ibm.com/maximo", "SOURCECI" );
    private static final QName QName_1_21 = QNameTable.createQName( "http://www.ibm.com/maximo", "CHANGEBY" );
    private static final QName QName_1_54 = QNameTable.createQName( "http://www.ibm.com/maximo", "PARENTCI" );
    private static final QName QName_1_52 = QNameTable.createQName( "http://www.ibm.com/maximo", "ANCESTORCI" );

}
