/*
 * Rebuilds an AssetRatings bean. Both of its properties arrive as objects already built by other
 * deserializers, never as plain text. createValue makes the empty bean. tryElementSetFromObject
 * then stores the feedback array and the nested AssetRating. The string, attribute and list hooks
 * all report nothing handled.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class AssetRatings_Deser
    extends BeanDeserializer
{
    private static final QName feedbackQName =
        QNameTable.createQName("", "feedback");
    private static final QName ratingQName =
        QNameTable.createQName("", "rating");

    public AssetRatings_Deser(Class javaType,
                              QName xmlType,
                              TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    public void createValue()
    {
        value = new AssetRatings();
    }

    protected boolean tryElementSetFromString(QName qName,
                                              String strValue)
    {
        // Neither property is a simple type, so no element text maps directly to a field.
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
        if (objValue == null)
        {
            return true;
        }
        // The feedback value may arrive as a List or as an AssetFeedback array. Both forms end up
        // as an array on the bean.
        if (qName == feedbackQName)
        {
            if (objValue instanceof List)
            {
                // The target array is sized to the list, so toArray fills it in place. An empty
                // list gives an empty array, not null.
                AssetFeedback[] array = new AssetFeedback[((List)objValue).size()];
                ((List)objValue).toArray(array);
                ((AssetRatings)value).setFeedback(array);
            }
            else
            {
                ((AssetRatings)value).setFeedback((AssetFeedback[])objValue);
            }
            return true;
        }
        // The nested rating is expected to be an AssetRating object that AssetRating_Deser has
        // already built.
        if (qName == ratingQName)
        {
            ((AssetRatings)value).setRating((AssetRating)objValue);
            return true;
        }
        // No property matched this QName, so the element is reported as unhandled.
        return false;
    }

    protected boolean tryElementSetFromList(QName qName,
                                            List listValue)
    {
        return false;
    }
}
