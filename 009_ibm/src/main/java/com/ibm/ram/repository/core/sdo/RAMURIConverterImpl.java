package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.ManifestAccessor.BaseRAMURIConverterImpl;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.repository.core.IRepositoryAccess;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Resolves classification schema URIs against the server path that the given RAMSchemaAccess
 * holds.
 */
class RAMURIConverterImpl extends BaseRAMURIConverterImpl {

	private RAMSchemaAccess ramAccess;
	
	protected static final Logger LOGGER = Logger.getLogger(RAMURIConverter.class);

	/**
     * Create a URI for a classification schema.
     * 
     * @param schemaId The schema URI string. 
     * @param repos The repository access that supplies the current server path.
     * 
     * @return A URI reference for this classification schema.
     */
	protected static URI createClassificationSchemaURI(String schemaId, RAMSchemaAccess repos)
	{
		// The server path is looked up on each call and not kept here, so a path change applies to
		// the next URI built.
		return createClassificationSchemaURI(schemaId,repos.getCurrentServerPathConfig(false).getValue());
	}
	
	/**
     * Create a String URI for a classification schema URI.
     * 
     * @param workspaceURI The classification schema URI. 
     * @param repos The repository access that supplies the current server path.
     * 
     * @return A String reference for this classification schema.
     */
	protected static String getClassificationSchemaURIString(org.eclipse.emf.common.util.URI workspaceURI, RAMSchemaAccess repos)
	{
		return getClassificationSchemaURIString(workspaceURI,repos.getCurrentServerPathConfig(false).getValue());
	}
	
	/**
	 * Get the classification schema URI string from a String URI.
	 * 
	 * @param workspaceURIString The RAM portable resource URI.
	 * @param repos The repository access that supplies the current server path.
	 *            
	 * @return The classification schema URI string.
	 */
	protected static String getClassificationSchemaURIString(String workspaceURIString, RAMSchemaAccess repos) {
		return getClassificationSchemaURIString(workspaceURIString,repos.getCurrentServerPathConfig(false).getValue());
	}
	
	public RAMURIConverterImpl(RAMSchemaAccess ramAccess) {
		this.ramAccess = ramAccess;
	}

	protected IRepositoryAccess getRepositoryAccess() {
		return ramAccess;
	}

	protected String getServerPath() {
		// This is the same lookup the static helpers use, so instance and static conversions share
		// one base path.
		return ramAccess.getCurrentServerPathConfig(false).getValue();
	}

	public Resource delegatedGetResource(URI schemaURI, boolean loadOnDemand) {
		// Loading goes back to the access object, with loadOnDemand passed through unchanged.
		return ramAccess.loadClassificationSchemaResource(schemaURI, loadOnDemand);
	}
	
}
