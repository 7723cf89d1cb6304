package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.ManifestAccessor.BaseRAMURIConverterImpl;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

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
	
	/**
	 * Gives the category schemas one base: "ram:/<asset>/classif/..." (a manifest's reference
	 * resolved against the manifest), "ram:/classif/..." (as the library export writes it) and
	 * "classif/..." are all "classif/...", the form under which the repository stores a schema, so
	 * that each schema is one resource of the set.
	 */
	@Override
	public URI normalize(URI uri) {
		int classif = uri.path() != null ? uri.path().indexOf("classif/") : -1; //$NON-NLS-1$
		if (classif == 0 && uri.isRelative() || classif > 0 && "ram".equals(uri.scheme())) { //$NON-NLS-1$
			return URI.createURI(uri.path().substring(classif)).appendFragment(uri.fragment());
		}
		return super.normalize(uri);
	}

	/**
	 * Reads a category schema, such as "classif/assetTypesSchema.xmi" or a manifest's
	 * "ram:/manifest.rmd" resolving it, from its row: the schema's id is the path from "classif/" on.
	 */
	@Override
	public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException {
		int classif = ("ram".equals(uri.scheme()) || uri.isRelative()) && uri.path() != null ? uri.path().indexOf("classif/") : -1; //$NON-NLS-1$ //$NON-NLS-2$
		if (classif < 0) {
			return super.createInputStream(uri, options);
		}
		String xmi = ramAccess.readString("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", uri.path().substring(classif)); //$NON-NLS-1$
		if (xmi == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return new ByteArrayInputStream(xmi.getBytes("UTF-8")); //$NON-NLS-1$
	}
}
