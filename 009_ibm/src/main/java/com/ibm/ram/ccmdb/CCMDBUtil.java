package com.ibm.ram.ccmdb;

/**
 * Builds service endpoint URLs from a base URL. Each method returns null for a null or
 * whitespace-only base. Otherwise it appends the base untrimmed, then a "/" only if the base lacks
 * one, then the resource name.
 */
public class CCMDBUtil {

	public static final String EMPTY_STRING = "";

	/**
	 * Returns a string representation of the standard CCMDB classifications
	 * Web services.
	 * 
	 * @param url
	 *            the base URL, such as
	 *            "http://localhost:9080/maxrest/rest/os/"
	 * @return URL string, or null if null or a blank string is passed in.
	 */
	public static String constructClassificationUrl(String url) {
		StringBuffer returnString = new StringBuffer();
		if (url == null || url.trim().length() == 0){
			return null;
		} else {
			returnString.append(url);
			if (!url.endsWith("/")){
				returnString.append("/");
			}
		}
		returnString.append("MXCLASSIFICATION");
		return returnString.toString();
	}
	
	/**
	 * Returns a string representation of the standard CCMDB CI Web Service.
	 * 
	 * @param url
	 *            the base URL, such as
	 *            "http://localhost:9080/maxrest/rest/os/"
	 * @return URL string, or null if null or a blank string is passed in.
	 */
	public static String constructCIUrl(String url) {
		StringBuffer returnString = new StringBuffer();
		if (url == null || url.trim().length() == 0){
			return null;
		} else {
			returnString.append(url);
			if (!url.endsWith("/")){
				returnString.append("/");
			}
		}
		returnString.append("MXAUTHCI");
		return returnString.toString();
	}
	
	/**
	 * Returns a string representation of the CCMDB CI Web Services, as
	 * delivered by OMP. It basically returns the url with "MXOMP" appended,
	 * adding a "/" separator if needed.
	 * 
	 * @param url
	 *            the base URL
	 * 
	 * @return URL string, or null if null or a blank string is passed in.
	 * 
	 */
	public static String constructOMPUrl(String url) {
		StringBuffer returnString = new StringBuffer();
		if (url == null || url.trim().length() == 0){
			return null;
		} else {
			returnString.append(url);
			if (!url.endsWith("/")){
				returnString.append("/");
			}
		}
		returnString.append("MXOMP");
		return returnString.toString();
	}

}
