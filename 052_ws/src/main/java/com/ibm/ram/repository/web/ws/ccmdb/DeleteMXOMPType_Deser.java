/*
 * Reads XML into a DeleteMXOMPType bean on top of the engine's bean deserializer. createValue
 * makes the empty bean first, and the later callbacks cast and fill that shared value field.
 * tryAttributeSetFromString sets scalar properties from attribute text. tryElementSetFromObject
 * stores the MXOMPSet child, which may arrive as a List or as an array. Each callback returns true
 * when it handled the name and false when it did not.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class DeleteMXOMPType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer
{
    public DeleteMXOMPType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue()
    {
        value = new DeleteMXOMPType();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        // Names are compared by reference, not with equals, so a branch matches only when the
        // incoming QName is the same object as the constant built through QNameTable.
        // creationDateTime is the one attribute parsed from xsd dateTime text into a Calendar; the
        // other four are stored as raw strings.
        if (qName == creationDateTimeQName)
        {
            ((DeleteMXOMPType)value).setCreationDateTime(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseDateTimeToCalendar(strValue));
            return true;
        }
        else
        if (qName == baseLanguageQName)
        {
            ((DeleteMXOMPType)value).setBaseLanguage(strValue);
            return true;
        }
        else
        if (qName == transLanguageQName)
        {
            ((DeleteMXOMPType)value).setTransLanguage(strValue);
            return true;
        }
        else
        if (qName == messageIdQName)
        {
            ((DeleteMXOMPType)value).setMessageID(strValue);
            return true;
        }
        else
        if (qName == maximoVersionQName)
        {
            ((DeleteMXOMPType)value).setMaximoVersion(strValue);
            return true;
        }
        // Any attribute name not matched above is declined here, and the bean is left unchanged.
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        // A null child counts as handled but sets nothing, so the bean property keeps whatever
        // value it already had.
        if (objValue == null)
        {
            return true;
        }
        else
        if (qName == mxompSetQName)
        {
            // Repeated MXOMPSet items can arrive as a List. They are copied into a typed array of
            // the list's size, so three items give a length-3 array that toArray fills in place.
            // An item that is not an MXOMP_OMP1Type makes toArray throw ArrayStoreException.
            if (objValue instanceof List)
            {
                MXOMP_OMP1Type[] array = new MXOMP_OMP1Type[((List)objValue).size()];
                ((List)objValue).toArray(array);
                ((DeleteMXOMPType)value).setMXOMPSet(array);
            }
            else
            {
                ((DeleteMXOMPType)value).setMXOMPSet((MXOMP_OMP1Type[])objValue);
            }
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }

    /**
     * The attribute names are unqualified (empty namespace) while MXOMPSet is namespaced, matching
     * the XML names registered in the helper's descriptor.
     */
    private static final QName messageIdQName = QNameTable.createQName("", "messageID");
    private static final QName maximoVersionQName = QNameTable.createQName("", "maximoVersion");
    private static final QName creationDateTimeQName = QNameTable.createQName("", "creationDateTime");
    private static final QName baseLanguageQName = QNameTable.createQName("", "baseLanguage");
    private static final QName maximoVersionTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
    private static final QName xsdStringQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName xsdDateTimeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "dateTime");
    private static final QName mxompSetQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXOMPSet");
    private static final QName transLanguageQName = QNameTable.createQName("", "transLanguage");

}
