/*
 * Rebuilds an AssetRating from XML child elements. createValue makes an empty bean, and
 * tryElementSetFromString then parses the count and rating texts into it. Matching uses QName
 * reference equality against the unqualified constants.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class AssetRating_Deser
    extends BeanDeserializer
{
    private static final QName ratingQName =
        QNameTable.createQName("", "rating");
    private static final QName countQName = QNameTable.createQName("", "count");

    public AssetRating_Deser(Class javaType,
                             QName xmlType,
                             TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue()
    {
        value = new AssetRating();
    }

    protected boolean tryElementSetFromString(QName qName,
                                              String strValue)
    {
        // The count text is parsed with SimpleDeserializer.parseint, and the result is stored
        // through setCount.
        if (qName == countQName)
        {
            ((AssetRating)value).setCount(SimpleDeserializer.parseint(strValue));
            return true;
        }
        // The rating text is parsed as a double, so a fractional value such as 3.5 keeps its
        // fraction.
        if (qName == ratingQName)
        {
            ((AssetRating)value).setRating(SimpleDeserializer.parsedouble(strValue));
            return true;
        }
        // Any element that is not count or rating is reported as unhandled.
        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName,
                                                String strValue)
    {
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName,
                                              Object objValue)
    {
        // A nil element is accepted and leaves the field at its default.
        if (objValue == null)
        {
            return true;
        }
        return false;
    }

    protected boolean tryElementSetFromList(QName qName,
                                            List listValue)
    {
        return false;
    }
}
