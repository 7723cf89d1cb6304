/*
 * Resolves references made by schema or WSDL artifacts of repository assets to local file copies
 * of the referenced artifacts. A reference is handled only when its base location is an artifact
 * storage URL. Its system ID is cut to a bare file name and matched first against the artifacts of
 * the asset that owns the base document, then through a repository search limited to assets the
 * current asset is related to. Each match is written to a file by
 * ServiceValidationUtilities.createFile, and the file's URL is returned and recorded with its
 * artifact in a shared map.
 */
package com.ibm.ram.wsdl.resolver;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.wsdl.validation.ServiceValidationUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.wsdl.validation.internal.resolver.IExtensibleURIResolver;
import org.eclipse.wst.wsdl.validation.internal.resolver.IURIResolutionResult;
import org.w3c.dom.Document;

public class RAMURIResolver implements IExtensibleURIResolver {
	
	private RAMSession session;
	private RAMAsset asset;
	/**
	 * MessageFormat pattern where the doubled quotes print single quotes, so file a.xsd and
	 * namespace urn:x give name:(a.xsd) and attribute:(targetNamespace='urn:x').
	 */
	private final static String SEARCH_QUERY = "name:({0}) and attribute:(targetNamespace=''{1}'')"; //$NON-NLS-1$
	protected static final String TARGET_NAMESPACE_ATTRIBUTE = "targetNamespace";  //$NON-NLS-1$
	/**
	 * Maps each URL returned by the private resolve to its artifact. It is never cleared here and
	 * is handed out as-is by getUrlToArtifactMap.
	 */
	private Map<String, Artifact> map = new HashMap<String, Artifact>();

	public RAMURIResolver(RAMSession session, RAMAsset asset)
	{
		this.session = session;
		this.asset = asset;
	}
	
