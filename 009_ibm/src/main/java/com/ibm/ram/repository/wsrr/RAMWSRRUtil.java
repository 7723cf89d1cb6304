/*
 * Static helpers shared by the registry publishing code. They build service end point URLs from
 * host, port and secure flag or from a base URL, and convert between millisecond timestamps and
 * second-precision date text. They also map a document name to a WSRRServiceProxy query constant
 * by the first type keyword it contains, and pick apart registry error messages by prefix and by
 * the document name they mention. The class holds only constants, so its methods can be called in
 * any order.
 */
package com.ibm.ram.repository.wsrr;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.wsrr.publish.PublishArtifact;
import com.ibm.ram.repository.wsrr.publish.PublishException;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * RAMWSRRUtil helps to clean up the code by keeping the constants and methods that are used by multiple classes.
 *
 */
public class RAMWSRRUtil {
	public static final String WSDL = "WSDL";
	public static final String XML = "XML";
	public static final String XSD = "XSD";
	public static final String POLICY = "Policy";
	public static final String SCA_MODULE = "MODULE";
	public static final String EXPORT = "EXPORT";
	public static final String IMPORT = "IMPORT";
	public static final String EMPTY_STRING = "";

	public static String constructWSRRTargetEndPointURLString(String wsrrServer, String wsrrServerPort, boolean secureMode) {
		StringBuffer returnString = new StringBuffer();
		if(wsrrServer != null && wsrrServer.trim().length() != 0) {
			if (secureMode) {
				returnString.append("https://");
			} else {
				returnString.append("http://");
			}
			
			returnString.append(wsrrServer);
			
			if (wsrrServerPort != null && wsrrServerPort.trim().length() > 0)
				returnString.append(":").append(wsrrServerPort);
			
			return returnString.append("/WSRRCoreSDO/services/WSRRCoreSDOPort").toString();			
		} else {
			return null;
		}
	}
	
	/**
	 * The service end points under one base URL of the registry (such as http://host:9080), as the
	 * service proxy takes them: null for a null or blank base, a "/" added only where the base lacks one.
	 */
	public static String constructWSRRTargetEndPointURLString(String baseURL) {
		return constructEndPoint(baseURL, "WSRRCoreSDO/services/WSRRCoreSDOPort");
	}

	public static String constructOntologyTargetEndPointURLString(String baseURL) {
		return constructEndPoint(baseURL, "WSRROntologyWS/services/WSRR_Ontology_Port");
	}

	public static String getModelEndPoint(String baseURL) {
		return constructEndPoint(baseURL, "WSRR6_1/services/WSRRBusinessModellingPort");
	}

	public static String getGovernanceEndPointURL(String baseURL) {
		return constructEndPoint(baseURL, "WSRRGovernanceWSRouter/services/WSRR_Governance_Port");
	}

	/**
	 * Only the blank check trims; a non-blank base is joined untrimmed, so surrounding spaces stay
	 * in the URL.
	 */
	private static String constructEndPoint(String baseURL, String servicePath) {
		if (baseURL == null || baseURL.trim().length() == 0) {
			return null;
		}
		return baseURL + (baseURL.endsWith("/") ? "" : "/") + servicePath;
	}

