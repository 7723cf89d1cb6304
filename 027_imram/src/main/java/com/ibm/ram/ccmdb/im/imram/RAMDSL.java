/*
 * Searches an asset repository page by page and turns each asset found into a
 * SoftwarePackageProxy. getSoftwarePackages opens a RAMSession from the url, username and password
 * held by a RAMHelper. It runs the given query in pages of 100 starting at index 0 and collects
 * every asset into one vector. The session is released in a finally block. Any Throwable during
 * the search is logged and replaced by a RAMException that carries only message keys. main builds
 * a RAMHelper by hand and runs one search, printing the stack trace on failure.
 */
package com.ibm.ram.ccmdb.im.imram;

import com.ibm.ram.ccmdb.im.imram.util.ex.RAMException;
import com.ibm.ram.ccmdb.im.imram.util.logging.RAMIMLogHelper;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.data.SearchResult;

import java.util.Vector;

public class RAMDSL {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM" + "\n5724-M18"
			+ "\n(C)Copyright IBM Corporation 2007." + "\nAll Rights Reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	/**
	 * Passed as the source class to every RAMIMLogHelper call in this class.
	 */
	private static final Class CLASS = RAMDSL.class;	
	
/**
 * Test entry point that fetches the release packages from a repository.
 *  
 * @param args Program paramters
 */
	public static void main(String[] args) {
		RAMHelper ramhelper = new RAMHelper();
		
		ramhelper.setUrl("http://203.0.113.10:8080/com.ibm.ram.repository.web.ws.tomcat");
		ramhelper.setPassword("PASSWORD_PLACEHOLDER");
		ramhelper.setUsername("admin");
		
		try {
			getSoftwarePackages(ramhelper, "ramSearch:(fType,releasepackage)");
		} catch (RAMException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 
	 * @param ramHelper
	 *            RAMHelper holding the connection details
	 * @param queryParam
	 *            String asset query
	 * @return a vector of softwarepackageproxyts
	 * @throws RAMException
	 */
	public static Vector<SoftwarePackageProxy> getSoftwarePackages( RAMHelper ramHelper, String queryParam) throws RAMException {
		
		final String METHOD = "getSoftwarePackages()";
		RAMIMLogHelper.debugEntry(CLASS, METHOD, "");

		Vector<SoftwarePackageProxy> swProducts = new Vector<SoftwarePackageProxy>();
		
		// Declared outside the try so the finally block can release it; it stays null if the
		// RAMSession constructor throws, and then release is skipped.
		RAMSession session = null;
		try {

			session =new RAMSession(ramHelper.getUrl(),ramHelper.getUsername(),ramHelper.getPassword());
						
			SearchQuery query = session.createAssetQuery(queryParam);
							
			int offset = 0;
			// Maximum number of assets to be fetched							 
			int maxResults = 100;
			// Search from the specified start index
			query.setResultsStartIndex( offset );
			// Setting the max number of nodes to be fetched from the current start index
			query.setMaxResults( maxResults );												
		
			
			// A null result is logged as zero assets and also ends the loop below before it
			// starts.
			SearchResult result = session.getAssets( query );
			if ( result != null ) {
				RAMIMLogHelper.debugNote(CLASS, METHOD,"noOfAssets=" + result.getTotalResultsCount());
			} else {
				RAMIMLogHelper.debugNote(CLASS, METHOD,"noOfAssets=" + "0");				
			}
			
			
			
			// The loop stops on a null result, a null asset array or an empty one.
			while ( result != null && result.getAssets() != null && result.getAssets().length > 0) {
				if ( result != null && result.getAssets() != null ) {
					
					AssetInformation assets[] = result.getAssets();
					for( int i = 0; i < assets.length; i++ ){
													
						// The id joins GUID and version with a comma, e.g. GUID g1 and version 1.0
						// give "g1,1.0"; it is built before the version is normalised below.
						String softwareId = assets[i].getGUID() + "," + assets[i].getVersion();
						String softwareName = assets[i].getName();
						String softwareVersion = assets[i].getVersion();
						String description = assets[i].getShortDescription();
						
						RAMIMLogHelper.debugNote(CLASS, METHOD, "softwareId=" + softwareId + "<<<>>>softwareName=" + softwareName + "<<<");
						
														
						SoftwarePackageProxy softwarePackageProxy = new SoftwarePackageProxy();
						
						softwarePackageProxy.setId(softwareId);
						softwarePackageProxy.setName(softwareName);
						
						// Both a null version and the literal text null, in any case and with
						// surrounding whitespace, become the empty string.
						if (softwareVersion == null
								|| "null".equalsIgnoreCase(softwareVersion.trim())) {
							softwareVersion = "";
						} 						
						
						softwarePackageProxy.setVersion(softwareVersion);

						
						if (description == null
								|| "null".equalsIgnoreCase(description.trim())) {
							description = "";
						} 

						softwarePackageProxy.setDescription(description);
						
						swProducts.add(softwarePackageProxy);
						
					}
					
					
					// The start index advances one page at a time: 0, 100, 200.
					offset += maxResults;
					
					// A short page is taken as the last, e.g. 250 assets come as pages of 100, 100
					// and 50. With exactly 200 assets, a third request returns no assets and the
					// loop condition ends the search.
					if( assets.length <  maxResults ){
						break;
					} else {
					
						// move the start index on to get the next set of assets
						query.setResultsStartIndex( offset );			
						
						// Get the assets for the particular start request
						result = session.getAssets( query );
					}										
				}
			}	
		
		}catch (Throwable ex) {

			// Catching Throwable covers Errors too; the cause is only logged here, because the
			// RAMException thrown below does not carry it.
			RAMIMLogHelper.debugNote(CLASS, METHOD, "Exception: " + ex.getLocalizedMessage());

			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "unabletogetsw");
			RAMIMLogHelper.logException(CLASS, METHOD, ex);

			RAMException iex = new RAMException("imram", "unabletogetsw");
			throw iex;

		} finally {
			if (session != null) {
				session.release();
			}
		}

		RAMIMLogHelper.debugExit(CLASS, METHOD, "");

		// Returns an empty vector, not null, when nothing matched.
		return swProducts;
	}

}
