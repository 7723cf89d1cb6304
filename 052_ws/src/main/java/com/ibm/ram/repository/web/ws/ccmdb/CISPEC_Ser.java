/*
 * Writes a CISPEC bean out as XML through the web services engine. serialize opens the element
 * with the caller's attributes unchanged, addElements emits the children, and then the element is
 * closed. addElements walks the 17 array properties in a fixed alphabetical order, skips any null
 * array, and otherwise writes one child per entry, tagged with its element QName and one of five
 * MX query type QNames. The constants are built once in the static block. The order matches the
 * descriptor in CISPEC_Helper, which supplies the TypeDesc passed to the constructor.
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

public class CISPEC_Ser
    extends BeanSerializer
{

    /**
     * Twenty-two constants: the 17 element names plus the five schema types MXStringQueryType,
     * MXBooleanQueryType, MXLongQueryType, MXDateTimeQueryType and MXDoubleQueryType that tag the
     * children, all in one namespace.
     */
    private static final QName SECTION_QNAME;
    private static final QName MX_STRING_QUERY_TYPE_QNAME;
    private static final QName CLASSSTRUCTUREID_QNAME;
    private static final QName MX_BOOLEAN_QUERY_TYPE_QNAME;
    private static final QName ASSETATTRID_QNAME;
    private static final QName CHANGEDATE_QNAME;
    private static final QName CHANGEBY_QNAME;
    private static final QName NUMVALUE_QNAME;
    private static final QName MX_LONG_QUERY_TYPE_QNAME;
    private static final QName CISPECID_QNAME;
    private static final QName REFOBJECTNAME_QNAME;
    private static final QName MX_DATE_TIME_QUERY_TYPE_QNAME;
    private static final QName LINKEDTOATTRIBUTE_QNAME;
    private static final QName TABLEVALUE_QNAME;
    private static final QName REFOBJECTID_QNAME;
    private static final QName CLASSSPECID_QNAME;
    private static final QName MANDATORY_QNAME;
    private static final QName MEASUREUNITID_QNAME;
    private static final QName LINKEDTOSECTION_QNAME;
    private static final QName MX_DOUBLE_QUERY_TYPE_QNAME;
    private static final QName ALNVALUE_QNAME;
    private static final QName DISPLAYSEQUENCE_QNAME;

    /**
     * Passes class, XML type and descriptor to BeanSerializer unchanged; instances come from
     * CISPEC_Helper.getSerializer.
     */
    public CISPEC_Ser(Class cls, QName xmlType, TypeDesc typeDesc)
    {
        super(cls, xmlType, typeDesc);
    }

    /**
     * The three steps must stay in this order: attributes are fixed when the start tag is written,
     * children go in between, and endElement closes the element opened by startElement.
     */
    public void serialize(QName name, Attributes attributes, Object obj, SerializationContext context)
        throws IOException
    {
        context.startElement(name, addAttributes(attributes, obj, context));
        addElements(obj, context);
        context.endElement();
    }

    /**
     * Adds nothing: the incoming attributes come back as they are, so the start tag carries only
     * what the caller passed.
     */
    protected Attributes addAttributes(Attributes attributes, Object obj, SerializationContext context)
        throws IOException
    {
        return attributes;
    }

    protected void addElements(Object obj, SerializationContext context)
        throws IOException
    {
        // The cast expects a CISPEC; any other object raises ClassCastException after serialize
        // has already written the start tag.
        CISPEC bean = (CISPEC)obj;
        // Every block below reuses qname and value: each block sets them for one property, and
        // nothing carries over from the block before.
        QName qname = null;
        Object value = null;
// Each labeled block handles one property. break leaves the block at once for a null array, or
// after the last entry, and control falls into the next block. For example, an ALNVALUE array of
// two entries writes two ALNVALUE children, while a null or empty array writes none.
label0:
        {
            qname = ALNVALUE_QNAME;
            value = bean.getALNVALUE();
            // A null array writes no element at all, not even an empty one.
            if(value == null)
                break label0;
            int i = 0;
            // The bound is checked first on each pass, so a zero-length array exits before any
            // write, just like a null one.
            do
            {
                // Array.getLength and Array.get read the array reflectively because value is typed
                // Object; the length is read again on each pass.
                if(i >= Array.getLength(value))
                    break label0;
                // Each entry goes out with the property's element name, no attributes and the
                // schema type QName for its kind; the trailing true and null arguments are the
                // same for all 17 properties.
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label1:
        {
            qname = ASSETATTRID_QNAME;
            value = bean.getASSETATTRID();
            if(value == null)
                break label1;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label1;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label2:
        {
            qname = CHANGEBY_QNAME;
            value = bean.getCHANGEBY();
            if(value == null)
                break label2;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label2;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label3:
        {
            qname = CHANGEDATE_QNAME;
            value = bean.getCHANGEDATE();
            if(value == null)
                break label3;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label3;
                // CHANGEDATE entries are tagged MXDateTimeQueryType.
                serializeChild(qname, null, Array.get(value, i), MX_DATE_TIME_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label4:
        {
            qname = CISPECID_QNAME;
            value = bean.getCISPECID();
            if(value == null)
                break label4;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label4;
                // The long-valued properties CISPECID, CLASSSPECID, DISPLAYSEQUENCE and
                // REFOBJECTID are tagged MXLongQueryType.
                serializeChild(qname, null, Array.get(value, i), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label5:
        {
            qname = CLASSSPECID_QNAME;
            value = bean.getCLASSSPECID();
            if(value == null)
                break label5;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label5;
                serializeChild(qname, null, Array.get(value, i), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label6:
        {
            qname = CLASSSTRUCTUREID_QNAME;
            value = bean.getCLASSSTRUCTUREID();
            if(value == null)
                break label6;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label6;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label7:
        {
            qname = DISPLAYSEQUENCE_QNAME;
            value = bean.getDISPLAYSEQUENCE();
            if(value == null)
                break label7;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label7;
                serializeChild(qname, null, Array.get(value, i), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label8:
        {
            qname = LINKEDTOATTRIBUTE_QNAME;
            value = bean.getLINKEDTOATTRIBUTE();
            if(value == null)
                break label8;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label8;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label9:
        {
            qname = LINKEDTOSECTION_QNAME;
            value = bean.getLINKEDTOSECTION();
            if(value == null)
                break label9;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label9;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label10:
        {
            qname = MANDATORY_QNAME;
            value = bean.getMANDATORY();
            if(value == null)
                break label10;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label10;
                // MANDATORY is the only property tagged MXBooleanQueryType.
                serializeChild(qname, null, Array.get(value, i), MX_BOOLEAN_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label11:
        {
            qname = MEASUREUNITID_QNAME;
            value = bean.getMEASUREUNITID();
            if(value == null)
                break label11;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label11;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label12:
        {
            qname = NUMVALUE_QNAME;
            value = bean.getNUMVALUE();
            if(value == null)
                break label12;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label12;
                // NUMVALUE is the only property tagged MXDoubleQueryType.
                serializeChild(qname, null, Array.get(value, i), MX_DOUBLE_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label13:
        {
            qname = REFOBJECTID_QNAME;
            value = bean.getREFOBJECTID();
            if(value == null)
                break label13;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label13;
                serializeChild(qname, null, Array.get(value, i), MX_LONG_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label14:
        {
            qname = REFOBJECTNAME_QNAME;
            value = bean.getREFOBJECTNAME();
            if(value == null)
                break label14;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label14;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
label15:
        {
            qname = SECTION_QNAME;
            value = bean.getSECTION();
            if(value == null)
                break label15;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label15;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
// TABLEVALUE is written last, as in CISPEC_Helper's descriptor; a new property belongs in the
// matching position in both places.
label16:
        {
            qname = TABLEVALUE_QNAME;
            value = bean.getTABLEVALUE();
            if(value == null)
                break label16;
            int i = 0;
            do
            {
                if(i >= Array.getLength(value))
                    break label16;
                serializeChild(qname, null, Array.get(value, i), MX_STRING_QUERY_TYPE_QNAME, true, null, context);
                i++;
            } while(true);
        }
    }

    /**
     * Builds all 22 names with QNameTable.createQName in the one namespace; the element local
     * names match those used in CISPEC_Deser and CISPEC_Helper.
     */
    static 
    {
        SECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SECTION");
        MX_STRING_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
        CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
        MX_BOOLEAN_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
        ASSETATTRID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ASSETATTRID");
        CHANGEDATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEDATE");
        CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
        NUMVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "NUMVALUE");
        MX_LONG_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
        CISPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CISPECID");
        REFOBJECTNAME_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTNAME");
        MX_DATE_TIME_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
        LINKEDTOATTRIBUTE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOATTRIBUTE");
        TABLEVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TABLEVALUE");
        REFOBJECTID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REFOBJECTID");
        CLASSSPECID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSPECID");
        MANDATORY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MANDATORY");
        MEASUREUNITID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MEASUREUNITID");
        LINKEDTOSECTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "LINKEDTOSECTION");
        MX_DOUBLE_QUERY_TYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType");
        ALNVALUE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ALNVALUE");
        DISPLAYSEQUENCE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DISPLAYSEQUENCE");
    }
}
