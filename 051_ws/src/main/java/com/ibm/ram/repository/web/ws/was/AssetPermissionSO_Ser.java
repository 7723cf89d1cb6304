/*
 * Writes an AssetPermissionSO as one XML element. serialize opens the element with the attributes
 * from addAttributes, writes the children in addElements, and then closes the element. This order
 * keeps every child nested inside the parent. The children always come in a fixed order: userID,
 * assetID, assetVersion, then the eleven flags. Each child name is unqualified and is typed
 * against the XML Schema string or boolean type. The QName constants here mirror those in
 * AssetPermissionSO_Deser, so the two must stay in step.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class AssetPermissionSO_Ser
    extends BeanSerializer
{
    private static final QName subscribeAssetAllowedQName =
        QNameTable.createQName("", "subscribeAssetAllowed");
    private static final QName assetVersionQName =
        QNameTable.createQName("", "assetVersion");
    private static final QName browseArtifactsAllowedQName =
        QNameTable.createQName("", "browseArtifactsAllowed");
    private static final QName discussionsAllowedQName =
        QNameTable.createQName("", "discussionsAllowed");
    private static final QName forumAdministrationAllowedQName =
        QNameTable.createQName("", "forumAdministrationAllowed");
    private static final QName downloadAssetAllowedQName =
        QNameTable.createQName("", "downloadAssetAllowed");
    private static final QName assetIdQName = QNameTable.createQName("", "assetID");
    private static final QName createNewVersionAllowedQName =
        QNameTable.createQName("", "createNewVersionAllowed");
    /**
     * Schema type names used when a child is written through serializeChild. booleanQName types
     * the flag elements and stringQName types the identity elements.
     */
    private static final QName booleanQName =
        QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
    private static final QName reviewAssetAllowedQName =
        QNameTable.createQName("", "reviewAssetAllowed");
    private static final QName readAssetDetailAllowedQName =
        QNameTable.createQName("", "readAssetDetailAllowed");
    private static final QName deleteAssetAllowedQName =
        QNameTable.createQName("", "deleteAssetAllowed");
    private static final QName stringQName =
        QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName addArtifactAllowedQName =
        QNameTable.createQName("", "addArtifactAllowed");
    private static final QName browseAssetAllowedQName =
        QNameTable.createQName("", "browseAssetAllowed");
    private static final QName userIdQName = QNameTable.createQName("", "userID");

    public AssetPermissionSO_Ser(Class javaType,
                                 QName xmlType,
                                 TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * The start, children and end calls must run in this order. Children written after endElement
     * would land outside this bean's element.
     */
    public void serialize(QName qName,
                          Attributes attributes,
                          Object value,
                          SerializationContext context)
        throws IOException
    {
        context.startElement(qName, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Returns the incoming attributes unchanged, because no bean property is sent as an attribute.
     */
    protected Attributes addAttributes(Attributes attributes,
                                       Object value,
                                       SerializationContext context)
        throws IOException
    {
        return attributes;
    }

    /**
     * Writes one child element per property. Changing the order of these blocks changes the
     * element order in the output.
     */
    protected void addElements(Object value,
                               SerializationContext context)
        throws IOException
    {
        AssetPermissionSO bean = (AssetPermissionSO)value;
        QName propQName = null;
        Object propValue = null;
        // Each property reuses propQName and propValue. The name is set first, then the value read
        // from the bean, then the value is written.
        propQName = userIdQName;
        propValue = bean.getUserID();
        // Takes the short path only when the value is non-null and the context does not ask for
        // xsi:type. In that case it writes a plain text element from toString. For example, userID
        // "u1" becomes a userID element with text u1.
        if (propValue != null && !context.shouldSendXSIType())
        {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else
        {
            // A null value, or a context that wants type information, goes through serializeChild
            // with the string schema type. That call is given the null as well.
            serializeChild(propQName, null, propValue, stringQName, true, null, context);
        }
        propQName = assetIdQName;
        propValue = bean.getAssetID();
        if (propValue != null && !context.shouldSendXSIType())
        {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else
        {
            serializeChild(propQName, null, propValue, stringQName, true, null, context);
        }
        propQName = assetVersionQName;
        propValue = bean.getAssetVersion();
        if (propValue != null && !context.shouldSendXSIType())
        {
            context.simpleElement(propQName, null, propValue.toString());
        }
        else
        {
            serializeChild(propQName, null, propValue, stringQName, true, null, context);
        }
        // The flags have no short path: each primitive is boxed and always passed to
        // serializeChild with the boolean schema type.
        propQName = addArtifactAllowedQName;
        // The value is wrapped in a Boolean object because serializeChild takes an Object. Each
        // flag is written whether it is true or false.
        propValue = new Boolean(bean.isAddArtifactAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = browseArtifactsAllowedQName;
        propValue = new Boolean(bean.isBrowseArtifactsAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = browseAssetAllowedQName;
        propValue = new Boolean(bean.isBrowseAssetAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = deleteAssetAllowedQName;
        propValue = new Boolean(bean.isDeleteAssetAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = downloadAssetAllowedQName;
        propValue = new Boolean(bean.isDownloadAssetAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = readAssetDetailAllowedQName;
        propValue = new Boolean(bean.isReadAssetDetailAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = reviewAssetAllowedQName;
        propValue = new Boolean(bean.isReviewAssetAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = subscribeAssetAllowedQName;
        propValue = new Boolean(bean.isSubscribeAssetAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = forumAdministrationAllowedQName;
        propValue = new Boolean(bean.isForumAdministrationAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = discussionsAllowedQName;
        propValue = new Boolean(bean.isDiscussionsAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
        propQName = createNewVersionAllowedQName;
        propValue = new Boolean(bean.isCreateNewVersionAllowed());
        serializeChild(propQName, null, propValue, booleanQName, true, null, context);
    }
}
