/*
 * Writes a RecentDownloadSO bean as an XML element with an asset child, typed as AssetInformation
 * in the data.common.ram.ibm.com namespace, followed by a timestamp child typed as xsd:long.
 * serialize opens the element, has addElements write both children in that fixed order, and then
 * closes the element.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class RecentDownloadSO_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer { 
	public RecentDownloadSO_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}
	
	public void serialize(QName name, org.xml.sax.Attributes attributes, 
                            Object value,  
                            SerializationContext context)  
                            throws java.io.IOException {
		// addAttributes returns the given attributes unchanged, so no extra attributes are added.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();	
	}

	protected org.xml.sax.Attributes addAttributes(Attributes attributes, Object value, SerializationContext context) throws IOException{
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context) throws IOException{
        RecentDownloadSO bean = (RecentDownloadSO) value;
		QName qName = null;
		Object propValue = null;
		
			// Element : asset
            qName = assetQName;
			// The asset object, null or not, is handed to serializeChild along with the
			// AssetInformation type QName.
			propValue = bean.getAsset();
            serializeChild(qName, null, propValue, assetInformationTypeQName, true, null, context);
			
			// Element : timestamp
            qName = timestampQName;
			// The primitive long is boxed for serializeChild, so a timestamp of 0 is passed as the
			// Long 0 like any other value.
			propValue = new Long(bean.getTimestamp());
            serializeChild(qName, null, propValue, longTypeQName, true, null, context);

	}
	
	/**
	 * These are shared schema-type and element-name constants; the element names use the empty
	 * namespace.
	 */
	private static final QName longTypeQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "long");
	
	private static final QName assetInformationTypeQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "AssetInformation");
	
    private static final QName assetQName =
		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "asset");
        
        
    private static final QName timestampQName =
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "timestamp");
} // end of class RecentDownloadSO_Ser