	/**
	 * The registry's last-modified time (milliseconds as text) as the text of a date attribute, to the
	 * second, which parseDate reads back.
	 */
	public static String convertToDate(String lastModified) {
		// A null or non-numeric value makes Long.parseLong throw NumberFormatException.
		// Milliseconds are dropped and the JVM default time zone is used, the same zone parseDate
		// reads with.
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(Long.parseLong(lastModified)));
	}

	public static Date parseDate(String date) throws ParseException {
		return new SimpleDateFormat(DATE_TIME_FORMAT).parse(date);
	}

	/**
	 * This is a compile-time constant, so the methods above can use it even though it is declared
	 * after them.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"; //$NON-NLS-1$

	/**
	 * Works like the host/port overload above, but ends with the ontology service path.
	 */
	public static String constructOntologyTargetEndPointURLString(String wsrrServer, String wsrrServerPort, boolean secureMode) {
		StringBuffer returnString = new StringBuffer();
		if(wsrrServer != null && wsrrServer.trim().length() != 0) {
			if (secureMode) {
				returnString.append("https://");
			} else {
				returnString.append("http://");
			}
			
			returnString.append(wsrrServer);
			
			if (wsrrServerPort != null && wsrrServerPort.trim().length() > 0)
				returnString.append(":").append(wsrrServerPort);
			
			return returnString.append("/WSRROntologyWS/services/WSRR_Ontology_Port").toString();			
		} else {
			return null;
		}
	}
	
	/**
	 * Keywords are checked in the order WSDL, XML, Policy, XSD, MODULE, anywhere in the
	 * upper-cased name and not only as the extension. The first hit wins, so "orders.xml.xsd" gets
	 * the XML query. A null name throws NullPointerException.
	 */
	public static String getType(String documentName) throws PublishException {
		String documentUpper = documentName.toUpperCase();
		
		int index = documentUpper.lastIndexOf(WSDL);
		if (index != -1) {
			return WSRRServiceProxy.ALL_WSDLDOCUMENT_QUERY;
		} 
		
		index = documentUpper.lastIndexOf(XML);
		if (index != -1) {
			return WSRRServiceProxy.ALL_XMLDOCUMENT_QUERY;
		} 
		
		index = documentUpper.lastIndexOf(POLICY.toUpperCase());
		if (index != -1) {
			return WSRRServiceProxy.ALL_POLICYDOCUMENT_QUERY;
		} 
		
		index = documentUpper.lastIndexOf(XSD);
		if (index != -1) {
			return WSRRServiceProxy.ALL_XSDDOCUMENT_QUERY;
		} 
		
		index = documentUpper.lastIndexOf(SCA_MODULE);
		if (index != -1) {
			return WSRRServiceProxy.ALL_MODULEDOCUMENT_QUERY;
		}
		
		// Reached only when no keyword appears; the message carries the original name.
		throw new PublishException(MessageFormat.format(
				CoreMessages.getString("WSRRPublisher.5"), documentName)); //$NON-NLS-1$

	}

	/**
	 * A null message gives false rather than throwing.
	 */
	public static boolean isExistingDocumentError(String message) {
		//Find out what error occurred (if any)
		if(message != null && message.startsWith("GSR0012E:")) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Searches in list order and returns the first artifact whose name equals cause, ignoring
	 * case, or null if none does. Each element must be a PublishArtifact or the cast fails.
	 */
	public static PublishArtifact getRequiredArtifact(List orderedList, String cause) {
		for(int x = 0; x < orderedList.size(); x++) {
			PublishArtifact artifact = (PublishArtifact) orderedList.get(x);
			if(cause.equalsIgnoreCase(artifact.getName())) {
				return artifact;
			}
		}
		
		return null;
	}

	/**
	 * Keywords are tried here in a different order: WSDL, XSD, XML, Policy, MODULE. The message is
	 * cut after the last occurrence of the first keyword found, then the word before that cut is
	 * returned. For "GSR0008E: Doc a.wsdl needs b.xsd" the cut gives "GSR0008E: Doc a.wsdl", so
	 * the result is "a.wsdl". If no keyword is found, the result is the empty string.
	 */
	public static String getErrorDocument(String message) {
		String errorDocument = EMPTY_STRING;
		String messageUpper = message.toUpperCase();
		
		int index = messageUpper.lastIndexOf(WSDL);
		// Each length matches the keyword it goes with, so the cut ends just after that keyword.
		int length = 4;
		if(index == -1) {
			index = messageUpper.lastIndexOf(XSD);
			length = 3;
		}
		
		if(index == -1) {
			index = messageUpper.lastIndexOf(XML);
			length = 3;
		}
		
		if(index == -1) {
			index = messageUpper.lastIndexOf(POLICY.toUpperCase());
			length = 6;
		}
		
		if(index == -1) {
			index = messageUpper.lastIndexOf(SCA_MODULE);
			length = 6;
		}
		
		if(index != -1) {
			message = message.substring(0, (index + length));
			index = message.lastIndexOf(' ');
			
			if(index != -1) {
				errorDocument = message.substring(index + 1);
			} else {
				errorDocument = message;
			}
		}
		return errorDocument;
	}

	public static boolean isRequiredErrorMessage(String message) {
		if(message != null && message.startsWith("GSR0008E:")) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the filename's tail, ignoring case, so ("a.WSDL", ".wsdl") is true; a filename
	 * shorter than the suffix is false.
	 */
	public static boolean fileIsOfType(String filename, String suffix) {
		boolean match = false;
		
		if (filename.length() >= suffix.length()) {       
		    if (filename.substring(filename.length() - suffix.length()).equalsIgnoreCase(suffix))
		        match = true;
		}
		
		return match;
	}

	/**
	 * A null array leaves the list unchanged; otherwise items are appended in array order.
	 */
	public static void addToList(List list, Object[] items) {
		if(items == null) {
			return;
		}
		
		for(int i = 0; i < items.length; i++) {
			list.add(items[i]);	
		}			
	}
}
