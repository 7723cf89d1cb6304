package com.ibm.ram.repository.wsrr.condition;

import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.wsrr.WSRRManager;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WSRRSearchDocument {

	private static final Logger logger=Logger.getLogger(WSRRSearchDocument.class);

	/**
	 * Fetch the documents matching the search text from the WSRR server
	 * @param searchText
	 * @param url
	 * @param user
	 * @param pwd
	 */
	public List fetch(String searchText, String url, String user, String pwd) {
		logger.debug("Fetching document matching criteria= " + searchText + ", user=" + user + ", url=" + url); //$NON-NLS-1$
		List documentList=new ArrayList();
		// A null or empty URL returns an empty list.
		if ((url!=null)&&(url.length()!=0)){
			WSRRServiceProxy service = WSRRManager.getInstance().getWSRRServiceProxy(url, user, pwd);
	
			logger.debug("Fetching wsdl document matching criteria..."); //$NON-NLS-1$
			// Results are concatenated in the order WSDL, XSD, GenericObject, extending the first
			// returned list.
			documentList=getDocuments(searchText, service, "WSDL"); //$NON-NLS-1$
	
			logger.debug("Fetching xsd document matching criteria..."); //$NON-NLS-1$
			documentList.addAll(getDocuments(searchText, service, "XSD")); //$NON-NLS-1$
	
			logger.debug("Fetching Generic Object matching criteria..."); //$NON-NLS-1$
			documentList.addAll(getDocuments(searchText, service, "GenericObject")); //$NON-NLS-1$
		}
		
		return documentList;
	}
	
	/**
	 * Get the list of documents of the specific type matching the filter
	 * 
	 * @param filter
	 * @param service
	 * @param type
	 * @return
	 */
	private List getDocuments (String filter, WSRRServiceProxy service, String type){
		List list=new ArrayList();
		// double single quotes so the filter cannot end the query string literal
		String escapedFilter = (filter != null) ? filter.replace("'", "''") : filter;
		// This matches names starting with the filter, ignoring case. For example, "Order" gives
		// /WSRR/WSDLDocument[matches(@name,'Order.*','i')]. Other characters keep their
		// regular-expression meaning, and a null filter is appended as the text null.
		BaseObject[] baseObject = service.getBaseObjects("/WSRR/" + this.getDocumentType(type) + "[matches(@name,'" + escapedFilter + ".*','i')]"); //$NON-NLS-1$ //$NON-NLS-2$
		if (baseObject!=null){
			WSRRDocument document;
			for (int x=0;x < baseObject.length;x++){
				document=new WSRRDocument();
				document.setId(baseObject[x].getBsrURI());
				document.setName(baseObject[x].getName());
				document.setVersion(baseObject[x].getVersion());
				document.setNamespace(baseObject[x].getNamespace());
				// The short key (WSDL, XSD, GenericObject) is stored, not the registry type name.
				document.setType(type);
				list.add(document);
			}
		}
		return list;
	}
	
	
	private String getDocumentType(String type){
		if ("WSDL".equals(type)){
			return "WSDLDocument"; //$NON-NLS-1$
		} else if ("XSD".equals(type)){
			return "XSDDocument"; //$NON-NLS-1$
		} else if ("GenericObject".equals(type)){
			return "GenericObject"; //$NON-NLS-1$
		}
		// Unknown types yield null, which the query builder appends as the text null.
		return null;
	}
}
