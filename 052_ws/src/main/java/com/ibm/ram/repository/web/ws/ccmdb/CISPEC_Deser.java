/*
 * Turns a parsed XML element back into a CISPEC bean for the web services engine's bean
 * deserializer. createValue puts an empty bean in the inherited value field. Each repeated child
 * element then arrives as a List, and tryElementSetFromList matches its QName against the static
 * constants and copies the list into the matching typed array setter. The string, attribute and
 * object hooks set nothing, so a list is the only way a property gets filled here. Instances come
 * from CISPEC_Helper.getDeserializer, which passes in the shared type descriptor.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class CISPEC_Deser
    extends BeanDeserializer
{

    /**
     * Element names of the 17 CISPEC properties, all in one namespace and built once in the static
     * block below; tryElementSetFromList compares against them by reference.
     */
    private static final QName CLASSSPECID_QNAME;
    private static final QName DISPLAYSEQUENCE_QNAME;
    private static final QName ALNVALUE_QNAME;
    private static final QName CISPECID_QNAME;
    private static final QName CLASSSTRUCTUREID_QNAME;
    private static final QName SECTION_QNAME;
    private static final QName ASSETATTRID_QNAME;
    private static final QName MEASUREUNITID_QNAME;
    private static final QName REFOBJECTNAME_QNAME;
    private static final QName REFOBJECTID_QNAME;
    private static final QName LINKEDTOATTRIBUTE_QNAME;
    private static final QName CHANGEDATE_QNAME;
    private static final QName NUMVALUE_QNAME;
    private static final QName MANDATORY_QNAME;
    private static final QName TABLEVALUE_QNAME;
    private static final QName LINKEDTOSECTION_QNAME;
    private static final QName CHANGEBY_QNAME;

    /**
     * Passes the bean class, its XML type and the descriptor from CISPEC_Helper straight to
     * BeanDeserializer; this class keeps no state of its own beyond the inherited fields.
     */
    public CISPEC_Deser(Class cls, QName xmlType, TypeDesc typeDesc)
    {
        super(cls, xmlType, typeDesc);
    }

    /**
     * Must run before any tryElementSetFromList call, because every branch there casts the
     * inherited value field to CISPEC; a value of another type would raise ClassCastException.
     */
    public void createValue()
    {
        value = new CISPEC();
    }

    /**
     * Returns false for every element, so no CISPEC property is ever set from plain text here.
     */
    protected boolean tryElementSetFromString(QName qname, String value)
    {
        boolean ok = false;
        return ok;
    }

    /**
     * Likewise false for every attribute, which fits CISPEC_Ser.addAttributes writing no
     * attributes of its own.
     */
    protected boolean tryAttributeSetFromString(QName qname, String value)
    {
        boolean ok = false;
        return ok;
    }

    /**
     * A null object is reported as handled without touching the bean; any non-null object returns
     * false and sets nothing.
     */
    protected boolean tryElementSetFromObject(QName qname, Object value)
    {
        if(value == null)
            return true;
        else
            return false;
    }

    /**
     * The parameter named value shadows the inherited field, so the bean is reached as this.value.
     * Matching uses ==, so only the very same QName instance hits a branch; an equal but distinct
     * QName, or a name with no branch, returns false and leaves the bean unchanged.
     */
    protected boolean tryElementSetFromList(QName qname, List value)
    {
        if(qname == ALNVALUE_QNAME)
        {
            // toArray fills the presized array and returns it: a list of three MXStringQueryType
            // items gives a length-3 array for setALNVALUE, an empty list gives a length-0 array
            // rather than null, and an item of another type raises ArrayStoreException.
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setALNVALUE((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == ASSETATTRID_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setASSETATTRID((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == CHANGEBY_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setCHANGEBY((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == CHANGEDATE_QNAME)
        {
            // CHANGEDATE is the only date-time property, so its list items must be
            // MXDateTimeQueryType.
            MXDateTimeQueryType array[] = new MXDateTimeQueryType[value.size()];
            ((CISPEC)this.value).setCHANGEDATE((MXDateTimeQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == CISPECID_QNAME)
        {
            // CISPECID, CLASSSPECID, DISPLAYSEQUENCE and REFOBJECTID take MXLongQueryType arrays;
            // apart from CHANGEDATE, MANDATORY and NUMVALUE, the remaining branches take
            // MXStringQueryType.
            MXLongQueryType array[] = new MXLongQueryType[value.size()];
            ((CISPEC)this.value).setCISPECID((MXLongQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == CLASSSPECID_QNAME)
        {
            MXLongQueryType array[] = new MXLongQueryType[value.size()];
            ((CISPEC)this.value).setCLASSSPECID((MXLongQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == CLASSSTRUCTUREID_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setCLASSSTRUCTUREID((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == DISPLAYSEQUENCE_QNAME)
        {
            MXLongQueryType array[] = new MXLongQueryType[value.size()];
            ((CISPEC)this.value).setDISPLAYSEQUENCE((MXLongQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == LINKEDTOATTRIBUTE_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setLINKEDTOATTRIBUTE((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == LINKEDTOSECTION_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setLINKEDTOSECTION((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == MANDATORY_QNAME)
        {
            // MANDATORY alone takes MXBooleanQueryType items.
            MXBooleanQueryType array[] = new MXBooleanQueryType[value.size()];
            ((CISPEC)this.value).setMANDATORY((MXBooleanQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == MEASUREUNITID_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setMEASUREUNITID((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == NUMVALUE_QNAME)
        {
            // NUMVALUE alone takes MXDoubleQueryType items.
            MXDoubleQueryType array[] = new MXDoubleQueryType[value.size()];
            ((CISPEC)this.value).setNUMVALUE((MXDoubleQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == REFOBJECTID_QNAME)
        {
            MXLongQueryType array[] = new MXLongQueryType[value.size()];
            ((CISPEC)this.value).setREFOBJECTID((MXLongQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == REFOBJECTNAME_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setREFOBJECTNAME((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == SECTION_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setSECTION((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        if(qname == TABLEVALUE_QNAME)
        {
            MXStringQueryType array[] = new MXStringQueryType[value.size()];
            ((CISPEC)this.value).setTABLEVALUE((MXStringQueryType[])value.toArray(array));
            return true;
        } else
        {
            // Any name not matched above ends here, with the bean left as it was.
            return false;
        }
    }

    /**
     * Builds the 17 names with QNameTable.createQName in the shared namespace. Adding a CISPEC
     * property needs a constant here, a branch above, and matching entries in CISPEC_Helper and
     * CISPEC_Ser.
     */
    static 
    {
        CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
        DISPLAYSEQUENCE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYSEQUENCE");
        ALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE");
        CISPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID");
        CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
        SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
        ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
        MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
        REFOBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTNAME");
        REFOBJECTID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTID");
        LINKEDTOATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
        CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
        NUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE");
        MANDATORY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MANDATORY");
        TABLEVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TABLEVALUE");
        LINKEDTOSECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
        CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    }
}
