/*
 * Builds a CLASSSPEC from deserialized XML content as a subclass of the web-services engine's
 * BeanDeserializer. createValue puts an empty CLASSSPEC into the inherited value field. Then each
 * list passed to tryElementSetFromList has its element QName matched against one of twenty-three
 * constants, and the list is copied into a typed array and stored through the matching whole-array
 * setter. The string, attribute and object hooks set nothing, so lists are the only way a field
 * gets filled here. A false result from any hook means the bean was left unchanged.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Depends on the inherited value field holding the bean under construction; every setter branch
 * casts it to CLASSSPEC.
 */
public class CLASSSPEC_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public CLASSSPEC_Deser(java.lang.Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        // Passes the Java class, XML type and type description straight to BeanDeserializer; this
        // class adds no per-instance state of its own.
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create a new bean
     */
    public void createValue() {
        // Must run before tryElementSetFromList, which casts value to CLASSSPEC; with value still
        // null the setter call throws NullPointerException. Each call starts a fresh bean whose
        // twenty-three arrays are all null.
        value = new CLASSSPEC();
    }

    protected boolean tryElementSetFromString(QName qname, String strValue) {
        // Always false: no element is converted from a single string, since every CLASSSPEC field
        // is an array of query objects.
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qname, String strValue) {
        // Always false, so no XML attribute sets anything on the bean.
        return false;
    }

    protected boolean tryElementSetFromObject(QName qname, Object objValue) {

        // A null object counts as handled without touching the bean, so the field it names keeps
        // its current value, which is null on a fresh bean.
        if ( objValue == null ) 
            return true;

        // Any non-null object is declined, whatever its name.
        return false;
    }

    /**
     * Every branch turns the whole list into a new array, so an empty list becomes a zero-length
     * array rather than null. A second list with the same name replaces the array set by the first
     * instead of appending to it. A null listValue throws NullPointerException in the first
     * matching branch.
     */
    protected boolean tryElementSetFromList(QName qname, List listValue) {

        // Uses ==, which compares references: a qname equal in content to APPLYDOWNHIER_QNAME but
        // a distinct object fails every test here and ends at return false.
        if ( qname == APPLYDOWNHIER_QNAME) {
            // Sized to the list, so a three-item list gives a three-element array.
            MXBooleanQueryType[] array = 
                new MXBooleanQueryType[listValue.size()];
            // Because the array length equals the list size, toArray fills this array in place,
            // and its return value can be ignored. An element not assignable to MXBooleanQueryType
            // raises ArrayStoreException before the setter runs.
            listValue.toArray(array);
            ((CLASSSPEC)value).setAPPLYDOWNHIER(array);
            // Returning true ends the search, so later branches are never tested once a name
            // matches.
            return true;
        }

        if ( qname == ASSETATTRIBUTEID_QNAME) {
            MXLongQueryType[] array = 
                new MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setASSETATTRIBUTEID(array);
            return true;
        }

        if ( qname == ASSETATTRID_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setASSETATTRID(array);
            return true;
        }

        if ( qname == ATTRDESCPREFIX_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setATTRDESCPREFIX(array);
            return true;
        }

        if ( qname == CLASSSPECID_QNAME) {
            MXLongQueryType[] array = 
                new MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCLASSSPECID(array);
            return true;
        }

        if ( qname == CONTINUOUS_QNAME) {
            MXBooleanQueryType[] array = 
                new MXBooleanQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCONTINUOUS(array);
            return true;
        }

        if ( qname == CS01_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCS01(array);
            return true;
        }

        if ( qname == CS02_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCS02(array);
            return true;
        }

        if ( qname == CS03_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCS03(array);
            return true;
        }

        // Unlike the CS01 to CS03 branches, this one builds a date-time query array, and CS05
        // builds a double query array; the array type here must match the setter's parameter type
        // or the call will not compile.
        if ( qname == CS04_QNAME) {
            MXDateTimeQueryType[] array = 
                new MXDateTimeQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCS04(array);
            return true;
        }

        if ( qname == CS05_QNAME) {
            MXDoubleQueryType[] array = 
                new MXDoubleQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setCS05(array);
            return true;
        }

        if ( qname == DOMAINID_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setDOMAINID(array);
            return true;
        }

        if ( qname == INHERITEDFROM_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setINHERITEDFROM(array);
            return true;
        }

        if ( qname == INHERITEDFROMID_QNAME) {
            MXLongQueryType[] array = 
                new MXLongQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setINHERITEDFROMID(array);
            return true;
        }

        // The only branch that builds an MXDomainQueryType array; elements of any other query type
        // in this list raise ArrayStoreException.
        if ( qname == LINEARTYPE_QNAME) {
            MXDomainQueryType[] array = 
                new MXDomainQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setLINEARTYPE(array);
            return true;
        }

        if ( qname == LINKEDTOATTRIBUTE_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setLINKEDTOATTRIBUTE(array);
            return true;
        }

        if ( qname == LINKEDTOSECTION_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setLINKEDTOSECTION(array);
            return true;
        }

        if ( qname == LOOKUPNAME_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setLOOKUPNAME(array);
            return true;
        }

        if ( qname == MEASUREUNITID_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setMEASUREUNITID(array);
            return true;
        }

        if ( qname == ORGID_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setORGID(array);
            return true;
        }

        if ( qname == SECTION_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setSECTION(array);
            return true;
        }

        if ( qname == SITEID_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setSITEID(array);
            return true;
        }

        // Last of the twenty-three branches; their order does not affect the result, because each
        // name matches at most one constant.
        if ( qname == TABLEATTRIBUTE_QNAME) {
            MXStringQueryType[] array = 
                new MXStringQueryType[listValue.size()];
            listValue.toArray(array);
            ((CLASSSPEC)value).setTABLEATTRIBUTE(array);
            return true;
        }

        // Reached when no constant matches by reference, including any element name not listed
        // below; the bean is left unchanged.
        return false;
    }

    // Static attributes
    private static final javax.xml.namespace.QName SECTION_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "SECTION");

    /**
     * Every constant uses the same namespace URI and differs only by local name, which equals the
     * CLASSSPEC field its branch sets. Adding a field means adding a constant here and a branch
     * above.
     */
    private static final javax.xml.namespace.QName APPLYDOWNHIER_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "APPLYDOWNHIER");

    private static final javax.xml.namespace.QName ATTRDESCPREFIX_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "ATTRDESCPREFIX");

    private static final javax.xml.namespace.QName ASSETATTRID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "ASSETATTRID");

    private static final javax.xml.namespace.QName INHERITEDFROM_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "INHERITEDFROM");

    private static final javax.xml.namespace.QName INHERITEDFROMID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "INHERITEDFROMID");

    private static final javax.xml.namespace.QName ASSETATTRIBUTEID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "ASSETATTRIBUTEID");

    private static final javax.xml.namespace.QName LINEARTYPE_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "LINEARTYPE");

    private static final javax.xml.namespace.QName LOOKUPNAME_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "LOOKUPNAME");

    private static final javax.xml.namespace.QName ORGID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "ORGID");

    private static final javax.xml.namespace.QName LINKEDTOATTRIBUTE_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "LINKEDTOATTRIBUTE");

    private static final javax.xml.namespace.QName SITEID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "SITEID");

    private static final javax.xml.namespace.QName CS05_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CS05");

    /**
     * Created once when the class is initialized, before any method can run, so the == tests
     * always compare against the same object.
     */
    private static final javax.xml.namespace.QName CLASSSPECID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CLASSSPECID");

    private static final javax.xml.namespace.QName CS04_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CS04");

    private static final javax.xml.namespace.QName MEASUREUNITID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "MEASUREUNITID");

    private static final javax.xml.namespace.QName CS03_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CS03");

    private static final javax.xml.namespace.QName CS02_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CS02");

    /**
     * Paired with the CS01 branch, which stores into CLASSSPEC through setCS01 as a string query
     * array.
     */
    private static final javax.xml.namespace.QName CS01_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CS01");

    private static final javax.xml.namespace.QName LINKEDTOSECTION_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "LINKEDTOSECTION");

    private static final javax.xml.namespace.QName DOMAINID_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "DOMAINID");

    private static final javax.xml.namespace.QName TABLEATTRIBUTE_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "TABLEATTRIBUTE");

    /**
     * Declared after the method that uses it, which is allowed for static fields; it is
     * initialized before any tryElementSetFromList call can run.
     */
    private static final javax.xml.namespace.QName CONTINUOUS_QNAME =
                QNameTable.createQName("http://www.ibm.com/maximo",
                                       "CONTINUOUS");

}