	public void resolve(String baseLocation, String publicId, String systemId, IURIResolutionResult result) {
		try {
			// Other base locations, or none (an XML parser's entity), leave the result unchanged. A
			// MalformedURLException is printed and also leaves it unchanged.
			if (baseLocation != null && ServiceValidationUtilities.isArtifactStorageUrl(session, baseLocation)) { // The xsd being resolved must be one that is pointing to the ram client library
				
				if (systemId == null) {
					// No reference to a dependent doc
					return;
				}
								
				// Artifacts are matched by name alone, so only the last path segment is kept:
				// ..\types\Order.xsd becomes ../types/Order.xsd and then Order.xsd.
				systemId = getFileName(systemId);
				
				RAMAsset uriAsset = asset;

				// A base location that this resolver returned earlier maps to its artifact, so
				// references inside that file are searched in that artifact's own asset.
				Artifact artifact = map.get(baseLocation);
				if (artifact != null) {
					// Every value put into map is a RAMArtifact, so the cast holds.
					RAMArtifact ramArtifact = (RAMArtifact)artifact;
					if ((ramArtifact).getAsset() != null) {
						uriAsset = ramArtifact.getAsset();
					}
				}

				String location = resolve(uriAsset, publicId, systemId);
				
				if (location != null) {
					result.setLogicalLocation(location);
					result.setPhysicalLocation(location);
					return;
				}
			} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	private String getFileName(String systemId) {
		String filename  = systemId;
		if (filename != null) {
			filename = filename.replace('\\', '/');
			int index = filename.lastIndexOf('/');
			if (index != -1) {
				filename = filename.substring(index + 1);
			}
		}

		return filename;
	}

	/**
	 * Returns the file URL of the first artifact found, or null. The first pass needs a
	 * case-insensitive name match plus a root targetNamespace equal to the given one ignoring
	 * case; the second pass uses a repository search.
	 */
	private String resolve(RAMAsset ramAsset, String targetNamespace, String filename)
	{			
		if (ramAsset != null) {
			
			RAMFolderArtifact srcFolderArtifact = (RAMFolderArtifact)(Object)ramAsset.getArtifactsRoot();
			// The list is flattened over all folders, so a matching name anywhere in the asset
			// counts.
			Artifact[] srcArtifacts = srcFolderArtifact.computeArtifactsAsFlatList(new NullProgressMonitor());			
			if (srcArtifacts != null) {
				for (Artifact artifact : srcArtifacts) {
				    if (artifact.getName().equalsIgnoreCase(filename)) {
						if (artifact instanceof RAMArtifact) {
				    		InputStream is = null;
				    		try {
				    			is = ((RAMArtifact)artifact).downloadContents();
				    			
					    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					    		factory.setNamespaceAware(true);
					    		// Only the root element is read, so external entities and DTDs are not loaded
					    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
					    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
					    		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
					    		DocumentBuilder documentBuilder = factory.newDocumentBuilder();						    
					    		Document document = documentBuilder.parse(is);			
					    		String attributeValue = document.getDocumentElement().getAttribute(TARGET_NAMESPACE_ATTRIBUTE);
					    		// getAttribute returns an empty string when the attribute is
					    		// absent, so a schema without a target namespace never matches in
					    		// this pass.
					    		if (attributeValue != null && attributeValue.length() > 0 && attributeValue.equalsIgnoreCase(targetNamespace)) {		    
						    	    
								    File f = ServiceValidationUtilities.createFile(session, ramAsset.getIdentification(), (RAMArtifact)artifact);	
								    if (f == null) {
										// Moves on to the next artifact; the finally block still
										// closes this stream.
										continue;
									}						    									    
						    	    String url = f.toURL().toString();
						    	    map.put(url, artifact);
						    	    return url;
					    		}
				    		} catch (Throwable t) {
				    			t.printStackTrace();
				    		} finally {
				    			if (is != null) {
				    				try {
				    					is.close();
				    				} catch (IOException e) {
				    				}
				    			}
				    		}
						}
				    }    			
			    }		    
			}			
		}
		
		// Search For Asset
	    if (ramAsset != null) {			
			String strQuery = MessageFormat.format(SEARCH_QUERY, new Object[] { filename, targetNamespace });			
			RAMAssetQueryBuilder query = (RAMAssetQueryBuilder)session.createAssetQuery(strQuery);
			query.setSearchModes(2);
			SearchResult result = session.getAssets(query);			
			AssetSearchResult[] results = result.getAssetSearchResults();
			if (results != null && results.length > 0) {
				// Relationships form the outer loop, so the first relationship, in the asset's
				// order, that matches any search result decides the asset used.
				Relationship[] relationships = ramAsset.getRelationships();
				if (relationships != null) {
					for (Relationship relationship : relationships) {
						for (AssetSearchResult assetSearchResult : results) {
							AssetIdentification identification = assetSearchResult.getAsset().getIdentification();
							// Only assets related to the current asset are used
							if (relationship.getChildAssetGUID().equals(identification.getGUID())
									&& relationship.getChildAssetVersion().equals(identification.getVersion())) {
								ArtifactSearchResult[] artifactResults = assetSearchResult.getMatchingArtifacts();
								if (artifactResults != null && artifactResults.length > 0) {
									// Only that asset's first matching artifact is tried.
									RAMArtifact artifact = (RAMArtifact)artifactResults[0].getArtifact();
									try {
								    	File f = ServiceValidationUtilities.createFile(session, assetSearchResult.getAsset().getIdentification(),  artifact);									    
										if (f == null) {
											// Moves on to the next search result for the same
											// relationship.
											continue;
										}
										String url = f.toURL().toString();	
										map.put(url, artifact);
										return url;
									} catch (Throwable t) {
										t.printStackTrace();
									}
								}
							}							
						}				
					}
				}
			}					
		}
		
		return null;
	}
	
    /**
     * Returns the live map rather than a copy, so URLs added by later resolutions show up in it.
     */
    public Map<String, Artifact> getUrlToArtifactMap() {
    	return map;
    }

}
